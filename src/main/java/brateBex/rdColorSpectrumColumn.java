/*
 * Adds to each data row an attribute, named by the filter ID, that holds a #RRGGBB color blended
 * from a low, a medium and a high color according to where a numeric data column falls in a value
 * range. The constructor reads the filter's XML attributes and turns the three colors into hex
 * text. It also decides where the range bounds come from: fixed MinRange/MaxRange numbers, per-row
 * attributes named by those settings in aggregate mode, or a scan of the data. ProcessDataStream
 * runs that scan, publishes the bounds as root attributes and hands the stream to the base class.
 * ProcessDataElement then colors each row: with no CenterValue it uses a three-color sine blend,
 * and with one it uses a linear two-color blend on the side of the center where the value falls.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Versioned;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.OverflowConvert;
import clr.compiler.TypeInfo;

import system.ClrDouble;
import system.ClrInt32;
import system.Convert;
import system.GenericParameterType;
import system.IDisposable;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlElement;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;

/// 
/// <summary>Add a column with a color (html hex) computed from the value of another column, a color range and a range of values.</summary>
/// 
public class rdColorSpectrumColumn extends rdFilterBase implements ITypeableImplementable ,Cloneable {
    /**
     * Caches the Class object for this type so that writeObject and _GetType call Class.forName
     * only on first use.
     */
    private static Class selfClass;
    /**
     * Encoded name of the row attribute whose numeric value picks the color.
     */
    protected String _sDataCol;
    protected String _sColorLow;
    protected String _sColorMed;
    protected String _sColorHigh;
    protected String _sContrastColorColumnID;
    /**
     * MinRange as written in the filter XML: a number, empty, or in aggregate mode the name of a
     * per-row attribute ending in "_MinRange".
     */
    protected String _sMinRange;
    protected String _sMaxRange;
    /**
     * Lower bound actually used for interpolation; it is set from the XML text, from the first
     * row's attribute or from the data scan.
     */
    protected double _nMinRange;
    protected double _nMaxRange;
    /**
     * -Double.MAX_VALUE marks "no center value", which selects the three-color blend in
     * ProcessDataElement.
     */
    protected double _dCenterValue;
    /**
     * The three colors in "#RRGGBB" form; the spread methods read them with fixed character
     * offsets, so they must keep that layout.
     */
    protected String _sHexColorLow;
    protected String _sHexColorMed;
    protected String _sHexColorHig;
    /**
     * True when the lower bound is not fixed in the XML and has to come from row data.
     */
    protected boolean _bNeedMin;
    protected boolean _bNeedMax;
    /**
     * While true, the next row seen supplies the bound values from its own attributes; the first
     * use clears it, so later rows reuse those bounds.
     */
    protected boolean _bNeedAggregateValue;
    /**
     * When set, the attribute named by _sMinRange is removed from every row after coloring, so the
     * helper value does not remain in the output.
     */
    protected boolean _bRemoveMinRangeAttribute;
    protected boolean _bRemoveMaxRangeAttribute;

    public rdColorSpectrumColumn(ObjectRefWrapper eleFilter, boolean bSchemaOnly, ObjectRefWrapper dbug) {
        super (eleFilter, (rdDebug) dbug. getValue ()) ;
        _sDataCol = null;
        _sColorLow = null;
        _sColorMed = null;
        _sColorHigh = null;
        _sContrastColorColumnID = null;
        _sMinRange = null;
        _sMaxRange = null;
        _nMinRange = 0;
        _nMaxRange = 0;
        _dCenterValue = 0;
        _sHexColorLow = null;
        _sHexColorMed = null;
        _sHexColorHig = null;
        _bNeedMin = false;
        _bNeedMax = false;
        _bNeedAggregateValue = false;
        _bRemoveMinRangeAttribute = false;
        _bRemoveMaxRangeAttribute = false;
        // Boxed holder, because EncodeDataColumnName takes the column name by reference.
        ObjectRefWrapper columnName = Boxer.Box(null);
        try {
            _sMinRange = "";
            _sMaxRange = "";
            _bNeedMin = false;
            _bNeedMax = false;
            _bNeedAggregateValue = false;
            _bRemoveMinRangeAttribute = false;
            _bRemoveMaxRangeAttribute = false;
            // Aggregate mode is switched on simply by the presence of a non-empty rdIsActiveSQL
            // attribute on the filter element.
            _bNeedAggregateValue = ( ! StringStaticWrapper.IsNullOrEmpty(((XmlElement) eleFilter. getValue ()).GetAttribute("rdIsActiveSQL"))) ;
            columnName.setValue(super ._State.sGetAttribute(((XmlElement) eleFilter. getValue ()), "DataColumn", ""));
            _sDataCol = rdUtility.EncodeDataColumnName(columnName) ;
            _sColorLow = super ._State.sGetAttribute(((XmlElement) eleFilter. getValue ()), "LowValueColor", "red") ;
            _sColorMed = super ._State.sGetAttribute(((XmlElement) eleFilter. getValue ()), "MediumValueColor", "") ;
            _sColorHigh = super ._State.sGetAttribute(((XmlElement) eleFilter. getValue ()), "HighValueColor", "green") ;
            _sMinRange = super ._State.sGetAttribute(((XmlElement) eleFilter. getValue ()), "MinRange", "") ;
            _sMaxRange = super ._State.sGetAttribute(((XmlElement) eleFilter. getValue ()), "MaxRange", "") ;
            String sCenterValue;
            sCenterValue = super ._State.sGetAttribute(((XmlElement) eleFilter. getValue ()), "CenterValue", "") ;
            // The sentinel stays in place when CenterValue is empty; a non-empty value that
            // ClrDouble.Parse rejects ends the constructor through the catch below.
            _dCenterValue = -Double.MAX_VALUE;
            if ((StringStaticWrapper.get_Length(sCenterValue) != 0)) {
                _dCenterValue = system.ClrDouble.Parse(sCenterValue);
            }
            columnName.setValue(super ._State.sGetAttribute(((XmlElement) eleFilter. getValue ()), "ContrastColorColumnID", ""));
            // the encoded contrast color column ID is not stored
            rdUtility.EncodeDataColumnName(columnName) ;
            // The data column and the low and high colors are required; the medium color is
            // optional and derived below when blank.
            if ((StringStaticWrapper.get_Length(_sDataCol) == 0)) {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The ColorSpectrumColumn DataColumn attribute cannot be blank."));
            }
            if ((StringStaticWrapper.get_Length(_sColorLow) == 0)) {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The ColorSpectrumColumn LowValueColor attribute cannot be blank."));
            }
            if ((StringStaticWrapper.get_Length(_sColorHigh) == 0)) {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The ColorSpectrumColumn HighValueColor attribute cannot be blank."));
            }
            if ((StringStaticWrapper.get_Length(_sColorMed) == 0)) {
                // The default medium color is the three-color blend at 25% between low and high,
                // with high passed in the medium slot. At 0.25 the low and middle weights are both
                // sin(0.25π) ≈ 0.707 and the high weight is 0, so with low #FF0000 and high
                // #00FF00 the result is about #B4B400 (255 × 0.707 ≈ 180 = B4 for both channels).
                _sColorMed = this.GetPercentOfSpreadColor3(0.25, 0, 1, this.GetHexStringFromColor(system.Drawing.Color.FromArgb(this.GetColorFromString(_sColorLow))), this.GetHexStringFromColor(system.Drawing.Color.FromArgb(this.GetColorFromString(_sColorHigh))), this.GetHexStringFromColor(system.Drawing.Color.FromArgb(this.GetColorFromString(_sColorHigh))));
            }
            // Each color goes through GetColorFromString, Color.FromArgb and
            // GetHexStringFromColor, so names, numbers and "#" text all end up as hex strings.
            _sHexColorLow = GetHexStringFromColor(system.Drawing.Color.FromArgb(GetColorFromString(_sColorLow)));
            _sHexColorMed = GetHexStringFromColor(system.Drawing.Color.FromArgb(GetColorFromString(_sColorMed)));
            _sHexColorHig = GetHexStringFromColor(system.Drawing.Color.FromArgb(GetColorFromString(_sColorHigh)));
            // Schema-only construction skips range setup, leaving both bounds at 0 and every need
            // flag false.
            if ( ! bSchemaOnly) {
                if (_bNeedAggregateValue) {
                    // In aggregate mode a MinRange ending in "_MinRange" names a row attribute;
                    // that attribute is read from the first row and removed from every row later.
                    // Any other text is converted directly as a fixed bound.
                    if (StringStaticWrapper.EndsWith(_sMinRange, "_MinRange", 1)) {
                        _bNeedMin = true;
                        _bRemoveMinRangeAttribute = true;
                    }
                    else {
                        _nMinRange = EngineUtilities.ConvertToDouble(_sMinRange, 0, true);
                    }
                    if (StringStaticWrapper.EndsWith(_sMaxRange, "_MaxRange", 1)) {
                        _bNeedMax = true;
                        _bRemoveMaxRangeAttribute = true;
                    }
                    else {
                        _nMaxRange = EngineUtilities.ConvertToDouble(_sMaxRange, 0, true);
                    }
                    // Aggregate mode stays on only if at least one bound really has to be read
                    // from row attributes.
                    _bNeedAggregateValue = (_bNeedMin || _bNeedMax);
                }
                else if (( ! StringStaticWrapper.IsNullOrEmpty(_sMinRange) && ( ! StringStaticWrapper.IsNullOrEmpty(_sMaxRange) 
                            && (system.ClrDouble.TryParse(_sMinRange, MinRangeRef.Box(this)) 
                            && system.ClrDouble.TryParse(_sMaxRange, MaxRangeRef.Box(this))))))
                {
                    // Reached only when both bounds are non-empty and parse. TryParse wrote them
                    // straight into _nMinRange and _nMaxRange through the MinRangeRef and
                    // MaxRangeRef wrappers, and they are published at once as root attributes
                    // "<ID>_MinRange" and "<ID>_MaxRange".
                    super ._aRootAttributes.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(StringStaticWrapper.Concat(super ._sID, "_MinRange"), MinRangeRef.Box(this).toString());
                    super ._aRootAttributes.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(StringStaticWrapper.Concat(super ._sID, "_MaxRange"), MaxRangeRef.Box(this).toString());
                }
                else {
                    // Fallback path: each empty bound is flagged so that ProcessDataStream scans
                    // it from the data. A bound that is non-empty but failed TryParse goes through
                    // EngineUtilities.ConvertToDouble instead.
                    if (StringStaticWrapper.IsNullOrEmpty(_sMinRange)) {
                        _bNeedMin = true;
                    }
                    else {
                        _nMinRange = EngineUtilities.ConvertToDouble(_sMinRange, 0, true);
                    }
                    if (StringStaticWrapper.IsNullOrEmpty(_sMaxRange)) {
                        _bNeedMax = true;
                    }
                    else {
                        _nMaxRange = EngineUtilities.ConvertToDouble(_sMaxRange, 0, true);
                    }
                    // Sets the base-class table-level flag. ProcessDataStream is where the flagged
                    // bounds are filled from the data.
                    super ._bIsTableLevelFilter = true;
                }
            }
        }
        catch (Throwable exception) {
            // Rethrows the original throwable unchanged, checked or not, without wrapping it.
            throw rethrow(exception);
        }
    }

    
    /**
     * Constructor used by the typing runtime. It runs only the base constructor and leaves every
     * field at its Java default.
     */
    public rdColorSpectrumColumn(ITypeable typeable) {
        super (typeable) ;
    }

    /// 
    /// <summary>Sets the computed color attribute on a data element.</summary>
    /// 
    public void ProcessDataElement(ObjectRefWrapper eleData) {
        // Boxed double that receives TryParse's output.
        ClrDouble dValue = Boxer.Box(0.0);
        if (((XmlElement) eleData.getValue()) == null) {
            return;
        }
        // Only the first row processed in aggregate mode supplies the bounds, read from the
        // attributes named by _sMinRange and _sMaxRange. If ProcessDataStream already did this,
        // the flag is false and this step is skipped.
        if (_bNeedAggregateValue) {
            if (_bNeedMin) {
                _nMinRange = EngineUtilities.ConvertToDouble(((XmlElement) eleData.getValue()).GetAttribute(_sMinRange), 0, true);
            }
            if (_bNeedMax) {
                _nMaxRange = EngineUtilities.ConvertToDouble(((XmlElement) eleData.getValue()).GetAttribute(_sMaxRange), 0, true);
            }
            _bNeedAggregateValue = false;
        }
        // A missing or non-numeric value becomes -Double.MAX_VALUE. The spread methods clamp it up
        // to the lower bound, so such rows get the low color, or the low end of the low-to-medium
        // blend when a center is set.
        if ( ! system.ClrDouble.TryParse(((XmlElement) eleData.getValue()).GetAttribute(_sDataCol), dValue)) {
            dValue.setValue(-Double.MAX_VALUE);
        }
        String sFinalValue;
        // No center: one three-color blend over the whole range, for example with range 0..100 a
        // value of 50 gives the pure medium color.
        if ((_dCenterValue == -Double.MAX_VALUE)) {
            sFinalValue = this.GetPercentOfSpreadColor3(dValue.getValue(), _nMinRange, _nMaxRange, _sHexColorLow, _sHexColorMed, _sHexColorHig);
        }
        else if ((dValue.getValue() < _dCenterValue)) {
            // A value below the center is blended from low to medium across [min, center]. With
            // min 0, center 50 and value 25 the percentage is 0.5, halfway between low and medium.
            sFinalValue = this.GetPercentOfSpreadColor2(dValue.getValue(), _nMinRange, _dCenterValue, _sHexColorLow, _sHexColorMed);
        }
        else {
            // A value at or above the center is blended from medium to high across [center, max];
            // for example, 75 within 50..100 gives the halfway point between medium and high.
            sFinalValue = this.GetPercentOfSpreadColor2(dValue.getValue(), _dCenterValue, _nMaxRange, _sHexColorMed, _sHexColorHig);
        }
        ((XmlElement) eleData.getValue()).SetAttribute(super ._sID, sFinalValue);
        // Removes the helper range attributes only after the color is written, so the first row
        // could still supply the bounds above.
        if (_bRemoveMinRangeAttribute) {
            ((XmlElement) eleData.getValue()).RemoveAttribute(_sMinRange);
        }
        if (_bRemoveMaxRangeAttribute) {
            ((XmlElement) eleData.getValue()).RemoveAttribute(_sMaxRange);
        }
    }

    /// 
    /// <summary>Add the field name to schema.</summary>
    /// 
    public void UpdateSchema(String sElementName, ObjectRefWrapper oSchema) {
        // With a null schema this does nothing; otherwise the new color attribute, named by the
        // filter ID, is registered as a string field of the element.
        if (((rdSchema) oSchema. getValue ()) != null) {
            ((rdSchema) oSchema. getValue ()).AddFieldString(sElementName, super ._sID, 7);
        }
    }

    /// 
    /// <summary>Determine the value range and add it as attributes of the root node.</summary>
    /// 
    public system.IO.Stream ProcessDataStream(ObjectRefWrapper streamXmlInput) {
        // Starts min at +∞ and max at -∞ so that the first parsed value replaces both; if they
        // stay that way, no value was found.
        ClrDouble dValue = Boxer.Box(0.0);
        double nMinRange;
        nMinRange = Double.POSITIVE_INFINITY;
        double nMaxRange;
        nMaxRange = Double.NEGATIVE_INFINITY;
        XmlReader xmlInput;
        // Scans the stream once to find the bounds; the stream itself goes on to the base class at
        // the end.
        xmlInput = EngineUtilities.OpenInputXmlStream(streamXmlInput, false);
        try {
            while ( ! xmlInput.get_EOF()) {
                if ((xmlInput.get_NodeType() == XmlNodeType.Element)) {
                    // Only depth-1 elements with attributes count, i.e. the data rows directly
                    // under the root.
                    if ((xmlInput.get_Depth() == 1)) {
                        if (xmlInput.get_HasAttributes()) {
                            dValue.setValue(0.0);
                            // In aggregate mode the first row's named attributes give the bounds
                            // outright, and the loop ends at once without reading further rows.
                            if (_bNeedAggregateValue) {
                                if (_bNeedMin) {
                                    nMinRange = EngineUtilities.ConvertToDouble(xmlInput.GetAttribute(_sMinRange), 0, true);
                                }
                                if (_bNeedMax) {
                                    nMaxRange = EngineUtilities.ConvertToDouble(xmlInput.GetAttribute(_sMaxRange), 0, true);
                                }
                                _bNeedAggregateValue = false;
                                break;
                            }
                            // Rows whose data value does not parse are ignored for the bounds. For
                            // values 3, 8 and 5 with both bounds needed, min becomes 3 and max
                            // becomes 8.
                            if ((system.ClrDouble.TryParse(xmlInput.GetAttribute(_sDataCol), dValue) 
                                        && (_bNeedMin || _bNeedMax))) {
                                {
                                    if (_bNeedMin) {
                                        nMinRange = system.Math.Min(dValue.getValue(), nMinRange);
                                    }
                                    if (_bNeedMax) {
                                        nMaxRange = system.Math.Max(dValue.getValue(), nMaxRange);
                                    }
                                }
                            }
                        }
                    }
                }
                xmlInput.Read();
            }
            xmlInput.Close();
        }
        finally {
            // Disposes the reader on every exit from the scan, including the early break and
            // exceptions.
            if (xmlInput != null) {
                ((IDisposable) xmlInput).Dispose();
            }
        }
        // A bound is replaced only when it was needed and the scan found something. Otherwise
        // _nMinRange and _nMaxRange keep their earlier values, 0 if nothing set them.
        if ((_bNeedMin && (nMinRange != Double.POSITIVE_INFINITY))) {
            _nMinRange = nMinRange;
        }
        if ((_bNeedMax && (nMaxRange != Double.NEGATIVE_INFINITY))) {
            _nMaxRange = nMaxRange;
        }
        // Publishes the final bounds as root attributes "<ID>_MinRange" and "<ID>_MaxRange" and
        // logs them before the base class processes the stream.
        super ._aRootAttributes.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(StringStaticWrapper.Concat(super ._sID, "_MinRange"), MinRangeRef.Box(this).toString());
        super ._aRootAttributes.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(StringStaticWrapper.Concat(super ._sID, "_MaxRange"), MaxRangeRef.Box(this).toString());
        super ._Debug.AddDebugMessage("", "Value Range: MinRange, MaxRange", Conversions.ToString(_nMinRange) + ", " + Conversions.ToString(_nMaxRange), null, null, false);
        return super .ProcessDataStream(streamXmlInput);
    }

    /**
     * Appends two lines to the caller's StringBuilder: the filter name with its ID, then the three
     * resolved hex colors.
     */
    public void DebugDescription(ObjectRefWrapper sbRef) {
        system.Text.StringBuilder sb;
        sb = ((system.Text.StringBuilder) sbRef. getValue ()) ;
        String[] array;
        array = new String[5];
        array[0] = "Run ";
        array[1] = super ._sFilterName;
        array[2] = " (ID = ";
        array[3] = super ._sID;
        array[4] = ")";
        sb.AppendLine(StringStaticWrapper.Concat(array));
        ((system.Text.StringBuilder) sbRef. getValue ()).AppendLine(StringStaticWrapper.Concat(new String[] {" - Color spectrum (Low, Medium, High): ", _sHexColorLow, ", ", _sHexColorMed, ", ", _sHexColorHig}));
    }

    /**
     * Same text as the StringBuilder overload, sent to the debug log as two messages.
     */
    public void DebugDescription() {
        super ._Debug.AddDebugMessage("", StringStaticWrapper.Concat("Run ", super ._sFilterName), StringStaticWrapper.Concat("ID = ", super ._sID), null, null, false);
        super ._Debug.AddDebugMessage("", "", StringStaticWrapper.Concat(new String[] {"Color spectrum (Low, Medium, High): ", _sHexColorLow, ", ", _sHexColorMed, ", ", _sHexColorHig}), null, null, false);
    }

    /**
     * Linear blend between two "#RRGGBB" colors. With value 2.5 in 0..10, low #FF0000 and high
     * #0000FF, the percentage is 0.25, red = 255 × 0.75 ≈ 191 (BF) and blue = 255 × 0.25 ≈ 64
     * (40), giving "#BF0040".
     */
    protected String GetPercentOfSpreadColor2(double nValue, double nMinRange, double nMaxRange, String sHexColorLow, String sHexColorHi) {
        int iLowR;
        int iLowG;
        int iLowB;
        int iHigR;
        int iHigG;
        int iHigB;
        double dPercent;
        double dInversePercent;
        double dRed;
        double dGreen;
        double dBlue;
        // An empty or inverted range has no spread, so the low color is returned unchanged.
        if ((nMinRange >= nMaxRange)) {
            return sHexColorLow;
        }
        // Clamping keeps the percentage within 0..1, so values outside the range take the end
        // colors.
        if ((nValue < nMinRange)) {
            nValue = nMinRange;
        }
        if ((nValue > nMaxRange)) {
            nValue = nMaxRange;
        }
        // Substring from position 1 skips the "#"; each pair of hex digits is parsed in base 16.
        iLowR = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorLow, 1, 2), 16);
        iLowG = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorLow, 3, 2), 16);
        iLowB = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorLow, 5, 2), 16);
        iHigR = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorHi, 1, 2), 16);
        iHigG = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorHi, 3, 2), 16);
        iHigB = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorHi, 5, 2), 16);
        dPercent = (nValue - nMinRange) / (nMaxRange - nMinRange);
        dInversePercent = 1 - dPercent;
        dRed = (iLowR * dInversePercent) + (iHigR * dPercent);
        dGreen = (iLowG * dInversePercent) + (iHigG * dPercent);
        dBlue = (iLowB * dInversePercent) + (iHigB * dPercent);
        // Each channel is capped at 255 before rounding so the two-digit hex format cannot
        // overflow.
        if ((dRed > 255)) {
            dRed = 255;
        }
        if ((dGreen > 255)) {
            dGreen = 255;
        }
        if ((dBlue > 255)) {
            dBlue = 255;
        }
        // Each channel is rounded, converted to int and formatted as two uppercase hex digits.
        return "#" + ClrInt32.Static$$$ToString(OverflowConvert.signed_to_i4(system.Math.Round(dRed)), "X2") + ClrInt32.Static$$$ToString(OverflowConvert.signed_to_i4(system.Math.Round(dGreen)), "X2") + ClrInt32.Static$$$ToString(OverflowConvert.signed_to_i4(system.Math.Round(dBlue)), "X2");
    }

    /**
     * Three-color blend whose channel values are a sine-weighted sum of the low, medium and high
     * colors. Unlike the two-color version, an empty or inverted range returns the medium color.
     */
    protected String GetPercentOfSpreadColor3(double nValue, double nMinRange, double nMaxRange, String sHexColorLow, String sHexColorMed, String sHexColorHi) {
        int iLowR;
        int iLowG;
        int iLowB;
        int iMedR;
        int iMedG;
        int iMedB;
        int iHigR;
        int iHigG;
        int iHigB;
        double dPercent;
        double dRed;
        double dGreen;
        double dBlue;
        double dWeightLow;
        double dWeightMid;
        double dWeightHigh;
        if ((nMinRange >= nMaxRange)) {
            return sHexColorMed;
        }
        if ((nValue < nMinRange)) {
            nValue = nMinRange;
        }
        if ((nValue > nMaxRange)) {
            nValue = nMaxRange;
        }
        // Position of the clamped value within the range, from 0 to 1.
        dPercent = (nValue - nMinRange) / (nMaxRange - nMinRange);
        iLowR = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorLow, 1, 2), 16);
        iLowG = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorLow, 3, 2), 16);
        iLowB = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorLow, 5, 2), 16);
        iMedR = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorMed, 1, 2), 16);
        iMedG = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorMed, 3, 2), 16);
        iMedB = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorMed, 5, 2), 16);
        iHigR = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorHi, 1, 2), 16);
        iHigG = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorHi, 3, 2), 16);
        iHigB = Convert.ToInt32(StringStaticWrapper.Substring(sHexColorHi, 5, 2), 16);
        // sine weights: low fades out, medium peaks in the middle, high fades in
        dWeightLow = system.Math.Sin(((dPercent + 0.5) * Math.PI));
        // Weights at 0: low 1, middle 0, high -1 clamped to 0. At 0.5: low 0, middle 1, high 0. At
        // 1: low clamped to 0, middle ≈ 0, high 1. At 0.25 both low and middle are ≈ 0.707, so the
        // weights can add up to more than 1.
        dWeightMid = system.Math.Sin((dPercent * Math.PI));
        dWeightHigh = system.Math.Sin(((dPercent - 0.5) * Math.PI));
        if ((dWeightLow < 0)) {
            dWeightLow = 0;
        }
        if ((dWeightMid < 0)) {
            dWeightMid = 0;
        }
        if ((dWeightHigh < 0)) {
            dWeightHigh = 0;
        }
        dRed = (iLowR * dWeightLow) + (iMedR * dWeightMid) + (iHigR * dWeightHigh);
        dGreen = (iLowG * dWeightLow) + (iMedG * dWeightMid) + (iHigG * dWeightHigh);
        dBlue = (iLowB * dWeightLow) + (iMedB * dWeightMid) + (iHigB * dWeightHigh);
        // Capping is needed because the weights can add up to more than 1; at 0.25 two
        // full-intensity channels give ≈ 360, which is held at 255.
        if ((dRed > 255)) {
            dRed = 255;
        }
        if ((dGreen > 255)) {
            dGreen = 255;
        }
        if ((dBlue > 255)) {
            dBlue = 255;
        }
        return "#" + ClrInt32.Static$$$ToString(OverflowConvert.signed_to_i4(system.Math.Round(dRed)), "X2") + ClrInt32.Static$$$ToString(OverflowConvert.signed_to_i4(system.Math.Round(dGreen)), "X2") + ClrInt32.Static$$$ToString(OverflowConvert.signed_to_i4(system.Math.Round(dBlue)), "X2");
    }

    /**
     * An ARGB value of 0 maps to "#000000". Otherwise the "X" hex text of the ARGB integer loses
     * its first two characters. For the opaque value FFFF0000 the text "FFFF0000" becomes
     * "FF0000", giving "#FF0000".
     */
    protected String GetHexStringFromColor(system.Drawing.Color cColor) {
        if ((cColor.ToArgb() == 0)) {
            return "#000000";
        }
        return "#" + StringStaticWrapper.Substring(ClrInt32.Static$$$ToString(cColor.ToArgb(), "X"), 2);
    }

    /**
     * Accepts a numeric string, "#"-prefixed hex text, or a color name. Each form is turned into
     * an integer and offset by fixed constants before being passed to Color.FromArgb. For example,
     * "#ff0000" parses to 16711680 and becomes 285147136.
     */
    protected int GetColorFromString(String sColor) {
        int iRet;
        system.Drawing.Color cColor;
        iRet = 0;
        cColor = new system.Drawing.Color();
        if (Versioned.IsNumeric(sColor)) {
            // A numeric string is converted with Conversions.ToInteger and then offset by the same
            // constant as the hex form.
            return OverflowArithmetics.add(Conversions.ToInteger(sColor), 268435456);
        }
        if (StringStaticWrapper.StartsWith(sColor, "#")) {
            iRet = Integer.parseInt(StringStaticWrapper.ToLower(StringStaticWrapper.Substring(sColor, 1)), 16);
            return OverflowArithmetics.add(iRet, 268435456);
        }
        // Any other text is looked up with Color.FromName, and its ARGB value gets two fixed
        // offsets added.
        cColor = system.Drawing.Color.FromName(sColor);
        return OverflowArithmetics.add(OverflowArithmetics.add(cColor.ToArgb(), 16777216), 268435456);
    }

    /**
     * Computes a weighted brightness of a "#RRGGBB" background from its three channels. "#000000"
     * scores 0 and gets white text "#FFFFFF"; "#FFFFFF" scores 255 and gets black text "#000000".
     */
    protected final String GetContrastTextColor(String sBackgroundColor) {
        double dColorLum;
        dColorLum = OverflowConvert.signed_to_i4(system.Math.Round((Convert.ToInt32(StringStaticWrapper.Substring(sBackgroundColor, 1, 2), 16) * 0.244627436D) + (Convert.ToInt32(StringStaticWrapper.Substring(sBackgroundColor, 3, 2), 16) * 0.672045616D) + (Convert.ToInt32(StringStaticWrapper.Substring(sBackgroundColor, 5, 2), 16) * 0.083326949D)));
        return Conversions.ToString((dColorLum < 127.5 ? "#FFFFFF" : "#000000"));
    }

    /**
     * Serializes the default fields, then raises the end-of-serialization event for this class.
     */
    private void writeObject(java.io.ObjectOutputStream varOos) {
        try {
            varOos.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this, varOos, (selfClass == null) ? (selfClass = Class.forName("brateBex.rdColorSpectrumColumn")) : selfClass);
        }
        catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    /**
     * Returns the type metadata only when the runtime class is exactly rdColorSpectrumColumn; a
     * subclass instance gets null.
     */
    public Type _GetType() throws ClassNotFoundException {
        if ( ! ((selfClass == null) ? (selfClass = Class.forName("brateBex.rdColorSpectrumColumn")) : selfClass).equals(( this ).getClass())) {
            return null;
        }
        return __Attrib._INSTANCE;
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the caller throw any throwable without declaring it; the method
        // never actually returns.
        throw (T) thrown;
    }

    /**
     * Serial version UID
     */
    public static final long serialVersionUID = 13303790l;


    /**
     * Holds the same value as __Attrib.versionSignature.
     */
    public static final long versionSignature = 1355918497l;

    // exposes _nMinRange as a by-reference double
    public static class MinRangeRef extends ClrDouble implements Cloneable {
        /**
         * Owning instance whose _nMinRange is read and written; this wrapper keeps no value of its
         * own.
         */
        private rdColorSpectrumColumn self;

        public MinRangeRef(rdColorSpectrumColumn obj) {
            super();
            self = obj;
        }

        /**
         * Creates a new wrapper on each call, so a TryParse that writes through it updates the
         * owner's field directly.
         */
        public static MinRangeRef Box(rdColorSpectrumColumn obj) {
            return new rdColorSpectrumColumn.MinRangeRef(obj);
        }

        public double getValue() {
            return self._nMinRange;
        }
        public void setValue(double value) {
            self._nMinRange = value;
        }
    }
    
    // exposes _nMaxRange as a by-reference double
    public static class MaxRangeRef extends ClrDouble implements Cloneable {
        /**
         * Owning instance whose _nMaxRange is read and written; this wrapper keeps no value of its
         * own.
         */
        private rdColorSpectrumColumn self;

        public MaxRangeRef(rdColorSpectrumColumn obj) {
            super();
            self = obj;
        }

        /**
         * Creates a new wrapper on each call; TryParse and toString go through getValue and
         * setValue to _nMaxRange.
         */
        public static MaxRangeRef Box(rdColorSpectrumColumn obj) {
            return new rdColorSpectrumColumn.MaxRangeRef(obj);
        }

        public double getValue() {
            return self._nMaxRange;
        }
        public void setValue(double value) {
            self._nMaxRange = value;
        }
    }
    
    /**
     * Runtime type description of rdColorSpectrumColumn: its name, namespace, base type, fields,
     * constructor and methods, served as one shared instance through _GetType.
     */
    public static class __Attrib extends TypeInfo implements Cloneable {

        public static final rdColorSpectrumColumn.__Attrib _INSTANCE = new rdColorSpectrumColumn.__Attrib();

        public static final long versionSignature = 1355918497l;
                
        public void createTypeData() {
            this.addTypeData( "brateBex.rdColorSpectrumColumn", "brateBex", 0, null, null, null);
            this.addBaseType( "brateBex.rdFilterBase");
        }
        
        /**
         * Registers every instance field declared in rdColorSpectrumColumn under its own name with
         * its CLR type.
         */
        public void createFieldData() {
            this.addFieldData("_sDataCol", "_sDataCol", "System.String", 4, null);
            this.addFieldData("_sColorLow", "_sColorLow", "System.String", 4, null);
            this.addFieldData("_sColorMed", "_sColorMed", "System.String", 4, null);
            this.addFieldData("_sColorHigh", "_sColorHigh", "System.String", 4, null);
            this.addFieldData("_sContrastColorColumnID", "_sContrastColorColumnID", "System.String", 4, null);
            this.addFieldData("_sMinRange", "_sMinRange", "System.String", 4, null);
            this.addFieldData("_sMaxRange", "_sMaxRange", "System.String", 4, null);
            this.addFieldData("_nMinRange", "_nMinRange", "System.Double", 4, null);
            this.addFieldData("_nMaxRange", "_nMaxRange", "System.Double", 4, null);
            this.addFieldData("_dCenterValue", "_dCenterValue", "System.Double", 4, null);
            this.addFieldData("_sHexColorLow", "_sHexColorLow", "System.String", 4, null);
            this.addFieldData("_sHexColorMed", "_sHexColorMed", "System.String", 4, null);
            this.addFieldData("_sHexColorHig", "_sHexColorHig", "System.String", 4, null);
            this.addFieldData("_bNeedMin", "_bNeedMin", "System.Boolean", 4, null);
            this.addFieldData("_bNeedMax", "_bNeedMax", "System.Boolean", 4, null);
            this.addFieldData("_bNeedAggregateValue", "_bNeedAggregateValue", "System.Boolean", 4, null);
            this.addFieldData("_bRemoveMinRangeAttribute", "_bRemoveMinRangeAttribute", "System.Boolean", 4, null);
            this.addFieldData("_bRemoveMaxRangeAttribute", "_bRemoveMaxRangeAttribute", "System.Boolean", 4, null);
        }
        
        /**
         * Describes the three-argument constructor. The first slot is null, followed by eleFilter,
         * bSchemaOnly and dbug in position order.
         */
        public void createConstructorData() {
            GenericParameterType[] types = null;
            this.addConstructorData(
                    ".ctor", 
                    6150, 
                    0, 
                    null, 
                    null,
                    new ParameterInfo[] { null, 
                                this.createParameterInfo("eleFilter", "System.Xml.XmlElement", 1, 32768, types), 
                                this.createParameterInfo("bSchemaOnly", "System.Boolean", 2, 0, types), 
                                this.createParameterInfo("dbug", "brateBex.rdDebug", 3, 32768, types)
                            },
                    null);
        }

        /**
         * Lists the names that createMethodData can resolve; DebugDescription appears once but
         * resolves to two overloads.
         */
        protected String[] GetNonPrivateMethodsNames() {
            return new String[] {
                    "ProcessDataElement",
                    "UpdateSchema",
                    "ProcessDataStream",
                    "DebugDescription",
                    "GetPercentOfSpreadColor2",
                    "GetPercentOfSpreadColor3",
                    "GetHexStringFromColor",
                    "GetColorFromString",
                    "GetContrastTextColor"
                };
        }
                
        /**
         * Matches the lower-cased name and returns the descriptors for it. In each parameter array
         * the first entry is the unnamed return type, or null for methods that return void.
         */
        protected MethodData[] createMethodData(final String lowerCaseName) {
            GenericParameterType[] types = null;
            if( lowerCaseName.equals("debugdescription")) {
                return new MethodData[] {
                    CreateMethodData("DebugDescription", "DebugDescription", 582, 0, null, null, "",
                    new ParameterInfo[] { null, 
                                this.createParameterInfo("sb", "System.Text.StringBuilder", 1, 32768, types) 
                                       }, types, 0, 0, 3)
                    ,
                     CreateMethodData("DebugDescription", "DebugDescription", 582, 0, null, null, "",
                    new ParameterInfo[] { null 
                                       }, null, 0, 0, 4)
                };
            }
            else if( lowerCaseName.equals("getcolorfromstring")) {
                // Describes GetColorFromString: it returns an Int32 and takes one String
                // parameter, sColor.
                return new MethodData[] {
                    CreateMethodData("GetColorFromString", "GetColorFromString", 836, 0, null, null, "",
                    new ParameterInfo[] { this.createParameterInfo(null, "System.Int32", 0, 0, types), 
                                this.createParameterInfo("sColor", "System.String", 1, 0, types) 
                                       }, types, 0, 0, 8)
                };
            }
            else if( lowerCaseName.equals("getcontrasttextcolor")) {
                // Describes GetContrastTextColor: it returns a String and takes one String
                // parameter, sBackgroundColor.
                return new MethodData[] {
                    CreateMethodData("GetContrastTextColor", "GetContrastTextColor", 4, 0, null, null, "",
                    new ParameterInfo[] { this.createParameterInfo(null, "System.String", 0, 0, types), 
                                this.createParameterInfo("sBackgroundColor", "System.String", 1, 0, types) 
                                       }, types, 0, 0, 9)
                };
            }
            else if( lowerCaseName.equals("gethexstringfromcolor")) {
                // Describes GetHexStringFromColor: it returns a String and takes a
                // System.Drawing.Color parameter, cColor.
                return new MethodData[] {
                    CreateMethodData("GetHexStringFromColor", "GetHexStringFromColor", 836, 0, null, null, "",
                    new ParameterInfo[] { this.createParameterInfo(null, "System.String", 0, 0, types), 
                                this.createParameterInfo("cColor", "System.Drawing.Color", 1, 0, types) 
                                       }, types, 0, 0, 7)
                };
            }
            else if( lowerCaseName.equals("getpercentofspreadcolor2")) {
                // Describes GetPercentOfSpreadColor2: it returns a String and takes the value, the
                // two bounds and two hex colors, in declaration order.
                return new MethodData[] {
                    CreateMethodData("GetPercentOfSpreadColor2", "GetPercentOfSpreadColor2", 836, 0, null, null, "",
                    new ParameterInfo[] { this.createParameterInfo(null, "System.String", 0, 0, types), 
                                this.createParameterInfo("nValue", "System.Double", 1, 0, types), 
                                this.createParameterInfo("nMinRange", "System.Double", 2, 0, types), 
                                this.createParameterInfo("nMaxRange", "System.Double", 3, 0, types), 
                                this.createParameterInfo("sHexColorLow", "System.String", 4, 0, types), 
                                this.createParameterInfo("sHexColorHi", "System.String", 5, 0, types) 
                                       }, types, 0, 0, 5)
                };
            }
            else if( lowerCaseName.equals("getpercentofspreadcolor3")) {
                // Describes GetPercentOfSpreadColor3: it returns a String and takes the value, the
                // two bounds and three hex colors, in declaration order.
                return new MethodData[] {
                    CreateMethodData("GetPercentOfSpreadColor3", "GetPercentOfSpreadColor3", 836, 0, null, null, "",
                    new ParameterInfo[] { this.createParameterInfo(null, "System.String", 0, 0, types), 
                                this.createParameterInfo("nValue", "System.Double", 1, 0, types), 
                                this.createParameterInfo("nMinRange", "System.Double", 2, 0, types), 
                                this.createParameterInfo("nMaxRange", "System.Double", 3, 0, types), 
                                this.createParameterInfo("sHexColorLow", "System.String", 4, 0, types), 
                                this.createParameterInfo("sHexColorMed", "System.String", 5, 0, types), 
                                this.createParameterInfo("sHexColorHi", "System.String", 6, 0, types) 
                                       }, types, 0, 0, 6)
                };
            }
            else if( lowerCaseName.equals("processdataelement")) {
                // Describes ProcessDataElement: it returns void and takes an XmlElement parameter,
                // eleData.
                return new MethodData[] {
                    CreateMethodData("ProcessDataElement", "ProcessDataElement", 582, 0, null, null, "",
                    new ParameterInfo[] { null, 
                                this.createParameterInfo("eleData", "System.Xml.XmlElement", 1, 32768, types) 
                                       }, types, 0, 0, 0)
                };
            }
            else if( lowerCaseName.equals("processdatastream")) {
                // Describes ProcessDataStream: it returns a Stream and takes a Stream parameter,
                // streamXmlInput.
                return new MethodData[] {
                    CreateMethodData("ProcessDataStream", "ProcessDataStream", 582, 0, null, null, "",
                    new ParameterInfo[] { this.createParameterInfo(null, "System.IO.Stream", 0, 0, types), 
                                this.createParameterInfo("streamXmlInput", "System.IO.Stream", 1, 32768, types) 
                                       }, types, 0, 0, 2)
                };
            }
            else if( lowerCaseName.equals("updateschema")) {
                // Describes UpdateSchema: it returns void and takes the element name and an
                // rdSchema.
                return new MethodData[] {
                    CreateMethodData("UpdateSchema", "UpdateSchema", 582, 0, null, null, "",
                    new ParameterInfo[] { null, 
                                this.createParameterInfo("sElementName", "System.String", 1, 0, types), 
                                this.createParameterInfo("oSchema", "brateBex.rdSchema", 2, 32768, types) 
                                       }, types, 0, 0, 1)
                };
            }
            // A name not matched above, compared in lower case, yields null.
            return null;
        }
    }
}
