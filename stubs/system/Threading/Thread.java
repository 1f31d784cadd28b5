// Converter runtime stand-in: System.Threading.Thread.
package system.Threading;

public final class Thread
{
    private Thread()
    {
    }

    public static void Sleep(int nMilliseconds)
    {
        try
        {
            java.lang.Thread.sleep(nMilliseconds);
        }
        catch (InterruptedException ex)
        {
            // Interrupt returns early; .NET throws ThreadInterruptedException.
            java.lang.Thread.currentThread().interrupt();
        }
    }
}
