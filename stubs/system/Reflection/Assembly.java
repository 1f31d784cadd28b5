// Converter runtime stand-in: System.Reflection.Assembly over a converted assembly's metadata. The executing assembly
// is the one whose metadata class, unnamed.<name>Attrib, is named after the caller's top package.
package system.Reflection;

import clr.compiler.ConvertedAssembly;

public class Assembly extends system.Object
{
    private final ConvertedAssembly assembly;

    public Assembly(ConvertedAssembly assembly)
    {
        this.assembly = assembly;
    }

    public static Assembly GetExecutingAssembly()
    {
        String sCaller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        String sAssembly = sCaller.contains(".") ? sCaller.substring(0, sCaller.indexOf('.')) : sCaller;
        try
        {
            return (Assembly) Class.forName("unnamed." + sAssembly + "Attrib").getField("_INSTANCE").get(null);
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException("No assembly metadata for " + sCaller, ex);
        }
    }

    public AssemblyName GetName()
    {
        return new AssemblyName(assembly.GetSimpleName(), new system.Version(assembly.GetVersionStr()));
    }
}
