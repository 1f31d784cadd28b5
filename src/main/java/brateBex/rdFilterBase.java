package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.ITypeable;

import system.Collections.Generic.Dictionary_2;
import system.Collections.Generic.Dictionary_2$KeyCollection$Enumerator;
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
        _sID = _eleFilter.GetAttribute("ID");
        _sFilterName = _eleFilter.get_Name();
        _bSchemaOnly = bSchemaOnly;
        _aRootAttributes = new Dictionary_2(null);
        _nMemoryStreamLimitBytes = Conversions.ToInteger(HttpContext.get_Current().get_Application().get_Item("rdMemoryStreamLimitBytes"));
    }

    public rdFilterBase(ObjectRefWrapper eleFilter, rdDebug dbug)
    {
        this(eleFilter, false, dbug);
    }

    public rdFilterBase(ITypeable t)
    {
        super(t);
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
        if (StringStaticWrapper.get_Length(sColumnID) != 0 && !StringStaticWrapper.Equals(XmlConvert.EncodeLocalName(sColumnID), sColumnID))
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The column ID \"", sColumnID, "\" of the ", _sFilterName, " element is not a valid name.")));
    }

    /** Runs ProcessDataElement over each row of the stream; returns the new stream. */
    public Stream ProcessDataStream(ObjectRefWrapper streamXmlInput)
    {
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
        while (xr.Read() && xr.get_NodeType() != XmlNodeType.Element)
        {
        }
        xw.WriteStartElement(xr.get_EOF() ? "rdData" : xr.get_Name());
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
        xr.Read();
        while (!xr.get_EOF())
        {
            if (xr.get_NodeType() != XmlNodeType.Element || xr.get_Depth() != 1)
            {
                xr.Read();
                continue;
            }
            ObjectRefWrapper eleRow = new ObjectRefWrapper(xDoc.ReadNode(xr));
            for (rdFilterBase filter : aFilters)
            {
                filter.ProcessDataElement(eleRow);
                if (eleRow.getValue() == null)
                {
                    filter._nRowsDeleted++;
                    break;
                }
            }
            if (eleRow.getValue() != null)
                ((XmlElement) eleRow.getValue()).WriteTo(xw);
        }
        xr.Close();
        xw.Close();
        msOut.set_Position(0);
        return msOut;
    }
}
