/*
 * Runs a configured data-layer plugin over an XML data stream and returns the plugin's result as a
 * new stream. ProcessDataStream reads the PassDataAs setting captured at construction and routes
 * the input to one of two paths. PassByFileName hands the plugin a file path and reads back the
 * file the plugin writes. PassByDocument loads the stream into an XmlDocument that the plugin
 * edits in place. Both paths compare the output size with _nMemoryStreamLimitBytes to choose
 * between an in-memory stream and a read-only file stream. EleFilterRef lets the plugin read and
 * replace _eleFilter, and the nested __Attrib class describes the constructor, field and methods
 * as type metadata.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowConvert;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.IO.BinaryReader;
import system.IO.File;
import system.IO.FileAccess;
import system.IO.FileInfo;
import system.IO.FileMode;
import system.IO.FileShare;
import system.IO.FileStream;
import system.IO.MemoryStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Reflection.ConstructorInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.J2EE.RemotingHelper;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Web.HttpContext;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class rdDataLayerPlugInCall extends rdFilterBase
    implements ITypeableImplementable, Cloneable {
/**
 * Type metadata for rdDataLayerPlugInCall. One shared instance, _INSTANCE, registers the
 * constructor, the base type, the _sPassDataAs field and four named methods, and _GetType returns
 * that instance.
 */
public static class __Attrib extends TypeInfo
        implements Cloneable {

    public void createConstructorData() {
        GenericParameterType generic[] = (GenericParameterType[])null;
        // Slot 0 of the parameter array is null, eleFilter sits at position 1 and dbug at position
        // 2. The method entries below use the same layout: slot 0 is null for the void
        // UpdateSchema and an unnamed Stream entry for the three methods that return a Stream.
        super.addConstructorData(".ctor", 0x1806, 0, null, null, new ParameterInfo[] {
            null, createParameterInfo("eleFilter", "System.Xml.XmlElement", 1, 32768, generic), createParameterInfo("dbug", "brateBex.rdDebug", 2, 32768, generic)
        }, null);
    }

    public void createTypeData() {
        super.addTypeData("brateBex.rdDataLayerPlugInCall", "brateBex", 0, null, null, null);
        super.addBaseType("brateBex.rdFilterBase");
    }

    public void createFieldData() {
        super.addFieldData("_sPassDataAs", "_sPassDataAs", "System.String", 4, null);
    }

    /**
     * createMethodData matches its argument against the lowercase forms of these names, so passing
     * a name in this mixed case yields null there.
     */
    protected String[] GetNonPrivateMethodsNames() {
        return (new String[] {
            "ProcessDataStream", "UpdateSchema", "PassByFileName", "PassByDocument"
        });
    }

    /**
     * Returns a one-element array for each of the four lowercase names and null for any other
     * string. The last argument to CreateMethodData is distinct for each method, running from 0 to
     * 3.
     */
    protected MethodData[] createMethodData(String s) {
        if(s.equals("passbydocument")) {
            GenericParameterType generic[] = (GenericParameterType[])null;
            return (new MethodData[] {
                TypeInfo.CreateMethodData("PassByDocument", "PassByDocument", 4, 0, null, null, "", new ParameterInfo[] {
                    createParameterInfo(null, "System.IO.Stream", 0, 0, generic), createParameterInfo("streamXmlInput", "System.IO.Stream", 1, 32768, generic)
                }, null, 0, 0, 3)
            });
        }
        if(s.equals("passbyfilename")) {
            GenericParameterType generic[] = (GenericParameterType[])null;
            return (new MethodData[] {
                TypeInfo.CreateMethodData("PassByFileName", "PassByFileName", 4, 0, null, null, "", new ParameterInfo[] {
                    createParameterInfo(null, "System.IO.Stream", 0, 0, generic), createParameterInfo("streamXmlInput", "System.IO.Stream", 1, 32768, generic)
                }, null, 0, 0, 2)
            });
        }
        if(s.equals("processdatastream")) {
            GenericParameterType generic[] = (GenericParameterType[])null;
            return (new MethodData[] {
                TypeInfo.CreateMethodData("ProcessDataStream", "ProcessDataStream", 582, 0, null, null, "", new ParameterInfo[] {
                    createParameterInfo(null, "System.IO.Stream", 0, 0, generic), createParameterInfo("streamXmlInput", "System.IO.Stream", 1, 32768, generic)
                }, null, 0, 0, 0)
            });
        }
        if(s.equals("updateschema")) {
            GenericParameterType generic[] = (GenericParameterType[])null;
            return (new MethodData[] {
                TypeInfo.CreateMethodData("UpdateSchema", "UpdateSchema", 582, 0, null, null, "", new ParameterInfo[] {
                    null, createParameterInfo("sElementName", "System.String", 1, 0, generic), createParameterInfo("oSchema", "brateBex.rdSchema", 2, 32768, generic)
                }, null, 0, 0, 1)
            });
        } else {
            return null;
        }
    }

    public static final rdDataLayerPlugInCall.__Attrib _INSTANCE;
    public static final long versionSignature = 1355918497L;

    static  {
        // Built once when the class loads, so every lookup shares the same metadata object.
        _INSTANCE = new rdDataLayerPlugInCall.__Attrib();
    }

    public __Attrib() {
    }
}

