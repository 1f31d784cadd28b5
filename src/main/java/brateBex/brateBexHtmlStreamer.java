package brateBex;

import clr.System.StringStaticWrapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import system.ClrInt32;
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
 * AppendSubStream and AppendString build a new HTML in OutputStream instead, which
 * SwapOutputToInputStream makes the InputStream.
 */
public class brateBexHtmlStreamer extends system.Object
{
    /**
     * In kilobytes; left at 0, every non-empty result goes to a file.
     */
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

    /** The HTML of the file sFile. */
    public brateBexHtmlStreamer(String sFile, String sWorkingDir)
    {
        this(new FileStream(sFile, FileMode.Open, FileAccess.Read), sWorkingDir);
    }

    /** Replaces each [n,0] of the table by its [n,1], throughout the HTML. */
    public void ReplaceStrings(MultiDimArray aReplacements)
    {
        String sHtml = sRead();
        String[] asItems = (String[]) aReplacements.getArray();
        // Items lie row after row, so [i,0] and [i,1] are items 2i and 2i+1; pairs apply in order,
        // each seeing the results of those before.
        for (int i = 0; i < aReplacements.getLength(0); i++)
            sHtml = StringStaticWrapper.Replace(sHtml, asItems[i * 2], asItems[i * 2 + 1]);
        subWrite(sHtml);
    }

    /** As ReplaceStrings; the HTML is then kept in sEncoding. */
    public void ReplaceStringPairs(MultiDimArray aReplacements, String sEncoding)
    {
        ReplaceStrings(aReplacements);
        // Read in the old encoding before charset changes, then written in the new one; the other
        // order would decode with the wrong one.
        String sHtml = sRead();
        charset = Charset.forName(sEncoding);
        subWrite(sHtml);
    }

    /** The position of the text in the HTML from nStart on, or -1. */
    public int IndexOf(String sValue, int nStart)
    {
        // Positions count characters of the decoded text, not bytes.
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

    /** Inserts the text at the position of the HTML. */
    public void Insert(int nPos, String sText)
    {
        String sHtml = sRead();
        subWrite(StringStaticWrapper.Concat(sHtml.substring(0, nPos), sText, sHtml.substring(nPos)));
    }

    /**
     * Finds, from nStart on, the next element sElementName whose start tag holds sKeyword: bgnPos
     * gets its start, endPos the end of its end tag (the elements of that name inside it
     * counted). Answers the start tag, or "" when there is none.
     */
    public String FindElementByKeyword(String sKeyword, String sElementName, ClrInt32 bgnPos, ClrInt32 endPos, int nStart)
    {
        String sHtml = sRead();
        // The lookahead keeps a name from matching a longer one: TH does not match <THEAD>. The
        // keyword may be anywhere in the start tag; matching is case-sensitive.
        Matcher m = Pattern.compile(StringStaticWrapper.Concat("<(/?)", Pattern.quote(sElementName), "(?=[\\s/>])[^>]*>")).matcher(sHtml);
        if (!m.find(nStart))
            return "";
        do
        {
            if (m.group(1).isEmpty() && m.group().contains(sKeyword))
            {
                String sTag = m.group();
                bgnPos.setValue(m.start());
                // A self-closing tag ends where it starts; end tags count -1, start tags +1. An
                // element never closed ends at the end of the HTML.
                int nDepth = sTag.endsWith("/>") ? 0 : 1;
                int nEnd = m.end();
                while (nDepth > 0 && m.find())
                {
                    nDepth += !m.group(1).isEmpty() ? -1 : m.group().endsWith("/>") ? 0 : 1;
                    nEnd = m.end();
                }
                endPos.setValue(nDepth > 0 ? sHtml.length() : nEnd);
                return sTag;
            }
        }
        while (m.find());
        // When none is found, bgnPos and endPos keep their values.
        return "";
    }

    /** Adds nLength characters of the HTML from nStart (up to its end) to OutputStream, the HTML being built. */
    public void AppendSubStream(int nStart, int nLength)
    {
        String sHtml = sRead();
        // Summed as long, so a length of Integer.MAX_VALUE means up to the end instead of
        // overflowing.
        AppendString(sHtml.substring(nStart, (int) java.lang.Math.min((long) nStart + nLength, sHtml.length())));
    }

    /** Adds the text to OutputStream, the HTML being built (a new one while OutputStream is the HTML read). */
    public void AppendString(String sText)
    {
        // After a write both fields are the same stream; appending to it would change the HTML
        // being read.
        if (OutputStream == null || OutputStream == InputStream)
            OutputStream = new MemoryStream();
        try
        {
            OutputStream.getOutputStream().write(sText.getBytes(charset));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** The HTML built in OutputStream becomes the HTML read. */
    public void SwapOutputToInputStream()
    {
        // OutputStream still points at the stream now read, so the next AppendString starts a new
        // one.
        InputStream.Close();
        InputStream = OutputStream;
        InputStream.set_Position(0);
    }

    /** Writes the HTML to the file in the encoding. */
    public void SaveInputStreamToFile(String sFile, String sEncoding)
    {
        try
        {
            java.nio.file.Files.write(java.nio.file.Paths.get(sFile), sRead().getBytes(Charset.forName(sEncoding)));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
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
        // Every read starts at 0 and decodes with the current charset.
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
        // Measured in bytes of the encoded text; the limit is widened to long before multiplying.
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
        // The old stream is closed only once the new one holds the HTML; both fields then point at
        // the new stream.
        InputStream.Close();
        OutputStream = stream;
        InputStream = stream;
    }
}
