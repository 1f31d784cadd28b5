// Converter runtime stand-in: System.Web.SessionState.HttpSessionState, kept as the servlet session's attribute
// GH_SESSION_STATE, as the converter's runtime kept it: the servlet session's other attributes (JSP, plugins) are
// apart from it, and rdJavaSessionCopying copies between the two.
package system.Web.SessionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import system.Collections.Specialized.NameObjectCollectionBase$KeysCollection;

public class HttpSessionState extends system.Object
{
    private static final String STATE = "GH_SESSION_STATE";

    private final HttpSession session;

    public HttpSessionState(HttpSession session)
    {
        this.session = session;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> items()
    {
        synchronized (session)
        {
            Map<String, Object> items = (Map<String, Object>) session.getAttribute(STATE);
            if (items == null)
            {
                // Names are case-sensitive here, unlike ASP.NET, whose session keys ignore case.
                items = Collections.synchronizedMap(new LinkedHashMap<>());
                session.setAttribute(STATE, items);
            }
            return items;
        }
    }

    public String get_SessionID()
    {
        return session.getId();
    }

    public Object get_Item(String sName)
    {
        return items().get(sName);
    }

    public void set_Item(String sName, Object value)
    {
        items().put(sName, value);
    }

    public void Add(String sName, Object value)
    {
        items().put(sName, value);
    }

    public void Remove(String sName)
    {
        items().remove(sName);
    }

    public NameObjectCollectionBase$KeysCollection get_Keys()
    {
        Map<String, Object> items = items();
        synchronized (items)
        {
            return new NameObjectCollectionBase$KeysCollection(new ArrayList<>(items.keySet()));
        }
    }

    /** Ends the session; the next request starts a new one. */
    public void Abandon()
    {
        session.invalidate();
    }
}
