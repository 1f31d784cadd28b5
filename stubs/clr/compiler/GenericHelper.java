// Converter runtime stand-in: the converter's cache of closed generic methods and their type arguments.
package clr.compiler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import clr.System.ArrayStaticWrapper;
import system.GenericParameterType;
import system.IClrValue;
import system.Nullable_1;
import system.Reflection.MethodInfo;
import system.Type;

public final class GenericHelper
{
    private static final Map<Object, Map<Integer, MethodInfo>> cache = new ConcurrentHashMap<>();

    private GenericHelper()
    {
    }

    /** The owner is a type's metadata or a closed generic method (its own cache). */
    public static MethodInfo GetCachedGenericMethod(Object owner, int nSlot)
    {
        return cache.computeIfAbsent(owner, k -> new ConcurrentHashMap<>()).get(nSlot);
    }

    public static MethodInfo AddMethodToCache(Object owner, MethodInfo method, int nSlot)
    {
        cache.computeIfAbsent(owner, k -> new ConcurrentHashMap<>()).put(nSlot, method);
        return method;
    }

    public static MethodInfo CreateGenericMethod(String sName, String[] asTypeParams, String[] asParamTypes, Type declaringType, Type[] aTypeArguments)
    {
        return new MethodInfo(sName, aTypeArguments);
    }

    /** A closed generic name is a type of its class: "Dictionary`2+KeyCollection[A,B]" is one of Dictionary_2$KeyCollection. */
    public static Type GetResolvableType(String sTypeName, Object owner, int nSlot)
    {
        return Type.GetType(sTypeName, true);
    }

    /** The type bound to the generic parameter at that position of the cached method. */
    public static Type GetType(String sParamName, MethodInfo method, int nPosition)
    {
        return method.GetGenericArguments()[nPosition];
    }

    public static boolean IsNullable(Type type)
    {
        return type.getJavaClass() == Nullable_1.class;
    }

    /** array(i), boxed as T's value. */
    public static Object GetArrayElemValue(Object array, int nIndex, Type type)
    {
        return ArrayStaticWrapper.GetValue(array, nIndex);
    }

    public static GenericParameterType CreateGenericParameter(String sName, int nPosition, String[] asConstraints, String sCustomAttribs, TypeInfo owner)
    {
        return new GenericParameterType(sName);
    }

    /** A cast to a closed generic type: null, or an object of the type's class; another object is an invalid cast. */
    public static Object CastClass(Object o, Type type)
    {
        if (o != null && !type.getJavaClass().isInstance(o))
            throw new system.InvalidCastException("Unable to cast object of type '" + Type.TypeOf(o).get_FullName() + "' to type '" + type.get_FullName() + "'.");
        return o;
    }

    /** default(T): a zero value for a value type, null for a reference type. */
    public static Object GetDefault(Type type)
    {
        Class<?> cls = type.getJavaClass();
        if (!IClrValue.class.isAssignableFrom(cls))
            return null;
        try
        {
            return cls.getConstructor().newInstance();
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
