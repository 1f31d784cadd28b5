/*
 * Turns an object's readable properties into JSON-like script text by reflection, writing through
 * a JsonWriter. ToJson(Object) opens a writer and hands it to ToJson(Object, JsonWriter), which
 * walks the properties, skips ignored or unset ones, and picks a write path by the property's
 * type. Booleans and strings are written inline. Numbers go through writeValue or writeArray with
 * a closed generic MethodInfo whose type argument drives the conversion. Dates become Date.UTC
 * expressions, while lists, dictionaries, arrays and other objects recurse into ToJson with a
 * fresh writer. The Type handles resolved in the static initializer and the generic methods cached
 * against __Attrib._INSTANCE are shared by every call.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.NewLateBinding;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.Information;

import clr.System.ArrayStaticWrapper;
import clr.System.Collections.ICollectionStaticWrapper;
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

import brateBex.Highcharts.JsonIgnoreAttribute;
import brateBex.Highcharts.JsonSerializer;
import brateBex.Highcharts.JsonWriter;

import system.Collections.Generic.Dictionary_2;
import system.Collections.Generic.Dictionary_2$KeyCollection$Enumerator;
import system.Collections.IEnumerator;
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
 * Instances carry no fields of their own: all serialization goes through static methods, and the
 * two constructors exist only for the runtime object model.
 */
public class NgpJsonSerializer extends system.Object implements ITypeableImplementable, Cloneable
{
    /**
     * Lazily loaded Class object for this type, filled on first use by _GetType or writeObject and
     * compared by identity with getClass().
     */
    private static Class ownClass;
    
    /**
     * Each field ending in TypeRef caches a CLR Type looked up by name; the static block fills it
     * only while it is still null and copies it into the matching field without the suffix.
     */
    private static Type booleanTypeRef;
    
    private static Type booleanNullableTypeRef;
    
    private static Type integerTypeRef;
    
    private static Type integerNullableTypeRef;
    
    private static Type longTypeRef;
    
    private static Type longNullableTypeRef;
    
    private static Type integerArrayTypeRef;
    
    private static Type integerNullableArrayTypeRef;
    
    private static Type longArrayTypeRef;
    
    private static Type longNullableArrayTypeRef;
    
    private static Type doubleTypeRef;
    
    private static Type doubleNullableTypeRef;
    
    private static Type doubleArrayTypeRef;
    
    private static Type doubleNullableArrayTypeRef;
    
    private static Type stringTypeRef;
    
    private static Type stringArrayTypeRef;
    
    private static Type dateTimeTypeRef;
    
    private static Type dateTimeArrayTypeRef;
    
    private static Type jsonIgnoreAttributeTypeRef;
    
    private static Type requiredAttributeTypeRef;
    
    /**
     * Not set by the static block; ToJson fills it the first time it meets a property declared as
     * Object.
     */
    private static Type objectTypeRef;
    
    /**
     * Filled the first time ToJson turns a list-like property into an Object[].
     */
    private static Type objectArrayTypeRef;
    
    /**
     * Filled at the first array check in ToJson and then reused by the nested checks in the "data"
     * path.
     */
    private static Type arrayTypeRef;
    
    /**
     * ToJson compares property and cell types against these fields with ==, so a branch matches
     * only when the runtime hands back this same Type object for the type.
     */
    private static Type booleanType;
    private static Type booleanNullableType;
    private static Type integerType;
    private static Type integerNullableType;
    private static Type longType;
    private static Type longNullableType;
    private static Type integerArray;
    private static Type integerNullableArray;
    private static Type longArray;
    private static Type longNullableArray;
    private static Type doubleType;
    private static Type doubleNullableType;
    private static Type doubleArray;
    private static Type doubleNullableArray;
    private static Type stringType;
    private static Type stringArray;
    private static Type dateTimeType;
    private static Type dateTimeArray;
    /**
     * Passed to GetCustomAttributes to find properties that must be left out of the output.
     */
    private static Type jsonIgnoreAttributeType;
    /**
     * Passed to GetCustomAttributes to decide whether a property whose value is null is still
     * written, as an explicit null.
     */
    private static Type requiredAttributeType;
    
