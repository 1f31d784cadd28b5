// Converter runtime stand-in: System.Web.HttpUtility.
package system.Web;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import system.Collections.Specialized.NameValueCollection;

public final class HttpUtility
{
    private HttpUtility()
    {
    }

    /** Splits "a=1&b=2" (a leading "?" is skipped) into decoded names and values; a part without "=" is a value with no name. */
    public static NameValueCollection ParseQueryString(String sQuery)
    {
        NameValueCollection nvc = new NameValueCollection();
        if (sQuery.startsWith("?"))
            sQuery = sQuery.substring(1);
        for (String sPart : sQuery.split("&"))
        {
            if (sPart.isEmpty())
                continue;
            int nEq = sPart.indexOf('=');
            String sName = nEq < 0 ? null : URLDecoder.decode(sPart.substring(0, nEq), StandardCharsets.UTF_8);
            nvc.Add(sName, URLDecoder.decode(sPart.substring(nEq + 1), StandardCharsets.UTF_8));
        }
        return nvc;
    }
}
