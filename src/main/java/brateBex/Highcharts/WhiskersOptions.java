package brateBex.Highcharts;

import clr.compiler.ITypeable;

/** The options of error bar (whiskers) series. */
public class WhiskersOptions extends BoxplotOptions
{
    /**
     * Adds nothing to BoxplotOptions; both constructors only pass through to it.
     */
    public WhiskersOptions()
    {
    }

    public WhiskersOptions(ITypeable typeable)
    {
        super(typeable);
    }
}
