/*
 * Holds the settings of a waterfall chart series on top of BarOptions: a type string that starts
 * as "waterfall" and an upColor string that starts empty, each with a plain getter and setter. The
 * nested __Attrib singleton describes the class, its base type, constructor, properties, fields
 * and accessors to the runtime's reflection. _GetType hands out that singleton only for exact
 * WaterfallSeries instances. Serialization writes the default fields first and then signals the
 * end of serialization for this class.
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

public class WaterfallSeries extends BarOptions implements ITypeableImplementable, Cloneable
{
	
	/**
	 * Caches the Class looked up by name in _GetType and writeObject; it is filled on first use
	 * and shared by all instances.
	 */
	private static Class clazz;
	
	
	
	private String _type;
	private String _upColor;
	public static final long serialVersionUID = (long) 0xcaffeeL;
	public static final long versionSignature = (long) 0x50d1aca1L;
	
	public Type _GetType() throws ClassNotFoundException 
	{
		// Returns __Attrib._INSTANCE only when the runtime class is exactly WaterfallSeries; for a
		// subclass the comparison yields 0 and the result is null. The first call can throw
		// ClassNotFoundException from Class.forName.
		return ((clazz == null?clazz = Class.forName("brateBex.Highcharts.WaterfallSeries"):clazz) != this.getClass()?0:1) != 0?brateBex.Highcharts.WaterfallSeries.__Attrib._INSTANCE:null;
	}
	
	
	
	public WaterfallSeries() 
	{
		super();
		this._type = null;
		this._upColor = null;
		// A new series therefore reports type "waterfall" and an upColor of "" rather than null.
		this._type = "waterfall";
		this._upColor = "";
	}
	
	
	
	public final String get_type_$LSystem_String$$$WaterfallSeries$$() 
	{
		return this._type;
	}
	
	public final void set_type_$V$WaterfallSeries$LSystem_String$$$(String value) 
	{
		this._type = value;
	}
	
	public final String get_upColor() 
	{
		return this._upColor;
	}
	
	public final void set_upColor(String value) 
	{
		this._upColor = value;
	}
	
	private void writeObject(ObjectOutputStream stream) 
	{
		try 
		{
		    stream.defaultWriteObject();
		    // Runs after the default field write, so the end-of-serialization hook sees the object
		    // already written; the class argument comes from the same lazy cache as _GetType.
		    FormatterServices.EndSerializationEvent(this, stream, (clazz == null?clazz = Class.forName("brateBex.Highcharts.WaterfallSeries"):clazz));
		} 
		catch (Throwable ex) 
		{
		    // Checked exceptions such as IOException leave unchanged, since writeObject declares
		    // none.
		    throw rethrow(ex);
		}
		
	}
	
	/**
	 * Assigns none of this class's fields, so _type and _upColor stay null instead of the defaults
	 * the no-arg constructor sets.
	 */
	public WaterfallSeries(ITypeable staticData) 
	{
		super(staticData);
	}
	
	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T 
	{
		// Under erasure the cast to T is unchecked, so the original throwable is thrown as is and
		// never wrapped; the RuntimeException return type only lets callers write throw
		// rethrow(ex).
		throw (T) thrown;
	}
	
	public static class __Attrib extends TypeInfo implements Cloneable
	{
	    public static final WaterfallSeries.__Attrib _INSTANCE = new WaterfallSeries.__Attrib();
	    public static final long versionSignature = (long) 0x50d1aca1L;
	
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createTypeData()
	    {
	        WaterfallSeries.__Attrib objectType = this;
	        objectType.addTypeData("brateBex.Highcharts.WaterfallSeries", "brateBex", 1, null, null, null);
	        objectType.addBaseType("brateBex.Highcharts.BarOptions");
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createConstructorData()
	    {
	        WaterfallSeries.__Attrib objectType = this;
	        Object[] defaultArguments = null;
	        objectType.addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[]{null}, defaultArguments);
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createPropertyData()
	    {
	        WaterfallSeries.__Attrib objectType = this;
	        // Property type_ is backed by get_type_ and set_type_, the short names that
	        // createMethodData maps to the suffixed Java accessors.
	        objectType.addPropertyData("type_", "System.String", 0, "get_type_", "set_type_", null, null);
	        objectType.addPropertyData("upColor", "System.String", 0, "get_upColor", "set_upColor", null, null);
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    public void createFieldData()
	    {
	        WaterfallSeries.__Attrib objectType = this;
	        objectType.addFieldData("_type", "_type", "System.String", 1, null);
	        objectType.addFieldData("_upColor", "_upColor", "System.String", 1, null);
	    }
	
	    @Override
	    protected java.lang.String[] GetNonPrivateMethodsNames()
	    {
	        return new java.lang.String[]{
	                                      "get_type_",
	                                      "set_type_",
	                                      "get_upColor",
	                                      "set_upColor",};
	    }
	
	    private MethodData createGetTypeMethodData()
	    {
	        WaterfallSeries.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        // The last argument, 0, is this accessor's position in GetNonPrivateMethodsNames;
	        // likewise set_type_ gets 1, get_upColor 2 and set_upColor 3.
	        return TypeInfo.CreateMethodData("get_type_", "get_type_$LSystem_String$$$WaterfallSeries$$", 2054, 0, null, null, "", new ParameterInfo[]{objectType.createParameterInfo(null, "System.String", 0, 0, types)}, types, 0, 0, 0);
	    }
	    private MethodData createGetUpColorMethodData()
	    {
	        WaterfallSeries.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        return TypeInfo.CreateMethodData("get_upColor", "get_upColor", 2054, 0, null, null, "", new ParameterInfo[]{objectType.createParameterInfo(null, "System.String", 0, 0, types)}, types, 0, 0, 2);
	    }
	    private MethodData createSetTypeMethodData()
	    {
	        WaterfallSeries.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        // Slot 0 of the parameter array holds the return type for getters and stays null for
	        // this void setter; slot 1 is the value argument, recorded at position 1.
	        return TypeInfo.CreateMethodData("set_type_", "set_type_$V$WaterfallSeries$LSystem_String$$$", 2054, 0, null, null, "", new ParameterInfo[]{null, objectType.createParameterInfo("value", "System.String", 1, 0, types)}, types, 0, 0, 1);
	    }
	    private MethodData createSetUpColorMethodData()
	    {
	        WaterfallSeries.__Attrib objectType = this;
	        GenericParameterType[] types = null;
	        return TypeInfo.CreateMethodData("set_upColor", "set_upColor", 2054, 0, null, null, "", new ParameterInfo[]{null, objectType.createParameterInfo("value", "System.String", 1, 0, types)}, types, 0, 0, 3);
	    }
	
	    @SuppressWarnings("unused")
	    @Override
	    protected MethodData[] createMethodData(String methodNameValue)
	    {
	        // Cases are written in lower case, so get_upColor and set_upColor match only once a
	        // name is folded to lower case. An unknown name returns null, and each match builds a
	        // new one-element array.
	        switch (methodNameValue) {
	        case "get_type_":
	            return new MethodData[]{createGetTypeMethodData()};
	        case "get_upcolor":
	            return new MethodData[]{createGetUpColorMethodData()};
	        case "set_type_":
	            return new MethodData[]{createSetTypeMethodData()};
	        case "set_upcolor":
	            return new MethodData[]{createSetUpColorMethodData()};
	        default:
	            return null;
	        }
	    }
	
	}
	

}
