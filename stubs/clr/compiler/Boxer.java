// Converter runtime stand-in: boxes values for ByRef arguments and Object slots.
package clr.compiler;

import system.ClrBoolean;
import system.ClrInt32;
import system.ClrUInt8;
import system.ObjectRefWrapper;

public final class Boxer
{
    private Boxer()
    {
    }

    public static ObjectRefWrapper Box(Object value)
    {
        return new ObjectRefWrapper(value);
    }

    public static ClrInt32 Box(int value)
    {
        return new ClrInt32(value);
    }

    public static Long Box(long value)
    {
        return value;
    }

    public static Float Box(float value)
    {
        return value;
    }

    public static ClrBoolean Box(boolean value)
    {
        return new ClrBoolean(value);
    }

    public static ClrUInt8 BoxU(byte value)
    {
        return new ClrUInt8(value);
    }
}
