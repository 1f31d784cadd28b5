// Stand-in for the OLAP cube engine's position order (LogiCubeEngine.Cube.XolapCellSet.XolapPositionComparer): numbers by value, before texts in their ordinal order.
package LogiCubeEngine.Cube;

import java.util.Comparator;

import Microsoft.VisualBasic.CompilerServices.Versioned;
import system.ClrDouble;

public class XolapCellSet$XolapPositionComparer extends system.Object implements Comparator<String>
{
    public int compare(String sA, String sB)
    {
        boolean bA = Versioned.IsNumeric(sA);
        boolean bB = Versioned.IsNumeric(sB);
        if (bA && bB)
            return Double.compare(ClrDouble.Parse(sA), ClrDouble.Parse(sB));
        return bA != bB ? (bA ? -1 : 1) : sA.compareTo(sB);
    }
}
