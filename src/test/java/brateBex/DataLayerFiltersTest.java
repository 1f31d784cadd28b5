package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import clr.compiler.ITypeable;
import rdPlugin.rdPluginInterface;
import system.ClrUInt8Array;
import system.IO.MemoryStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

public class DataLayerFiltersTest
{
    private static TestWebApp app;

    /** Runs the test's job inside a request of the running app, behind the licence check. */
    public static class InRequest implements IHttpHandler, IRequiresSessionState
    {
        /**
         * Set by inRequest just before its request. There is one static slot, so only one job can
         * be pending at a time.
         */
        static Runnable job;

        public void ProcessRequest(HttpContext context)
        {
            // The job runs on the request's thread, so HttpContext.get_Current() and its session
            // are this request's.
            job.run();
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    /** A user's DataLayerPlugin. */
    public static class TagPlugin
    {
        /** Tags each row with its ID and the request's tag, and with the settings' root element. */
        public void Tag(rdPluginInterface bridge, XmlElement elePlugin, XmlDocument xmlData)
        {
            XmlNodeList rows = xmlData.get_DocumentElement().SelectNodes("*");
            for (int i = 0; i < rows.get_Count(); i++)
            {
                XmlElement eleRow = (XmlElement) rows.get_ItemOf(i);
                // The tokens resolve against eleRow and the request: row ID 10 with tag=x gives
                // "10-x".
                eleRow.SetAttribute("Tag", bridge.ReplaceTokens("@Data.ID~-@Request.tag~", false, eleRow, false, false, null, false));
                // With the test settings this is "Setting", the root of the settings definition.
                eleRow.SetAttribute("Settings", bridge.get_SettingsDefinition().get_DocumentElement().get_Name());
            }
        }

        /** Copies the input file to the output file with "Item" read as "Copied". */
        public void Copy(rdPluginInterface bridge, XmlElement elePlugin, String sInput, String sOutput) throws IOException
        {
            // The trailing space limits the replace to values such as "Item 10". The attribute
            // name in Item="..." is followed by '=' and stays.
            Files.writeString(Path.of(sOutput), Files.readString(Path.of(sInput)).replace("Item ", "Copied "));
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
        app.addHandler(DataBuilderTest.BehindLicence.class, "/test/rdData.aspx");
        app.addHandler(ResponseBuilderTest.BehindLicence.class, "/test/rdPage.aspx");
        app.addHandler(InRequest.class, "/test/inRequest");
        Files.createDirectories(app.appDir.resolve("_Definitions/_Data"));
        // The two East/N/2020 rows (10 and 3) give the crosstab its sum of 13 and its median of
        // 6.5. The sorts and groups start from this file order.
        Files.writeString(app.appDir.resolve("sales.xml"), "<Sales><Sale Region=\"East\" Zone=\"N\" Year=\"2020\" Amount=\"10\"/><Sale Region=\"East\" Zone=\"N\" Year=\"2021\" Amount=\"5\"/>"
                + "<Sale Region=\"West\" Zone=\"N\" Year=\"2020\" Amount=\"7\"/><Sale Region=\"East\" Zone=\"N\" Year=\"2020\" Amount=\"3\"/><Sale Region=\"South\" Zone=\"S\" Year=\"2021\" Amount=\"2\"/></Sales>");
        // CustID "1.0" matches customer ID 1 only when compared as a Number. Order 12's CustID 3
        // has no customer.
        Files.writeString(app.appDir.resolve("orders.xml"), "<Orders><Order ID=\"10\" CustID=\"2\" Item=\"Item 10\"/><Order ID=\"11\" CustID=\"1.0\" Item=\"Item 11\"/><Order ID=\"12\" CustID=\"3\" Item=\"Item 12\"/></Orders>");
        // The empty ID matches no order, so Nobody appears only in the union.
        Files.writeString(app.appDir.resolve("customers.xml"), "<Customers><Customer ID=\"1\" Name=\"Ann\"/><Customer ID=\"2\" Name=\"Bob\"/><Customer ID=\"\" Name=\"Nobody\"/></Customers>");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    /** A JsonData "rows" over the file's DataLayer holding the filter elements. */
    private static void define(String sName, String sFile, String sFilters) throws Exception
    {
        // rdData names this file. Each call overwrites the definition of that name.
        Files.writeString(app.appDir.resolve("_Definitions/_Data/" + sName + ".lgx"),
                "<Data><JsonData ID=\"dt\" JsonVarName=\"rows\"><DataLayer Type=\"XMLFile\" XMLFile=\"" + sFile + "\">" + sFilters + "</DataLayer></JsonData></Data>");
    }

    private static HttpResponse<String> data(String sQuery) throws Exception
    {
        return app.get(app.licensedBrowser(), "/test/rdData.aspx?" + sQuery);
    }

    /** The values of one key of the JSON rows, in order; "-" for a row without it. */
    private static List<String> values(String sJson, String sKey)
    {
        List<String> lst = new ArrayList<>();
        // Splitting on "}" gives one chunk per flat row object. Chunks without a quote, such as
        // the closing "]", are not rows. Only quoted string values match, so a numeric value also
        // counts as "-".
        for (String sRow : sJson.split("\\}"))
        {
            if (!sRow.contains("\""))
                continue;
            Matcher m = Pattern.compile("\"" + Pattern.quote(sKey) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(sRow);
            lst.add(m.find() ? m.group(1) : "-");
        }
        return lst;
    }

    private static MemoryStream stream(String sXml)
    {
        MemoryStream ms = new MemoryStream();
        // The count is in chars, so callers pass single-byte (ASCII) XML, where it equals the byte
        // count.
        ms.Write(new ClrUInt8Array(sXml.getBytes()), 0, sXml.length());
        // Rewound so the reader starts at the first byte rather than at the end of the write.
        ms.set_Position(0);
        return ms;
    }

    private static void inRequest(String sQuery, Runnable job) throws Exception
    {
        InRequest.job = job;
        HttpResponse<String> r = app.get(app.licensedBrowser(), "/test/inRequest?" + sQuery);
        // The body is the message, so a failing job shows the server's error.
        assertEquals(r.body(), 200, r.statusCode());
    }

    @Test
    public void sortFilterOrdersRowsByItsColumns() throws Exception
    {
        define("SortNumber", "sales.xml", "<SortFilter ID=\"s\" SortColumn=\"Amount\" DataType=\"Number\" SortSequence=\"Descending\"/>");
        // Number sort, descending: 10, 7, 5, 3, 2.
        assertEquals(List.of("10", "7", "5", "3", "2"), values(data("rdData=SortNumber").body(), "Amount"));
        define("SortText", "sales.xml", "<SortFilter ID=\"s\" SortColumn=\"Region, Amount\" DataType=\"Text,Text\"/>");
        // Region first, then Amount as text: East's 10, 3, 5 ("10" sorts before "3"), then South's
        // 2, then West's 7.
        assertEquals(List.of("10", "3", "5", "2", "7"), values(data("rdData=SortText").body(), "Amount"));
        define("SortNone", "sales.xml", "<SortFilter ID=\"s\"/>");
        HttpResponse<String> r = data("rdData=SortNone");
        // A SortFilter without SortColumn is refused with a 500 and this message.
        assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("SortFilter must have a SortColumn value."));
    }

    @Test
    public void sortMergesSegmentsStably() throws Exception
    {
        Path dir = Files.createTempDirectory("sort");
        rdXmlSort sort = new rdXmlSort(dir.toString(), "2", new rdDebug());
        sort.AddKey("k", "Number", "ASC");
        Stream sorted = sort.Sort$LSystem_IO_Stream$$$rdXmlSort$LSystem_IO_Stream$$$(new ObjectRefWrapper(
                stream("<rdData><r k=\"3\" n=\"a\"/><r k=\"1\" n=\"b\"/><r k=\"3\" n=\"c\"/><r k=\"10\" n=\"d\"/><r k=\"1\" n=\"e\"/></rdData>")));
        sort.Dispose();
        // Equal keys keep their input order (b before e, a before c). Number order puts 10 after
        // 3.
        assertEquals(List.of("r k=1 n=b", "r k=1 n=e", "r k=3 n=a", "r k=3 n=c", "r k=10 n=d"), rows(new String(sorted.getInputStream().readAllBytes())));
        assertEquals(5, sort.get_RowCount());
        sorted.Close();
        try (var files = Files.list(dir))
        {
            // Once the sort is disposed and its output closed, the directory holds one file.
            assertEquals(1, files.count());
        }
    }

    @Test
    public void crosstabFilterPivotsTheRows() throws Exception
    {
        define("Crosstab", "sales.xml", "<CrosstabFilter ID=\"ct\" CrosstabLabelColumn=\"Region\" CrosstabColumn=\"Year\" CrosstabValueColumn=\"Amount\" CrosstabValueFunction=\"Sum\">"
                + "<ExtraCrosstabValueColumn ID=\"n\" CrosstabValueColumn=\"Amount\" CrosstabValueFunction=\"Count\"/>"
                + "<ExtraCrosstabValueColumn ID=\"med\" CrosstabValueColumn=\"Amount\" CrosstabValueFunction=\"Median\"/>"
                + "<ExtraCrosstabValueColumn ID=\"mode\" CrosstabValueColumn=\"Region\" CrosstabValueFunction=\"Mode\"/>"
                + "<CrosstabRowSummaryColumn ID=\"Total\" Function=\"Sum\"/><CrosstabRowSummaryColumn ID=\"Modes\" Function=\"Mode\" ExtraCrosstabValueColumnID=\"mode\"/></CrosstabFilter>");
        String sBody = data("rdData=Crosstab").body();
        assertEquals(sBody, List.of("East", "West", "South"), values(sBody, "Region"));
        assertEquals(List.of("2020", "2020", "2020"), values(sBody, "rdCrosstabColumn-0"));
        assertEquals(List.of("2021", "2021", "2021"), values(sBody, "rdCrosstabColumn-1"));
        // Sums per region and year: for 2020, East has 10 + 3 = 13 and West has 7. South has no
        // 2020 row and gets 0.
        assertEquals(List.of("13", "7", "0"), values(sBody, "rdCrosstabValue-0"));
        assertEquals(List.of("5", "0", "2"), values(sBody, "rdCrosstabValue-1"));
        // Counts of 2020 rows: East 2, West 1, South 0.
        assertEquals(List.of("2", "1", "0"), values(sBody, "rdCrosstabValue-0-n"));
        // The median of East's 2020 amounts, 10 and 3, is 6.5.
        assertEquals(List.of("6.5", "7", "0"), values(sBody, "rdCrosstabValue-0-med"));
        assertEquals(List.of("East", "West", "0"), values(sBody, "rdCrosstabValue-0-mode"));
        // Row totals over both years: East 13 + 5 = 18, West 7 + 0 = 7, South 0 + 2 = 2.
        assertEquals(List.of("18", "7", "2"), values(sBody, "Total"));
        assertEquals(List.of("1", "1", "1"), values(sBody, "Modes"));
        // There are two years, so each row has two crosstab value columns.
        assertEquals(List.of("2", "2", "2"), values(sBody, "rdCrosstabValueColumnCount"));
        // the columns as the crosstab leaves them in the DataLayer's schema, which the report page answers
        Files.createDirectories(app.appDir.resolve("_Definitions/_Reports"));
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Crosstab.lgx"), "<Report><Body><DataTable ID=\"dt\">"
                + Files.readString(app.appDir.resolve("_Definitions/_Data/Crosstab.lgx")).replaceAll(".*(<DataLayer.*</DataLayer>).*", "$1") + "</DataTable></Body></Report>");
        String sSchema = app.get(app.licensedBrowser(), "/test/rdPage.aspx?rdReport=Crosstab&rdReportFormat=DataLayerSchema").body();
        // The schema lists the crosstab's columns. The source column Amount is gone.
        assertTrue(sSchema, sSchema.matches("<rdDataLayerSchema><Table ID=\"dt\"><Column ID=\"Region\" DataType=\"Text\"/>.*<Column [^>]*ID=\"rdCrosstabValue\"[^>]*/>.*</Table></rdDataLayerSchema>")
                && !sSchema.contains("ID=\"Amount\""));
    }

    @Test
    public void crosstabCalculatedAndGroupedColumns() throws Exception
    {
        define("CrosstabGroup", "sales.xml", "<CrosstabFilter ID=\"ct\" CrosstabLabelColumn=\"Region\" CrosstabColumn=\"Year\" CrosstabValueColumn=\"Amount\" CrosstabValueFunction=\"Sum\">"
                + "<ExtraCrosstabLabelColumn ID=\"Zone\" CrosstabLabelColumn=\"Zone\"/>"
                + "<ExtraCrosstabCalculatedColumn ID=\"x2\" Formula=\"@Data.rdCrosstabValue~ * 2\"/>"
                + "<GroupFilter GroupColumn=\"Zone\"><GroupAggregateColumn ID=\"sum\" AggregateFunction=\"Sum\"/><GroupAggregateColumn ID=\"max\" AggregateFunction=\"Max\"/></GroupFilter>"
                + "</CrosstabFilter>");
        String sBody = data("rdData=CrosstabGroup").body();
        assertEquals(sBody, List.of("N", "S"), values(sBody, "Zone"));
        // The N group keeps the first row's calculated value: East's 13 * 2 = 26.
        assertEquals(List.of("26", "0"), values(sBody, "rdCrosstabValue-0-x2"));
        // Zone N holds East and West. For 2020 its sum is 13 + 7 = 20 and its max is 13. For 2021
        // its sum is 5 + 0 = 5, and zone S has South's 2.
        assertEquals(List.of("20", "0"), values(sBody, "rdCrosstabValue-0-sum"));
        assertEquals(sBody, List.of("13", "0"), values(sBody, "rdCrosstabValue-0-max"));
        assertEquals(List.of("5", "2"), values(sBody, "rdCrosstabValue-1-sum"));
    }

    @Test
    public void groupFilterInAReportDataLayerGivesOneRowPerGroup() throws Exception
    {
        TestDatabase.execute("DROP TABLE IF EXISTS books", "CREATE TABLE books (n serial, shelf text, pages int)",
                "INSERT INTO books (shelf, pages) VALUES ('B', 1), ('A', 2), ('C', 4), ('A', 8)");
        app.settings("<Setting><General/><Connections><Connection ID=\"pg\" ConnectionString=\"JdbcDriverClassName=org.postgresql.Driver;JdbcURL="
                + TestDatabase.url().replace("&", "&amp;") + "\"/></Connections></Setting>");
        Files.createDirectories(app.appDir.resolve("_Definitions/_Reports"));
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Shelves.lgx"), "<Report><Body><DataTable ID=\"dt\">"
                + "<DataLayer Type=\"SQL\" ConnectionID=\"pg\" Source=\"SELECT shelf, pages FROM books ORDER BY n\"><GroupFilter GroupColumn=\"shelf\">"
                + "<GroupAggregateColumn ID=\"total\" AggregateColumn=\"pages\" AggregateFunction=\"Sum\"/></GroupFilter></DataLayer>"
                + "<DataTableColumn Header=\"Shelf\"><Label Caption=\"[@Data.shelf~ @Data.total~]\"/></DataTableColumn></DataTable></Body></Report>");
        String sBody = app.get(app.licensedBrowser(), "/test/rdPage.aspx?rdReport=Shelves").body();
        // Groups come in first-appearance order, not sorted: B 1, A 2 + 8 = 10, C 4.
        assertEquals(sBody, List.of("[B 1]", "[A 10]", "[C 4]"), Pattern.compile("\\[[^\\]]*\\]").matcher(sBody).results().map(m -> m.group()).collect(Collectors.toList()));
    }

    @Test
    public void joinMatchesTheRightDataLayerRows() throws Exception
    {
        String sJoin = "<Join ID=\"cust\" JoinType=\"%s\"><DataLayer Type=\"XMLFile\" XMLFile=\"customers.xml\"/><MatchCondition LeftDataColumn=\"CustID\" RightDataColumn=\"ID\" DataType=\"Number\"/></Join>";
        define("JoinInner", "orders.xml", String.format(sJoin, "Inner"));
        String sBody = data("rdData=JoinInner").body();
        // Inner keeps only matched orders: 11 (CustID 1.0 = 1) and 10. Order 12 is dropped.
        assertEquals(sBody, List.of("11", "10"), values(sBody, "ID"));
        assertEquals(List.of("Ann", "Bob"), values(sBody, "Name"));
        define("JoinOuter", "orders.xml", String.format(sJoin, "LeftOuter"));
        sBody = data("rdData=JoinOuter").body();
        // LeftOuter keeps order 12, placed last and with no Name from the right side.
        assertEquals(sBody, List.of("11", "10", "12"), values(sBody, "ID"));
        assertEquals(List.of("Ann", "Bob", "-"), values(sBody, "Name"));
        define("JoinXPath", "orders.xml", "<Join ID=\"cust\" JoinType=\"LeftOuter\" MatchConditionXPath=\"rdData/cust[@ID='@Data.CustID~']\"><DataLayer Type=\"XMLFile\" XMLFile=\"customers.xml\"/></Join>");
        // The XPath compares text, so only "2" finds a customer. "1.0" is not '1'.
        assertEquals(List.of("Bob", "-", "-"), values(data("rdData=JoinXPath").body(), "Name"));
        define("JoinUnion", "orders.xml", "<Join ID=\"cust\" JoinType=\"union\"><DataLayer Type=\"XMLFile\" XMLFile=\"customers.xml\"/></Join>");
        // Union appends the three customers after the three orders, which have no Name.
        assertEquals(List.of("-", "-", "-", "Ann", "Bob", "Nobody"), values(data("rdData=JoinUnion").body(), "Name"));
    }

    @Test
    public void dataLayerPluginChangesTheRowsThroughTheBridge() throws Exception
    {
        // The "+" names TagPlugin as a class nested inside DataLayerFiltersTest.
        String sPlugin = "<DataLayerPlugin ID=\"p\" ClassName=\"brateBex.DataLayerFiltersTest+TagPlugin\" MethodName=\"%s\" PassDataAs=\"%s\"/>";
        define("Plugin", "orders.xml", String.format(sPlugin, "Tag", "XmlDocument"));
        String sBody = data("rdData=Plugin&tag=x").body();
        assertEquals(sBody, List.of("10-x", "11-x", "12-x"), values(sBody, "Tag"));
        assertEquals(List.of("Setting", "Setting", "Setting"), values(sBody, "Settings"));
        define("PluginFile", "orders.xml", String.format(sPlugin, "Copy", "FileName"));
        assertEquals(List.of("Copied 10", "Copied 11", "Copied 12"), values(data("rdData=PluginFile").body(), "Item"));
    }

    @Test
    public void endsWithAndSecurityFiltersAreRefusedByTheLicence() throws Exception
    {
        for (String sFilter : new String[] { "EndsWithFilter", "SecurityFilter" })
        {
            define(sFilter, "orders.xml", "<" + sFilter + " ID=\"f\" ColumnNames=\"Item\" TargetString=\"0\"/>");
            HttpResponse<String> r = data("rdData=" + sFilter);
            // Both filters fail the whole request with a 500 that names the element.
            assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("The " + sFilter + " element is not licensed."));
        }
    }

