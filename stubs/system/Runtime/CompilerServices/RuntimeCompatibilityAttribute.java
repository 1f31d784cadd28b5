// Converter runtime stand-in: System.Runtime.CompilerServices.RuntimeCompatibilityAttribute.
package system.Runtime.CompilerServices;

public class RuntimeCompatibilityAttribute extends system.Attribute
{
    /** Java throws only exceptions: nothing to wrap. */
    public void set_WrapNonExceptionThrows(boolean bWrap)
    {
    }
}
