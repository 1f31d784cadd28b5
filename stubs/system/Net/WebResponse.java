// Converter runtime stand-in: System.Net.WebResponse.
package system.Net;

import system.IDisposable;
import system.IO.Stream;

public abstract class WebResponse extends system.Object implements IDisposable
{
    public abstract Stream GetResponseStream();

    public abstract WebHeaderCollection get_Headers();

    public abstract void Close();

    public void Dispose()
    {
        Close();
    }
}
