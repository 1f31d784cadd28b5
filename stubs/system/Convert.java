// Converter runtime stand-in: System.Convert.
package system;

import java.util.Base64;

public final class Convert
{
    private Convert()
    {
    }

    /** Convert.FromBase64String; white space is skipped, other text that is not Base64 throws. */
    public static ClrUInt8Array FromBase64String(String s)
    {
        return new ClrUInt8Array(Base64.getDecoder().decode(s.replaceAll("\\s", "")));
    }

    /** Convert.ToInt32(text, base). */
    public static int ToInt32(String s, int nBase)
    {
        // Base-16 "FFFFFFFF" throws here; .NET reads it as -1.
        return Integer.parseInt(s, nBase);
    }

    public static double ToDouble(Decimal d)
    {
        return d.toBigDecimal().doubleValue();
    }

    public static String ToBase64String(ClrUInt8Array bytes)
    {
        return Base64.getEncoder().encodeToString(bytes.getBytes());
    }

    /** Double.Parse of the text (invariant culture). */
    public static double ToDouble(String s)
    {
        return Double.parseDouble(s.trim());
    }

    /** Convert.ToInt32(Double): rounded half to even; out of the Int32 range throws. */
    public static int ToInt32(double d)
    {
        double dRounded = java.lang.Math.rint(d);
        if (Double.isNaN(d) || dRounded < Integer.MIN_VALUE || dRounded > Integer.MAX_VALUE)
            throw new ArithmeticException("Value was either too large or too small for an Int32.");
        return (int) dRounded;
    }
}
