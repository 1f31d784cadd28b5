// Converter runtime stand-in: System.IO.File on java.nio.
package system.IO;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class File
{
    private File()
    {
    }

    public static boolean Exists(String sPath)
    {
        return sPath != null && !sPath.isEmpty() && Files.isRegularFile(Paths.get(sPath));
    }

    /** Deletes the file; a file that is not there is no error. */
    public static void Delete(String sPath)
    {
        try
        {
            Files.deleteIfExists(Paths.get(sPath));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
