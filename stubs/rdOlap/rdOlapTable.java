// Stand-in for the OLAP grid engine's table (rdOlap.rdOlapTable): the cube of an XolapQuery as a flat table in an XML
// file of the data cache; it keeps no cell-set cache and reaches no MDX server (an OlapMdx DataLayer is refused).
package rdOlap;

import java.util.HashMap;
import java.util.Map;

import LogiCubeEngine.Cube.XolapCellSet;
import LogiCubeEngine.Cube.XolapCellSet$XolapAxis;
import brateBex.rdState;
import clr.System.ExceptionStaticWrapper;
import system.Collections.IEnumerator;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlConvert;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class rdOlapTable extends system.Object
{
    /** The table is of an XolapQuery (else of an OlapMdx DataLayer). */
    public boolean isXolap;

    /** No cell set is kept between requests, so there is never one to reuse. */
    public boolean bXolapCellsetCacheExists(ObjectRefWrapper eleDef, ObjectRefWrapper cellSet, Object oUnused, ObjectRefWrapper cellData, XmlDocument xmlSettings)
    {
        return false;
    }

    /** Builds the cell set and the cell data of the definition's cube from the rows of stream (XolapCellSet.Load). */
    public void subXolapGetData(ObjectRefWrapper eleDef, ObjectRefWrapper cellSet, Stream stream, ObjectRefWrapper cellData, XmlDocument xmlSettings)
    {
        ((XolapCellSet) cellSet.getValue()).Load((XmlElement) eleDef.getValue(), stream, (XmlDocument) cellData.getValue());
    }

    /**
     * A DataTable (in eleDef's document) whose DataLayer is the XMLFile of the flat table: a row per
     * position of axis 0, with the RowDimension's member, then the cell of each position of axis 1;
     * column names are the captions, XML-encoded.
     */
    public Object OlapTableToDataTable(XmlElement eleDef, XmlDocument xmlSettings, XmlDocument xmlCellData, XolapCellSet cellSet, boolean bForChart)
    {
        if (!isXolap)
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("An OlapMdx DataLayer needs an MDX server; none is reachable here."));
        Map<String, String> mapCells = new HashMap<>();
        IEnumerator cellEnum = xmlCellData.get_DocumentElement().SelectNodes("Cell").GetEnumerator();
        while (cellEnum.MoveNext())
        {
            XmlElement eleCell = (XmlElement) cellEnum.get_Current();
            mapCells.put(eleCell.GetAttribute("Row") + "\n" + eleCell.GetAttribute("Column"), eleCell.GetAttribute("Value"));
        }
        String sRowDimension = ((XmlElement) eleDef.SelectSingleNode("DataLayer[@Type='XolapQuery']")).GetAttribute("RowDimension");
        XolapCellSet$XolapAxis axisRows = (XolapCellSet$XolapAxis) cellSet.Axes.get_Item$LSystem_Object$$$T$$List_1$I$(0);
        XolapCellSet$XolapAxis axisColumns = (XolapCellSet$XolapAxis) cellSet.Axes.get_Item$LSystem_Object$$$T$$List_1$I$(1);
        XmlDocument xmlTable = new XmlDocument();
        xmlTable.LoadXml("<rdData/>");
        for (String sRow : axisRows.Positions)
        {
            XmlElement eleRow = xmlTable.CreateElement("Row");
            eleRow.SetAttribute(XmlConvert.EncodeLocalName(sRowDimension), sRow);
            for (String sColumn : axisColumns.Positions)
                eleRow.SetAttribute(XmlConvert.EncodeLocalName(sColumn), mapCells.getOrDefault(sRow + "\n" + sColumn, ""));
            xmlTable.get_DocumentElement().AppendChild(eleRow);
        }
        String sFile = rdState.GetNewDataCacheFilename("xml", new ObjectRefWrapper(null));
        xmlTable.Save(sFile);
        XmlElement eleTable = eleDef.get_OwnerDocument().CreateElement("DataTable");
        eleTable.SetAttribute("ID", eleDef.GetAttribute("ID"));
        XmlElement eleDataLayer = eleDef.get_OwnerDocument().CreateElement("DataLayer");
        eleDataLayer.SetAttribute("Type", "XMLFile");
        eleDataLayer.SetAttribute("XMLFile", sFile);
        eleTable.AppendChild(eleDataLayer);
        return eleTable;
    }
}
