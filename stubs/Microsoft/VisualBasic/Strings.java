// Converter runtime stand-in: VB's Strings module (FormatNumber, Split, Chr).
package Microsoft.VisualBasic;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import Microsoft.VisualBasic.CompilerServices.Conversions;

public final class Strings
{
    private Strings()
    {
    }

    /** FormatNumber(value, digits, leading digit, parentheses, group digits): -2 (UseDefault) groups thousands. */
    public static String FormatNumber(Object oValue, int nDigits, int nIncludeLeadingDigit, int nUseParens, int nGroupDigits)
    {
        // Leading-digit and parentheses settings are ignored, unlike VB.
        DecimalFormat format = new DecimalFormat(nGroupDigits == 0 ? "0" : "#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMinimumFractionDigits(nDigits);
        format.setMaximumFractionDigits(nDigits);
        return format.format(BigDecimal.valueOf(Conversions.ToDouble(oValue)).setScale(nDigits, RoundingMode.HALF_EVEN));
    }

    /** Replace(expression, find, replacement, start, count, compare): from start (1-based), count replacements (-1 all), compare 0 binary, 1 text. */
    public static String Replace(String sExpression, String sFind, String sReplacement, int nStart, int nCount, int nCompare)
    {
        if (sExpression == null)
            return null;
        String sRest = sExpression.substring(nStart - 1);
        // An empty sFind puts sReplacement between all characters here; VB returns the text
        // unchanged.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(sFind), nCompare == 1 ? java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE : 0).matcher(sRest);
        StringBuilder sb = new StringBuilder();
        int n = 0;
        while ((nCount < 0 || n < nCount) && m.find())
        {
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(sReplacement));
            n++;
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Split(expression, delimiter, limit, compare): at most nLimit parts (-1: all); nCompare 1 matches the delimiter ignoring case; an empty delimiter gives the whole text. */
    public static String[] Split(String sExpression, String sDelimiter, int nLimit, int nCompare)
    {
        if (sExpression == null || sExpression.isEmpty() || sDelimiter == null || sDelimiter.isEmpty())
            return new String[] { sExpression == null ? "" : sExpression };
        return java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(sDelimiter), nCompare == 1 ? java.util.regex.Pattern.CASE_INSENSITIVE : 0).split(sExpression, nLimit);
    }

    /** Chr: the character of a code. */
    public static char Chr(int nCode)
    {
        return (char) nCode;
    }
}
