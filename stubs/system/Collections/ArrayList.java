// Converter runtime stand-in: System.Collections.ArrayList.
package system.Collections;

public class ArrayList extends system.Object
{
    private final java.util.ArrayList<Object> list = new java.util.ArrayList<>();

    public int Add(Object o)
    {
        list.add(o);
        return list.size() - 1;
    }

    public boolean Contains(Object o)
    {
        return list.contains(o);
    }
}
