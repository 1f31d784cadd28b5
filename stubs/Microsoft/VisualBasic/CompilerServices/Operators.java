// Converter runtime stand-in: VB's operators; CompareString reads Nothing as "".
package Microsoft.VisualBasic.CompilerServices;

public final class Operators
{
    private Operators()
    {
    }

    public static int CompareString(String a, String b, boolean bTextCompare)
    {
        a = a == null ? "" : a;
        b = b == null ? "" : b;
        int n = bTextCompare ? a.compareToIgnoreCase(b) : a.compareTo(b);
        return Integer.signum(n);
    }
}
