// Converter runtime stand-in: System.Collections.Generic.List<T>.Enumerator, a walk over the items.
package system.Collections.Generic;

import java.util.List;

import system.IDisposable;

public class List_1$Enumerator extends system.Object implements IDisposable
{
    private final List<Object> items;
    private int i = -1;

    List_1$Enumerator(List<Object> items)
    {
        this.items = items;
    }

    public boolean MoveNext()
    {
        return ++i < items.size();
    }

    public Object get_Current$LSystem_Object$$$T$$Enumerator$$()
    {
        // Before MoveNext or past the end this throws; .NET's List enumerator gives default(T).
        return items.get(i);
    }

    public void Dispose()
    {
    }
}
