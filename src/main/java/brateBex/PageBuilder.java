package brateBex;

import clr.System.StringStaticWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

import system.Collections.IEnumerator;
import system.IO.MemoryStream;
import system.IO.Stream;
import system.IO.StreamReader;
import system.IO.StreamWriter;
import system.ObjectRefWrapper;
import system.Text.Encoding;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;

/**
 * The builder of a report page: the XHTML of a report definition (_Definitions/_Reports), each
 * element of its Body rendered by the renderer of its name.
 */
public class PageBuilder extends system.Object
{
    public boolean isAjaxRequest;
    public rdState st;
    public brateBexHtmlStreamer rdHS;
    public String sHtmlOutput = "";
    public StreamReader srHtmlOutputReader;
    /** The report being built. */
    public String msRequestedPage = "";

    private final rdDebug dbug;
    private final XmlDocument xmlSettings;
    private XmlDocument xmlHtml;
    /** HTML for the page's HEAD, once per key, in the order added. */
    private final Map<String, String> mapHeadHtml = new LinkedHashMap<>();

    public PageBuilder()
    {
        this(new rdDebug(), null);
    }

    public PageBuilder(rdDebug dbug, XmlDocument xmlSettings)
    {
        this.dbug = dbug;
        this.xmlSettings = xmlSettings;
        st = new rdState();
    }

    /**
     * Builds the page of the report sReport, else of the request's rdReport, else of "Default":
     * srHtmlOutputReader reads its XHTML. With rdReportFormat=DataLayerSchema, sHtmlOutput is the
     * schema of the report's first DataLayer instead; with rdReportFormat=PdfFormFields, the fields
     * of the PDF form rdTemplateForm (rdTemplate.subGetPdfFormFields), and no report is built.
     * The report rdTemplate/rdGroupDrillthrough is the template that rdGroupDrillthrough fills
     * with the drillthrough the request asks for.
     */
    public void BuildHtml(String sReport)
    {
        // Checked before any report is read: this answer sets neither msRequestedPage nor
        // srHtmlOutputReader.
        if (StringStaticWrapper.Equals(st.sGetRequestVar("rdReportFormat", 0), "PdfFormFields"))
        {
            sHtmlOutput = new rdTemplate().subGetPdfFormFields().get_OuterXml();
            return;
        }
        // An empty argument falls back to the request's rdReport, and an empty rdReport to
        // "Default".
        if (StringStaticWrapper.get_Length(sReport) == 0)
            sReport = st.sGetRequestVar("rdReport", 0);
        if (StringStaticWrapper.get_Length(sReport) == 0)
            sReport = "Default";
        msRequestedPage = sReport;
        dbug.AddDebugMessage("Build Page", "Report", sReport, null, null, false);
        // The definition travels in a wrapper so calls taking it by reference can hand back
        // another document; it is always read back through getValue().
        ObjectRefWrapper xmlDefinition = new ObjectRefWrapper(new XmlDocument());
        ((XmlDocument) xmlDefinition.getValue()).LoadXml(st.sGetDefinition(sReport, "Reports", true, false, false, true, null, false, false));
        // Filled in before the security check and the startup parameters, so both see the filled
        // template.
        if (StringStaticWrapper.Equals(sReport, "rdTemplate/rdGroupDrillthrough"))
            new rdGroupDrillthrough().Process_DrillthroughReport(xmlDefinition);
        XmlElement eleReport = ((XmlDocument) xmlDefinition.getValue()).get_DocumentElement();
        // Rights are checked on the definition as loaded, before remarks and secured elements are
        // removed.
        rdSecurityUtil.subCheckDefinitionSecurityRights((XmlDocument) xmlDefinition.getValue());
        st.subGetReportStartupParams(eleReport, null, xmlSettings, "");
        rdState.subRemoveRemarks(xmlDefinition);
        rdSecurity.subRemoveSecuredElements$V$rdSecurity$LSystem_Xml_XmlDocument$$$(xmlDefinition);
        ObjectRefWrapper eleDefinition = new ObjectRefWrapper(eleReport);
        rdUtility.ApplyDefinitionModifierFiles(st, dbug, xmlDefinition, eleDefinition, false);
        // The modifier files work on eleDefinition, so the root is read back from it and
        // everything after uses that one.
        eleReport = (XmlElement) eleDefinition.getValue();

        // Tested after the modifier files, so the schema is that of the final definition; no HTML
        // is built.
        if (StringStaticWrapper.Equals(st.sGetRequestVar("rdReportFormat", 0), "DataLayerSchema"))
        {
            sHtmlOutput = sDataLayerSchema(eleReport);
            return;
        }
        xmlHtml = new XmlDocument();
        xmlHtml.LoadXml("<HTML><HEAD><TITLE/></HEAD><BODY/></HTML>");
        // the page's root names its report, as the AJAX refresh puts its attributes after "<HTML "
        xmlHtml.get_DocumentElement().SetAttribute("id", sReport);
        xmlHtml.SelectSingleNode("/HTML/HEAD/TITLE").AppendChild(xmlHtml.CreateTextNode(st.sGetAttribute(eleReport, "Caption", sReport)));
        XmlNode htmlBody = xmlHtml.SelectSingleNode("/HTML/BODY");
        // Only the direct children of Body are rendered here; each renders its own children.
        IEnumerator eleEnum = eleReport.SelectNodes("Body/*").GetEnumerator();
        while (eleEnum.MoveNext())
            subRenderElement((XmlElement) eleEnum.get_Current(), htmlBody, null);

        MemoryStream ms = new MemoryStream();
        StreamWriter writer = new StreamWriter(ms, Encoding.get_UTF8());
        String sHtml = xmlHtml.get_OuterXml();
        // Runs after rendering, which can add to mapHeadHtml. The HEAD HTML goes in as text, so it
        // need not be well-formed XML. HEAD always holds TITLE, so it serializes with "</HEAD>",
        // and as HEAD precedes BODY this first match is its end tag.
        int nHeadEnd = sHtml.indexOf("</HEAD>");
        writer.Write(sHtml.substring(0, nHeadEnd) + String.join("", mapHeadHtml.values()) + sHtml.substring(nHeadEnd));
        // Flushed, not closed: closing the writer would close ms under the reader. The position
        // then goes back to 0 so reading starts at the first byte.
        writer.Flush();
        ms.set_Position(0);
        srHtmlOutputReader = new StreamReader(ms, Encoding.get_UTF8());
    }

