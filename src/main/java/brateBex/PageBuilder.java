package brateBex;

/** The builder of a report page. */
public class PageBuilder extends system.Object
{
    public PageBuilder()
    {
    }

    public PageBuilder(rdDebug dbug, system.Xml.XmlDocument xmlDefinition)
    {
    }
}
