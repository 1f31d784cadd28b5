// Converter runtime stand-in: System.DateTime, a local (or UTC) date and time; a value type that TryParse writes into.
package system;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTime extends ValueType
{
    private static final LocalDateTime MIN_VALUE = LocalDateTime.of(1, 1, 1, 0, 0);
    private static final Pattern rxDate = Pattern.compile(
            "\\s*(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[T ]\\s*(\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,7}))?)?\\s*([AaPp][Mm])?)?\\s*(Z|[+-]\\d{2}:?\\d{2})?\\s*");

    private static final long EPOCH_TICKS = 621355968000000000L;

    private LocalDateTime value;
    private boolean bUtc;

    /** The default value, 0001-01-01 00:00. */
    public DateTime()
    {
        value = MIN_VALUE;
    }

    private DateTime(LocalDateTime value)
    {
        this.value = value;
    }

    public static DateTime get_Now()
    {
        return new DateTime(LocalDateTime.now());
    }

    /** The day at midnight. */
    public DateTime get_Date()
    {
        return new DateTime(value.truncatedTo(ChronoUnit.DAYS));
    }

    public int get_Year()
    {
        return value.getYear();
    }

    public int get_Month()
    {
        return value.getMonthValue();
    }

    public int get_Day()
    {
        return value.getDayOfMonth();
    }

    public int get_Hour()
    {
        return value.getHour();
    }

    public int get_Minute()
    {
        return value.getMinute();
    }

    public int get_Second()
    {
        return value.getSecond();
    }

    public int get_Millisecond()
    {
        return value.getNano() / 1000000;
    }

    public DateTime AddYears(int n)
    {
        return new DateTime(value.plusYears(n));
    }

    /** Adds days, to the nearest millisecond as .NET does. */
    public DateTime AddDays(double d)
    {
        return new DateTime(value.plus(java.lang.Math.round(d * 86400000), ChronoUnit.MILLIS));
    }

    public DateTime AddMinutes(double d)
    {
        return new DateTime(value.plus(java.lang.Math.round(d * 60000), ChronoUnit.MILLIS));
    }

    /** a - b. */
    public static TimeSpan op_Subtraction(DateTime a, DateTime b)
    {
        return a.Subtract(b);
    }

    public DateTime Add(TimeSpan span)
    {
        return new DateTime(value.plus(span.duration));
    }

    public TimeSpan Subtract(DateTime other)
    {
        return new TimeSpan(java.time.Duration.between(other.value, value));
    }

    /** -1, 0 or 1 as a is before, at or after b. */
    public static int Compare(DateTime a, DateTime b)
    {
        return Integer.signum(a.value.compareTo(b.value));
    }

    /** DateTime.Parse: the forms TryParse reads; other text throws. */
    public static DateTime Parse(String s)
    {
        DateTime dt = new DateTime();
        if (!TryParse(s, dt))
            throw new IllegalArgumentException("String '" + s + "' was not recognized as a valid DateTime.");
        return dt;
    }

    /** 100 ns ticks since 0001-01-01. */
    public long get_Ticks()
    {
        return EPOCH_TICKS + value.toEpochSecond(ZoneOffset.UTC) * 10000000L + value.getNano() / 100;
    }

    /** The same instant in UTC; a time that is not UTC is read as this machine's local time. */
    public DateTime ToUniversalTime()
    {
        DateTime dt = new DateTime(bUtc ? value : value.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime());
        dt.bUtc = true;
        return dt;
    }

    /** The text CStr gives in the en-US culture: "M/d/yyyy h:mm:ss tt". */
    @Override
    public String toString()
    {
        return java.time.format.DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US).format(value);
    }

    /**
     * DateTime.TryParse for the invariant forms "yyyy-MM-dd" or "yyyy/MM/dd", optionally with a
     * time "H:mm[:ss[.fffffff]]" (and AM/PM) after a space or "T", and an offset ("Z", "+hh:mm"),
     * which turns it into local time. The result (the default value on failure) goes into the box.
     */
    public static boolean TryParse(String s, DateTime result)
    {
        // Forms of the current culture, such as en-US "M/d/yyyy", fail here; .NET's TryParse reads
        // them.
        Matcher m = rxDate.matcher(s == null ? "" : s);
        result.value = MIN_VALUE;
        if (!m.matches())
            return false;
        try
        {
            int nHour = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
            if (m.group(8) != null)
            {
                if (nHour < 1 || nHour > 12)
                    return false;
                nHour = nHour % 12 + (Character.toUpperCase(m.group(8).charAt(0)) == 'P' ? 12 : 0);
            }
            LocalDateTime dt = LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), nHour,
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)),
                    m.group(7) == null ? 0 : Integer.parseInt((m.group(7) + "000000000").substring(0, 9)));
            if (m.group(9) != null)
                dt = OffsetDateTime.of(dt, ZoneOffset.of(m.group(9).length() == 5 ? m.group(9).substring(0, 3) + ":" + m.group(9).substring(3) : m.group(9)))
                        .atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
            result.value = dt;
            return true;
        }
        catch (java.time.DateTimeException ex)
        {
            return false;
        }
    }

    /** The standard .NET formats d, D, f, F, g, G, M, t, T, Y of the en-US culture, as custom formats. */
    private static final java.util.Map<String, String> STANDARD_FORMATS = java.util.Map.of("d", "M/d/yyyy", "D", "dddd, MMMM d, yyyy", "f", "dddd, MMMM d, yyyy h:mm tt",
            "F", "dddd, MMMM d, yyyy h:mm:ss tt", "g", "M/d/yyyy h:mm tt", "G", "M/d/yyyy h:mm:ss tt", "M", "MMMM d", "t", "h:mm tt", "T", "h:mm:ss tt", "Y", "MMMM yyyy");

    /**
     * A standard .NET format (STANDARD_FORMATS) or a custom one: yyyy, yy, MMMM, MMM, MM, M, dddd, ddd, dd, d, HH, H, hh,
     * h, mm, m, ss, s, fff..., tt, z, zz, zzz (and longer: the local offset +hh:mm), '...' literals; other characters as they are.
     */
    public String ToString(String sFormat)
    {
        // Lower-case "y" and "m" are custom formats here; .NET reads both as standard formats,
        // like "Y" and "M".
        sFormat = STANDARD_FORMATS.getOrDefault(sFormat, sFormat);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < sFormat.length())
        {
            char c = sFormat.charAt(i);
            int n = 1;
            while (i + n < sFormat.length() && sFormat.charAt(i + n) == c)
                n++;
            switch (c)
            {
            case 'y':
                sb.append(n <= 2 ? pad(value.getYear() % 100, n) : pad(value.getYear(), n));
                break;
            case 'M':
                sb.append(n >= 3 ? value.getMonth().getDisplayName(n == 3 ? TextStyle.SHORT : TextStyle.FULL, Locale.US) : pad(value.getMonthValue(), n));
                break;
            case 'd':
                sb.append(n >= 3 ? value.getDayOfWeek().getDisplayName(n == 3 ? TextStyle.SHORT : TextStyle.FULL, Locale.US) : pad(value.getDayOfMonth(), n));
                break;
            case 'H':
                sb.append(pad(value.getHour(), n));
                break;
            case 'h':
                sb.append(pad((value.getHour() + 11) % 12 + 1, n));
                break;
            case 'm':
                sb.append(pad(value.getMinute(), n));
                break;
            case 's':
                sb.append(pad(value.getSecond(), n));
                break;
            case 'f':
                // Up to nine digits here; .NET allows at most seven f's and throws past them.
                sb.append(pad(value.getNano(), 9).substring(0, java.lang.Math.min(n, 9)));
                break;
            case 't':
                sb.append((value.getHour() < 12 ? "AM" : "PM").substring(0, java.lang.Math.min(n, 2)));
                break;
            case 'z':
                int nSeconds = ZoneId.systemDefault().getRules().getOffset(value).getTotalSeconds();
                sb.append(nSeconds < 0 ? '-' : '+').append(pad(java.lang.Math.abs(nSeconds) / 3600, java.lang.Math.min(n, 2)));
                if (n >= 3)
                    sb.append(':').append(pad(java.lang.Math.abs(nSeconds) / 60 % 60, 2));
                break;
            case '\'':
                int nEnd = sFormat.indexOf('\'', i + 1);
                n = (nEnd < 0 ? sFormat.length() : nEnd + 1) - i;
                sb.append(sFormat, i + 1, i + n - (nEnd < 0 ? 0 : 1));
                break;
            // Backslash escapes, "%" and "..." literals pass through as they are; .NET treats
            // "..." like '...' and \ as an escape.
            default:
                sb.append(sFormat, i, i + n);
                break;
            }
            i += n;
        }
        return sb.toString();
    }

    private static String pad(int n, int nWidth)
    {
        String s = Integer.toString(n);
        return s.length() >= nWidth ? s : "0".repeat(nWidth - s.length()) + s;
    }

    public void __ZeroInit__()
    {
        value = MIN_VALUE;
    }

    public java.lang.Object __Clone__()
    {
        DateTime dt = new DateTime(value);
        dt.bUtc = bUtc;
        return dt;
    }

    public void __Copy__(java.lang.Object o)
    {
        value = ((DateTime) o).value;
        bUtc = ((DateTime) o).bUtc;
    }
}
