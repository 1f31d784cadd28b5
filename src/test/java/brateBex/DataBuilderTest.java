package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;

/**
 * Each test reads the shared Orders definition and orders.xml written in start(), so a test that
 * rewrites orders.xml must put the three rows back.
 */
public class DataBuilderTest
{
    private static TestWebApp app;

    /** The data page from where DataBuilder.BuildResponse's licence check ends: BuildDataHtml. */
    public static class BehindLicence implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            // Only the part after the licence check runs here; the plain /rdData.aspx path still
            // goes through the check.
            new DataBuilder().BuildDataHtml("");
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
        // Under /test the page skips the licence check, while /rdData.aspx keeps it, so both paths
        // can be tested side by side.
        app.addHandler(BehindLicence.class, "/test/rdData.aspx");
        // define() writes into this folder and does not create it.
        Files.createDirectories(app.appDir.resolve("_Definitions/_Data"));
        // Rows 1, 2, 3 are the baseline that the paging test restores in its finally block.
        writeOrders("1", "2", "3");
        define("Orders", "<JsonData ID=\"dtOrders\" JsonVarName=\"orders\"><DataLayer Type=\"XMLFile\" XMLFile=\"orders.xml\"/></JsonData>");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    private static void writeOrders(String... asIds) throws Exception
    {
        StringBuilder sb = new StringBuilder("<Orders>");
        for (String sId : asIds)
            sb.append("<Order ID=\"").append(sId).append("\" Item=\"Item ").append(sId).append("\"/>");
        Files.writeString(app.appDir.resolve("orders.xml"), sb.append("</Orders>").toString());
    }

    private static void define(String sName, String sBody) throws Exception
    {
        // rdData=Orders is read from Orders.lgx, so sName must match the rdData value that is
        // requested.
        Files.writeString(app.appDir.resolve("_Definitions/_Data/" + sName + ".lgx"), "<Data>" + sBody + "</Data>");
    }

    private static HttpResponse<String> data(HttpClient browser, String sQuery) throws Exception
    {
        return app.get(browser, "/test/rdData.aspx?" + sQuery);
    }

    /** The values of one key of the JSON rows, in order. */
    static List<String> values(String sJson, String sKey)
    {
        List<String> lst = new ArrayList<>();
        // The key is pasted into the regex unescaped, and only quoted values match: unquoted
        // numbers and nulls are skipped. A value holding an escaped quote is cut at that quote,
        // which is why the escaping test uses contains().
        Matcher m = Pattern.compile("\"" + sKey + "\"\\s*:\\s*\"([^\"]*)\"").matcher(sJson);
        while (m.find())
            lst.add(m.group(1));
        return lst;
    }

    @Test
    public void dataPageIsRefusedByTheLicence() throws Exception
    {
        // Even the licensed browser gets a 400 plain-text refusal on the path without /test.
        HttpResponse<String> r = app.get(app.licensedBrowser(), "/rdData.aspx?rdData=Orders");
        assertEquals(400, r.statusCode());
        // The charset parameter is dropped so that only the media type is compared.
        assertEquals("text/plain", r.headers().firstValue("Content-Type").get().replaceAll(";.*", ""));
        assertTrue(r.body(), r.body().contains("No valid license"));
    }

    @Test
    public void jsonFromAnXmlFile() throws Exception
    {
        HttpResponse<String> r = data(app.licensedBrowser(), "rdData=Orders");
        assertEquals(r.body(), 200, r.statusCode());
        assertEquals("application/javascript", r.headers().firstValue("Content-Type").get().replaceAll(";.*", ""));
        // JsonVarName becomes the JavaScript variable name.
        assertTrue(r.body(), r.body().startsWith("var orders = ["));
        assertEquals(List.of("1", "2", "3"), values(r.body(), "ID"));
        assertEquals(List.of("Item 1", "Item 2", "Item 3"), values(r.body(), "Item"));
    }