// By-reference view of _eleFilter, so the plugin can read and replace the filter element.
public static class EleFilterRef extends ObjectRefWrapper
        implements Cloneable {
    /**
     * Reads and writes go straight to the owner's field, so a value the plugin sets is what the
     * owner sees after the call. PassByDocument depends on this when it checks _eleFilter after
     * the plugin has run.
     */
    private rdDataLayerPlugInCall owner;

    public EleFilterRef(rdDataLayerPlugInCall owner) {
        this.owner = owner;
    }

    public static EleFilterRef Box(rdDataLayerPlugInCall call) {
        return new EleFilterRef(call);
    }

    public Object getValue() {
        return owner._eleFilter;
    }

    public void setValue(Object o) {
        owner._eleFilter = (XmlElement)o;
    }
}

/**
 * Loaded lazily by _GetType and writeObject and then reused.
 */
private static Class __Type;
/**
 * Resolved on first use and shared by every FileStream created in this class.
 */
private static Type Type_System_IO_FileStream;
private static Type Type_System_IO_FileInfo;

public Type _GetType()
    throws ClassNotFoundException {
label0:
    {
// Returns the metadata only when the runtime class is exactly this one, so an instance of a
// subclass falls through and gets null.
if((__Type == null ? (__Type = Class.forName("brateBex.rdDataLayerPlugInCall")) : __Type) != getClass()) {
    break label0;
}
return rdDataLayerPlugInCall.__Attrib._INSTANCE;
}
return null;
}

/**
 * The value "FileName" selects PassByFileName, and any other value, including the default
 * "XmlDocument", selects PassByDocument. Operators.CompareString with false does a binary
 * comparison, so the match is case-sensitive.
 */
protected String _sPassDataAs;
public static final long serialVersionUID = 13303790L;
public static final long versionSignature = 1355918497L;

/**
 * eleFilter and dbug are by-reference wrappers, and only their current values are read. The value
 * in dbug must be an rdDebug.
 */
public rdDataLayerPlugInCall(ObjectRefWrapper eleFilter, ObjectRefWrapper dbug) {
    super(eleFilter, false, (rdDebug)dbug.getValue());
    _sPassDataAs = null;
    _sPassDataAs = "XmlDocument";
    _bIsTableLevelFilter = true;
    _eleFilter = (XmlElement)eleFilter.getValue();
    // Reads the PassDataAs attribute with "" as its default. When the attribute is absent or
    // empty, the result is "" and the next check falls back to "XmlDocument".
    _sPassDataAs = _State.sGetAttribute((XmlElement)eleFilter.getValue(), "PassDataAs", "");
    if(Operators.CompareString(_sPassDataAs, "", false) == 0) {
        _sPassDataAs = "XmlDocument";
    }
}

/**
 * result is kept in a wrapper because EngineUtilities.CountXmlRows takes the wrapper itself. If
 * that call stores a new value in it, the new value is what gets returned.
 */
