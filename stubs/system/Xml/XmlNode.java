// Converter runtime stand-in: System.Xml.XmlNode over an org.w3c.dom node; each DOM node keeps one wrapper. An element
// keeps its attributes in .NET's order as user data (see attributes): the DOM's own map is sorted by name.
package system.Xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlNode extends system.Object
{
    private static final String WRAPPER = "system.Xml.XmlNode";
    private static final String ATTRIBUTES = "system.Xml.attributes";

    /**
     * A clone or import of an element takes the element's order for its own attributes. The DOM calls this before a
     * clone has its own attributes, so the element's list is kept as it is, and attributes() takes the clone's own by name.
     */
    private static final UserDataHandler ORDER_COPY = (nOperation, sKey, data, src, dst) ->
    {
        if (nOperation == UserDataHandler.NODE_CLONED || nOperation == UserDataHandler.NODE_IMPORTED)
            dst.setUserData(ATTRIBUTES, new ArrayList<>((List<?>) data), XmlNode.ORDER_COPY);
    };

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

    /** An element's attributes in .NET's order: as loaded, then each new one last; empty for the other kinds. The list is
     * the element's own: the runtime adds to it as it adds attributes and removes from it as it removes them. */
    @SuppressWarnings("unchecked")
    public static List<Attr> attributes(Node n)
    {
        if (n.getNodeType() != Node.ELEMENT_NODE)
            return Collections.emptyList();
        List<Attr> attributes = (List<Attr>) n.getUserData(ATTRIBUTES);
        if (attributes != null && !attributes.isEmpty() && attributes.get(0).getOwnerElement() != n)
        {
            List<Attr> own = new ArrayList<>();
            for (Attr a : attributes)
                own.add((Attr) n.getAttributes().getNamedItem(a.getName()));
            n.setUserData(ATTRIBUTES, attributes = own, ORDER_COPY);
        }
        if (attributes == null)
        {
            attributes = new ArrayList<>();
            NamedNodeMap map = n.getAttributes();
            for (int i = 0; i < map.getLength(); i++)
                attributes.add((Attr) map.item(i));
            n.setUserData(ATTRIBUTES, attributes, ORDER_COPY);
        }
        return attributes;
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
        return node.getAttributes() == null ? null : new XmlAttributeCollection(node.getAttributes(), attributes(node));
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
        StringWriter sw = new StringWriter();
        transform(new StreamResult(sw), OutputKeys.OMIT_XML_DECLARATION, "yes", OutputKeys.METHOD, "xml");
        return sw.toString();
    }

    /** Writes the node through an identity transformer with the output properties given as name, value pairs. The
     * transformer is fed here with the attributes in their order: reading a DOMSource it would take the map's. */
    void transform(Result result, String... asOutput)
    {
        try
        {
            TransformerHandler handler = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
            for (int i = 0; i < asOutput.length; i += 2)
                handler.getTransformer().setOutputProperty(asOutput[i], asOutput[i + 1]);
            handler.setResult(result);
            handler.startDocument();
            feed(handler, node);
            handler.endDocument();
        }
        catch (TransformerException | SAXException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    private static void feed(TransformerHandler handler, Node n) throws SAXException
    {
        String sValue = n.getNodeValue();
        switch (n.getNodeType())
        {
        case Node.ELEMENT_NODE:
            AttributesImpl atts = new AttributesImpl();
            for (Attr a : attributes(n))
                atts.addAttribute("", "", a.getName(), "CDATA", a.getValue());
            handler.startElement("", "", n.getNodeName(), atts);
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
                feed(handler, c);
            handler.endElement("", "", n.getNodeName());
            break;
        case Node.DOCUMENT_NODE:
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
                feed(handler, c);
            break;
        case Node.TEXT_NODE:
            handler.characters(sValue.toCharArray(), 0, sValue.length());
            break;
        case Node.CDATA_SECTION_NODE:
            handler.startCDATA();
            handler.characters(sValue.toCharArray(), 0, sValue.length());
            handler.endCDATA();
            break;
        case Node.COMMENT_NODE:
            handler.comment(sValue.toCharArray(), 0, sValue.length());
            break;
        case Node.PROCESSING_INSTRUCTION_NODE:
            handler.processingInstruction(n.getNodeName(), sValue);
            break;
        default:
            break;
        }
    }

    /** The document that holds the node, for the runtime's own use. */
    Document document()
    {
        return node instanceof Document ? (Document) node : node.getOwnerDocument();
    }
}
