// Converter runtime stand-in: VB's Information module.
package Microsoft.VisualBasic;

public final class Information
{
    private Information()
    {
    }

    public static boolean IsNothing(Object o)
    {
        return o == null;
    }

    /** The highest index of the array's dimension (only one dimension here). */
    public static int UBound(Object[] array, int nRank)
    {
        // nRank is ignored here, unlike VB.
        return array.length - 1;
    }
}
