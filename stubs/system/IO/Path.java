// Converter runtime stand-in: System.IO.Path.
package system.IO;

public final class Path
{
    public static final char DirectorySeparatorChar = java.io.File.separatorChar;

    private Path()
    {
    }
}
