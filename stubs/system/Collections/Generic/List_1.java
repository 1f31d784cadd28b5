// Converter runtime stand-in: System.Collections.Generic.List<T>; items are kept as objects.
package system.Collections.Generic;

import java.util.ArrayList;

import system.Collections.ICollection;
import system.Type;

public class List_1 extends system.Object implements ICollection
{
    private final ArrayList<Object> list = new ArrayList<>();

    /** The closed type name T; items are kept as objects. */
    public List_1(Type type)
    {
    }

    public void Add$V$List_1$LSystem_Object$$$T$$(Object item)
    {
        list.add(item);
    }

    public int get_Count()
    {
        return list.size();
    }

    public void CopyTo$V$List_1$ALSystem_Object$$$T$I$(Object[] array, int nIndex)
    {
        CopyTo(array, nIndex);
    }

    /** Copies the items, in order, into the array from nIndex on. */
    public void CopyTo(Object array, int nIndex)
    {
        for (Object item : list)
            java.lang.reflect.Array.set(array, nIndex++, item);
    }
}