    @Test
    public void jsonFromSql() throws Exception
    {
        // West's sold date is NULL. It is not a quoted value, so only East's date is listed.
        TestDatabase.execute("DROP TABLE IF EXISTS sales", "CREATE TABLE sales (region text, amount numeric(8,2), sold date)",
                "INSERT INTO sales VALUES ('East', 10.50, '2024-01-02'), ('West', 7, NULL)");
        // The JDBC URL sits inside an XML attribute, so its '&' must be written as &amp;.
        app.settings("<Setting><General/><Connections><Connection ID=\"pg\" Type=\"PostgreSQL\" ConnectionString=\"JdbcDriverClassName=org.postgresql.Driver;JdbcURL="
                + TestDatabase.url().replace("&", "&amp;") + "\"/></Connections></Setting>");
        // Source is single-quoted so the alias can use double quotes; the alias, space included,
        // becomes the JSON key.
        define("Sales", "<JsonData ID=\"dtSales\" JsonVarName=\"sales\"><DataLayer Type=\"SQL\" ConnectionID=\"pg\" Source='SELECT region AS \"Sales Region\", amount, sold FROM sales ORDER BY region'/></JsonData>");
        String sBody = data(app.licensedBrowser(), "rdData=Sales").body();
        assertEquals(sBody, List.of("East", "West"), values(sBody, "Sales Region"));
        // Numeric values are quoted and lose trailing zeros: 10.50 becomes "10.5", 7 stays "7".
        assertEquals(List.of("10.5", "7"), values(sBody, "amount"));
        assertEquals(List.of("2024-01-02T00:00:00"), values(sBody, "sold"));
    }

    @Test
    public void jsonWritesTheRowsAfterChildRowsAndEscapesColumnsOnce() throws Exception
    {
        // Child rows come right after their parent, so Leaf 1.1 comes before Node 2.
        Files.writeString(app.appDir.resolve("tree.xml"), "<Tree><Node Id=\"1\"><Leaf Id=\"1.1\"/></Node><Node Id=\"2\"/><Node Id=\"3\"/></Tree>");
        define("Tree", "<JsonData ID=\"dtTree\" JsonVarName=\"tree\"><DataLayer Type=\"XMLFile\" XMLFile=\"tree.xml\"/></JsonData>");
        assertEquals(List.of("1", "1.1", "2", "3"), values(data(app.licensedBrowser(), "rdData=Tree").body(), "Id"));
        // Single-quoted attributes let the value carry double quotes.
        Files.writeString(app.appDir.resolve("say.xml"), "<R><I Name='Say \"hi\" a/b' N='-1.5'/><I N='n/a'/></R>");
        define("Say", "<JsonData ID=\"dtSay\" JsonVarName=\"say\"><DataLayer Type=\"XMLFile\" XMLFile=\"say.xml\"/><JsonColumn ID=\"Name\" DataColumn=\"Name\"/>"
                + "<JsonColumn ID=\"N\" DataColumn=\"N\" DataType=\"Number\"/></JsonData>");
        String sBody = data(app.licensedBrowser(), "rdData=Say").body();
        // Quotes and '/' are escaped exactly once; a Number column is unquoted when numeric (-1.5)
        // and quoted when not ("n/a"). A missing attribute omits its key.
        assertTrue(sBody, sBody.contains("{\"Name\" : \"Say \\\"hi\\\" a\\/b\", \"N\" : -1.5}, {\"N\" : \"n\\/a\"}"));
    }

