// Converter runtime stand-in: System.Xml.XmlAttributeCollection, an element's attributes.
package system.Xml;

import org.w3c.dom.NamedNodeMap;

public class XmlAttributeCollection extends XmlNamedNodeMap
{
    XmlAttributeCollection(NamedNodeMap map)
    {
        super(map);
    }

    public XmlAttribute get_ItemOf(int i)
    {
        return (XmlAttribute) XmlNode.wrap(map.item(i));
    }

    /** The attribute of that name; null when there is none. */
    public XmlAttribute get_ItemOf(String sName)
    {
        return (XmlAttribute) XmlNode.wrap(map.getNamedItem(sName));
    }
}
