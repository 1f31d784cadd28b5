// Converter runtime stand-in: the System.IO.FileShare enum, as the converter writes enums (int constants).
package system.IO;

public final class FileShare
{
    public static final int None = 0, Read = 1, Write = 2, ReadWrite = 3;

    /** The enum value as an object, for a late-bound argument list. */
    public static Object Box(int n)
    {
        return new system.ClrInt32(n);
    }

    private FileShare()
    {
    }
}
