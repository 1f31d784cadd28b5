// Converter runtime stand-in: System.Xml.XmlElement over an org.w3c.dom element.
package system.Xml;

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
        ((Element) node).removeAttribute(sName);
    }

    public void SetAttribute(String sName, String sValue)
    {
        ((Element) node).setAttribute(sName, sValue == null ? "" : sValue);
    }
}
