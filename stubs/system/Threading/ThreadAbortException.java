// Converter runtime stand-in: System.Threading.ThreadAbortException, thrown by Response.End() to stop the request.
package system.Threading;

/**
 * A catch block stops this exception; .NET rethrows it at the end of each catch.
 */
public class ThreadAbortException extends RuntimeException
{
    public ThreadAbortException()
    {
        super("Thread was being aborted.");
    }
}
