package rdJavaPdf;

import clr.System.StringStaticWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import brateBex.brateBexHtmlStreamer;
import brateBex.rdBrowserBornElementRenderer;
import brateBex.rdDebug;
import brateBex.rdState;
import clr.compiler.Boxer;

import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/**
 * The PDF export (openhtmltopdf on PDFBox): the page's XHTML laid out on pages whose printable
 * area is the width and height given (inches; a letter page when none), with margins of 0.5 inch
 * left and right and 0.75 inch top and bottom.
 */
public class rdJavaPdf_2 extends system.Object
{
    /**
     * Writes the PDF of the HTML to sPdfFile, its browser-born elements first drawn by
     * rdBrowserBornElementRenderer (at the page's width in pixels, 96 to the inch): only the
     * table of id sTableID when one is given; sKeepTabhead "True" repeats a table's header row on
     * each page; the report's PrintablePaging PdfAutoFit="True" fits the tables to the page width.
     */
    public void BuildPdf(ObjectRefWrapper streamHtml, String sPdfFile, ObjectRefWrapper xmlReport, String sTableID, String sPageWidth, String sPageHeight, String sKeepTabhead)
    {
        // The defaults, 7.5 by 9.5 inches of printable area, make a letter page once the margins
        // are added. Values are parsed with a dot as the decimal sign.
        double dWidth = StringStaticWrapper.IsNullOrEmpty(sPageWidth) ? 7.5 : Double.parseDouble(sPageWidth);
        double dHeight = StringStaticWrapper.IsNullOrEmpty(sPageHeight) ? 9.5 : Double.parseDouble(sPageHeight);
        XmlElement elePaging = (XmlElement) ((XmlDocument) xmlReport.getValue()).SelectSingleNode("//*/PrintablePaging");
        boolean bAutoFit = elePaging != null && StringStaticWrapper.Equals(elePaging.GetAttribute("PdfAutoFit"), "True");
        // The HTML's folder is the PDF name up to its last separator, so the name must contain
        // one.
        brateBexHtmlStreamer rdHS = new brateBexHtmlStreamer((Stream) streamHtml.getValue(), StringStaticWrapper.Substring(sPdfFile, 0, StringStaticWrapper.LastIndexOf(sPdfFile, rdState.GetSlash())));
        new rdBrowserBornElementRenderer(new ObjectRefWrapper(new rdDebug()), new ObjectRefWrapper(new rdState()))
                .RenderBrowserBornElements(sPdfFile, rdHS, (int) java.lang.Math.round(dWidth * 96), Boxer.Box(bAutoFit));
        // The rendered HTML replaces the value in the caller's ref as well.
        streamHtml.setValue(rdHS.InputStream);
        Stream stream = (Stream) streamHtml.getValue();
        stream.set_Position(0);
        XmlDocument xmlHtml = new XmlDocument();
        xmlHtml.Load(stream);
        // The lower-case copy is taken before any table is picked. The table itself is found in
        // xmlHtml by its upper-case names.
        Document doc = docLowerCase(xmlHtml);
        Element body = (Element) doc.getElementsByTagName("body").item(0);
        // The page must have body and head elements.
        if (StringStaticWrapper.get_Length(sTableID) != 0)
        {
            XmlElement eleTable = (XmlElement) xmlHtml.SelectSingleNode(StringStaticWrapper.Concat("//TABLE[@id='", sTableID, "']"));
            // The body is emptied even when no table has that id, which leaves an empty body.
            while (body.getFirstChild() != null)
                body.removeChild(body.getFirstChild());
            if (eleTable != null)
                body.appendChild(copyLowerCase(doc, eleTable.getDomNode()));
        }
        // The page is the printable area plus the margins: 7.5+1.0 by 9.5+1.5 gives 8.5in by 11in.
        // Locale.US keeps the decimal point a dot.
        StringBuilder sCss = new StringBuilder(String.format(java.util.Locale.US, "@page { size: %sin %sin; margin: 0.75in 0.5in; }", dWidth + 1.0, dHeight + 1.5));
        if (StringStaticWrapper.Equals(sKeepTabhead, "True"))
            sCss.append(" table { -fs-table-paginate: paginate; }");
        if (bAutoFit)
            sCss.append(" table { width: 100%; }");
        Element style = doc.createElement("style");
        style.setTextContent(sCss.toString());
        doc.getElementsByTagName("head").item(0).appendChild(style);

        try (OutputStream out = new FileOutputStream(sPdfFile))
        {
            PdfRendererBuilder builder = new PdfRendererBuilder();
            builder.withW3cDocument(doc, null);
            builder.toStream(out);
            builder.run();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** The HTML with its element and attribute names in lower case, as the HTML layout reads them. */
    private static Document docLowerCase(XmlDocument xmlHtml)
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(copyLowerCase(doc, xmlHtml.get_DocumentElement().getDomNode()));
            return doc;
        }
        catch (ParserConfigurationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    private static Node copyLowerCase(Document doc, Node node)
    {
        if (node.getNodeType() != Node.ELEMENT_NODE)
            return doc.importNode(node, false);
        Element ele = doc.createElement(node.getNodeName().toLowerCase());
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
            ele.setAttribute(attrs.item(i).getNodeName().toLowerCase(), attrs.item(i).getNodeValue());
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            ele.appendChild(copyLowerCase(doc, child));
        return ele;
    }
}
