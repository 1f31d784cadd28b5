// Converter runtime stand-in: System.Uri over java.net.URI.
package system;

public class Uri extends system.Object
{
    private final java.net.URI uri;

    public Uri(String sUri)
    {
        uri = java.net.URI.create(sUri);
    }

    @Override
    public String toString()
    {
        return uri.toString();
    }
}
