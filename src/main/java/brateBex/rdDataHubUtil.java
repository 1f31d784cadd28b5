/*
 * Builds an XML metadata document that describes each fully loaded project stored in a DataHub
 * database. Each project row becomes a Table element, and each DVSourceColumn in the project's
 * stored definition becomes a Column element. sGetDataHubMetadata is the entry point: it queries
 * the project table through rdDb9, using the connection ID found on the parent of the element it
 * receives. It then walks the returned rows and calls the four private sTranslated helpers to map
 * each column's class, class detail, format and profile to metadata attributes. The nested
 * int-backed enum types supply the constants these steps compare against, and the __Attrib classes
 * describe the types, fields and methods to the clr runtime layer.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.Conversion;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.Collections.IEnumerator;
import system.IClrInt;
import system.IDisposable;
import system.IO.Stream;
import system.Reflection.Assembly;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.ValueType;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class rdDataHubUtil extends system.Object implements ITypeableImplementable, Cloneable
{
    /**
     * Logger for the Start and Done messages of sGetDataHubMetadata; the same instance is also
     * handed to each rdDb9 it creates. Only the two-argument constructor sets it.
     */
    private rdDebug debug = null;
    /**
     * Settings document passed unchanged to rdDb9 when the project query runs; the code shown
     * never reads it directly.
     */
    private XmlDocument xmlSettings = null;

    /**
     * Int-backed enum value type for project status codes. FullyLoaded (1) is the status the
     * project query filters on, so only rows with that status turn into tables.
     */
    private static class ProjectStatus extends system.Enum implements ITypeableImplementable, Cloneable, IClrInt
    {
        /**
         * Holds the resolved Class for this enum, filled on first use by _GetType or writeObject
         * through Class.forName and shared by every instance.
         */
        private static Class typeCache;
        /**
         * Raw status code. It is public and also changed through setValue, so any int can be
         * stored, not just the declared constants; the default 0 equals NotLoaded.
         */
        public int value;
        public static final int NotLoaded = 0;
        public static final int FullyLoaded = 1;
        public static final int BeingLoaded = 2;
        public static final int PartiallyLoaded = 3;
        public static final int Failed = 4;
        public static final int Profiling = 5;
        public static final int ImportingData = 6;
        public static final int UpdatingDefinition = 7;
        public static final int IdentifyingMultipart = 8;
        public static final int CalculatingAggregations = 9;
        public static final int IdentifyingLocationData = 10;
        public static final long serialVersionUID = 13303790L;
        public static final long versionSignature = 1355918497L;

        /**
         * Returns the shared __Attrib description only when the runtime class is exactly this
         * enum, and null for any subclass. Resolving typeCache here can throw
         * ClassNotFoundException, which the signature declares.
         */
        public Type _GetType() throws ClassNotFoundException { return ((typeCache == null ? (typeCache = Class.forName("brateBex.rdDataHubUtil$ProjectStatus")) : typeCache) != getClass()) ? null : __Attrib._INSTANCE; }
        /**
         * Writes the fields by default serialization, then raises the end-of-serialization event
         * with the resolved class. Any failure, including a checked one, is rethrown unchanged
         * through rethrow.
         */
        private void writeObject(ObjectOutputStream stream){ try { stream.defaultWriteObject(); FormatterServices.EndSerializationEvent(this, stream, typeCache == null ? (typeCache = Class.forName("brateBex.rdDataHubUtil$ProjectStatus")) : typeCache); } catch (Throwable thrown) { throw rethrow(thrown); }}

        public ProjectStatus() {}

        public ProjectStatus(int value) { this.value = value; }

        /**
         * Resets to 0, which is NotLoaded.
         */
        public void __ZeroInit__() { value = 0; }

        /**
         * Equal only when o is also a ProjectStatus and Compare.cmp accepts the two int values;
         * any other type, null included, gives false.
         */
        public boolean __Equals__(Object o)
        {
            if (o instanceof ProjectStatus)
            {
                ProjectStatus status = (ProjectStatus) o;
                if (Compare.cmp(value, status.value))
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * Casts o without a check, so passing another type throws ClassCastException.
         */
        public void __Copy__(Object o) { value = ((ProjectStatus) o).value; }

        /**
         * Makes a new instance and copies value into it, so changing the copy through setValue
         * leaves the original untouched.
         */
        public Object __Clone__()
        {
            ValueType copy = new ProjectStatus();
            copy.__Copy__(this);
            return copy;
        }

        /**
         * Hashes the boxed int, so two instances that __Equals__ accepts also share a hash code.
         */
        public int __GetHashCode__() { return ObjectStaticWrapper.hashCode(Boxer.Box(value)); }

        /**
         * Allocates a new wrapper on every call and does not check the range; fromValue(42)
         * succeeds and matches no declared constant.
         */
        public static ProjectStatus fromValue(int value) { return new ProjectStatus(value); }

        public void setValue(int value) { this.value = value; }

        public int getValue() { return value; }

        /**
         * Boxed form of value, as opposed to the primitive that getValue returns.
         */
        public Object GetValue() { return Boxer.Box(value); }

        /**
         * Throws its argument as an unchecked type through an erased generic cast, so checked
         * exceptions pass without a throws clause. The RuntimeException return type only lets
         * callers write "throw rethrow(x)"; it never returns.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T { throw (T) thrown; }

        /**
         * Singleton runtime description of ProjectStatus: its name, namespace, declaring type,
         * base type and fields.
         */
        public static class __Attrib extends TypeInfo implements Cloneable
        {
            public static final __Attrib _INSTANCE = new __Attrib();
            public static final long versionSignature = 1355918497L;

            public void createTypeData(){
                // Registers the nested-type name in '+' form with rdDataHubUtil as declaring type;
                // the flag number is passed through as given.
                this.addTypeData("brateBex.rdDataHubUtil+ProjectStatus", "brateBex", 259, null, "brateBex.rdDataHubUtil", null);
                this.addBaseType("System.Enum");
            }

            /**
             * Marks the type as a value type, matching the copy-on-clone behaviour of the wrapper.
             */
            protected boolean IsValueTypeImpl(){ return true; }

            protected boolean IsEnumImpl(){ return true; }

            /**
             * Declares the backing field value__ first and then one entry per constant, in the
             * same order as the Java constants, so adding a constant requires a matching line
             * here.
             */
            public void createFieldData(){
                this.addFieldData("value__", "value__", "System.Int32", 1542, null);
                this.addFieldData("NotLoaded", "NotLoaded", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
                this.addFieldData("FullyLoaded", "FullyLoaded", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
                this.addFieldData("BeingLoaded", "BeingLoaded", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
                this.addFieldData("PartiallyLoaded", "PartiallyLoaded", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
                this.addFieldData("Failed", "Failed", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
                this.addFieldData("Profiling", "Profiling", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
                this.addFieldData("ImportingData", "ImportingData", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
                this.addFieldData("UpdatingDefinition", "UpdatingDefinition", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
                this.addFieldData("IdentifyingMultipart", "IdentifyingMultipart", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
                this.addFieldData("CalculatingAggregations", "CalculatingAggregations", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
                this.addFieldData("IdentifyingLocationData", "IdentifyingLocationData", "brateBex.rdDataHubUtil+ProjectStatus", 32854, null);
            }
        }
    }

    /**
     * Int-backed enum for the class detail of a source column. The translation helpers switch on
     * its constants: ClassTemporal gives the "Date" type, ClassNumeric through ClassCurrency give
     * "Number", and ClassBoolean and ClassCurrency get fixed formats.
     */
    private static class ColumnClassDetail extends system.Enum implements ITypeableImplementable, Cloneable, IClrInt
    {
        private static Class typeCache;
        /**
         * Holds the raw detail code; the build itself never wraps the parsed attribute in this
         * type and passes the plain int to the helpers instead.
         */
        public int value;
        public static final int ClassNone = 0;
        public static final int ClassText = 1;
        public static final int ClassTemporal = 2;
        public static final int ClassIdentity = 3;
        public static final int ClassBoolean = 4;
        public static final int ClassLocation = 5;
        public static final int ClassNumeric = 6;
        public static final int ClassInteger = 7;
        public static final int ClassDecimal = 8;
        public static final int ClassCurrency = 9;
        public static final long serialVersionUID = 13303790L;
        public static final long versionSignature = 1355918497L;

        /**
         * Same lookup as in ProjectStatus: the __Attrib singleton for an exact class match, null
         * for a subclass.
         */
        public Type _GetType() throws ClassNotFoundException { return ((typeCache == null ? (typeCache = Class.forName("brateBex.rdDataHubUtil$ColumnClassDetail")) : typeCache) != getClass()) ? null : __Attrib._INSTANCE; }
        private void writeObject(ObjectOutputStream stream){ try { stream.defaultWriteObject(); FormatterServices.EndSerializationEvent(this, stream, typeCache == null ? (typeCache = Class.forName("brateBex.rdDataHubUtil$ColumnClassDetail")) : typeCache); } catch (Throwable thrown) { throw rethrow(thrown); }}

        public ColumnClassDetail() {}

        public ColumnClassDetail(int value) { this.value = value; }

        public void __ZeroInit__() { value = 0; }

        /**
         * Compares only when o is a ColumnClassDetail; a bare Integer with the same number is not
         * equal.
         */
        public boolean __Equals__(Object o)
        {
            if (o instanceof ColumnClassDetail)
            {
                ColumnClassDetail detail = (ColumnClassDetail) o;
                if (Compare.cmp(value, detail.value))
                {
                    return true;
                }
            }
            return false;
        }

        public void __Copy__(Object o) { value = ((ColumnClassDetail) o).value; }

        public Object __Clone__()
        {
            ValueType copy = new ColumnClassDetail();
            copy.__Copy__(this);
            return copy;
        }

        public int __GetHashCode__() { return ObjectStaticWrapper.hashCode(Boxer.Box(value)); }

        /**
         * No range check; an unknown code such as 11 falls to the default branch of each
         * translation helper.
         */
        public static ColumnClassDetail fromValue(int value) { return new ColumnClassDetail(value); }

        public void setValue(int value) { this.value = value; }

        public int getValue() { return value; }

        public Object GetValue() { return Boxer.Box(value); }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T { throw (T) thrown; }

        public static class __Attrib extends TypeInfo implements Cloneable
        {
            public static final __Attrib _INSTANCE = new __Attrib();
            public static final long versionSignature = 1355918497L;

            public void createTypeData(){
                this.addTypeData("brateBex.rdDataHubUtil+ColumnClassDetail", "brateBex", 259, null, "brateBex.rdDataHubUtil", null);
                this.addBaseType("System.Enum");
            }

            protected boolean IsValueTypeImpl(){ return true; }

            protected boolean IsEnumImpl(){ return true; }

            /**
             * Field list must mirror the Java constants one for one, value__ first.
             */
            public void createFieldData(){
                this.addFieldData("value__", "value__", "System.Int32", 1542, null);
                this.addFieldData("ClassNone", "ClassNone", "brateBex.rdDataHubUtil+ColumnClassDetail", 32854, null);
                this.addFieldData("ClassText", "ClassText", "brateBex.rdDataHubUtil+ColumnClassDetail", 32854, null);
                this.addFieldData("ClassTemporal", "ClassTemporal", "brateBex.rdDataHubUtil+ColumnClassDetail", 32854, null);
                this.addFieldData("ClassIdentity", "ClassIdentity", "brateBex.rdDataHubUtil+ColumnClassDetail", 32854, null);
                this.addFieldData("ClassBoolean", "ClassBoolean", "brateBex.rdDataHubUtil+ColumnClassDetail", 32854, null);
                this.addFieldData("ClassLocation", "ClassLocation", "brateBex.rdDataHubUtil+ColumnClassDetail", 32854, null);
                this.addFieldData("ClassNumeric", "ClassNumeric", "brateBex.rdDataHubUtil+ColumnClassDetail", 32854, null);
                this.addFieldData("ClassInteger", "ClassInteger", "brateBex.rdDataHubUtil+ColumnClassDetail", 32854, null);
                this.addFieldData("ClassDecimal", "ClassDecimal", "brateBex.rdDataHubUtil+ColumnClassDetail", 32854, null);
                this.addFieldData("ClassCurrency", "ClassCurrency", "brateBex.rdDataHubUtil+ColumnClassDetail", 32854, null);
            }
        }
    }

    /**
     * Int-backed enum for whether a column starts shown. Visible is 1, the same value the build
     * compares the InitialDisplay attribute against, though it compares against the string literal
     * "1" and not against this constant.
     */
    private static class InitialDisplay extends system.Enum implements ITypeableImplementable, Cloneable, IClrInt
    {
        private static Class typeCache;
        public int value;
        public static final int Hidden = 0;
        public static final int Visible = 1;
        public static final long serialVersionUID = 13303790L;
        public static final long versionSignature = 1355918497L;

        /**
         * Returns __Attrib._INSTANCE for an exact class match, null otherwise.
         */
        public Type _GetType() throws ClassNotFoundException { return ((typeCache == null ? (typeCache = Class.forName("brateBex.rdDataHubUtil$InitialDisplay")) : typeCache) != getClass()) ? null : __Attrib._INSTANCE; }
        private void writeObject(ObjectOutputStream stream){ try { stream.defaultWriteObject(); FormatterServices.EndSerializationEvent(this, stream, typeCache == null ? (typeCache = Class.forName("brateBex.rdDataHubUtil$InitialDisplay")) : typeCache); } catch (Throwable thrown) { throw rethrow(thrown); }}

        public InitialDisplay() {}

        public InitialDisplay(int value) { this.value = value; }

        public void __ZeroInit__() { value = 0; }

        /**
         * True only for another InitialDisplay whose value Compare.cmp accepts.
         */
        public boolean __Equals__(Object o)
        {
            if (o instanceof InitialDisplay)
            {
                InitialDisplay display = (InitialDisplay) o;
                if (Compare.cmp(value, display.value))
                {
                    return true;
                }
            }
            return false;
        }

        public void __Copy__(Object o) { value = ((InitialDisplay) o).value; }

        public Object __Clone__()
        {
            ValueType copy = new InitialDisplay();
            copy.__Copy__(this);
            return copy;
        }

        public int __GetHashCode__() { return ObjectStaticWrapper.hashCode(Boxer.Box(value)); }

        /**
         * Any int is accepted; for example, 2 is neither Hidden nor Visible.
         */
        public static InitialDisplay fromValue(int value) { return new InitialDisplay(value); }

        public void setValue(int value) { this.value = value; }

        public int getValue() { return value; }

        public Object GetValue() { return Boxer.Box(value); }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T { throw (T) thrown; }

        public static class __Attrib extends TypeInfo implements Cloneable
        {
            public static final __Attrib _INSTANCE = new __Attrib();
            public static final long versionSignature = 1355918497L;

            public void createTypeData(){
                this.addTypeData("brateBex.rdDataHubUtil+InitialDisplay", "brateBex", 259, null, "brateBex.rdDataHubUtil", null);
                this.addBaseType("System.Enum");
            }

            protected boolean IsValueTypeImpl(){ return true; }

            protected boolean IsEnumImpl(){ return true; }

            /**
             * value__ followed by Hidden and Visible, in declaration order.
             */
            public void createFieldData(){
                this.addFieldData("value__", "value__", "System.Int32", 1542, null);
                this.addFieldData("Hidden", "Hidden", "brateBex.rdDataHubUtil+InitialDisplay", 32854, null);
                this.addFieldData("Visible", "Visible", "brateBex.rdDataHubUtil+InitialDisplay", 32854, null);
            }
        }
    }

    // Constructor
    public rdDataHubUtil(XmlDocument xmlSettingsIn, rdDebug dbugIn)
 
    {
        // Base construction runs before the fields are set, so nothing reads them until the body
        // finishes.
        super();
        // If dbugIn is null, sGetDataHubMetadata fails on its first logging call.
        xmlSettings = xmlSettingsIn;
        // Both references are stored as given, without a copy; later changes to the settings
        // document are seen by the next rdDb9 created.
        debug = dbugIn;
    }

    /**
     * Leaves debug and xmlSettings null, so an instance built this way fails at the first logging
     * call of sGetDataHubMetadata.
     */
    public rdDataHubUtil(ITypeable typeable)
    {
        super(typeable);
    }

    /**
     * Returns a new document with a Metadata root and one Table per fully loaded project. Any
     * exception, checked or not, leaves through rethrow, and no partial document is returned.
     */
    public final XmlDocument sGetDataHubMetadata(XmlElement eleMetadata) 
    {
        // The outer try exists only so the catch can pass every Throwable to rethrow without a
        // throws clause.
        try
        {
        XmlDocument xmlMetadata = null;
        Stream oStream = null;
        int tableCount = 0;
        XmlDocument xmlDefinition = null;
        XmlElement eleTable = null;
        XmlElement eleSourceColumn = null;
        XmlElement eleColumn = null;
        XmlElement eleDefinition = null;
        XmlElement eleDataHub = null;
        XmlElement eleDVSource = null;
        rdDb9 dBase = null;
        XmlElement eleConnection = null;
        XmlDocument xmlDBQuery = null;
        XmlElement eleDBQuery = null;
        IEnumerator projectEnumerator = null;
        IEnumerator columnEnumerator = null;

        // First step, so a missing logger fails before any query runs.
        debug.AddDebugMessage("Retreive Metadata from DataHub", "Start", "", null, null, false);

        // The connection element is the parent of eleMetadata, and a non-element parent fails the
        // cast. Its ID attribute selects the database connection below.
        eleConnection =  (XmlElement)eleMetadata.get_ParentNode();

        // find eleDataHub detail
        xmlDBQuery = new XmlDocument();
        // Builds a minimal request document whose single DataLayer child carries the SQL and
        // connection; rdDb9 receives the Parent element and the child name.
        xmlDBQuery.LoadXml("<Parent ID=\"DataHub\"><DataLayer Type=\"SQL\"/></Parent>");
        eleDBQuery = (XmlElement)xmlDBQuery.get_DocumentElement().SelectSingleNode("DataLayer");
        eleDBQuery.SetAttribute("ConnectionID", eleConnection.GetAttribute("ID"));
        dBase = new rdDb9(xmlSettings, debug);
        // Selects ID, name, description and definition of projects whose Status equals
        // FullyLoaded, converted to the text "1", so the WHERE clause reads Status=1.
        eleDBQuery.SetAttribute("Source", "Select" + " \"LGV_Projects\".\"ProjectID\"" + ",\"LGV_Projects\".\"ProjectName\"" + ",\"LGV_Projects\".\"Description\"" + ",\"LGV_Projects\".\"Definition\"" + " FROM " + "\"LGV_Projects\"" + " WHERE " + "\"LGV_Projects\".\"Status\"=" + Conversions.ToString$LSystem_String$$$Conversions$I$(ProjectStatus.FullyLoaded));
        // Runs the query; the returned stream is read as XML, whose rows are then found at
        // rdData/DataHub with the selected columns as attributes.
        oStream = dBase.xmlGetData((XmlElement)eleDBQuery.get_ParentNode(), "DataLayer", false);
        xmlDBQuery = new XmlDocument();
        xmlDBQuery.Load(oStream);
        // Closed and disposed right after loading, so the stream is not used again below.
        oStream.Close();
        oStream.Dispose$V$Stream$$();

        xmlMetadata = new XmlDocument();
        xmlMetadata.LoadXml("<Metadata MetadataBuilder=\"DataHub Generator\"/>");
        // Tags the output with the version of the executing assembly, so the value changes with
        // the deployed build, not with the data.
        xmlMetadata.get_DocumentElement().SetAttribute("BuilderVersion", Assembly.GetExecutingAssembly().GetName().get_Version().toString());

        // loop through each project
        try
        {
            // One iteration per project row; an empty result leaves a Metadata root with no Table
            // children.
            projectEnumerator = xmlDBQuery.SelectNodes("rdData/DataHub").GetEnumerator();
            while (projectEnumerator.MoveNext())
            {
                eleDataHub = (XmlElement)projectEnumerator.get_Current();
                // Incremented before validation, so it numbers rows in query order and becomes the
                // suffix of TableName.
                tableCount++;
                // load element and test
                xmlDefinition = new XmlDocument();
                // The Definition attribute holds a whole XML document; malformed text makes
                // LoadXml throw and ends the build.
                xmlDefinition.LoadXml(eleDataHub.GetAttribute("Definition"));
                // Only the first Objects/Object is tested for presence; its content is not read
                // further.
                eleDefinition = (XmlElement)xmlDefinition.SelectSingleNode("Objects/Object");
                // Any project missing Objects/Object, Objects/DVSource or a Source attribute on
                // DVSource fails the entire metadata build, not just that project. The error
                // message names the project (ProjectName).
                if (Information.IsNothing(eleDefinition))
                {
                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Missing \"Object\" from Project Definition: " + eleDataHub.GetAttribute("ProjectName")));
                }

                // DVSource supplies both the SQL source of the table and its column list.
                eleDVSource = (XmlElement)xmlDefinition.SelectSingleNode("Objects/DVSource");
                if (Information.IsNothing(eleDVSource))
                {
                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Missing \"DVSource\" from Project Definition: " + eleDataHub.GetAttribute("ProjectName")));
                }
                if (eleDVSource.HasAttribute("Source") == false)
                {
                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Missing \"DVSource/@Source\" from Project Definition: " + eleDataHub.GetAttribute("ProjectName")));
                }

                // no exception, then create metadata
                eleTable = (XmlElement)xmlMetadata.get_DocumentElement().AppendChild(xmlMetadata.CreateElement("Table"));
                // Appending the running table count keeps TableName unique even when two projects
                // share a ProjectName. For example, the second project named "Sales" becomes "Sales_2".
                // The count includes every row seen, so the numbering depends on the order in
                // which rows are returned.
                eleTable.SetAttribute("TableName", eleDataHub.GetAttribute("ProjectName") + "_" + Conversions.ToString$LSystem_String$$$Conversions$I$(tableCount));
                // FriendlyName keeps the plain project name, without the numeric suffix.
                eleTable.SetAttribute("FriendlyName", eleDataHub.GetAttribute("ProjectName"));
                // The project's SQL source is copied verbatim into SqlSource.
                eleTable.SetAttribute("SqlSource", eleDVSource.GetAttribute("Source"));

                // now loop over column and define
                try
                {
                    // Columns come from DVSourceColumn children of DVSource, in document order; a
                    // DVSource without them yields a Table with no Column elements.
                    columnEnumerator = eleDVSource.SelectNodes("DVSourceColumn").GetEnumerator();
                    while (columnEnumerator.MoveNext())
                    {
                        // Each source column produces exactly one Column element, appended to the
                        // current Table.
                        eleSourceColumn = (XmlElement)columnEnumerator.get_Current();
                        eleColumn = (XmlElement)eleTable.AppendChild(xmlMetadata.CreateElement("Column"));
                        // The alias becomes the metadata ColumnName, while the source ColumnName
                        // becomes the FriendlyName.
                        eleColumn.SetAttribute("ColumnName", eleSourceColumn.GetAttribute("ColumnAlias"));
                        eleColumn.SetAttribute("FriendlyName", eleSourceColumn.GetAttribute("ColumnName"));
                        // ColumnClassDetail is parsed to an int here and again in the next two
                        // steps; a missing or non-numeric value makes Conversions.ToInteger throw,
                        // which aborts the whole build.
                        eleColumn.SetAttribute("DataType", sTranslatedDataType(Conversions.ToInteger(eleSourceColumn.GetAttribute("ColumnClassDetail"))));
                        // The format depends on both the hub format string and the parsed class
                        // detail; see sTranslatedFormat for the token mapping.
                        eleColumn.SetAttribute("Format", sTranslatedFormat(eleSourceColumn.GetAttribute("ColumnFormat"), Conversions.ToInteger(eleSourceColumn.GetAttribute("ColumnClassDetail"))));
                        // This reads the attribute "ColumnClass", which is a different name from
                        // "ColumnName" and "ColumnAlias". If the attribute is absent it reads as
                        // "", which yields NoGrouping "False" and an empty ValuesForFilter.
                        eleColumn.SetAttribute("NoGrouping", sTranslatedNoGrouping(eleSourceColumn.GetAttribute("ColumnClass")));
                        // The filter setting needs the column class, the class detail and the raw
                        // Profile XML; an empty Profile only matters for non-temporal, non-boolean
                        // dimensions.
                        eleColumn.SetAttribute("ValuesForFilter", sTranslatedValuesForFilter(eleSourceColumn.GetAttribute("ColumnClass"), Conversions.ToInteger(eleSourceColumn.GetAttribute("ColumnClassDetail")), eleSourceColumn.GetAttribute("Profile")));
                        // The comparison is binary and exact, so only the text "1" keeps the
                        // column shown. An absent attribute, read as "", or "01" sets HideColumn
                        // to "True".
                        if (Operators.CompareString(eleSourceColumn.GetAttribute("InitialDisplay"), "1", false) != 0)
                        {
                            // When the column is shown, HideColumn is not written at all, rather
                            // than being set to "False".
                            eleColumn.SetAttribute("HideColumn", "True");
                        }
                        // These three attributes are always written empty, so every Column carries
                        // them.
                        eleColumn.SetAttribute("NoAggregation", "");
                        eleColumn.SetAttribute("NoSorting", "");
                        eleColumn.SetAttribute("Alignment", "");
                    }
                }
                finally
                {
                    // Disposes the column enumerator for the current project before the next
                    // project is read, even if a column step threw.
                    if (columnEnumerator instanceof IDisposable)
                    {
                        ((IDisposable)columnEnumerator).Dispose();
                    }
                }
            }
        }
        finally
        {
            // Runs whether the loop finished or a validation or parse error escaped it.
            if (projectEnumerator instanceof IDisposable)
            {
                ((IDisposable)projectEnumerator).Dispose();
            }
        }

        // Return results to the user
        debug.AddDebugMessage("Retreive Metadata from DataHub", "Done", "View Metadata", xmlMetadata, null, false);

        // Returned only after both debug messages; the Done message is given the finished document
        // as well.
        return xmlMetadata;
        }
        catch (Throwable thrown)
        {
            // Passes the original exception on unchanged, so callers see the real type, for
            // example an XmlException from a bad Definition.
            throw rethrow(thrown);
        }
    }

    /**
     * Runtime description of rdDataHubUtil: the type itself, its constructor, fields and methods,
     * by name.
     */
    public static class __Attrib extends TypeInfo implements Cloneable
    {
        public static final __Attrib _INSTANCE = new __Attrib();
        public static final long versionSignature = 1355918497L;

        public void createTypeData(){
            // Lists the three nested enum types by their '+' names; the numeric flag is passed
            // through as given.
            this.addTypeData(
                "brateBex.rdDataHubUtil" 
                ,"brateBex" 
                ,0x0001 
                ,null
                ,null 
                ,new String[] {
                    "brateBex.rdDataHubUtil+ProjectStatus"
                    ,"brateBex.rdDataHubUtil+InitialDisplay"
                    ,"brateBex.rdDataHubUtil+ColumnClassDetail"
                    }
            );
    
            // The base type is reported as System.Object, matching the Java superclass.
            this.addBaseType("System.Object");
        }

        /**
         * Describes the two-argument constructor; the first ParameterInfo slot is null, and the
         * parameters are named xmlSettings and dbug, not the Java names xmlSettingsIn and dbugIn.
         */
        public void createConstructorData(){
            this.addConstructorData(
                ".ctor" //name
                ,6150 //flags
                ,0
                ,null
                ,null
                ,new ParameterInfo[]{
                    null
                    ,this.createParameterInfo(
                        "xmlSettings" 
                        ,"System.Xml.XmlDocument" 
                        ,0x0001
                        ,0
                        ,null
                        )
                    ,this.createParameterInfo(
                        "dbug" 
                        ,"brateBex.rdDebug" 
                        ,0x0002
                        ,0
                        ,null
                        )
                    } //params
                ,null
            );
        }
    
        /**
         * Reports the fields as mDbug and mxmlSettings, names that differ from the Java fields
         * debug and xmlSettings, so renaming the Java fields does not change what is reported.
         */
        public void createFieldData(){
            this.addFieldData(
                "mDbug" //name
                ,"mDbug" 
                ,"brateBex.rdDebug"
                ,0x0001 //flags
                ,null            //value
            );
            // Second field entry, typed as System.Xml.XmlDocument.
            this.addFieldData(
                "mxmlSettings" //name
                ,"mxmlSettings" 
                ,"System.Xml.XmlDocument"
                ,0x0001 //flags
                ,null            //value
            );
        }
    
        /**
         * These four names must match the branches of createMethodData, or lookups for them return
         * null.
         */
        protected String[] GetPrivateMethodsNames(){
            return new String[]{
                    "sTranslatedDataType"
                    ,"sTranslatedFormat"
                    ,"sTranslatedNoGrouping"
                    ,"sTranslatedValuesForFilter"
            };
        }
    
        /**
         * sGetDataHubMetadata is the only method listed as non-private.
         */
        protected String[] GetNonPrivateMethodsNames(){
            return new String[]{
                    "sGetDataHubMetadata"
            };
        }
        
        /**
         * Matches methodName with case-sensitive equals against all-lowercase literals, so the
         * caller must pass the name lowercased. Each branch returns a one-element array whose
         * first ParameterInfo, with a null name, gives the return type; an unknown name returns
         * null.
         */
        protected MethodData[] createMethodData(final String methodName){
            // The metadata returns an XmlDocument and takes a single XmlElement parameter named
            // eleMetadata.
            if (methodName.equals("sgetdatahubmetadata")){
                MethodData[] methods = new MethodData[1];
                methods[0] = TypeInfo.CreateMethodData(
                "sGetDataHubMetadata" //name
                ,"sGetDataHubMetadata" 
                ,0x0003 //flags
                ,0
                    ,null
                    ,null
                    ,""
                    ,new ParameterInfo[]{
                        this.createParameterInfo(null, "System.Xml.XmlDocument", 
                            0x0000
                            ,0
                            ,null
                            )
                        ,this.createParameterInfo(
                            "eleMetadata" 
                            ,"System.Xml.XmlElement" 
                            ,0x0001
                            ,0
                            ,null
                            )
                        } //params
                    ,null
                    ,0
                    ,0
                    ,0
                    );
                    return methods;
            }
            // Describes the ColumnClassDetail parameter as the enum type, while the Java method
            // takes its plain int value.
            if (methodName.equals("stranslateddatatype")){
                MethodData[] methods = new MethodData[1];
                methods[0] = TypeInfo.CreateMethodData(
                "sTranslatedDataType" //name
                ,"sTranslatedDataType" 
                ,0x0001 //flags
                ,0
                    ,null
                    ,null
                    ,""
                    ,new ParameterInfo[]{
                        this.createParameterInfo(null, "System.String", 
                            0x0000
                            ,0
                            ,null
                            )
                        ,this.createParameterInfo(
                            "ColumnClassDetail" 
                            ,"brateBex.rdDataHubUtil+ColumnClassDetail" 
                            ,0x0001
                            ,0
                            ,null
                            )
                        } //params
                    ,null
                    ,0
                    ,0
                    ,1
                    );
                    return methods;
            }
            // Two parameters, the hub format string and the class detail, in the same order as the
            // Java method.
            if (methodName.equals("stranslatedformat")){
                MethodData[] methods = new MethodData[1];
                methods[0] = TypeInfo.CreateMethodData(
                "sTranslatedFormat" //name
                ,"sTranslatedFormat" 
                ,0x0001 //flags
                ,0
                    ,null
                    ,null
                    ,""
                    ,new ParameterInfo[]{
                        this.createParameterInfo(null, "System.String", 
                            0x0000
                            ,0
                            ,null
                            )
                        ,this.createParameterInfo(
                            "sHubFormat" 
                            ,"System.String" 
                            ,0x0001
                            ,0
                            ,null
                            )
                        ,this.createParameterInfo(
                            "ColumnClassDetail" 
                            ,"brateBex.rdDataHubUtil+ColumnClassDetail" 
                            ,0x0002
                            ,0
                            ,null
                            )
                        } //params
                    ,null
                    ,0
                    ,0
                    ,2
                    );
                    return methods;
            }
            // A single string parameter named ColumnClass; the result is a string.
            if (methodName.equals("stranslatednogrouping")){
                MethodData[] methods = new MethodData[1];
                methods[0] = TypeInfo.CreateMethodData(
                "sTranslatedNoGrouping" //name
                ,"sTranslatedNoGrouping" 
                ,0x0001 //flags
                ,0
                    ,null
                    ,null
                    ,""
                    ,new ParameterInfo[]{
                        this.createParameterInfo(null, "System.String", 
                            0x0000
                            ,0
                            ,null
                            )
                        ,this.createParameterInfo(
                            "ColumnClass" 
                            ,"System.String" 
                            ,0x0001
                            ,0
                            ,null
                            )
                        } //params
                    ,null
                    ,0
                    ,0
                    ,3
                    );
                    return methods;
            }
            // Three parameters in Java order: class, class detail and the profile XML string.
            if (methodName.equals("stranslatedvaluesforfilter")){
                MethodData[] methods = new MethodData[1];
                methods[0] = TypeInfo.CreateMethodData(
                "sTranslatedValuesForFilter" //name
                ,"sTranslatedValuesForFilter" 
                ,0x0001 //flags
                ,0
                    ,null
                    ,null
                    ,""
                    ,new ParameterInfo[]{
                        this.createParameterInfo(null, "System.String", 
                            0x0000
                            ,0
                            ,null
                            )
                        ,this.createParameterInfo(
                            "ColumnClass" 
                            ,"System.String" 
                            ,0x0001
                            ,0
                            ,null
                            )
                        ,this.createParameterInfo(
                            "ColumnClassDetail" 
                            ,"brateBex.rdDataHubUtil+ColumnClassDetail" 
                            ,0x0002
                            ,0
                            ,null
                            )
                        ,this.createParameterInfo(
                            "sProfileXml" 
                            ,"System.String" 
                            ,0x0003
                            ,0
                            ,null
                            )
                        } //params
                    ,null
                    ,0
                    ,0
                    ,4
                    );
                    return methods;
            }
            
            // Reached for any name not listed above, including correct names in other casing.
            return null;
        }
    }
    /**
     * Returns the __Attrib singleton for an exact rdDataHubUtil instance and null for subclasses;
     * typeCache is set from the class literal, so no lookup can fail here.
     */
    public Type _GetType() throws ClassNotFoundException  { return ((typeCache == null ? (typeCache = rdDataHubUtil.class) : typeCache) != getClass()) ? null : __Attrib._INSTANCE; }
    /**
     * Filled lazily with rdDataHubUtil.class by _GetType or writeObject.
     */
    private static Class typeCache;
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    /**
     * Default serialization writes the debug and xmlSettings references, then raises the
     * end-of-serialization event; failures are rethrown unchanged.
     */
    private void writeObject(ObjectOutputStream stream){ try { stream.defaultWriteObject(); FormatterServices.EndSerializationEvent(this, stream, typeCache == null ? (typeCache = rdDataHubUtil.class) : typeCache); } catch (Throwable thrown) { throw rethrow(thrown); }}
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T { throw (T) thrown; }
    /**
     * Maps a class-detail code to one of three metadata types: "Number", "Date" or "Text". For
     * example, 9 (ClassCurrency) gives "Number" and 5 (ClassLocation) gives "Text".
     */
    private final String sTranslatedDataType(int columnClassDetail) 
    {
        String functionReturnValue = null;

        // map the column class to a metadata data type
        switch (columnClassDetail)
        {
            // Identity and boolean columns are reported as "Text"; their separate cases give the
            // same result as the default.
            case ColumnClassDetail.ClassIdentity:
                functionReturnValue = "Text";
                break;
            case ColumnClassDetail.ClassBoolean:
                functionReturnValue = "Text";
                break;
            case ColumnClassDetail.ClassNumeric:
            case ColumnClassDetail.ClassInteger:
            case ColumnClassDetail.ClassDecimal:
            case ColumnClassDetail.ClassCurrency:
                functionReturnValue = "Number";
                break;
            case ColumnClassDetail.ClassTemporal:
                functionReturnValue = "Date";
                break;
            // ClassNone, ClassText, ClassLocation and any undeclared code end up here as "Text".
            default:
                functionReturnValue = "Text";
                break;
        }

        return functionReturnValue;
    }

    /**
     * Boolean and currency columns get fixed format names, and every other class rewrites the
     * hub's printf-style tokens into display patterns. For example, "%Y-%m-%d %H:%M:%S" becomes
     * "yyyy-MM-dd HH:mm:ss".
     */
    private final String sTranslatedFormat(String sHubFormat, int columnClassDetail) 
    {
        String sFormat = "";

        // replace the hub's format tokens with display format strings
        switch (columnClassDetail)
        {
            case ColumnClassDetail.ClassBoolean:
                sFormat = "True/False";
                break;
            case ColumnClassDetail.ClassCurrency:
                sFormat = "Currency";
                break;
            default:
                // Replacements run innermost first and are case-sensitive, so "%m" (month) and
                // "%M" (minutes) stay distinct. ",.0f" must be replaced before ".0f", or ",.0f"
                // would become ",##0" with a stray comma. Text without these tokens passes through
                // unchanged, and "" stays "".
                sFormat = StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(sHubFormat, "%x", "Short Date"), "%c", "Long Date"), "%m", "MM"), "%d", "dd"), "%y", "yy"), "%Y", "yyyy"), "%H", "HH"), "%M", "mm"), "%S", "ss"), ",.0f", "###,##0"), ".0f", "##0"), ",.2f", "##0.00"), ",.3f", "##0.000");
                break;
        }

        return sFormat;
    }

    /**
     * Returns "True" only when the class is exactly "Metric", compared case-sensitively.
     * "Dimension", "metric", "" and anything else give "False".
     */
    private final String sTranslatedNoGrouping(String sColumnClass) 
    {
        String functionReturnValue = null;

        // only metrics get no grouping
        if (Operators.CompareString(sColumnClass, "Metric", false) == 0)
        {
            // Conversions.ToString on a boolean yields the capitalised "True" or "False" text
            // written into NoGrouping.
            functionReturnValue = Conversions.ToString(true);
        }
        else if (Operators.CompareString(sColumnClass, "Dimension", false) == 0)
        {
            functionReturnValue = Conversions.ToString(false);
        }
        else
        {
            functionReturnValue = Conversions.ToString(false);
        }

        return functionReturnValue;
    }

    /**
     * Chooses a filter style for dimension columns only. Every other class returns "", as do
     * dimensions that are neither temporal nor boolean and have no usable profile.
     */
    private final String sTranslatedValuesForFilter(String sColumnClass, int columnClassDetail, String sProfileXml) 
    {
        String functionReturnValue = "";
        String sNumUnique = "";
        XmlDocument xmlProfile = null;

        // only dimensions get filter values
        if (Operators.CompareString(sColumnClass, "Dimension", false) == 0)
        {
            switch (columnClassDetail)
            {
                // Date-like dimensions always get "Calendar", whatever the profile says.
                case ColumnClassDetail.ClassTemporal:
                    functionReturnValue = "Calendar";
                    break;
                // Boolean dimensions always get "List", since they hold at most two values.
                case ColumnClassDetail.ClassBoolean:
                    functionReturnValue = "List";
                    break;
                default:
                    // for all others, set to list if profile shows 20 or fewer unique values
                    if (StringStaticWrapper.get_Length(sProfileXml) != 0)
                    {
                        xmlProfile = new XmlDocument();
                        xmlProfile.LoadXml(sProfileXml);
                        // NumUnique is read from the profile's root element; when it is absent,
                        // GetAttribute gives "" and the length test below fails.
                        sNumUnique = xmlProfile.get_DocumentElement().GetAttribute("NumUnique");
                        // Conversion.Val reads the leading number, so "20" gives List and "21"
                        // gives "". Text with no leading digits, such as "n/a", reads as 0 and
                        // also gives List.
                        if (StringStaticWrapper.get_Length(sNumUnique) > 0 && Conversion.Val(sNumUnique) <= 20.0)
                        {
                            functionReturnValue = "List";
                        }
                    }
                    break;
            }
        }

        // The result stays "" unless one of the branches above assigned "Calendar" or "List".
        return functionReturnValue;
    }

}
