package brateBex;

/** The kinds of browser-born element; a kind's name makes the class rdBrowserBorn<name> of the element's wrapper. */
public class BrowserBornRenderType extends system.Enum
{
    public static final int NgpVisualization = 1;

    /**
     * A new instance's value is 0 until set, which names no kind, so toString gives "0".
     */
    public int value;

    public BrowserBornRenderType()
    {
    }

    public BrowserBornRenderType(int value)
    {
        this.value = value;
    }

    /**
     * Makes a new instance on every call; no instances are shared.
     */
    public static BrowserBornRenderType Box(int value)
    {
        return new BrowserBornRenderType(value);
    }

    public void __Copy__(java.lang.Object o)
    {
        // o must be a BrowserBornRenderType, or the cast throws.
        value = ((BrowserBornRenderType) o).value;
    }

    /** The kind's name; the number for a value that names none. */
    @Override
    public String toString()
    {
        return value == NgpVisualization ? "NgpVisualization" : Integer.toString(value);
    }
}
