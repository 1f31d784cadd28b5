// Converter runtime stand-in: System.Collections.Generic.KeyValuePair<TKey,TValue>, a value type equal to another
// with the same key and value.
package system.Collections.Generic;

import java.util.Objects;

import system.Type;
import system.ValueType;

public class KeyValuePair_2 extends ValueType
{
    private Object key;
    private Object value;

    public KeyValuePair_2()
    {
    }

    /** The structure's default value: no key, no value. */
    public KeyValuePair_2(Type type)
    {
    }

    KeyValuePair_2(Object key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    public void __Ctor__(Object key, Object value, Type type)
    {
        this.key = key;
        this.value = value;
    }

    public Object get_Key()
    {
        return key;
    }

    public Object get_Value()
    {
        return value;
    }

    @Override
    public void __ZeroInit__()
    {
        key = null;
        value = null;
    }

    @Override
    public Object __Clone__()
    {
        return new KeyValuePair_2(key, value);
    }

    @Override
    public void __Copy__(Object o)
    {
        key = ((KeyValuePair_2) o).key;
        value = ((KeyValuePair_2) o).value;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof KeyValuePair_2 && Objects.equals(key, ((KeyValuePair_2) o).key) && Objects.equals(value, ((KeyValuePair_2) o).value);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(key, value);
    }
}
