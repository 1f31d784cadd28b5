/*
 * Holds a chart point with only a y value, an untyped Object, on top of SeriesData, together with
 * an __Attrib type description for the clr.compiler runtime. _GetType hands the runtime that
 * shared description, which registers the constructor, the y property, its field, its two
 * accessors and the propAttr_61 attribute query. Serialization writes the field and then raises
 * FormatterServices.EndSerializationEvent.
 */
package brateBex.Highcharts;

import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

public class SeriesDataY
  extends SeriesData
  implements ITypeableImplementable, Cloneable
{
  public static final long serialVersionUID = 13303790L;
  public static final long versionSignature = 1355918497L;
  private java.lang.Object _y;
  private static Class thisClass;

  /**
   * Uses an exact Class comparison, so a subclass instance gets null instead of this type's
   * description.
   */
  public Type _GetType()
    throws java.lang.ClassNotFoundException
  {
        if (getClass() == (thisClass == null ? (thisClass = Class.forName("brateBex.Highcharts.SeriesDataY")) : thisClass)) {
            return __Attrib._INSTANCE;
        }
        else {
            return null;
        }
    }

  public SeriesDataY()
  {
    this._y = null;
  }

  /// <summary>
  /// The datum value of the point.
  /// </summary>
  public final java.lang.Object get_y()
  {
    return this._y;
  }

  /// <summary>
  /// The datum value of the point.
  /// </summary>
  public final void set_y(java.lang.Object value)
  {
    // What gets stored is the return value of RuntimeHelpers.GetObjectValue, not the argument as
    // passed.
    this._y = RuntimeHelpers.GetObjectValue(value);
  }

  /**
   * Forwards the ITypeable to SeriesData; _y is not set here and keeps Java's default null.
   */
  public SeriesDataY(ITypeable paramEnumValue)
  {
    super(paramEnumValue);
  }

  public static class __Attrib extends TypeInfo implements Cloneable
  {
    private static Type requiredType = null;
    public static final brateBex.Highcharts.SeriesDataY.__Attrib _INSTANCE = new brateBex.Highcharts.SeriesDataY.__Attrib();
    public static final long versionSignature = 1355918497L;

    public void createTypeData()
    {
      addTypeData("brateBex.Highcharts.SeriesDataY", "brateBex", 1, null, null, null);
      addBaseType("brateBex.Highcharts.SeriesData");
    }

    public void createConstructorData()
    {
      addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[]{
          null
      }
      , null);
    }

    public void createPropertyData()
    {
      addPropertyData("y", "System.Object", 0, "get_y", "set_y", null, "propAttr_61");
    }

    public void createFieldData()
    {
      addFieldData("_y", "_y", "System.Object", 1, null);
    }

    /**
     * Only get_y, with final index 0, and set_y, with final index 1, produce a MethodData; any
     * other name returns null. Those indexes match the order of GetNonPrivateMethodsNames.
     */
    protected MethodData[] createMethodData(String paramAttributeType)
    {
      if (paramAttributeType.equals("get_y"))
      {
        return new MethodData[]{
            TypeInfo.CreateMethodData("get_y", "get_y", 2054, 0, null, null, "", new ParameterInfo[]{
                createParameterInfo(null, "System.Object", 0, 0, null)
            }
            , null, 0, 0, 0)
          };
      }
      if (paramAttributeType.equals("set_y"))
      {
        return new MethodData[]{
            TypeInfo.CreateMethodData("set_y", "set_y", 2054, 0, null, null, "", new ParameterInfo[]{
                null
                , createParameterInfo("value", "System.Object", 1, 0, null)
            }
            , null, 0, 0, 1)
          };
      }
      return null;
    }

    @Override
    protected String[] GetNonPrivateMethodsNames() {
        return new String[]{"get_y", "set_y" };
    }
  
    @SuppressWarnings("unchecked")
    public Object[] propAttr_61(Type paramAttributeType, boolean paramBoolean) {
        Object[] ret = new Object[1];
        if (paramAttributeType.IsAssignableFrom(requiredType == null ? (requiredType = Type.GetType("brateBex.Highcharts.Required", true)) : requiredType)) {
            if (!paramBoolean) {
                ret[0] = new brateBex.Highcharts.Required();
            }
            else if (paramAttributeType != null) {
                ret[0] = Boxer.Box(true);
            }
        }
        return ret;
    }

  }
  
  /**
   * The field goes into the stream before the end-of-serialization event is raised.
   */
  private void writeObject(java.io.ObjectOutputStream ostream) {
      try {
          ostream.defaultWriteObject();
          FormatterServices.EndSerializationEvent(this, ostream, (thisClass == null ? (thisClass = Class.forName("brateBex.Highcharts.SeriesDataY")) : thisClass));
      } 
      catch (Throwable throwable) {
          // Failures are passed up unwrapped, including the checked ClassNotFoundException.
          throw rethrow(throwable);
      }
  }
  
  /**
   * Lets a checked exception escape without being declared, by means of the unchecked cast to T;
   * the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
  {
      throw (T)t;
  }
}
