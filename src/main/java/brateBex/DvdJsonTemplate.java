/*
 * Models a dataview definition as a tree of plain data objects: the template holds lists of Start,
 * Operation and EndDvd entries, a Start nests a Connection, an Operation holds a list of Column,
 * and an EndDvd nests an IncludeMetadata. Every class keeps private fields behind get_/set_ pairs
 * with no checks and no defaults, so a caller builds the tree top-down by creating each part and
 * setting it on its parent. Each class's nested __Attrib registers that class and its properties
 * by name, giving each property's name, its CLR type string and its accessor method names.
 */
package brateBex;

import clr.compiler.TypeInfo;

import system.Collections.Generic.List_1;

/** A DataView Definition (DVD) that rdNGPRestAPI posts to the NGP data service: its starts, operations and ends. JsonSerializer writes its properties in this order; an unset one is left out. */
public class DvdJsonTemplate extends system.Object
{
    /**
     * Null until set_name; empty text and null are both stored as given, since no setter in this
     * file checks its value.
     */
    private String _name;
    private String _info;
    /**
     * Java sees a raw List_1; the element type, Start, is stated only by the type string
     * registered for starts in __Attrib.
     */
    private List_1 _starts;
    /**
     * Holds Operation elements, by the same kind of registered type string.
     */
    private List_1 _operations;
    /**
     * Holds EndDvd elements, by the same kind of registered type string.
     */
    private List_1 _ends;

    public String get_name()
    {
        return _name;
    }

    public void set_name(String value)
    {
        _name = value;
    }

    public String get_info()
    {
        return _info;
    }

