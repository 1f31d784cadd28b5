// Converter runtime stand-in: VB's Interaction module.
package Microsoft.VisualBasic;

public final class Interaction
{
    private Interaction()
    {
    }

    public static Object IIf(boolean bExpression, Object oTrue, Object oFalse)
    {
        return bExpression ? oTrue : oFalse;
    }
}
