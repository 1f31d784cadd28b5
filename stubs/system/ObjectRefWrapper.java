// Converter runtime stand-in: the box that carries a VB ByRef argument.
package system;

import java.lang.Object;

public class ObjectRefWrapper
{
    private Object value;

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
