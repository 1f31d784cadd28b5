// Converter runtime stand-in: System.Text.RegularExpressions.GroupCollection, the groups of a match by number (0 the whole match).
package system.Text.RegularExpressions;

import java.util.regex.Matcher;

public class GroupCollection extends system.Object
{
    private final Group[] groups;

    GroupCollection(Matcher m)
    {
        groups = new Group[m.groupCount() + 1];
        for (int i = 0; i < groups.length; i++)
            groups[i] = new Group(m.group(i) == null ? "" : m.group(i));
    }

    public Group get_Item(int i)
    {
        // A number past the last group throws here; .NET returns an unsuccessful, empty Group.
        return groups[i];
    }
}
