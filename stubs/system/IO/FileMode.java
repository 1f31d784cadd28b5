// Converter runtime stand-in: the System.IO.FileMode enum, as the converter writes enums (int constants).
package system.IO;

public final class FileMode
{
    public static final int CreateNew = 1, Create = 2, Open = 3, OpenOrCreate = 4, Truncate = 5, Append = 6;

    /** The enum value as an object, for a late-bound argument list. */
    public static Object Box(int n)
    {
        return new system.ClrInt32(n);
    }

    private FileMode()
    {
    }
}
