// Converter runtime stand-in: a boxed System.Int64.
package system;

import java.lang.Object;

public class ClrInt64 extends ValueType
{
    private long value;

    public ClrInt64()
    {
    }

    public ClrInt64(long value)
    {
        this.value = value;
    }

    public void __Copy__(Object o)
    {
        value = ((ClrInt64) o).value;
    }

    @Override
    public String toString()
    {
        return Long.toString(value);
    }
}
