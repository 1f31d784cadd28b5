package brateBex;

import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.IO.MemoryStream;
import system.IO.Stream;
import system.Xml.XmlReader;
import system.Xml.XmlWriter;
import system.Xml.XmlWriterSettings;

/**
 * An XmlWriter of a data stream: in memory while it stays within the memory limit (no limit
 * when it is 0), else in the temp file, which is closed when the writer is.
 */
public class rdXmlWriter9 extends system.Object
{
    private final String sTempFile;
    private final int nMemoryLimit;
    private final MemoryStream ms = new MemoryStream();
    private Stream stream;
    private final XmlWriter xw;

    public rdXmlWriter9(String sTempFile, XmlWriterSettings settings, rdXmlReader9 reader, int nMemoryLimit)
    {
        this.sTempFile = sTempFile;
        this.nMemoryLimit = nMemoryLimit;
        // All writing goes to the memory stream first. Only Close can point stream at the file.
        stream = ms;
        xw = XmlWriter.Create(ms, settings);
    }

    /** Writes the start of the reader's root element, and moves the reader into its content. */
    public void WriteRoot(rdXmlReader9 reader)
    {
        // The attributes must be copied while the reader is on the root element. Read then moves
        // past its start tag.
        reader.MoveToStart();
        XmlReader xr = reader.get_Reader();
        xw.WriteStartElement(xr.get_Name());
        while (xr.MoveToNextAttribute())
            xw.WriteAttributeString(xr.get_Name(), xr.get_Value());
        xr.Read();
    }

    public XmlWriter get_Writer()
    {
        return xw;
    }

    public void WriteEndElement()
    {
        xw.WriteEndElement();
    }

    /** Ends the writing; what went beyond the memory limit is moved to the temp file. */
    public void Close()
    {
        xw.Close();
        // A limit of 0 or below never spills to the file. For example, with a limit of 1000 and
        // 1500 bytes written, all 1500 bytes go to the file.
        if (nMemoryLimit > 0 && ms.get_Length() > nMemoryLimit)
        {
            FileStream fs = new FileStream(sTempFile, FileMode.Create, FileAccess.Write);
            fs.Write(ms.ToArray(), 0, (int) ms.get_Length());
            fs.Close();
            // From here on, stream is the closed FileStream, and the bytes stay in ms as well.
            stream = fs;
        }
    }

    /** The written stream: the MemoryStream, or the closed FileStream of the temp file. */
    public Stream get_XmlStream()
    {
        return stream;
    }

    /** What the debugger shows as "View Data": the temp file, or the stream. */
    public Object MoreInfo()
    {
        return stream instanceof FileStream ? "file:" + sTempFile : stream;
    }
}
