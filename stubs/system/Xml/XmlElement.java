// Converter runtime stand-in: System.Xml.XmlElement over an org.w3c.dom element.
package system.Xml;

import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class XmlElement extends XmlNode
{
    protected XmlElement(Element element)
    {
        super(element);
    }

    /** The attribute's value, or "" when it is missing. */
    public String GetAttribute(String sName)
    {
        return ((Element) node).getAttribute(sName);
    }

    public boolean get_HasAttributes()
    {
        return node.hasAttributes();
    }

    public boolean HasAttribute(String sName)
    {
        return ((Element) node).hasAttribute(sName);
    }

    public void RemoveAttribute(String sName)
    {
        attributes(node).remove(((Element) node).getAttributeNode(sName));
        ((Element) node).removeAttribute(sName);
    }

    /** A new attribute goes last; an existing one keeps its place. */
    public void SetAttribute(String sName, String sValue)
    {
        boolean bNew = !HasAttribute(sName);
        List<Attr> attributes = attributes(node);
        ((Element) node).setAttribute(sName, sValue == null ? "" : sValue);
        if (bNew)
            attributes.add(((Element) node).getAttributeNode(sName));
    }
}
