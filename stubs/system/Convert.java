// Converter runtime stand-in: System.Convert.
package system;

import java.util.Base64;

public final class Convert
{
    private Convert()
    {
    }

    public static double ToDouble(Decimal d)
    {
        return d.toBigDecimal().doubleValue();
    }

    public static String ToBase64String(ClrUInt8Array bytes)
    {
        return Base64.getEncoder().encodeToString(bytes.getBytes());
    }
}
