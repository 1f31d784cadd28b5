package brateBex;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The @Kind.Name~ tokens of a text, in their order. */
public class Tokenizer extends system.Object
{
    private static final Pattern rxToken = Pattern.compile("@(\\w+)\\.([^~@]*)~");

    public Token[] Tokens;

    /**
     * Finds at most nMaxTokens tokens of sText. The other arguments, which the callers give as
     * false, null and false, ask for nothing more here.
     */
    public Tokenizer(String sText, int nMaxTokens, boolean bOption1, String[] aTokenList, boolean bOption2)
    {
        ArrayList<Token> lstTokens = new ArrayList<>();
        Matcher m = rxToken.matcher(sText);
        while (lstTokens.size() < nMaxTokens && m.find())
            lstTokens.add(new Token(m.group(), m.group(2)));
        Tokens = lstTokens.toArray(new Token[0]);
    }

    /** A token: its whole Text (@Request.Region~) and its Name (Region). */
    public static class Token extends system.Object
    {
        public String Text;
        public String Name;

        public Token(String sText, String sName)
        {
            Text = sText;
            Name = sName;
        }
    }
}
