// Converter runtime stand-in: VB's operators; CompareString reads Nothing as "".
package Microsoft.VisualBasic.CompilerServices;

public final class Operators
{
    private Operators()
    {
    }

    /** VB "=" on objects: Nothing equals ""; a string against a string compares text, numbers compare as numbers. */
    public static boolean ConditionalCompareObjectEqual(Object a, Object b, boolean bTextCompare)
    {
        if (a instanceof String || b instanceof String || a == null || b == null)
        {
            if ((a == null || a instanceof String) && (b == null || b instanceof String))
                return CompareString((String) a, (String) b, bTextCompare) == 0;
            return Conversions.ToDouble(a) == Conversions.ToDouble(b);
        }
        if (a instanceof system.IClrByte && b instanceof system.IClrByte)
            return ((system.IClrByte) a).getValue() == ((system.IClrByte) b).getValue();
        return Conversions.ToDouble(a) == Conversions.ToDouble(b);
    }

    /** VB "<>" on objects: the negation of "=". */
    public static boolean ConditionalCompareObjectNotEqual(Object a, Object b, boolean bTextCompare)
    {
        return !ConditionalCompareObjectEqual(a, b, bTextCompare);
    }

    /** VB "<>" on objects: a boxed Boolean, the negation of "=". */
    public static Object CompareObjectNotEqual(Object a, Object b, boolean bTextCompare)
    {
        return new system.ClrBoolean(!ConditionalCompareObjectEqual(a, b, bTextCompare));
    }

    /** VB "And" on objects holding Booleans: a boxed Boolean. */
    public static Object AndObject(Object a, Object b)
    {
        return new system.ClrBoolean(Conversions.ToBoolean(a) & Conversions.ToBoolean(b));
    }

    /** VB "&" on objects: both sides as text, Nothing as "". */
    public static Object ConcatenateObject(Object a, Object b)
    {
        String sA = Conversions.ToString(a);
        String sB = Conversions.ToString(b);
        return (sA == null ? "" : sA) + (sB == null ? "" : sB);
    }

    /** VB "+" of an object and text: Nothing or text on the left joins the texts. */
    public static Object AddObject(Object a, String b)
    {
        // Always joins as text; VB's "+" adds when the text reads as a number (1 + "2" is 3).
        return ConcatenateObject(a, b);
    }

    public static int CompareString(String a, String b, boolean bTextCompare)
    {
        a = a == null ? "" : a;
        b = b == null ? "" : b;
        int n = bTextCompare ? a.compareToIgnoreCase(b) : a.compareTo(b);
        return Integer.signum(n);
    }
}
