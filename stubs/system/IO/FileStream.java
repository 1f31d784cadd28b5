// Converter runtime stand-in: System.IO.FileStream on a RandomAccessFile.
package system.IO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

public class FileStream extends Stream
{
    private final String sName;
    private final RandomAccessFile file;
    private final int nAccess;

    public FileStream(String sPath, int nMode)
    {
        // FileMode.Open without an access opens read-only here, while .NET opens with ReadWrite
        // (and Append with Write).
        this(sPath, nMode, nMode == FileMode.Open ? FileAccess.Read : FileAccess.ReadWrite);
    }

    public FileStream(String sPath, int nMode, int nAccess)
    {
        this(sPath, nMode, nAccess, FileShare.Read);
    }

    /**
     * nShare is ignored here; .NET uses it to limit how other handles may open the file.
     */
    public FileStream(String sPath, int nMode, int nAccess, int nShare)
    {
        java.io.File f = new java.io.File(sPath);
        this.sName = f.getAbsolutePath();
        this.nAccess = nAccess;
        if (nMode == FileMode.CreateNew && f.exists())
            throw new UncheckedIOException(new IOException("The file '" + sName + "' already exists."));
        if ((nMode == FileMode.Open || nMode == FileMode.Truncate) && !f.isFile())
            throw new UncheckedIOException(new FileNotFoundException("Could not find file '" + sName + "'."));
        try
        {
            // FileAccess.Write still opens "rw", and read checks no access, so a write-only stream
            // can read here, where .NET throws NotSupportedException.
            file = new RandomAccessFile(f, nAccess == FileAccess.Read ? "r" : "rw");
            if (nMode == FileMode.Create || nMode == FileMode.Truncate)
                file.setLength(0);
            if (nMode == FileMode.Append)
                file.seek(file.length());
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** The full path of the file. */
    public String get_Name()
    {
        return sName;
    }

    @Override
    protected int read(byte[] b, int nOffset, int nCount)
    {
        try
        {
            int n = file.read(b, nOffset, nCount);
            return n < 0 ? 0 : n;
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    protected void write(byte[] b, int nOffset, int nCount)
    {
        try
        {
            file.write(b, nOffset, nCount);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public boolean get_CanRead()
    {
        return !bClosed && (nAccess & FileAccess.Read) != 0;
    }

    @Override
    public boolean get_CanSeek()
    {
        return !bClosed;
    }

    @Override
    public long get_Length()
    {
        try
        {
            return file.length();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public long get_Position()
    {
        try
        {
            return file.getFilePointer();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public void set_Position(long nPosition)
    {
        try
        {
            file.seek(nPosition);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public void Close()
    {
        bClosed = true;
        try
        {
            file.close();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
