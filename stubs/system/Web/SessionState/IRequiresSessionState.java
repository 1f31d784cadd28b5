// Converter runtime stand-in: System.Web.SessionState.IRequiresSessionState (marker).
package system.Web.SessionState;

public interface IRequiresSessionState
{
}
