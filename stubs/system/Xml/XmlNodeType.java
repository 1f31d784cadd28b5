// Converter runtime stand-in: the System.Xml.XmlNodeType enum, as the converter writes enums (int constants).
package system.Xml;

public final class XmlNodeType
{
    public static final int None = 0, Element = 1, Attribute = 2, Text = 3, CDATA = 4, ProcessingInstruction = 7, Comment = 8,
            Document = 9, Whitespace = 13, EndElement = 15, XmlDeclaration = 17;

    private XmlNodeType()
    {
    }
}
