// Host bridge (not .NET): the one servlet that runs a converted IHttpHandler for each request, as IIS would.
// web.xml names the handler class in the init-param "handler", and the Global.asax class in the context-param "Global".
package system.Web;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import system.Threading.ThreadAbortException;
import system.Web.SessionState.IReadOnlySessionState;
import system.Web.SessionState.IRequiresSessionState;
import vmw.j2ee.J2EEUtils;

public class HttpHandlerServlet extends HttpServlet
{
    /** Session attribute: Session_Start has run for this session. */
    public static final String SESSION_STARTED = "system.Web.SessionStarted";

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
        try
        {
            if (IRequiresSessionState.class.isAssignableFrom(handlerClass))
                acquireSession(request);
            // A new handler for every request; IsReusable, which ASP.NET uses to reuse one, is
            // never asked.
            handlerClass.getConstructor().newInstance().ProcessRequest(context);
            context.get_Response().Flush();
        }
        catch (ThreadAbortException ex)
        {
            // Response.End(): the request is over
        }
        catch (InvocationTargetException ex)
        {
            if (!(ex.getCause() instanceof ThreadAbortException))
                writeError(response, ex.getCause());
        }
        catch (RuntimeException ex)
        {
            writeError(response, ex);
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

    /**
     * Opens the session. A handler that may write the session runs Global's Session_Start first,
     * once per session; a read-only handler cannot keep what Session_Start would store, as in ASP.NET.
     */
    private void acquireSession(HttpServletRequest request) throws ReflectiveOperationException
    {
        HttpSession session = request.getSession(true);
        String sGlobal = getServletContext().getInitParameter("Global");
        if (sGlobal == null || IReadOnlySessionState.class.isAssignableFrom(handlerClass) || session.getAttribute(SESSION_STARTED) != null)
            return;
        session.setAttribute(SESSION_STARTED, Boolean.TRUE);
        Object global = Class.forName(sGlobal).getConstructor().newInstance();
        global.getClass().getMethod("Session_Start").invoke(global);
    }

    /** The unhandled-error page: status 500 and the error's message. */
    private static void writeError(HttpServletResponse response, Throwable ex) throws IOException
    {
        log(ex);
        if (response.isCommitted())
            return;
        response.setStatus(500);
        response.setContentType("text/html; charset=utf-8");
        String sMessage = String.valueOf(ex.getMessage()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        response.getOutputStream().write(("<html><body><h2>Server Error</h2><p>" + sMessage + "</p></body></html>").getBytes("UTF-8"));
    }

    private static void log(Throwable ex)
    {
        java.util.logging.Logger.getLogger(HttpHandlerServlet.class.getName()).log(java.util.logging.Level.FINE, ex.getMessage(), ex);
    }
}
