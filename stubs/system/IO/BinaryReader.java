// Converter runtime stand-in: System.IO.BinaryReader, only the bytes of a stream.
package system.IO;

import system.ClrUInt8Array;
import system.IDisposable;

public class BinaryReader extends system.Object implements IDisposable
{
    private final Stream stream;

    public BinaryReader(Stream stream)
    {
        this.stream = stream;
    }

    /** Up to nCount bytes from the stream's position; fewer at its end. */
    public ClrUInt8Array ReadBytes(int nCount)
    {
        byte[] b = new byte[nCount];
        int nRead = 0;
        for (int n; nRead < nCount && (n = stream.read(b, nRead, nCount - nRead)) > 0;)
            nRead += n;
        return new ClrUInt8Array(java.util.Arrays.copyOf(b, nRead));
    }

    public void Close()
    {
        stream.Close();
    }

    public void Dispose()
    {
        Close();
    }
}
