// Converter runtime stand-in: an element of a .NET byte[] boxed for a call on it.
package system;

public class ClrByte$__ArrayAccessor
{
    private final int value;

    private ClrByte$__ArrayAccessor(int value)
    {
        this.value = value;
    }

    public static ClrByte$__ArrayAccessor Box(ClrUInt8Array array, int i)
    {
        return new ClrByte$__ArrayAccessor(array.getValue(i) & 255);
    }

    /** Byte.ToString(format), for the hexadecimal formats ("x2", "X2"). */
    public String ToString(String sFormat)
    {
        // Every format gives hexadecimal here.
        return ClrInt32.Static$$$ToString(value, sFormat);
    }
}
