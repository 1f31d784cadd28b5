// Converter runtime stand-in: the members of System.Object called on any object.
package clr.System;

import system.Type;

public final class ObjectStaticWrapper
{
    private ObjectStaticWrapper()
    {
    }

    /** new Object(). */
    public static Object ObjectCtor()
    {
        return new system.Object();
    }

    public static String toString(Object o)
    {
        return o.toString();
    }

    public static int hashCode(Object o)
    {
        return o.hashCode();
    }

    public static Type GetType(Object o)
    {
        return Type.TypeOf(o);
    }
}
