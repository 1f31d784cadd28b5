// Converter runtime stand-in: VB's Versioned helpers.
package Microsoft.VisualBasic.CompilerServices;

import system.ClrDouble;

public final class Versioned
{
    private Versioned()
    {
    }

    /** IsNumeric: a number, or text that reads as one. */
    public static boolean IsNumeric(Object o)
    {
        return o instanceof Number || (o instanceof String && ClrDouble.TryParse((String) o, new ClrDouble()));
    }
}
