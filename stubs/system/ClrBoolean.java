// Converter runtime stand-in: a boxed System.Boolean.
package system;

import java.lang.Object;

public class ClrBoolean implements IClrValue
{
    private boolean value;

    public ClrBoolean(boolean value)
    {
        this.value = value;
    }

    public boolean getValue()
    {
        return value;
    }

    public void assignFrom(Object o)
    {
        value = ((ClrBoolean) o).value;
    }

    @Override
    public String toString()
    {
        return value ? "True" : "False";
    }
}
