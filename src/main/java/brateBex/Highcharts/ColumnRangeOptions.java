package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of column range series. */
public class ColumnRangeOptions extends ColumnOptions
{
    /**
     * Adds nothing to ColumnOptions; both constructors only pass through to it.
     */
    public ColumnRangeOptions()
    {
    }

    public ColumnRangeOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
