// Converter runtime stand-in: System.Web.IHttpHandler, the page handler the host calls for a request.
package system.Web;

public interface IHttpHandler
{
    void ProcessRequest(HttpContext context);

    boolean get_IsReusable();
}
