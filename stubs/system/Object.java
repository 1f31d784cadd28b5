// Converter runtime stand-in: System.Object, the root of the converted classes.
package system;

import clr.compiler.ITypeable;

public class Object implements java.io.Serializable
{
    public Object()
    {
    }

    public Object(ITypeable typeable)
    {
    }

    public Type GetType()
    {
        return Type.TypeOf(this);
    }
}
