// Converter runtime stand-in: System.Environment.
package system;

public final class Environment
{
    private Environment()
    {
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
