package brateBex;

import clr.System.StringStaticWrapper;

import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;

/**
 * The schema of a data layer's tables:
 * <rdDataLayerSchema><Table ID="..."><Column ID="..." DataType="..." Size="..."/></Table></rdDataLayerSchema>.
 */
public class rdSchema extends system.Object
{
    private XmlDocument xmlSchema;

    public rdSchema()
    {
        xmlSchema = new XmlDocument();
        // Starts with only the root, which AddField needs as its DocumentElement.
        xmlSchema.LoadXml("<rdDataLayerSchema/>");
    }

    public XmlDocument get_Schema()
    {
        return xmlSchema;
    }

    public void set_Schema(XmlDocument xmlSchema)
    {
        // AddField appends to the new document's root, so that document must have one.
        this.xmlSchema = xmlSchema;
    }

    public void AddFieldString(String sTableID, String sColumnID, String sSize)
    {
        AddField(sTableID, sColumnID, "Text", sSize);
    }

    public void AddFieldString(String sTableID, String sColumnID, int nSize)
    {
        AddField(sTableID, sColumnID, "Text", Integer.toString(nSize));
    }

    public void AddFieldInteger(String sTableID, String sColumnID, String sSize)
    {
        AddField(sTableID, sColumnID, "Number", sSize);
    }

    /**
     * Same type as AddFieldInteger; only the size text tells them apart.
     */
    public void AddFieldNumeric(String sTableID, String sColumnID, String sSize)
    {
        AddField(sTableID, sColumnID, "Number", sSize);
    }

    public void AddFieldDateTime(String sTableID, String sColumnID)
    {
        AddField(sTableID, sColumnID, "DateTime", "");
    }

    /**
     * Takes the schema from the rows (the elements of depth 1) of the XML stream: a table per row
     * name, a Text column per attribute. The stream is left at its start.
     */
    public void XmlSchema(Stream stream)
    {
        XmlReader xr = EngineUtilities.OpenInputXmlStream(new ObjectRefWrapper(stream), false);
        while (xr.Read())
        {
            // Only rows count: the root is at depth 0 and anything inside a row is deeper.
            if (xr.get_NodeType() != XmlNodeType.Element || xr.get_Depth() != 1)
                continue;
            String sTableID = xr.get_Name();
            // A later row with new attributes adds columns; repeated ones are skipped by AddField.
            while (xr.MoveToNextAttribute())
                AddField(sTableID, xr.get_Name(), "Text", "");
        }
        xr.Close();
        // Rewound so the caller can read the rows; the stream must support seeking.
        stream.set_Position(0);
    }

    /** Adds the column to the table (made when missing); a column already there stays as it is. */
    public void AddField(String sTableID, String sColumnID, String sDataType, String sSize)
    {
        // IDs go between single quotes in the XPath, so they must not contain a single quote.
        XmlElement eleTable = (XmlElement) xmlSchema.get_DocumentElement().SelectSingleNode(StringStaticWrapper.Concat("Table[@ID='", sTableID, "']"));
        if (eleTable == null)
        {
            eleTable = xmlSchema.CreateElement("Table");
            eleTable.SetAttribute("ID", sTableID);
            xmlSchema.get_DocumentElement().AppendChild(eleTable);
        }
        // The first definition wins: a repeated column keeps its first type and size.
        if (eleTable.SelectSingleNode(StringStaticWrapper.Concat("Column[@ID='", sColumnID, "']")) != null)
            return;
        XmlElement eleColumn = xmlSchema.CreateElement("Column");
        eleColumn.SetAttribute("ID", sColumnID);
        eleColumn.SetAttribute("DataType", sDataType);
        if (StringStaticWrapper.get_Length(sSize) != 0)
            eleColumn.SetAttribute("Size", sSize);
        eleTable.AppendChild(eleColumn);
    }
}
