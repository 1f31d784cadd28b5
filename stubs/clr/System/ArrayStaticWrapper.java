// Converter runtime stand-in: static members of System.Array.
package clr.System;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import clr.compiler.Boxer;
import system.Collections.IEnumerator;
import system.ObjectRefWrapper;
import system.Reflection.MethodInfo;
import system.Type;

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

    /** Array.Resize(Of T)(ByRef array, n): a new array of n elements of the same type, the old ones copied in (a null array gives a new one of objects). */
    public static void Resize_1(ObjectRefWrapper array, int nLength, MethodInfo method)
    {
        Object old = array.getValue();
        // Always a new array, even at the same length; .NET's Resize then keeps the old one.
        Object resized = java.lang.reflect.Array.newInstance(old == null ? Object.class : old.getClass().getComponentType(), nLength);
        if (old != null)
            System.arraycopy(old, 0, resized, 0, java.lang.Math.min(nLength, get_Length(old)));
        array.setValue(resized);
    }

    /** CType(o, Array): the Java array itself. */
    public static Object ArrayCastClass(Object o)
    {
        return o;
    }

    public static int get_Length(Object array)
    {
        return java.lang.reflect.Array.getLength(array);
    }

    /** The length of an array of T. */
    public static int GetLength(Object array, Type type)
    {
        return get_Length(array);
    }

    /** array.GetValue(i): the element, an element of a primitive array boxed as its .NET value. */
    public static Object GetValue(Object array, int nIndex)
    {
        return Boxer.BoxJava(java.lang.reflect.Array.get(array, nIndex));
    }

    /** A walk over the elements, each as GetValue gives it. */
    public static IEnumerator GetEnumerator(Object array)
    {
        List<Object> lst = new ArrayList<>();
        for (int i = 0; i < get_Length(array); i++)
            lst.add(GetValue(array, i));
        return new IEnumerator.OfList(lst);
    }
}
