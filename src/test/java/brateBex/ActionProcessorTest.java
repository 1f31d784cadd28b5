package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/**
 * Tests of the process page. The real page stops at its licence check, so the handlers below run
 * what lies after that check.
 */
public class ActionProcessorTest
{
    private static TestWebApp app;

    /**
     * The process page from where ActionProcessor's licence check ends: the Task of rdProcess and
     * rdTaskID run by rdTask with the ProcessParams in rdTestParams, as ActionProcessor builds them.
     */
    public static class BehindLicence implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            rdState st = new rdState();
            XmlDocument xmlSettings = new XmlDocument();
            xmlSettings.LoadXml(st.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
            XmlDocument xmlProcess = new XmlDocument();
            xmlProcess.LoadXml(st.sGetDefinition(st.sGetRequestVar("rdProcess", 0), "Processes", true, false, false, true, null, false, false));
            XmlDocument xmlParams = new XmlDocument();
            xmlParams.LoadXml(st.sGetRequestVar("rdTestParams", 0));
            // The Task is found by the request's rdTaskID. It may sit at any depth below the root.
            XmlElement eleTask = (XmlElement) xmlProcess.SelectSingleNode("//*/Task[@ID='" + st.sGetRequestVar("rdTaskID", 0) + "']");
            new rdTask().Run(new ObjectRefWrapper(eleTask), new ObjectRefWrapper(xmlSettings.get_DocumentElement()), xmlParams.get_DocumentElement());
        }

