// Converter runtime stand-in: System.Uri over java.net.URI.
package system;

public class Uri extends system.Object
{
    public static final String SchemeDelimiter = "://";

    private final java.net.URI uri;

    public Uri(String sUri)
    {
        uri = java.net.URI.create(sUri);
    }

    public String get_Scheme()
    {
        // Kept as written; .NET gives the scheme in lower case.
        return uri.getScheme();
    }

    /** The escaped path and query, as "/app/page.aspx?a=1". */
    public String get_PathAndQuery()
    {
        return uri.getRawPath() + get_Query();
    }

    /** The path, unescaped. */
    public String get_LocalPath()
    {
        return uri.getPath();
    }

    /** The query with its leading "?", escaped as given; "" when there is none. */
    public String get_Query()
    {
        return uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
    }

    /** The path's segments, each with its trailing "/": "/", "app/", "page.aspx". */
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