    /** The rows of the XML, each as its name and its attributes in name order. */
    private static List<String> rows(String sXml)
    {
        XmlDocument xDoc = new XmlDocument();
        xDoc.LoadXml(sXml);
        List<String> lst = new ArrayList<>();
        XmlNodeList rows = xDoc.get_DocumentElement().SelectNodes("*");
        for (int i = 0; i < rows.get_Count(); i++)
        {
            // A TreeMap orders the attributes by name, so the result does not depend on the order
            // they were written in.
            TreeMap<String, String> attributes = new TreeMap<>();
            for (int j = 0; j < rows.get_ItemOf(i).get_Attributes().get_Count(); j++)
                attributes.put(rows.get_ItemOf(i).get_Attributes().get_ItemOf(j).get_Name(), rows.get_ItemOf(i).get_Attributes().get_ItemOf(j).get_Value());
            lst.add(rows.get_ItemOf(i).get_Name() + attributes.entrySet().stream().map(e -> " " + e.getKey() + "=" + e.getValue()).collect(Collectors.joining()));
        }
        return lst;
    }

    /** Each row through the filter's ProcessDataElement: "dropped", or "kept" with its rdHasRight. */
    private static List<String> run(rdFilterBase filter, String... asRows)
    {
        List<String> lst = new ArrayList<>();
        // One document serves all rows, and each LoadXml replaces its content.
        XmlDocument xDoc = new XmlDocument();
        for (String sRow : asRows)
        {
            xDoc.LoadXml(sRow);
            ObjectRefWrapper eleRow = new ObjectRefWrapper(xDoc.get_DocumentElement());
            // The filter drops a row by setting the wrapper's value to null.
            filter.ProcessDataElement(eleRow);
            // A missing rdHasRight reads as "", so trim turns "kept " into "kept".
            lst.add(eleRow.getValue() == null ? "dropped" : ("kept " + ((XmlElement) eleRow.getValue()).GetAttribute("rdHasRight")).trim());
        }
        return lst;
    }

