/*
 * Adds three size settings to the common series options, kept as Object so each can hold a number
 * or a text; funnel options inherit them.
 */
package brateBex.Highcharts;

import clr.compiler.ITypeable;
import clr.compiler.TypeInfo;

/** The options of pie-like series: the sizes, each a number of pixels or a percentage text. */
public class PieOptions extends PlotSeriesOptions
{
    /**
     * Null until set; nothing here checks the value, so its type is whatever the caller stored,
     * for example an Integer 120 or the text "75%".
     */
    private Object _size;
    private Object _innerSize;
    private Object _minSize;

    public PieOptions()
    {
    }

    public PieOptions(ITypeable typeable)
    {
        super(typeable);
    }

    public Object get_size()
    {
        return _size;
    }

    public void set_size(Object value)
    {
        _size = value;
    }

    public Object get_innerSize()
    {
        return _innerSize;
    }

    public void set_innerSize(Object value)
    {
        _innerSize = value;
    }

    public Object get_minSize()
    {
        return _minSize;
    }

    public void set_minSize(Object value)
    {
        _minSize = value;
    }

    public static class __Attrib extends TypeInfo
    {
        public static final __Attrib _INSTANCE = new __Attrib();

        public void createTypeData()
        {
            addTypeData("brateBex.Highcharts.PieOptions", "brateBex", 1, null, null, null);
        }

        public void createPropertyData()
        {
            // Registered as System.Object, so the property type gives no hint of number or text;
            // the stored value's own type decides.
            addPropertyData("size", "System.Object", 0, "get_size", "set_size", null, null);
            addPropertyData("innerSize", "System.Object", 0, "get_innerSize", "set_innerSize", null, null);
            addPropertyData("minSize", "System.Object", 0, "get_minSize", "set_minSize", null, null);
        }
    }
}
