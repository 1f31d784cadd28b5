/*
 * Implements a data filter that converts a numeric attribute on each data element from one unit to
 * another, writing the result to a new attribute named after the filter's ID. The constructor
 * reads the column, the unit type and both unit names from the filter element, finds
 * rdUnitConversion.xml beside the data cache or staging folder, and calls LoadConversionRates to
 * fill _oFromUnits and _oToUnits with rdUnits entries read from that file. ProcessDataElement then
 * calls Convert, which takes a value to the base unit using the source unit's Shift and Scale,
 * then out again with the target unit's. The __Attrib classes describe the types to the TypeInfo
 * layer, and the two FieldRef classes let the loader write the unit fields by reference.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrDouble;
import system.GenericParameterType;
import system.IO.File;
import system.IO.Path;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlElement;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;
import system.Xml.XmlReaderSettings;

/**
 * An instance built from a filter element always holds both units once construction returns,
 * because the constructor throws when either one is not found.
 */
@SuppressWarnings("unused")
public class rdConvertUnits extends rdFilterBase implements ITypeableImplementable, Cloneable
{
    /**
     * One unit from the conversion file: a value in this unit equals a base value times Scale plus
     * Shift, which is how Convert reads both units. Name and UnitType are kept as given, while
     * Scale and Shift are parsed from text.
     */
    public static class rdUnits extends system.Object implements ITypeableImplementable, Cloneable
    {
        /**
         * Metadata for rdUnits served through TypeInfo: the create methods register constructor,
         * field, property, type and method descriptions using CLR type names instead of Java
         * classes.
         */
        public static class __Attrib extends TypeInfo implements Cloneable
        {

            /**
             * Single shared instance, handed out by rdUnits._GetType.
             */
            public static final rdUnits.__Attrib _INSTANCE = new rdUnits.__Attrib();
            public static final long versionSignature = 1355918497L;

            public void createConstructorData()
            {
                GenericParameterType genericparametertype[] = null;
                // Slot 0 holds the return description, null here and for the void setters, while
                // the four named string parameters take positions 1 to 4; getters and ToString
                // instead carry a nameless typed entry at slot 0.
                addConstructorData(".ctor", 6150, 0, null, null, (new ParameterInfo[] {
                    null, createParameterInfo("sName", "System.String", 1, 0, genericparametertype), createParameterInfo("sScale", "System.String", 2, 0, genericparametertype), createParameterInfo("sShift", "System.String", 3, 0, genericparametertype), createParameterInfo("sUnitType", "System.String", 4, 0, genericparametertype)
                }), null);
            }

            public void createFieldData()
            {
                addFieldData("_sName", "_sName", "System.String", 4, null);
                addFieldData("_nScale", "_nScale", "System.Double", 4, null);
                addFieldData("_nShift", "_nShift", "System.Double", 4, null);
                addFieldData("_sUnitType", "_sUnitType", "System.String", 4, null);
            }

            public void createPropertyData()
            {
                addPropertyData("Name", "System.String", 0, "get_Name", "set_Name", null, null);
                addPropertyData("Scale", "System.Double", 0, "get_Scale", "set_Scale", null, null);
                addPropertyData("Shift", "System.Double", 0, "get_Shift", "set_Shift", null, null);
                addPropertyData("UnitType", "System.String", 0, "get_UnitType", "set_UnitType", null, null);
            }

            public void createTypeData()
            {
                addTypeData("brateBex.rdConvertUnits+rdUnits", "brateBex", 4, null, "brateBex.rdConvertUnits", null);
                addBaseType("System.Object");
            }

            /**
             * Only these names are offered for lookup, and createMethodData answers for each of
             * them under its all-lowercase form.
             */
            protected String[] GetNonPrivateMethodsNames()
            {
                return (new String[] {
                    "get_Name", "set_Name", "get_Scale", "set_Scale", "get_Shift", "set_Shift", "get_UnitType", "set_UnitType", "ToString"
                });
            }


