// Converter runtime stand-in: System.Web.SessionState.HttpSessionState over the servlet session.
package system.Web.SessionState;

import java.util.Collections;

import javax.servlet.http.HttpSession;

import system.Collections.Specialized.NameObjectCollectionBase$KeysCollection;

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

    public void set_Item(String sName, Object value)
    {
        session.setAttribute(sName, value);
    }

    public void Add(String sName, Object value)
    {
        session.setAttribute(sName, value);
    }

    public void Remove(String sName)
    {
        session.removeAttribute(sName);
    }

    public NameObjectCollectionBase$KeysCollection get_Keys()
    {
        return new NameObjectCollectionBase$KeysCollection(Collections.list(session.getAttributeNames()));
    }

    /** Ends the session; the next request starts a new one. */
    public void Abandon()
    {
        session.invalidate();
    }
}
