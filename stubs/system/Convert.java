// Converter runtime stand-in: System.Convert.
package system;

import java.util.Base64;

public final class Convert
{
    private Convert()
    {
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
}
