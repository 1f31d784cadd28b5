// Converter runtime stand-in: System.Reflection.AssemblyTitleAttribute.
package system.Reflection;

public class AssemblyTitleAttribute extends system.Attribute
{
    /**
     * Stored but unread here; .NET exposes it as Title.
     */
    private final String sTitle;

    public AssemblyTitleAttribute(String sTitle)
    {
        this.sTitle = sTitle;
    }
}
