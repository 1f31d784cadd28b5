// Converter runtime stand-in: System.Reflection.Assembly over a converted assembly's metadata.
package system.Reflection;

import clr.compiler.ConvertedAssembly;

public class Assembly extends system.Object
{
    private final ConvertedAssembly assembly;

    public Assembly(ConvertedAssembly assembly)
    {
        this.assembly = assembly;
    }
}
