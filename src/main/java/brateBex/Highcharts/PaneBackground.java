/*
 * Holds three text properties of a pane band, with no checks: the colour and both radii are stored
 * and returned as given.
 */
package brateBex.Highcharts;

import clr.compiler.TypeInfo;

/** A background band of a gauge or polar pane: its colour and radii (pixels or "60%"). */
public class PaneBackground extends system.Object
{
    private String _backgroundColor;
    /**
     * Text rather than a number, so one field can hold either form of radius; nothing here checks
     * it, so a value such as "abc" is kept as it is.
     */
    private String _innerRadius;
    private String _outerRadius;

    public String get_backgroundColor()
    {
        return _backgroundColor;
    }

    public void set_backgroundColor(String value)
    {
        _backgroundColor = value;
    }

    public String get_innerRadius()
    {
        return _innerRadius;
    }

    public void set_innerRadius(String value)
    {
        _innerRadius = value;
    }

    public String get_outerRadius()
    {
        return _outerRadius;
    }

    public void set_outerRadius(String value)
    {
        _outerRadius = value;
    }

    /**
     * Registers all three as System.String properties of a top-level type, with the accessor
     * method names passed as strings that must match the methods above.
     */
    public static class __Attrib extends TypeInfo
    {
        public static final __Attrib _INSTANCE = new __Attrib();

        public void createTypeData()
        {
            addTypeData("brateBex.Highcharts.PaneBackground", "brateBex", 1, null, null, null);
        }

        public void createPropertyData()
        {
            addPropertyData("backgroundColor", "System.String", 0, "get_backgroundColor", "set_backgroundColor", null, null);
            addPropertyData("innerRadius", "System.String", 0, "get_innerRadius", "set_innerRadius", null, null);
            addPropertyData("outerRadius", "System.String", 0, "get_outerRadius", "set_outerRadius", null, null);
        }
    }
}
