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

    /** The whole file as text, read as UTF-8. */
    public static String ReadAllText(String sPath)
    {
        try
        {
            // A leading byte-order mark stays in the text here; .NET detects it and drops it.
            return new String(Files.readAllBytes(Paths.get(sPath)), java.nio.charset.StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Writes the text as the whole file, in UTF-8 without a byte-order mark. */
    public static void WriteAllText(String sPath, String sText)
    {
        try
        {
            Files.write(Paths.get(sPath), sText.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Copies the file; an existing destination is replaced only with bOverwrite. */
    public static void Copy(String sSource, String sDest, boolean bOverwrite)
    {
        try
        {
            if (bOverwrite)
                Files.copy(Paths.get(sSource), Paths.get(sDest), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            else
                Files.copy(Paths.get(sSource), Paths.get(sDest));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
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

    /** Copies the file; an existing destination throws. */
    public static void Copy(String sSource, String sDest)
    {
        try
        {
            Files.copy(Paths.get(sSource), Paths.get(sDest));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
