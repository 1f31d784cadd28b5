// Converter runtime stand-in: static members of System.Array.
package clr.System;

import java.util.Objects;

import system.Reflection.MethodInfo;

public final class ArrayStaticWrapper
{
    private ArrayStaticWrapper()
    {
    }

    /** Array.IndexOf(Of T): the first index of value, or -1. */
    public static int IndexOf_1(Object[] array, Object value, MethodInfo method)
    {
        for (int i = 0; i < array.length; i++)
            if (Objects.equals(array[i], value))
                return i;
        return -1;
    }
}