    /**
     * Fixed identifier for Java serialization, so streams written by one build of this class can
     * be read by another that keeps the same value.
     */
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    
    /**
     * Runs once, when the class is initialized. Every lookup passes throwOnError true, so a type
     * name that cannot be resolved makes class initialization fail instead of leaving a null field
     * that would never match in ToJson.
     */
    static
    {
        booleanType = booleanTypeRef == null ? (booleanTypeRef = Type.GetType("System.Boolean", true)) : booleanTypeRef;
        booleanNullableType = booleanNullableTypeRef == null ? (booleanNullableTypeRef = Type.GetType("System.Nullable`1[System.Boolean]", true)) : booleanNullableTypeRef;
        integerType = integerTypeRef == null ? (integerTypeRef = Type.GetType("System.Int32", true)) : integerTypeRef;
        integerNullableType = integerNullableTypeRef == null ? (integerNullableTypeRef = Type.GetType("System.Nullable`1[System.Int32]", true)) : integerNullableTypeRef;
        longType = longTypeRef == null ? (longTypeRef = Type.GetType("System.Int64", true)) : longTypeRef;
        longNullableType = longNullableTypeRef == null ? (longNullableTypeRef = Type.GetType("System.Nullable`1[System.Int64]", true)) : longNullableTypeRef;
        integerArray = integerArrayTypeRef == null ? (integerArrayTypeRef = Type.GetType("System.Int32[]", true)) : integerArrayTypeRef;
        integerNullableArray = integerNullableArrayTypeRef == null ? (integerNullableArrayTypeRef = Type.GetType("System.Nullable`1[System.Int32][]", true)) : integerNullableArrayTypeRef;
        longArray = longArrayTypeRef == null ? (longArrayTypeRef = Type.GetType("System.Int64[]", true)) : longArrayTypeRef;
        longNullableArray = longNullableArrayTypeRef == null ? (longNullableArrayTypeRef = Type.GetType("System.Nullable`1[System.Int64][]", true)) : longNullableArrayTypeRef;
        doubleType = doubleTypeRef == null ? (doubleTypeRef = Type.GetType("System.Double", true)) : doubleTypeRef;
        doubleNullableType = doubleNullableTypeRef == null ? (doubleNullableTypeRef = Type.GetType("System.Nullable`1[System.Double]", true)) : doubleNullableTypeRef;
        doubleArray = doubleArrayTypeRef == null ? (doubleArrayTypeRef = Type.GetType("System.Double[]", true)) : doubleArrayTypeRef;
        doubleNullableArray = doubleNullableArrayTypeRef == null ? (doubleNullableArrayTypeRef = Type.GetType("System.Nullable`1[System.Double][]", true)) : doubleNullableArrayTypeRef;
        stringType = stringTypeRef == null ? (stringTypeRef = Type.GetType("System.String", true)) : stringTypeRef;
        stringArray = stringArrayTypeRef == null ? (stringArrayTypeRef = Type.GetType("System.String[]", true)) : stringArrayTypeRef;
        dateTimeType = dateTimeTypeRef == null ? (dateTimeTypeRef = Type.GetType("System.DateTime", true)) : dateTimeTypeRef;
        dateTimeArray = dateTimeArrayTypeRef == null ? (dateTimeArrayTypeRef = Type.GetType("System.DateTime[]", true)) : dateTimeArrayTypeRef;
        // Both attribute types are resolved by full name in the brateBex.Highcharts namespace; the
        // second name carries no Attribute suffix.
        jsonIgnoreAttributeType = jsonIgnoreAttributeTypeRef == null ? (jsonIgnoreAttributeTypeRef = Type.GetType("brateBex.Highcharts.JsonIgnoreAttribute", true)) : jsonIgnoreAttributeTypeRef;
        requiredAttributeType = requiredAttributeTypeRef == null ? (requiredAttributeTypeRef = Type.GetType("brateBex.Highcharts.Required", true)) : requiredAttributeTypeRef;
    }
    
    /**
     * Returns the shared __Attrib metadata only when the runtime class is exactly
     * NgpJsonSerializer; an instance of a subclass gets null because its getClass() differs from
     * the cached Class.
     */
    public Type _GetType() throws ClassNotFoundException
    {
        return ((ownClass == null ? (ownClass = Class.forName("brateBex.NgpJsonSerializer")) : ownClass) != this.getClass() ? 0 : 1) != 0 ? __Attrib._INSTANCE : null;
    }
    
    public NgpJsonSerializer()
    {
        
    }
    
    /**
     * Returns null for a null argument without creating a writer. Otherwise it builds a writer
     * that uses a double quote as its quote string and calls StartObject before delegating,
     * because the two-argument overload writes names and values straight into whatever object the
     * writer already has open. Each nested object serialized by the recursive calls in ToJson
     * comes through here, so it gets a fresh writer and its own object.
     */
    public static String ToJson(Object o)
    {
        if (Information.IsNothing(RuntimeHelpers.GetObjectValue(o)))
        {
            return null;
        }
        JsonWriter json = new JsonWriter("\"");
        json.StartObject();
        return NgpJsonSerializer.ToJson(RuntimeHelpers.GetObjectValue(o), json);
    }
    
