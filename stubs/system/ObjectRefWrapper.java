// Converter runtime stand-in: the box that carries a VB ByRef argument.
package system;

import java.lang.Object;

public class ObjectRefWrapper
{
    private Object value;

    /** For a subclass that keeps the value elsewhere (a field or an array slot). */
    protected ObjectRefWrapper()
    {
    }

    public ObjectRefWrapper(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }
}
