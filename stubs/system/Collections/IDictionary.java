// Converter runtime stand-in: System.Collections.IDictionary.
package system.Collections;

public interface IDictionary
{
    Object get_Item(Object key);

    void set_Item(Object key, Object value);

    /** Adds a new key; a key already there throws. */
    void Add(Object key, Object value);

    boolean Contains(Object key);
}
