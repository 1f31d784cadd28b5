// Converter runtime stand-in: System.Collections.ArrayList.
package system.Collections;

public class ArrayList extends system.Object
{
    private final java.util.ArrayList<Object> list = new java.util.ArrayList<>();

    /** Adds the value at the end; answers its index. */
    public int Add(Object value)
    {
        list.add(value);
        return list.size() - 1;
    }

    public int get_Count()
    {
        return list.size();
    }

    public Object get_Item(int i)
    {
        return list.get(i);
    }

    public void RemoveAt(int i)
    {
        list.remove(i);
    }

    public boolean Contains(Object o)
    {
        return list.contains(o);
    }
}
