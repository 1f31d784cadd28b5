// Converter runtime stand-in: VB's conversions (CStr, CByte, ...).
package Microsoft.VisualBasic.CompilerServices;

import system.IClrInt;
import system.InvalidCastException;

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

    /** CBool of text: "True"/"False" in any case, or a number (true unless 0). */
    public static boolean ToBoolean(String s)
    {
        if ("true".equalsIgnoreCase(s == null ? null : s.trim()))
            return true;
        if ("false".equalsIgnoreCase(s == null ? null : s.trim()))
            return false;
        return ToDouble(s) != 0;
    }

    /** CDbl: Nothing is 0; text is parsed; a boxed number gives its value. */
    public static double ToDouble(Object o)
    {
        if (o == null)
            return 0;
        if (o instanceof IClrInt)
            return ((IClrInt) o).getValue();
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        try
        {
            return Double.parseDouble(ToString(o).trim());
        }
        catch (NumberFormatException ex)
        {
            throw new InvalidCastException("Conversion from string \"" + o + "\" to type 'Double' is not valid.");
        }
    }

    /** CInt: Nothing is 0; text and other numbers are rounded half to even, as in VB. */
    public static int ToInteger(Object o)
    {
        if (o == null)
            return 0;
        if (o instanceof IClrInt)
            return ((IClrInt) o).getValue();
        if (o instanceof Integer)
            return (Integer) o;
        if (o instanceof Number)
            return (int) Math.rint(((Number) o).doubleValue());
        return ToInteger(ToString(o));
    }

    /** CInt of text: whole numbers directly, decimals rounded half to even; "" or other text throws. */
    public static int ToInteger(String s)
    {
        try
        {
            return Integer.parseInt(s == null ? "" : s.trim());
        }
        catch (NumberFormatException ex)
        {
            try
            {
                return (int) Math.rint(Double.parseDouble(s.trim()));
            }
            catch (NumberFormatException | NullPointerException ex2)
            {
                throw new InvalidCastException("Conversion from string \"" + s + "\" to type 'Integer' is not valid.");
            }
        }
    }

    /** CStr of an Integer. */
    public static String ToString$LSystem_String$$$Conversions$I$(int n)
    {
        return Integer.toString(n);
    }

    public static byte ToByte(Object o)
    {
        int n = o instanceof IClrInt ? ((IClrInt) o).getValue() : Integer.parseInt(ToString(o).trim());
        if (n < 0 || n > 255)
            throw new ArithmeticException("Arithmetic operation resulted in an overflow.");
        return (byte) n;
    }
}
