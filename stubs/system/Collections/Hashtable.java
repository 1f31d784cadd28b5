// Converter runtime stand-in: System.Collections.Hashtable.
package system.Collections;

import java.util.HashMap;

public class Hashtable extends system.Object implements IDictionary
{
    /**
     * Null keys are stored here; .NET's Hashtable throws ArgumentNullException for them.
     */
    private final HashMap<Object, Object> map = new HashMap<>();

    public Object get_Item(Object key)
    {
        return map.get(key);
    }

    public void set_Item(Object key, Object value)
    {
        map.put(key, value);
    }

    public void Add(Object key, Object value)
    {
        if (map.containsKey(key))
            throw new IllegalArgumentException("Item has already been added. Key in dictionary: '" + key + "'  Key being added: '" + key + "'");
        map.put(key, value);
    }

    public boolean Contains(Object key)
    {
        return map.containsKey(key);
    }
}
