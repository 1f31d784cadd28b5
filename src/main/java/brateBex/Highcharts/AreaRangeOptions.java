package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of area range series. */
public class AreaRangeOptions extends AreaOptions
{
    /**
     * Adds nothing to AreaOptions; both constructors only pass through to it.
     */
    public AreaRangeOptions()
    {
    }

    public AreaRangeOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
