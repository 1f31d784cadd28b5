/*
 * FunnelSeries is a FunnelOptions that also implements IMultiColorSeries. It holds a _type string
 * preset to "funnel" by the no-argument constructor and forwards SetColors to the inherited
 * SetColorsInternal. Its __Attrib singleton, returned by _GetType, tells the clr.compiler type
 * system about the base type, the IMultiColorSeries interface, the type_ property over _type, and
 * three public methods. Serialization writes the fields and then fires the end-of-serialization
 * event, using the same cached Class that _GetType loads.
 */
package brateBex.Highcharts;

import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

public class FunnelSeries extends FunnelOptions implements ITypeableImplementable, Cloneable, IMultiColorSeries {
	private static Class cachedClass;
	public static final long serialVersionUID = 13303790L;
	public static final long versionSignature = 1355918497L;

	// Type metadata is only reported for this exact class, not for subclasses.
	public Type _GetType() throws ClassNotFoundException {
		return (cachedClass == null ? (cachedClass = Class.forName("brateBex.Highcharts.FunnelSeries")) : cachedClass) == getClass()
				? __Attrib._INSTANCE : null;
	}

	public FunnelSeries() {
		set_type_$V$FunnelSeries$LSystem_String$$$("funnel");

	}

	/**
	 * This is the only state the class adds; it is set in the no-argument constructor and left
	 * null by the ITypeable one.
	 */
	private String _type;

	public final String get_type_$LSystem_String$$$FunnelSeries$$() {
		return _type;
	}

	public final void set_type_$V$FunnelSeries$LSystem_String$$$(String value) {
		_type = value;
	}

	/**
	 * Passes the colors string unchanged to SetColorsInternal from the superclass chain; no check
	 * or parsing happens here.
	 */
	public void SetColors(String colors) {
		SetColorsInternal(colors);
	}

	private void writeObject(ObjectOutputStream stream) {
		try {
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream,
					cachedClass == null ? (cachedClass = Class.forName("brateBex.Highcharts.FunnelSeries")) : cachedClass);
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	public FunnelSeries(ITypeable typeable) {
		super(typeable);
	}

	// Rethrows any throwable without having to declare it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static class __Attrib extends TypeInfo implements Cloneable {

		public static final __Attrib _INSTANCE = new __Attrib();
		public static final long versionSignature = 1355918497L;

		public void createTypeData() {
			addTypeData("brateBex.Highcharts.FunnelSeries", "brateBex", 1, null, null, null);
			addBaseType("brateBex.Highcharts.FunnelOptions");
			// Mirrors the implements clause, so the reported type lists IMultiColorSeries as well
			// as its base.
			addInterfaces(new String[] { "brateBex.Highcharts.IMultiColorSeries" });
		}

		public void createConstructorData() {
			addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] { null }, null);
		}

		public void createPropertyData() {
			addPropertyData("type_", "System.String", 0, "get_type_", "set_type_", null, null);
		}

		public void createFieldData() {
			addFieldData("_type", "_type", "System.String", 1, null);
		}

		protected String[] GetNonPrivateMethodsNames() {
			// The order here lines up with the last CreateMethodData argument below: 0, 1 and 2.
			return new String[] { "get_type_", "set_type_", "SetColors" };
		}

		protected MethodData[] createMethodData(String methodName) {
			if (methodName.equals("get_type_")) {
				MethodData[] mds = new MethodData[1];
				GenericParameterType[] types = null;
				mds[0] = CreateMethodData("get_type_", "get_type_$LSystem_String$$$FunnelSeries$$", 2054, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo(null, "System.String", 0, 0, types) }, types, 0, 0, 0);
				return mds;
			}
			if (methodName.equals("set_type_")) {
				MethodData[] mds = new MethodData[1];
				GenericParameterType[] types = null;
				mds[0] = CreateMethodData("set_type_", "set_type_$V$FunnelSeries$LSystem_String$$$", 2054, 0, null, null, "", new ParameterInfo[] { null, this.createParameterInfo("value", "System.String", 1, 0, types) }, types, 0, 0, 1);
				return mds;
			}
			if (methodName.equals("setcolors")) {
				MethodData[] mds = new MethodData[1];
				GenericParameterType[] types = null;
				// Unlike the accessors, SetColors maps to a Java method of the same name, with one
				// String parameter named colors after the null first slot.
				mds[0] = CreateMethodData("SetColors", "SetColors", 870, 0, null, null, "", new ParameterInfo[] { null, this.createParameterInfo("colors", "System.String", 1, 0, types) }, types, 0, 0, 2);
				return mds;
			}
			return null;
		}
	}

}
