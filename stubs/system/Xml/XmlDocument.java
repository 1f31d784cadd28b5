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

    private boolean bNoResolver;

    /** With null, later loads resolve no external entity or DTD: each reads as empty. */
    public void set_XmlResolver(XmlResolver resolver)
    {
        bNoResolver = resolver == null;
    }

    /** Whitespace is always kept here: the JDK parser keeps the text nodes as they are. */
    public void set_PreserveWhitespace(boolean bPreserve)
    {
    }

    /** Replaces the content with the parsed text. */
    public void LoadXml(String sXml)
    {
        load(new InputSource(new StringReader(sXml)));
    }

    /** Replaces the content with the XML read from the stream. */
    public void Load(system.IO.Stream stream)
    {
        load(new InputSource(stream.getInputStream()));
    }

    /** Replaces the content with the XML of the file. */
    public void Load(String sFilename)
    {
        load(new InputSource(new File(sFilename).toURI().toString()));
    }

    /** Parses XML text into a new JDK document. */
    static Document parse(InputSource source)
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
        }
        catch (SAXException | IOException | ParserConfigurationException ex)
        {
            throw new XmlException(ex.getMessage());
        }
    }

    private void load(InputSource source)
    {
        Document parsed;
        if (!bNoResolver)
            parsed = parse(source);
        else
            try
            {
                javax.xml.parsers.DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                builder.setEntityResolver((sPublicId, sSystemId) -> new InputSource(new StringReader("")));
                parsed = builder.parse(source);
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

    public XmlNode CreateTextNode(String sText)
    {
        return wrap(((Document) node).createTextNode(sText));
    }

    /** A copy of a node of another document, owned by this one. */
    public XmlNode ImportNode(XmlNode other, boolean bDeep)
    {
        return wrap(((Document) node).importNode(other.node, bDeep));
    }

    /** The node the reader stands on, with its subtree, owned by this document; the reader moves past it. */
    public XmlNode ReadNode(XmlReader reader)
    {
        org.w3c.dom.Node n = reader.readNode();
        return n == null ? null : wrap(((Document) node).importNode(n, true));
    }

    public void Save(String sFilename)
    {
        save(new StreamResult(new File(sFilename)));
    }

    /** Writes the document at the stream's position; the stream stays open. */
    public void Save(system.IO.Stream stream)
    {
        save(new StreamResult(stream.getOutputStream()));
    }

    private void save(StreamResult result)
    {
        try
        {
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            t.transform(new DOMSource(node), result);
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