public Stream ProcessDataStream(ObjectRefWrapper streamXmlInput) {
    ObjectRefWrapper result = Boxer.Box(null);
    _Debug.AddDebugMessage("", StringStaticWrapper.Concat("Run DataLayerPlugin.  ID=", _sID), "", null, null, false);
    _Debug.AddDebugMessage("", "Pass Data As", _sPassDataAs, null, null, false);
    if(Operators.CompareString(_sPassDataAs, "FileName", false) == 0) {
        result.setValue(PassByFileName(streamXmlInput));
    } else {
        result.setValue(PassByDocument(streamXmlInput));
    }
    // Runs after either pass method. PassByDocument has already set the input wrapper to null.
    // PassByFileName leaves the wrapper holding the original stream, which by then is either
    // disposed or closed.
    DeleteInputFile(streamXmlInput);
    _nRowCount = EngineUtilities.CountXmlRows(result);
    return (Stream)result.getValue();
}

/**
 * Empty, so a schema passed here is left unchanged.
 */
public void UpdateSchema(String sElementName, ObjectRefWrapper oSchema) {
}

protected final Stream PassByFileName(ObjectRefWrapper streamXmlInput) {
    try {
    ObjectRefWrapper pluginRef = Boxer.Box(null);
    ObjectRefWrapper outputFileRef = Boxer.Box(null);
    // The output path is chosen before the plugin runs and passed by reference. Afterwards the
    // path is read back from outputFileRef, so a path the plugin stores there is the one used.
    outputFileRef.setValue(EngineUtilities.TempXmlFileName(_State.DataCacheLocation(null), "P34_"));
    String inputFileName;
    // The stream is detected by its simple type name. Any input that is not a MemoryStream must be
    // a FileStream, because the other branch casts it to one to get its path.
    if(Operators.CompareString(ObjectStaticWrapper.GetType((Stream)streamXmlInput.getValue()).get_Name(), "MemoryStream", false) == 0) {
        // In-memory input is first written to a temporary file for the plugin.
        inputFileName = EngineUtilities.TempXmlFileName(_State.DataCacheLocation(null), "P37_");
        MemoryStream memoryStream = (MemoryStream)streamXmlInput.getValue();
        try {
            memoryStream.set_Position(0L);
            FileStream fileStream = RemotingHelper.IsProxyActivationEnabled(Type_System_IO_FileStream != null ? Type_System_IO_FileStream : (Type_System_IO_FileStream = Type.GetType("System.IO.FileStream", true))) ? (FileStream)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;System.IO.FileMode;System.IO.FileAccess;System.IO.FileShare;)", Type_System_IO_FileStream != null ? Type_System_IO_FileStream : (Type_System_IO_FileStream = Type.GetType("System.IO.FileStream", true))), new Object[] {
                inputFileName, FileMode.Box(FileMode.Create), FileAccess.Box(FileAccess.Write), FileShare.Box(FileShare.None)
            }) : new FileStream(inputFileName, FileMode.Create, FileAccess.Write, FileShare.None);
            try {
                // WriteTo copies the whole buffer into the temporary input file.
                memoryStream.WriteTo(fileStream);
                fileStream.Close();
            }
            finally {
                if(fileStream != null) {
                    fileStream.Dispose();
                }
            }
        }
        finally {
            // The caller's memory stream is disposed here, so it can't be read again after this
            // call.
            if(memoryStream != null) {
                memoryStream.Dispose();
            }
        }
    } else
    {
        // A file stream that is still open is closed, and only its path is kept for the plugin.
        if(((Stream)streamXmlInput.getValue()).get_CanRead() == true) {
            ((Stream)streamXmlInput.getValue()).Close();
        }
        inputFileName = ((FileStream)streamXmlInput.getValue()).get_Name();
    }
    (new rdPlugin_2(_Debug, pluginRef)).CallPlugin_DataLayer(EleFilterRef.Box(this), inputFileName, outputFileRef);
    // A missing output file means the plugin produced no result, so this throws with the expected
    // path in the message.
    if(File.Exists((String)outputFileRef.getValue()) == false) {
        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat((String)outputFileRef.getValue(), " could not be found. DataLayer plugin did not create a return XML file.")));
    }
    FileInfo outputFileInfo = RemotingHelper.IsProxyActivationEnabled(Type_System_IO_FileInfo != null ? Type_System_IO_FileInfo : (Type_System_IO_FileInfo = Type.GetType("System.IO.FileInfo", true))) ? (FileInfo)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;)", Type_System_IO_FileInfo != null ? Type_System_IO_FileInfo : (Type_System_IO_FileInfo = Type.GetType("System.IO.FileInfo", true))), new Object[] {
        (String)outputFileRef.getValue()
    }) : new FileInfo((String)outputFileRef.getValue());
    Stream result;
    // Large output is read straight from the plugin's file; small output is copied into memory.
    if(outputFileInfo.get_Length() >= _nMemoryStreamLimitBytes) {
        try {
            File.Delete(inputFileName);
        } catch(Throwable e) {
            ProjectData.SetProjectError(e);
            ProjectData.ClearProjectError();
        }
        result = RemotingHelper.IsProxyActivationEnabled(Type_System_IO_FileStream != null ? Type_System_IO_FileStream : (Type_System_IO_FileStream = Type.GetType("System.IO.FileStream", true))) ? (FileStream)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;System.IO.FileMode;System.IO.FileAccess;System.IO.FileShare;)", Type_System_IO_FileStream != null ? Type_System_IO_FileStream : (Type_System_IO_FileStream = Type.GetType("System.IO.FileStream", true))), new Object[] {
            (String)outputFileRef.getValue(), FileMode.Box(FileMode.Open), FileAccess.Box(FileAccess.Read), FileShare.Box(FileShare.Read)
        }) : new FileStream((String)outputFileRef.getValue(), FileMode.Open, FileAccess.Read, FileShare.Read);
    } else
    {
        result = new MemoryStream();
        FileStream outputStream = RemotingHelper.IsProxyActivationEnabled(Type_System_IO_FileStream != null ? Type_System_IO_FileStream : (Type_System_IO_FileStream = Type.GetType("System.IO.FileStream", true))) ? (FileStream)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;System.IO.FileMode;System.IO.FileAccess;System.IO.FileShare;)", Type_System_IO_FileStream != null ? Type_System_IO_FileStream : (Type_System_IO_FileStream = Type.GetType("System.IO.FileStream", true))), new Object[] {
            (String)outputFileRef.getValue(), FileMode.Box(FileMode.Open), FileAccess.Box(FileAccess.Read), FileShare.Box(FileShare.Read)
        }) : new FileStream((String)outputFileRef.getValue(), FileMode.Open, FileAccess.Read, FileShare.Read);
        try {
            BinaryReader reader = new BinaryReader(outputStream);
            try {
                // Reads the whole file in one call. The length is converted to int with an
                // overflow check, and this branch only runs when the length is below the limit.
                result.Write(reader.ReadBytes(OverflowConvert.signed_to_i4(outputStream.get_Length())), 0, OverflowConvert.signed_to_i4(outputStream.get_Length()));
                reader.Close();
            }
            finally {
                if(reader != null) {
                    reader.Dispose();
                }
            }
            outputStream.Close();
        }
        finally {
            if(outputStream != null) {
                outputStream.Dispose();
            }
        }
        // Both temporary files are deleted because the data now lives in memory. Any failure is
        // ignored, the same way as above.
        try {
            File.Delete(inputFileName);
            File.Delete((String)outputFileRef.getValue());
        } catch(Throwable e) {
            ProjectData.SetProjectError(e);
            ProjectData.ClearProjectError();
        }
        // Rewinds the stream so the consumer reads from the first byte rather than from the end of
        // the write.
        result.set_Position(0L);
    }
    return result;
    } catch(Throwable e) {
        // Any exception is rethrown unchanged, without wrapping and without a throws clause.
        throw sneakyThrow(e);
    }
}

