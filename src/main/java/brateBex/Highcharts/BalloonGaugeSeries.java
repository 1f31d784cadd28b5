/*
 * Models a balloon gauge series that extends GaugeOptions with two balloon colours, a border
 * colour and a CSSObject font style, and sets its inherited type tag to "balloongauge" in the
 * no-argument constructor. The nested __Attrib reports these four properties, their fields and
 * eight accessors to clr.compiler's TypeInfo. _GetType returns the shared __Attrib instance for
 * objects whose class is exactly BalloonGaugeSeries. The static seriesClass, resolved lazily,
 * serves both _GetType and writeObject. Accessors are plain field reads and writes with no checks,
 * so every property is null until it is set.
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

public class BalloonGaugeSeries extends GaugeOptions implements ITypeableImplementable, Cloneable
    {
    private static Class seriesClass;
    public Type _GetType() throws ClassNotFoundException {
	    // Compares with getClass() rather than instanceof, so subclass instances get null; the
	    // first call may throw ClassNotFoundException while resolving the name.
	    return( ( seriesClass == null ? ( seriesClass = Class.forName( "brateBex.Highcharts.BalloonGaugeSeries" ) ) : seriesClass ).equals( this.getClass() ) ? __Attrib._INSTANCE : null );
    }

	public static class __Attrib extends TypeInfo implements Cloneable {
   		/**
   		 * One instance is created when __Attrib is initialised, and every matching _GetType call
   		 * returns that same object.
   		 */
   		public static final brateBex.Highcharts.BalloonGaugeSeries.__Attrib _INSTANCE = new brateBex.Highcharts.BalloonGaugeSeries.__Attrib();
   		public static final long versionSignature = 1355918497L;
   		public void createTypeData() {
   	    	String name = "brateBex.Highcharts.BalloonGaugeSeries";
   	    	String namespace = "brateBex";
   			addTypeData( name, namespace, 1, null, null, null );
   			addBaseType( "brateBex.Highcharts.GaugeOptions" );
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
   			// Each property names the getter and setter whose MethodData createMethodData builds;
   			// fontStyle is the only one typed CSSObject rather than String.
   			addPropertyData( "balloonColor", "System.String", 0, "get_balloonColor", "set_balloonColor", null, null );
   			addPropertyData( "balloonBorderColor", "System.String", 0, "get_balloonBorderColor", "set_balloonBorderColor", null, null );
   			addPropertyData( "borderColor", "System.String", 0, "get_borderColor", "set_borderColor", null, null );
   			addPropertyData( "fontStyle", "brateBex.Highcharts.CSSObject", 0, "get_fontStyle", "set_fontStyle", null, null );
   		}
   		public void createFieldData() {
   			addFieldData( "_balloonColor", "_balloonColor", "System.String", 1, null );
   			addFieldData( "_balloonBorderColor", "_balloonBorderColor", "System.String", 1, null );
   			addFieldData( "_borderColor", "_borderColor", "System.String", 1, null );
   			addFieldData( "_fontStyle", "_fontStyle", "brateBex.Highcharts.CSSObject", 1, null );
   		}
   		protected String[] GetNonPrivateMethodsNames() {
   			// Getters and setters are listed in pairs, in the same order as the final index
   			// argument, 0 to 7, passed to CreateMethodData below.
   			String[] strArray = { "get_balloonColor", "set_balloonColor", "get_balloonBorderColor", "set_balloonBorderColor", "get_borderColor", "set_borderColor", "get_fontStyle", "set_fontStyle" };
   			return strArray;
   		}
   		protected MethodData[] createMethodData( String name ) {
    			// Keys are compared with case-sensitive equals against all-lowercase strings, so a
    			// branch matches only the lowercase form of an accessor name; anything else
    			// returns null.
    			if ( name.equals( "get_ballooncolor" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					// Here the signature string is the plain Java method name get_balloonColor
    					// declared below.
    					MethodData md = CreateMethodData(
    										"get_balloonColor",			//name
    										"get_balloonColor", //signature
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
    			if ( name.equals( "set_ballooncolor" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					// The getter fills slot 0 with the property type, but the setter leaves
    					// slot 0 null and describes its value argument in slot 1.
    					MethodData md = CreateMethodData(
    										"set_balloonColor",			//name
    										"set_balloonColor", //signature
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
    			if ( name.equals( "get_balloonbordercolor" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					// Index 2 continues the count; each later branch adds one, reaching 7 for
    					// set_fontStyle.
    					MethodData md = CreateMethodData(
    										"get_balloonBorderColor",			//name
    										"get_balloonBorderColor", //signature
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
    										2 );
    					mdArray[0] = md;
    				}
    				return mdArray;
    			}
    			if ( name.equals( "set_balloonbordercolor" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					MethodData md = CreateMethodData(
    										"set_balloonBorderColor",			//name
    										"set_balloonBorderColor", //signature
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
    										3 );
    					mdArray[0] = md;
    				}
    				return mdArray;
    			}
    			if ( name.equals( "get_bordercolor" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					MethodData md = CreateMethodData(
    										"get_borderColor",			//name
    										"get_borderColor", //signature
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
    										4 );
    					mdArray[0] = md;
    				}
    				return mdArray;
    			}
    			if ( name.equals( "set_bordercolor" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					MethodData md = CreateMethodData(
    										"set_borderColor",			//name
    										"set_borderColor", //signature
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
    										5 );
    					mdArray[0] = md;
    				}
    				return mdArray;
    			}
    			if ( name.equals( "get_fontstyle" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					// Only the fontStyle pair describes brateBex.Highcharts.CSSObject instead
    					// of System.String.
    					MethodData md = CreateMethodData(
    										"get_fontStyle",			//name
    										"get_fontStyle", //signature
    										2054,			//attributes
    										0,
    										null,
    										null,
    										"",
    										new ParameterInfo[] // params
   										{
   											createParameterInfo( null, "brateBex.Highcharts.CSSObject", 0, 0, null )
    										}, // params
    										null,
    										0,
    										0,
    										6 );
    					mdArray[0] = md;
    				}
    				return mdArray;
    			}
    			if ( name.equals( "set_fontstyle" ) ) {
    				MethodData[] mdArray;
    				mdArray = new MethodData[1]; {
    					MethodData md = CreateMethodData(
    										"set_fontStyle",			//name
    										"set_fontStyle", //signature
    										2054,			//attributes
    										0,
    										null,
    										null,
    										"",
    										new ParameterInfo[] // params
   										{
   											null,
   											createParameterInfo( "value", "brateBex.Highcharts.CSSObject", 1, 0, null )
    										}, // params
    										null,
    										0,
    										0,
    										7 );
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

	public BalloonGaugeSeries() {
		// set_type_ is not declared here, so it comes from a superclass; the ITypeable constructor
		// does not call it.
		set_type_("balloongauge");
	}
	
	/**
	 * Returns the stored reference as is; it stays null until set_balloonColor runs.
	 */
	public final String get_balloonColor() {
		return balloonColor;
	}

	public final void set_balloonColor( String value ) {
		balloonColor = value;
	}

	
	public final String get_balloonBorderColor() {
		return balloonBorderColor;
	}

	public final void set_balloonBorderColor( String value ) {
		balloonBorderColor = value;
	}

	
	public final String get_borderColor() {
		return borderColor;
	}

	public final void set_borderColor( String value ) {
		borderColor = value;
	}
	
	/**
	 * Returns the same CSSObject reference the setter received, so changes made through it show up
	 * in this series.
	 */
	public final CSSObject get_fontStyle() {
		return fontStyle;
	}

	/**
	 * Stores the reference without copying or checking it; passing null clears the style.
	 */
	public final void set_fontStyle( CSSObject value ) {
		fontStyle = value;
	}

	private  void writeObject(ObjectOutputStream stream) {
		try {
			// Field data is written before FormatterServices is told serialization has ended; a
			// failure in either step is rethrown unchecked because writeObject declares no
			// exceptions.
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream, seriesClass == null ? ( seriesClass = Class.forName( "brateBex.Highcharts.BalloonGaugeSeries" ) ) : seriesClass );
		} 
		catch (Throwable e) { 
			// IOException from the stream and ClassNotFoundException from Class.forName both leave
			// here unchecked.
			throw rethrow(e); 
		}
	
	}

	
	public BalloonGaugeSeries( ITypeable obj ) {
		super( obj );
	}

	// throws the given throwable unchecked, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
		// The cast is erased, so it never fails and the original throwable escapes as is; the
		// RuntimeException return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}

	/**
	 * None of these fields has an initialiser and neither constructor writes them, so each starts
	 * null.
	 */
	private String balloonColor;
	
	private String balloonBorderColor;
	
	private String borderColor;
	
	private CSSObject fontStyle;
	
}
