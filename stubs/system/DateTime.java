// Converter runtime stand-in: System.DateTime over a LocalDateTime.
package system;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class DateTime extends Object
{
    private final LocalDateTime value;

    public DateTime(LocalDateTime value)
    {
        this.value = value;
    }

    /** ToString(format) with a .NET custom format: fractions "f" and the AM/PM designator "tt" as .NET reads them. */
    public String ToString(String sFormat)
    {
        String sJava = sFormat.replace("tt", "a").replace('f', 'S');
        return value.format(DateTimeFormatter.ofPattern(sJava, Locale.US));
    }
}
