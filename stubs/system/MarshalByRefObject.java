// Converter runtime stand-in: System.MarshalByRefObject, an object that Remoting reaches in another process. One that
// Activator.GetObject made is a proxy: its members send their call to the object served at its URL (TcpChannel).
package system;

import system.Runtime.Remoting.Channels.Tcp.TcpChannel;

public abstract class MarshalByRefObject extends system.Object
{
    String sProxyUrl;

    /** True for a proxy: the members go to the remote object. */
    protected boolean IsProxy()
    {
        return sProxyUrl != null;
    }

    /** Runs the member on the remote object; answers its result, or throws its error. */
    protected java.lang.Object InvokeRemote(String sMember, String... asArgs)
    {
        return TcpChannel.Invoke(sProxyUrl, sMember, asArgs);
    }
}
