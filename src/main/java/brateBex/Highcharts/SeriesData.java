package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** A point of a series' data; JsonSerializer writes all of its properties. */
public class SeriesData extends system.Object
{
    /**
     * Declares no properties here; both constructors only pass through to system.Object.
     */
    public SeriesData()
    {
    }

    public SeriesData(ITypeable typeable)
    {
        super(typeable);
    }
}
