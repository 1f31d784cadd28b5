package brateBex;

import clr.System.StringStaticWrapper;

import system.Web.HttpContext;
import system.Web.HttpResponse;
import system.Xml.XmlDocument;
import system.Xml.XmlNode;

/** The answers of the widget page: a report as widget XML, and a sample page that embeds it. */
public class WidgetBuilder extends system.Object
{
    private final rdDebug dbug;

    public WidgetBuilder(rdDebug dbug)
    {
        this.dbug = dbug;
    }

    /**
     * Answers the widget XML and ends the request: <rdWidget Report="..."> holding what the
     * page's BODY holds, or the document itself when it has no BODY (an rdWidgetError).
     */
    public void BuildResponse(XmlDocument xmlResponse)
    {
        XmlNode htmlBody = xmlResponse.SelectSingleNode("/HTML/BODY");
        StringBuilder sb = new StringBuilder("<rdWidget Report=\"");
        // HTML-encoded, as the report name goes into an attribute value.
        sb.append(system.Web.HttpUtility.HtmlEncode(new rdState().sGetRequestVar("rdReport", 0))).append("\">");
        if (htmlBody == null)
            sb.append(xmlResponse.get_DocumentElement().get_OuterXml());
        else
            for (int i = 0; i < htmlBody.get_ChildNodes().get_Count(); i++)
                sb.append(htmlBody.get_ChildNodes().get_ItemOf(i).get_OuterXml());
        sb.append("</rdWidget>");
        dbug.AddDebugMessage("Widget", "Response", Integer.toString(sb.length()), null, null, false);
        HttpResponse response = HttpContext.get_Current().get_Response();
        // Clear drops anything already buffered, so the response holds only the widget XML.
        response.Clear();
        response.set_ContentType("text/xml; charset=utf-8");
        response.Write(sb.toString());
        response.End();
    }

    /** Answers a sample page (on the widget page's own URL) that fetches the request's report from the widget page into itself, and ends the request. */
    public static void RespondWithWidgetSample()
    {
        HttpContext context = HttpContext.get_Current();
        // A relative URL, resolved against the sample page's own URL; the report name is encoded
        // for the query string.
        String sUrl = StringStaticWrapper.Concat("rdWidget.aspx?rdReport=",
                rdUtility.UrlEncode4(new rdState().sGetRequestVar("rdReport", 0)));
        HttpResponse response = context.get_Response();
        response.Clear();
        response.Write(StringStaticWrapper.Concat("<html><head><title>Widget Sample</title></head><body>",
                "<div id=\"rdWidget\"></div>\r\n<script type=\"text/javascript\">\r\n",
                "var req = new XMLHttpRequest();\r\nreq.open(\"GET\", \"", sUrl, "\");\r\n",
                "req.onload = function () { document.getElementById(\"rdWidget\").innerHTML = req.responseXML.documentElement.innerHTML; };\r\n",
                "req.send();\r\n</script></body></html>"));
        response.End();
    }
}
