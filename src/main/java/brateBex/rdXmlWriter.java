package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;

import system.IDisposable;
import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Xml.XmlElement;
import system.Xml.XmlWriterSettings;

import vmw.rdServer_impl.PrivateTag_LSystem_String$$$;

/** A writer of a data stream to the file of the name in the ref, kept in memory while within the application's memory limit. */
public class rdXmlWriter extends rdXmlWriter9 implements IDisposable
{
    public rdXmlWriter(ObjectRefWrapper sFileName, PrivateTag_LSystem_String$$$ tag)
    {
        // The name is read from the ref once. The application item "rdMemoryStreamLimitBytes" sets
        // the memory limit in bytes, and 0 keeps everything in memory.
        super((String) sFileName.getValue(), new XmlWriterSettings(), null,
                Conversions.ToInteger(HttpContext.get_Current().get_Application().get_Item("rdMemoryStreamLimitBytes")));
    }

    public void WriteStartElement(ObjectRefWrapper sName)
    {
        get_Writer().WriteStartElement((String) sName.getValue());
    }

    /** Writes the element, with its attributes and content, as the next child. */
    public void WriteXmlElement(ObjectRefWrapper eleData)
    {
        ((XmlElement) eleData.getValue()).WriteTo(get_Writer());
    }

    /** The written XML, after Close, readable from its start. */
    public Stream GetOutputStream()
    {
        Stream stream = get_XmlStream();
        // Close has closed the temp file's stream, so a new read stream is opened on the same file
        // name.
        if (stream instanceof FileStream)
            return new FileStream(((FileStream) stream).get_Name(), FileMode.Open, FileAccess.Read);
        // Writing left the memory stream's position at its end.
        stream.set_Position(0);
        return stream;
    }

    public void Dispose()
    {
    }
}
