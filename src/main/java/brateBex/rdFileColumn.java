/*
 * Writes one attribute of each XML data row out to a file, and can record that file's name and
 * folder back onto the row. The constructor reads and checks the filter element's settings once.
 * ProcessDataElement then runs per row: it resolves tokens in the filename against that row,
 * writes the attribute's bytes, drops the attribute and optionally stores the name and directory.
 * UpdateSchema declares the two optional saved-name columns. The nested __Attrib class and
 * _GetType supply the type, constructor, field and method descriptions for the rdFilterBase
 * framework.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrUInt8Array;
import system.Convert;
import system.GenericParameterType;
import system.IO.FileAccess;
import system.IO.FileInfo;
import system.IO.FileMode;
import system.IO.FileShare;
import system.IO.FileStream;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Text.UTF8Encoding;
import system.Type;
import system.Xml.XmlAttribute;
import system.Xml.XmlElement;

/**
 * Configuration is fixed after construction; each ProcessDataElement call reads these fields
 * without changing them.
 */
public class rdFileColumn extends rdFilterBase implements ITypeableImplementable, Cloneable
{
    /** indicates type of object */
    private static Class thisClass;

    /**
     * Filename template taken verbatim from the Filename attribute; tokens in it are resolved
     * separately for every data row.
     */
    protected String _sRawFilename;

    /**
     * Name of the row attribute whose value is written to the file, already passed through
     * rdUtility.EncodeDataColumnName.
     */
    protected String _sDataColumn;
    /**
     * "Binary" means the value is Base64 text; any other value makes the text itself be written as
     * UTF-8.
     */
    protected String _sDataType;

    /** element ID to save the actual filename to */
    protected String _sSavedFilenameColumnID;

