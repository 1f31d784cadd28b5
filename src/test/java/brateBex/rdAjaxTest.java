/*
 * Runs the web app in Jetty under /app with a scheduler server beside it, and drives rdAjax.aspx's
 * notify commands the way a browser would. start() copies the app, starts the scheduler and points
 * the settings' Scheduler connection at its port, maps four handlers and writes three report
 * definitions. Each test opens a licensed browser, logs a user in through /test/login, sends
 * commands, and checks the XML reply, the session and the files the server wrote under appDir. The
 * app, the scheduler and the files under appDir are static and shared by all tests, so the
 * dashboard and schedule tests write their files before each use.
 */
package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import rdSchedulerApiServer.rdScheduler;
import system.Collections.IEnumerator;
import system.ObjectRefWrapper;
import system.Runtime.Remoting.Channels.Tcp.TcpChannel;
import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;
import system.Xml.XmlDocument;

public class rdAjaxTest
{
    /**
     * Built once in start() and stopped in stop(); every request and every file path in the tests
     * goes through it.
     */
    private static TestWebApp app;
    /**
     * The channel returned by rdScheduler.Serve; its get_Port() goes into the settings'
     * rdScheduler connection, and stop() closes it before the app.
     */
    private static TcpChannel scheduler;

    /** What a page does once its licence check has passed: the session's security from the settings (the user is @Request.UserName~). */
    public static class Login implements IHttpHandler, IRequiresSessionState
    {
        /**
         * Loads the _Settings definition into an XmlDocument and stores an rdSecurity built from
         * it in the session, where later requests of the same browser find it.
         */
        public void ProcessRequest(HttpContext context)
        {
            XmlDocument xmlSettings = new XmlDocument();
            xmlSettings.LoadXml(new rdState().sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
            // Without this key the security has no user: uiStateIsKeptInTheSession expects a 500
            // from a licensed browser that never called /test/login.
            context.get_Session().set_Item("rdSecurity", new rdSecurity(xmlSettings));
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    /** A session value: "get" answers it, "set" with "value" sets it first (as the report page sets rdDbAutoBookmarkSaveFile). */
    public static class SessionValue implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            // "set" wins over "get". A missing key comes back as "": uiStateIsKeptInTheSession
            // reads rdDraggedColumns_ag1, which nothing set, and expects "".
            if (context.get_Request().get_Item("set") != null)
                context.get_Session().set_Item(context.get_Request().get_Item("set"), context.get_Request().get_Item("value"));
            else
                context.get_Response().Write(Conversions.ToString(context.get_Session().get_Item(context.get_Request().get_Item("get"))));
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    /**
     * The report page from where its licence check ends, for an AJAX refresh: its HTML (PageBuilder's
     * page of rdReport, or rdTestHtml) through PostProcessAjaxRefresh.
     */
    public static class Refresh implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            rdState st = new rdState();
            // The wrapper lets PostProcessAjaxRefresh replace the HTML in place, so the value read
            // back below is the rewritten envelope, not the input.
            ObjectRefWrapper sHtml = new ObjectRefWrapper(st.sGetRequestVar("rdTestHtml", 0));
            // With no rdTestHtml the report named by rdReport is built by PageBuilder, as the Hi
            // report in refreshOutputBecomesTheAjaxEnvelope is; otherwise the given HTML stands in
            // for the page.
            if (st.sGetRequestVar("rdTestHtml", 0).isEmpty())
            {
                PageBuilder pb = new PageBuilder(new rdDebug(), null);
                pb.BuildHtml("");
                sHtml.setValue(pb.srHtmlOutputReader.ReadToEnd());
            }
            new rdAjax().PostProcessAjaxRefresh(sHtml, st);
            context.get_Response().Write((String) sHtml.getValue());
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        // The context path /app is why the undo and redo cookies carry Path=/app.
        app = new TestWebApp("/app");
        scheduler = rdScheduler.Serve(app.appDir.resolve("tasks.xml").toString(), 0);
        // SecurityEnabled makes every notify need the user that Login puts in the session; the
        // PassKey is the one the scheduler connection is given.
        app.settings("<Setting><General/><Security SecurityEnabled=\"True\"/><Connections><Connection ID=\"rdScheduler\" Type=\"Scheduler\" ServerName=\"localhost\" Port=\""
                + scheduler.get_Port() + "\" PassKey=\"k\"/></Connections></Setting>");
        app.addHandler(Login.class, "/test/login");
        app.addHandler(SessionValue.class, "/test/session");
        app.addHandler(Refresh.class, "/test/refresh");
        // The process page used by scheduleTask is this handler from ActionProcessorTest, mapped
        // so the request starts behind the licence check.
        app.addHandler(ActionProcessorTest.BehindLicence.class, "/test/rdProcess.aspx");
        Files.createDirectories(app.appDir.resolve("_Definitions/_Reports"));
        // rdDataCache must exist for the Dash report's save file, which the dashboard test writes
        // straight into it.
        Files.createDirectories(app.appDir.resolve("rdDataCache"));
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Hi.lgx"), "<Report ID=\"Hi\"><Body><Label ID=\"lblHi\" Caption=\"Hello @Request.Who~\"/></Body></Report>");
        // @Function.AppPhysicalPath~ resolves to appDir, so the SaveFile is the
        // rdDataCache/dash.xml that dashboardPanelsAndTabsAreSaved seeds and reads.
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Dash.lgx"),
                "<Report ID=\"Dash\"><Body><Dashboard2 ID=\"db\" SaveFile=\"@Function.AppPhysicalPath~/rdDataCache/dash.xml\"/></Body></Report>");
        // Auto names no SaveFile; its file comes from the session value rdDbAutoBookmarkSaveFile,
        // which the autobookmark test sets first.
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Auto.lgx"),
                "<Report ID=\"Auto\"><Body><Dashboard2 ID=\"db\"><AutoBookmark BookmarkID=\"ab1\"/></Dashboard2></Body></Report>");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        scheduler.close();
        app.close();
    }

    /**
     * The browser's cookie manager keeps one session across both requests, so the login's
     * rdSecurity, with the user from UserName, applies to everything the returned client sends.
     */
    private static HttpClient user(String sName) throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        app.get(browser, "/test/login?UserName=" + sName);
        return browser;
    }

    private static HttpResponse<String> notify(HttpClient browser, String sQuery) throws Exception
    {
        // Goes through the app's own rdAjax.aspx, not a test handler; sQuery is appended after the
        // command, so it must not start with "&".
        return app.get(browser, "/rdTemplate/rdAjax/rdAjax.aspx?rdAjaxCommand=rdAjaxNotify&" + sQuery);
    }

    private static String reply(String sAttributes)
    {
        // The reply envelope the server sends: reply("a=\"b\"") gives the XML declaration then
        // <HTML a="b" />, and reply("") gives "<HTML  />" with two spaces, which is what the empty
        // replies asserted below contain.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><HTML " + sAttributes + " />";
    }

    /** The values of an attribute on the nodes the XPath selects in the file. */
    private static List<String> values(Path file, String sXPath, String sAttribute)
    {
        // The file is loaded fresh on each call, so it shows what the server last wrote. A node
        // without the attribute gives "", as the p3 DashboardColumn check expects.
        XmlDocument xml = new XmlDocument();
        xml.Load(file.toString());
        List<String> lst = new ArrayList<>();
        IEnumerator e = xml.SelectNodes(sXPath).GetEnumerator();
        while (e.MoveNext())
            lst.add(((system.Xml.XmlElement) e.get_Current()).GetAttribute(sAttribute));
        return lst;
    }

    /**
     * Each command rewrites dash.xml; the checks read it back after every step, so the order of
     * the steps matters.
     */
    @Test
    public void dashboardPanelsAndTabsAreSaved() throws Exception
    {
        HttpClient browser = user("alice");
        Path dash = app.appDir.resolve("rdDataCache/dash.xml");
        Files.writeString(dash, "<rdSavedDashboard><Panel ID=\"p1\" InstanceID=\"a\" TabID=\"t1\"/><Panel ID=\"p2\" InstanceID=\"b\" TabID=\"t1\"/>"
                + "<Tabs><Tab ID=\"t1\" Caption=\"One\"/></Tabs></rdSavedDashboard>");
        // The new panel p3 goes ahead of p1 and p2, and gets a 32-hex-digit InstanceID.
        HttpResponse<String> r = notify(browser, "rdReport=Dash&rdNotifyCommand=AddDashboardPanel&PanelID=p3&TabID=t1");
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"Panel was added.\""), r.body());
        assertTrue(r.headers().firstValue("Content-Type").get().startsWith("text/xml"));
        assertEquals(List.of("p3", "p1", "p2"), values(dash, "/rdSavedDashboard/Panel", "ID"));
        assertTrue(values(dash, "/rdSavedDashboard/Panel[@ID='p3']", "InstanceID").get(0).matches("[0-9a-f]{32}"));

        // The order lists InstanceID:column pairs: b:1,a:2 puts p2 (InstanceID b) before p1 (a)
        // with columns 1 and 2, while p3, not listed, stays first with no DashboardColumn.
        r = notify(browser, "rdReport=Dash&rdNotifyCommand=UpdateDashboardPanelOrder&rdDashboardPanelOrder=b:1,a:2");
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard panels were saved.\""), r.body());
        assertEquals(List.of("p3", "p2", "p1"), values(dash, "/rdSavedDashboard/Panel", "ID"));
        assertEquals(List.of("", "1", "2"), values(dash, "/rdSavedDashboard/Panel", "DashboardColumn"));

        // A rename needs bPanelRename=True; the new caption is read from rdDashboardPanelRename-
        // followed by the PanelID.
        r = notify(browser, "rdReport=Dash&rdNotifyCommand=SaveDashboardParams&PanelID=p2&InstanceID=b&bPanelRename=True&rdDashboardPanelRename-p2=Sales");
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard panel was renamed.\""), r.body());
        // ParamIDs names the request variables to keep: Region=West is stored under the panel's
        // LinkParams, and the reply asks to refresh the panel content element
        // rdDashboard2PanelContent_p2_b.
        r = notify(browser, "rdReport=Dash&rdNotifyCommand=SaveDashboardParams&PanelID=p2&InstanceID=b&ParamIDs=Region&Region=West");
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?><HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"rdDashboard2PanelContent_p2_b,p2,p2\" rdReport=\"Dash\" />", r.body());
        assertEquals(List.of("Sales"), values(dash, "/rdSavedDashboard/Panel[@InstanceID='b']", "Caption"));
        assertEquals(List.of("West"), values(dash, "/rdSavedDashboard/Panel[@InstanceID='b']/LinkParams", "Region"));

        r = notify(browser, "rdReport=Dash&rdNotifyCommand=RenameDashboardTab&TabID=t1&NewName=Sales");
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard tab was renamed.\""), r.body());
        assertEquals(List.of("Sales"), values(dash, "//Tab", "Caption"));

        // Panels are removed by InstanceID, so "a" drops p1; the reply asks for the whole
        // dashboard to refresh.
        r = notify(browser, "rdReport=Dash&rdNotifyCommand=RemoveDashboardPanel&PanelInstanceID=a");
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?><HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"ppAddPanels,ppChangeDashboard\" rdReport=\"Dash\" rdRefreshDashboard=\"True\" />", r.body());
        assertEquals(List.of("p3", "p2"), values(dash, "/rdSavedDashboard/Panel", "ID"));

        // The file is replaced to test tab moves on three tabs without panels.
        Files.writeString(dash, "<rdSavedDashboard><Tabs><Tab ID=\"t1\"/><Tab ID=\"t2\"/><Tab ID=\"t3\"/></Tabs></rdSavedDashboard>");
        // Right puts t1 after t2: t1,t2,t3 becomes t2,t1,t3. The Left move below then puts t3
        // before t2: t3,t2,t1.
        r = notify(browser, "rdReport=Dash&rdNotifyCommand=MoveDashboardTab&TabID=t1&TargetTabID=t2&DragDirection=Right");
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard tab was moved.\""), r.body());
        assertEquals(List.of("t2", "t1", "t3"), values(dash, "//Tab", "ID"));
        notify(browser, "rdReport=Dash&rdNotifyCommand=MoveDashboardTab&TabID=t3&TargetTabID=t2&DragDirection=Left");
        assertEquals(List.of("t3", "t2", "t1"), values(dash, "//Tab", "ID"));
    }

    @Test
    public void autoBookmarkDashboardKeepsUndoStepsAndCookies() throws Exception
    {
        HttpClient browser = user("alice");
        Path dash = app.appDir.resolve("rdDataCache/auto.xml");
        Files.writeString(dash, "<rdSavedDashboard><Tabs><Tab ID=\"t1\" Caption=\"One\"/></Tabs></rdSavedDashboard>");
        // The path is URL-encoded because it holds slashes and may hold other reserved characters.
        app.get(browser, "/test/session?set=rdDbAutoBookmarkSaveFile&value=" + URLEncoder.encode(dash.toString(), StandardCharsets.UTF_8));
        HttpResponse<String> r = notify(browser, "rdReport=Auto&rdNotifyCommand=RenameDashboardTab&TabID=t1&NewName=Two");
        // After the first change the cookies say nothing can be undone; after the second, undo is
        // available and redo still is not.
        assertEquals(List.of("rdUndoAvailable=False; Path=/app", "rdRedoAvailable=False; Path=/app"), r.headers().allValues("Set-Cookie"));
        r = notify(browser, "rdReport=Auto&rdNotifyCommand=RenameDashboardTab&TabID=t1&NewName=Three");
        assertEquals(List.of("rdUndoAvailable=True; Path=/app", "rdRedoAvailable=False; Path=/app"), r.headers().allValues("Set-Cookie"));
        assertEquals(List.of("Three"), values(dash, "//Tab", "Caption"));
    }

    private static String bookmarkID(String sReply)
    {
        // Pulls the ID out of the RdTsBookmarkID attribute; the assertion shows the whole reply
        // when it is missing.
        Matcher m = Pattern.compile("RdTsBookmarkID=\"([^\"]+)\"").matcher(sReply);
        assertTrue(sReply, m.find());
        return m.group(1);
    }

    @Test
    public void bookmarksAreAddedEditedCopiedAndRemoved() throws Exception
    {
        HttpClient browser = user("carol");
        // Bookmarks land in rdBookmarks/<user>/<collection>.xml, here carol's Mine collection.
        Path file = app.appDir.resolve("rdBookmarks/carol/Mine.xml");
        // rdBookmarkReqIds names the request variables to store with the bookmark, so Region=West
        // ends up under RequestParameters.
        HttpResponse<String> r = notify(browser, "rdNotifyCommand=AddBookmark&rdBookmarkCollection=Mine&rdReport=Sales&rdBookmarkDescription=First&rdBookmarkReqIds=Region&Region=West");
        String sFirst = bookmarkID(r.body());
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"The bookmark was saved.\" RdReport=\"Sales\" RdBookmarkCollection=\"Mine\" RdBookmarkUserName=\"\" RdTsBookmarkID=\""
                + sFirst + "\" RdSharedBookmarkID=\"\" IsOverwrite=\"False\" IsNewSave=\"True\""), r.body());
        assertEquals(List.of("West"), values(file, "/*/Bookmark/RequestParameters", "Region"));
        assertEquals(List.of("carol"), values(file, "/*/Bookmark", "BookmarkUserName"));
        String sSecond = bookmarkID(notify(browser, "rdNotifyCommand=AddBookmark&rdBookmarkCollection=Mine&rdReport=Sales&rdBookmarkDescription=Second").body());
        // Adding with an existing rdBookmarkID overwrites that bookmark, so the reply flips
        // IsOverwrite to True and IsNewSave to False.
        r = notify(browser, "rdNotifyCommand=AddBookmark&rdBookmarkCollection=Mine&rdReport=Sales&rdBookmarkDescription=Second&rdBookmarkID=" + sSecond);
        assertTrue(r.body(), r.body().endsWith("IsOverwrite=\"True\" IsNewSave=\"False\" />"));

        r = notify(browser, "rdNotifyCommand=EditBookmark&rdBookmarkCollection=Mine&rdBookmarkID=" + sFirst + "&rdBookmarkDescription=Edited");
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"The bookmark was saved.\""), r.body());
        assertTrue(values(file, "/*/Bookmark", "SaveTime").get(0).matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));

        // The asterisk in the copied description stands for the source's description: "* again" on
        // "Second" becomes "Second again".
        r = notify(browser, "rdNotifyCommand=CopyBookmark&rdSourceBookmarkCollection=Mine&rdDestinationBookmarkCollection=Mine&rdBookmarkID=" + sSecond + "&rdCopiedBookmarkDescription=*%20again");
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"The bookmark was copied.\""), r.body());
        r = notify(browser, "rdNotifyCommand=RemoveBookmark&rdBookmarkCollection=Mine&rdBookmarkID=" + sFirst);
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"The bookmark was removed.\""), r.body());
        assertEquals(List.of("Second", "Second again"), values(file, "/*/Bookmark", "Description"));
        // After the first bookmark is removed, index 1 is the copy; three distinct IDs show the
        // copy got a new ID.
        assertEquals(3, new java.util.HashSet<>(List.of(sFirst, sSecond, values(file, "/*/Bookmark", "BookmarkID").get(1))).size());

        r = notify(browser, "rdNotifyCommand=EditBookmark&rdBookmarkCollection=Mine&rdBookmarkID=nope&rdBookmarkDescription=x");
        assertTrue(r.body(), r.body().contains("Invalid/unknown BookmarkID: nope. BookmarkCollection:Mine"));
    }

    @Test
    public void addBookmarkWithoutACollectionIsRefused() throws Exception
    {
        // A missing collection is refused before any file is written, so no bookmark file with an
        // empty name appears.
        HttpResponse<String> r = notify(user("dave"), "rdNotifyCommand=AddBookmark&rdReport=Sales&rdBookmarkDescription=None");
        assertTrue(r.body(), r.body().contains("Request variable rdBookmarkCollection needs to be set."));
        assertFalse(Files.exists(app.appDir.resolve("rdBookmarks/dave/.xml")));
    }

    @Test
    public void foldersAreAddedFilledRenamedSharedUnsharedAndRemoved() throws Exception
    {
        HttpClient alice = user("alice");
        Path file = app.appDir.resolve("rdBookmarks/alice/Mine.xml");
        Path bobFile = app.appDir.resolve("rdBookmarks/bob/Mine.xml");
        Files.createDirectories(bobFile.getParent());
        // bob needs a Mine file of his own for sharing with him to work; dan has none, which is
        // why his share is refused below.
        Files.writeString(bobFile, "<Bookmarks/>");
        // Every folder command carries the organizer, table and report IDs, and the refresh reply
        // lists them: bo, dt and rdDataTableDiv-dt.
        String sOrganizer = "rdBookmarkCollection=Mine&rdBookmarkOrganizerID=bo&rdDataTableID=dt&rdReport=Mgr";
        String sRefresh = "<?xml version=\"1.0\" encoding=\"utf-8\"?><HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"bo,dt,rdDataTableDiv-dt\" rdReport=\"Mgr\" />";
        assertEquals(sRefresh, notify(alice, "rdNotifyCommand=AddBookmarkFolder&rdFolderName=Q1&" + sOrganizer).body());
        String sFolder = values(file, "/*/Folder", "FolderID").get(0);
        String sBookmark = bookmarkID(notify(alice, "rdNotifyCommand=AddBookmark&rdBookmarkCollection=Mine&rdReport=Sales&rdBookmarkDescription=B").body());
        assertEquals(sRefresh, notify(alice, "rdNotifyCommand=AddBookmarkToFolder&rdFolderID=" + sFolder + "&rdBookmarkID=" + sBookmark + "&" + sOrganizer).body());
        assertEquals(List.of(sFolder), values(file, "/*/Bookmark", "FolderID"));
        notify(alice, "rdNotifyCommand=RenameBookmarkFolder&rdFolderID=" + sFolder + "&rdFolderName=Q2&" + sOrganizer);
        assertEquals(List.of("Q2"), values(file, "/*/Folder", "FolderName"));

        // Sharing writes both sides: SharedWith bob in alice's folder and SharersCollection alice
        // in bob's file. With rdRefreshDTID the reply refreshes only the table, not the organizer.
        HttpResponse<String> r = notify(alice, "rdNotifyCommand=ShareBookmarkFolder&rdFolderID=" + sFolder + "&rdSharedCollection=bob&rdRefreshDTID=dt&" + sOrganizer);
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?><HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"dt,rdDataTableDiv-dt\" rdReport=\"Mgr\" />", r.body());
        assertEquals(List.of("bob"), values(file, "/*/Folder/SharedWith", "BookmarkUserName"));
        assertEquals(List.of("alice"), values(bobFile, "/*/SharersCollection", "BookmarkUserName"));
        r = notify(alice, "rdNotifyCommand=ShareBookmarkFolder&rdFolderID=" + sFolder + "&rdSharedCollection=dan&rdRefreshDTID=dt&" + sOrganizer);
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"\" Alert=\"Not shared with dan: they have no Mine bookmarks.\""), r.body());
        // bob sees the bookmark of the shared folder, and may not edit it
        r = notify(user("bob"), "rdNotifyCommand=EditBookmark&rdBookmarkCollection=Mine&rdBookmarkID=" + sBookmark + "&rdBookmarkDescription=x");
        assertTrue(r.body(), r.body().contains("You cannot edit Shared Bookmarks."));

        // Unsharing answers with an empty reply and removes both entries written by the share.
        assertEquals(reply(""), notify(alice, "rdNotifyCommand=UnShareBookmarkFolder&rdFolderID=" + sFolder + "&rdRemoveCollections=bob&" + sOrganizer).body());
        assertEquals(List.of(), values(file, "/*/Folder/SharedWith", "BookmarkUserName"));
        assertEquals(List.of(), values(bobFile, "/*/SharersCollection", "BookmarkUserName"));
        // Removing the folder keeps its bookmark but clears the bookmark's FolderID.
        assertEquals(sRefresh, notify(alice, "rdNotifyCommand=RemoveBookmarkFolder&rdFolderID=" + sFolder + "&" + sOrganizer).body());
        assertEquals(List.of(), values(file, "/*/Folder", "FolderID"));
        assertEquals(List.of(""), values(file, "/*/Bookmark", "FolderID"));
    }

    private static String session(HttpClient browser, String sName) throws Exception
    {
        return app.get(browser, "/test/session?get=" + sName).body();
    }

    @Test
    public void uiStateIsKeptInTheSession() throws Exception
    {
        HttpClient browser = user("alice");
        // Drags are appended to what the session holds: "a:b;" then "c:a;" gives "a:b;c:a;".
        assertEquals(reply("rdAjaxCommand=\"Notify\""), notify(browser, "rdNotifyCommand=SaveDraggableColumns&rdDraggableColumnsID=dt1&rdDrags=a:b;").body());
        notify(browser, "rdNotifyCommand=SaveDraggableColumns&rdDraggableColumnsID=dt1&rdDrags=c:a;");
        assertEquals("a:b;c:a;", session(browser, "rdDraggedColumns_dt1"));
        notify(browser, "rdNotifyCommand=SaveResizableColumns&rdResizableColumnsID=dt1&rdResize=c1:120");
        assertEquals("c1:120", session(browser, "rdResizedColumns_dt1"));
        // With rdIsAg=True the drags are stored under the rdAgDraggedColumns_ key instead.
        notify(browser, "rdNotifyCommand=SaveDraggableColumns&rdDraggableColumnsID=ag1&rdDrags=x;&rdIsAg=True");
        assertEquals("x;", session(browser, "rdAgDraggedColumns_ag1"));
        assertEquals("", session(browser, "rdDraggedColumns_ag1"));
        // Sizes are rounded to whole numbers: 120.5 becomes 120 while 80.7 becomes 81, so halves
        // are not rounded up.
        assertEquals(reply(""), notify(browser, "rdNotifyCommand=SetElementSize&rdReport=Sales&rdElementId=chart1&rdWidth=120.5&rdHeight=80.7").body());
        assertEquals("120,81,0", session(browser, "rdResizer_Sales_chart1"));
        assertEquals(reply("rdAjaxCommand=\"ShowStatus\" Status=\"Invalid rdNotifyCommand\""), notify(browser, "rdNotifyCommand=Nothing").body());
        // without an authenticated user the security refuses the request
        HttpResponse<String> r = notify(app.licensedBrowser(), "rdNotifyCommand=Nothing");
        assertTrue(r.body(), r.statusCode() == 500 && r.body().contains("Security is enabled, but the current user cannot be determined."));
    }

    private static String refresh(String sQuery, String sHtml) throws Exception
    {
        // Each call uses a fresh licensed browser with no login, and sends the HTML URL-encoded as
        // rdTestHtml.
        return app.get(app.licensedBrowser(), "/test/refresh?" + sQuery + "&rdTestHtml=" + URLEncoder.encode(sHtml, StandardCharsets.UTF_8)).body();
    }

    @Test
    public void refreshOutputBecomesTheAjaxEnvelope() throws Exception
    {
        String sXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
        // The command and element ID are added to the root before its own attributes, and the rest
        // of the page is kept.
        assertEquals(sXml + "<HTML rdAjaxCommand=\"RefreshElement\" rdRefreshElementID=\"chart1\" id=\"r\"><BODY/></HTML>",
                refresh("rdAjaxCommand=RefreshElement&rdRefreshElementID=chart1", "<HTML id=\"r\"><BODY/></HTML>"));
        // An element ID with a quote in it is replaced by "invalid", and rdAjaxNotify yields the
        // same RefreshElement envelope.
        assertEquals(sXml + "<HTML rdAjaxCommand=\"RefreshElement\" rdRefreshElementID=\"invalid\" id=\"r\"></HTML>",
                refresh("rdAjaxCommand=rdAjaxNotify&rdRefreshElementID=a%22b", "<HTML id=\"r\"></HTML>"));
        // With paging only the table's rdDataTableDiv DIV is kept as the root; the rest of the
        // page, such as the P, is dropped.
        assertEquals(sXml + "<DIV rdAjaxCommand=\"RefreshElement\" rdRefreshElementID=\"t\" id=\"rdDataTableDiv-t\"><DIV id=\"rdDataTableDivEnd-t\"></DIV></DIV>",
                refresh("rdAjaxCommand=RefreshElement&rdRefreshElementID=t&rdDataTablePaging=True", "<HTML><BODY><DIV id=\"rdDataTableDiv-t\"><DIV id=\"rdDataTableDivEnd-t\"></DIV></DIV><P/></BODY></HTML>"));
        assertEquals(sXml + "<HTML></HTML>", refresh("rdAjaxCommand=RequestRealTimeAnimatedChartData", "<HTML><BODY/></HTML>"));
        assertTrue(refresh("rdAjaxCommand=Foo", "<HTML/>").contains("Invalid Ajax command. Foo"));
        // a report's own page: the page answers the report page's licence refusal, what follows the check the element
        assertTrue(app.get(app.licensedBrowser(), "/rdTemplate/rdAjax/rdAjax.aspx?rdAjaxCommand=RefreshElement&rdRefreshElementID=lblHi&rdReport=Hi")
                .body().contains("No valid license was found"));
        String sPage = app.get(app.licensedBrowser(), "/test/refresh?rdAjaxCommand=RefreshElement&rdRefreshElementID=lblHi&rdReport=Hi&Who=Ann").body();
        assertTrue(sPage, sPage.startsWith(sXml + "<HTML rdAjaxCommand=\"RefreshElement\" rdRefreshElementID=\"lblHi\"") && sPage.contains("<SPAN id=\"lblHi\">Hello Ann</SPAN>"));
    }

    @Test
    public void schedulesReachTheProcessPageWhichRefuses() throws Exception
    {
        HttpClient browser = user("alice");
        Path tasks = app.appDir.resolve("tasks.xml");
        // The scheduler serves this file, so writing it sets the tasks it knows; the last check
        // shows none of these commands changes it.
        Files.writeString(tasks, "<Tasks><Task TaskID=\"4\"/></Tasks>");
        String sSchedule = "&rdSchedulerTaskID=4&rdSchedule=" + URLEncoder.encode("<Schedule Type=\"Daily\"/>", StandardCharsets.UTF_8);
        // RcSaveSchedule finds the process page's debugger page and reports it as its own error
        String sBody = notify(browser, "rdNotifyCommand=RcSaveSchedule&rdNextStep=Refresh" + sSchedule).body();
        // RcSaveSchedule shows the process page's debugger page HTML-escaped inside an h3, then an
        // empty reply, and still keeps the schedule in the session.
        assertTrue(sBody, sBody.startsWith("<h3>&lt;html&gt;&lt;head&gt;&lt;title&gt;rdDebug&lt;/title&gt;") && sBody.contains("Process definitions") && sBody.endsWith(reply("")));
        assertEquals("<Schedule Type=\"Daily\"/>", session(browser, "rdRcScheduleXml"));
        // the other two write the process page's debugger page, then their own reply
        sBody = notify(browser, "rdNotifyCommand=RcRunNowSchedule" + sSchedule).body();
        assertTrue(sBody, sBody.startsWith("<html><head><title>rdDebug</title></head><body><h3>Process definitions</h3>")
                && sBody.endsWith("</html>" + reply("rdAjaxCommand=\"ShowStatus\" Status=\"Scheduled to run now.\"")));
        sBody = notify(browser, "rdNotifyCommand=RcRemoveSchedule" + sSchedule).body();
        assertTrue(sBody, sBody.contains("<h3>Process definitions</h3>") && sBody.endsWith("</html>" + reply("rdAjaxCommand=\"RunJavascript\" Script=\"rdRefreshReportCenter();\"")));
        assertEquals("<Tasks><Task TaskID=\"4\"/></Tasks>", Files.readString(tasks));
    }

    private static void scheduleTask(HttpClient browser, String sTask, String sTaskID) throws Exception
    {
        // rdTaskID names the process step to run; rdTestParams gives the process parameters, where
        // an empty TaskID means a new task. The body is the failure message when the status is not
        // 200.
        HttpResponse<String> r = app.get(browser, "/test/rdProcess.aspx?rdProcess=rdTemplate/rdReportCenter/rdRcScheduleProc&rdTaskID=" + sTask + "&rdTestParams="
                + URLEncoder.encode("<ProcessParams rdIgnoreMissingResponse=\"True\" TaskID=\"" + sTaskID + "\"/>", StandardCharsets.UTF_8));
        assertEquals(r.body(), 200, r.statusCode());
    }

    @Test
    public void scheduleTasksChangeTheSchedulerStore() throws Exception
    {
        HttpClient browser = user("alice");
        Path tasks = app.appDir.resolve("tasks.xml");
        Files.writeString(tasks, "<Tasks><Task TaskID=\"4\" ApplicationID=\"App1\"/></Tasks>");
        // SaveScheduledTask takes the schedule from this session value, not from the request.
        app.get(browser, "/test/session?set=rdRcScheduleXml&value=" + URLEncoder.encode("<Schedule Type=\"Daily\"/>", StandardCharsets.UTF_8));
        // An empty TaskID adds a task with the next ID, 5 after 4, holding the schedule; task 4
        // keeps no ScheduleXML.
        scheduleTask(browser, "SaveScheduledTask", "");
        assertEquals(List.of("4", "5"), values(tasks, "/Tasks/Task", "TaskID"));
        assertEquals(List.of("", "<Schedule Type=\"Daily\"/>"), values(tasks, "/Tasks/Task", "ScheduleXML"));
        app.get(browser, "/test/session?set=rdRcScheduleXml&value=" + URLEncoder.encode("<Schedule Type=\"Weekly\"/>", StandardCharsets.UTF_8));
        // With TaskID 5 the same step updates that task in place, so there are still two tasks.
        scheduleTask(browser, "SaveScheduledTask", "5");
        assertEquals(List.of("", "<Schedule Type=\"Weekly\"/>"), values(tasks, "/Tasks/Task", "ScheduleXML"));
        // Running task 5 now stamps only its TimeLastRun; task 4's stays empty.
        scheduleTask(browser, "RunNowScheduledTask", "5");
        assertEquals("", values(tasks, "/Tasks/Task", "TimeLastRun").get(0));
        assertTrue(values(tasks, "/Tasks/Task", "TimeLastRun").get(1).matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
        scheduleTask(browser, "RemoveScheduledTask", "5");
        assertEquals(List.of("4"), values(tasks, "/Tasks/Task", "TaskID"));
    }
}
