// Converter runtime stand-in: System.Collections.Generic.KeyValuePair<TKey,TValue>, one entry of a dictionary's walk.
package system.Collections.Generic;

import system.ValueType;

public class KeyValuePair_2 extends ValueType
{
    private Object key;
    private Object value;

    public KeyValuePair_2()
    {
    }

    KeyValuePair_2(Object key, Object value)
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

    public void __Copy__(Object o)
    {
        key = ((KeyValuePair_2) o).key;
        value = ((KeyValuePair_2) o).value;
    }
}
