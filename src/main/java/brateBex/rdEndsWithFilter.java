/*
 * Filters XML data rows, keeping those in which at least one configured column ends with a target
 * string. The constructor runs a license check, reads the ColumnNames, TargetString and IgnoreCase
 * attributes from the filter element, rejects a blank column list and passes the names to
 * SetupColumnNames from rdFilterBase. ProcessDataElement is then called once per row: it counts
 * kept rows in _nRowCount, while for any other row it counts _nRowsDeleted, writes the row to the
 * exception data layer when a writer exists, and clears the caller's wrapper. The DebugDescription
 * overloads report the filter's settings to a string builder or to the debug trace.
 */
package brateBex;

import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlElement;

/**
 * The counters, column list, debug object, ignore-case flag and exception writer it uses are
 * inherited; this class adds only the target string and the raw column text.
 */
public class rdEndsWithFilter extends // 
        rdFilterBase implements // 
        ITypeableImplementable, // 
        Cloneable
{
    private static Class cachedClass;

    /**
     * The value that rows are compared against; it is a copy of _sValue, which only the debug
     * descriptions print.
     */
    protected String _sEndValue;
    /**
     * Raw ColumnNames text, kept for the debug descriptions; matching reads the inherited
     * _aColumnNames instead.
     */
    protected String _sColumnNames;
    protected String _sValue;

    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;

    /**
     * Runtime type description for this filter; unlike the handler's, it lists no interfaces and
     * no private methods.
     */
    public static class __Attrib extends TypeInfo implements Cloneable
    {
        public static final __Attrib _INSTANCE = new rdEndsWithFilter.__Attrib();
        public static final long versionSignature = 1355918497L;

        @Override
        public void createTypeData()
        {
            addTypeData("brateBex.rdEndsWithFilter", "brateBex", 0, null, null, null); //$NON-NLS-1$ //$NON-NLS-2$

            addBaseType("brateBex.rdFilterBase"); //$NON-NLS-1$
        }

        @Override
        public void createConstructorData()
        {
            GenericParameterType[] genTypeData = null;

            // After the empty return slot come the filter element, the exception writer dictionary
            // and the debug object, in constructor order.
            addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] //$NON-NLS-1$
            { null, // 
                    createParameterInfo("eleFilter", "System.Xml.XmlElement", 1 // 
                            , 32768, genTypeData), // 
                    createParameterInfo("aExceptionDataWriter", // 
                            "System.Collections.Generic.Dictionary`2[System.String,System.Xml.XmlWriter]", 2, // 
                            32768, genTypeData), // 
                    createParameterInfo("dbug", "brateBex.rdDebug", 3, // 
                            0, genTypeData) // 
            }, null);
        }

        @Override
        public void createFieldData()
        {
            addFieldData("_sEndValue", "_sEndValue", "System.String", // 
                    4, null);
            addFieldData("_sColumnNames", "_sColumnNames", // 
                    "System.String", 4, null);
            addFieldData("_sValue", "_sValue", "System.String", //$NON-NLS-1$ //$NON-NLS-2$
                    4, null);
        }

        @Override
        protected String[] GetNonPrivateMethodsNames()
        {
            String[] ret = new String[]
            { "ProcessDataElement", "UpdateSchema", // 
                    "DebugDescription" }; //$NON-NLS-1$

            return ret;
        }

        @Override
        protected MethodData[] createMethodData(String methodName)
        {
            // Two entries are returned because DebugDescription is overloaded: the first takes the
            // string builder, the second takes nothing.
            if (methodName.equals("debugdescription")) //$NON-NLS-1$
            {
                GenericParameterType[] genTypeData = null;
                MethodData[] ret = new MethodData[]
                { TypeInfo.CreateMethodData("DebugDescription", // 
                        "DebugDescription", // 
                        582, // 
                        0, // 
                        null, // 
                        null, // 
                        "", // 
                        new ParameterInfo[] // 
                        {
                                null, // 
                                createParameterInfo("sb", "System.Text.StringBuilder", 1 // 
                                        , 32768, genTypeData) // 
                        }, // 
                        genTypeData, // 
                        0, // 
                        0, // 
                        2 // 
                        ), // 
                        TypeInfo.CreateMethodData("DebugDescription", // 
                                "DebugDescription", // 
                                582, // 
                                0, // 
                                null, // 
                                null, // 
                                "", // 
                                new ParameterInfo[] // 
                                { null, }, // 
                                null, // 
                                0, // 
                                0, // 
                                3 // 
                        ) // 
                };
                return ret;
            }
            if (methodName.equals("processdataelement")) //$NON-NLS-1$
            {
                GenericParameterType[] genTypeData = null;
                MethodData[] ret = new MethodData[]
                { TypeInfo.CreateMethodData("ProcessDataElement", // 
                        "ProcessDataElement", // 
                        582, // 
                        0, // 
                        null, // 
                        null, // 
                        "", // 
                        new ParameterInfo[] // 
                        {
                                null, // 
                                createParameterInfo("eleData", // 
                                        "System.Xml.XmlElement", 1 // 
                                        , 32768, genTypeData) // 
                        }, // 
                        genTypeData, // 
                        0, // 
                        0, // 
                        0 // 
                ) // 
                };
                return ret;
            }
            if (methodName.equals("updateschema")) //$NON-NLS-1$
            {
                GenericParameterType[] genTypeData = null;
                MethodData[] ret = new MethodData[]
                { TypeInfo.CreateMethodData("UpdateSchema", // 
                        "UpdateSchema", // 
                        582, // 
                        0, // 
                        null, // 
                        null, // 
                        "", // 
                        new ParameterInfo[] // 
                        {
                                null, // 
                                createParameterInfo("sElementName", // 
                                        "System.String", 1, // 
                                        0, genTypeData), // 
                                createParameterInfo("oSchema", // 
                                        "brateBex.rdSchema", 2 // 
                                        , 32768, genTypeData) // 
                        }, // 
                        genTypeData, // 
                        0, // 
                        0, // 
                        1 // 
                ) // 
                };
                return ret;
            }
            return null;
        }
    }

    /**
     * Any exception raised while reading or validating the settings, including the blank-column
     * error, leaves the constructor unchanged through rethrow.
     */
    public rdEndsWithFilter(ObjectRefWrapper xeleFilter, // 
            ObjectRefWrapper aExceptionDataWriter, // 
            rdDebug dbug // 
    )
    {
        super(xeleFilter, // 
                aExceptionDataWriter, // 
                dbug // 
        );

        try
        {
            _sEndValue = ""; //$NON-NLS-1$
            _sColumnNames = ""; //$NON-NLS-1$
            _sValue = ""; //$NON-NLS-1$

            // The license check runs before any attribute is read, so an unlicensed filter fails
            // before its settings are validated.
            lgxLicense10.LicenseCheck((XmlElement) xeleFilter.getValue(), "Ent", 120102, true); //$NON-NLS-1$

            // Missing attributes default to empty strings; an empty TargetString is accepted, and
            // since every string ends with "", such a filter keeps every row.
            _sColumnNames = _State.sGetAttribute((XmlElement) xeleFilter.getValue(), "ColumnNames", ""); //$NON-NLS-1$ //$NON-NLS-2$
            _sValue = _State.sGetAttribute((XmlElement) xeleFilter.getValue(), "TargetString", ""); //$NON-NLS-1$//$NON-NLS-2$
            _sEndValue = _sValue;
            // _bIgnoreCase decides which comparison branch ProcessDataElement takes.
            _bIgnoreCase = EngineUtilities.ConvertToBoolean(// 
            _State.sGetAttribute((XmlElement) xeleFilter.getValue(), "IgnoreCase", ""), false); //$NON-NLS-1$ //$NON-NLS-2$

            // =====
            // Validate
            // =====
            if (StringStaticWrapper.get_Length(_sColumnNames) == 0)
            {
                // Only ColumnNames is validated; for an element named Filter the message reads
                // "The ColumnNames attribute for the Filter cannot be blank.".
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(
                        StringStaticWrapper.Concat("The ColumnNames attribute for the ", // //$NON-NLS-1$
                                ((XmlElement) xeleFilter.getValue()).get_Name(), " cannot be blank."))); //$NON-NLS-1$
            }

            // Matching later reads the inherited _aColumnNames, not _sColumnNames.
            SetupColumnNames(_sColumnNames, ""); //$NON-NLS-1$
        }
        catch (Throwable ex)
        {
            throw rethrow(ex);
        }
    }

    /**
     * Keeps the data row if any of the configured columns ends with the target 
     * string. Otherwise the row is removed, and it is written to the exception 
     * data layer when exception data is requested.
     */

    public void ProcessDataElement(ObjectRefWrapper eleData)
    {
        int ii = 0;
        boolean bEndsWith = false;

        // A null row is skipped without touching either counter.
        if (eleData.getValue() == null)
        {
            return;
        }

        // Stops at the first matching column; with an empty column list no pass runs and the row
        // is removed. XmlElement.GetAttribute returns an empty string for a missing attribute,
        // which matches only an empty target.
        for (ii = 0; ii <= OverflowArithmetics.sub(_aColumnNames.length, 1); ii = OverflowArithmetics.add(ii, 1))
        {

            if (_bIgnoreCase)
            {
                // The third argument selects the ignore-case comparison, so "Boston" matches a
                // target of "TON".
                if (StringStaticWrapper.EndsWith(((XmlElement) eleData.getValue()).GetAttribute(_aColumnNames[ii]),
                        _sEndValue, 1))
                {
                    bEndsWith = true;
                    break;
                }
            }
            else
            {
                // Exact case here: "Boston" matches "ton" but not "TON".
                if (StringStaticWrapper.EndsWith(((XmlElement) eleData.getValue()).GetAttribute(_aColumnNames[ii]),
                        _sEndValue))
                {
                    bEndsWith = true;
                    break;
                }
            }
        }

        if (bEndsWith)
        {
            // Counts kept rows only.
            _nRowCount = OverflowArithmetics.add(_nRowCount, 1);
        }
        else
        {
            // Both branches count and drop the row; when a writer exists it receives the row
            // before the wrapper is cleared, since afterwards the element is no longer reachable
            // through it.
            if (!Information.IsNothing(_xwExceptionData))
            {
                _nRowsDeleted = OverflowArithmetics.add(_nRowsDeleted, 1);
                WriteToExceptionDataLayer(eleData);
                // Clearing the wrapped element is how the removal is reported, because the wrapper
                // is shared with the caller.
                eleData.setValue(null);
            }
            else
            {
                _nRowsDeleted = OverflowArithmetics.add(_nRowsDeleted, 1);
                eleData.setValue(null);
            }
        }
    }

    /**
     * This filter does not change the schema.
     */

    public void UpdateSchema(String sElementName, // 
            ObjectRefWrapper oSchema // 
    )
    {
    }

    /**
     * Appends a description of this filter to the given string builder.
     */

    public void DebugDescription(ObjectRefWrapper sb)
    {
        ((system.Text.StringBuilder) sb.getValue()).AppendLine(StringStaticWrapper.Concat(new String[]
        { "Run ", _sFilterName, " (ID = ", _sID, ")" })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        ((system.Text.StringBuilder) sb.getValue()).AppendLine(StringStaticWrapper.Concat(new String[]
        { " - Check if the ", _sColumnNames, " columns ends with '", _sValue, "'." })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Adds a description of this filter to the debug trace.
     */

    public void DebugDescription()
    {
        // Example: with ColumnNames "City" and TargetString "ton", the second message reads "Check
        // if the City columns ends with 'ton'."; only that message is tied to the filter element.
        _Debug.AddDebugMessage("", StringStaticWrapper.Concat("Run ", _sFilterName), //$NON-NLS-1$ //$NON-NLS-2$
                StringStaticWrapper.Concat("ID = ", _sID), null, null, false); //$NON-NLS-1$

        _Debug.AddDebugMessage("", "", // 
                StringStaticWrapper.Concat(new String[]
                { "Check if the ", _sColumnNames, " columns ends with '", _sValue, "'." }), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                null, _eleFilter, false);
    }

    /**
     * Writes the default fields and signals the end of serialization.
     */
    private void writeObject(ObjectOutputStream oos)
    {
        try
        {
            oos.defaultWriteObject();
            // Any checked exception from serialization leaves through rethrow unchanged and
            // undeclared.
            FormatterServices.EndSerializationEvent(this, oos,
                    cachedClass == null ? (cachedClass = Class.forName("brateBex.rdEndsWithFilter")) : cachedClass); //$NON-NLS-1$
        }
        catch (Throwable ex)
        {
            throw rethrow(ex);
        }
    }

    public Type _GetType() throws ClassNotFoundException
    {
        // Returns null when called on a subclass, so only an exact rdEndsWithFilter receives this
        // metadata.
        if ((cachedClass == null ? (cachedClass = Class.forName("brateBex.rdEndsWithFilter")) : cachedClass) != this.getClass()) // //$NON-NLS-1$
        {
            return null;
        }
        return rdEndsWithFilter.__Attrib._INSTANCE;
    }

    /**
     * Only forwards the type describer to rdFilterBase; none of this class's fields are set here.
     */
    public rdEndsWithFilter(ITypeable genClass_arg)
    {
        super(genClass_arg);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast to T lets checked exceptions pass without a throws clause, and the
        // constructor and writeObject use it as "throw rethrow(ex)".
        throw (T) thrown;
    }
}
