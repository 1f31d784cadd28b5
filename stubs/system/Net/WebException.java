// Converter runtime stand-in: System.Net.WebException, which carries the server's response when there was one.
package system.Net;

public class WebException extends RuntimeException
{
    private final WebResponse response;

    public WebException(String sMessage, WebResponse response)
    {
        super(sMessage);
        this.response = response;
    }

    public WebResponse get_Response()
    {
        return response;
    }
}
