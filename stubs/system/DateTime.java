// Converter runtime stand-in: System.DateTime, a value type of 100 ns ticks since 0001-01-01, local (Unspecified) or UTC.
package system;

import java.lang.Object;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

public class DateTime extends ValueType
{
    private static final long EPOCH_TICKS = 621355968000000000L;

    private long ticks;
    private boolean bUtc;

    public DateTime()
    {
    }

    private DateTime(LocalDateTime ldt, boolean bUtc)
    {
        this.ticks = EPOCH_TICKS + ldt.toEpochSecond(ZoneOffset.UTC) * 10000000L + ldt.getNano() / 100;
        this.bUtc = bUtc;
    }

    /** A date ("2016-01-01") or date and time ("2016-01-01 12:30:00", "2016-01-01T12:30:00"); Kind Unspecified. */
    public static DateTime Parse(String s)
    {
        String sIso = s.trim().replace(' ', 'T');
        return new DateTime(LocalDateTime.parse(sIso.length() == 10 ? sIso + "T00:00" : sIso), false);
    }

    /** This machine's local date and time. */
    public static DateTime get_Now()
    {
        return new DateTime(LocalDateTime.now(), false);
    }

    public long get_Ticks()
    {
        return ticks;
    }

    /** The same instant in UTC; a time that is not UTC is read as this machine's local time. */
    public DateTime ToUniversalTime()
    {
        if (bUtc)
            return (DateTime) __Clone__();
        long nSeconds = Math.floorDiv(ticks - EPOCH_TICKS, 10000000L);
        int nNanos = (int) Math.floorMod(ticks - EPOCH_TICKS, 10000000L) * 100;
        LocalDateTime local = LocalDateTime.ofEpochSecond(nSeconds, nNanos, ZoneOffset.UTC);
        return new DateTime(local.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime(), true);
    }

    /** The text CStr gives in the en-US culture: "M/d/yyyy h:mm:ss tt". */
    @Override
    public String toString()
    {
        LocalDateTime ldt = LocalDateTime.ofEpochSecond(Math.floorDiv(ticks - EPOCH_TICKS, 10000000L), 0, ZoneOffset.UTC);
        return java.time.format.DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", java.util.Locale.US).format(ldt);
    }

    public void __Copy__(Object o)
    {
        ticks = ((DateTime) o).ticks;
        bUtc = ((DateTime) o).bUtc;
    }
}
