// Converter runtime stand-in: System.Net.IPHostEntry.
package system.Net;

public class IPHostEntry extends system.Object
{
    private final String sHostName;

    IPHostEntry(String sHostName)
    {
        this.sHostName = sHostName;
    }

    public String get_HostName()
    {
        return sHostName;
    }
}
