/*
 * Extends xAxis with extra y-axis settings: a StackLabels object, a nullable boolean
 * reversedStacks, and a stops dictionary declared to the runtime as
 * Dictionary`2[System.Double,System.String]. reversedStacks is handled as a value type: it is
 * cloned on get and on set and rebuilt in InitStructFields and CloneStructFields. stackLabels and
 * stops are plain references passed in and out as they are. The nested __Attrib singleton
 * describes the type, base type, constructor, properties, fields and accessors for reflection, and
 * _GetType returns it only for exact yAxis instances.
 */
package brateBex.Highcharts;

import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.Collections.Generic.Dictionary_2;
import system.GenericParameterType;
import system.Nullable_1;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.ValueType;

public class yAxis extends xAxis implements ITypeableImplementable, Cloneable
{
	
	/**
	 * Lazily filled Class cache shared by _GetType and writeObject.
	 */
	private static Class clazz;
	
	
	
	private StackLabels stackLabels;
	private Nullable_1 reversedStacks;
	private Dictionary_2 stops;
	public static final long serialVersionUID = (long) 0xcaffeeL;
	public static final long versionSignature = (long) 0x50d1aca1L;
	
	public Type _GetType() throws ClassNotFoundException 
	{
		// Returns __Attrib._INSTANCE only when the runtime class is exactly yAxis and null for
		// subclasses; the first call may throw ClassNotFoundException.
		return ((clazz == null?clazz = Class.forName("brateBex.Highcharts.yAxis"):clazz) != this.getClass()?0:1) != 0?brateBex.Highcharts.yAxis.__Attrib._INSTANCE:null;
	}
	
	
	
	public yAxis() 
	{
		super();
		this.stackLabels = null;
		// Only reversedStacks gets an object up front; stackLabels and stops start null, so their
		// getters return null until a setter runs.
		this.reversedStacks = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", brateBex.Highcharts.yAxis.__Attrib._INSTANCE, 0));
		this.stops = null;
	}
	
	
	
	public final StackLabels get_stackLabels() 
	{
		// Returns the stored reference, so changes made through it show up in this axis.
		return this.stackLabels;
	}
	
	
	public final void set_stackLabels(StackLabels value) 
	{
		this.stackLabels = value;
	}
	
	public final Nullable_1 get_reversedStacks() 
	{
		// Returns a copy, so the caller can't alter the stored reversedStacks through it.
		return (Nullable_1)((ValueType)this.reversedStacks).__Clone__();
	}
	
	public final void set_reversedStacks(Nullable_1 value) 
	{
		// Clones the argument, then copies the clone into the existing reversedStacks object, so
		// neither side shares state. A null argument throws NullPointerException, and
		// reversedStacks must already hold an object.
		Nullable_1 _tmp = (Nullable_1)((ValueType)value).__Clone__();
		((ValueType)this.reversedStacks).__Copy__(_tmp);
	}
	
	public final Dictionary_2 get_stops$TLSystem_Collections_Generic_Dictionary_2$$$D$LSystem_String$$$T$yAxis$$() 
	{
		// Hands out the dictionary itself, not a copy; the Java type is raw, so its key and value
		// types are only those recorded in __Attrib.
		return this.stops;
	}
	
	
	public final void set_stops(Dictionary_2 value) 
	{
		// Stores the reference as given, including null.
		this.stops = value;
	}
	
	private void writeObject(ObjectOutputStream stream) 
	{
		try 
		{
		    stream.defaultWriteObject();
		    // Writes the default fields first, then signals the end of serialization with the
		    // cached class; failures pass through rethrow unchanged.
		    FormatterServices.EndSerializationEvent(this, stream, (clazz == null?clazz = Class.forName("brateBex.Highcharts.yAxis"):clazz));
		} 
		catch (Throwable ex) 
		{
		    throw rethrow(ex);
		}
	}
	
	public yAxis(ITypeable staticData) 
	{
		// Assigns no fields, so stackLabels and stops stay null, and reversedStacks gets an object
		// only once InitStructFields runs. Until then its accessors throw NullPointerException.
		super(staticData);
	}
	
	@Override
	protected void InitStructFields() 
	{
	    super.InitStructFields();
	    // After the base class has reset its own fields, gives reversedStacks a fresh nullable
	    // boolean, so no previous value survives.
	    this.reversedStacks = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", brateBex.Highcharts.yAxis.__Attrib._INSTANCE, 0));
	}
	
	@Override
	protected void CloneStructFields() 
	{
	    super.CloneStructFields();
	    // Only reversedStacks is detached. stackLabels and stops keep their references, so any
	    // object holding the same ones still shares them.
	    this.reversedStacks = (Nullable_1)((ValueType)this.reversedStacks).__Clone__();
	}
	
	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T 
	{
		// The unchecked cast rethrows the original object unchanged; the method never returns
		// normally.
		throw (T) thrown;
	}

