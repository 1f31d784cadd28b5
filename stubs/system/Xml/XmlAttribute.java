// Converter runtime stand-in: System.Xml.XmlAttribute over a DOM attribute.
package system.Xml;

import org.w3c.dom.Attr;

public class XmlAttribute extends XmlNode
{
    XmlAttribute(Attr attr)
    {
        super(attr);
    }

    public void set_Value(String sValue)
    {
        node.setNodeValue(sValue);
    }
}
