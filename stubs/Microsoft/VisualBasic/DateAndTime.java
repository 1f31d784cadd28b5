// Converter runtime stand-in: VB's DateAndTime module.
package Microsoft.VisualBasic;

import java.time.LocalDateTime;

import system.DateTime;

public final class DateAndTime
{
    private DateAndTime()
    {
    }

    public static DateTime get_Now()
    {
        return new DateTime(LocalDateTime.now());
    }
}
