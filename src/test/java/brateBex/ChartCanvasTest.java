package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import javax.script.ScriptEngine;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/** The ChartCanvas element of the report page (rdHighCharts), behind the licence as ResponseBuilderTest runs the page. */
public class ChartCanvasTest
{
    private static TestWebApp app;
    /**
     * The Nashorn engine parses the chart options with JSON.parse.
     */
    private static final ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine();

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
        app.addHandler(ResponseBuilderTest.BehindLicence.class, "/rdTestPage.aspx");
        Files.createDirectories(app.appDir.resolve("_Definitions/_Reports"));
        Files.writeString(app.appDir.resolve("sales.xml"), "<Sales><Sale Region=\"East\" Year=\"2020\" Amount=\"10\"/>"
                + "<Sale Region=\"West\" Year=\"2020\" Amount=\"7.5\"/><Sale Region=\"East\" Year=\"2021\" Amount=\"3\"/></Sales>");
        Files.writeString(app.appDir.resolve("points.xml"), "<Points><Point x=\"1\" y=\"2\"/><Point x=\"3\" y=\"-4.5\"/></Points>");
        // East 2020 is split into 4 and 6, so a sum gives 10. There is no West 2021 row, which
        // exercises the empty cell.
        TestDatabase.execute("DROP TABLE IF EXISTS cube_sales", "CREATE TABLE cube_sales (region text, year int, amount numeric(8,2))",
                "INSERT INTO cube_sales VALUES ('West', 2020, 7.5), ('East', 2020, 4), ('East', 2020, 6), ('East', 2021, 3)");
        settings("");
    }

    /** The settings: the Connection pg and the constant XolapCube. */
    private static void settings(String sXolapCube) throws Exception
    {
        // The "&" in the JDBC URL is escaped because the URL sits in an XML attribute.
        app.settings("<Setting><General/><Constants XolapCube=\"" + sXolapCube + "\"/><Connections><Connection ID=\"pg\" ConnectionString=\"JdbcDriverClassName=org.postgresql.Driver;JdbcURL="
                + TestDatabase.url().replace("&", "&amp;") + "\"/></Connections></Setting>");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    /** The page of a report whose Body is sBody. */
    private static String page(String sBody) throws Exception
    {
        // Each call overwrites the same report file.
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Chart.lgx"), "<Report ID=\"Chart\"><Body>" + sBody + "</Body></Report>");
        return app.get(app.licensedBrowser(), "/rdTestPage.aspx?rdReport=Chart").body();
    }

    /** The JSON of a JavaScript expression over o, the chart's options parsed as JSON from the page's script. */
    private static String js(String sPage, String sExpression) throws Exception
    {
        // The options are the text between "new Highcharts.Chart(" and the first ");" after it.
        engine.put("sOptions", sPage.replaceAll("(?s).*new Highcharts\\.Chart\\((.*?)\\);.*", "$1"));
        // The value is stringified again, so assertions compare compact JSON.
        return (String) engine.eval("var o = JSON.parse(sOptions); JSON.stringify(" + sExpression + ")");
    }

    @Test
    public void lineAndPieSeriesOverThreeRows() throws Exception
    {
        String sPage = page("<ChartCanvas ID=\"chSales\" Caption=\"Sales\"><DataLayer Type=\"XMLFile\" XMLFile=\"sales.xml\"/>"
                + "<Series Type=\"Line\" ChartXDataColumn=\"Region\" ChartYDataColumn=\"Amount\" LegendLabel=\"Amount\" Color=\"Red\" Transparency=\"0.25\"/>"
                + "<Series Type=\"Pie\" ChartXDataColumn=\"Region\" ChartYDataColumn=\"Amount\" Color=\"#f00,#0f0\"/></ChartCanvas>");
        assertTrue(sPage, sPage.contains("<SCRIPT src=\"https://code.highcharts.com/highcharts.js\"> </SCRIPT>"));
        assertTrue(sPage, sPage.contains("<DIV id=\"chSales\"> </DIV><SCRIPT type=\"text/javascript\">new Highcharts.Chart("));
        assertEquals("{\"renderTo\":\"chSales\"}", js(sPage, "o.chart"));
        assertEquals("\"Sales\"", js(sPage, "o.title.text"));
        assertEquals("[\"line\",\"pie\"]", js(sPage, "o.series.map(function (s) { return s.type; })"));
        assertEquals("[[\"East\",10],[\"West\",7.5],[\"East\",3]]", js(sPage, "o.series[0].data"));
        // Transparency 0.25 on Red gives alpha 0.75, so the color is rgba(255,0,0,0.75).
        assertEquals("[\"Amount\",\"rgba(255,0,0,0.75)\"]", js(sPage, "[o.series[0].name, o.series[0].color]"));
        // A comma list in Color becomes the pie's colors array.
        assertEquals("[\"#f00\",\"#0f0\"]", js(sPage, "o.series[1].colors"));
        assertEquals("[[\"East\",10],[\"West\",7.5],[\"East\",3]]", js(sPage, "o.series[1].data"));
        assertEquals("\"category\"", js(sPage, "o.xAxis.type"));

        sPage = page("<ChartCanvas ID=\"chPoints\"><Series Type=\"Scatter\" ChartXDataColumn=\"x\" ChartYDataColumn=\"y\"><DataLayer Type=\"XMLFile\" XMLFile=\"points.xml\"/></Series>"
                + "<Series Type=\"AreaRange\" ChartLowDataColumn=\"y\" ChartHighDataColumn=\"x\"><DataLayer Type=\"XMLFile\" XMLFile=\"points.xml\"/></Series></ChartCanvas>");
        // AreaRange points are [low, high], here [y, x]. The point (1,2) becomes [2,1].
        assertEquals("[[\"scatter\",[[1,2],[3,-4.5]]],[\"arearange\",[[2,1],[-4.5,3]]]]", js(sPage, "o.series.map(function (s) { return [s.type, s.data]; })"));
        assertEquals("\"\"", js(sPage, "o.title.text"));
        // A scatter chart gets no xAxis at all.
        assertEquals("\"undefined\"", js(sPage, "typeof o.xAxis"));
        assertTrue(page("<ChartCanvas><Series Type=\"Gauge\"/></ChartCanvas>").contains("The ChartCanvas Series Type &quot;Gauge&quot; is not supported."));
    }

    @Test
    public void crosstabChartHasASeriesPerCrosstabValue() throws Exception
    {
        String sPage = page("<ChartCanvas ID=\"chYears\"><DataLayer Type=\"XMLFile\" XMLFile=\"sales.xml\">"
                + "<CrosstabFilter CrosstabLabelColumn=\"Region\" CrosstabColumn=\"Year\" CrosstabValueColumn=\"Amount\" CrosstabValueFunction=\"Sum\"/></DataLayer>"
                + "<Series Type=\"Bar\" ID=\"s\" ChartXDataColumn=\"Region\" ChartYDataColumn=\"rdCrosstabValue\" Color=\"red,blue\"/><ChartCanvasLegend/></ChartCanvas>");
        // There is one series per Year. The comma list in Color is applied in order.
        assertEquals("[[\"2020\",\"red\"],[\"2021\",\"blue\"]]", js(sPage, "o.series.map(function (s) { return [s.name, s.color]; })"));
        // West has no 2021 sale, so the CrosstabFilter gives 0 there.
        assertEquals("[[[\"East\",10],[\"West\",7.5]],[[\"East\",3],[\"West\",0]]]", js(sPage, "o.series.map(function (s) { return s.data; })"));
        sPage = page("<ChartCanvas ID=\"chFirst\"><DataLayer Type=\"XMLFile\" XMLFile=\"sales.xml\"/><Series Type=\"Line\" ChartXDataColumn=\"Region\" ChartYDataColumn=\"Amount\"/></ChartCanvas>"
                + "<ChartCanvas ID=\"chLinked\"><DataLayer Type=\"XMLFile\" XMLFile=\"sales.xml\"><CrosstabFilter CrosstabLabelColumn=\"Region\" CrosstabColumn=\"Year\" CrosstabValueColumn=\"Amount\" CrosstabValueFunction=\"Sum\"/></DataLayer>"
                + "<Series Type=\"Line\" ChartXDataColumn=\"Region\" ChartYDataColumn=\"rdCrosstabValue\" LegendLabel=\"Sales &amp; costs\"><Action Type=\"Link\"><LinkParams Year=\"@Chart.rdCrosstabColumn~\"/></Action></Series></ChartCanvas>");
        // LegendLabel replaces the year as each series' name, with "&amp;" decoded to "&".
        assertEquals("[[\"Sales & costs\",[[\"East\",10],[\"West\",7.5]]],[\"Sales & costs\",[[\"East\",3],[\"West\",0]]]]", js(sPage, "o.series.map(function (s) { return [s.name, s.data]; })"));
        sPage = page("<ChartCanvas><DataLayer Type=\"XMLFile\" XMLFile=\"sales.xml\"><CrosstabFilter CrosstabLabelColumn=\"Region\" CrosstabColumn=\"Year\" CrosstabValueColumn=\"Amount\" CrosstabValueFunction=\"Sum\"/></DataLayer>"
                + "<Series Type=\"Pie\" ChartYDataColumn=\"rdCrosstabValue\"/></ChartCanvas>");
        assertTrue(sPage, sPage.contains("Pie charts do not support CrosstabFilter elements."));
    }

    @Test
    public void olapChartOverASqlCube() throws Exception
    {
        String sCube = "<XolapCube ID=\"cube\"><DataLayer Type=\"SQL\" ConnectionID=\"pg\" Source=\"SELECT region, year, amount FROM cube_sales\"/>"
                + "<XolapMeasure ID=\"Sales Amount\" DataColumn=\"amount\" AggregateFunction=\"Sum\"/></XolapCube>";
        String sPage = page("<ChartCanvas ID=\"chCube\" Caption=\"By year\">" + sCube + "<DataLayer Type=\"XolapQuery\" RowDimension=\"region\" ColumnDimension=\"year\"/>"
                + "<Series Type=\"Bar\" Color=\"#f00,#0f0\"/></ChartCanvas>");
        assertEquals("[[\"2020\",\"bar\",\"#f00\"],[\"2021\",\"bar\",\"#0f0\"]]", js(sPage, "o.series.map(function (s) { return [s.name, s.type, s.color]; })"));
        // Under XolapQuery the empty West 2021 cell is null, not 0 as under a CrosstabFilter.
        assertEquals("[[[\"East\",10],[\"West\",7.5]],[[\"East\",3],[\"West\",null]]]", js(sPage, "o.series.map(function (s) { return s.data; })"));
        assertEquals("\"By year\"", js(sPage, "o.title.text"));

        String sMeasure = "<ChartCanvas ID=\"chMeasure\">" + sCube + "<DataLayer Type=\"XolapQuery\" RowDimension=\"region\"/><Series Type=\"Line\"/></ChartCanvas>";
        // With no ColumnDimension there is one series, named after the measure. East sums to 4 + 6
        // + 3 = 13.
        assertEquals("[[\"Sales Amount\",[[\"East\",13],[\"West\",7.5]]]]", js(page(sMeasure), "o.series.map(function (s) { return [s.name, s.data]; })"));
        // The XolapCube constant "Binary" must give the same series.
        settings("Binary");
        try
        {
            assertEquals("[[\"Sales Amount\",[[\"East\",13],[\"West\",7.5]]]]", js(page(sMeasure), "o.series.map(function (s) { return [s.name, s.data]; })"));
        }
        finally
        {
            settings("");
        }

        sPage = page("<ChartCanvas ID=\"chNone\">" + sCube + "<DataLayer Type=\"XolapQuery\" RowDimension=\"region\"/>"
                + "<Series Type=\"Line\"><DataLayer Type=\"XMLFile\" XMLFile=\"sales.xml\"/></Series></ChartCanvas>");
        // When every series has its own data layer, an XolapQuery chart is refused.
        assertTrue(sPage, sPage.contains("This type of ChartCanvas must have at least one series element with no datalayer"));
    }
}
