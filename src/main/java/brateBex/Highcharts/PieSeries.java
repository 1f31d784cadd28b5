/*
 * Pie-chart series options built on PieOptions. They hold a series type that starts as "pie", a
 * color kept in the inherited _color field, and setters that turn string attributes into size,
 * innerSize and minSize values. Each Set*Size method ignores null or empty input, checks the
 * string with AttributeHelper, then stores GetSize's result, which doubles a plain integer and
 * passes other text through. SetColors hands its string to the inherited SetColorsInternal. The
 * nested __Attrib singleton registers the type, its IMultiColorSeries interface, properties,
 * fields and methods for _GetType. Serialization writes default fields before raising an
 * end-of-serialization event.
 */
package brateBex.Highcharts;

import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.OverflowArithmetics;

import java.io.ObjectOutputStream;

import system.ClrInt32;
import system.IClrInt;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

public class PieSeries extends PieOptions implements ITypeableImplementable, Cloneable, IMultiColorSeries {
	/**
	 * Lazily cached Class object for PieSeries, used by _GetType and writeObject.
	 */
	private static java.lang.Class selfClass;

	public Type _GetType() throws ClassNotFoundException {

		// Returns the metadata only for an instance whose class is exactly PieSeries; a subclass
		// that does not override this gets null.
		return ((selfClass == null ? (selfClass = java.lang.Class.forName("brateBex.Highcharts.PieSeries"))
				: selfClass) != this.getClass() ? false : true) ? PieSeries.__Attrib._INSTANCE
						: null;
	}

	/**
	 * Factor that GetSize multiplies by to turn a radius into a diameter.
	 */
	private static final int RadiusToDiameterComparison = 2;
	private java.lang.String _type;
	public static final long serialVersionUID = 13303790L;
	public static final long versionSignature = 1355918497L;

	public PieSeries() {
		super();
		this._type = null;
		// The null assignment is overwritten at once, so every instance made through this
		// constructor starts with type "pie".
		this._type = "pie";
	}

	/**
	 * The Java name carries a signature suffix. __Attrib maps the logical name "get_type_" to it
	 * in createMethodData.
	 */
	public final java.lang.String get_type_$LSystem_String$$$PieSeries$$() {
		return this._type;
	}

	public final void set_type_$V$PieSeries$LSystem_String$$$(java.lang.String value) {
		this._type = value;
	}

	public String get_color() {
		// Reads the _color field inherited from a supertype, the same field set_color writes.
		return _color;
	}

	@Override
	public void set_color(String value) {
		_color = value;
	}

	@Override
	public void SetColors(java.lang.String colors) {
		// Stores nothing here and delegates all parsing of the colors string to the inherited
		// SetColorsInternal.
		SetColorsInternal(colors);
	}

	// A numeric value is a radius and is doubled; anything else is passed through
	public final java.lang.Object GetSize(final java.lang.String tmp) {
		// A boxed holder starting at 0, which TryParse fills when the text parses as an Int32.
		ClrInt32 val = Boxer.Box(0);
		if (ClrInt32.TryParse(tmp, val)) {
			// For example, "40" parses to 40 and returns a boxed 80 computed by
			// OverflowArithmetics.mul. "40%" fails to parse and is returned as the string "40%".
			return Boxer.Box(OverflowArithmetics.mul(((IClrInt) val).getValue(), PieSeries.RadiusToDiameterComparison));
		} else {
			return tmp;
		}
	}

	public final void SetSize(final java.lang.String tmp, final java.lang.String element,
			final java.lang.String seriesName) {
		// Null or empty input leaves size untouched. Verification runs before conversion, so
		// whatever AttributeHelper does with bad text happens before anything is stored. For
		// example, "25" sets size to 50.
		if (!StringStaticWrapper.IsNullOrEmpty(tmp)) {
			brateBex.Highcharts.Helpers.AttributeHelper.VerifyStrictIsNumberOrPercent(element, seriesName, tmp);
			this.set_size(RuntimeHelpers.GetObjectValue(GetSize(tmp)));
		}
	}

