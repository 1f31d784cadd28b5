package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.ITypeable;

import system.Collections.Generic.Dictionary_2$KeyCollection$Enumerator;
import system.Collections.Generic.Dictionary_2;
import system.IO.File;
import system.IO.FileStream;
import system.IO.MemoryStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Xml.XmlConvert;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;
import system.Xml.XmlWriter;
import system.Xml.XmlWriterSettings;

/**
 * The base of the data-layer filters and columns, which the engine makes from a DataLayer's
 * child elements. A table-level filter (_bIsTableLevelFilter) turns the whole row stream into a
 * new one in ProcessDataStream; a row-level one changes each row in ProcessDataElement, and a row
 * set to null is dropped.
 */
public class rdFilterBase extends system.Object
{
    protected rdState _State;
    protected rdDebug _Debug;
    protected XmlElement _eleFilter;
    protected String _sID;
    protected String _sFilterName;
    protected boolean _bIsTableLevelFilter;
    protected boolean _bSchemaOnly;
    protected boolean _bGenerateSchema;
    protected boolean _bIgnoreCase;
    protected String[] _aColumnNames;
    /** Where the rows that the filter drops go, when the DataLayer keeps them; else null. */
    protected XmlWriter _xwExceptionData;
    protected int _nRowCount;
    protected int _nRowsDeleted;
    protected int _nMemoryStreamLimitBytes;
    /** Attributes (String to String) that the row loop writes on the root of its output. */
    protected Dictionary_2 _aRootAttributes;

    public rdFilterBase(ObjectRefWrapper eleFilter, boolean bSchemaOnly, rdDebug dbug)
    {
        _State = new rdState();
        _Debug = dbug;
        _eleFilter = (XmlElement) eleFilter.getValue();
        // XmlElement.GetAttribute gives "" when there is no ID, so _sID is never null.
        _sID = _eleFilter.GetAttribute("ID");
        _sFilterName = _eleFilter.get_Name();
        _bSchemaOnly = bSchemaOnly;
        _aRootAttributes = new Dictionary_2(null);
        // Needs a current request. A missing Application item converts to 0.
        _nMemoryStreamLimitBytes = Conversions.ToInteger(HttpContext.get_Current().get_Application().get_Item("rdMemoryStreamLimitBytes"));
    }

    public rdFilterBase(ObjectRefWrapper eleFilter, rdDebug dbug)
    {
        this(eleFilter, false, dbug);
    }

    /** A filter whose dropped rows may go to an exception data layer; the engine has none, so it hands no writers. */
    public rdFilterBase(ObjectRefWrapper eleFilter, ObjectRefWrapper aExceptionDataWriter, rdDebug dbug)
    {
        // The writer is ignored, so _xwExceptionData stays null for every filter built here.
        this(eleFilter, false, dbug);
    }

    public rdFilterBase(ObjectRefWrapper eleFilter, ObjectRefWrapper aExceptionDataWriter, boolean bSchemaOnly, rdDebug dbug)
    {
        this(eleFilter, bSchemaOnly, dbug);
    }

    public rdFilterBase(ITypeable t)
    {
        super(t);
    }

    /** The value of the column in the ref on the reader's current row; "" when the row has none. */
    public String GetAttribute(ObjectRefWrapper xr, ObjectRefWrapper sColumnName)
    {
        // XmlReader.GetAttribute gives null for a missing attribute; callers get "" instead.
        String sValue = ((XmlReader) xr.getValue()).GetAttribute((String) sColumnName.getValue());
        return sValue == null ? "" : sValue;
    }

    /** Closes the filter's input stream, and deletes it when it is a file of the engine's. A null ref or a closed stream is fine. */
    public void DeleteInputFile(ObjectRefWrapper streamXmlInput)
    {
        Stream stream = (Stream) streamXmlInput.getValue();
        if (stream == null)
            return;
        // Closed before deleting, because an open file cannot be deleted. Memory streams are only
        // closed.
        stream.Close();
        if (stream instanceof FileStream)
            File.Delete(((FileStream) stream).get_Name());
    }

    /** _aColumnNames: the names of the list (comma-separated, or by sDelimiter), trimmed and encoded as the rows' attributes. */
    public void SetupColumnNames(String sColumnNames, String sDelimiter)
    {
        // Only the first character of sDelimiter splits; "" falls back to a comma. E.g. "Sales;
        // Cost" with ";" gives Sales and Cost. An empty list still yields one name, "".
        String[] aNames = StringStaticWrapper.Split(sColumnNames, new char[] { StringStaticWrapper.get_Length(sDelimiter) == 0 ? ',' : sDelimiter.charAt(0) });
        _aColumnNames = new String[aNames.length];
        for (int i = 0; i < aNames.length; i++)
            _aColumnNames[i] = rdUtility.EncodeDataColumnName(new ObjectRefWrapper(StringStaticWrapper.Trim(aNames[i])));
    }