            /**
             * Builds method descriptions on demand from a lowercase key; equals is case-sensitive,
             * so "get_Name" as written, or any unknown name, falls through to null. Each branch
             * returns a one-element array because none of these methods is overloaded.
             */
            protected MethodData[] createMethodData(String s)
            {
                MethodData obj[];
                GenericParameterType genericparametertype[];
                if(s.equals("get_name"))
                {
                    obj = new MethodData[1];
                    genericparametertype = null;
                    obj[0] = TypeInfo.CreateMethodData("get_Name", "get_Name", 2054, 0, null, null, "", (new ParameterInfo[] {
                        createParameterInfo(null, "System.String", 0, 0, genericparametertype)
                    }), genericparametertype, 0, 0, 0);
                } else
                if(s.equals("get_scale"))
                {
                    obj = new MethodData[1];
                    genericparametertype = null;
                    obj[0] = TypeInfo.CreateMethodData("get_Scale", "get_Scale", 2054, 0, null, null, "", (new ParameterInfo[] {
                        createParameterInfo(null, "System.Double", 0, 0, genericparametertype)
                    }), genericparametertype, 0, 0, 2);
                } else
                if(s.equals("get_shift"))
                {
                    obj = new MethodData[1];
                    genericparametertype = null;
                    obj[0] = TypeInfo.CreateMethodData("get_Shift", "get_Shift", 2054, 0, null, null, "", (new ParameterInfo[] {
                        createParameterInfo(null, "System.Double", 0, 0, genericparametertype)
                    }), genericparametertype, 0, 0, 4);
                } else
                if(s.equals("get_unittype"))
                {
                    obj = new MethodData[1];
                    genericparametertype = null;
                    obj[0] = TypeInfo.CreateMethodData("get_UnitType", "get_UnitType", 2054, 0, null, null, "", (new ParameterInfo[] {
                        createParameterInfo(null, "System.String", 0, 0, genericparametertype)
                    }), genericparametertype, 0, 0, 6);
                } else
                if(s.equals("set_name"))
                {
                    obj = new MethodData[1];
                    genericparametertype = null;
                    obj[0] = TypeInfo.CreateMethodData("set_Name", "set_Name", 2054, 0, null, null, "", (new ParameterInfo[] {
                        null, createParameterInfo("value", "System.String", 1, 0, genericparametertype)
                    }), genericparametertype, 0, 0, 1);
                } else
                if(s.equals("set_scale"))
                {
                    obj = new MethodData[1];
                    genericparametertype = null;
                    obj[0] = TypeInfo.CreateMethodData("set_Scale", "set_Scale", 2054, 0, null, null, "", (new ParameterInfo[] {
                        null, createParameterInfo("value", "System.Double", 1, 0, genericparametertype)
                    }), genericparametertype, 0, 0, 3);
                } else
                if(s.equals("set_shift"))
                {
                    obj = new MethodData[1];
                    genericparametertype = null;
                    obj[0] = TypeInfo.CreateMethodData("set_Shift", "set_Shift", 2054, 0, null, null, "", (new ParameterInfo[] {
                        null, createParameterInfo("value", "System.Double", 1, 0, genericparametertype)
                    }), genericparametertype, 0, 0, 5);
                } else
                if(s.equals("set_unittype"))
                {
                    obj = new MethodData[1];
                    genericparametertype = null;
                    obj[0] = TypeInfo.CreateMethodData("set_UnitType", "set_UnitType", 2054, 0, null, null, "", (new ParameterInfo[] {
                        null, createParameterInfo("value", "System.String", 1, 0, genericparametertype)
                    }), genericparametertype, 0, 0, 7);
                } else
                if(s.equals("tostring"))
                {
                    obj = new MethodData[1];
                    genericparametertype = null;
                    // The CLR name ToString is bound to the Java method toString here, unlike the
                    // accessors, whose two names match.
                    obj[0] = TypeInfo.CreateMethodData("ToString", "toString", 582, 0, null, null, "", (new ParameterInfo[] {
                        createParameterInfo(null, "System.String", 0, 0, genericparametertype)
                    }), genericparametertype, 0, 0, 8);
                } else
                {
                    obj = null;
                }
                return ((MethodData []) (obj));
            }



            public __Attrib()
            {
            }
        }


        /**
         * Set from the constructor's arguments. Only Scale and Shift take part in Convert's
         * arithmetic; Name and UnitType are used in toString.
         */
        protected String _sName;
        /**
         * Multiplier from the base value to this unit; Convert divides by it when this is the
         * source unit.
         */
        protected double _nScale;
        /**
         * Offset added after scaling; Convert subtracts it first when this is the source unit.
         */
        protected double _nShift;
        protected String _sUnitType;
        /**
         * Fixed stream version for Java serialization; changing it makes streams written earlier
         * unreadable.
         */
        public static final long serialVersionUID = 13303790L;
        public static final long versionSignature = 1355918497L;

        public final String get_Name()
        {
            return _sName;
        }

        public final void set_Name(String s)
        {
            _sName = s;
        }

        public final double get_Scale()
        {
            return _nScale;
        }

