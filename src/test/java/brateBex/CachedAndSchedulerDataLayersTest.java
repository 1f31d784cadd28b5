package brateBex;

import static brateBex.DataBuilderTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import rdSchedulerApiServer.rdScheduler;
import system.Runtime.Remoting.Channels.Tcp.TcpChannel;
import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;

public class CachedAndSchedulerDataLayersTest
{
    private static TestWebApp app;
    private static TcpChannel scheduler;

    /**
     * The data page behind its licence check, with the cached DataLayer's own check (in
     * rdCacheReader's constructor) skipped: the lgxLicense10 calls do nothing on this request's thread.
     */
    public static class BehindCacheLicence implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            try (MockedStatic<lgxLicense10> licence = Mockito.mockStatic(lgxLicense10.class))
            {
                new DataBuilder().BuildDataHtml("");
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
        app.addHandler(BehindCacheLicence.class, "/test/cached/rdData.aspx");
        Files.createDirectories(app.appDir.resolve("_Definitions/_Data"));
        Path tasks = app.appDir.resolve("tasks.xml");
        Files.writeString(tasks, "<Tasks><Task TaskID=\"1\" ApplicationID=\"App1\" TaskName=\"Daily\"/><Task TaskID=\"2\" ApplicationID=\"App2\" TaskName=\"Weekly\"/>"
                + "<Task TaskID=\"3\" ApplicationID=\"App1\" TaskName=\"Monthly\"/></Tasks>");
        scheduler = rdScheduler.Serve(tasks.toString(), 0);
        int nDead;
        try (ServerSocket s = new ServerSocket(0))
        {
            nDead = s.getLocalPort();
        }
        app.settings("<Setting><General/><Connections>"
                + "<Connection ID=\"sch\" Type=\"Scheduler\" ServerName=\"localhost,localhost\" Port=\"" + nDead + "," + scheduler.get_Port() + "\" PassKey=\"k\"/>"
                + "<Connection ID=\"schDown\" Type=\"Scheduler\" ServerName=\"localhost\" Port=\"" + nDead + "\" PassKey=\"k\"/></Connections></Setting>");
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
        assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("In order to use the DataLayer.Cached element"));
        r = app.get(browser, "/test/rdData.aspx?rdData=Units");
        assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("The UnitConversionColumn element is not licensed."));
    }

    @Test
    public void cachedDataLayerAnswersFromItsCacheUntilItExpires() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        writeOrders("1", "2");
        assertEquals(List.of("1", "2"), values(app.get(browser, "/test/cached/rdData.aspx?rdData=Cached").body(), "ID"));
        // rdDataLayerCache_<md5 of the CacheKey "orders">.xml
        Path cache = app.appDir.resolve("rdDataCache/rdDataLayerCache_12c500ed0b7879105fb46af0f246be87.xml");
        assertTrue(Files.readString(cache).contains("rdDataLayerCacheCreated="));
        writeOrders("7");
        assertEquals(List.of("1", "2"), values(app.get(browser, "/test/cached/rdData.aspx?rdData=Cached").body(), "ID"));
        assertEquals(List.of("7"), values(app.get(browser, "/test/cached/rdData.aspx?rdData=Cached&refresh=True").body(), "ID"));
        // made ten minutes ago, the cache is past its ExpirationTimeSpan of five minutes
        writeOrders("8");
        String sTenMinutesAgo = OffsetDateTime.now().minusMinutes(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
        Files.writeString(cache, Files.readString(cache).replaceFirst("rdDataLayerCacheCreated=\"[^\"]*\"", "rdDataLayerCacheCreated=\"" + sTenMinutesAgo + "\""));
        assertEquals(List.of("8"), values(app.get(browser, "/test/cached/rdData.aspx?rdData=Cached").body(), "ID"));
    }

    @Test
    public void schedulerTasksOfAnApplicationAreRowsFromTheLiveServer() throws Exception
    {
        HttpResponse<String> r = app.get(app.licensedBrowser(), "/test/rdData.aspx?rdData=Tasks&app=App1");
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
