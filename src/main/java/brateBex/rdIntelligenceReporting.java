package brateBex;

/** The timing of a request: made at its start, it puts the time the response took into the debug trace. */
public class rdIntelligenceReporting extends system.Object
{
    /**
     * Set when the object is made, so GetIntelligenceReporting has to be called at the start of
     * the request.
     */
    private final long nStart = System.currentTimeMillis();

    public static rdIntelligenceReporting GetIntelligenceReporting()
    {
        return new rdIntelligenceReporting();
    }

    /** Adds the milliseconds since the start to the trace. */
    public void Response()
    {
        new rdDebug().AddDebugMessage("Response", "Milliseconds", Long.toString(System.currentTimeMillis() - nStart), null, null, false);
    }
}
