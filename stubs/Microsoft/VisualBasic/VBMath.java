// Converter runtime stand-in: VB's VBMath module.
package Microsoft.VisualBasic;

import java.util.concurrent.ThreadLocalRandom;

public final class VBMath
{
    private VBMath()
    {
    }

    /** Rnd: a random number at or above 0 and below 1. */
    public static float Rnd()
    {
        return ThreadLocalRandom.current().nextFloat();
    }
}
