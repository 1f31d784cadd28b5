package brateBex;

import system.ObjectRefWrapper;
import system.Xml.XmlElement;

/** Turns a Chart element into the ChartCanvas that draws it. */
public class rdChartToCanvas extends system.Object
{
    /**
     * The ChartCanvas, in the Chart's document, of the Chart in chartRef: the Chart's ID and
     * DataLayer, and one Series of the Chart's Type whose X column is its LabelColumn.
     */
    public static Object GetCanvasChart(ObjectRefWrapper chartRef)
    {
        XmlElement eleChart = (XmlElement) chartRef.getValue();
        // The canvas is created in the Chart's document but not attached to it; placing it is left
        // to the caller.
        XmlElement eleCanvas = eleChart.get_OwnerDocument().CreateElement("ChartCanvas");
        eleCanvas.SetAttribute("ID", eleChart.GetAttribute("ID"));
        // CloneNode(true) copies the DataLayer with all its children, so the Chart keeps its own;
        // a Chart with no DataLayer child fails here.
        eleCanvas.AppendChild(eleChart.SelectSingleNode("DataLayer").CloneNode(true));
        XmlElement eleSeries = (XmlElement) eleCanvas.AppendChild(eleChart.get_OwnerDocument().CreateElement("Series"));
        eleSeries.SetAttribute("Type", eleChart.GetAttribute("Type"));
        eleSeries.SetAttribute(rdHighCharts.DataColumnX, eleChart.GetAttribute("LabelColumn"));
        return eleCanvas;
    }
}
