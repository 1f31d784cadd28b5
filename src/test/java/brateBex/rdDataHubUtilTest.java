/*
 * Checks the table metadata that rdDataHubUtil builds from a table of projects. Each test first
 * drops and recreates LGV_Projects through TestDatabase, because both tests use the same table.
 * metadata() then points a connection setting at that database and asks for the metadata of its
 * Metadata element. The first test expects one Table per listed project, named
 * ProjectName_ProjectID, with one Column per DVSourceColumn. The second expects a project whose
 * Definition has no DVSource to fail with the project's name in the message.
 */
package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class rdDataHubUtilTest
{
    /**
     * Builds one VALUES tuple of id, name, an empty Description, the Definition XML and Status 1.
     * Single quotes in the definition are doubled so they stay inside the SQL string literal; for
     * example a'b is written a''b.
     */
    private static String project(String sId, String sName, String sSource, String sColumns)
    {
        // The DVSource element carries the project's data: its Source becomes the table's
        // SqlSource and its DVSourceColumn children become the table's columns.
        String sDefinition = "<Objects><Object/><DVSource Source=\"" + sSource + "\">" + sColumns + "</DVSource></Objects>";
        return "(" + sId + ", '" + sName + "', '', '" + sDefinition.replace("'", "''") + "', 1)";
    }

    private static XmlDocument metadata() throws Exception
    {
        XmlDocument xmlSettings = new XmlDocument();
        // Server, port, database and user come from TestDatabase, so the code under test reads the
        // same table the test has just filled; the password is empty.
        xmlSettings.LoadXml("<Setting><Connections><Connection Type=\"DataHub\" ID=\"hub\" DataHubServer=\"" + TestDatabase.host() + "\" DataHubPort=\""
                + TestDatabase.port() + "\" DataHubDatabase=\"" + TestDatabase.database() + "\" DataHubUser=\"" + TestDatabase.user()
                + "\" DataHubPassword=\"\"><Metadata/></Connection></Connections></Setting>");
        // The Metadata element inside the connection is passed in, and the returned document is
        // the one the assertions compare.
        return new rdDataHubUtil(xmlSettings, new rdDebug()).sGetDataHubMetadata((XmlElement) xmlSettings.SelectSingleNode("//Metadata"));
    }

    @Test
    public void metadataHasATablePerProjectAndAColumnPerSourceColumn() throws Exception
    {
        // project() always writes Status 1, so the third tuple's ending is rewritten to Status 2.
        // The expected output has no table for that project.
        TestDatabase.execute("DROP TABLE IF EXISTS \"LGV_Projects\"",
                "CREATE TABLE \"LGV_Projects\" (\"ProjectID\" int, \"ProjectName\" text, \"Description\" text, \"Definition\" text, \"Status\" int)",
                "INSERT INTO \"LGV_Projects\" VALUES " + project("1", "Sales", "select * from s",
                        "<DVSourceColumn ColumnAlias=\"c1\" ColumnName=\"Amount\" ColumnClass=\"Metric\" ColumnClassDetail=\"9\" ColumnFormat=\",.2f\" InitialDisplay=\"1\"/>"
                        + "<DVSourceColumn ColumnAlias=\"c2\" ColumnName=\"Sold\" ColumnClass=\"Dimension\" ColumnClassDetail=\"2\" ColumnFormat=\"%Y-%m-%d %H:%M\" InitialDisplay=\"0\"/>")
                        + ", " + project("2", "Stock", "select * from t", "<DVSourceColumn ColumnAlias=\"q\" ColumnName=\"Qty\" ColumnClassDetail=\"7\" ColumnFormat=\",.0f\" InitialDisplay=\"1\"/>")
                        + ", " + project("3", "Loading", "select 1", "") .replace(", 1)", ", 2)"));
        XmlDocument xmlMetadata = metadata();
        // ColumnAlias becomes ColumnName and ColumnName becomes FriendlyName. ColumnClassDetail 9
        // with format ,.2f gives Number and Currency; 2 with %Y-%m-%d %H:%M gives Date, the
        // pattern yyyy-MM-dd HH:mm and a Calendar filter; 7 with ,.0f gives ###,##0. ColumnClass
        // Metric gives NoGrouping True, and InitialDisplay 0 adds HideColumn True.
        assertEquals("<Metadata MetadataBuilder=\"DataHub Generator\" BuilderVersion=\"12.1.188.1\">"
                + "<Table TableName=\"Sales_1\" FriendlyName=\"Sales\" SqlSource=\"select * from s\">"
                + "<Column ColumnName=\"c1\" FriendlyName=\"Amount\" DataType=\"Number\" Format=\"Currency\" NoGrouping=\"True\" ValuesForFilter=\"\" NoAggregation=\"\" NoSorting=\"\" Alignment=\"\"/>"
                + "<Column ColumnName=\"c2\" FriendlyName=\"Sold\" DataType=\"Date\" Format=\"yyyy-MM-dd HH:mm\" NoGrouping=\"False\" ValuesForFilter=\"Calendar\" HideColumn=\"True\" NoAggregation=\"\" NoSorting=\"\" Alignment=\"\"/></Table>"
                + "<Table TableName=\"Stock_2\" FriendlyName=\"Stock\" SqlSource=\"select * from t\">"
                + "<Column ColumnName=\"q\" FriendlyName=\"Qty\" DataType=\"Number\" Format=\"###,##0\" NoGrouping=\"False\" ValuesForFilter=\"\" NoAggregation=\"\" NoSorting=\"\" Alignment=\"\"/></Table></Metadata>",
                xmlMetadata.get_OuterXml());
    }

    @Test
    public void aProjectWithoutDVSourceIsNamedInTheError() throws Exception
    {
        // This Definition has an Objects element but no DVSource inside it.
        TestDatabase.execute("DROP TABLE IF EXISTS \"LGV_Projects\"",
                "CREATE TABLE \"LGV_Projects\" (\"ProjectID\" int, \"ProjectName\" text, \"Description\" text, \"Definition\" text, \"Status\" int)",
                "INSERT INTO \"LGV_Projects\" VALUES (1, 'Sales', '', '<Objects><Object/></Objects>', 1)");
        try
        {
            metadata();
            // fail() throws an AssertionError, which is not a RuntimeException, so it passes the
            // catch below and fails the test when no error is raised.
            fail();
        }
        catch (RuntimeException ex)
        {
            // The message names the project by ProjectName, not by its id.
            assertEquals("Missing \"DVSource\" from Project Definition: Sales", ex.getMessage());
        }
    }
}