        public boolean get_IsReusable()
        {
            // Not reusable, so each request gets its own handler.
            return false;
        }
    }

    /** The report page from where ResponseBuilder's licence check ends: its StartupProcess loop, the last one writing the response. */
    public static class StartupProcessPage implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            XmlDocument xmlSettings = new XmlDocument();
            xmlSettings.LoadXml(new rdState().sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
            ActionProcessor actPro = new ActionProcessor();
            // DisableResponse is false so that the last StartupProcess may write the response.
            actPro.DisableResponse = false;
            actPro.ProcessAction((XmlElement) xmlSettings.SelectSingleNode("/Setting/StartupProcess"), false);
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
        app.addHandler(BehindLicence.class, "/test/rdProcess.aspx");
        app.addHandler(StartupProcessPage.class, "/test/startup");
        Files.createDirectories(app.appDir.resolve("_Definitions/_Processes"));
        // The Orders process has four tasks. Save redirects to a report with Price from the
        // request. Init has no Response. Go links out with Region from the procedure params. Odd
        // has a procedure type that is not supported.
        Files.writeString(app.appDir.resolve("_Definitions/_Processes/Orders.lgx"), "<Process>"
                + "<Task ID=\"Save\"><Response><Target Type=\"Report\" Report=\"Order Done\"/><LinkParams Price=\"@Request.Price~\"/></Response></Task>"
                + "<Task ID=\"Init\"/>"
                + "<Task ID=\"Go\"><Response><Target Type=\"Link\" Link=\"http://localhost/x\"/><LinkParams Region=\"@Procedure.Region~\"/></Response></Task>"
                + "<Task ID=\"Odd\"><Procedure Type=\"Nothing\"/></Task>"
                + "</Process>");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    private static String encode(String s)
    {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static HttpResponse<String> post(HttpClient browser, String sPath, String sContentType, String sBody) throws Exception
    {
        return browser.send(HttpRequest.newBuilder(URI.create(app.sBaseUrl + sPath)).header("Content-Type", sContentType)
                .POST(HttpRequest.BodyPublishers.ofString(sBody)).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void processPageAnswersWithItsLicenceRefusal() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        // Even a licensed browser gets the licence refusal, shown here on the rdDebug page.
        HttpResponse<String> r = app.get(browser, "/rdProcess.aspx?rdProcess=Orders&rdTaskID=Save&Qty=3");
        assertEquals(200, r.statusCode());
        assertTrue(r.body(), r.body().contains("<title>rdDebug</title>") && r.body().contains("<h3>Process definitions</h3>"));
        // With rdCaller=rdScheduler, the refusal is answered as the bare exception text instead of
        // the debug page.
        r = app.get(browser, "/rdProcess.aspx?rdProcess=Orders&rdTaskID=Save&Qty=3&rdCaller=rdScheduler");
        assertEquals("brateBex.LicenseException: Process definitions", r.body());
        // Posted data-table input reaches the same refusal.
        r = post(browser, "/rdProcess.aspx?rdProcess=Orders&rdTaskID=Save", "application/x-www-form-urlencoded", "rdDataTableInput_dt=&Price_Row1=5&Price_Row2=7");
        assertTrue(r.body(), r.body().contains("<h3>Process definitions</h3>"));
    }

    @Test
    public void errorsBeforeTheLicenceCheck() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        // Each case fails before the licence check, so its own message shows rather than the
        // refusal.
        String[][] aCases = {
            { "rdTaskID=Save", "The rdProcess request parameter was not supplied, or is empty." },
            { "rdProcess=Orders", "The rdTaskID request parameter was not supplied, or is empty.  Unable to determine the Task." },
            { "rdProcess=Missing&rdTaskID=Save", "_Processes" + java.io.File.separator + "Missing.lgx was not found." } };
        for (String[] aCase : aCases)
        {
            String sBody = app.get(browser, "/rdProcess.aspx?" + aCase[0]).body();
            assertTrue(aCase[0] + ": " + sBody, sBody.contains(aCase[1]));
        }
    }

    @Test
    public void postedActionWithAWaitPageShowsItAndKeepsTheUploads() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        String sAction = "<rdAction><Action Process=\"Orders\" TaskID=\"Save\"><WaitPage Caption=\"Saving &lt;now&gt;\"/></Action></rdAction>";
        // The action is sent both as plain XML and as XML-escaped text, each URL-encoded twice in
        // all. Both forms must give the same wait page.
        for (String sEncoded : new String[] { encode(sAction), encode(sAction.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")) })
        {
            String sBody = app.get(browser, "/rdProcess.aspx?rdProcessAction=" + encode(sEncoded)).body();
            // The caption's "<now>" must stay escaped in the page, not become a tag.
            assertTrue(sBody, sBody.contains("<div class=\"rdWait\">Saving &lt;now&gt;</div>") && sBody.contains("href=\"rdTemplate/rdWait.css\""));
            // The wait page resubmits the same action with rdNoShowWait=True.
            assertTrue(sBody, sBody.contains("NAME=\"rdNoShowWait\" VALUE=\"True\"") && sBody.contains("action = 'rdProcess.aspx?rdProcessAction=" + encode(sEncoded) + "'"));
        }
        // In the multipart post, the field Note comes back as a hidden input. The file f is saved
        // under rdDataCache and flagged as rdUploadFile-f.
        String sBody = post(browser, "/rdProcess.aspx", "multipart/form-data; boundary=XyZ", "--XyZ\r\nContent-Disposition: form-data; name=\"rdProcessAction\"\r\n\r\n" + encode(sAction)
                + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"Note\"\r\n\r\nhello\r\n--XyZ\r\nContent-Disposition: form-data; name=\"f\"; filename=\"C:\\up\\a.txt\"\r\nContent-Type: text/plain\r\n\r\nuploaded\r\n--XyZ--\r\n").body();
        assertTrue(sBody, sBody.contains("NAME=\"Note\" VALUE=\"hello\"") && sBody.contains("NAME=\"rdUploadFile-f\" VALUE=\"True\""));
        try (Stream<Path> files = Files.list(app.appDir.resolve("rdDataCache")))
        {
            assertTrue(files.anyMatch(p -> p.toString().endsWith(".txt") && readString(p).equals("uploaded")));
        }
        // With rdNoShowWait=True the wait page is skipped and the page goes on to the licence
        // refusal.
        sBody = app.get(browser, "/rdProcess.aspx?rdProcessAction=" + encode(encode(sAction)) + "&rdNoShowWait=True").body();
        assertTrue(sBody, sBody.contains("<h3>Process definitions</h3>"));
    }

    private static String readString(Path p)
    {
        try
        {
            return Files.readString(p);
        }
        catch (java.io.IOException ex)
        {
            throw new java.io.UncheckedIOException(ex);
        }
    }

    /**
     * Runs the Orders task behind the licence, with sParams as the ProcessParams.
     */
    private static HttpResponse<String> behind(String sQuery, String sParams) throws Exception
    {
        return app.get(app.licensedBrowser(), "/test/rdProcess.aspx?rdProcess=Orders&" + sQuery + "&rdTestParams=" + encode(sParams));
    }

    @Test
    public void taskRedirectsToItsResponseWithTheProcessParams() throws Exception
    {
        // One row: the row's values are also on the root; the request's own Price is not the task's
        String sParams = "<ProcessParams rdProcess=\"Orders\" rdTaskID=\"Save\" rdDataTableInput_dt=\"\" Price=\"5\"><rdDataTableInput_dt>"
                + "<Row1 rdProcess=\"Orders\" rdTaskID=\"Save\" rdDataTableInput_dt=\"\" Price=\"5\"/></rdDataTableInput_dt></ProcessParams>";
        // The request's Price=9 must not reach the link. Price=5 comes from the ProcessParams.
        HttpResponse<String> r = behind("rdTaskID=Save&Price=9", sParams);
        assertEquals(302, r.statusCode());
        // Everything up to "/app/" is stripped, so only the page and its query are compared. The
        // space in the report name is encoded as %20.
        assertEquals("rdPage.aspx?rdReport=Order%20Done&Price=5", r.headers().firstValue("Location").get().replaceAll("^.*/app/", ""));
    }

    @Test
    public void startupProcessParamsAndTheTaskRules() throws Exception
    {
        // A StartupProcess's LinkParams, and no Response needed
        String sParams = "<ProcessParams rdIgnoreMissingResponse=\"True\" Region=\"West\"/>";
        // Here @Procedure.Region resolves from the ProcessParams.
        assertEquals("http://localhost/x?Region=West", behind("rdTaskID=Go", sParams).headers().firstValue("Location").get());
        // rdIgnoreMissingResponse lets Init, which has no Response, answer 200 with an empty body.
        HttpResponse<String> r = behind("rdTaskID=Init", sParams);
        assertEquals(200, r.statusCode());
        assertEquals("", r.body());
        // Without rdIgnoreMissingResponse, a Task with no Response is an error.
        r = behind("rdTaskID=Init", "<ProcessParams/>");
        assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("The Task \"Init\" has no Response element."));
        r = behind("rdTaskID=Odd", sParams);
        assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("The Procedure type \"Nothing\" is not supported."));
    }

    @Test
    public void startupProcessOfTheSettingsReachesActionProcessor() throws Exception
    {
        app.settings("<Setting><General/><StartupProcess Process=\"Orders\" TaskID=\"Init\"><LinkParams Region=\"East\"/></StartupProcess></Setting>");
        try
        {
            String sBody = app.get(app.licensedBrowser(), "/test/startup").body();
            assertTrue(sBody, sBody.contains("<h3>Process definitions</h3>") && sBody.contains("rdTask | Init"));
        }
        finally
        {
            // The default settings are restored in finally, so a failing assertion cannot leave
            // this test's settings for other tests.
            Files.copy(java.nio.file.Paths.get("src/main/webapp/_Definitions/_Settings.lgx"), app.appDir.resolve("_Definitions/_Settings.lgx"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
