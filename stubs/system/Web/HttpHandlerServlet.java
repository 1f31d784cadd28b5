// Host bridge (not .NET): the one servlet that runs a converted IHttpHandler for each request, as IIS would.
// web.xml names the handler class in the init-param "handler".
package system.Web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import system.Threading.ThreadAbortException;
import system.Web.SessionState.IRequiresSessionState;
import vmw.j2ee.J2EEUtils;

public class HttpHandlerServlet extends HttpServlet
{
    private Class<? extends IHttpHandler> handlerClass;

    @Override
    public void init() throws ServletException
    {
        try
        {
            handlerClass = Class.forName(getInitParameter("handler")).asSubclass(IHttpHandler.class);
        }
        catch (ClassNotFoundException ex)
        {
            throw new ServletException(ex);
        }
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        HttpContext context = new HttpContext(request, response);
        HttpContext.set_Current(context);
        J2EEUtils.bind(request, response);
        if (IRequiresSessionState.class.isAssignableFrom(handlerClass))
            request.getSession(true);
        if (IRequiresSessionState.class.isAssignableFrom(handlerClass))
            request.getSession(true);
        try
        {
            handlerClass.getConstructor().newInstance().ProcessRequest(context);
        }
        catch (ThreadAbortException ex)
        {
            // Response.End(): the request is over
        }
        catch (ReflectiveOperationException ex)
        {
            throw new ServletException(ex);
        }
        finally
        {
            HttpContext.set_Current(null);
            J2EEUtils.bind(null, null);
        }
    }
}
