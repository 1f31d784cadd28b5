// Converter runtime stand-in: System.Version; ToString gives the dotted text it was made of.
package system;

public class Version extends system.Object
{
    private final String sVersion;

    public Version(String sVersion)
    {
        // Not parsed, so bad text never throws, unlike .NET.
        this.sVersion = sVersion;
    }

    @Override
    public String toString()
    {
        return sVersion;
    }
}
