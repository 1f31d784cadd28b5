package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of line series. */
public class LineOptions extends PlotSeriesOptions
{
    /**
     * Adds nothing to PlotSeriesOptions; both constructors only pass through to it.
     */
    public LineOptions()
    {
    }

    public LineOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
