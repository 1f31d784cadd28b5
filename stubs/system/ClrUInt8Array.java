// Converter runtime stand-in: a .NET byte[] (Byte is unsigned; callers mask with 255).
package system;

public class ClrUInt8Array
{
    private final byte[] bytes;

    public ClrUInt8Array(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public int getLength()
    {
        return bytes.length;
    }

    public byte getValue(int i)
    {
        return bytes[i];
    }

    public void setValue(int i, byte b)
    {
        bytes[i] = b;
    }

    public byte[] getBytes()
    {
        return bytes;
    }
}
