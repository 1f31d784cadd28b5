// Converter runtime stand-in: System.IO.StreamWriter writing a file in UTF-8.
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
