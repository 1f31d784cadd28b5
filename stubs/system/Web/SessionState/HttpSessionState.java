// Converter runtime stand-in: System.Web.SessionState.HttpSessionState over the servlet session.
package system.Web.SessionState;

import javax.servlet.http.HttpSession;

public class HttpSessionState extends system.Object
{
    private final HttpSession session;

    public HttpSessionState(HttpSession session)
    {
        this.session = session;
    }

    public String get_SessionID()
    {
        return session.getId();
    }

    public Object get_Item(String sName)
    {
        return session.getAttribute(sName);
    }
}
