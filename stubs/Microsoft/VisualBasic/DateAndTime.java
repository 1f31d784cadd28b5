// Converter runtime stand-in: VB's DateAndTime module.
package Microsoft.VisualBasic;

import system.DateTime;

public final class DateAndTime
{
    private DateAndTime()
    {
    }

    public static DateTime get_Now()
    {
        return DateTime.get_Now();
    }
}
