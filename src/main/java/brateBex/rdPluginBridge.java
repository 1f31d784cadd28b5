/*
 * Implements the plugin interface by handing each call to its own debug and state objects. Debug
 * messages go to rdDebug, the settings definition is loaded from rdState as XML, and token
 * replacement is forwarded to rdState.sReplaceTokens. The no-argument constructor gives each
 * bridge its own new rdDebug and rdState. A nested type-info class registers the interface,
 * constructor, property, fields and the three public methods for the runtime's reflection layer.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;

import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import rdPlugin.rdPluginInterface;

import system.GenericParameterType;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class rdPluginBridge extends system.Object implements ITypeableImplementable, Cloneable, rdPluginInterface
{
	/**
	 * Cached Class object, loaded lazily by _GetType and writeObject.
	 */
	private static Class targetClass;

	public Type _GetType() throws ClassNotFoundException
	{
		Class resolvedClass;
		resolvedClass = targetClass == null ? (targetClass = Class.forName("brateBex.rdPluginBridge")) : targetClass;
		// Yields the type-info instance only for exact instances of this class and null for
		// subclasses.
		return resolvedClass == this.getClass() ? rdPluginBridge.__Attrib._INSTANCE : null;
	}

	public rdPluginBridge()
	{
		super();
		dbug = null;
		st = null;
		// Each bridge owns new debug and state objects; nothing is shared between bridges.
		dbug = new rdDebug();
		st = new rdState();
	}

	public void AddDebugMessage(String CurrentEvent, String ProgramObject, String ObjectValue, Object MoreInfo)
	{
		// MoreInfo goes through GetObjectValue, which copies boxed value types. The last two
		// arguments are fixed as null and false.
		dbug.AddDebugMessage(CurrentEvent, ProgramObject, ObjectValue, RuntimeHelpers.GetObjectValue(MoreInfo), null, false);
	}

	public XmlDocument get_SettingsDefinition()
	{
		XmlDocument objXSettings = new XmlDocument();
		// LoadXml throws if the definition text is not well-formed XML, so the getter fails
		// instead of returning an empty document.
		objXSettings.LoadXml(st.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
		return objXSettings;
	}

	public String ReplaceTokens(String sTokens, boolean bDuplicateSingleQuotes, XmlElement eleDataLayerRow, boolean bDuplicateBracketedQuotes, boolean bAssumeNonQuotedAsNumeric, String TokenList[], boolean bSqlInjectionGuard)
	{
		// The bracketed-quotes flag is passed as text through the VB Boolean-to-string conversion,
		// so true becomes "True". The last two arguments are fixed as false and null.
		return st.sReplaceTokens(sTokens, bDuplicateSingleQuotes, eleDataLayerRow, Conversions.ToString(bDuplicateBracketedQuotes), bAssumeNonQuotedAsNumeric, TokenList, bSqlInjectionGuard, false, null);
	}

	private void writeObject(ObjectOutputStream oos)
	{
		try
		{
			oos.defaultWriteObject();
			// Writes the default fields, then signals the end of serialization for this type.
			FormatterServices.EndSerializationEvent(this, oos, targetClass == null ? (targetClass = Class.forName("brateBex.rdPluginBridge")) : targetClass);
		}
		catch(Throwable ex)
		{
			throw rethrowUnchecked(ex);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	private rdDebug dbug;

	private rdState st;

	public static final long serialVersionUID = 13303790L;

	public static final long versionSignature = 1355918497L;

	/**
	 * Leaves dbug and st null, so every delegating method needs the no-argument constructor.
	 */
	public rdPluginBridge(ITypeable itypeable)
	{
		super(itypeable);
	}

	public static class __Attrib extends TypeInfo
		implements Cloneable
	{
		public void createTypeData()
		{
			addTypeData("brateBex.rdPluginBridge", "brateBex", 1, null, null, null);
			addBaseType("System.Object");
			// Registers the plugin interface so that reflection lookups see this type as
			// implementing it.
			addInterfaces(new String[] {
				"rdPlugin.rdPluginInterface"
			});
		}

		public void createConstructorData()
		{
			addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] {
				null
			}, null);
		}

		public void createPropertyData()
		{
			// Maps the SettingsDefinition property to its getter only; no setter is registered.
			addPropertyData("SettingsDefinition", "System.Xml.XmlDocument", 0, "get_SettingsDefinition", null, null, null);
		}

		public void createFieldData()
		{
			addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
			addFieldData("st", "st", "brateBex.rdState", 1, null);
		}

		protected String[] GetNonPrivateMethodsNames()
		{
			return (new String[] {
				"AddDebugMessage", "get_SettingsDefinition", "ReplaceTokens"
			});
		}

		/**
		 * Names are matched lowercased; any name not listed returns null.
		 */
		protected MethodData[] createMethodData(String sMethodName)
		{
			if(sMethodName.equals("adddebugmessage"))
			{
				GenericParameterType aGenericParams[] = null;
				MethodData xResult [] = new MethodData[1];
				// The three string parameters default to "" and MoreInfo defaults to null.
				xResult[0] = TypeInfo.CreateMethodData("AddDebugMessage", "AddDebugMessage", 870, 0, null, null, "", new ParameterInfo[] {
					(ParameterInfo)null, createParameterInfo("CurrentEvent", "System.String", 1, 4112, aGenericParams, ""), createParameterInfo("ProgramObject", "System.String", 2, 4112, aGenericParams, ""), createParameterInfo("ObjectValue", "System.String", 3, 4112, aGenericParams, ""), createParameterInfo("MoreInfo", "System.Object", 4, 4112, aGenericParams, null)
				}, aGenericParams, 0, 0, 0);
				return xResult;
			}
			if(sMethodName.equals("get_settingsdefinition"))
			{
				GenericParameterType aGenericParams[] = null;
				MethodData xResult [] = new MethodData[1];
				xResult[0] = TypeInfo.CreateMethodData("get_SettingsDefinition", "get_SettingsDefinition", 2918, 0, null, null, "", new ParameterInfo[] {
					createParameterInfo(null, "System.Xml.XmlDocument", 0, 0, aGenericParams)
				}, aGenericParams, 0, 0, 1);
				return xResult;
			}
			if(sMethodName.equals("replacetokens"))
			{
				GenericParameterType aGenericParams[] = null;
				MethodData xResult [] = new MethodData[1];
				// Slot 0 is the string return type. The Boolean parameters default to false, and
				// eleDataLayerRow and TokenList default to null.
				xResult[0] = TypeInfo.CreateMethodData("ReplaceTokens", "ReplaceTokens", 870, 0, null, null, "", new ParameterInfo[] {
					createParameterInfo(null, "System.String", 0, 0, aGenericParams), createParameterInfo("sTokens", "System.String", 1, 0, aGenericParams), createParameterInfo("bDuplicateSingleQuotes", "System.Boolean", 2, 4112, aGenericParams, Boxer.Box(false)), createParameterInfo("eleDataLayerRow", "System.Xml.XmlElement", 3, 4112, aGenericParams, null), createParameterInfo("bDuplicateBracketedQuotes", "System.Boolean", 4, 4112, aGenericParams, Boxer.Box(false)), createParameterInfo("bAssumeNonQuotedAsNumeric", "System.Boolean", 5, 4112, aGenericParams, Boxer.Box(false)), createParameterInfo("TokenList", "System.String[]", 6, 4112, aGenericParams, null), 
					createParameterInfo("bSqlInjectionGuard", "System.Boolean", 7, 4112, aGenericParams, Boxer.Box(false))
				}, aGenericParams, 0, 0, 2);
				return xResult;
			} else
			{
				return null;
			}
		}

		/**
		 * Singleton returned by _GetType.
		 */
		public static final __Attrib _INSTANCE = new __Attrib();
		public static final long versionSignature = 1355918497L;
	}

}
