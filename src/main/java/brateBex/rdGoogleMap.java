/*
 * Turns a map definition and a data document into the HTML for a map container, followed by an XML
 * payload that describes the map's markers, polygons, polylines and KML overlays. It also builds
 * the scheme and service address used to load the map scripts or the geocoder. GetUrl reads
 * connection settings through the shared rdState helper. For the geocoding API it also stores a
 * client ID and private key in instance fields, and SignUrl later uses them to append an HMAC-SHA1
 * signature, so GetUrl must run before SignUrl for any signing to happen. GetGoogleMapHtml walks
 * each definition element, selects the matching data rows, resolves row tokens through rdState and
 * rdScriptEvaluator, and reads the current HTTP session for a remembered map size. The nested
 * __Attrib classes publish type, field, constructor and method metadata by name, and GoogleMapApi
 * is an int-backed enumeration that selects the API in GetUrl.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.Conversion;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrUInt8Array;
import system.Collections.IEnumerator;
import system.Convert;
import system.IClrInt;
import system.IDisposable;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Security.Cryptography.HMACSHA1;
import system.Text.ASCIIEncoding;
import system.Text.Encoding;
import system.Type;
import system.Uri;
import system.Web.HttpContext;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;

/**
 * One instance carries the geocoding credentials from a GetUrl call to the SignUrl calls that
 * follow it, so an instance used with several connections signs with whichever connection the
 * Geocoding branch read last.
 */
public class rdGoogleMap extends system.Object implements ITypeableImplementable, Cloneable {
    /**
     * Class object for this type, loaded by name on first use by writeObject or _GetType and
     * reused on every later call.
     */
    private static Class cachedClass = null;
    private rdState st = null;
    private rdDebug dbug = null;
    /**
     * Empty after the main constructor; only the Geocoding branch of GetUrl, given a non-empty
     * connection ID, overwrites it and msPrivateKey, and SignUrl returns URLs unsigned while
     * either one is empty.
     */
    private String msClientId = null;
    private String msPrivateKey = null;
    /**
     * Fixed serialization identifier; changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    public static final long serialVersionUID = 13303790l;
    public static final long versionSignature = 1355918497l;

    /**
     * Creates its own rdState helper and starts with empty credentials, so SignUrl is a
     * pass-through until GetUrl has read a geocoding connection; the rdDebug passed in receives
     * the map definition in GetGoogleMapHtml.
     */
    public rdGoogleMap(rdDebug dbugServer) {
        super();
        this.st = new rdState();
        this.msClientId = "";
        this.msPrivateKey = "";
        this.dbug = dbugServer;
    }

    /**
     * Returns the scheme plus service address for the chosen api value, GoogleMapApi.JavascriptMap
     * or GoogleMapApi.Geocoding. With an empty sConnID no settings are read, so the result uses
     * http and carries no key or client. With a connection ID, the connection must be of type
     * GoogleMaps, its GoogleMapsUseHTTPS setting picks the scheme, and the api branch reads the
     * key, the client ID or the private key from that same connection. Any exception leaves
     * through rethrow unchanged.
     */
    public final String GetUrl(String sConnID, XmlDocument xmlSettings,
                               int api) {
        try {
            // One by-reference box is shared by every sGetConnectionInfo call here; it is set to
            // an empty string before each lookup so no value from an earlier lookup is passed into
            // the next.
            ObjectRefWrapper sParam = Boxer.Box(null);
            String sProtocol = "http";
            // An empty connection ID skips the type check and the HTTPS lookup, so no settings
            // document is consulted and the scheme stays http.
            if (StringStaticWrapper.get_Length(sConnID) > 0) {
                sParam.setValue("");
                // CompareString with false is a case-sensitive binary comparison, so a connection
                // whose Type is "googlemaps", or anything else, fails with this exception before
                // any other setting is read.
                if (Operators.CompareString(st.sGetConnectionInfo(xmlSettings, "Type", sConnID, sParam),
                        "GoogleMaps", false) != 0) {
                    throw ExceptionStaticWrapper
                            .SetThrowed(ExceptionStaticWrapper
                                    .ExceptionCtor(StringStaticWrapper
                                            .Concat(
                                                    "A GoogleMaps Connection element is required for ConnectionID:",
                                                    sConnID)));
                }
                sParam.setValue("");
                String sUseHttps = st.sGetConnectionInfo(xmlSettings, "GoogleMapsUseHTTPS",
                        sConnID, sParam);
                // The setting is lower-cased and trimmed before the comparison, so " TRUE "
                // selects https, while "yes" or "1" keeps http.
                if (StringStaticWrapper.get_Length(sUseHttps) > 0
                        && Operators.CompareString(StringStaticWrapper.Trim(StringStaticWrapper.ToLower(sUseHttps)),
                        "true", false) == 0) {
                    sProtocol = "https";
                }
            }
            String sApiUrl = null;
            // An api value other than the two constants leaves sApiUrl null and reads no further
            // settings.
            switch (api) {
                case GoogleMapApi.JavascriptMap: {
                    // The key and client parameters are appended only when the connection has a
                    // non-empty value for them; with both set, the query gains "&key=" and then
                    // "&client=" in that order.
                    sApiUrl = "maps.googleapis.com/maps/api/js?v=3.6&libraries=geometry&sensor=false";
                    if (StringStaticWrapper.get_Length(sConnID) > 0) {
                        sParam.setValue("");
                        String sApiKey = st.sGetConnectionInfo(xmlSettings, "GoogleMapsApiKey",
                                sConnID, sParam);
                        sParam.setValue("");
                        String sClientId = st.sGetConnectionInfo(xmlSettings, "GoogleMapsClientID",
                                sConnID, sParam);
                        if (StringStaticWrapper.get_Length(sApiKey) > 0) {
                            sApiUrl = StringStaticWrapper.Concat(sApiUrl, "&key=", sApiKey);
                        }
                        if (StringStaticWrapper.get_Length(sClientId) > 0) {
                            sApiUrl = StringStaticWrapper.Concat(sApiUrl, "&client=", sClientId);
                        }
                    }
                }
                break;
                case GoogleMapApi.Geocoding: {
                    // Nothing is appended to the geocoding address here; the client ID and private
                    // key are kept in fields for SignUrl, which appends the client ID itself.
                    sApiUrl = "maps.googleapis.com/maps/api/geocode/xml?sensor=false";
                    if (StringStaticWrapper.get_Length(sConnID) > 0) {
                        sParam.setValue("");
                        // These assignments are the only place the credentials change after
                        // construction; with an empty sConnID they keep whatever an earlier call
                        // stored.
                        msClientId = st.sGetConnectionInfo(xmlSettings, "GoogleMapsClientID",
                                sConnID, sParam);
                        sParam.setValue("");
                        msPrivateKey = st.sGetConnectionInfo(xmlSettings,
                                "GoogleMapsPrivateKey", sConnID, sParam);
                    }
                }
                break;
                default:
                    break;
            }
            return StringStaticWrapper.Concat(sProtocol, "://", sApiUrl);
        } catch (Throwable x) {
            // rethrow throws the caught Throwable as it is, so callers see the original exception
            // type rather than a wrapper.
            throw rethrow(x);
        }
    }

