/*
 * Models a box-plot series that keeps its own String type tag, initialised to "boxplot", on top of
 * BoxplotOptions, and reads or replaces it through two accessors with mangled names. The nested
 * __Attrib gives clr.compiler's TypeInfo the type, namespace, base class, a constructor, the type_
 * property, its field and the accessor signatures. _GetType returns the shared __Attrib instance.
 * The lazily resolved seriesClass is used by both _GetType and writeObject.
 */
package brateBex.Highcharts;

import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

public class BoxplotSeries extends BoxplotOptions implements ITypeableImplementable, Cloneable
    {
    private static Class seriesClass;
    public Type _GetType() throws ClassNotFoundException {
	    // Only an object whose class is exactly BoxplotSeries receives __Attrib._INSTANCE; any
	    // subclass gets null, and the name lookup may throw ClassNotFoundException.
	    return( ( seriesClass == null ? ( seriesClass = Class.forName( "brateBex.Highcharts.BoxplotSeries" ) ) : seriesClass ).equals( this.getClass() ) ? __Attrib._INSTANCE : null );
    }

	public static class __Attrib extends TypeInfo implements Cloneable {
   		public static final brateBex.Highcharts.BoxplotSeries.__Attrib _INSTANCE = new brateBex.Highcharts.BoxplotSeries.__Attrib();
   		public static final long versionSignature = 1355918497L;
   		public void createTypeData() {
   	    	String name = "brateBex.Highcharts.BoxplotSeries";
   	    	String namespace = "brateBex";
   			addTypeData( name, namespace, 1, null, null, null );
   			addBaseType( "brateBex.Highcharts.BoxplotOptions" );
   		}
   		public void createConstructorData() {
   			String cons_name = ".ctor";
   			int cons_attributes = 6150 	;
   			int cons_callingConvention = 0;
   			ParameterInfo[] paramInfoArray;
   			paramInfoArray = new ParameterInfo[1];
   			addConstructorData( cons_name, cons_attributes, cons_callingConvention, null, null, paramInfoArray, null );
   		}
   		public void createPropertyData() {
   			// Links property type_ to get_type_ and set_type_, the two keys createMethodData
   			// answers; the _type field is registered separately by createFieldData.
   			addPropertyData( "type_", "System.String", 0, "get_type_", "set_type_", null, null );
   		}
   		public void createFieldData() {
   			addFieldData( "_type", "_type", "System.String", 1, null );
   		}
   		protected String[] GetNonPrivateMethodsNames() {
   			String[] strArray = { "get_type_", "set_type_" };
   			return strArray;
   		}
   		protected MethodData[] createMethodData( String name ) {
    			if ( name.equals( "get_type_" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					MethodData md = CreateMethodData(
    										"get_type_",			//name
    										"get_type_$LSystem_String$$$BoxplotSeries$$", //signature
    										2054,			//attributes
    										0,
    										null,
    										null,
    										"",
    										new ParameterInfo[] // params
   										{
   											createParameterInfo( null, "System.String", 0, 0, null )
    										}, // params
    										null,
    										0,
    										0,
    										0 );
    					mdArray[0] = md;
    				}
    				return mdArray;
    			}
    			if ( name.equals( "set_type_" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					// The setter's parameter array leaves slot 0 null and puts its value
    					// argument in slot 1, whereas the getter's slot 0 carries the String type.
    					MethodData md = CreateMethodData(
    										"set_type_",			//name
    										"set_type_$V$BoxplotSeries$LSystem_String$$$", //signature
    										2054,			//attributes
    										0,
    										null,
    										null,
    										"",
    										new ParameterInfo[] // params
   										{
   											null,
   											createParameterInfo( "value", "System.String", 1, 0, null )
    										}, // params
    										null,
    										0,
    										0,
    										1 );
    					mdArray[0] = md;
    				}
    				return mdArray;
    			}
    			return null;
    		}
  	}

	public static final long versionSignature = 1355918497L;

	/**
	 * Fixes the serialization identity; changing it makes earlier streams fail to deserialize with
	 * InvalidClassException.
	 */
	public static final long serialVersionUID = 13303790L;

	public BoxplotSeries() {
		// Sets the default tag; the ITypeable constructor does not, so _type is null there.
		_type = "boxplot";
	}

	public final String get_type_$LSystem_String$$$BoxplotSeries$$() {
		return _type;
	}

	public final void set_type_$V$BoxplotSeries$LSystem_String$$$( String value ) {
		_type = value;
	}

	private  void writeObject(ObjectOutputStream stream) {
		try {
			// Writes this object's fields, then signals FormatterServices that serialization
			// ended; any failure is rethrown unchecked because writeObject declares no exceptions.
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream, seriesClass == null ? ( seriesClass = Class.forName( "brateBex.Highcharts.BoxplotSeries" ) ) : seriesClass );
		} 
		catch (Throwable e) { 
			throw rethrow(e); 
		}
	
	}

	
	public BoxplotSeries( ITypeable obj ) {
		super( obj );
	}

	// throws the given throwable unchecked, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
		// The erased cast cannot fail, so the caught throwable leaves unchanged; the
		// RuntimeException return type only exists so callers can write throw rethrow(e).
		throw (T) thrown;
	}

	private String _type;
    }
