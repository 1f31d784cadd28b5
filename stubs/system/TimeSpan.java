// Converter runtime stand-in: System.TimeSpan, a length of time.
package system;

public class TimeSpan extends ValueType
{
    java.time.Duration duration;

    /** The default value, zero. */
    public TimeSpan()
    {
        duration = java.time.Duration.ZERO;
    }

    public TimeSpan(java.time.Duration duration)
    {
        this.duration = duration;
    }

    public double get_TotalSeconds()
    {
        // toNanos throws past about 292 years; .NET allows more.
        return duration.toNanos() / 1e9;
    }

    /** New TimeSpan(hours, minutes, seconds) on a declared value. */
    public void __Ctor__(int nHours, int nMinutes, int nSeconds)
    {
        duration = java.time.Duration.ofHours(nHours).plusMinutes(nMinutes).plusSeconds(nSeconds);
    }

    public double get_TotalMinutes()
    {
        return duration.toNanos() / 60e9;
    }

    public void __Copy__(java.lang.Object o)
    {
        duration = ((TimeSpan) o).duration;
    }
}
