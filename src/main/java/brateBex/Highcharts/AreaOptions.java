/*
 * Holds three styling options for an area series (a line color string, a negative fill color
 * string and a nullable boolean trackByArea) and describes them to a runtime type system. The
 * trackByArea holder behaves like a value: the getter hands out a clone, and the setter copies a
 * clone into the existing holder. The constructors, InitStructFields and CloneStructFields are the
 * only places that replace that holder. The nested __Attrib singleton registers the type, its base
 * type, its constructor, its properties, fields and accessors by name. For the two color
 * properties it also registers attribute factories that attach XPath locations. writeObject runs
 * default Java serialization and then raises an end-of-serialization event.
 */
package brateBex.Highcharts;

import clr.compiler.Boxer;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import brateBex.Highcharts.Attributes.XPathAttribute;

import system.GenericParameterType;
import system.Nullable_1;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.ValueType;

public class AreaOptions extends PlotSeriesOptions implements ITypeableImplementable, Cloneable
{
    /**
     * Class object for this type, loaded with Class.forName on first use and then reused by both
     * _GetType and writeObject.
     */
    private static Class cachedClass;

    /**
     * Compares the exact runtime class, so only a plain AreaOptions instance gets the metadata
     * singleton; an instance of any subclass gets null here, which is why AreaSeries supplies its
     * own override.
     */
    public Type _GetType() throws java.lang.ClassNotFoundException
    {
        if((AreaOptions.cachedClass == null ? (AreaOptions.cachedClass = java.lang.Class.forName("brateBex.Highcharts.AreaOptions")) : AreaOptions.cachedClass) == this.getClass())
            return AreaOptions.__Attrib._INSTANCE;
        return null;
    }

