// Converter runtime stand-in: System.Web.HttpRequest over the servlet request.
package system.Web;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import system.IO.Stream;
import system.Text.Encoding;

public class HttpRequest extends system.Object
{
    private final HttpServletRequest request;

    public HttpRequest(HttpServletRequest request)
    {
        this.request = request;
    }

    /** The path from the host on, with the query string. */
    public String get_RawUrl()
    {
        String sQuery = request.getQueryString();
        return request.getRequestURI() + (sQuery == null ? "" : "?" + sQuery);
    }

    /** The application's folder, ending with a separator. */
    public String get_PhysicalApplicationPath()
    {
        String sPath = request.getServletContext().getRealPath("/");
        return sPath.endsWith(File.separator) ? sPath : sPath + File.separator;
    }

    public String get_HttpMethod()
    {
        return request.getMethod();
    }

    public String get_ContentType()
    {
        return request.getContentType() == null ? "" : request.getContentType();
    }

    public Encoding get_ContentEncoding()
    {
        String sCharset = request.getCharacterEncoding();
        return sCharset == null ? new Encoding(StandardCharsets.UTF_8) : Encoding.GetEncoding(sCharset);
    }

    public Stream get_InputStream()
    {
        try
        {
            return new Stream(request.getInputStream(), null);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
