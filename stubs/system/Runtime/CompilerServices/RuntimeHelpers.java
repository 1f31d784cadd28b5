// Converter runtime stand-in: System.Runtime.CompilerServices.RuntimeHelpers; boxed values here are shared, so the value is returned as it is.
package system.Runtime.CompilerServices;

public final class RuntimeHelpers
{
    private RuntimeHelpers()
    {
    }

    public static Object GetObjectValue(Object o)
    {
        return o;
    }
}
