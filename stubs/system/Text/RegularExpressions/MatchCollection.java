// Converter runtime stand-in: System.Text.RegularExpressions.MatchCollection, the matches of a text in order.
package system.Text.RegularExpressions;

import java.util.List;

import system.Collections.IEnumerator;

public class MatchCollection extends system.Object
{
    private final List<Match> matches;

    MatchCollection(List<Match> matches)
    {
        this.matches = matches;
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
