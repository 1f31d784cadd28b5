package brateBex;

import Microsoft.VisualBasic.CompilerServices.Versioned;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;

import brateBex.Highcharts.AreaRangeSeries;
import brateBex.Highcharts.AreaSeries;
import brateBex.Highcharts.AreaSplineRangeSeries;
import brateBex.Highcharts.AreaSplineSeries;
import brateBex.Highcharts.BarSeries;
import brateBex.Highcharts.BoxplotSeries;
import brateBex.Highcharts.ColumnRangeSeries;
import brateBex.Highcharts.FunnelSeries;
import brateBex.Highcharts.IMultiColorSeries;
import brateBex.Highcharts.JsonSerializer;
import brateBex.Highcharts.JsonWriter;
import brateBex.Highcharts.LineSeries;
import brateBex.Highcharts.PieSeries;
import brateBex.Highcharts.PlotSeriesOptions;
import brateBex.Highcharts.ScatterSeries;
import brateBex.Highcharts.WaterfallSeries;
import brateBex.Highcharts.WhiskersSeries;

import system.ClrDouble;
import system.Drawing.Color;
import system.ObjectRefWrapper;
import system.Text.RegularExpressions.Regex;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;

/**
 * The ChartCanvas element of the report page: each Series child as the Highcharts series of its
 * Type, its points from the data columns it names, drawn in a DIV by a script of the options.
 */
public class rdHighCharts extends system.Object
{
    /**
     * These are attributes of a Series element; each holds the name of the data column to read.
     */
    public static final String DataColumnX = "ChartXDataColumn";
    public static final String DataColumnY = "ChartYDataColumn";
    public static final String DataColumnLow = "ChartLowDataColumn";
    public static final String DataColumnHigh = "ChartHighDataColumn";
    public static final String DataColumnLower = "ChartLowerDataColumn";
    public static final String DataColumnUpper = "ChartUpperDataColumn";
    public static final String DataColumnMedian = "ChartMedianDataColumn";
    public static final String DataColumnSize = "ChartSizeDataColumn";

    /** A column token @Chart.<column>~ in a chart element; group 1 is the column. */
    public static Regex rxColumnInToken = new Regex("@Chart\\.([^~]+)~");

    /** The Highcharts library and the modules of its range, box, error-bar, waterfall and funnel series. */
    private static final String[] aScriptUrls = { "https://code.highcharts.com/highcharts.js",
            "https://code.highcharts.com/highcharts-more.js", "https://code.highcharts.com/modules/funnel.js" };

    private final rdState st;
    private final rdDebug dbug;
    private final XmlDocument xmlSettings;
    private boolean bCategories;

    public rdHighCharts(rdState st, rdDebug dbug, XmlDocument xmlSettings)
    {
        this.st = st;
        this.dbug = dbug;
        this.xmlSettings = xmlSettings;
    }

