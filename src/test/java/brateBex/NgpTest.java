/*
 * Drives the NGP code end to end through a web app run inside the test. start() fills a database
 * table, starts an application service on a free port, reserves a port with no listener and a
 * socket that hangs up, then writes settings with five Connections and the report definitions. Two
 * handlers expose calls the tests need: CreateDataview posts a report's DataLayer as a dataview,
 * and PageXhtml returns a page before it is exported. Each test requests pages with a licensed
 * browser and checks the bodies, the dataviews the service kept, or the text of the exported PDF.
 * The static app, service and mute are set in start and closed in stop, so every test relies on
 * start having run first.
 */
package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import standin.NgpApplicationService;
import system.IO.MemoryStream;
import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class NgpTest
{
    /**
     * The web app, mounted at "/app", with handlers at fixed paths and the settings and
     * definitions written into its appDir; all tests share it.
     */
    private static TestWebApp app;
    /**
     * The application service that the ngpDirect and ngpProxy Connections point to; tests read its
     * dataviews map to see what was posted and call it directly in execute.
     */
    private static NgpApplicationService service;
    /**
     * Accepts each connection and closes it; closing it in stop makes accept throw, which ends the
     * hang-up thread.
     */
    private static ServerSocket mute;

    /**
     * rdNGPRestAPI.CreateDataview, a public call that nothing in the program makes: the DataLayer of
     * the report rdReport, its Connection, the application service Connection rdLas and the report.
     */
    public static class CreateDataview implements IHttpHandler, IRequiresSessionState
    {
        /**
         * Loads the settings, then the report named by the rdReport request value, and takes the
         * first DataLayer anywhere in that report. The DataLayer's ConnectionID picks one
         * Connection from the settings and the rdLas request value picks the application service
         * Connection. The value CreateDataview returns is written as the response body.
         */
        public void ProcessRequest(HttpContext context)
        {
            rdState st = new rdState();
            XmlDocument xmlSettings = new XmlDocument();
            // For "_Settings", sGetDefinition reads _Definitions/_Settings.lgx and ignores the
            // folder argument; bThrowIfMissing is true, so a missing file throws instead of
            // returning "", which LoadXml could not parse.
            xmlSettings.LoadXml(st.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
            XmlDocument xmlReport = new XmlDocument();
            // Without rdReport, sGetRequestVar gives "", and the path becomes
            // _Definitions/_Reports/.lgx, which is not found and throws.
            xmlReport.LoadXml(st.sGetDefinition(st.sGetRequestVar("rdReport", 0), "Reports", true, false, false, true, null, false, false));
            XmlElement eleDataLayer = (XmlElement) xmlReport.SelectSingleNode("//DataLayer");
            XmlElement eleConn = (XmlElement) xmlSettings.SelectSingleNode("//Connection[@ID='" + eleDataLayer.GetAttribute("ConnectionID") + "']");
            XmlElement eleLas = (XmlElement) xmlSettings.SelectSingleNode("//Connection[@ID='" + st.sGetRequestVar("rdLas", 0) + "']");
            context.get_Response().Write(new rdNGPRestAPI().CreateDataview(eleConn, eleLas, eleDataLayer, xmlReport.get_DocumentElement()));
        }

        /**
         * False asks the host not to reuse this handler instance for other requests.
         */
        public boolean get_IsReusable()
        {
            return false;
        }
    }

    /** The page's XHTML as PageBuilder builds it, which ResponseBuilder turns into the export for rdReportFormat=PDF. */
    public static class PageXhtml implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            XmlDocument xmlSettings = new XmlDocument();
            xmlSettings.LoadXml(new rdState().sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
            context.get_Session().set_Item("rdSecurity", new rdSecurity(xmlSettings));
            PageBuilder pb = new PageBuilder(new rdDebug(), xmlSettings);
            pb.BuildHtml("");
            ((MemoryStream) pb.srHtmlOutputReader.get_BaseStream()).WriteTo(context.get_Response().get_OutputStream());
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        // Two rows, (1, pen) and (2, ink): the Items report returns both in id order, and Ids
        // returns only id 2.
        TestDatabase.execute("DROP TABLE IF EXISTS ngp_orders", "CREATE TABLE ngp_orders (id int, item varchar(20))",
                "INSERT INTO ngp_orders VALUES (1, 'pen'), (2, 'ink')");
        // Port 0 lets the system pick a free port; getPort gives the one it chose.
        service = new NgpApplicationService(0);
        int nClosedPort;
        // The socket is closed at the end of the try, so afterwards no listener is left on
        // nClosedPort, which the ngpDown Connection uses to get a refused connection.
        try (ServerSocket socket = new ServerSocket(0))
        {
            nClosedPort = socket.getLocalPort();
        }
        // a service that takes each connection and hangs up without an answer
        mute = new ServerSocket(0);
        // The loop ends only when accept throws, which happens once stop closes mute. The thread
        // is a daemon so that it cannot keep the JVM running.
        Thread hangUp = new Thread(() -> {
            try
            {
                while (true)
                    mute.accept().close();
            }
            catch (java.io.IOException ex)
            {
            }
        });
        hangUp.setDaemon(true);
        hangUp.start();
        app = new TestWebApp("/app");
        app.addHandler(CreateDataview.class, "/ngpDataview.aspx");
        app.addHandler(ResponseBuilderTest.BehindLicence.class, "/rdTestPage.aspx");
        app.addHandler(PageXhtml.class, "/rdPageXhtml.aspx");
        String sService = "http://localhost:" + service.getPort();
        // ngpDirect's URL ends in "/" and sets IsProxy False; ngpProxy has no IsProxy and is the
        // one reached through this app's proxy; ngpDown and ngpMute point at the closed port and
        // at the hang-up socket. The rdPhantomjsFilename constant names the renderer program
        // written below.
        app.settings("<Setting><Constants rdPhantomjsFilename=\"phantomjs\"/><Connections>"
                + "<Connection ID=\"pg\" ConnectionString=\"JdbcDriverClassName=org.postgresql.Driver;JdbcURL=" + TestDatabase.url() + "\"/>"
                + "<Connection ID=\"ngpDirect\" LogiApplicationServiceUrl=\"" + sService + "/\" IsProxy=\"False\"/>"
                + "<Connection ID=\"ngpProxy\" LogiApplicationServiceUrl=\"" + sService + "\"/>"
                + "<Connection ID=\"ngpDown\" LogiApplicationServiceUrl=\"http://localhost:" + nClosedPort + "\"/>"
                + "<Connection ID=\"ngpMute\" LogiApplicationServiceUrl=\"http://localhost:" + mute.getLocalPort() + "\" IsProxy=\"False\"/>"
                + "</Connections></Setting>");
        // The folder must exist before report() and the Files.writeString calls below write into
        // it.
        Files.createDirectories(app.appDir.resolve("_Definitions/_Reports"));
        // a renderer program that draws nothing
        Path phantomjs = Files.writeString(Files.createDirectories(app.appDir.resolve("WEB-INF/lib")).resolve("phantomjs"), "#!/bin/sh\nexit 0\n");
        // Without the execute bit, the export could not run the renderer program.
        phantomjs.toFile().setExecutable(true);
        // Missing queries a table that does not exist, which failingPostsGiveTheCodesErrors relies
        // on.
        report("Items", "SELECT id, item FROM ngp_orders ORDER BY id", "item");
        report("Ids", "SELECT id, item FROM ngp_orders WHERE item = 'ink'", "id");
        report("Missing", "SELECT * FROM ngp_missing", "id");
        // The NgpDataview JSON's name is the token @Request.dv~, resolved from the dv request
        // value; the &quot; entities become quotes once the definition is parsed.
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Viz.lgx"), "<Report ID=\"Viz\"><Body><Label Caption=\"Items\"/>"
                + "<NgpVisualization ID=\"viz1\" LogiApplicationServiceID=\"ngpProxy\" NgpDataview=\"{&quot;name&quot;:&quot;@Request.dv~&quot;}\""
                + " NgpVisualizaionConfig=\"{&quot;type&quot;:&quot;table&quot;}\"/><Label ID=\"after\" Caption=\"End\"/></Body></Report>");
        // ChartWidth 500px and the config's width 1px conflict; the resizer test expects the
        // rendered width to be 500px and the height to be 300px.
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Resize.lgx"), "<Report ID=\"Resize\"><Body><NgpVisualization ID=\"viz2\""
                + " LogiApplicationServiceID=\"ngpDirect\" ChartWidth=\"500px\" NgpVisualizaionConfig=\"{&quot;width&quot;:&quot;1px&quot;,&quot;height&quot;:&quot;300px&quot;}\">"
                + "<Resizer/></NgpVisualization></Body></Report>");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
        service.close();
        mute.close();
    }

    /**
     * sSql and sColumn go into attributes unescaped, so they must hold no double quote, "<" or
     * "&". The ThinkspaceColumn's DataColumn becomes the selectColumns operation in the dataview.
     */
    private static void report(String sName, String sSql, String sColumn) throws Exception
    {
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/" + sName + ".lgx"), "<Report ID=\"" + sName + "\"><Body>"
                + "<DataTable ID=\"dt\"><DataLayer Type=\"SQL\" ConnectionID=\"pg\" Source=\"" + sSql + "\"/></DataTable>"
                + "<ThinkspaceColumn DataColumn=\"" + sColumn + "\"/></Body></Report>");
    }

    /**
     * sReport and sLas are not URL-encoded, so callers pass plain names only.
     */
    private static HttpResponse<String> createDataview(HttpClient browser, String sReport, String sLas) throws Exception
    {
        return app.get(browser, "/ngpDataview.aspx?rdReport=" + sReport + "&rdLas=" + sLas);
    }

    /**
     * Asks the service itself, not this app, to run a stored dataview, and returns the JSON body.
     */
    private static String execute(String sName) throws Exception
    {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + service.getPort()
                + "/logiapi/dataservice/dataviews/" + sName + "/execute")).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    public void dataviewIsPostedDirectlyAndThroughTheProxy() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        HttpResponse<String> r = createDataview(browser, "Items", "ngpDirect");
        assertEquals(r.body(), 200, r.statusCode());
        String sName = r.body();
        // The dataview name is 32 lowercase hex digits.
        assertTrue(sName, sName.matches("[0-9a-f]{32}"));
        JsonNode dvd = service.dataviews.get(sName);
        // The posted dataview starts from the pg Connection with its query and JDBC driver and
        // URL, keeps only the ThinkspaceColumn's column, and returns the row count.
        assertEquals("{\"name\":\"" + sName + "\",\"info\":\"Info Discovery Element\",\"starts\":[{\"name\":\"pg\",\"type\":\"sql\","
                + "\"query\":\"SELECT id, item FROM ngp_orders ORDER BY id\",\"connection\":{\"type\":\"jdbc\",\"driver\":\"org.postgresql.Driver\","
                + "\"url\":\"" + TestDatabase.url() + "\"}}],\"operations\":[{\"type\":\"selectColumns\",\"columns\":[{\"name\":\"item\"}]}],"
                + "\"ends\":[{\"type\":\"return\",\"includeMetadata\":{\"rowCount\":true}}]}", dvd.toString());
        assertEquals("{\"data\":[{\"item\":\"pen\"},{\"item\":\"ink\"}],\"metadata\":{\"rowCount\":2}}", execute(sName));
        // the same DVD again: the service's 409 is no error
        assertEquals(sName, createDataview(browser, "Items", "ngpDirect").body());

        // ngpProxy has no trailing slash in its URL, unlike ngpDirect.
        r = createDataview(browser, "Ids", "ngpProxy");
        assertEquals(r.body(), 200, r.statusCode());
        assertEquals("{\"data\":[{\"id\":2}],\"metadata\":{\"rowCount\":1}}", execute(r.body()));
        // through the proxy the 409 comes back as an empty 200
        assertEquals(r.body(), createDataview(browser, "Ids", "ngpProxy").body());

        // a request by a host name that this server does not know still posts to the proxy on this server
        try (Socket socket = new Socket("localhost", URI.create(app.sBaseUrl).getPort()))
        {
            // A raw HTTP/1.0 request with an unknown Host header, carrying the browser's session
            // cookie so that it runs in the same licensed session.
            socket.getOutputStream().write(("GET /app/ngpDataview.aspx?rdReport=Items&rdLas=ngpProxy HTTP/1.0\r\nHost: reports.invalid\r\nCookie: "
                    + browser.cookieHandler().get().get(URI.create(app.sBaseUrl), java.util.Map.of()).get("Cookie").get(0) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            String sAnswer = new String(socket.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
            // Items already exists under sName from the direct post, so the reply through the
            // proxy ends with that same name.
            assertTrue(sAnswer, sAnswer.startsWith("HTTP/1.1 200") && sAnswer.endsWith(sName));
        }
    }

    @Test
    public void visualizationRendersItsContainerScriptAndHeadAndItsDataviewRunsThroughTheProxy() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        String sDataview = createDataview(browser, "Items", "ngpProxy").body();
        String sPage = app.get(browser, "/rdTestPage.aspx?rdReport=Viz&dv=" + sDataview).body();
        // The \1 back-reference requires the data_ and config_ globals to share one generated
        // suffix, and the viz1 element to refer to both.
        Matcher m = Pattern.compile("<SPAN>Items</SPAN><SPAN><SCRIPT rdAjaxRunOnLoad=\"True\">window.data_(\\w+) = \\{\"name\":\"" + sDataview + "\"\\}; "
                + "window.config_\\1 = \\{\"type\":\"table\"\\};;if\\(!window.config_\\1.eventHandlers\\).*visualizationRendered\\('viz1'\\).*</SCRIPT></SPAN>"
                + "<SPAN><div id=\"viz1\" class=\"rdLogiVisualization\" style=\";overflow:hidden;\" data-rdReport=\"Viz\">"
                + "<logi-visualization dataview=\"data_\\1\" config=\"config_\\1\"/></div></SPAN><SPAN id=\"after\">End</SPAN>").matcher(sPage);
        assertTrue(sPage, m.find());
        // a request value with quotes stays inside its JSON string
        sPage = app.get(browser, "/rdTestPage.aspx?rdReport=Viz&dv=Say%20%22hi%22%20%3Cnow%3E").body();
        assertTrue(sPage, sPage.contains("= {\"name\":\"Say \\\"hi\\\" \\u003cnow\\u003e\"}; window.config_"));
        String sProxy = app.sBaseUrl + "/rdTemplate/rdDiscovery/ngpDiscovery";
        assertTrue(sPage, sPage.contains("<TITLE>Viz</TITLE><script id=\"logistart\" logi-url-prefix=\"app/rdTemplate/rdDiscovery/ngpDiscovery/\" data-main=\""
                + sProxy + "/app/app.js\" logi-theme=\"signal\" logi-resources=\"logiPlatform,logiDiscovery\" src=\"" + sProxy
                + "/app/bower_components/requirejs/require.js\"></script><SCRIPT type=\"text/javascript\">YUI().use('rdLogiVisualization', function(Y) {"));
        assertTrue(sPage, sPage.contains(".rdLogiVisualization.createElements();});</SCRIPT></HEAD>"));
        // the visualization's own call: its dataview run through this app's proxy, to the service the page named
        assertEquals("{\"data\":[{\"item\":\"pen\"},{\"item\":\"ink\"}],\"metadata\":{\"rowCount\":2}}",
                app.get(browser, "/rdTemplate/rdDiscovery/ngpDiscovery/logiapi/dataservice/dataviews/" + sDataview + "/execute").body());
    }

    @Test
    public void inPdfModeTheVisualizationIsBrowserBornWithItsThemeLinks() throws Exception
    {
        // rdReportFormat=PDF through PageXhtml shows the XHTML that the export starts from.
        String sPage = app.get(app.licensedBrowser(), "/rdPageXhtml.aspx?rdReport=Viz&rdReportFormat=PDF").body();
        assertTrue(sPage, sPage.contains("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"http://localhost:" + service.getPort() + "/logi-themes/signal.css\"/>"
                + "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"rdTemplate/rdDiscovery/TableOverLayHide.css\"/>"));
        // The 36-character id has the form of a hyphenated GUID; the visualization div sits inside
        // the browser-born wrapper.
        assertTrue(sPage, sPage.matches("(?s).*<SPAN><div id=\"[0-9a-f-]{36}\" class=\"rdBrowserBorn rdBrowserBornNgpVisualization\">"
                + "<div id=\"viz1\" class=\"rdLogiVisualization\" style=\";overflow:hidden;\" data-rdReport=\"Viz\".*</div></div></SPAN>.*"));
        assertTrue(sPage, sPage.contains("Displaying only visible rows of the table in the report."));
        // The script switches off animations before the page is rendered for export.
        assertTrue(sPage, sPage.matches("(?s).*;if\\(window.config_(\\w+).visualization.options.animations\\)\\{window.config_\\1.visualization.options.animations.enable = false \\};</SCRIPT>.*"));
        // the export runs the renderer program the settings name
        HttpClient browser = app.licensedBrowser();
        HttpResponse<String> r = app.get(browser, "/rdTestPage.aspx?rdReport=Viz&rdReportFormat=PDF");
        // The export answers with a 302; its Location is relative, so it is joined to sBaseUrl
        // with a "/".
        assertEquals(r.body(), 302, r.statusCode());
        byte[] pdf = browser.send(HttpRequest.newBuilder(URI.create(app.sBaseUrl + "/" + r.headers().firstValue("Location").get())).build(),
                HttpResponse.BodyHandlers.ofByteArray()).body();
        try (PDDocument doc = Loader.loadPDF(pdf))
        {
            String sText = new PDFTextStripper().getText(doc);
            // The renderer program exits without drawing, so the PDF shows the placeholder text in
            // place of the visualization.
            assertTrue(sText, sText.matches("(?s)Items\\s*The element has not been rendered\\s*Displaying only visible rows of the table in the report.\\s*End\\s*"));
        }
    }

    @Test
    public void resizerTakesTheSizeOfTheElementOrTheOneTheUserGave() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        String sPage = app.get(browser, "/rdTestPage.aspx?rdReport=Resize").body();
        // First render: width from ChartWidth (500px) and height from the config (300px).
        assertTrue(sPage, sPage.contains("style=\"height:300px;width:500px;;overflow:hidden;\""));
        assertTrue(sPage, sPage.matches("(?s).*window.config_\\w+ = \\{\"width\":\"500px\",\"height\":\"300px\"\\};.*"));
        // ngpDirect's URL ends in "/", yet data-main has only one slash before app/app.js.
        assertTrue(sPage, sPage.contains("<script id=\"logistart\" data-main=\"http://localhost:" + service.getPort() + "/app/app.js\""));
        assertTrue(sPage, sPage.contains("Y.on('domready', function() {rdInitVisualizationResizer(Y.one('#viz2').getDOMNode());});"));
        // The notify is sent with the same browser, and so in the same session, as the page
        // renders before and after it.
        app.get(browser, "/rdTemplate/rdAjax/rdAjax.aspx?rdAjaxCommand=rdAjaxNotify&rdNotifyCommand=SetElementSize&rdReport=Resize&rdElementId=viz2&rdWidth=640&rdHeight=480");
        sPage = app.get(browser, "/rdTestPage.aspx?rdReport=Resize").body();
        // The next render takes the 640 by 480 size given in the notify, not the definition's 500
        // by 300.
        assertTrue(sPage, sPage.contains("style=\"height:480px;width:640px;;overflow:hidden;\""));
    }

    @Test
    public void failingPostsGiveTheCodesErrors() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        HttpResponse<String> r = createDataview(browser, "Missing", "ngpDirect");
        assertEquals(500, r.statusCode());
        // Direct post: the service's own error message is passed through.
        assertTrue(r.body(), r.body().contains("<p>NGP Server Error: {\"message\":\"ERROR: relation \\\"ngp_missing\\\" does not exist"));
        r = createDataview(browser, "Missing", "ngpProxy");
        assertEquals(500, r.statusCode());
        // Through the proxy: only the HTTP status of the failed post is reported.
        assertTrue(r.body(), r.body().contains("The remote server returned an error: (400)"));
        r = createDataview(browser, "Items", "ngpDown");
        assertEquals(500, r.statusCode());
        // A refused connection gives the application service error.
        assertTrue(r.body(), r.body().contains("Application Service error: "));
        r = createDataview(browser, "Items", "ngpMute");
        assertEquals(r.body(), 500, r.statusCode());
        // A connection closed without an answer gives the posting error.
        assertTrue(r.body(), r.body().contains("NGP Server Error: There was an error posting to NGP API."));
    }
}
