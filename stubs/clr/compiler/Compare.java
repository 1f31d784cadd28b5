// Converter runtime stand-in: the equality test the converter writes for VB "=" on numbers.
package clr.compiler;

public final class Compare
{
    private Compare()
    {
    }

    public static boolean cmp(int a, int b)
    {
        return a == b;
    }

    public static boolean cmpGT(int a, int b)
    {
        return a > b;
    }
}
