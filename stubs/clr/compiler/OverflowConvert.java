// Converter runtime stand-in: checked numeric conversions; a value out of the target's range throws, as VB's do.
package clr.compiler;

public final class OverflowConvert
{
    private OverflowConvert()
    {
    }

    /** CLng of a whole double. */
    public static long signed_to_i8(double d)
    {
        if (d < Long.MIN_VALUE || d > Long.MAX_VALUE || Double.isNaN(d))
            throw new ArithmeticException("Arithmetic operation resulted in an overflow.");
        return (long) d;
    }

    public static int signed_to_i4(long n)
    {
        if (n < Integer.MIN_VALUE || n > Integer.MAX_VALUE)
            throw new ArithmeticException("Arithmetic operation resulted in an overflow.");
        return (int) n;
    }
}
