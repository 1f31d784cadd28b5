// Converter runtime stand-in: VB's conversions (CStr, CByte, ...).
package Microsoft.VisualBasic.CompilerServices;

import system.IClrInt;

public final class Conversions
{
    private Conversions()
    {
    }

    /** CStr: Nothing stays Nothing; Boolean gives "True"/"False". */
    public static String ToString(Object o)
    {
        if (o == null)
            return null;
        if (o instanceof Boolean)
            return ToString(((Boolean) o).booleanValue());
        return o.toString();
    }

    public static String ToString(boolean b)
    {
        return b ? "True" : "False";
    }

    public static byte ToByte(Object o)
    {
        int n = o instanceof IClrInt ? ((IClrInt) o).getValue() : Integer.parseInt(ToString(o).trim());
        if (n < 0 || n > 255)
            throw new ArithmeticException("Arithmetic operation resulted in an overflow.");
        return (byte) n;
    }
}
