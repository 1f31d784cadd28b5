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

    public boolean IsMatch(String sInput)
    {
        return pattern.matcher(sInput).find();
    }

    /** The first match in the input; its value is "" when there is none. */
    public Match Match(String sInput)
    {
        java.util.regex.Matcher m = pattern.matcher(sInput);
        return new Match(m.find() ? m.group() : "");
    }

    /** Every match replaced: in the replacement $1, ${name} and $$ are .NET's, a backslash is itself. */
    public String Replace(String sInput, String sReplacement)
    {
        return pattern.matcher(sInput).replaceAll(sReplacement.replace("\\", "\\\\").replace("$$", "\\$"));
    }

    public static String Replace(String sInput, String sPattern, String sReplacement)
    {
        return new Regex(sPattern).Replace(sInput, sReplacement);
    }
}
