// Converter runtime stand-in: System.Net.Dns on java.net.InetAddress (reverse lookup by the system resolver).
package system.Net;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class Dns
{
    private Dns()
    {
    }

    public static IPHostEntry GetHostEntry(IPAddress address)
    {
        try
        {
            return new IPHostEntry(InetAddress.getByAddress(address.GetAddressBytes().getBytes()).getCanonicalHostName());
        }
        catch (UnknownHostException ex)
        {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }
}
