package brateBex;

import clr.System.StringStaticWrapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;

/**
 * The CSV export: the rows (TR) of an HTML table as lines, its cells (TH, TD) as fields. A field
 * that holds the delimiter, a quote or a line break is quoted; a field of a string column is
 * written ="value", so that a spreadsheet keeps it as text.
 */
public class rdCsv extends system.Object
{
    public String FieldDelimiter = ",";
    public String RowDelimiter = "\r\n";
    /**
     * Until set_StringColumns is called, no column is written as ="value".
     */
    private List<String> lstStringColumns = Arrays.asList();

    /** The headers of the string columns, a comma list. */
    public void set_StringColumns(String sColumns)
    {
        // Names are compared exactly and Split keeps spaces, so "A, B" holds " B", which matches
        // no header "B".
        lstStringColumns = StringStaticWrapper.get_Length(sColumns) == 0 ? Arrays.asList() : Arrays.asList(StringStaticWrapper.Split(sColumns, new char[] { ',' }));
    }

    /** Writes the table of id sTableID, else the page's first TABLE, from the HTML (in sEncoding) to sFile in sEncoding. */
    public void HtmlToFile9(ObjectRefWrapper streamHtml, String sFile, String sTableID, String sEncoding)
    {
        Stream stream = (Stream) streamHtml.getValue();
        // Rewinds so the whole HTML is read, whatever the caller read before.
        stream.set_Position(0);
        Charset charset = Charset.forName(sEncoding);
        XmlDocument xmlHtml = new XmlDocument();
        try
        {
            // LoadXml needs well-formed XML. The XPath names below are upper case and
            // case-sensitive, so lower-case table tags are not found.
            xmlHtml.LoadXml(new String(stream.getInputStream().readAllBytes(), charset));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        XmlNode eleTable = xmlHtml.SelectSingleNode(StringStaticWrapper.get_Length(sTableID) == 0 ? "//TABLE" : StringStaticWrapper.Concat("//TABLE[@id='", sTableID, "']"));
        if (eleTable == null)
            throw clr.System.ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The table to export was not found: ", sTableID));
        XmlNodeList rows = eleTable.SelectNodes(".//TR");
        // The headers are the TH cells of the first row that has any TH.
        XmlNodeList headers = eleTable.SelectNodes(".//TR[TH][1]/TH");
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < rows.get_Count(); r++)
        {
            XmlNodeList cells = rows.get_ItemOf(r).SelectNodes("TH|TD");
            for (int c = 0; c < cells.get_Count(); c++)
            {
                String sValue = cells.get_ItemOf(c).get_InnerText();
                // Only TD cells take the text form; a TH cell of a string column is written as a
                // plain field. Cells are matched to headers by position alone.
                boolean bStringColumn = ((XmlElement) cells.get_ItemOf(c)).get_Name().equals("TD") && c < headers.get_Count()
                        && lstStringColumns.contains(headers.get_ItemOf(c).get_InnerText());
                if (c > 0)
                    sb.append(FieldDelimiter);
                // Example: 007 in a string column becomes ="007"; a"b becomes ="a""b".
                sb.append(bStringColumn ? StringStaticWrapper.Concat("=", sQuote(sValue)) : sField(sValue));
            }
            sb.append(RowDelimiter);
        }
        try
        {
            Files.write(Paths.get(sFile), sb.toString().getBytes(charset));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    private String sField(String sValue)
    {
        // Checks the current FieldDelimiter, so with ";" a field holding ";" is quoted and one
        // holding "," is not.
        if (sValue.contains(FieldDelimiter) || sValue.contains("\"") || sValue.contains("\n") || sValue.contains("\r"))
            return sQuote(sValue);
        return sValue;
    }

    private static String sQuote(String sValue)
    {
        return StringStaticWrapper.Concat("\"", StringStaticWrapper.Replace(sValue, "\"", "\"\""), "\"");
    }
}
