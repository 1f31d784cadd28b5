// Converter runtime stand-in: .NET Remoting proxy activation. No type is remoted here, so objects are built locally.
package system.Runtime.J2EE;

import system.Reflection.ConstructorInfo;
import system.Type;

public final class RemotingHelper
{
    private RemotingHelper()
    {
    }

    public static boolean IsProxyActivationEnabled(Type type)
    {
        return false;
    }

    public static Object CreateTransparentProxy(ConstructorInfo ctor, Object[] args)
    {
        return ctor.Invoke(args);
    }
}
