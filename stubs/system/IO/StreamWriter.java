// Converter runtime stand-in: System.IO.StreamWriter writing a file in UTF-8, or a stream in the encoding given.
package system.IO;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class StreamWriter extends system.Object
{
    private final Writer writer;

    public StreamWriter(String sPath)
    {
        try
        {
            writer = new OutputStreamWriter(new FileOutputStream(sPath), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Writes to the stream in the encoding. */
    public StreamWriter(Stream stream, system.Text.Encoding encoding)
    {
        // OutputStreamWriter writes no preamble for UTF-8, while .NET's StreamWriter writes the
        // encoding's byte-order mark, if it has one, when it starts a new stream.
        writer = new OutputStreamWriter(stream.getOutputStream(), encoding.getCharset());
    }

    public void Write(char[] buffer, int nIndex, int nCount)
    {
        try
        {
            writer.write(buffer, nIndex, nCount);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public void Flush()
    {
        try
        {
            writer.flush();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public void Write(String s)
    {
        try
        {
            writer.write(s == null ? "" : s);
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
            writer.close();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
