// Converter runtime stand-in: System.Xml.XmlWriterSettings.
package system.Xml;

import system.Text.Encoding;

public class XmlWriterSettings extends system.Object
{
    boolean bIndent;
    boolean bCloseOutput;
    Encoding encoding = Encoding.get_UTF8();

    public void set_Indent(boolean b)
    {
        bIndent = b;
    }

    public void set_CloseOutput(boolean b)
    {
        bCloseOutput = b;
    }

    public void set_Encoding(Encoding encoding)
    {
        this.encoding = encoding;
    }

    /**
     * The flag is dropped here, unlike .NET, which stores it.
     */
    public void set_CheckCharacters(boolean b)
    {
    }
}
