// Converter runtime stand-in: System.Collections.Specialized.NameValueCollection (keys case-insensitive, values of a key joined with ",").
package system.Collections.Specialized;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NameValueCollection extends system.Object
{
    private final Map<String, String> keys = new LinkedHashMap<>();
    private final Map<String, List<String>> values = new LinkedHashMap<>();

    private static String fold(String sName)
    {
        return sName == null ? null : sName.toLowerCase();
    }

    public void Add(String sName, String sValue)
    {
        keys.putIfAbsent(fold(sName), sName);
        // A null value is kept here and reads back as "null"; .NET skips null values when adding.
        values.computeIfAbsent(fold(sName), k -> new ArrayList<>()).add(sValue);
    }

    public String get_Item(String sName)
    {
        List<String> lst = values.get(fold(sName));
        return lst == null ? null : String.join(",", lst);
    }

    public String[] get_AllKeys()
    {
        return keys.values().toArray(new String[0]);
    }
}
