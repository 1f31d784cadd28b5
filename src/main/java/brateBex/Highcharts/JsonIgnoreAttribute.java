package brateBex.Highcharts;

/** Marks a property that JsonSerializer leaves out (except on a SeriesData point). */
public class JsonIgnoreAttribute extends system.Attribute
{
}
