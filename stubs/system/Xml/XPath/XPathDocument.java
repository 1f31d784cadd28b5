// Converter runtime stand-in: System.Xml.XPath.XPathDocument, a JDK DOM read through SAX so that attributes keep document order; whitespace-only text is dropped, as in .NET.
package system.Xml.XPath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

import system.IO.Stream;
import system.Xml.XmlDocument;

public class XPathDocument extends system.Object
{
    /** User-data key of an element's attributes in document order; the DOM itself keeps them sorted by name. */
    static final String ATTRIBUTES = "system.Xml.XPath.attributes";

    private final Document doc;

    public XPathDocument(Stream stream)
    {
        try
        {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Builder builder = new Builder(doc);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
            parser.parse(stream.getInputStream(), builder);
        }
        catch (SAXException | IOException | ParserConfigurationException ex)
        {
            throw new XmlDocument.XmlException(ex.getMessage());
        }
    }

    /** A navigator on the root. */
    public XPathNavigator CreateNavigator()
    {
        return new XPathNavigator(doc);
    }

    /** Appends the parsed nodes to the document; comments and processing instructions are kept. */
    private static final class Builder extends DefaultHandler implements LexicalHandler
    {
        private final Document doc;
        private final StringBuilder text = new StringBuilder();
        private Node parent;
        private boolean bInDtd;

        Builder(Document doc)
        {
            this.doc = doc;
            parent = doc;
        }

        @Override
        public void startElement(String sUri, String sLocalName, String sQName, Attributes atts)
        {
            flush();
            Element ele = doc.createElementNS(sUri.isEmpty() ? null : sUri, sQName);
            List<Attr> attributes = new ArrayList<>();
            for (int i = 0; i < atts.getLength(); i++)
            {
                Attr attr = doc.createAttributeNS(atts.getURI(i).isEmpty() ? null : atts.getURI(i), atts.getQName(i));
                attr.setValue(atts.getValue(i));
                ele.setAttributeNodeNS(attr);
                attributes.add(attr);
            }
            ele.setUserData(ATTRIBUTES, attributes, null);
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

        public void startCDATA()
        {
        }

        public void endCDATA()
        {
        }

        /** Adds the text read since the last node, unless it is only XML whitespace. */
        private void flush()
        {
            for (int i = 0; i < text.length(); i++)
            {
                if (" \t\r\n".indexOf(text.charAt(i)) < 0)
                {
                    parent.appendChild(doc.createTextNode(text.toString()));
                    break;
                }
            }
            text.setLength(0);
        }
    }
}
