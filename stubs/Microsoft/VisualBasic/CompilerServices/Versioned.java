// Converter runtime stand-in: VB's Versioned helpers.
package Microsoft.VisualBasic.CompilerServices;

import system.ClrDouble;
import system.IClrDouble;
import system.IClrInt;

public final class Versioned
{
    private Versioned()
    {
    }

    /** IsNumeric: a number, or text that reads as one. */
    public static boolean IsNumeric(Object o)
    {
        if (o instanceof Number || o instanceof IClrInt || o instanceof IClrDouble)
            return true;
        return o instanceof String && ClrDouble.TryParse((String) o, new ClrDouble());
    }
}
