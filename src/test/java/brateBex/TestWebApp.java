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

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

import system.Web.HttpHandlerServlet;
import system.Web.SessionState.HttpSessionState;

/** Test helper: the web app from a copy of src/main/webapp, in Jetty on a free localhost port. */
public class TestWebApp implements AutoCloseable
{
    public final Path appDir;
    public final String sBaseUrl;
    public final WebAppContext context;
    private final Server server;

    public TestWebApp(String sContextPath) throws Exception
    {
        // Tests write settings, reports and data files into this copy, never into src/main/webapp.
        appDir = Files.createTempDirectory("brateBexApp");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/webapp")))
        {
            // The walk yields each directory before its contents, so directories exist before
            // their files are copied into them. The first path is the source root, which maps to
            // appDir. REPLACE_EXISTING lets that copy land on the fresh, still empty directory.
            for (Path p : (Iterable<Path>) files::iterator)
                Files.copy(p, appDir.resolve(Paths.get("src/main/webapp").relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        server = new Server();
        // No port is set, so the connector takes a free one when the server starts. It listens on
        // localhost only.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        context = new WebAppContext(appDir.toString(), sContextPath);
        // Classes on the test classpath win over the app's own copies. That way the app and the
        // test handlers share one HttpHandlerServlet and its SESSION_STARTED key.
        context.setParentLoaderPriority(true);
        // a session that the test opens behind the licence check, as if Session_Start had passed it
        context.addServlet(new ServletHolder(new HttpServlet()
        {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response)
            {
                request.getSession(true).setAttribute(HttpHandlerServlet.SESSION_STARTED, Boolean.TRUE);
                new HttpSessionState(request.getSession()).set_Item("rdProduct", "RepDevEnt"); // the product a licence names
            }
        }), "/test/licensedSession");
        server.setHandler(context);
        server.start();
        // The port is only known after start(). A context of "/" adds nothing to the URL, so every
        // request path starts with "/".
        sBaseUrl = "http://localhost:" + connector.getLocalPort() + (sContextPath.equals("/") ? "" : sContextPath);
    }

    /** A client with its own cookies, so its own session. */
    public static HttpClient newBrowser()
    {
        // Each CookieManager holds its own cookies, so two browsers never share a session.
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    /** A client whose session was opened behind the licence check. */
    public HttpClient licensedBrowser() throws IOException, InterruptedException
    {
        HttpClient browser = newBrowser();
        get(browser, "/test/licensedSession");
        return browser;
    }

    /** Maps a test's own IHttpHandler into the running app, through the host bridge. */
    public void addHandler(Class<?> handler, String sPath)
    {
        ServletHolder holder = new ServletHolder(HttpHandlerServlet.class);
        holder.setInitParameter("handler", handler.getName());
        // Handlers can be mapped after start(), so each test class adds its own.
        context.addServlet(holder, sPath);
    }

    /** Replaces _Definitions/_Settings.lgx. */
    public void settings(String sXml) throws IOException
    {
        Files.writeString(appDir.resolve("_Definitions/_Settings.lgx"), sXml);
    }

    public HttpResponse<String> get(HttpClient browser, String sPath) throws IOException, InterruptedException
    {
        return browser.send(HttpRequest.newBuilder(URI.create(sBaseUrl + sPath)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** The servlet session id of the browser's session cookie. */
    public static String sessionId(HttpClient browser)
    {
        // Throws if the browser has no JSESSIONID cookie yet.
        String sCookie = ((CookieManager) browser.cookieHandler().get()).getCookieStore().getCookies().stream()
                .filter(c -> c.getName().equals("JSESSIONID")).findFirst().get().getValue();
        // Drops everything from the first dot, so "abc.node0" gives "abc".
        return sCookie.replaceAll("\\..*$", "");
    }

    @Override
    public void close() throws Exception
    {
        server.stop();
    }
}
