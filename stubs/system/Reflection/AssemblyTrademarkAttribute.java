// Converter runtime stand-in: System.Reflection.AssemblyTrademarkAttribute.
package system.Reflection;

public class AssemblyTrademarkAttribute extends system.Attribute
{
    /**
     * Stored but unread here; .NET exposes it as Trademark.
     */
    private final String sTrademark;

    public AssemblyTrademarkAttribute(String sTrademark)
    {
        this.sTrademark = sTrademark;
    }
}
