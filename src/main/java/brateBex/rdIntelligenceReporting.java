package brateBex;

/** The Intelligence Reporting features of the running request. */
public class rdIntelligenceReporting extends system.Object
{
    /** The features of the current request; the pages call it before they start their work. */
    public static rdIntelligenceReporting GetIntelligenceReporting()
    {
        return new rdIntelligenceReporting();
    }
}
