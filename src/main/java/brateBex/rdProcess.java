package brateBex;

import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;

/** The page rdProcess.aspx: runs the Task of a Process definition that the request names. */
public class rdProcess extends system.Object implements IHttpHandler, IRequiresSessionState
{
    public void ProcessRequest(HttpContext context)
    {
        // The task comes from the request; the context argument is not passed on.
        new ActionProcessor().ProcessAction(null, false);
    }

    public boolean get_IsReusable()
    {
        // A new handler for each request.
        return false;
    }
}
