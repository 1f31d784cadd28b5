// Converter runtime stand-in: System.Text.RegularExpressions.Group, a group's captured text.
package system.Text.RegularExpressions;

public class Group extends Capture
{
    Group(String sValue)
    {
        super(sValue);
    }
}
