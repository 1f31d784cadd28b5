/*
 * Holds the low and high values of one data point as untyped objects, and describes them through
 * the nested __Attrib descriptor, following the same pattern as SeriesDataBoxPlot but with two
 * properties. Each property's attribute callback, propAttr_51 or propAttr_52, reports the Required
 * attribute. The descriptor also builds MethodData for the four accessors on request. _GetType
 * returns the shared descriptor only for exact SeriesDataLowHigh instances, and writeObject runs
 * default serialization followed by the end-of-serialization hook.
 */
package brateBex.Highcharts;

import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

public class SeriesDataLowHigh extends brateBex.Highcharts.SeriesData
		implements ITypeableImplementable, Cloneable {

    public static class __Attrib extends clr.compiler.TypeInfo implements Cloneable {
    public static final long versionSignature = 1355918497L;
    /**
     * Type for brateBex.Highcharts.Required, resolved by name on the first call to either propAttr
     * callback and then shared by both.
     */
    private static Type __dynamicType_Required;
    public static final SeriesDataLowHigh.__Attrib _INSTANCE = new SeriesDataLowHigh.__Attrib();
    
    public void createTypeData() {
    	addTypeData("brateBex.Highcharts.SeriesDataLowHigh", "brateBex", 1, null, null, null);
    	addBaseType("brateBex.Highcharts.SeriesData");
    }
    public void createConstructorData() {
    	GenericParameterType[] _GenericParameterTypes16 = null;
    	addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] {null}, _GenericParameterTypes16);
    	}
    public void createPropertyData() {
    	// low answers attribute queries through propAttr_51 and high through propAttr_52.
    	addPropertyData("low", "System.Object", 0, "get_low", "set_low", null, "propAttr_51");
    	addPropertyData("high", "System.Object", 0, "get_high", "set_high", null, "propAttr_52");
    }
    /**
     * Answers an attribute query for low with an array of length 1. Slot 0 is filled only when the
     * requested type is Required or a type Required derives from: with a new Required when
     * getInstances is false, or with a boxed true when it is true. Any other request leaves slot 0
     * null.
     */
    public Object[] propAttr_51(Type attrTypeRequest, boolean getInstances) {
    	Object[] _AttributesReturn = new Object[1];
    	if (attrTypeRequest.IsAssignableFrom(__dynamicType_Required == null ? (__dynamicType_Required = Type.GetType("brateBex.Highcharts.Required", true)) : __dynamicType_Required)) {
        	if (!getInstances) {
            	_AttributesReturn[0] = new Required();
        	}
        	else if (attrTypeRequest != null) {
            	_AttributesReturn[0] = Boxer.Box(true);
        	}
    	}
    	return _AttributesReturn;
    }
    /**
     * Same logic as propAttr_51, registered for high.
     */
    public Object[] propAttr_52(Type attrTypeRequest, boolean getInstances) {
    	Object[] _AttributesReturn = new Object[1];
    	if (attrTypeRequest.IsAssignableFrom(__dynamicType_Required == null ? (__dynamicType_Required = Type.GetType("brateBex.Highcharts.Required", true)) : __dynamicType_Required)) {
        	if (!getInstances) {
            	_AttributesReturn[0] = new Required();
        	}
        	else if (attrTypeRequest != null) {
            	_AttributesReturn[0] = Boxer.Box(true);
        	}
    	}
    	return _AttributesReturn;
    }
    public void createFieldData() {
    	addFieldData("_low", "_low", "System.Object", 1, null);
    	addFieldData("_high", "_high", "System.Object", 1, null);
    }
    protected String[] GetNonPrivateMethodsNames() {
    	// Each name's index here equals the last argument of its CreateMethodData call below:
    	// get_low 0, set_low 1, get_high 2, set_high 3.
    	return new String[] {"get_low","set_low","get_high","set_high"};
    }
    /**
     * Matches the requested name by exact string equality and returns a one-element MethodData
     * array, or null for any other name.
     */
    protected MethodData[] createMethodData(String methodsRequest) {
    	if (methodsRequest.equals("get_high")) {
    	GenericParameterType[] _GenericParameterTypes16 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("get_high", "get_high", 2054, 0, null, null, "", new ParameterInfo[] {
    		createParameterInfo(null, "System.Object", 0, 0, _GenericParameterTypes16)
    		}, _GenericParameterTypes16, 0, 0, 2)
    		};
    	}
    	else if (methodsRequest.equals("get_low")) {
    	GenericParameterType[] _GenericParameterTypes17 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("get_low", "get_low", 2054, 0, null, null, "", new ParameterInfo[] {
    		createParameterInfo(null, "System.Object", 0, 0, _GenericParameterTypes17)
    		}, _GenericParameterTypes17, 0, 0, 0)
    		};
    	}
    	else if (methodsRequest.equals("set_high")) {
    	GenericParameterType[] _GenericParameterTypes18 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("set_high", "set_high", 2054, 0, null, null, "", new ParameterInfo[] {
    		null, 
    		createParameterInfo("value", "System.Object", 1, 0, _GenericParameterTypes18)
    		}, _GenericParameterTypes18, 0, 0, 3)
    		};
    	}
    	else if (methodsRequest.equals("set_low")) {
    	GenericParameterType[] _GenericParameterTypes19 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("set_low", "set_low", 2054, 0, null, null, "", new ParameterInfo[] {
    		null, 
    		createParameterInfo("value", "System.Object", 1, 0, _GenericParameterTypes19)
    		}, _GenericParameterTypes19, 0, 0, 1)
    		};
    	}
    	return null;
    }
    }
    
    private static Class __File_reference;
    /**
     * Both values are untyped and start as null; no relation between low and high is enforced
     * here.
     */
    private java.lang.Object _low;
    private java.lang.Object _high;
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    
    public Type _GetType() throws ClassNotFoundException {
    	if (__File_reference == null) {
    		__File_reference = Class.forName("brateBex.Highcharts.SeriesDataLowHigh");
    	}
    	Class c = __File_reference;
    	// This is an identity check, not instanceof: a subclass instance gets null, so only exact
    	// SeriesDataLowHigh objects receive this descriptor.
    	if (c != this.getClass()) {
    		return null;
    	}
    	else {
        	return __Attrib._INSTANCE;
    	}
    }
    /**
     * The ITypeable constructor below sets neither value, leaving both at the Java default of
     * null.
     */
    public SeriesDataLowHigh() {
    	super();
    	_low = null;
    	_high = null;
    }

    public SeriesDataLowHigh(ITypeable typeable) {
    	super(typeable);
    }
    
    public final java.lang.Object get_low() {
    return this._low;
    }
    public final void set_low(java.lang.Object value) {
    // Both setters store the result of RuntimeHelpers.GetObjectValue, not the argument itself.
    this._low = RuntimeHelpers.GetObjectValue(value);
    }

    public final java.lang.Object get_high() {
    return this._high;
    }
    public final void set_high(java.lang.Object value) {
    this._high = RuntimeHelpers.GetObjectValue(value);
    }
    
	/**
	 * Custom serialization stuff
	 */
	private void writeObject(ObjectOutputStream aOutputStream) {
		// Default field writing runs before the end-of-serialization hook, which receives the
		// lazily loaded Class; checked exceptions leave unchecked through _Rethrow.
		try { aOutputStream.defaultWriteObject(); FormatterServices.EndSerializationEvent(this, aOutputStream, (__File_reference == null) ? (__File_reference = Class.forName("brateBex.Highcharts.SeriesDataLowHigh")) : __File_reference);}
		catch (Throwable e) {throw _Rethrow(e);}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException _Rethrow(Throwable thrown) throws T {
		// The unchecked cast lets T be inferred as an unchecked type at the call site, so no
		// throws clause is needed.
		throw (T) thrown;
	}
}
