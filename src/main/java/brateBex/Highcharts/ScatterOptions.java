/*
 * Adds no options to those of PlotSeriesOptions; both constructors only pass on to the base.
 */
package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of scatter series. */
public class ScatterOptions extends PlotSeriesOptions
{
    public ScatterOptions()
    {
    }

    public ScatterOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
