// Converter runtime stand-in: the members of System.Collections.ICollection called on any object.
package clr.System.Collections;

import system.Collections.ICollection;

public final class ICollectionStaticWrapper
{
    private ICollectionStaticWrapper()
    {
    }

    public static ICollection ICollectionCastClass(Object o)
    {
        return (ICollection) o;
    }

    public static int get_Count(Object collection)
    {
        return ((ICollection) collection).get_Count();
    }

    public static void CopyTo(Object collection, Object array, int nIndex)
    {
        ((ICollection) collection).CopyTo(array, nIndex);
    }
}
