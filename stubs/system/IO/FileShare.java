// Converter runtime stand-in: the System.IO.FileShare enum, as the converter writes enums (int constants).
package system.IO;

public final class FileShare
{
    public static final int None = 0, Read = 1, Write = 2, ReadWrite = 3;

    private FileShare()
    {
    }
}
