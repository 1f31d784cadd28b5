package brateBex.Highcharts.Attributes;

/** Binds an option property to the theme setting at an XPath of the theme definition. */
public class XPathAttribute extends system.Attribute
{
    private final String sXPath;

    /**
     * The XPath is stored as given and not checked when the attribute is made.
     */
    public XPathAttribute(String sXPath)
    {
        this.sXPath = sXPath;
    }
}
