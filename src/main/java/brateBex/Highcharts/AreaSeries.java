/*
 * Gives an AreaOptions object the series type string "area", stored in its own _type field with a
 * plain getter and setter. The nested __Attrib publishes that field as the property type_ to the
 * runtime type system. It links the short accessor names to the suffixed Java method names.
 * Serialization writes default fields, then fires an end-of-serialization event for this class.
 */
package brateBex.Highcharts;

import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

public class AreaSeries extends AreaOptions implements ITypeableImplementable, Cloneable
{
    /**
     * Lazily loaded Class object, reused by both _GetType and writeObject after the first call.
     */
    private static Class cachedClass;

    /**
     * Because the comparison is against the exact class, an AreaSeries yields its own metadata
     * rather than AreaOptions', and a subclass of AreaSeries yields null.
     */
    public Type _GetType() throws java.lang.ClassNotFoundException
    {
        if((AreaSeries.cachedClass == null ? (AreaSeries.cachedClass = java.lang.Class.forName("brateBex.Highcharts.AreaSeries")) : AreaSeries.cachedClass) == this.getClass())
            return AreaSeries.__Attrib._INSTANCE;
        return null;
    }

    /**
     * The null written first is replaced at once, so a default-built series has type "area".
     */
    public AreaSeries()
    {
        super();
        this._type = null;
        this._type = "area";
    }

    /**
     * createMethodData names this exact suffixed method for get_type_; the two must change
     * together.
     */
    public final String get_type_$LSystem_String$$$AreaSeries$$() {
        return _type;
    }

    public final void set_type_$V$AreaSeries$LSystem_String$$$(String value) {
        this._type = value;
    }

    /**
     * Default fields are written first; any failure is rethrown as thrown, without being wrapped.
     */
    private void writeObject(ObjectOutputStream out) {
        try {
            out.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this,out,AreaSeries.cachedClass == null ? (AreaSeries.cachedClass = java.lang.Class.forName("brateBex.Highcharts.AreaSeries")) : AreaSeries.cachedClass);
            return;
        } catch(java.lang.Throwable error) {
            throw rethrow(error);
        }
    }

    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;

    /**
     * Leaves _type null, because the "area" default is set only by the no-argument constructor.
     */
    public AreaSeries(ITypeable typeable)
    {
        super(typeable);
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends java.lang.Throwable> RuntimeException rethrow(java.lang.Throwable t) throws T
    {
        throw (T) t;
    }

    public static class __Attrib extends TypeInfo implements Cloneable
    {
        public static final __Attrib _INSTANCE = new __Attrib();
        public static final long versionSignature = 1355918497L;

        public void createTypeData()
        {
            this.addTypeData("brateBex.Highcharts.AreaSeries","brateBex",1,null,null,null);
            this.addBaseType("brateBex.Highcharts.AreaOptions");
        }

        public void createConstructorData()
        {
            Object o = null;
            this.addConstructorData(".ctor",6150,0,null,null,new ParameterInfo[] {
                    null
            },null);
        }

        public void createPropertyData()
        {
            // The property name type_ and the accessor names are plain strings resolved later, so
            // they must match createMethodData.
            this.addPropertyData("type_","System.String",0,"get_type_","set_type_",null,null);
        }

        public void createFieldData()
        {
            this.addFieldData("_type","_type","System.String",1,null);
        }

        protected String[] GetNonPrivateMethodsNames()
        {
            return new String[] {
                    "get_type_",
                    "set_type_"
            };
        }

        /**
         * Exact-match lookup: "get_type_" and "set_type_" each yield a one-element array, and any
         * other name yields null.
         */
        protected MethodData[] createMethodData(String name)
        {
            if(name.equals("get_type_"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("get_type_","get_type_$LSystem_String$$$AreaSeries$$",2054,0,null,null,"",new ParameterInfo[] {
                        this.createParameterInfo(null,"System.String",0,0,tp)
                },tp,0,0,0);
                return md;
            }
            else if(name.equals("set_type_"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("set_type_","set_type_$V$AreaSeries$LSystem_String$$$",2054,0,null,null,"",new ParameterInfo[] {
                        null,
                        this.createParameterInfo("value","System.String",1,0,tp)
                },tp,0,0,1);
                return md;
            }
            return null;
        }
    }
        /**
         * Unvalidated; any string or null is stored as given.
         */
        private String _type;
}
