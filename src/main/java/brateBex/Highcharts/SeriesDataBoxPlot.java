/*
 * Holds the five box-plot values of one data point (low, high, q1, median and q3) as untyped
 * objects, and describes them through the nested __Attrib descriptor. The descriptor registers
 * each value as a property with its own attribute callback, propAttr_40 to propAttr_44, which
 * reports the Required attribute. It also lists the backing fields and the accessor names, and
 * builds MethodData for an accessor on request. Setters pass each value through
 * RuntimeHelpers.GetObjectValue before storing it. _GetType returns the shared descriptor only for
 * exact SeriesDataBoxPlot instances, and writeObject runs default serialization followed by the
 * end-of-serialization hook.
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

public class SeriesDataBoxPlot extends brateBex.Highcharts.SeriesData
		implements ITypeableImplementable, Cloneable {

    /**
     * Descriptor for SeriesDataBoxPlot; its single _INSTANCE, built at class load, is what
     * _GetType returns, and its propAttr methods are reached through the names given in
     * createPropertyData.
     */
    public static class __Attrib extends clr.compiler.TypeInfo implements Cloneable {
    public static final long versionSignature = 1355918497L;
    /**
     * Type for brateBex.Highcharts.Required, resolved by name on the first call to any of the five
     * propAttr callbacks and then reused by all of them.
     */
    private static Type __dynamicType_Required;
    public static final SeriesDataBoxPlot.__Attrib _INSTANCE = new SeriesDataBoxPlot.__Attrib();
    
    public void createTypeData() {
    	addTypeData("brateBex.Highcharts.SeriesDataBoxPlot", "brateBex", 1, null, null, null);
    	addBaseType("brateBex.Highcharts.SeriesData");
    }
    public void createConstructorData() {
    	GenericParameterType[] _GenericParameterTypes6 = null;
    	addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] {null}, _GenericParameterTypes6);
    	}
    public void createPropertyData() {
    	// Each property names its getter, its setter and the callback that answers attribute
    	// queries for it: low maps to propAttr_40, high to 41, q1 to 42, median to 43 and q3 to
    	// 44.
    	addPropertyData("low", "System.Object", 0, "get_low", "set_low", null, "propAttr_40");
    	addPropertyData("high", "System.Object", 0, "get_high", "set_high", null, "propAttr_41");
    	addPropertyData("q1", "System.Object", 0, "get_q1", "set_q1", null, "propAttr_42");
    	addPropertyData("median", "System.Object", 0, "get_median", "set_median", null, "propAttr_43");
    	addPropertyData("q3", "System.Object", 0, "get_q3", "set_q3", null, "propAttr_44");
    }
    /**
     * Answers an attribute query for low. The result always has length 1, and slot 0 is filled
     * only when the requested type matches Required; otherwise it stays null. When getInstances is
     * false, slot 0 gets a new Required object; when it is true, slot 0 gets a boxed true.
     */
    public Object[] propAttr_40(Type attrTypeRequest, boolean getInstances) {
    	Object[] _AttributesReturn = new Object[1];
    	// IsAssignableFrom is called on the requested type, so a request for Required or for a
    	// type Required derives from matches; a request for an unrelated attribute type leaves the
    	// array as a single null.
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
     * Same logic as propAttr_40, registered for q3.
     */
    public Object[] propAttr_44(Type attrTypeRequest, boolean getInstances) {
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
     * Same logic as propAttr_40, registered for median.
     */
    public Object[] propAttr_43(Type attrTypeRequest, boolean getInstances) {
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
     * Same logic as propAttr_40, registered for q1.
     */
    public Object[] propAttr_42(Type attrTypeRequest, boolean getInstances) {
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
     * Same logic as propAttr_40, registered for high.
     */
    public Object[] propAttr_41(Type attrTypeRequest, boolean getInstances) {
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
    	// Each entry names one of the five private Object fields declared in the outer class.
    	addFieldData("_low", "_low", "System.Object", 1, null);
    	addFieldData("_high", "_high", "System.Object", 1, null);
    	addFieldData("_q1", "_q1", "System.Object", 1, null);
    	addFieldData("_median", "_median", "System.Object", 1, null);
    	addFieldData("_q3", "_q3", "System.Object", 1, null);
    }
    /**
     * Each name's index here equals the last argument of its CreateMethodData call below; for
     * example, get_median is index 6 and set_q3 is index 9.
     */
    protected String[] GetNonPrivateMethodsNames() {
    	return new String[] {"get_low","set_low","get_high","set_high","get_q1","set_q1","get_median","set_median","get_q3","set_q3"};
    }
    /**
     * Returns a one-element MethodData array for the accessor name requested, matched by exact
     * string equality, or null for any other name. Getters pass a single unnamed System.Object
     * entry; setters pass null first and then the named value parameter.
     */
    protected MethodData[] createMethodData(String methodsRequest) {
    	if (methodsRequest.equals("get_high")) {
    	GenericParameterType[] _GenericParameterTypes6 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("get_high", "get_high", 2054, 0, null, null, "", new ParameterInfo[] {
    		createParameterInfo(null, "System.Object", 0, 0, _GenericParameterTypes6)
    		}, _GenericParameterTypes6, 0, 0, 2)
    		};
    	}
    	else if (methodsRequest.equals("get_low")) {
    	GenericParameterType[] _GenericParameterTypes7 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("get_low", "get_low", 2054, 0, null, null, "", new ParameterInfo[] {
    		createParameterInfo(null, "System.Object", 0, 0, _GenericParameterTypes7)
    		}, _GenericParameterTypes7, 0, 0, 0)
    		};
    	}
    	else if (methodsRequest.equals("get_median")) {
    	GenericParameterType[] _GenericParameterTypes8 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("get_median", "get_median", 2054, 0, null, null, "", new ParameterInfo[] {
    		createParameterInfo(null, "System.Object", 0, 0, _GenericParameterTypes8)
    		}, _GenericParameterTypes8, 0, 0, 6)
    		};
    	}
    	else if (methodsRequest.equals("get_q1")) {
    	GenericParameterType[] _GenericParameterTypes9 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("get_q1", "get_q1", 2054, 0, null, null, "", new ParameterInfo[] {
    		createParameterInfo(null, "System.Object", 0, 0, _GenericParameterTypes9)
    		}, _GenericParameterTypes9, 0, 0, 4)
    		};
    	}
    	else if (methodsRequest.equals("get_q3")) {
    	GenericParameterType[] _GenericParameterTypes10 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("get_q3", "get_q3", 2054, 0, null, null, "", new ParameterInfo[] {
    		createParameterInfo(null, "System.Object", 0, 0, _GenericParameterTypes10)
    		}, _GenericParameterTypes10, 0, 0, 8)
    		};
    	}
    	else if (methodsRequest.equals("set_high")) {
    	GenericParameterType[] _GenericParameterTypes11 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("set_high", "set_high", 2054, 0, null, null, "", new ParameterInfo[] {
    		null, 
    		createParameterInfo("value", "System.Object", 1, 0, _GenericParameterTypes11)
    		}, _GenericParameterTypes11, 0, 0, 3)
    		};
    	}
    	else if (methodsRequest.equals("set_low")) {
    	GenericParameterType[] _GenericParameterTypes12 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("set_low", "set_low", 2054, 0, null, null, "", new ParameterInfo[] {
    		null, 
    		createParameterInfo("value", "System.Object", 1, 0, _GenericParameterTypes12)
    		}, _GenericParameterTypes12, 0, 0, 1)
    		};
    	}
    	else if (methodsRequest.equals("set_median")) {
    	GenericParameterType[] _GenericParameterTypes13 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("set_median", "set_median", 2054, 0, null, null, "", new ParameterInfo[] {
    		null, 
    		createParameterInfo("value", "System.Object", 1, 0, _GenericParameterTypes13)
    		}, _GenericParameterTypes13, 0, 0, 7)
    		};
    	}
    	else if (methodsRequest.equals("set_q1")) {
    	GenericParameterType[] _GenericParameterTypes14 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("set_q1", "set_q1", 2054, 0, null, null, "", new ParameterInfo[] {
    		null, 
    		createParameterInfo("value", "System.Object", 1, 0, _GenericParameterTypes14)
    		}, _GenericParameterTypes14, 0, 0, 5)
    		};
    	}
    	else if (methodsRequest.equals("set_q3")) {
    	GenericParameterType[] _GenericParameterTypes15 = null;
    		return new MethodData[] {
    		TypeInfo.CreateMethodData("set_q3", "set_q3", 2054, 0, null, null, "", new ParameterInfo[] {
    		null, 
    		createParameterInfo("value", "System.Object", 1, 0, _GenericParameterTypes15)
    		}, _GenericParameterTypes15, 0, 0, 9)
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
     * The five values are untyped, so numbers, strings or null are stored as given; no ordering
     * between them is enforced here.
     */
    private java.lang.Object _low;
    private java.lang.Object _high;
    private Object _q1;
    private Object _median;
    private Object _q3;
    /**
     * Java serialization version; changing it makes streams written with the current value fail to
     * deserialize.
     */
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    
    public Type _GetType() throws ClassNotFoundException {
    	if (__File_reference == null) {
    		__File_reference = Class.forName("brateBex.Highcharts.SeriesDataBoxPlot");
    	}
    	Class c = __File_reference;
    	// This is an identity check, not instanceof: a subclass instance gets null, so only exact
    	// SeriesDataBoxPlot objects receive this descriptor.
    	if (c != this.getClass()) {
    		return null;
    	}
    	else {
        	return __Attrib._INSTANCE;
    	}
    }
    /**
     * Starts all five values as null; the ITypeable constructor leaves them at the Java default,
     * which is also null.
     */
    public SeriesDataBoxPlot() {
    	super();
    	_low = null;
    	_high = null;
    	_q1 = null;
    	_median = null;
    	_q3 = null;
    }

    public SeriesDataBoxPlot(ITypeable typeable) {
    	super(typeable);
    }
    
    public final java.lang.Object get_low() {
    return this._low;
    }
    public final void set_low(java.lang.Object value) {
    // Every setter stores the result of RuntimeHelpers.GetObjectValue, not the argument itself.
    this._low = RuntimeHelpers.GetObjectValue(value);
    }

    public final java.lang.Object get_high() {
    return this._high;
    }
    public final void set_high(java.lang.Object value) {
    this._high = RuntimeHelpers.GetObjectValue(value);
    }// q1
    public final java.lang.Object get_q1() {
    return this._q1;
    }
    public final void set_q1(java.lang.Object value) {
    this._q1 = RuntimeHelpers.GetObjectValue(value);
    }

    public final java.lang.Object get_median() {
    return this._median;
    }
    public final void set_median(java.lang.Object value) {
    this._median = RuntimeHelpers.GetObjectValue(value);
    }

    public final java.lang.Object get_q3() {
    return this._q3;
    }
    public final void set_q3(java.lang.Object value) {
    this._q3 = RuntimeHelpers.GetObjectValue(value);
    }
    
	/**
	 * Custom serialization stuff
	 */
	private void writeObject(ObjectOutputStream aOutputStream) {
		// Default field writing runs before the end-of-serialization hook, which receives the
		// lazily loaded Class; checked exceptions from any step leave unchecked through _Rethrow.
		try { aOutputStream.defaultWriteObject(); FormatterServices.EndSerializationEvent(this, aOutputStream, (__File_reference == null) ? (__File_reference = Class.forName("brateBex.Highcharts.SeriesDataBoxPlot")) : __File_reference);}
		catch (Throwable e) {throw _Rethrow(e);}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException _Rethrow(Throwable thrown) throws T {
		// The unchecked cast lets T be inferred as an unchecked type at the call site, so callers
		// need no throws clause.
		throw (T) thrown;
	}
}
