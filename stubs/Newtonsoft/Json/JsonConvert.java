// Stand-in for Newtonsoft.Json's JsonConvert, on Jackson: the members the program calls.
package Newtonsoft.Json;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import clr.compiler.GenericHelper;
import system.Collections.Generic.Dictionary_2;
import system.Reflection.MethodInfo;
import system.Type;

public class JsonConvert extends system.Object
{
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * DeserializeObject<T>(json), T bound in the closed method: a Dictionary<String, String> of a JSON
     * object's members, numbers and booleans as their text; a nested object or array throws.
     */
    public static Object DeserializeObject_1(String sJson, MethodInfo method)
    {
        Type type = GenericHelper.GetType("T", method, 0);
        Map<String, String> map;
        try
        {
            // Values are always read as strings whatever T is; Newtonsoft builds T itself.
            map = mapper.readValue(sJson, new TypeReference<LinkedHashMap<String, String>>() {});
        }
        catch (JsonProcessingException ex)
        {
            throw new JsonReaderException(ex.getOriginalMessage());
        }
        Dictionary_2 dict = new Dictionary_2(type);
        for (Map.Entry<String, String> e : map.entrySet())
            dict.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(e.getKey(), e.getValue());
        return dict;
    }
}
