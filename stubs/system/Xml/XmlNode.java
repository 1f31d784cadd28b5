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

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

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
        case Node.ATTRIBUTE_NODE:
            return new XmlAttribute((Attr) n);
        case Node.TEXT_NODE:
            return new XmlText(n);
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
        return wrap((Node) evaluate(sXPath, XPathConstants.NODE));
    }

    /** The nodes the XPath selects from this node, in document order. */
    public XmlNodeList SelectNodes(String sXPath)
    {
        return new XmlNodeList((NodeList) evaluate(sXPath, XPathConstants.NODESET));
    }

    private Object evaluate(String sXPath, javax.xml.namespace.QName type)
    {
        try
        {
            return XPathFactory.newInstance().newXPath().evaluate(sXPath, node, type);
        }
        catch (XPathExpressionException ex)
        {
            throw new IllegalArgumentException("'" + sXPath + "' has an invalid token.", ex);
        }
    }

    /** The qualified name; "#text", "#document", ... for the other kinds, as in .NET. */
    public String get_Name()
    {
        return node.getNodeName();
    }

    /** The XmlNodeType of the node. */
    public int get_NodeType()
    {
        switch (node.getNodeType())
        {
        case Node.ELEMENT_NODE:
            return XmlNodeType.Element;
        case Node.ATTRIBUTE_NODE:
            return XmlNodeType.Attribute;
        case Node.TEXT_NODE:
            return node.getNodeValue().trim().isEmpty() ? XmlNodeType.Whitespace : XmlNodeType.Text;
        case Node.CDATA_SECTION_NODE:
            return XmlNodeType.CDATA;
        case Node.PROCESSING_INSTRUCTION_NODE:
            return XmlNodeType.ProcessingInstruction;
        case Node.COMMENT_NODE:
            return XmlNodeType.Comment;
        case Node.DOCUMENT_NODE:
            return XmlNodeType.Document;
        default:
            return XmlNodeType.None;
        }
    }

    /** The value of an attribute, text or comment; null for an element or a document. */
    public String get_Value()
    {
        return node.getNodeValue();
    }

    public XmlNode get_ParentNode()
    {
        return wrap(node instanceof Attr ? null : node.getParentNode());
    }

    public XmlNode get_FirstChild()
    {
        return wrap(node.getFirstChild());
    }

    public XmlNode get_NextSibling()
    {
        return wrap(node.getNextSibling());
    }

    public XmlNodeList get_ChildNodes()
    {
        return new XmlNodeList(node.getChildNodes());
    }

    /** foreach over a node: its child nodes. */
    public system.Collections.IEnumerator GetEnumerator$LSystem_Collections_IEnumerator$$$XmlNode$$()
    {
        return get_ChildNodes().GetEnumerator();
    }

    public boolean get_HasChildNodes()
    {
        return node.hasChildNodes();
    }

    /** The attributes of an element; null for the other kinds. */
    public XmlAttributeCollection get_Attributes()
    {
        return node.getAttributes() == null ? null : new XmlAttributeCollection(node.getAttributes());
    }

    public XmlDocument get_OwnerDocument()
    {
        return (XmlDocument) wrap(node.getOwnerDocument());
    }

    public XmlNode AppendChild(XmlNode child)
    {
        node.appendChild(child.node);
        return child;
    }

    public XmlNode RemoveChild(XmlNode child)
    {
        node.removeChild(child.node);
        return child;
    }

    /** Puts newChild in the place of oldChild; answers oldChild. */
    public XmlNode ReplaceChild(XmlNode newChild, XmlNode oldChild)
    {
        node.replaceChild(newChild.node, oldChild.node);
        return oldChild;
    }

    /** Puts the child before refChild, or last when refChild is null. */
    public XmlNode InsertBefore(XmlNode child, XmlNode refChild)
    {
        node.insertBefore(child.node, refChild == null ? null : refChild.node);
        return child;
    }

    /** Puts the child after refChild, or first when refChild is null. */
    public XmlNode InsertAfter(XmlNode child, XmlNode refChild)
    {
        node.insertBefore(child.node, refChild == null ? node.getFirstChild() : refChild.node.getNextSibling());
        return child;
    }

    public XmlNode PrependChild(XmlNode child)
    {
        node.insertBefore(child.node, node.getFirstChild());
        return child;
    }

    public XmlNode CloneNode(boolean bDeep)
    {
        return wrap(node.cloneNode(bDeep));
    }

    /** Writes the node, with its subtree, to the writer. */
    public void WriteTo(XmlWriter writer)
    {
        writer.writeDom(node);
    }

    public String get_InnerText()
    {
        return node.getTextContent();
    }

    /** The markup of the children. */
    public String get_InnerXml()
    {
        StringBuilder sb = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            sb.append(wrap(child).get_OuterXml());
        return sb.toString();
    }

    /** Replaces the children by the nodes of the markup. */
    public void set_InnerXml(String sXml)
    {
        while (node.getFirstChild() != null)
            node.removeChild(node.getFirstChild());
        XmlDocument xmlFragment = new XmlDocument();
        xmlFragment.LoadXml("<rdInnerXml>" + sXml + "</rdInnerXml>");
        for (Node child = xmlFragment.node.getFirstChild().getFirstChild(); child != null; child = child.getNextSibling())
            node.appendChild(document().importNode(child, true));
    }

    public String get_OuterXml()
    {
        try
        {
            StringWriter sw = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.METHOD, "xml");
            t.transform(new DOMSource(node), new StreamResult(sw));
            return sw.toString();
        }
        catch (TransformerException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    /** The document that holds the node, for the runtime's own use. */
    Document document()
    {
        return node instanceof Document ? (Document) node : node.getOwnerDocument();
    }
}
