/*
 * Adds a formatted copy of one data column to each XML row. The constructor reads and requires the
 * DataColumn and Format attributes. ProcessDataElement formats the source value with
 * rdUtility.sFormatValue, writes the result under the filter's own ID and counts the row.
 * UpdateSchema declares that ID as a string column. The nested __Attrib and _GetType supply type
 * descriptions to the rdFilterBase framework.
 */
package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlElement;

/**
 * Both fields are set once by the constructor and only read per row.
 */
public class rdFormattedColumn extends rdFilterBase implements ITypeableImplementable, Cloneable
{
	/** indicates type of object */
	private static Class thisClass;

    /**
     * Source attribute name, already passed through rdUtility.EncodeDataColumnName.
     */
    protected String _sDataCol;
    /**
     * Format specification passed unchanged to rdUtility.sFormatValue for every row.
     */
    protected String _sFormatString;

    /*
    ===============================================================================
      SECTION:  Publics
    ===============================================================================
    */

/**
 * Create a new FormattedColumn instance and read its Filter configuration
 * element.
 **/
public rdFormattedColumn(ObjectRefWrapper eleFilter, ObjectRefWrapper dbug)
{

	// The base constructor must run first so _State and _sID exist for the attribute reads here
	// and the output name used later.
	super(eleFilter, (rdDebug)dbug.getValue());

	ObjectRefWrapper dataCol = null;

	this._sDataCol =       null;
	this._sFormatString =  null;

	try
	{
		// EncodeDataColumnName takes its argument by reference, so the raw DataColumn text is
		// boxed first.
		dataCol = Boxer.Box(null);
		dataCol.setValue(this._State.sGetAttribute(((XmlElement)eleFilter.getValue()),"DataColumn",""));
		this._sDataCol = rdUtility.EncodeDataColumnName(dataCol);

		this._sFormatString = this._State.sGetAttribute((XmlElement) eleFilter.getValue(), "Format", "");

		// Both attributes are required; a blank value stops construction, so every built filter
		// has a source column and a format.
		if  (StringStaticWrapper.get_Length(this._sDataCol) == 0)
		{
			throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The DataColumn attribute cannot be blank."));
		}

		if (StringStaticWrapper.get_Length(this._sFormatString) == 0)
		{
			throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The Format attribute cannot be blank."));
		}
	}
	catch (Throwable t)
	{
		// Errors leave the constructor unchanged through rethrow.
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
	// no data -->
	if (eleData.getValue() == null) return ;

	// The match is case-sensitive and exact: "True" enables HTML output, but "true" or a missing
	// attribute gives false. The formatted result then overwrites any existing attribute named by
	// _sID. A missing source column reaches sFormatValue as an empty string, since
	// XmlElement.GetAttribute returns "" for absent attributes.
	boolean bHtmlOutputNeeded = StringStaticWrapper.Equals(((XmlElement)eleData.getValue()).GetAttribute("HtmlOutputNeeded"), "True");

	((XmlElement)eleData.getValue()).SetAttribute(this._sID, rdUtility.sFormatValue(((XmlElement)eleData.getValue()).GetAttribute(this._sDataCol), this._sFormatString, bHtmlOutputNeeded, false));

	// Only formatted rows are counted; rows skipped by the null check above leave _nRowCount
	// unchanged.
	this._nRowCount = OverflowArithmetics.add(this._nRowCount,1);

}

/**
 * Adds the formatted column, named by this filter's ID, to the schema
 * under the given element name.
 **/
public void UpdateSchema (String sElementName, ObjectRefWrapper oSchema)
{
	// The new column is named by the filter ID, not by the source column, matching the attribute
	// ProcessDataElement writes; its declared length is 50.
	if (oSchema.getValue() != null)  ((rdSchema)oSchema.getValue()).AddFieldString(sElementName, this._sID, "50");

}

/**
 * The signature for rdFormattedColumn object serialization.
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
	 * Shared descriptor returned by _GetType for exact rdFormattedColumn instances.
	 */
	public static final rdFormattedColumn.__Attrib _INSTANCE = new rdFormattedColumn.__Attrib();
	
	/**
	 * The signature for rdFormattedColumn object serialization.
	 * @serial
	 */
	public static final long versionSignature = 1355918497L;
	
	
	public void createTypeData() {
	
		addTypeData("brateBex.rdFormattedColumn",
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
		
		addFieldData("_sDataCol",
						"_sDataCol",
						"System.String",
						4,	// access
						null);
						
		addFieldData("_sFormatString",
						"_sFormatString",
						"System.String",
						4,	// access
						null);
						
	}
	
	protected String[] GetNonPrivateMethodsNames()
	{
		
		String[] names = {
							"ProcessDataElement",
							"UpdateSchema"
							};
		
		return names;
		
	}
	
	
	/**
	 * Only the lowercase names "processdataelement" and "updateschema" match; any other name
	 * yields null.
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
	// The cached Class lookup makes the descriptor available only to exact rdFormattedColumn
	// instances; subclasses receive null.
	return (thisClass == null ? (thisClass = Class.forName("brateBex.rdFormattedColumn")) : thisClass) == getClass()?
		rdFormattedColumn.__Attrib._INSTANCE:
		null;
}

/**
 * Default field serialization comes first, then the FormatterServices end-of-serialization step
 * for this class.
 */
private void writeObject(ObjectOutputStream s) {
	try {
		s.defaultWriteObject();
		
		FormatterServices.EndSerializationEvent(this, s,
								(thisClass == null ? (thisClass = Class.forName("brateBex.rdFormattedColumn")) : thisClass));
	} catch (Throwable t) {
		throw rethrow(t);
	}
}

/*
 * Constructor taking an ITypeable, which is passed on to the base class.
 */
public rdFormattedColumn(ITypeable Typed) {
	// Both configuration fields stay null when built this way.
	super(Typed);
}

/*
 * Rethrows any throwable unchanged without declaring it.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	// Inferring T as RuntimeException lets checked exceptions propagate without a throws clause.
	throw (T) thrown;
}
}
