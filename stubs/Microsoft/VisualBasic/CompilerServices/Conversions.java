// Converter runtime stand-in: VB's conversions (CStr, CByte, ...).
package Microsoft.VisualBasic.CompilerServices;

import clr.compiler.GenericHelper;
import system.ClrBoolean;
import system.ClrDouble;
import system.DateTime;
import system.IClrByte;
import system.IClrInt;
import system.InvalidCastException;
import system.Nullable_1;
import system.Reflection.MethodInfo;
import system.Type;

public final class Conversions
{
    private Conversions()
    {
    }

    /** CStr: Nothing stays Nothing; Boolean gives "True"/"False"; a whole Double has no ".0". */
    public static String ToString(Object o)
    {
        if (o == null)
            return null;
        if (o instanceof Boolean)
            return ToString(((Boolean) o).booleanValue());
        // A Double not whole, or 1e15 and over, gets Java's text (1.0E15), not VB's (1E+15).
        if (o instanceof Double && (Double) o == Math.rint((Double) o) && Math.abs((Double) o) < 1e15)
            return Long.toString(((Double) o).longValue());
        return o.toString();
    }

    public static String ToString(boolean b)
    {
        return b ? "True" : "False";
    }

    /** CStr of a Double: .NET's text of the number. */
    public static String ToString(double d)
    {
        return ClrDouble.FormatDouble(d);
    }

    public static String ToString(char c)
    {
        return String.valueOf(c);
    }

    /** CBool of text: "True"/"False" in any case, or a number (not 0 is True); other text throws. */
    public static boolean ToBoolean(String s)
    {
        if (s == null)
            return false;
        ClrBoolean b = new ClrBoolean(false);
        if (ClrBoolean.TryParse(s, b))
            return b.getValue() != 0;
        ClrDouble d = new ClrDouble();
        if (ClrDouble.TryParse(s, d))
            return d.getValue() != 0;
        throw new InvalidCastException("Conversion from string \"" + s + "\" to type 'Boolean' is not valid.");
    }

    /** CBool: Nothing is False; a boxed Boolean its value; text "True"/"False" or a number (non-zero is True). */
    public static boolean ToBoolean(Object o)
    {
        if (o == null)
            return false;
        if (o instanceof IClrByte)
            return ((IClrByte) o).getValue() != 0;
        if (o instanceof Boolean)
            return (Boolean) o;
        String s = ToString(o).trim();
        if (s.equalsIgnoreCase("True") || s.equalsIgnoreCase("False"))
            return s.equalsIgnoreCase("True");
        return ToDouble(s) != 0;
    }

    /** CSng of text. */
    public static float ToSingle(String s)
    {
        return (float) ToDouble(s);
    }

    /** CDbl: Nothing is 0; text is parsed; a boxed number gives its value. */
    public static double ToDouble(Object o)
    {
        if (o == null)
            return 0;
        if (o instanceof IClrInt)
            return ((IClrInt) o).getValue();
        if (o instanceof ClrDouble)
            return ((ClrDouble) o).getValue();
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        try
        {
            return ClrDouble.Parse(ToString(o));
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
        // A value beyond the Integer range is clamped by the cast here; VB's CInt throws
        // OverflowException.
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
        // Nothing or text like "1.5" throws here; VB's CByte gives 0 and 2.
        int n = o instanceof IClrInt ? ((IClrInt) o).getValue() : Integer.parseInt(ToString(o).trim());
        if (n < 0 || n > 255)
            throw new ArithmeticException("Arithmetic operation resulted in an overflow.");
        return (byte) n;
    }

    /** CDate: a DateTime as it is; text is parsed. */
    public static DateTime ToDate(Object o)
    {
        return o instanceof DateTime ? (DateTime) o : DateTime.Parse(ToString(o));
    }

    /** CType(o, T), T the method's type argument: a value already of T as it is, and into T? a T (or Nothing) wrapped. */
    public static Object ToGenericParameter_1(Object o, MethodInfo method)
    {
        Type type = method.GetGenericArguments()[0];
        if (GenericHelper.IsNullable(type) && !(o instanceof Nullable_1))
            return Nullable_1.op_Implicit(o, type);
        if (o == null)
            return GenericHelper.GetDefault(type);
        if (!type.getJavaClass().isInstance(o))
            throw new InvalidCastException("Conversion from type '" + Type.TypeOf(o).get_Name() + "' to type '" + type.get_Name() + "' is not valid.");
        return o;
    }
}
