/*
 * Fixes the series type of an AreaRangeOptions object to the string "arearange", kept in this
 * class's own _type field and readable and writable through a getter and setter pair. The nested
 * __Attrib exposes that field to the runtime type system as the property type_. It maps the short
 * accessor names get_type_ and set_type_ to the longer Java method names that actually exist.
 * writeObject does default serialization, then fires an end-of-serialization event with this
 * class.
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

public class AreaRangeSeries extends AreaRangeOptions implements ITypeableImplementable, Cloneable
{
    /**
     * Loaded once with Class.forName, then shared by _GetType and writeObject.
     */
    private static Class cachedClass;

    /**
     * The metadata comes back only when the object is exactly an AreaRangeSeries; any subclass
     * instance gets null.
     */
    public Type _GetType() throws java.lang.ClassNotFoundException
    {
        if((AreaRangeSeries.cachedClass == null ? (AreaRangeSeries.cachedClass = java.lang.Class.forName("brateBex.Highcharts.AreaRangeSeries")) : AreaRangeSeries.cachedClass) == this.getClass())
            return AreaRangeSeries.__Attrib._INSTANCE;
        return null;
    }

    /**
     * The null assignment is immediately overwritten, so a default-built series always starts with
     * the type "arearange".
     */
    public AreaRangeSeries()
    {
        super();
        this._type = null;
        this._type = "arearange";
    }

    /**
     * The suffix on this name is what createMethodData points the short name get_type_ at, so
     * renaming the method means editing that string as well.
     */
    public final String get_type_$LSystem_String$$$AreaRangeSeries$$() {
        return _type;
    }

    public final void set_type_$V$AreaRangeSeries$LSystem_String$$$(String value) {
        this._type = value;
    }

    /**
     * Any throwable, checked or not, escapes unchanged through rethrow.
     */
    private void writeObject(ObjectOutputStream out) {
        try {
            out.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this,out,AreaRangeSeries.cachedClass == null ? (AreaRangeSeries.cachedClass = java.lang.Class.forName("brateBex.Highcharts.AreaRangeSeries")) : AreaRangeSeries.cachedClass);
            return;
        } catch(java.lang.Throwable error) {
            throw rethrow(error);
        }
    }

    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;

    /**
     * Skips the "arearange" default, leaving _type null.
     */
    public AreaRangeSeries(ITypeable typeable)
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
            this.addTypeData("brateBex.Highcharts.AreaRangeSeries","brateBex",1,null,null,null);
            this.addBaseType("brateBex.Highcharts.AreaRangeOptions");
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
            // Registers type_ with no attribute factory, unlike the color properties of
            // AreaOptions.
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
         * Returns single-entry metadata for get_type_ or set_type_ and null for any other name;
         * matching is exact and case-sensitive.
         */
        protected MethodData[] createMethodData(String name)
        {
            if(name.equals("get_type_"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("get_type_","get_type_$LSystem_String$$$AreaRangeSeries$$",2054,0,null,null,"",new ParameterInfo[] {
                        this.createParameterInfo(null,"System.String",0,0,tp)
                },tp,0,0,0);
                return md;
            }
            else if(name.equals("set_type_"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("set_type_","set_type_$V$AreaRangeSeries$LSystem_String$$$",2054,0,null,null,"",new ParameterInfo[] {
                        null,
                        this.createParameterInfo("value","System.String",1,0,tp)
                },tp,0,0,1);
                return md;
            }
            return null;
        }
    }
        /**
         * Holds any string, including null; nothing checks it against known series types.
         */
        private String _type;
}
