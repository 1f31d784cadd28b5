// Converter runtime stand-in: System.Decimal, a value type over BigDecimal with .NET's scale rules: a sum keeps the
// larger scale, a product the sum of the scales, a quotient the smallest exact scale (at most 28 digits).
package system;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import vmw.corlib_impl.PrivateTag_I$;

public class Decimal extends ValueType implements Comparable<Decimal>
{
    public static final Decimal One = new Decimal(BigDecimal.ONE);

    private BigDecimal value = BigDecimal.ZERO;

    public Decimal()
    {
    }

    public Decimal(BigDecimal value)
    {
        this.value = value;
    }

    /** new Decimal(Double): the double's 15 significant digits, with no trailing zeros. */
    public void __Ctor__(double d)
    {
        BigDecimal b = new BigDecimal(d, new MathContext(15)).stripTrailingZeros();
        value = b.scale() < 0 ? b.setScale(0) : b;
    }

    public void __Ctor__(int n, PrivateTag_I$ tag)
    {
        value = BigDecimal.valueOf(n);
    }

    /**
     * Sums, differences and products are exact and unbounded here; .NET throws OverflowException
     * past Decimal.MaxValue.
     */
    public static Decimal Add(Decimal a, Decimal b)
    {
        return new Decimal(a.value.add(b.value));
    }

    public static Decimal Subtract(Decimal a, Decimal b)
    {
        return new Decimal(a.value.subtract(b.value));
    }

    public static Decimal Multiply(Decimal a, Decimal b)
    {
        return new Decimal(a.value.multiply(b.value));
    }

    public static Decimal Divide(Decimal a, Decimal b)
    {
        BigDecimal q = a.value.divide(b.value, new MathContext(28, RoundingMode.HALF_EVEN));
        return new Decimal(q.scale() < 0 ? q.setScale(0) : q);
    }

    public BigDecimal toBigDecimal()
    {
        return value;
    }

    @Override
    public void __ZeroInit__()
    {
        value = BigDecimal.ZERO;
    }

    @Override
    public Decimal __Clone__()
    {
        return new Decimal(value);
    }

    @Override
    public void __Copy__(java.lang.Object o)
    {
        value = ((Decimal) o).value;
    }

    public int compareTo(Decimal other)
    {
        return value.compareTo(other.value);
    }

    @Override
    public String toString()
    {
        return value.toPlainString();
    }
}
