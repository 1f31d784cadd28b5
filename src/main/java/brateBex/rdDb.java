/*
 * Runs one DataLayer definition element and turns its rows into an XML stream. xmlGetData picks
 * the source by Type: an XML file, a SQL query over JDBC, a reader class from a table, or no rows
 * at all. It gathers the rows into an rdData stream through streamRows, then subRunFilters applies
 * the DataLayer's child filters in document order. Filter and reader classes are built by
 * reflection from name tables, and oCreate picks their constructor arguments by name. Streams
 * built from sources and row-filter passes go through streamLimited, which moves large data into a
 * temp file. The flags, the lazily loaded settings and the schema are engine state, so setters
 * affect only later runs.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Versioned;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import system.Activator;
import system.ClrBoolean;
import system.Collections.Generic.Dictionary_2;
import system.Collections.Generic.Dictionary_2$Enumerator;
import system.Collections.Generic.KeyValuePair_2;
import system.Collections.Generic.List_1;
import system.Decimal;
import system.IClrInt;
import system.Data.Common.DbConnectionStringBuilder;
import system.DateTime;
import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.IO.MemoryStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Type;
import system.Web.HttpUtility;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;
import system.Xml.XmlNodeType;
import system.Xml.XmlWriter;
import system.Xml.XmlWriterSettings;

/**
 * The data engine: runs a DataLayer element and answers its rows as the stream
 * <rdData><Row .../>...</rdData>, each row named after the ID of the element that holds the
 * DataLayer. The DataLayer's filter and column children then run in their order.
 */
public class rdDb extends system.Object
{
    /** A condition's quoted texts and comparison operators. */
    private static final Pattern rxConditionOperator = Pattern.compile("\"[^\"]*\"|'[^']*'|<>|[=!<>]=+|=");

    /** The element, class and constructor arguments of each filter or column a DataLayer may hold. */
    private static final String[][] aFilterClasses = {
        { "CrosstabFilter", "rdCrosstabFilter", "eleFilter,dbug,eleParent" },
        { "Join", "rdJoinFilter", "eleFilter,xmlSettings,dbug" },
        { "SortFilter", "rdSortFilter", "eleFilter,dbug" },
        { "EndsWithFilter", "rdEndsWithFilter", "eleFilter,aExceptionDataWriter,dbug" },
        { "SecurityFilter", "rdSecurityFilter", "eleFilter,aExceptionDataWriter,dbug" },
        { "DataLayerPlugin", "rdDataLayerPlugInCall", "eleFilter,dbug" },
        { "ColorSpectrumColumn", "rdColorSpectrumColumn", "eleFilter,bSchemaOnly,dbug" },
        { "UnitConversionColumn", "rdConvertUnits", "eleFilter,dbug" },
        { "FileColumn", "rdFileColumn", "eleFilter,dbug" },
        { "FormattedColumn", "rdFormattedColumn", "eleFilter,dbug" },
        { "GeocodeColumns", "rdGeocodeColumn", "eleFilter,xmlSettings,dbug" },
        { "ReverseGeocodeColumns", "rdGeocodeColumn", "eleFilter,xmlSettings,dbug" },
        { "GoogleEncodeCoordinates", "rdGoogleEncodeCoordinates", "eleFilter,dbug" },
    };

    /** The DataLayer types read by a reader class of their own, with its constructor arguments. */
    private static final String[][] aReaderClasses = {
        { "Cached", "rdCacheReader", "eleDataLayer,xmlSettings,bGenerateSchema,bSchemaOnly,dbug" },
        { "Scheduler", "rdSchedulerReader", "eleDataLayer,xmlSettings,eleConnection,bGenerateSchema,bSchemaOnly,dbug" },
    };

    /** The info of the last run: its first child carries rdRowCount_<row name>. */
    public XmlDocument rdDataLayersInfoXml;

    /**
     * The caller's settings ref, shared with it. When it starts out null, xmlSettings() fills it
     * on first use, so the caller sees the loaded document as well.
     */
    private final ObjectRefWrapper _xmlSettings;
    private final rdDebug _Debug;
    /**
     * Gives the engine its definition lookup, token replacement, attribute reads and data cache
     * location.
     */
    private final rdState _State = new rdState();
    /**
     * Stays 0 until set_MemoryStreamLimit is called, and 0 means streamLimited never spills to a
     * file.
     */
    private int _nMemoryStreamLimit;
    private boolean _bGenerateSchema;
    private boolean _bSchemaOnly;
    /**
     * Collects fields from every run of this engine: streamRows, streamRunSql and each filter's
     * UpdateSchema add to it, and nothing here clears it.
     */
    private rdSchema _oSchema = new rdSchema();
    private boolean _bLoadingCache;
    /**
     * Written on the cache file's root only when _bLoadingCache is true.
     */
    private String _sCacheExpiration;
    private String _sCacheKey;

    /** The settings ref may hold null: the engine then reads _Settings itself. */
    public rdDb(ObjectRefWrapper xmlSettings, rdDebug dbug)
    {
        _xmlSettings = xmlSettings;
        // With no debug object given, a fresh rdDebug takes the messages, so _Debug is never null
        // afterwards.
        _Debug = dbug == null ? new rdDebug() : dbug;
    }

    /** Bytes of data that a stream may hold in memory; beyond it the data goes to a file. 0: no limit. */
    public void set_MemoryStreamLimit(int nBytes)
    {
        _nMemoryStreamLimit = nBytes;
    }

