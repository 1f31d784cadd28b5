/*
 * Requests the rdTemplate/rdGroupDrillthrough report for groups of the Orders report, whose data
 * layer groups orders.xml by Region and then Year. It checks which rows a group answers and the
 * errors for missing parameters or a missing GroupFilter. Each request names the GroupDrillthrough
 * element and the parent report. It passes the group's values as rdGroupDrillthroughValue_0, _1
 * and so on, with rdGroupDrillthroughValuesCount giving how many. One app and its files are shared
 * by both tests.
 */
package brateBex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class rdGroupDrillthroughTest
{
    private static TestWebApp app;

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
        app.addHandler(ResponseBuilderTest.BehindLicence.class, "/rdTestPage.aspx");
        // East holds orders 1 and 3, so a drill into East lists those two. The escaped region Lake
        // "Shore" holds order 5 alone.
        Files.writeString(app.appDir.resolve("orders.xml"), "<Orders><Order OrderID=\"1\" Region=\"East\" Year=\"2020\"/><Order OrderID=\"2\" Region=\"West\" Year=\"2020\"/>"
                + "<Order OrderID=\"3\" Region=\"East\" Year=\"2021\"/><Order OrderID=\"4\" Region=\"North\" Year=\"2020\"/>"
                + "<Order OrderID=\"5\" Region=\"Lake &quot;Shore&quot;\" Year=\"2020\"/></Orders>");
        // Sets the Report's Caption; the nested test expects it as the page TITLE.
        Files.writeString(app.appDir.resolve("drillModifier.xml"), "<Modifier><SetAttribute XPath=\"/Report\" Name=\"Caption\" Value=\"Region orders\"/></Modifier>");
        // dtNoGroup has a GroupDrillthrough but no GroupFilter under its DataLayer; it serves the
        // error case.
        Files.writeString(app.appDir.resolve("_Definitions/_Reports/Orders.lgx"), "<Report ID=\"Orders\"><Body><DataTable ID=\"dtRegions\">"
                + "<DataLayer Type=\"XMLFile\" XMLFile=\"orders.xml\"><GroupFilter ID=\"gfRegion\" GroupColumn=\"Region\" DataType=\"Number\"><GroupFilter GroupColumn=\"Year\"/></GroupFilter>"
                + "<SortFilter SortColumn=\"Region\"/></DataLayer>"
                + "<DataTableColumn Header=\"Region\"><Label Caption=\"@Data.Region~\"/>"
                + "<GroupDrillthrough ID=\"gdRegion\" Caption=\"Orders of the region\" Export=\"Excel,Pdf\" TemplateModifierFile=\"@Function.AppPhysicalPath~/drillModifier.xml\"><DrillthroughColumn DataColumn=\"OrderID\" Caption=\"Order\"/></GroupDrillthrough>"
                + "</DataTableColumn></DataTable>"
                + "<DataTable ID=\"dtNoGroup\"><DataLayer Type=\"XMLFile\" XMLFile=\"orders.xml\"/><DataTableColumn><GroupDrillthrough ID=\"gdNone\"/></DataTableColumn></DataTable>"
                + "</Body></Report>");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    private static String drillthrough(String sQuery) throws Exception
    {
        // Asks through rdTestPage.aspx with a licensed browser; sQuery follows the report name.
        return app.get(app.licensedBrowser(), "/rdTestPage.aspx?rdReport=rdTemplate/rdGroupDrillthrough&" + sQuery).body();
    }

    @Test
    public void drillthroughOfAGroupAnswersItsRows() throws Exception
    {
        // The same template asked through rdPage.aspx is refused for lack of a licence.
        assertTrue(app.get(app.licensedBrowser(), "/rdPage.aspx?rdReport=rdTemplate/rdGroupDrillthrough").body().contains("No valid license was found"));
        // One value, East, matched against the first GroupFilter's column, Region.
        String sPage = drillthrough("rdGroupDrillthroughId=gdRegion&rdParentReport=Orders&rdGroupDrillthroughValuesCount=1&rdGroupDrillthroughValue_0=East");
        // Expects the drill caption, the filter shown as Region="East", the column header "Order",
        // and only order IDs 1 and 3, in file order.
        assertTrue(sPage, sPage.contains("<SPAN id=\"lblDrillthroughTitle\">Orders of the region</SPAN><SPAN id=\"lblDrillDownByValue\">Region=\"East\"</SPAN>"
                + "<TABLE id=\"dtDrillthrough\"><THEAD><TR><TH>Order</TH></TR></THEAD>"
                + "<TBODY><TR><TD><SPAN id=\"lblOrderID\">1</SPAN></TD></TR><TR><TD><SPAN id=\"lblOrderID\">3</SPAN></TD></TR></TBODY></TABLE>"));
        // a value with quotes
        sPage = drillthrough("rdGroupDrillthroughId=gdRegion&rdParentReport=Orders&rdGroupDrillthroughValuesCount=1&rdGroupDrillthroughValue_0=Lake%20%22Shore%22");
        assertTrue(sPage, sPage.contains("<TBODY><TR><TD><SPAN id=\"lblOrderID\">5</SPAN></TD></TR></TBODY>"));
    }

    @Test
    public void nestedGroupsNumbersAndErrors() throws Exception
    {
        // the nested GroupFilter's column is the second value; a number compares as a number; the template modifier applies
        String sPage = drillthrough("rdGroupDrillthroughId=gdRegion&rdParentReport=Orders&rdGroupDrillthroughValuesCount=2&rdGroupDrillthroughValue_0=East&rdGroupDrillthroughValue_1=2021.0");
        // The second value, 2021.0, is matched against Year 2021, so only order 3 (East, 2021) is
        // left. The caption from drillModifier.xml becomes the title.
        assertTrue(sPage, sPage.contains("<TITLE>Region orders</TITLE>") && sPage.contains("Region=\"East\", Year=\"2021.0\"</SPAN>") && sPage.contains("<TBODY><TR><TD><SPAN id=\"lblOrderID\">3</SPAN></TD></TR></TBODY>"));
        // Without rdGroupDrillthroughId.
        assertTrue(drillthrough("rdParentReport=Orders").contains("The GroupDrillthrough element ID (rdGroupDrillthroughId) is not defined"));
        // Without rdParentReport.
        assertTrue(drillthrough("rdGroupDrillthroughId=gdRegion").contains("The ParentReport (rdParentReport) parameter is required for GroupDrillthrough element"));
        sPage = drillthrough("rdGroupDrillthroughId=gdNone&rdParentReport=Orders");
        // gdNone's table has no GroupFilter, so the page reports it by the element's ID.
        assertTrue(sPage, sPage.contains("GroupDrillthrough elements require GroupFilter under DataLayer. GroupDrillthrough element ID=gdNone."));
        // No rows are drawn along with that error.
        assertFalse(sPage.contains("<TBODY>"));
    }
}
