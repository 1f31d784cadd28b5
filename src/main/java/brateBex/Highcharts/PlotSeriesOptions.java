package brateBex.Highcharts;

import clr.compiler.ITypeable;
import clr.compiler.TypeInfo;

import system.Xml.XmlElement;

/** The options every series type has: its type tag, colour, point colours, marker, name and points. */
public class PlotSeriesOptions extends system.Object
{
    private String _type;
    /**
     * Protected, so subclasses can set it without going through the setter.
     */
    protected String _color;
    private String[] _colors;
    private MarkerState _marker;
    private String _name;
    private Object[] _data;

    public PlotSeriesOptions()
    {
    }

    public PlotSeriesOptions(ITypeable typeable)
    {
        super(typeable);
    }

    public String get_type_()
    {
        return _type;
    }

    public void set_type_(String value)
    {
        _type = value;
    }

    public String get_color()
    {
        return _color;
    }

    public void set_color(String value)
    {
        _color = value;
    }

    public String[] get_colors()
    {
        return _colors;
    }

    public MarkerState get_marker()
    {
        return _marker;
    }

    public void set_marker(MarkerState value)
    {
        _marker = value;
    }

    public String get_name()
    {
        return _name;
    }

    public void set_name(String value)
    {
        _name = value;
    }

    /** The points as columns, an array of values each (x, y, ...), which JsonSerializer writes point by point. */
    public Object[] get_data()
    {
        return _data;
    }

    public void set_data(Object[] value)
    {
        _data = value;
    }

    /** The point colours from a comma list ("#f00, #0f0"). */
    void SetColorsInternal(String sColors)
    {
        // Splits on commas with any blanks around them: " #f00 , #0f0 " gives ["#f00", "#0f0"]. An
        // empty string gives one empty entry, and null throws.
        _colors = sColors.trim().split("\\s*,\\s*");
    }

    /** Sets the options of this series type after the common ones are taken from the series element. */
    public void PopulateCustomOptionsAfterCommon(XmlElement eleSeries)
    {
    }


    public static class __Attrib extends TypeInfo
    {
        public static final __Attrib _INSTANCE = new __Attrib();

        public void createTypeData()
        {
            addTypeData("brateBex.Highcharts.PlotSeriesOptions", "brateBex", 1, null, null, null);
        }

        public void createPropertyData()
        {
            addPropertyData("type_", "System.String", 0, "get_type_", "set_type_", null, null);
            addPropertyData("color", "System.String", 0, "get_color", "set_color", null, null);
            // There is no setter, so colors is set only through SetColorsInternal.
            addPropertyData("colors", "System.String[]", 0, "get_colors", null, null, null);
            addPropertyData("marker", "brateBex.Highcharts.MarkerState", 0, "get_marker", "set_marker", null, null);
            addPropertyData("name", "System.String", 0, "get_name", "set_name", null, null);
            addPropertyData("data", "System.Object[]", 0, "get_data", "set_data", null, null);
        }
    }
}
