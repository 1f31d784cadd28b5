package brateBex;

import static brateBex.DataBuilderTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import clr.compiler.ITypeable;
import standin.GeocodingService;
import system.IO.Stream;
import system.IO.StreamReader;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class DataColumnsTest
{
    private static TestWebApp app;
    private static GeocodingService geocoding;

    /** The rows that the engine answers for the JsonData of the definition rdData, as XML. */
    public static class RawRows implements IHttpHandler
    {
        public void ProcessRequest(HttpContext context)
        {
            XmlDocument xmlDef = new XmlDocument();
            xmlDef.LoadXml(new rdState().sGetDefinition(context.get_Request().get_Item("rdData"), "Data", true, false, false, true, null, false, false));
            Stream stream = new rdDb9(null, null).xmlGetData((XmlElement) xmlDef.SelectSingleNode("//JsonData"), "DataLayer", false);
            context.get_Response().Write(new StreamReader(stream).ReadToEnd());
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
        app.addHandler(DataBuilderTest.BehindLicence.class, "/test/rdData.aspx");
        app.addHandler(RawRows.class, "/test/rdRows");
        Files.createDirectories(app.appDir.resolve("_Definitions/_Data"));
        Files.createDirectories(app.appDir.resolve("out"));
        // Only these two places are known to the service; any other lookup finds nothing.
        geocoding = new GeocodingService("<Places><Place Address=\"Chicago, IL, USA\" Lat=\"41.878\" Lng=\"-87.629\" Type=\"locality\"/>"
                + "<Place Address=\"277 Bedford Ave, Brooklyn, NY 11211, USA\" Lat=\"40.714\" Lng=\"-73.961\"><Component Type=\"street_number\" Long=\"277\" Short=\"277\"/>"
                + "<Component Type=\"route\" Long=\"Bedford Avenue\" Short=\"Bedford Ave\"/><Component Type=\"administrative_area_level_1\" Long=\"New York\" Short=\"NY\"/>"
                + "<Component Type=\"postal_code\" Long=\"11211\" Short=\"11211\"/></Place></Places>", 0);
        // Plain http requests honour http.proxyHost, so the engine's geocoding calls reach the
        // local service at its port.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", Integer.toString(geocoding.getPort()));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Cleared so later tests in the same JVM do not go through the proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        geocoding.close();
        app.close();
    }

    /** The JSON of the rows of the file's <Rows> (given) through the DataLayer's column elements (given). */
    private static String rows(String sRows, String sColumns) throws Exception
    {
        // rows.xml and Rows.lgx are overwritten on each call, so every test sees only its own rows
        // and columns.
        Files.writeString(app.appDir.resolve("rows.xml"), "<Rows>" + sRows + "</Rows>");
        Files.writeString(app.appDir.resolve("_Definitions/_Data/Rows.lgx"),
                "<Data><JsonData ID=\"dt\" JsonVarName=\"rows\"><DataLayer Type=\"XMLFile\" XMLFile=\"rows.xml\">" + sColumns + "</DataLayer></JsonData></Data>");
        return app.get(app.licensedBrowser(), "/test/rdData.aspx?rdData=Rows").body();
    }

    @Test
    public void colorSpectrumColumnsFromAFoundAndALiteralRange() throws Exception
    {
        // All three columns read V; they differ only in how the range is taken.
        String sJson = rows("<Row V=\"10\"/><Row V=\"20\"/><Row V=\"30\"/>",
                "<ColorSpectrumColumn ID=\"found\" DataColumn=\"V\" LowValueColor=\"#FF0000\" MediumValueColor=\"#FFFF00\" HighValueColor=\"#00FF00\"/>"
                + "<ColorSpectrumColumn ID=\"literal\" DataColumn=\"V\" LowValueColor=\"Red\" HighValueColor=\"Blue\" MinRange=\"0\" MaxRange=\"40\"/>"
                + "<ColorSpectrumColumn ID=\"half\" DataColumn=\"V\" LowValueColor=\"#FF0000\" MediumValueColor=\"#FFFF00\" HighValueColor=\"#00FF00\" MinRange=\"10\"/>");
        // found range 10..30, and literal 10 with the maximum found: low, medium, high
        assertEquals(sJson, List.of("#FF0000", "#FFFF00", "#00FF00"), values(sJson, "found"));
        assertEquals(List.of("#FF0000", "#FFFF00", "#00FF00"), values(sJson, "half"));
        // 0..40 with red, blue and the medium made of them (#B400B4): sine weights at 1/4, 1/2, 3/4
        assertEquals(List.of("#FF007F", "#B400B4", "#7F00FF"), values(sJson, "literal"));
    }

    @Test
    public void colorSpectrumRangesAreWrittenOnTheRoot() throws Exception
    {
        // "abc" is left out of the found range -5..5, and f, with no colours, only gets its
        // literal range written.
        rows("<Row V=\"-5\"/><Row V=\"-2.5\"/><Row V=\"abc\"/><Row V=\"5\"/>",
                "<ColorSpectrumColumn ID=\"c\" DataColumn=\"V\" LowValueColor=\"#0000FF\" MediumValueColor=\"#FFFFFF\" HighValueColor=\"#FF0000\" CenterValue=\"0\"/>"
                + "<ColorSpectrumColumn ID=\"f\" DataColumn=\"V\" MinRange=\"-10\" MaxRange=\"10\"/>");
        // Attributes are rewritten below as "name": pairs so values() can read them from the XML.
        String sXml = app.get(app.licensedBrowser(), "/test/rdRows?rdData=Rows").body();
        // The root's attributes lie between its start and its first '>'.
        String sRoot = sXml.substring(0, sXml.indexOf('>'));
        for (String sRange : new String[] { "c_MinRange=\"-5\"", "c_MaxRange=\"5\"", "f_MinRange=\"-10\"", "f_MaxRange=\"10\"" })
            assertTrue(sRoot, sRoot.contains(sRange));
        // centre 0: blue to white below it (127.5 rounds to even, 128), white to red above; text is the low end
        assertEquals(List.of("#0000FF", "#8080FF", "#0000FF", "#FF0000"), values(sXml.replaceAll(" (\\w+)=", " \"$1\":"), "c"));
    }

    @Test
    public void unitConversionRulesBehindItsLicenceCheck() throws Exception
    {
        Path file = app.appDir.resolve("rdUnitConversion.xml");
        Files.writeString(file, "<rdUnitConversion><Unit UnitType=\"Temperature\" Name=\"Celsius\" Scale=\"1\" Shift=\"0\"/><Unit UnitType=\"Temperature\" Name=\"Fahrenheit\" Scale=\"1.8\" Shift=\"32\"/>"
                + "<Unit UnitType=\"Length\" Name=\"Meter\" Scale=\"1\" Shift=\"0\"/><Unit UnitType=\"Length\" Name=\"Foot\" Scale=\"3.28084\" Shift=\"0\"/></rdUnitConversion>");
        // what the constructor does after its licence check, for "Celsius" to "Fahrenheit" and "Foot" to "Meter"
        String[][] aCases = { { "Temperature", "Celsius", "Fahrenheit", "100", "212", "-40", "-40", "n/a", "" }, { "Length", "Foot", "Meter", "6.56168", "2", "1", "0.3047999902464" } };
        // A case is unit type, from, to, then input and expected output pairs. The result is (in -
        // fromShift) / fromScale * toScale + toShift: 100 C gives 100 * 1.8 + 32 = 212, and
        // 6.56168 ft / 3.28084 gives 2 m. Text gives "".
        for (String[] aCase : aCases)
        {
            // LoadConversionRates is called directly, so the licence check in the constructor is
            // not what is tested.
            rdConvertUnits units = new rdConvertUnits((ITypeable) null);
            units._sColumnName = "In";
            units._sNewColumn = "Out";
            units.LoadConversionRates(new ObjectRefWrapper(file.toString()), new ObjectRefWrapper(aCase[0]), new ObjectRefWrapper(aCase[1]), new ObjectRefWrapper(aCase[2]));
            // Odd indices from 3 are inputs; the following index holds each input's expected
            // output.
            for (int i = 3; i < aCase.length; i += 2)
            {
                XmlDocument xml = new XmlDocument();
                xml.LoadXml("<Row In=\"" + aCase[i] + "\"/>");
                units.ProcessDataElement(new ObjectRefWrapper(xml.get_DocumentElement()));
                assertEquals(aCase[i], aCase[i + 1], xml.get_DocumentElement().GetAttribute("Out"));
            }
        }
        try
        {
            // Meter is a Length and Celsius a Temperature, so the pair is refused.
            new rdConvertUnits((ITypeable) null).LoadConversionRates(new ObjectRefWrapper(file.toString()), new ObjectRefWrapper("Length"), new ObjectRefWrapper("Meter"), new ObjectRefWrapper("Celsius"));
            throw new AssertionError("no error");
        }
        catch (RuntimeException ex)
        {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("Meter to Celsius conversion is not supported."));
        }
    }

    @Test
    public void unitConversionFileShipsBesideTheDefaultDataCache() throws Exception
    {
        // the file the constructor finds after its licence check when the data cache is <app>/rdDataCache
        ObjectRefWrapper file = new ObjectRefWrapper(app.appDir.resolve("rdTemplate/rdDataEngine/rdUnitConversion.xml").toString());
        // Exact factors: 1 mile = 1.609344 km and 1 lb = 0.45359237 kg; 212 F is 100 C, or 373.15
        // K.
        String[][] aCases = { { "Length", "Mile", "Kilometer", "1", "1.609344" }, { "Mass", "Pound", "Kilogram", "1", "0.45359237" }, { "Temperature", "Fahrenheit", "Kelvin", "212", "373.15" } };
        for (String[] aCase : aCases)
        {
            rdConvertUnits units = new rdConvertUnits((ITypeable) null);
            units._sColumnName = "In";
            units._sNewColumn = "Out";
            units.LoadConversionRates(file, new ObjectRefWrapper(aCase[0]), new ObjectRefWrapper(aCase[1]), new ObjectRefWrapper(aCase[2]));
            XmlDocument xml = new XmlDocument();
            xml.LoadXml("<Row In=\"" + aCase[3] + "\"/>");
            units.ProcessDataElement(new ObjectRefWrapper(xml.get_DocumentElement()));
            assertEquals(aCase[1], aCase[4], xml.get_DocumentElement().GetAttribute("Out"));
        }
    }

    @Test
    public void fileColumnWritesEachRowsDataToItsFile() throws Exception
    {
        // The Filename tokens are filled in per row, so row a writes out/a.bin. The base64 Blob is
        // decoded into the file and removed from the row.
        String sJson = rows("<Row Name=\"a\" Blob=\"SGVsbG8=\"/><Row Name=\"b\" Blob=\"V29ybGQ=\"/>",
                "<FileColumn ID=\"fc\" Filename=\"@Function.AppPhysicalPath~/out/@Data.Name~.bin\" DataColumn=\"Blob\" SavedFilenameColumnID=\"SavedName\" SavedFilePathColumnID=\"SavedPath\"/>");
        assertEquals(sJson, List.of("a.bin", "b.bin"), values(sJson, "SavedName"));
        // JSON writes '/' as "\/", so it is undone before the path is compared; SavedPath holds
        // the folder, not the file.
        assertEquals(List.of(app.appDir.resolve("out").toString(), app.appDir.resolve("out").toString()), values(sJson.replace("\\/", "/"), "SavedPath"));
        assertEquals(List.of(), values(sJson, "Blob"));
        assertEquals("Hello", Files.readString(app.appDir.resolve("out/a.bin")));
        assertEquals("World", Files.readString(app.appDir.resolve("out/b.bin")));
    }

    @Test
    public void fileColumnWritesTextAndKeepsDataItCouldNotWrite() throws Exception
    {
        // Text is written as UTF-8. Blob that is not base64 stays in the row and writes no file,
        // yet SavedName is still set.
        String sJson = rows("<Row Name=\"t\" Note=\"h\u00e9llo\"/><Row Name=\"x\" Blob=\"not base64!\"/>",
                "<FileColumn ID=\"ft\" Filename=\"@Function.AppPhysicalPath~/out/@Data.Name~.txt\" DataColumn=\"Note\" DataType=\"Text\"/>"
                + "<FileColumn ID=\"fb\" Filename=\"@Function.AppPhysicalPath~/out/@Data.Name~.bin\" DataColumn=\"Blob\" SavedFilenameColumnID=\"SavedName\"/>");
        assertEquals("h\u00e9llo", Files.readString(app.appDir.resolve("out/t.txt"), StandardCharsets.UTF_8));
        assertEquals(sJson, List.of(), values(sJson, "Note"));
        assertEquals(List.of("not base64!"), values(sJson, "Blob"));
        assertEquals(List.of("x.bin"), values(sJson, "SavedName"));
        assertFalse(Files.exists(app.appDir.resolve("out/x.bin")));
    }

    @Test
    public void formattedColumnsOfNumbersAndDates() throws Exception
    {
        String sJson = rows("<Row Amount=\"1234.5\" When=\"2016-03-05T10:00:00\"/><Row Amount=\"0.125\" When=\"2016-12-31T23:59:00\"/>",
                "<FormattedColumn ID=\"fmt\" DataColumn=\"Amount\" Format=\"#,##0.00\"/><FormattedColumn ID=\"day\" DataColumn=\"When\" Format=\"yyyy-MM-dd\"/>");
        // 0.125 is exact in binary and still rounds up to 0.13, so halves round away from zero
        // here.
        assertEquals(sJson, List.of("1,234.50", "0.13"), values(sJson, "fmt"));
        assertEquals(List.of("2016-03-05", "2016-12-31"), values(sJson, "day"));
    }

    @Test
    public void namedAndCustomFormats()
    {
        // Negative currency goes in parentheses, dates are month/day, and text given a numeric
        // format comes back unchanged.
        String[][] aCases = { { "-1234.5", "Currency", "($1,234.50)" }, { "0.125", "Percent", "12.50%" }, { "1234.5", "Scientific", "1.23E+03" },
            { "1234.5", "General Number", "1234.5" }, { "0", "Yes/No", "No" }, { "True", "On/Off", "On" }, { "2016-03-05T14:07:09", "Short Date", "3/5/2016" },
            { "2016-03-05T14:07:09", "Long Date", "Saturday, March 5, 2016" }, { "2016-03-05T14:07:09", "Long Time", "2:07:09 PM" },
            { "2016-03-05T14:07:09", "dd MMM yy HH:mm", "05 Mar 16 14:07" }, { "abc", "#,##0", "abc" } };
        for (String[] aCase : aCases)
            assertEquals(aCase[1], aCase[2], rdUtility.sFormatValue(aCase[0], aCase[1], false, false));
    }

    @Test
    public void sectionStandardAndMediumFormats()
    {
        String sDate = "2016-03-05T14:07:09";
        // Sections are positive;negative;zero. E2 writes a three-digit exponent (E+003) where
        // Scientific writes two, and P1 puts a space before % where Percent does not.
        String[][] aCases = { { "1234567.891", "#,##0.00;(#,##0.00);Zero", "1,234,567.89" }, { "-42.5", "#,##0.00;(#,##0.00);Zero", "(42.50)" }, { "0", "#,##0.00;(#,##0.00);Zero", "Zero" },
            { "-1234.5", "C", "($1,234.50)" }, { "42", "D4", "0042" }, { "1234.5", "E2", "1.23E+003" }, { "1234.5", "F", "1234.50" }, { "1234.5", "N2", "1,234.50" },
            { "0.1", "P1", "10.0 %" }, { sDate, "d", "3/5/2016" }, { sDate, "D", "Saturday, March 5, 2016" }, { sDate, "f", "Saturday, March 5, 2016 2:07 PM" },
            { sDate, "F", "Saturday, March 5, 2016 2:07:09 PM" }, { sDate, "g", "3/5/2016 2:07 PM" }, { sDate, "G", "3/5/2016 2:07:09 PM" }, { sDate, "M", "March 5" },
            { sDate, "t", "2:07 PM" }, { sDate, "T", "2:07:09 PM" }, { sDate, "Y", "March 2016" }, { sDate, "Medium Date", "Saturday, March 5, 2016" }, { sDate, "Medium Time", "2:07:09 PM" } };
        for (String[] aCase : aCases)
            assertEquals(aCase[1], aCase[2], rdUtility.sFormatValue(aCase[0], aCase[1], false, false));
    }

    @Test
    public void geocodeColumnsFromTheGeocodingService() throws Exception
    {
        // The padded " 40.714 " must still match, so coordinates are trimmed. Atlantis and (1, 2)
        // are unknown, so only the first row gains columns.
        String sJson = rows("<Row City=\"Chicago\" St=\"IL\" Ctry=\"USA\" y=\" 40.714 \" x=\"-73.961\"/><Row City=\"Atlantis\" y=\"1\" x=\"2\"/>",
                "<GeocodeColumns ID=\"geo\" CityDataColumn=\"City\" StateProvinceDataColumn=\"St\" CountryDataColumn=\"Ctry\" LatitudeColumnID=\"Lat\" LongitudeColumnID=\"Lng\"/>"
                + "<ReverseGeocodeColumns ID=\"Addr\" LatitudeDataColumn=\"y\" LongitudeDataColumn=\"x\"/>");
        // the second row is not known to the service (ZERO_RESULTS): it stays as it was
        assertEquals(sJson, List.of("41.878"), values(sJson, "Lat"));
        assertEquals(List.of("-87.629"), values(sJson, "Lng"));
        assertEquals(List.of("277 Bedford Ave, Brooklyn, NY 11211, USA"), values(sJson, "Addr"));
        assertEquals(List.of("Bedford Avenue"), values(sJson, "StreetName"));
        assertEquals(List.of("NY"), values(sJson, "AreaLevel1"));
        assertEquals(List.of("11211"), values(sJson, "PostalCode"));
        // A component the place lacks gives an empty string, not a missing key.
        assertEquals(List.of(""), values(sJson, "Country"));
    }

    @Test
    public void googleEncodeCoordinatesGivesThePolylineAndItsBounds() throws Exception
    {
        // Google's published example: (38.5, -120.2), (40.7, -120.95), (43.252, -126.453)
        String sJson = rows("<Row coords=\"-120.2,38.5,0 -120.95,40.7,0 -126.453,43.252,0\"/><Row coords=\"-87.6,41.8&#13;&#10;-87.7,41.9  abc  1,2\"/>",
                "<GoogleEncodeCoordinates ID=\"enc\" Coordinates=\"coords\"/>");
        assertEquals(sJson, "_p~iF~ps|U_ulLnnqC_mqNvxq`@", values(sJson, "rdEncodedPoints").get(0));
        assertEquals("MMM", values(sJson, "rdEncodedLevels").get(0));
        // The source coordinates column is removed from the row.
        assertEquals(List.of(), values(sJson, "coords"));
        assertEquals(List.of("43.252", "41.9"), values(sJson, "rdMaxLat"));
        assertEquals(List.of("38.5", "2"), values(sJson, "rdMinLat"));
        assertEquals(List.of("-120.2", "1"), values(sJson, "rdMaxLon"));
        assertEquals(List.of("-126.453", "-87.7"), values(sJson, "rdMinLon"));
    }

    @Test
    public void polylineLevelsAndPointReduction()
    {
        // Trackpoint takes latitude first, the reverse of the coords column.
        Track track = new Track();
        for (double[] a : new double[][] { { 38.5, -120.2 }, { 40.7, -120.95 }, { 43.252, -126.453 } })
            track.addTrackpoint(new Trackpoint(a[0], a[1]));
        assertEquals("PMP", new PolylineEncoder(18, 2, 0.00004, true).dpEncode(track).get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("encodedLevels"));
        // a point on the line of its neighbours is left out
        Track line = new Track();
        // (0.5, 0.5) lies on the line from (0, 0) to (1, 1), so only two points, and two level
        // characters, remain.
        for (double d : new double[] { 0, 0.5, 1 })
            line.addTrackpoint(new Trackpoint(d, d));
        system.Collections.Generic.Dictionary_2 dcLine = new PolylineEncoder(18, 2, 0.00004, false).dpEncode(line);
        assertEquals("??_ibE_ibE", dcLine.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("encodedPoints"));
        assertEquals("PP", dcLine.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("encodedLevels"));
    }

    @Test
    public void googleMapUrlsAndTheirSignature()
    {
        XmlDocument xmlSettings = new XmlDocument();
        // " TRUE " still selects https, so the setting is trimmed and read without regard to case.
        xmlSettings.LoadXml("<Setting><Connections><Connection ID=\"gm\" Type=\"GoogleMaps\" GoogleMapsUseHTTPS=\" TRUE \" GoogleMapsApiKey=\"K1\" GoogleMapsClientID=\"clientID\""
                + " GoogleMapsPrivateKey=\"vNIXE0xscrmjlyV-12Nj_BvUPaw=\"/><Connection ID=\"db\" Type=\"SQLServer\"/></Connections></Setting>");
        rdGoogleMap map = new rdGoogleMap(new rdDebug());
        // With no connection ID and no settings, the URL is http and carries neither key nor
        // client.
        assertEquals("http://maps.googleapis.com/maps/api/js?v=3.6&libraries=geometry&sensor=false", map.GetUrl("", null, 0));
        assertEquals("https://maps.googleapis.com/maps/api/js?v=3.6&libraries=geometry&sensor=false&key=K1&client=clientID", map.GetUrl("gm", xmlSettings, 0));
        // no client ID and key yet: nothing to sign with
        assertEquals("https://x/y?a=1", map.SignUrl("https://x/y?a=1"));
        // After this call SignUrl can sign, unlike after the call with 0 above.
        assertEquals("https://maps.googleapis.com/maps/api/geocode/xml?sensor=false", map.GetUrl("gm", xmlSettings, 1));
        // Google's published example of a signed URL
        assertEquals("https://maps.googleapis.com/maps/api/geocode/json?address=New+York&client=clientID&signature=chaRF2hTJKOScPr-RQCEhZbSzIE=",
                map.SignUrl("https://maps.googleapis.com/maps/api/geocode/json?address=New+York"));
        try
        {
            // The ID names a connection whose Type is not GoogleMaps.
            map.GetUrl("db", xmlSettings, 1);
            throw new AssertionError("no error");
        }
        catch (RuntimeException ex)
        {
            assertEquals("A GoogleMaps Connection element is required for ConnectionID:db", ex.getMessage());
        }
    }
}