    /**
     * Writes the chart into htmlParent: a DIV of the chart's ID and a SCRIPT that draws the options
     * there; the HEAD gets the library's scripts once (the empty elements hold a space, so that the
     * XHTML does not close them in their start tags, which HTML reads as still open). A chart over
     * an XolapQuery or OlapMdx DataLayer is first converted by ChartCanvasOlap, one whose DataLayer
     * has a CrosstabFilter by ChartCanvasCrosstab. A Series with a DataLayer of its own takes its
     * points from it.
     */
    public void RenderChart(XmlElement eleChart, XmlNode htmlParent)
    {
        XmlDocument xmlHtml = htmlParent.get_OwnerDocument();
        // Reset per chart, because one instance may render several charts.
        bCategories = false;
        // Charts left without an ID all share the DIV id rdChartCanvas, so each chart on a page
        // needs its own ID.
        String sID = st.sGetAttribute(eleChart, "ID", "rdChartCanvas");
        // Empty when the chart has no DataLayer; then xmlData stays null and there are no rows.
        String sDataLayerType = eleChart.SelectSingleNode("DataLayer") == null ? "" : ((XmlElement) eleChart.SelectSingleNode("DataLayer")).GetAttribute("Type");
        XmlDocument xmlData = null;
        if (StringStaticWrapper.Equals(sDataLayerType, "XolapQuery") || StringStaticWrapper.Equals(sDataLayerType, "OlapMdx"))
        {
            ObjectRefWrapper chartRef = new ObjectRefWrapper(eleChart);
            ObjectRefWrapper dataRef = new ObjectRefWrapper(new XmlDocument());
            // The chart element and the data document both come back through the refs, replacing
            // the ones passed in.
            new ChartCanvasOlap(new ObjectRefWrapper(dbug), new ObjectRefWrapper(st)).ConvertToOlapChart(chartRef, new ObjectRefWrapper(eleChart), dataRef);
            eleChart = (XmlElement) chartRef.getValue();
            xmlData = (XmlDocument) dataRef.getValue();
        }
        else if (StringStaticWrapper.get_Length(sDataLayerType) != 0)
        {
            // Any other DataLayer type is run through the data engine.
            xmlData = new rdDb9(xmlSettings, dbug).xmlGetDataDocument(eleChart, "DataLayer");
        }
        XmlElement[] aRows = aRows(xmlData);
        // The crosstab conversion runs only when there are rows to build it from.
        if (eleChart.SelectSingleNode("DataLayer/CrosstabFilter") != null && aRows.length != 0)
        {
            ObjectRefWrapper chartRef = new ObjectRefWrapper(eleChart);
            new ChartCanvasCrosstab(new ObjectRefWrapper(dbug), new ObjectRefWrapper(st)).ConvertToCrosstabChart(chartRef, aRows);
            eleChart = (XmlElement) chartRef.getValue();
        }

        JsonWriter json = new JsonWriter("\"");
        json.StartObject();
        json.WriteName("chart");
        json.StartObject();
        json.WriteName("renderTo");
        json.WriteValue(sID, true);
        json.EndObject();
        json.WriteName("title");
        json.StartObject();
        json.WriteName("text");
        json.WriteValue(st.sGetAttribute(eleChart, "Caption", ""), true);
        json.EndObject();
        json.WriteName("series");
        json.StartArrayValue();
        XmlNodeList nlSeries = eleChart.SelectNodes("Series");
        for (int i = 0; i < nlSeries.get_Count(); i++)
        {
            XmlElement eleSeries = (XmlElement) nlSeries.get_ItemOf(i);
            // A Series with its own DataLayer ignores the chart's rows.
            XmlElement[] aSeriesRows = eleSeries.SelectSingleNode("DataLayer") == null ? aRows
                    : aRows(new rdDb9(xmlSettings, dbug).xmlGetDataDocument(eleSeries, "DataLayer"));
            json.WriteArrayValue(JsonSerializer.ToJson(series(eleSeries, aSeriesRows)), false);
        }
        json.EndArray();
        // The axis becomes a category axis as soon as any series had a text X value.
        if (bCategories)
        {
            json.WriteName("xAxis");
            json.StartObject();
            json.WriteName("type");
            json.WriteValue("category", true);
            json.EndObject();
        }
        // the options go in a script: no character of theirs may end it or read as markup
        String sOptions = json.toString().replace("&", "\\u0026").replace("<", "\\u003c").replace(">", "\\u003e");

        XmlNode htmlHead = xmlHtml.SelectSingleNode("/HTML/HEAD");
        // The library must come before its modules, so the order of aScriptUrls matters. Checking
        // the src keeps a page with several charts from loading a script twice.
        for (String sUrl : aScriptUrls)
        {
            // A document without /HTML/HEAD gets no script tags here.
            if (htmlHead != null && htmlHead.SelectSingleNode("SCRIPT[@src='" + sUrl + "']") == null)
            {
                XmlElement htmlScript = (XmlElement) htmlHead.AppendChild(xmlHtml.CreateElement("SCRIPT"));
                htmlScript.SetAttribute("src", sUrl);
                htmlScript.AppendChild(xmlHtml.CreateTextNode(" "));
            }
        }
        // The DIV is added before the script, so renderTo finds it when the script runs.
        XmlElement htmlDiv = (XmlElement) htmlParent.AppendChild(xmlHtml.CreateElement("DIV"));
        htmlDiv.SetAttribute("id", sID);
        htmlDiv.AppendChild(xmlHtml.CreateTextNode(" "));
        XmlElement htmlScript = (XmlElement) htmlParent.AppendChild(xmlHtml.CreateElement("SCRIPT"));
        htmlScript.SetAttribute("type", "text/javascript");
        htmlScript.AppendChild(xmlHtml.CreateTextNode(StringStaticWrapper.Concat("new Highcharts.Chart(", sOptions, ");")));
    }

