/*
 * Geocodes each data row through a web geocoding service. Forward mode turns address columns into
 * latitude and longitude, and reverse mode turns latitude and longitude columns into address
 * parts. The constructor reads the filter element once and fixes the mode, the map of output
 * columns to XPath queries, the map of input columns and the base request URL. ProcessDataElement
 * then runs per row: it builds and signs the URL, fetches it through GetWebResponse with retries,
 * parses the XML reply and writes one attribute per output column. UpdateSchema declares the same
 * output columns, and the nested __Attrib class describes the type's constructor, fields and
 * methods by name.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;
import Microsoft.VisualBasic.Interaction;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.Collections.Specialized.NameValueCollection;
import system.GenericParameterType;
import system.IO.Stream;
import system.IO.StreamReader;
import system.Net.CredentialCache;
import system.Net.HttpWebRequest;
import system.Net.WebProxy;
import system.Net.WebRequest;
import system.Net.WebResponse;
import system.ObjectRefWrapper;
import system.Reflection.ConstructorInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.J2EE.RemotingHelper;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlText;

/**
 * Relies on rdFilterBase for _State (attribute lookup with defaults), _Debug (message log) and
 * _sID (the filter's ID).
 */
public class rdGeocodeColumn extends rdFilterBase implements ITypeableImplementable, Cloneable
{
    /**
     * Builds the base URL in the constructor and signs every row's URL in ProcessDataElement.
     */
    protected rdGoogleMap _gmap = null;
    protected String _sGoogleUrl = null;
    /**
     * Last index of the retry loop; attempts run from _nRetry up to this value inclusive.
     */
    protected int _nMaxRetries = 0;
    /**
     * Starting index of the retry loop, carried over from one row to the next.
     */
    protected int _nRetry = 0;
    protected boolean _bIsReversed = false;
    /**
     * Output attribute name mapped to the XPath query that fills it, evaluated against the reply's
     * root element.
     */
    protected NameValueCollection _aColumnsAndPath = null;
    /**
     * Role key mapped to the name of the data row attribute that supplies that part of the query.
     */
    protected NameValueCollection _aValuesForUrl = null;

