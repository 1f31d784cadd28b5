package brateBex;

/** The HTML of a report page as a stream. */
public class brateBexHtmlStreamer extends system.Object
{
}
