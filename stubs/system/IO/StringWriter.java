// Converter runtime stand-in: System.IO.StringWriter, a text writer into a string.
package system.IO;

public class StringWriter extends TextWriter
{
    private final StringBuilder sb = new StringBuilder();

    public StringWriter()
    {
    }

    @Override
    public void Write(String s)
    {
        // Null appends "null" here; .NET writes nothing.
        sb.append(s);
    }

    /** What was written. */
    @Override
    public String toString()
    {
        return sb.toString();
    }
}
