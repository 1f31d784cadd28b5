// Converter runtime stand-in: System.Net.HttpWebRequest on HttpURLConnection; the request body is buffered until GetResponse.
package system.Net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

import system.IO.Stream;

public class HttpWebRequest extends WebRequest
{
    private final String sUrl;
    private String sMethod = "GET";
    private String sContentType;
    private final WebHeaderCollection headers = new WebHeaderCollection();
    private ByteArrayOutputStream body;
    private int nTimeout = 100000;
    private WebProxy proxy;
    private boolean bAllowAutoRedirect = true;
    private HttpURLConnection con;

    HttpWebRequest(String sUrl)
    {
        this.sUrl = sUrl;
    }

    public void set_Method(String sMethod)
    {
        this.sMethod = sMethod;
    }

    /** Milliseconds to wait for the connection and for the answer. */
    public void set_Timeout(int nMilliseconds)
    {
        nTimeout = nMilliseconds;
    }

    public void set_AllowAutoRedirect(boolean bAllow)
    {
        bAllowAutoRedirect = bAllow;
    }

    /** Sends credentials with the first request; none are sent from this host. */
    public void set_PreAuthenticate(boolean bPreAuthenticate)
    {
    }

    public void set_Proxy(WebProxy proxy)
    {
        this.proxy = proxy;
    }

    /** Credentials for a server that asks for them; none are sent from this host. */
    public void set_Credentials(Object credentials)
    {
    }

    public void set_ContentType(String sContentType)
    {
        this.sContentType = sContentType;
    }

    public WebHeaderCollection get_Headers()
    {
        return headers;
    }

    /** -1 until a length is set, as in .NET. */
    public long get_ContentLength()
    {
        return -1;
    }

    public Stream GetRequestStream()
    {
        // GET and HEAD throw WebException here; .NET throws ProtocolViolationException.
        if (sMethod.equals("GET") || sMethod.equals("HEAD"))
            throw new WebException("Cannot send a content-body with this verb-type.", null);
        body = new ByteArrayOutputStream();
        try
        {
            open().connect(); // as in .NET, a server that cannot be reached throws here
        }
        catch (IOException ex)
        {
            throw new WebException(ex.getMessage(), null);
        }
        return new Stream(null, body);
    }

    /** The connection with the request's settings, made on first use; it sends a body when GetRequestStream was called. */
    private HttpURLConnection open() throws IOException
    {
        if (con != null)
            return con;
        con = (HttpURLConnection) (proxy == null ? new URL(sUrl).openConnection() : new URL(sUrl).openConnection(proxy.toProxy()));
        con.setConnectTimeout(nTimeout);
        con.setReadTimeout(nTimeout);
        con.setRequestMethod(sMethod);
        con.setInstanceFollowRedirects(bAllowAutoRedirect);
        if (sContentType != null && !sContentType.isEmpty())
            con.setRequestProperty("Content-Type", sContentType);
        for (String sName : headers.get_AllKeys())
            con.setRequestProperty(sName, headers.get_Item(sName));
        con.setDoOutput(body != null);
        return con;
    }

    /** Sends the request; a status of 400 or more throws a WebException that carries the response. */
    public WebResponse GetResponse()
    {
        try
        {
            HttpURLConnection con = open();
            if (body != null)
            {
                try (OutputStream out = con.getOutputStream())
                {
                    body.writeTo(out);
                }
            }
            int nStatus = con.getResponseCode();
            InputStream in = nStatus >= 400 ? con.getErrorStream() : con.getInputStream();
            HttpWebResponse response = new HttpWebResponse(con, nStatus, in == null ? InputStream.nullInputStream() : in);
            if (nStatus >= 400)
                throw new WebException("The remote server returned an error: (" + nStatus + ") " + con.getResponseMessage() + ".", response);
            return response;
        }
        catch (IOException ex)
        {
            throw new WebException(ex.getMessage(), null);
        }
    }
}
