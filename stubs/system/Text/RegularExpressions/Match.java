// Converter runtime stand-in: System.Text.RegularExpressions.Match, the text of one match.
package system.Text.RegularExpressions;

public class Match extends system.Object
{
    private final String sValue;

    /** A match of the text, or an unsuccessful one for null. */
    Match(String sValue)
    {
        this.sValue = sValue;
    }

    /** The matched text; "" for an unsuccessful match. */
    public String get_Value()
    {
        return sValue == null ? "" : sValue;
    }
}
