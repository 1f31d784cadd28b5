/*
 * ColorStop is a serializable object with no fields of its own, whose behaviour is describing
 * itself to the clr.compiler type system. _GetType and writeObject share one lazily loaded Class
 * reference. _GetType hands out the nested __Attrib singleton, which records the type name, its
 * System.Object base and its single no-argument constructor.
 */
package brateBex.Highcharts;

import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

public class ColorStop extends system.Object implements ITypeableImplementable, Cloneable {
	/**
	 * Filled on first use by either _GetType or writeObject through Class.forName, then reused by
	 * both.
	 */
	private static Class cachedClass;
	public static final long serialVersionUID = 13303790L;
	public static final long versionSignature = 1355918497L;

	// Type metadata is only reported for this exact class, not for subclasses.
	public Type _GetType() throws ClassNotFoundException {
		return (cachedClass == null ? (cachedClass = Class.forName("brateBex.Highcharts.ColorStop")) : cachedClass) == getClass()
				? __Attrib._INSTANCE : null;
	}

	public ColorStop() {
	}

	/**
	 * ObjectOutputStream calls this during Java serialization. After the default field write it
	 * raises the end-of-serialization event, and any failure, checked or not, leaves as an
	 * unchecked throw.
	 */
	private void writeObject(ObjectOutputStream stream) {
		try {
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream,
					cachedClass == null ? (cachedClass = Class.forName("brateBex.Highcharts.ColorStop")) : cachedClass);
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	public ColorStop(ITypeable typeable) {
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
			addTypeData("brateBex.Highcharts.ColorStop", "brateBex", 1, null, null, null);
			addBaseType("System.Object");
		}

		public void createConstructorData() {
			addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] { null }, null);
		}
	}
}
