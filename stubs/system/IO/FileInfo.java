// Converter runtime stand-in: System.IO.FileInfo.
package system.IO;

public class FileInfo extends system.Object
{
    private final String sPath;

    public FileInfo(String sPath)
    {
        this.sPath = sPath;
    }

    public long get_Length()
    {
        return new java.io.File(sPath).length();
    }

    public void Delete()
    {
        File.Delete(sPath);
    }
}
