// Converter runtime stand-in: System.Globalization.CultureInfo; only the invariant culture is asked for.
package system.Globalization;

public class CultureInfo extends system.Object
{
    private static final CultureInfo INVARIANT = new CultureInfo();

    public static CultureInfo get_InvariantCulture()
    {
        return INVARIANT;
    }
}
