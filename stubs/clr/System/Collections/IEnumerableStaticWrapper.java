// Converter runtime stand-in: the members of System.Collections.IEnumerable called on any object.
package clr.System.Collections;

import system.Collections.IEnumerable;
import system.Collections.IEnumerator;

public final class IEnumerableStaticWrapper
{
    private IEnumerableStaticWrapper()
    {
    }

    public static IEnumerable IEnumerableCastClass(Object o)
    {
        return (IEnumerable) o;
    }

    public static IEnumerator GetEnumerator(IEnumerable enumerable)
    {
        return enumerable.GetEnumerator();
    }
}
