package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import brateBex.Highcharts.AreaSeries;
import brateBex.Highcharts.JsonIgnoreAttribute;
import brateBex.Highcharts.JsonSerializer;
import brateBex.Highcharts.MarkerState;
import brateBex.Highcharts.Pane;
import brateBex.Highcharts.PaneBackground;
import brateBex.Highcharts.PieSeries;
import brateBex.Highcharts.ScatterSeries;
import brateBex.Highcharts.SeriesData;
import brateBex.Highcharts.SeriesDataBoxPlot;
import brateBex.Highcharts.SeriesDataXY;
import brateBex.Highcharts.WhiskersSeries;
import brateBex.Highcharts.yAxis;
import clr.compiler.Boxer;
import clr.compiler.GenericHelper;
import clr.compiler.TypeInfo;
import system.Nullable_1;
import system.Type;
import system.Collections.Generic.Dictionary_2;

/** JsonSerializer.ToJson and NgpJsonSerializer.ToJson as library calls (nothing in the program calls them yet). */
public class JsonSerializerTest
{
    private static Nullable_1 nullable(Object value, String sType)
    {
        // Boxes the value as a Nullable of the named CLR type, such as "System.Boolean" or
        // "System.Int32".
        return Nullable_1.op_Implicit(value, GenericHelper.GetResolvableType("System.Nullable`1[" + sType + "]", null, 0));
    }

    private static Dictionary_2 dictionary(Object... keysAndValues)
    {
        Dictionary_2 dict = new Dictionary_2(null);
        // The arguments alternate key, value. An odd count throws on the missing last value.
        for (int i = 0; i < keysAndValues.length; i += 2)
            dict.set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(keysAndValues[i], keysAndValues[i + 1]);
        return dict;
    }

    @Test
    public void seriesWriteTheirTypeAndSetOptionsOnly()
    {
        AreaSeries area = new AreaSeries();
        area.set_lineColor("#333");
        area.set_trackByArea(nullable(Boxer.Box(true), "System.Boolean"));
        // Only the options that were set are written, and they follow the series type.
        assertEquals("{\"type\":\"area\",\"lineColor\":\"#333\",\"trackByArea\":true}", JsonSerializer.ToJson(area));

        PieSeries pie = new PieSeries();
        pie.set_color("#abc");
        pie.SetSize("40", "Series.Pie", "Sales");
        pie.SetInnerSize("50%", "Series.Pie", "Sales");
        pie.SetColors("#f00, #0f0");
        // A non-numeric minimum size throws, and no minSize reaches the output.
        assertThrows(RuntimeException.class, () -> pie.SetMinSize("big", "Series.Pie", "Sales"));
        // The size "40" is written as 80 and the inner size stays a string. The colour list is
        // split at the comma and trimmed.
        assertEquals("{\"type\":\"pie\",\"color\":\"#abc\",\"size\":80,\"innerSize\":\"50%\",\"colors\":[\"#f00\",\"#0f0\"]}", JsonSerializer.ToJson(pie));

        ScatterSeries scatter = new ScatterSeries();
        scatter.set_marker(new MarkerState());
        scatter.get_marker().set_enabled(nullable(Boxer.Box(false), "System.Boolean"));
        // After this call the marker's enabled flag reads true, although it was set to false.
        scatter.PopulateCustomOptionsAfterCommon(null);
        assertEquals("{\"type\":\"scatter\",\"marker\":{\"enabled\":true}}", JsonSerializer.ToJson(scatter));
        // WhiskersSeries writes the type "errorbar".
        assertEquals("{\"type\":\"errorbar\"}", JsonSerializer.ToJson(new WhiskersSeries()));
    }

    @Test
    public void colourStopsAndPaneBackgrounds()
    {
        yAxis axis = new yAxis();
        axis.set_stops(dictionary(Boxer.Box(0.1), "#55BF3B", Boxer.Box(0.9), "#DF5353"));
        axis.set_reversedStacks(nullable(Boxer.Box(false), "System.Boolean"));
        // reversedStacks comes before stops whatever the setter order. The stops become [key,
        // value] pairs in insertion order.
        assertEquals("{\"reversedStacks\":false,\"stops\":[[0.1,\"#55BF3B\"],[0.9,\"#DF5353\"]]}", JsonSerializer.ToJson(axis));

        PaneBackground background = new PaneBackground();
        background.set_backgroundColor("#eee");
        background.set_outerRadius("100%");
        Pane pane = new Pane();
        pane.set_background(new PaneBackground[] { background, background });
        pane.set_center(new String[] { "50%", "85%" });
        pane.set_size("140%");
        pane.set_startAngle(nullable(Boxer.Box(-90), "System.Int32"));
        String sBackground = "{\"backgroundColor\":\"#eee\",\"outerRadius\":\"100%\"}";
        assertEquals("{\"background\":[" + sBackground + "," + sBackground + "],\"center\":[\"50%\",\"85%\"],\"size\":\"140%\",\"startAngle\":-90}",
                JsonSerializer.ToJson(pane));
    }

