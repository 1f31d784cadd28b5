// Converter runtime stand-in: System.Collections.DictionaryEntry, a key and value pair (a value type).
package system.Collections;

import system.ValueType;

public class DictionaryEntry extends ValueType
{
    private Object key;
    private Object value;

    public DictionaryEntry()
    {
    }

    /** new DictionaryEntry(key, value) on this value. */
    public void __Ctor__(Object key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    public void __Copy__(Object o)
    {
        key = ((DictionaryEntry) o).key;
        value = ((DictionaryEntry) o).value;
    }
}