    /** The EndsWithFilter's rows behind its licence check, prepared as the constructor's lines after the check. */
    @Test
    public void endsWithKeepsTheRowsWhoseColumnsEndWithTheTarget() throws Exception
    {
        rdEndsWithFilter filter = new rdEndsWithFilter((ITypeable) null);
        filter._sValue = filter._sEndValue = ".com";
        // A space in a column name is read as _x0020_, so "Alt Email" finds Alt_x0020_Email.
        filter.SetupColumnNames("Email, Alt Email", "");
        String[] asRows = { "<r Email=\"a@x.COM\"/>", "<r Email=\"a@x.org\" Alt_x0020_Email=\"b@y.com\"/>", "<r Email=\"a@x.org\"/>" };
        assertEquals(List.of("dropped", "kept", "dropped"), run(filter, asRows));
        filter._bIgnoreCase = true;
        assertEquals(List.of("kept", "kept", "dropped"), run(filter, asRows));
        // Over both runs, 1 + 2 rows were kept and 2 + 1 dropped.
        assertEquals(3, filter._nRowCount);
        assertEquals(3, filter._nRowsDeleted);
    }

    /** The SecurityFilter's rows behind its licence check, for a user with the roles Manager and Sales. */
    @Test
    public void securityFilterGivesTheRightToRowsMeetingItsCondition() throws Exception
    {
        List<List<String>> results = new ArrayList<>();
        inRequest("rdSecureKey=k1", () -> {
            XmlDocument xmlKey = new XmlDocument();
            xmlKey.LoadXml("<SecureKey Username=\"ann\" Roles=\"Manager,Sales\" Rights=\"\"><SessionParams/></SecureKey>");
            // The secure key is looked up in application state under "rdSecureKey-" plus the
            // request's rdSecureKey value.
            HttpContext.get_Current().get_Application().set_Item("rdSecureKey-k1", xmlKey);
            XmlDocument xmlSettings = new XmlDocument();
            xmlSettings.LoadXml("<Setting><Security SecurityEnabled=\"True\" AuthenticationSource=\"SecureKey\"/></Setting>");
            HttpContext.get_Current().get_Session().set_Item("rdSecurity", new rdSecurity(xmlSettings));
            for (String sCondition : new String[] { "'@Function.UserRoles~'.split(',').indexOf('Manager') >= 0", "'@Function.UserRoles~'.split(',').indexOf('Admin') >= 0",
                    "'@Data.Region~' == 'East'" })
            {
                rdSecurityFilter filter = new rdSecurityFilter((ITypeable) null);
                filter._State = new rdState();
                filter._sec = (rdSecurity) HttpContext.get_Current().get_Session().get_Item("rdSecurity");
                filter._evl = new rdScriptEvaluator();
                filter._sCondition = sCondition;
                filter._sRightID = "R";
                // The filter never drops a row. A met condition sets rdHasRight to R, and a row
                // that already has a right keeps it.
                results.add(run(filter, "<r Region=\"East\"/>", "<r Region=\"West\"/>", "<r Region=\"West\" rdHasRight=\"Other\"/>"));
            }
        });
        assertEquals(List.of("kept R", "kept R", "kept Other"), results.get(0));
        // The user lacks the Admin role, so no row gets the right.
        assertEquals(List.of("kept", "kept", "kept Other"), results.get(1));
        // Only the East row meets the data condition.
        assertEquals(List.of("kept R", "kept", "kept Other"), results.get(2));
    }

