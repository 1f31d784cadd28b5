// Converter runtime stand-in: System.Web.HttpFileCollection, the uploaded files of a request by field name.
package system.Web;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpFileCollection extends system.Object
{
    private final Map<String, HttpPostedFile> files = new LinkedHashMap<>();

    void Add(String sName, HttpPostedFile file)
    {
        // Later files of one field are dropped; .NET keeps them all.
        files.putIfAbsent(sName, file);
    }

    public String[] get_AllKeys()
    {
        return files.keySet().toArray(new String[0]);
    }

    public HttpPostedFile get_Item(String sName)
    {
        return files.get(sName);
    }
}
