// Converter runtime stand-in: System.Xml.XmlReader, a forward-only reader. The input is parsed into a JDK DOM and
// walked as .NET reports it: an element without content is one Element node (IsEmptyElement), otherwise an Element
// and an EndElement; attributes are visited with MoveTo...Attribute.
package system.Xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import system.IDisposable;
import system.IO.Stream;

public class XmlReader extends system.Object implements IDisposable
{
    private final List<Node> nodes = new ArrayList<>();
    private final List<Integer> kinds = new ArrayList<>();
    private final List<Integer> depths = new ArrayList<>();
    /** For an element's start: the index of the first node after its end. */
    private final List<Integer> ends = new ArrayList<>();
    private final Stream input;
    private final boolean bCloseInput;
    private int nPos = -1;
    private int nAttr = -1;

    protected XmlReader(Stream input, XmlReaderSettings settings)
    {
        this.input = input;
        this.bCloseInput = settings != null && settings.bCloseInput;
        org.w3c.dom.Document doc = XmlDocument.parse(new InputSource(input.getInputStream()));
        walk(doc, 0);
    }

    /** A reader of the file; with CloseInput the file is closed when the reader is. */
    public static XmlReader Create(String sFile, XmlReaderSettings settings)
    {
        // .NET closes a file it opened itself whatever CloseInput says.
        return new XmlReader(new system.IO.FileStream(sFile, system.IO.FileMode.Open, system.IO.FileAccess.Read), settings);
    }

    public static XmlReader Create(Stream input)
    {
        return new XmlReader(input, null);
    }

    public static XmlReader Create(Stream input, XmlReaderSettings settings)
    {
        return new XmlReader(input, settings);
    }

    private void walk(Node parent, int nDepth)
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            int nKind = ((XmlNode) XmlNode.wrap(n)).get_NodeType();
            // The XML declaration and a doctype never show here; .NET reads both as nodes.
            if (nKind == XmlNodeType.None)
                continue;
            int i = add(n, nKind, nDepth);
            if (nKind == XmlNodeType.Element && n.hasChildNodes())
            {
                walk(n, nDepth + 1);
                add(n, XmlNodeType.EndElement, nDepth);
            }
            ends.set(i, nodes.size());
        }
    }

    private int add(Node n, int nKind, int nDepth)
    {
        nodes.add(n);
        kinds.add(nKind);
        depths.add(nDepth);
        ends.add(nodes.size());
        return nodes.size() - 1;
    }

    /** Moves to the next node; false at the end of the input. */
    public boolean Read()
    {
        nAttr = -1;
        if (nPos < nodes.size())
            nPos++;
        return nPos < nodes.size();
    }

    public boolean get_EOF()
    {
        return nPos >= nodes.size();
    }

    private boolean onNode()
    {
        return nPos >= 0 && nPos < nodes.size();
    }

    private Node attr()
    {
        return XmlNode.attributes(nodes.get(nPos)).get(nAttr);
    }

    public int get_NodeType()
    {
        if (!onNode())
            return XmlNodeType.None;
        return nAttr >= 0 ? XmlNodeType.Attribute : kinds.get(nPos);
    }

    public String get_Name()
    {
        if (!onNode())
            return "";
        if (nAttr >= 0)
            return attr().getNodeName();
        int nKind = kinds.get(nPos);
        return nKind == XmlNodeType.Element || nKind == XmlNodeType.EndElement || nKind == XmlNodeType.ProcessingInstruction ? nodes.get(nPos).getNodeName() : "";
    }

    public String get_Value()
    {
        if (!onNode())
            return "";
        if (nAttr >= 0)
            return attr().getNodeValue();
        int nKind = kinds.get(nPos);
        return nKind == XmlNodeType.Element || nKind == XmlNodeType.EndElement ? "" : nodes.get(nPos).getNodeValue();
    }

    public int get_Depth()
    {
        if (!onNode())
            return 0;
        return depths.get(nPos) + (nAttr >= 0 ? 1 : 0);
    }

    private NamedNodeMap attributes()
    {
        return onNode() && kinds.get(nPos) == XmlNodeType.Element ? nodes.get(nPos).getAttributes() : null;
    }

    public int get_AttributeCount()
    {
        NamedNodeMap map = attributes();
        return map == null ? 0 : map.getLength();
    }

    public boolean get_HasAttributes()
    {
        return get_AttributeCount() > 0;
    }

    /** The attribute of the current element, or null when it has none of that name. */
    public String GetAttribute(String sName)
    {
        NamedNodeMap map = attributes();
        Node a = map == null ? null : map.getNamedItem(sName);
        return a == null ? null : a.getNodeValue();
    }

    public boolean MoveToFirstAttribute()
    {
        if (get_AttributeCount() == 0)
            return false;
        nAttr = 0;
        return true;
    }

    public boolean MoveToNextAttribute()
    {
        if (nAttr < 0)
            return MoveToFirstAttribute();
        if (nAttr + 1 >= get_AttributeCount())
            return false;
        nAttr++;
        return true;
    }

    public boolean MoveToElement()
    {
        boolean bMoved = nAttr >= 0;
        nAttr = -1;
        return bMoved;
    }

    /** The current node with its subtree; the reader moves past it. Null at the end of the input. */
    Node readNode()
    {
        MoveToElement();
        if (nPos < 0)
            Read();
        if (!onNode())
            return null;
        Node n = nodes.get(nPos);
        nPos = ends.get(nPos);
        return n;
    }

    public void Close()
    {
        nPos = nodes.size();
        if (bCloseInput)
            input.Close();
    }

    public void Dispose()
    {
        Close();
    }
}
