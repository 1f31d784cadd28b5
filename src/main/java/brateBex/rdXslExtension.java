/*
 * Provides helper functions for XSL transforms: escaping strings for script, XML and URL contexts,
 * resolving tokens, and reading and writing session variables. The token and session methods build
 * a new rdState for each call. The exception is EncodeResolvedDataToken, which creates its rdState
 * on first use and keeps it in a field for later calls. JScriptXmlEncode builds on JScriptEncode,
 * and JScriptUrlEncode and HrefUrlEncode both go through rdUtility.UrlEncode4. The nested __Attrib
 * class lists the constructor, the cached field and the ten public methods as reflection metadata.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.Information;

import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

public class rdXslExtension extends system.Object implements ITypeableImplementable, Cloneable
{
	public static final long versionSignature = 1355918497L;

private  static Class ownClass;
// kept across calls of EncodeResolvedDataToken
private  rdState state;
public Type _GetType() throws ClassNotFoundException {
	// Returns metadata only for an exact rdXslExtension instance; a subclass instance gets null.
	return (ownClass == null ? (ownClass = Class.forName("brateBex.rdXslExtension")) : ownClass) == getClass() ? __Attrib._INSTANCE : null;
}
public rdXslExtension () {
	super();
}
public final  String  JScriptUrlEncode (  String s) {
	// URL-encodes twice, then escapes single quotes as \'. Because the quote escaping runs last,
	// the backslash it adds is not URL-encoded.
	return StringStaticWrapper.Replace(rdUtility.UrlEncode4(rdUtility.UrlEncode4(s)), "'", "\\'");
}
public final  String  JScriptEncode (  String s) {
	// Backslashes and then quotes are escaped first, then carriage returns are removed and line feeds become the two
	// characters \n. Example: "it's\r\nok" becomes it\'s\nok.
	return StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(s, "\\", "\\\\"), "'", "\\'"), "\r", ""), "\n", "\\n");
}
public final  String  JScriptXmlEncode (  String s) {
	// The ampersand is replaced first, so that the &quot; and &lt; added afterwards are not
	// escaped again. Example: a"&<b becomes a&quot;&amp;&lt;b.
	return StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(JScriptEncode(s), "&", "&amp;"), "\"", "&quot;"), "<", "&lt;");
}
public final  String  HrefUrlEncode (  String s) {
	// Unlike JScriptUrlEncode, this encodes once and does not escape quotes.
	return rdUtility.UrlEncode4(s);
}
public final  String  GetTokenValue (  String sTokens) {
	// Resolves the tokens with a throwaway rdState, so no state carries over between calls.
	return new rdState().sReplaceTokens(sTokens, false, null, "", false, null, false, false, null);
}
/**
 * Resolves both arguments with one rdState and compares the results case-sensitively. Example: "1"
 * and "1" give CHECKED, while "A" and "a" give UNCHECKED.
 */
public final  String  GetChecked (  String sTestToken,   String sCurrentValue) {
	rdState st = null;
	String sTest = null;
	String sValue = null;
	st = new rdState();
	sTest = st.sReplaceTokens(sTestToken, false, null, "", false, null, false, false, null);
	sValue = st.sReplaceTokens(sCurrentValue, false, null, "", false, null, false, false, null);
	return(Operators.CompareString(sTest, sValue, false) == 0)?"CHECKED":"UNCHECKED";
}
public final  void  SetSessionVar (  String sVar,   String sValue) {
	// Each call goes through a new rdState, so a value stored here is seen by later calls only
	// through whatever session storage rdState uses.
	new rdState().subSetSessionVar(sVar, sValue);
}
public final  String  GetSessionVar (  String sVar) {
	return new rdState().sGetSessionVar(sVar);
}
/**
 * Reads the session variable named "nGroupRowNr-" followed by the group column. Example: attrId
 * "hdr", groupColumn "Region" and a stored "3" give "hdr_Row3 ", trailing space included.
 */
public final  String  GetGroupHeaderAttribute (  String attrId,   String groupColumn) {
	String sRowNr = null;
	sRowNr = new rdState().sGetSessionVar(StringStaticWrapper.Format("nGroupRowNr-{0}", groupColumn));

	// A missing or empty row number yields an empty string, so no partial attribute such as
	// "hdr_Row " is produced.
	if (StringStaticWrapper.IsNullOrEmpty(sRowNr))
	return "";

	return StringStaticWrapper.Format("{0}_Row{1} ", attrId, sRowNr);
}
/**
 * Unlike the other token methods, this one reuses a single rdState held in a field, so any state
 * that subEncodeResolvedToken keeps persists across calls on the same instance.
 */
