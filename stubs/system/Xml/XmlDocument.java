// Converter runtime stand-in: System.Xml.XmlDocument on a JDK DOM document.
package system.Xml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlDocument extends XmlNode
{
    public XmlDocument()
    {
        super(newDocument());
    }

    XmlDocument(Document doc)
    {
        super(doc);
    }

    private static Document newDocument()
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    /** Replaces the content with the parsed text. */
    public void LoadXml(String sXml)
    {
        Document parsed;
        try
        {
            parsed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(sXml)));
        }
        catch (SAXException | IOException | ParserConfigurationException ex)
        {
            throw new XmlException(ex.getMessage());
        }
        Document doc = (Document) node;
        while (doc.getFirstChild() != null)
            doc.removeChild(doc.getFirstChild());
        for (Node n = parsed.getFirstChild(); n != null; n = n.getNextSibling())
            doc.appendChild(doc.importNode(n, true));
    }

    public XmlElement get_DocumentElement()
    {
        return (XmlElement) wrap(((Document) node).getDocumentElement());
    }

    public XmlElement CreateElement(String sName)
    {
        return (XmlElement) wrap(((Document) node).createElement(sName));
    }

    public void Save(String sFilename)
    {
        try
        {
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            t.transform(new DOMSource(node), new StreamResult(new File(sFilename)));
        }
        catch (TransformerException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    public static class XmlException extends RuntimeException
    {
        public XmlException(String sMessage)
        {
            super(sMessage);
        }
    }
}
