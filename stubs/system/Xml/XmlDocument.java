// Converter runtime stand-in: System.Xml.XmlDocument on a JDK DOM document, read through SAX so that attributes keep
// document order (see XmlNode.attributes).
package system.Xml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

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
        return parse(source, false, false);
    }

    /** Parses XML text into a new JDK document; for an XPathDocument (bXPath) with namespaces and without
     * whitespace-only text, as in .NET. With bNoResolver each external entity or DTD reads as empty. */
    public static Document parse(InputSource source, boolean bXPath, boolean bNoResolver)
    {
        try
        {
            Document doc = newDocument();
            Builder builder = new Builder(doc, bXPath, bNoResolver);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // An XmlDocument is read without namespaces here, unlike .NET, where its elements and
            // attributes carry their namespace URI.
            factory.setNamespaceAware(bXPath);
            SAXParser parser = factory.newSAXParser();
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
            parser.parse(source, builder);
            return doc;
        }
        catch (SAXException | IOException | ParserConfigurationException ex)
        {
            throw new XmlException(ex.getMessage());
        }
    }

    private void load(InputSource source)
    {
        Document parsed = parse(source, false, bNoResolver);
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
        transform(result, OutputKeys.ENCODING, "utf-8");
    }

    /** Appends the parsed nodes to the document, each element's attributes in document order; comments and processing
     * instructions are kept. */
    private static final class Builder extends DefaultHandler implements LexicalHandler
    {
        private final Document doc;
        private final boolean bXPath;
        private final boolean bNoResolver;
        private final StringBuilder text = new StringBuilder();
        private Node parent;
        private boolean bInDtd;

        Builder(Document doc, boolean bXPath, boolean bNoResolver)
        {
            this.doc = doc;
            this.bXPath = bXPath;
            this.bNoResolver = bNoResolver;
            parent = doc;
        }

        @Override
        public InputSource resolveEntity(String sPublicId, String sSystemId) throws IOException, SAXException
        {
            return bNoResolver ? new InputSource(new StringReader("")) : super.resolveEntity(sPublicId, sSystemId);
        }

        @Override
        public void startElement(String sUri, String sLocalName, String sQName, Attributes atts)
        {
            flush();
            Element ele = bXPath ? doc.createElementNS(sUri.isEmpty() ? null : sUri, sQName) : doc.createElement(sQName);
            List<Attr> attributes = XmlNode.attributes(ele);
            for (int i = 0; i < atts.getLength(); i++)
            {
                Attr attr = bXPath ? doc.createAttributeNS(atts.getURI(i).isEmpty() ? null : atts.getURI(i), atts.getQName(i))
                        : doc.createAttribute(atts.getQName(i));
                attr.setValue(atts.getValue(i));
                ele.setAttributeNode(attr);
                attributes.add(attr);
            }
            parent.appendChild(ele);
            parent = ele;
        }

        @Override
        public void endElement(String sUri, String sLocalName, String sQName)
        {
            flush();
            parent = parent.getParentNode();
        }

        @Override
        public void characters(char[] ch, int nStart, int nLength)
        {
            text.append(ch, nStart, nLength);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int nStart, int nLength)
        {
            text.append(ch, nStart, nLength);
        }

        @Override
        public void processingInstruction(String sTarget, String sData)
        {
            flush();
            parent.appendChild(doc.createProcessingInstruction(sTarget, sData));
        }

        public void comment(char[] ch, int nStart, int nLength)
        {
            if (bInDtd)
                return;
            flush();
            parent.appendChild(doc.createComment(new String(ch, nStart, nLength)));
        }

        public void startDTD(String sName, String sPublicId, String sSystemId)
        {
            // No DOCTYPE node is built here, unlike .NET, whose XmlDocument keeps the declaration
            // as an XmlDocumentType node.
            bInDtd = true;
        }

        public void endDTD()
        {
            bInDtd = false;
        }

        public void startEntity(String sName)
        {
        }

        public void endEntity(String sName)
        {
        }

        /** An XmlDocument keeps a CDATA section as one; an XPathDocument reads it as text. */
        public void startCDATA()
        {
            if (!bXPath)
                flush();
        }

        public void endCDATA()
        {
            if (bXPath)
                return;
            parent.appendChild(doc.createCDATASection(text.toString()));
            text.setLength(0);
        }

        /** Adds the text read since the last node, unless it is empty, or only XML whitespace in an XPathDocument. */
        private void flush()
        {
            // Whitespace-only text stays in an XmlDocument here, unlike .NET, whose XmlDocument
            // drops it unless PreserveWhitespace is true.
            for (int i = 0; i < text.length(); i++)
            {
                if (!bXPath || " \t\r\n".indexOf(text.charAt(i)) < 0)
                {
                    parent.appendChild(doc.createTextNode(text.toString()));
                    break;
                }
            }
            text.setLength(0);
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
