// Converter runtime stand-in: a boxed System.Byte (unsigned).
package system;

import java.lang.Object;

public class ClrUInt8 implements IClrInt
{
    private byte value;

    public ClrUInt8(byte value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value & 255;
    }

    public void setValue(int value)
    {
        this.value = (byte) value;
    }

    public void assignFrom(Object o)
    {
        value = (byte) ((IClrInt) o).getValue();
    }

    @Override
    public String toString()
    {
        return Integer.toString(getValue());
    }
}
