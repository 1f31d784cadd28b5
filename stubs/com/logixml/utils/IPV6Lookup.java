// Replacement for the IPV6Lookup library, on java.net.InetAddress: the IPv6 address of a host name.
package com.logixml.utils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPV6Lookup
{
    /** The first IPv6 address of the host, without its scope; "" when it has none. */
    public String getIPV6address(String sHostName)
    {
        try
        {
            for (InetAddress address : InetAddress.getAllByName(sHostName))
                if (address instanceof Inet6Address)
                    return address.getHostAddress().replaceAll("%.*$", "");
        }
        catch (UnknownHostException ex)
        {
            return "";
        }
        return "";
    }
}
