package brateBex;

import clr.System.StringStaticWrapper;
import clr.compiler.GenericHelper;

import system.Collections.Generic.Dictionary_2;
import system.ObjectRefWrapper;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

/** One JsonColumn element of a JsonData definition: a data column exported under a JSON name. */
public class JsonColumn extends system.Object
{
    /** The property name written to the JSON. */
    public String Id;

    /** "Number" writes the value unquoted; any other type quotes it. */
    public String DataType;

    public JsonColumn(String sId, String sDataType)
    {
        Id = sId;
        DataType = sDataType;
    }

    /**
     * The columns of the JsonColumn elements (ID, DataColumn, DataType), in element order, keyed by
     * DataColumn: the column name as the data names it, which is the decoded form of the row's
     * attribute name. ID defaults to DataColumn and DataColumn to ID. A later element with the same
     * DataColumn replaces the earlier one. No elements give an empty dictionary.
     */
    public static Dictionary_2 ParseColumns(XmlNodeList eleColumns, ObjectRefWrapper stateRef)
    {
        // The state is used here only to read attributes.
        rdState st = (rdState) stateRef.getValue();
        Dictionary_2 dColumns = new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,brateBex.JsonColumn]", null, 0));
        for (int i = 0; i < eleColumns.get_Count(); i++)
        {
            XmlElement eleColumn = (XmlElement) eleColumns.get_ItemOf(i);
            // Read before ID, because ID falls back to it.
            String sDataColumn = st.sGetAttribute(eleColumn, "DataColumn", "");
            String sId = st.sGetAttribute(eleColumn, "ID", sDataColumn);
            // This lets each attribute default to the other: ID="Sales" with no DataColumn keys
            // the column by "Sales".
            if (StringStaticWrapper.IsNullOrEmpty(sDataColumn))
                sDataColumn = sId;
            // A missing DataType gives "Text", so the value is quoted.
            JsonColumn column = new JsonColumn(sId, st.sGetAttribute(eleColumn, "DataType", "Text"));
            // Setting through the indexer replaces an entry with the same key instead of throwing,
            // so the last element wins.
            dColumns.set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(sDataColumn, column);
        }
        return dColumns;
    }
}
