// Converter runtime stand-in: System.Activator, making an object of a type from its arguments, or a Remoting proxy; a ByRef parameter
// (ObjectRefWrapper in Java) gets its argument boxed.
package system;

import java.lang.Object;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class Activator
{
    private Activator()
    {
    }

    public static Object CreateInstance(Type type, Object[] args)
    {
        for (Constructor<?> c : type.getJavaClass().getConstructors())
        {
            java.lang.Class<?>[] aTypes = c.getParameterTypes();
            // A null args throws here, unlike .NET, which runs the parameterless constructor when
            // args is null.
            if (aTypes.length != args.length)
                continue;
            Object[] aArgs = new Object[args.length];
            boolean bFits = true;
            for (int i = 0; i < args.length && bFits; i++)
            {
                if (aTypes[i] == ObjectRefWrapper.class && !(args[i] instanceof ObjectRefWrapper))
                    aArgs[i] = new ObjectRefWrapper(args[i]);
                else if (args[i] == null ? !aTypes[i].isPrimitive() : wrap(aTypes[i]).isInstance(args[i]))
                    aArgs[i] = args[i];
                else
                    bFits = false;
            }
            if (!bFits)
                continue;
            try
            {
                return c.newInstance(aArgs);
            }
            catch (InvocationTargetException ex)
            {
                // The constructor's own exception is thrown as it is here, with checked ones
                // wrapped, unlike .NET, which wraps it in TargetInvocationException.
                throw ex.getCause() instanceof RuntimeException ? (RuntimeException) ex.getCause() : new IllegalStateException(ex.getCause());
            }
            catch (ReflectiveOperationException ex)
            {
                throw new IllegalStateException(ex);
            }
        }
        throw new MissingMethodException("Constructor on type '" + type.get_FullName() + "' not found.");
    }

    /** A proxy of the remote object at the URL (tcp://host:port/name); nothing connects until a member is called. */
    public static Object GetObject(Type type, String sUrl)
    {
        try
        {
            MarshalByRefObject o = (MarshalByRefObject) type.getJavaClass().getConstructor().newInstance();
            o.sProxyUrl = sUrl;
            return o;
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    private static java.lang.Class<?> wrap(java.lang.Class<?> c)
    {
        if (c == boolean.class)
            return Boolean.class;
        if (c == int.class)
            return Integer.class;
        return c;
    }

    public static class MissingMethodException extends RuntimeException
    {
        public MissingMethodException(String sMessage)
        {
            super(sMessage);
        }
    }
}
