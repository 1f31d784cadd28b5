// Converter runtime stand-in: System.Xml.XmlNamedNodeMap over a DOM map.
package system.Xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;

import system.Collections.IEnumerator;

public class XmlNamedNodeMap extends system.Object
{
    protected final NamedNodeMap map;

    XmlNamedNodeMap(NamedNodeMap map)
    {
        this.map = map;
    }

    public int get_Count()
    {
        return map.getLength();
    }

    public IEnumerator GetEnumerator()
    {
        List<XmlNode> nodes = new ArrayList<>();
        for (int i = 0; i < map.getLength(); i++)
            nodes.add(XmlNode.wrap(map.item(i)));
        return new IEnumerator.OfList(nodes);
    }
}
