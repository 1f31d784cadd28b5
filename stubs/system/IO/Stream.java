// Converter runtime stand-in: System.IO.Stream over a Java input or output stream.
package system.IO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import system.ClrUInt8Array;
import system.IDisposable;

public class Stream extends system.Object implements IDisposable
{
    protected InputStream in;
    protected OutputStream out;

    protected Stream()
    {
    }

    public Stream(InputStream in, OutputStream out)
    {
        this.in = in;
        this.out = out;
    }

    /** Reads up to nCount bytes; 0 at the end of the stream, as in .NET. */
    public int Read(ClrUInt8Array buffer, int nOffset, int nCount)
    {
        try
        {
            int n = in.read(buffer.getBytes(), nOffset, nCount);
            return n < 0 ? 0 : n;
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public void Write(ClrUInt8Array buffer, int nOffset, int nCount)
    {
        try
        {
            out.write(buffer.getBytes(), nOffset, nCount);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public void Close()
    {
        try
        {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public void Dispose()
    {
        Close();
    }

    public InputStream getInputStream()
    {
        return in;
    }
}
