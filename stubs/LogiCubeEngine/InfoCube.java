// Stand-in for the OLAP cube engine's binary cube (LogiCubeEngine.InfoCube): it builds the same cell set as the XML cube.
package LogiCubeEngine;

import LogiCubeEngine.Cube.XolapCellSet;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class InfoCube extends system.Object
{
    private int nRowCount;

    /** Fills the cell set and the cell data from the rows of stream, as XolapCellSet.Load. */
    public void GetXolapData(XmlElement eleDef, ObjectRefWrapper cellSet, Stream stream, ObjectRefWrapper cellData, XmlDocument xmlSettings)
    {
        nRowCount = ((XolapCellSet) cellSet.getValue()).Load(eleDef, stream, (XmlDocument) cellData.getValue());
    }

    /** The rows the last GetXolapData read. */
    public int get_RowCount()
    {
        return nRowCount;
    }
}
