// Stand-in for Newtonsoft.Json.Linq's JToken, on a Jackson tree: the members the program calls.
package Newtonsoft.Json.Linq;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.util.DefaultIndenter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.core.util.Separators;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JToken extends system.Object
{
    static final ObjectMapper mapper = new ObjectMapper();

    /** Newtonsoft's indented form: two spaces, "name": value, each array item on its own line. */
    private static final DefaultPrettyPrinter indented = new DefaultPrettyPrinter(Separators.createDefaultInstance()
            .withObjectFieldValueSpacing(Separators.Spacing.AFTER).withObjectEmptySeparator("").withArrayEmptySeparator(""))
            .withArrayIndenter(new DefaultIndenter("  ", "\n")).withObjectIndenter(new DefaultIndenter("  ", "\n"));

    protected final JsonNode node;

    protected JToken(JsonNode node)
    {
        this.node = node;
    }

    /** The token's JSON text, indented. */
    @Override
    public String toString()
    {
        try
        {
            return mapper.writer(indented).writeValueAsString(node);
        }
        catch (JsonProcessingException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
