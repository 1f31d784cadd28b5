/*
 * Turns any object into JSON text by reflecting over its public properties, the way a chart
 * configuration is serialized. The public ToJson(Object) guards against null, opens an object on a
 * new JsonWriter and hands off to ToJson(Object, JsonWriter). That overload loops over the
 * properties and, after the name, picks one writer path from the property's type: booleans,
 * numbers and their arrays, strings, dates, lists, dictionaries, arrays, or a nested object
 * handled by a recursive call. Numeric paths go through generic helpers closed over the element
 * type. These closed methods are cached in numbered slots on the shared __Attrib instance. The
 * static Type fields are resolved once at class load and read by every call.
 */
package brateBex.Highcharts;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.NewLateBinding;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.Information;

import clr.System.ArrayStaticWrapper;
import clr.System.Collections.ICollectionStaticWrapper;
import clr.System.Collections.IEnumerableStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrDouble;
import system.Collections.DictionaryEntry;
import system.Collections.Generic.List_1;
import system.Collections.IEnumerator;
import system.Convert;
import system.DateTime;
import system.GenericParameterType;
import system.IClrByte;
import system.IDisposable;
import system.Nullable_1;
import system.ObjectRefWrapper;
import system.Reflection.MethodInfo;
import system.Reflection.ParameterInfo;
import system.Reflection.PropertyInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.ValueType;

/**
 * Serializes all public properties of an object into a json string.
 */
public class JsonSerializer extends system.Object implements ITypeableImplementable, Cloneable
{
	/**
	 * Class object used by writeObject, set on its first call and reused after that.
	 */
	private static Class selfClassCache;

	/**
	 * Backing caches for the Type lookups. Most are filled by the static block. objectTypeCache,
	 * objectArrayTypeCache and arrayTypeCache are filled lazily inside ToJson the first time a
	 * property reaches those checks.
	 */
	private static Type booleanTypeCache, booleanNullableTypeCache, integerTypeCache, integerNullableTypeCache, longTypeCache, longNullableTypeCache, integerArrayCache, integerNullableArrayCache, longArrayCache, longNullableArrayCache, doubleTypeCache, doubleNullableTypeCache, doubleArrayCache, doubleNullableArrayCache, stringTypeCache, stringArrayCache, dateTimeTypeCache, dateTimeArrayCache, seriesDataTypeCache, jsonIgnoreAttributeTypeCache, requiredAttributeTypeCache, objectTypeCache, objectArrayTypeCache, arrayTypeCache;

	// CLR types compared against the property types to choose how a value is written
	private static Type booleanType, booleanNullableType, integerType, integerNullableType, longType, longNullableType, integerArray, integerNullableArray, longArray, longNullableArray, doubleType, doubleNullableType, doubleArray, doubleNullableArray, stringType, stringArray,
			dateTimeType, dateTimeArray, seriesDataType, jsonIgnoreAttributeType, requiredAttributeType;

	/**
	 * Java serialization compares this value when reading instances back, so changing it breaks
	 * reading data written under the old value.
	 */
	public static final long serialVersionUID = 13303790L;
	/**
	 * Holds the same value as __Attrib.versionSignature, so the two should stay equal.
	 */
	public static final long versionSignature = 1355918497L;

	/**
	 * Resolves every CLR type by name once, when the class loads. Type.GetType with true throws on
	 * a name it cannot resolve, so class initialization fails instead of ToJson comparing against
	 * null later.
	 */
	static
	{
			// The caches are still null at class load, so each line takes the lookup branch and
			// stores the result in both the cache and the working field.
			JsonSerializer.booleanType = booleanTypeCache == null ? booleanTypeCache = Type.GetType("System.Boolean", true) : booleanTypeCache;
			JsonSerializer.booleanNullableType = booleanNullableTypeCache == null ? booleanNullableTypeCache = Type.GetType("System.Nullable`1[System.Boolean]", true) : booleanNullableTypeCache;
			JsonSerializer.integerType = integerTypeCache == null ? integerTypeCache = Type.GetType("System.Int32", true) : integerTypeCache;
			JsonSerializer.integerNullableType = integerNullableTypeCache == null ? integerNullableTypeCache = Type.GetType("System.Nullable`1[System.Int32]", true) : integerNullableTypeCache;
			JsonSerializer.longType = longTypeCache == null ? longTypeCache = Type.GetType("System.Int64", true) : longTypeCache;
			JsonSerializer.longNullableType = longNullableTypeCache == null ? longNullableTypeCache = Type.GetType("System.Nullable`1[System.Int64]", true) : longNullableTypeCache;
			JsonSerializer.integerArray = integerArrayCache == null ? integerArrayCache = Type.GetType("System.Int32[]", true) : integerArrayCache;
			JsonSerializer.integerNullableArray = integerNullableArrayCache == null ? integerNullableArrayCache = Type.GetType("System.Nullable`1[System.Int32][]", true) : integerNullableArrayCache;
			JsonSerializer.longArray = longArrayCache == null ? longArrayCache = Type.GetType("System.Int64[]", true) : longArrayCache;
			JsonSerializer.longNullableArray = longNullableArrayCache == null ? longNullableArrayCache = Type.GetType("System.Nullable`1[System.Int64][]", true) : longNullableArrayCache;
			JsonSerializer.doubleType = doubleTypeCache == null ? doubleTypeCache = Type.GetType("System.Double", true) : doubleTypeCache;
			JsonSerializer.doubleNullableType = doubleNullableTypeCache == null ? doubleNullableTypeCache = Type.GetType("System.Nullable`1[System.Double]", true) : doubleNullableTypeCache;
			JsonSerializer.doubleArray = doubleArrayCache == null ? doubleArrayCache = Type.GetType("System.Double[]", true) : doubleArrayCache;
			JsonSerializer.doubleNullableArray = doubleNullableArrayCache == null ? doubleNullableArrayCache = Type.GetType("System.Nullable`1[System.Double][]", true) : doubleNullableArrayCache;
			JsonSerializer.stringType = stringTypeCache == null ? stringTypeCache = Type.GetType("System.String", true) : stringTypeCache;
			JsonSerializer.stringArray = stringArrayCache == null ? stringArrayCache = Type.GetType("System.String[]", true) : stringArrayCache;
			JsonSerializer.dateTimeType = dateTimeTypeCache == null ? dateTimeTypeCache = Type.GetType("System.DateTime", true) : dateTimeTypeCache;
			JsonSerializer.dateTimeArray = dateTimeArrayCache == null ? dateTimeArrayCache = Type.GetType("System.DateTime[]", true) : dateTimeArrayCache;
			// These three names are the project's own types: the SeriesData base class and the two
			// attributes read per property in ToJson.
			JsonSerializer.seriesDataType = seriesDataTypeCache == null ? seriesDataTypeCache = Type.GetType("brateBex.Highcharts.SeriesData", true) : seriesDataTypeCache;
			JsonSerializer.jsonIgnoreAttributeType = jsonIgnoreAttributeTypeCache == null ? jsonIgnoreAttributeTypeCache = Type.GetType("brateBex.Highcharts.JsonIgnoreAttribute", true) : jsonIgnoreAttributeTypeCache;
			JsonSerializer.requiredAttributeType = requiredAttributeTypeCache == null ? requiredAttributeTypeCache = Type.GetType("brateBex.Highcharts.Required", true) : requiredAttributeTypeCache;
	}

