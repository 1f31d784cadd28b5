package brateBex;

import system.IO.Stream;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;
import system.Xml.XmlReaderSettings;

/** An XmlReader over a data stream, for the engine's copies of row streams. */
public class rdXmlReader9 extends system.Object
{
    private final XmlReader xr;
    private boolean bReadToElementsOnly;

    public rdXmlReader9(Stream stream, XmlReaderSettings settings, int nMemoryLimit)
    {
        xr = XmlReader.Create(stream, settings);
    }

    /** With this set, the reader starts on the first element, past the declaration and comments. */
    public void set_ReadToElementsOnly(boolean b)
    {
        bReadToElementsOnly = b;
    }

    /** Moves to the start of the data: the root element (or, without ReadToElementsOnly, the first node). */
    void MoveToStart()
    {
        // A new reader sits before any node; this Read puts it on the first, which may be the XML
        // declaration.
        xr.Read();
        // Stops at the end if there is no element.
        while (bReadToElementsOnly && !xr.get_EOF() && xr.get_NodeType() != XmlNodeType.Element)
            xr.Read();
    }

    public XmlReader get_Reader()
    {
        return xr;
    }

    public int get_NodeType()
    {
        return xr.get_NodeType();
    }

    public String get_Name()
    {
        return xr.get_Name();
    }

    public void Close()
    {
        xr.Close();
    }
}
