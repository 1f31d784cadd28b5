// Converter runtime stand-in: System.Collections.Specialized.NameObjectCollectionBase.KeysCollection, the keys of a collection in order.
package system.Collections.Specialized;

import java.util.List;

public class NameObjectCollectionBase$KeysCollection extends system.Object
{
    private final List<String> keys;

    public NameObjectCollectionBase$KeysCollection(List<String> keys)
    {
        this.keys = keys;
    }

    public int get_Count()
    {
        return keys.size();
    }

    public String get_Item(int nIndex)
    {
        return keys.get(nIndex);
    }
}
