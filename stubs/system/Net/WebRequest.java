// Converter runtime stand-in: System.Net.WebRequest; Create gives an HttpWebRequest for http and https URLs.
package system.Net;

public abstract class WebRequest extends system.Object
{
    public static WebRequest Create(String sUrl)
    {
        // Only http and https URLs are accepted; .NET also creates ftp and file requests.
        if (!sUrl.regionMatches(true, 0, "http", 0, 4))
            throw new IllegalArgumentException("The URI prefix is not recognized.");
        return new HttpWebRequest(sUrl);
    }

    public abstract WebResponse GetResponse();
}
