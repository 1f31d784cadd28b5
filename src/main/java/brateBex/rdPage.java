package brateBex;

import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.HttpSessionState;
import system.Web.SessionState.IRequiresSessionState;

/**
 * The page rdPage.aspx: the report page of ResponseBuilder. Once rdSession has set up Java
 * session copying, the servlet session's values are copied in before and the page's copied out after.
 */
public class rdPage extends system.Object implements IHttpHandler, IRequiresSessionState
{
    public void ProcessRequest(HttpContext context)
    {
        rdJavaSessionCopying copying = new rdJavaSessionCopying();
        // The flag is compared as text, so only the exact string "True" turns copying on.
        if ("True".equals(context.get_Session().get_Item("rdJavaCopyFromSessionVars")))
            copying.CopyFromJava(new ObjectRefWrapper(null));
        new ResponseBuilder().BuildResponse();
        // rdLogoffRedirect abandons the session, and then there is nothing to copy
        HttpSessionState session = context.get_Session();
        if (session != null && "True".equals(session.get_Item("rdJavaCopyToSessionVars")))
            copying.CopyToJava();
    }

    public boolean get_IsReusable()
    {
        // A new handler for each request.
        return false;
    }
}