    /** element ID to save the actual file path to */
    protected String _sSavedFilePathColumnID;

/**
 * Create a new rdFileColumn instance and read its Filter configuation
 * element.
 **/
public rdFileColumn (ObjectRefWrapper eleFilter, ObjectRefWrapper dbug)
{
  // The base constructor runs first, so _State, _Debug and _sID are ready for the attribute reads
  // and debug messages below.
  super(eleFilter, (rdDebug) dbug.getValue());

  ObjectRefWrapper dataCol = null;

  this._sRawFilename = null;
  this._sDataColumn = null;
  this._sDataType = null;
  this._sSavedFilenameColumnID = null;
  this._sSavedFilePathColumnID = null;

  try
  {
    // Read with plain GetAttribute rather than _State.sGetAttribute. XmlElement.GetAttribute
    // returns an empty string for a missing attribute, which the blank check below catches.
    this._sRawFilename = ((XmlElement)eleFilter.getValue()).GetAttribute("Filename");

    // EncodeDataColumnName takes its argument through an ObjectRefWrapper, so the raw DataColumn
    // text is boxed first.
    dataCol = Boxer.Box(null);
    dataCol.setValue(this._State.sGetAttribute(((XmlElement)eleFilter.getValue()), "DataColumn", ""));
    this._sDataColumn = rdUtility.EncodeDataColumnName(dataCol);

    // The default is exactly "Binary", the one value ProcessDataElement compares against.
    this._sDataType = this._State.sGetAttribute(((XmlElement)eleFilter.getValue()), "DataType", "Binary");
    this._sSavedFilenameColumnID = this._State.sGetAttribute(((XmlElement)eleFilter.getValue()), "SavedFilenameColumnID", "");
    this._sSavedFilePathColumnID = this._State.sGetAttribute(((XmlElement)eleFilter.getValue()), "SavedFilePathColumnID", "");

    // Both blank checks run before any debug output, so a filter with no Filename or DataColumn
    // fails during construction, not on the first row.
    if (StringStaticWrapper.get_Length(this._sRawFilename) == 0)
    {
      throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The FileColumn element's Filename attribute cannot be blank."));
    }

    if (StringStaticWrapper.get_Length(this._sDataColumn) == 0)
    {
      throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The FileColumn DataColumn attribute cannot be blank."));
    }

    // Each saved-column ID goes through subValidateColumnID, even when it is empty.
    this.subValidateColumnID(this._sSavedFilenameColumnID);
    this.subValidateColumnID(this._sSavedFilePathColumnID);

    this._Debug.AddDebugMessage("", StringStaticWrapper.Concat("Run FileColumn.  ID=", this._sID), "", null, (XmlElement)eleFilter.getValue(), false);
    this._Debug.AddDebugMessage("", "Filename", this._sRawFilename, null, null, false);
    this._Debug.AddDebugMessage("", "DataColumn", this._sDataColumn, null, null, false);
    this._Debug.AddDebugMessage("", "DataType", this._sDataType, null, null, false);
    this._Debug.AddDebugMessage("", "SavedFilenameColumnID", this._sSavedFilenameColumnID, null, null, false);
    this._Debug.AddDebugMessage("", "SavedFilePathColumnID", this._sSavedFilePathColumnID, null, null, false);
  }
  catch (Throwable t)
  {
    // Any failure, including the blank-attribute exceptions, leaves the constructor unchanged
    // through rethrow, so no half-configured filter is returned.
    throw rethrow(t);
  }

}

/**
 * Process the Filter configuration and modify the input XML Data Element
 * accordingly.
 *
 **/
public void ProcessDataElement (ObjectRefWrapper eleData)
{
  FileStream fileStream = null;

  String sFilename = null;

  FileInfo fiFile = null;
  XmlAttribute dataAttribute = null;

  ClrUInt8Array byteArray = null;

  // A missing row is skipped without touching the file system or the debug log.
  if (eleData.getValue() == null) return ;

  // The filename is rebuilt for each row from that row's attributes, so one filter can write a
  // separate file per row.
  sFilename = this._State.sReplaceTokens(this._sRawFilename, false, (XmlElement)eleData.getValue(), "", false, null, false, false, null);

  dataAttribute = ((XmlElement)eleData.getValue()).get_Attributes().get_ItemOf(this._sDataColumn);

  // A missing or empty data value returns here, before any file is created, and also before the
  // saved filename or path attributes are set.
  if (dataAttribute == null || StringStaticWrapper.get_Length(dataAttribute.get_Value()) == 0) return ;

  try 
  {

    // The comparison is case-sensitive, so "binary" in lower case takes the UTF-8 branch. For
    // example, "SGk=" under "Binary" decodes to the 2 bytes of "Hi", while under "Text" the 4
    // characters themselves are written.
    if (Operators.CompareString(this._sDataType, "Binary", false) == 0)
    {
      byteArray = Convert.FromBase64String(dataAttribute.get_Value());

      // FileMode.Create replaces any existing file of that name, and FileShare.None stops other
      // opens while it is written.
      fileStream = new FileStream(sFilename, FileMode.Create, FileAccess.Write, FileShare.None);

      try 
      {

        // The whole decoded array is written in one call from offset 0.
        fileStream.Write(byteArray, 0, byteArray.getLength());
        fileStream.Flush();
        fileStream.Close();

      }
      finally
      {
        // Dispose in finally releases the handle if Write or Flush throws; after a normal Close it
        // has nothing left to release.
        if (fileStream != null) fileStream.Dispose();
      }
    }
    else
    {
      // The raw attribute text is written as UTF-8 bytes, with no decoding.
      byteArray = new UTF8Encoding().GetBytes(dataAttribute.get_Value());

      fileStream = new FileStream(sFilename, FileMode.Create, FileAccess.Write, FileShare.None);

      try 
      {

        fileStream.Write(byteArray, 0, byteArray.getLength());
        fileStream.Flush();
        fileStream.Close();

      }
      finally
      {
        if (fileStream != null) fileStream.Dispose();
      }
    }

    ((XmlElement)eleData.getValue()).RemoveAttribute(dataAttribute.get_Name());

  }
  catch (Throwable e)
  {
    // Any failure here, such as invalid Base64 or an unwritable path, is reported as a warning and
    // processing goes on. The data attribute is then kept on the row, because RemoveAttribute is
    // only reached after a successful write.
    ProjectData.SetProjectError(e);
  
      this._Debug.AddDebugMessage("", StringStaticWrapper.Concat("** WARNING ** The FileColumn element encountered an error copying data to the file ", sFilename), ExceptionStaticWrapper.getMessage(e), null, null, false);
      // The full attribute value is attached so the failing data can be inspected in the debug
      // output.
      this._Debug.AddDebugMessage("", "", "View Data", dataAttribute.get_Value(), null, false);
  
    ProjectData.ClearProjectError();
  }

  // This runs whether or not the write succeeded, since FileInfo only parses the path and does not
  // need the file to exist.
  if (StringStaticWrapper.get_Length(this._sSavedFilenameColumnID) != 0 || StringStaticWrapper.get_Length(this._sSavedFilePathColumnID) != 0)
  {
      // User wants to save the file name to the XML data stream.  Create a fileinfo
      // based on the filename we just wrote.

      fiFile = new FileInfo(sFilename);

      // FileInfo.Name holds only the last path segment; for "C:\out\a.pdf" it stores "a.pdf".
      if (StringStaticWrapper.get_Length(this._sSavedFilenameColumnID) != 0) ((XmlElement)eleData.getValue()).SetAttribute(this._sSavedFilenameColumnID, fiFile.get_Name());
      // DirectoryName holds the folder part of the path, "C:\out" in the same example.
      if (StringStaticWrapper.get_Length(this._sSavedFilePathColumnID) != 0) ((XmlElement)eleData.getValue()).SetAttribute(this._sSavedFilePathColumnID, fiFile.get_DirectoryName());
  }

}

/**
 * Adds the saved filename and file path columns, when configured, to the
 * schema under the given element name.
 *
 **/
public void UpdateSchema (String sElementName, ObjectRefWrapper oSchema)
{
  // Without a schema there is nothing to update, and the call does nothing.
  if (oSchema.getValue() != null)
  {
    // Each configured saved column is added as a string field of length 250 under sElementName; an
    // empty ID adds no field.
    if (!StringStaticWrapper.IsNullOrEmpty(this._sSavedFilenameColumnID)) ((rdSchema)oSchema.getValue()).AddFieldString(sElementName, this._sSavedFilenameColumnID, "250");
    if (!StringStaticWrapper.IsNullOrEmpty(this._sSavedFilePathColumnID)) ((rdSchema)oSchema.getValue()).AddFieldString(sElementName, this._sSavedFilePathColumnID, "250");
  }
}

/**
 * The signature for rdFileColumn object serialization.
 * @serial
 */
public static final long versionSignature = 1355918497L;

/**
 * The serialization version identifier.
 * @serial
 */
public static final long serialVersionUID = 13303790L;

/**
 * Type related information
 */
public static class __Attrib extends TypeInfo implements Cloneable
{
	
