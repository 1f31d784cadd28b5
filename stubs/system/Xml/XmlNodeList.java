// Converter runtime stand-in: System.Xml.XmlNodeList, a snapshot of DOM nodes.
package system.Xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NodeList;

import system.Collections.IEnumerator;

public class XmlNodeList extends system.Object
{
    private final List<XmlNode> nodes = new ArrayList<>();

    /**
     * A snapshot; .NET's ChildNodes list is live.
     */
    XmlNodeList(NodeList list)
    {
        for (int i = 0; i < list.getLength(); i++)
            nodes.add(XmlNode.wrap(list.item(i)));
    }

    public int get_Count()
    {
        return nodes.size();
    }

    /** The node at the index, or null past the end, as in .NET. */
    public XmlNode get_ItemOf(int i)
    {
        return i >= 0 && i < nodes.size() ? nodes.get(i) : null;
    }

    /** Item(i): as get_ItemOf. */
    public XmlNode Item(int i)
    {
        return get_ItemOf(i);
    }

    public IEnumerator GetEnumerator()
    {
        return new IEnumerator.OfList(nodes);
    }
}
