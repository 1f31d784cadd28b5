// Compile-time signature only, never packaged: the members of the first-commit ActionProcessor that ResponseBuilder
// calls, so that ResponseBuilder builds before ActionProcessor does. Delete it when ActionProcessor builds.
package brateBex;

public class ActionProcessor
{
    public boolean DisableResponse;

    public final void ProcessAction(system.Xml.XmlElement ActionElement, boolean bRecursiveCall)
    {
        throw new UnsupportedOperationException();
    }
}
