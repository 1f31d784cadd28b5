// Converter runtime stand-in: System.Xml.XmlWriter, writing XML text to a stream (no byte-order mark); with Indent,
// each element starts on a line of its own, two spaces a level, unless its parent holds text.
package system.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

import system.IDisposable;
import system.IO.Stream;

public class XmlWriter extends system.Object implements IDisposable
{
    private final Stream output;
    private final Writer out;
    private final XmlWriterSettings settings;
    private final Deque<String> open = new ArrayDeque<>();
    /** For each open element: whether it holds child elements (true) or text (null in mixed). */
    private final Deque<int[]> content = new ArrayDeque<>();
    private boolean bStartTagOpen;
    private boolean bWroteAnything;

    protected XmlWriter(Stream output, XmlWriterSettings settings)
    {
        this.output = output;
        this.settings = settings == null ? new XmlWriterSettings() : settings;
        this.out = new OutputStreamWriter(output.getOutputStream(), this.settings.encoding.getCharset());
    }

    /**
     * Unlike .NET, whose Create writer begins a document with an XML declaration unless
     * OmitXmlDeclaration is set, this stub never writes one.
     */
    public static XmlWriter Create(Stream output, XmlWriterSettings settings)
    {
        return new XmlWriter(output, settings);
    }

    private void write(String s)
    {
        try
        {
            out.write(s);
            bWroteAnything = true;
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    private void closeStartTag()
    {
        if (bStartTagOpen)
        {
            write(">");
            bStartTagOpen = false;
        }
    }

    private void newLine(int nLevel)
    {
        if (settings.bIndent && bWroteAnything && (content.isEmpty() || content.peek()[1] == 0))
            write("\n" + "  ".repeat(nLevel));
    }

    public void WriteStartElement(String sName)
    {
        closeStartTag();
        if (!content.isEmpty())
            content.peek()[0] = 1;
        newLine(open.size());
        write("<" + sName);
        open.push(sName);
        content.push(new int[2]);
        bStartTagOpen = true;
    }

    /**
     * This stub writes the attribute wherever the writer stands, with no check that a start tag is
     * open, unlike .NET, which throws InvalidOperationException there.
     */
    public void WriteAttributeString(String sName, String sValue)
    {
        write(" " + sName + "=\"" + escape(sValue, true) + "\"");
    }

    /** Ends the element: "/>" when it holds nothing. */
    public void WriteEndElement()
    {
        String sName = open.pop();
        int[] c = content.pop();
        if (bStartTagOpen)
        {
            write(" />");
            bStartTagOpen = false;
            return;
        }
        closeStartTag();
        if (c[0] == 1)
            newLine(open.size());
        write("</" + sName + ">");
    }

    public void WriteString(String sText)
    {
        closeStartTag();
        if (!content.isEmpty())
            content.peek()[1] = 1;
        write(escape(sText, false));
    }

    public void WriteRaw(String sText)
    {
        closeStartTag();
        write(sText);
    }

    /** Copies the node the reader stands on, with its subtree, and moves the reader past it. */
    public void WriteNode(XmlReader reader, boolean bDefattr)
    {
        // bDefattr is ignored in this stub, whereas .NET, when it is true, also copies default
        // attributes from the DTD or schema.
        Node n = reader.readNode();
        if (n != null)
            writeDom(n);
    }

    void writeDom(Node n)
    {
        switch (n.getNodeType())
        {
        case Node.ELEMENT_NODE:
            WriteStartElement(n.getNodeName());
            for (Attr a : XmlNode.attributes(n))
                WriteAttributeString(a.getName(), a.getValue());
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
                writeDom(c);
            WriteEndElement();
            break;
        case Node.TEXT_NODE:
            if (!settings.bIndent || !n.getNodeValue().trim().isEmpty())
                WriteString(n.getNodeValue());
            break;
        case Node.CDATA_SECTION_NODE:
            WriteRaw("<![CDATA[" + n.getNodeValue() + "]]>");
            break;
        case Node.COMMENT_NODE:
            closeStartTag();
            write("<!--" + n.getNodeValue() + "-->");
            break;
        default:
            break;
        }
    }

    static String escape(String s, boolean bAttribute)
    {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (char ch : s.toCharArray())
        {
            switch (ch)
            {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append(bAttribute ? "&quot;" : "\""); break;
            case '\n': sb.append(bAttribute ? "&#xA;" : "\n"); break;
            case '\r': sb.append("&#xD;"); break;
            case '\t': sb.append(bAttribute ? "&#x9;" : "\t"); break;
            default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    public void Flush()
    {
        try
        {
            out.flush();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Ends the open elements and flushes; the stream is closed only with CloseOutput. */
    public void Close()
    {
        while (!open.isEmpty())
            WriteEndElement();
        Flush();
        if (settings.bCloseOutput)
            output.Close();
    }

    public void Dispose()
    {
        Close();
    }
}