	/**
	 * Type metadata is returned only for an exact JsonSerializer instance. A subclass instance
	 * gets null, so it needs its own override to report a type.
	 */
	public Type _GetType() throws ClassNotFoundException
	{
			// Compares Java classes directly, which is how a subclass is told apart from this
			// class.
			boolean isJsonSerializer = JsonSerializer.class != this.getClass() ? false : true;
			return isJsonSerializer ? __Attrib._INSTANCE : null;
	}

	/**
	 * All members are static, so an instance holds no state of its own.
	 */
	public JsonSerializer()
	{
	}

	/**
	 * Passes the type descriptor on to the base class constructor.
	 */
	public JsonSerializer(ITypeable __t) {

		    super(__t);

    }

	/**
	 * Java serialization hook. The default fields are written first, and only then is the
	 * end-of-serialization event raised for this class.
	 */
	private void writeObject(ObjectOutputStream stream)
    {
        // Any failure, checked or not, leaves through rethrow, so the method needs no throws
        // clause.
        try
        {
        	// Writes the non-transient fields. There are none here, because every field is static.
        	stream.defaultWriteObject();
        	FormatterServices.EndSerializationEvent(this, stream, selfClassCache == null? selfClassCache = JsonSerializer.class : selfClassCache);
        }
        catch (Throwable thrown)
        {
            // The throw never completes normally, because rethrow throws itself. The return type
            // only lets the compiler accept this as a throw statement.
            throw rethrow(thrown);
        }
    }

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged and
		// the compiler treats it as unchecked.
		throw (T) thrown;
	}

	/** 
	 Creates a JSON string based on an object.
	 
	 @param o The object that should be parsed.
	 @returns A JSON string that represents an object.
	*/
	public static String ToJson(Object o)
	{
		// A null or Nothing object gives null, not an empty object, and no writer is created.
		if (Information.IsNothing(RuntimeHelpers.GetObjectValue(o)))
		{
			return null;
		}
	
		// The writer gets a double-quote string and has its object opened before the overload
		// writes the properties. The text returned is the overload's json.toString().
		JsonWriter json = new JsonWriter("\"");
		json.StartObject();
		return ToJson(RuntimeHelpers.GetObjectValue(o), json);
	}
	
	// Generic WriteArrayToJson<T>; genericMethod is the method closed over T.
	private static void WriteArrayToJson_1(JsonWriter json, Object value, boolean wrapInQuotes, MethodInfo genericMethod)
	{
		// T comes from the first generic argument of the closed method, for example Int32 or
		// Nullable<Double>.
		Type elementType = GenericHelper.GetType("T", genericMethod, 0);
		// One box starting at default(T) is reused for every element, and its value is replaced on
		// each pass.
		ObjectRefWrapper element = Boxer.Box(GenericHelper.GetDefault(elementType));
		
		// Opens an array as the current value. Every element written below goes inside it until
		// EndArray.
		json.StartArrayValue();
		
		// The length is read again on each pass, with T as the element type used to read the
		// array.
		for (int i = 0; i < ArrayStaticWrapper.GetLength(value, elementType); i = OverflowArithmetics.add(i, 1))
		{
			element.setValue(GenericHelper.GetArrayElemValue(value, i, elementType));
	
			Object assignedValue = element.getValue();
			// For a Nullable T, boxing turns an empty nullable into Nothing, so the test below
			// sees it as missing. For example, an Int32? array holding 4 and an empty value
			// reaches the null branch on its second element.
			if (GenericHelper.IsNullable(elementType))
			{
				assignedValue = Nullable_1.Box((Nullable_1)assignedValue, elementType);
			}
			if (Information.IsNothing(assignedValue))
			{
				// A missing element is written as null through the array writer.
				json.WriteArrayValue(null, true);
			}
			else
			{
				// A present element is written as its string form, quoted only when the caller
				// asked for it; only string arrays do.
				json.WriteArrayValue(ObjectStaticWrapper.toString(element.getValue()), wrapInQuotes);
			}
		}
		// Closes the array opened at the top. Each element call above must stay between the two.
		json.EndArray();
	}
	
	// A date as the script expression Date.UTC(year, month from 0, day, hours, minutes, seconds, ms)
	// of its UTC time.
	public static String sDateUtc(DateTime value)
	{
		// Converts to UTC first, so the parts below are the same whatever the local zone was. The
		// month is reduced by one because Date.UTC counts months from zero: March, month 3, is
		// written as 2.
		DateTime utc = value.ToUniversalTime();
		return "Date.UTC(" + utc.get_Year() + ", " + OverflowArithmetics.sub(utc.get_Month(), 1) + ", " + utc.get_Day() + ", " + utc.get_Hour() + ", " + utc.get_Minute() + ", " + utc.get_Second() + ", " + utc.get_Millisecond() + ")";
	}
	
	// Generic WriteTypeToJson<T>; genericMethod is the method closed over T.
	private static void WriteTypeToJson_1(JsonWriter json, Object value, boolean wrapInQuotes, MethodInfo genericMethod)
	{
		// Box that receives the value converted to T, starting at default(T).
		ObjectRefWrapper converted = Boxer.Box(GenericHelper.GetDefault(GenericHelper.GetType("T", genericMethod, 0)));
		Object assignedValue = RuntimeHelpers.GetObjectValue(value);
		
		// The conversion to T is cached in slot 0 of this closed method. It is built only on the
		// first call for each T and reused after that.
		MethodInfo conversion = GenericHelper.GetCachedGenericMethod(genericMethod,0);
		if (conversion == null) 
			conversion = GenericHelper.AddMethodToCache(genericMethod,GenericHelper.CreateGenericMethod("ToGenericParameter",new String[]{"T"},
				new String[]{"System.Object"},
				GenericHelper.GetResolvableType("Microsoft.VisualBasic.CompilerServices.Conversions",genericMethod, 1),
				new Type[]{GenericHelper.GetType("T",genericMethod, 0)}),0);
		
		// Converts the boxed value to T through the conversion method built above.
		converted.setValue(Conversions.ToGenericParameter_1(assignedValue, conversion));
		assignedValue = converted.getValue();
		// A Nullable T is boxed so that an empty nullable becomes Nothing and is written as null.
		if (GenericHelper.IsNullable(GenericHelper.GetType("T", genericMethod, 0)))
		{
			assignedValue = Nullable_1.Box((Nullable_1)assignedValue, GenericHelper.GetType("T", genericMethod, 0));
		}
		if (Information.IsNothing(assignedValue))
		{
			// Missing values are written as an unquoted null after the property name.
			json.WriteValue(null, false);
		}
		else
		{
			// Writes the converted value's string form. All callers in ToJson pass false, so
			// numbers appear unquoted.
			json.WriteValue(ObjectStaticWrapper.toString(converted.getValue()), wrapInQuotes);
		}
	}
	
	// Generic WriteTypeToJsonArray<T>; genericMethod is the method closed over T.
	private static void WriteTypeToJsonArray_1(JsonWriter json, Object value, boolean wrapInQuotes, MethodInfo genericMethod)
	{
		// Same steps as WriteTypeToJson_1, except each value goes into the array currently open
		// instead of after a property name.
		ObjectRefWrapper converted = Boxer.Box(GenericHelper.GetDefault(GenericHelper.GetType("T", genericMethod, 0)));
		Object assignedValue = RuntimeHelpers.GetObjectValue(value);
		
		// Caches the conversion in slot 0 of the closed method, just as the non-array variant
		// does.
		MethodInfo conversion = GenericHelper.GetCachedGenericMethod(genericMethod,0);
		if (conversion == null) 
			conversion = GenericHelper.AddMethodToCache(genericMethod,GenericHelper.CreateGenericMethod("ToGenericParameter",new String[]{"T"},
				new String[]{"System.Object"},
				GenericHelper.GetResolvableType("Microsoft.VisualBasic.CompilerServices.Conversions",genericMethod, 1),
				new Type[]{GenericHelper.GetType("T",genericMethod, 0)}),0);
		
		converted.setValue(Conversions.ToGenericParameter_1(assignedValue, conversion));
		assignedValue = converted.getValue();
		// An empty Nullable T becomes Nothing here and is written as a null array element.
		if (GenericHelper.IsNullable(GenericHelper.GetType("T", genericMethod, 0)))
		{
			assignedValue = Nullable_1.Box((Nullable_1)assignedValue, GenericHelper.GetType("T", genericMethod, 0));
		}
		if (Information.IsNothing(assignedValue))
		{
			// A missing element becomes null inside the current array.
			json.WriteArrayValue(null, false);
		}
		else
		{
			// Writes the converted value as the next array element, quoted only when wrapInQuotes
			// is set.
			json.WriteArrayValue(ObjectStaticWrapper.toString(converted.getValue()), wrapInQuotes);
		}
	}
	
	/** 
	 Creates a JSON string based on an object.
	 
	 @param o The object that should be parsed.
	 @param json The JsonWriter that is used to create the output string.
	 @returns A JSON string that represents an object.
	*/
	public static String ToJson(Object o, JsonWriter json)
	{
		// One entry reused for every key/value pair of every dictionary. It is cloned each time it
		// is added, so earlier list items are not changed when it is filled again.
		DictionaryEntry entry = new DictionaryEntry();
		// Holder for an empty Nullable<Boolean>. It is zeroed before each use in the nullable
		// boolean branch.
		Nullable_1 emptyNullableBoolean = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));
		// Holder reused to build the nullable boolean result before it is cloned.
		Nullable_1 comparedNullableBoolean = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));
	
		//check if it is a SeriesData class
		Type baseType = ObjectStaticWrapper.GetType(o);
		// IsSubclassOf is false when the type is SeriesData itself, so only derived classes skip
		// the JsonIgnore check.
		boolean isSeriesData = baseType.IsSubclassOf(seriesDataType);
	
		//only the public properties will be serialized
		PropertyInfo[] properties = baseType.GetProperties();
	
		// Properties are handled in the order GetProperties returns them. Each property that
		// passes the filters writes exactly one name followed by exactly one value.
		for (PropertyInfo property : properties)
		{
			//unless it is SeriesData, don't output properties with the [JsonIgnore] attribute
			if (isSeriesData || ((JsonIgnoreAttribute[])property.GetCustomAttributes(jsonIgnoreAttributeType, false)).length <= 0)
			{
				//ignore properties that are null and have no [Required] attribute
				Object value = RuntimeHelpers.GetObjectValue(property.GetValue(RuntimeHelpers.GetObjectValue(o), null));
				// A null value is dropped unless the property carries Required. In that case the
				// name is still written, followed by null.
				if (!Information.IsNothing(RuntimeHelpers.GetObjectValue(value)) || property.GetCustomAttributes(requiredAttributeType, false).length != 0)
				{
					//property name, without the trailing underscore
					String name = property.get_Name();
					// The trailing underscore lets a property use a reserved word. A property
					// named default_ is written as default.
					if (StringStaticWrapper.EndsWith(name, "_"))
					{
						// Keeps all but the last character, for example a length of 8 gives
						// Substring(0, 7).
						name = StringStaticWrapper.Substring(name, 0, OverflowArithmetics.sub(StringStaticWrapper.get_Length(name), 1));
					}
					// The name is written before any value branch runs. Every branch below
					// therefore has to write exactly one value, or the output is left unbalanced.
					json.WriteName(name);
	
					// Only a Required property with a null value reaches this point.
					if (Information.IsNothing(RuntimeHelpers.GetObjectValue(value)))
					{
						json.WriteValue(null, false);
					}
					else
					{
						Type type = property.get_PropertyType();
						// A property declared as Object is routed by its runtime type. An Object
						// property holding a Double, for example, takes the Double branch.
						if (type == (objectTypeCache==null?objectTypeCache=Type.GetType("System.Object", true):objectTypeCache))
						{
							type = ObjectStaticWrapper.GetType(value);
						}
	
						//convert bools to javascript booleans
						if (type == booleanType)
						{
							// Booleans are written unquoted as true or false.
							String stringBool = "false";
							if (Conversions.ToBoolean(value))
							{
								stringBool = "true";
							}
	
							json.WriteValue(stringBool, false);
						}
						else if (type == booleanNullableType)
						{
							// The value is non-null here, because null values were handled above,
							// so the unbox branch is taken. A copy is made so that the shared
							// holders are not changed.
							Nullable_1 wrappedValue = value == null ? (Nullable_1)emptyNullableBoolean.__Clone__() : (Nullable_1)((ValueType)Nullable_1.Unbox(value, GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0))).__Clone__();
							Nullable_1 comparison;
							if (!wrappedValue.get_HasValue())
							{
								// An empty input gives an empty result, and nullableBooleanValue
								// reads an empty result as false.
								emptyNullableBoolean.__ZeroInit__();
								comparison = (Nullable_1)emptyNullableBoolean.__Clone__();
							}
							else
							{
								comparedNullableBoolean.__Ctor__(Boxer.Box(Compare.cmp(nullableBooleanValue(wrappedValue) ? 1 : 0, 1)), GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));
								comparison = (Nullable_1)comparedNullableBoolean.__Clone__();
							}
							// The text written is taken from the result's low bit through
							// nullableBooleanValue.
							String stringBool = nullableBooleanValue(comparison) ? "true" : "false";
							json.WriteValue(stringBool, false);
						}
						else if (type == integerType)
						{
							// Slot 0 on __Attrib holds WriteTypeToJson closed over Int32. It is
							// built on first use and fetched from the cache after that. The
							// branches below use slots 1 to 12 the same way, each for its own
							// element type.
							WriteTypeToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,0)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,0): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Int32", __Attrib._INSTANCE, 2)}),0));
						}
						else if (type == integerNullableType)
						{
							// Slot 1 holds the Int32? version. An empty value is written as null
							// by the helper.
							WriteTypeToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,1)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,1): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", __Attrib._INSTANCE, 3)}),1));
						}
						else if (type == integerArray)
						{
							// Slot 2 holds WriteArrayToJson over Int32, and the elements are
							// written unquoted.
							WriteArrayToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,2)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,2): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteArrayToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Int32", __Attrib._INSTANCE, 2)}),2));
						}
						else if (type == integerNullableArray)
						{
							// Slot 3 holds the Int32? array writer, and empty elements become
							// null.
							WriteArrayToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,3)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,3): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteArrayToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", __Attrib._INSTANCE, 3)}),3));
						}
						else if (type == longType)
						{
							// Slot 4 holds the Int64 value writer.
							WriteTypeToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,4)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,4): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Int64", __Attrib._INSTANCE, 4)}),4));
						}
						else if (type == longNullableType)
						{
							// Slot 5 holds the Int64? value writer.
							WriteTypeToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,5)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,5): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Nullable`1[System.Int64]", __Attrib._INSTANCE, 5)}),5));
						}
						else if (type == longArray)
						{
							// Slot 6 holds the Int64 array writer.
							WriteArrayToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,6)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,6): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteArrayToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Int64", __Attrib._INSTANCE, 4)}),6));
						}
						else if (type == longNullableArray)
						{
							// Slot 7 holds the Int64? array writer.
							WriteArrayToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,7)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,7): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteArrayToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Nullable`1[System.Int64]", __Attrib._INSTANCE, 5)}),7));
						}
						else if (type == doubleType)
						{
							// Slot 8 holds the Double value writer. The number is written unquoted
							// in its string form.
							WriteTypeToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,8)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,8): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Double", __Attrib._INSTANCE, 6)}),8));
						}
						else if (type == doubleNullableType)
						{
							// Slot 9 holds the Double? value writer.
							WriteTypeToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,9)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,9): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Nullable`1[System.Double]", __Attrib._INSTANCE, 7)}),9));
						}
						else if (type == doubleArray)
						{
							// Slot 10 holds the Double array writer.
							WriteArrayToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,10)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,10): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteArrayToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Double", __Attrib._INSTANCE, 6)}),10));
						}
						else if (type == doubleNullableArray)
						{
							// Slot 11 holds the Double? array writer.
							WriteArrayToJson_1(json, RuntimeHelpers.GetObjectValue(value), false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,11)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,11): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteArrayToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.Nullable`1[System.Double]", __Attrib._INSTANCE, 7)}),11));
						}
						else if (type == stringType)
						{
							// Each tab in a string is replaced by four spaces before the string is
							// written quoted, so a\tb is written as a, four spaces, then b.
							json.WriteValue(StringStaticWrapper.Replace(Conversions.ToString(value), "\t", "    "), true);
						}
						else if (type == stringArray)
						{
							// Slot 12 holds the String array writer. Its elements are quoted, and
							// their tabs are kept as they are.
							WriteArrayToJson_1(json, RuntimeHelpers.GetObjectValue(value), true, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,12)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,12): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteArrayToJson",new String[]{"T"},
								new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
								GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
								new Type[]{GenericHelper.GetResolvableType("System.String", __Attrib._INSTANCE, 8)}),12));
						}
						else if (type == dateTimeType)
						{
							// Written unquoted as a script expression whose arguments are the UTC
							// date and time parts, with a zero-based month.
							json.WriteValue(sDateUtc(Conversions.ToDate(value)), false);
						}
						else if (type == dateTimeArray)
						{
							// Every date element is written inside a single array.
							json.StartArrayValue();
							
							// A direct cast is used, so this branch relies on the property's type
							// being exactly DateTime[].
							DateTime[] dates = (DateTime[])value;
							for (int i = 0; i < dates.length; i = OverflowArithmetics.add(i, 1))
							{
								// Each element is copied before use so that the array item itself
								// is left unchanged.
								DateTime arrayElement = (DateTime)dates[i].__Clone__();
								if (Information.IsNothing((DateTime)arrayElement.__Clone__()))
								{
									json.WriteArrayValue(null, true);
								}
								else
								{
									// Array elements use "new Date(Date.UTC(...))", while a single
									// DateTime property uses "Date.UTC(...)"; both pass the UTC parts.
									json.WriteArrayValue("new Date(" + sDateUtc(arrayElement) + ")", false);
								}
							}
	
							// Closes the date array, just as the other array branches close
							// theirs.
							json.EndArray();
						}
						else
						{
							//lists are written as object arrays
							if (StringStaticWrapper.Contains(type.get_FullName(), "List"))
							{
								// The type becomes Object[] so that the array branch below writes
								// the list. Object[]'s name contains neither List nor Dictionary,
								// so a converted list skips the dictionary step.
								type = objectArrayTypeCache==null?objectArrayTypeCache=Type.GetType("System.Object[]", true):objectArrayTypeCache;
								// Any type whose full name contains List is cast to ICollection
								// here, so it has to implement that interface.
								Object list = ICollectionStaticWrapper.ICollectionCastClass(value);
								// The size works out to Count: three items give 3 - 1 + 1 = 3
								// slots, and an empty list gives a zero-length array.
								value = new Object[OverflowArithmetics.add(OverflowArithmetics.sub(ICollectionStaticWrapper.get_Count(list), 1), 1)];
								// Copies the items in enumeration order, starting at index 0.
								ICollectionStaticWrapper.CopyTo(list, ArrayStaticWrapper.ArrayCastClass(value), 0);
							}
	
							//output Dictionaries
							if (StringStaticWrapper.Contains(type.get_FullName(), "Dictionary"))
							{
								// The name compared is the one with the trailing underscore
								// already removed. The comparison is binary, so it is
								// case-sensitive and Stops does not match.
								if (Operators.CompareString(name, "stops", false) == 0)
								{
									json.StartArrayValue();
									//each stop is written as [position, "value"]
									IEnumerator dictEnum = null;
									try
									{
										// Each pair is read through late binding of Key and Value,
										// so any entry type with those two members works.
										dictEnum = IEnumerableStaticWrapper.GetEnumerator(IEnumerableStaticWrapper.IEnumerableCastClass(value));
										while (dictEnum.MoveNext())
										{
											Object pair = RuntimeHelpers.GetObjectValue(dictEnum.get_Current());
											String key = Conversions.ToString(NewLateBinding.LateGet(pair, null, "Key", new Object[0], null, null, null));
											String stopValue = Conversions.ToString(NewLateBinding.LateGet(pair, null, "Value", new Object[0], null, null, null));
											json.StartArrayValue();
											ClrDouble position = Boxer.Box(Convert.ToDouble(key));
											// Slot 13 holds WriteTypeToJsonArray over Double. It
											// writes the position unquoted as the first element of
											// the stop.
											WriteTypeToJsonArray_1(json, position, false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,13)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,13): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJsonArray",new String[]{"T"},
													new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
													GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
													new Type[]{GenericHelper.GetResolvableType("System.Double", __Attrib._INSTANCE, 6)}),13));
											// The stop's value is written quoted as the second
											// element, so a key of 0.5 with the value red becomes
											// an inner array of 0.5 and "red".
											json.WriteArrayValue(stopValue, true);
											json.EndArray();
										}
									}
									finally
									{
										// The enumerator is disposed even if a conversion above
										// throws.
										if (dictEnum instanceof IDisposable)
										{
											((IDisposable)dictEnum).Dispose();
										}
									}
									// Closes the outer array of stops.
									json.EndArray();
									// The stops value is complete at this point, so the loop moves
									// to the next property and skips the array and object handling
									// below.
									continue;
								}
								
								//other dictionaries become an object array of key/value entries
								type = objectArrayTypeCache==null?objectArrayTypeCache=Type.GetType("System.Object[]", true):objectArrayTypeCache;
								List_1 entries = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.Object]", __Attrib._INSTANCE, 9));
								IEnumerator entryEnum = null;
								try
								{
									entryEnum = IEnumerableStaticWrapper.GetEnumerator(IEnumerableStaticWrapper.IEnumerableCastClass(value));
									while (entryEnum.MoveNext())
									{
										Object pair = RuntimeHelpers.GetObjectValue(entryEnum.get_Current());
										// Key and Value are both turned into strings before they
										// are stored, so numeric values come out in string form.
										entry.__Ctor__(Conversions.ToString(NewLateBinding.LateGet(pair, null, "Key", new Object[0], null, null, null)),
												Conversions.ToString(NewLateBinding.LateGet(pair, null, "Value", new Object[0], null, null, null)));
										// The clone is added, not the shared entry, because the
										// entry is refilled on the next pass.
										entries.Add$V$List_1$LSystem_Object$$$T$$((DictionaryEntry)entry.__Clone__());
									}
								}
								finally
								{
									if (entryEnum instanceof IDisposable)
									{
										((IDisposable)entryEnum).Dispose();
									}
								}
								// Holds exactly Count items. Each one is later serialized as a
								// nested object through its Key and Value properties.
								value = new Object[OverflowArithmetics.add(OverflowArithmetics.sub(entries.get_Count(), 1), 1)];
								entries.CopyTo$V$List_1$ALSystem_Object$$$T$I$((Object[])value, 0);
							}
							
							// Every CLR array type derives from System.Array, so arrays, and the
							// lists and dictionaries converted above, take this branch. Anything
							// else becomes a nested object.
							if (type.IsSubclassOf(arrayTypeCache==null?arrayTypeCache=Type.GetType("System.Array", true):arrayTypeCache))
							{
								json.StartArrayValue();
								Object arrayObj = ArrayStaticWrapper.ArrayCastClass(value);
								
								// The labelled block lets the data path break out once it has
								// written its rows and skip the general element loop.
								writeItems:
								{
									//"data" holding one array per series is written point by point across the series
									if (Operators.CompareString(name, "data", false) == 0 && ArrayStaticWrapper.get_Length(arrayObj) > 0
											&& !Information.IsNothing(RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(0)}, null)))
											&& ObjectStaticWrapper.GetType(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(0)}, null)).IsSubclassOf(arrayTypeCache == null ? arrayTypeCache = Type.GetType("System.Array", true) : arrayTypeCache))
									{
										// The outer array's length is the number of series. Each
										// output row takes one value from every series.
										int seriesCount = ArrayStaticWrapper.get_Length(arrayObj);
										// The point count comes from the first series. Every
										// series needs at least that many points, because each one
										// is indexed up to this bound.
										int lastPoint = OverflowArithmetics.sub(ArrayStaticWrapper.get_Length(ArrayStaticWrapper.ArrayCastClass(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(0)}, null))), 1);
										// Writes the data transposed. Series [1,2,3] and [4,5,6]
										// give the rows [1,4], [2,5] and [3,6].
										for (int i = 0; i <= lastPoint; i = OverflowArithmetics.add(i, 1))
										{
											json.StartArrayValue();
											int lastSeries = OverflowArithmetics.sub(seriesCount, 1);
											for (int j = 0; j <= lastSeries; j = OverflowArithmetics.add(j, 1))
											{
												// A missing point is written as null in its row.
												if (Information.IsNothing(RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(j)}, null), new Object[]{Boxer.Box(i)}, null))))
												{
													json.WriteArrayValue(null, false);
												}
												else
												{
													// The writer is chosen by the runtime type of each
													// point, so the series in a row may mix element
													// types.
													Type testType = ObjectStaticWrapper.GetType(NewLateBinding.LateIndexGet(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(j)}, null), new Object[]{Boxer.Box(i)}, null));
													if (testType == doubleType)
													{
														Object pointValue = RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(j)}, null), new Object[]{Boxer.Box(i)}, null));
														// Slot 13 holds WriteTypeToJsonArray over Double,
														// the same slot that the stops branch uses.
														WriteTypeToJsonArray_1(json, pointValue, false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,13)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,13): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJsonArray",new String[]{"T"},
																new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
																GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
																new Type[]{GenericHelper.GetResolvableType("System.Double", __Attrib._INSTANCE, 6)}),13));
													}
													else if (testType == doubleNullableType)
													{
														Object pointValue = RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(j)}, null), new Object[]{Boxer.Box(i)}, null));
														// Slot 14 holds the Double? version, and an empty
														// value gives null.
														WriteTypeToJsonArray_1(json, pointValue, false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,14)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,14): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJsonArray",new String[]{"T"},
																new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
																GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
																new Type[]{GenericHelper.GetResolvableType("System.Nullable`1[System.Double]", __Attrib._INSTANCE, 7)}),14));
													}
													else if (testType == stringType)
													{
														// String points are written quoted.
														json.WriteArrayValue(Conversions.ToString(NewLateBinding.LateIndexGet(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(j)}, null), new Object[]{Boxer.Box(i)}, null)), true);
													}
													else if (testType == dateTimeType)
													{
														// Date points are written as the bare Date.UTC
														// expression, not wrapped in new Date as in DateTime
														// arrays.
														json.WriteArrayValue(sDateUtc(Conversions.ToDate(NewLateBinding.LateIndexGet(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(j)}, null), new Object[]{Boxer.Box(i)}, null))), false);
													}
													else if (testType == longType)
													{
														Object pointValue = RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(j)}, null), new Object[]{Boxer.Box(i)}, null));
														// Slot 15 holds the Int64 point writer.
														WriteTypeToJsonArray_1(json, pointValue, false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,15)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,15): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJsonArray",new String[]{"T"},
																new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
																GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
																new Type[]{GenericHelper.GetResolvableType("System.Int64", __Attrib._INSTANCE, 4)}),15));
													}
													else if (testType == longNullableType)
													{
														Object pointValue = RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(NewLateBinding.LateIndexGet(arrayObj, new Object[]{Boxer.Box(j)}, null), new Object[]{Boxer.Box(i)}, null));
														// Slot 16 holds the Int64? point writer.
														WriteTypeToJsonArray_1(json, pointValue, false, GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,16)!=null?GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,16): GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("WriteTypeToJsonArray",new String[]{"T"},
																new String[]{"brateBex.Highcharts.JsonWriter","System.Object","System.Boolean"},
																GenericHelper.GetResolvableType("brateBex.Highcharts.JsonSerializer", __Attrib._INSTANCE, 1),
																new Type[]{GenericHelper.GetResolvableType("System.Nullable`1[System.Int64]", __Attrib._INSTANCE, 5)}),16));
													}
												}
											}
											// Closes the row for point i before the next point
											// starts.
											json.EndArray();
										}
										// Leaves the block so that the general loop below does not
										// write the data a second time.
										break writeItems;
									}
	
									//any other array: every element is written as a nested object
									IEnumerator arrEnum = null;
									// Each element is serialized through ToJson(Object), which
									// uses a fresh writer. A null element comes back as null and
									// is written unquoted.
									try
									{
										arrEnum = ArrayStaticWrapper.GetEnumerator(arrayObj);
										while (arrEnum.MoveNext())
										{
											// The result is inserted unquoted because it is
											// already JSON text.
											json.WriteArrayValue(ToJson(RuntimeHelpers.GetObjectValue(RuntimeHelpers.GetObjectValue(arrEnum.get_Current()))), false);
										}
									}
									finally
									{
										// The enumerator is disposed whether the loop ends
										// normally or throws.
										if (arrEnum instanceof IDisposable)
										{
											((IDisposable)arrEnum).Dispose();
										}
									}
								}
								// Closes the array opened for this property on either path through
								// the block.
								json.EndArray();
							}
							else
							{
								//write nested object as JSON
								json.WriteValue(ToJson(RuntimeHelpers.GetObjectValue(value)), false);
							}
						}
					}
				}
			}
		}
		// Returns the writer's text after all properties have been written, with no closing step
		// here. ToJson(Object) returns this string as its result.
		return json.toString();
	}

	// Reads a Nullable<Boolean>; an empty value counts as false.
	private static boolean nullableBooleanValue(Nullable_1 nullable)
	{
		// An empty nullable gives its default value. A null inner value is also treated as false.
		ValueType inner = nullable.GetValueOrDefault();
		// Only the low bit of the stored byte counts, so 1 reads as true and 0 as false.
		return inner == null ? false : (((IClrByte)inner).getValue() & 1) != 0;
	}

	/**
	 * Type metadata for JsonSerializer, used by the runtime's reflection helpers. _INSTANCE is
	 * also the owner of the generic-method cache slots used in ToJson.
	 */
	public static class __Attrib extends TypeInfo implements Cloneable 
	{
	        /**
	         * The single shared instance. ToJson reads and fills cache slots 0 to 16 on it.
	         */
	        public static final __Attrib _INSTANCE = new __Attrib();
	        public static final long versionSignature = 1355918497L;

	        /**
	         * The names of the three generic helpers, which are reported as private methods.
	         */
	        protected String[] GetPrivateMethodsNames() 
	        {
	            String[] excludeElements = { "WriteArrayToJson", "WriteTypeToJson", "WriteTypeToJsonArray" };
	            return excludeElements;
	        }

	        /**
	         * ToJson is the only method name reported as non-private. Both of its overloads are
	         * described in createMethodData.
	         */
	        protected String[] GetNonPrivateMethodsNames()
	        {
	            String[] excludeElements = { "ToJson" };
	            return excludeElements;
	        }
	        
	        /**
	         * Registers the type under its full name and namespace, with System.Object as its base
	         * type.
	         */
	        public void createTypeData()
	        {
				  addTypeData("brateBex.Highcharts.JsonSerializer", "brateBex", 1048577, null, null, null);

				  addBaseType("System.Object");
				    
	        }

	        public void createConstructorData() {
        			     	// Describes the constructor taking no arguments.
        			     	addConstructorData(".ctor", 6150,
        					0, null, null, new ParameterInfo[]{null}, null);
        			    
        	 }
	        /**
	         * Registers the 21 static Type fields by name as System.Type. None of them carries
	         * custom attributes.
	         */
	        public void createFieldData() {
	        	 Object[] customAttributes = null; 
        			     addFieldData("booleanType", "booleanType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("booleanNullableType", "booleanNullableType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("integerType", "integerType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("integerNullableType", "integerNullableType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("longType", "longType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("longNullableType", "longNullableType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("integerArray", "integerArray", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("integerNullableArray", "integerNullableArray", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("longArray", "longArray", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("longNullableArray", "longNullableArray", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("doubleType", "doubleType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("doubleNullableType", "doubleNullableType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("doubleArray", "doubleArray", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("doubleNullableArray", "doubleNullableArray", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("stringType", "stringType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("stringArray", "stringArray", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("dateTimeType", "dateTimeType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("dateTimeArray", "dateTimeArray", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("seriesDataType", "seriesDataType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("jsonIgnoreAttributeType", "jsonIgnoreAttributeType", "System.Type", 49, customAttributes);
        			    
        		 addFieldData("requiredAttributeType", "requiredAttributeType", "System.Type", 49, customAttributes);
        			    
        	}
  
            /**
             * ToJson uses cache slots 0 to 16 on _INSTANCE, seventeen in all.
             */
            public void createReflectionCache() {
      
                this.InitReflectionCache(10, 17);
            
            }

	        /**
	         * The method name is compared in lower case, so the caller is expected to lower-case
	         * it first. An unknown name gives null.
	         */
	        protected MethodData[] createMethodData(String methodName)
	        {
	            // Two ToJson overloads are described. Entry 0 of each parameter list is the String
	            // return value, followed by the parameters in order.
	            if (methodName.equals("tojson"))
	            {
	                MethodData[] methods = new MethodData[2];
	                GenericParameterType[] genericParameters = null;
	                methods[0] = TypeInfo.CreateMethodData("ToJson", "ToJson", 22, 0, null, null, "",
	                        new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, genericParameters),
	                        createParameterInfo("o", "System.Object", 1, 0, genericParameters)}, genericParameters, 0, 0, 0);
	                methods[1] = TypeInfo.CreateMethodData("ToJson", "ToJson", 22, 0, null, null, "",
	                        new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, genericParameters),
	                        createParameterInfo("o", "System.Object", 1, 0, genericParameters),
	                        createParameterInfo("json", "brateBex.Highcharts.JsonWriter", 2, 0, genericParameters)},
	                        genericParameters, 0, 0, 4);
	                return methods;
	            }
	            // Describes the generic WriteArrayToJson with one type parameter T. It maps to the
	            // Java method WriteArrayToJson_1, and wrapInQuotes is optional with a default of
	            // false.
	            if (methodName.equals("writearraytojson"))
	            {
	                MethodData[] methods = new MethodData[1];
	                GenericParameterType[] genericParameters = {GenericHelper.CreateGenericParameter("T", 0, null, "methodAttr_21_gp", this)};
	                methods[0] = TypeInfo.CreateMethodData("WriteArrayToJson", "WriteArrayToJson_1", 17, 0, null, null,
	                        "methodAttr_21_gp",
	                        new ParameterInfo[]{null,
	                        createParameterInfo("json", "brateBex.Highcharts.JsonWriter", 1, 0, genericParameters),
	                        createParameterInfo("value", "System.Object", 2, 0, genericParameters),
	                        createParameterInfo("wrapInQuotes", "System.Boolean", 3, 4112, genericParameters, Boxer.Box(false))},
	                        genericParameters, 1, 0, 1);
	                return methods;
	            }
	            // Describes WriteTypeToJson with parameter T. It is backed by WriteTypeToJson_1,
	            // and wrapInQuotes defaults to false.
	            if (methodName.equals("writetypetojson"))
	            {
	                MethodData[] methods = new MethodData[1];
	                GenericParameterType[] genericParameters = {GenericHelper.CreateGenericParameter("T", 0, null, "methodAttr_22_gp", this)};
	                methods[0] = TypeInfo.CreateMethodData("WriteTypeToJson", "WriteTypeToJson_1", 17, 0, null, null,
	                        "methodAttr_22_gp",
	                        new ParameterInfo[]{null,
	                        createParameterInfo("json", "brateBex.Highcharts.JsonWriter", 1, 0, genericParameters),
	                        createParameterInfo("value", "System.Object", 2, 0, genericParameters),
	                        createParameterInfo("wrapInQuotes", "System.Boolean", 3, 4112, genericParameters, Boxer.Box(false))},
	                        genericParameters, 2, 1, 2);
	                return methods;
	            }
	            // Describes WriteTypeToJsonArray with parameter T. It is backed by
	            // WriteTypeToJsonArray_1, and wrapInQuotes defaults to false.
	            if (methodName.equals("writetypetojsonarray"))
	            {
	                MethodData[] methods = new MethodData[1];
	                GenericParameterType[] genericParameters = {GenericHelper.CreateGenericParameter("T", 0, null, "methodAttr_23_gp", this)};
	                methods[0] = TypeInfo.CreateMethodData("WriteTypeToJsonArray", "WriteTypeToJsonArray_1", 17, 0, null,
	                        null, "methodAttr_23_gp",
	                        new ParameterInfo[]{null,
	                        createParameterInfo("json", "brateBex.Highcharts.JsonWriter", 1, 0, genericParameters),
	                        createParameterInfo("value", "System.Object", 2, 0, genericParameters),
	                        createParameterInfo("wrapInQuotes", "System.Boolean", 3, 4112, genericParameters, Boxer.Box(false))},
	                        genericParameters, 2, 1, 3);
	                return methods;
	            }
	            // No metadata is returned for any other method name.
	            return null;
	        }
	}
}
