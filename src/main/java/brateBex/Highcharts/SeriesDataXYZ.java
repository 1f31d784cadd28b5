/*
 * Holds one chart point with three untyped values, x, y and z, on top of SeriesData, and carries a
 * nested __Attrib that lists those members for the clr.compiler runtime. Callers work with the
 * point through its get_/set_ accessors. The runtime obtains the type description from _GetType
 * and uses it to find the constructor, the three properties and their backing fields, and the six
 * accessors by name. Each property points at its own propAttr method, which reports whether the
 * Required attribute applies. Serialization writes the fields by default and then reports the end
 * of serialization to FormatterServices.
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

public class SeriesDataXYZ
  extends SeriesData
  implements ITypeableImplementable, Cloneable
{
  /**
   * serialVersionUID is what Java serialization checks when a stream is read, so changing it stops
   * earlier written SeriesDataXYZ streams from deserializing.
   */
  public static final long serialVersionUID = 13303790L;
  public static final long versionSignature = 1355918497L;
  private java.lang.Object _x;
  private java.lang.Object _y;
  private java.lang.Object _z;
  /**
   * Shared cache for the Class object, set on first use by either _GetType or writeObject.
   */
  private static Class thisClass;

  /**
   * Gives back __Attrib._INSTANCE only when getClass() is exactly SeriesDataXYZ, and null for
   * subclasses. It declares ClassNotFoundException because Class.forName can throw it on first
   * use.
   */
  public Type _GetType()
    throws java.lang.ClassNotFoundException
  {
    if (getClass() == (thisClass == null ? (thisClass = Class.forName("brateBex.Highcharts.SeriesDataXYZ")) : thisClass))
    {
      return brateBex.Highcharts.SeriesDataXYZ.__Attrib._INSTANCE;
    }
    return null;
  }

  /**
   * All three values start null, so a freshly built point reads null for x, y and z until a setter
   * runs.
   */
  public SeriesDataXYZ()
  {
    this._x = null;
    this._y = null;
    this._z = null;
  }

  /// <summary>
  /// The x value for this point.
  /// </summary>
  public final java.lang.Object get_x()
  {
    return this._x;
  }

  /// <summary>
  /// The x value for this point.
  /// </summary>
  public final void set_x(java.lang.Object value)
  {
    this._x = RuntimeHelpers.GetObjectValue(value);
  }

  /// <summary>
  /// The y value for this point.
  /// </summary>
  public final java.lang.Object get_y()
  {
    return this._y;
  }

  /// <summary>
  /// The y value for this point.
  /// </summary>
  public final void set_y(java.lang.Object value)
  {
    this._y = RuntimeHelpers.GetObjectValue(value);
  }

  /// <summary>
  /// The z value for this point.
  /// </summary>
  public final java.lang.Object get_z()
  {
    return this._z;
  }

  /// <summary>
  /// The z value for this point.
  /// </summary>
  public final void set_z(java.lang.Object value)
  {
    // Like set_x and set_y, the setter stores the result of RuntimeHelpers.GetObjectValue rather
    // than assigning the parameter directly.
    this._z = RuntimeHelpers.GetObjectValue(value);
  }

  /**
   * Passes the ITypeable on to SeriesData without touching _x, _y or _z, which stay at Java's
   * default null.
   */
  public SeriesDataXYZ(ITypeable paramEnumValue)
  {
    super(paramEnumValue);
  }

  /**
   * Single shared instance held in _INSTANCE; each create method registers one member kind, and
   * the names it passes are the real accessor, field and propAttr names of this class.
   */
  public static class __Attrib extends TypeInfo implements Cloneable
  {
    /**
     * Resolved Type for Required, shared by the three propAttr methods and looked up on the first
     * query.
     */
    private static Type requiredType = null;
    public static final brateBex.Highcharts.SeriesDataXYZ.__Attrib _INSTANCE = new brateBex.Highcharts.SeriesDataXYZ.__Attrib();
    public static final long versionSignature = 1355918497L;

    public void createTypeData()
    {
      addTypeData("brateBex.Highcharts.SeriesDataXYZ", "brateBex", 1, null, null, null);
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
      // The last argument names the method that answers attribute queries for the property: x uses
      // propAttr_58, y uses propAttr_59 and z uses propAttr_60.
      addPropertyData("x", "System.Object", 0, "get_x", "set_x", null, "propAttr_58");
      addPropertyData("y", "System.Object", 0, "get_y", "set_y", null, "propAttr_59");
      addPropertyData("z", "System.Object", 0, "get_z", "set_z", null, "propAttr_60");
    }

    public void createFieldData()
    {
      addFieldData("_x", "_x", "System.Object", 1, null);
      addFieldData("_y", "_y", "System.Object", 1, null);
      addFieldData("_z", "_z", "System.Object", 1, null);
    }

    /**
     * Matches the requested name with case-sensitive equals and returns a single MethodData, or
     * null for an unknown name. Getters describe just their System.Object return; setters leave
     * slot 0 null and describe the value parameter in slot 1. The final argument follows the order
     * of GetNonPrivateMethodsNames, from get_x 0 through set_z 5, so adding an accessor means
     * updating both places.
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
      if (paramAttributeType.equals("get_z"))
      {
        return new MethodData[]{
            TypeInfo.CreateMethodData("get_z", "get_z", 2054, 0, null, null, "", new ParameterInfo[]{
                createParameterInfo(null, "System.Object", 0, 0, null)
            }
            , null, 0, 0, 4)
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
      if (paramAttributeType.equals("set_z"))
      {
        return new MethodData[]{
            TypeInfo.CreateMethodData("set_z", "set_z", 2054, 0, null, null, "", new ParameterInfo[]{
                null
                , createParameterInfo("value", "System.Object", 1, 0, null)
            }
            , null, 0, 0, 5)
          };
      }
      return null;
    }
    
    @Override
    protected String[] GetNonPrivateMethodsNames() {
        return new String[]{"get_x", "set_x", "get_y", "set_y", "get_z", "set_z" };
    }
    
    @SuppressWarnings("unchecked")
    public Object[] propAttr_58(Type paramAttributeType, boolean paramBoolean) {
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
    public Object[] propAttr_59(Type paramAttributeType, boolean paramBoolean) {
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
    public Object[] propAttr_60(Type paramAttributeType, boolean paramBoolean) {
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
   * Fields are written with defaultWriteObject before EndSerializationEvent is raised, so the
   * event follows the field data in the stream.
   */
  private void writeObject(java.io.ObjectOutputStream ostream) {
      try {
          ostream.defaultWriteObject();
          FormatterServices.EndSerializationEvent(this, ostream, (thisClass == null ? (thisClass = Class.forName("brateBex.Highcharts.SeriesDataXYZ")) : thisClass));
      } 
      catch (Throwable throwable) {
          // Any failure is passed on as thrown, whether it is a stream IOException or
          // ClassNotFoundException from the lookup.
          throw rethrow(throwable);
      }
  }
  
  /**
   * Casting to the type parameter T removes the compile-time check, so a checked Throwable can
   * escape writeObject; the call always throws, and the return type exists only for the throw
   * expression.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
  {
      throw (T)t;
  }
}
