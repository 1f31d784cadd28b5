// Converter runtime stand-in: System.Text.RegularExpressions.Match, the text of one match (a Group, as in .NET) and its groups.
package system.Text.RegularExpressions;

import java.util.regex.Matcher;

public class Match extends Group
{
    private final String sValue;
    private final GroupCollection groups;

    /** A match of the text, or an unsuccessful one for null. */
    Match(String sValue)
    {
        super(sValue == null ? "" : sValue);
        this.sValue = sValue;
        groups = null;
    }

    /** The match the matcher found last, with its groups. */
    Match(Matcher m)
    {
        super(m.group());
        sValue = m.group();
        groups = new GroupCollection(m);
    }

    /** The matched text; "" for an unsuccessful match. */
    public String get_Value()
    {
        return sValue == null ? "" : sValue;
    }

    /** The groups by number, 0 the whole match. */
    public GroupCollection get_Groups()
    {
        // Null when made from text alone (Regex.Match); .NET always has groups.
        return groups;
    }
}
