/*
 * Marks an AreaSplineRangeOptions object with the series type string "areasplinerange", stored in
 * this class's own _type field with a simple getter and setter. The nested __Attrib describes the
 * class to the runtime type system: its base type, constructor, the property type_, the field
 * _type, and the two accessors. createMethodData links the short names to the suffixed Java names.
 * writeObject serializes the default fields and then fires an end-of-serialization event.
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

public class AreaSplineRangeSeries extends AreaSplineRangeOptions implements ITypeableImplementable, Cloneable
{
    /**
     * Filled by Class.forName on first need and then shared by _GetType and writeObject.
     */
    private static Class cachedClass;

    /**
     * Exact-class check: only an AreaSplineRangeSeries gets this metadata, and any subclass
     * instance receives null.
     */
    public Type _GetType() throws java.lang.ClassNotFoundException
    {
        if((AreaSplineRangeSeries.cachedClass == null ? (AreaSplineRangeSeries.cachedClass = java.lang.Class.forName("brateBex.Highcharts.AreaSplineRangeSeries")) : AreaSplineRangeSeries.cachedClass) == this.getClass())
            return AreaSplineRangeSeries.__Attrib._INSTANCE;
        return null;
    }

    /**
     * After the throwaway null, _type holds "areasplinerange" for every default-built series.
     */
    public AreaSplineRangeSeries()
    {
        super();
        this._type = null;
        this._type = "areasplinerange";
    }

    /**
     * The suffixed name is referenced verbatim as a string in createMethodData, so the two must
     * stay identical.
     */
    public final String get_type_$LSystem_String$$$AreaSplineRangeSeries$$() {
        return _type;
    }

    public final void set_type_$V$AreaSplineRangeSeries$LSystem_String$$$(String value) {
        this._type = value;
    }

    /**
     * Writes default fields before firing the event; errors of any kind pass through rethrow
     * untouched.
     */
    private void writeObject(ObjectOutputStream out) {
        try {
            out.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this,out,AreaSplineRangeSeries.cachedClass == null ? (AreaSplineRangeSeries.cachedClass = java.lang.Class.forName("brateBex.Highcharts.AreaSplineRangeSeries")) : AreaSplineRangeSeries.cachedClass);
            return;
        } catch(java.lang.Throwable error) {
            throw rethrow(error);
        }
    }

    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;

    /**
     * Does not apply the "areasplinerange" default, so _type remains null here.
     */
    public AreaSplineRangeSeries(ITypeable typeable)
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
            this.addTypeData("brateBex.Highcharts.AreaSplineRangeSeries","brateBex",1,null,null,null);
            this.addBaseType("brateBex.Highcharts.AreaSplineRangeOptions");
        }

        public void createConstructorData()
        {
            Object o = null;
            this.addConstructorData(".ctor",6150,0,null,null,new ParameterInfo[] {
                    null
            },null);
        }

        /**
         * Only one property is registered, with no attribute factory; its accessors are given by
         * their short names.
         */
        public void createPropertyData()
        {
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
         * Resolves get_type_ and set_type_ to their suffixed Java methods. The getter puts an
         * unnamed String entry in slot 0, while the setter leaves slot 0 null and names its
         * parameter value. Any other name returns null.
         */
        protected MethodData[] createMethodData(String name)
        {
            if(name.equals("get_type_"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("get_type_","get_type_$LSystem_String$$$AreaSplineRangeSeries$$",2054,0,null,null,"",new ParameterInfo[] {
                        this.createParameterInfo(null,"System.String",0,0,tp)
                },tp,0,0,0);
                return md;
            }
            else if(name.equals("set_type_"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("set_type_","set_type_$V$AreaSplineRangeSeries$LSystem_String$$$",2054,0,null,null,"",new ParameterInfo[] {
                        null,
                        this.createParameterInfo("value","System.String",1,0,tp)
                },tp,0,0,1);
                return md;
            }
            return null;
        }
    }
        /**
         * Accepts any string or null; the setter does not check it.
         */
        private String _type;
}