    public final String SignUrl(String sUrl) {
        String sUrlToSign = null;
        ClrUInt8Array bKey = null;
        String sKey = null;
        String sSignature = null;
        ClrUInt8Array bUrl = null;
        Uri DecodedUri = null;
        Encoding encAscii = null;
        // When either credential is empty the URL comes back unchanged and without a client
        // parameter, so signing depends on an earlier GetUrl call for the Geocoding api with a
        // connection that has both values.
        if (StringStaticWrapper.get_Length(msClientId) == 0
                || StringStaticWrapper.get_Length(msPrivateKey) == 0) {
            return sUrl;
        }
        // The client parameter is joined with "&", so sUrl must already contain a "?" query, as
        // the Geocoding address from GetUrl does.
        sUrlToSign = StringStaticWrapper.Concat(sUrl, "&client=",
                msClientId);
        // The private key is stored in URL-safe base64
        sKey = StringStaticWrapper.Replace(StringStaticWrapper.Replace(
                msPrivateKey, "-", "+"), "_", "/");
        // Convert.FromBase64String throws a FormatException when the converted key is not valid
        // base64, and that exception leaves SignUrl uncaught.
        bKey = Convert.FromBase64String(sKey);
        encAscii = new ASCIIEncoding();
        // The Uri constructor throws a UriFormatException for a relative URL, so sUrl must be
        // absolute.
        DecodedUri = new Uri(sUrlToSign);
        // Only the path and query are signed and the scheme and host are left out; ASCII encoding
        // turns any non-ASCII character into a question-mark byte.
        bUrl = encAscii.GetBytes(StringStaticWrapper.Concat(DecodedUri
                .get_LocalPath(), DecodedUri.get_Query()));
        // The digest is made URL-safe in the reverse direction from the key, "+" to "-" and "/" to
        // "_"; a 20-byte SHA-1 digest encodes to 28 characters ending in one "=", and that padding
        // stays.
        sSignature = StringStaticWrapper.Replace(StringStaticWrapper
                .Replace(Convert
                                .ToBase64String(new HMACSHA1(bKey)
                                        .ComputeHash(bUrl)), "+", "-"), "/",
                "_");
        return StringStaticWrapper.Concat(sUrlToSign, "&signature=",
                sSignature);
    }

