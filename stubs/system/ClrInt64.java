// Converter runtime stand-in: a boxed System.Int64.
package system;

import java.lang.Object;

public class ClrInt64 extends ValueType implements IClrLong
{
    private long value;

    public ClrInt64()
    {
    }

    public ClrInt64(long value)
    {
        this.value = value;
    }

    public long getValue()
    {
        return value;
    }

    public void setValue(long value)
    {
        this.value = value;
    }

    /** Int64.TryParse: an optional sign and digits, spaces around allowed; the result (0 on failure) goes into the box. */
    public static boolean TryParse(String s, ClrInt64 result)
    {
        try
        {
            result.setValue(Long.parseLong(s.trim()));
            return true;
        }
        catch (NumberFormatException | NullPointerException ex)
        {
            result.setValue(0);
            return false;
        }
    }

    public void __Copy__(Object o)
    {
        value = ((IClrLong) o).getValue();
    }

    @Override
    public String toString()
    {
        return Long.toString(value);
    }
}
