// Converter runtime stand-in: System.IO.StreamReader (UTF-8 unless an encoding is given).
package system.IO;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import system.Text.Encoding;

public class StreamReader extends TextReader
{
    private final Stream stream;
    private final Charset charset;
    private PushbackReader reader;

    public StreamReader(Stream stream)
    {
        this(stream, StandardCharsets.UTF_8);
    }

    public StreamReader(Stream stream, Encoding encoding)
    {
        this(stream, encoding.getCharset());
    }

    /** Reads the file at the path. */
    public StreamReader(String sPath, Encoding encoding)
    {
        this(new FileStream(sPath, FileMode.Open, FileAccess.Read), encoding.getCharset());
    }

    /**
     * No constructor here looks for a byte-order mark: one at the start stays in the text as
     * U+FEFF, while .NET's StreamReader detects and skips it by default.
     */
    private StreamReader(Stream stream, Charset charset)
    {
        this.stream = stream;
        this.charset = charset;
    }

    public Stream get_BaseStream()
    {
        return stream;
    }

    /** The rest of the text: from the stream's position, or on from what Read left. */
    public String ReadToEnd()
    {
        try
        {
            if (reader == null)
                return new String(stream.getInputStream().readAllBytes(), charset);
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[8192];
            for (int n; (n = reader.read(buffer)) > 0;)
                sb.append(buffer, 0, n);
            return sb.toString();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Reads up to nCount characters; 0 at the end. */
    public int Read(char[] buffer, int nIndex, int nCount)
    {
        try
        {
            int n = reader().read(buffer, nIndex, nCount);
            return n < 0 ? 0 : n;
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public boolean get_EndOfStream()
    {
        try
        {
            int c = reader().read();
            if (c < 0)
                return true;
            reader.unread(c);
            return false;
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    private PushbackReader reader()
    {
        if (reader == null)
            reader = new PushbackReader(new InputStreamReader(stream.getInputStream(), charset));
        return reader;
    }

    public void Close()
    {
        stream.Close();
    }
}
