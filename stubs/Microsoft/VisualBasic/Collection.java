// Converter runtime stand-in: VB's Collection, an ordered list of items.
package Microsoft.VisualBasic;

import java.util.ArrayList;
import java.util.List;

import system.Collections.IEnumerator;

public class Collection extends system.Object
{
    private final List<Object> items = new ArrayList<>();

    /**
     * Always empty: no Add here.
     */
    public IEnumerator GetEnumerator$LSystem_Collections_IEnumerator$$$Collection$$()
    {
        return new IEnumerator.OfList(items);
    }
}
