/*
 * Holds an error-bar style series on top of WhiskersOptions: nullable integer depth and
 * groupZPadding values plus a type string that starts as "errorbar". The two Nullable_1 fields are
 * handled as value types. Getters return clones, setters copy a clone into the existing field
 * object, and InitStructFields and CloneStructFields rebuild or detach them. The nested __Attrib
 * singleton records the type, base type, constructor, properties, fields and accessors for the
 * runtime's reflection, and _GetType returns it only for exact instances.
 */
package brateBex.Highcharts;

import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.Nullable_1;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.ValueType;

public class WhiskersSeries extends WhiskersOptions implements ITypeableImplementable, Cloneable
{
	
	/**
	 * Lazily filled Class cache shared by _GetType and writeObject.
	 */
	private static Class clazz;
	
	
	
	private Nullable_1 depth;
	private Nullable_1 groupZPadding;
	private String type;
	public static final long serialVersionUID = (long) 0xcaffeeL;
	public static final long versionSignature = (long) 0x50d1aca1L;
	
	public Type _GetType() throws ClassNotFoundException 
	{
		// Yields __Attrib._INSTANCE only when the runtime class is exactly WhiskersSeries and null
		// for subclasses; Class.forName may throw on the first call.
		return ((clazz == null?clazz = Class.forName("brateBex.Highcharts.WhiskersSeries"):clazz) != this.getClass()?0:1) != 0?brateBex.Highcharts.WhiskersSeries.__Attrib._INSTANCE:null;
	}
	
	
	
	public WhiskersSeries() 
	{
		super();
		// Each Nullable_1 is built from a resolved System.Nullable`1[System.Int32] type tied to
		// this class's descriptor, so depth and groupZPadding start as separate objects;
		// InitStructFields repeats the same construction.
		this.depth = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", brateBex.Highcharts.WhiskersSeries.__Attrib._INSTANCE, 0));
		this.groupZPadding = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", brateBex.Highcharts.WhiskersSeries.__Attrib._INSTANCE, 0));
		this.type = null;
		// A new series reports type "errorbar".
		this.type = "errorbar";
	}
	
	
	
	public final Nullable_1 get_depth$TLSystem_Nullable_1$$$I$T$WhiskersSeries$$() 
	{
		// Returns a copy, so changing the returned object never alters this series' depth.
		return (Nullable_1)((ValueType)this.depth).__Clone__();
	}
	
	public final void set_depth$V$WhiskersSeries$TLSystem_Nullable_1$$$I$T$(Nullable_1 value) 
	{
		// Cloning first keeps the caller's object unshared, so its later changes don't reach this
		// series. __Copy__ then writes into the existing depth object, which must already exist. A
		// null value throws NullPointerException.
		Nullable_1 _tmp = (Nullable_1)((ValueType)value).__Clone__();
		((ValueType)this.depth).__Copy__(_tmp);
	}
	
	
	public final Nullable_1 get_groupZPadding$TLSystem_Nullable_1$$$I$T$WhiskersSeries$$() 
	{
		// Same copy-out rule as get_depth.
		return (Nullable_1)((ValueType)this.groupZPadding).__Clone__();
	}
	
	
	public final void set_groupZPadding$V$WhiskersSeries$TLSystem_Nullable_1$$$I$T$(Nullable_1 value) 
	{
		// Same clone-then-copy steps as set_depth, so the groupZPadding object keeps its identity.
		Nullable_1 _tmp = (Nullable_1)((ValueType)value).__Clone__();
		((ValueType)this.groupZPadding).__Copy__(_tmp);
	}
	
	public final String get_type_$LSystem_String$$$WhiskersSeries$$() 
	{
		return this.type;
	}
	
	
	public final void set_type_$V$WhiskersSeries$LSystem_String$$$(String value) 
	{
		this.type = value;
	}
	
	private void writeObject(ObjectOutputStream stream) 
	{
		try 
		{
		    stream.defaultWriteObject();
		    // Runs after the default field write and uses the same lazy class cache as _GetType;
		    // any failure leaves through rethrow unchanged.
		    FormatterServices.EndSerializationEvent(this, stream, (clazz == null?clazz = Class.forName("brateBex.Highcharts.WhiskersSeries"):clazz));
		} 
		catch (Throwable ex) 
		{
		    throw rethrow(ex);
		}
	}
	
	/**
	 * Assigns no fields itself: type stays null, and depth and groupZPadding hold objects only
	 * once InitStructFields has run. Their accessors dereference them, so until then those
	 * accessors throw NullPointerException.
	 */
	public WhiskersSeries(ITypeable staticData) 
	{
		super(staticData);
	}
	
	@Override
	protected void InitStructFields() 
	{
	    super.InitStructFields();
	    // Gives both fields fresh objects after the base class has reset its own, so no earlier
	    // depth or padding value survives.
	    this.depth = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", brateBex.Highcharts.WhiskersSeries.__Attrib._INSTANCE, 0));
	    this.groupZPadding = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", brateBex.Highcharts.WhiskersSeries.__Attrib._INSTANCE, 0));
	}
	
	@Override
	protected void CloneStructFields() 
	{
	    super.CloneStructFields();
	    // Replaces each Nullable_1 with its own copy, so this object stops sharing them with
	    // whatever held them before. The type string is kept as is, since String is immutable.
	    this.depth = (Nullable_1)((ValueType)this.depth).__Clone__();
	    this.groupZPadding = (Nullable_1)((ValueType)this.groupZPadding).__Clone__();
	}
	
	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T 
	{
		// The unchecked cast leaves the original throwable untouched; the method never returns
		// normally.
		throw (T) thrown;
	}

