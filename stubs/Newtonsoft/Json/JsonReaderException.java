// Stand-in for Newtonsoft.Json's JsonReaderException: JSON text that cannot be read as asked.
package Newtonsoft.Json;

public class JsonReaderException extends RuntimeException
{
    public JsonReaderException(String sMessage)
    {
        super(sMessage);
    }
}
