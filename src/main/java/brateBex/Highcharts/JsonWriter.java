package brateBex.Highcharts;

import java.util.BitSet;

/**
 * Writes JSON text: objects and arrays with the commas between their members, names and quoted values
 * escaped, other values (numbers, script, nested JSON) as given.
 */
public class JsonWriter extends system.Object
{
    private final StringBuilder sbJson = new StringBuilder();
    /**
     * Any character of sQuote is escaped with a backslash in quoted text, so either quote style
     * gives valid output.
     */
    private final String sQuote;

    /** The closing characters of the open objects and arrays, innermost last; per depth, whether it has a member yet. */
    private final StringBuilder sbClosers = new StringBuilder();
    /**
     * Indexed by depth, which is the number of open closers; index 0 is the top level.
     */
    private final BitSet bsHasMembers = new BitSet();

    public JsonWriter(String sQuote)
    {
        this.sQuote = sQuote;
    }

    public void StartObject()
    {
        BeginValue();
        Open('{', '}');
    }

    public void EndObject()
    {
        Close();
    }

    /** Opens an array as a member's value or as an element of the enclosing array. */
    public void StartArrayValue()
    {
        BeginValue();
        Open('[', ']');
    }

    public void EndArray()
    {
        Close();
    }

    public void WriteName(String sName)
    {
        Separate();
        sbJson.append(Quoted(sName)).append(':');
    }

    /** The value of the member just named: null as null, sText quoted and escaped or as it is. */
    public void WriteValue(String sText, boolean bQuote)
    {
        // Adds no comma of its own, so call it right after WriteName.
        sbJson.append(sText == null ? "null" : bQuote ? Quoted(sText) : sText);
    }

    /** An element of the open array. */
    public void WriteArrayValue(String sText, boolean bQuote)
    {
        BeginValue();
        WriteValue(sText, bQuote);
    }

    /** The text so far, with the objects and arrays still open closed. */
    @Override
    public String toString()
    {
        // Reversed so the innermost container closes first: with "{[" open, the result ends in
        // "]}".
        return sbJson.toString() + new StringBuilder(sbClosers).reverse();
    }

    private void Open(char cOpen, char cClose)
    {
        sbJson.append(cOpen);
        sbClosers.append(cClose);
        // The new depth starts with no members, clearing the flag a closed sibling left at that
        // depth.
        bsHasMembers.clear(sbClosers.length());
    }

    private void Close()
    {
        // Closes whatever is innermost, so each end call must pair with its start in order.
        sbJson.append(sbClosers.charAt(sbClosers.length() - 1));
        sbClosers.setLength(sbClosers.length() - 1);
    }

    /** Inside an array a value is an element, after a comma unless it is the first; after a name it follows the colon. */
    private void BeginValue()
    {
        // In an object, the preceding WriteName has already written the comma.
        if (sbClosers.length() > 0 && sbClosers.charAt(sbClosers.length() - 1) == ']')
            Separate();
    }

    private void Separate()
    {
        if (bsHasMembers.get(sbClosers.length()))
            sbJson.append(',');
        bsHasMembers.set(sbClosers.length());
    }

    private String Quoted(String sText)
    {
        StringBuilder sb = new StringBuilder(sQuote);
        for (char c : sText.toCharArray())
        {
            if (sQuote.indexOf(c) >= 0 || c == '\\')
                sb.append('\\').append(c);
            else if (c == '\n')
                sb.append("\\n");
            else if (c == '\r')
                sb.append("\\r");
            else if (c == '\t')
                sb.append("\\t");
            else if (c < ' ')
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.append(sQuote).toString();
    }
}