    /**
     * The series bean of the Series element's Type, with its LegendLabel as name, its Color (a list
     * for a pie or funnel; with its Transparency) and its points: per row, the values of the
     * columns the Type reads (X, then Y; Low and High for ranges and whiskers; Low, Lower,
     * Median, Upper and High for a box plot; X, Y and Size for a bubble). Without an X column a point
     * has no X (Highcharts numbers the points).
     */
    private PlotSeriesOptions series(XmlElement eleSeries, XmlElement[] aRows)
    {
        String sType = st.sGetAttribute(eleSeries, "Type", "Line");
        PlotSeriesOptions series;
        String[] aColumns = { DataColumnX, DataColumnY };
        switch (sType)
        {
        case "Line":
            series = new LineSeries();
            break;
        case "Spline":
            series = new LineSeries();
            series.set_type_("spline");
            break;
        case "Area":
            series = new AreaSeries();
            break;
        case "AreaSpline":
            series = new AreaSplineSeries();
            break;
        case "Bar":
            series = new BarSeries();
            break;
        case "Scatter":
            series = new ScatterSeries();
            break;
        case "Bubble":
            series = new ScatterSeries();
            ((ScatterSeries) series).set_type_$V$ScatterSeries$LSystem_String$$$("bubble");
            aColumns = new String[] { DataColumnX, DataColumnY, DataColumnSize };
            break;
        case "Pie":
            series = new PieSeries();
            break;
        case "Funnel":
            series = new FunnelSeries();
            break;
        case "Pyramid":
            series = new FunnelSeries();
            ((FunnelSeries) series).set_type_$V$FunnelSeries$LSystem_String$$$("pyramid");
            break;
        case "Waterfall":
            series = new WaterfallSeries();
            break;
        case "AreaRange":
        case "AreaSplineRange":
        case "BarRange":
        case "Whiskers":
            // BarRange is drawn as a column-range series.
            series = sType.equals("AreaRange") ? new AreaRangeSeries() : sType.equals("AreaSplineRange") ? new AreaSplineRangeSeries()
                    : sType.equals("BarRange") ? new ColumnRangeSeries() : new WhiskersSeries();
            aColumns = new String[] { DataColumnX, DataColumnLow, DataColumnHigh };
            break;
        case "BoxPlot":
            series = new BoxplotSeries();
            aColumns = new String[] { DataColumnX, DataColumnLow, DataColumnLower, DataColumnMedian, DataColumnUpper, DataColumnHigh };
            break;
        default:
            // An unknown Type stops the whole chart, not just this series.
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Format("The ChartCanvas Series Type \"{0}\" is not supported.", sType)));
        }
        if (StringStaticWrapper.get_Length(eleSeries.GetAttribute("LegendLabel")) != 0)
            series.set_name(st.sGetAttribute(eleSeries, "LegendLabel", ""));
        String sColor = st.sGetAttribute(eleSeries, "Color", "");
        // A comma-separated list is set as several colours only on a series that takes them. On
        // any other series it goes to GetRGBAColor, which returns a list unchanged.
        if (series instanceof IMultiColorSeries && StringStaticWrapper.IndexOf(sColor, ",") != -1)
            ((IMultiColorSeries) series).SetColors(sColor);
        else if (StringStaticWrapper.get_Length(sColor) != 0)
            series.set_color(GetRGBAColor(sColor, st.sGetAttribute(eleSeries, "Transparency", "")));
        series.PopulateCustomOptionsAfterCommon(eleSeries);

        if (StringStaticWrapper.get_Length(st.sGetAttribute(eleSeries, DataColumnX, "")) == 0)
            aColumns = java.util.Arrays.copyOfRange(aColumns, 1, aColumns.length);
        // The data is column-wise: one array per column, with one value per row. E.g. a Line with
        // X over 3 rows gives 2 arrays of 3 values.
        Object[] aData = new Object[aColumns.length];
        for (int c = 0; c < aColumns.length; c++)
        {
            String sColumn = st.sGetAttribute(eleSeries, aColumns[c], "");
            Object[] aValues = new Object[aRows.length];
            for (int r = 0; r < aRows.length; r++)
            {
                String sValue = aRows[r].GetAttribute(sColumn);
                // Numeric text becomes a double and other text stays a string. An empty or missing
                // value stays null, leaving a gap for that point.
                if (Versioned.IsNumeric(sValue))
                    aValues[r] = Boxer.Box(ClrDouble.Parse(sValue));
                else if (StringStaticWrapper.get_Length(sValue) != 0)
                    aValues[r] = sValue;
                // This is a reference comparison. It holds because aColumns holds the constants
                // themselves.
                bCategories |= aColumns[c] == DataColumnX && aValues[r] instanceof String;
            }
            aData[c] = aValues;
        }
        series.set_data(aData);
        return series;
    }

    /** The rows of a data document; none for none. */
    private static XmlElement[] aRows(XmlDocument xmlData)
    {
        if (xmlData == null)
            return new XmlElement[0];
        XmlNodeList nlRows = xmlData.get_DocumentElement().SelectNodes("*");
        XmlElement[] aRows = new XmlElement[nlRows.get_Count()];
        for (int i = 0; i < aRows.length; i++)
            aRows[i] = (XmlElement) nlRows.get_ItemOf(i);
        return aRows;
    }

    /**
     * The colour (#RRGGBB or a colour name) as rgba() with the opacity 1 - sTransparency
     * (0 to 1); the colour as it is when there is no transparency or the colour is neither.
     */
    public static String GetRGBAColor(String sColor, String sTransparency)
    {
        // An empty or non-numeric Transparency leaves the colour as it is.
        if (!Versioned.IsNumeric(sTransparency))
            return sColor;
        int nArgb;
        // Only the six-digit form is parsed; "#FFF" falls through to the name lookup.
        if (sColor.matches("#[0-9a-fA-F]{6}"))
            nArgb = Integer.parseInt(sColor.substring(1), 16);
        else if (Color.FromName(sColor).ToArgb() != 0)
            nArgb = Color.FromName(sColor).ToArgb();
        else
            return sColor;
        // E.g. "#FF8000" with Transparency 0.25 gives rgba(255,128,0,0.75); the shifts take red,
        // green and blue a byte each.
        return StringStaticWrapper.Format("rgba({0},{1},{2},{3})", Boxer.Box((nArgb >> 16) & 255), Boxer.Box((nArgb >> 8) & 255), Boxer.Box(nArgb & 255),
                ClrDouble.FormatDouble(1 - ClrDouble.Parse(sTransparency)));
    }
}
