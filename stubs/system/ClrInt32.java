// Converter runtime stand-in: a boxed System.Int32.
package system;

import java.lang.Object;

public class ClrInt32 extends ValueType implements IClrInt
{
    private int value;

    public ClrInt32()
    {
    }

    public ClrInt32(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    /** Int32.Parse: an optional sign and digits, spaces around allowed; other text throws. */
    public static int Parse(String s)
    {
        // Bad text and overflow both throw NumberFormatException here; .NET throws FormatException
        // and OverflowException.
        return Integer.parseInt(s.trim());
    }

    /** Int32.TryParse: an optional sign and digits, spaces around allowed; the result (0 on failure) goes into the box. */
    public static boolean TryParse(String s, ClrInt32 result)
    {
        try
        {
            result.setValue(Integer.parseInt(s.trim()));
            return true;
        }
        catch (NumberFormatException | NullPointerException ex)
        {
            result.setValue(0);
            return false;
        }
    }

    /** Int32.ToString(format) for the hexadecimal formats "X", "Xn", "x", "xn" (two's complement for a negative value). */
    public static String Static$$$ToString(int n, String sFormat)
    {
        // Every format gives hexadecimal here; .NET reads "D", "N" and other formats otherwise.
        String sHex = Integer.toHexString(n);
        if (sFormat.length() > 1)
            sHex = "0".repeat(java.lang.Math.max(0, Integer.parseInt(sFormat.substring(1)) - sHex.length())) + sHex;
        return sFormat.charAt(0) == 'X' ? sHex.toUpperCase() : sHex;
    }

    /** Int32.ToString(). */
    public static String Static$$$toString(int n)
    {
        return Integer.toString(n);
    }

    public void __Copy__(Object o)
    {
        value = ((IClrInt) o).getValue();
    }

    /** Int32.Equals(object): true for a boxed Int32 (a Java Integer or a box) of the same value. */
    public boolean Equals(Object o)
    {
        return o instanceof Integer ? (Integer) o == value : equals(o);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ClrInt32 && ((ClrInt32) o).value == value;
    }

    @Override
    public int hashCode()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return Integer.toString(value);
    }
}