    /**
     * Both color strings start null, and trackByArea gets a fresh holder typed as a nullable
     * boolean, so set_trackByArea always has an existing object to copy into.
     */
    public AreaOptions()
    {
        super();
        this._lineColor = null;
        this._negativeFillColor = null;
        this._trackByArea = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]",AreaOptions.__Attrib._INSTANCE,0));
    }

    public final String get_lineColor() {
        return _lineColor;
    }

    public final void set_lineColor(String value) {
        this._lineColor = value;
    }

    public final String get_negativeFillColor() {
        return _negativeFillColor;
    }

    public final void set_negativeFillColor(String value) {
        this._negativeFillColor = value;
    }

    /**
     * Returns a clone, so a caller who mutates the returned holder leaves this object's value
     * unchanged.
     */
    public final Nullable_1 get_trackByArea() {
        return (Nullable_1)((ValueType)_trackByArea).__Clone__();
    }

    /**
     * The argument must be non-null, because __Clone__ is called on it directly; cloning first
     * means the caller's holder and this object's holder never become the same object.
     */
    public final void set_trackByArea(Nullable_1 v) {
        Nullable_1 copy = (Nullable_1)((ValueType)v).__Clone__();
        ((ValueType)this._trackByArea).__Copy__(copy);
    }

    /**
     * Java serialization hook: default field writing comes first, then the event is fired with
     * this exact class. Any failure, checked or not, is passed through rethrow unchanged, because
     * this method declares no exceptions.
     */
    private void writeObject(ObjectOutputStream out) {
        try {
            out.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this,out,AreaOptions.cachedClass == null ? (AreaOptions.cachedClass = java.lang.Class.forName("brateBex.Highcharts.AreaOptions")) : AreaOptions.cachedClass);
            return;
        } catch(java.lang.Throwable error) {
            throw rethrow(error);
        }
    }

    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;

    /**
     * Only forwards to the superclass and assigns none of this class's three fields, so they hold
     * Java defaults unless something else initializes them.
     */
    public AreaOptions(ITypeable typeable)
    {
        super(typeable);
    }

    /**
     * Recreates the trackByArea holder in the same way as the default constructor, after the
     * superclass has set up its own struct fields.
     */
    protected void InitStructFields()
    {
        super.InitStructFields();
        this._trackByArea = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]",AreaOptions.__Attrib._INSTANCE,0));
    }

    /**
     * Swaps the holder for a clone of itself, so that writes through this object no longer reach
     * any other object that still references the old holder.
     */
    protected void CloneStructFields()
    {
        super.CloneStructFields();
        this._trackByArea = (Nullable_1)((ValueType)this._trackByArea).__Clone__();
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends java.lang.Throwable> RuntimeException rethrow(java.lang.Throwable t) throws T
    {
        throw (T) t;
    }

    /**
     * Singleton metadata for AreaOptions; each create method registers one kind of member with the
     * TypeInfo base.
     */
    public static class __Attrib extends TypeInfo implements Cloneable
    {
        public static final __Attrib _INSTANCE = new __Attrib();
        public static final long versionSignature = 1355918497L;
        /**
         * XPathAttribute Type, resolved lazily with throwOnError set to true and shared by both
         * attribute factories below.
         */
        private static Type xPathTypeCache;

        public void createTypeData()
        {
            this.addTypeData("brateBex.Highcharts.AreaOptions","brateBex",1,null,null,null);
            this.addBaseType("brateBex.Highcharts.PlotSeriesOptions");
        }

        public void createConstructorData()
        {
            Object o = null;
            this.addConstructorData(".ctor",6150,0,null,null,new ParameterInfo[] {
                    null
            },null);
        }

        /**
         * Attribute factory bound to lineColor by name in createPropertyData. It always returns a
         * one-element array whose element stays null unless t is assignable from XPathAttribute.
         * In that case, a query with inherited false gets an XPathAttribute carrying the LineColor
         * path, and one with inherited true gets a boxed true.
         */
        public Object[] propAttr_23(Type t, boolean inherited)
        {
            Object[] o = new Object[1];
            o[0] = null;
            if(t.IsAssignableFrom(__Attrib.xPathTypeCache == null ? (__Attrib.xPathTypeCache = Type.GetType("brateBex.Highcharts.Attributes.XPathAttribute",true)) : __Attrib.xPathTypeCache))
            {
                if(!inherited) {
                    o[0] = new XPathAttribute("/Theme/Body/ChartCanvas/Series/Area/LineColor/@Value");
                } else if(t != null) {
                    o[0] = Boxer.Box(true);
                }
            }
            return o;
        }

        public void createPropertyData()
        {
            // The last argument is the name of the attribute factory method, looked up as a
            // string, so renaming propAttr_23 or propAttr_24 requires changing these strings too;
            // trackByArea has no factory.
            this.addPropertyData("lineColor","System.String",0,"get_lineColor","set_lineColor",null,"propAttr_23");
            this.addPropertyData("negativeFillColor","System.String",0,"get_negativeFillColor","set_negativeFillColor",null,"propAttr_24");
            this.addPropertyData("trackByArea","System.Nullable`1[System.Boolean]",0,"get_trackByArea","set_trackByArea",null,null);
        }

        /**
         * Same pattern as propAttr_23, but the XPathAttribute it builds carries the
         * NegativeFillColor path.
         */
        public Object[] propAttr_24(Type t, boolean inherited)
        {
            Object[] o = new Object[1];
            o[0] = null;
            if(t.IsAssignableFrom(__Attrib.xPathTypeCache == null ? (__Attrib.xPathTypeCache = Type.GetType("brateBex.Highcharts.Attributes.XPathAttribute",true)) : __Attrib.xPathTypeCache))
            {
                if(!inherited) {
                    o[0] = new XPathAttribute("/Theme/Body/ChartCanvas/Series/Area/NegativeFillColor/@Value");
                } else if(t != null) {
                    o[0] = Boxer.Box(true);
                }
            }
            return o;
        }

        public void createFieldData()
        {
            this.addFieldData("_lineColor","_lineColor","System.String",1,null);
            this.addFieldData("_negativeFillColor","_negativeFillColor","System.String",1,null);
            this.addFieldData("_trackByArea","_trackByArea","System.Nullable`1[System.Boolean]",1,null);
        }

        public void createReflectionCache()
        {
            this.InitReflectionCache(1,0);
        }

        /**
         * These strings match the Java accessor names exactly, including their case.
         */
        protected String[] GetNonPrivateMethodsNames()
        {
            return new String[] {
                    "get_lineColor",
                    "set_lineColor",
                    "get_negativeFillColor",
                    "set_negativeFillColor",
                    "get_trackByArea",
                    "set_trackByArea"
            };
        }

        /**
         * Builds metadata for one accessor on demand and compares name against all-lowercase
         * spellings; any other name returns null. The getters place an unnamed entry carrying
         * their value type in slot 0. The setters leave slot 0 null and put the named value
         * parameter in slot 1.
         */
        protected MethodData[] createMethodData(String name)
        {
            if(name.equals("get_linecolor"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("get_lineColor","get_lineColor",2054,0,null,null,"",new ParameterInfo[] {
                        this.createParameterInfo(null,"System.String",0,0,tp)
                },tp,0,0,0);
                return md;
            }
            else if(name.equals("get_negativefillcolor"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("get_negativeFillColor","get_negativeFillColor",2054,0,null,null,"",new ParameterInfo[] {
                        this.createParameterInfo(null,"System.String",0,0,tp)
                },tp,0,0,2);
                return md;
            }
            else if(name.equals("get_trackbyarea"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("get_trackByArea","get_trackByArea",2054,0,null,null,"",new ParameterInfo[] {
                        this.createParameterInfo(null,"System.Nullable`1[System.Boolean]",0,0,tp)
                },tp,0,0,4);
                return md;
            }
            else if(name.equals("set_linecolor"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("set_lineColor","set_lineColor",2054,0,null,null,"",new ParameterInfo[] {
                        null,
                        this.createParameterInfo("value","System.String",1,0,tp)
                },tp,0,0,1);
                return md;
            }
            else if(name.equals("set_negativefillcolor"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("set_negativeFillColor","set_negativeFillColor",2054,0,null,null,"",new ParameterInfo[] {
                        null,
                        this.createParameterInfo("value","System.String",1,0,tp)
                },tp,0,0,3);
                return md;
            }
            else if(name.equals("set_trackbyarea"))
            {
                MethodData[] md = new MethodData[1];
                GenericParameterType[] tp = null;
                md[0] = TypeInfo.CreateMethodData("set_trackByArea","set_trackByArea",2054,0,null,null,"",new ParameterInfo[] {
                        null,
                        this.createParameterInfo("value","System.Nullable`1[System.Boolean]",1,0,tp)
                },tp,0,0,5);
                return md;
            }
            return null;
        }
    }
        /**
         * Both color strings accept any value, including null, with no checks.
         */
        private String _lineColor;
        private String _negativeFillColor;
        /**
         * Only the constructors and the two struct hooks assign this field; set_trackByArea copies
         * into it instead.
         */
        private Nullable_1 _trackByArea;
}
