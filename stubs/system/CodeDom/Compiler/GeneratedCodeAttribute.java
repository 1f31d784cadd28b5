// Converter runtime stand-in: System.CodeDom.Compiler.GeneratedCodeAttribute.
package system.CodeDom.Compiler;

public class GeneratedCodeAttribute extends system.Attribute
{
    /**
     * The tool and version cannot be read back here, unlike .NET's Tool and Version properties.
     */
    private final String sTool;
    private final String sVersion;

    public GeneratedCodeAttribute(String sTool, String sVersion)
    {
        this.sTool = sTool;
        this.sVersion = sVersion;
    }
}
