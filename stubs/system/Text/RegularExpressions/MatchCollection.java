// Converter runtime stand-in: System.Text.RegularExpressions.MatchCollection, the matches of a regex in an input.
package system.Text.RegularExpressions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import system.Collections.IEnumerator;

public class MatchCollection extends system.Object
{
    private final List<Match> matches = new ArrayList<>();

    MatchCollection(Matcher m)
    {
        while (m.find())
            matches.add(new Match(m));
    }

    public int get_Count()
    {
        return matches.size();
    }

    public IEnumerator GetEnumerator()
    {
        return new IEnumerator.OfList(matches);
    }
}
