// Converter runtime stand-in: System.Uri over java.net.URI.
package system;

public class Uri extends system.Object
{
    private final java.net.URI uri;

    public Uri(String sUri)
    {
        uri = java.net.URI.create(sUri);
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

    @Override
    public String toString()
    {
        return uri.toString();
    }
}
