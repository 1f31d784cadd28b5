// Converter runtime stand-in: System.InvalidCastException.
package system;

public class InvalidCastException extends RuntimeException
{
    public InvalidCastException(String sMessage)
    {
        super(sMessage);
    }
}
