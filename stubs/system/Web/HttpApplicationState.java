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
}
