// Converter runtime stand-in: static members of System.Double.
package system;

import system.Globalization.CultureInfo;

public final class ClrDouble
{
    private ClrDouble()
    {
    }

    /** Double.Parse with the invariant culture: "." is the decimal point. */
    public static double Parse(String s, CultureInfo culture)
    {
        return Double.parseDouble(s.trim());
    }
}
