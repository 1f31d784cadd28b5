/*
 * Handles a widget request by flagging it in the request's items, then building the response; the
 * handler asks for session state and is not reused.
 */
package brateBex;

import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;

/** The page rdTemplate/rdWidget/rdWidget.aspx: a report as a widget, through ResponseBuilder. */
public class rdWidget extends system.Object implements IHttpHandler, IRequiresSessionState
{
    public void ProcessRequest(HttpContext context)
    {
        // Set before BuildResponse, so the flag is in the request's items while the response is
        // built.
        context.get_Items().set_Item("rdIsWidgetRequest", "True");
        new ResponseBuilder().BuildResponse();
    }

    public boolean get_IsReusable()
    {
        return false;
    }
}
