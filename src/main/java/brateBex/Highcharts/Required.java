package brateBex.Highcharts;

/** Marks a property that JsonSerializer writes as null when it has no value, instead of leaving it out. */
public class Required extends system.Attribute
{
}