	/**
	 * Shared descriptor returned by _GetType for exact rdFileColumn instances.
	 */
	public static final rdFileColumn.__Attrib _INSTANCE = new rdFileColumn.__Attrib();
	
	/**
	 * The signature for rdFileColumn object serialization.
	 * @serial
	 */
	public static final long versionSignature = 1355918497L;
	
	
	public void createTypeData() {
	
		addTypeData("brateBex.rdFileColumn",
						"brateBex",
						0,
						null,
						null,
						null);
						
		addBaseType("brateBex.rdFilterBase");
		
	}
	
	public void createConstructorData()
	{
		GenericParameterType[] genTypes = null;
		
		
		// The leading null takes slot 0, so each ParameterInfo sits at the array index matching
		// its position argument, 1 and 2.
		addConstructorData(".ctor",
							6150,
							0,
							null,
							null,
							new ParameterInfo[]{
								null,
								createParameterInfo("eleFilter",
											"System.Xml.XmlElement",
											1,
											32768,
											genTypes),
								createParameterInfo("dbug",
											"brateBex.rdDebug",
											2,
											32768,
											genTypes)},
							null);
		
	}
	
	public void createFieldData()
	{
		
		// The five field entries mirror the five protected configuration fields.
		addFieldData("_sRawFilename",
						"_sRawFilename",
						"System.String",
						4,	// access
						null);
						
		addFieldData("_sDataColumn",
						"_sDataColumn",
						"System.String",
						4,	// access
						null);
						
		addFieldData("_sDataType",
						"_sDataType",
						"System.String",
						4,	// access
						null);
						
		addFieldData("_sSavedFilenameColumnID",
						"_sSavedFilenameColumnID",
						"System.String",
						4,	// access
						null);
						
		addFieldData("_sSavedFilePathColumnID",
						"_sSavedFilePathColumnID",
						"System.String",
						4,	// access
						null);
						
	}
	
