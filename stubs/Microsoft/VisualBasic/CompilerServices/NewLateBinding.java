// Converter runtime stand-in: VB late binding, done with Java reflection on the converted members.
package Microsoft.VisualBasic.CompilerServices;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import clr.System.ArrayStaticWrapper;
import system.IClrInt;
import system.Type;

public final class NewLateBinding
{
    private NewLateBinding()
    {
    }

    /** o.Name(args): calls the public method of that name and arity; with no o, the static one of type. */
    public static Object LateGet(Object o, Type type, String sName, Object[] args, String[] asArgNames, Type[] aTypeArgs, boolean[] abCopyBack)
    {
        // Named arguments, type arguments and copy-back are ignored, and the first fitting method
        // is called; VB picks the best overload and copies ByRef values back.
        for (Method m : (o == null ? type.getJavaClass() : o.getClass()).getMethods())
        {
            if ((m.getName().equalsIgnoreCase(sName) || m.getName().equalsIgnoreCase("get_" + sName)) && fits(m.getParameterTypes(), args))
            {
                try
                {
                    return m.invoke(o, args);
                }
                catch (InvocationTargetException ex)
                {
                    throw rethrow(ex.getCause());
                }
                catch (IllegalAccessException ex)
                {
                    throw new IllegalStateException(ex);
                }
            }
        }
        throw new IllegalStateException("Public member '" + sName + "' on type '" + (o == null ? type.get_Name() : o.getClass().getSimpleName()) + "' not found.");
    }

    /** A call whose result is not used. */
    public static void LateCall(Object o, Type type, String sName, Object[] args, String[] asArgNames, Type[] aTypeArgs, boolean[] abCopyBack, boolean bIgnoreReturn)
    {
        LateGet(o, type, sName, args, asArgNames, aTypeArgs, abCopyBack);
    }

    /** o.Name = value: the property's set_Name method. */
    public static void LateSet(Object o, Type type, String sName, Object[] args, String[] asArgNames, Type[] aTypeArgs)
    {
        LateGet(o, type, "set_" + sName, args, asArgNames, aTypeArgs, null);
    }

    private static boolean fits(Class<?>[] types, Object[] args)
    {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++)
            if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i]))
                return false;
        return true;
    }

    /** o(args): an array's element, or the default property, get_Item. */
    public static Object LateIndexGet(Object o, Object[] args, String[] asArgNames)
    {
        if (o.getClass().isArray())
            return ArrayStaticWrapper.GetValue(o, ((IClrInt) args[0]).getValue());
        return LateGet(o, null, "get_Item", args, asArgNames, null, null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
