/*
 * Forwards the current web request to an upstream HTTP service and relays its reply to the client.
 * ProcessRequest reads the request body and resolves the target URL and Basic credentials from
 * session, then application state, or from markers embedded in the body, and answers some requests
 * with 403. It then builds an HttpWebRequest with the same method and content type, and writes the
 * body for POST and PUT. A GET reply is streamed back byte for byte with only its Content-Type
 * header; for other methods the collected text and status code are written. The createStreamReader
 * overloads, InlineAssignHelper_1 and rethrow support that path, and the nested __Attrib class
 * describes the handler's members to the runtime's reflection layer.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.NewLateBinding;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;

import clr.System.ArrayStaticWrapper;
import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.ArraysOps;
import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrInt32;
import system.ClrUInt8Array;
import system.Collections.Specialized.NameValueCollection;
import system.Convert;
import system.GenericParameterType;
import system.IClrInt;
import system.IDisposable;
import system.IO.MemoryStream;
import system.IO.Stream;
import system.IO.StreamReader;
import system.Net.HttpStatusCode;
import system.Net.HttpWebRequest;
import system.Net.HttpWebResponse;
import system.Net.WebException;
import system.Net.WebRequest;
import system.Net.WebResponse;
import system.ObjectRefWrapper;
import system.Reflection.ConstructorInfo;
import system.Reflection.MethodInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.J2EE.RemotingHelper;
import system.Runtime.Serialization.FormatterServices;
import system.Text.Encoding;
import system.Type;
import system.ValueTypeRefWrapper;
import system.Web.HttpContext;
import system.Web.HttpRequest;
import system.Web.HttpUtility;
import system.Web.IHttpHandler;
import system.Web.SessionState.IReadOnlySessionState;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

/**
 * Implementing IReadOnlySessionState gives the handler read access to the session values it looks
 * up in ProcessRequest.
 */
public class rdNgpProxyPageHandler extends system.Object implements ITypeableImplementable, Cloneable, IHttpHandler, IReadOnlySessionState
{
	/**
	 * Cached Class of this handler, filled on first use by _GetType and writeObject.
	 */
	private static Class thisClass;
	/**
	 * StreamReader type shared by both createStreamReader overloads, resolved on first use.
	 */
	private static Type streamReaderType;
    public static final long serialVersionUID = 13303790L;
	public static final long versionSignature = 1355918497L;
	public Type _GetType() throws ClassNotFoundException
	{
		// Returns the shared type descriptor only when the runtime class is exactly this one; a
		// subclass instance gets null.
		return ((thisClass == null ? (thisClass = Class.forName("brateBex.rdNgpProxyPageHandler")) : thisClass) != this.getClass() ? 0 : 1) != 0 ? __Attrib._INSTANCE : null;
	}

	public rdNgpProxyPageHandler()
	{
	}

