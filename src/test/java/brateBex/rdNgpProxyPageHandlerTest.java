/*
 * Starts a local HTTP server as the target and checks that posts to ngpDiscovery/api are relayed
 * to a URL given inside the body. The body is the JSON, then "rdNgpAuthentication" with
 * URL-encoded user and pass, then "rdNgpUrl" and the address. The app's only connection points
 * LogiApplicationServiceUrl at the target's /logiapi. The target saves the body and Authorization
 * header of each request into volatile fields that the tests read. It answers 409 for paths ending
 * in /conflict and 201 otherwise, with "answer " and the path.
 */
package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class rdNgpProxyPageHandlerTest
{
    private static TestWebApp app;
    private static HttpServer target;
    /**
     * volatile because the server's thread writes these fields and the test thread reads them.
     */
    private static volatile String sSeenBody;
    private static volatile String sSeenAuthorization;

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
        // Port 0 takes any free port; targetUrl reads back the one chosen.
        target = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        target.createContext("/", exchange -> {
            sSeenBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            sSeenAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            int nStatus = exchange.getRequestURI().getPath().endsWith("/conflict") ? 409 : 201;
            byte[] ab = ("answer " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(nStatus, ab.length);
            exchange.getResponseBody().write(ab);
            exchange.close();
        });
        target.start();
        // Only addresses under this URL are relayed, as addressOutsideTheConnectionsIsRefused
        // checks.
        app.settings("<Setting><Connections><Connection ID=\"las\" LogiApplicationServiceUrl=\"" + targetUrl("/logiapi") + "\"/></Connections></Setting>");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        target.stop(0);
        app.close();
    }

    private static HttpResponse<String> post(String sBody) throws Exception
    {
        return TestWebApp.newBrowser().send(HttpRequest.newBuilder(URI.create(app.sBaseUrl + "/rdTemplate/rdDiscovery/ngpDiscovery/api"))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(sBody)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    private static String targetUrl(String sPath)
    {
        return "http://localhost:" + target.getAddress().getPort() + sPath;
    }

    @Test
    public void postIsRelayedWithBasicAuthorization() throws Exception
    {
        // s%3Acretp decodes to s:cretp, so the Basic credentials are "bob:s:cretp", encoded from
        // ISO-8859-1 bytes.
        HttpResponse<String> r = post("{\"q\":1}rdNgpAuthenticationuser=bob&pass=s%3Acretp" + "rdNgpUrl" + targetUrl("/logiapi/items"));
        assertEquals(201, r.statusCode());
        assertEquals("answer /logiapi/items", r.body());
        // Only the JSON before the rdNgpAuthentication marker reaches the target.
        assertEquals("{\"q\":1}", sSeenBody);
        assertEquals("Basic " + Base64.getEncoder().encodeToString("bob:s:cretp".getBytes(StandardCharsets.ISO_8859_1)), sSeenAuthorization);
    }

    @Test
    public void conflictComesBackAsEmptyOk() throws Exception
    {
        HttpResponse<String> r = post("{}rdNgpAuthenticationuser=bob&pass=xrdNgpUrl" + targetUrl("/logiapi/conflict"));
        // The target's 409 comes back as 200 with an empty body.
        assertEquals(200, r.statusCode());
        assertEquals("", r.body());
    }

    @Test
    public void addressOutsideTheConnectionsIsRefused() throws Exception
    {
        // Cleared first, so only a relay made by this request could set it again.
        sSeenBody = null;
        HttpResponse<String> r = post("{}rdNgpAuthenticationuser=bob&pass=xrdNgpUrl" + targetUrl("/other/items"));
        assertEquals(403, r.statusCode());
        // Still null, so the target was never called for /other.
        assertEquals(null, sSeenBody);
    }

    @Test
    public void dataviewsListIsForbidden() throws Exception
    {
        // A plain GET of the dataviews list under the proxy path, with no relay body.
        HttpResponse<String> r = app.get(TestWebApp.newBrowser(), "/rdTemplate/rdDiscovery/ngpDiscovery/logiapi/dataservice/dataviews");
        assertEquals(403, r.statusCode());
        assertTrue(r.body().contains("You do not have access rights to view this page."));
    }
}
