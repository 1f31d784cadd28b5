// Converter runtime stand-in: System.Math.
package system;

public final class Math
{
    private Math()
    {
    }

    public static double Sqrt(double d)
    {
        return java.lang.Math.sqrt(d);
    }

    /** Rounds to the nearest whole number, a half to the even one, as .NET does. */
    public static double Round(double d)
    {
        return java.lang.Math.rint(d);
    }
}
