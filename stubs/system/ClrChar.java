// Converter runtime stand-in: static members of System.Char.
package system;

public final class ClrChar
{
    private ClrChar()
    {
    }

    public static String Static$$$toString(char c)
    {
        return String.valueOf(c);
    }
}
