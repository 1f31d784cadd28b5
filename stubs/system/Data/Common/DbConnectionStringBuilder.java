// Converter runtime stand-in: System.Data.Common.DbConnectionStringBuilder, the "key=value;..." text of a connection;
// keys compare without case, and a value may be quoted in ' or ".
package system.Data.Common;

import java.util.Map;
import java.util.TreeMap;

public class DbConnectionStringBuilder extends system.Object
{
    private final Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void set_ConnectionString(String sConnectionString)
    {
        map.clear();
        for (String sPart : sConnectionString.split(";"))
        {
            int nEq = sPart.indexOf('=');
            if (nEq < 0)
                continue;
            String sValue = sPart.substring(nEq + 1).trim();
            if (sValue.length() > 1 && (sValue.charAt(0) == '\'' || sValue.charAt(0) == '"') && sValue.endsWith(sValue.substring(0, 1)))
                sValue = sValue.substring(1, sValue.length() - 1);
            map.put(sPart.substring(0, nEq).trim(), sValue);
        }
    }

    /** The value of the key; a key that is not there throws, as in .NET. */
    public Object get_Item(String sKey)
    {
        if (!map.containsKey(sKey))
            throw new IllegalArgumentException("Keyword not supported: '" + sKey + "'.");
        return map.get(sKey);
    }

    public boolean ContainsKey(String sKey)
    {
        return map.containsKey(sKey);
    }
}
