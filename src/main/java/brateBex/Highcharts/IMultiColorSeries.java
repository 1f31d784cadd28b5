package brateBex.Highcharts;

/** A series that colours each point from a list of colours. */
public interface IMultiColorSeries
{
    /**
     * Implementations get the whole colour list as one string.
     */
    void SetColors(String sColors);
}
