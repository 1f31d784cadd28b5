/*
 * Represents a scatter series whose type string starts as "scatter", and pairs it with __Attrib, a
 * descriptor that lists by name its constructor, its type_ property, its _type field and three
 * methods. _GetType hands out that descriptor's shared instance, but only to objects whose class
 * is exactly ScatterSeries. PopulateCustomOptionsAfterCommon reads the marker's nullable enabled
 * flag through the static Nullable_1 helpers near the end of the class, and may set that flag to
 * true. writeObject runs default serialization and then the end-of-serialization hook.
 */
package brateBex.Highcharts;

import Microsoft.VisualBasic.Information;

import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.IClrByte;
import system.Nullable_1;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.ValueType;
import system.Xml.XmlElement;

public class ScatterSeries extends brateBex.Highcharts.ScatterOptions
		implements ITypeableImplementable, Cloneable {

    /**
     * Descriptor for ScatterSeries: each create method registers one kind of member with the
     * TypeInfo base, and the single _INSTANCE built at class load is the object _GetType returns.
     */
    public static class __Attrib extends clr.compiler.TypeInfo implements Cloneable {
    public static final long versionSignature = 1355918497L;
    public static final ScatterSeries.__Attrib _INSTANCE = new ScatterSeries.__Attrib();
    
    public void createTypeData() {
    	addTypeData("brateBex.Highcharts.ScatterSeries", "brateBex", 1, null, null, null);
    	addBaseType("brateBex.Highcharts.ScatterOptions");
    }
    public void createConstructorData() {
    	GenericParameterType[] _GenericParameterTypes1 = null;
    	addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] {null}, _GenericParameterTypes1);
    }
    public void createPropertyData() {
    	addPropertyData("type_", "System.String", 0, "get_type_", "set_type_", null, null);
    }
    public void createFieldData() {
    	addFieldData("_type", "_type", "System.String", 1, null);
    }
    public void createReflectionCache() {
    	InitReflectionCache(1, 0);
    }
    protected String[] GetNonPrivateMethodsNames() {
    	// Each name's index here equals the last argument of its CreateMethodData call below: 0
    	// for get_type_, 1 for set_type_ and 2 for PopulateCustomOptionsAfterCommon.
    	return new String[] {"get_type_","set_type_","PopulateCustomOptionsAfterCommon"};
    }
    /**
     * Answers one method-name request with a one-element MethodData array, chosen by exact string
     * equality against each branch; a name spelled differently from every branch gets null.
     */
    protected MethodData[] createMethodData(String methodsRequest) {
    	if (methodsRequest.equals("get_type_")) {
    		GenericParameterType[] _GenericParameterTypes = null;
    		return new MethodData[] {
    			TypeInfo.CreateMethodData("get_type_", "get_type_$LSystem_String$$$ScatterSeries$$", 2054, 0, null, null, "", new ParameterInfo[] {
    				createParameterInfo(null, "System.String", 0, 0, _GenericParameterTypes)
    			}, _GenericParameterTypes, 0, 0, 0)
    		};
    	}
    	else if (methodsRequest.equals("populatecustomoptionsaftercommon")) {
    		GenericParameterType[] _GenericParameterTypes1 = null;
    		return new MethodData[] {
    			TypeInfo.CreateMethodData("PopulateCustomOptionsAfterCommon", "PopulateCustomOptionsAfterCommon", 582, 0, null, null, "", new ParameterInfo[] {
    				null, 
    				createParameterInfo("seriesContent", "System.Xml.XmlElement", 1, 0, _GenericParameterTypes1)
    			}, _GenericParameterTypes1, 0, 0, 2)
    		};
    	}
    	else if (methodsRequest.equals("set_type_")) {
    		GenericParameterType[] _GenericParameterTypes2 = null;
    		return new MethodData[] {
    			TypeInfo.CreateMethodData("set_type_", "set_type_$V$ScatterSeries$LSystem_String$$$", 2054, 0, null, null, "", new ParameterInfo[] {
    				null, 
    				createParameterInfo("value", "System.String", 1, 0, _GenericParameterTypes2)
    			}, _GenericParameterTypes2, 0, 0, 1)
    		};
    	}
    	return null;
    }
    }
    
    /**
     * Class for this type, loaded by name on first use by either _GetType or writeObject, then
     * shared by all instances.
     */
    private static Class __File_reference;
    /**
     * The series type string; only the no-argument constructor gives it a value, and the setter
     * stores anything, null included.
     */
    private String _type;
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    
    public Type _GetType() throws ClassNotFoundException {
    	if (__File_reference == null) {
    		__File_reference = Class.forName("brateBex.Highcharts.ScatterSeries");
    	}
    	Class c = __File_reference;
    	// This is an identity check, not instanceof: a subclass instance gets null here, so only
    	// exact ScatterSeries objects receive this descriptor.
    	if (c != this.getClass()) {
    		return null;
    	}
    	else {
        	return __Attrib._INSTANCE;
    	}
    }
    public ScatterSeries() {
    	super();
    	_type = null;
    	// The null store above is overwritten at once, so every object built this way starts with
    	// type "scatter".
    	_type = "scatter";
    }

    /**
     * Leaves _type unset, so it stays null under Java defaults, unlike the no-argument
     * constructor.
     */
    public ScatterSeries(ITypeable typeable) {
    	super(typeable);
    }
    
    public final java.lang.String get_type_$LSystem_String$$$ScatterSeries$$() {
    return this._type;
    }
    public final void set_type_$V$ScatterSeries$LSystem_String$$$(String value) {
    this._type = value;
    }
    public void PopulateCustomOptionsAfterCommon(XmlElement seriesContent) {
    	// Three distinct nullables of the same resolved boolean type: booleanResult receives the
    	// computed flag, nullBoolean serves as the empty fallback, and compared takes a clone of
    	// whichever one the branch fills.
    	Nullable_1 booleanResult = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));
    	Nullable_1 compared = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));
    	Nullable_1 nullBoolean = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));
    	if (!Information.IsNothing(this.get_marker())) {
        	// The cast requires the marker to be a MarkerState; any other object throws
        	// ClassCastException here.
        	Nullable_1 enabledVal = ((MarkerState) this.get_marker()).get_enabled();
        	// With no value, nullBoolean is zero-initialised and cloned, so compared reads as false
        	// below and set_enabled is not called.
        	if (!enabledVal.get_HasValue()) {
            		nullBoolean.__ZeroInit__();
            		compared = (Nullable_1) nullBoolean.__Clone__();
        	}
        	else {
        		// The enabled flag becomes 1 or 0 and goes to Compare.cmp against 0;
        		// setBooleanValue then rewrites booleanResult in place with that boolean, and
        		// compared receives a clone of it.
        		setBooleanValue(booleanResult, Compare.cmp(getBooleanValue(enabledVal) ? 1 : 0, 0),
        				GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));
            	compared = (Nullable_1) booleanResult.__Clone__();
        	}
        	// Only a true compared value replaces enabled with a new non-empty true; otherwise the
        	// marker stays as it was.
        	if (getBooleanValue(compared)) {
            		((MarkerState) this.get_marker()).set_enabled(toNullableBoolean(true,
            				GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0)));
        	}
    	}
	}

	// Reads a nullable boolean; an empty value counts as false.
	public static boolean getBooleanValue(Nullable_1 nullable) {
		ValueType value = nullable.GetValueOrDefault();
		// Only the lowest bit of the stored byte counts, so a stored 1 or 3 reads as true and a 0
		// or 2 as false.
		return value == null ? false : (((IClrByte) value).getValue() & 1) != 0;
	}

	public static void setBooleanValue(Nullable_1 nullable, boolean value, Type type) {
		// Reinitialises the given instance rather than returning a new one, so the caller's own
		// object changes.
		nullable.__Ctor__(Boxer.Box(value), type);
	}

	public static Nullable_1 toNullableBoolean(boolean value, Type type) {
		return Nullable_1.op_Implicit(Boxer.Box(value), type);
	}
    
	/**
	 * Custom serialization stuff
	 */
	private void writeObject(ObjectOutputStream aOutputStream) {
		// Default field writing runs before the end-of-serialization hook, which receives this
		// object, the stream and the lazily loaded Class. Checked exceptions from any step, such
		// as IOException or ClassNotFoundException, leave unchecked through _Rethrow.
		try { aOutputStream.defaultWriteObject(); FormatterServices.EndSerializationEvent(this, aOutputStream, (__File_reference == null) ? (__File_reference = Class.forName("brateBex.Highcharts.ScatterSeries")) : __File_reference);}
		catch (Throwable e) {throw _Rethrow(e);}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException _Rethrow(Throwable thrown) throws T {
		// The unchecked cast lets T be inferred as an unchecked type at the call site, so no
		// throws clause is needed; the return type only lets callers write throw _Rethrow(e).
		throw (T) thrown;
	}
}
