// Converter runtime stand-in: System.Runtime.CompilerServices.CompilationRelaxationsAttribute.
package system.Runtime.CompilerServices;

public class CompilationRelaxationsAttribute extends system.Attribute
{
    /**
     * Stored unread; .NET exposes CompilationRelaxations.
     */
    private final int nRelaxations;

    public CompilationRelaxationsAttribute(int nRelaxations, Object unused)
    {
        this.nRelaxations = nRelaxations;
    }
}
