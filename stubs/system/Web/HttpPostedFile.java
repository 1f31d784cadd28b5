// Converter runtime stand-in: System.Web.HttpPostedFile over a servlet multipart Part.
package system.Web;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.servlet.http.Part;

public class HttpPostedFile extends system.Object
{
    private final Part part;

    HttpPostedFile(Part part)
    {
        this.part = part;
    }

    /** The file name as the browser sent it; "" when the field was left empty. */
    public String get_FileName()
    {
        return part.getSubmittedFileName();
    }

    public String get_ContentType()
    {
        return part.getContentType();
    }

    public int get_ContentLength()
    {
        return (int) part.getSize();
    }

    public void SaveAs(String sFilename)
    {
        try (InputStream in = part.getInputStream())
        {
            // Relative names resolve against the working folder; ASP.NET rejects them by default.
            Files.copy(in, Paths.get(sFilename), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