    /**
     * xmlGetData ORs its own flag into this one, so once schema building is on, it stays on for
     * every later run of this engine.
     */
    public void set_GenerateSchema(boolean b)
    {
        _bGenerateSchema = b;
    }

    /** Only the schema is made: the DataLayer answers no rows. */
    public void set_SchemaOnly(boolean b)
    {
        _bSchemaOnly = b;
    }

    /** The run fills a DataLayer cache: xmlGetDataFileName marks the file as the cache's. */
    public void set_LoadingCache(boolean b)
    {
        _bLoadingCache = b;
    }

    public void set_rdDataLayerCacheExpiration(String s)
    {
        _sCacheExpiration = s;
    }

    public void set_rdCacheKey(String s)
    {
        _sCacheKey = s;
    }

    /**
     * The schema gathered so far across all runs, not just the last one.
     */
    public XmlDocument get_DataLayerSchema()
    {
        return _oSchema.get_Schema();
    }

    /**
     * Loads the _Settings definition at most once per ref. Later calls, and connection lookups
     * through eleConnection, reuse the stored document.
     */
    private XmlDocument xmlSettings()
    {
        if (_xmlSettings.getValue() == null)
        {
            XmlDocument xmlSettings = new XmlDocument();
            xmlSettings.LoadXml(_State.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
            _xmlSettings.setValue(xmlSettings);
        }
        return (XmlDocument) _xmlSettings.getValue();
    }

    /** The rows are named after the ID of the nearest element above the DataLayer that is not a DataLayer; else "DataRow". */
    public static String sRowElementName(XmlElement eleDataLayer)
    {
        // The ancestor axis counts from the nearest element outward, so [1] is the closest holder.
        // DataLayer and IfDataError wrappers are skipped. For example, a DataLayer inside a
        // DataTable with ID="dtSales" gives rows named dtSales.
        XmlElement eleHolder = (XmlElement) eleDataLayer.SelectSingleNode("ancestor::*[not(self::DataLayer or self::IfDataError)][1]");
        String sID = eleHolder == null ? "" : eleHolder.GetAttribute("ID");
        // GetAttribute answers an empty string both for a missing ID and for no holder, and both
        // fall back to DataRow.
        return StringStaticWrapper.get_Length(sID) == 0 ? "DataRow" : sID;
    }

    /**
     * Runs the DataLayer that the XPath selects from eleParent, then its filters; answers the
     * row stream, at its start.
     */
    public Stream xmlGetData(ObjectRefWrapper eleParent, ObjectRefWrapper sDataLayerXPath, boolean bGenerateSchema)
    {
        XmlElement eleDataLayer = (XmlElement) ((XmlNode) eleParent.getValue()).SelectSingleNode((String) sDataLayerXPath.getValue());
        if (eleDataLayer == null)
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The DataLayer element was not found: ", (String) sDataLayerXPath.getValue(), ".")));
        // Compound OR: a false argument never turns off a schema request made earlier through
        // set_GenerateSchema or a previous call.
        _bGenerateSchema |= bGenerateSchema;
        String sElementName = sRowElementName(eleDataLayer);
        String sType = eleDataLayer.GetAttribute("Type");
        _Debug.AddDebugMessage("", "Run DataLayer", StringStaticWrapper.Concat("Type=", sType, " ID=", eleDataLayer.GetAttribute("ID")), null, eleDataLayer, false);
        ObjectRefWrapper stream = new ObjectRefWrapper(null);
        // Each branch leaves a rows stream in the ref. subRunFilters then replaces it pass by
        // pass, so the ref always holds the latest stream.
        switch (sType)
        {
        case "XMLFile":
            // The XMLFile attribute is resolved to a physical path and opened read-only.
            // streamReadRows closes the reader once the rows are taken.
            String sFile = rdState.sGetPhysicalPath(_State.sGetAttribute(eleDataLayer, "XMLFile", ""));
            ObjectRefWrapper fileStream = new ObjectRefWrapper(new FileStream(sFile, FileMode.Open, FileAccess.Read));
            stream.setValue(streamReadRows(new rdXmlStreamReader(fileStream, _bGenerateSchema, _bSchemaOnly, Boxer.Box(eleDataLayer), _Debug), sElementName));
            break;
        case "SQL":
            stream.setValue(streamRunSql(eleDataLayer, sElementName));
            break;
        case "EmptyDataLayer":
            stream.setValue(streamRows(new ArrayList<XmlElement>(), sElementName));
            break;
        default:
            // Any other Type must be in aReaderClasses, such as Cached or Scheduler. The lookup is
            // case-sensitive, and an unknown Type throws.
            String[] aReader = aFind(aReaderClasses, sType);
            if (aReader == null)
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The DataLayer Type \"", sType, "\" is not known.")));
            stream.setValue(streamReadRows((rdReaderParent) oCreate(aReader, eleDataLayer, null), sElementName));
            break;
        }
        subRunFilters(eleDataLayer, stream, sElementName);
        // A new info document replaces the previous run's one. With rows named dtSales and 42 rows
        // left after the filters, it gets rdRowCount_dtSales="42".
        rdDataLayersInfoXml = new XmlDocument();
        rdDataLayersInfoXml.LoadXml("<rdDataLayersInfo><rdDataLayerInfo/></rdDataLayersInfo>");
        ((XmlElement) rdDataLayersInfoXml.get_DocumentElement().get_FirstChild()).SetAttribute(StringStaticWrapper.Concat("rdRowCount_", sElementName),
                Integer.toString(EngineUtilities.CountXmlRows(stream)));
        ((Stream) stream.getValue()).set_Position(0);
        return (Stream) stream.getValue();
    }

    /**
     * Runs the DataLayer as xmlGetData does and writes its rows to a new file in the data cache;
     * answers the file's path. For a cache, the root carries rdDataLayerCacheCreated (now),
     * rdDataLayerCacheExpiration and rdCacheKey.
     */
    public String xmlGetDataFileName(XmlElement eleParent, String sDataLayerXPath)
    {
        // Passing false keeps whatever schema flag the engine already has, because xmlGetData ORs
        // it in.
        Stream stream = xmlGetData(new ObjectRefWrapper(eleParent), new ObjectRefWrapper(sDataLayerXPath), false);
        XmlDocument xmlData = new XmlDocument();
        // The whole row stream is loaded into memory and closed here, so a temp file from
        // streamLimited is released before the new file is written.
        xmlData.Load(stream);
        stream.Close();
        if (_bLoadingCache)
        {
            xmlData.get_DocumentElement().SetAttribute("rdDataLayerCacheCreated", DateTime.get_Now().ToString("yyyy-MM-ddTHH:mm:sszzz"));
            xmlData.get_DocumentElement().SetAttribute("rdDataLayerCacheExpiration", _sCacheExpiration);
            xmlData.get_DocumentElement().SetAttribute("rdCacheKey", _sCacheKey);
        }
        // The file is named in the same data cache location, and by the same call, that
        // streamLimited uses for spilled streams.
        String sFile = EngineUtilities.TempXmlFileName(_State.DataCacheLocation(xmlSettings()), "D");
        xmlData.Save(sFile);
        return sFile;
    }

    /** Marks each row (rdDuplicate="True") whose values all equal those of the row before it. */
    public void subDataFindDuplicates(ObjectRefWrapper xmlDefinition, ObjectRefWrapper streamData, ClrBoolean bSkipCacheRead, boolean bUseActualValue, boolean bActiveSql)
    {
        subMarkRows(xmlDefinition, streamData, "rdDuplicate");
    }

    /** Marks the first row of each group (rdGroupHeaderRow="True") of the table's GroupFilter GroupColumn. */
    public void subDataFindGroupHeaderRows(ObjectRefWrapper xmlDefinition, ObjectRefWrapper streamData, ClrBoolean bSkipCacheRead, boolean bUseActualValue, boolean bActiveSql)
    {
        subMarkRows(xmlDefinition, streamData, "rdGroupHeaderRow");
    }

    /** Marks the last row of each group (rdGroupSummaryRow="True") of the table's GroupFilter GroupColumn. */
    public void subDataFindGroupSummaryRows(ObjectRefWrapper xmlDefinition, ObjectRefWrapper streamData, ClrBoolean bSkipCacheRead, boolean bUseActualValue, boolean bActiveSql)
    {
        subMarkRows(xmlDefinition, streamData, "rdGroupSummaryRow");
    }

    /**
     * Shared by the three marking methods; sMark picks the rule. The stream is read from its
     * current position, and the ref then gets a new stream holding only the rdData root and its
     * rows.
     */
    private void subMarkRows(ObjectRefWrapper xmlDefinition, ObjectRefWrapper streamData, String sMark)
    {
        XmlDocument xmlData = new XmlDocument();
        xmlData.Load((Stream) streamData.getValue());
        XmlNodeList rows = xmlData.get_DocumentElement().SelectNodes("*");
        ArrayList<XmlElement> lstMarked = new ArrayList<>();
        for (int i = 0; i < rows.get_Count(); i++)
        {
            XmlElement eleRow = (XmlElement) rows.get_ItemOf(i);
            // For the first row the index is -1. The duplicate rule null-checks elePrevious, and
            // the group header rule treats null as a new group.
            XmlElement elePrevious = (XmlElement) rows.get_ItemOf(i - 1);
            boolean bMark;
            if (StringStaticWrapper.Equals(sMark, "rdDuplicate"))
            {
                // Compares whole rows as serialized text, so every attribute, its order and any
                // child must match. A row identical to its predecessor is marked even if that
                // predecessor was itself a duplicate.
                bMark = elePrevious != null && StringStaticWrapper.Equals(elePrevious.get_OuterXml(), eleRow.get_OuterXml());
            }
            else
            {
                // Looks the GroupFilter up in the definition under the element whose ID equals the
                // row's name, the same ID sRowElementName used. Rows with no such GroupFilter are
                // left unmarked.
                XmlElement eleGroup = (XmlElement) ((XmlDocument) xmlDefinition.getValue()).SelectSingleNode(StringStaticWrapper.Concat("//*[@ID='", eleRow.get_Name(), "']//GroupFilter"));
                if (eleGroup == null)
                    continue;
                String sColumn = eleGroup.GetAttribute("GroupColumn");
                // Header rows compare with the previous row, summary rows with the next one. For
                // GroupColumn values A, A, B, headers are rows 0 and 2, and summaries are rows 1
                // and 2.
                XmlElement eleOther = StringStaticWrapper.Equals(sMark, "rdGroupHeaderRow") ? elePrevious : (XmlElement) rows.get_ItemOf(i + 1);
                bMark = eleOther == null || !StringStaticWrapper.Equals(eleOther.GetAttribute(sColumn), eleRow.GetAttribute(sColumn));
            }
            if (bMark)
                lstMarked.add(eleRow);
        }
        // Marks are set only after all comparisons. If row i got rdDuplicate first, its serialized
        // text would never equal row i+1 and later duplicates would be missed.
        for (XmlElement eleMarked : lstMarked)
            eleMarked.SetAttribute(sMark, "True");
        MemoryStream ms = new MemoryStream();
        XmlWriter xw = XmlWriter.Create(ms, new XmlWriterSettings());
        xmlData.get_DocumentElement().WriteTo(xw);
        xw.Close();
        streamData.setValue(streamLimited(ms));
    }

    /**
     * Linear, case-sensitive match on the first column of a table; answers null when no entry has
     * the name.
     */
    private static String[] aFind(String[][] aTable, String sName)
    {
        for (String[] aEntry : aTable)
            if (StringStaticWrapper.Equals(aEntry[0], sName))
                return aEntry;
        return null;
    }

    /** Makes the class of a table entry, handing each constructor argument by its name. */
    private Object oCreate(String[] aEntry, XmlElement ele, XmlElement eleParent)
    {
        // The third column lists argument names in constructor order. For SortFilter,
        // "eleFilter,dbug" becomes the filter element and _Debug.
        String[] asArgs = StringStaticWrapper.Split(aEntry[2], new char[] { ',' });
        Object[] aArgs = new Object[asArgs.length];
        for (int i = 0; i < asArgs.length; i++)
        {
            switch (asArgs[i])
            {
            case "eleFilter":
            case "eleDataLayer":
                aArgs[i] = ele;
                break;
            case "eleParent":
                aArgs[i] = eleParent;
                break;
            case "dbug":
                aArgs[i] = _Debug;
                break;
            case "xmlSettings":
                aArgs[i] = xmlSettings();
                break;
            case "eleConnection":
                // Resolves the element's own ConnectionID through _Settings, and throws when no
                // Connection has that ID.
                aArgs[i] = eleConnection(ele.GetAttribute("ConnectionID"));
                break;
            case "bSchemaOnly":
                aArgs[i] = _bSchemaOnly;
                break;
            case "bGenerateSchema":
                aArgs[i] = _bGenerateSchema;
                break;
            default:
                // An argument name not listed here is passed as null.
                aArgs[i] = null;
                break;
            }
        }
        // The class name is prefixed with the brateBex package. GetType's true argument makes a
        // missing class throw instead of answering null.
        return Activator.CreateInstance(Type.GetType(StringStaticWrapper.Concat("brateBex.", aEntry[1]), true), aArgs);
    }

    /**
     * Runs the filter and column children in their order: consecutive row-level ones in one
     * pass over the rows, each table-level one on the whole stream. Each first declares its
     * columns (UpdateSchema); the one running carries rdProcessFilter="True".
     */
    private void subRunFilters(XmlElement eleDataLayer, ObjectRefWrapper stream, String sElementName)
    {
        // Row-level filters wait in this list until a table-level filter, a ConditionFilter, a
        // GroupFilter or the end of the children forces a pass. For FormattedColumn, SortFilter,
        // FileColumn that means one FormattedColumn pass, SortFilter on the stream, then a
        // FileColumn pass.
        ArrayList<rdFilterBase> lstRowFilters = new ArrayList<>();
        XmlNodeList children = eleDataLayer.SelectNodes("*");
        for (int i = 0; i < children.get_Count(); i++)
        {
            XmlElement eleFilter = (XmlElement) children.get_ItemOf(i);
            if (StringStaticWrapper.Equals(eleFilter.get_Name(), "ConditionFilter") || StringStaticWrapper.Equals(eleFilter.get_Name(), "GroupFilter"))
            {
                // Pending row filters run first, so each filter still sees the rows as its
                // document order implies.
                subRunRowFilters(stream, lstRowFilters);
                if (StringStaticWrapper.Equals(eleFilter.get_Name(), "GroupFilter"))
                    DataLayerFilter_Group(eleFilter, stream, eleDataLayer, _Debug);
                else
                    DataLayerFilter_Condition(eleFilter, stream, eleDataLayer, _Debug);
                continue;
            }
            String[] aFilter = aFind(aFilterClasses, eleFilter.get_Name());
            // Children that are neither in the table nor ConditionFilter or GroupFilter are
            // skipped without error.
            if (aFilter == null)
                continue;
            // The marker is on the element while the filter is built, describes itself and
            // declares its schema, and it is removed once the filter has run or been queued.
            eleFilter.SetAttribute("rdProcessFilter", "True");
            rdFilterBase filter = (rdFilterBase) oCreate(aFilter, eleFilter, eleDataLayer);
            filter._bGenerateSchema = _bGenerateSchema;
            // OR keeps a schema-only setting the filter may already hold, while schema generation
            // is overwritten with the engine's flag.
            filter._bSchemaOnly |= _bSchemaOnly;
            filter.DebugDescription();
            filter.UpdateSchema(sElementName, new ObjectRefWrapper(_oSchema));
            // A table-level filter needs the whole stream, so queued row filters must finish
            // before it takes the stream.
            if (filter._bIsTableLevelFilter)
            {
                subRunRowFilters(stream, lstRowFilters);
                stream.setValue(filter.ProcessDataStream(stream));
            }
            else
            {
                lstRowFilters.add(filter);
            }
            eleFilter.RemoveAttribute("rdProcessFilter");
        }
        // Runs whatever row-level filters follow the last table-level, condition or group filter.
        subRunRowFilters(stream, lstRowFilters);
    }

    private void subRunRowFilters(ObjectRefWrapper stream, ArrayList<rdFilterBase> lstRowFilters)
    {
        if (lstRowFilters.isEmpty())
            return;
        // One pass applies all queued filters to each row. The result is cast to MemoryStream so
        // it can go through the memory limit check.
        stream.setValue(streamLimited((MemoryStream) rdFilterBase.RunRowFilters(stream, lstRowFilters.toArray(new rdFilterBase[0]))));
        // Clearing the queue keeps filters that already ran from running again at the next flush.
        lstRowFilters.clear();
    }

    /**
     * Runs a CalculatedColumnFilter on the rows of the stream in the ref: each row gets the column
     * ID, the value of Formula (a script expression) with the row's @Data tokens. A Formula that
     * fails gives ErrorResult, until the errors pass ErrorLimit (when there is one).
     */
    public static void DataLayerFilter_CalculatedColumn(XmlElement eleFilter, ObjectRefWrapper streamData, XmlElement eleParent, rdDebug dbug)
    {
        rdState st = new rdState();
        rdScriptEvaluator evl = new rdScriptEvaluator();
        // An empty ErrorLimit means failures never stop the filter; every failing row just gets
        // ErrorResult.
        String sErrorLimit = eleFilter.GetAttribute("ErrorLimit");
        int nErrors = 0;
        XmlDocument xmlData = xmlLoadRows(streamData);
        XmlNodeList rows = xmlData.get_DocumentElement().SelectNodes("*");
        for (int i = 0; i < rows.get_Count(); i++)
        {
            XmlElement eleRow = (XmlElement) rows.get_ItemOf(i);
            String sValue;
            try
            {
                // The Formula's tokens are filled from this row alone before evaluation, so each
                // row is computed independently of the others.
                sValue = evl.Eval(st.sReplaceTokens(eleFilter.GetAttribute("Formula"), false, eleRow, "", false, null, false, false, null), null, -1);
            }
            catch (RuntimeException ex)
            {
                nErrors++;
                // The count grows before the check. With ErrorLimit=2, the first two failing rows
                // get ErrorResult and the third rethrows the script error.
                if (StringStaticWrapper.get_Length(sErrorLimit) != 0 && nErrors > EngineUtilities.ConvertToInteger(sErrorLimit))
                    throw ex;
                sValue = eleFilter.GetAttribute("ErrorResult");
            }
            // A null result is stored as an empty attribute, so every row ends up with the column.
            eleRow.SetAttribute(eleFilter.GetAttribute("ID"), sValue == null ? "" : sValue);
        }
        streamData.setValue(streamSaveRows(xmlData));
    }

    /**
     * Runs a ConditionFilter on the rows of the stream in the ref: a row stays when Condition, a
     * script expression with the row's @Data tokens (each value encoded as the content of a script
     * string), is true. A lone "=" in it compares, and "<>" differs, as in the conditions that a
     * group drillthrough writes.
     */
    public static void DataLayerFilter_Condition(XmlElement eleFilter, ObjectRefWrapper streamData, XmlElement eleParent, rdDebug dbug)
    {
        rdState st = new rdState();
        rdScriptEvaluator evl = new rdScriptEvaluator();
        // Quoted texts match first and are copied unchanged, so an = inside quotes stays as it is.
        // <> matches before the [=!<>]=+ form.
        Matcher m = rxConditionOperator.matcher(eleFilter.GetAttribute("Condition"));
        StringBuffer sbCondition = new StringBuffer();
        while (m.find())
            m.appendReplacement(sbCondition, Matcher.quoteReplacement(m.group().equals("=") ? "==" : m.group().equals("<>") ? "!=" : m.group()));
        m.appendTail(sbCondition);
        XmlDocument xmlData = xmlLoadRows(streamData);
        XmlNodeList rows = xmlData.get_DocumentElement().SelectNodes("*");
        for (int i = 0; i < rows.get_Count(); i++)
        {
            XmlElement eleRow = (XmlElement) rows.get_ItemOf(i);
            // A shallow copy: the attributes are copied without children, so encoding them leaves
            // the real row unchanged.
            XmlElement eleTokenRow = (XmlElement) eleRow.CloneNode(false);
            for (int a = 0; a < eleTokenRow.get_Attributes().get_Count(); a++)
                eleTokenRow.get_Attributes().get_ItemOf(a).set_Value(HttpUtility.JavaScriptStringEncode(eleTokenRow.get_Attributes().get_ItemOf(a).get_Value()));
            // Only an evaluation result of exactly True keeps the row; any other text removes it.
            if (!StringStaticWrapper.Equals(evl.Eval(st.sReplaceTokens(sbCondition.toString(), false, eleTokenRow, "", false, null, false, false, null), null, -1), "True"))
                xmlData.get_DocumentElement().RemoveChild(eleRow);
        }
        streamData.setValue(streamSaveRows(xmlData));
    }

    /**
     * Runs a GroupFilter on the rows of the stream in the ref: the first row of each value of
     * GroupColumn stays, in the order the values come, and each GroupAggregateColumn adds to it
     * the column ID, the AggregateFunction (Sum, Count, Average, Max or Min) of AggregateColumn
     * over the group's rows.
     */
    public static void DataLayerFilter_Group(XmlElement eleFilter, ObjectRefWrapper streamData, XmlElement eleParent, rdDebug dbug)
    {
        String sGroupColumn = eleFilter.GetAttribute("GroupColumn");
        XmlDocument xmlData = xmlLoadRows(streamData);
        // Insertion order keeps groups in the order their values first appear. A row without
        // GroupColumn falls into the group with an empty key.
        LinkedHashMap<String, ArrayList<XmlElement>> groups = new LinkedHashMap<>();
        XmlNodeList rows = xmlData.get_DocumentElement().SelectNodes("*");
        for (int i = 0; i < rows.get_Count(); i++)
            groups.computeIfAbsent(((XmlElement) rows.get_ItemOf(i)).GetAttribute(sGroupColumn), k -> new ArrayList<>()).add((XmlElement) rows.get_ItemOf(i));
        XmlNodeList aggregates = eleFilter.SelectNodes("GroupAggregateColumn");
        for (ArrayList<XmlElement> group : groups.values())
        {
            // Every row but the first of its group is removed, so the first row stays where it was
            // and carries the aggregates.
            for (int i = 1; i < group.size(); i++)
                xmlData.get_DocumentElement().RemoveChild(group.get(i));
            for (int i = 0; i < aggregates.get_Count(); i++)
            {
                XmlElement eleAggregate = (XmlElement) aggregates.get_ItemOf(i);
                // The function name is uppercased, so sum and Sum both work as SUM.
                group.get(0).SetAttribute(eleAggregate.GetAttribute("ID"), sAggregate(group, eleAggregate.GetAttribute("AggregateColumn"), StringStaticWrapper.ToUpper(eleAggregate.GetAttribute("AggregateFunction"))));
            }
        }
        // The debug count equals the number of groups, which is the number of rows left.
        dbug.AddDebugMessage("", "Processed Row Count", Integer.toString(groups.size()), null, null, false);
        streamData.setValue(streamSaveRows(xmlData));
    }

    private static String sAggregate(ArrayList<XmlElement> group, String sColumn, String sFunction)
    {
        // COUNT is the group size and never reads the column's values.
        if (StringStaticWrapper.Equals(sFunction, "COUNT"))
            return Integer.toString(group.size());
        Decimal result = null;
        for (XmlElement eleRow : group)
        {
            Decimal value = EngineUtilities.ConvertToDecimal(eleRow.GetAttribute(sColumn));
            // The first value seeds the result for every function. MAX and MIN replace it only on
            // a strictly larger or smaller value, and SUM and AVERAGE add the rest. Sum over 2, 3,
            // 5 goes 2, then 5, then 10.
            if (result == null || StringStaticWrapper.Equals(sFunction, "MAX") && value.compareTo(result) > 0 || StringStaticWrapper.Equals(sFunction, "MIN") && value.compareTo(result) < 0)
                result = value;
            else if (StringStaticWrapper.Equals(sFunction, "SUM") || StringStaticWrapper.Equals(sFunction, "AVERAGE"))
                result = Decimal.Add(result, value);
        }
        switch (sFunction)
        {
        case "SUM":
        case "MAX":
        case "MIN":
            return result.toString();
        case "AVERAGE":
            // AVERAGE divides the sum by the row count: 2, 3 and 5 give 10 divided by 3.
            return Decimal.Divide(result, EngineUtilities.ConvertToDecimal(Integer.toString(group.size()))).toString();
        default:
            // An empty or unknown function ends the filter here after its values were read.
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Invalid or missing AggregateFunction: ", sFunction, ".")));
        }
    }

    /** The middle value of the list, or the mean of the two middle ones; 0 for an empty list. */
    public static Decimal Median(List_1 values)
    {
        ArrayList<Decimal> lstSorted = new ArrayList<>();
        for (int i = 0; i < values.get_Count(); i++)
            lstSorted.add((Decimal) values.get_Item$LSystem_Object$$$T$$List_1$I$(i));
        if (lstSorted.isEmpty())
            return new Decimal();
        // Sorting puts the middle at index size/2. For 1, 3, 4 that is index 1, value 3.
        Collections.sort(lstSorted);
        int nMiddle = lstSorted.size() / 2;
        if (lstSorted.size() % 2 == 1)
            return lstSorted.get(nMiddle);
        // For an even count the mean of the two middle values is taken. For 1, 3, 4, 8 this is
        // (3+4)/2 = 3.5.
        return Decimal.Divide(Decimal.Add(lstSorted.get(nMiddle - 1), lstSorted.get(nMiddle)), EngineUtilities.ConvertToDecimal("2"));
    }

    /** The value of the counts (value to count) counted most often; the first of them on a tie, "" for none. */
    public static String Mode(ObjectRefWrapper dCounts)
    {
        String sMode = "";
        int nMost = 0;
        Dictionary_2$Enumerator counts = ((Dictionary_2) dCounts.getValue()).GetEnumerator$TL_LSystem_Collections_Generic_Dictionary_2$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$();
        while (counts.MoveNext())
        {
            KeyValuePair_2 count = counts.get_Current$TLSystem_Collections_Generic_KeyValuePair_2$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Enumerator$$();
            // Only a strictly greater count replaces the mode, so the first value reached keeps a
            // tie. Counts of 0 or below never replace the empty answer. For a:2, b:3, c:3, b is
            // chosen.
            if (((IClrInt) count.get_Value()).getValue() > nMost)
            {
                nMost = ((IClrInt) count.get_Value()).getValue();
                sMode = (String) count.get_Key();
            }
        }
        return sMode;
    }

    private static XmlDocument xmlLoadRows(ObjectRefWrapper streamData)
    {
        XmlDocument xmlData = new XmlDocument();
        ((Stream) streamData.getValue()).set_Position(0);
        xmlData.Load((Stream) streamData.getValue());
        return xmlData;
    }

    /**
     * Static, so no memory limit applies. The stream is rewound so the next reader starts at the
     * root.
     */
    private static Stream streamSaveRows(XmlDocument xmlData)
    {
        MemoryStream ms = new MemoryStream();
        xmlData.Save(ms);
        ms.set_Position(0);
        return ms;
    }

    /** Writes the reader's rows (elements of depth 1), named sElementName, as a new stream. */
    private Stream streamReadRows(rdReaderParent reader, String sElementName)
    {
        ArrayList<XmlElement> lstRows = new ArrayList<>();
        reader.Read();
        // Read is called only when the node is not a row, so taking a row with GetXmlElement must
        // itself move the reader past it, or the loop would not advance.
        while (!reader.EOF())
        {
            if (reader.NodeType() == XmlNodeType.Element && reader.Depth() == 1)
                lstRows.add(reader.GetXmlElement());
            else
                reader.Read();
        }
        reader.Close();
        return streamRows(lstRows, sElementName);
    }

    private Stream streamRows(ArrayList<XmlElement> lstRows, String sElementName)
    {
        MemoryStream ms = new MemoryStream();
        XmlWriter xw = XmlWriter.Create(ms, new XmlWriterSettings());
        xw.WriteStartElement("rdData");
        XmlDocument xDoc = new XmlDocument();
        java.util.LinkedHashMap<String, Boolean> mapNumeric = new java.util.LinkedHashMap<>();
        for (XmlElement eleRow : lstRows)
        {
            // In schema-only mode no row is written and no column types are gathered, so the
            // answer is an empty rdData.
            if (_bSchemaOnly)
                break;
            XmlElement eleOut = eleRow;
            // A row named differently is rebuilt under sElementName. Its attributes and its
            // imported children are copied, so every output row carries the same name.
            if (!StringStaticWrapper.Equals(eleRow.get_Name(), sElementName))
            {
                eleOut = xDoc.CreateElement(sElementName);
                for (int i = 0; i < eleRow.get_Attributes().get_Count(); i++)
                    eleOut.SetAttribute(eleRow.get_Attributes().get_ItemOf(i).get_Name(), eleRow.get_Attributes().get_ItemOf(i).get_Value());
                XmlNodeList children = eleRow.get_ChildNodes();
                for (int i = 0; i < children.get_Count(); i++)
                    eleOut.AppendChild(xDoc.ImportNode(children.get_ItemOf(i), true));
            }
            for (int i = 0; i < eleOut.get_Attributes().get_Count(); i++)
                mapNumeric.merge(eleOut.get_Attributes().get_ItemOf(i).get_Name(), Versioned.IsNumeric(eleOut.get_Attributes().get_ItemOf(i).get_Value()), Boolean::logicalAnd);
            eleOut.WriteTo(xw);
        }
        xw.Close();
        // the schema of rows without one of their own: a column is Number when each of its values is numeric, else Text
        if (_bGenerateSchema)
            for (java.util.Map.Entry<String, Boolean> column : mapNumeric.entrySet())
                _oSchema.AddField(sElementName, column.getKey(), column.getValue() ? "Number" : "Text", "");
        return streamLimited(ms);
    }

    /** The stream as it is within the memory limit; beyond it, a temp file in the data cache, opened to read. */
    private Stream streamLimited(MemoryStream ms)
    {
        // A limit of 0 or less, or data no larger than the limit, keeps the memory stream,
        // rewound. With a limit of 1000, a 1500-byte stream goes to a file.
        if (_nMemoryStreamLimit <= 0 || ms.get_Length() <= _nMemoryStreamLimit)
        {
            ms.set_Position(0);
            return ms;
        }
        String sFile = EngineUtilities.TempXmlFileName(_State.DataCacheLocation(xmlSettings()), "D");
        FileStream fs = new FileStream(sFile, FileMode.Create, FileAccess.Write);
        // The whole buffer is copied into the file, and the file is reopened read-only so the
        // caller gets a stream at its start.
        fs.Write(ms.ToArray(), 0, (int) ms.get_Length());
        fs.Close();
        return new FileStream(sFile, FileMode.Open, FileAccess.Read);
    }

    private XmlElement eleConnection(String sConnectionID)
    {
        // Looks under /Setting/Connections by exact ID, reading the settings on first need.
        XmlElement eleConnection = (XmlElement) xmlSettings().SelectSingleNode(StringStaticWrapper.Concat("/Setting/Connections/Connection[@ID='", sConnectionID, "']"));
        if (eleConnection == null)
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("A Connection element with ID \"", sConnectionID, "\" was not found in _Settings.")));
        return eleConnection;
    }

    /**
     * Runs the DataLayer's Source query on the JDBC connection of its Connection:
     * ConnectionString "JdbcDriverClassName=...;JdbcURL=...", or for Type="DataHub" the
     * PostgreSQL database that DataHubServer, DataHubPort, DataHubDatabase, DataHubUser and
     * DataHubPassword name. Each column is an attribute; a null value leaves it out.
     */
    private Stream streamRunSql(XmlElement eleDataLayer, String sElementName)
    {
        XmlElement eleConn = eleConnection(eleDataLayer.GetAttribute("ConnectionID"));
        DbConnectionStringBuilder connBuild = new DbConnectionStringBuilder();
        // Type is compared in lower case, so DataHub and datahub both take this branch.
        if (StringStaticWrapper.Equals(StringStaticWrapper.ToLower(eleConn.GetAttribute("Type")), "datahub"))
        {
            String sDatabase = _State.sGetAttribute(eleConn, "DataHubDatabase", "logidatahub");
            // The port is added after a colon, and the database defaults to logidatahub. The
            // builder then holds the same two keys a plain ConnectionString would.
            connBuild.set_ConnectionString(StringStaticWrapper.Format("JdbcDriverClassName=org.postgresql.Driver;JdbcURL=jdbc:postgresql://{0}{1}/{2}?user={3}&password={4}",
                    _State.sGetAttribute(eleConn, "DataHubServer", ""), StringStaticWrapper.Format(":{0}", _State.sGetAttribute(eleConn, "DataHubPort", "")), sDatabase,
                    _State.sGetAttribute(eleConn, "DataHubUser", ""), _State.sGetAttribute(eleConn, "DataHubPassword", "")));
        }
        else
        {
            connBuild.set_ConnectionString(_State.sGetAttribute(eleConn, "ConnectionString", ""));
        }
        // Only the exact text True turns the option on, and it is passed as sReplaceTokens' second
        // argument while the Source tokens are filled.
        boolean bDuplicateQuotes = StringStaticWrapper.Equals(eleDataLayer.GetAttribute("HandleQuotesInTokens"), "True");
        String sQuery = _State.sReplaceTokens(eleDataLayer.GetAttribute("Source"), bDuplicateQuotes, null, "", false, null, false, false, null);
        _Debug.AddDebugMessage("", "DataLayer Source", "View SQL query", sQuery, null, false);
        ArrayList<XmlElement> lstRows = new ArrayList<>();
        XmlDocument xDoc = new XmlDocument();
        try
        {
            if (connBuild.ContainsKey("JdbcDriverClassName"))
                Class.forName((String) connBuild.get_Item("JdbcDriverClassName"));
            // The result set, statement and connection close at the end of this block, even when
            // reading a row throws.
            try (Connection conn = DriverManager.getConnection((String) connBuild.get_Item("JdbcURL"));
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery(sQuery))
            {
                ResultSetMetaData meta = rs.getMetaData();
                String[] asColumns = new String[meta.getColumnCount()];
                // Column metadata is read and schema fields are added even in schema-only mode, so
                // the schema is complete although no rows are read.
                for (int i = 0; i < asColumns.length; i++)
                {
                    // Each column label is encoded as a data column name before use as an
                    // attribute name. JDBC columns count from 1, hence i + 1.
                    asColumns[i] = rdUtility.EncodeDataColumnName(new ObjectRefWrapper(meta.getColumnLabel(i + 1)));
                    if (_bGenerateSchema)
                        _oSchema.AddField(sElementName, asColumns[i], sDataType(meta.getColumnType(i + 1)), Integer.toString(meta.getPrecision(i + 1)));
                }
                // Schema-only mode skips fetching rows altogether.
                while (!_bSchemaOnly && rs.next())
                {
                    XmlElement eleRow = xDoc.CreateElement(sElementName);
                    for (int i = 0; i < asColumns.length; i++)
                    {
                        String sValue = sSqlValue(rs.getObject(i + 1));
                        if (sValue != null)
                            eleRow.SetAttribute(asColumns[i], sValue);
                    }
                    lstRows.add(eleRow);
                }
            }
        }
        catch (SQLException | ClassNotFoundException ex)
        {
            // Driver and load failures are rethrown with the SQL DataLayer prefix, keeping the
            // original as the cause.
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The SQL DataLayer failed: ", ex.getMessage()), ex));
        }
        return streamRows(lstRows, sElementName);
    }

    /**
     * Maps JDBC types to schema type names. Anything not listed, such as CHAR or VARCHAR, is Text.
     */
    private static String sDataType(int nSqlType)
    {
        switch (nSqlType)
        {
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
        case Types.TIMESTAMP_WITH_TIMEZONE:
            return "DateTime";
        case Types.BOOLEAN:
        case Types.BIT:
            return "Boolean";
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
        case Types.NUMERIC:
        case Types.DECIMAL:
            return "Number";
        default:
            return "Text";
        }
    }

    /** A column value as the data holds it: numbers plain, dates as yyyy-MM-ddTHH:mm:ss, booleans as True/False. */
    private static String sSqlValue(Object o)
    {
        // Null becomes no value, which streamRunSql turns into a missing attribute rather than an
        // empty one.
        if (o == null)
            return null;
        if (o instanceof BigDecimal)
            return ((BigDecimal) o).stripTrailingZeros().toPlainString();
        if (o instanceof Double || o instanceof Float)
            return new BigDecimal(o.toString()).stripTrailingZeros().toPlainString();
        if (o instanceof java.sql.Timestamp)
            return ((java.sql.Timestamp) o).toLocalDateTime().withNano(0).toString().replaceFirst("T(\\d\\d:\\d\\d)$", "T$1:00");
        if (o instanceof java.sql.Date)
            return ((java.sql.Date) o).toLocalDate() + "T00:00:00";
        if (o instanceof Boolean)
            return (Boolean) o ? "True" : "False";
        // Integers, strings and any other type use their own text form.
        return o.toString();
    }
}
