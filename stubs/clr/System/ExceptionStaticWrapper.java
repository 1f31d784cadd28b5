// Converter runtime stand-in: creating, throwing and reading .NET exceptions.
package clr.System;

public final class ExceptionStaticWrapper
{
    private ExceptionStaticWrapper()
    {
    }

    public static RuntimeException ExceptionCtor(String sMessage)
    {
        return new RuntimeException(sMessage);
    }

    public static RuntimeException ExceptionCtor(String sMessage, Throwable inner)
    {
        return new RuntimeException(sMessage, inner);
    }

    public static <T extends Throwable> T SetThrowed(T ex)
    {
        return ex;
    }

    /** GetType() of an exception. */
    public static system.Type GetType$LSystem_Type$$$Exception$$(Throwable ex)
    {
        return system.Type.TypeOf(ex);
    }

    public static String getMessage(Throwable ex)
    {
        // A null message gives just the class name here, unlike .NET's "Exception of type '...'
        // was thrown."
        return ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage();
    }
}
