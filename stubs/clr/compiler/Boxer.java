// Converter runtime stand-in: boxes values for ByRef arguments and Object slots.
package clr.compiler;

import system.ClrBoolean;
import system.ClrDouble;
import system.ClrInt32;
import system.ClrInt64;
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

    public static ClrDouble Box(double value)
    {
        return new ClrDouble(value);
    }

    public static Float Box(float value)
    {
        return value;
    }

    public static ClrBoolean Box(boolean value)
    {
        return new ClrBoolean(value);
    }

    public static ClrInt64 Box(long value)
    {
        return new ClrInt64(value);
    }

    /** A Java wrapper (Integer, Long, Double, Boolean), as reflection and arrays of primitives give them, as the runtime's box; anything else as it is. */
    public static Object BoxJava(Object o)
    {
        if (o instanceof Integer)
            return Box((int) (Integer) o);
        if (o instanceof Long)
            return Box((long) (Long) o);
        if (o instanceof Double)
            return Box((double) (Double) o);
        if (o instanceof Boolean)
            return Box((boolean) (Boolean) o);
        return o;
    }

    public static ClrUInt8 BoxU(byte value)
    {
        return new ClrUInt8(value);
    }
}
