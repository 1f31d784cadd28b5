package brateBex.Highcharts;

/** A CSS style of chart text. */
public class CSSObject extends system.Object
{
}
