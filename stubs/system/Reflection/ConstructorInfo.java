// Converter runtime stand-in: a constructor named by its .NET signature, e.g. ".ctor(System.IO.Stream;)".
package system.Reflection;

import java.lang.reflect.Constructor;

import system.Type;

public class ConstructorInfo
{
    private final Type declaringType;
    private final int nParams;

    private ConstructorInfo(Type declaringType, int nParams)
    {
        this.declaringType = declaringType;
        this.nParams = nParams;
    }

    public static ConstructorInfo CreateConstructorInfo(String sSignature, Type declaringType)
    {
        String sParams = sSignature.substring(sSignature.indexOf('(') + 1, sSignature.lastIndexOf(')'));
        // Only the parameter count is kept, not the types, so Invoke may call another overload of
        // that arity, unlike .NET.
        return new ConstructorInfo(declaringType, sParams.isEmpty() ? 0 : sParams.split(";").length);
    }

    /** Calls the constructor of that arity whose parameters take the arguments. */
    public Object Invoke(Object[] args)
    {
        for (Constructor<?> c : declaringType.getJavaClass().getConstructors())
        {
            if (c.getParameterCount() != nParams)
                continue;
            try
            {
                return c.newInstance(args);
            }
            catch (IllegalArgumentException ex)
            {
                continue;
            }
            catch (ReflectiveOperationException ex)
            {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalStateException("No constructor of " + declaringType + " takes these arguments.");
    }
}