    /** Renders one definition element into htmlParent; eleDataRow gives the @Data tokens inside a table. */
    private void subRenderElement(XmlElement ele, XmlNode htmlParent, XmlElement eleDataRow)
    {
        switch (ele.get_Name())
        {
        case "Label":
            // With Format HTML the caption, tokens replaced, is parsed into nodes and must be
            // well-formed XML; any other caption goes in as text and is escaped.
            if (StringStaticWrapper.Equals(ele.GetAttribute("Format"), "HTML"))
            {
                subAppendHtml(htmlParent.AppendChild(eleHtml("SPAN", ele)), st.sReplaceTokens(ele.GetAttribute("Caption"), false, eleDataRow, "", false, null, false, false, null));
                break;
            }
            htmlParent.AppendChild(eleHtml("SPAN", ele)).AppendChild(xmlHtml.CreateTextNode(
                    st.sReplaceTokens(ele.GetAttribute("Caption"), false, eleDataRow, "", false, null, false, false, null)));
            break;
        case "Division":
            XmlNode htmlDiv = htmlParent.AppendChild(eleHtml("DIV", ele));
            // Children get the same eleDataRow, so a Division inside a table cell still resolves
            // the row's @Data tokens.
            IEnumerator childEnum = ele.SelectNodes("*").GetEnumerator();
            while (childEnum.MoveNext())
                subRenderElement((XmlElement) childEnum.get_Current(), htmlDiv, eleDataRow);
            break;
        case "DataTable":
            subRenderDataTable(ele, htmlParent);
            break;
        case "ChartCanvas":
            new rdHighCharts(st, dbug, xmlSettings).RenderChart(ele, htmlParent);
            break;
        case "NgpVisualization":
            // it inserts its Labels after itself in the definition; they are rendered here
            XmlNode nodeAfter = ele.get_NextSibling();
            new NgpVisualization(this, xmlSettings, st, dbug).Process_NgpVisualization(new ObjectRefWrapper(ele));
            for (XmlNode node = ele.get_NextSibling(); node != nodeAfter; node = node.get_NextSibling())
                subRenderElement((XmlElement) node, htmlParent, eleDataRow);
            break;
        default:
            dbug.AddDebugMessage("", "Element not rendered", ele.get_Name(), null, null, false);
            break;
        }
    }

    /** Adds the HTML to the page's HEAD, once for each key. */
    public void subAddCustomHtmlIntoHead(String sKey, String sHtml)
    {
        // The first HTML for a key wins; a later one with the same key is dropped, whatever its
        // content.
        mapHeadHtml.putIfAbsent(sKey, sHtml);
    }

    /** Runs the script on the page's YUI event (such as "domready"). */
    public void subAddJavaEventFunction(String sEvent, String sScript)
    {
        // The key holds the count of entries so far, so repeated calls with the same script each
        // add it.
        subAddCustomHtmlIntoHead(StringStaticWrapper.Concat("rdJavaEvent", mapHeadHtml.size()), StringStaticWrapper.Concat(
                "<SCRIPT type=\"text/javascript\">YUI().use('node', function(Y) {Y.on('", sEvent, "', function() {", sScript, "});});</SCRIPT>"));
    }

