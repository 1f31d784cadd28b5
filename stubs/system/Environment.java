// Converter runtime stand-in: System.Environment.
package system;

public final class Environment
{
    private Environment()
    {
    }

    /** The operating system of this machine. */
    public static OperatingSystem get_OSVersion()
    {
        return new OperatingSystem();
    }

    /** The name of this machine. */
    public static String get_MachineName()
    {
        try
        {
            return java.net.InetAddress.getLocalHost().getHostName();
        }
        catch (java.net.UnknownHostException ex)
        {
            return "localhost";
        }
    }
}
