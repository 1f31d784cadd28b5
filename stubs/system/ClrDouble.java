// Converter runtime stand-in: a boxed System.Double.
package system;

import java.lang.Object;

public class ClrDouble implements IClrDouble
{
    private double value;

    public ClrDouble(double value)
    {
        this.value = value;
    }

    public double getValue()
    {
        return value;
    }

    public void setValue(double value)
    {
        this.value = value;
    }

    /** Double.TryParse: a number with an optional sign, decimal point and exponent; the result (0 on failure) goes into the box. */
    public static boolean TryParse(String s, ClrDouble result)
    {
        try
        {
            result.setValue(Double.parseDouble(s.trim()));
            return true;
        }
        catch (NumberFormatException | NullPointerException ex)
        {
            result.setValue(0);
            return false;
        }
    }

    public void assignFrom(Object o)
    {
        value = ((IClrDouble) o).getValue();
    }

    @Override
    public String toString()
    {
        return Double.toString(value);
    }
}
