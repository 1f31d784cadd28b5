// Converter runtime stand-in: System.Collections.Generic.Dictionary<TKey,TValue>; keys enumerate in insertion order, as .NET's do while none is removed.
package system.Collections.Generic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

import system.Collections.IEnumerable;
import system.Collections.IEnumerator;
import system.Type;

public class Dictionary_2 extends system.Object implements IEnumerable
{
    final LinkedHashMap<Object, Object> map = new LinkedHashMap<>();

    /** The closed type names TKey and TValue; keys and values are kept as objects. */
    public Dictionary_2(Type type)
    {
    }

    public int get_Count()
    {
        return map.size();
    }

    public boolean ContainsKey(Object key)
    {
        return map.containsKey(key);
    }

    /** Adds a key at the end; a key already there is an error, as in .NET. */
    public void Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(Object key, Object value)
    {
        // A null key is kept here; .NET throws ArgumentNullException for it.
        if (map.containsKey(key))
            throw new IllegalArgumentException("An item with the same key has already been added.");
        map.put(key, value);
    }

    /** The value of the key; a missing key is an error, as in .NET. */
    public Object get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(Object key)
    {
        if (!map.containsKey(key))
            throw new NoSuchElementException("The given key was not present in the dictionary.");
        return map.get(key);
    }

    /** Replaces the value of a key where it stands, or adds the key at the end. */
    public void set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(Object key, Object value)
    {
        map.put(key, value);
    }

    /** Takes the key out; false when it was not there. */
    public boolean Remove$Z$Dictionary_2$LSystem_Object$$$TKey$$(Object key)
    {
        if (!map.containsKey(key))
            return false;
        map.remove(key);
        return true;
    }

    public Dictionary_2$Enumerator GetEnumerator$TL_LSystem_Collections_Generic_Dictionary_2$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$()
    {
        return new Dictionary_2$Enumerator(map.entrySet().iterator());
    }

    public Dictionary_2$KeyCollection get_Keys$TL_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$()
    {
        return new Dictionary_2$KeyCollection(this);
    }

    /** A walk over the entries, each a KeyValuePair, in key order. */
    public IEnumerator GetEnumerator()
    {
        // The walk runs over a copy, so a change during it does not throw, unlike .NET.
        List<KeyValuePair_2> lst = new ArrayList<>();
        map.forEach((key, value) -> lst.add(new KeyValuePair_2(key, value)));
        return new IEnumerator.OfList(lst);
    }
}
