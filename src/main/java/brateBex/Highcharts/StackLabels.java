package brateBex.Highcharts;

/** The options of the total labels on top of an axis's stacks. */
public class StackLabels extends system.Object
{
}
