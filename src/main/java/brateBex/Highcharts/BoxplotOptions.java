package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of box plot series. */
public class BoxplotOptions extends ColumnOptions
{
    /**
     * Adds nothing to ColumnOptions; both constructors only pass through to it.
     */
    public BoxplotOptions()
    {
    }

    public BoxplotOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
