// Converter runtime stand-in: System.Nullable<T>, a value-type holder (never null itself) that is empty or holds a boxed T.
package system;

import java.lang.Object;

public class Nullable_1 extends ValueType
{
    private Type type;
    private ValueType value;

    public Nullable_1()
    {
    }

    /** An empty Nullable of the closed type ("System.Nullable`1[System.Int32]"). */
    public Nullable_1(Type type)
    {
        this.type = type;
    }

    public boolean get_HasValue()
    {
        return value != null;
    }

    /** The value; null when empty, which callers read as default(T). */
    public ValueType GetValueOrDefault()
    {
        return value;
    }

    /** new Nullable(Of T)(value) on this holder. */
    public void __Ctor__(Object value, Type type)
    {
        this.type = type;
        this.value = (ValueType) value;
    }

    /** The implicit conversion from T. */
    public static Nullable_1 op_Implicit(Object value, Type type)
    {
        Nullable_1 n = new Nullable_1(type);
        n.__Ctor__(value, type);
        return n;
    }

    /** Boxing as .NET does it: an empty Nullable is null, a full one its value. */
    public static Object Box(Nullable_1 n, Type type)
    {
        return n.value;
    }

    /** Unboxing to T?: a Nullable as it is, a boxed T wrapped, null an empty one. */
    public static Object Unbox(Object o, Type type)
    {
        return o instanceof Nullable_1 ? o : op_Implicit(o, type);
    }

    public void __Copy__(Object o)
    {
        Nullable_1 n = (Nullable_1) o;
        type = n.type;
        value = n.value == null ? null : (ValueType) n.value.__Clone__();
    }

    @Override
    public void __ZeroInit__()
    {
        value = null;
    }

    /** The value's text; "" when empty. */
    @Override
    public String toString()
    {
        return value == null ? "" : value.toString();
    }
}
