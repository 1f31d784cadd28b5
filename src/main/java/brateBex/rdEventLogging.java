package brateBex;

import clr.System.StringStaticWrapper;

/** The engine's events: each start (phase 0) and end (phase 1) goes into the request's debug trace. */
public class rdEventLogging extends system.Object
{
    public static void LogEvent(String sEvent, String sCategory, int nPhase, String[] asDetails)
    {
        // Phase 0 reads "Start" and any other phase "End"; asDetails must not be null, since
        // String.join rejects it.
        new rdDebug().AddDebugMessage("Event", StringStaticWrapper.Concat(sCategory, " ", sEvent, nPhase == 0 ? " Start" : " End"),
                String.join(", ", asDetails), null, null, false);
    }

    /** The events go into the trace as they are logged, so none wait here to be processed. */
    public void ProcessLoggedEvents()
    {
    }
}
