// Converter runtime stand-in: System.OperatingSystem, the platform of this machine.
package system;

public class OperatingSystem extends system.Object
{
    /** The PlatformID: 4 (Unix) where the path separator is "/", else 2 (Win32NT). */
    public int get_Platform()
    {
        return java.io.File.separatorChar == '/' ? 4 : 2;
    }
}
