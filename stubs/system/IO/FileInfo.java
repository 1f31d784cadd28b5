// Converter runtime stand-in: System.IO.FileInfo.
package system.IO;

public class FileInfo extends system.Object
{
    private final String sPath;

    public FileInfo(String sPath)
    {
        this.sPath = sPath;
    }

    /** The file's name, without its folder. */
    public String get_Name()
    {
        return new java.io.File(sPath).getName();
    }

    /** The full path of the file's folder. */
    public String get_DirectoryName()
    {
        return new java.io.File(sPath).getAbsoluteFile().getParent();
    }

    /**
     * A missing file gives 0 here; .NET throws FileNotFoundException.
     */
    public long get_Length()
    {
        return new java.io.File(sPath).length();
    }

    public void Delete()
    {
        File.Delete(sPath);
    }
}
