package brateBex;

import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/** The data engine as the pages call it: rdDb with plain arguments. */
public class rdDb9 extends system.Object
{
    /** The info of the last run: its first child carries rdRowCount_<row name>. */
    public XmlDocument rdDataLayersInfoXml;

    private final XmlDocument xmlSettings;
    private final rdDebug dbug;

    /** Either may be null: the settings are then read from _Settings. */
    public rdDb9(XmlDocument xmlSettings, rdDebug dbug)
    {
        this.xmlSettings = xmlSettings;
        this.dbug = dbug;
    }

    /** Runs the DataLayer that the XPath selects from eleParent; answers its row stream. */
    public Stream xmlGetData(XmlElement eleParent, String sDataLayerXPath, boolean bGenerateSchema)
    {
        // A new rdDb per call, so one rdDb9 can run several DataLayers; the info field below is
        // replaced each time and describes only the last call.
        rdDb db = new rdDb(new ObjectRefWrapper(xmlSettings), dbug);
        Stream stream = db.xmlGetData(new ObjectRefWrapper(eleParent), new ObjectRefWrapper(sDataLayerXPath), bGenerateSchema);
        rdDataLayersInfoXml = db.rdDataLayersInfoXml;
        return stream;
    }

    /** The rows of the DataLayer that the XPath selects from eleParent, as a document. */
    public XmlDocument xmlGetDataDocument(XmlElement eleParent, String sDataLayerXPath)
    {
        Stream stream = xmlGetData(eleParent, sDataLayerXPath, false);
        XmlDocument xmlData = new XmlDocument();
        xmlData.Load(stream);
        // The stream is read to the end into the document, so it is closed here and the caller
        // keeps only the document.
        stream.Close();
        return xmlData;
    }

    /** The length of a stream in bytes; 0 for none. */
    public static long StreamLength(Stream stream)
    {
        // A null stream counts as empty rather than throwing.
        return stream == null ? 0 : stream.get_Length();
    }
}
