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

    /** A list of the items of an array. */
    public List_1(Object collection, Type type)
    {
        list.addAll(java.util.Arrays.asList((Object[]) collection));
    }

    public int get_Count()
    {
        return list.size();
    }

    public void Add$V$List_1$LSystem_Object$$$T$$(Object item)
    {
        list.add(item);
    }

    /** Adds the items of the array, in order. */
    public void AddRange(Object[] items)
    {
        list.addAll(java.util.Arrays.asList(items));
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

    public List_1$Enumerator GetEnumerator$TL_LSystem_Collections_Generic_List_1$$_Enumerator$$$LSystem_Object$$$T$$T$List_1$$()
    {
        return new List_1$Enumerator(list);
    }

    /** Sorts the items in their natural order (texts ordinally). */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void Sort()
    {
        // Texts compare ordinally here; .NET's default comparer compares them by the current
        // culture.
        list.sort((a, b) -> ((Comparable) a).compareTo(b));
    }
}
