// Compile-time signature only, never packaged: the members of the first-commit rdTemplate that ResponseBuilder
// calls, so that ResponseBuilder builds before rdTemplate does. Delete it when rdTemplate builds.
package brateBex;

public class rdTemplate
{
    public final void sBuildTemplateReport(system.Xml.XmlDocument xmlSettings)
    {
        throw new UnsupportedOperationException();
    }
}
