/*
 * Holds one nullable boolean, enabled, whose unset state is distinct from false.
 */
package brateBex.Highcharts;

import clr.compiler.GenericHelper;
import clr.compiler.TypeInfo;

import system.Nullable_1;

/** A series' point marker: whether it is drawn. */
public class MarkerState extends system.Object
{
    /**
     * The field is final, so set_enabled changes it through __Copy__ instead of assigning, and
     * get_enabled hands out the result of __Clone__ rather than the field.
     */
    private final Nullable_1 _enabled = new Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Boolean]", __Attrib._INSTANCE, 0));

    public Nullable_1 get_enabled()
    {
        return (Nullable_1) _enabled.__Clone__();
    }

    public void set_enabled(Nullable_1 value)
    {
        _enabled.__Copy__(value);
    }

    public static class __Attrib extends TypeInfo
    {
        public static final __Attrib _INSTANCE = new __Attrib();

        public void createTypeData()
        {
            addTypeData("brateBex.Highcharts.MarkerState", "brateBex", 1, null, null, null);
        }

        public void createPropertyData()
        {
            addPropertyData("enabled", "System.Nullable`1[System.Boolean]", 0, "get_enabled", "set_enabled", null, null);
        }
    }
}