    /** Flatten with a list of row names: each is a whole name, and a non-row element's attributes stay within it. */
    @Test
    public void flattenerTakesTheRowNamesOfItsList() throws Exception
    {
        List<String> results = new ArrayList<>();
        inRequest("", () -> {
            // Row names match whole names only, so Item is not a row even though LineItem ends
            // with it.
            rdFlattener flattener = new rdFlattener("", "", "Book,LineItem", true, false, true, "Row");
            Stream stream = flattener.Flatten(new ObjectRefWrapper(stream("<Root><Book id=\"b0\"/><Shelf room=\"A\"><Box color=\"red\"><Book id=\"b1\"/></Box></Shelf>"
                    + "<Shelf room=\"B\"><Crate><Book id=\"b3\"/></Crate><Item>Pen</Item><LineItem n=\"1\"/></Shelf></Root>")), new ObjectRefWrapper(new rdDebug()));
            try
            {
                results.addAll(rows(new String(stream.getInputStream().readAllBytes())));
            }
            catch (IOException ex)
            {
                throw new RuntimeException(ex);
            }
        });
        // Each row takes only its own ancestors' attributes, so b0 gets none of Shelf A's. Shelf
        // B's Item text reaches b3 even though it comes after Crate.
        assertEquals(List.of("Row Book_id=b0 rdFlattenedElement=Book", "Row Book_id=b1 Box_color=red Shelf_room=A rdFlattenedElement=Book",
                "Row Book_id=b3 Shelf_Item=Pen Shelf_room=B rdFlattenedElement=Book", "Row LineItem_n=1 Shelf_Item=Pen Shelf_room=B rdFlattenedElement=LineItem"), results);
    }

