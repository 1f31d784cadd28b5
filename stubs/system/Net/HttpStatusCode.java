// Converter runtime stand-in: the System.Net.HttpStatusCode enum, which the converter keeps as its number.
package system.Net;

import system.ClrInt32;

public final class HttpStatusCode
{
    private HttpStatusCode()
    {
    }

    public static Object Box(int nCode)
    {
        return new ClrInt32(nCode);
    }
}
