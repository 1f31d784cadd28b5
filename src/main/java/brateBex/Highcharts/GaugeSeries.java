/*
 * GaugeSeries adds a single string, _type, to GaugeOptions; the no-argument constructor presets it
 * to "gauge" and the mangled get/set pair exposes it. The nested __Attrib object returned by
 * _GetType feeds the clr.compiler type system the base type, one constructor and a type_ property
 * backed by _type. It also supplies the get_type_ and set_type_ names with their Java
 * counterparts. writeObject and _GetType share one static, lazily resolved Class.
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

public class GaugeSeries extends GaugeOptions implements ITypeableImplementable, Cloneable {
	private static Class cachedClass;
	public static final long serialVersionUID = 13303790L;
	public static final long versionSignature = 1355918497L;

	// Type metadata is only reported for this exact class, not for subclasses.
	public Type _GetType() throws ClassNotFoundException {
		return (cachedClass == null ? (cachedClass = Class.forName("brateBex.Highcharts.GaugeSeries")) : cachedClass) == getClass()
				? __Attrib._INSTANCE : null;
	}

	public GaugeSeries() {
		// The ITypeable constructor skips this, so instances built that way report a null type
		// until the setter is called.
		set_type_$V$GaugeSeries$LSystem_String$$$("gauge");

	}

	private String _type;

	public final String get_type_$LSystem_String$$$GaugeSeries$$() {
		return _type;
	}

	public final void set_type_$V$GaugeSeries$LSystem_String$$$(String value) {
		_type = value;
	}

	/**
	 * ObjectOutputStream finds this private hook. defaultWriteObject writes _type, then
	 * FormatterServices receives the object, the stream and the class.
	 */
	private void writeObject(ObjectOutputStream stream) {
		try {
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream,
					cachedClass == null ? (cachedClass = Class.forName("brateBex.Highcharts.GaugeSeries")) : cachedClass);
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	public GaugeSeries(ITypeable typeable) {
		super(typeable);
	}

	// Rethrows any throwable without having to declare it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static class __Attrib extends TypeInfo implements Cloneable {

		/**
		 * Built once when __Attrib loads and returned by every qualifying _GetType call, so all
		 * GaugeSeries instances share the same metadata object.
		 */
		public static final __Attrib _INSTANCE = new __Attrib();
		public static final long versionSignature = 1355918497L;

		public void createTypeData() {
			addTypeData("brateBex.Highcharts.GaugeSeries", "brateBex", 1, null, null, null);
			addBaseType("brateBex.Highcharts.GaugeOptions");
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
			return new String[] { "get_type_", "set_type_" };
		}

		/**
		 * Unrecognised names return null, and each match builds a new one-element array rather
		 * than caching it.
		 */
		protected MethodData[] createMethodData(String methodName) {
			if (methodName.equals("get_type_")) {
				MethodData[] mds = new MethodData[1];
				GenericParameterType[] types = null;
				mds[0] = CreateMethodData("get_type_", "get_type_$LSystem_String$$$GaugeSeries$$", 2054, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo(null, "System.String", 0, 0, types) }, types, 0, 0, 0);
				return mds;
			}
			if (methodName.equals("set_type_")) {
				MethodData[] mds = new MethodData[1];
				GenericParameterType[] types = null;
				mds[0] = CreateMethodData("set_type_", "set_type_$V$GaugeSeries$LSystem_String$$$", 2054, 0, null, null, "", new ParameterInfo[] { null, this.createParameterInfo("value", "System.String", 1, 0, types) }, types, 0, 0, 1);
				return mds;
			}
			return null;
		}
	}

}
