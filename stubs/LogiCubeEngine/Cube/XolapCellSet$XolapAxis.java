// Stand-in for the OLAP cube engine's cell-set axis (LogiCubeEngine.Cube.XolapCellSet.XolapAxis): its positions are member captions.
package LogiCubeEngine.Cube;

import java.util.ArrayList;
import java.util.Comparator;

public class XolapCellSet$XolapAxis extends system.Object
{
    public final PositionList Positions = new PositionList();

    /** The positions of an axis, in their order. */
    public static class PositionList extends ArrayList<String>
    {
        public void Sort(Comparator<String> comparer)
        {
            sort(comparer);
        }
    }
}