    @Test
    public void pointsWriteEveryValueAndDatesAsUtcParts()
    {
        SeriesDataXY xy = new SeriesDataXY();
        xy.set_x(Conversions.ToDate("2016-01-01"));
        java.time.ZonedDateTime utc = java.time.LocalDate.of(2016, 1, 1).atStartOfDay(java.time.ZoneId.systemDefault()).withZoneSameInstant(java.time.ZoneOffset.UTC);
        // This is local midnight of 2016-01-01 given in UTC parts, with months counted from 0. In
        // UTC+1 it is 2015, 11, 31, 23, 0.
        String sUtc = utc.getYear() + ", " + (utc.getMonthValue() - 1) + ", " + utc.getDayOfMonth() + ", " + utc.getHour() + ", " + utc.getMinute() + ", 0, 0";
        // An unset y is written as null.
        assertEquals("{\"x\":Date.UTC(" + sUtc + "),\"y\":null}", JsonSerializer.ToJson(xy));

        SeriesDataBoxPlot box = new SeriesDataBoxPlot();
        box.set_low(Boxer.Box(1.0));
        box.set_high(Boxer.Box(9.5));
        box.set_q1(Boxer.Box(3));
        box.set_median(Boxer.Box(5L));
        box.set_q3("a\tb");
        // Whole doubles lose their ".0" and a long is written plainly. A tab becomes four spaces.
        assertEquals("{\"low\":1,\"high\":9.5,\"q1\":3,\"median\":5,\"q3\":\"a    b\"}", JsonSerializer.ToJson(box));
    }

    @Test
    public void jsonIgnoreLeavesAPropertyOutExceptOnPoints()
    {
        assertEquals("{\"value\":\"shown\"}", JsonSerializer.ToJson(new Tagged()));
        // On a SeriesData subclass, JsonSerializer writes the ignored property too.
        // NgpJsonSerializer leaves it out.
        assertEquals("{\"label\":\"hidden\",\"value\":\"shown\"}", JsonSerializer.ToJson(new TaggedPoint()));
        assertEquals("{\"value\":\"shown\"}", NgpJsonSerializer.ToJson(new TaggedPoint()));
    }

    @Test
    public void ngpSerializerWritesColumnsAsAnObject()
    {
        ThinkspaceConfig.Column column = new ThinkspaceConfig.Column();
        column.set_name("Region \"East\"");
        ThinkspaceConfig config = new ThinkspaceConfig();
        config.set_columns(dictionary("c1", column, "c2", new ThinkspaceConfig.Column()));
        // Quotes in names are escaped, and a column with nothing set is written as {}.
        assertEquals("{\"columns\":{\"c1\":{\"name\":\"Region \\\"East\\\"\"},\"c2\":{}}}", NgpJsonSerializer.ToJson(config));
    }

    /** A bean with a [JsonIgnore] property, as the converter writes one. */
    public static class Tagged extends system.Object
    {
        public String get_label()
        {
            return "hidden";
        }

        public String get_value()
        {
            return "shown";
        }

        public static class __Attrib extends TypeInfo
        {
            public static final __Attrib _INSTANCE = new __Attrib();

            public void createPropertyData()
            {
                addPropertyData("label", "System.String", 0, "get_label", null, null, "propAttr_1");
                addPropertyData("value", "System.String", 0, "get_value", null, null, null);
            }

            public Object[] propAttr_1(Type type, boolean bCheckOnly)
            {
                // JsonIgnoreAttribute is given when that type or one of its bases is asked for.
                // Otherwise the array holds null.
                return new Object[] { type.IsAssignableFrom(Type.GetType("brateBex.Highcharts.JsonIgnoreAttribute", true)) ? new JsonIgnoreAttribute() : null };
            }
        }
    }

    /** The same bean as a series point. */
    public static class TaggedPoint extends SeriesData
    {
        public String get_label()
        {
            return "hidden";
        }

        public String get_value()
        {
            return "shown";
        }

        /**
         * This class inherits createPropertyData and propAttr_1, so both beans share one property
         * list.
         */
        public static class __Attrib extends Tagged.__Attrib
        {
            public static final __Attrib _INSTANCE = new __Attrib();
        }
    }
}
