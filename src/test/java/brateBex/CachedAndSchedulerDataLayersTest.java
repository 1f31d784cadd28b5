package brateBex;

import static brateBex.DataBuilderTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import rdSchedulerApiServer.rdScheduler;
import clr.compiler.ITypeable;
import system.ObjectRefWrapper;
import system.Runtime.Remoting.Channels.Tcp.TcpChannel;
import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class CachedAndSchedulerDataLayersTest
{
    private static TestWebApp app;
    private static TcpChannel scheduler;

    /**
     * What follows rdCacheReader's licence check that a caller can reach: the expiration it gives
     * the new cache (the sooner of ExpirationTime and ExpirationTimeSpan), and the cache file that
     * the engine writes for it.
     */
    public static class BehindCacheLicence implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            try
            {
                // ComputeCacheExpirationTime is private, so it is called by reflection.
                rdCacheReader reader = new rdCacheReader((ITypeable) null);
                reader._Debug = new rdDebug();
                Method compute = rdCacheReader.class.getDeclaredMethod("ComputeCacheExpirationTime", String.class, String.class);
                compute.setAccessible(true);
                // With no ExpirationTime, the span "01:30" gives now plus 90 minutes.
                String sSoon = ((system.DateTime) compute.invoke(reader, "", "01:30")).ToString("yyyy-MM-ddTHH:mm");
                // The time of day 10 minutes ahead is sooner than the span "90" minutes, so the
                // result is now plus 10 minutes.
                String sSooner = ((system.DateTime) compute.invoke(reader, system.DateTime.get_Now().AddMinutes(10).ToString("HH:mm"), "90")).ToString("yyyy-MM-ddTHH:mm");
                XmlDocument xmlDef = new XmlDocument();
                xmlDef.LoadXml("<DataTable ID=\"dtOrders\"><DataLayer Type=\"Cached\"><DataLayer Type=\"XMLFile\" XMLFile=\"orders.xml\"/></DataLayer></DataTable>");
                rdDb db = new rdDb(new ObjectRefWrapper(null), new rdDebug());
                // While LoadingCache is set, xmlGetDataFileName writes a cache file carrying the
                // expiration and key given here.
                db.set_LoadingCache(true);
                db.set_rdDataLayerCacheExpiration(sSoon);
                db.set_rdCacheKey("orders");
                String sFile = db.xmlGetDataFileName((XmlElement) xmlDef.SelectSingleNode("//DataLayer[@Type='Cached']"), "DataLayer");
                // The three parts are joined by "|". The test splits with a limit of 3, so the
                // file's own text may contain "|".
                context.get_Response().Write(sSoon + "|" + sSooner + "|" + Files.readString(Path.of(sFile)));
            }
            catch (ReflectiveOperationException | java.io.IOException ex)
            {
                throw new IllegalStateException(ex);
            }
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
        app.addHandler(DataBuilderTest.BehindLicence.class, "/test/rdData.aspx");
        app.addHandler(BehindCacheLicence.class, "/test/cacheRules");
        Files.createDirectories(app.appDir.resolve("_Definitions/_Data"));
        Path tasks = app.appDir.resolve("tasks.xml");
        Files.writeString(tasks, "<Tasks><Task TaskID=\"1\" ApplicationID=\"App1\" TaskName=\"Daily\"/><Task TaskID=\"2\" ApplicationID=\"App2\" TaskName=\"Weekly\"/>"
                + "<Task TaskID=\"3\" ApplicationID=\"App1\" TaskName=\"Monthly\"/></Tasks>");
        // Port 0 lets the scheduler take any free port.
        scheduler = rdScheduler.Serve(tasks.toString(), 0);
        int nDead;
        // This port is bound and released at once, so nothing listens on it and it stands for a
        // server that is down.
        try (ServerSocket s = new ServerSocket(0))
        {
            nDead = s.getLocalPort();
        }
        // sch names the dead server first and the live one second, so the data layer has to move
        // on to the second. schDown names only the dead one.
        app.settings("<Setting><General/><Connections>"
                + "<Connection ID=\"sch\" Type=\"Scheduler\" ServerName=\"localhost,localhost\" Port=\"" + nDead + "," + scheduler.get_Port() + "\" PassKey=\"k\"/>"
                + "<Connection ID=\"schDown\" Type=\"Scheduler\" ServerName=\"localhost\" Port=\"" + nDead + "\" PassKey=\"k\"/></Connections></Setting>");
        // The request's app picks the tasks whose ApplicationID matches.
        define("Tasks", "<JsonData ID=\"dtTasks\" JsonVarName=\"tasks\"><DataLayer Type=\"Scheduler\" ConnectionID=\"sch\" SchedulerApplicationID=\"@Request.app~\"/></JsonData>");
        define("TasksDown", "<JsonData ID=\"dtTasks\" JsonVarName=\"tasks\"><DataLayer Type=\"Scheduler\" ConnectionID=\"schDown\"/></JsonData>");
        define("Cached", "<JsonData ID=\"dtOrders\" JsonVarName=\"orders\"><DataLayer Type=\"Cached\" CacheKey=\"orders\" ExpirationTimeSpan=\"5\" ExpirationNow=\"@Request.refresh~\">"
                + "<DataLayer Type=\"XMLFile\" XMLFile=\"orders.xml\"/></DataLayer></JsonData>");
        define("Units", "<JsonData ID=\"dt\" JsonVarName=\"rows\"><DataLayer Type=\"EmptyDataLayer\"><UnitConversionColumn ID=\"F\" DataColumn=\"C\" UnitType=\"Temperature\" FromUnit=\"Celsius\" ToUnit=\"Fahrenheit\"/></DataLayer></JsonData>");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        scheduler.close();
        app.close();
    }

    private static void define(String sName, String sBody) throws Exception
    {
        Files.writeString(app.appDir.resolve("_Definitions/_Data/" + sName + ".lgx"), "<Data>" + sBody + "</Data>");
    }

    private static void writeOrders(String... asIds) throws Exception
    {
        StringBuilder sb = new StringBuilder("<Orders>");
        for (String sId : asIds)
            sb.append("<Order ID=\"").append(sId).append("\"/>");
        Files.writeString(app.appDir.resolve("orders.xml"), sb.append("</Orders>").toString());
    }

    @Test
    public void licensedElementsShowTheirRefusal() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        HttpResponse<String> r = app.get(browser, "/test/rdData.aspx?rdData=Cached");
        // Even through DataBuilderTest's handler, the Cached data layer and UnitConversionColumn
        // still answer with their licence refusals.
        assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("In order to use the DataLayer.Cached element"));
        r = app.get(browser, "/test/rdData.aspx?rdData=Units");
        assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("The UnitConversionColumn element is not licensed."));
    }

    @Test
    public void cacheExpirationAndTheCacheFileBehindTheLicence() throws Exception
    {
        writeOrders("1", "2");
        String[] asParts = app.get(app.licensedBrowser(), "/test/cacheRules").body().split("\\|", 3);
        // One minute of slack covers the time between the request and this check.
        assertTrue(asParts[0], Math.abs(ChronoUnit.MINUTES.between(LocalDateTime.now().plusMinutes(90), LocalDateTime.parse(asParts[0]))) <= 1);
        assertTrue(asParts[1], Math.abs(ChronoUnit.MINUTES.between(LocalDateTime.now().plusMinutes(10), LocalDateTime.parse(asParts[1]))) <= 1);
        // The cache's expiration must equal the first computed time exactly. Rows are named after
        // the DataTable's ID.
        assertTrue(asParts[2], asParts[2].matches("(?s)<\\?xml.*?\\?><rdData rdDataLayerCacheCreated=\"[-0-9T:+]+\" rdDataLayerCacheExpiration=\"" + asParts[0] + "\" rdCacheKey=\"orders\">"
                + "\\s*<dtOrders ID=\"1\"\\s*/>\\s*<dtOrders ID=\"2\"\\s*/>\\s*</rdData>\\s*"));
    }

    @Test
    public void schedulerTasksOfAnApplicationAreRowsFromTheLiveServer() throws Exception
    {
        HttpResponse<String> r = app.get(app.licensedBrowser(), "/test/rdData.aspx?rdData=Tasks&app=App1");
        // For App1 only tasks 1 and 3 are returned, in the server's order.
        assertEquals(r.body(), List.of("1", "3"), values(r.body(), "TaskID"));
        assertEquals(List.of("Daily", "Monthly"), values(r.body(), "TaskName"));
    }

    @Test
    public void schedulerWithNoLiveServerFails() throws Exception
    {
        HttpResponse<String> r = app.get(app.licensedBrowser(), "/test/rdData.aspx?rdData=TasksDown");
        assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("Error connecting to the") && r.body().contains("Scheduler service."));
    }
}
