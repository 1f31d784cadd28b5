// Converter runtime stand-in: the end-of-serialization event of .NET formatters; converted classes declare no OnSerialized handler, so nothing is raised.
package system.Runtime.Serialization;

import java.io.ObjectOutputStream;

public final class FormatterServices
{
    private FormatterServices()
    {
    }

    public static void EndSerializationEvent(Object obj, ObjectOutputStream stream, Class<?> cls)
    {
    }
}
