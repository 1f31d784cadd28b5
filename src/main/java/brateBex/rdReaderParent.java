package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;

import clr.compiler.ITypeable;

import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlReader;

/**
 * The base of the data-layer readers. The engine walks a reader as an XmlReader of rows: Read,
 * and at each element of depth 1 GetXmlElement, which returns the row and moves past it.
 */
public abstract class rdReaderParent extends system.Object
{
    protected rdState _State;
    protected rdDebug _Debug;
    protected XmlDocument _xmlSettings;
    protected boolean _bGenerateSchema;
    protected boolean _bSchemaOnly;
    protected int _nMemoryStreamLimit;
    protected rdSchema _oSchemaManager;
    protected XmlReader _xr;
    protected XmlDocument _xDoc;
    protected String _sElementName;
    protected int _nRowCount;
    protected String _sInputFileName;

    /** Either ref may hold null: a reader of a plain stream has neither element nor settings. */
    public rdReaderParent(ObjectRefWrapper eleDataLayer, ObjectRefWrapper xmlSettings, boolean bGenerateSchema, boolean bSchemaOnly, rdDebug dbug)
    {
        _State = new rdState();
        _Debug = dbug;
        _xmlSettings = (XmlDocument) xmlSettings.getValue();
        _bGenerateSchema = bGenerateSchema;
        _bSchemaOnly = bSchemaOnly;
        _xDoc = new XmlDocument();
        // Read from Application each time a reader is made; the limit is in bytes.
        _nMemoryStreamLimit = Conversions.ToInteger(HttpContext.get_Current().get_Application().get_Item("rdMemoryStreamLimitBytes"));
        // Without an element, _sElementName stays null until SetElementName is called.
        if (eleDataLayer.getValue() != null)
            SetElementName(eleDataLayer);
    }

    public rdReaderParent(ITypeable t)
    {
        // Sets none of the fields; they keep null, false and 0.
        super(t);
    }

    /** The rows are named after the ID of the element that holds the DataLayer. */
    public void SetElementName(ObjectRefWrapper eleDataLayer)
    {
        _sElementName = rdDb.sRowElementName((XmlElement) eleDataLayer.getValue());
    }

    /** The schema of the rows of the XML file, into _oSchemaManager; an error when the file cannot be read. */
    public void ReadSchemaFromXml(String sXmlFile)
    {
        // Opened before the try: when opening fails there is nothing to close.
        FileStream fs = new FileStream(sXmlFile, FileMode.Open, FileAccess.Read);
        try
        {
            // Replaces any schema read before.
            _oSchemaManager = new rdSchema();
            _oSchemaManager.XmlSchema(fs);
        }
        finally
        {
            // XmlSchema rewinds the stream but leaves it open, so it is closed here.
            fs.Close();
        }
    }

    public abstract void Close();

    public abstract int Depth();

    public abstract boolean EOF();

    public abstract XmlElement GetXmlElement();

    public abstract String Name();

    public abstract int NodeType();

    public abstract boolean Read();
}
