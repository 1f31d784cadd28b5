package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of a chart axis; yAxis adds those of a value axis. */
public class xAxis extends system.Object
{
    /**
     * Declares nothing here; both constructors only pass through to system.Object.
     */
    public xAxis()
    {
    }

    public xAxis(ITypeable typeable)
    {
        super(typeable);
    }
}
