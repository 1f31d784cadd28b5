// Converter runtime stand-in: System.IO.TextReader, the base of StreamReader.
package system.IO;

import system.IDisposable;

public abstract class TextReader extends system.Object implements IDisposable
{
    public abstract void Close();

    public void Dispose()
    {
        Close();
    }
}
