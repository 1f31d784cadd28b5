/*
 * Checks how files in the rdDownload folder of a TestWebApp mounted at /app are served. A file
 * named rdDL plus the caller's session id plus a suffix is sent to that session as PDF and then
 * deleted. The same file asked for by another session gets a 403 page and stays on disk. Each test
 * first opens a session with a plain file request, because the session id has to exist before the
 * file name can be built.
 */
package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class rdDownloadSecPageHandlerTest
{
    /**
     * Follows the session id in a generated name: a dash, 32 hex digits and .pdf.
     */
    private static final String SUFFIX = "-0123456789abcdef0123456789abcdef.pdf";
    /**
     * Shared by every test in the class; start() creates it once and stop() closes it.
     */
    private static TestWebApp app;

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    private static Path download(String sName, String sContent) throws Exception
    {
        // Writes straight into the app's rdDownload folder and returns the path, so a test can
        // check afterwards whether the file was deleted.
        return Files.writeString(app.appDir.resolve("rdDownload").resolve(sName), sContent);
    }

    /** A file whose name does not start with rdDL is sent and kept; the request opens the session. */
    private static HttpClient browserWithSession() throws Exception
    {
        HttpClient browser = TestWebApp.newBrowser();
        Path plain = download("readme.txt", "plain file");
        HttpResponse<String> r = app.get(browser, "/rdDownload/readme.txt");
        assertEquals("plain file", r.body());
        // A name without the rdDL prefix is not deleted after it is sent.
        assertTrue(Files.exists(plain));
        return browser;
    }

    @Test
    public void ownGeneratedFileIsSentAsPdfAndDeleted() throws Exception
    {
        HttpClient browser = browserWithSession();
        // The name embeds this browser's own session id.
        String sName = "rdDL" + TestWebApp.sessionId(browser) + SUFFIX;
        Path file = download(sName, "%PDF-report");
        HttpResponse<String> r = app.get(browser, "/rdDownload/" + sName);
        assertEquals(200, r.statusCode());
        assertEquals("application/pdf", r.headers().firstValue("Content-Type").get());
        assertEquals("%PDF-report", r.body());
        // A matching rdDL file is removed once it has been sent.
        assertFalse(Files.exists(file));
    }

    @Test
    public void anotherSessionsFileIsForbiddenAndNotSent() throws Exception
    {
        HttpClient owner = browserWithSession();
        // Each browser has its own session, so the two session ids differ.
        HttpClient other = browserWithSession();
        String sName = "rdDL" + TestWebApp.sessionId(owner) + SUFFIX;
        Path file = download(sName, "%PDF-secret");
        HttpResponse<String> r = app.get(other, "/rdDownload/" + sName);
        // Only the body text is checked here; the status code is not asserted.
        assertTrue(r.body().contains("403 FORBIDDEN These are not files you are authorized to access."));
        assertFalse(r.body().contains("%PDF-secret"));
        // A refused request leaves the owner's file in place.
        assertTrue(Files.exists(file));
    }
}