    public void set_info(String value)
    {
        _info = value;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this template; null until
     * set_starts.
     */
    public List_1 get_starts()
    {
        return _starts;
    }

    public void set_starts(List_1 value)
    {
        _starts = value;
    }

    public List_1 get_operations()
    {
        return _operations;
    }

    public void set_operations(List_1 value)
    {
        _operations = value;
    }

    public List_1 get_ends()
    {
        return _ends;
    }

    public void set_ends(List_1 value)
    {
        _ends = value;
    }

    /** The JDBC connection of a start. */
    public static class Connection extends system.Object
    {
        /**
         * Free text each; nothing here checks the driver class name or the form of the URL.
         */
        private String _type;
        private String _driver;
        private String _url;

        public String get_type()
        {
            return _type;
        }

        public void set_type(String value)
        {
            _type = value;
        }

        public String get_driver()
        {
            return _driver;
        }

        public void set_driver(String value)
        {
            _driver = value;
        }

        public String get_url()
        {
            return _url;
        }

        public void set_url(String value)
        {
            _url = value;
        }

        /**
         * Names brateBex.DvdJsonTemplate as the declaring type and passes the accessor names as
         * strings, so renaming get_url or set_url needs the matching string changed too.
         */
        public static class __Attrib extends TypeInfo
        {
            /**
             * One shared instance per class; every __Attrib in this file follows the same pattern.
             */
            public static final __Attrib _INSTANCE = new __Attrib();

            public void createTypeData()
            {
                addTypeData("brateBex.DvdJsonTemplate+Connection", "brateBex", 2, null, "brateBex.DvdJsonTemplate", null);
            }

            public void createPropertyData()
            {
                addPropertyData("type", "System.String", 0, "get_type", "set_type", null, null);
                addPropertyData("driver", "System.String", 0, "get_driver", "set_driver", null, null);
                addPropertyData("url", "System.String", 0, "get_url", "set_url", null, null);
            }
        }
    }

    /** The metadata an end asks for. */
    public static class IncludeMetadata extends system.Object
    {
        /**
         * A Java boolean, so it starts false and is never null, unlike the string fields; it is
         * registered as System.Boolean.
         */
        private boolean _rowCount;

        public boolean get_rowCount()
        {
            return _rowCount;
        }

        public void set_rowCount(boolean value)
        {
            _rowCount = value;
        }

        public static class __Attrib extends TypeInfo
        {
            public static final __Attrib _INSTANCE = new __Attrib();

            public void createTypeData()
            {
                addTypeData("brateBex.DvdJsonTemplate+IncludeMetadata", "brateBex", 2, null, "brateBex.DvdJsonTemplate", null);
            }

            public void createPropertyData()
            {
                addPropertyData("rowCount", "System.Boolean", 0, "get_rowCount", "set_rowCount", null, null);
            }
        }
    }

    /** A start of the dataview: a query on a connection. */
    public static class Start extends system.Object
    {
        /**
         * A start keeps its own name and type, distinct from the template's name and from its
         * Connection's type.
         */
        private String _name;
        private String _type;
        private String _query;
        /**
         * Held by reference: a Connection set on two starts is the same object in both, so a
         * change to it shows in each.
         */
        private Connection _connection;

        public String get_name()
        {
            return _name;
        }

        public void set_name(String value)
        {
            _name = value;
        }

        public String get_type()
        {
            return _type;
        }

        public void set_type(String value)
        {
            _type = value;
        }

        public String get_query()
        {
            return _query;
        }

        public void set_query(String value)
        {
            _query = value;
        }

        public Connection get_connection()
        {
            return _connection;
        }

        public void set_connection(Connection value)
        {
            _connection = value;
        }

        public static class __Attrib extends TypeInfo
        {
            public static final __Attrib _INSTANCE = new __Attrib();

            public void createTypeData()
            {
                addTypeData("brateBex.DvdJsonTemplate+Start", "brateBex", 2, null, "brateBex.DvdJsonTemplate", null);
            }

            public void createPropertyData()
            {
                addPropertyData("name", "System.String", 0, "get_name", "set_name", null, null);
                addPropertyData("type", "System.String", 0, "get_type", "set_type", null, null);
                addPropertyData("query", "System.String", 0, "get_query", "set_query", null, null);
                // The '+' in the type string names a nested class, as in every nested registration
                // in this file.
                addPropertyData("connection", "brateBex.DvdJsonTemplate+Connection", 0, "get_connection", "set_connection", null, null);
            }
        }
    }

    /** An operation on the rows, such as selectColumns. */
    public static class Operation extends system.Object
    {
        /**
         * Free text; nothing here ties its value to whether columns is set.
         */
        private String _type;
        /**
         * Holds Column elements, per the type string registered below; null until set_columns.
         */
        private List_1 _columns;

        public String get_type()
        {
            return _type;
        }

        public void set_type(String value)
        {
            _type = value;
        }

        public List_1 get_columns()
        {
            return _columns;
        }

        public void set_columns(List_1 value)
        {
            _columns = value;
        }

        public static class __Attrib extends TypeInfo
        {
            public static final __Attrib _INSTANCE = new __Attrib();

            public void createTypeData()
            {
                addTypeData("brateBex.DvdJsonTemplate+Operation", "brateBex", 2, null, "brateBex.DvdJsonTemplate", null);
            }

            public void createPropertyData()
            {
                addPropertyData("type", "System.String", 0, "get_type", "set_type", null, null);
                // The `1 marks the generic List with one type argument, which is given in the
                // brackets.
                addPropertyData("columns", "System.Collections.Generic.List`1[brateBex.DvdJsonTemplate+Column]", 0, "get_columns", "set_columns", null, null);
            }
        }
    }

    /** A column an operation names. */
    public static class Column extends system.Object
    {
        /**
         * A column is known only by its name; no data type or alias is held.
         */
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
                addTypeData("brateBex.DvdJsonTemplate+Column", "brateBex", 2, null, "brateBex.DvdJsonTemplate", null);
            }

            public void createPropertyData()
            {
                addPropertyData("name", "System.String", 0, "get_name", "set_name", null, null);
            }
        }
    }

    /** The end of the dataview: what it returns. */
    public static class EndDvd extends system.Object
    {
        /**
         * Free text; nothing here limits it to known end types.
         */
        private String _type;
        /**
         * Null until set_includeMetadata, since no IncludeMetadata is created anywhere in this
         * file.
         */
        private IncludeMetadata _includeMetadata;

        public String get_type()
        {
            return _type;
        }

        public void set_type(String value)
        {
            _type = value;
        }

        public IncludeMetadata get_includeMetadata()
        {
            return _includeMetadata;
        }

        public void set_includeMetadata(IncludeMetadata value)
        {
            _includeMetadata = value;
        }

        public static class __Attrib extends TypeInfo
        {
            public static final __Attrib _INSTANCE = new __Attrib();

            public void createTypeData()
            {
                addTypeData("brateBex.DvdJsonTemplate+EndDvd", "brateBex", 2, null, "brateBex.DvdJsonTemplate", null);
            }

            public void createPropertyData()
            {
                addPropertyData("type", "System.String", 0, "get_type", "set_type", null, null);
                addPropertyData("includeMetadata", "brateBex.DvdJsonTemplate+IncludeMetadata", 0, "get_includeMetadata", "set_includeMetadata", null, null);
            }
        }
    }

    /**
     * Registers the template itself: no declaring type is passed, whereas each nested class names
     * brateBex.DvdJsonTemplate in that place.
     */
    public static class __Attrib extends TypeInfo
    {
        public static final __Attrib _INSTANCE = new __Attrib();

        public void createTypeData()
        {
            addTypeData("brateBex.DvdJsonTemplate", "brateBex", 1, null, null, null);
        }

        public void createPropertyData()
        {
            addPropertyData("name", "System.String", 0, "get_name", "set_name", null, null);
            addPropertyData("info", "System.String", 0, "get_info", "set_info", null, null);
            // The three list properties carry their element types only in these strings, which
            // must name the nested classes exactly as they are registered above.
            addPropertyData("starts", "System.Collections.Generic.List`1[brateBex.DvdJsonTemplate+Start]", 0, "get_starts", "set_starts", null, null);
            addPropertyData("operations", "System.Collections.Generic.List`1[brateBex.DvdJsonTemplate+Operation]", 0, "get_operations", "set_operations", null, null);
            addPropertyData("ends", "System.Collections.Generic.List`1[brateBex.DvdJsonTemplate+EndDvd]", 0, "get_ends", "set_ends", null, null);
        }
    }
}