protected final Stream PassByDocument(ObjectRefWrapper streamXmlInput) {
    try {
    ObjectRefWrapper pluginRef = Boxer.Box(null);
    ObjectRefWrapper documentRef = Boxer.Box(null);
    documentRef.setValue(new XmlDocument());
    // Only a FileStream that can no longer be read is reopened by its path. Any other stream is
    // rewound instead, which requires it to support seeking.
    if(Operators.CompareString(ObjectStaticWrapper.GetType((Stream)streamXmlInput.getValue()).get_Name(), "FileStream", false) == 0 && ((Stream)streamXmlInput.getValue()).get_CanRead() == false) {
        // A closed file stream is reopened for reading.
        streamXmlInput.setValue(RemotingHelper.IsProxyActivationEnabled(Type_System_IO_FileStream != null ? Type_System_IO_FileStream : (Type_System_IO_FileStream = Type.GetType("System.IO.FileStream", true))) ? (FileStream)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;System.IO.FileMode;System.IO.FileAccess;System.IO.FileShare;)", Type_System_IO_FileStream != null ? Type_System_IO_FileStream : (Type_System_IO_FileStream = Type.GetType("System.IO.FileStream", true))), new Object[] {
            ((FileStream)streamXmlInput.getValue()).get_Name(), FileMode.Box(FileMode.Open), FileAccess.Box(FileAccess.Read), FileShare.Box(FileShare.Read)
        }) : new FileStream(((FileStream)streamXmlInput.getValue()).get_Name(), FileMode.Open, FileAccess.Read, FileShare.Read));
    } else
    {
        ((Stream)streamXmlInput.getValue()).set_Position(0L);
    }
    ((XmlDocument)documentRef.getValue()).Load((Stream)streamXmlInput.getValue());
    ((Stream)streamXmlInput.getValue()).Close();
    // Clearing the caller's wrapper marks the input as consumed. ProcessDataStream then passes
    // this null value to DeleteInputFile.
    streamXmlInput.setValue(null);
    (new rdPlugin_2(_Debug, pluginRef)).CallPlugin_DataLayer(EleFilterRef.Box(this), documentRef);
    // Throws only when all four conditions hold: _eleFilter is not null (the plugin may have
    // replaced it through EleFilterRef), it has no LocalData ancestor, an HTTP context exists, and
    // that request's items contain the modified-definition flag.
    if(_eleFilter != null && _eleFilter.SelectSingleNode("ancestor::LocalData") == null && HttpContext.get_Current() != null && HttpContext.get_Current().get_Items().Contains("rdDataLayerPluginModifiedDefinition") == true) {
        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("DataLayerPlugins can only modify CurrentDefinition when under a LocalData element."));
    }
    Stream result;
    // Size is measured as the character count of OuterXml and compared with the byte limit. For
    // example, with a limit of 500,000 a 600,000-character document is saved to a P104_ temporary
    // file and returned as a read-only file stream.
    if(StringStaticWrapper.get_Length(((XmlDocument)documentRef.getValue()).get_OuterXml()) >= _nMemoryStreamLimitBytes) {
        String sTempFile = EngineUtilities.TempXmlFileName(_State.DataCacheLocation(null), "P104_");
        ((XmlDocument)documentRef.getValue()).Save(sTempFile);
        result = RemotingHelper.IsProxyActivationEnabled(Type_System_IO_FileStream != null ? Type_System_IO_FileStream : (Type_System_IO_FileStream = Type.GetType("System.IO.FileStream", true))) ? (FileStream)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;System.IO.FileMode;System.IO.FileAccess;System.IO.FileShare;)", Type_System_IO_FileStream != null ? Type_System_IO_FileStream : (Type_System_IO_FileStream = Type.GetType("System.IO.FileStream", true))), new Object[] {
            sTempFile, FileMode.Box(FileMode.Open), FileAccess.Box(FileAccess.Read), FileShare.Box(FileShare.Read)
        }) : new FileStream(sTempFile, FileMode.Open, FileAccess.Read, FileShare.Read);
    } else
    {
        // A smaller document is saved into memory and rewound so it can be read from the start.
        result = new MemoryStream();
        ((XmlDocument)documentRef.getValue()).Save(result);
        result.set_Position(0L);
    }
    // Drops the wrapper's reference to the document once its content has been copied into result.
    documentRef.setValue(null);
    return result;
    } catch(Throwable e) {
        throw sneakyThrow(e);
    }
}

/**
 * Default field serialization runs first, then the end-of-serialization event fires with this
 * class as the type.
 */
private void writeObject(ObjectOutputStream objectoutputstream) {
    try {
        objectoutputstream.defaultWriteObject();
        FormatterServices.EndSerializationEvent(this, objectoutputstream, __Type != null ? __Type : (__Type = Class.forName("brateBex.rdDataLayerPlugInCall")));
    } catch(Throwable e) {
        throw sneakyThrow(e);
    }
}

// Rethrows any throwable without declaring it.
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The unchecked cast lets a checked exception escape. The RuntimeException return type only
    // exists so callers can write throw sneakyThrow(e).
    throw (T) t;
}

/**
 * Only forwards oInfo to the base constructor. It reads no PassDataAs attribute and sets no fields
 * in this class.
 */
public rdDataLayerPlugInCall(ITypeable oInfo) {
    super(oInfo);
}
}
