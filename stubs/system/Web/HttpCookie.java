// Converter runtime stand-in: System.Web.HttpCookie, a cookie the response sets.
package system.Web;

public class HttpCookie extends system.Object
{
    final String sName;
    final String sValue;
    boolean bHttpOnly;

    public HttpCookie(String sName, String sValue)
    {
        this.sName = sName;
        this.sValue = sValue;
    }

    public void set_HttpOnly(boolean bHttpOnly)
    {
        this.bHttpOnly = bHttpOnly;
    }
}