    /** Writes a dropped row to the exception data layer. */
    public void WriteToExceptionDataLayer(ObjectRefWrapper eleData)
    {
        ((XmlElement) eleData.getValue()).WriteTo(_xwExceptionData);
    }

    /** Adds the filter's description to the text: "Run <element> (ID = <ID>)". */
    public void DebugDescription(ObjectRefWrapper sb)
    {
        ((system.Text.StringBuilder) sb.getValue()).AppendLine(StringStaticWrapper.Concat("Run ", _sFilterName, " (ID = ", _sID, ")"));
    }

    /** Adds the filter's description to the debug trace. */
    public void DebugDescription()
    {
        _Debug.AddDebugMessage("", StringStaticWrapper.Concat("Run ", _sFilterName), StringStaticWrapper.Concat("ID = ", _sID), null, _eleFilter, false);
    }

    /** Changes the row in the ref, or sets it to null to drop it. */
    public void ProcessDataElement(ObjectRefWrapper eleData)
    {
    }

    /** Declares the columns that the filter adds to the table's schema. */
    public void UpdateSchema(String sElementName, ObjectRefWrapper oSchema)
    {
    }

    /** A column ID the filter adds must be a name that an attribute can have; "" is none. */
    public void subValidateColumnID(String sColumnID)
    {
        // A name is valid when encoding leaves it unchanged. E.g. "Total Sales" encodes to
        // "Total_x0020_Sales", so it is rejected.
        if (StringStaticWrapper.get_Length(sColumnID) != 0 && !StringStaticWrapper.Equals(XmlConvert.EncodeLocalName(sColumnID), sColumnID))
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The column ID \"", sColumnID, "\" of the ", _sFilterName, " element is not a valid name.")));
    }

    /** Runs ProcessDataElement over each row of the stream; returns the new stream. */
    public Stream ProcessDataStream(ObjectRefWrapper streamXmlInput)
    {
        // A lone filter uses the same row loop as a chain of one.
        return RunRowFilters(streamXmlInput, new rdFilterBase[] { this });
    }

    /**
     * One pass over the rows (the elements of depth 1) of the stream through the row-level
     * filters in order; a row that a filter drops goes no further. The root is kept.
     */
    public static Stream RunRowFilters(ObjectRefWrapper streamXmlInput, rdFilterBase[] aFilters)
    {
        XmlReader xr = EngineUtilities.OpenInputXmlStream(streamXmlInput, false);
        MemoryStream msOut = new MemoryStream();
        XmlWriter xw = XmlWriter.Create(msOut, new XmlWriterSettings());
        XmlDocument xDoc = new XmlDocument();
        // Skips the declaration, comments and whitespace before the root. With no element at all,
        // the reader ends at EOF and the output root is rdData.
        while (xr.Read() && xr.get_NodeType() != XmlNodeType.Element)
        {
        }
        xw.WriteStartElement(xr.get_EOF() ? "rdData" : xr.get_Name());
        // The input root's attributes are copied first. The filters' root attributes follow and
        // must not repeat a name already written.
        while (xr.MoveToNextAttribute())
            xw.WriteAttributeString(xr.get_Name(), xr.get_Value());
        for (rdFilterBase filter : aFilters)
        {
            Dictionary_2$KeyCollection$Enumerator keyEnum = filter._aRootAttributes.get_Keys$TL_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$()
                    .GetEnumerator$TL_L_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$KeyCollection$$();
            while (keyEnum.MoveNext())
            {
                String sName = (String) keyEnum.get_Current$LSystem_Object$$$TKey$$Enumerator$$();
                xw.WriteAttributeString(sName, (String) filter._aRootAttributes.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sName));
            }
        }
        // From the root (or its last attribute), this moves on to the first node inside it.
        xr.Read();
        while (!xr.get_EOF())
        {
            // Only elements at depth 1 are rows. Everything else, such as text or whitespace, is
            // stepped over and not copied.
            if (xr.get_NodeType() != XmlNodeType.Element || xr.get_Depth() != 1)
            {
                xr.Read();
                continue;
            }
            // ReadNode consumes the whole row and leaves the reader on the node after it, so no
            // Read follows.
            ObjectRefWrapper eleRow = new ObjectRefWrapper(xDoc.ReadNode(xr));
            for (rdFilterBase filter : aFilters)
            {
                filter.ProcessDataElement(eleRow);
                if (eleRow.getValue() == null)
                {
                    // The drop counts only for the filter that dropped the row; the filters after
                    // it never see that row.
                    filter._nRowsDeleted++;
                    break;
                }
            }
            if (eleRow.getValue() != null)
                ((XmlElement) eleRow.getValue()).WriteTo(xw);
        }
        xr.Close();
        // Closing the writer ends the root element. With default settings the memory stream stays
        // open.
        xw.Close();
        // Rewound so that the next reader starts at the first byte.
        msOut.set_Position(0);
        return msOut;
    }
}