	public static class __Attrib extends TypeInfo implements Cloneable
	{
	    public static final WhiskersSeries.__Attrib _INSTANCE = new WhiskersSeries.__Attrib();
	    public static final long versionSignature = (long) 0x50d1aca1L;
	
	
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createTypeData()
	    {
	        WhiskersSeries.__Attrib objectType = this;
	        objectType.addTypeData("brateBex.Highcharts.WhiskersSeries", "brateBex", 1, null, null, null);
	        objectType.addBaseType("brateBex.Highcharts.WhiskersOptions");
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createConstructorData()
	    {
	        WhiskersSeries.__Attrib objectType = this;
	        Object[] defaultArguments = null;
	        objectType.addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[]{null}, defaultArguments);
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createPropertyData()
	    {
	        WhiskersSeries.__Attrib objectType = this;
	        // Property types are recorded as nullable Int32, and each property maps to the short
	        // accessor names resolved by createMethodData.
	        objectType.addPropertyData("depth", "System.Nullable`1[System.Int32]", 0, "get_depth", "set_depth", null, null);
	        objectType.addPropertyData("groupZPadding", "System.Nullable`1[System.Int32]", 0, "get_groupZPadding", "set_groupZPadding", null, null);
	        objectType.addPropertyData("type_", "System.String", 0, "get_type_", "set_type_", null, null);
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createFieldData()
	    {
	        WhiskersSeries.__Attrib objectType = this;
	        objectType.addFieldData("_depth", "_depth", "System.Nullable`1[System.Int32]", 1, null);
	        objectType.addFieldData("_groupZPadding", "_groupZPadding", "System.Nullable`1[System.Int32]", 1, null);
	        objectType.addFieldData("_type", "_type", "System.String", 1, null);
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
	                                      "get_depth",
	                                      "set_depth",
	                                      "get_groupZPadding",
	                                      "set_groupZPadding",
	                                      "get_type_",
	                                      "set_type_",};
	    }
	
	    private MethodData createGetDepthMethodData()
	    {
	        WhiskersSeries.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        // The last argument is each accessor's position in GetNonPrivateMethodsNames:
	        // get_depth 0, set_depth 1, get_groupZPadding 2, set_groupZPadding 3, get_type_ 4 and
	        // set_type_ 5.
	        return TypeInfo.CreateMethodData("get_depth", "get_depth$TLSystem_Nullable_1$$$I$T$WhiskersSeries$$", 2054, 0, null, null, "", new ParameterInfo[]{objectType.createParameterInfo(null, "System.Nullable`1[System.Int32]", 0, 0, types)}, types, 0, 0, 0);
	    }
	    private MethodData createGetGroupZPaddingMethodData()
	    {
	        WhiskersSeries.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        return TypeInfo.CreateMethodData("get_groupZPadding", "get_groupZPadding$TLSystem_Nullable_1$$$I$T$WhiskersSeries$$", 2054, 0, null, null, "", new ParameterInfo[]{objectType.createParameterInfo(null, "System.Nullable`1[System.Int32]", 0, 0, types)}, types, 0, 0, 2);
	    }
	    private MethodData createGetTypeMethodData()
	    {
	        WhiskersSeries.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        return TypeInfo.CreateMethodData("get_type_", "get_type_$LSystem_String$$$WhiskersSeries$$", 2054, 0, null, null, "", new ParameterInfo[]{objectType.createParameterInfo(null, "System.String", 0, 0, types)}, types, 0, 0, 4);
	    }
	    private MethodData createSetDepthMethodData()
	    {
	        WhiskersSeries.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        // Setters leave slot 0 null, matching their void return, and record the value argument
	        // at position 1 in slot 1; getters instead put their return type in slot 0.
	        return TypeInfo.CreateMethodData("set_depth", "set_depth$V$WhiskersSeries$TLSystem_Nullable_1$$$I$T$", 2054, 0, null, null, "", new ParameterInfo[]{null, objectType.createParameterInfo("value", "System.Nullable`1[System.Int32]", 1, 0, types)}, types, 0, 0, 1);
	    }
	    private MethodData createSetGroupZPaddingMethodData()
	    {
	        WhiskersSeries.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        return TypeInfo.CreateMethodData("set_groupZPadding", "set_groupZPadding$V$WhiskersSeries$TLSystem_Nullable_1$$$I$T$", 2054, 0, null, null, "", new ParameterInfo[]{null, objectType.createParameterInfo("value", "System.Nullable`1[System.Int32]", 1, 0, types)}, types, 0, 0, 3);
	    }
	    private MethodData createSetTypeMethodData()
	    {
	        WhiskersSeries.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        return TypeInfo.CreateMethodData("set_type_", "set_type_$V$WhiskersSeries$LSystem_String$$$", 2054, 0, null, null, "", new ParameterInfo[]{null, objectType.createParameterInfo("value", "System.String", 1, 0, types)}, types, 0, 0, 5);
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    protected MethodData[] createMethodData(String methodNameValue)
	    {
	        // Cases are lower case, so get_groupZPadding and set_groupZPadding match only after a
	        // name is folded to lower case. Any other name returns null.
	        switch (methodNameValue) {
	        case "get_depth":
	            return new MethodData[]{createGetDepthMethodData()};
	        case "get_groupzpadding":
	            return new MethodData[]{createGetGroupZPaddingMethodData()};
	        case "get_type_":
	            return new MethodData[]{createGetTypeMethodData()};
	        case "set_depth":
	            return new MethodData[]{createSetDepthMethodData()};
	        case "set_groupzpadding":
	            return new MethodData[]{createSetGroupZPaddingMethodData()};
	        case "set_type_":
	            return new MethodData[]{createSetTypeMethodData()};
	        default:
	            return null;
	        }
	    }
	
	}
}
