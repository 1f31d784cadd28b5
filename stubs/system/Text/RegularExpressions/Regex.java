// Converter runtime stand-in: System.Text.RegularExpressions.Regex on java.util.regex (unanchored matching, as .NET).
package system.Text.RegularExpressions;

import java.util.regex.Pattern;

public class Regex extends system.Object
{
    private final Pattern pattern;

    public Regex(String sPattern)
    {
        pattern = Pattern.compile(sPattern);
    }

    public static boolean IsMatch(String sInput, String sPattern)
    {
        return new Regex(sPattern).IsMatch(sInput);
    }

    /** The matches in the input, left to right. */
    public MatchCollection Matches(String sInput)
    {
        return new MatchCollection(pattern.matcher(sInput));
    }

    public boolean IsMatch(String sInput)
    {
        return pattern.matcher(sInput).find();
    }
}
