// Converter runtime stand-in: the servlet request and response behind the current HttpContext, bound by the host bridge.
package vmw.j2ee;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class J2EEUtils
{
    private static final ThreadLocal<HttpServletRequest> request = new ThreadLocal<>();
    private static final ThreadLocal<HttpServletResponse> response = new ThreadLocal<>();

    private J2EEUtils()
    {
    }

    public static void bind(HttpServletRequest req, HttpServletResponse resp)
    {
        if (req == null)
        {
            request.remove();
            response.remove();
        }
        else
        {
            request.set(req);
            response.set(resp);
        }
    }

    public static HttpServletRequest getHttpServletRequest()
    {
        return request.get();
    }

    public static HttpServletResponse getHttpServletResponse()
    {
        return response.get();
    }
}
