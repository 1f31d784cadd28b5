// Converter runtime stand-in: System.Reflection.AssemblyCopyrightAttribute.
package system.Reflection;

public class AssemblyCopyrightAttribute extends system.Attribute
{
    private final String sCopyright;

    public AssemblyCopyrightAttribute(String sCopyright)
    {
        this.sCopyright = sCopyright;
    }
}
