// Converter runtime stand-in: VB's Versioned module (IsNumeric).
package Microsoft.VisualBasic.CompilerServices;

public final class Versioned
{
    private Versioned()
    {
    }

    /** IsNumeric: a number, or text that reads as one. */
    public static boolean IsNumeric(Object o)
    {
        if (o instanceof Number)
            return true;
        if (!(o instanceof String))
            return false;
        try
        {
            Double.parseDouble(((String) o).trim());
            return true;
        }
        catch (NumberFormatException ex)
        {
            return false;
        }
    }
}
