// Converter runtime stand-in: System.Collections.ICollection, a collection with a count that copies into an array.
package system.Collections;

public interface ICollection
{
    int get_Count();

    void CopyTo(Object array, int nIndex);
}
