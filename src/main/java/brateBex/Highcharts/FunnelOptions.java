package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of funnel series. */
public class FunnelOptions extends PieOptions
{
    /**
     * Adds nothing to PieOptions; both constructors only pass through to it.
     */
    public FunnelOptions()
    {
    }

    public FunnelOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