	/**
	 * Everything is read through HttpContext.get_Current() rather than the context argument. For
	 * credentials, the session wins, then application state, and body markers override both.
	 */
	public void ProcessRequest(HttpContext context)
	{
		try
		{
			WebResponse webResponse = null;
			// Boxed holder that InlineAssignHelper_1 overwrites with each read count in the GET
			// copy loop below.
			ClrInt32 readCount = Boxer.Box(0);
			// The whole body is read up front with the request's content encoding, because it is
			// both searched for markers and forwarded.
			String requestBody = createStreamReader(HttpContext.get_Current().get_Request().get_InputStream(), HttpContext.get_Current().get_Request().get_ContentEncoding()).ReadToEnd();
			String ngpUrl = Conversions.ToString(HttpContext.get_Current().get_Session().get_Item("rdNgpUrl"));
			String appName = Conversions.ToString(HttpContext.get_Current().get_Session().get_Item("rdAppName"));
			// An empty app name falls back to the application-wide value; it is needed to match
			// the discovery path further down.
			if (StringStaticWrapper.IsNullOrEmpty(appName))
				appName = Conversions.ToString(HttpContext.get_Current().get_Application().get_Item("rdAppAppName"));
			String username = Conversions.ToString(HttpContext.get_Current().get_Session().get_Item("rdLogiPlatformUsername"));
			String password = Conversions.ToString(HttpContext.get_Current().get_Session().get_Item("rdLogiPlatformPassword"));
			if (StringStaticWrapper.IsNullOrEmpty(username))
				username = Conversions.ToString(HttpContext.get_Current().get_Application().get_Item("rdAppLogiPlatformUsername"));
			if (StringStaticWrapper.IsNullOrEmpty(password))
				password = Conversions.ToString(HttpContext.get_Current().get_Application().get_Item("rdAppLogiPlatformPassword"));
			String responseBody = StringStaticWrapper.Empty;
			int statusCode = 0;
			HttpRequest request = HttpContext.get_Current().get_Request();
			// GET requests whose lower-cased raw URL names the data-view listing are refused
			// unless the URL also contains /execute. For example,
			// .../logiapi/dataservice/dataviews/7 is refused, while .../dataviews/7/execute
			// passes.
			if (Operators.CompareString(request.get_HttpMethod(), "GET", false) == 0 && StringStaticWrapper.Contains(StringStaticWrapper.ToLower(request.get_RawUrl()), "logiapi/dataservice/dataviews") && !StringStaticWrapper.Contains(StringStaticWrapper.ToLower(request.get_RawUrl()), "/execute"))
			{
				String message = "You do not have access rights to view this page.";
				HttpContext.get_Current().get_Response().set_StatusCode(403);
				HttpContext.get_Current().get_Response().Write(message);
				HttpContext.get_Current().get_Response().End();
			}
			// The body may carry the target URL and credentials after the "rdNgpUrl" and "rdNgpAuthentication" markers
			if (Compare.cmp(StringStaticWrapper.IsNullOrEmpty(requestBody) ? 1 : 0, 0) & Compare.cmp(Compare.cmp(StringStaticWrapper.IndexOf(requestBody, "rdNgpUrl"), -1) ? 1 : 0, 0))
			{
				ngpUrl = StringStaticWrapper.Replace(StringStaticWrapper.Substring(requestBody, StringStaticWrapper.IndexOf(requestBody, "rdNgpUrl")), "rdNgpUrl", "");
				// only a Logi Application Service of the settings' Connections may be named
				rdState st = new rdState();
				// The settings definition is parsed as XML so that each Connection element can
				// supply a permitted service prefix.
				XmlDocument xmlSettings = new XmlDocument();
				xmlSettings.LoadXml(st.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
				boolean bKnownService = false;
				XmlNodeList connections = xmlSettings.SelectNodes("//Setting/Connections/Connection");
				for (int i = 0; i < connections.get_Count(); i++)
				{
					String sServiceUrl = st.sGetAttribute((XmlElement) connections.get_ItemOf(i), "LogiApplicationServiceUrl", "http://localhost:3000");
					bKnownService |= ngpUrl.startsWith(sServiceUrl.endsWith("/") ? sServiceUrl : sServiceUrl + "/");
				}
				// Without a matching connection, the reply is a 403 with the same message as the
				// data-view check.
				if (!bKnownService)
				{
					HttpContext.get_Current().get_Response().set_StatusCode(403);
					HttpContext.get_Current().get_Response().Write("You do not have access rights to view this page.");
					HttpContext.get_Current().get_Response().End();
				}
				// Continuing the example, bodyWithoutUrl is
				// {"a":1}rdNgpAuthenticationuser=u&pass=p, credentials is user=u&pass=p, and the
				// forwarded body is just {"a":1}.
				String bodyWithoutUrl = StringStaticWrapper.Replace(StringStaticWrapper.Replace(requestBody, ngpUrl, ""), "rdNgpUrl", "");
				String credentials = StringStaticWrapper.Replace(StringStaticWrapper.Substring(bodyWithoutUrl, StringStaticWrapper.IndexOf(bodyWithoutUrl, "rdNgpAuthentication")), "rdNgpAuthentication", "");
				requestBody = StringStaticWrapper.Replace(StringStaticWrapper.Replace(bodyWithoutUrl, credentials, ""), "rdNgpAuthentication", "");
				// Credentials are parsed as a query string; the user and pass keys replace any
				// session or application credentials.
				NameValueCollection nameValueCollection = HttpUtility.ParseQueryString(credentials);
				Object[] userArgs = new Object[1];
				userArgs[0] = "user";
				username = Conversions.ToString(NewLateBinding.LateIndexGet(nameValueCollection, userArgs, null));
				Object[] passArgs = new Object[1];
				passArgs[0] = "pass";
				password = Conversions.ToString(NewLateBinding.LateIndexGet(nameValueCollection, passArgs, null));
			}
			else if (Compare.cmp(Operators.CompareString(request.get_HttpMethod(), "GET", false), 0) | (Compare.cmp(Operators.CompareString(request.get_HttpMethod(), "POST", false), 0) | Compare.cmp(Operators.CompareString(request.get_HttpMethod(), "PUT", false), 0)) & StringStaticWrapper.Contains(request.get_RawUrl(), StringStaticWrapper.Concat(appName, "/rdTemplate/rdDiscovery/ngpDiscovery")))
			{
				// The raw URL path is rebased onto the upstream base URL.
				String rawUrl = request.get_RawUrl();
				// The session URL wins; the application-wide URL is used only when the session
				// value is empty.
				if (StringStaticWrapper.IsNullOrEmpty(ngpUrl))
					ngpUrl = Conversions.ToString(HttpContext.get_Current().get_Application().get_Item("rdAppNgpUrl"));
				ngpUrl = StringStaticWrapper.Concat(ngpUrl, StringStaticWrapper.Replace(StringStaticWrapper.Replace(rawUrl, "/ngpDiscovery", ""), StringStaticWrapper.Format("/{0}/rdTemplate/rdDiscovery", appName), ""));
			}
			// The outgoing request copies the incoming method and content type.
			HttpWebRequest ngpRequest = (HttpWebRequest)WebRequest.Create(ngpUrl);
			ngpRequest.set_ContentType(request.get_ContentType());
			ngpRequest.set_Method(request.get_HttpMethod());
			if (!StringStaticWrapper.IsNullOrEmpty(username))
			{
				// The header value is base64 of user:password in ISO-8859-1; u and p give Basic
				// dTpw. It is sent only when a username is set.
				String base64String = Convert.ToBase64String(Encoding.GetEncoding("ISO-8859-1").GetBytes(StringStaticWrapper.Format("{0}:{1}", username, password)));
				ngpRequest.get_Headers().Add("Authorization", StringStaticWrapper.Format("Basic {0}", base64String));
			}
			// The forwarded body, with any markers stripped, is re-encoded as UTF-8 whatever the
			// incoming encoding was.
			ClrUInt8Array bytes = Encoding.get_UTF8().GetBytes(requestBody);
			if (Compare.cmp(Operators.CompareString(request.get_HttpMethod(), "POST", false), 0) | Compare.cmp(Operators.CompareString(request.get_HttpMethod(), "PUT", false), 0))
			{
				try
				{
					// The body is written before GetResponse is called in the block below.
					Stream requestStream = ngpRequest.GetRequestStream();
					try
					{
						if (!Information.IsNothing(bytes))
						{
							requestStream.Write(bytes, 0, bytes.getLength());
							requestStream.Close();
						}
					}
					finally
					{
						if (requestStream != null)
							((IDisposable)requestStream).Dispose();
					}
				}
				catch (Throwable ex)
				{
					ProjectData.SetProjectError(ex);
					// A write failure does not propagate; it becomes a JSON error object in
					// responseBody, and the doubled braces in the format string yield literal
					// braces.
					responseBody = StringStaticWrapper.Format("{{\"ngpRequestError\":\"Request to Logi Application Service error: {0}.\"}}", ExceptionStaticWrapper.getMessage(ex));
					ProjectData.ClearProjectError();
				}
			}
			// Non-GET replies are buffered as text here. For GET, this block runs only when the
			// outgoing ContentLength is positive.
			if (ngpRequest.get_ContentLength() > 0 || Operators.CompareString(request.get_HttpMethod(), "POST", false) == 0 || Operators.CompareString(request.get_HttpMethod(), "PUT", false) == 0)
			{
				try
				{
					webResponse = ngpRequest.GetResponse();
					responseBody = createStreamReader(webResponse.GetResponseStream()).ReadToEnd();
					// The reply's status is kept so it can be copied to the client response below.
					statusCode = ((HttpWebResponse) webResponse).get_StatusCode();
				}
				catch (WebException webException)
				{
					ProjectData.SetProjectError(webException);
					// HTTP error statuses arrive as a WebException. When it carries a response,
					// that response's status and body are relayed instead of failing.
					if (webException.get_Response() != null)
					{
						HttpWebResponse errorResponse = (HttpWebResponse) webException.get_Response();
						try
						{
							Stream responseStream = (Stream)NewLateBinding.LateGet(errorResponse, null, "GetResponseStream", new Object[0], null, null, null);
							StreamReader streamReader = createStreamReader(responseStream);
							try
							{
								// errorBody, read through late binding, is the body kept for every
								// status except 409.
								String errorBody = Conversions.ToString(NewLateBinding.LateGet(streamReader, null, "ReadToEnd", new Object[0], null, null, null));
								HttpWebResponse statusResponse = (HttpWebResponse) webException.get_Response();
								try
								{
									if (!Information.IsNothing(statusResponse))
									{
										statusCode = statusResponse.get_StatusCode();
										responseBody = createStreamReader(responseStream).ReadToEnd();
										statusResponse.Close();
									}
								}
								finally
								{
									if (statusResponse != null)
										((IDisposable) statusResponse).Dispose();
								}
								// For 409, the second read of the stream is kept instead of
								// errorBody, and the status itself is not copied to the client
								// below.
								if (statusCode != 409)
									responseBody = errorBody;
							}
							finally
							{
								if (streamReader != null)
									((IDisposable)streamReader).Dispose();
							}
						}
						finally
						{
							if (errorResponse != null)
								((IDisposable)errorResponse).Dispose();
						}
					}
					ProjectData.ClearProjectError();
				}
				catch (Throwable ex1)
				{
					ProjectData.SetProjectError(ex1);
					// Any other failure is wrapped with a fixed prefix plus the original message
					// and leaves the handler through rethrow.
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("NGP Server Error: There was an error posting to NGP API.", ExceptionStaticWrapper.getMessage(ex1)), ex1));
				}
			}
			// For GET, the reply is fetched here so it can be streamed below.
			if (Operators.CompareString(request.get_HttpMethod(), "GET", false) == 0)
				webResponse = ngpRequest.GetResponse();
			if (Operators.CompareString(request.get_HttpMethod(), "GET", false) == 0)
			{
				// Content-Type is the only upstream header copied to the client.
				String[] allowedHeaders = new String[1];
				allowedHeaders[0] = "Content-Type";
				String[] allKeys = webResponse.get_Headers().get_AllKeys();
				for (int index = 0; index < allKeys.length; index = OverflowArithmetics.add(index, 1))
				{
					String headerName = allKeys[index];
					// The generic Array.IndexOf method is built only when cache slot 0 of the type
					// descriptor is empty, and is then reused.
					MethodInfo cachedGenericMethod = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 0);
					if (cachedGenericMethod == null)
						cachedGenericMethod = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("IndexOf", new String[] {"T"}, new String[] {"T[]", "T"}, GenericHelper.GetResolvableType("System.Array", __Attrib._INSTANCE, 0), new Type[] {GenericHelper.GetResolvableType("System.String", __Attrib._INSTANCE, 1)}), 0);
					if (ArrayStaticWrapper.IndexOf_1(allowedHeaders, headerName, cachedGenericMethod) != -1)
					{
						try
						{
							// A failing header append is swallowed so the body is still sent.
							HttpContext.get_Current().get_Response().AppendHeader(headerName, webResponse.get_Headers().get_Item(headerName));
						}
						catch (Throwable ex1)
						{
							ProjectData.SetProjectError(ex1);
							ProjectData.ClearProjectError();
						}
					}
				}
				Stream responseStream = webResponse.GetResponseStream();
				MemoryStream memoryStream = new MemoryStream();
				// Reads of up to 32769 bytes are collected in memory, then sent in a single
				// BinaryWrite once Read returns 0.
				ClrUInt8Array buffer = ArraysOps.CreateByteArray(32769);
				while (true)
				{
					int count = responseStream.Read(buffer, 0, buffer.getLength());
					MethodInfo cachedGenericMethod = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 1);
					if (cachedGenericMethod == null)
						cachedGenericMethod = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("InlineAssignHelper", new String[] {"T"}, new String[] {"T&", "T"}, GenericHelper.GetResolvableType("brateBex.rdNgpProxyPageHandler", __Attrib._INSTANCE, 2), new Type[] {GenericHelper.GetResolvableType("System.Int32", __Attrib._INSTANCE, 3)}), 1);
					// InlineAssignHelper_1 stores count into readCount and returns it, so the test
					// and the write use the same value.
					Object assigned = InlineAssignHelper_1(ValueTypeRefWrapper.Box(readCount), Boxer.Box(count), cachedGenericMethod);
					// A null result counts as 0 and ends the loop.
					if ((assigned == null ? 0 : ((IClrInt)assigned).getValue()) > 0)
					{
						memoryStream.Write(buffer, 0, ((IClrInt)readCount).getValue());
					}
					else
					{
						ClrUInt8Array byteArray = memoryStream.ToArray();
						HttpContext.get_Current().get_Response().BinaryWrite(byteArray);
						break;
					}
				}
			}
			else
			{
				HttpContext.get_Current().get_Response().Write(responseBody);
				// The text body is written, and the status is copied only when it is nonzero and
				// not 409.
				if (!Information.IsNothing(HttpStatusCode.Box(statusCode)) && statusCode != 0 && statusCode != 409)
					HttpContext.get_Current().get_Response().set_StatusCode(statusCode);
			}
			// Flush pushes the buffered body and headers to the client.
			HttpContext.get_Current().get_Response().Flush();
		}
		catch (Throwable undeclared)
		{
			// Checked throwables propagate unchanged without a throws clause.
			throw rethrow(undeclared);
		}
	}

	// Creates the reader through a transparent proxy when proxy activation is enabled
	public static StreamReader createStreamReader(Stream stream, Encoding encoding)
	{
		// The type is resolved with throwOnError set to true, so an unresolvable name throws
		// rather than yielding null.
		if (RemotingHelper.IsProxyActivationEnabled(streamReaderType == null ? (streamReaderType = Type.GetType("System.IO.StreamReader", true)) : streamReaderType))
			return (StreamReader)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.IO.Stream;System.Text.Encoding;)", streamReaderType), new Object[] {stream, encoding});
		return new StreamReader(stream, encoding);
	}

	/**
	 * Same as the overload above, but without an explicit encoding.
	 */
	public static StreamReader createStreamReader(Stream stream)
	{
		if (RemotingHelper.IsProxyActivationEnabled(streamReaderType == null ? (streamReaderType = Type.GetType("System.IO.StreamReader", true)) : streamReaderType))
			return (StreamReader)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.IO.Stream;)", streamReaderType), new Object[] {stream});
		return new StreamReader(stream);
	}

	// Stores value in target and returns it
	private static Object InlineAssignHelper_1(ObjectRefWrapper target, Object value, MethodInfo CacheKey)
	{
		target.setValue(value);
		return value;
	}

	public boolean get_IsReusable()
	{
		// Returning false means the host does not reuse one handler instance across requests.
		return false;
	}

	private void writeObject(ObjectOutputStream stream)
	{
		try
		{
			// Default field serialization is followed by the runtime's end-of-serialization
			// notification for this class.
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream, thisClass == null ? (thisClass = Class.forName("brateBex.rdNgpProxyPageHandler")) : thisClass);
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * Constructor used by the runtime that passes an existing typed instance to the base class.
	 */
	public rdNgpProxyPageHandler(ITypeable instance)
	{
		super(instance);
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast lets callers write throw rethrow(e); no return value is ever
		// produced.
		throw (T) thrown;
	}

	/**
	 * Reflection metadata for the handler: its name and namespace, base System.Object, two
	 * interfaces, a constructor, the IsReusable property and the methods named below.
	 */
	public static class __Attrib extends TypeInfo implements Cloneable
	{
		/**
		 * Shared instance, used by _GetType and as the cache owner in the GenericHelper calls.
		 */
		public static final __Attrib _INSTANCE = new __Attrib();
		public static final long versionSignature = 1355918497L;
		public void createTypeData()
		{
			this.addTypeData("brateBex.rdNgpProxyPageHandler", "brateBex", 1, null, null, null);
			((TypeInfo)this).addBaseType("System.Object");
			String[] names = new String[2];
			int index = 0;
			String str1 = "System.Web.IHttpHandler";
			names[index] = str1;
			int index1 = 1;
			String str3 = "System.Web.SessionState.IReadOnlySessionState";
			names[index1] = str3;
			((TypeInfo)this).addInterfaces(names);
		}

		public void createConstructorData()
		{
			ParameterInfo[] paramsArray = new ParameterInfo[1];
			paramsArray[0] = null;
			int attributes = 6150;
			this.addConstructorData(".ctor", attributes, 0, null, null, paramsArray, null);
		}

		public void createPropertyData()
		{
			String str1 = "IsReusable";
			String propertyType = "System.Boolean";
			String str2 = "get_IsReusable";
			((TypeInfo)this).addPropertyData(str1, propertyType, 0, str2, null, null, null);
		}

		public void createReflectionCache()
		{
			((TypeInfo)this).InitReflectionCache(4, 2);
		}

		protected String[] GetPrivateMethodsNames()
		{
			String[] strArray = new String[1];
			int index = 0;
			// Reported under its source name; createMethodData maps it to the Java method
			// InlineAssignHelper_1.
			String str1 = "InlineAssignHelper";
			strArray[index] = str1;
			return strArray;
		}

		protected String[] GetNonPrivateMethodsNames()
		{
			String[] strArray = new String[2];
			int index = 0;
			String str1 = "ProcessRequest";
			strArray[index] = str1;
			int index1 = 1;
			String str3 = "get_IsReusable";
			strArray[index1] = str3;
			return strArray;
		}

		protected MethodData[] createMethodData(String str)
		{
			// Names arrive lower-cased; an unrecognised name yields null.
			if (str.equals("get_isreusable"))
			{
				MethodData[] methodDataArray = new MethodData[1];
				GenericParameterType[] genericParameters = null;
				ParameterInfo parameter = ((TypeInfo)this).createParameterInfo(null, "System.Boolean", 0, 0, genericParameters);
				ParameterInfo[] paramsArray = new ParameterInfo[]
				{
					parameter
				};
				methodDataArray[0] = TypeInfo.CreateMethodData("get_IsReusable", "get_IsReusable", 2918, 0, null, null, "", paramsArray, genericParameters, 0, 0, 2);
				return methodDataArray;
			}
			MethodData[] methodDataArray1;
			if (str.equals("inlineassignhelper"))
			{
				MethodData[] methodDataArray2 = new MethodData[1];
				String cattrs = "methodAttr_16_gp";
				GenericParameterType[] typeArray = new GenericParameterType[1];
				typeArray[0] = GenericHelper.CreateGenericParameter("T", 0, null, cattrs, this);
				// The first entry describes the return type T, then the by-reference target and
				// the value, all sharing the generic parameter T.
				ParameterInfo[] paramsArray = new ParameterInfo[]
				{
					((TypeInfo)this).createParameterInfo(null, "T", 0, 0, typeArray),
					((TypeInfo)this).createParameterInfo("target", "T", 1, 32768, typeArray),
					((TypeInfo)this).createParameterInfo("value", "T", 2, 0, typeArray)
				};
				methodDataArray2[0] = TypeInfo.CreateMethodData("InlineAssignHelper", "InlineAssignHelper_1", 17, 0, null, null, cattrs, paramsArray, typeArray, 1, 0, 1);
				methodDataArray1 = methodDataArray2;
			}
			else if (str.equals("processrequest"))
			{
				MethodData[] methodDataArray2 = new MethodData[1];
				GenericParameterType[] genericParameters = null;
				ParameterInfo parameter = ((TypeInfo)this).createParameterInfo("context", "System.Web.HttpContext", 1, 0, genericParameters);
				// The null first slot takes the return-type position that the other descriptors
				// fill with a parameter entry.
				ParameterInfo[] paramsArray = new ParameterInfo[]
				{
					null,
					parameter
				};
				methodDataArray2[0] = TypeInfo.CreateMethodData("ProcessRequest", "ProcessRequest", 870, 0, null, null, "", paramsArray, genericParameters, 0, 0, 0);
				methodDataArray1 = methodDataArray2;
			}
			else
				methodDataArray1 = null;
			return methodDataArray1;
		}
	}
}
