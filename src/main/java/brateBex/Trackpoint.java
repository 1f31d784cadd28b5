package brateBex;

/** A point of a Track: latitude and longitude in degrees. */
public class Trackpoint extends system.Object
{
    private final double dLat;
    private final double dLon;

    /**
     * Stored as given; nothing here checks the range of either value.
     */
    public Trackpoint(double dLat, double dLon)
    {
        this.dLat = dLat;
        this.dLon = dLon;
    }

    public double getLatDouble()
    {
        return dLat;
    }

    public double getLonDouble()
    {
        return dLon;
    }
}
