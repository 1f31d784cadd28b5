/*
 * Reads a space-separated list of "x,y" coordinate pairs from one attribute of an XML data element
 * and encodes it as a track through PolylineEncoder. It then writes the encoded points, the
 * encoded levels and the track's bounding box back onto the same element, and removes the source
 * attribute. The constructor reads the filter element once to fix which attributes are read and
 * written, the reduction tolerance and the polygon flag. ProcessDataElement applies those settings
 * to each element it is given, and UpdateSchema adds one string field for the filter. The nested
 * __Attrib class describes the type, its constructor, fields and two public methods for name-based
 * lookup.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;

import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.Collections.Generic.Dictionary_2;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

/**
 * The fields are set only by the filter-element constructor and are only read after that, so one
 * instance can process any number of data elements with the same settings.
 */
public class rdGoogleEncodeCoordinates extends rdFilterBase implements ITypeableImplementable, java.lang.Cloneable
{
    /**
     * Name of the output attribute that receives the encoded points string, taken from
     * EncodedPointsColumnID, with rdEncodedPoints passed as the fallback.
     */
    protected java.lang.String _sEncodedPointsColumnID;

    /**
     * Name of the output attribute that receives the encoded levels string, taken from
     * EncodedLevelsColumnID, with rdEncodedLevels passed as the fallback.
     */
    protected java.lang.String _sEncodedLevelsColumnID;

    /**
     * Holds the tolerance already scaled for the encoder, not the raw attribute value.
     */
    protected double _dPointReduction;

    /**
     * Passed unchanged to the encoder as its fourth argument.
     */
    protected boolean _bIsPolygon;

    /**
     * Name of the input attribute that holds the coordinate list; that attribute is deleted from
     * each element once it has been parsed.
     */
    protected java.lang.String _sCoordinates;

    /**
     * The wrapped value must be an XmlElement, and it is changed in place: one attribute is
     * removed and six are added or overwritten; nothing is returned.
     */
    public void ProcessDataElement(ObjectRefWrapper eleData)
    {
        java.lang.String[] sCoords = null;
        java.lang.String[] sPoints = null;
        java.lang.String sCoord = null;

        // Turning newlines into spaces lets a list spread over several lines split into the same
        // tokens as a single-line list.
        sCoord = StringStaticWrapper.Replace(((system.Xml.XmlElement) eleData.getValue()).GetAttribute(_sCoordinates), new java.lang.String(new char[] { '\n' }), " ");

        // Carriage returns are dropped rather than turned into spaces, so a CRLF line break ends
        // up as a single space.
        sCoord = StringStaticWrapper.Replace(sCoord, new java.lang.String(new char[] { '\r' }), "");

        // This is one pass, so a run of three spaces still leaves two; the empty tokens this
        // produces are dropped by the length check in the loop.
        sCoord = StringStaticWrapper.Replace(sCoord, "  ", " ");

        char[] separator = new char[1] ;
        separator[0] = ' ';
        // Each token should be one point written as "x,y", for example "-87.62,41.88".
        sCoords = StringStaticWrapper.Split(sCoord, separator);

        // Points are added in input order, and the encoder receives that order.
        Track track = new Track();

        java.lang.String[] sCoords2 = sCoords;

        for (int iCoord = 0; iCoord < sCoords2.length; iCoord = OverflowArithmetics.add(iCoord, 1))
        {
            {
                java.lang.String sVal = sCoords2[iCoord];

                char[] separator2 = new char[1] ;
                separator2[0] = ',';
                // A token may have more than two comma parts, such as "-87.62,41.88,0"; only the
                // first two are used.
                sPoints = StringStaticWrapper.Split(sVal, separator2);
                // A token with no comma, including an empty token left by extra spaces, is skipped
                // without any error.
                if (sPoints.length > 1)
                {
                    // If either part is not numeric, the whole point is dropped silently.
                    if (Microsoft.VisualBasic.CompilerServices.Versioned.IsNumeric(sPoints[0]) && Microsoft.VisualBasic.CompilerServices.Versioned.IsNumeric(sPoints[1]))
                    {
                        // The parts are passed in reverse order: "-87.62,41.88" becomes
                        // Trackpoint(41.88, -87.62).
                        Trackpoint point = new Trackpoint(Conversions.ToDouble(sPoints[1]), Conversions.ToDouble(sPoints[0]));

                        track.addTrackpoint(point);

                    }
                }

            }

        }

        ((system.Xml.XmlElement) eleData.getValue()).RemoveAttribute(_sCoordinates);
        Dictionary_2 dcEncoded = null;
        Dictionary_2 dcBounds = null;
        // Built as a string-to-double dictionary whose generic type is resolved through this
        // class's __Attrib instance.
        Dictionary_2 dcEnvBounds = (new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.Double]", __Attrib._INSTANCE, 0)));

        // The arguments 18 and 2 are fixed; only the tolerance and the polygon flag come from the
        // filter configuration.
        PolylineEncoder polyLineEncoder = new PolylineEncoder(18, 2, _dPointReduction, _bIsPolygon);

        // The returned dictionary is read under the keys "encodedPoints" and "encodedLevels", and
        // each value is cast to a string before it is written as an attribute.
        dcEncoded = polyLineEncoder.dpEncode(track);

        ((system.Xml.XmlElement) eleData.getValue()).SetAttribute(_sEncodedPointsColumnID, StringStaticWrapper.StringCastClass(dcEncoded.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("encodedPoints")));

        ((system.Xml.XmlElement) eleData.getValue()).SetAttribute(_sEncodedLevelsColumnID, StringStaticWrapper.StringCastClass(dcEncoded.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("encodedLevels")));

        // Read from the same encoder instance after dpEncode. Below, any of the keys maxlat,
        // minlat, maxlon and minlon that comes back null is written as 0.
        dcBounds = polyLineEncoder.getBounds();

        // With an empty dictionary, the four bounds are copied in directly, each defaulting to 0
        // when absent.
        if (dcEnvBounds.get_Count() == 0)
        {
            dcEnvBounds.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("maxlat", Boxer.Box(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlat") == null ? new Double(0) : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlat")).getValue()));