    public rdGeocodeColumn(ObjectRefWrapper eleFilterRef, ObjectRefWrapper xmlSettingsRef, ObjectRefWrapper dbugRef) 
    {
        super(eleFilterRef, false, (rdDebug) dbugRef.getValue());
        try
        {
            XmlElement eleFilter = (XmlElement) eleFilterRef.getValue();

            // With 49 as the last index, a fresh instance allows up to 50 attempts, indices 0 to
            // 49.
            _nMaxRetries = 49;
            _nRetry = 0;

            // A "GeocodeColumns" element geocodes addresses; any other element name does reverse geocoding.
            _bIsReversed = Conversions.ToBoolean(Interaction.IIf(Operators.CompareString(eleFilter.get_Name(), "GeocodeColumns", false) == 0, Boxer.Box(false), Boxer.Box(true)));
            // NameValueCollection.Add joins the values of a repeated key with a comma, so the
            // output names must be distinct. Otherwise two XPath queries would be fused into one
            // string.
            _aColumnsAndPath = new NameValueCollection();

            if (!_bIsReversed)
            {
                // Forward mode writes only two columns, named by LatitudeColumnID and
                // LongitudeColumnID, which default to Latitude and Longitude.
                _aColumnsAndPath.Add(super._State.sGetAttribute(eleFilter, "LatitudeColumnID", "Latitude"), "./result/geometry/location/lat/text()");
                _aColumnsAndPath.Add(super._State.sGetAttribute(eleFilter, "LongitudeColumnID", "Longitude"), "./result/geometry/location/lng/text()");
            }
            else
            {
                // Reverse mode reads only results whose type is street_address. The full formatted
                // address goes into a column named after the filter's own ID. The other parts go
                // into fixed names, and AreaLevel1 takes the short name where the rest take the
                // long name.
                _aColumnsAndPath.Add(super._sID, "./result[type/text() = 'street_address']/formatted_address/text()");
                _aColumnsAndPath.Add("StreetNumber", "./result[type/text() = 'street_address']/address_component[type/text() = 'street_number']/long_name/text()");
                _aColumnsAndPath.Add("StreetName", "./result[type/text() = 'street_address']/address_component[type/text() = 'route']/long_name/text()");
                _aColumnsAndPath.Add("sublocality", "./result[type/text() = 'street_address']/address_component[type/text() = 'sublocality']/long_name/text()");
                _aColumnsAndPath.Add("locality", "./result[type/text() = 'street_address']/address_component[type/text() = 'locality']/long_name/text()");
                _aColumnsAndPath.Add("AreaLevel3", "./result[type/text() = 'street_address']/address_component[type/text() = 'administrative_area_level_3']/long_name/text()");
                _aColumnsAndPath.Add("AreaLevel2", "./result[type/text() = 'street_address']/address_component[type/text() = 'administrative_area_level_2']/long_name/text()");
                _aColumnsAndPath.Add("AreaLevel1", "./result[type/text() = 'street_address']/address_component[type/text() = 'administrative_area_level_1']/short_name/text()");
                _aColumnsAndPath.Add("Country", "./result[type/text() = 'street_address']/address_component[type/text() = 'country']/long_name/text()");
                _aColumnsAndPath.Add("PostalCode", "./result[type/text() = 'street_address']/address_component[type/text() = 'postal_code']/long_name/text()");
                _aColumnsAndPath.Add("Latitude", "./result[type/text() = 'street_address']/geometry/location/lat/text()");
                _aColumnsAndPath.Add("Longitude", "./result[type/text() = 'street_address']/geometry/location/lng/text()");
            }

            super._Debug.AddDebugMessage("", StringStaticWrapper.Concat("Run Geocode.  ID=", super._sID), "", null, eleFilter, false);

            _aValuesForUrl = new NameValueCollection();
            if (_bIsReversed)
            {
                _aValuesForUrl.Add("LatitudeDataColumn", super._State.sGetAttribute(eleFilter, "LatitudeDataColumn", ""));
                _aValuesForUrl.Add("LongitudeDataColumn", super._State.sGetAttribute(eleFilter, "LongitudeDataColumn", ""));
                // Both coordinate columns are required in reverse mode. An empty or absent
                // attribute makes construction fail with a message that names the missing key.
                for (String sKey : _aValuesForUrl.get_AllKeys())
                {
                    if (Operators.CompareString(_aValuesForUrl.get_Item(sKey), "", false) == 0)
                        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(new String[] {"Missing ", sKey, " attribute for ", eleFilter.get_Name(), " element."})));
                }
            }
            else
            {
                // Forward mode checks nothing here. An empty PlaceColumn later makes
                // ProcessDataElement build the six-part address instead.
                _aValuesForUrl.Add("PlaceColumn", super._State.sGetAttribute(eleFilter, "PlaceDataColumn", ""));
                _aValuesForUrl.Add("HouseNumberColumn", super._State.sGetAttribute(eleFilter, "HouseNumberDataColumn", ""));
                _aValuesForUrl.Add("StreetColumn", super._State.sGetAttribute(eleFilter, "StreetDataColumn", ""));
                _aValuesForUrl.Add("CityColumn", super._State.sGetAttribute(eleFilter, "CityDataColumn", ""));
                _aValuesForUrl.Add("StateProvinceColumn", super._State.sGetAttribute(eleFilter, "StateProvinceDataColumn", ""));
                _aValuesForUrl.Add("CountryColumn", super._State.sGetAttribute(eleFilter, "CountryDataColumn", ""));
                _aValuesForUrl.Add("PostalCodeColumn", super._State.sGetAttribute(eleFilter, "PostalCodeDataColumn", ""));
            }

