// Stand-in for PhantomJS, the headless browser that the PDF export runs to draw its browser-born elements: instead of
// running the export script in a browser, it writes the inner HTML of each element of the page that is marked
// class="rdBrowserBorn …" to the output file pattern ({0}: the element's id), as the script would once drawn.
// Run: java -cp <classes> standin.PhantomJs [--option …] <script> <page file or file:/// URL> <output pattern> [width timeout interval]
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class PhantomJs
{
    private static final Pattern rxDivTag = Pattern.compile("<(/?)div(?=[\\s/>])[^>]*>");
    private static final Pattern rxBrowserBorn = Pattern.compile("\\bclass=\"[^\"]*\\brdBrowserBorn\\b[^\"]*\"");
    private static final Pattern rxId = Pattern.compile("\\bid=\"([^\"]*)\"");

    private PhantomJs()
    {
    }

    public static void main(String[] args) throws IOException
    {
        // Options are dropped, and width, timeout and interval are ignored; PhantomJS applies its
        // options and passes the other arguments to the script.
        List<String> lstArgs = Arrays.stream(args).filter(s -> !s.startsWith("--")).collect(Collectors.toList());
        String sPage = lstArgs.get(1);
        if (sPage.startsWith("file:///"))
            sPage = sPage.substring(java.io.File.separatorChar == '/' ? 7 : 8);
        RenderElements(sPage, lstArgs.get(2));
    }

    /** Writes the inner HTML of each browser-born div of the page file to the pattern with its id. */
    public static void RenderElements(String sPageFile, String sOutputPattern) throws IOException
    {
        String sHtml = new String(Files.readAllBytes(Paths.get(sPageFile)), StandardCharsets.UTF_8);
        Matcher m = rxDivTag.matcher(sHtml);
        while (m.find())
        {
            Matcher mId = rxId.matcher(m.group());
            if (!m.group(1).isEmpty() || m.group().endsWith("/>") || !rxBrowserBorn.matcher(m.group()).find() || !mId.find())
                continue;
            int nInner = m.end();
            int nDepth = 1;
            while (nDepth > 0 && m.find())
                nDepth += !m.group(1).isEmpty() ? -1 : m.group().endsWith("/>") ? 0 : 1;
            String sInner = sHtml.substring(nInner, nDepth > 0 ? sHtml.length() : m.start());
            Files.write(Paths.get(sOutputPattern.replace("{0}", mId.group(1))), sInner.getBytes(StandardCharsets.UTF_8));
        }
    }
}
