// Converter runtime stand-in: System.Xml.XmlText, a text node.
package system.Xml;

import org.w3c.dom.Node;

public class XmlText extends XmlNode
{
    XmlText(Node node)
    {
        super(node);
    }
}