	/**
	 * Only ProcessDataElement and UpdateSchema are listed as the public methods that
	 * createMethodData can describe.
	 */
	protected String[] GetNonPrivateMethodsNames()
	{
		
		String[] names = {
							"ProcessDataElement",
							"UpdateSchema"
							};
		
		return names;
		
	}
	
	
	/**
	 * The name match is case-sensitive against all-lowercase names; any other string, including
	 * "ProcessDataElement" as spelled, returns null.
	 */
	protected MethodData[] createMethodData(String name) {
		
		
		
		if (name.equals("processdataelement")) {
			MethodData[] methods = new MethodData[1];
			
			GenericParameterType[] genTypes = null;
			
			methods[0] = TypeInfo.CreateMethodData("ProcessDataElement",
							"ProcessDataElement",
							582,
							0,
							null,
							null,
							"",
							new ParameterInfo[]{null,
									createParameterInfo("eleData",
											"System.Xml.XmlElement",
											1,
											32768,
											genTypes)
											},
							genTypes,
							0,
							0,
							0);
			return methods;
		}
		
		if (name.equals("updateschema")) {
			MethodData[] methods = new MethodData[1];
			
			GenericParameterType[] genTypes = null;
			
			methods[0] = TypeInfo.CreateMethodData("UpdateSchema",
							"UpdateSchema",
							582,
							0,
							null,
							null,
							"",
							new ParameterInfo[]{null,
									createParameterInfo("sElementName",
											"System.String",
											1,
											0,
											genTypes),createParameterInfo("oSchema",
											"brateBex.rdSchema",
											2,
											32768,
											genTypes)
											},
							genTypes,
							0,
							0,
							1);
			return methods;
			
		}
		return null;
	}
 
}

/**
 * Returns the type information of this class, or null when called on an
 * instance of a subclass.
 *
 */
public Type _GetType() throws ClassNotFoundException {
	// The Class object is looked up by name once and cached in thisClass. Descriptor data is
	// returned only when the runtime class is exactly rdFileColumn; a subclass gets null.
	return (thisClass == null ? (thisClass = Class.forName("brateBex.rdFileColumn")) : thisClass) == getClass()?
		rdFileColumn.__Attrib._INSTANCE:
		null;
}

/**
 * Default serialization runs first, then FormatterServices is notified with this class; failures,
 * including the checked ones, pass out through rethrow.
 */
private void writeObject(ObjectOutputStream s) {
	try {
		s.defaultWriteObject();
		
		FormatterServices.EndSerializationEvent(this, s,
								(thisClass == null ? (thisClass = Class.forName("brateBex.rdFileColumn")) : thisClass));
	} catch (Throwable t) {
		throw rethrow(t);
	}
}

/*
 * Constructor taking an ITypeable, which is passed on to the base class.
 */
public rdFileColumn(ITypeable Typed) {
	// Construction from an ITypeable skips all attribute reading, leaving every configuration
	// field null.
	super(Typed);
}

/*
 * Rethrows any throwable unchanged without declaring it.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	// The unchecked cast lets T be inferred as RuntimeException at each call site, so checked
	// exceptions escape undeclared. The RuntimeException return type allows callers to write
	// "throw rethrow(t)".
	throw (T) thrown;
}
}
