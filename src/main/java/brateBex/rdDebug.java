package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;

import java.util.ArrayList;

import system.Guid;
import system.IO.File;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Web.HttpUtility;

/**
 * The debug trace of the current request: each message is one line of the trace, kept in the
 * request's Items("rdDebugTrace").
 */
public class rdDebug extends system.Object
{
    public rdDebug()
    {
    }

    /** Starts a new trace for the request. */
    public void NewTransaction(boolean bAfterError, boolean bIsAjax, boolean bIsWidget)
    {
        HttpContext context = HttpContext.get_Current();
        // Outside a request there is nowhere to keep the trace, so nothing is started. The new
        // list drops any lines already traced.
        if (context != null)
            context.get_Items().set_Item("rdDebugTrace", new ArrayList<String>());
    }

    /** Adds a line "event | object | value" to the request's trace. */
    @SuppressWarnings("unchecked")
    public void AddDebugMessage(String sCurrentEvent, String sProgramObject, String sObjectValue, Object oMoreInfo, Object oElement, boolean bError)
    {
        HttpContext context = HttpContext.get_Current();
        if (context == null)
            return;
        ArrayList<String> lstTrace = (ArrayList<String>) context.get_Items().get_Item("rdDebugTrace");
        // Messages logged before NewTransaction still get a trace, made here on first use.
        if (lstTrace == null)
        {
            lstTrace = new ArrayList<>();
            context.get_Items().set_Item("rdDebugTrace", lstTrace);
        }
        // Only the three texts reach the trace; the other arguments and the error flag leave no
        // mark in the line.
        lstTrace.add(StringStaticWrapper.Concat(sCurrentEvent, " | ", sProgramObject, " | ", sObjectValue));
    }

    /** AddDebugMessage of a message that is no error. */
    public void LogDebugMessage(String sCurrentEvent, String sProgramObject, String sObjectValue, Object oMoreInfo, Object oElement)
    {
        AddDebugMessage(sCurrentEvent, sProgramObject, sObjectValue, oMoreInfo, oElement, false);
    }

    /** A line of the trace that starts a part of it, sCaption; the style is the debugger page's. */
    public void AddDivider(String sCaption, String sStyle)
    {
        // The caption takes the event's place and the other two parts stay empty, so the line
        // reads "caption |  | ".
        AddDebugMessage(sCaption, "", "", null, null, false);
    }

    /** The debugger is on once an error asked for it (Items "rdDebugError"). */
    public boolean DebuggingEnabled()
    {
        HttpContext context = HttpContext.get_Current();
        // Only the presence of the item counts; its value is never looked at.
        return context != null && context.get_Items().get_Item("rdDebugError") != null;
    }

    /** The URL of the debugger page written for this request, or "". */
    public String get_DebugUrl()
    {
        HttpContext context = HttpContext.get_Current();
        Object oUrl = context == null ? null : context.get_Items().get_Item("rdDebuggerUrl");
        // "" both when no request is current and when no debugger page was written for it.
        return oUrl == null ? "" : Conversions.ToString(oUrl);
    }

    /**
     * Writes the debugger page of the error in exceptionRef, with the trace, to
     * <app>/rdDownload/rdDebug<guid>.htm; Items "rdDebuggerFile" holds its path and
     * "rdDebuggerUrl" its URL from the application root.
     */
    @SuppressWarnings("unchecked")
    public void subReportGeneralError(ObjectRefWrapper exceptionRef, boolean bFullPage, boolean bRethrow)
    {
        HttpContext context = HttpContext.get_Current();
        Throwable ex = (Throwable) exceptionRef.getValue();
        // The error is traced first, so the page's list ends with it.
        AddDebugMessage("Error", "", ExceptionStaticWrapper.getMessage(ex), null, null, true);
        StringBuilder sb = new StringBuilder();
        if (bFullPage)
            sb.append("<html><head><title>rdDebug</title></head><body>");
        // Message and trace lines are HTML-encoded, so markup in a value shows as text and cannot
        // break the page.
        sb.append("<h3>").append(HttpUtility.HtmlEncode(ExceptionStaticWrapper.getMessage(ex))).append("</h3><ol>");
        for (String sLine : (ArrayList<String>) context.get_Items().get_Item("rdDebugTrace"))
            sb.append("<li>").append(HttpUtility.HtmlEncode(sLine)).append("</li>");
        sb.append("</ol>");
        if (bFullPage)
            sb.append("</body></html>");
        // A GUID in the name keeps the pages of concurrent errors from overwriting each other.
        String sName = StringStaticWrapper.Concat("rdDebug", ObjectStaticWrapper.toString(Guid.NewGuid()), ".htm");
        // File.WriteAllText does not create folders, so rdDownload must already exist under the
        // application's physical path.
        String sFile = StringStaticWrapper.Concat(rdState.sGetPhysicalPath(), rdState.GetSlash(), "rdDownload", rdState.GetSlash(), sName);
        File.WriteAllText(sFile, sb.toString());
        context.get_Items().set_Item("rdDebuggerFile", sFile);
        // The URL always uses "/", whatever separator the file path used.
        context.get_Items().set_Item("rdDebuggerUrl", StringStaticWrapper.Concat("rdDownload/", sName));
    }
}