        public final void set_Scale(double d)
        {
            _nScale = d;
        }

        public final double get_Shift()
        {
            return _nShift;
        }

        public final void set_Shift(double d)
        {
            _nShift = d;
        }

        public final String get_UnitType()
        {
            return _sUnitType;
        }

        public final void set_UnitType(String s)
        {
            _sUnitType = s;
        }

        /**
         * Example: Name "Meter" and UnitType "Length" give "Meter (Type = Length)".
         */
        public String toString()
        {
            return StringStaticWrapper.Format("{0} (Type = {1})", _sName, _sUnitType);
        }




        /**
         * Returns the shared metadata only when the runtime class is exactly rdUnits; an instance
         * of a subclass gets null.
         */
        public Type _GetType()
            throws ClassNotFoundException
        {
            return Class.forName("brateBex.rdConvertUnits$rdUnits") == getClass() ? rdUnits.__Attrib._INSTANCE : null;
        }

        /**
         * Serialization hook: writes the default field state, then passes the object, the stream
         * and the exact class to FormatterServices.EndSerializationEvent; any failure, checked or
         * not, leaves unwrapped through rethrow.
         */
        private void writeObject(ObjectOutputStream stream) {
        	try {
        		stream.defaultWriteObject();
        		FormatterServices.EndSerializationEvent(this, stream, Class.forName("brateBex.rdConvertUnits$rdUnits"));
        	} catch (Throwable e) {
        		throw rethrow(e);
        	}
        }

        /**
         * Hands the ITypeable straight to the base constructor; nothing else is set, so Name and
         * UnitType stay null and Scale and Shift stay 0.
         */
        public rdUnits(ITypeable that) {
        	super(that);
        }

        /**
         * Builds a unit from raw attribute text. Name and UnitType are stored before parsing, but
         * a parse failure escapes the constructor, so no object is returned. Example: sScale
         * "1000" and sShift "0" give Scale 1000.0 and Shift 0.0, while sScale "abc" or null throws
         * the Scale error naming sName.
         */
        public rdUnits(String sName, String sScale, String sShift, String sUnitType)
        {
        	ClrDouble nParsed = Boxer.Box(0.0D);
            _sName = null;
            _nScale = 0.0D;
            _nShift = 0.0D;
            _sUnitType = null;
            try
            {
            set_Name(sName);
            set_UnitType(sUnitType);
            nParsed.setValue(get_Scale());
            // TryParse writes into the boxed double. On false, the message names the unit so the
            // bad file entry can be found.
            if(!ClrDouble.TryParse(sScale, nParsed))
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Error in UnitConversions.xml file.  Scale value for ", sName, " must be a valid number.")));
            set_Scale(nParsed.getValue());
            nParsed.setValue(get_Shift());
            // Shift goes through the same parse and must also be numeric; an entry without a Shift
            // attribute fails here as well.
            if(!ClrDouble.TryParse(sShift, nParsed))
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Error in UnitConversions.xml file.  Shift value for ", sName, " must be a valid number.")));
            set_Shift(nParsed.getValue());
            }
            catch(Throwable e)
            {
                throw rethrow(e);
            }
        }

    }

