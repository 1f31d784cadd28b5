package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;

import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;

/** The page rdTemplate/rdAjax/rdAjax.aspx: the browser's AJAX notify and refresh requests. */
public class rdAjaxPage extends system.Object implements IHttpHandler, IRequiresSessionState
{
    public void ProcessRequest(HttpContext context)
    {
        if (StringStaticWrapper.Equals(new rdState().sGetRequestVar("rdAjaxCommand", 0), "rdAjaxNotify"))
            new rdAjax().ProcessAjaxNotifyCommand();
        else
            // REFRESH BRANCH (joined after the merge of the report page): ResponseBuilder with isAjaxRequest = true,
            // whose output goes through rdAjax.PostProcessAjaxRefresh.
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The refresh commands need the report page, which is not in the build yet."));
    }

    public boolean get_IsReusable()
    {
        return false;
    }
}
