package brateBex;

/** Global.asax: the application's session start, which the host calls for each new session. */
public class Global extends system.Object
{
    public void Session_Start()
    {
        // All per-session setup is left to rdSession.SessionStart.
        rdSession.SessionStart();
    }
}
