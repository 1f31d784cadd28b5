package brateBex;

import clr.System.StringStaticWrapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import system.Guid;
import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.IO.MemoryStream;
import system.IO.Stream;
import system.MultiDimArray;

/**
 * The HTML of a report page as a stream (UTF-8), for the exports: each change reads InputStream
 * and writes a new stream, OutputStream, which is then the InputStream. A result of more than
 * MemoryStreamLimit kilobytes goes to a file in the working folder, a smaller one stays in memory.
 */
public class brateBexHtmlStreamer extends system.Object
{
    public int MemoryStreamLimit;
    public Stream InputStream;
    public Stream OutputStream;

    private final String sWorkingDir;
    private Charset charset = StandardCharsets.UTF_8;

    public brateBexHtmlStreamer(Stream streamHtml, String sWorkingDir)
    {
        InputStream = streamHtml;
        this.sWorkingDir = sWorkingDir;
    }

    /** Replaces each [n,0] of the table by its [n,1], throughout the HTML. */
    public void ReplaceStrings(MultiDimArray aReplacements)
    {
        String sHtml = sRead();
        String[] asItems = (String[]) aReplacements.getArray();
        for (int i = 0; i < aReplacements.getLength(0); i++)
            sHtml = StringStaticWrapper.Replace(sHtml, asItems[i * 2], asItems[i * 2 + 1]);
        subWrite(sHtml);
    }

    /** As ReplaceStrings; the HTML is then kept in sEncoding. */
    public void ReplaceStringPairs(MultiDimArray aReplacements, String sEncoding)
    {
        ReplaceStrings(aReplacements);
        String sHtml = sRead();
        charset = Charset.forName(sEncoding);
        subWrite(sHtml);
    }

    /** The position of the text in the HTML from nStart on, or -1. */
    public int IndexOf(String sValue, int nStart)
    {
        return StringStaticWrapper.IndexOf$I$String$LSystem_String$$I$(sRead(), sValue, nStart);
    }

    public String SubString(int nStart, int nLength)
    {
        return StringStaticWrapper.Substring(sRead(), nStart, nLength);
    }

    /** Replaces the text throughout the HTML. */
    public void Replace(String sOld, String sNew)
    {
        subWrite(StringStaticWrapper.Replace(sRead(), sOld, sNew));
    }

    /** Writes the whole content of the memory stream to the file. */
    public static void CopyMemoryStreamToFile(MemoryStream ms, String sFile)
    {
        try
        {
            java.nio.file.Files.write(java.nio.file.Paths.get(sFile), ms.ToArray().getBytes());
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    private String sRead()
    {
        InputStream.set_Position(0);
        try
        {
            return new String(InputStream.getInputStream().readAllBytes(), charset);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    private void subWrite(String sHtml)
    {
        byte[] aBytes = sHtml.getBytes(charset);
        Stream stream = aBytes.length > MemoryStreamLimit * 1024L
                ? new FileStream(StringStaticWrapper.Concat(sWorkingDir, rdState.GetSlash(), Guid.NewGuid().toString(), ".htm"), FileMode.Create, FileAccess.ReadWrite)
                : new MemoryStream();
        try
        {
            stream.getOutputStream().write(aBytes);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        stream.set_Position(0);
        InputStream.Close();
        OutputStream = stream;
        InputStream = stream;
    }
}
