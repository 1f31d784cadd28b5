// Converter runtime stand-in: System.Reflection.AssemblyDescriptionAttribute.
package system.Reflection;

public class AssemblyDescriptionAttribute extends system.Attribute
{
    /**
     * Stored but unread here; .NET exposes it as Description.
     */
    private final String sDescription;

    public AssemblyDescriptionAttribute(String sDescription)
    {
        this.sDescription = sDescription;
    }
}
