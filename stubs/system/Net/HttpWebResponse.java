// Converter runtime stand-in: System.Net.HttpWebResponse over an HttpURLConnection.
package system.Net;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import system.IO.Stream;

public class HttpWebResponse extends WebResponse
{
    private final HttpURLConnection con;
    private final int nStatus;
    private final Stream stream;
    private final WebHeaderCollection headers = new WebHeaderCollection();

    HttpWebResponse(HttpURLConnection con, int nStatus, InputStream in)
    {
        this.con = con;
        this.nStatus = nStatus;
        this.stream = new Stream(in, null);
        for (Map.Entry<String, List<String>> e : con.getHeaderFields().entrySet())
            if (e.getKey() != null)
                for (String sValue : e.getValue())
                    headers.Add(e.getKey(), sValue);
    }

    /** The HttpStatusCode, as its number. */
    public int get_StatusCode()
    {
        return nStatus;
    }

    public Stream GetResponseStream()
    {
        return stream;
    }

    public WebHeaderCollection get_Headers()
    {
        return headers;
    }

    public void Close()
    {
        stream.Close();
        con.disconnect();
    }
}
