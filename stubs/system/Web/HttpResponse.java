// Converter runtime stand-in: System.Web.HttpResponse over the servlet response. The body is buffered, as in ASP.NET,
// until Flush(), End() or the end of the request; End() stops the request with ThreadAbortException.
package system.Web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.HttpServletResponse;

import system.ClrUInt8Array;
import system.Threading.ThreadAbortException;

public class HttpResponse extends system.Object
{
    private final HttpServletResponse response;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private String sContentType = "text/html";

    public HttpResponse(HttpServletResponse response)
    {
        this.response = response;
        response.setContentType(sContentType);
    }

    public void Write(String s)
    {
        if (s != null)
            buffer.writeBytes(s.getBytes(StandardCharsets.UTF_8));
    }

    public void Write(Object o)
    {
        if (o != null)
            Write(o.toString());
    }

    public void BinaryWrite(ClrUInt8Array bytes)
    {
        buffer.writeBytes(bytes.getBytes());
    }

    public void WriteFile(String sPath)
    {
        try
        {
            buffer.writeBytes(Files.readAllBytes(Paths.get(sPath)));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Sends the file as the body (here through the buffer, as WriteFile). */
    public void TransmitFile(String sPath)
    {
        WriteFile(sPath);
    }

    /** The body as a stream. */
    public system.IO.Stream get_OutputStream()
    {
        return new system.IO.Stream(null, buffer);
    }

    /** Sets the cookie for the whole site, as .NET's default path "/" does. */
    public void SetCookie(HttpCookie cookie)
    {
        javax.servlet.http.Cookie c = new javax.servlet.http.Cookie(cookie.sName, cookie.sValue);
        c.setPath("/");
        c.setHttpOnly(cookie.bHttpOnly);
        response.addCookie(c);
    }

    /** The path with the session id added when the session does not travel in a cookie. */
    public String ApplyAppPathModifier(String sPath)
    {
        return response.encodeURL(sPath);
    }

    public String get_ContentType()
    {
        return sContentType;
    }

    public void set_ContentType(String sContentType)
    {
        this.sContentType = sContentType;
        response.setContentType(sContentType);
    }

    /**
     * Once the response is committed, the servlet ignores this, unlike ASP.NET, which throws
     * HttpException after the headers are sent.
     */
    public void set_StatusCode(int nStatus)
    {
        response.setStatus(nStatus);
    }

    public void AppendHeader(String sName, String sValue)
    {
        response.addHeader(sName, sValue);
    }

    public void AddHeader(String sName, String sValue)
    {
        response.addHeader(sName, sValue);
    }

    /** The body as a text writer. */
    public system.IO.TextWriter get_Output()
    {
        return new system.IO.TextWriter()
        {
            @Override
            public void Write(String s)
            {
                HttpResponse.this.Write(s);
            }
        };
    }

    /** Drops the buffered body; headers stay. */
    public void Clear()
    {
        buffer.reset();
    }

    /** Sends the status, the headers and the buffered body. */
    public void Flush()
    {
        try
        {
            buffer.writeTo(response.getOutputStream());
            buffer.reset();
            response.flushBuffer();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Sends the browser to the URL and stops the request. */
    public void Redirect(String sUrl)
    {
        Redirect(sUrl, true);
    }

    /** Sends the browser to the URL; with bEndResponse the request stops here. */
    public void Redirect(String sUrl, boolean bEndResponse)
    {
        Clear();
        response.setStatus(302);
        // A "~/" URL goes into Location as it is here, unlike ASP.NET, which resolves it from the
        // application root.
        response.setHeader("Location", sUrl);
        Write("<html><head><title>Object moved</title></head><body><h2>Object moved to <a href=\"" + sUrl + "\">here</a>.</h2></body></html>");
        if (bEndResponse)
            End();
    }

    /** Sends what is buffered and stops the request. */
    public void End()
    {
        Flush();
        throw new ThreadAbortException();
    }
}
