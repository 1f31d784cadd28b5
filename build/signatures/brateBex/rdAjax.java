// Compile-time signature only, never packaged: the members of the first-commit rdAjax that ResponseBuilder calls,
// so that ResponseBuilder builds before rdAjax does. Delete it when rdAjax builds.
package brateBex;

public class rdAjax
{
    public final void PostProcessAjaxRefresh(system.ObjectRefWrapper sHtml, rdState st)
    {
        throw new UnsupportedOperationException();
    }
}