    /** Loads the YUI modules (a quoted list) and runs the script once they are there, once a page for those modules. */
    public void subAddYUIInitializerOnce(String sModules, String sScript)
    {
        // The key is the module list as written: the same list again is dropped even with another
        // script, while "'a','b'" and "'b','a'" count as two.
        subAddCustomHtmlIntoHead(StringStaticWrapper.Concat("rdYUIInitializer", sModules), StringStaticWrapper.Concat(
                "<SCRIPT type=\"text/javascript\">YUI().use(", sModules, ", function(Y) {", sScript, "});</SCRIPT>"));
    }

    /**
     * The markup a resizable element puts before itself: none, as the element's own style holds its
     * size and the client's resizer reports a new one (rdState.CacheResizer).
     */
    public String sSetResizer(ObjectRefWrapper eleDefRef, String sElementID, int nWidth, int nHeight, String sClass)
    {
        return "";
    }

    /** A TABLE: a header row of the DataTableColumn Headers, then a row for each row of the DataLayer. */
    private void subRenderDataTable(XmlElement eleTable, XmlNode htmlParent)
    {
        // The header row is written even without a DataLayer; the body then stays empty.
        XmlNode htmlTable = htmlParent.AppendChild(eleHtml("TABLE", eleTable));
        XmlNode htmlHeader = htmlTable.AppendChild(xmlHtml.CreateElement("THEAD")).AppendChild(xmlHtml.CreateElement("TR"));
        IEnumerator colEnum = eleTable.SelectNodes("DataTableColumn").GetEnumerator();
        while (colEnum.MoveNext())
            htmlHeader.AppendChild(xmlHtml.CreateElement("TH")).AppendChild(xmlHtml.CreateTextNode(st.sGetAttribute((XmlElement) colEnum.get_Current(), "Header", "")));
        XmlNode htmlRows = htmlTable.AppendChild(xmlHtml.CreateElement("TBODY"));
        if (eleTable.SelectSingleNode("DataLayer") == null)
            return;
        IEnumerator rowEnum = xmlData(eleTable, false).get_DocumentElement().SelectNodes("*").GetEnumerator();
        while (rowEnum.MoveNext())
        {
            XmlNode htmlRow = htmlRows.AppendChild(xmlHtml.CreateElement("TR"));
            // The enumerator is used up by each row, so the columns are selected again; their
            // children render with the current row.
            colEnum = eleTable.SelectNodes("DataTableColumn").GetEnumerator();
            while (colEnum.MoveNext())
            {
                XmlNode htmlCell = htmlRow.AppendChild(xmlHtml.CreateElement("TD"));
                IEnumerator childEnum = ((XmlElement) colEnum.get_Current()).SelectNodes("*").GetEnumerator();
                while (childEnum.MoveNext())
                    subRenderElement((XmlElement) childEnum.get_Current(), htmlCell, (XmlElement) rowEnum.get_Current());
            }
        }
    }

    /** Appends the nodes of the HTML text (well-formed) to htmlParent. */
    private void subAppendHtml(XmlNode htmlParent, String sHtml)
    {
        XmlDocument xmlFragment = new XmlDocument();
        // The SPAN wrapper lets plain text or several top-level nodes parse; only its content is
        // imported, as copies owned by xmlHtml.
        xmlFragment.LoadXml(StringStaticWrapper.Concat("<SPAN>", sHtml, "</SPAN>"));
        IEnumerator nodeEnum = xmlFragment.get_DocumentElement().SelectNodes("node()").GetEnumerator();
        while (nodeEnum.MoveNext())
            htmlParent.AppendChild(xmlHtml.ImportNode((XmlNode) nodeEnum.get_Current(), true));
    }

    /** The HTML element of a definition element, with its ID as id. */
    private XmlElement eleHtml(String sTag, XmlElement ele)
    {
        XmlElement eleNew = xmlHtml.CreateElement(sTag);
        if (StringStaticWrapper.get_Length(ele.GetAttribute("ID")) != 0)
            eleNew.SetAttribute("id", ele.GetAttribute("ID"));
        return eleNew;
    }

    /** The rows of the element's DataLayer, run through rdDb9. */
    private XmlDocument xmlData(XmlElement eleParent, boolean bGenerateSchema)
    {
        Stream stream = new rdDb9(xmlSettings, dbug).xmlGetData(eleParent, "DataLayer", bGenerateSchema);
        XmlDocument xmlData = new XmlDocument();
        xmlData.Load(stream);
        stream.Close();
        return xmlData;
    }

    /** The schema of the report's first DataLayer, as the engine makes it with the DataLayer's filters. */
    private String sDataLayerSchema(XmlElement eleReport)
    {
        // The first DataLayer in document order, at any depth; the data stream is closed unread,
        // as only the schema is used.
        XmlElement eleDataLayer = (XmlElement) eleReport.SelectSingleNode("//DataLayer");
        rdDb db = new rdDb(new ObjectRefWrapper(xmlSettings), dbug);
        db.xmlGetData(new ObjectRefWrapper(eleDataLayer.get_ParentNode()), new ObjectRefWrapper("DataLayer"), true).Close();
        return db.get_DataLayerSchema().get_OuterXml();
    }
}
