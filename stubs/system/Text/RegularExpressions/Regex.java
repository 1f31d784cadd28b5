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

    /** The first match in the text (an unsuccessful Match, of value "", for none). */
    public Match Match(String sInput)
    {
        java.util.regex.Matcher m = pattern.matcher(sInput);
        return new Match(m.find() ? m.group() : null);
    }

    /** Every match in the text, from its start. */
    public MatchCollection Matches(String sInput)
    {
        java.util.List<Match> lst = new java.util.ArrayList<>();
        java.util.regex.Matcher m = pattern.matcher(sInput);
        while (m.find())
            lst.add(new Match(m));
        return new MatchCollection(lst);
    }

    /** Replaces every match by the replacement, whose $1 … are the groups; a backslash in it stays literal, as in .NET. */
    public String Replace(String sInput, String sReplacement)
    {
        // Here a "$" not naming a group throws; .NET keeps it as text.
        return pattern.matcher(sInput).replaceAll(sReplacement.replace("\\", "\\\\"));
    }

    public static String Replace(String sInput, String sPattern, String sReplacement)
    {
        return new Regex(sPattern).Replace(sInput, sReplacement);
    }
}
