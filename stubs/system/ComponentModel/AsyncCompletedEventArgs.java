// Converter runtime stand-in: System.ComponentModel.AsyncCompletedEventArgs, the outcome of an asynchronous call.
package system.ComponentModel;

import clr.compiler.ITypeable;

public class AsyncCompletedEventArgs extends system.Object
{
    private Throwable error;
    private boolean bCancelled;

    public AsyncCompletedEventArgs(Throwable error, boolean bCancelled, Object userState)
    {
        this.error = error;
        this.bCancelled = bCancelled;
    }

    public AsyncCompletedEventArgs(ITypeable typeable)
    {
        super(typeable);
    }

    /** A failed call throws its error (wrapped, as .NET's TargetInvocationException); a cancelled one throws. */
    protected void RaiseExceptionIfNecessary()
    {
        if (error != null)
            throw new IllegalStateException("An exception occurred during the operation, making the result invalid.", error);
        if (bCancelled)
            throw new IllegalStateException("Operation has been cancelled.");
    }
}
