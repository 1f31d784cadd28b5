// Converter runtime stand-in: VB's checked conversions, which throw on overflow.
package clr.compiler;

public final class OverflowConvert
{
    private OverflowConvert()
    {
    }

    public static int signed_to_i4(double d)
    {
        if (Double.isNaN(d) || d <= Integer.MIN_VALUE - 1.0 || d >= Integer.MAX_VALUE + 1.0)
            throw new ArithmeticException("Arithmetic operation resulted in an overflow.");
        return (int) d;
    }

    public static int signed_to_i4(long n)
    {
        return Math.toIntExact(n);
    }

    public static long signed_to_i8(double d)
    {
        if (Double.isNaN(d) || d < -9.223372036854776E18 || d >= 9.223372036854776E18)
            throw new ArithmeticException("Arithmetic operation resulted in an overflow.");
        return (long) d;
    }
}
