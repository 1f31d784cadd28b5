package brateBex;

import clr.System.StringStaticWrapper;

import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;

/** The page rdTemplate/rdAjax/rdAjax.aspx: the browser's AJAX notify and refresh requests. */
public class rdAjaxPage extends system.Object implements IHttpHandler, IRequiresSessionState
{
    public void ProcessRequest(HttpContext context)
    {
        // Only the exact command "rdAjaxNotify" takes this path; a missing or different
        // rdAjaxCommand is handled as a refresh.
        if (StringStaticWrapper.Equals(new rdState().sGetRequestVar("rdAjaxCommand", 0), "rdAjaxNotify"))
        {
            new rdAjax().ProcessAjaxNotifyCommand();
        }
        else
        {
            // the refresh commands: the report page, whose output ResponseBuilder puts through rdAjax.PostProcessAjaxRefresh
            ResponseBuilder responseBuilder = new ResponseBuilder();
            responseBuilder.isAjaxRequest = true;
            responseBuilder.BuildResponse();
        }
    }

    /**
     * False: the handler instance is not reused for another request.
     */
    public boolean get_IsReusable()
    {
        return false;
    }
}