    /**
     * The returned string is an empty DIV whose attributes carry the map options, immediately
     * followed by the outer XML of an rdMapData document. Markers, polygons and polylines are
     * processed in that order, and each definition contributes one element per matching data row;
     * each KML overlay definition contributes one element. Needs dbug, st and a current HTTP
     * context with a session, since the size check reads the session on every call.
     */
    public final String GetGoogleMapHtml(XmlDocument xmlGoogleMapDef,
                                         XmlDocument xmlData) {
        IEnumerator enumMarkerDefs = null;
        IEnumerator enumMarkerData = null;
        IEnumerator enumPolygonDefs = null;
        IEnumerator enumPolygonData = null;
        IEnumerator enumPolylineDefs = null;
        IEnumerator enumPolylineData = null;
        IEnumerator enumKmlDefs = null;
        // The whole definition document goes to the debug helper before any processing, so it is
        // recorded even when a later step throws.
        dbug.AddDebugMessage("", "GoogleMap Definition", "View",
                xmlGoogleMapDef, null, false);
        rdScriptEvaluator rdScript = new rdScriptEvaluator();
        // The definition's root must have a GoogleMap child, because the result is dereferenced on
        // the next line and a missing element ends in a NullPointerException.
        XmlElement xmlGoogleMap = (XmlElement) ((XmlNode) xmlGoogleMapDef.get_DocumentElement())
                .SelectSingleNode("GoogleMap");
        String sID = xmlGoogleMap.GetAttribute("ID");
        // The output document starts as a single empty rdMapData root, and every element generated
        // below is appended into it.
        XmlDocument xmlGoogleMapJson = new XmlDocument();
        xmlGoogleMapJson.LoadXml("<rdMapData/>");
        // Markers, polygons and polylines all go into this one RDMAPMARKERS container and are told
        // apart only by their element names, while KML overlays are appended to the root beside
        // it.
        XmlElement xmlMarkers = (XmlElement) ((XmlNode) xmlGoogleMapJson.get_DocumentElement())
                .AppendChild(xmlGoogleMapJson.CreateElement("RDMAPMARKERS"));
        try {
            // Each GoogleMapMarkers definition is handled on its own; its ID both selects the data
            // rows and forms the marker IDs.
            enumMarkerDefs = ((XmlNode) xmlGoogleMap).SelectNodes("GoogleMapMarkers").GetEnumerator();
            while (enumMarkerDefs.MoveNext()) {
                XmlElement xmlGoogleMapMarkerDef = (XmlElement) enumMarkerDefs.get_Current();
                String sDataMappingID = xmlGoogleMapMarkerDef.GetAttribute("ID");
                // These templates are read once per definition and reused for every data row; each
                // lookup's third argument is a token of the form @DataMap.<name>~, which the row
                // loop rewrites into a row token.
                String sLongitude = st.sGetAttribute(xmlGoogleMapMarkerDef,
                        "Longitude", "@DataMap.Longitude~");
                String sLatitude = st.sGetAttribute(xmlGoogleMapMarkerDef,
                        "Latitude", "@DataMap.Latitude~");
                String sCoordinates = st.sGetAttribute(xmlGoogleMapMarkerDef,
                        "rdCoordinates", "@DataMap.rdCoordinates~");
                String sTooltip = st.sGetAttribute(xmlGoogleMapMarkerDef,
                        "Tooltip", "@DataMap.Tooltip~");
                // Optional; when no MapMarkerLabel child exists, the markers get no label or class
                // attributes.
                XmlElement xmlGoogleMapLabel = (XmlElement) ((XmlNode) xmlGoogleMapMarkerDef)
                        .SelectSingleNode("MapMarkerLabel");
                // The row counter restarts for every definition and the first matching row gets 1,
                // so generated IDs are unique only within one definition ID.
                int nRow = 0;
                try {
                    // The definition ID is used as an XPath relative to the data root, so for
                    // "Stores" the rows are the Stores child elements of that root; an ID that
                    // selects nothing produces no markers.
                    enumMarkerData = ((XmlNode) xmlData.get_DocumentElement())
                            .SelectNodes(sDataMappingID).GetEnumerator();
                    while (enumMarkerData.MoveNext()) {
                        XmlElement eleDataRow = (XmlElement) enumMarkerData.get_Current();
                        nRow = OverflowArithmetics.add(nRow, 1);
                        // With map ID "Map1", every marker element is named "Map1_RDMAPMARKER", so
                        // the element name carries the map ID.
                        XmlElement xmlMarker = (XmlElement) ((XmlNode) xmlMarkers)
                                .AppendChild(xmlGoogleMapJson.CreateElement(StringStaticWrapper
                                        .Concat(sID, "_RDMAPMARKER")));
                        // Rewriting "@DataMap." to "@Data." turns "@DataMap.Longitude~" into
                        // "@Data.Longitude~", which is then handed to sReplaceTokens together with
                        // the current row element.
                        xmlMarker.SetAttribute("Longitude",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sLongitude, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlMarker.SetAttribute("Latitude",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sLatitude, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlMarker.SetAttribute("rdCoordinates",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sCoordinates, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        // For definition ID "Stores", the third row gives rdMarkerID "Stores_Row3"
                        // and rdActionSpanID "rdMarkerActionSpan_Stores_Row3".
                        xmlMarker.SetAttribute("rdMarkerID",
                                StringStaticWrapper.Concat(sDataMappingID, "_Row",
                                        Conversions.ToString$LSystem_String$$$Conversions$I$(nRow)));
                        xmlMarker.SetAttribute("rdActionSpanID",
                                StringStaticWrapper.Concat("rdMarkerActionSpan_", sDataMappingID, "_Row",
                                        Conversions.ToString$LSystem_String$$$Conversions$I$(nRow)));
                        // Unlike the coordinates, the tooltip is passed to sEvaluateFormula after
                        // the row values have been substituted into it.
                        xmlMarker.SetAttribute("Tooltip",
                                rdScript.sEvaluateFormula(st.sReplaceTokens(StringStaticWrapper.Replace(sTooltip,
                                        "@DataMap.", "@Data."), false, eleDataRow, "", false, null, false, false,
                                        null)));
                        // Caption and Class are re-read from the label element on every row, and
                        // both are token-replaced and passed through sEvaluateFormula like the
                        // tooltip.
                        if (!(Information.IsNothing(xmlGoogleMapLabel))) {
                            String sLabel = st.sGetAttribute(xmlGoogleMapLabel, "Caption", "");
                            String sClass = st.sGetAttribute(xmlGoogleMapLabel, "Class", "");
                            xmlMarker.SetAttribute("rdMarkerLabel",
                                    rdScript.sEvaluateFormula(st.sReplaceTokens(StringStaticWrapper.Replace(sLabel,
                                            "@DataMap.", "@Data."), false, eleDataRow, "", false, null, false,
                                            false, null)));
                            xmlMarker.SetAttribute("rdMarkerClass",
                                    rdScript.sEvaluateFormula(st.sReplaceTokens(StringStaticWrapper.Replace(sClass,
                                            "@DataMap.", "@Data."), false, eleDataRow, "", false, null, false,
                                            false, null)));
                        }
                        ((XmlNode) xmlMarker).AppendChild(xmlGoogleMapJson.CreateElement("Fix"));
                    }
                } finally {
                    // The row enumerator is disposed when it implements IDisposable, including
                    // when a row fails, before the next definition's enumerator takes its place.
                    IEnumerator enumerator = enumMarkerData;
                    if ((!(enumerator instanceof IDisposable) ? null : (IDisposable) enumerator) != null) {
                        ((IDisposable) enumerator).Dispose();
                    }
                }
            }
        } finally {
            // Disposes the definition enumerator on every exit from the marker section, whether
            // normal or by exception.
            IEnumerator enumerator = enumMarkerDefs;
            if ((!(enumerator instanceof IDisposable) ? null : (IDisposable) enumerator) != null) {
                ((IDisposable) enumerator).Dispose();
            }
        }
        try {
            // Polygons follow the marker pattern: templates per definition, rows selected by
            // definition ID, and one element per row appended to the shared RDMAPMARKERS
            // container.
            enumPolygonDefs = ((XmlNode) xmlGoogleMap).SelectNodes("GoogleMapPolygons").GetEnumerator();
            while (enumPolygonDefs.MoveNext()) {
                XmlElement xmlPolygonsDef = (XmlElement) enumPolygonDefs.get_Current();
                String sDataMappingID = xmlPolygonsDef.GetAttribute("ID");
                // Encoded points, encoded levels and the bounding values are copied from the row
                // as strings; nothing here decodes them or checks their ranges.
                String sEncodedPoints = st.sGetAttribute(xmlPolygonsDef,
                        "rdEncodedPoints", "@DataMap.rdEncodedPoints~");
                String sEncodedLevels = st.sGetAttribute(xmlPolygonsDef,
                        "rdEncodedLevels", "@DataMap.rdEncodedLevels~");
                String sMinLat = st.sGetAttribute(xmlPolygonsDef,
                        "rdMinLat", "@DataMap.rdMinLat~");
                String sMaxLat = st.sGetAttribute(xmlPolygonsDef,
                        "rdMaxLat", "@DataMap.rdMaxLat~");
                String sMinLon = st.sGetAttribute(xmlPolygonsDef,
                        "rdMinLon", "@DataMap.rdMinLon~");
                String sMaxLon = st.sGetAttribute(xmlPolygonsDef,
                        "rdMaxLon", "@DataMap.rdMaxLon~");
                String sFillColor = st.sGetAttribute(xmlPolygonsDef,
                        "FillColor", "@DataMap.rdFillColor~");
                String sBorderColor = st.sGetAttribute(xmlPolygonsDef,
                        "BorderColor", "@DataMap.rdFillColor~");
                // Thickness and the two transparencies use the literal strings "1", "4" and "10"
                // in place of @DataMap tokens.
                String sBorderThickness = st.sGetAttribute(xmlPolygonsDef,
                        "BorderThickness", Conversions.ToString$LSystem_String$$$Conversions$I$(1));
                String sBorderTransparency = st.sGetAttribute(xmlPolygonsDef,
                        "BorderTransparency", Conversions.ToString$LSystem_String$$$Conversions$I$(4));
                String sFillTransparency = st.sGetAttribute(xmlPolygonsDef,
                        "FillTransparency", Conversions.ToString$LSystem_String$$$Conversions$I$(10));
                int nRow = 0;
                try {
                    enumPolygonData = ((XmlNode) xmlData.get_DocumentElement())
                            .SelectNodes(sDataMappingID).GetEnumerator();
                    while (enumPolygonData.MoveNext()) {
                        XmlElement eleDataRow = (XmlElement) enumPolygonData.get_Current();
                        nRow = OverflowArithmetics.add(nRow, 1);
                        // Named "<mapID>_RDMAPPOLYGON", so a reader of the shared container tells
                        // polygons from markers by element name.
                        XmlElement xmlRDPOLYGON = (XmlElement) ((XmlNode) xmlMarkers)
                                .AppendChild(xmlGoogleMapJson.CreateElement(StringStaticWrapper
                                        .Concat(sID, "_RDMAPPOLYGON")));
                        xmlRDPOLYGON.SetAttribute("rdEncodedPoints",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sEncodedPoints, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYGON.SetAttribute("rdEncodedLevels",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sEncodedLevels, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYGON.SetAttribute("rdMinLat",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sMinLat, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYGON.SetAttribute("rdMaxLat",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sMaxLat, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYGON.SetAttribute("rdMinLon",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sMinLon, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYGON.SetAttribute("rdMaxLon",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sMaxLon, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        // Thickness is copied as text after token replacement, with no numeric
                        // check.
                        xmlRDPOLYGON.SetAttribute("rdBorderThickness",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sBorderThickness, "@DataMap.",
                                        "@Data."), false, eleDataRow, "", false, null, false, false, null));
                        // Transparency values become opacities through nFixOpacity; if the
                        // literals "4" and "10" reach it, rdBorderOpacity is 0.7 and rdFillOpacity
                        // is 0.3.
                        xmlRDPOLYGON.SetAttribute("rdBorderOpacity",
                                Conversions.ToString(nFixOpacity(st.sReplaceTokens(StringStaticWrapper.Replace(
                                        sBorderTransparency, "@DataMap.", "@Data."), false, eleDataRow, "", false,
                                        null, false, false, null))));
                        xmlRDPOLYGON.SetAttribute("rdFillOpacity",
                                Conversions.ToString(nFixOpacity(st.sReplaceTokens(StringStaticWrapper.Replace(
                                        sFillTransparency, "@DataMap.", "@Data."), false, eleDataRow, "", false,
                                        null, false, false, null))));
                        xmlRDPOLYGON.SetAttribute("rdBorderColor",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sBorderColor, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYGON.SetAttribute("rdFillColor",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sFillColor, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        // A missing color takes the other one; with neither set both become red
                        if (StringStaticWrapper.get_Length(xmlRDPOLYGON.GetAttribute("rdBorderColor")) == 0
                                || StringStaticWrapper.get_Length(xmlRDPOLYGON.GetAttribute("rdFillColor")) == 0) {
                            // For example, an empty border with fill "Blue" ends with both Blue,
                            // and border "Navy" with an empty fill ends with both Navy.
                            if (StringStaticWrapper.get_Length(xmlRDPOLYGON.GetAttribute("rdBorderColor")) != 0
                                    && StringStaticWrapper.get_Length(xmlRDPOLYGON.GetAttribute("rdFillColor")) == 0) {
                                xmlRDPOLYGON.SetAttribute("rdFillColor",
                                        xmlRDPOLYGON.GetAttribute("rdBorderColor"));
                            } else if (StringStaticWrapper.get_Length(xmlRDPOLYGON.GetAttribute("rdBorderColor")) == 0
                                    && StringStaticWrapper.get_Length(xmlRDPOLYGON.GetAttribute("rdFillColor")) != 0) {
                                xmlRDPOLYGON.SetAttribute("rdBorderColor",
                                        xmlRDPOLYGON.GetAttribute("rdFillColor"));
                            } else {
                                xmlRDPOLYGON.SetAttribute("rdBorderColor", "Red");
                                xmlRDPOLYGON.SetAttribute("rdFillColor", "Red");
                            }
                        }
                        // IDs follow the marker scheme under rdPolygonID; because markers,
                        // polygons and polylines share the "rdMarkerActionSpan_" prefix, action
                        // span IDs repeat only when two definitions have the same ID.
                        xmlRDPOLYGON.SetAttribute("rdPolygonID",
                                StringStaticWrapper.Concat(sDataMappingID, "_Row",
                                        Conversions.ToString$LSystem_String$$$Conversions$I$(nRow)));
                        xmlRDPOLYGON.SetAttribute("rdActionSpanID",
                                StringStaticWrapper.Concat("rdMarkerActionSpan_", sDataMappingID, "_Row",
                                        Conversions.ToString$LSystem_String$$$Conversions$I$(nRow)));
                        ((XmlNode) xmlRDPOLYGON).AppendChild(xmlGoogleMapJson.CreateElement("Fix"));
                    }
                } finally {
                    IEnumerator enumerator = enumPolygonData;
                    if ((!(enumerator instanceof IDisposable) ? null : (IDisposable) enumerator) != null) {
                        ((IDisposable) enumerator).Dispose();
                    }
                }
            }
        } finally {
            IEnumerator enumerator = enumPolygonDefs;
            if ((!(enumerator instanceof IDisposable) ? null : (IDisposable) enumerator) != null) {
                ((IDisposable) enumerator).Dispose();
            }
        }
        try {
            // Polylines repeat the polygon steps without fill color or fill transparency.
            enumPolylineDefs = ((XmlNode) xmlGoogleMap).SelectNodes("GoogleMapPolylines").GetEnumerator();
            while (enumPolylineDefs.MoveNext()) {
                XmlElement xmlPolylineDef = (XmlElement) enumPolylineDefs.get_Current();
                String sDataMappingID = xmlPolylineDef.GetAttribute("ID");
                String sEncodedPoints = st.sGetAttribute(xmlPolylineDef,
                        "rdEncodedPoints", "@DataMap.rdEncodedPoints~");
                String sEncodedLevels = st.sGetAttribute(xmlPolylineDef,
                        "rdEncodedLevels", "@DataMap.rdEncodedLevels~");
                String sMinLat = st.sGetAttribute(xmlPolylineDef,
                        "rdMinLat", "@DataMap.rdMinLat~");
                String sMaxLat = st.sGetAttribute(xmlPolylineDef,
                        "rdMaxLat", "@DataMap.rdMaxLat~");
                String sMinLon = st.sGetAttribute(xmlPolylineDef,
                        "rdMinLon", "@DataMap.rdMinLon~");
                String sMaxLon = st.sGetAttribute(xmlPolylineDef,
                        "rdMaxLon", "@DataMap.rdMaxLon~");
                String sBorderColor = st.sGetAttribute(xmlPolylineDef,
                        "BorderColor", "@DataMap.rdFillColor~");
                String sBorderThickness = st.sGetAttribute(xmlPolylineDef,
                        "BorderThickness", Conversions.ToString$LSystem_String$$$Conversions$I$(1));
                String sBorderTransparency = st.sGetAttribute(xmlPolylineDef,
                        "BorderTransparency", Conversions.ToString$LSystem_String$$$Conversions$I$(4));
                int nRow = 0;
                try {
                    enumPolylineData = ((XmlNode) xmlData.get_DocumentElement())
                            .SelectNodes(sDataMappingID).GetEnumerator();
                    while (enumPolylineData.MoveNext()) {
                        XmlElement eleDataRow = (XmlElement) enumPolylineData.get_Current();
                        nRow = OverflowArithmetics.add(nRow, 1);
                        XmlElement xmlRDPOLYLINE = (XmlElement) ((XmlNode) xmlMarkers)
                                .AppendChild(xmlGoogleMapJson.CreateElement(StringStaticWrapper
                                        .Concat(sID, "_RDMAPPOLYLINE")));
                        xmlRDPOLYLINE.SetAttribute("rdEncodedPoints",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sEncodedPoints, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYLINE.SetAttribute("rdEncodedLevels",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sEncodedLevels, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYLINE.SetAttribute("rdMinLat",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sMinLat, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYLINE.SetAttribute("rdMaxLat",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sMaxLat, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYLINE.SetAttribute("rdMinLon",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sMinLon, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYLINE.SetAttribute("rdMaxLon",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sMaxLon, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYLINE.SetAttribute("rdBorderColor",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sBorderColor, "@DataMap.", "@Data."),
                                        false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYLINE.SetAttribute("rdBorderThickness",
                                st.sReplaceTokens(StringStaticWrapper.Replace(sBorderThickness, "@DataMap.",
                                        "@Data."), false, eleDataRow, "", false, null, false, false, null));
                        xmlRDPOLYLINE.SetAttribute("rdBorderOpacity",
                                Conversions.ToString(nFixOpacity(st.sReplaceTokens(StringStaticWrapper.Replace(
                                        sBorderTransparency, "@DataMap.", "@Data."), false, eleDataRow, "", false,
                                        null, false, false, null))));
                        // A polyline has only one color, so an empty value after token replacement
                        // falls straight back to "Red".
                        if (StringStaticWrapper.get_Length(xmlRDPOLYLINE.GetAttribute("rdBorderColor")) == 0) {
                            xmlRDPOLYLINE.SetAttribute("rdBorderColor", "Red");
                        }
                        xmlRDPOLYLINE.SetAttribute("rdPolylineID",
                                StringStaticWrapper.Concat(sDataMappingID, "_Row",
                                        Conversions.ToString$LSystem_String$$$Conversions$I$(nRow)));
                        xmlRDPOLYLINE.SetAttribute("rdActionSpanID",
                                StringStaticWrapper.Concat("rdMarkerActionSpan_", sDataMappingID, "_Row",
                                        Conversions.ToString$LSystem_String$$$Conversions$I$(nRow)));
                        ((XmlNode) xmlRDPOLYLINE).AppendChild(xmlGoogleMapJson.CreateElement("Fix"));
                    }
                } finally {
                    IEnumerator enumerator = enumPolylineData;
                    if ((!(enumerator instanceof IDisposable) ? null : (IDisposable) enumerator) != null) {
                        ((IDisposable) enumerator).Dispose();
                    }
                }
            }
        } finally {
            IEnumerator enumerator = enumPolylineDefs;
            if ((!(enumerator instanceof IDisposable) ? null : (IDisposable) enumerator) != null) {
                ((IDisposable) enumerator).Dispose();
            }
        }
        try {
            // Each KmlOverlay definition becomes one element; its KmlUrl is copied as read, with
            // no token replacement, and no data rows are consulted.
            enumKmlDefs = ((XmlNode) xmlGoogleMap).SelectNodes("KmlOverlay").GetEnumerator();
            while (enumKmlDefs.MoveNext()) {
                XmlElement xmlKmlDef = (XmlElement) enumKmlDefs.get_Current();
                String sKmlUrl = st.sGetAttribute(xmlKmlDef, "KmlUrl", "");
                // Named "<mapID>_RDKML" and placed on the root, not inside RDMAPMARKERS.
                XmlElement xmlKml = (XmlElement) ((XmlNode) xmlGoogleMapJson.get_DocumentElement())
                        .AppendChild(xmlGoogleMapJson.CreateElement(StringStaticWrapper.Concat(sID, "_RDKML")));
                xmlKml.SetAttribute("rdKmlUrl", sKmlUrl);
            }
        } finally {
            IEnumerator enumerator = enumKmlDefs;
            if ((!(enumerator instanceof IDisposable) ? null : (IDisposable) enumerator) != null) {
                ((IDisposable) enumerator).Dispose();
            }
        }
        // Holds the id and the inline size style of the DIV, starting with a space so it can
        // follow "<DIV" directly.
        String sStyle;
        // Use the size remembered in the session when both width and height are there
        if (Compare.cmp(StringStaticWrapper.IsNullOrEmpty(Conversions.ToString(HttpContext
                        .get_Current()
                        .get_Session()
                        .get_Item(StringStaticWrapper.Concat(st.sGetAttribute(xmlGoogleMap, "ID", ""),
                                "-rdGoogleMapCurrentWidth"))))
                        ? 1 : 0, 0)
                & Compare.cmp(StringStaticWrapper.IsNullOrEmpty(Conversions.ToString(HttpContext
                        .get_Current()
                        .get_Session()
                        .get_Item(StringStaticWrapper.Concat(st.sGetAttribute(xmlGoogleMap, "ID", ""),
                                "-rdGoogleMapCurrentHeight"))))
                        ? 1 : 0, 0)) {
            // Session values are concatenated as objects, so a stored width of 640 and height of
            // 480 give width:640px;height:480px; the keys use the GoogleMap ID attribute, e.g.
            // "Map1-rdGoogleMapCurrentWidth".
            sStyle = Conversions.ToString(Operators.ConcatenateObject(
                    Operators.ConcatenateObject(
                            Operators.ConcatenateObject(
                                    Operators.ConcatenateObject(
                                            StringStaticWrapper.Concat(
                                                    StringStaticWrapper.Concat(" id=\"", sID),
                                                    "\" style=\"width:"),
                                            HttpContext.get_Current().get_Session()
                                                    .get_Item(StringStaticWrapper.Concat(
                                                            st.sGetAttribute(xmlGoogleMap, "ID", ""),
                                                            "-rdGoogleMapCurrentWidth"))),
                                    "px;height:"),
                            HttpContext.get_Current().get_Session()
                                    .get_Item(StringStaticWrapper.Concat(
                                            st.sGetAttribute(xmlGoogleMap, "ID", ""),
                                            "-rdGoogleMapCurrentHeight"))),
                    "px;border: 1px solid #979797\""));
        } else {
            // Falls back to the definition's Width and Height attributes; when sGetAttribute
            // returns an empty string for one of them, that side reads, for example, "width:px".
            sStyle = StringStaticWrapper.Concat(new String[]{" id=\"", sID, "\" style=\"width:",
                    st.sGetAttribute(xmlGoogleMap, "Width", ""),
                    "px;height:", st.sGetAttribute(xmlGoogleMap, "Height", ""),
                    "px;border: 1px solid #979797\""});
        }
        // Each map option is written as a DIV attribute named after the definition attribute, in a
        // fixed order and even when its value is empty, so the DIV carries GoogleMapControl
        // through GoogleMapShowTraffic on every call.
        String sControl = StringStaticWrapper.Concat(sStyle, " GoogleMapControl=\"",
                st.sGetAttribute(xmlGoogleMap, "GoogleMapControl", ""), "\"");
        sControl = StringStaticWrapper.Concat(sControl, " MapScale=\"",
                st.sGetAttribute(xmlGoogleMap, "MapScale", ""), "\"");
        // Spaces are removed and commas trimmed from both ends, so " ROADMAP, SATELLITE," becomes
        // "ROADMAP,SATELLITE".
        String sTypes = StringStaticWrapper.Replace(st.sGetAttribute(xmlGoogleMap,
                "GoogleMapTypes", ""), " ", "");
        sControl = StringStaticWrapper.Concat(sControl, " GoogleMapTypes=\"",
                StringStaticWrapper.Trim(sTypes, (new char[]{','})), "\"");
        sControl = StringStaticWrapper.Concat(sControl,
                " GoogleMapStreetView=\"", st.sGetAttribute(xmlGoogleMap,
                        "GoogleMapStreetView", ""), "\"");
        sControl = StringStaticWrapper.Concat(sControl, " GoogleMapPanControl=\"",
                st.sGetAttribute(xmlGoogleMap, "GoogleMapPanControl", ""), "\"");
        sControl = StringStaticWrapper.Concat(sControl,
                " GoogleMapZoomControl=\"", st.sGetAttribute(xmlGoogleMap,
                        "GoogleMapZoomControl", ""), "\"");
        sControl = StringStaticWrapper.Concat(sControl,
                " GoogleMapTypeControl=\"", st.sGetAttribute(xmlGoogleMap,
                        "GoogleMapTypeControl", ""), "\"");
        sControl = StringStaticWrapper.Concat(sControl,
                " GoogleMapShowTraffic=\"", st.sGetAttribute(xmlGoogleMap,
                        "GoogleMapShowTraffic", ""), "\"");
        // Zoom level and initial center are written only when a GoogleMapInitialView child exists;
        // otherwise all three attributes are absent.
        XmlElement xmlInitialView = (XmlElement) ((XmlNode) xmlGoogleMap)
                .SelectSingleNode("GoogleMapInitialView");
        if (!(Information.IsNothing(xmlInitialView))) {
            sControl = StringStaticWrapper.Concat(sControl,
                    " InitialZoomLevel=\"", st.sGetAttribute(xmlInitialView,
                            "GoogleMapZoomLevel", ""), "\"");
            sControl = StringStaticWrapper.Concat(sControl, " InitialLatitude=\"",
                    st.sGetAttribute(xmlInitialView, "Latitude", ""), "\"");
            sControl = StringStaticWrapper.Concat(sControl, " InitialLongitude=\"",
                    st.sGetAttribute(xmlInitialView, "Longitude", ""), "\"");
        }
        // Clustering is switched on when any marker definition holds a MapMarkerClustering child;
        // otherwise the attribute is omitted, never written as false.
        if (((XmlNode) xmlGoogleMap).SelectNodes("GoogleMapMarkers/MapMarkerClustering").get_Count() > 0) {
            sControl = StringStaticWrapper.Concat(sControl,
                    " UseClustering=\"TRUE\"");
        }
        // The DIV and the data XML are joined with nothing between them, e.g. "<DIV
        // id=...></DIV><rdMapData><RDMAPMARKERS>...</RDMAPMARKERS></rdMapData>".
        return StringStaticWrapper.Concat(
                StringStaticWrapper.Concat("<DIV ", sControl, "></DIV>"),
                ((XmlNode) xmlGoogleMapJson).get_OuterXml());
    }

    /**
     * Maps a transparency on a 0 to 15 scale to an opacity running from 1 down to 0, rounded to
     * one decimal place.
     */
    private final double nFixOpacity(final String sTransparency) {
        double transparency = 0.0D;
        // Conversion.Val reads the leading numeric part of the string and returns 0 for text with
        // no number, so an empty or non-numeric value gives full opacity 1.
        transparency = Conversion.Val(sTransparency);
        // The clamping keeps the result between 0 and 1: -3 is treated as 0 and 20 as 15.
        if (transparency < 0.0D) transparency = 0.0D;
        if (transparency > 15.0D) transparency = 15.0D;
        // Computes (15 - t) / 15: t = 4 gives 11/15 = 0.733, rounded to 0.7; t = 10 gives 0.333,
        // rounded to 0.3; t = 15 gives 0.
        return system.Math.Round$D$Math$DI$(((transparency - 15D) * -1D)
                / 15D, 1);
    }

    /**
     * Java serialization hook that writes the default fields and then reports the end of
     * serialization to FormatterServices with this type's cached Class; checked exceptions such as
     * ClassNotFoundException or IOException escape through rethrow.
     */
    private void writeObject(ObjectOutputStream objectOutput) {
        try {
            objectOutput.defaultWriteObject();
            FormatterServices.EndSerializationEvent(
                    this,
                    objectOutput,
                    cachedClass == null ? (cachedClass = Class.forName("brateBex.rdGoogleMap")) : cachedClass);
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    /**
     * Returns the metadata singleton only when the runtime class is exactly rdGoogleMap; an
     * instance of a subclass gets null.
     */
    public Type _GetType() throws ClassNotFoundException {
        if ((cachedClass == null ? (cachedClass = Class.forName("brateBex.rdGoogleMap")) : cachedClass)
                == this.getClass()) {
            return rdGoogleMap.__Attrib._INSTANCE;
        }
        return null;
    }

    /**
     * Passes the typeable argument to the base type and sets nothing else, so st, dbug and both
     * credential fields stay null; GetUrl and GetGoogleMapHtml need st, and GetGoogleMapHtml also
     * needs dbug.
     */
    public rdGoogleMap(ITypeable typeable) {
        super(typeable);
    }

    /**
     * Throws any Throwable without declaring it: the unchecked cast to T is erased, so checked
     * exceptions pass through unwrapped, and the RuntimeException return type lets callers write
     * "throw rethrow(x)" so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runtime type metadata for rdGoogleMap, exposed as the single _INSTANCE that _GetType
     * returns; it registers the type, its nested GoogleMapApi, the base type, the constructor, the
     * fields and the methods by name.
     */
    public static class __Attrib extends TypeInfo implements Cloneable {
        public static final long versionSignature = 1355918497l;
        public static final __Attrib _INSTANCE = new __Attrib();

        /**
         * Lists the nested enumeration as "brateBex.rdGoogleMap+GoogleMapApi", the same name the
         * GetUrl parameter description uses below.
         */
        public void createTypeData() {
            super.addTypeData("brateBex.rdGoogleMap", "brateBex", 0, null, null,
                    (new String[]{"brateBex.rdGoogleMap+GoogleMapApi"}));
            super.addBaseType("System.Object");
        }

        /**
         * Describes the one-argument constructor that takes the rdDebug named dbugServer; the
         * ITypeable constructor is not listed.
         */
        public void createConstructorData() {
            super.addConstructorData(
                    ".ctor",
                    6150,
                    0,
                    null,
                    null,
                    new ParameterInfo[]{
                            null,
                            super.createParameterInfo(
                                    "dbugServer",
                                    "brateBex.rdDebug",
                                    1,
                                    0,
                                    null)},
                    null);
        }

        /**
         * Lists the four instance fields with their runtime type names; the static cache and
         * version fields are not listed.
         */
        public void createFieldData() {
            super.addFieldData("st", "st", "brateBex.rdState", 1, null);
            super.addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
            super.addFieldData("msClientId", "msClientId", "System.String", 1, null);
            super.addFieldData("msPrivateKey", "msPrivateKey", "System.String", 1,
                    null);
        }

        /**
         * Splits the method names by visibility, nFixOpacity as private and the three public
         * methods as non-private; createMethodData answers for each of these four names in lower
         * case.
         */
        protected String[] GetPrivateMethodsNames() {
            return (new String[]{"nFixOpacity"});
        }

        protected String[] GetNonPrivateMethodsNames() {
            return (new String[]{"GetUrl", "SignUrl", "GetGoogleMapHtml"});
        }

        /**
         * Matches lower-case names only, so callers must pass a name that is already lower-cased.
         * In each description, the first parameter entry, with a null name at position 0, carries
         * the method's return type: System.String for the three public methods and System.Double
         * for nFixOpacity.
         */
        protected MethodData[] createMethodData(String name) {
            if (name.equals("geturl")) {
                return new MethodData[]{
                        TypeInfo.CreateMethodData(
                                "GetUrl",
                                "GetUrl",
                                3,
                                0,
                                null,
                                null,
                                "",
                                new ParameterInfo[]{
                                        super.createParameterInfo(
                                                null,
                                                "System.String",
                                                0,
                                                0,
                                                null),
                                        super.createParameterInfo(
                                                "sConnID",
                                                "System.String",
                                                1,
                                                0,
                                                null),
                                        super.createParameterInfo(
                                                "xmlSettings",
                                                "System.Xml.XmlDocument",
                                                2,
                                                0,
                                                null),
                                        super.createParameterInfo(
                                                "api",
                                                "brateBex.rdGoogleMap+GoogleMapApi",
                                                3,
                                                0,
                                                null)},
                                null,
                                0,
                                0,
                                0)};
            } else if (name.equals("signurl")) {
                return new MethodData[]{
                        TypeInfo.CreateMethodData(
                                "SignUrl",
                                "SignUrl",
                                3,
                                0,
                                null,
                                null,
                                "",
                                new ParameterInfo[]{
                                        super.createParameterInfo(
                                                null,
                                                "System.String",
                                                0,
                                                0,
                                                null),
                                        super.createParameterInfo(
                                                "sUrl",
                                                "System.String",
                                                1,
                                                0,
                                                null)},
                                null,
                                0,
                                0,
                                1)};
            } else if (name.equals("getgooglemaphtml")) {
                return new MethodData[]{
                        TypeInfo.CreateMethodData(
                                "GetGoogleMapHtml",
                                "GetGoogleMapHtml",
                                3,
                                0,
                                null,
                                null,
                                "",
                                new ParameterInfo[]{
                                        super.createParameterInfo(
                                                null,
                                                "System.String",
                                                0,
                                                0,
                                                null),
                                        super.createParameterInfo(
                                                "xmlGoogleMapDef",
                                                "System.Xml.XmlDocument",
                                                1,
                                                0,
                                                null),
                                        super.createParameterInfo(
                                                "xmlData",
                                                "System.Xml.XmlDocument",
                                                2,
                                                0,
                                                null)},
                                null,
                                0,
                                0,
                                2)};
            } else if (name.equals("nfixopacity")) {
                return new MethodData[]{
                        TypeInfo.CreateMethodData(
                                "nFixOpacity",
                                "nFixOpacity",
                                1,
                                0,
                                null,
                                null,
                                "",
                                new ParameterInfo[]{
                                        super.createParameterInfo(
                                                null,
                                                "System.Double",
                                                0,
                                                0,
                                                null),
                                        super.createParameterInfo(
                                                "sTransparency",
                                                "System.String",
                                                1,
                                                0,
                                                null)},
                                null,
                                0,
                                0,
                                3)};
            } else {
                // Any other name, including a correctly cased one such as "GetUrl", yields null.
                return null;
            }
        }
    }

    /**
     * Int-backed enumeration of the APIs GetUrl can address; GetUrl switches on the constants
     * JavascriptMap = 0 and Geocoding = 1, and each instance wraps one value in value__.
     */
    public static class GoogleMapApi extends system.Enum implements
            ITypeableImplementable, Cloneable, IClrInt {
        private static Class cachedClass = null;
        /**
         * The raw value; the int constructor and setValue accept any int, so it is not limited to
         * the two constants.
         */
        public int value__;
        public static final int JavascriptMap = 0;
        public static final int Geocoding = 1;
        public static final long serialVersionUID = 13303790l;
        public static final long versionSignature = 1355918497l;

        /**
         * The same serialization hook as the outer class, with its own cached Class for the nested
         * name "brateBex.rdGoogleMap$GoogleMapApi".
         */
        private void writeObject(ObjectOutputStream objectOutput) {
            try {
                objectOutput.defaultWriteObject();
                FormatterServices.EndSerializationEvent(
                        this,
                        objectOutput,
                        cachedClass == null
                                ? (cachedClass = Class.forName("brateBex.rdGoogleMap$GoogleMapApi"))
                                : cachedClass);
            } catch (Throwable x) {
                throw rethrow(x);
            }
        }

        /**
         * Returns the enumeration's metadata singleton only for an exact GoogleMapApi instance,
         * and null otherwise.
         */
        public Type _GetType() throws ClassNotFoundException {
            if ((cachedClass == null
                    ? (cachedClass = Class.forName("brateBex.rdGoogleMap$GoogleMapApi"))
                    : cachedClass) == this.getClass()) {
                return rdGoogleMap.GoogleMapApi.__Attrib._INSTANCE;
            }
            return null;
        }

        /**
         * Leaves value__ at 0, the JavascriptMap value.
         */
        public GoogleMapApi() {
            super();
        }

        public GoogleMapApi(final int var) {
            super();
            this.value__ = var;
        }

        /**
         * Resets the value to 0, the JavascriptMap value.
         */
        public void __ZeroInit__() {
            this.value__ = 0;
        }

        /**
         * Copies only value__; the argument must be a GoogleMapApi, or the cast throws a
         * ClassCastException.
         */
        public void __Copy__(final Object obj) {
            this.value__ = ((rdGoogleMap.GoogleMapApi) obj).value__;
        }

        /**
         * Value semantics: the clone is a new instance with the same value, so calling setValue on
         * one does not change the other.
         */
        public Object __Clone__() {
            rdGoogleMap.GoogleMapApi ret = new rdGoogleMap.GoogleMapApi();
            ret.__Copy__(this);
            return ret;
        }

        /**
         * The hash comes from the boxed int, so two instances with the same value hash alike,
         * matching __Equals__.
         */
        public int __GetHashCode__() {
            return ObjectStaticWrapper.hashCode(Boxer.Box(value__));
        }

        /**
         * Equal only to another GoogleMapApi holding the same value; a boxed integer 1 is not
         * equal to an instance holding Geocoding.
         */
        public boolean __Equals__(final Object o) {
            if (o instanceof rdGoogleMap.GoogleMapApi) {
                rdGoogleMap.GoogleMapApi var = (rdGoogleMap.GoogleMapApi) o;
                return (Compare.cmp(this.value__, var.value__));
            }
            return false;
        }

        /**
         * Wraps a raw int such as GoogleMapApi.Geocoding in a new instance; nothing is cached, so
         * each call allocates.
         */
        public static rdGoogleMap.GoogleMapApi Box(int value) {
            return new rdGoogleMap.GoogleMapApi(value);
        }

        public void setValue(int var) {
            this.value__ = var;
        }

        public int getValue() {
            return this.value__;
        }

        /**
         * Unlike getValue, returns the value boxed as an object, for callers that work with
         * untyped values.
         */
        public Object GetValue() {
            return Boxer.Box(value__);
        }

        /**
         * The same unchecked rethrow helper as in the outer class, used by this type's
         * writeObject.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Metadata for the enumeration: it marks the type as a value type and as an enum whose
         * base type is System.Enum.
         */
        public static class __Attrib extends TypeInfo implements Cloneable {
            public static final long versionSignature = 1355918497l;
            public static final __Attrib _INSTANCE = new __Attrib();

            public void createTypeData() {
                super.addTypeData(
                        "brateBex.rdGoogleMap+GoogleMapApi",
                        "brateBex",
                        258,
                        null,
                        "brateBex.rdGoogleMap",
                        null);
                super.addBaseType("System.Enum");
            }

            protected boolean IsValueTypeImpl() {
                return true;
            }

            protected boolean IsEnumImpl() {
                return true;
            }

            /**
             * Lists the value field and the two named constants, with the constants typed as the
             * enumeration itself.
             */
            public void createFieldData() {
                super.addFieldData(
                        "value__",
                        "value__",
                        "System.Int32",
                        1542,
                        null);
                super.addFieldData(
                        "JavascriptMap",
                        "JavascriptMap",
                        "brateBex.rdGoogleMap+GoogleMapApi",
                        32854,
                        null);
                super.addFieldData(
                        "Geocoding",
                        "Geocoding",
                        "brateBex.rdGoogleMap+GoogleMapApi",
                        32854,
                        null);
            }
        }
    }
}
