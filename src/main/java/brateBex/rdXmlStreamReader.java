/*
 * Wraps an XmlReader around a caller-supplied stream so the inherited reader base can walk an XML
 * document node by node and take out whole elements as XmlElement objects. The constructor checks
 * the stream and either rewinds it or reopens it. It then builds the reader with settings that
 * close the input along with it and resolve no external resources, and stores it in the inherited
 * _xr field before naming the data-layer element. Depth, EOF, Name, NodeType and Read forward
 * straight to that reader, while GetXmlElement counts a row and lets the inherited document read
 * the current node. The nested __Attrib class publishes the type's constructor, field and public
 * methods as reflection metadata.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Operators;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.IO.FileStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Reflection.MemberInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlElement;
import system.Xml.XmlReader;
import system.Xml.XmlReaderSettings;

/**
 * Sets up and uses the fields it inherits from rdReaderParent: _xr, _xDoc, _nRowCount and
 * _sInputFileName.
 */
public class rdXmlStreamReader extends rdReaderParent implements ITypeableImplementable, Cloneable
{
	/**
	 * Holds the same value as __Attrib.versionSignature.
	 */
	public static final long versionSignature = 1355918497L;

/**
 * Cached on first use by _GetType and writeObject, so the Class.forName lookup runs at most once
 * per successful load.
 */
private  static Class ownClass;
protected  XmlReaderSettings _xrs;
public Type _GetType() throws ClassNotFoundException {
	// Returns the shared metadata instance only when the runtime class is exactly
	// rdXmlStreamReader, so an instance of a subclass gets null here.
	return (ownClass == null ? (ownClass = Class.forName("brateBex.rdXmlStreamReader")) : ownClass) == getClass() ? __Attrib._INSTANCE : null;
}
// XmlInputStream and eleDataLayer are passed by reference; the stream may be replaced by a reopened one
public rdXmlStreamReader (  ObjectRefWrapper XmlInputStream,   boolean bGenerateSchema,   boolean bSchemaOnly,   ObjectRefWrapper eleDataLayer,   rdDebug dbug) {
	// The parent receives two boxed nulls instead of the stream and element, so the reader in _xr
	// only exists once the body below has run.
	super(Boxer.Box((Object) null), Boxer.Box((Object) null), bGenerateSchema, bSchemaOnly, dbug);
	{
		_xrs = new XmlReaderSettings();
		// Closing _xr therefore also closes the underlying stream, which is how Close() releases
		// the file.
		_xrs.set_CloseInput(true);
		_xrs.set_XmlResolver(null);

		// The file name is recorded only when the runtime type name is exactly "FileStream",
		// compared case-sensitively, so a type derived from it is not matched; the check has its
		// own null guard because it runs before the null check below.
		if ((Stream)XmlInputStream.getValue()!=null && Operators.CompareString(((MemberInfo)ObjectStaticWrapper.GetType((Stream)XmlInputStream.getValue())).get_Name(), "FileStream", false) == 0)
		{
			super._sInputFileName = ((FileStream)XmlInputStream.getValue()).get_Name();
		}

		if ((Stream)XmlInputStream.getValue()==null)
		{
			throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Input stream is nothing."));
		}

		// A readable, seekable stream is rewound so parsing starts at the beginning even if the
		// caller has already read from it. An unreadable FileStream is reopened by name for shared
		// reading, and the caller's reference is replaced. A readable stream that cannot seek is
		// used from its current position, and any other unreadable stream goes on to
		// XmlReader.Create unchanged.
		if (((Stream)XmlInputStream.getValue()).get_CanRead()&& ((Stream)XmlInputStream.getValue()).get_CanSeek())
		((Stream)XmlInputStream.getValue()).set_Position(0);
		else if (!((Stream)XmlInputStream.getValue()).get_CanRead()&& Operators.CompareString(((MemberInfo)ObjectStaticWrapper.GetType((Stream)XmlInputStream.getValue())).get_Name(), "FileStream", false) == 0)
		XmlInputStream.setValue(new FileStream(((FileStream)XmlInputStream.getValue()).get_Name(), system.IO.FileMode.Open,system.IO.FileAccess.Read, system.IO.FileShare.Read));

		// Uses the stream as it stands after the step above, which may be the reopened one.
		super._xr = XmlReader.Create((Stream)XmlInputStream.getValue(), _xrs);
		// Runs last, once _xr exists, in case the inherited SetElementName relies on the reader.
		this.SetElementName(eleDataLayer);
	}
}
public  void  Close() {
	super._xr.Close();
}
public  int  Depth() {
	return super._xr.get_Depth();
}
public  boolean  EOF() {
	return super._xr.get_EOF();
}
/**
 * The row count is raised before the read, so it goes up on every call whatever the read yields.
 * ReadNode consumes the current node and leaves the reader after it, and the cast requires that
 * node to be an element.
 */
public  XmlElement  GetXmlElement() {
	XmlElement e = null;
	{
		super._nRowCount = OverflowArithmetics.add(super._nRowCount, 1);
		e = (XmlElement)super._xDoc.ReadNode(super._xr);
	}
	return e;
}
public  String  Name() {
	return super._xr.get_Name();
}
public  int  NodeType() {
	return super._xr.get_NodeType();
}
public  boolean  Read() {
	return super._xr.Read();
}
/**
 * Writes the default serialized fields first, then signals the end of serialization with the
 * cached class object.
 */
private void writeObject(ObjectOutputStream s) throws Exception {
	s.defaultWriteObject();
	FormatterServices.EndSerializationEvent(this,s,ownClass == null? (ownClass = Class.forName("brateBex.rdXmlStreamReader")):ownClass);
}
/**
 * Passes the ITypeable to the parent without creating _xr or touching _xrs.
 */
public rdXmlStreamReader(ITypeable t){super(t);}
public static class __Attrib extends TypeInfo implements Cloneable
{
	public static final __Attrib _INSTANCE = new __Attrib();
	public static final long versionSignature = 1355918497L;
	public void createTypeData()
	{
		addTypeData("brateBex.rdXmlStreamReader", "brateBex", 
		0
		, null, null, null);
		addBaseType("brateBex.rdReaderParent");
	}
	public void createConstructorData()
	{
		GenericParameterType[] gpt = null;
		// Slot 0 of the parameter array is null and the five parameters follow at positions 1 to
		// 5. XmlInputStream and eleDataLayer, the two passed as ObjectRefWrapper, are the only
		// ones given the extra flag value.
		addConstructorData(".ctor", 6150, 
		0
		, null, null, new ParameterInfo[]{null, createParameterInfo("XmlInputStream", "System.IO.Stream", 1, 
		32768
		, gpt), createParameterInfo("bGenerateSchema", "System.Boolean", 2, 
		0
		, gpt), createParameterInfo("bSchemaOnly", "System.Boolean", 3, 
		0
		, gpt), createParameterInfo("eleDataLayer", "System.Xml.XmlElement", 4, 
		32768
		, gpt), createParameterInfo("dbug", "brateBex.rdDebug", 5, 
		0
		, gpt)}, null);
	}
	public void createFieldData()
	{
		addFieldData("_xrs", "_xrs", "System.Xml.XmlReaderSettings", 
		4
		, null);
	}
	protected String[] GetNonPrivateMethodsNames()
	{
		return new String[]{"Close", "Depth", "EOF", "GetXmlElement", "Name", "NodeType", "Read"};
	}
	/**
	 * Matches only all-lowercase names, so the caller must lowercase the method name first; any
	 * other name returns null. The final argument of each entry is that method's index in
	 * GetNonPrivateMethodsNames, from Close at 0 to Read at 6.
	 */
	protected MethodData[] createMethodData(String methodName)
	{
		GenericParameterType[] gpt = null;;
		if (methodName.equals("close"))
		{
			return new MethodData[]
			{
				CreateMethodData("Close", "Close", 582, 
				0
				, null, null, "", new ParameterInfo[]{null}
				, gpt, 0, 0, 0
				)
			};
		}
		else if (methodName.equals("depth"))
		{
			return new MethodData[]
			{
				CreateMethodData("Depth", "Depth", 582, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.Int32", 0, 
				0
				, gpt)}
				, gpt, 0, 0, 1
				)
			};
		}
		else if (methodName.equals("eof"))
		{
			return new MethodData[]
			{
				CreateMethodData("EOF", "EOF", 582, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.Boolean", 0, 
				0
				, gpt)}
				, gpt, 0, 0, 2
				)
			};
		}
		else if (methodName.equals("getxmlelement"))
		{
			return new MethodData[]
			{
				CreateMethodData("GetXmlElement", "GetXmlElement", 582, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.Xml.XmlElement", 0, 
				0
				, gpt)}
				, gpt, 0, 0, 3
				)
			};
		}
		else if (methodName.equals("name"))
		{
			return new MethodData[]
			{
				CreateMethodData("Name", "Name", 582, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 
				0
				, gpt)}
				, gpt, 0, 0, 4
				)
			};
		}
		else if (methodName.equals("nodetype"))
		{
			return new MethodData[]
			{
				CreateMethodData("NodeType", "NodeType", 582, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.Xml.XmlNodeType", 0, 
				0
				, gpt)}
				, gpt, 0, 0, 5
				)
			};
		}
		else if (methodName.equals("read"))
		{
			return new MethodData[]
			{
				CreateMethodData("Read", "Read", 582, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.Boolean", 0, 
				0
				, gpt)}
				, gpt, 0, 0, 6
				)
			};
		}
		return null;
	}
}
/**
 * Fixed serialization identifier, shared with rdXslExtension.
 */
;public static final long serialVersionUID = 13303790L;
}