	public static class __Attrib extends TypeInfo implements Cloneable
	{
	    public static final yAxis.__Attrib _INSTANCE = new yAxis.__Attrib();
	    public static final long versionSignature = (long) 0x50d1aca1L;
	
	
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createTypeData()
	    {
	        yAxis.__Attrib objectType = this;
	        objectType.addTypeData("brateBex.Highcharts.yAxis", "brateBex", 1, null, null, null);
	        objectType.addBaseType("brateBex.Highcharts.xAxis");
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createConstructorData()
	    {
	        yAxis.__Attrib objectType = this;
	        Object[] defaultArguments = null;
	        objectType.addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[]{null}, defaultArguments);
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createPropertyData()
	    {
	        yAxis.__Attrib objectType = this;
	        objectType.addPropertyData("stackLabels", "brateBex.Highcharts.StackLabels", 0, "get_stackLabels", "set_stackLabels", null, null);
	        objectType.addPropertyData("reversedStacks", "System.Nullable`1[System.Boolean]", 0, "get_reversedStacks", "set_reversedStacks", null, null);
	        // stops is recorded with Double keys and String values, while the Java field and its
	        // accessors use a raw Dictionary_2.
	        objectType.addPropertyData("stops", "System.Collections.Generic.Dictionary`2[System.Double,System.String]", 0, "get_stops", "set_stops", null, null);
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createFieldData()
	    {
	        yAxis.__Attrib objectType = this;
	        objectType.addFieldData("_stackLabels", "_stackLabels", "brateBex.Highcharts.StackLabels", 1, null);
	        objectType.addFieldData("_reversedStacks", "_reversedStacks", "System.Nullable`1[System.Boolean]", 1, null);
	        objectType.addFieldData("_stops", "_stops", "System.Collections.Generic.Dictionary`2[System.Double,System.String]", 1, null);
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createReflectionCache()
	    {
	        this.InitReflectionCache(1, 0);
	    }
	
	    @Override
	    protected java.lang.String[] GetNonPrivateMethodsNames()
	    {
	        return new java.lang.String[]{
	                                      "get_stackLabels",
	                                      "set_stackLabels",
	                                      "get_reversedStacks",
	                                      "set_reversedStacks",
	                                      "get_stops",
	                                      "set_stops",};
	    }
	
	    private MethodData createGetReversedStacksMethodData()
	    {
	        yAxis.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        return TypeInfo.CreateMethodData("get_reversedStacks", "get_reversedStacks", 2054, 0, null, null, "", new ParameterInfo[]{objectType.createParameterInfo(null, "System.Nullable`1[System.Boolean]", 0, 0, types)}, types, 0, 0, 2);
	    }
	    private MethodData createGetStackLabelsMethodData()
	    {
	        yAxis.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        // The last argument is the accessor's position in GetNonPrivateMethodsNames:
	        // get_stackLabels 0, set_stackLabels 1, get_reversedStacks 2, set_reversedStacks 3,
	        // get_stops 4, set_stops 5. The helpers are declared in a different order but keep
	        // these numbers.
	        return TypeInfo.CreateMethodData("get_stackLabels", "get_stackLabels", 2054, 0, null, null, "", new ParameterInfo[]{objectType.createParameterInfo(null, "brateBex.Highcharts.StackLabels", 0, 0, types)}, types, 0, 0, 0);
	    }
	    private MethodData createGetStopsMethodData()
	    {
	        yAxis.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        // Only get_stops has a suffixed Java name; the other five accessors are recorded under
	        // their plain names.
	        return TypeInfo.CreateMethodData("get_stops", "get_stops$TLSystem_Collections_Generic_Dictionary_2$$$D$LSystem_String$$$T$yAxis$$", 2054, 0, null, null, "", new ParameterInfo[]{objectType.createParameterInfo(null, "System.Collections.Generic.Dictionary`2[System.Double,System.String]", 0, 0, types)}, types, 0, 0, 4);
	    }
	    private MethodData createSetReversedStacksMethodData()
	    {
	        yAxis.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        return TypeInfo.CreateMethodData("set_reversedStacks", "set_reversedStacks", 2054, 0, null, null, "", new ParameterInfo[]{null, objectType.createParameterInfo("value", "System.Nullable`1[System.Boolean]", 1, 0, types)}, types, 0, 0, 3);
	    }
	    private MethodData createSetStackLabelsMethodData()
	    {
	        yAxis.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        // Slot 0 is null because the setter returns void; slot 1 describes the value argument
	        // at position 1.
	        return TypeInfo.CreateMethodData("set_stackLabels", "set_stackLabels", 2054, 0, null, null, "", new ParameterInfo[]{null, objectType.createParameterInfo("value", "brateBex.Highcharts.StackLabels", 1, 0, types)}, types, 0, 0, 1);
	    }
	    private MethodData createSetStopsMethodData()
	    {
	        yAxis.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        return TypeInfo.CreateMethodData("set_stops", "set_stops", 2054, 0, null, null, "", new ParameterInfo[]{null, objectType.createParameterInfo("value", "System.Collections.Generic.Dictionary`2[System.Double,System.String]", 1, 0, types)}, types, 0, 0, 5);
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    protected MethodData[] createMethodData(String methodNameValue)
	    {
	        // Keys are lower case, so names such as get_stackLabels match only once folded to
	        // lower case. Unknown names return null, and each match returns a new one-element
	        // array.
	        switch (methodNameValue) {
	        case "get_reversedstacks":
	            return new MethodData[]{createGetReversedStacksMethodData()};
	        case "get_stacklabels":
	            return new MethodData[]{createGetStackLabelsMethodData()};
	        case "get_stops":
	            return new MethodData[]{createGetStopsMethodData()};
	        case "set_reversedstacks":
	            return new MethodData[]{createSetReversedStacksMethodData()};
	        case "set_stacklabels":
	            return new MethodData[]{createSetStackLabelsMethodData()};
	        case "set_stops":
	            return new MethodData[]{createSetStopsMethodData()};
	        default:
	            return null;
	        }
	    }
	
	}
}