    /**
     * Metadata for rdConvertUnits: places it in package brateBex with rdFilterBase as its base and
     * rdUnits as its nested type.
     */
    public static class __Attrib extends TypeInfo
        implements Cloneable
    {

        public static final rdConvertUnits.__Attrib _INSTANCE = new rdConvertUnits.__Attrib();
        public static final long versionSignature = 1355918497L;

        public void createConstructorData()
        {
            GenericParameterType genericparametertype[] = null;
            // Describes the constructor with eleFilter at position 1 and dbug at position 2,
            // matching the two ObjectRefWrapper parameters of the Java constructor.
            addConstructorData(".ctor", 6150, 0, null, null, (new ParameterInfo[] {
                null, createParameterInfo("eleFilter", "System.Xml.XmlElement", 1, 32768, genericparametertype), createParameterInfo("dbug", "brateBex.rdDebug", 2, 32768, genericparametertype)
            }), null);
        }

        /**
         * Mirrors the five instance fields; the unit fields are typed by the nested CLR name,
         * which joins the types with '+'.
         */
        public void createFieldData()
        {
            addFieldData("_sColumnName", "_sColumnName", "System.String", 4, null);
            addFieldData("_sNewColumn", "_sNewColumn", "System.String", 4, null);
            addFieldData("_oFromUnits", "_oFromUnits", "brateBex.rdConvertUnits+rdUnits", 4, null);
            addFieldData("_oToUnits", "_oToUnits", "brateBex.rdConvertUnits+rdUnits", 4, null);
            addFieldData("_sMessage", "_sMessage", "System.String", 4, null);
        }

        public void createTypeData()
        {
            addTypeData("brateBex.rdConvertUnits", "brateBex", 0, null, null, (new String[] { "brateBex.rdConvertUnits+rdUnits" }));
            addBaseType("brateBex.rdFilterBase");
        }

        protected String[] GetNonPrivateMethodsNames()
        {
            return (new String[] {
                "ProcessDataElement", "UpdateSchema", "DebugDescription", "Convert", "LoadConversionRates", "LoadConversionInformation"
            });
        }

        /**
         * Same lowercase-key lookup as in rdUnits; an unmatched key gives null.
         */
        protected MethodData[] createMethodData(String s)
        {
            MethodData obj[];
            GenericParameterType genericparametertype[];
            if(s.equals("convert"))
            {
                obj = new MethodData[1];
                genericparametertype = null;
                obj[0] = TypeInfo.CreateMethodData("Convert", "Convert", 4, 0, null, null, "", (new ParameterInfo[] {
                    createParameterInfo(null, "System.String", 0, 0, genericparametertype), createParameterInfo("sValue", "System.String", 1, 32768, genericparametertype)
                }), genericparametertype, 0, 0, 4);
            } else
            if(s.equals("debugdescription"))
            {
                // DebugDescription is overloaded, so this branch returns two descriptions: one
                // taking the StringBuilder and one with no parameters.
                obj = new MethodData[2];
                genericparametertype = null;
                obj[0] = TypeInfo.CreateMethodData("DebugDescription", "DebugDescription", 582, 0, null, null, "", (new ParameterInfo[] {
                    null, createParameterInfo("sb", "System.Text.StringBuilder", 1, 32768, genericparametertype)
                }), genericparametertype, 0, 0, 2);
                obj[1] = TypeInfo.CreateMethodData("DebugDescription", "DebugDescription", 582, 0, null, null, "", (new ParameterInfo[] {
                    null
                }), genericparametertype, 0, 0, 3);
            } else
            if(s.equals("loadconversioninformation"))
            {
                obj = new MethodData[1];
                genericparametertype = null;
                obj[0] = TypeInfo.CreateMethodData("LoadConversionInformation", "LoadConversionInformation", 4, 0, null, null, "", (new ParameterInfo[] {
                    null, createParameterInfo("oUnit", "brateBex.rdConvertUnits+rdUnits", 1, 32768, genericparametertype), createParameterInfo("xr", "System.Xml.XmlReader", 2, 32768, genericparametertype)
                }), genericparametertype, 0, 0, 6);
            } else
            if(s.equals("loadconversionrates"))
            {
                obj = new MethodData[1];
                genericparametertype = null;
                obj[0] = TypeInfo.CreateMethodData("LoadConversionRates", "LoadConversionRates", 4, 0, null, null, "", (new ParameterInfo[] {
                    null, createParameterInfo("sFile", "System.String", 1, 32768, genericparametertype), createParameterInfo("sUnitType", "System.String", 2, 32768, genericparametertype), createParameterInfo("sFromName", "System.String", 3, 32768, genericparametertype), createParameterInfo("sToName", "System.String", 4, 32768, genericparametertype)
                }), genericparametertype, 0, 0, 5);
            } else
            if(s.equals("processdataelement"))
            {
                obj = new MethodData[1];
                genericparametertype = null;
                obj[0] = TypeInfo.CreateMethodData("ProcessDataElement", "ProcessDataElement", 582, 0, null, null, "", (new ParameterInfo[] {
                    null, createParameterInfo("eleData", "System.Xml.XmlElement", 1, 32768, genericparametertype)
                }), genericparametertype, 0, 0, 0);
            } else
            if(s.equals("updateschema"))
            {
                obj = new MethodData[1];
                genericparametertype = null;
                obj[0] = TypeInfo.CreateMethodData("UpdateSchema", "UpdateSchema", 582, 0, null, null, "", (new ParameterInfo[] {
                    null, createParameterInfo("sElementName", "System.String", 1, 0, genericparametertype), createParameterInfo("oSchema", "brateBex.rdSchema", 2, 32768, genericparametertype)
                }), genericparametertype, 0, 0, 1);
            } else
            {
                obj = null;
            }
            return ((MethodData []) (obj));
        }

        public __Attrib()
        {
        }
    }


