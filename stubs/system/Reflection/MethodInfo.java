// Converter runtime stand-in: a closed generic method, as the converter caches it (its name and type arguments).
package system.Reflection;

import system.Type;

public class MethodInfo
{
    private final String sName;
    private final Type[] aTypeArguments;

    public MethodInfo(String sName, Type[] aTypeArguments)
    {
        this.sName = sName;
        this.aTypeArguments = aTypeArguments;
    }

    public String get_Name()
    {
        return sName;
    }

    public Type[] GetGenericArguments()
    {
        return aTypeArguments;
    }
}
