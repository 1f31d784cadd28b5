package brateBex;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/** Test helper: the web app from a copy of src/main/webapp, in Jetty on a free localhost port. */
public class TestWebApp implements AutoCloseable
{
    public final Path appDir;
    public final String sBaseUrl;
    private final Server server;

    public TestWebApp(String sContextPath) throws Exception
    {
        appDir = Files.createTempDirectory("brateBexApp");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/webapp")))
        {
            for (Path p : (Iterable<Path>) files::iterator)
                Files.copy(p, appDir.resolve(Paths.get("src/main/webapp").relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        WebAppContext context = new WebAppContext(appDir.toString(), sContextPath);
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
        sBaseUrl = "http://localhost:" + connector.getLocalPort() + (sContextPath.equals("/") ? "" : sContextPath);
    }

    /** A client with its own cookies, so its own session. */
    public static HttpClient newBrowser()
    {
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    public HttpResponse<String> get(HttpClient browser, String sPath) throws IOException, InterruptedException
    {
        return browser.send(HttpRequest.newBuilder(URI.create(sBaseUrl + sPath)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** The servlet session id of the browser's session cookie. */
    public static String sessionId(HttpClient browser)
    {
        String sCookie = ((CookieManager) browser.cookieHandler().get()).getCookieStore().getCookies().stream()
                .filter(c -> c.getName().equals("JSESSIONID")).findFirst().get().getValue();
        return sCookie.replaceAll("\\..*$", "");
    }

    @Override
    public void close() throws Exception
    {
        server.stop();
    }
}
