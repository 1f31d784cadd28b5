/*
 * Checks how a report's PDF export draws an element marked rdBrowserBorn. The renderer is a shell
 * script at WEB-INF/lib/phantomjs, and each test rewrites it before it asks for the export. The
 * report's label places the element between "Before" and "After", so the PDF text shows whether
 * the renderer's drawing, a placeholder or an error came out. pdfText follows the export's
 * redirect and reads the file's text with PDFBox. All tests share one app and one renderer file,
 * so each sets the renderer it needs first.
 */
package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class rdBrowserBornElementRendererTest
{
    /**
     * Shared by every test in the class; stop closes it once at the end.
     */
    private static TestWebApp app;
    private static Path phantomjs;

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
        app.addHandler(ResponseBuilderTest.BehindLicence.class, "/rdTestPage.aspx");
        // The caption is HTML-escaped inside the attribute. Unescaped, it is a div with id bb1 and
        // classes rdBrowserBorn rdBrowserBornNgpVisualization holding "Drawn chart", followed by a
        // div holding "After".
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Chart.lgx"), "<Report ID=\"Chart\"><Body><Label Caption=\"Before\"/>"
                + "<Label ID=\"lblChart\" Format=\"HTML\" Caption=\"&lt;div id=&quot;bb1&quot; class=&quot;rdBrowserBorn rdBrowserBornNgpVisualization&quot;&gt;"
                + "&lt;div&gt;&lt;b&gt;Drawn chart&lt;/b&gt;&lt;/div&gt;&lt;/div&gt;&lt;div&gt;After&lt;/div&gt;\"/></Body></Report>");
        // Only the path is fixed here; renderer() writes the file in each test.
        phantomjs = Files.createDirectories(app.appDir.resolve("WEB-INF/lib")).resolve("phantomjs");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    /** The renderer program at WEB-INF/lib/phantomjs: the stand-in, or a script of the lines given. */
    private static void renderer(String sScript) throws Exception
    {
        // With null, the script execs the JVM that runs this test, with target/classes on the
        // classpath, and passes on all its arguments to standin.PhantomJs. Otherwise the given
        // lines follow the shebang.
        Files.writeString(phantomjs, sScript != null ? "#!/bin/sh\n" + sScript + "\n" : "#!/bin/sh\nexec '" + Paths.get(System.getProperty("java.home"), "bin", "java")
                + "' -cp '" + Paths.get("target/classes").toAbsolutePath() + "' standin.PhantomJs \"$@\"\n");
        // The app starts this file as a program, so it must be executable.
        phantomjs.toFile().setExecutable(true);
    }

    private static String pdfText(HttpClient browser) throws Exception
    {
        HttpResponse<String> r = app.get(browser, "/rdTestPage.aspx?rdReport=Chart&rdReportFormat=PDF");
        // The export answers with a redirect to the generated file; the body is shown if the
        // status differs.
        assertEquals(r.body(), 302, r.statusCode());
        // Location is relative, so it is joined to the app's base URL with a slash.
        HttpResponse<byte[]> file = browser.send(HttpRequest.newBuilder(URI.create(app.sBaseUrl + "/" + r.headers().firstValue("Location").get())).build(),
                HttpResponse.BodyHandlers.ofByteArray());
        try (PDDocument pdf = Loader.loadPDF(file.body()))
        {
            return new PDFTextStripper().getText(pdf);
        }
    }

    @Test
    public void pdfHoldsTheElementAsTheRendererDrewIt() throws Exception
    {
        renderer(null);
        String sText = pdfText(app.licensedBrowser());
        // (?s) lets \s* cross line breaks, so the three texts must come in this order with only
        // whitespace between them.
        assertTrue(sText, sText.matches("(?s)Before\\s*Drawn chart\\s*After\\s*"));
    }

    @Test
    public void elementsTheRendererLeavesUndrawn() throws Exception
    {
        // A renderer that exits with 0 but draws nothing leaves the placeholder text in the PDF.
        renderer("exit 0");
        String sText = pdfText(app.licensedBrowser());
        assertTrue(sText, sText.contains("The element has not been rendered") && !sText.contains("Drawn chart"));
        // With a non-zero exit, the page carries an error instead of a PDF. The exit code 3 is
        // followed directly by the stderr text.
        renderer("echo 'Error: no page' >&2; echo 'at line 1' >&2; exit 3");
        String sError = app.get(app.licensedBrowser(), "/rdTestPage.aspx?rdReport=Chart&rdReportFormat=PDF").body();
        assertTrue(sError, sError.contains("The PhantomJS operation has failed. Error is 3Error: no page") && sError.contains("at line 1"));
        // a renderer still running at the timeout is left undrawn, not waited for
        app.settings("<Setting><Constants rdExportPhantomjsTimeout=\"1\"/></Setting>");
        // exec makes sleep the started process itself rather than a child of the shell.
        renderer("exec sleep 8");
        long nStart = System.nanoTime();
        sText = pdfText(app.licensedBrowser());
        // 5_000_000_000 ns is 5 seconds, well below the script's 8-second sleep.
        assertTrue(sText, sText.contains("The element has not been rendered") && System.nanoTime() - nStart < 5_000_000_000L);
        // the Selenium exporter in its place
        app.settings("<Setting><Constants rdSeleniumChartExport=\"True\"/></Setting>");
        // The phantomjs script still sleeps here, yet the text must show the drawing.
        sText = pdfText(app.licensedBrowser());
        // Reset before the assertion, so the setting is turned off even when the assertion fails.
        app.settings("<Setting><Constants rdSeleniumChartExport=\"False\"/></Setting>");
        assertTrue(sText, sText.contains("Drawn chart") && !sText.contains("not been rendered"));
    }

    @Test
    public void renderedSvgIsFixedForThePage()
    {
        // The input has an absolute clip-path URL, ids highcharts-12 and highcharts-13, an image
        // with a plain href, a tspan inside text, and a \b control character.
        String sSvg = rdBrowserBornElementRenderer.FixSvgForExport("<svg><g clip-path=\"url(http://h/p#highcharts-12)\"><rect id=\"highcharts-12\"/></g>"
                + "<rect id=\"highcharts-13\"/><image x=\"0\" href=\"a.png\"/><text><tspan>Hi</tspan>\b</text></svg>");
        // The URL becomes a bare fragment, and each id becomes 36 hex digits or dashes. The \1
        // backreference requires the clip-path and its rect to get the same new id. href becomes
        // xlink:href with an extra space, the tspan is unwrapped and \b is dropped.
        assertTrue(sSvg, sSvg.matches("<svg><g clip-path=\"url\\(#highcharts-([0-9a-f-]{36})\\)\"><rect id=\"highcharts-\\1\"/></g>"
                + "<rect id=\"highcharts-[0-9a-f-]{36}\"/><image x=\"0\"  xlink:href=\"a.png\"/><text>Hi</text></svg>"));
        // no ids
        assertEquals("<svg><image  xlink:href=\"a.png\"/></svg>", rdBrowserBornElementRenderer.FixSvgForExport("<svg><image href=\"a.png\"/></svg>"));
    }
}
