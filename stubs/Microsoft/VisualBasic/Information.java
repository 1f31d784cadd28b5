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
}
