// Converter runtime stand-in: System.Collections.Generic.List<T>, items kept as objects.
package system.Collections.Generic;

import java.util.ArrayList;

import system.Type;

public class List_1 extends system.Object
{
    private final ArrayList<Object> list = new ArrayList<>();

    /** The closed type name T; items are kept as objects. */
    public List_1(Type type)
    {
    }

    public int get_Count()
    {
        return list.size();
    }

    public void Add$V$List_1$LSystem_Object$$$T$$(Object item)
    {
        list.add(item);
    }

    public Object get_Item$LSystem_Object$$$T$$List_1$I$(int nIndex)
    {
        return list.get(nIndex);
    }

    public int IndexOf$I$List_1$LSystem_Object$$$T$$(Object item)
    {
        return list.indexOf(item);
    }

    public boolean Contains$Z$List_1$LSystem_Object$$$T$$(Object item)
    {
        return list.contains(item);
    }

    /** Sorts the items in their natural order (texts ordinally). */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void Sort()
    {
        list.sort((a, b) -> ((Comparable) a).compareTo(b));
    }
}
