// Stand-in for the Google Docs upload service, which this machine cannot reach: the "upload" keeps the workbook on
// this machine, under the spreadsheet's name in <app>/rdDownload/rdGoogleDocs, and answers its URL on this app.
package rdExcel;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import brateBex.rdState;
import brateBex.rdUtility;

public class rdGoogSpreadsheet extends system.Object
{
    /** Keeps the workbook sFile as <sSpreadsheetName>.xls; refuses an empty user name or password. */
    public String rdUploadSsheet(String sFile, String sUserName, String sPassword, String sSpreadsheetName)
    {
        if (StringStaticWrapper.IsNullOrEmpty(sUserName) || StringStaticWrapper.IsNullOrEmpty(sPassword))
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The Google Docs connection needs a Username and a Password."));
        Path folder = Paths.get(rdState.sGetPhysicalPath(), "rdDownload", "rdGoogleDocs");
        try
        {
            Files.createDirectories(folder);
            Files.copy(Paths.get(sFile), folder.resolve(Paths.get(sSpreadsheetName + ".xls").getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        return StringStaticWrapper.Concat(rdState.sGetUrlPath(), "/rdDownload/rdGoogleDocs/", rdUtility.UrlEncode4(sSpreadsheetName), ".xls");
    }
}
