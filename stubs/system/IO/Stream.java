// Converter runtime stand-in: System.IO.Stream over a Java input or output stream; MemoryStream and FileStream seek.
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
    protected boolean bClosed;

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
        // With no input stream this fails with NullPointerException; a .NET stream that cannot
        // read throws NotSupportedException.
        return read(buffer.getBytes(), nOffset, nCount);
    }

    protected int read(byte[] buffer, int nOffset, int nCount)
    {
        try
        {
            int n = in.read(buffer, nOffset, nCount);
            return n < 0 ? 0 : n;
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public void Write(ClrUInt8Array buffer, int nOffset, int nCount)
    {
        // Likewise, with no output stream this throws NullPointerException instead of
        // NotSupportedException.
        write(buffer.getBytes(), nOffset, nCount);
    }

    protected void write(byte[] buffer, int nOffset, int nCount)
    {
        try
        {
            out.write(buffer, nOffset, nCount);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Sends what is buffered on to the device. */
    public void Flush()
    {
        try
        {
            if (out != null)
                out.flush();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public boolean get_CanRead()
    {
        return !bClosed && in != null;
    }

    public boolean get_CanSeek()
    {
        return false;
    }

    public long get_Length()
    {
        // These throw UnsupportedOperationException, where .NET throws NotSupportedException.
        throw new UnsupportedOperationException("This stream does not support seek operations.");
    }

    public long get_Position()
    {
        throw new UnsupportedOperationException("This stream does not support seek operations.");
    }

    public void set_Position(long nPosition)
    {
        throw new UnsupportedOperationException("This stream does not support seek operations.");
    }

    public void Close()
    {
        bClosed = true;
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

    public void Dispose$V$Stream$$()
    {
        Close();
    }

    /** The stream read from its position as a Java stream. */
    public InputStream getInputStream()
    {
        if (in != null)
            return in;
        return new InputStream()
        {
            @Override
            public int read()
            {
                byte[] b = new byte[1];
                return Stream.this.read(b, 0, 1) == 0 ? -1 : b[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int nOffset, int nCount)
            {
                if (nCount == 0)
                    return 0;
                int n = Stream.this.read(b, nOffset, nCount);
                return n == 0 ? -1 : n;
            }
        };
    }

    /** The stream written at its position as a Java stream. */
    public OutputStream getOutputStream()
    {
        if (out != null)
            return out;
        return new OutputStream()
        {
            @Override
            public void write(int b)
            {
                Stream.this.write(new byte[] { (byte) b }, 0, 1);
            }

            @Override
            public void write(byte[] b, int nOffset, int nCount)
            {
                Stream.this.write(b, nOffset, nCount);
            }
        };
    }
}
