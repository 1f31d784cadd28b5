// Converter runtime stand-in: System.Xml.XmlNamedNodeMap over a DOM map, its nodes in .NET's order.
package system.Xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import system.Collections.IEnumerator;

public class XmlNamedNodeMap extends system.Object
{
    protected final NamedNodeMap map;
    /** The map's nodes in order; the DOM map itself is sorted by name. */
    protected final List<? extends Node> items;

    XmlNamedNodeMap(NamedNodeMap map, List<? extends Node> items)
    {
        this.map = map;
        this.items = items;
    }

    public int get_Count()
    {
        return items.size();
    }

    public IEnumerator GetEnumerator()
    {
        List<XmlNode> nodes = new ArrayList<>();
        for (Node n : items)
            nodes.add(XmlNode.wrap(n));
        return new IEnumerator.OfList(nodes);
    }
}
