// Converter runtime stand-in: System.Type over a Java class; names are the .NET ones.
package system;

import java.lang.Object;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import clr.compiler.ITypeableImplementable;
import clr.compiler.TypeInfo;
import system.Reflection.PropertyInfo;

public class Type extends system.Reflection.MemberInfo
{
    private static final ConcurrentHashMap<java.lang.Class<?>, Type> types = new ConcurrentHashMap<>();

    /** Constructed generic types ("System.Nullable`1[System.Int32]") and arrays of them, by .NET name. */
    private static final ConcurrentHashMap<String, Type> generics = new ConcurrentHashMap<>();

    /** .NET types that the runtime keeps as Java classes of other names. */
    private static final java.util.Map<String, java.lang.Class<?>> BUILT_IN = java.util.Map.of(
            "System.String", String.class, "System.Object", system.Object.class, "System.Array", java.lang.reflect.Array.class,
            "System.Int32", ClrInt32.class, "System.Boolean", ClrBoolean.class, "System.Double", ClrDouble.class,
            "System.Int64", ClrInt64.class);

    /** The Java element class of an array of these types: value types are arrays of primitives, as the converter writes them. */
    private static final java.util.Map<java.lang.Class<?>, java.lang.Class<?>> ELEMENTS = java.util.Map.of(
            ClrInt32.class, int.class, ClrBoolean.class, boolean.class, ClrDouble.class, double.class, ClrInt64.class, long.class,
            system.Object.class, Object.class);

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

    /** The type of a Java class: its __Attrib metadata where it has one; else the .NET name is the Java one with "system." read as "System.". */
    public static Type ForClass(java.lang.Class<?> cls)
    {
        Type type = types.get(cls);
        if (type == null)
        {
            type = Make(cls);
            Type prior = types.putIfAbsent(cls, type);
            if (prior != null)
                type = prior;
        }
        return type;
    }

    private static Type Make(java.lang.Class<?> c)
    {
        for (java.util.Map.Entry<java.lang.Class<?>, java.lang.Class<?>> e : ELEMENTS.entrySet())
            if (c.isPrimitive() && e.getValue() == c)
                return ForClass(e.getKey());
        if (c.isArray())
            return new Type(c, ForClass(c.getComponentType() == Object.class ? system.Object.class : c.getComponentType()).get_FullName() + "[]");
        for (java.lang.Class<?> n : c.getDeclaredClasses())
        {
            if (n.getSimpleName().equals("__Attrib") && TypeInfo.class.isAssignableFrom(n))
            {
                try
                {
                    return (Type) n.getField("_INSTANCE").get(null);
                }
                catch (ReflectiveOperationException ex)
                {
                    throw new IllegalStateException(ex);
                }
            }
        }
        String sName = c.getName().replace('$', '+');
        if (sName.startsWith("system."))
            sName = "System." + sName.substring(7);
        else
            for (java.util.Map.Entry<String, java.lang.Class<?>> e : BUILT_IN.entrySet())
                if (e.getValue() == c)
                    sName = e.getKey();
        return new Type(c, sName);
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

    /** Finds the type of a .NET name ("System.IO.DirectoryInfo", "brateBex.rdState+Inner", "System.Nullable`1[System.Int32][]"). */
    public static Type GetType(String sTypeName, boolean bThrowOnError)
    {
        if (sTypeName.endsWith("[]"))
        {
            Type element = GetType(sTypeName.substring(0, sTypeName.length() - 2), bThrowOnError);
            return element == null ? null : element.MakeArrayType();
        }
        int nArguments = sTypeName.indexOf('[');
        if (nArguments > 0 && sTypeName.indexOf('`') >= 0)
        {
            Type definition = GetType(sTypeName.substring(0, nArguments).replace('`', '_'), bThrowOnError);
            if (definition == null)
                return null;
            return generics.computeIfAbsent(sTypeName, s -> new Type(definition.getJavaClass(), s));
        }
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

    /** The array type of this type: a constructed generic keeps its name, others are the Java array of their class. */
    public Type MakeArrayType()
    {
        java.lang.Class<?> array = java.lang.reflect.Array.newInstance(ELEMENTS.getOrDefault(getJavaClass(), getJavaClass()), 0).getClass();
        if (sFullName == null || generics.get(sFullName) != this)
            return ForClass(array);
        return generics.computeIfAbsent(sFullName + "[]", s -> new Type(array, s));
    }

    public java.lang.Class<?> getJavaClass()
    {
        return cls;
    }

    public boolean IsAssignableFrom(Type c)
    {
        // Constructed generics share their definition's Java class, so two of one definition are
        // assignable here, unlike .NET.
        return c != null && getJavaClass().isAssignableFrom(c.getJavaClass());
    }

    /** The base type; System.Object has none. */
    public Type get_BaseType()
    {
        java.lang.Class<?> sup = getJavaClass().getSuperclass();
        // An array's base is null here; in .NET it is System.Array.
        return sup == null || sup == Object.class ? null : ForClass(sup);
    }

    /** Strictly derived from c (not c itself); every array type derives from System.Array. */
    public boolean IsSubclassOf(Type c)
    {
        if (c.getJavaClass() == java.lang.reflect.Array.class)
            return getJavaClass().isArray();
        for (Type t = get_BaseType(); t != null; t = t.get_BaseType())
            if (t == c)
                return true;
        return false;
    }

    /** The public properties: the type's own, then each base's; a base's property is hidden by one of the same name and type. */
    public PropertyInfo[] GetProperties()
    {
        List<PropertyInfo> lst = new ArrayList<>();
        for (Type t = this; t != null; t = t.get_BaseType())
            for (PropertyInfo p : t.GetDeclaredProperties())
                if (lst.stream().noneMatch(q -> q.get_Name().equals(p.get_Name()) && q.get_PropertyType() == p.get_PropertyType()))
                    lst.add(p);
        return lst.toArray(new PropertyInfo[0]);
    }

    /** The properties the type itself declares; only converted classes' metadata has any. */
    protected List<PropertyInfo> GetDeclaredProperties()
    {
        return List.of();
    }

    public String get_FullName()
    {
        return sFullName;
    }

    public String get_Name()
    {
        String sName = get_FullName();
        // For a constructed generic the last dot is inside the brackets:
        // "System.Nullable`1[System.Int32]" gives "Int32]", where .NET gives "Nullable`1".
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
