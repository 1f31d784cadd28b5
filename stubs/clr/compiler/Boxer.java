// Converter runtime stand-in: boxes values for ByRef arguments and Object slots.
package clr.compiler;

import system.ClrBoolean;
import system.ClrDouble;
import system.ClrInt64;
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

    public static ClrInt64 Box(long value)
    {
        return new ClrInt64(value);
    }

    public static ClrDouble Box(double value)
    {
        return new ClrDouble(value);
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
