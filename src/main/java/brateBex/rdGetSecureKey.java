/*
 * Writes a new SecureKey from rdSecureKeyAuthorization as the response body of each request, with
 * session state available to the handler.
 */
package brateBex;

import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;

/** The page rdTemplate/rdGetSecureKey.aspx: answers a new SecureKey. */
public class rdGetSecureKey extends system.Object implements IHttpHandler, IRequiresSessionState
{
    public void ProcessRequest(HttpContext context)
    {
        context.get_Response().Write(new rdSecureKeyAuthorization().GetSecureKey());
    }

    public boolean get_IsReusable()
    {
        // False, so the host does not reuse this handler instance for another request.
        return false;
    }
}
