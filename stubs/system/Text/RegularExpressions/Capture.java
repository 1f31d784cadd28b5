// Converter runtime stand-in: System.Text.RegularExpressions.Capture, the text a match found.
package system.Text.RegularExpressions;

public class Capture extends system.Object
{
    private final String sValue;

    Capture(String sValue)
    {
        this.sValue = sValue;
    }

    /** The matched text; "" for no match. */
    public String get_Value()
    {
        return sValue;
    }
}
