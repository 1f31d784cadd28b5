// Converter runtime stand-in: System.Xml.XmlNode over an org.w3c.dom node; each DOM node keeps one wrapper.
package system.Xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;

public class XmlNode extends system.Object
{
    private static final String WRAPPER = "system.Xml.XmlNode";

    protected final Node node;

    protected XmlNode(Node node)
    {
        this.node = node;
        node.setUserData(WRAPPER, this, null);
    }

    /** The wrapper of a DOM node, made on first use. */
    public static XmlNode wrap(Node n)
    {
        if (n == null)
            return null;
        Object o = n.getUserData(WRAPPER);
        if (o != null)
            return (XmlNode) o;
        switch (n.getNodeType())
        {
        case Node.ELEMENT_NODE:
            return new XmlElement((org.w3c.dom.Element) n);
        case Node.DOCUMENT_NODE:
            return new XmlDocument((org.w3c.dom.Document) n);
        default:
            return new XmlNode(n);
        }
    }

    public Node getDomNode()
    {
        return node;
    }

    /** The first node the XPath selects from this node, or null. */
    public XmlNode SelectSingleNode(String sXPath)
    {
        try
        {
            return wrap((Node) XPathFactory.newInstance().newXPath().evaluate(sXPath, node, XPathConstants.NODE));
        }
        catch (XPathExpressionException ex)
        {
            throw new IllegalArgumentException("'" + sXPath + "' has an invalid token.", ex);
        }
    }

    public XmlNode AppendChild(XmlNode child)
    {
        node.appendChild(child.node);
        return child;
    }

    public String get_OuterXml()
    {
        try
        {
            StringWriter sw = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(node), new StreamResult(sw));
            return sw.toString();
        }
        catch (TransformerException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
