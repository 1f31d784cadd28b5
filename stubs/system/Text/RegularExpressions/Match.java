// Converter runtime stand-in: System.Text.RegularExpressions.Match, the first match of a Regex.
package system.Text.RegularExpressions;

public class Match extends Capture
{
    Match(String sValue)
    {
        super(sValue);
    }
}
