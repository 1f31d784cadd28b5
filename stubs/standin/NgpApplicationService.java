// Stand-in for the NGP application service's data service, which this machine lacks: an HTTP server on localhost that
// keeps the dataviews (DVD JSON) posted to /logiapi/dataservice/dataviews and runs them for
// /logiapi/dataservice/dataviews/<name>/execute: the query of the first start on its JDBC connection, then the
// selectColumns operations. A post is run once before it is kept: one that fails answers 400 {"message": ...}, a name
// already kept 409. Start it by hand: java -cp <classes and dependencies> standin.NgpApplicationService [port, 3000]
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NgpApplicationService implements AutoCloseable
{
    private static final String DATAVIEWS = "/logiapi/dataservice/dataviews";
    private static final ObjectMapper mapper = new ObjectMapper();

    private final HttpServer server;
    /** The dataviews kept, by name. */
    public final Map<String, JsonNode> dataviews = new ConcurrentHashMap<>();

    /** Serves on the localhost port (0: a free one, see getPort). */
    public NgpApplicationService(int nPort) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 0);
        server.createContext(DATAVIEWS, this::answer);
        server.start();
    }

    public static void main(String[] args) throws IOException
    {
        NgpApplicationService service = new NgpApplicationService(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println("NGP application service stand-in on localhost:" + service.getPort());
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException
    {
        String sPath = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST") && sPath.equals(DATAVIEWS))
        {
            JsonNode dvd;
            try
            {
                dvd = mapper.readTree(exchange.getRequestBody());
            }
            catch (IOException ex)
            {
                send(exchange, 400, message("The dataview is not JSON: " + ex.getMessage()));
                return;
            }
            String sName = dvd.path("name").asText();
            if (dataviews.containsKey(sName))
            {
                send(exchange, 409, message("A dataview named " + sName + " already exists."));
                return;
            }
            try
            {
                execute(dvd);
            }
            catch (Exception ex)
            {
                send(exchange, 400, message(ex.getMessage()));
                return;
            }
            dataviews.put(sName, dvd);
            send(exchange, 201, mapper.createObjectNode().put("name", sName).toString());
        }
        else if (exchange.getRequestMethod().equals("GET") && sPath.startsWith(DATAVIEWS + "/") && sPath.endsWith("/execute"))
        {
            JsonNode dvd = dataviews.get(sPath.substring(DATAVIEWS.length() + 1, sPath.length() - "/execute".length()));
            if (dvd == null)
            {
                send(exchange, 404, message("No such dataview."));
                return;
            }
            try
            {
                send(exchange, 200, execute(dvd).toString());
            }
            catch (Exception ex)
            {
                send(exchange, 500, message(ex.getMessage()));
            }
        }
        else
            send(exchange, 404, message("Not found: " + exchange.getRequestMethod() + " " + sPath));
    }

    /** {"data": [row objects], "metadata": {"rowCount": n}}, the metadata when the return end asks for it. */
    private static ObjectNode execute(JsonNode dvd) throws Exception
    {
        JsonNode start = dvd.path("starts").path(0);
        JsonNode connection = start.path("connection");
        Class.forName(connection.path("driver").asText());
        ArrayNode rows = mapper.createArrayNode();
        try (Connection con = DriverManager.getConnection(connection.path("url").asText()); Statement stmt = con.createStatement();
                ResultSet rs = stmt.executeQuery(start.path("query").asText()))
        {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next())
            {
                ObjectNode row = rows.addObject();
                for (int i = 1; i <= meta.getColumnCount(); i++)
                    row.putPOJO(meta.getColumnLabel(i), rs.getObject(i));
            }
        }
        for (JsonNode operation : dvd.path("operations"))
        {
            if (!operation.path("type").asText().equals("selectColumns"))
                throw new IllegalArgumentException("Unknown operation: " + operation.path("type").asText());
            for (JsonNode row : rows)
            {
                ObjectNode selected = mapper.createObjectNode();
                for (JsonNode column : operation.path("columns"))
                {
                    String sColumn = column.path("name").asText();
                    if (!row.has(sColumn))
                        throw new IllegalArgumentException("No column " + sColumn + " in the data.");
                    selected.set(sColumn, row.get(sColumn));
                }
                ((ObjectNode) row).removeAll().setAll(selected);
            }
        }
        ObjectNode result = mapper.createObjectNode();
        result.set("data", rows);
        for (JsonNode end : dvd.path("ends"))
            if (end.path("includeMetadata").path("rowCount").asBoolean())
                result.putObject("metadata").put("rowCount", rows.size());
        return result;
    }

    private static String message(String sMessage)
    {
        return mapper.createObjectNode().put("message", sMessage).toString();
    }

    private static void send(HttpExchange exchange, int nStatus, String sJson) throws IOException
    {
        byte[] body = sJson.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(nStatus, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    @Override
    public void close()
    {
        server.stop(0);
    }
}
