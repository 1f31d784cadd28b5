// Converter runtime stand-in: System.Web.HttpUtility.
package system.Web;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import system.Collections.Specialized.NameValueCollection;

public final class HttpUtility
{
    private HttpUtility()
    {
    }

    /** URL-encodes as .NET does: UTF-8, space as "+", lower-case hex, letters, digits and -_.!*() kept. */
    public static String UrlEncode(String s)
    {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8))
        {
            char c = (char) (b & 255);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.!*()".indexOf(c) >= 0)
                sb.append(c);
            else if (c == ' ')
                sb.append('+');
            else
                sb.append('%').append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }

    /** HTML-encodes as .NET does: &, <, >, " and ' as entities. */
    public static String HtmlEncode(String s)
    {
        if (s == null)
            return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** HTML-attribute-encodes as .NET does: &, <, " and ' as entities. */
    public static String HtmlAttributeEncode(String s)
    {
        if (s == null)
            return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** JavaScript-string-encodes as .NET does: a backslash, a double quote, BS, TAB, LF, FF and CR escaped by a backslash; ', <, >, & and other control characters as a 4-digit hex escape. */
    public static String JavaScriptStringEncode(String s)
    {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray())
        {
            int n = "\b\t\n\f\r\"\\".indexOf(c);
            if (n >= 0)
                sb.append('\\').append("btnfr\"\\".charAt(n));
            else if (c < ' ' || c == '\'' || c == '<' || c == '>' || c == '&')
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /** Splits "a=1&b=2" (a leading "?" is skipped) into decoded names and values; a part without "=" is a value with no name. */
    public static NameValueCollection ParseQueryString(String sQuery)
    {
        NameValueCollection nvc = new NameValueCollection();
        if (sQuery.startsWith("?"))
            sQuery = sQuery.substring(1);
        for (String sPart : sQuery.split("&"))
        {
            if (sPart.isEmpty())
                continue;
            int nEq = sPart.indexOf('=');
            String sName = nEq < 0 ? null : URLDecoder.decode(sPart.substring(0, nEq), StandardCharsets.UTF_8);
            nvc.Add(sName, URLDecoder.decode(sPart.substring(nEq + 1), StandardCharsets.UTF_8));
        }
        return nvc;
    }
}
