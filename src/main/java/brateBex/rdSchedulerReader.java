/*
 * Queries a remote task scheduler service for task rows and exposes the result as a forward-only
 * XML row reader. The main constructor builds a Query document from attributes on the data layer
 * element and resolves server, port and pass key from the connection settings. It then tries the
 * listed servers in random order until one accepts the pass key, and runs the query. The reply is
 * buffered in memory, a schema is inferred or built, and an XmlReader over the buffer is stored in
 * the parent's _xr field. The reading methods all act on that one shared reader, so they work only
 * after this constructor has completed.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Conversion;
import Microsoft.VisualBasic.VBMath;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.OverflowConvert;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import rdSchedulerApiServer.rdScheduler;

import system.Activator;
import system.Collections.ArrayList;
import system.GenericParameterType;
import system.IO.MemoryStream;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlReader;
import system.Xml.XmlReaderSettings;

/**
 * Row reader over scheduler task data; the nested __Attrib class supplies the type, constructor,
 * field and method descriptions used by the reflection layer.
 */
public class rdSchedulerReader extends rdReaderParent implements ITypeableImplementable, Cloneable {

// Reflection
    private static java.lang.Class selfClass;
    /**
     * Proxy type for the remote scheduler, resolved by name on first use and then reused by every
     * instance.
     */
    private static Type schedulerType;

    /**
     * Hands out the shared type description only when the runtime class is exactly this one, so a
     * subclass gets null here rather than this class's metadata; the Class object is looked up
     * once and cached in selfClass.
     */
    public Type _GetType() throws java.lang.ClassNotFoundException
    {
        java.lang.Class cls = selfClass == null ? (selfClass = java.lang.Class.forName("brateBex.rdSchedulerReader")) : selfClass;
                return cls != this.getClass() ? null : __Attrib._INSTANCE;
            }

// Class fields
    protected MemoryStream _msXmlData;
    /**
     * Reader settings filled in at the end of the constructor, after any schema work, just before
     * the reader is created.
     */
    protected XmlReaderSettings _xrs;
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;

// C# Methods, Constructors, and nested classes

    // Returns a random whole number between Low and High, both inclusive.
    private final long Rand(final long Low, final long High) {
	return OverflowConvert.signed_to_i8(system.Math.Round(Conversion.Int((OverflowArithmetics.add(OverflowArithmetics.sub(High, Low), 1)) * VBMath.Rnd()) + Low));
    }

