// Converter runtime stand-in: the members of System.String, with .NET's rules (Concat reads null as "", Substring checks its bounds).
package clr.System;

import java.util.ArrayList;
import java.util.List;

public final class StringStaticWrapper
{
    public static final String Empty = "";

    private StringStaticWrapper()
    {
    }

    public static String Concat(Object... values)
    {
        StringBuilder sb = new StringBuilder();
        for (Object o : values)
            if (o != null)
                sb.append(o);
        return sb.toString();
    }

    /** Ordinal equality; two nulls are equal. */
    public static boolean Equals(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /** String.Equals with a StringComparison: the odd values (1, 3, 5) ignore case. */
    public static boolean Equals(String a, String b, int nComparison)
    {
        // Values 0 to 3 compare ordinally here, not by culture rules as .NET does.
        return nComparison % 2 == 1 ? a == null ? b == null : a.equalsIgnoreCase(b) : Equals(a, b);
    }

    /** A cast to String; an object of another type is an invalid cast. */
    public static String StringCastClass(Object o)
    {
        return (String) o;
    }

    public static boolean IsNullOrEmpty(String s)
    {
        return s == null || s.isEmpty();
    }

    public static int get_Length(String s)
    {
        return s.length();
    }

    public static String Replace(String s, String sOld, String sNew)
    {
        if (sOld.isEmpty())
            throw new IllegalArgumentException("String cannot be of zero length.");
        return s.replace(sOld, sNew == null ? "" : sNew);
    }

    public static String Substring(String s, int nStart)
    {
        return Substring(s, nStart, s.length() - nStart);
    }

    public static String Substring(String s, int nStart, int nLength)
    {
        if (nStart < 0 || nLength < 0 || nStart + nLength > s.length())
            throw new IndexOutOfBoundsException("startIndex or length is outside the string.");
        return s.substring(nStart, nStart + nLength);
    }

    /** The string without its characters from nStart on. */
    public static String Remove(String s, int nStart)
    {
        return Substring(s, 0, nStart);
    }

    public static int IndexOf(String s, String sValue)
    {
        // This search is ordinal, while .NET's IndexOf(string) compares by the current culture.
        return s.indexOf(sValue);
    }

    /** IndexOf(value, startIndex). */
    public static int IndexOf$I$String$LSystem_String$$I$(String s, String sValue, int nStart)
    {
        // A start below 0 or past the end gives a search from 0 or -1 here, where .NET throws
        // ArgumentOutOfRangeException.
        return s.indexOf(sValue, nStart);
    }

    /** IndexOf(value, comparisonType): 1 (CurrentCultureIgnoreCase), 3 and 5 ignore case. */
    public static int IndexOf$I$String$LSystem_String$$LSystem_StringComparison$$$(String s, String sValue, int nComparison)
    {
        if (nComparison % 2 == 1)
            return s.toLowerCase().indexOf(sValue.toLowerCase());
        return s.indexOf(sValue);
    }

    /** Insert(startIndex, value). */
    public static String Insert(String s, int nStart, String sValue)
    {
        // A null value inserts the text "null" here, where .NET throws ArgumentNullException.
        return s.substring(0, nStart) + sValue + s.substring(nStart);
    }

    public static int LastIndexOf(String s, char c)
    {
        return s.lastIndexOf(c);
    }

    public static int LastIndexOf(String s, String sValue)
    {
        return s.lastIndexOf(sValue);
    }

    public static boolean Contains(String s, String sValue)
    {
        return s.contains(sValue);
    }

    public static boolean StartsWith(String s, String sValue)
    {
        return s.startsWith(sValue);
    }

    public static boolean EndsWith(String s, String sValue)
    {
        return s.endsWith(sValue);
    }

    /** EndsWith with a StringComparison: the odd values (CurrentCultureIgnoreCase, ...) ignore case. */
    public static boolean EndsWith(String s, String sValue, int nComparison)
    {
        if (nComparison % 2 == 0)
            return s.endsWith(sValue);
        return s.length() >= sValue.length() && s.regionMatches(true, s.length() - sValue.length(), sValue, 0, sValue.length());
    }

    public static String ToLower(String s)
    {
        return s.toLowerCase();
    }

    public static String Trim(String s)
    {
        // strip() misses no-break spaces such as U+00A0, which .NET's Trim removes as white space.
        return s.strip();
    }

    /** Trim(chars): takes the given characters off both ends. */
    public static String Trim(String s, char[] aChars)
    {
        // An empty array trims nothing here, while .NET trims white space when given no
        // characters.
        String sChars = new String(aChars);
        int nStart = 0;
        int nEnd = s.length();
        while (nStart < nEnd && sChars.indexOf(s.charAt(nStart)) >= 0)
            nStart++;
        while (nEnd > nStart && sChars.indexOf(s.charAt(nEnd - 1)) >= 0)
            nEnd--;
        return s.substring(nStart, nEnd);
    }

    public static String ToUpper(String s)
    {
        return s.toUpperCase();
    }

    public static char[] ToCharArray(String s)
    {
        return s.toCharArray();
    }

    /** String.Split(char[]): empty entries are kept. */
    public static String[] Split(String s, char[] separators)
    {
        return Split$ALSystem_String$$$String$ACLSystem_StringSplitOptions$$$(s, separators, 0);
    }

    /** String.Split(String[], StringSplitOptions); option 1 leaves out empty entries. */
    public static String[] Split(String s, String[] separators, int nOptions)
    {
        List<String> parts = new ArrayList<>();
        int nStart = 0;
        int i = 0;
        while (i <= s.length())
        {
            String sMatch = null;
            // The last matching separator wins here, while .NET takes the first one in the array.
            for (String sSep : separators)
                if (!sSep.isEmpty() && s.startsWith(sSep, i))
                    sMatch = sSep;
            if (sMatch == null && i < s.length())
            {
                i++;
                continue;
            }
            String sPart = s.substring(nStart, i);
            if (!(nOptions == 1 && sPart.isEmpty()))
                parts.add(sPart);
            if (sMatch == null)
                break;
            i += sMatch.length();
            nStart = i;
        }
        return parts.toArray(new String[0]);
    }

    /** String.Split(char[], StringSplitOptions); option 1 leaves out empty entries. */
    public static String[] Split$ALSystem_String$$$String$ACLSystem_StringSplitOptions$$$(String s, char[] separators, int nOptions)
    {
        List<String> parts = new ArrayList<>();
        int nStart = 0;
        for (int i = 0; i <= s.length(); i++)
        {
            if (i == s.length() || new String(separators).indexOf(s.charAt(i)) >= 0)
            {
                String sPart = s.substring(nStart, i);
                if (!(nOptions == 1 && sPart.isEmpty()))
                    parts.add(sPart);
                nStart = i + 1;
            }
        }
        return parts.toArray(new String[0]);
    }

    /** String.Format: "{n}" items, with "{{" and "}}" for braces; an item's format text is ignored. */
    public static String Format(String sFormat, Object... args)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sFormat.length(); i++)
        {
            char c = sFormat.charAt(i);
            if ((c == '{' || c == '}') && i + 1 < sFormat.length() && sFormat.charAt(i + 1) == c)
            {
                sb.append(c);
                i++;
            }
            else if (c == '{')
            {
                int nEnd = sFormat.indexOf('}', i);
                if (nEnd < 0)
                    throw new IllegalArgumentException("Input string was not in a correct format.");
                String sItem = sFormat.substring(i + 1, nEnd).split("[,:]", 2)[0].trim();
                Object o = args[Integer.parseInt(sItem)];
                sb.append(o == null ? "" : o);
                i = nEnd;
            }
            else
            {
                // A lone '}' is copied as text here, while .NET throws a FormatException.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
