// Converter runtime stand-in: the ByRef box of an array element; reading and writing it reach the element itself.
package clr.System;

import system.ObjectRefWrapper;

public class ObjectStaticWrapper$__ArrayAccessor extends ObjectRefWrapper
{
    private final Object[] array;
    private final int nIndex;

    private ObjectStaticWrapper$__ArrayAccessor(Object[] array, int nIndex)
    {
        this.array = array;
        this.nIndex = nIndex;
    }

    public static ObjectStaticWrapper$__ArrayAccessor Box(Object[] array, int nIndex)
    {
        return new ObjectStaticWrapper$__ArrayAccessor(array, nIndex);
    }

    @Override
    public Object getValue()
    {
        return array[nIndex];
    }

    @Override
    public void setValue(Object value)
    {
        array[nIndex] = value;
    }
}
