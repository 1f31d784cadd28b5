// Stand-in for the OLAP grid engine's chart (rdOlap.rdOlapChart): a ChartCanvas over the flat table of the OLAP grid.
package rdOlap;

import brateBex.rdDb9;
import system.ObjectRefWrapper;
import system.Xml.XmlAttribute;
import system.Xml.XmlConvert;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class rdOlapChart extends system.Object
{
    /**
     * An OlapChart element holding the ChartCanvas of the OlapChart's DataTable, with the attributes
     * of the OlapChart's own ChartCanvas: that table's first
     * DataLayer, and a Series for each column of its rows but the XolapQuery's RowDimension, which
     * is their X column (the columns by their decoded names).
     */
    public Object BuildOlapChartCanvas(ObjectRefWrapper eleOlapChart, boolean bDesign)
    {
        XmlElement eleTable = (XmlElement) ((XmlElement) eleOlapChart.getValue()).get_ParentNode();
        XmlDocument xmlDoc = eleTable.get_OwnerDocument();
        XmlElement eleResult = xmlDoc.CreateElement("OlapChart");
        XmlElement eleCanvas = (XmlElement) eleResult.AppendChild(((XmlElement) eleOlapChart.getValue()).SelectSingleNode("ChartCanvas").CloneNode(false));
        eleCanvas.AppendChild(eleTable.SelectSingleNode("DataLayer").CloneNode(true));
        XmlElement eleRow = (XmlElement) new rdDb9(null, null).xmlGetDataDocument(eleTable, "DataLayer").get_DocumentElement().SelectSingleNode("*");
        if (eleRow == null)
            return eleResult;
        String sX = ((XmlElement) eleTable.SelectSingleNode("DataLayer[@Type='XolapQuery']")).GetAttribute("RowDimension");
        for (int i = 0; i < eleRow.get_Attributes().get_Count(); i++)
        {
            String sY = XmlConvert.DecodeName(((XmlAttribute) eleRow.get_Attributes().get_ItemOf(i)).get_Name());
            if (sY.equals(sX))
                continue;
            XmlElement eleSeries = (XmlElement) eleCanvas.AppendChild(xmlDoc.CreateElement("Series"));
            eleSeries.SetAttribute("ChartXDataColumn", sX);
            eleSeries.SetAttribute("ChartYDataColumn", sY);
            eleSeries.SetAttribute("LegendLabel", sY);
        }
        return eleResult;
    }
}
