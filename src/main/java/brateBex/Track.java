package brateBex;

import java.util.ArrayList;
import java.util.List;

/** The points of a line or polygon, in their order. */
public class Track extends system.Object
{
    private final List<Trackpoint> lstPoints = new ArrayList<>();

    public void addTrackpoint(Trackpoint point)
    {
        lstPoints.add(point);
    }

    /**
     * The list itself, not a copy: points added later show in it.
     */
    public List<Trackpoint> getTrackpoints()
    {
        return lstPoints;
    }
}
