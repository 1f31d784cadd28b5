// Stand-in for the Selenium chart exporter LogiAnalytics.Exporter, which drives a browser through a WebDriver: with no
// browser, it writes each browser-born element's inner HTML to the output file pattern, as standin.PhantomJs does.
package LogiAnalytics;

import java.io.IOException;
import java.io.UncheckedIOException;

public class Exporter
{
    public Exporter(String sWebDriverUrl, String sTemplatePath, String sDownloadPath)
    {
    }

    /** Writes the elements of the page file to the pattern ({0}: the element's id). */
    public void ExportResponsiveCharts(String sSourceHtmlPath, String sOutputFileNameTemplate, int nPageWidth)
    {
        try
        {
            standin.PhantomJs.RenderElements(sSourceHtmlPath, sOutputFileNameTemplate);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
