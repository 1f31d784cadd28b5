// Converter runtime stand-in: System.Data.Common.DbConnectionStringBuilder, the "key=value;..." text of a connection;
// keys compare without case, and a value may be quoted in ' or ".
package system.Data.Common;

import java.util.LinkedHashMap;
import java.util.Map;

public class DbConnectionStringBuilder extends system.Object
{
    /** The pairs in their order, by lower-case key. */
    private final Map<String, String> map = new LinkedHashMap<>();

    public void set_ConnectionString(String sConnectionString)
    {
        map.clear();
        // A ; inside a quoted value splits it here; .NET keeps it in the value.
        for (String sPart : sConnectionString.split(";"))
        {
            int nEq = sPart.indexOf('=');
            if (nEq < 0)
                continue;
            String sValue = sPart.substring(nEq + 1).trim();
            if (sValue.length() > 1 && (sValue.charAt(0) == '\'' || sValue.charAt(0) == '"') && sValue.endsWith(sValue.substring(0, 1)))
                sValue = sValue.substring(1, sValue.length() - 1);
            map.put(sPart.substring(0, nEq).trim().toLowerCase(), sValue);
        }
    }

    /** The value of the key; a key that is not there throws, as in .NET. */
    public Object get_Item(String sKey)
    {
        if (!map.containsKey(sKey.toLowerCase()))
            throw new IllegalArgumentException("Keyword not supported: '" + sKey + "'.");
        return map.get(sKey.toLowerCase());
    }

    public boolean ContainsKey(String sKey)
    {
        return map.containsKey(sKey.toLowerCase());
    }

    public boolean Remove(String sKey)
    {
        return map.remove(sKey.toLowerCase()) != null;
    }

    public int get_Count()
    {
        return map.size();
    }

    /** The connection string of the pairs left, as .NET writes it: "key=value;...", lower-case keys, a value with ;, =, quotes or spaces in "...". */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet())
        {
            String sValue = e.getValue();
            if (!sValue.matches("[^\"'=;\\s\\p{Cntrl}]*"))
                sValue = "\"" + sValue.replace("\"", "\"\"") + "\"";
            sb.append(sb.length() == 0 ? "" : ";").append(e.getKey()).append('=').append(sValue);
        }
        return sb.toString();
    }
}