    /**
     * Encoded name of the source attribute that ProcessDataElement reads.
     */
    protected String _sColumnName;
    /**
     * Name of the attribute that receives the converted value; the constructor copies it from
     * _sID.
     */
    protected String _sNewColumn;
    /**
     * Source and target units, set through the FieldRef wrappers during LoadConversionRates.
     */
    protected rdUnits _oFromUnits;
    protected rdUnits _oToUnits;
    /**
     * One-line summary built in the constructor and reported by both DebugDescription overloads.
     */
    protected String _sMessage;
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;

    /**
     * Converts one element in place. A null element, or one without attributes, is left untouched.
     * Otherwise the source attribute goes into a holder, because Convert takes it by reference,
     * and the target attribute is written whether or not the source parsed; a non-numeric source
     * gives the target Convert's empty result.
     */
    public void ProcessDataElement(ObjectRefWrapper eleData)
    {
    	ObjectRefWrapper sAttribute = Boxer.Box(null);
        if(eleData.getValue() == null)
            return;
        if(((XmlElement)eleData.getValue()).get_HasAttributes())
        {
            sAttribute.setValue(((XmlElement)eleData.getValue()).GetAttribute(_sColumnName));
            ((XmlElement)eleData.getValue()).SetAttribute(_sNewColumn, Convert(sAttribute));
        }
    }

    /**
     * Registers the new column as numeric for the given element, passing the fixed size text
     * "18,4"; when the holder has no schema, the step is skipped without error.
     */
    public void UpdateSchema(String sElementName, ObjectRefWrapper oSchema)
    {
        rdSchema schema = (rdSchema)oSchema.getValue();
        if(schema != null)
            schema.AddFieldNumeric(sElementName, _sNewColumn, "18,4");
    }

    /**
     * Writes the same facts as the other overload into the caller's StringBuilder: filter name and
     * ID on one line, then _sMessage prefixed with " - ".
     */
    public void DebugDescription(ObjectRefWrapper sb)
    {
        ((system.Text.StringBuilder)sb.getValue()).AppendLine(StringStaticWrapper.Concat(new String[] { "Run ", _sFilterName, " (ID = ", _sID, ")" }));
        ((system.Text.StringBuilder)sb.getValue()).AppendLine(StringStaticWrapper.Concat(" - ", _sMessage));
    }

    /**
     * Sends the filter name, the ID and the summary to the shared rdDebug log as two entries.
     */
    public void DebugDescription()
    {
        _Debug.AddDebugMessage("", StringStaticWrapper.Concat("Run ", _sFilterName), StringStaticWrapper.Concat("ID = ", _sID), null, null, false);
        _Debug.AddDebugMessage("", "", _sMessage, null, null, false);
    }

    // Returns an empty string when the value is not a number.
    protected final String Convert(ObjectRefWrapper sValue)
    {
        // Undoes the source unit to reach the base value, then applies the target unit. Example:
        // "50" with source Scale 2 and Shift 10 gives (50 - 10) / 2 = 20; target Scale 4 and Shift
        // 1 then give 20 * 4 + 1 = 81, returned as "81".
        ClrDouble dOut = Boxer.Box(0.0D);
        String s = "";
        if(ClrDouble.TryParse((String)sValue.getValue(), dOut))
        {
            // Needs both unit fields; an instance made only through the ITypeable constructor has
            // neither.
            dOut.setValue((dOut.getValue() - _oFromUnits.get_Shift()) / _oFromUnits.get_Scale());
            // The bare {0} placeholder applies no fixed number of decimals, so the text is the
            // default formatting of the double.
            s = StringStaticWrapper.Format("{0}", Boxer.Box((dOut.getValue() * _oToUnits.get_Scale()) + _oToUnits.get_Shift()));
        }
        return s;
    }

