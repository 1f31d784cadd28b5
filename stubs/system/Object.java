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

    /** Makes a structure's value-type fields anew; converted classes with such fields override it. */
    protected void InitStructFields()
    {
    }

    /** Gives a memberwise copy its own value-type fields; converted classes with such fields override it. */
    protected void CloneStructFields()
    {
    }
}
