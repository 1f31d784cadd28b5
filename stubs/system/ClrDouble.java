// Converter runtime stand-in: a boxed System.Double; its text is .NET's ("1", "2.5", not "1.0").
package system;

import java.lang.Object;

public class ClrDouble extends ValueType
{
    private double value;

    public ClrDouble()
    {
    }

    public ClrDouble(double value)
    {
        this.value = value;
    }

    public double getValue()
    {
        return value;
    }

    public void __Copy__(Object o)
    {
        value = ((ClrDouble) o).value;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ClrDouble && ((ClrDouble) o).value == value;
    }

    @Override
    public int hashCode()
    {
        return Double.hashCode(value);
    }

    /** The shortest text that reads back as the value, without a ".0" on whole numbers (invariant culture). */
    @Override
    public String toString()
    {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return Double.toString(value);
        return new java.math.BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }
}
