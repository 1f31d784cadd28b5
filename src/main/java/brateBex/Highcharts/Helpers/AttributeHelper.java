package brateBex.Highcharts.Helpers;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;

/** Checks of chart attribute values. */
public final class AttributeHelper
{
    private AttributeHelper()
    {
    }

    /** Throws unless sValue is a number or a number followed by "%" ("40", "40.5", "50%"). */
    public static void VerifyStrictIsNumberOrPercent(String sElement, String sSeriesName, String sValue)
    {
        // The whole value must match, with surrounding blanks allowed. "5." and ".5" pass, but
        // "%", "1e3" and "5 %" throw, and a null sValue throws before the check.
        if (!sValue.matches("\\s*[-+]?(\\d+\\.?\\d*|\\.\\d+)%?\\s*"))
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The value \"", sValue, "\" of the ", sElement, " element of the series \"", sSeriesName, "\" must be a number or a percentage.")));
    }
}
