// Converter runtime stand-in: System.Xml.XmlReaderSettings; the reader keeps CloseInput, the
// others are accepted as the callers set them (the reader never fetches external resources).
package system.Xml;

public class XmlReaderSettings extends system.Object
{
    boolean bCloseInput;

    public void set_CloseInput(boolean b)
    {
        bCloseInput = b;
    }

    public void set_CheckCharacters(boolean b)
    {
    }

    public void set_ValidationFlags(int nFlags)
    {
    }

    public void set_XmlResolver(Object resolver)
    {
    }
}
