/*
 * Models a bar chart series that adds one String type tag to BarOptions, defaults it to "bar" and
 * exposes it through a getter and a setter whose Java names carry mangled suffixes. The nested
 * __Attrib reports to clr.compiler's TypeInfo the type name, namespace, base class, a constructor,
 * the type_ property, the _type field and both accessor signatures. _GetType and writeObject share
 * the lazily resolved seriesClass. Serialization writes the fields before raising
 * FormatterServices' end event.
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

public class BarSeries extends BarOptions implements ITypeableImplementable, Cloneable
{
  private static Class seriesClass;
  
  public Type _GetType() throws ClassNotFoundException {
      // Comparing with getClass() rather than instanceof means only exact BarSeries objects get
      // the shared metadata; others get null.
      return( ( seriesClass == null ? ( seriesClass = Class.forName( "brateBex.Highcharts.BarSeries" ) ) : seriesClass ).equals( this.getClass() ) ? __Attrib._INSTANCE : null );
  }
  
  public static class __Attrib extends TypeInfo implements Cloneable {
    public static final brateBex.Highcharts.BarSeries.__Attrib _INSTANCE = new brateBex.Highcharts.BarSeries.__Attrib();
    public static final long versionSignature = 1355918497L;
    
    public void createTypeData() {
      String name = "brateBex.Highcharts.BarSeries";
      String namespace = "brateBex";
      addTypeData(name, namespace, 1, null,null, null);
      addBaseType("brateBex.Highcharts.BarOptions");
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
      // Each branch builds one MethodData whose signature string matches a mangled Java method
      // name below; an unmatched name returns null.
      if (name.equals( "get_type_") ) {
        MethodData[] mdArray;
        mdArray = new MethodData[1]; {
          MethodData md = CreateMethodData( "get_type_",			//name
            "get_type_$LSystem_String$$$BarSeries$$", //signature
            2054,			//attributes
            0,
            null,
            null,
            "",
            new ParameterInfo[]
            { // params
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
          // The last argument is 0 for the getter and 1 for the setter, their order in
          // GetNonPrivateMethodsNames.
          MethodData md = CreateMethodData( "set_type_",	//name
            "set_type_$V$BarSeries$LSystem_String$$$", //signature
            2054,	//attributes
            0,
            null,
            null,
            "",
            new ParameterInfo[]
            { // params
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
   * Fixes the serialization identity; altering it makes previously written streams fail to read
   * with InvalidClassException.
   */
  public static final long serialVersionUID = 13303790L;
  
  public BarSeries() {
    // Sets the default tag "bar"; BarSeries(ITypeable) skips this step and leaves _type null.
    this._type = "bar";
  }
  
  public final String get_type_$LSystem_String$$$BarSeries$$() {
    return this._type;
  }
  
  public final void set_type_$V$BarSeries$LSystem_String$$$( String value ) {
    this._type = value;
  }
  
  private  void writeObject(ObjectOutputStream stream) {
    try {
      // Fields are written first, then FormatterServices receives the end event for this class;
      // any exception is rethrown unchecked since writeObject declares none.
      stream.defaultWriteObject();
      FormatterServices.EndSerializationEvent(this, stream, seriesClass == null ? ( seriesClass = Class.forName( "brateBex.Highcharts.BarSeries" ) ) : seriesClass );
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
    
  }
  
  
  public BarSeries( ITypeable obj ) {
    super( obj );
  }
  
  // throws the given throwable unchecked, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
    // Erasure makes this cast a no-op, so the original throwable propagates unchanged; returning
    // RuntimeException just lets callers write throw rethrow(e).
    throw (T) thrown;
  }
  
  private String _type;
    
}
