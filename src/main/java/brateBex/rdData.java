package brateBex;

import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;

/** The page rdData.aspx: answers the data of a Data definition. */
public class rdData extends system.Object implements IHttpHandler, IRequiresSessionState
{
    public void ProcessRequest(HttpContext context)
    {
        new DataBuilder().BuildResponse();
    }

    public boolean get_IsReusable()
    {
        // false: the server does not reuse one instance across requests.
        return false;
    }
}
