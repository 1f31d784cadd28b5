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
