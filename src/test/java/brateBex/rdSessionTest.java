/*
 * Mounts a TestWebApp at the root with one extra handler, SessionGuidPage, to check session
 * behaviour. A browser without a licensed session is redirected to a generated licence-error page
 * under /rdDownload, and that page can then be fetched. rdSession.GetSessionGUID gives one GUID
 * per session: the same on repeated calls and across requests, and a different one for another
 * licensed browser.
 */
package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;

public class rdSessionTest
{
    private static TestWebApp app;

    /** The test's page: the session GUID twice. */
    public static class SessionGuidPage implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            // GetSessionGUID is called twice in the same request, so the test can check that
            // repeated calls agree.
            context.get_Response().Write(rdSession.GetSessionGUID() + " " + rdSession.GetSessionGUID());
        }

        /**
         * Returning false means a new handler instance is used for each request.
         */
        public boolean get_IsReusable()
        {
            return false;
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/");
        // The handler implements IRequiresSessionState, so a session is available when
        // GetSessionGUID reads it.
        app.addHandler(SessionGuidPage.class, "/test/sessionGuid");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    @Test
    public void newSessionIsRefusedByTheLicenceAndSentToTheErrorPage() throws Exception
    {
        HttpClient browser = TestWebApp.newBrowser();
        HttpResponse<String> r = app.get(browser, "/rdTemplate/rdGetSecureKey.aspx?Username=bob");
        assertEquals(302, r.statusCode());
        // The scheme and host are stripped so that the path can be matched and reused.
        String sLocation = r.headers().firstValue("Location").get().replaceAll("^http://[^/]+", "");
        assertTrue(sLocation, sLocation.matches("/rdDownload/LicError[0-9a-f-]{36}\\.html"));
        // substring(1) drops the leading slash; an absolute path would make resolve ignore appDir.
        assertTrue(Files.exists(app.appDir.resolve(sLocation.substring(1))));
        HttpResponse<String> page = app.get(browser, sLocation);
        assertEquals(200, page.statusCode());
        assertTrue(page.body(), page.body().contains("No valid license was found for this installation."));
    }

    @Test
    public void sessionGuidIsOnePerSession() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        String[] asFirst = app.get(browser, "/test/sessionGuid").body().split(" ");
        String[] asSecond = app.get(browser, "/test/sessionGuid").body().split(" ");
        assertTrue(asFirst[0].matches("[0-9a-f-]{36}"));
        // Both calls in one request return the same GUID, and the second request returns it again.
        assertEquals(asFirst[0], asFirst[1]);
        assertEquals(asFirst[0], asSecond[0]);
        // A second licensed browser is a new session, so it gets another GUID.
        assertNotEquals(asFirst[0], app.get(app.licensedBrowser(), "/test/sessionGuid").body().split(" ")[0]);
    }
}
