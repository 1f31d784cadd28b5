// Converter runtime stand-in: System.IO.StreamReader (UTF-8 unless an encoding is given).
package system.IO;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import system.Text.Encoding;

public class StreamReader extends TextReader
{
    private final Stream stream;
    private final Charset charset;

    public StreamReader(Stream stream)
    {
        this(stream, StandardCharsets.UTF_8);
    }

    public StreamReader(Stream stream, Encoding encoding)
    {
        this(stream, encoding.getCharset());
    }

    private StreamReader(Stream stream, Charset charset)
    {
        this.stream = stream;
        this.charset = charset;
    }

    public String ReadToEnd()
    {
        try
        {
            return new String(stream.getInputStream().readAllBytes(), charset);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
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