	public final void SetInnerSize(final java.lang.String tmp, final java.lang.String element,
			final java.lang.String seriesName) {
		// Same guard, check and doubling as SetSize, but the result goes to innerSize.
		if (!StringStaticWrapper.IsNullOrEmpty(tmp)) {
			brateBex.Highcharts.Helpers.AttributeHelper.VerifyStrictIsNumberOrPercent(element, seriesName, tmp);
			this.set_innerSize(RuntimeHelpers.GetObjectValue(GetSize(tmp)));
		}
	}

	public final void SetMinSize(final java.lang.String tmp, final java.lang.String element,
			final java.lang.String seriesName) {
		// Same guard, check and doubling as SetSize, but the result goes to minSize.
		if (!StringStaticWrapper.IsNullOrEmpty(tmp)) {
			brateBex.Highcharts.Helpers.AttributeHelper.VerifyStrictIsNumberOrPercent(element, seriesName, tmp);
			this.set_minSize(RuntimeHelpers.GetObjectValue(GetSize(tmp)));
		}
	}

	private void writeObject(ObjectOutputStream out) {
		try {
			// Default fields are written first and the end event follows. Any checked exception,
			// including one from Class.forName, is rethrown unchecked.
			out.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, out,
					selfClass == null ? (selfClass = java.lang.Class.forName("brateBex.Highcharts.PieSeries"))
							: selfClass);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Passes bogusParam to PieOptions. Unlike the no-argument constructor, this leaves _type null.
	 */
	public PieSeries(ITypeable bogusParam) {
		super(bogusParam);
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static class __Attrib extends clr.compiler.TypeInfo implements java.lang.Cloneable {
		public static final __Attrib _INSTANCE = new __Attrib();

		public static final long versionSignature = 1355918497L;

		/**
		 * Type of IgnoreXPathAttribute, looked up with GetType(..., true) on the first propAttr_38
		 * call and cached afterwards.
		 */
		private static Type ignoreXPathType;

		public void createTypeData() {
			super.addTypeData("brateBex.Highcharts.PieSeries", "brateBex", 1, null, null, null);

			super.addBaseType("brateBex.Highcharts.PieOptions");

			super.addInterfaces(new java.lang.String[] { "brateBex.Highcharts.IMultiColorSeries" });
		}

		public void createConstructorData() {
			super.addConstructorData(".ctor", 6150, 0, null, null,
					new ParameterInfo[] { null }, null);
		}

		public void createPropertyData() {
			// type_ and color point to their accessors by name. Only color names an attribute
			// callback, propAttr_38.
			super.addPropertyData("type_", "System.String", 0, "get_type_", "set_type_", null, null);

			super.addPropertyData("color", "System.String", 0, "get_color", "set_color", null, "propAttr_38");
		}

		/**
		 * Returns a one-element array. The slot stays null when attributeType cannot accept
		 * IgnoreXPathAttribute. Otherwise it holds a new IgnoreXPathAttribute when inherit is
		 * false and a boxed true when inherit is true. A null attributeType throws
		 * NullPointerException at IsAssignableFrom.
		 */
		public java.lang.Object[] propAttr_38(final system.Type attributeType, final boolean inherit) {
			final java.lang.Object[] propAttributes = new java.lang.Object[1];
			if (attributeType
					.IsAssignableFrom(PieSeries.__Attrib.ignoreXPathType == null ? (PieSeries.__Attrib.ignoreXPathType = system.Type
							.GetType("brateBex.Highcharts.Attributes.IgnoreXPathAttribute", true))
							: PieSeries.__Attrib.ignoreXPathType)) {
				if (inherit == false) {
					final brateBex.Highcharts.Attributes.IgnoreXPathAttribute attrib = new brateBex.Highcharts.Attributes.IgnoreXPathAttribute();

					propAttributes[0] = attrib;
				} else if (attributeType != null) {
					final system.ValueType attrib = Boxer.Box(true);

					propAttributes[0] = attrib;
				}
			}
			return propAttributes;
		}

		public void createFieldData() {
			// The constant is registered as a System.Int32 field with different flag bits from the
			// instance field _type.
			super.addFieldData("RadiusToDiameterComparison", "RadiusToDiameterComparison", "System.Int32", 32849,
					null);

			super.addFieldData("_type", "_type", "System.String", 1, null);
		}

		protected String[] GetNonPrivateMethodsNames() {
			// Lists nine names, and each has a branch in createMethodData.
			return new String[] { "get_type_", "set_type_", "get_color", "set_color", "SetColors", "GetSize",
					"SetSize", "SetInnerSize", "SetMinSize" };
		}

		/**
		 * Returns a one-element MethodData array for a known name and null otherwise. GetSize and
		 * the Set* methods are matched in lowercase, such as "getsize". The second
		 * CreateMethodData argument is the Java method name, which differs from the logical name
		 * only for the type_ accessors. Slot 0 of each ParameterInfo array is the return value.
		 */
		protected clr.compiler.MethodData[] createMethodData(String memberName) {
			if (memberName.equals("get_color")) {
				final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
				ret[0] = clr.compiler.TypeInfo.CreateMethodData("get_color", "get_color", 2630, 0, null, null, "",
						new ParameterInfo[] {
								super.createParameterInfo(null, "System.String", 0, 0, null) },
						null, 0, 0, 2);
				return ret;
			}
			if (memberName.equals("get_type_")) {
				final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
				ret[0] = clr.compiler.TypeInfo.CreateMethodData("get_type_", "get_type_$LSystem_String$$$PieSeries$$",
						2054, 0, null, null, "",
						new ParameterInfo[] {
								super.createParameterInfo(null, "System.String", 0, 0, null) },
						null, 0, 0, 0);
				return ret;
			}
			if (memberName.equals("getsize")) {
				final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
				ret[0] = clr.compiler.TypeInfo.CreateMethodData("GetSize", "GetSize", 6, 0, null, null, "",
						new ParameterInfo[] {
								super.createParameterInfo(null, "System.Object", 0, 0, null), super
										.createParameterInfo("tmp", "System.String", 1, 0, null) },
						null, 0, 0, 5);
				return ret;
			}
			if (memberName.equals("set_color")) {
				final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
				ret[0] = clr.compiler.TypeInfo.CreateMethodData("set_color", "set_color", 2630, 0, null, null, "",
						new ParameterInfo[] { null,
								super.createParameterInfo("value", "System.String", 1, 0, null) },
						null, 0, 0, 3);
				return ret;
			}
			if (memberName.equals("set_type_")) {
				final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
				ret[0] = clr.compiler.TypeInfo.CreateMethodData("set_type_", "set_type_$V$PieSeries$LSystem_String$$$",
						2054, 0, null, null, "",
						new ParameterInfo[] { null,
								super.createParameterInfo("value", "System.String", 1, 0, null) },
						null, 0, 0, 1);
				return ret;
			}
			if (memberName.equals("setcolors")) {
				final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
				ret[0] = clr.compiler.TypeInfo.CreateMethodData("SetColors", "SetColors", 870, 0, null, null, "",
						new ParameterInfo[] { null,
								super.createParameterInfo("colors", "System.String", 1, 0, null) },
						null, 0, 0, 4);
				return ret;
			}
			if (memberName.equals("setinnersize")) {
				final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
				ret[0] = clr.compiler.TypeInfo.CreateMethodData("SetInnerSize", "SetInnerSize", 6, 0, null, null, "",
						new ParameterInfo[] { null,
								super.createParameterInfo("tmp", "System.String", 1, 0, null),
								super.createParameterInfo("element", "System.String", 2, 0, null),
								super.createParameterInfo("seriesName", "System.String", 3, 0, null) },
						null, 0, 0, 7);
				return ret;
			}
			if (memberName.equals("setminsize")) {
				final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
				ret[0] = clr.compiler.TypeInfo.CreateMethodData("SetMinSize", "SetMinSize", 6, 0, null, null, "",
						new ParameterInfo[] { null,
								super.createParameterInfo("tmp", "System.String", 1, 0, null),
								super.createParameterInfo("element", "System.String", 2, 0, null),
								super.createParameterInfo("seriesName", "System.String", 3, 0, null) },
						null, 0, 0, 8);
				return ret;
			}
			if (memberName.equals("setsize")) {
				final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
				ret[0] = clr.compiler.TypeInfo.CreateMethodData("SetSize", "SetSize", 6, 0, null, null, "",
						new ParameterInfo[] { null,
								super.createParameterInfo("tmp", "System.String", 1, 0, null),
								super.createParameterInfo("element", "System.String", 2, 0, null),
								super.createParameterInfo("seriesName", "System.String", 3, 0, null) },
						null, 0, 0, 6);
				return ret;
			}
			return null;
		}

	}
}
