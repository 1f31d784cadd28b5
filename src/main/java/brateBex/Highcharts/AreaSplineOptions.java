package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of area spline series. */
public class AreaSplineOptions extends AreaOptions
{
    /**
     * Adds nothing to AreaOptions; both constructors only pass through to it.
     */
    public AreaSplineOptions()
    {
    }

    public AreaSplineOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