    public rdSchedulerReader(final ObjectRefWrapper eleDataLayer, final ObjectRefWrapper xmlSettings, final ObjectRefWrapper eleConnection, final boolean bGenerateSchema, final boolean bSchemaOnly, final rdDebug dbug){
        super(eleDataLayer, xmlSettings, bGenerateSchema, bSchemaOnly, dbug);
        int nServers = 0;
        int nConnectToUsed = 0;
        int nAttributes = 0;
        int nPort = 0;
        rdScheduler oScheduler = null;
        final ObjectRefWrapper sInfo = Boxer.Box((Object) null);
        this._msXmlData = null;
        this._xrs = null;
        try {
            this._msXmlData = null;
            this._xrs = new XmlReaderSettings();
            final XmlDocument xDoc2 = new XmlDocument();
            final XmlElement eleQuery2 = xDoc2.CreateElement("Query");
            xDoc2.AppendChild(eleQuery2);
            // Each optional filter attribute on the data layer element is copied onto the Query
            // element only when it is non-empty, after token replacement, so the scheduler
            // receives only the filters that were set.
            final String sTaskId2 = ((XmlElement)eleDataLayer.getValue()).GetAttribute("SchedulerTaskID");
            if (Operators.CompareString(sTaskId2, "", false) != 0) {
                eleQuery2.SetAttribute("TaskID", super._State.sReplaceTokens(sTaskId2, false, null, "", false, null, false, false, null));
            }
            final String sAppId2 = ((XmlElement)eleDataLayer.getValue()).GetAttribute("SchedulerApplicationID");
            if (Operators.CompareString(sAppId2, "", false) != 0) {
                eleQuery2.SetAttribute("ApplicationID", super._State.sReplaceTokens(sAppId2, false, null, "", false, null, false, false, null));
            }
            final String sTaskName2 = ((XmlElement)eleDataLayer.getValue()).GetAttribute("SchedulerTaskName");
            if (Operators.CompareString(sTaskName2, "", false) != 0) {
                eleQuery2.SetAttribute("TaskName", super._State.sReplaceTokens(sTaskName2, false, null, "", false, null, false, false, null));
            }
            final String sCustomColumn1 = ((XmlElement)eleDataLayer.getValue()).GetAttribute("SchedulerCustomColumn1");
            if (Operators.CompareString(sCustomColumn1, "", false) != 0) {
                eleQuery2.SetAttribute("CustomColumn1", super._State.sReplaceTokens(sCustomColumn1, false, null, "", false, null, false, false, null));
            }
            final String sCustomColumn2 = ((XmlElement)eleDataLayer.getValue()).GetAttribute("SchedulerCustomColumn2");
            if (Operators.CompareString(sCustomColumn2, "", false) != 0) {
                eleQuery2.SetAttribute("CustomColumn2", super._State.sReplaceTokens(sCustomColumn2, false, null, "", false, null, false, false, null));
            }
            final String sRunAs2 = ((XmlElement)eleDataLayer.getValue()).GetAttribute("SchedulerRunAs");
            if (Operators.CompareString(sRunAs2, "", false) != 0) {
                eleQuery2.SetAttribute("RunAs", super._State.sReplaceTokens(sRunAs2, false, null, "", false, null, false, false, null));
            }
            final String sIncludeError2 = ((XmlElement)eleDataLayer.getValue()).GetAttribute("IncludeTaskResultErrorMessage");
            if (Operators.CompareString(sIncludeError2, "", false) != 0) {
                eleQuery2.SetAttribute("IncludeTaskResultErrorMessage", super._State.sReplaceTokens(sIncludeError2, false, null, "", false, null, false, false, null));
            }
            super._Debug.AddDebugMessage("", "Scheduler Query", xDoc2.get_DocumentElement().get_OuterXml(), null, null, false);
            // ServerName, Port and PassKey are all looked up under the same ConnectionID; sInfo is
            // reset to an empty string before each lookup so no value is carried over from the
            // previous call.
            final String sConnectToUsed = ((XmlElement)eleDataLayer.getValue()).GetAttribute("ConnectionID");
            sInfo.setValue("");
            String sServerName2 = super._State.sGetConnectionInfo(super._xmlSettings, "ServerName", sConnectToUsed, sInfo);
            sInfo.setValue("");
            String sPort2 = super._State.sGetConnectionInfo(super._xmlSettings, "Port", sConnectToUsed, sInfo);
            sInfo.setValue("");
            String sPassKey2 = super._State.sGetConnectionInfo(super._xmlSettings, "PassKey", sConnectToUsed, sInfo);
            super._Debug.AddDebugMessage("", "ConnectionID", sConnectToUsed, null, null, false);
            super._Debug.AddDebugMessage("", "Scheduler", "Connect to scheduler", null, null, false);
            // A blank server setting falls back to the local loopback address.
            if (Operators.CompareString(StringStaticWrapper.Trim(sServerName2), "", false) == 0) {
                sServerName2 = "127.0.0.1";
            }
            final String[] arrSeperator = { "," };
            // Servers and ports are both comma-separated lists and are paired by position.
            final String[] arrServers = StringStaticWrapper.Split(sServerName2, arrSeperator, 1);
            final String[] arrPort = StringStaticWrapper.Split(sPort2, arrSeperator, 1);
            ArrayList arrServer = new ArrayList();
            ArrayList arrPorts = new ArrayList();
            nPort = 0;
            // A missing or blank port at the same position defaults to 56982. For example, servers
            // "a,b" with ports "9000" give a:9000 and b:56982; extra ports beyond the number of
            // servers are ignored.
            int nServer = 0; while ((nServer < arrServers.length)) {
                String sServer = arrServers[nServer];
                if (Operators.CompareString(StringStaticWrapper.Trim(sServer), "", false) == 0) {
                    sServer = "127.0.0.1";
                }
                arrServer.Add(sServer);
                if (nPort >= arrPort.length || StringStaticWrapper.IsNullOrEmpty(arrPort[nPort]) || Operators.CompareString(StringStaticWrapper.Trim(arrPort[nPort]), "", false) == 0) {
                    arrPorts.Add("56982");
                } else {
                    arrPorts.Add(arrPort[nPort]);
                }
                nPort = OverflowArithmetics.add(nPort, 1);
                nServer = OverflowArithmetics.add(nServer, 1);
            }
            // Pick a random server; on failure drop it and try another until none are left
            nServers = arrServer.get_Count();
            // The first server is chosen at random from the whole list, which spreads queries
            // across the listed servers.
            nConnectToUsed = OverflowConvert.signed_to_i4(this.Rand(0L, OverflowArithmetics.sub(nServers, 1)));
            sServerName2 = StringStaticWrapper.Trim(ObjectStaticWrapper.toString(arrServer.get_Item(nConnectToUsed)));
            sPort2 = StringStaticWrapper.Trim(ObjectStaticWrapper.toString(arrPorts.get_Item(nConnectToUsed)));
            boolean bConnectionMade = false;
            // nServers counts the attempts still allowed. With three servers the counter drops to
            // 2, then 1, then 0 across three tries, and each failed server is removed from both
            // lists, so each server is tried at most once before the error is thrown.
            while (!bConnectionMade) {
                nServers = OverflowArithmetics.sub(nServers, 1);
                // GetObject only builds a remoting proxy for the tcp URL, so an unreachable server
                // first shows up as a failure of the PassKey call below.
                oScheduler = ((rdScheduler) (Activator.GetObject(schedulerType == null ? (schedulerType = Type.GetType("rdSchedulerApiServer.rdScheduler", true)) : schedulerType, StringStaticWrapper.Concat(new String[] { "tcp://", sServerName2, ":", sPort2, "/rdScheduler" }))));
                try {
                    oScheduler.set_PassKey(sPassKey2);
                    bConnectionMade = true;
                    continue;
                }
		catch(Throwable ex){
                    ProjectData.SetProjectError(ex);
                    super._Debug.AddDebugMessage("", "Scheduler ***WARNING***", StringStaticWrapper.Concat("Unable to attach to server ", sServerName2, " port=", sPort2), null, null, false);
                    // Removing the failed entry from both lists together keeps each server aligned
                    // with its port before the next random pick.
                    if (nServers >= 1L) {
                        arrServer.RemoveAt(nConnectToUsed);
                        arrPorts.RemoveAt(nConnectToUsed);
                        nConnectToUsed = OverflowConvert.signed_to_i4(this.Rand(0L, OverflowArithmetics.sub(arrServer.get_Count(), 1)));
                        sServerName2 = StringStaticWrapper.Trim(ObjectStaticWrapper.toString(arrServer.get_Item(nConnectToUsed)));
                        sPort2 = StringStaticWrapper.Trim(ObjectStaticWrapper.toString(arrPorts.get_Item(nConnectToUsed)));
                        ProjectData.ClearProjectError();
                        continue;
                    }
                    // With no servers left, the last connection failure is wrapped as the inner
                    // exception of a new connection error.
                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Error connecting to the Logi Scheduler service.", ex));
                }

            }
            final XmlDocument xResult = new XmlDocument();
            super._Debug.AddDebugMessage("", "Scheduler", "Run query", null, null, false);
            xResult.LoadXml(oScheduler.QueryTasks(xDoc2.get_DocumentElement().get_OuterXml()));
            nAttributes = 0;
            if (xResult != null) {
                // The number of child nodes under the result root is taken as the row count; when
                // it is zero, no schema is inferred from the data.
                nAttributes = xResult.get_DocumentElement().get_ChildNodes().get_Count();
                this._msXmlData = new MemoryStream();
                xResult.Save(this._msXmlData);
                // The buffer is rewound so schema inference and the reader both start at the
                // beginning of the saved XML.
                this._msXmlData.set_Position(0);
            }
            // With rows present, the schema is inferred from the data itself; with no rows but
            // schema generation requested, the fixed column list from BuildSchema is used instead.
            if (super._bGenerateSchema && nAttributes > 0) {
                if (super._oSchemaManager == null) {
                    super._oSchemaManager = new rdSchema();
                }
                super._oSchemaManager.XmlSchema(this._msXmlData);
            } else if (super._bGenerateSchema && super._bGenerateSchema) {
                this.BuildSchema();
            }
            this._xrs.set_CloseInput(true);
            // A null resolver means the reader resolves no external resources referenced by the
            // result XML.
            this._xrs.set_XmlResolver(null);
            super._xr = XmlReader.Create(this._msXmlData, this._xrs);
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unchanged rather than wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Declares the fixed set of scheduler task columns and their sizes. It creates the schema
     * manager with a single Table element named after the element name only when none exists yet,
     * and otherwise adds the columns to the existing manager.
     */
    protected final void BuildSchema() {
        if (super._oSchemaManager == null) {
            super._oSchemaManager = new rdSchema();
            super._oSchemaManager.get_Schema().LoadXml(StringStaticWrapper.Concat("<rdDataLayerSchema><Table ID=\"", super._sElementName, "\" /></rdDataLayerSchema>"));
        }
        super._oSchemaManager.AddFieldInteger(super._sElementName, "TaskID", Conversions.ToString$LSystem_String$$$Conversions$I$(12));
        super._oSchemaManager.AddFieldString(super._sElementName, "ApplicationID", "50");
        super._oSchemaManager.AddFieldString(super._sElementName, "TaskName", "250");
        super._oSchemaManager.AddFieldString(super._sElementName, "CustomColumn1", "250");
        super._oSchemaManager.AddFieldString(super._sElementName, "CustomColumn2", "250");
        super._oSchemaManager.AddFieldString(super._sElementName, "IsDisabled", "5");
        super._oSchemaManager.AddFieldString(super._sElementName, "ScheduleXML", "512");
        super._oSchemaManager.AddFieldString(super._sElementName, "ProcessXML", "512");
        super._oSchemaManager.AddFieldDateTime(super._sElementName, "TimeCreated");
        super._oSchemaManager.AddFieldDateTime(super._sElementName, "TimeModified");
        super._oSchemaManager.AddFieldDateTime(super._sElementName, "TimeLastRun");
        super._oSchemaManager.AddFieldDateTime(super._sElementName, "TimeNextRun");
        super._oSchemaManager.AddFieldString(super._sElementName, "RunAs", 50);
        super._oSchemaManager.AddFieldString(super._sElementName, "WasSuccessfulLastRun", "5");
        super._oSchemaManager.AddFieldString(super._sElementName, "TaskResults", "250");
        super._oSchemaManager.AddFieldString(super._sElementName, "IsRunning", "5");
        super._oSchemaManager.AddFieldString(super._sElementName, "ScheduleDescription", "250");
        super._oSchemaManager.AddFieldString(super._sElementName, "ProcessUrl", "250");
        super._oSchemaManager.AddFieldString(super._sElementName, "ProcessFile", "50");
        super._oSchemaManager.AddFieldString(super._sElementName, "ProcessTaskID", "50");
        super._oSchemaManager.AddFieldString(super._sElementName, "ProcessParams", "250");
    }

    public void Close() {
        // Guarded so Close does nothing when no reader was ever created.
        if (super._xr != null) {
            super._xr.Close();
        }
    }

    public int Depth() {
        return super._xr.get_Depth();
    }

    public boolean EOF() {
        return super._xr.get_EOF();
    }

    /**
     * Turns the current row into an element by copying every attribute of the reader's current
     * node, so the caller must have positioned the reader on a row element. The following Read
     * advances past that row, and the row count goes up by one for each call.
     */
    public XmlElement GetXmlElement() {
        XmlElement eleRow = super._xDoc.CreateElement(super._sElementName);
        while (super._xr.MoveToNextAttribute()) {
            eleRow.SetAttribute(super._xr.get_Name(), super._xr.get_Value());
        }
        super._xr.Read();
        super._nRowCount = OverflowArithmetics.add(super._nRowCount, 1);
        return eleRow;
    }

    public String Name() {
        return super._xr.get_Name();
    }

    public int NodeType() {
        return super._xr.get_NodeType();
    }

    /**
     * Advances the shared reader; the other reading methods see the node it moves to.
     */
    public boolean Read() {
        return super._xr.Read();
    }

//end reflection support
    //serialization
    private void writeObject(ObjectOutputStream s) {
        try {
            s.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this, s, selfClass == null ? (selfClass = java.lang.Class.forName("brateBex.rdSchedulerReader")) : selfClass);
            return;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    //end serialization
    public rdSchedulerReader(final ITypeable typeable) {
        super(typeable);
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Metadata provider whose single shared instance is returned by _GetType.
     */
    public static class __Attrib extends TypeInfo implements Cloneable {
// Reflection
        public static final __Attrib _INSTANCE = new __Attrib();
        public static final long versionSignature = 1355918497L;

        public void createTypeData()
        {
            this.addTypeData("brateBex.rdSchedulerReader", "brateBex", 0, null, null, null);
            this.addBaseType("brateBex.rdReaderParent");
        }

        public void createConstructorData()
        {
            GenericParameterType[] types = null;
            // Slot 0 is null because a constructor has no return value, and the six parameters
            // follow in declaration order.
            ParameterInfo[] args = {
                null,
                    createParameterInfo("eleDataLayer", "System.Xml.XmlElement", 1, 32768, types),
                    createParameterInfo("xmlSettings", "System.Xml.XmlDocument", 2, 32768, types),
                    createParameterInfo("eleConnection", "System.Xml.XmlElement", 3, 32768, types),
                    createParameterInfo("bGenerateSchema", "System.Boolean", 4, 0, types),
                    createParameterInfo("bSchemaOnly", "System.Boolean", 5, 0, types),
                    createParameterInfo("dbug", "brateBex.rdDebug", 6, 0, types)
            };

            this.addConstructorData(".ctor", 6150, 0, null, null, args, null);

        }

        public void createFieldData()
        {
            this.addFieldData("_msXmlData", "_msXmlData", "System.IO.MemoryStream", 4, null);
            this.addFieldData("_xrs", "_xrs", "System.Xml.XmlReaderSettings", 4, null);
        }

// Not C# methods
        protected MethodData[] createMethodData(String NameKey)
        {
            MethodData[] methodDataArray = null;
            String localInternalName = null;
            GenericParameterType[] localParamt = null;
            ParameterInfo [] localParams;

            // C# methods
            localInternalName = "buildschema";
            if (NameKey.equals(localInternalName)) {
                localParams = new ParameterInfo[1];
                methodDataArray = new MethodData[1];
                methodDataArray[0] = CreateMethodData("BuildSchema", "BuildSchema", 4, 0, null, null, "", localParams, null, 0, 0, 8);
                return methodDataArray;
            }

            localInternalName = "close";
            if (NameKey.equals(localInternalName)) {
                localParams = new ParameterInfo[1];
                methodDataArray = new MethodData[1];
                methodDataArray[0] = CreateMethodData("Close", "Close", 582, 0, null, null, "", localParams, null, 0, 0, 1);
                return methodDataArray;
            }

            localInternalName = "depth";
            if (NameKey.equals(localInternalName)) {
                localParams = new ParameterInfo[1];
                localParams[0] = createParameterInfo(null, "System.Int32", 0, 0, localParamt);
                methodDataArray = new MethodData[1];
                methodDataArray[0] = CreateMethodData("Depth", "Depth", 582, 0, null, null, "", localParams, localParamt, 0, 0, 2);
                return methodDataArray;
            }

            localInternalName = "eof";
            if (NameKey.equals(localInternalName)) {
                localParams = new ParameterInfo[1];
                localParams[0] = createParameterInfo(null, "System.Boolean", 0, 0, localParamt);
                methodDataArray = new MethodData[1];
                methodDataArray[0] = CreateMethodData("EOF", "EOF", 582, 0, null, null, "", localParams, localParamt, 0, 0, 3);
                return methodDataArray;
            }

            localInternalName = "getxmlelement";
            if (NameKey.equals(localInternalName)) {
                localParams = new ParameterInfo[1];
                localParams[0] = createParameterInfo(null, "System.Xml.XmlElement", 0, 0, localParamt);
                methodDataArray = new MethodData[1];
                methodDataArray[0] = CreateMethodData("GetXmlElement", "GetXmlElement", 582, 0, null, null, "", localParams, localParamt, 0, 0, 4);
                return methodDataArray;
            }

            localInternalName = "name";
            if (NameKey.equals(localInternalName)) {
                localParams = new ParameterInfo[1];
                localParams[0] = createParameterInfo(null, "System.String", 0, 0, localParamt);
                methodDataArray = new MethodData[1];
                methodDataArray[0] = CreateMethodData("Name", "Name", 582, 0, null, null, "", localParams, localParamt, 0, 0, 5);
                return methodDataArray;
            }

            localInternalName = "nodetype";
            if (NameKey.equals(localInternalName)) {
                localParams = new ParameterInfo[1];
                localParams[0] = createParameterInfo(null, "System.Xml.XmlNodeType", 0, 0, localParamt);
                methodDataArray = new MethodData[1];
                methodDataArray[0] = CreateMethodData("NodeType", "NodeType", 582, 0, null, null, "", localParams, localParamt, 0, 0, 6);
                return methodDataArray;
            }

            localInternalName = "rand";
            if (NameKey.equals(localInternalName)) {
                localParams = new ParameterInfo[3];
                localParams[0] = createParameterInfo(null, "System.Int64", 0, 0, localParamt);
                localParams[1] = createParameterInfo("Low", "System.Int64", 1, 0, localParamt);
                localParams[2] = createParameterInfo("High", "System.Int64", 2, 0, localParamt);
                methodDataArray = new MethodData[1];
                methodDataArray[0] = CreateMethodData("Rand", "Rand", 1, 0, null, null, "", localParams, localParamt, 0, 0, 0);
                return methodDataArray;
            }

            localInternalName = "read";
            if (NameKey.equals(localInternalName)) {
                localParams = new ParameterInfo[1];
                localParams[0] = createParameterInfo(null, "System.Boolean", 0, 0, localParamt);
                methodDataArray = new MethodData[1];
                methodDataArray[0] = CreateMethodData("Read", "Read", 582, 0, null, null, "", localParams, localParamt, 0, 0, 7);
                return methodDataArray;
            }

            return methodDataArray;
        }

        protected String[] GetPrivateMethodsNames()
        {
            // Rand is the only private method listed; the eight other methods described in
            // createMethodData are listed as non-private below.
            String[] p_names = new String[1];
            p_names[0] = "Rand";
            return p_names;
        }

        protected String[] GetNonPrivateMethodsNames()
        {
            String[] n_names = new String[8];
            n_names[0] = "Close";
            n_names[1] = "Depth";
            n_names[2] = "EOF";
            n_names[3] = "GetXmlElement";
            n_names[4] = "Name";
            n_names[5] = "NodeType";
            n_names[6] = "Read";
            n_names[7] = "BuildSchema";
            return n_names;
        }
    }
}