public final  String  EncodeResolvedDataToken (  String sValue,   String sEncodings) {

	// Boxed because subEncodeResolvedToken returns its result by replacing the boxed value rather
	// than through a return value.
	ObjectRefWrapper sValueRef = Boxer.Box(sValue);
	// The rdState is created lazily on the first call only.
	if ((Information.IsNothing(this.state)))
	{
		this.state = new rdState();
	}

	this.state.subEncodeResolvedToken(sValueRef, sEncodings);
	// Returns whatever value the encoder left in the box, which is the original sValue if it made
	// no change.
	return (String)sValueRef.getValue();
}
private void writeObject(ObjectOutputStream s) throws Exception {
	s.defaultWriteObject();
	// Default field serialization runs first, followed by the end-of-serialization event for this
	// class.
	FormatterServices.EndSerializationEvent(this,s,ownClass == null? (ownClass = Class.forName("brateBex.rdXslExtension")):ownClass);
}
public rdXslExtension(ITypeable t){super(t);}
public static class __Attrib extends TypeInfo implements Cloneable
{
	public static final __Attrib _INSTANCE = new __Attrib();
	public static final long versionSignature = 1355918497L;
	public void createTypeData()
	{
		addTypeData("brateBex.rdXslExtension", "brateBex", 
		1
		, null, null, null);
		addBaseType("System.Object");
	}
	public void createConstructorData()
	{
		addConstructorData(".ctor", 6150, 
		0
		, null, null, new ParameterInfo[]{null}, null);
	}
	public void createFieldData()
	{
		// Registers the cached rdState field under the name given here rather than under "state".
		addFieldData("$STATIC$EncodeResolvedDataToken$202EEE$st", "$STATIC$EncodeResolvedDataToken$202EEE$st", "brateBex.rdState", 
		513
		, null);
	}
	protected String[] GetNonPrivateMethodsNames()
	{
		// The order of this array matches the index passed as the last argument of each
		// CreateMethodData entry below.
		return new String[]{"JScriptUrlEncode", "JScriptEncode", "JScriptXmlEncode", "HrefUrlEncode", "GetTokenValue", "GetChecked", "SetSessionVar", "GetSessionVar", "GetGroupHeaderAttribute", "EncodeResolvedDataToken"};
	}
	/**
	 * Branches are keyed by the lowercased method name and each returns a single entry; indexes
	 * run from JScriptUrlEncode at 0 to EncodeResolvedDataToken at 9.
	 */
	protected MethodData[] createMethodData(String methodName)
	{
		GenericParameterType[] gpt = null;;
		if (methodName.equals("encoderesolveddatatoken"))
		{
			return new MethodData[]
			{
				CreateMethodData("EncodeResolvedDataToken", "EncodeResolvedDataToken", 6, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 
				0
				, gpt), createParameterInfo("sValue", "System.String", 1, 
				0
				, gpt), createParameterInfo("sEncodings", "System.String", 2, 
				0
				, gpt)}
				, gpt, 0, 0, 9
				)
			};
		}
		else if (methodName.equals("getchecked"))
		{
			return new MethodData[]
			{
				CreateMethodData("GetChecked", "GetChecked", 6, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 
				0
				, gpt), createParameterInfo("sTestToken", "System.String", 1, 
				0
				, gpt), createParameterInfo("sCurrentValue", "System.String", 2, 
				0
				, gpt)}
				, gpt, 0, 0, 5
				)
			};
		}
		else if (methodName.equals("getgroupheaderattribute"))
		{
			return new MethodData[]
			{
				CreateMethodData("GetGroupHeaderAttribute", "GetGroupHeaderAttribute", 6, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 
				0
				, gpt), createParameterInfo("attrId", "System.String", 1, 
				0
				, gpt), createParameterInfo("groupColumn", "System.String", 2, 
				0
				, gpt)}
				, gpt, 0, 0, 8
				)
			};
		}
		else if (methodName.equals("getsessionvar"))
		{
			return new MethodData[]
			{
				CreateMethodData("GetSessionVar", "GetSessionVar", 6, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 
				0
				, gpt), createParameterInfo("sVar", "System.String", 1 , 
				0
				, gpt)}
				, gpt, 0, 0, 7
				)
			};
		}
		else if (methodName.equals("gettokenvalue"))
		{
			return new MethodData[]
			{
				CreateMethodData("GetTokenValue", "GetTokenValue", 6, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 
				0
				, gpt), createParameterInfo("sTokens", "System.String", 1, 
				0
				, gpt)}
				, gpt, 0, 0, 4
				)
			};
		}
		else if (methodName.equals("hrefurlencode"))
		{
			return new MethodData[]
			{
				CreateMethodData("HrefUrlEncode", "HrefUrlEncode", 6, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 
				0
				, gpt), createParameterInfo("s", "System.String", 1, 
				0
				, gpt)}
				, gpt, 0, 0, 3
				)
			};
		}
		else if (methodName.equals("jscriptencode"))
		{
			return new MethodData[]
			{
				CreateMethodData("JScriptEncode", "JScriptEncode", 6, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 
				0
				, gpt), createParameterInfo("s", "System.String", 1, 
				0
				, gpt)}
				, gpt, 0, 0, 1
				)
			};
		}
		else if (methodName.equals("jscripturlencode"))
		{
			return new MethodData[]
			{
				CreateMethodData("JScriptUrlEncode", "JScriptUrlEncode", 6, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 
				0
				, gpt), createParameterInfo("s", "System.String", 1, 
				0
				, gpt)}
				, gpt, 0, 0, 0
				)
			};
		}
		else if (methodName.equals("jscriptxmlencode"))
		{
			return new MethodData[]
			{
				CreateMethodData("JScriptXmlEncode", "JScriptXmlEncode", 6, 
				0
				, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 
				0
				, gpt), createParameterInfo("s", "System.String", 1, 
				0
				, gpt)}
				, gpt, 0, 0, 2
				)
			};
		}
		else if (methodName.equals("setsessionvar"))
		{
			return new MethodData[]
			{
				CreateMethodData("SetSessionVar", "SetSessionVar", 6, 
				0
				, null, null, "", new ParameterInfo[]{null, createParameterInfo("sVar", "System.String", 1, 
				0
				, gpt), createParameterInfo("sValue", "System.String", 2, 
				0
				, gpt)}
				, gpt, 0, 0, 6
				)
			};
		}
		// A name not matched above, including one that is not lowercased, yields null.
		return null;
	}
}
/**
 * Same serialization identifier as rdXmlStreamReader.
 */
;public static final long serialVersionUID = 13303790L;
}
