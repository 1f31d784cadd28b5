package brateBex.Highcharts.Attributes;

/** Keeps the theme setting of a base property off the property that carries this. */
public class IgnoreXPathAttribute extends system.Attribute
{
}
