// Converter runtime stand-in: System.Text.StringBuilder; AppendLine ends a line with "\r\n", as on Windows.
package system.Text;

public class StringBuilder extends system.Object
{
    private final java.lang.StringBuilder sb = new java.lang.StringBuilder();

    public StringBuilder()
    {
    }

    public StringBuilder(String s)
    {
        // A null string gives "null" here, where .NET starts empty.
        sb.append(s);
    }

    /** The capacity is only a hint. */
    public StringBuilder(String s, int nCapacity)
    {
        sb.append(s);
    }

    public StringBuilder Append(Object o)
    {
        if (o != null)
            sb.append(o);
        return this;
    }

    public StringBuilder AppendLine()
    {
        sb.append("\r\n");
        return this;
    }

    public StringBuilder AppendLine(String s)
    {
        return Append(s).AppendLine();
    }

    public int get_Length()
    {
        return sb.length();
    }

    @Override
    public String toString()
    {
        return sb.toString();
    }
}
