package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of area spline range series. */
public class AreaSplineRangeOptions extends AreaRangeOptions
{
    /**
     * Adds nothing to AreaRangeOptions; both constructors only pass through to it.
     */
    public AreaSplineRangeOptions()
    {
    }

    public AreaSplineRangeOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