    @Test
    public void valueArraysKeepTheColumnOrder() throws Exception
    {
        TestDatabase.execute("DROP TABLE IF EXISTS plants", "CREATE TABLE plants (name text, height numeric(6,2))", "INSERT INTO plants VALUES ('Fern', 30.25)");
        app.settings("<Setting><General/><Connections><Connection ID=\"pg\" Type=\"PostgreSQL\" ConnectionString=\"JdbcDriverClassName=org.postgresql.Driver;JdbcURL="
                + TestDatabase.url().replace("&", "&amp;") + "\"/></Connections></Setting>");
        Files.writeString(app.appDir.resolve("zam.xml"), "<Rows><R Zeta=\"z1\" Alpha=\"a1\" Mid=\"m1\"/></Rows>");
        // Both JsonData share JsonVarName v; rdDataID picks which one answers.
        define("Arrays", "<JsonData ID=\"sql\" JsonVarName=\"v\" JsonStyle=\"RowsToValueArrays\"><DataLayer Type=\"SQL\" ConnectionID=\"pg\" Source=\"SELECT name, height FROM plants\"/></JsonData>"
                + "<JsonData ID=\"xml\" JsonVarName=\"v\" JsonStyle=\"RowsToValueArrays\"><DataLayer Type=\"XMLFile\" XMLFile=\"zam.xml\"/></JsonData>");
        HttpClient browser = app.licensedBrowser();
        assertEquals("varv=[[\"Fern\",\"30.25\"]];", data(browser, "rdData=Arrays&rdDataID=sql").body().replaceAll("\\s", ""));
        // Values follow attribute order Zeta, Alpha, Mid, not name order.
        assertEquals("varv=[[\"z1\",\"a1\",\"m1\"]];", data(browser, "rdData=Arrays&rdDataID=xml").body().replaceAll("\\s", ""));
    }

    @Test
    public void pagingCachesTheResultsetAndReadsItBack() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        // FirstRow counts from 1, so first row 2 with count 2 gives rows 2 and 3 of 3.
        HttpResponse<String> r = data(browser, "rdData=Orders&rdResultsetFirstRow=2&rdResultsetRowCount=2");
        assertEquals(List.of("2", "3"), values(r.body(), "ID"));
        assertEquals("2", r.headers().firstValue("FirstRow").get());
        String sGuid = r.headers().firstValue("ResultsetGuid").get();
        // The file now differs, so reading 1 and 2 back shows the rows come from the cached
        // resultset, not from the file.
        writeOrders("7", "8", "9");
        try
        {
            r = data(browser, "rdData=Orders&rdResultsetGuid=" + sGuid + "&rdResultsetFirstRow=1&rdResultsetRowCount=2");
            assertEquals(r.body(), List.of("1", "2"), values(r.body(), "ID"));
        }
        finally
        {
            writeOrders("1", "2", "3");
        }
    }

    @Test
    public void errorsAreWordedAsDataBuilderWordsThem() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        // NoJson has no JsonData element; TwoJson has two, so it needs rdDataID.
        define("NoJson", "<Label/>");
        define("TwoJson", "<JsonData ID=\"a\" JsonVarName=\"a\"><DataLayer Type=\"EmptyDataLayer\"/></JsonData><JsonData ID=\"b\" JsonVarName=\"b\"><DataLayer Type=\"EmptyDataLayer\"/></JsonData>");
        String[][] aCases = {
            { "", "The Data Definition must be specified with parameter \"rdData\"." },
            { "rdData=NoJson", "Data definitions require a JsonData element." },
            { "rdData=TwoJson", "Parameter rdDataID is required when there are multiple JsonData elements." },
            { "rdData=TwoJson&rdDataID=c", "A JsonData element with ID \"c\" was not found." },
            { "rdData=Orders&rdResultsetGuid=../x", "Parameter rdResultsetGuid is not valid." } };
        for (String[] aCase : aCases)
        {
            HttpResponse<String> r = data(browser, aCase[0]);
            // Every case must answer 500 with DataBuilder's own wording.
            assertTrue(aCase[0] + ": " + r.body(), r.statusCode() == 500 && r.body().contains(aCase[1]));
        }
        // With rdDataID=b the same definition succeeds, and an EmptyDataLayer gives an empty
        // array.
        assertTrue(data(browser, "rdData=TwoJson&rdDataID=b").body().startsWith("var b = [];"));
    }
}
