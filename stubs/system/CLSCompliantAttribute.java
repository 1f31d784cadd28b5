// Converter runtime stand-in: System.CLSCompliantAttribute.
package system;

public class CLSCompliantAttribute extends Attribute
{
    /**
     * This value cannot be read back here, unlike .NET's IsCompliant property.
     */
    private final boolean bIsCompliant;

    public CLSCompliantAttribute(boolean bIsCompliant)
    {
        this.bIsCompliant = bIsCompliant;
    }
}
