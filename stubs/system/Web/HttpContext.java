// Converter runtime stand-in: System.Web.HttpContext, bound to the request's thread by the host bridge (HttpHandlerServlet).
package system.Web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import system.Collections.Hashtable;
import system.Collections.IDictionary;
import system.Web.SessionState.HttpSessionState;

public class HttpContext extends system.Object
{
    private static final ThreadLocal<HttpContext> current = new ThreadLocal<>();

    private final HttpServletRequest request;
    private final HttpRequest req;
    private final HttpResponse resp;
    private final Hashtable items = new Hashtable();

    public HttpContext(HttpServletRequest request, HttpServletResponse response)
    {
        this.request = request;
        this.req = new HttpRequest(request);
        this.resp = new HttpResponse(response);
    }

    public static HttpContext get_Current()
    {
        return current.get();
    }

    public static void set_Current(HttpContext context)
    {
        if (context == null)
            current.remove();
        else
            current.set(context);
    }

    public HttpRequest get_Request()
    {
        return req;
    }

    public HttpResponse get_Response()
    {
        return resp;
    }

    public HttpSessionState get_Session()
    {
        HttpSession session = request.getSession(false);
        // This is null only when no servlet session exists yet, whereas .NET gives null to any
        // handler not marked as needing session state.
        return session == null ? null : new HttpSessionState(session);
    }

    public HttpServerUtility get_Server()
    {
        return new HttpServerUtility(request);
    }

    /** Values shared by the code of one request. */
    public IDictionary get_Items()
    {
        return items;
    }

    public HttpApplicationState get_Application()
    {
        return new HttpApplicationState(request.getServletContext());
    }
}
