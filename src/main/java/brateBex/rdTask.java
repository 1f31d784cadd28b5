package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rdSchedulerApiServer.rdScheduler;
import system.Activator;
import system.Collections.IEnumerator;
import system.ObjectRefWrapper;
import system.Type;
import system.Web.HttpContext;
import system.Xml.XmlAttribute;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/**
 * The task engine: runs a Task of a Process definition. Within the Task, @Procedure.x~ and
 * @Request.x~ are the attribute x of the process parameters; other tokens resolve as in rdState.
 */
public class rdTask extends system.Object
{
    /**
     * Only these two kinds come from the process parameters.
     */
    private static final Pattern rxParamToken = Pattern.compile("@(Procedure|Request)\\.([^~@]*)~");

    private final rdState st = new rdState();
    private XmlElement eleProcessParams;
    private XmlDocument xmlSettings;

    public rdTask()
    {
    }

    /**
     * Runs the Task's Procedure children in order, then answers with its Response. A Task without
     * a Response is an error unless the parameters have rdIgnoreMissingResponse="True".
     */
    public void Run(ObjectRefWrapper taskElementRef, ObjectRefWrapper settingsRootElementRef, XmlElement processParams)
    {
        XmlElement eleTask = (XmlElement) taskElementRef.getValue();
        // The fields are set before any Procedure runs, because token resolving and the scheduler
        // lookup read them.
        eleProcessParams = processParams;
        xmlSettings = ((XmlElement) settingsRootElementRef.getValue()).get_OwnerDocument();
        // Procedures run in document order. One that throws stops the rest, and no Response is
        // sent.
        IEnumerator eleEnum = eleTask.SelectNodes("Procedure").GetEnumerator();
        while (eleEnum.MoveNext())
            subRunProcedure((XmlElement) eleEnum.get_Current());
        XmlElement eleResponse = (XmlElement) eleTask.SelectSingleNode("Response");
        if (eleResponse != null)
            subRespond(eleResponse);
        else if (!StringStaticWrapper.Equals(processParams.GetAttribute("rdIgnoreMissingResponse"), "True"))
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The Task \"", eleTask.GetAttribute("ID"), "\" has no Response element.")));
    }

    /**
     * Runs one Procedure by its Type: SchedulerSaveTask saves the task of SchedulerTaskID (none: a
     * new one) with its ScheduleXML, SchedulerRunTask runs it now, SchedulerRemoveTask removes it.
     */
    private void subRunProcedure(XmlElement eleProcedure)
    {
        String sType = eleProcedure.GetAttribute("Type");
        switch (sType)
        {
        case "SchedulerSaveTask":
            XmlDocument xmlTask = new XmlDocument();
            XmlElement eleTask = xmlTask.CreateElement("Task");
            xmlTask.AppendChild(eleTask);
            eleTask.SetAttribute("TaskID", sReplaceTokens(eleProcedure.GetAttribute("SchedulerTaskID")));
            // The schedule text is stored as an attribute value, so OuterXml escapes its markup.
            eleTask.SetAttribute("ScheduleXML", sReplaceTokens(eleProcedure.GetAttribute("ScheduleXML")));
            oGetScheduler(eleProcedure).SaveTask(eleTask.get_OuterXml());
            break;
        case "SchedulerRunTask":
            oGetScheduler(eleProcedure).RunTask(sReplaceTokens(eleProcedure.GetAttribute("SchedulerTaskID")));
            break;
        case "SchedulerRemoveTask":
            oGetScheduler(eleProcedure).RemoveTask(sReplaceTokens(eleProcedure.GetAttribute("SchedulerTaskID")));
            break;
        default:
            // An empty or misspelt Type stops the Task here.
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The Procedure type \"", sType, "\" is not supported.")));
        }
    }

    /**
     * Redirects to the Response's Target: Type="Report" is the report page of @Report, Type="Link"
     * the URL in @Link; the Response's LinkParams are added to the query string.
     */
    private void subRespond(XmlElement eleResponse)
    {
        XmlElement eleTarget = (XmlElement) eleResponse.SelectSingleNode("Target");
        if (eleTarget == null)
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The Response element has no Target element."));
        String sType = eleTarget.GetAttribute("Type");
        String sUrl;
        if (StringStaticWrapper.Equals(sType, "Report"))
            sUrl = StringStaticWrapper.Concat("rdPage.aspx?rdReport=", rdUtility.UrlEncode4(sReplaceTokens(eleTarget.GetAttribute("Report"))));
        else if (StringStaticWrapper.Equals(sType, "Link"))
            sUrl = sReplaceTokens(eleTarget.GetAttribute("Link"));
        else
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The Response Target type \"", sType, "\" is not supported.")));
        XmlElement eleLinkParams = (XmlElement) eleResponse.SelectSingleNode("LinkParams");
        if (eleLinkParams != null)
        {
            IEnumerator attrEnum = eleLinkParams.get_Attributes().GetEnumerator();
            while (attrEnum.MoveNext())
            {
                XmlAttribute attr = (XmlAttribute) attrEnum.get_Current();
                // The first parameter adds "?" and later ones "&"; names and values are encoded.
                // Example: "rdPage.aspx?rdReport=R" plus a=1 gives "rdPage.aspx?rdReport=R&a=1".
                sUrl = StringStaticWrapper.Concat(sUrl, StringStaticWrapper.IndexOf(sUrl, "?") == -1 ? "?" : "&", rdUtility.UrlEncode4(attr.get_Name()), "=", rdUtility.UrlEncode4(sReplaceTokens(attr.get_Value())));
            }
        }
        // With false, the response is not ended and the request goes on after the redirect.
        HttpContext.get_Current().get_Response().Redirect(sUrl, false);
    }

    /**
     * The scheduler service of the Procedure's ConnectionID (its ServerName, Port and PassKey; by
     * default port 56982 of this machine, as the Scheduler DataLayer), reached by Remoting.
     */
    private rdScheduler oGetScheduler(XmlElement eleProcedure)
    {
        String sConnectionID = eleProcedure.GetAttribute("ConnectionID");
        ObjectRefWrapper sInfo = new ObjectRefWrapper("");
        String sServerName = st.sGetConnectionInfo(xmlSettings, "ServerName", sConnectionID, sInfo);
        String sPort = st.sGetConnectionInfo(xmlSettings, "Port", sConnectionID, sInfo);
        // A missing connection or attribute gives "", so the local defaults apply.
        if (StringStaticWrapper.get_Length(sServerName) == 0)
            sServerName = "localhost";
        if (StringStaticWrapper.get_Length(sPort) == 0)
            sPort = "56982";
        rdScheduler oScheduler = (rdScheduler) Activator.GetObject(Type.GetType("rdSchedulerApiServer.rdScheduler", true), StringStaticWrapper.Concat(new String[] { "tcp://", sServerName, ":", sPort, "/rdScheduler" }));
        // With no PassKey attribute, the key is "".
        oScheduler.set_PassKey(st.sGetConnectionInfo(xmlSettings, "PassKey", sConnectionID, sInfo));
        return oScheduler;
    }

    /** The text with the process parameters' tokens resolved, then the others. */
    private String sReplaceTokens(String sText)
    {
        // Parameters are replaced before rdState runs. Otherwise rdState would take @Request.x~
        // from the HTTP request, and a missing parameter would give "". Tokens inside a
        // parameter's value are then resolved by the second pass.
        Matcher m = rxParamToken.matcher(sText);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(eleProcessParams.GetAttribute(m.group(2))));
        m.appendTail(sb);
        return st.sReplaceTokens(sb.toString(), false, null, "", false, null, false, false, null);
    }
}
