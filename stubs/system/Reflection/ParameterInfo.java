// Converter runtime stand-in: System.Reflection.ParameterInfo, as __Attrib metadata records it.
package system.Reflection;

public class ParameterInfo
{
    /**
     * Unread here, unlike .NET's Name, ParameterType, Position and Attributes.
     */
    private final String sName;
    private final String sParameterType;
    private final int nPosition;
    private final int nAttributes;

    public ParameterInfo(String sName, String sParameterType, int nPosition, int nAttributes)
    {
        this.sName = sName;
        this.sParameterType = sParameterType;
        this.nPosition = nPosition;
        this.nAttributes = nAttributes;
    }
}
