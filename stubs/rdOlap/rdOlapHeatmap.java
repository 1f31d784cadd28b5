// Stand-in for the OLAP grid engine's heatmap (rdOlap.rdOlapHeatmap): a heatmap Chart over the flat table of the OLAP grid.
package rdOlap;

import brateBex.rdDb9;
import brateBex.rdState;
import system.Collections.IEnumerator;
import system.ObjectRefWrapper;
import system.Xml.XmlConvert;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class rdOlapHeatmap extends system.Object
{
    /**
     * The heatmap Chart (Type="Heatmap", the ID of the OlapHeatmap's AnalysisChart, LabelColumn
     * HeatmapLabel) of the OlapHeatmap's DataTable: its DataLayer reads the table's rows, each with
     * its XolapQuery RowDimension's value as HeatmapLabel, from an XML file of the data cache.
     */
    public Object BuildOlapHeatmap(ObjectRefWrapper eleOlapHeatmap)
    {
        XmlElement eleHeatmap = (XmlElement) eleOlapHeatmap.getValue();
        XmlElement eleTable = (XmlElement) eleHeatmap.get_ParentNode();
        String sRowDimension = XmlConvert.EncodeLocalName(((XmlElement) eleTable.SelectSingleNode("DataLayer[@Type='XolapQuery']")).GetAttribute("RowDimension"));
        XmlDocument xmlRows = new rdDb9(null, null).xmlGetDataDocument(eleTable, "DataLayer");
        IEnumerator rowEnum = xmlRows.get_DocumentElement().SelectNodes("*").GetEnumerator();
        while (rowEnum.MoveNext())
        {
            XmlElement eleRow = (XmlElement) rowEnum.get_Current();
            eleRow.SetAttribute("HeatmapLabel", eleRow.GetAttribute(sRowDimension));
        }
        String sFile = rdState.GetNewDataCacheFilename("xml", new ObjectRefWrapper(null));
        xmlRows.Save(sFile);
        XmlElement eleChart = eleHeatmap.get_OwnerDocument().CreateElement("Chart");
        eleChart.SetAttribute("Type", "Heatmap");
        eleChart.SetAttribute("ID", ((XmlElement) eleHeatmap.SelectSingleNode("AnalysisChart")).GetAttribute("ID"));
        eleChart.SetAttribute("LabelColumn", "HeatmapLabel");
        XmlElement eleDataLayer = (XmlElement) eleChart.AppendChild(eleHeatmap.get_OwnerDocument().CreateElement("DataLayer"));
        eleDataLayer.SetAttribute("Type", "XMLFile");
        eleDataLayer.SetAttribute("XMLFile", sFile);
        return eleChart;
    }
}
