// Converter runtime stand-in: System.Web.SessionState.IReadOnlySessionState (marker).
package system.Web.SessionState;

public interface IReadOnlySessionState extends IRequiresSessionState
{
}