    /** rdFlattener, which nothing in the program calls yet: its public call. */
    @Test
    public void flattenerMakesRowsOfNestedXml() throws Exception
    {
        List<String> results = new ArrayList<>();
        inRequest("", () -> {
            String[][] aCases = {
                { "Item", "true", "true", "<Root><Order id=\"1\"><Item sku=\"A\"/><Item sku=\"B\"/></Order></Root>" },
                { "", "false", "true", "<Root><Person name=\"A\" age=\"3\"/></Root>" },
                { "Item", "true", "false", "<Root><Order id=\"1\"><Customer>Bob</Customer><Item>Pen</Item></Order></Root>" } };
            for (String[] aCase : aCases)
            {
                // Each case builds its own flattener from that case's row names and two flags.
                rdFlattener flattener = new rdFlattener("", "", aCase[0], Boolean.parseBoolean(aCase[1]), Boolean.parseBoolean(aCase[2]), true, "Row");
                Stream stream = flattener.Flatten(new ObjectRefWrapper(stream(aCase[3])), new ObjectRefWrapper(new rdDebug()));
                try
                {
                    results.addAll(rows(new String(stream.getInputStream().readAllBytes())));
                }
                catch (IOException ex)
                {
                    throw new RuntimeException(ex);
                }
            }
        });
        // Case two, with no row names, keeps Person's attributes unprefixed. Case three, with its
        // last flag false, writes the text elements Customer and Item as Order_ columns, even
        // though Item is the row name.
        assertEquals(List.of("Row Item_sku=A Order_id=1 rdFlattenedElement=Item", "Row Item_sku=B Order_id=1 rdFlattenedElement=Item",
                "Row age=3 name=A rdFlattenedElement=Person",
                "Row Order_Customer=Bob Order_Item=Pen Order_id=1 rdFlattenedElement=Item"), results);
    }
}