    /**
     * Writes the array in value as one JSON array. The element type T is read from generic
     * argument 0 of method, a closed WriteArrayToJson<T>, and the holder starts at default(T).
     * Each element is read by index, and a null element becomes null while any other element is
     * written as its string form. For example, an Int32?[] holding 1, null and 3, with
     * wrapInQuotes false, is written as the three array values 1, null and 3.
     */
    private static void writeArray(JsonWriter json, Object value, boolean wrapInQuotes, MethodInfo method)
    {
        Type typeT = null;
        // The expression typeT != null ? typeT : (typeT = ...) repeats throughout so the generic
        // argument is looked up once and reused from then on.
        Object defaultValue = GenericHelper.GetDefault(typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0)));
        ObjectRefWrapper element = Boxer.Box(defaultValue);
        json.StartArrayValue();
        // The bound is read again on every pass, and index steps by one through
        // OverflowArithmetics.add; an empty array writes just the opening and the closing of the
        // array.
        for (int index = 0; index < ArrayStaticWrapper.GetLength(value, typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0))); index = OverflowArithmetics.add(index, 1))
        {
            element.setValue(GenericHelper.GetArrayElemValue(value, index, typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0))));
            Object val;
            // For a nullable T, the element is a Nullable_1 that is never itself null, so it is
            // boxed first; a Nullable without a value turns into null here, which lets the
            // IsNothing test below catch it.
            if (GenericHelper.IsNullable(typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0))))
            {
                val = Nullable_1.Box((Nullable_1) element.getValue(), typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0)));
            }
            else
            {
                val = element.getValue();
            }
            if (Information.IsNothing(val))
            {
                // A missing element is written as null with the quoting flag set to true, whatever
                // wrapInQuotes holds for the other elements.
                json.WriteArrayValue(null, true);
            }
            else
            {
                // The text comes from the element held in the holder, and wrapInQuotes decides
                // whether the writer puts quotes around it: true for string arrays, false for
                // numeric ones.
                json.WriteArrayValue(ObjectStaticWrapper.toString(element.getValue()), wrapInQuotes);
            }
        }
        json.EndArray();
    }
    
    /**
     * Writes one property value after converting it to T, the generic argument 0 of method, which
     * is a closed WriteTypeToJson<T>. The conversion runs through
     * Conversions.ToGenericParameter<T>, and a null result, or an empty Nullable, is written as
     * null. For example, a boxed Int32 holding 42 with T = Int32 and wrapInQuotes false becomes
     * the unquoted value 42.
     */
    private static void writeValue(JsonWriter json, Object value, boolean wrapInQuotes, MethodInfo method)
    {
        Type typeT = null;
        ObjectRefWrapper converted = Boxer.Box(GenericHelper.GetDefault(typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0))));
        Object source = RuntimeHelpers.GetObjectValue(value);
        // The conversion method is cached in slot 0 of the cache keyed by method itself, not by
        // __Attrib._INSTANCE, so each closed WriteTypeToJson<T> keeps its own
        // ToGenericParameter<T> and the Int32 and Double conversions never mix.
        MethodInfo conversion = GenericHelper.GetCachedGenericMethod(method, 0);
        if (conversion == null)
        {
            // Index 1 is the resolvable-type slot for the Conversions class within this method's
            // own metadata; the closed ToGenericParameter<T> is built on the first call and stored
            // for the calls that follow.
            Type declaringType = GenericHelper.GetResolvableType("Microsoft.VisualBasic.CompilerServices.Conversions", method, 1);
            MethodInfo info = GenericHelper.CreateGenericMethod("ToGenericParameter", new java.lang.String[] {"T"}, new java.lang.String[] {"System.Object"}, declaringType, new Type[] {typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0))});
            conversion = GenericHelper.AddMethodToCache(method, info, 0);
        }
        converted.setValue(Conversions.ToGenericParameter_1(source, conversion));
        Object val;
        // As in writeArray, a nullable T is boxed so that an empty Nullable reads as null in the
        // test below.
        if (GenericHelper.IsNullable(typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0))))
        {
            val = Nullable_1.Box((Nullable_1) converted.getValue(), typeT != null ? typeT : GenericHelper.GetType("T", method, 0));
        }
        else
        {
            val = converted.getValue();
        }
        if (Information.IsNothing(val))
        {
            // Null values are always written unquoted, whatever wrapInQuotes holds.
            json.WriteValue(null, false);
        }
        else
        {
            json.WriteValue(ObjectStaticWrapper.toString(converted.getValue()), wrapInQuotes);
        }
    }
    
    /**
     * Does the same conversion as writeValue but emits the result through WriteArrayValue, as an
     * element of the array that is currently open. Only the transposed "data" path in ToJson calls
     * it, for Double, Nullable Double, Int64 and Nullable Int64 cells, with method being a closed
     * WriteTypeToJsonArray<T>.
     */
    private static void writeArrayElement(JsonWriter json, Object value, boolean wrapInQuotes, MethodInfo method)
    {
        Type typeT = null;
        ObjectRefWrapper converted = Boxer.Box(GenericHelper.GetDefault(typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0))));
        Object source = RuntimeHelpers.GetObjectValue(value);
        // The conversion method is cached in slot 0 of method's own cache, separate from the cache
        // writeValue uses, because the MethodInfo passed in here is a WriteTypeToJsonArray<T>.
        MethodInfo conversion = GenericHelper.GetCachedGenericMethod(method, 0);
        if (conversion == null)
        {
            Type declaringType = GenericHelper.GetResolvableType("Microsoft.VisualBasic.CompilerServices.Conversions", method, 1);
            MethodInfo info = GenericHelper.CreateGenericMethod("ToGenericParameter", new java.lang.String[] {"T"}, new java.lang.String[] {"System.Object"}, declaringType, new Type[] {typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0))});
            conversion = GenericHelper.AddMethodToCache(method, info, 0);
        }
        converted.setValue(Conversions.ToGenericParameter_1(source, conversion));
        Object val;
        if (GenericHelper.IsNullable(typeT != null ? typeT : (typeT = GenericHelper.GetType("T", method, 0))))
        {
            val = Nullable_1.Box((Nullable_1) converted.getValue(), typeT != null ? typeT : GenericHelper.GetType("T", method, 0));
        }
        else
        {
            val = converted.getValue();
        }
        if (Information.IsNothing(val))
        {
            // A missing cell becomes an unquoted null array element.
            json.WriteArrayValue(null, false);
        }
        else
        {
            json.WriteArrayValue(ObjectStaticWrapper.toString(converted.getValue()), wrapInQuotes);
        }
    }
    
    /**
     * Writes every readable property of o into json and returns the writer's text. The
     * one-argument overload has already opened an object on the writer and has already turned away
     * a null o. Properties marked with the ignore attribute, and null properties that lack the
     * required attribute, are skipped. Each remaining property is written as a name followed by
     * one value, and the value's form is chosen by comparing the property's type with the cached
     * Type fields.
     */
    public static String ToJson(Object o, JsonWriter json)
    {
        // A placeholder enumerator is made up front so the finally block in the Dictionary branch
        // always has an instance to dispose; that branch replaces it with the real key enumerator.
        Dictionary_2$KeyCollection$Enumerator keyEnumerator = new Dictionary_2$KeyCollection$Enumerator(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2+KeyCollection+Enumerator[System.String,brateBex.ThinkspaceConfig+Column]", __Attrib._INSTANCE, 1));
        // Stays null until the array branch asks for an enumerator, and the instanceof test in
        // that finally block depends on this.
        IEnumerator arrayEnumerator = null;
        // An empty Nullable<Boolean> that serves as the "no value" template in the
        // Nullable<Boolean> branch, while booleanResult is reused to build the "has value" result.
        ValueType nullBoolean = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));
        Nullable_1 booleanResult = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));
        Type objType = ObjectStaticWrapper.GetType(o);
        // Properties are written in the order GetProperties returns them.
        PropertyInfo[] infos = objType.GetProperties();
        for (int infoIndex = 0; infoIndex < infos.length; infoIndex = OverflowArithmetics.add(infoIndex, 1))
        {
            PropertyInfo info = infos[infoIndex];
            // The inherit flag is false, so only attributes declared on the property itself count,
            // and a single ignore attribute is enough to leave the property out.
            if (((JsonIgnoreAttribute[]) info.GetCustomAttributes(jsonIgnoreAttributeType, false)).length > 0)
            {
                continue;
            }
            // The null index argument reads the property as a plain, non-indexed property.
            Object value = RuntimeHelpers.GetObjectValue(info.GetValue(RuntimeHelpers.GetObjectValue(o), null));
            // null properties are only written when marked as required
            if (Information.IsNothing(RuntimeHelpers.GetObjectValue(value)) && info.GetCustomAttributes(requiredAttributeType, false).length == 0)
            {
                continue;
            }
            String name = info.get_Name();
            // a trailing underscore is dropped from the property name
            if (StringStaticWrapper.EndsWith(name, "_"))
            {
                // Only one underscore is dropped: "type_" becomes "type" and "a__" becomes "a_".
                name = StringStaticWrapper.Substring(name, 0, OverflowArithmetics.sub(StringStaticWrapper.get_Length(name), 1));
            }
            // The name is written before the value is examined, so each branch below writes the
            // single value that belongs to this name.
            json.WriteName(name);
            // This point is reached only by a required property whose value is null, and it writes
            // an explicit unquoted null.
            if (Information.IsNothing(RuntimeHelpers.GetObjectValue(value)))
            {
                json.WriteValue(null, false);
                continue;
            }
            Type propertyType = info.get_PropertyType();
            // A property declared as Object is dispatched on the runtime type of its value, so an
            // Object property holding the Double 1.5 takes the Double branch below.
            if (propertyType == (objectTypeRef == null ? (objectTypeRef = Type.GetType("System.Object", true)) : objectTypeRef))
            {
                propertyType = ObjectStaticWrapper.GetType(value);
            }
            // Booleans become the unquoted literals true or false.
            if (propertyType == booleanType)
            {
                String text;
                if (Conversions.ToBoolean(value))
                {
                    text = "true";
                }
                else
                {
                    text = "false";
                }
                json.WriteValue(text, false);
            }
            else if (propertyType == booleanNullableType)
            {
                // value cannot be null at this point because nulls were handled above, so the copy
                // comes from unboxing value as Nullable<Boolean> and cloning it.
                Nullable_1 nullableValue = value == null ? (Nullable_1) nullBoolean.__Clone__() : (Nullable_1) ((ValueType) Nullable_1.Unbox(value, GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0))).__Clone__();
                Nullable_1 compared;
                // A Nullable<Boolean> that has no value yields the empty template, and isTrue
                // reads an empty Nullable as false, so such a property is written as false, not
                // null.
                if (!nullableValue.get_HasValue())
                {
                    nullBoolean.__ZeroInit__();
                    compared = (Nullable_1) nullBoolean.__Clone__();
                }
                else
                {
                    // When a value is present, its true or false is turned into a 0 or 1 flag,
                    // compared with 1, and the result is wrapped in a new Nullable<Boolean>, which
                    // isTrue reads on the next step.
                    booleanResult.__Ctor__(Boxer.Box(Compare.cmp(isTrue(nullableValue) ? 1 : 0, 1)), GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));
                    compared = (Nullable_1) ((ValueType) booleanResult).__Clone__();
                }
                String text;
                if (isTrue(compared))
                {
                    text = "true";
                }
                else
                {
                    text = "false";
                }
                json.WriteValue(text, false);
            }
            else if (propertyType == integerType)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                // Slots 0 to 16 of the cache keyed by __Attrib._INSTANCE each hold one closed
                // generic method; slot 0 is WriteTypeToJson<Int32>, built and stored the first
                // time an Int32 property appears and reused by later calls.
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 0);
                if (method == null)
                {
                    // Each type keeps one fixed resolvable-type index throughout this method: 2 is
                    // this class, 3 Int32, 4 Nullable Int32, 5 Int64, 6 Nullable Int64, 7 Double,
                    // 8 Nullable Double, 9 String, 10 the Column dictionary, 0 Nullable Boolean
                    // and 1 the key enumerator.
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteTypeToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Int32", __Attrib._INSTANCE, 3)}), 0);
                }
                // Numbers are passed with wrapInQuotes false, so they are written unquoted.
                writeValue(json, item, false, method);
            }
            else if (propertyType == integerNullableType)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                // Slot 1 holds WriteTypeToJson<Nullable Int32>; a Nullable without a value comes
                // out of writeValue as null.
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 1);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteTypeToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", __Attrib._INSTANCE, 4)}), 1);
                }
                writeValue(json, item, false, method);
            }
            else if (propertyType == integerArray)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                // Slot 2 holds WriteArrayToJson<Int32>, which writeArray uses to learn the element
                // type.
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 2);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteArrayToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Int32", __Attrib._INSTANCE, 3)}), 2);
                }
                writeArray(json, item, false, method);
            }
            else if (propertyType == integerNullableArray)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                // Slot 3 holds WriteArrayToJson<Nullable Int32>, so empty elements in the array
                // are written as null.
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 3);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteArrayToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", __Attrib._INSTANCE, 4)}), 3);
                }
                writeArray(json, item, false, method);
            }
            else if (propertyType == longType)
            {
                // The Int64 and Double branches repeat the Int32 pattern: scalars go through
                // WriteTypeToJson and writeValue, arrays through WriteArrayToJson and writeArray.
                // Int64 and its nullable and array forms use slots 4 to 7.
                Object item = RuntimeHelpers.GetObjectValue(value);
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 4);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteTypeToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Int64", __Attrib._INSTANCE, 5)}), 4);
                }
                writeValue(json, item, false, method);
            }
            else if (propertyType == longNullableType)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 5);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteTypeToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Nullable`1[System.Int64]", __Attrib._INSTANCE, 6)}), 5);
                }
                writeValue(json, item, false, method);
            }
            else if (propertyType == longArray)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 6);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteArrayToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Int64", __Attrib._INSTANCE, 5)}), 6);
                }
                writeArray(json, item, false, method);
            }
            else if (propertyType == longNullableArray)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 7);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteArrayToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Nullable`1[System.Int64]", __Attrib._INSTANCE, 6)}), 7);
                }
                writeArray(json, item, false, method);
            }
            else if (propertyType == doubleType)
            {
                // Slots 8 to 11 hold the Double, Nullable Double, Double[] and Nullable Double[]
                // forms, in that order.
                Object item = RuntimeHelpers.GetObjectValue(value);
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 8);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteTypeToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Double", __Attrib._INSTANCE, 7)}), 8);
                }
                writeValue(json, item, false, method);
            }
            else if (propertyType == doubleNullableType)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 9);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteTypeToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Nullable`1[System.Double]", __Attrib._INSTANCE, 8)}), 9);
                }
                writeValue(json, item, false, method);
            }
            else if (propertyType == doubleArray)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 10);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteArrayToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Double", __Attrib._INSTANCE, 7)}), 10);
                }
                writeArray(json, item, false, method);
            }
            else if (propertyType == doubleNullableArray)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 11);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteArrayToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Nullable`1[System.Double]", __Attrib._INSTANCE, 8)}), 11);
                }
                writeArray(json, item, false, method);
            }
            else if (propertyType == stringType)
            {
                // Strings are quoted, and every tab is replaced by four spaces before the text
                // reaches the writer.
                json.WriteValue(StringStaticWrapper.Replace(Conversions.ToString(value), "\t", "    "), true);
            }
            else if (propertyType == stringArray)
            {
                Object item = RuntimeHelpers.GetObjectValue(value);
                // Slot 12 holds WriteArrayToJson<String>.
                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 12);
                if (method == null)
                {
                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteArrayToJson", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.String", __Attrib._INSTANCE, 9)}), 12);
                }
                // wrapInQuotes is true here, so each string element is quoted, while null elements
                // are written as null.
                writeArray(json, item, true, method);
            }
            else if (propertyType == dateTimeType)
            {
                // A DateTime is written unquoted as Date.UTC(...), using the UTC date and time
                // parts of the value, with a zero-based month.
                json.WriteValue(JsonSerializer.sDateUtc(Conversions.ToDate(value)), false);
            }
            else if (propertyType == dateTimeArray)
            {
                // A DateTime[] is written element by element, not through writeArray.
                json.StartArrayValue();
                // The cast holds because the branch is chosen only when the type equals the cached
                // DateTime[] Type.
                DateTime[] times = (DateTime[]) value;
                for (int i = 0; i < times.length; i = OverflowArithmetics.add(i, 1))
                {
                    // Each element is cloned into a local copy, as value-type assignment requires,
                    // before it is tested and formatted.
                    DateTime time = (DateTime) ((ValueType) times[i]).__Clone__();
                    if (Information.IsNothing((DateTime) ((ValueType) time).__Clone__()))
                    {
                        json.WriteArrayValue(null, true);
                    }
                    else
                    {
                        // Array elements use "new Date(Date.UTC(...))", while single DateTime
                        // properties use "Date.UTC(...)".
                        json.WriteArrayValue("new Date(" + JsonSerializer.sDateUtc(time) + ")", false);
                    }
                }
                // Closes the array opened for the DateTime elements.
                json.EndArray();
            }
            else
            {
                // lists are copied into an object array and written like arrays
                if (StringStaticWrapper.Contains(propertyType.get_FullName(), "List"))
                {
                    // After the copy the property is treated as Object[], so the Dictionary test
                    // below fails and the array branch writes the copied items. Any type whose
                    // full name contains "List" takes this path.
                    propertyType = objectArrayTypeRef == null ? (objectArrayTypeRef = Type.GetType("System.Object[]", true)) : objectArrayTypeRef;
                    Object collection = ICollectionStaticWrapper.ICollectionCastClass(value);
                    // The length works out to Count - 1 + 1, which is Count: a list of 3 items
                    // gives an Object[3], and an empty list gives an Object[0].
                    value = new Object[OverflowArithmetics.add(OverflowArithmetics.sub(ICollectionStaticWrapper.get_Count(collection), 1), 1)];
                    // The list's items are copied into the new array starting at index 0, keeping
                    // their order.
                    ICollectionStaticWrapper.CopyTo(collection, ArrayStaticWrapper.ArrayCastClass(value), 0);
                }
                // Any type whose full name contains "Dictionary" is cast to Dictionary<String,
                // ThinkspaceConfig.Column> and written as a nested object. Each key becomes a
                // name, and each Column value is serialized by a recursive ToJson call whose text
                // is written unquoted.
                if (StringStaticWrapper.Contains(propertyType.get_FullName(), "Dictionary"))
                {
                    json.StartObject();
                    Dictionary_2 dictionary = (Dictionary_2) GenericHelper.CastClass(value, GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,brateBex.ThinkspaceConfig+Column]", __Attrib._INSTANCE, 10));
                    try
                    {
                        // The real key enumerator replaces the placeholder, and the finally block
                        // below disposes it even if a nested ToJson call throws.
                        keyEnumerator = dictionary.get_Keys$TL_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$().GetEnumerator$TL_L_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$KeyCollection$$();
                        while (keyEnumerator.MoveNext())
                        {
                            // Keys are used as property names exactly as they are, with no
                            // trailing underscore trimmed.
                            String key = StringStaticWrapper.StringCastClass(keyEnumerator.get_Current$LSystem_Object$$$TKey$$Enumerator$$());
                            json.WriteName(key);
                            json.WriteValue(ToJson((ThinkspaceConfig.Column) dictionary.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(key)), false);
                        }
                    }
                    finally
                    {
                        ((IDisposable) keyEnumerator).Dispose();
                    }
                    json.EndObject();
                }
                else if (propertyType.IsSubclassOf(arrayTypeRef == null ? (arrayTypeRef = Type.GetType("System.Array", true)) : arrayTypeRef))
                {
                    json.StartArrayValue();
                    Object array = ArrayStaticWrapper.ArrayCastClass(value);
                    // The writeItems block lets the transposed "data" output leave through break
                    // writeItems, so the per-element path below is skipped in that case.
                    writeItems:
                    {
                        // a "data" array of arrays is written transposed: one inner array per row index
                        if (Operators.CompareString(name, "data", false) == 0 && ArrayStaticWrapper.get_Length(array) > 0)
                        {
                            // The first element must be non-null and itself an array, or the
                            // values fall through to the per-element path.
                            if (!Information.IsNothing(RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(0)}, null))))
                            {
                                if (ObjectStaticWrapper.GetType(NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(0)}, null)).IsSubclassOf(arrayTypeRef == null ? (arrayTypeRef = Type.GetType("System.Array", true)) : arrayTypeRef))
                                {
                                    // The outer length gives the number of columns, and the first
                                    // inner array sets the number of rows; in the example above
                                    // columnCount is 2 and lastRow is 2.
                                    int columnCount = ArrayStaticWrapper.get_Length(array);
                                    int lastRow = OverflowArithmetics.sub(ArrayStaticWrapper.get_Length(ArrayStaticWrapper.ArrayCastClass(NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(0)}, null))), 1);
                                    // One inner array is written per row index, taking element
                                    // [column][row] from each column in turn.
                                    for (int row = 0; row <= lastRow; row = OverflowArithmetics.add(row, 1))
                                    {
                                        json.StartArrayValue();
                                        int lastColumn = OverflowArithmetics.sub(columnCount, 1);
                                        for (int column = 0; column <= lastColumn; column = OverflowArithmetics.add(column, 1))
                                        {
                                            // A null cell becomes an unquoted null element, so the
                                            // row keeps the same width as the number of columns.
                                            Object columnValues = NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(column)}, null);
                                            if (Information.IsNothing(RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(columnValues, new Object[] {Boxer.Box(row)}, null))))
                                            {
                                                json.WriteArrayValue(null, false);
                                                continue;
                                            }
                                            Object cellColumn = NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(column)}, null);
                                            Type cellType = ObjectStaticWrapper.GetType(NewLateBinding.LateIndexGet(cellColumn, new Object[] {Boxer.Box(row)}, null));
                                            // The cell is dispatched on its runtime type. Only
                                            // Double, Nullable Double, String, DateTime, Int64 and
                                            // Nullable Int64 cells are written, and a cell of any
                                            // other type adds nothing to the row.
                                            if (cellType == doubleType)
                                            {
                                                Object source = NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(column)}, null);
                                                Object cell = RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(source, new Object[] {Boxer.Box(row)}, null));
                                                // Slots 13 to 16 hold the WriteTypeToJsonArray forms
                                                // for Double, Nullable Double, Int64 and Nullable
                                                // Int64, and each writes its cell as an element of
                                                // the current row.
                                                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 13);
                                                if (method == null)
                                                {
                                                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteTypeToJsonArray", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Double", __Attrib._INSTANCE, 7)}), 13);
                                                }
                                                writeArrayElement(json, cell, false, method);
                                            }
                                            else if (cellType == doubleNullableType)
                                            {
                                                Object source = NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(column)}, null);
                                                Object cell = RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(source, new Object[] {Boxer.Box(row)}, null));
                                                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 14);
                                                if (method == null)
                                                {
                                                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteTypeToJsonArray", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Nullable`1[System.Double]", __Attrib._INSTANCE, 8)}), 14);
                                                }
                                                writeArrayElement(json, cell, false, method);
                                            }
                                            else if (cellType == stringType)
                                            {
                                                Object source = NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(column)}, null);
                                                // String cells are quoted, and unlike string
                                                // properties their tabs are left as they are.
                                                json.WriteArrayValue(Conversions.ToString(NewLateBinding.LateIndexGet(source, new Object[] {Boxer.Box(row)}, null)), true);
                                            }
                                            else if (cellType == dateTimeType)
                                            {
                                                Object source = NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(column)}, null);
                                                // DateTime cells are written unquoted as a
                                                // Date.UTC(...) expression holding the UTC date
                                                // and time parts, so the output is script text
                                                // rather than strict JSON.
                                                json.WriteArrayValue(JsonSerializer.sDateUtc(Conversions.ToDate(NewLateBinding.LateIndexGet(source, new Object[] {Boxer.Box(row)}, null))), false);
                                            }
                                            else if (cellType == longType)
                                            {
                                                Object source = NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(column)}, null);
                                                Object cell = RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(source, new Object[] {Boxer.Box(row)}, null));
                                                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 15);
                                                if (method == null)
                                                {
                                                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteTypeToJsonArray", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Int64", __Attrib._INSTANCE, 5)}), 15);
                                                }
                                                writeArrayElement(json, cell, false, method);
                                            }
                                            else if (cellType == longNullableType)
                                            {
                                                Object source = NewLateBinding.LateIndexGet(array, new Object[] {Boxer.Box(column)}, null);
                                                Object cell = RuntimeHelpers.GetObjectValue(NewLateBinding.LateIndexGet(source, new Object[] {Boxer.Box(row)}, null));
                                                MethodInfo method = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 16);
                                                if (method == null)
                                                {
                                                    method = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("WriteTypeToJsonArray", new java.lang.String[] {"T"}, new java.lang.String[] {"brateBex.Highcharts.JsonWriter", "System.Object", "System.Boolean"}, GenericHelper.GetResolvableType("brateBex.NgpJsonSerializer", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Nullable`1[System.Int64]", __Attrib._INSTANCE, 6)}), 16);
                                                }
                                                writeArrayElement(json, cell, false, method);
                                            }
                                        }
                                        json.EndArray();
                                    }
                                    // Leaves the labelled block once every row has been written,
                                    // so the same data is not also written element by element.
                                    break writeItems;
                                }
                            }
                        }
                        // The per-element path: each element is written as a nested object.
                        try
                        {
                            // The array's enumerator visits the elements in index order.
                            arrayEnumerator = ArrayStaticWrapper.GetEnumerator(array);
                            while (arrayEnumerator.MoveNext())
                            {
                                // Each element goes through ToJson with a fresh writer, and its
                                // text is written unquoted; a null element gets null back from
                                // ToJson, which becomes a null entry.
                                json.WriteArrayValue(ToJson(RuntimeHelpers.GetObjectValue(RuntimeHelpers.GetObjectValue(arrayEnumerator.get_Current()))), false);
                            }
                        }
                        finally
                        {
                            // If GetEnumerator threw, arrayEnumerator is still null, and the
                            // instanceof test is false for null, so Dispose is skipped instead of
                            // failing.
                            if (arrayEnumerator instanceof IDisposable)
                            {
                                ((IDisposable) arrayEnumerator).Dispose();
                            }
                        }
                    }
                    // Closes the array opened above, on both the transposed path and the
                    // per-element path.
                    json.EndArray();
                }
                else
                {
                    // Any other type is written as a nested object made by a recursive ToJson call
                    // with its own writer, with the result written unquoted.
                    json.WriteValue(ToJson(RuntimeHelpers.GetObjectValue(value)), false);
                }
            }
        }
        // Returns the writer's text once every property has been handled.
        return json.toString();
    }
    
    /**
     * Reads a Nullable<Boolean> as a plain boolean: GetValueOrDefault returns the boxed value, its
     * low bit decides the result, and a null box counts as false.
     */
    private static boolean isTrue(Nullable_1 nullable)
    {
        ValueType boxed = nullable.GetValueOrDefault();
        return boxed == null ? false : (((IClrByte) boxed).getValue() & 1) != 0;
    }
    
    /**
     * Java serialization hook, which ObjectOutputStream finds by this private signature. It writes
     * the default fields and then raises the end-of-serialization event. Any throwable, checked or
     * not, is passed on unchanged through rethrow.
     */
    private void writeObject(ObjectOutputStream stream)
    {
        try
        {
            stream.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this, stream, ownClass == null ? (ownClass = Class.forName("brateBex.NgpJsonSerializer")) : ownClass);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Passes the runtime's instance handle to the base constructor; this constructor adds no state
     * of its own.
     */
    public NgpJsonSerializer(ITypeable instance)
    {
        super(instance);
    }
    
    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked because of erasure, so the original throwable propagates
        // unchanged. The method never returns normally, and callers write throw rethrow(...) only
        // to satisfy the compiler's flow checks.
        throw (T) thrown;
    }
    
    /**
     * Describes NgpJsonSerializer to the runtime type system: the type, constructor, field and
     * method data, and the reflection cache whose slots ToJson fills.
     */
    public static class __Attrib extends TypeInfo implements Cloneable
    {
        /**
         * The single shared instance. It is returned by _GetType and serves as the key for the
         * generic-method and resolvable-type caches used in ToJson.
         */
        public static final __Attrib _INSTANCE;
        
        /**
         * Registers the type under its full name in the brateBex namespace, with System.Object as
         * its base type.
         */
        public void createTypeData()
        {
            this.addTypeData("brateBex.NgpJsonSerializer", "brateBex", 1048577, null, null, null);
            this.addBaseType("System.Object");
        }
        
        /**
         * One constructor entry, with the same leading null entry that the write methods have at
         * position 0 of their parameter lists.
         */
        public void createConstructorData()
        {
            this.addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[]
                        {
                            null
                        }, null);
        }
        
        /**
         * Registers the twenty Type fields without the TypeRef suffix; the TypeRef caches and
         * ownClass are not listed.
         */
        public void createFieldData()
        {
            this.addFieldData("booleanType", "booleanType", "System.Type", 49, null);
            this.addFieldData("booleanNullableType", "booleanNullableType", "System.Type", 49, null);
            this.addFieldData("integerType", "integerType", "System.Type", 49, null);
            this.addFieldData("integerNullableType", "integerNullableType", "System.Type", 49, null);
            this.addFieldData("longType", "longType", "System.Type", 49, null);
            this.addFieldData("longNullableType", "longNullableType", "System.Type", 49, null);
            this.addFieldData("integerArray", "integerArray", "System.Type", 49, null);
            this.addFieldData("integerNullableArray", "integerNullableArray", "System.Type", 49, null);
            this.addFieldData("longArray", "longArray", "System.Type", 49, null);
            this.addFieldData("longNullableArray", "longNullableArray", "System.Type", 49, null);
            this.addFieldData("doubleType", "doubleType", "System.Type", 49, null);
            this.addFieldData("doubleNullableType", "doubleNullableType", "System.Type", 49, null);
            this.addFieldData("doubleArray", "doubleArray", "System.Type", 49, null);
            this.addFieldData("doubleNullableArray", "doubleNullableArray", "System.Type", 49, null);
            this.addFieldData("stringType", "stringType", "System.Type", 49, null);
            this.addFieldData("stringArray", "stringArray", "System.Type", 49, null);
            this.addFieldData("dateTimeType", "dateTimeType", "System.Type", 49, null);
            this.addFieldData("dateTimeArray", "dateTimeArray", "System.Type", 49, null);
            this.addFieldData("jsonIgnoreAttributeType", "jsonIgnoreAttributeType", "System.Type", 49, null);
            this.addFieldData("requiredAttributeType", "requiredAttributeType", "System.Type", 49, null);
        }
        
        public void createReflectionCache()
        {
            // The two counts match what ToJson uses: resolvable-type indexes 0 through 10 make 11,
            // and generic-method slots 0 through 16 make 17.
            this.InitReflectionCache(11, 17);
        }
        
        /**
         * The three generic method names used in the CreateGenericMethod calls inside ToJson.
         */
        protected java.lang.String[] GetPrivateMethodsNames()
        {
            java.lang.String[] s = new java.lang.String[] 
                        {
                "WriteArrayToJson",
                        "WriteTypeToJson",
                        "WriteTypeToJsonArray"
                        };
            return s;
        }
        
        /**
         * The one public method name; both ToJson overloads are described under it.
         */
        protected java.lang.String[] GetNonPrivateMethodsNames()
        {
            java.lang.String[] s = new java.lang.String[] 
                        {
                "ToJson"
                        };
            return s;
        }
        
        protected MethodData[] createMethodData(java.lang.String name)
        {
            // Names are compared against lowercase literals, so the lookup matches "tojson" but
            // not "ToJson"; a name that matches nothing returns null.
            if (name.equals("tojson"))
            {
                // Two entries, one for each ToJson overload, and in both the parameter at position
                // 0 with no name stands for the String return value.
                MethodData[] methods = new MethodData[2];
                GenericParameterType[] parameterTypes = null;
                methods[0] = TypeInfo.CreateMethodData("ToJson", "ToJson", 22, 0, null, null, "", new ParameterInfo[] 
                            {
                    this.createParameterInfo(null, "System.String", 0, 0, parameterTypes),
                            this.createParameterInfo("o", "System.Object", 1, 0, parameterTypes)
                            }, parameterTypes, 0, 0, 0);
                
                GenericParameterType[] parameterTypes2 = null;
                methods[1] = TypeInfo.CreateMethodData("ToJson", "ToJson", 22, 0, null, null, "", new ParameterInfo[] 
                            {
                    this.createParameterInfo(null, "System.String", 0, 0, parameterTypes2),
                            this.createParameterInfo("o", "System.Object", 1, 0, parameterTypes2),
                            this.createParameterInfo("json", "brateBex.Highcharts.JsonWriter", 2, 0, parameterTypes2)
                            }, parameterTypes2, 0, 0, 4);
                return methods;
            }
            if (name.equals("writearraytojson"))
            {
                // Describes WriteArrayToJson with one generic parameter T. Its wrapInQuotes
                // parameter carries a boxed default of false.
                MethodData[] methods = new MethodData[1];
                GenericParameterType[] parameterTypes = new GenericParameterType[] 
                            {
                    GenericHelper.CreateGenericParameter("T", 0, null, "methodAttr_13_gp", this)
                            };
                ParameterInfo[] arr = new ParameterInfo[] 
                            {
                    null,
                            this.createParameterInfo("json", "brateBex.Highcharts.JsonWriter", 1, 0, parameterTypes),
                            this.createParameterInfo("value", "System.Object", 2, 0, parameterTypes),
                            this.createParameterInfo("wrapInQuotes", "System.Boolean", 3, 4112, parameterTypes, Boxer.Box(false))
                            };
                methods[0] = TypeInfo.CreateMethodData("WriteArrayToJson", "WriteArrayToJson_1", 17, 0, null, null, "methodAttr_13_gp", arr, parameterTypes, 1, 0, 1);
                return methods;
            }
            if (name.equals("writetypetojson"))
            {
                // Describes WriteTypeToJson with the same parameter layout as WriteArrayToJson,
                // including the default of false for wrapInQuotes.
                MethodData[] methods = new MethodData[1];
                GenericParameterType[] parameterTypes = new GenericParameterType[] 
                            {
                    GenericHelper.CreateGenericParameter("T", 0, null, "methodAttr_14_gp", this)
                            };
                ParameterInfo[] arr = new ParameterInfo[] 
                            {
                    null,
                            this.createParameterInfo("json", "brateBex.Highcharts.JsonWriter", 1, 0, parameterTypes),
                            this.createParameterInfo("value", "System.Object", 2, 0, parameterTypes),
                            this.createParameterInfo("wrapInQuotes", "System.Boolean", 3, 4112, parameterTypes, Boxer.Box(false))
                            };
                methods[0] = TypeInfo.CreateMethodData("WriteTypeToJson", "WriteTypeToJson_1", 17, 0, null, null, "methodAttr_14_gp", arr, parameterTypes, 2, 1, 2);
                return methods;
            }
            if (name.equals("writetypetojsonarray"))
            {
                // Describes WriteTypeToJsonArray, the generic form behind the methods cached in
                // slots 13 to 16 for the transposed "data" cells.
                MethodData[] methods = new MethodData[1];
                GenericParameterType[] parameterTypes = new GenericParameterType[] 
                            {
                    GenericHelper.CreateGenericParameter("T", 0, null, "methodAttr_15_gp", this)
                            };
                ParameterInfo[] arr = new ParameterInfo[] 
                            {
                    null,
                            this.createParameterInfo("json", "brateBex.Highcharts.JsonWriter", 1, 0, parameterTypes),
                            this.createParameterInfo("value", "System.Object", 2, 0, parameterTypes),
                            this.createParameterInfo("wrapInQuotes", "System.Boolean", 3, 4112, parameterTypes, Boxer.Box(false))
                            };
                methods[0] = TypeInfo.CreateMethodData("WriteTypeToJsonArray", "WriteTypeToJsonArray_1", 17, 0, null, null, "methodAttr_15_gp", arr, parameterTypes, 2, 1, 3);
                return methods;
            }
            return null;
        }
        
        /**
         * Carries the same value as the outer class's versionSignature.
         */
        public static final long versionSignature = 1355918497L;
        
        public __Attrib()
        {
            super();
        }
        
        /**
         * Creates the shared instance when __Attrib is initialized; the field is final, so every
         * later lookup sees this one object.
         */
        static
        {
            _INSTANCE = new NgpJsonSerializer.__Attrib();
        }
    }
}
