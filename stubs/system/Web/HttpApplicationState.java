// Converter runtime stand-in: System.Web.HttpApplicationState over the servlet context's attributes.
package system.Web;

import javax.servlet.ServletContext;

public class HttpApplicationState extends system.Object
{
    private final ServletContext context;

    public HttpApplicationState(ServletContext context)
    {
        this.context = context;
    }

    public Object get_Item(String sName)
    {
        return context.getAttribute(sName);
    }

    public void set_Item(String sName, Object value)
    {
        context.setAttribute(sName, value);
    }

    public void Set(String sName, Object value)
    {
        context.setAttribute(sName, value);
    }

    public void Remove(String sName)
    {
        context.removeAttribute(sName);
    }

    /** The names of the application's values. */
    public String[] get_AllKeys()
    {
        // This also lists the attributes the servlet container sets itself, which .NET's
        // application state never holds.
        return java.util.Collections.list(context.getAttributeNames()).toArray(new String[0]);
    }
}
