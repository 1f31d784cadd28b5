// Stand-in for Google's geocoding web service, which this machine cannot reach: an HTTP server on localhost that the
// code's requests reach as their proxy (http.proxyHost/http.proxyPort). It answers /maps/api/geocode/xml from the places
// it is given: ?address=... finds the place of that address, ?latlng=lat,lng the place at those coordinates; else
// ZERO_RESULTS. Start it by hand: java -cp target/classes standin.GeocodingService <places file> [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

public class GeocodingService implements AutoCloseable
{
    private final HttpServer server;
    private final XmlDocument xmlPlaces = new XmlDocument();

    /**
     * Serves the places on the localhost port (0: a free one, see getPort). The places:
     * <Places><Place Address="277 Bedford Ave, Brooklyn, NY 11211, USA" Lat="40.714" Lng="-73.961"
     * [Type="street_address"]><Component Type="route" Long="Bedford Avenue" Short="Bedford Ave"/>...</Place></Places>.
     */
    public GeocodingService(String sPlacesXml, int nPort) throws IOException
    {
        xmlPlaces.LoadXml(sPlacesXml);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 0);
        server.createContext("/maps/api/geocode/xml", this::answer);
        server.start();
    }

    public static void main(String[] args) throws IOException
    {
        GeocodingService service = new GeocodingService(Files.readString(Paths.get(args[0])), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Geocoding stand-in on localhost:" + service.getPort());
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<>();
        String sQuery = exchange.getRequestURI().getRawQuery();
        // Any key parameter is ignored here, unlike Google's service, which denies a request
        // without a valid API key.
        for (String sPair : (sQuery == null ? "" : sQuery).split("&"))
        {
            String[] a = sPair.split("=", 2);
            query.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8), a.length < 2 ? "" : URLDecoder.decode(a[1], StandardCharsets.UTF_8));
        }
        // A request with neither address nor latlng gets ZERO_RESULTS here, whereas Google's
        // service answers INVALID_REQUEST.
        XmlElement elePlace = query.containsKey("latlng") ? placeAt(query.get("latlng")) : placeOf(query.getOrDefault("address", ""));
        byte[] body = response(elePlace).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    /** The address's parts, trimmed and without the empty ones, in lower case. */
    private static String normal(String sAddress)
    {
        StringBuilder sb = new StringBuilder();
        for (String sPart : sAddress.split(","))
            if (!sPart.trim().isEmpty())
                sb.append(sb.length() == 0 ? "" : ", ").append(sPart.trim().toLowerCase());
        return sb.toString();
    }

    private XmlElement placeOf(String sAddress)
    {
        XmlNodeList places = xmlPlaces.get_DocumentElement().SelectNodes("Place");
        // Only an equal address matches here, compared part by part, trimmed and in lower case,
        // whereas Google's service also resolves partial or inexact ones.
        for (int i = 0; i < places.get_Count(); i++)
            if (normal(((XmlElement) places.get_ItemOf(i)).GetAttribute("Address")).equals(normal(sAddress)))
                return (XmlElement) places.get_ItemOf(i);
        return null;
    }

    private XmlElement placeAt(String sLatLng)
    {
        String[] a = sLatLng.split(",");
        XmlNodeList places = xmlPlaces.get_DocumentElement().SelectNodes("Place");
        for (int i = 0; i < places.get_Count() && a.length == 2; i++)
        {
            XmlElement ele = (XmlElement) places.get_ItemOf(i);
            try
            {
                // Only the exact coordinates match here, unlike Google's reverse geocoding, which
                // returns the addresses nearest the point.
                if (Double.parseDouble(ele.GetAttribute("Lat")) == Double.parseDouble(a[0].trim()) && Double.parseDouble(ele.GetAttribute("Lng")) == Double.parseDouble(a[1].trim()))
                    return ele;
            }
            catch (NumberFormatException ex)
            {
                return null;
            }
        }
        return null;
    }

    private static String response(XmlElement elePlace)
    {
        if (elePlace == null)
            return "<GeocodeResponse><status>ZERO_RESULTS</status></GeocodeResponse>";
        XmlDocument xml = new XmlDocument();
        // There is at most one result here, without place_id, location_type or viewport, unlike
        // Google's responses, which can list several results and carry those fields.
        xml.LoadXml("<GeocodeResponse><status>OK</status><result/></GeocodeResponse>");
        XmlElement eleResult = (XmlElement) xml.get_DocumentElement().SelectSingleNode("result");
        add(xml, eleResult, "type", elePlace.GetAttribute("Type").isEmpty() ? "street_address" : elePlace.GetAttribute("Type"));
        add(xml, eleResult, "formatted_address", elePlace.GetAttribute("Address"));
        XmlNodeList components = elePlace.SelectNodes("Component");
        for (int i = 0; i < components.get_Count(); i++)
        {
            XmlElement eleComponent = (XmlElement) components.get_ItemOf(i);
            XmlElement ele = add(xml, eleResult, "address_component", null);
            add(xml, ele, "long_name", eleComponent.GetAttribute("Long"));
            add(xml, ele, "short_name", eleComponent.GetAttribute("Short"));
            add(xml, ele, "type", eleComponent.GetAttribute("Type"));
        }
        XmlElement eleLocation = add(xml, add(xml, eleResult, "geometry", null), "location", null);
        add(xml, eleLocation, "lat", elePlace.GetAttribute("Lat"));
        add(xml, eleLocation, "lng", elePlace.GetAttribute("Lng"));
        return xml.get_OuterXml();
    }

    private static XmlElement add(XmlDocument xml, XmlElement eleParent, String sName, String sText)
    {
        XmlElement ele = xml.CreateElement(sName);
        if (sText != null)
            ele.getDomNode().setTextContent(sText);
        eleParent.AppendChild(ele);
        return ele;
    }

    @Override
    public void close()
    {
        server.stop(0);
    }
}
