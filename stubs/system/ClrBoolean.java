// Converter runtime stand-in: a boxed System.Boolean, held as a byte (0 or 1) as the converter reads it.
package system;

import java.lang.Object;

public class ClrBoolean extends ValueType implements IClrByte
{
    private byte value;

    public ClrBoolean()
    {
    }

    public ClrBoolean(boolean value)
    {
        setValue(value);
    }

    public byte getValue()
    {
        return value;
    }

    public void setValue(byte b)
    {
        value = b;
    }

    public void setValue(boolean b)
    {
        value = (byte) (b ? 1 : 0);
    }

    public void __Copy__(Object o)
    {
        value = ((ClrBoolean) o).value;
    }

    /** Boolean.TryParse: "True"/"False" in any case, spaces around allowed; the result goes into the box. */
    public static boolean TryParse(String s, ClrBoolean result)
    {
        String sTrimmed = s == null ? "" : s.trim();
        boolean bTrue = sTrimmed.equalsIgnoreCase("True");
        result.setValue(bTrue);
        return bTrue || sTrimmed.equalsIgnoreCase("False");
    }

    @Override
    public String toString()
    {
        return value != 0 ? "True" : "False";
    }
}
