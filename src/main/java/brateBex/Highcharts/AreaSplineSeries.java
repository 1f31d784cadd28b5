/*
 * Models an area-spline chart series whose only own state is a String type tag, set to
 * "areaspline" by the no-argument constructor and read or replaced through two accessors with
 * mangled names. The nested __Attrib describes to clr.compiler's TypeInfo the type, its base, one
 * constructor, the type_ property, its backing field and both accessors. _GetType hands out the
 * single shared __Attrib instance. The static seriesClass is filled on first use by either
 * _GetType or writeObject.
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

public class AreaSplineSeries extends AreaSplineOptions implements ITypeableImplementable, Cloneable
    {
    private static Class seriesClass;
    public Type _GetType() throws ClassNotFoundException {
	    // Yields __Attrib._INSTANCE only when getClass() is exactly this class, so a subclass that
	    // keeps this method gets null; resolving the class name can throw ClassNotFoundException.
	    return( ( seriesClass == null ? ( seriesClass = Class.forName( "brateBex.Highcharts.AreaSplineSeries" ) ) : seriesClass ).equals( this.getClass() ) ? __Attrib._INSTANCE : null );
    }

	public static class __Attrib extends TypeInfo implements Cloneable {
   		public static final brateBex.Highcharts.AreaSplineSeries.__Attrib _INSTANCE = new brateBex.Highcharts.AreaSplineSeries.__Attrib();
   		public static final long versionSignature = 1355918497L;
   		public void createTypeData() {
   	    	String name = "brateBex.Highcharts.AreaSplineSeries";
   	    	String namespace = "brateBex";
   			addTypeData( name, namespace, 1, null, null, null );
   			addBaseType( "brateBex.Highcharts.AreaSplineOptions" );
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
    			// A known accessor name yields a one-element array whose signature string equals
    			// the Java method name declared below; any other name returns null.
    			if ( name.equals( "get_type_" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					MethodData md = CreateMethodData(
    										"get_type_",			//name
    										"get_type_$LSystem_String$$$AreaSplineSeries$$", //signature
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
    			// The getter fills slot 0 with the String type, but the setter leaves slot 0 null
    			// and describes its value argument in slot 1.
    			if ( name.equals( "set_type_" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					MethodData md = CreateMethodData(
    										"set_type_",			//name
    										"set_type_$V$AreaSplineSeries$LSystem_String$$$", //signature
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
	 * Fixes the serialization identity; changing it makes streams written earlier fail to read
	 * back with InvalidClassException.
	 */
	public static final long serialVersionUID = 13303790L;

	public AreaSplineSeries() {
		// Only this constructor sets the tag; the ITypeable constructor leaves _type null.
		_type = "areaspline";
	}

	public final String get_type_$LSystem_String$$$AreaSplineSeries$$() {
		return _type;
	}

	public final void set_type_$V$AreaSplineSeries$LSystem_String$$$( String value ) {
		_type = value;
	}

	private  void writeObject(ObjectOutputStream stream) {
		try {
			// Field data is written before FormatterServices is told serialization has ended; a
			// failure in either step is rethrown unchecked because writeObject declares no
			// exceptions.
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream, seriesClass == null ? ( seriesClass = Class.forName( "brateBex.Highcharts.AreaSplineSeries" ) ) : seriesClass );
		} 
		catch (Throwable e) { 
			throw rethrow(e); 
		}
	
	}

	
	public AreaSplineSeries( ITypeable obj ) {
		super( obj );
	}

	// throws the given throwable unchecked, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
		// The cast is erased, so it never fails and the original throwable escapes as is; the
		// RuntimeException return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}

	private String _type;
    }
