// Converter runtime stand-in: VB's Versioned helpers.
package Microsoft.VisualBasic.CompilerServices;

import system.ClrDouble;

public final class Versioned
{
    private Versioned()
    {
    }

    /** IsNumeric of text: it reads as a number. */
    public static boolean IsNumeric(Object o)
    {
        return o instanceof String && ClrDouble.TryParse((String) o, new ClrDouble());
    }
}
