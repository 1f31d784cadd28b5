// Converter runtime stand-in: System.IO.MemoryStream, a growing byte buffer with a position.
package system.IO;

import java.util.Arrays;

import system.ClrUInt8Array;

public class MemoryStream extends Stream
{
    private byte[] buffer = new byte[256];
    private int nLength;
    private int nPosition;

    public MemoryStream()
    {
    }

    @Override
    protected int read(byte[] b, int nOffset, int nCount)
    {
        // No closed check here: reading after Close still works, while .NET throws
        // ObjectDisposedException.
        int n = Math.max(0, Math.min(nCount, nLength - nPosition));
        System.arraycopy(buffer, nPosition, b, nOffset, n);
        nPosition += n;
        return n;
    }

    @Override
    protected void write(byte[] b, int nOffset, int nCount)
    {
        if (bClosed)
            throw new IllegalStateException("Cannot access a closed Stream.");
        if (nPosition + nCount > buffer.length)
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, nPosition + nCount));
        System.arraycopy(b, nOffset, buffer, nPosition, nCount);
        nPosition += nCount;
        nLength = Math.max(nLength, nPosition);
    }

    @Override
    public boolean get_CanRead()
    {
        return !bClosed;
    }

    @Override
    public boolean get_CanSeek()
    {
        return !bClosed;
    }

    @Override
    public long get_Length()
    {
        return nLength;
    }

    @Override
    public long get_Position()
    {
        return nPosition;
    }

    @Override
    public void set_Position(long nPosition)
    {
        // A negative position is not rejected here, unlike .NET, which throws
        // ArgumentOutOfRangeException.
        this.nPosition = (int) nPosition;
    }

    @Override
    public void Close()
    {
        bClosed = true;
    }

    /** Writes the whole content to the other stream, whatever the position. */
    public void WriteTo(Stream stream)
    {
        stream.write(buffer, 0, nLength);
    }

    /** The whole content, whatever the position; also after Close, as in .NET. */
    public ClrUInt8Array ToArray()
    {
        return new ClrUInt8Array(Arrays.copyOf(buffer, nLength));
    }
}
