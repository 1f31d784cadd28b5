// Converter runtime stand-in: VB's Conversion module.
package Microsoft.VisualBasic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Conversion
{
    private static final Pattern rxNumber = Pattern.compile("^[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    private Conversion()
    {
    }

    /** Int: the whole number at or below the value. */
    public static double Int(double d)
    {
        return Math.floor(d);
    }

    /** Val: the number at the start of the text (spaces skipped), 0 when there is none. */
    public static double Val(String s)
    {
        // &H and &O forms give 0 here, unlike VB.
        Matcher m = rxNumber.matcher(s == null ? "" : s.replaceAll("[ \\t\\n\\r]", ""));
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }
}
