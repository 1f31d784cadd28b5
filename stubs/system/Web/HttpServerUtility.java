// Converter runtime stand-in: System.Web.HttpServerUtility.
package system.Web;

import java.nio.file.Paths;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vmw.j2ee.J2EEUtils;

public class HttpServerUtility extends system.Object
{
    private final HttpServletRequest request;

    HttpServerUtility(HttpServletRequest request)
    {
        this.request = request;
    }

    public String UrlDecode(String s)
    {
        // A null string or a malformed % escape makes URLDecoder throw here, while .NET returns
        // null or keeps the bad escape as it is.
        return java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    public String HtmlEncode(String s)
    {
        return HttpUtility.HtmlEncode(s);
    }

    /** Decodes &lt; &gt; &quot; &apos; &amp; and numeric character references, in one pass. */
    public String HtmlDecode(String s)
    {
        // Only these five named references are decoded here; .NET also decodes the other HTML
        // named entities, such as &nbsp;, and returns null for null where this throws.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("&(lt|gt|quot|apos|amp|#[0-9]+|#[xX][0-9a-fA-F]+);").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            String sRef = m.group(1);
            String sChar;
            if (sRef.startsWith("#"))
                sChar = new String(Character.toChars(sRef.startsWith("#x") || sRef.startsWith("#X") ? Integer.parseInt(sRef.substring(2), 16) : Integer.parseInt(sRef.substring(1))));
            else
                sChar = sRef.equals("lt") ? "<" : sRef.equals("gt") ? ">" : sRef.equals("quot") ? "\"" : sRef.equals("apos") ? "'" : "&";
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(sChar));
        }
        return m.appendTail(sb).toString();
    }

    /**
     * Runs the page of the virtual path (from the server root, with its query) inside this request, as a servlet
     * include, and writes what it answers to the writer; the current HttpContext is this request's again afterwards.
     */
    public void Execute(String sPath, system.IO.TextWriter writer)
    {
        String sContext = request.getContextPath();
        String sLocal = sPath.startsWith(sContext + "/") ? sPath.substring(sContext.length()) : sPath;
        javax.servlet.RequestDispatcher dispatcher = request.getServletContext().getRequestDispatcher(sLocal);
        if (dispatcher == null)
            throw new IllegalArgumentException("Error executing child request for " + sPath + ".");
        HttpContext current = HttpContext.get_Current();
        HttpServletResponse response = J2EEUtils.getHttpServletResponse();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try
        {
            dispatcher.include(request, new CapturedResponse(response, out));
        }
        catch (javax.servlet.ServletException | java.io.IOException ex)
        {
            throw new IllegalStateException("Error executing child request for " + sPath + ".", ex);
        }
        finally
        {
            HttpContext.set_Current(current);
            J2EEUtils.bind(request, response);
        }
        writer.Write(new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The response of an executed page: its body goes to a buffer, and it cannot commit the real response. */
    private static class CapturedResponse extends javax.servlet.http.HttpServletResponseWrapper
    {
        private final java.io.ByteArrayOutputStream out;

        CapturedResponse(HttpServletResponse response, java.io.ByteArrayOutputStream out)
        {
            super(response);
            this.out = out;
        }

        @Override
        public javax.servlet.ServletOutputStream getOutputStream()
        {
            return new javax.servlet.ServletOutputStream()
            {
                @Override
                public void write(int b)
                {
                    out.write(b);
                }

                @Override
                public boolean isReady()
                {
                    return true;
                }

                @Override
                public void setWriteListener(javax.servlet.WriteListener listener)
                {
                }
            };
        }

        @Override
        public java.io.PrintWriter getWriter()
        {
            return new java.io.PrintWriter(new java.io.OutputStreamWriter(out, java.nio.charset.StandardCharsets.UTF_8), true);
        }

        @Override
        public void flushBuffer()
        {
        }

        @Override
        public boolean isCommitted()
        {
            return false;
        }
    }

    /** The physical path of a virtual one: "~/x" or "/x" from the application's root, anything else from the requested page's folder. */
    public String MapPath(String sPath)
    {
        String sVirtual;
        if (sPath.startsWith("~/"))
            sVirtual = sPath.substring(1);
        else if (sPath.startsWith("/"))
            sVirtual = sPath;
        else
        {
            String sPage = request.getServletPath() + (request.getPathInfo() == null ? "" : request.getPathInfo());
            sVirtual = sPage.substring(0, sPage.lastIndexOf('/') + 1) + sPath;
        }
        // A path whose .. climbs above the application root resolves here without error, while
        // .NET MapPath throws for it.
        return Paths.get(request.getServletContext().getRealPath("/")).resolve(sVirtual.substring(1)).normalize().toString();
    }
}
