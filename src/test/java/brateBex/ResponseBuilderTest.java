package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import system.IO.MemoryStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;
import system.Xml.XmlDocument;

/**
 * End-to-end tests of the report pages on one web app shared by all tests; settings changed by one
 * test stay in place for the tests after it.
 */
public class ResponseBuilderTest
{
    private static TestWebApp app;

    /**
     * The report page from where ResponseBuilder.BuildResponse's licence check ends: the settings,
     * the wait page (ResponseBuilder's own subShowWait), the security object, PageBuilder, then
     * ResponseBuilder's own subBuildExport9 for an export or the page's XHTML; around it Java
     * session copying as rdPage does it. A missing definition answers the debugger page as
     * BuildResponse's error branch does.
     */
    public static class BehindLicence implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            rdJavaSessionCopying copying = new rdJavaSessionCopying();
            // Copying from Java has to come before the page is built, or @Session.userName would
            // not see the servlet's values.
            if ("True".equals(context.get_Session().get_Item("rdJavaCopyFromSessionVars")))
                copying.CopyFromJava(new ObjectRefWrapper(null));
            ResponseBuilder rb = new ResponseBuilder();
            rdState st = new rdState();
            rdDebug dbug = new rdDebug();
            XmlDocument xmlSettings = new XmlDocument();
            xmlSettings.LoadXml(st.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
            st.subSetConstants(xmlSettings);
            // Only the exact string "True" shows the wait page.
            if (st.sGetRequestVar("rdShowWait", 0).equals("True"))
                call(rb, "subShowWait", XmlDocument.class, xmlSettings);
            // The security object is in the session before PageBuilder runs.
            context.get_Session().set_Item("rdSecurity", new rdSecurity(xmlSettings));
            PageBuilder pb = new PageBuilder(dbug, xmlSettings);
            // The builder shares the state whose constants were just set from the settings.
            pb.st = st;
            try
            {
                pb.BuildHtml("");
            }
            catch (RuntimeException ex)
            {
                dbug.subReportGeneralError(new ObjectRefWrapper(ex), true, false);
                // Answers the file named under rdDebuggerFile in the request items, and the return
                // skips the format branch.
                context.get_Response().Write(rdUtility.ReadFile((String) context.get_Items().get_Item("rdDebuggerFile")));
                return;
            }
            String sFormat = st.sGetRequestVar("rdReportFormat", 0);
            // The schema is written as text; export formats hand their stream on; anything else
            // writes the built page as it is.
            if (sFormat.equals("DataLayerSchema"))
                context.get_Response().Write(pb.sHtmlOutput);
            else if (Arrays.asList("NativeExcel", "NativeWord", "GoogleSpreadsheet", "CSV", "PDF", "HtmlExport").contains(sFormat))
                call(rb, "subBuildExport9", ObjectRefWrapper.class, new ObjectRefWrapper(pb.srHtmlOutputReader.get_BaseStream()));
            else
                ((MemoryStream) pb.srHtmlOutputReader.get_BaseStream()).WriteTo(context.get_Response().get_OutputStream());
            // Copying to Java comes after the output, so session variables set while building,
            // such as myColor, reach the servlet session; the error branch returns first and
            // copies nothing back.
            if ("True".equals(context.get_Session().get_Item("rdJavaCopyToSessionVars")))
                copying.CopyToJava();
        }

