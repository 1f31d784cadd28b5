// Stand-in for the OLAP cube engine's cell set (LogiCubeEngine.Cube.XolapCellSet): the axes of a cube query over rows,
// axis 0 the RowDimension's members, axis 1 the column captions; the cells go to a cell-data document.
package LogiCubeEngine.Cube;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import Microsoft.VisualBasic.CompilerServices.Versioned;
import clr.System.ExceptionStaticWrapper;
import system.ClrDouble;
import system.Collections.Generic.List_1;
import system.Collections.IEnumerator;
import system.IO.Stream;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class XolapCellSet extends system.Object
{
    /** Each a XolapCellSet$XolapAxis. */
    public List_1 Axes = new List_1(null);

    /**
     * Reads the rows of stream into the cube of eleDef: its XolapCube's XolapMeasure elements (ID,
     * DataColumn, AggregateFunction Sum, Count, Average, Min, Max) aggregated by the XolapQuery
     * DataLayer's RowDimension and ColumnDimension columns, for the measures its Measures list names
     * (all when empty). Axis 1 holds a caption per measure, or per ColumnDimension member (with the
     * measure's ID after it when there are more). xmlCellData gets a Cell (Row, Column, Value) per
     * value. Answers the number of rows read.
     */
    public int Load(XmlElement eleDef, Stream stream, XmlDocument xmlCellData)
    {
        XmlElement eleQuery = (XmlElement) eleDef.SelectSingleNode("DataLayer[@Type='XolapQuery']");
        String sRowDimension = eleQuery.GetAttribute("RowDimension");
        String sColumnDimension = eleQuery.GetAttribute("ColumnDimension");
        List<String> lstWanted = List.of(eleQuery.GetAttribute("Measures").split("\\s*,\\s*"));
        List<XmlElement> lstMeasures = new ArrayList<>();
        IEnumerator measureEnum = eleDef.SelectNodes("XolapCube/XolapMeasure").GetEnumerator();
        while (measureEnum.MoveNext())
        {
            XmlElement eleMeasure = (XmlElement) measureEnum.get_Current();
            if (eleQuery.GetAttribute("Measures").isEmpty() || lstWanted.contains(eleMeasure.GetAttribute("ID")))
                lstMeasures.add(eleMeasure);
        }
        if (sRowDimension.isEmpty() || lstMeasures.isEmpty())
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("An XolapQuery needs a RowDimension and an XolapMeasure of its XolapCube."));

        XolapCellSet$XolapAxis axisRows = new XolapCellSet$XolapAxis();
        XolapCellSet$XolapAxis axisColumns = new XolapCellSet$XolapAxis();
        Map<String, List<String>> mapCells = new LinkedHashMap<>();
        XmlDocument xmlRows = new XmlDocument();
        xmlRows.Load(stream);
        IEnumerator rowEnum = xmlRows.get_DocumentElement().SelectNodes("*").GetEnumerator();
        int nRows = 0;
        while (rowEnum.MoveNext())
        {
            XmlElement eleRow = (XmlElement) rowEnum.get_Current();
            nRows++;
            String sRow = eleRow.GetAttribute(sRowDimension);
            if (!axisRows.Positions.contains(sRow))
                axisRows.Positions.add(sRow);
            for (XmlElement eleMeasure : lstMeasures)
            {
                String sColumn = eleMeasure.GetAttribute("ID");
                if (!sColumnDimension.isEmpty())
                    sColumn = lstMeasures.size() == 1 ? eleRow.GetAttribute(sColumnDimension) : eleRow.GetAttribute(sColumnDimension) + " " + sColumn;
                if (!axisColumns.Positions.contains(sColumn))
                    axisColumns.Positions.add(sColumn);
                mapCells.computeIfAbsent(sRow + "\n" + sColumn + "\n" + eleMeasure.GetAttribute("AggregateFunction"), k -> new ArrayList<>())
                        .add(eleRow.GetAttribute(eleMeasure.GetAttribute("DataColumn")));
            }
        }
        Axes.Add$V$List_1$LSystem_Object$$$T$$(axisRows);
        Axes.Add$V$List_1$LSystem_Object$$$T$$(axisColumns);

        xmlCellData.LoadXml("<CellData/>");
        for (Map.Entry<String, List<String>> cell : mapCells.entrySet())
        {
            String[] aKey = cell.getKey().split("\n", -1);
            XmlElement eleCell = xmlCellData.CreateElement("Cell");
            eleCell.SetAttribute("Row", aKey[0]);
            eleCell.SetAttribute("Column", aKey[1]);
            eleCell.SetAttribute("Value", sAggregate(aKey[2], cell.getValue()));
            xmlCellData.get_DocumentElement().AppendChild(eleCell);
        }
        return nRows;
    }

    /** The values' Sum (the default), Count (of the values not empty), Average, Min or Max; "" when none is a number. */
    private static String sAggregate(String sFunction, List<String> lstValues)
    {
        double nResult = 0;
        int nCount = 0;
        for (String sValue : lstValues)
        {
            if (sFunction.equals("Count"))
            {
                nCount += sValue.isEmpty() ? 0 : 1;
                continue;
            }
            if (!Versioned.IsNumeric(sValue))
                continue;
            double n = ClrDouble.Parse(sValue);
            if (nCount == 0)
                nResult = n;
            else if (sFunction.equals("Min"))
                nResult = Math.min(nResult, n);
            else if (sFunction.equals("Max"))
                nResult = Math.max(nResult, n);
            else
                nResult += n;
            nCount++;
        }
        if (sFunction.equals("Count"))
            return Integer.toString(nCount);
        if (nCount == 0)
            return "";
        return ClrDouble.FormatDouble(sFunction.equals("Average") ? nResult / nCount : nResult);
    }
}
