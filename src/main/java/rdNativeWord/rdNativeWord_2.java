/*
 * Turns an HTML page into a .docx file. The setters store the page size and margins, so they must
 * be called before subHtmlToWord, which reads them when it writes the section. subHtmlToWord
 * copies the stream to the temp file, loads that file as XML and deletes it. It then sets the page
 * and hands BODY to subAddContent, which recurses through containers and passes each TABLE to
 * subAddTable. twips converts the inch values into Word's units.
 */
package rdNativeWord;

import clr.System.StringStaticWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlDocument;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;
import system.Xml.XmlNodeType;

/**
 * The native Word export (Apache POI): the page's HTML as a .docx document, its tables as Word
 * tables and its other text as paragraphs, on a page of the size and margins set (inches).
 */
public class rdNativeWord_2 extends system.Object
{
    /**
     * Held as text and parsed only when the document is written, so a value that is not a number
     * fails there with a NumberFormatException.
     */
    private String sPageWidth = "8.5";
    private String sPageHeight = "11";
    /**
     * Margins in inches; the defaults match those of the PDF export.
     */
    private float sgMarginLeft = 0.5F;
    private float sgMarginRight = 0.5F;
    private float sgMarginTop = 0.75F;
    private float sgMarginBottom = 0.75F;

    /** Not used: the document is made within the request. */
    public void set_TimeoutSeconds(String s)
    {
    }

    public void set_PageWidth(String s)
    {
        sPageWidth = s;
    }

    public void set_PageHeight(String s)
    {
        sPageHeight = s;
    }

    public void set_MarginLeft(float sg)
    {
        sgMarginLeft = sg;
    }

    public void set_MarginRight(float sg)
    {
        sgMarginRight = sg;
    }

    public void set_MarginTop(float sg)
    {
        sgMarginTop = sg;
    }

    public void set_MarginBottom(float sg)
    {
        sgMarginBottom = sg;
    }

    /** Writes the HTML of the stream, kept first in sTempFile, as the document sFile. */
    public void subHtmlToWord$V$rdNativeWord$LSystem_IO_Stream$$LSystem_String$$LSystem_String$$$(ObjectRefWrapper streamHtml, String sFile, String sTempFile)
    {
        Stream stream = (Stream) streamHtml.getValue();
        // Rewinds so the whole stream is copied, whatever was read from it before.
        stream.set_Position(0);
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = new FileOutputStream(sFile))
        {
            // The file is read back as text, so the HTML must be UTF-8 (the Files.readString
            // default); otherwise an IOException is raised and rethrown unchecked.
            Files.write(Paths.get(sTempFile), stream.getInputStream().readAllBytes());
            XmlDocument xmlHtml = new XmlDocument();
            xmlHtml.LoadXml(Files.readString(Paths.get(sTempFile)));
            Files.delete(Paths.get(sTempFile));
            // One section on the body sets the page size and margins for the whole document.
            CTSectPr sect = doc.getDocument().getBody().addNewSectPr();
            CTPageSz size = sect.addNewPgSz();
            size.setW(twips(Double.parseDouble(sPageWidth)));
            size.setH(twips(Double.parseDouble(sPageHeight)));
            CTPageMar margins = sect.addNewPgMar();
            margins.setLeft(twips(sgMarginLeft));
            margins.setRight(twips(sgMarginRight));
            margins.setTop(twips(sgMarginTop));
            margins.setBottom(twips(sgMarginBottom));
            // The path is upper case and matched exactly; an HTML page without /HTML/BODY still
            // gives a document, with an empty body.
            XmlNode htmlBody = xmlHtml.SelectSingleNode("/HTML/BODY");
            if (htmlBody != null)
                subAddContent(doc, htmlBody);
            doc.write(out);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** A TABLE becomes a table; an element of text only, or of text beside elements but no TABLE, a paragraph; any other element, its children in order. */
    private static void subAddContent(XWPFDocument doc, XmlNode node)
    {
        XmlNodeList children = node.get_ChildNodes();
        for (int i = 0; i < children.get_Count(); i++)
        {
            XmlNode child = children.get_ItemOf(i);
            if (child.get_NodeType() != XmlNodeType.Element)
                continue;
            // && binds before ||: an element with no child elements, or with text of its own and
            // no TABLE below it, becomes one paragraph of all its text; e.g. a DIV holding "Total"
            // and a SPAN gives one paragraph, while a DIV holding text and a TABLE is recursed
            // into.
            if (StringStaticWrapper.Equals(child.get_Name(), "TABLE"))
                subAddTable(doc, child);
            else if (child.SelectSingleNode("*") == null || child.SelectSingleNode("text()[normalize-space()]") != null && child.SelectSingleNode(".//TABLE") == null)
                doc.createParagraph().createRun().setText(child.get_InnerText());
            else
                subAddContent(doc, child);
        }
    }

    private static void subAddTable(XWPFDocument doc, XmlNode htmlTable)
    {
        // .//TR also picks up the rows of nested tables, which are added to this one table.
        XmlNodeList rows = htmlTable.SelectNodes(".//TR");
        XWPFTable table = doc.createTable();
        for (int r = 0; r < rows.get_Count(); r++)
        {
            // The first HTML row goes into the row that createTable already adds.
            XWPFTableRow row = r == 0 ? table.getRow(0) : table.createRow();
            XmlNodeList cells = rows.get_ItemOf(r).SelectNodes("TH|TD");
            for (int c = 0; c < cells.get_Count(); c++)
            {
                // Adds a cell only when column c is missing, so rows of different lengths each get
                // as many cells as they need.
                if (row.getCell(c) == null)
                    row.addNewTableCell();
                row.getCell(c).setText(cells.get_ItemOf(c).get_InnerText());
            }
        }
    }

    private static BigInteger twips(double dInches)
    {
        // Word measures the page in twips, 1440 to the inch; e.g. 8.5 gives 12240 and 0.75 gives
        // 1080.
        return BigInteger.valueOf(Math.round(dInches * 1440));
    }
}
