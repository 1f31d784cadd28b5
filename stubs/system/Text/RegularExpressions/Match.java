// Converter runtime stand-in: System.Text.RegularExpressions.Match, one match with its groups.
package system.Text.RegularExpressions;

import java.util.regex.Matcher;

public class Match extends Group
{
    private final GroupCollection groups;

    Match(Matcher m)
    {
        super(m.group());
        groups = new GroupCollection(m);
    }

    public GroupCollection get_Groups()
    {
        return groups;
    }
}
