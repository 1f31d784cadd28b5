// Converter runtime stand-in: System.IO.Path.
package system.IO;

public final class Path
{
    public static final char DirectorySeparatorChar = java.io.File.separatorChar;

    private Path()
    {
    }

    /** The name after the last "\\" or "/". */
    public static String GetFileName(String sPath)
    {
        // A null path throws here; .NET returns null.
        return sPath.substring(Math.max(sPath.lastIndexOf('\\'), sPath.lastIndexOf('/')) + 1);
    }

    /** The name's extension with its ".", or "" when it has none. */
    public static String GetExtension(String sPath)
    {
        String sName = GetFileName(sPath);
        int nDot = sName.lastIndexOf('.');
        return nDot < 0 || nDot == sName.length() - 1 ? "" : sName.substring(nDot);
    }
}
