/*
 * Holds one chart point whose x and y values are untyped Objects, built on SeriesData, and pairs
 * it with a nested __Attrib that describes the same type to the clr.compiler runtime. Values go in
 * and out through the get_/set_ accessors. The runtime reaches the type description through
 * _GetType, which hands back one shared __Attrib instance. That description registers the type's
 * name, base type, constructor, properties, fields and accessors, and links each property to a
 * propAttr method that answers queries about the Required attribute.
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

public class SeriesDataXY
  extends SeriesData
  implements ITypeableImplementable, Cloneable
{
  public static final long serialVersionUID = 13303790L;
  public static final long versionSignature = 1355918497L;
  private java.lang.Object _x;
  private java.lang.Object _y;
  /**
   * Lazily filled cache of this class's Class object, read by both _GetType and writeObject so
   * later calls skip the Class.forName lookup.
   */
  private static Class thisClass;

  /**
   * Compares by exact Class identity, not instanceof, so only a plain SeriesDataXY gets the shared
   * type description and an instance of a subclass gets null.
   */
  public Type _GetType()
    throws java.lang.ClassNotFoundException
  {
    if (getClass() == (thisClass == null ? (thisClass = Class.forName("brateBex.Highcharts.SeriesDataXY")) : thisClass))
    {
      return brateBex.Highcharts.SeriesDataXY.__Attrib._INSTANCE;
    }
    return null;
  }

  public SeriesDataXY()
  {
    this._x = null;
    this._y = null;
  }

  /// <summary>
  /// Refers to the x value.
  /// </summary>
  public final java.lang.Object get_x()
  {
    return this._x;
  }

  /// <summary>
  /// Refers to the x value.
  /// </summary>
  public final void set_x(java.lang.Object value)
  {
    // The setter stores whatever RuntimeHelpers.GetObjectValue returns for the argument, and set_y
    // does the same for y.
    this._x = RuntimeHelpers.GetObjectValue(value);
  }

  /// <summary>
  /// Refers to the y value.
  /// </summary>
  public final java.lang.Object get_y()
  {
    return this._y;
  }

  /// <summary>
  /// Refers to the y value.
  /// </summary>
  public final void set_y(java.lang.Object value)
  {
    this._y = RuntimeHelpers.GetObjectValue(value);
  }

  /**
   * Only forwards the ITypeable to SeriesData; _x and _y are not assigned here and keep Java's
   * default null.
   */
  public SeriesDataXY(ITypeable paramEnumValue)
  {
    super(paramEnumValue);
  }

  public static class __Attrib extends TypeInfo implements Cloneable
  {
    private static Type requiredType = null;
    public static final brateBex.Highcharts.SeriesDataXY.__Attrib _INSTANCE = new brateBex.Highcharts.SeriesDataXY.__Attrib();
    public static final long versionSignature = 1355918497L;

    public void createTypeData()
    {
      addTypeData("brateBex.Highcharts.SeriesDataXY", "brateBex", 1, null, null, null);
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
      addPropertyData("x", "System.Object", 0, "get_x", "set_x", null, "propAttr_56");
      addPropertyData("y", "System.Object", 0, "get_y", "set_y", null, "propAttr_57");
    }

    public void createFieldData()
    {
      addFieldData("_x", "_x", "System.Object", 1, null);
      addFieldData("_y", "_y", "System.Object", 1, null);
    }

    /**
     * Returns a one-element array for a known accessor name and null for any other, including a
     * different letter case; a null name throws NullPointerException at equals. The final argument
     * equals the name's position in GetNonPrivateMethodsNames: get_x 0, set_x 1, get_y 2, set_y 3.
     */
    protected MethodData[] createMethodData(String paramAttributeType)
    {
      if (paramAttributeType.equals("get_x"))
      {
        return new MethodData[]{
            TypeInfo.CreateMethodData("get_x", "get_x", 2054, 0, null, null, "", new ParameterInfo[]{
                createParameterInfo(null, "System.Object", 0, 0, null)
            }
            , null, 0, 0, 0)
          };
      }
      if (paramAttributeType.equals("get_y"))
      {
        return new MethodData[]{
            TypeInfo.CreateMethodData("get_y", "get_y", 2054, 0, null, null, "", new ParameterInfo[]{
                createParameterInfo(null, "System.Object", 0, 0, null)
            }
            , null, 0, 0, 2)
          };
      }
      if (paramAttributeType.equals("set_x"))
      {
        return new MethodData[]{
            TypeInfo.CreateMethodData("set_x", "set_x", 2054, 0, null, null, "", new ParameterInfo[]{
                null
                , createParameterInfo("value", "System.Object", 1, 0, null)
            }
            , null, 0, 0, 1)
          };
      }
      if (paramAttributeType.equals("set_y"))
      {
        return new MethodData[]{
            TypeInfo.CreateMethodData("set_y", "set_y", 2054, 0, null, null, "", new ParameterInfo[]{
                null
                , createParameterInfo("value", "System.Object", 1, 0, null)
            }
            , null, 0, 0, 3)
          };
      }
      return null;
    }
    @Override
    protected String[] GetNonPrivateMethodsNames() {
        return new String[]{"get_x", "set_x", "get_y", "set_y" };
    }
    
    @SuppressWarnings("unchecked")
    public Object[] propAttr_56(Type paramAttributeType, boolean paramBoolean) {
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

    @SuppressWarnings("unchecked")
    public Object[] propAttr_57(Type paramAttributeType, boolean paramBoolean) {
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
   * Writes the non-static fields first, so FormatterServices.EndSerializationEvent is raised only
   * after they are in the stream.
   */
  private void writeObject(java.io.ObjectOutputStream ostream) {
      try {
          ostream.defaultWriteObject();
          FormatterServices.EndSerializationEvent(this, ostream, (thisClass == null ? (thisClass = Class.forName("brateBex.Highcharts.SeriesDataXY")) : thisClass));
      } 
      catch (Throwable throwable) {
          // Both IOException from the stream and ClassNotFoundException from Class.forName reach
          // the caller unwrapped.
          throw rethrow(throwable);
      }
  }
  
  /**
   * The unchecked cast to T lets a checked exception leave a method that does not declare it; the
   * method never returns, and the RuntimeException return type only allows the form throw
   * rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
  {
      throw (T)t;
  }
}
