// Converter runtime stand-in: System.Reflection.AssemblyName, the name and version of an assembly.
package system.Reflection;

public class AssemblyName extends system.Object
{
    private final String sName;
    private final system.Version version;

    public AssemblyName(String sName, system.Version version)
    {
        this.sName = sName;
        this.version = version;
    }

    public String get_Name()
    {
        return sName;
    }

    public system.Version get_Version()
    {
        return version;
    }
}
