package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of gauge series. */
public class GaugeOptions extends PlotSeriesOptions
{
    /**
     * Adds nothing to PlotSeriesOptions; both constructors only pass through to it.
     */
    public GaugeOptions()
    {
    }

    public GaugeOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
