// Converter runtime stand-in: System.Net.WebProxy, the HTTP proxy at a URL.
package system.Net;

public class WebProxy extends system.Object
{
    private final java.net.URI address;

    public WebProxy(String sAddress)
    {
        address = java.net.URI.create(sAddress);
    }

    java.net.Proxy toProxy()
    {
        return new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress(address.getHost(), address.getPort() < 0 ? 80 : address.getPort()));
    }
}
