// Converter runtime stand-in: creating System.IndexOutOfRangeException.
package clr.System;

public final class IndexOutOfRangeExceptionStaticWrapper
{
    private IndexOutOfRangeExceptionStaticWrapper()
    {
    }

    public static RuntimeException IndexOutOfRangeExceptionCtor()
    {
        return new IndexOutOfBoundsException("Index was outside the bounds of the array.");
    }
}
