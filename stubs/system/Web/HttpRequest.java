// Converter runtime stand-in: System.Web.HttpRequest over the servlet request.
package system.Web;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;


import system.Collections.Specialized.NameValueCollection;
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

    /** The whole URL of the request. */
    public system.Uri get_Url()
    {
        String sQuery = request.getQueryString();
        return new system.Uri(request.getRequestURL() + (sQuery == null ? "" : "?" + sQuery));
    }

    /** The application's folder, ending with a separator. */
    public String get_PhysicalApplicationPath()
    {
        String sPath = request.getServletContext().getRealPath("/");
        return sPath.endsWith(File.separator) ? sPath : sPath + File.separator;
    }

    /** The application's virtual root, "/" at the root. */
    public String get_ApplicationPath()
    {
        String sContext = request.getContextPath();
        return sContext.isEmpty() ? "/" : sContext;
    }

    /** Request[name]: the query string or form value, else the cookie's; null when there is none. */
    public String get_Item(String sName)
    {
        String sValue = request.getParameter(sName);
        if (sValue == null && request.getCookies() != null)
            for (javax.servlet.http.Cookie c : request.getCookies())
                if (c.getName().equals(sName))
                    return c.getValue();
        return sValue;
    }

    public NameValueCollection get_QueryString()
    {
        return request.getQueryString() == null ? new NameValueCollection() : HttpUtility.ParseQueryString(request.getQueryString());
    }

    /** The posted form fields: each parameter's values less those of the query string. */
    public NameValueCollection get_Form()
    {
        NameValueCollection nvcQuery = get_QueryString();
        NameValueCollection nvcForm = new NameValueCollection();
        for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet())
        {
            String sQuery = nvcQuery.get_Item(e.getKey());
            int nSkip = sQuery == null ? 0 : sQuery.split(",", -1).length;
            for (int i = nSkip; i < e.getValue().length; i++)
                nvcForm.Add(e.getKey(), e.getValue()[i]);
        }
        return nvcForm;
    }

    /** The uploaded files of a multipart/form-data post (the servlet needs a multipart-config); none otherwise. */
    public HttpFileCollection get_Files()
    {
        HttpFileCollection files = new HttpFileCollection();
        if (!get_ContentType().startsWith("multipart/form-data"))
            return files;
        try
        {
            for (javax.servlet.http.Part part : request.getParts())
                if (part.getSubmittedFileName() != null)
                    files.Add(part.getName(), new HttpPostedFile(part));
        }
        catch (IOException | javax.servlet.ServletException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
        return files;
    }

    /**
     * The server variables the pages read: HTTPS ("on" or "off"), SERVER_NAME (the request's host),
     * SERVER_PORT and LOCAL_ADDR (the port and address that took the connection, as IIS gives them: an
     * IPv6 address without brackets).
     */
    public NameValueCollection get_ServerVariables()
    {
        NameValueCollection nvc = new NameValueCollection();
        nvc.Add("HTTPS", request.isSecure() ? "on" : "off");
        nvc.Add("SERVER_NAME", request.getServerName());
        nvc.Add("SERVER_PORT", String.valueOf(request.getLocalPort()));
        nvc.Add("LOCAL_ADDR", request.getLocalAddr().replaceAll("^\\[(.*)\\]$", "$1"));
        return nvc;
    }

    public String get_UserHostAddress()
    {
        return request.getRemoteAddr();
    }

    public String get_UserHostName()
    {
        return request.getRemoteHost();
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
