// Converter runtime stand-in: System.Collections.IEnumerable, what For Each walks.
package system.Collections;

public interface IEnumerable
{
    IEnumerator GetEnumerator();
}
