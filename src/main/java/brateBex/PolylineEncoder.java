package brateBex;

import java.util.ArrayDeque;
import java.util.List;

import system.ClrDouble;
import system.Collections.Generic.Dictionary_2;

/**
 * Google's encoded polyline of a Track: the points reduced by Douglas-Peucker (a point is kept
 * when it lies farther than verySmall degrees from the line of its neighbours), each coordinate
 * as round(value * 1e5) written as the difference from the point before in Google's 5-bit
 * characters, and a zoom level per point from its distance.
 */
public class PolylineEncoder extends system.Object
{
    private final int nNumLevels;
    private final double dVerySmall;
    private final boolean bForceEndpoints;
    private final double[] aZoomLevelBreaks;
    private Dictionary_2 dcBounds;

    /** nNumLevels zoom levels, each nZoomFactor times finer than the one before; bForceEndpoints shows the ends at every level. */
    public PolylineEncoder(int nNumLevels, int nZoomFactor, double dVerySmall, boolean bForceEndpoints)
    {
        this.nNumLevels = nNumLevels;
        this.dVerySmall = dVerySmall;
        this.bForceEndpoints = bForceEndpoints;
        // Breaks fall by nZoomFactor down to dVerySmall: 4 levels, factor 2 and 1e-5 give 8e-5,
        // 4e-5, 2e-5, 1e-5.
        aZoomLevelBreaks = new double[nNumLevels];
        for (int i = 0; i < nNumLevels; i++)
            aZoomLevelBreaks[i] = dVerySmall * Math.pow(nZoomFactor, nNumLevels - i - 1);
    }

    /** Encodes the track: "encodedPoints" and "encodedLevels"; the bounds are then in getBounds. */
    public Dictionary_2 dpEncode(Track track)
    {
        List<Trackpoint> lstPoints = track.getTrackpoints();
        int n = lstPoints.size();
        double[] aDists = new double[n];
        double dAbsMaxDist = 0;
        if (n > 2)
        {
            // A stack of [start, end] segments instead of recursion: a segment whose farthest
            // inner point lies within dVerySmall is dropped whole; otherwise that point keeps its
            // distance and both halves are split again.
            ArrayDeque<int[]> stack = new ArrayDeque<>();
            stack.push(new int[] { 0, n - 1 });
            while (!stack.isEmpty())
            {
                int[] aSegment = stack.pop();
                double dMaxDist = 0;
                int nMaxLoc = 0;
                for (int i = aSegment[0] + 1; i < aSegment[1]; i++)
                {
                    double d = distance(lstPoints.get(i), lstPoints.get(aSegment[0]), lstPoints.get(aSegment[1]));
                    if (d > dMaxDist)
                    {
                        dMaxDist = d;
                        nMaxLoc = i;
                    }
                }
                dAbsMaxDist = Math.max(dAbsMaxDist, dMaxDist);
                if (dMaxDist > dVerySmall)
                {
                    aDists[nMaxLoc] = dMaxDist;
                    stack.push(new int[] { aSegment[0], nMaxLoc });
                    stack.push(new int[] { nMaxLoc, aSegment[1] });
                }
            }
        }
        StringBuilder sbPoints = new StringBuilder();
        StringBuilder sbLevels = new StringBuilder();
        long nLastLat = 0;
        long nLastLon = 0;
        dcBounds = new Dictionary_2(null);
        for (String sKey : new String[] { "maxlat", "minlat", "maxlon", "minlon" })
            dcBounds.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(sKey, null);
        // Bounds take every point, kept or not; an empty track leaves them null and both encodings
        // empty.
        for (int i = 0; i < n; i++)
        {
            Trackpoint point = lstPoints.get(i);
            bound("maxlat", point.getLatDouble(), 1);
            bound("minlat", point.getLatDouble(), -1);
            bound("maxlon", point.getLonDouble(), 1);
            bound("minlon", point.getLonDouble(), -1);
            boolean bEnd = i == 0 || i == n - 1;
            // With dVerySmall not negative, a kept inner point has a distance above it, so 0 marks
            // a dropped one.
            if (!bEnd && aDists[i] == 0)
                continue;
            // Rounded before differencing, so rounding errors do not add up: 38.5 then 38.50001
            // give 3850000 and a delta of 1.
            long nLat = Math.round(point.getLatDouble() * 1e5);
            long nLon = Math.round(point.getLonDouble() * 1e5);
            encodeSigned(sbPoints, nLat - nLastLat);
            encodeSigned(sbPoints, nLon - nLastLon);
            nLastLat = nLat;
            nLastLon = nLon;
            if (bEnd && bForceEndpoints)
                encodeNumber(sbLevels, nNumLevels - 1);
            else
                encodeNumber(sbLevels, nNumLevels - computeLevel(bEnd ? dAbsMaxDist : aDists[i]) - 1);
        }
        Dictionary_2 dcEncoded = new Dictionary_2(null);
        dcEncoded.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("encodedPoints", sbPoints.toString());
        dcEncoded.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("encodedLevels", sbLevels.toString());
        return dcEncoded;
    }

    /** The bounds of the last encoded track: "maxlat", "minlat", "maxlon", "minlon" (boxed doubles; null for no points). */
    public Dictionary_2 getBounds()
    {
        return dcBounds;
    }

    private void bound(String sKey, double d, int nSign)
    {
        ClrDouble dBound = (ClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sKey);
        // nSign 1 keeps the larger value, -1 the smaller; the first point sets all four.
        if (dBound == null || Double.compare(d, dBound.getValue()) * nSign > 0)
            dcBounds.set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(sKey, new ClrDouble(d));
    }

    private int computeLevel(double dDist)
    {
        int nLevel = 0;
        // The last break is dVerySmall itself, so the loop stays within the array. With the breaks
        // above, 3e-5 gives level 2, written as 4 - 2 - 1 = 1.
        if (dDist > dVerySmall)
            while (dDist < aZoomLevelBreaks[nLevel])
                nLevel++;
        return nLevel;
    }

    /** The distance in degrees of p0 from the segment p1-p2. */
    private static double distance(Trackpoint p0, Trackpoint p1, Trackpoint p2)
    {
        double dLat = p2.getLatDouble() - p1.getLatDouble();
        double dLon = p2.getLonDouble() - p1.getLonDouble();
        double u = dLat == 0 && dLon == 0 ? 0
                : ((p0.getLatDouble() - p1.getLatDouble()) * dLat + (p0.getLonDouble() - p1.getLonDouble()) * dLon) / (dLat * dLat + dLon * dLon);
        // Clamping measures to the segment, not the whole line; coincident ends give the distance
        // to p1.
        u = Math.max(0, Math.min(1, u));
        return Math.hypot(p0.getLatDouble() - (p1.getLatDouble() + u * dLat), p0.getLonDouble() - (p1.getLonDouble() + u * dLon));
    }

    private static void encodeSigned(StringBuilder sb, long n)
    {
        // The sign goes to the lowest bit: 1 becomes 2, -1 becomes ~(-2) = 1.
        encodeNumber(sb, n < 0 ? ~(n << 1) : n << 1);
    }

    private static void encodeNumber(StringBuilder sb, long n)
    {
        // Five bits at a time, lowest first; 0x20 marks that more follow and 63 makes each
        // printable: 33 gives "`@".
        while (n >= 0x20)
        {
            sb.append((char) ((0x20 | (n & 0x1f)) + 63));
            n >>= 5;
        }
        sb.append((char) (n + 63));
    }
}
