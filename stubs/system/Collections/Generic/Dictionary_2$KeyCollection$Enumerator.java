// Converter runtime stand-in: System.Collections.Generic.Dictionary<TKey,TValue>.KeyCollection.Enumerator, a walk over the keys.
package system.Collections.Generic;

import java.util.Collections;
import java.util.Iterator;

import system.IDisposable;
import system.Type;

public class Dictionary_2$KeyCollection$Enumerator extends system.Object implements IDisposable
{
    private final Iterator<Object> keys;
    private Object current;

    /** The struct's default value, which walks no keys. */
    public Dictionary_2$KeyCollection$Enumerator(Type type)
    {
        this(Collections.emptyIterator());
    }

    Dictionary_2$KeyCollection$Enumerator(Iterator<Object> keys)
    {
        this.keys = keys;
    }

    public boolean MoveNext()
    {
        // At the end, Current keeps the last key here, unlike .NET, which resets it to the default
        // value.
        if (!keys.hasNext())
            return false;
        current = keys.next();
        return true;
    }

    public Object get_Current$LSystem_Object$$$TKey$$Enumerator$$()
    {
        return current;
    }

    public void Dispose()
    {
    }
}
