// Converter runtime stand-in: System.Xml.XmlAttributeCollection, an element's attributes.
package system.Xml;

import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;

public class XmlAttributeCollection extends XmlNamedNodeMap
{
    XmlAttributeCollection(NamedNodeMap map, List<Attr> attributes)
    {
        super(map, attributes);
    }

    /** The attribute of that name, or null. */
    public XmlAttribute get_ItemOf(String sName)
    {
        return (XmlAttribute) XmlNode.wrap(map.getNamedItem(sName));
    }

    public XmlAttribute get_ItemOf(int i)
    {
        return (XmlAttribute) XmlNode.wrap(items.get(i));
    }
}
