// Converter runtime stand-in: System.Runtime.CompilerServices.RuntimeCompatibilityAttribute.
package system.Runtime.CompilerServices;

public class RuntimeCompatibilityAttribute extends system.Attribute
{
    private boolean bWrapNonExceptionThrows;

    public void set_WrapNonExceptionThrows(boolean bWrap)
    {
        bWrapNonExceptionThrows = bWrap;
    }
}
