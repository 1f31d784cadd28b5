// Converter runtime stand-in: System.Xml.XPath.XPathNavigator, a cursor over an XPathDocument's JDK DOM.
package system.Xml.XPath;

import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import system.Xml.XmlNode;

public class XPathNavigator extends system.Object
{
    private Node node;

    XPathNavigator(Node node)
    {
        this.node = node;
    }

    public void MoveToRoot()
    {
        node = node instanceof Document ? node : node.getOwnerDocument();
    }

    public boolean MoveToFirstChild()
    {
        return !(node instanceof Attr) && moveTo(node.getFirstChild());
    }

    public boolean MoveToNext()
    {
        return !(node instanceof Attr) && moveTo(node.getNextSibling());
    }

    public boolean MoveToPrevious()
    {
        return !(node instanceof Attr) && moveTo(node.getPreviousSibling());
    }

    /** From an attribute to its element, else to the parent node; false on the root. */
    public boolean MoveToParent()
    {
        return moveTo(node instanceof Attr ? ((Attr) node).getOwnerElement() : node.getParentNode());
    }

    public boolean MoveToFirstAttribute()
    {
        List<Attr> attributes = XmlNode.attributes(node);
        return !attributes.isEmpty() && moveTo(attributes.get(0));
    }

    /** To the next attribute in document order; false past the last or off an attribute. */
    public boolean MoveToNextAttribute()
    {
        if (!(node instanceof Attr))
            return false;
        List<Attr> attributes = XmlNode.attributes(((Attr) node).getOwnerElement());
        int i = attributes.indexOf(node) + 1;
        return i < attributes.size() && moveTo(attributes.get(i));
    }

    public boolean get_HasAttributes()
    {
        return !XmlNode.attributes(node).isEmpty();
    }

    public boolean get_HasChildren()
    {
        return !(node instanceof Attr) && node.hasChildNodes();
    }

    /** The XPathNodeType: Root 0, Element 1, Attribute 2, Text 4, ProcessingInstruction 7, Comment 8. */
    public int get_NodeType()
    {
        switch (node.getNodeType())
        {
        case Node.DOCUMENT_NODE:
            return 0;
        case Node.ELEMENT_NODE:
            return 1;
        case Node.ATTRIBUTE_NODE:
            return 2;
        case Node.PROCESSING_INSTRUCTION_NODE:
            return 7;
        case Node.COMMENT_NODE:
            return 8;
        default:
            return 4;
        }
    }

    /** The qualified name of an element or attribute, the target of a processing instruction, else "". */
    public String get_Name()
    {
        short nType = node.getNodeType();
        return nType == Node.ELEMENT_NODE || nType == Node.ATTRIBUTE_NODE || nType == Node.PROCESSING_INSTRUCTION_NODE ? node.getNodeName() : "";
    }

    /** The string value: an attribute's or a text's own value, the text of all descendants for an element or the root. */
    public String get_Value()
    {
        return (node instanceof Document ? ((Document) node).getDocumentElement() : node).getTextContent();
    }

    /** The nodes the expression selects from here, in document order. */
    public XPathNodeIterator Select(XPathExpression expr)
    {
        return new XPathNodeIterator(new XPathNavigator(node), expr.select(node));
    }

    boolean moveTo(Node n)
    {
        if (n == null)
            return false;
        node = n;
        return true;
    }
}
