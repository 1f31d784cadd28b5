// Converter runtime stand-in: System.Runtime.InteropServices.GuidAttribute.
package system.Runtime.InteropServices;

public class GuidAttribute extends system.Attribute
{
    /**
     * Stored but unread here; .NET exposes it as Value.
     */
    private final String sGuid;

    public GuidAttribute(String sGuid)
    {
        this.sGuid = sGuid;
    }
}
