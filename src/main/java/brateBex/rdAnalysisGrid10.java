package brateBex;

import Microsoft.VisualBasic.CompilerServices.Operators;

import clr.System.StringStaticWrapper;

import system.Web.SessionState.HttpSessionState;
import system.Web.HttpContext;

/** The analysis grid element; here, the AJAX commands that keep its UI state. */
public class rdAnalysisGrid10 extends system.Object
{
    public rdAnalysisGrid10()
    {
    }

    /**
     * An analysis grid's notify command (request rdNotifyCommand), kept in the session for the
     * grid's next render: SaveAgChartSize (rdAgID, rdAgPanelID, rdWidth, rdHeight),
     * UpdateAgPanelOrder (rdAgID, rdAgPanelOrder), UpdateAgPanelState (rdAgID, rdAgPanelID,
     * rdAgPanelState), SaveDraggableColumns (rdDraggableColumnsID, rdDrags, added to the earlier
     * drags) and SaveResizableColumns (rdResizableColumnsID, rdResize).
     */
    public static class AjaxCommand extends system.Object
    {
        public AjaxCommand()
        {
        }

        public void ProcessAjaxCommand()
        {
            rdState st = new rdState();
            HttpSessionState session = HttpContext.get_Current().get_Session();
            // Read for every command, although only the chart size and panel state keys use them.
            String sAgID = st.sGetRequestVar("rdAgID", 0);
            String sPanelID = st.sGetRequestVar("rdAgPanelID", 0);
            switch (st.sGetRequestVar("rdNotifyCommand", 0))
            {
            case "SaveAgChartSize":
                // Stored as "width,height": rdWidth 400 and rdHeight 300 give "400,300" under the
                // key rdAgChartSize_<agID>_<panelID>.
                session.set_Item(StringStaticWrapper.Concat("rdAgChartSize_", sAgID, "_", sPanelID), StringStaticWrapper.Concat(st.sGetRequestVar("rdWidth", 0), ",", st.sGetRequestVar("rdHeight", 0)));
                break;
            case "UpdateAgPanelOrder":
                session.set_Item(StringStaticWrapper.Concat("rdAgPanelOrder_", sAgID), st.sGetRequestVar("rdAgPanelOrder", 0));
                break;
            case "UpdateAgPanelState":
                session.set_Item(StringStaticWrapper.Concat("rdAgPanelState_", sAgID, "_", sPanelID), st.sGetRequestVar("rdAgPanelState", 0));
                break;
            case "SaveDraggableColumns":
                String sKey = StringStaticWrapper.Concat("rdAgDraggedColumns_", st.sGetRequestVar("rdDraggableColumnsID", 0));
                // Appends rdDrags to what earlier requests stored, with no separator: "A" then "B"
                // leaves "AB". With nothing stored yet, rdDrags alone is kept.
                session.set_Item(sKey, Operators.AddObject(session.get_Item(sKey), st.sGetRequestVar("rdDrags", 0)));
                break;
            case "SaveResizableColumns":
                // Unlike the drags, a resize replaces the earlier value.
                session.set_Item(StringStaticWrapper.Concat("rdAgResizedColumns_", st.sGetRequestVar("rdResizableColumnsID", 0)), st.sGetRequestVar("rdResize", 0));
                break;
            // An unknown command stores nothing.
            default:
                break;
            }
        }
    }
}
