// Converter runtime stand-in: System.Math; Round rounds half to even, as .NET does.
package system;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Math
{
    private Math()
    {
    }

    public static double Round(double d)
    {
        return java.lang.Math.rint(d);
    }

    /** Math.Round(value, digits). */
    public static double Round$D$Math$DI$(double d, int nDigits)
    {
        // NaN or an infinity throws NumberFormatException here; .NET returns it unchanged.
        return BigDecimal.valueOf(d).setScale(nDigits, RoundingMode.HALF_EVEN).doubleValue();
    }

    public static double Sqrt(double d)
    {
        return java.lang.Math.sqrt(d);
    }

    public static double Sin(double d)
    {
        return java.lang.Math.sin(d);
    }

    public static double Min(double a, double b)
    {
        return java.lang.Math.min(a, b);
    }

    public static double Max(double a, double b)
    {
        return java.lang.Math.max(a, b);
    }
}
