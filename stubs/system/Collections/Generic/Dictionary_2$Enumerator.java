// Converter runtime stand-in: System.Collections.Generic.Dictionary<TKey,TValue>.Enumerator, a walk over the entries as KeyValuePairs.
package system.Collections.Generic;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import system.IDisposable;
import system.Type;

public class Dictionary_2$Enumerator extends system.Object implements IDisposable
{
    private final Iterator<Map.Entry<Object, Object>> entries;
    private KeyValuePair_2 current;

    /** The structure's default value, which walks no entries. */
    public Dictionary_2$Enumerator(Type type)
    {
        this(Collections.emptyIterator());
    }

    Dictionary_2$Enumerator(Iterator<Map.Entry<Object, Object>> entries)
    {
        this.entries = entries;
    }

    public boolean MoveNext()
    {
        // At the end, Current keeps the last pair here, unlike .NET, which resets it to the
        // default value.
        if (!entries.hasNext())
            return false;
        Map.Entry<Object, Object> entry = entries.next();
        current = new KeyValuePair_2(entry.getKey(), entry.getValue());
        return true;
    }

    public KeyValuePair_2 get_Current$TLSystem_Collections_Generic_KeyValuePair_2$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Enumerator$$()
    {
        return current;
    }

    public void Dispose()
    {
    }
}