    /**
     * Reads the filter element, checks its attributes, finds the conversion file and loads both
     * units. Any failure, including the checks thrown here, passes out through rethrow, so no
     * partly built filter is returned. The locals are boxed because EncodeDataColumnName and
     * LoadConversionRates take them by reference.
     */
    public rdConvertUnits(ObjectRefWrapper eleFilter, ObjectRefWrapper dbug)
    {
    	// _sID, _sFilterName, _State and _Debug used below are inherited from rdFilterBase.
    	super(eleFilter,  (rdDebug) dbug.getValue());
        String s = null;
        String str = null;
        ObjectRefWrapper sFile = Boxer.Box(s);
        ObjectRefWrapper sUnitType = Boxer.Box(s);
        ObjectRefWrapper sFromName = Boxer.Box(s);
        ObjectRefWrapper sToName = Boxer.Box(s);
        ObjectRefWrapper sDataColumn = Boxer.Box(s);
        _sColumnName = null;
        _sNewColumn = null;
        _oFromUnits = null;
        _oToUnits = null;
        _sMessage = null;
        try
        {
        _oFromUnits = null;
        _oToUnits = null;
        lgxLicense10.LicenseCheck((XmlElement)eleFilter.getValue(), "Ent", 120102, true);
        // Two element shapes are accepted. UnitConversionColumn uses UnitType, DataColumn,
        // FromUnit and ToUnit; any other element name uses BaseMeasure, ColumnName, FromUnits and
        // ToUnits. Both branches yield the same four values.
        if(StringStaticWrapper.Equals(((XmlElement)eleFilter.getValue()).get_Name(), "UnitConversionColumn"))
        {
            sUnitType.setValue(_State.sGetAttribute((XmlElement)eleFilter.getValue(), "UnitType", ""));
            if(StringStaticWrapper.IsNullOrEmpty((String)sUnitType.getValue()))
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(new String[] { "The UnitType attribute of the ", ((XmlElement)eleFilter.getValue()).get_Name(), " (ID = ", _sID, ") element cannot be blank." })));
            sDataColumn.setValue(_State.sGetAttribute((XmlElement)eleFilter.getValue(), "DataColumn", ""));
            // The raw attribute text is encoded before use, and the blank check is made on the
            // encoded name.
            _sColumnName = rdUtility.EncodeDataColumnName(sDataColumn);
            if(StringStaticWrapper.get_Length(_sColumnName) == 0)
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The DataColumn attribute of the ", ((XmlElement)eleFilter.getValue()).get_Name(), " element cannot be blank.")));
            sFromName.setValue(_State.sGetAttribute((XmlElement)eleFilter.getValue(), "FromUnit", ""));
            sToName.setValue(_State.sGetAttribute((XmlElement)eleFilter.getValue(), "ToUnit", ""));
            if(StringStaticWrapper.IsNullOrEmpty((String)sFromName.getValue()) || StringStaticWrapper.IsNullOrEmpty((String)sToName.getValue()))
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(new String[] { "Both the FromUnit and ToUnit attributes of the ", ((XmlElement)eleFilter.getValue()).get_Name(), "(ID = ", _sID, ") element are required." })));
        } else
        {
            sUnitType.setValue(_State.sGetAttribute((XmlElement)eleFilter.getValue(), "BaseMeasure", ""));
            if(StringStaticWrapper.get_Length((String)sUnitType.getValue()) == 0)
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(new String[] { "The BaseMeasure attribute of the ", ((XmlElement)eleFilter.getValue()).get_Name(), " (ID = ", _sID, ") element cannot be blank." })));
            sDataColumn.setValue(_State.sGetAttribute((XmlElement)eleFilter.getValue(), "ColumnName", ""));
            _sColumnName = rdUtility.EncodeDataColumnName(sDataColumn);
            if(StringStaticWrapper.get_Length(_sColumnName) == 0)
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The ColumnName attribute of the ", ((XmlElement)eleFilter.getValue()).get_Name(), " element cannot be blank.")));
            sFromName.setValue(_State.sGetAttribute((XmlElement)eleFilter.getValue(), "FromUnits", ""));
            sToName.setValue(_State.sGetAttribute((XmlElement)eleFilter.getValue(), "ToUnits", ""));
            if(StringStaticWrapper.IsNullOrEmpty((String)sFromName.getValue()) || StringStaticWrapper.IsNullOrEmpty((String)sToName.getValue()))
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(new String[] { "Both the FromUnits and ToUnits attributes of the ", ((XmlElement)eleFilter.getValue()).get_Name(), "(ID = ", _sID, ") element are required." })));
        }
        // Example: column "Len", units "Foot" and "Meter", and ID "c1" give "Convert Len from Foot
        // to Meter. Save the result in the c1 column."; an empty ID drops the second sentence.
        _sNewColumn = _sID;
        str = "";
        if(StringStaticWrapper.get_Length(_sNewColumn) > 0)
            str = StringStaticWrapper.Concat(" Save the result in the ", _sNewColumn, " column.");
        _sMessage = StringStaticWrapper.Concat(new String[] { "Convert ", _sColumnName, " from ", (String)sFromName.getValue(), " to ", (String)sToName.getValue(), ".", str });
        // The platform separator keeps the rdTemplate and rdDataEngine replacement below in the
        // same style as the cache path.
        s = Conversions.ToString((char)Path.DirectorySeparatorChar);
        // The candidate starts in the data cache folder. The checks below try six rewrites in
        // order and keep the first that exists. Replace changes every occurrence, and a rewrite
        // whose folder name is absent leaves the path as it was, so such a check tests the
        // starting path itself.
        sFile.setValue(StringStaticWrapper.Concat(_State.DataCacheLocation(null), s, "rdUnitConversion.xml"));
        // Look for the conversion file in the support folders beside the data cache or staging folder.
        if(File.Exists(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataCache", "_SupportFiles")))
            sFile.setValue(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataCache", "_SupportFiles"));
        else
        if(File.Exists(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataCache", "_DataXMLs")))
            sFile.setValue(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataCache", "_DataXMLs"));
        else
        if(File.Exists(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataCache", StringStaticWrapper.Concat("rdTemplate", s, "rdDataEngine"))))
            sFile.setValue(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataCache", StringStaticWrapper.Concat("rdTemplate", s, "rdDataEngine")));
        else
        if(File.Exists(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataStaging", "_SupportFiles")))
            sFile.setValue(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataStaging", "_SupportFiles"));
        else
        if(File.Exists(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataStaging", "_DataXMLs")))
            sFile.setValue(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataStaging", "_DataXMLs"));
        else
        if(File.Exists(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataStaging", StringStaticWrapper.Concat("rdTemplate", s, "rdDataEngine"))))
            sFile.setValue(StringStaticWrapper.Replace((String)sFile.getValue(), "rdDataStaging", StringStaticWrapper.Concat("rdTemplate", s, "rdDataEngine")));
        else
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Missing the conversion file. Checked the application's _SupportFiles, _DataXmls, and rdTemplate", s, "rdDataEngine directories.")));
        // Logs the chosen file before loading, so the path is recorded even when loading then
        // fails.
        _Debug.AddDebugMessage("", "Use Conversion File", (String)sFile.getValue(), null, null, false);
        // Fills _oFromUnits and _oToUnits, or throws.
        LoadConversionRates(sFile, sUnitType, sFromName, sToName);
        }
        catch(Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Scans the file once with a forward-only XmlReader and fills the unit fields from the
     * matching entries. Only attributed elements at depth 1, the direct children of the root,
     * whose UnitType equals sUnitType are considered. Names and unit types are compared by exact,
     * case-sensitive text.
     */
    protected final void LoadConversionRates(ObjectRefWrapper sFile, ObjectRefWrapper sUnitType, ObjectRefWrapper sFromName, ObjectRefWrapper sToName)
    {
      try
      {
    	ObjectRefWrapper xr = Boxer.Box(null);
        // Tested here as well, so a call with a missing path gets the message below before any
        // reader is created.
        if(File.Exists((String)sFile.getValue()))
        {
            XmlReaderSettings xs = new XmlReaderSettings();
            // CloseInput makes the Close in the finally block release the underlying file as well.
            xs.set_CloseInput(true);
            // With no resolver, external references in the file are not fetched.
            xs.set_XmlResolver(null);
            xr.setValue(XmlReader.Create((String)sFile.getValue(), xs));
            try
            {
                while(((XmlReader)xr.getValue()).Read())
                {
                    if(((XmlReader)xr.getValue()).get_NodeType() == XmlNodeType.Element && ((XmlReader)xr.getValue()).get_Depth() == 1 && ((XmlReader)xr.getValue()).get_HasAttributes() && Operators.CompareString(((XmlReader)xr.getValue()).GetAttribute("UnitType"), (String)sUnitType.getValue(), false) == 0)
                    {
                        // A matching element is tested against sFromName first and against sToName
                        // only when it is not the source name. A later element with the same name
                        // replaces an earlier match until both sides are set.
                        if(Operators.CompareString((String)sFromName.getValue(), ((XmlReader)xr.getValue()).GetAttribute("Name"), false) == 0)
                            LoadConversionInformation(FromUnitsFieldRef.Box(this), xr);
                        else
                        if(Operators.CompareString((String)sToName.getValue(), ((XmlReader)xr.getValue()).GetAttribute("Name"), false) == 0)
                            LoadConversionInformation(ToUnitsFieldRef.Box(this), xr);
                        // Reading stops as soon as both units exist, so entries after that point
                        // are never parsed.
                        if(!Information.IsNothing(_oFromUnits) && !Information.IsNothing(_oToUnits))
                            break;
                    }
                }
                // Reached after the break or at the end of the file. A side still missing means no
                // entry has this unit type with that name.
                if(Information.IsNothing(_oFromUnits) || Information.IsNothing(_oToUnits))
                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Format("{0} to {1} conversion is not supported.  Please edit the rdUnitConversion.xml file if you would like to convert between these units.", (String)sFromName.getValue(), (String)sToName.getValue())));
            }
            catch(Throwable exception)
            {
                // Errors from the loop, including the unsupported-conversion error and rdUnits
                // parse errors, are recorded with ProjectData. fillInStackTrace resets their trace
                // to this point before the rethrow, and the finally block still closes the reader.
                ProjectData.SetProjectError(exception);
                throw ExceptionStaticWrapper.SetThrowed(exception.fillInStackTrace());
            }
            finally
            {
                ((XmlReader)xr.getValue()).Close();
            }
        } else
        {
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Could not convert unit values because system is missing the rdUnitConversion.xml file."));
        }
      }
      catch(Throwable e)
      {
          throw rethrow(e);
      }
    }

    /**
     * Builds an rdUnits from the Name, Scale, Shift and UnitType attributes of the reader's
     * current element and stores it through the wrapper, so a FieldRef wrapper writes straight
     * into its field. A bad Scale or Shift throws from the rdUnits constructor before anything is
     * stored.
     */
    protected final void LoadConversionInformation(ObjectRefWrapper oUnit, ObjectRefWrapper xr)
    {
        oUnit.setValue(new rdUnits(((XmlReader)xr.getValue()).GetAttribute("Name"), ((XmlReader)xr.getValue()).GetAttribute("Scale"), ((XmlReader)xr.getValue()).GetAttribute("Shift"), ((XmlReader)xr.getValue()).GetAttribute("UnitType")));
    }

    /**
     * Same serialization hook as in rdUnits, passing the outer class.
     */
    private void writeObject(ObjectOutputStream stream) {
    	try {
    		stream.defaultWriteObject();
    		FormatterServices.EndSerializationEvent(this, stream, Class.forName("brateBex.rdConvertUnits"));
    	} catch (Throwable e) {
    		throw rethrow(e);
    	}
    }

    // By-reference access to the _oFromUnits field.
    public static class FromUnitsFieldRef extends ObjectRefWrapper implements Cloneable
	{
		/**
		 * Instance whose field is read and written; each Box call makes a new wrapper bound to it.
		 */
		private rdConvertUnits Owner;
		
		public FromUnitsFieldRef(rdConvertUnits that) {
			Owner = that;
		}
		
		public static FromUnitsFieldRef Box(rdConvertUnits that) {
			return new FromUnitsFieldRef(that);
		}
		/**
		 * Reads the live field, so a value stored after boxing is seen.
		 */
		public Object getValue() {
			return Owner._oFromUnits;
		}
		
		/**
		 * Casts to rdUnits, so storing any other type throws ClassCastException and leaves the
		 * field unchanged.
		 */
		public void setValue(Object value) {
			Owner._oFromUnits = (rdUnits)value;
		}
	}
	
	// By-reference access to the _oToUnits field.
	public static class ToUnitsFieldRef extends ObjectRefWrapper implements Cloneable {
		/**
		 * Same pattern as FromUnitsFieldRef, bound to _oToUnits.
		 */
		private rdConvertUnits Owner;
		
		public ToUnitsFieldRef(rdConvertUnits that) {
			Owner = that;
		}

		public static ToUnitsFieldRef Box(rdConvertUnits that) {
			return new ToUnitsFieldRef(that);
		}
		public Object getValue() {
			return Owner._oToUnits;
		}
		
		public void setValue(Object value) {
			Owner._oToUnits = (rdUnits)value;
		}

	}

	/**
	 * Leaves every field of this class null, including both units that Convert reads.
	 */
	public rdConvertUnits(ITypeable that)
	{
		super(that);
	}
	
	/**
	 * Returns the shared metadata only when the runtime class is exactly rdConvertUnits; a
	 * subclass instance gets null.
	 */
	public Type _GetType() throws ClassNotFoundException
	{
	   return  ((Class.forName("brateBex.rdConvertUnits")) == (getClass()) ? rdConvertUnits.__Attrib._INSTANCE : null);
	}
	
	/**
	 * The cast to T is erased, so any Throwable, checked or not, is thrown unchanged while the
	 * compiler sees no checked exception. The RuntimeException return type lets callers write
	 * throw rethrow(e), which ends the path for the compiler.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable err) throws T {
		throw (T)err;
	}
}
