// Converter runtime stand-in: System.Text.RegularExpressions.Capture, a captured text.
package system.Text.RegularExpressions;

public class Capture extends system.Object
{
    private final String sValue;

    Capture(String sValue)
    {
        this.sValue = sValue;
    }

    public String get_Value()
    {
        return sValue;
    }
}
