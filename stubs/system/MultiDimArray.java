// Converter runtime stand-in: a .NET array of more than one dimension, kept row by row in one Java array.
package system;

public class MultiDimArray extends Object
{
    private final int[] aLengths;
    private final java.lang.Object array;

    public MultiDimArray(int[] aLengths, java.lang.Object array, Type elementType)
    {
        this.aLengths = aLengths;
        this.array = array;
    }

    public java.lang.Object getArray()
    {
        return array;
    }

    /** The length of one dimension. */
    public int getLength(int nDimension)
    {
        return aLengths[nDimension];
    }
}
