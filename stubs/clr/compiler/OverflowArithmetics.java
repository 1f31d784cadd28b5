// Converter runtime stand-in: VB's checked arithmetic, which throws on overflow.
package clr.compiler;

public final class OverflowArithmetics
{
    private OverflowArithmetics()
    {
    }

    public static int add(int a, int b)
    {
        return Math.addExact(a, b);
    }

    public static int mul(int a, int b)
    {
        return Math.multiplyExact(a, b);
    }

    public static int sub(int a, int b)
    {
        return Math.subtractExact(a, b);
    }

    public static long add(long a, long b)
    {
        return Math.addExact(a, b);
    }

    public static long sub(long a, long b)
    {
        return Math.subtractExact(a, b);
    }
}
