/*
 * Drives the rdGetSecureKey.aspx page of a TestWebApp to check how secure keys are issued. Each
 * test writes settings with SecureKey authentication and an AuthenticationClientAddresses list,
 * then asks for a key from a licensed browser. A key is 32 hex digits. The username, roles, rights
 * and any other request parameters are saved as a SecureKey document: in the servlet context by
 * default, as a file in SecureKeySharedFolder when that is set, or in rdDataCache when
 * SecureKeySessionless is True. A caller outside the list, or a request without Username, gets a
 * 500 with the reason.
 */
package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import system.Xml.XmlDocument;

public class rdSecureKeyAuthorizationTest
{
    private static final String PAGE = "/rdTemplate/rdGetSecureKey.aspx";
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

    private static void security(String sAttributes) throws Exception
    {
        // Builds a settings document whose Security element has SecureKey authentication plus only
        // the attributes passed in; General is empty.
        app.settings("<Setting><General/><Security AuthenticationSource=\"SecureKey\" " + sAttributes + "/></Setting>");
    }

    private static HttpResponse<String> requestKey(String sQuery) throws Exception
    {
        // The licensed browser passes the licence check, which otherwise redirects a new session
        // to an error page.
        return app.get(app.licensedBrowser(), PAGE + sQuery);
    }

    @Test
    public void keyIsIssuedAndItsUserStoredInApplication() throws Exception
    {
        // The caller is local, so it is let in by the LOCALHOST entry.
        security("AuthenticationClientAddresses=\"10.0.0.1,LOCALHOST\"");
        HttpResponse<String> r = requestKey("?Username=bob&Roles=Admin&Rights=r1&Dept=5");
        assertTrue(r.body(), r.body().matches("[0-9a-f]{32}"));
        // The key document is kept as a servlet context attribute named rdSecureKey- plus the key.
        XmlDocument doc = (XmlDocument) app.context.getServletContext().getAttribute("rdSecureKey-" + r.body());
        // Username, Roles and Rights become attributes, and any other parameter, here Dept, goes
        // into SessionParams. ClientBrowserAddress stays empty because none was given.
        assertEquals("<SecureKey ClientBrowserAddress=\"\" Username=\"bob\" Roles=\"Admin\" Rights=\"r1\"><SessionParams Dept=\"5\"/></SecureKey>", doc.get_OuterXml());
    }

    @Test
    public void keyGoesToSharedFolderForCallerInRange() throws Exception
    {
        Path folder = Files.createDirectories(app.appDir.resolve("rdKeys"));
        security("AuthenticationClientAddresses=\"127.0.0.0 0.0.0.9\" SecureKeySharedFolder=\"@Function.AppPhysicalPath~/rdKeys\"");
        HttpResponse<String> r = requestKey("?Username=ann&Region=East");
        assertTrue(r.body(), r.body().matches("[0-9a-f]{32}"));
        // With a shared folder set, the key is written there as rdSecureKey-<key>.xml.
        String sXml = Files.readString(folder.resolve("rdSecureKey-" + r.body() + ".xml"));
        assertTrue(sXml, sXml.contains("Username=\"ann\"") && sXml.contains("<SessionParams Region=\"East\"/>"));
    }

    @Test
    public void sessionlessKeyGoesToTheDataCache() throws Exception
    {
        security("AuthenticationClientAddresses=\"127.0.0.1\" SecureKeySessionless=\"True\"");
        HttpResponse<String> r = requestKey("?Username=joe");
        assertTrue(r.body(), r.body().matches("[0-9a-f]{32}"));
        // A sessionless key is written to the app's rdDataCache folder.
        assertTrue(Files.exists(app.appDir.resolve("rdDataCache/rdSecureKey-" + r.body() + ".xml")));
        // Setting both SecureKeySessionless and SecureKeySharedFolder is refused, with the reason
        // in the body.
        security("AuthenticationClientAddresses=\"127.0.0.1\" SecureKeySessionless=\"True\" SecureKeySharedFolder=\"/tmp\"");
        assertTrue(requestKey("?Username=joe").body().contains("SecureKeySharedFolder does not work with SecureKeySessionless"));
    }

    @Test
    public void callerOutsideTheListIsRefused() throws Exception
    {
        security("AuthenticationClientAddresses=\"10.0.0.1, 127.0.0.5 127.0.0.9\"");
        HttpResponse<String> r = requestKey("?Username=bob");
        assertEquals(500, r.statusCode());
        assertTrue(r.body(), r.body().contains("Request is not allowed from client address 127.0.0.1."));
    }

    @Test
    public void usernameIsRequired() throws Exception
    {
        security("AuthenticationClientAddresses=\"LOCALHOST\"");
        // The caller is allowed here, so the only failure is the missing Username; Roles alone
        // does not get a key.
        HttpResponse<String> r = requestKey("?Roles=Admin");
        assertEquals(500, r.statusCode());
        assertTrue(r.body(), r.body().contains("Missing parameter \"Username\""));
    }
}
