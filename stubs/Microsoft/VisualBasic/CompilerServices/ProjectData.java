// Converter runtime stand-in: VB's Err object, set on entry to a Catch block and cleared at its end.
package Microsoft.VisualBasic.CompilerServices;

public final class ProjectData
{
    private static final ThreadLocal<Throwable> projectError = new ThreadLocal<>();

    private ProjectData()
    {
    }

    public static void SetProjectError(Throwable ex)
    {
        projectError.set(ex);
    }

    public static void ClearProjectError()
    {
        projectError.remove();
    }
}
