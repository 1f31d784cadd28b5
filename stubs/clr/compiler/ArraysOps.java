// Converter runtime stand-in: creates .NET arrays.
package clr.compiler;

import system.ClrUInt8Array;

public final class ArraysOps
{
    private ArraysOps()
    {
    }

    public static ClrUInt8Array CreateByteArray(int nLength)
    {
        return new ClrUInt8Array(new byte[nLength]);
    }

    public static ClrUInt8Array CreateUInt8Array(int nLength)
    {
        return new ClrUInt8Array(new byte[nLength]);
    }
}
