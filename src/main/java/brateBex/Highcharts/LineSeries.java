/*
 * LineSeries is a LineOptions whose no-argument constructor sets the inherited type to "line"; it
 * adds no fields or methods of its own. _GetType hands the clr.compiler type system an __Attrib
 * singleton carrying just the type name, the LineOptions base and one constructor. writeObject
 * fires the end-of-serialization event after the default field write.
 */
package brateBex.Highcharts;

import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

public class LineSeries extends LineOptions implements ITypeableImplementable, Cloneable {
	private static Class cachedClass;
	public static final long serialVersionUID = 13303790L;
	public static final long versionSignature = 1355918497L;

	// Type metadata is only reported for this exact class, not for subclasses.
	public Type _GetType() throws ClassNotFoundException {
		return (cachedClass == null ? (cachedClass = Class.forName("brateBex.Highcharts.LineSeries")) : cachedClass) == getClass()
				? __Attrib._INSTANCE : null;
	}

	public LineSeries() {
		// set_type_ is not declared in this class, so the value lands in state owned by the
		// superclass chain.
		set_type_("line");
	}

	private void writeObject(ObjectOutputStream stream) {
		try {
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream,
					cachedClass == null ? (cachedClass = Class.forName("brateBex.Highcharts.LineSeries")) : cachedClass);
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	public LineSeries(ITypeable typeable) {
		super(typeable);
	}

	// Rethrows any throwable without having to declare it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * No property, field or method data is recorded because LineSeries declares none.
	 */
	public static class __Attrib extends TypeInfo implements Cloneable {

		public static final __Attrib _INSTANCE = new __Attrib();
		public static final long versionSignature = 1355918497L;

		public void createTypeData() {
			addTypeData("brateBex.Highcharts.LineSeries", "brateBex", 1, null, null, null);
			addBaseType("brateBex.Highcharts.LineOptions");
		}

		public void createConstructorData() {
			addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] { null }, null);
		}
	}

}
