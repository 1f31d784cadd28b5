// Converter runtime stand-in: compares unsigned .NET integers.
package clr.compiler;

public final class UnsignedCompare
{
    private UnsignedCompare()
    {
    }

    public static int cmp(int a, int b)
    {
        return Integer.compareUnsigned(a, b);
    }
}
