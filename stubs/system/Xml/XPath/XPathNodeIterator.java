// Converter runtime stand-in: System.Xml.XPath.XPathNodeIterator; one navigator that each MoveNext puts on the next selected node.
package system.Xml.XPath;

import java.util.List;

import org.w3c.dom.Node;

public class XPathNodeIterator extends system.Object
{
    private final XPathNavigator current;
    private final List<Node> nodes;
    private int i = -1;

    XPathNodeIterator(XPathNavigator context, List<Node> nodes)
    {
        this.current = context;
        this.nodes = nodes;
    }

    /** Moves the navigator to the next node; moves by the caller in between do not disturb the walk. */
    public boolean MoveNext()
    {
        if (i + 1 >= nodes.size())
            return false;
        current.moveTo(nodes.get(++i));
        return true;
    }

    /** The iterator's own navigator: on the context node before the first MoveNext. */
    public XPathNavigator get_Current()
    {
        return current;
    }
}
