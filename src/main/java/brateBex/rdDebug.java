package brateBex;

import clr.System.StringStaticWrapper;

import java.util.ArrayList;

import system.Web.HttpContext;

/**
 * The debug trace of the current request: each message is one line of the trace, kept in the
 * request's Items("rdDebugTrace").
 */
public class rdDebug extends system.Object
{
    public rdDebug()
    {
    }

    /** Adds a line "event | object | value" to the request's trace. */
    @SuppressWarnings("unchecked")
    public void AddDebugMessage(String sCurrentEvent, String sProgramObject, String sObjectValue, Object oMoreInfo, Object oElement, boolean bError)
    {
        HttpContext context = HttpContext.get_Current();
        if (context == null)
            return;
        ArrayList<String> lstTrace = (ArrayList<String>) context.get_Items().get_Item("rdDebugTrace");
        if (lstTrace == null)
        {
            lstTrace = new ArrayList<>();
            context.get_Items().set_Item("rdDebugTrace", lstTrace);
        }
        lstTrace.add(StringStaticWrapper.Concat(sCurrentEvent, " | ", sProgramObject, " | ", sObjectValue));
    }
}
