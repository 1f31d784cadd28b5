// Converter runtime stand-in: System.Type over a Java class; names are the .NET ones.
package system;

import java.lang.Object;
import java.util.concurrent.ConcurrentHashMap;

import clr.compiler.ITypeableImplementable;

public class Type extends system.Reflection.MemberInfo
{
    private static final ConcurrentHashMap<java.lang.Class<?>, Type> types = new ConcurrentHashMap<>();

    /** .NET types that the runtime keeps as Java classes of other names. */
    private static final java.util.Map<String, java.lang.Class<?>> BUILT_IN = java.util.Map.of(
            "System.String", String.class, "System.Object", system.Object.class, "System.Array", Object[].class,
            "System.Int32", ClrInt32.class, "System.Boolean", ClrBoolean.class);

    protected java.lang.Class<?> cls;
    protected String sFullName;

    protected Type()
    {
    }

    private Type(java.lang.Class<?> cls, String sFullName)
    {
        this.cls = cls;
        this.sFullName = sFullName;
    }

    /** The type of a Java class; the .NET name is the Java one with "system." read as "System.". */
    public static Type ForClass(java.lang.Class<?> cls)
    {
        return types.computeIfAbsent(cls, c -> {
            if (c.isArray())
                return new Type(c, ForClass(c.getComponentType()).get_FullName() + "[]");
            String sName = c.getName().replace('$', '+');
            if (sName.startsWith("system."))
                sName = "System." + sName.substring(7);
            else
                for (java.util.Map.Entry<String, java.lang.Class<?>> e : BUILT_IN.entrySet())
                    if (e.getValue() == c)
                        sName = e.getKey();
            return new Type(c, sName);
        });
    }

    /** The type of an object: its __Attrib metadata where it has one. */
    public static Type TypeOf(Object o)
    {
        if (o instanceof ITypeableImplementable)
        {
            try
            {
                Type t = ((ITypeableImplementable) o)._GetType();
                if (t != null)
                    return t;
            }
            catch (ClassNotFoundException ex)
            {
                throw new IllegalStateException(ex);
            }
        }
        return ForClass(o.getClass());
    }

    /** Finds the type of a .NET name ("System.IO.DirectoryInfo", "brateBex.rdState+Inner"). */
    public static Type GetType(String sTypeName, boolean bThrowOnError)
    {
        String sJava = sTypeName.replace('+', '$');
        java.lang.Class<?> builtIn = BUILT_IN.get(sJava);
        if (builtIn != null)
            return ForClass(builtIn);
        if (sJava.startsWith("System."))
            sJava = "system." + sJava.substring(7);
        try
        {
            return ForClass(java.lang.Class.forName(sJava));
        }
        catch (ClassNotFoundException ex)
        {
            if (bThrowOnError)
                throw new TypeLoadException("Could not load type '" + sTypeName + "'.");
            return null;
        }
    }

    public java.lang.Class<?> getJavaClass()
    {
        return cls;
    }

    public boolean IsAssignableFrom(Type c)
    {
        return c != null && getJavaClass().isAssignableFrom(c.getJavaClass());
    }

    public String get_FullName()
    {
        return sFullName;
    }

    public String get_Name()
    {
        String sName = get_FullName();
        return sName.substring(java.lang.Math.max(sName.lastIndexOf('.'), sName.lastIndexOf('+')) + 1);
    }

    @Override
    public String toString()
    {
        return get_FullName();
    }

    public static class TypeLoadException extends RuntimeException
    {
        public TypeLoadException(String sMessage)
        {
            super(sMessage);
        }
    }
}