            // ConnectionID and the settings document go to rdGoogleMap.GetUrl. It returns the base
            // URL that each row's request extends with its query parameter.
            String sConnectionID = super._State.sGetAttribute(eleFilter, "ConnectionID", "");
            _gmap = new rdGoogleMap(super._Debug);
            _sGoogleUrl = _gmap.GetUrl(sConnectionID, (XmlDocument) xmlSettingsRef.getValue(), rdGoogleMap.GoogleMapApi.Geocoding);
        }
        catch (Throwable undeclared)
        {
            // Any failure, including the missing-attribute error, leaves the constructor unchanged
            // through rethrow.
            throw rethrow(undeclared);
        }
    }

    /**
     * Queries the service for one row and writes the results as attributes onto that same element.
     * If the status is not OK, it logs a warning and writes nothing. Network and parse failures
     * propagate.
     */
    public void ProcessDataElement(ObjectRefWrapper eleDataRef)
    {
        try
        {
            XmlElement eleData = (XmlElement) eleDataRef.getValue();
            String sQuery = "";
            String sUrl = "";
            String sSignedUrl = "";
            String sXml;
            XmlDocument xmlResponse;

            if (!_bIsReversed)
            {
                // A non-empty PlaceColumn wins, and the whole query comes from that one attribute.
                // Otherwise six attributes are joined with ", ". For example, 12, Main St,
                // Springfield, IL, USA, 62701 gives "12, Main St, Springfield, IL, USA, 62701".
                // Empty parts still keep their separators.
                if (StringStaticWrapper.get_Length(_aValuesForUrl.get_Item("PlaceColumn")) != 0)
                    sQuery = eleData.GetAttribute(_aValuesForUrl.get_Item("PlaceColumn"));
                else
                    sQuery = StringStaticWrapper.Format("{0}, {1}, {2}, {3}, {4}, {5}", new Object[] {eleData.GetAttribute(_aValuesForUrl.get_Item("HouseNumberColumn")), eleData.GetAttribute(_aValuesForUrl.get_Item("StreetColumn")), eleData.GetAttribute(_aValuesForUrl.get_Item("CityColumn")), eleData.GetAttribute(_aValuesForUrl.get_Item("StateProvinceColumn")), eleData.GetAttribute(_aValuesForUrl.get_Item("CountryColumn")), eleData.GetAttribute(_aValuesForUrl.get_Item("PostalCodeColumn"))});

                // The address is URL-encoded with rdUtility.UrlEncode4 before it is appended.
                sUrl = StringStaticWrapper.Concat(_sGoogleUrl, "&address=", rdUtility.UrlEncode4(sQuery));
            }
            else
            {
                // Coordinates are trimmed and joined with a comma but not encoded. For example, "
                // 40.7 " and "-74.0" give latlng=40.7,-74.0.
                sQuery = StringStaticWrapper.Concat(StringStaticWrapper.Trim(eleData.GetAttribute(_aValuesForUrl.get_Item("LatitudeDataColumn"))), ",", StringStaticWrapper.Trim(eleData.GetAttribute(_aValuesForUrl.get_Item("LongitudeDataColumn"))));
                sUrl = StringStaticWrapper.Concat(_sGoogleUrl, "&latlng=", sQuery);
            }

            // Every request goes out as the URL returned by SignUrl, and the retry rule below
            // checks that returned string.
            sSignedUrl = _gmap.SignUrl(sUrl);

            // Retry the request, pausing between attempts; a signed request fails at once.
            Stream strResponse = null;
            boolean bSuccess = false;
            int nRetryUsed = 0;
            // Each failed attempt sleeps 1100 ms, and the attempt at index _nMaxRetries rethrows.
            // If the signed URL contains signature=, the first failure is logged and rethrown with
            // no retry.
            for (int i = _nRetry; i <= _nMaxRetries; i++)
            {
                try
                {
                    bSuccess = false;
                    strResponse = GetWebResponse(sSignedUrl, 10);
                    bSuccess = true;
                }
                catch (Throwable e)
                {
                    ProjectData.SetProjectError(e);
                    Throwable ex = e;
                    if (StringStaticWrapper.Contains(sSignedUrl, "signature="))
                    {
                        super._Debug.AddDebugMessage("GoogleMaps API", "Request", sSignedUrl, null, null, false);
                        throw ExceptionStaticWrapper.SetThrowed(ex.fillInStackTrace());
                    }
                    else if (i == _nMaxRetries)
                        throw ExceptionStaticWrapper.SetThrowed(ex.fillInStackTrace());
                    else
                        system.Threading.Thread.Sleep(1100);
                    // Reached only after a sleep, because both throwing branches leave the catch
                    // first.
                    ProjectData.ClearProjectError();
                }
                if (bSuccess)
                {
                    // The successful index becomes the next row's start. If one row succeeds at
                    // index 3, the next row's loop runs 3 to 49, which is 47 attempts, and a
                    // success at 0 resets it to a full 50.
                    nRetryUsed = i;
                    break;
                }
            }
            _nRetry = nRetryUsed;

            StreamReader rdr = null;
            // If proxy activation is enabled for StreamReader, the reader is created through its
            // Stream constructor as a transparent proxy. Otherwise it is constructed directly;
            // either way it wraps the response stream.
            if (RemotingHelper.IsProxyActivationEnabled((streamReaderType == null ? (streamReaderType = Type.GetType("System.IO.StreamReader", true)) : streamReaderType)))
                rdr = (StreamReader)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.IO.Stream;)", streamReaderType), new Object[] {strResponse});
            else
                rdr = new StreamReader(strResponse);
            // The whole body is read as text before parsing. Closing the reader also closes the
            // response stream it wraps.
            sXml = rdr.ReadToEnd();
            rdr.Close();
            rdr.Dispose();

            xmlResponse = new XmlDocument();
            // A null resolver stops the parser from fetching any external resource that the reply
            // refers to.
            xmlResponse.set_XmlResolver(null);
            try {
                xmlResponse.LoadXml(sXml);
            }
            catch (Throwable e) {
                ProjectData.SetProjectError(e);
                // A body that is not XML, such as an error page, is logged with the request URL
                // and rethrown with the raw body in the message.
                super._Debug.AddDebugMessage("GoogleMaps API", "Request", sSignedUrl, null, null, false);
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Google Maps API Error: ", sXml)));
            }

            // The status is read from the root's status child. If it is missing, the text falls
            // back to "Unknown server error." and is treated like any other non-OK status.
            XmlElement eleStatus = (XmlElement)xmlResponse.get_DocumentElement().SelectSingleNode("status");
            String sStatus = "Unknown server error.";
            if (!Information.IsNothing(eleStatus))
                sStatus = eleStatus.get_InnerText();

            if (Operators.CompareString(sStatus, "OK", false) == 0)
            {
                for (String sName : _aColumnsAndPath.get_AllKeys())
                {
                    // Each query ends in text(), so a match is an XmlText node. A query with no
                    // match writes an empty attribute, which keeps every output column present on
                    // the row.
                    XmlText eleValue = (XmlText)xmlResponse.get_DocumentElement().SelectSingleNode(_aColumnsAndPath.get_Item(sName));
                    String sValue = "";
                    if (!Information.IsNothing(eleValue))
                        sValue = eleValue.get_InnerText();
                    
                    eleData.SetAttribute(sName, sValue);
                }
                return;
            }

            String sErr = "";
            // Maps known status codes to readable text. Any other code, including a missing
            // status, falls to the default message.
            switch (sStatus)
            {
                case "ZERO_RESULTS":
                    sErr = "Unknown address.";
                    break;
                case "REQUEST_DENIED":
                    sErr = "Request denied.";
                    break;
                case "INVALID_REQUEST":
                    sErr = "Invalid request.";
                    break;
                case "OVER_QUERY_LIMIT":
                    sErr = "Too many queries or you are over your daily quota.";
                    break;
                default:
                    sErr = "Unknown server error.";
                    break;
            }

            if (Operators.CompareString(sStatus, "OK", false) != 0)
            {
                sErr = StringStaticWrapper.Concat(sErr, " Google GeoCode Status: ", sStatus);
                // Logs the warning with the query that failed and throws nothing, so the row gets
                // no output attributes.
                super._Debug.AddDebugMessage("** WARNING **", StringStaticWrapper.Concat("Address could not be geocoded. ", sErr), sQuery, null, null, false);
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Declares one string field of length 50 per output column under sElementName, using the same
     * keys that ProcessDataElement writes. A null schema is skipped.
     */
    public void UpdateSchema(String sElementName, ObjectRefWrapper oSchemaRef)
    {
        rdSchema oSchema = (rdSchema) oSchemaRef.getValue();
        if (oSchema != null)
        {
            for (String sName : _aColumnsAndPath.get_AllKeys())
                oSchema.AddFieldString(sElementName, sName, 50);
        }
    }

    /**
     * Opens an HTTP GET with a timeout given in seconds and returns the response body stream,
     * which the caller must close.
     */
    protected static Stream GetWebResponse(String sUrl, int nTimeoutSeconds)
    {
        try
        {
            HttpWebRequest req = (HttpWebRequest)WebRequest.Create(sUrl);
            // The request timeout is in milliseconds, so 10 seconds gives 10000.
            req.set_Timeout(OverflowArithmetics.mul(1000, nTimeoutSeconds));

            String sProxy = null;
            String sPort = null;

            System.getProperties();
            // A proxy is used only when both JVM properties http.proxyHost and http.proxyPort are
            // non-empty.
            sProxy = System.getProperty("http.proxyHost");
            sPort = System.getProperty("http.proxyPort");

            if ((!StringStaticWrapper.IsNullOrEmpty(sProxy)) && (!StringStaticWrapper.IsNullOrEmpty(sPort)))
            {
                String sAddress = "http://";
                if (StringStaticWrapper.StartsWith(sProxy, "http://"))
                    sAddress = StringStaticWrapper.Concat(sProxy, ":", sPort);
                else
                    sAddress = StringStaticWrapper.Concat("http://", sProxy, ":", sPort);

                req.set_Proxy(new WebProxy(sAddress));
            }

            WebResponse resp = null;
            try {
                resp = req.GetResponse();
            }
            catch (Throwable e) {
                ProjectData.SetProjectError(e);
                Throwable ex = e;
                // Only an authentication failure is retried, with the default credentials.
                if (StringStaticWrapper.IndexOf(ExceptionStaticWrapper.getMessage(ex), "401") == -1)
                    throw ExceptionStaticWrapper.SetThrowed(ex.fillInStackTrace());

                // A failure whose message contains "401" is retried once with the default
                // credentials. A second failure propagates from this call.
                req.set_Credentials(CredentialCache.get_DefaultCredentials());
                resp = req.GetResponse();
                ProjectData.ClearProjectError();
            }
            return resp.GetResponseStream();
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Custom serialization writes the default fields and then raises the end-of-serialization
     * event for this class.
     */
    private void writeObject(ObjectOutputStream stream) 
    {
        try
        {
            stream.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this, stream, geocodeColumnClass == null ? (geocodeColumnClass = Class.forName("brateBex.rdGeocodeColumn")) : geocodeColumnClass);
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Loaded on first use by writeObject and _GetType and reused afterwards.
     */
    private static Class geocodeColumnClass = null;
    /**
     * Loaded on first use when the response reader is created and reused afterwards.
     */
    private static Type streamReaderType = null;

    public static final long serialVersionUID = 13303790;
    public static final long versionSignature = 1355918497;

    /**
     * Metadata describing rdGeocodeColumn by name. It lists the type and its base, the constructor
     * parameters, the fields and the public or protected methods.
     */
    public static class __Attrib extends TypeInfo implements Cloneable
    {
        /**
         * A single shared instance, which _GetType returns.
         */
        public static final __Attrib _INSTANCE = new __Attrib();

        public static final long versionSignature = 1355918497;



        public void createTypeData()
        {
            // Registers the type name and namespace, then names rdFilterBase as the base type.
            addTypeData("brateBex.rdGeocodeColumn", "brateBex", 0, null, null, null);

            addBaseType("brateBex.rdFilterBase");
        }


        public void createConstructorData()
        {
            GenericParameterType[] cst_generics = null;

            // Describes the three-argument constructor, whose parameters are the filter element,
            // the settings document and the debug log.
            addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] { null, createParameterInfo("eleFilter", "System.Xml.XmlElement", 1, 32768, cst_generics), createParameterInfo("xmlSettings", "System.Xml.XmlDocument", 2, 32768, cst_generics), createParameterInfo("dbug", "brateBex.rdDebug", 3, 32768, cst_generics) }, null);
        }


        public void createFieldData()
        {
            // Lists every instance field with its type name, in declaration order.
            addFieldData("_gmap", "_gmap", "brateBex.rdGoogleMap", 4, null);
            addFieldData("_sGoogleUrl", "_sGoogleUrl", "System.String", 4, null);
            addFieldData("_nMaxRetries", "_nMaxRetries", "System.Int32", 4, null);
            addFieldData("_nRetry", "_nRetry", "System.Int32", 4, null);
            addFieldData("_bIsReversed", "_bIsReversed", "System.Boolean", 4, null);
            addFieldData("_aColumnsAndPath", "_aColumnsAndPath", "System.Collections.Specialized.NameValueCollection", 4, null);
            addFieldData("_aValuesForUrl", "_aValuesForUrl", "System.Collections.Specialized.NameValueCollection", 4, null);
        }

        protected String[] GetNonPrivateMethodsNames()
        {
            // Names the methods that createMethodData can describe.
            return new String[]{"ProcessDataElement", "UpdateSchema", "GetWebResponse"};
        }


        protected MethodData[] createMethodData(String lowcaseMethodName)
        {
            // Lookup uses the lower-case method name. A name that is not listed returns null at
            // the end.
            if (lowcaseMethodName.equals("getwebresponse"))
            {

                MethodData[] mthds = new MethodData[1];

                GenericParameterType[] mth_generics;

                mth_generics = null;
                // GetWebResponse is described by a return slot of type Stream followed by its two
                // parameters.
                mthds[0] = TypeInfo.CreateMethodData("GetWebResponse", "GetWebResponse", 20, 0, null, null, "", new ParameterInfo[]{ createParameterInfo(null, "System.IO.Stream", 0, 0, mth_generics), createParameterInfo("sUrl", "System.String", 1, 0, mth_generics), createParameterInfo("nTimeoutSeconds", "System.Int32", 2, 0, mth_generics) }, mth_generics, 0, 0, 2);


                return mthds;
            }

            if (lowcaseMethodName.equals("processdataelement"))
            {

                MethodData[] mthds = new MethodData[1];

                GenericParameterType[] mth_generics;

                mth_generics = null;
                // ProcessDataElement takes the data row element as its only parameter.
                mthds[0] = TypeInfo.CreateMethodData("ProcessDataElement", "ProcessDataElement", 582, 0, null, null, "", new ParameterInfo[]{ null, createParameterInfo("eleData", "System.Xml.XmlElement", 1, 32768, mth_generics) }, mth_generics, 0, 0, 0);


                return mthds;
            }

            if (lowcaseMethodName.equals("updateschema"))
            {

                MethodData[] mthds = new MethodData[1];

                GenericParameterType[] mth_generics;

                mth_generics = null;
                // UpdateSchema takes the element name and the schema.
                mthds[0] = TypeInfo.CreateMethodData("UpdateSchema", "UpdateSchema", 582, 0, null, null, "", new ParameterInfo[]{ null, createParameterInfo("sElementName", "System.String", 1, 0, mth_generics), createParameterInfo("oSchema", "brateBex.rdSchema", 2, 32768, mth_generics) }, mth_generics, 0, 0, 1);


                return mthds;
            }


            return null;

        }

        }

    /**
     * Constructs through the base class only, so this class's fields keep their initial null, zero
     * or false values.
     */
    public rdGeocodeColumn(ITypeable typeable)
    {
        super(typeable);
    }

    public Type _GetType() throws ClassNotFoundException
    {
        // Returns the metadata only when the runtime class is exactly rdGeocodeColumn. A subclass
        // gets null.
        return ((geocodeColumnClass == null ? (geocodeColumnClass = Class.forName("brateBex.rdGeocodeColumn")) : geocodeColumnClass) != this.getClass() ? null : __Attrib._INSTANCE);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to the erased T is unchecked, so the original throwable leaves unchanged,
        // checked or not. The RuntimeException return type only lets callers write throw
        // rethrow(x), so the compiler sees the branch end.
        throw (T) thrown;
    }

}
