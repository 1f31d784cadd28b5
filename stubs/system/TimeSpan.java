// Converter runtime stand-in: System.TimeSpan, a length of time.
package system;

public class TimeSpan extends system.Object
{
    private final java.time.Duration duration;

    public TimeSpan(java.time.Duration duration)
    {
        this.duration = duration;
    }

    public double get_TotalSeconds()
    {
        return duration.toNanos() / 1e9;
    }

    public double get_TotalMinutes()
    {
        return duration.toNanos() / 60e9;
    }
}
