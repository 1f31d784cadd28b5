// Stand-in for Newtonsoft.Json.Linq's JObject, on a Jackson tree: the members the program calls.
package Newtonsoft.Json.Linq;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import Newtonsoft.Json.JsonReaderException;

public class JObject extends JToken
{
    private JObject(JsonNode node)
    {
        super(node);
    }

    /** The object of the JSON text; text that is not a JSON object throws. */
    public static JObject Parse(String sJson)
    {
        JsonNode node;
        try
        {
            // Trailing text is ignored; Newtonsoft throws.
            node = mapper.readTree(sJson);
        }
        catch (JsonProcessingException ex)
        {
            throw new JsonReaderException(ex.getOriginalMessage());
        }
        if (node == null || !node.isObject())
            throw new JsonReaderException("Error reading JObject from JsonReader.");
        return new JObject(node);
    }
}
