// Converter runtime stand-in: System.Web.HttpServerUtility.
package system.Web;

import java.nio.file.Paths;

import javax.servlet.http.HttpServletRequest;

public class HttpServerUtility extends system.Object
{
    private final HttpServletRequest request;

    HttpServerUtility(HttpServletRequest request)
    {
        this.request = request;
    }

    public String UrlDecode(String s)
    {
        return java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    public String HtmlEncode(String s)
    {
        return HttpUtility.HtmlEncode(s);
    }

    /** Decodes &lt; &gt; &quot; &apos; &amp; and numeric character references, in one pass. */
    public String HtmlDecode(String s)
    {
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
        return Paths.get(request.getServletContext().getRealPath("/")).resolve(sVirtual.substring(1)).normalize().toString();
    }
}
