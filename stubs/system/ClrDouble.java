// Converter runtime stand-in: a boxed System.Double; a subclass may keep the value elsewhere (getValue/setValue).
package system;

import java.lang.Object;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.regex.Pattern;

public class ClrDouble extends ValueType implements IClrDouble
{
    private static final Pattern rxNumber = Pattern.compile("\\s*[+-]?(\\d[\\d,]*\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?\\s*");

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

    public void setValue(double value)
    {
        this.value = value;
    }

    public void __Copy__(Object o)
    {
        setValue(((IClrDouble) o).getValue());
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ClrDouble && ((ClrDouble) o).getValue() == getValue();
    }

    @Override
    public int hashCode()
    {
        return Double.hashCode(getValue());
    }

    /** Double.TryParse: a number with an optional sign, thousands separators and exponent, spaces around; the result (0 on failure) goes into the box. */
    public static boolean TryParse(String s, ClrDouble result)
    {
        // "NaN" and "Infinity" fail here; .NET parses them.
        if (s == null || !rxNumber.matcher(s).matches())
        {
            result.setValue(0);
            return false;
        }
        result.setValue(Double.parseDouble(s.trim().replace(",", "")));
        return true;
    }

    public static double Parse(String s)
    {
        ClrDouble d = new ClrDouble();
        if (!TryParse(s, d))
            throw new NumberFormatException("Input string was not in a correct format.");
        return d.getValue();
    }

    /** Double.Parse with the invariant culture: "." is the decimal point. */
    public static double Parse(String s, system.Globalization.CultureInfo culture)
    {
        // The culture is ignored, so "1,5" gives 15 here; .NET gives 1.5 for a culture with a
        // comma decimal point.
        return Parse(s);
    }

    /** The .NET text of a double: up to 15 significant digits, exponent form below 1E-05 and from 1E+15. */
    public static String FormatDouble(double d)
    {
        if (Double.isNaN(d))
            return "NaN";
        if (Double.isInfinite(d))
            return d > 0 ? "Infinity" : "-Infinity";
        if (d == 0)
            return "0";
        BigDecimal bd = new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros();
        int nExp = bd.precision() - bd.scale() - 1;
        if (nExp > -6 && nExp < 15)
            return bd.toPlainString();
        String sDigits = bd.unscaledValue().abs().toString();
        return (d < 0 ? "-" : "") + sDigits.charAt(0) + (sDigits.length() > 1 ? "." + sDigits.substring(1) : "")
                + "E" + (nExp < 0 ? "-" : "+") + String.format("%02d", java.lang.Math.abs(nExp));
    }

    @Override
    public String toString()
    {
        return FormatDouble(getValue());
    }
}