            dcEnvBounds.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("minlat", Boxer.Box(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlat") == null ? new Double(0) : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlat")).getValue()));

            dcEnvBounds.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("maxlon", Boxer.Box(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlon") == null ? new Double(0) : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlon")).getValue()));

            dcEnvBounds.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("minlon", Boxer.Box(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlon") == null ? new Double(0) : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlon")).getValue()));

        }
        else
        {
            if ((dcEnvBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlat") == null ? 0.0 : ((system.IClrDouble) dcEnvBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlat")).getValue()) < (dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlat") == null ? 0.0 : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlat")).getValue()))
                dcEnvBounds.set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("maxlat", Boxer.Box(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlat") == null ? new Double(0) : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlat")).getValue()));



            if ((dcEnvBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlat") == null ? 0.0 : ((system.IClrDouble) dcEnvBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlat")).getValue()) > (dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlat") == null ? 0.0 : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlat")).getValue()))
                dcEnvBounds.set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("minlat", Boxer.Box(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlat") == null ? new Double(0) : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlat")).getValue()));



            if ((dcEnvBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlon") == null ? 0.0 : ((system.IClrDouble) dcEnvBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlon")).getValue()) < (dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlon") == null ? 0.0 : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlon")).getValue()))
                dcEnvBounds.set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("maxlon", Boxer.Box(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlon") == null ? new Double(0) : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlon")).getValue()));



            if ((dcEnvBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlon") == null ? 0.0 : ((system.IClrDouble) dcEnvBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlon")).getValue()) > (dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlon") == null ? 0.0 : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlon")).getValue()))
                dcEnvBounds.set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("minlon", Boxer.Box(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlon") == null ? new Double(0) : ((system.IClrDouble) dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlon")).getValue()));


        }

        ((system.Xml.XmlElement) eleData.getValue()).SetAttribute("rdMaxLat", Conversions.ToString(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlat") == null ? 0.0 : ((system.IClrDouble) (dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlat"))).getValue()));

        ((system.Xml.XmlElement) eleData.getValue()).SetAttribute("rdMinLat", Conversions.ToString(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlat") == null ? 0.0 : ((system.IClrDouble) (dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlat"))).getValue()));

        ((system.Xml.XmlElement) eleData.getValue()).SetAttribute("rdMaxLon", Conversions.ToString(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlon") == null ? 0.0 : ((system.IClrDouble) (dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("maxlon"))).getValue()));

        ((system.Xml.XmlElement) eleData.getValue()).SetAttribute("rdMinLon", Conversions.ToString(dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlon") == null ? 0.0 : ((system.IClrDouble) (dcBounds.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("minlon"))).getValue()));

    }

    /**
     * Does nothing when the wrapped schema is null. Otherwise it adds a string field under
     * sElementName, named by the filter's ID attribute with rdEncodedCoordinates as the fallback,
     * and passes 50 as the third argument.
     */
    public void UpdateSchema(java.lang.String sElementName, ObjectRefWrapper oSchema)
    {
        if (((rdSchema) oSchema.getValue()) != null)
            ((rdSchema) oSchema.getValue()).AddFieldString(sElementName, _State.sGetAttribute(_eleFilter, "ID", "rdEncodedCoordinates"), 50);

    }

    /**
     * The base class receives the filter element and the unwrapped debug object before any
     * attribute is read, because _State is used for all the reads below.
     */
    public rdGoogleEncodeCoordinates(ObjectRefWrapper eleFilter, ObjectRefWrapper dbug)
    {

        super(eleFilter, ((rdDebug) dbug.getValue()));
        _sEncodedPointsColumnID = null;
        _sEncodedLevelsColumnID = null;
        _dPointReduction = 0;
        _bIsPolygon = false;
        _sCoordinates = null;


        _sEncodedPointsColumnID = _State.sGetAttribute(((system.Xml.XmlElement) eleFilter.getValue()), "EncodedPointsColumnID", "rdEncodedPoints");

        _sEncodedLevelsColumnID = _State.sGetAttribute(((system.Xml.XmlElement) eleFilter.getValue()), "EncodedLevelsColumnID", "rdEncodedLevels");

        // Val parses the leading number of the text, so the default "4" gives 4 × 0.00001 =
        // 0.00004, and text with no leading number gives 0.
        _dPointReduction = Microsoft.VisualBasic.Conversion.Val(_State.sGetAttribute(((system.Xml.XmlElement) eleFilter.getValue()), "PointReduction", "4")) * 0.00001D;

        // Conversions.ToBoolean accepts True or False in any case, and numeric text as well; other
        // text makes the constructor throw.
        _bIsPolygon = Conversions.ToBoolean(_State.sGetAttribute(((system.Xml.XmlElement) eleFilter.getValue()), "IsPolygon", "False"));

        // Names the attribute to read coordinates from, not the coordinates themselves.
        _sCoordinates = _State.sGetAttribute(((system.Xml.XmlElement) eleFilter.getValue()), "Coordinates", "");

    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked ones included,
     * passes out of callers that declare no exception; the return type only lets a call stand
     * where a value is expected.
     */
    private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    /**
     * Fields are written by default serialization first, and only then is the end-of-serialization
     * event raised for this class; any failure is rethrown as it was thrown, not wrapped.
     */
    private void writeObject(ObjectOutputStream stream)
    {
        try
        {
            stream.defaultWriteObject();

            // The Class object is loaded on first use and kept in cachedClass, which _GetType
            // shares.
            FormatterServices.EndSerializationEvent(this, stream, ((cachedClass == null ? (cachedClass = java.lang.Class.forName("brateBex.rdGoogleEncodeCoordinates")) : cachedClass)));
            return;
        }
        catch (Exception x)
        {
            rethrow(x);
        }
    }

    /**
     * Goes straight to the base class without reading a filter element, so the five fields keep
     * the Java defaults of null, 0 and false.
     */
    public rdGoogleEncodeCoordinates(ITypeable typeable)
    {
        super(typeable);
        return;
    }

    public static final long serialVersionUID = 13303790L;

    public static final long versionSignature = 1355918497L;

    /**
     * Filled lazily by whichever of writeObject or _GetType runs first.
     */
    private static java.lang.Class cachedClass;

    /**
     * Returns the shared type description only when the runtime class is exactly this class; an
     * instance of a subclass gets null.
     */
    public Type _GetType() throws ClassNotFoundException
    {
        return ((((cachedClass == null ? (cachedClass = java.lang.Class.forName("brateBex.rdGoogleEncodeCoordinates")) : cachedClass)) != this.getClass()) ? null : __Attrib._INSTANCE);

    }

    /**
     * Describes this class by its dotted type name, its base type, one constructor, five fields
     * and two methods. _INSTANCE is the object that _GetType returns and that the dictionary type
     * lookup uses.
     */
    public static class __Attrib extends TypeInfo implements java.lang.Cloneable
    {

        public void createTypeData()
        {
            addTypeData("brateBex.rdGoogleEncodeCoordinates", "brateBex", 0, null, null, null);

            addBaseType("brateBex.rdFilterBase");
        }

        public void createConstructorData()
        {
            // The first slot of each parameter list is the return value, null here for a
            // constructor, followed by eleFilter at position 1 and dbug at position 2.
            addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[]
            {
                (ParameterInfo) null,
                createParameterInfo("eleFilter", "System.Xml.XmlElement", 1, 32768, null),
                createParameterInfo("dbug", "brateBex.rdDebug", 2, 32768, null), }, null);

        }

        public void createFieldData()
        {
            // Each entry gives a field's name twice and its CLR type name, in the same order as
            // the declarations above.
            addFieldData("_sEncodedPointsColumnID", "_sEncodedPointsColumnID", "System.String", 4, null);

            addFieldData("_sEncodedLevelsColumnID", "_sEncodedLevelsColumnID", "System.String", 4, null);

            addFieldData("_dPointReduction", "_dPointReduction", "System.Double", 4, null);

            addFieldData("_bIsPolygon", "_bIsPolygon", "System.Boolean", 4, null);

            addFieldData("_sCoordinates", "_sCoordinates", "System.String", 4, null);
        }

        public void createReflectionCache()
        {
            InitReflectionCache(1, 0);

        }

        /**
         * These names are in mixed case, but createMethodData matches only all-lowercase names, so
         * a lookup must pass "processdataelement" rather than "ProcessDataElement".
         */
        protected java.lang.String[] GetNonPrivateMethodsNames()
        {
            return new java.lang.String[]
            {
                "ProcessDataElement",
                "UpdateSchema", };

        }

        /**
         * Returns a one-element array describing the named method; position 0 of its parameter
         * list stands for a void return.
         */
        protected MethodData[] createMethodData(java.lang.String sName)
        {
            if (sName.equals("processdataelement"))
            {
                return new MethodData[]
                {
                    CreateMethodData("ProcessDataElement", "ProcessDataElement", 582, 0, null, null, "", new ParameterInfo[]
                {
                    (ParameterInfo) null,
                    createParameterInfo("eleData", "System.Xml.XmlElement", 1, 32768, null), }, null, 0, 0, 0), };

            }

            if (sName.equals("updateschema"))
            {
                return new MethodData[]
                {
                    CreateMethodData("UpdateSchema", "UpdateSchema", 582, 0, null, null, "", new ParameterInfo[]
                {
                    (ParameterInfo) null,
                    createParameterInfo("sElementName", "System.String", 1, 0, null),
                    createParameterInfo("oSchema", "brateBex.rdSchema", 2, 32768, null), }, null, 0, 0, 1), };

            }

            // Any other name, including the mixed-case spellings listed above, falls through to
            // null.
            return null;
        }

        /**
         * The single shared description, created when the class loads.
         */
        public static final __Attrib _INSTANCE = new __Attrib();

        public static final long versionSignature = 1355918497L;
    }
}
