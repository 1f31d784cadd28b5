// Converter runtime stand-in: System.Uri over java.net.URI.
package system;

public class Uri extends system.Object
{
    private final java.net.URI uri;

    public Uri(String sUri)
    {
        uri = java.net.URI.create(sUri);
    }

    /** The path and the query ("?..." when there is one). */
    public String get_PathAndQuery()
    {
        return uri.getRawPath() + get_Query();
    }

    /** The query with its "?", or "". */
    public String get_Query()
    {
        return uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
    }

    /** The path's segments, each with its trailing "/": "/a/b.aspx" gives "/", "a/", "b.aspx". */
    public String[] get_Segments()
    {
        java.util.List<String> lst = new java.util.ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[^/]*/|[^/]+$").matcher(uri.getRawPath());
        while (m.find())
            lst.add(m.group());
        return lst.toArray(new String[0]);
    }

    @Override
    public String toString()
    {
        return uri.toString();
    }
}
