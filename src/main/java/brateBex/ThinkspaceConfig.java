/*
 * Holds a visualization's columns as a dictionary of Column objects, each with a name, and
 * describes both types and their properties to the TypeInfo registry through the nested __Attrib
 * classes, whose property entries name the get_ and set_ accessors.
 */
package brateBex;

import clr.compiler.TypeInfo;

import system.Collections.Generic.Dictionary_2;

/** The configuration of an NGP visualization that NgpJsonSerializer writes: its columns by data column name. */
public class ThinkspaceConfig extends system.Object
{
    /**
     * Null until set_columns is called; get_columns returns whatever was set, with no default.
     */
    private Dictionary_2 _columns;

    public Dictionary_2 get_columns()
    {
        return _columns;
    }

    public void set_columns(Dictionary_2 value)
    {
        _columns = value;
    }

    /** A column of the visualization. */
    public static class Column extends system.Object
    {
        private String _name;

        public String get_name()
        {
            return _name;
        }

        public void set_name(String value)
        {
            _name = value;
        }

        public static class __Attrib extends TypeInfo
        {
            public static final __Attrib _INSTANCE = new __Attrib();

            public void createTypeData()
            {
                // The "+" name marks Column as nested, and the fifth argument names
                // ThinkspaceConfig, which the top-level entry leaves null.
                addTypeData("brateBex.ThinkspaceConfig+Column", "brateBex", 2, null, "brateBex.ThinkspaceConfig", null);
            }

            public void createPropertyData()
            {
                addPropertyData("name", "System.String", 0, "get_name", "set_name", null, null);
            }
        }
    }

    public static class __Attrib extends TypeInfo
    {
        public static final __Attrib _INSTANCE = new __Attrib();

        public void createTypeData()
        {
            addTypeData("brateBex.ThinkspaceConfig", "brateBex", 1, null, null, null);
        }

        public void createPropertyData()
        {
            // Accessors are named here as strings, so renaming get_columns or set_columns must be
            // matched in this entry.
            addPropertyData("columns", "System.Collections.Generic.Dictionary`2[System.String,brateBex.ThinkspaceConfig+Column]", 0, "get_columns", "set_columns", null, null);
        }
    }
}