        public boolean get_IsReusable()
        {
            // A new handler serves each request.
            return false;
        }
    }

    /** The line of rdSession.SessionStart before its licence check: Java session copying from the settings. */
    public static class SetupCopying implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            XmlDocument xmlSettings = new XmlDocument();
            xmlSettings.LoadXml(new rdState().sGetDefinition("_Settings", "Reports", false, false, false, true, null, false, false));
            new rdJavaSessionCopying().SetupJavaSessionCopying(new ObjectRefWrapper(xmlSettings));
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    /** A JSP of the same servlet session: ?name=value sets an attribute; it answers the attributes' names and values. */
    public static class Jsp extends HttpServlet
    {
        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException
        {
            // Parameters are stored before the listing, so the answer already includes the values
            // just set.
            for (String sName : Collections.list(request.getParameterNames()))
                request.getSession().setAttribute(sName, request.getParameter(sName));
            StringBuilder sb = new StringBuilder();
            for (String sName : Collections.list(request.getSession().getAttributeNames()))
                if (!sName.equals("GH_SESSION_STATE"))
                    sb.append(sName).append('=').append(request.getSession().getAttribute(sName)).append(';');
            response.getWriter().write(sb.toString());
        }
    }

    private static void call(ResponseBuilder rb, String sMethod, Class<?> argType, Object arg)
    {
        try
        {
            // The lookup matches the exact parameter type, so argType must be the declared type,
            // not a subtype of the argument.
            Method m = ResponseBuilder.class.getDeclaredMethod(sMethod, argType);
            m.setAccessible(true);
            m.invoke(rb, arg);
        }
        catch (InvocationTargetException ex)
        {
            // Unwraps the reflection wrapper so that the catch in ProcessRequest, or the test,
            // sees the method's own exception; an Error is rethrown unchanged.
            if (ex.getCause() instanceof Error)
                throw (Error) ex.getCause();
            throw (RuntimeException) ex.getCause();
        }
        catch (ReflectiveOperationException ex)
        {
            // A wrong name or argument type becomes an unchecked failure, so callers need no
            // throws clause.
            throw new IllegalStateException(ex);
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
        app.addHandler(BehindLicence.class, "/rdTestPage.aspx");
        app.addHandler(SetupCopying.class, "/test/setupCopying");
        app.context.addServlet(new ServletHolder(new Jsp()), "/test/jsp");
        // Files.writeString creates no parent directories, so they must exist before Sales.lgx is
        // written.
        Files.createDirectories(app.appDir.resolve("_Definitions/_Reports"));
        // The comma in "North, Far" makes CSV quote that field.
        Files.writeString(app.appDir.resolve("sales.xml"),
                "<Sales><Sale Region=\"East\" Amount=\"10\"/><Sale Region=\"West\" Amount=\"7.5\"/><Sale Region=\"North, Far\" Amount=\"3\"/></Sales>");
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Sales.lgx"), "<Report ID=\"Sales\" Caption=\"Sales\">"
                + "<SetSessionVariables myColor=\"red\" otherColor=\"blue\"/>"
                + "<Body><Label ID=\"lblHello\" Caption=\"Hello @Request.Who~ @Session.userName~@Session.userSecret~\"/><Division ID=\"divMain\"><DataTable ID=\"dtSales\">"
                + "<DataLayer Type=\"XMLFile\" XMLFile=\"sales.xml\"/>"
                + "<DataTableColumn Header=\"Region\"><Label Caption=\"@Data.Region~\"/></DataTableColumn>"
                + "<DataTableColumn Header=\"Amount\"><Label Caption=\"@Data.Amount~\"/></DataTableColumn>"
                + "</DataTable></Division><Label Format=\"HTML\" Caption=\"Figs &lt;B&gt;are&lt;/B&gt; ripe\"/></Body>"
                + "<Action Type=\"GoogleSpreadsheet\"><Target Spreadsheetname=\"SalesSheet\" ConnectionID=\"goog\"/></Action></Report>");
        // "1,250" must come out quoted in CSV and as the number 1250 in Excel.
        Files.writeString(app.appDir.resolve("trees.xml"), "<Trees><Tree Name=\"Fig\" Count=\"1,250\" State=\"ripe\"/></Trees>");
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Orchard.lgx"), "<Report ID=\"Orchard\"><Body><DataTable ID=\"dtTrees\">"
                + "<DataLayer Type=\"XMLFile\" XMLFile=\"trees.xml\"/>"
                + "<DataTableColumn Header=\"Name\"><Label Caption=\"@Data.Name~\"/></DataTableColumn>"
                + "<DataTableColumn Header=\"Count\"><Label Caption=\"@Data.Count~\"/></DataTableColumn>"
                + "<DataTableColumn><Label Caption=\"@Data.State~\"/></DataTableColumn></DataTable></Body></Report>");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    private static HttpResponse<String> page(HttpClient browser, String sQuery) throws Exception
    {
        return app.get(browser, "/rdTestPage.aspx?rdReport=Sales&" + sQuery);
    }

    /** The export's file, fetched through the redirect to /rdDownload as a browser would. */
    private static byte[] download(HttpClient browser, String sFormat) throws Exception
    {
        return download(browser, page(browser, "rdReportFormat=" + sFormat));
    }

    private static byte[] download(HttpClient browser, HttpResponse<String> r) throws Exception
    {
        assertEquals(r.body(), 302, r.statusCode());
        String sLocation = r.headers().firstValue("Location").get();
        // The Location is relative, so it is joined to the base URL with "/".
        assertTrue(sLocation, sLocation.startsWith("rdDownload/rdDL"));
        // URI.create rejects a space, and a file name from rdExportFilename can hold one.
        HttpResponse<byte[]> file = browser.send(HttpRequest.newBuilder(URI.create(app.sBaseUrl + "/" + sLocation.replace(" ", "%20"))).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, file.statusCode());
        return file.body();
    }

    @Test
    public void reportPageIsRefusedByTheLicence() throws Exception
    {
        HttpClient browser = TestWebApp.newBrowser();
        HttpResponse<String> r = app.get(browser, "/rdPage.aspx?rdReport=Sales");
        assertEquals(302, r.statusCode());
        // Drops the scheme and host, leaving e.g. "/app/rdDownload/LicError….html"; substring(4)
        // then removes "/app", which app.get adds again.
        String sLocation = r.headers().firstValue("Location").get().replaceAll("^http://[^/]+", "");
        // 36 characters is a hyphenated GUID in hex.
        assertTrue(sLocation, sLocation.matches("/app/rdDownload/LicError[0-9a-f-]{36}\\.html"));
        assertTrue(app.get(browser, sLocation.substring(4)).body().contains("No valid license was found"));
        // a session that a licence started still meets the page's own check
        assertTrue(app.get(app.licensedBrowser(), "/rdPage.aspx?rdReport=Sales").body().contains("No valid license was found"));
    }

    @Test
    public void reportPageRendersTheTableAndTheLabel() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        String sPage = page(browser, "Who=Ann").body();
        assertTrue(sPage, sPage.contains("<TITLE>Sales</TITLE>"));
        // The session values are empty here, so "Hello Ann " keeps the space between the two
        // tokens.
        assertTrue(sPage, sPage.contains("<SPAN id=\"lblHello\">Hello Ann </SPAN>"));
        assertTrue(sPage, sPage.contains("<DIV id=\"divMain\"><TABLE id=\"dtSales\"><THEAD><TR><TH>Region</TH><TH>Amount</TH></TR></THEAD><TBODY>"
                + "<TR><TD><SPAN>East</SPAN></TD><TD><SPAN>10</SPAN></TD></TR><TR><TD><SPAN>West</SPAN></TD><TD><SPAN>7.5</SPAN></TD></TR>"
                + "<TR><TD><SPAN>North, Far</SPAN></TD><TD><SPAN>3</SPAN></TD></TR></TBODY></TABLE></DIV>"));
        assertEquals("<rdDataLayerSchema><Table ID=\"dtSales\"><Column ID=\"Region\" DataType=\"Text\"/><Column ID=\"Amount\" DataType=\"Number\"/></Table></rdDataLayerSchema>",
                page(browser, "rdReportFormat=DataLayerSchema").body());
        String sError = app.get(browser, "/rdTestPage.aspx?rdReport=Nothing").body();
        assertTrue(sError, sError.contains("<title>rdDebug</title>") && sError.contains("Nothing.lgx was not found."));
    }

    @Test
    public void waitPageShowsTheCaptionAndAsksAgainWithoutIt() throws Exception
    {
        String sPage = page(app.licensedBrowser(), "rdShowWait=True&rdWaitCaption=Loading%20%3Cnow%3E").body();
        assertTrue(sPage, sPage.contains("<title>Loading &lt;now&gt;</title>"));
        assertTrue(sPage, sPage.contains("href=\"rdTemplate/rdWait.css\""));
        assertTrue(sPage, sPage.contains("action = 'rdTestPage.aspx?rdReport=Sales&rdNoShowWait=True&rdWaitCaption=Loading%20%3Cnow%3E';"));
    }

    @Test
    public void csvExportWithItsDelimiters() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        assertEquals("Region,Amount\r\nEast,10\r\nWest,7.5\r\n\"North, Far\",3\r\n", new String(download(browser, "CSV"), "UTF-8"));
        assertTrue(new String(download(browser, "CSV&rdCsvFieldDelimiter=%3B"), "UTF-8").startsWith("Region;Amount\r\nEast;10\r\n"));
        // The delimiter can be given as an expression; char code 124 is "|".
        assertTrue(new String(download(browser, "CSV&rdCsvFieldDelimiter=%3DString.fromCharCode(124)"), "UTF-8").startsWith("Region|Amount\r\n"));
        // A string column is written as ="10", so a spreadsheet keeps it as text.
        assertTrue(new String(download(browser, "CSV&rdCsvStringColumns=Amount"), "UTF-8").contains("East,=\"10\""));
    }

    @Test
    public void nativeExcelExport() throws Exception
    {
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(download(app.licensedBrowser(), "NativeExcel&rdExcelOutputFormat=Excel2007"))))
        {
            Sheet sheet = workbook.getSheet("Sales");
            // getLastRowNum is zero-based: a header plus 3 rows gives 3.
            assertEquals(3, sheet.getLastRowNum());
            assertEquals("Region", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("West", sheet.getRow(2).getCell(0).getStringCellValue());
            assertEquals(7.5, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
        }
    }

    /** Numbers with separators, a paper size with a decimal point, a column with no Header, a file name with a space. */
    @Test
    public void exportsOfNumbersWithSeparatorsAndNamedFiles() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        String sQuery = "/rdTestPage.aspx?rdReport=Orchard&rdExportFilename=Orchard%20tr%C3%A9es&rdReportFormat=";
        assertEquals("Name,Count,\r\nFig,\"1,250\",ripe\r\n", new String(download(browser, app.get(browser, sQuery + "CSV")), "UTF-8"));
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(download(browser, app.get(browser, sQuery + "NativeExcel&rdExcelPaperSize=9.0")))))
        {
            assertEquals(1250, workbook.getSheet("Orchard").getRow(1).getCell(1).getNumericCellValue(), 0);
            // The paper size "9.0" has to be read as the whole number 9.
            assertEquals(9, workbook.getSheet("Orchard").getPrintSetup().getPaperSize());
        }
    }

    @Test
    public void nativeWordExport() throws Exception
    {
        try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(download(app.licensedBrowser(), "NativeWord"))))
        {
            XWPFTable table = doc.getTables().get(0);
            // A header row plus 3 sales.
            assertEquals(4, table.getNumberOfRows());
            assertEquals("North, Far", table.getRow(3).getCell(0).getText());
            // With no Who and no session values, only the two spaces are left.
            assertEquals("Hello  ", doc.getParagraphs().get(0).getText());
            // The tags of an HTML-format label are dropped from the Word text.
            assertEquals("Figs are ripe", doc.getParagraphs().get(1).getText());
            // 12240 twips / 1440 = 8.5 inches, the width of Letter paper.
            assertEquals(12240, ((java.math.BigInteger) doc.getDocument().getBody().getSectPr().getPgSz().getW()).intValue());
        }
    }

    @Test
    public void pdfExport() throws Exception
    {
        try (PDDocument pdf = Loader.loadPDF(download(app.licensedBrowser(), "PDF")))
        {
            String sText = new PDFTextStripper().getText(pdf);
            assertTrue(sText, sText.contains("East") && sText.contains("7.5") && sText.contains("North, Far"));
            // 612 points / 72 = 8.5 inches, the same Letter width as the Word export.
            assertEquals(612, pdf.getPage(0).getMediaBox().getWidth(), 1);
        }
    }

    @Test
    public void googleSpreadsheetExportGoesToTheStandIn() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        String sSettings = "<Setting><General/><Connections><Connection ID=\"goog\" Type=\"GoogleDocs\" Username=\"ann\" Password=\"%s\"/></Connections></Setting>";
        // An empty password has to fail with a 500 before anything is sent.
        app.settings(String.format(sSettings, ""));
        HttpResponse<String> r = page(browser, "rdReportFormat=GoogleSpreadsheet");
        assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("needs a Username and a Password"));
        app.settings(String.format(sSettings, "secret"));
        r = page(browser, "rdReportFormat=GoogleSpreadsheet");
        // This Location is absolute, unlike the rdDL downloads.
        assertEquals("/app/rdDownload/rdGoogleDocs/SalesSheet.xls", r.headers().firstValue("Location").get());
        HttpResponse<byte[]> sheet = browser.send(HttpRequest.newBuilder(URI.create(app.sBaseUrl + "/rdDownload/rdGoogleDocs/SalesSheet.xls")).build(), HttpResponse.BodyHandlers.ofByteArray());
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(sheet.body())))
        {
            assertEquals("East", workbook.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void htmlExportListsItsFile() throws Exception
    {
        HttpResponse<String> r = page(app.licensedBrowser(), "rdReportFormat=HtmlExport");
        assertTrue(r.body(), r.body().matches("<ExportFiles><ExportFile Home=\"True\" Filename=\".*rdDownload.rdDL[^\"]*\\.htm\"/></ExportFiles>"));
        String sFile = r.body().replaceAll(".*Filename=\"([^\"]*)\".*", "$1");
        // The listed path is on the server's file system, which the test reads directly.
        assertTrue(Files.readString(java.nio.file.Paths.get(sFile)).contains("<TD><SPAN>East</SPAN></TD>"));
    }

    @Test
    public void widgetPageAnswersTheWidgetAndItsSample() throws Exception
    {
        // This browser has no licensed session.
        HttpClient browser = TestWebApp.newBrowser();
        HttpResponse<String> r = app.get(browser, "/rdTemplate/rdWidget/rdWidget.aspx?rdReport=Sales&Who=Bob");
        assertTrue(r.headers().firstValue("Content-Type").get().startsWith("text/xml"));
        assertTrue(r.body(), r.body().startsWith("<rdWidget Report=\"Sales\"><SPAN id=\"lblHello\">Hello Bob </SPAN><DIV id=\"divMain\"><TABLE id=\"dtSales\">"));
        String sSample = app.get(browser, "/rdTemplate/rdWidget/rdWidget.aspx?rdReport=Sales&rdGetWidgetSample=True").body();
        assertTrue(sSample, sSample.contains("req.open(\"GET\", \"rdWidget.aspx?rdReport=Sales\")"));
    }

    @Test
    public void javaSessionValuesReachThePageAndBack() throws Exception
    {
        // ^user lets userName in and Secret keeps userSecret out; ^my sends myColor back but not
        // otherColor.
        app.settings("<Setting><General/><JavaSessionCopying CopyFromJavaInclude=\"^user\" CopyFromJavaExclude=\"Secret\" CopyToJavaInclude=\"^my\"/></Setting>");
        HttpClient browser = app.licensedBrowser();
        // The copying setup has to run in this session before the servlet and the page use it.
        app.get(browser, "/test/setupCopying");
        app.get(browser, "/test/jsp?userName=bob&userSecret=x");
        String sPage = page(browser, "Who=Ann").body();
        // "bob" follows with nothing after it because userSecret was not copied.
        assertTrue(sPage, sPage.contains("<SPAN id=\"lblHello\">Hello Ann bob</SPAN>"));
        String sJava = app.get(browser, "/test/jsp").body();
        assertTrue(sJava, sJava.contains("myColor=red;"));
        assertFalse(sJava, sJava.contains("otherColor"));
    }
}
