package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of bar series. */
public class BarOptions extends ColumnOptions
{
    /**
     * Adds nothing to ColumnOptions; both constructors only pass through to it.
     */
    public BarOptions()
    {
    }

    public BarOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
