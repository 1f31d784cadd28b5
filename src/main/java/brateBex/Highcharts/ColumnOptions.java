/*
 * Adds no options of its own; bar, box plot and column range options extend it.
 */
package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of column series. */
public class ColumnOptions extends PlotSeriesOptions
{
    public ColumnOptions()
    {
    }

    public ColumnOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
