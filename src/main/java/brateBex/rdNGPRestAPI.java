/*
 * Builds a JSON data-view definition from XML configuration elements, stamps it with a hash of its
 * own content, and posts it over HTTP to a data service, either through a proxy route on this web
 * server or straight to the service. CreateDataview assembles a DvdJsonTemplate object tree,
 * serializes it with text placeholders, then splices the real connection URL and the hash into the
 * serialized text and returns the hash. It then hands the bytes to one of the two senders, chosen
 * by the IsProxy attribute; the senders differ in how they read and report the server's reply. The
 * instance fields st and dbug are created by the no-argument constructor and used by all three
 * methods for attribute reads, token replacement and debug output. The nested __Attrib singleton
 * carries the runtime type metadata that _GetType returns.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.NewLateBinding;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;

import Newtonsoft.Json.JsonConvert;
import Newtonsoft.Json.Linq.JObject;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import brateBex.Highcharts.JsonSerializer;

import system.ClrUInt8Array;
import system.Collections.Generic.Dictionary_2;
import system.Collections.Generic.List_1;
import system.Collections.IEnumerator;
import system.Data.Common.DbConnectionStringBuilder;
import system.GenericParameterType;
import system.IDisposable;
import system.IO.Stream;
import system.IO.StreamReader;
import system.Net.HttpWebRequest;
import system.Net.HttpWebResponse;
import system.Net.WebException;
import system.Net.WebRequest;
import system.Net.WebResponse;
import system.Reflection.ConstructorInfo;
import system.Reflection.MethodInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.J2EE.RemotingHelper;
import system.Runtime.Serialization.FormatterServices;
import system.Text.Encoding;
import system.Text.RegularExpressions.Regex;
import system.Type;
import system.Uri;
import system.Web.HttpContext;
import system.Xml.XmlElement;

/**
 * Each instance owns its own rdState and rdDebug, so debug messages from a CreateDataview call
 * land in the rdDebug of the instance that made it.
 */
public class rdNGPRestAPI extends system.Object implements ITypeableImplementable, Cloneable {
    
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    
    /**
     * Filled by Class.forName on first use in _GetType or writeObject and reused afterwards;
     * shared by all instances.
     */
    private static Class thisClass;
    /**
     * Resolved on first use by either sender and then reused, so later calls skip the type lookup.
     */
    private static Type streamReaderType;
    
    /**
     * Returns the shared __Attrib metadata only when the runtime class is exactly rdNGPRestAPI;
     * for a subclass instance the comparison fails and null is returned.
     */
    public Type _GetType() throws ClassNotFoundException
    {
        if ((thisClass == null ? (thisClass = Class.forName("brateBex.rdNGPRestAPI")) : thisClass) == this.getClass())
        {
            return __Attrib._INSTANCE;
        }
        return null;
    }
    
    private rdState st;
    private rdDebug dbug;
    /**
     * Overwritten with the current request context on every CreateDataview call; it is not read by
     * the senders.
     */
    private HttpContext http;
    /**
     * Path suffix used twice: appended to the service base URL for direct posts and to the proxy
     * route for proxied posts.
     */
    private String sAPIDataView;
    
    /**
     * Only this constructor creates st and dbug and sets the data-view path; the ITypeable
     * constructor below leaves them null.
     */
    public rdNGPRestAPI()
    {
        super();
        st = null;
        dbug = null;
        http = null;
        sAPIDataView = null;
        st = new rdState();
        dbug = new rdDebug();
        sAPIDataView = "/logiapi/dataservice/dataviews";
    }
    
    /**
     * Must run inside an HTTP request that has a session, because it reads server variables, the
     * session and the application state of the current context. eleConn supplies the JDBC
     * connection, eleDataLayer the SQL and ConnectionID, eleDef the ThinkspaceColumn list, and
     * eleLogiApplicationServiceConn the service URL and IsProxy flag. The returned hash is also
     * the data view's name inside the posted JSON; the method returns only if the chosen sender
     * did not throw.
     */
    public final String CreateDataview(
    XmlElement eleConn,
    XmlElement eleLogiApplicationServiceConn,
    XmlElement eleDataLayer,
    XmlElement eleDef
    )
    {
        IEnumerator columnEnumerator = null;
        // The name starts as this placeholder so the hash can be computed over JSON that does not
        // yet contain the hash itself.
        String sHashPlaceholder = "[ReplaceMe]";
        DvdJsonTemplate dDataview = new DvdJsonTemplate();
        dDataview.set_name(sHashPlaceholder);
        dDataview.set_info("Info Discovery Element");
        eleDef.GetAttribute("TimeToLive");
        // The Type attribute is lowercased first, so "DataHub" and "DATAHUB" both match; a missing
        // attribute yields "" and selects the plain ConnectionString path.
        boolean bIsDataHub = StringStaticWrapper.Equals(StringStaticWrapper.ToLower(st.sGetAttribute(eleConn, "Type", "")),"datahub");
        String sDataHubConn = StringStaticWrapper.Empty;
        if (bIsDataHub)
        {
            
        //build up connection string for datahub
            String sDatahubHost = st.sGetAttribute(eleConn, "DataHubServer", "");
            // The colon is added even when DataHubPort is empty, in which case the port part is
            // just ":".
            String sDataHubPort = StringStaticWrapper.Format(":{0}", st.sGetAttribute(eleConn, "DataHubPort", ""));
            String sDatahubDatabase = st.sGetAttribute(eleConn, "DataHubDatabase", "");
            // An empty DataHubDatabase falls back to the database name "logidatahub".
            String sDatabasePostgres = Conversions.ToString((!StringStaticWrapper.IsNullOrEmpty(Conversions.ToString(sDatahubDatabase)) ? sDatahubDatabase : "logidatahub"));
            String sDatahubUsername = st.sGetAttribute(eleConn, "DataHubUser", "");
            String sDatahubPassword = st.sGetAttribute(eleConn, "DataHubPassword", "");
            Object[] args = new Object[5];
            args[0] = sDatahubHost;
            args[1] = sDataHubPort;
            args[2] = sDatabasePostgres;
            args[3] = sDatahubUsername;
            args[4] = sDatahubPassword;
            sDataHubConn = StringStaticWrapper.Format("JdbcDriverClassName=org.postgresql.Driver;JdbcURL=jdbc:postgresql://{0}{1}/{2}?user={3}&password={4}",args);
            
        }
        
        //jdbc handling
        DbConnectionStringBuilder dConnBuild = new DbConnectionStringBuilder();
        // The builder parses semicolon-separated key=value pairs; JdbcDriverClassName and JdbcURL
        // are read from it and later removed, and any other keys become extra properties appended
        // to the URL.
        dConnBuild.set_ConnectionString(Conversions.ToString((!bIsDataHub?st.sGetAttribute(eleConn, "ConnectionString", ""):sDataHubConn)));
        
        DvdJsonTemplate.Connection djdbc = new DvdJsonTemplate.Connection();
        djdbc.set_type("jdbc");
        // Keys in a DbConnectionStringBuilder are matched case-insensitively; reading a key that
        // is absent raises an ArgumentException rather than returning null.
        djdbc.set_driver(Conversions.ToString(dConnBuild.get_Item("JdbcDriverClassName")));
        // The URL stays a placeholder during serialization so that the real URL can go into the
        // posted text while a masked URL goes into the debug copy made from the same serialized
        // string.
        djdbc.set_url("[urlReplaceMe]");
        
        DvdJsonTemplate.IncludeMetadata includemetadata = new DvdJsonTemplate.IncludeMetadata();
        // Asks the return step to include the row count in its metadata.
        includemetadata.set_rowCount(true);
        
        DvdJsonTemplate.Start dstart = new DvdJsonTemplate.Start();
        // The start step is named after the data layer's ConnectionID attribute, "" when absent.
        dstart.set_name(st.sGetAttribute(eleDataLayer, "ConnectionID", ""));
        dstart.set_type("sql");
        // Both the escaped text form of CR LF and a real CR LF pair become a space, so a
        // multi-line Source is sent as one line; a lone line feed is left as is.
        String sQueryStatement = StringStaticWrapper.Replace(StringStaticWrapper.Replace(eleDataLayer.GetAttribute("Source"), "&#xD;&#xA;", " "), "\r\n", " ");
        // CompareString with text comparison off is an exact, case-sensitive match, so only "True"
        // enables quote handling, not "true".
        boolean bSplitTokens = Operators.CompareString(st.sGetAttribute(eleDataLayer, "HandleQuotesInTokens", ""),"True", false) == 0;
        
        // Tokens are resolved by rdState before the query is logged and stored, so both the debug
        // message and the JSON carry the resolved SQL.
        String sQuery = st.sReplaceTokens(sQueryStatement, bSplitTokens, null, "", false, null, false, false, null);
        dstart.set_query(sQuery);
        dbug.AddDebugMessage("","DataLayer Source","View SQL query",sQuery,null,false);
        dstart.set_connection(djdbc);
        
        DvdJsonTemplate.Operation doperation = new DvdJsonTemplate.Operation();
        doperation.set_type("selectColumns");
        // The list's element type is resolved by name through GenericHelper and keyed on the
        // shared __Attrib instance.
        List_1 dcolumneslist = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[brateBex.DvdJsonTemplate+Column]",__Attrib._INSTANCE,0));
        try
        {
            // The XPath starts with "//", so it selects ThinkspaceColumn elements anywhere in
            // eleDef's owner document, not only under eleDef; duplicates are kept, and a missing
            // DataColumn attribute gives a column named "".
            columnEnumerator = eleDef.SelectNodes("//ThinkspaceColumn").GetEnumerator();
            while (columnEnumerator.MoveNext())
            {
                XmlElement eleColumn = (XmlElement) columnEnumerator.get_Current();
                DvdJsonTemplate.Column dcolumn = new DvdJsonTemplate.Column();
                dcolumn.set_name(eleColumn.GetAttribute("DataColumn"));
                dcolumneslist.Add$V$List_1$LSystem_Object$$$T$$(dcolumn);
                
            }
        }
        finally
        {
            // Disposes the enumerator only when it implements IDisposable; if SelectNodes threw,
            // the variable is still null, the instanceof test is false and nothing is disposed.
            IEnumerator iDispose = columnEnumerator;
            if ((!(iDispose instanceof IDisposable)? (IDisposable) null:(IDisposable) iDispose) != null)
            {
                IEnumerator iDispose2 = columnEnumerator;
                (!(iDispose2 instanceof IDisposable)? (IDisposable) null:(IDisposable) iDispose2).Dispose();
            }
            
        }
        // With no columns found, the selectColumns operation gets no column list and is also left
        // out of the data view at the check below.
        if (dcolumneslist.get_Count() > 0)
        {
            doperation.set_columns(dcolumneslist);
        }
        
        DvdJsonTemplate.EndDvd dend = new DvdJsonTemplate.EndDvd();
        dend.set_type("return");
        dend.set_includeMetadata(includemetadata);
        // Each of the starts, operations and ends lists holds exactly one step.
        List_1 dstartlist = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[brateBex.DvdJsonTemplate+Start]",__Attrib._INSTANCE,1));
        dstartlist.Add$V$List_1$LSystem_Object$$$T$$(dstart);
        List_1 operList = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[brateBex.DvdJsonTemplate+Operation]",__Attrib._INSTANCE,2));
        operList.Add$V$List_1$LSystem_Object$$$T$$(doperation);
        List_1 endList = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[brateBex.DvdJsonTemplate+EndDvd]",__Attrib._INSTANCE,3));
        endList.Add$V$List_1$LSystem_Object$$$T$$(dend);
        dDataview.set_starts(dstartlist);
        if (dcolumneslist.get_Count() > 0)
        {
            dDataview.set_operations(operList);
        }
        dDataview.set_ends(endList);
        
        //placeholders are serialized first and filled in afterwards
        String sDvd = JsonSerializer.ToJson(dDataview);
        //Serialized version, will have the [ReplaceMe] placeholders in it
        String sDebugDvd = sDvd;
        //
        //set the connection
        dConnBuild.Remove("JdbcDriverClassName");
        // The URL is read before both JDBC keys are removed, so the builder's text afterwards
        // holds only the leftover properties.
        Object jdbcUrl = dConnBuild.get_Item("JdbcURL");
        dConnBuild.Remove("JdbcURL");
        String sPropsSeparator = dConnBuild.get_Count() > 0 ? ";" : "" ;
        // Trim strips double quotes only at the very start and end of the whole property string,
        // not around individual values.
        String sProps = dConnBuild.get_Count() > 0 ? StringStaticWrapper.Trim(dConnBuild.toString(), new char[]{'"'}) : "" ;
        String sconn = StringStaticWrapper.Format("{0}{1}{2}",Conversions.ToString(jdbcUrl),sPropsSeparator,sProps);
        // Only sDvd receives the real connection; sDebugDvd still has the URL placeholder for the
        // masked version.
        sDvd = StringStaticWrapper.Replace(sDvd, "[urlReplaceMe]", sconn);
        //
        //set the hash
        String sHash = rdUtility.GetHashFromString(sDvd);
        // The hash covers the JSON with the real URL but the name still set to the placeholder;
        // Replace swaps every "[ReplaceMe]" occurrence, including any that happen to appear in the
        // query or URL.
        sDvd = StringStaticWrapper.Replace(sDvd, "[ReplaceMe]", sHash);
        // The debug copy receives the same hash, so the logged JSON shows the same name as the
        // posted one.
        String sDebugDvdHashed = StringStaticWrapper.Replace(sDebugDvd, "[ReplaceMe]", sHash);
        //mask the credentials in the copy written to the debug output
        String sParamSeparator = !(StringStaticWrapper.Contains(StringStaticWrapper.ToLower(sconn),"postgresql")|StringStaticWrapper.Contains(StringStaticWrapper.ToLower(sconn),"mysql")|StringStaticWrapper.Contains(StringStaticWrapper.ToLower(sconn),"vertica")) ? ";" : "&";
        String sConnUserMasked = Regex.Replace(sconn,StringStaticWrapper.Format("user=[^{0}]*",sParamSeparator),"user=********");
        String sConnMasked = sConnUserMasked;
        if (StringStaticWrapper.Contains(StringStaticWrapper.ToLower(sconn),"oracle"))
        {
            sConnMasked = Regex.Replace(sConnUserMasked,"(?<=thin:).*?(?=@)","*****/*****");
        }
        // The password mask is applied on top of the user mask and the result goes only into the
        // debug copy; the posted sDvd keeps the unmasked connection.
        String sDebugDvdMasked = StringStaticWrapper.Replace(sDebugDvdHashed,"[urlReplaceMe]",Regex.Replace(sConnMasked,StringStaticWrapper.Format("password=[^{0}]*",sParamSeparator),"password=********"));
        // Setting the name now does not change sDvd, which was already serialized; it only updates
        // the in-memory object.
        dDataview.set_name(sHash);
        
        // Parsing and printing through JObject yields indented JSON for the debug view; a debug
        // copy that is not a valid JSON object would throw here.
        String sbeautified = JObject.Parse(sDebugDvdMasked).toString();
        dbug.AddDebugMessage("","DVD JSON","View DVD",sbeautified,null,false);
        
        String sApplicationServiceUrl = st.sGetAttribute(eleLogiApplicationServiceConn, "LogiApplicationServiceUrl", "");
        if (StringStaticWrapper.EndsWith(sApplicationServiceUrl,"/"))
        {
            sApplicationServiceUrl = StringStaticWrapper.Remove(sApplicationServiceUrl, OverflowArithmetics.sub(StringStaticWrapper.get_Length(sApplicationServiceUrl),1));
        }
        // An empty or missing LogiApplicationServiceUrl falls back to the local default on port
        // 3000.
        String sAppServiceUrl = !StringStaticWrapper.IsNullOrEmpty(sApplicationServiceUrl) ? sApplicationServiceUrl : "http://localhost:3000";
        
        String sServerPortArg = HttpContext.get_Current().get_Request().get_ServerVariables().get_Item("SERVER_PORT");
        // Port "80" is omitted; any other value, including "443", is written out as ":port"; an
        // empty server variable also gives "".
        String sServerPort = (!StringStaticWrapper.IsNullOrEmpty(sServerPortArg) ? ((Operators.CompareString(sServerPortArg, "80", false) != 0) ? StringStaticWrapper.Concat(":", sServerPortArg) :"" ) :"");
        // The application path with every slash removed, e.g. "/myapp" becomes "myapp"; stored in
        // both the session and the application state, so session state must be available.
        String sAppName = StringStaticWrapper.Replace(rdState.sGetUrlPath(), "/", "");
        http = HttpContext.get_Current();
        http.get_Session().set_Item("rdAppName", sAppName);
        http.get_Application().set_Item("rdAppAppName", sAppName);
        
        // the proxy is this server: its own address, not the request's host, as the credentials go with the DVD
        String sLocalAddr = HttpContext.get_Current().get_Request().get_ServerVariables().get_Item("LOCAL_ADDR");
        String sComposedLogiApplicationServiceUrl = StringStaticWrapper.Concat(new String[]{HttpContext.get_Current().get_Request().get_Url().get_Scheme(), Uri.SchemeDelimiter, StringStaticWrapper.Contains(sLocalAddr, ":") ? StringStaticWrapper.Concat("[", sLocalAddr, "]") : sLocalAddr, sServerPort, rdState.sGetUrlPath()});
        // An empty or missing IsProxy defaults to "true"; only "false" in any letter case turns
        // proxying off, and any other value such as "no" keeps it on.
        boolean bIsProxy = Operators.CompareString(StringStaticWrapper.ToLower(!StringStaticWrapper.IsNullOrEmpty(st.sGetAttribute(eleLogiApplicationServiceConn, "IsProxy", "")) ? st.sGetAttribute(eleLogiApplicationServiceConn, "IsProxy", "") : "true"),"false", false) != 0;
        if (bIsProxy)
        {
            sComposedLogiApplicationServiceUrl = StringStaticWrapper.Concat(sComposedLogiApplicationServiceUrl, StringStaticWrapper.Format("/rdTemplate/rdDiscovery/ngpDiscovery{0}",sAPIDataView));
        }
        
        //credentials from the session
        Object sLogiPlatformUsername = HttpContext.get_Current().get_Session().get_Item("rdLogiPlatformUsername");
        Object sLogiPlatformPassword = HttpContext.get_Current().get_Session().get_Item("rdLogiPlatformPassword");
        
        //fall back to the application-wide credentials
        if (StringStaticWrapper.IsNullOrEmpty(Conversions.ToString(sLogiPlatformUsername)))
        {
            // The username and password fall back to application state independently, so a session
            // username can be paired with an application-wide password.
            sLogiPlatformUsername = HttpContext.get_Current().get_Application().get_Item("rdAppLogiPlatformUsername");
            
        }
        if (StringStaticWrapper.IsNullOrEmpty(Conversions.ToString(sLogiPlatformPassword)))
        {
            sLogiPlatformPassword = HttpContext.get_Current().get_Application().get_Item("rdAppLogiPlatformPassword");
        }
        String sNgpUrl = StringStaticWrapper.Concat(sAppServiceUrl, sAPIDataView);
        
        if (bIsProxy)
        {
            // Appended right after the closing brace with no separators, so the proxied body is no
            // longer plain JSON: the text markers rdNgpAuthentication and rdNgpUrl delimit the
            // credentials and target URL. The hash was computed earlier, so it does not cover
            // these parts.
            sDvd = StringStaticWrapper.Concat(sDvd,
                StringStaticWrapper.Concat(StringStaticWrapper.Format("rdNgpAuthentication{0}",StringStaticWrapper.Format("user={0}&pass={1}",Conversions.ToString(sLogiPlatformUsername),Conversions.ToString(sLogiPlatformPassword))),
                        StringStaticWrapper.Format("rdNgpUrl{0}",sNgpUrl)));
        }
        
        // ASCII encoding replaces any non-ASCII character in the query, column names or
        // credentials with '?'.
        ClrUInt8Array bDvd = Encoding.get_ASCII().GetBytes(sDvd);
        
        if (bIsProxy)
        {
            // The proxy route gets a 100 second timeout; a direct post to the service gets 10
            // seconds.
            DvdHttpPost(bDvd, sComposedLogiApplicationServiceUrl, 100);
        }
        else
        {
            PreProxyDvdHttpPost(bDvd, sNgpUrl, 10, eleConn);
        }
        
        return sHash;
    }
    
    /**
     * Posts the bytes without following redirects and interprets any reply body as a flat JSON
     * object of string values. A "message" or "ngpRequestError" key turns the reply into an
     * exception, and a "trace" key is logged first. An error status makes GetResponse throw before
     * the body is read, and that exception is rewrapped with the same message.
     */
    public final void DvdHttpPost(
    ClrUInt8Array bDvd,
    String sUrl,
    int nTimeoutSeconds
    )
    {
        try
        {
            HttpWebRequest oWebRequest  = (HttpWebRequest) WebRequest.Create(sUrl);
            oWebRequest.set_ContentType("application/json");
            oWebRequest.set_AllowAutoRedirect(false);
            oWebRequest.set_PreAuthenticate(false);
            oWebRequest.set_Method("POST");
            // The timeout is given in milliseconds, e.g. 100 seconds becomes 100000.
            oWebRequest.set_Timeout(OverflowArithmetics.mul(1000, nTimeoutSeconds));
            // Opening the request stream starts the connection; a failure here is outside the
            // inner try and escapes without rewrapping.
            Stream oPostStream = oWebRequest.GetRequestStream();
            try
            {
                // A null payload still sends the POST, with an empty body.
                if (!Information.IsNothing(bDvd))
                {
                    
                    oPostStream.Write(bDvd, 0, bDvd.getLength());
                }
            }
            finally
            {
                // The request stream is disposed before GetResponse, so the body is complete when
                // the reply is requested.
                if (oPostStream != null)
                {
                    ((IDisposable) oPostStream).Dispose();
                }
            }
            // Logged after the body is written and before the reply is read, so it appears even
            // when the reply then fails.
            dbug.AddDebugMessage("","Call NGP Server","",null,null,false);
            
            try
            {
                
                // evaluate DVD Post response
                WebResponse oWebResponse = oWebRequest.GetResponse();
                
                if (oWebResponse != null)
                {
                    Object oResponseBody = null;
                    Stream oResponseStream = oWebResponse.GetResponseStream();
                    
                    StreamReader readStream;
                    // Builds the reader through a remoting proxy when proxy activation is enabled
                    // for StreamReader, otherwise directly; either way it wraps the response
                    // stream.
                    if (RemotingHelper.IsProxyActivationEnabled(streamReaderType==null?streamReaderType = Type.GetType("System.IO.StreamReader", true):streamReaderType))
                    {
                        
                        readStream = (StreamReader)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.IO.Stream;)", streamReaderType), new Object[]{oResponseStream});
                    }
                    else
                    {
                        readStream = new StreamReader(oResponseStream);
                    }
                    
                    try
                    {
                        
                        // ReadToEnd is called by late binding and returns the whole body as one
                        // string.
                        oResponseBody = NewLateBinding.LateGet(readStream, null, "ReadToEnd", new Object[0], null, null, null);
                        // A body that is exactly "Unauthorized" (case-sensitive) is rewritten as
                        // JSON so the parse below finds a "message" key and the error path throws
                        // "NGP Server Error: Unauthorized: Access is denied due to invalid
                        // credentials.".
                        if (Operators.CompareString(Conversions.ToString(oResponseBody), "Unauthorized", false) == 0)
                        {
                            oResponseBody = "{\"message\":\"Unauthorized: Access is denied due to invalid credentials.\"}";
                        }
                        // An empty body skips all checks and counts as success.
                        if (!StringStaticWrapper.IsNullOrEmpty(Conversions.ToString(oResponseBody)))
                        {
                            String sResponse = Conversions.ToString(oResponseBody);
                            // JsonConvert.DeserializeObject<Dictionary<String, String>>
                            MethodInfo gm =
                            (MethodInfo)GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE,0);
                            // The generic DeserializeObject method is built once, cached under the
                            // shared __Attrib instance and reused on later calls.
                            if (gm==null)
                            {
                                gm = GenericHelper.AddMethodToCache(__Attrib._INSTANCE,GenericHelper.CreateGenericMethod("DeserializeObject", new String[]{"T"}, new String[]{"System.String"}, GenericHelper.GetResolvableType("Newtonsoft.Json.JsonConvert",__Attrib._INSTANCE,4), new Type[]{GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.String]",__Attrib._INSTANCE,5)}), 0);
                            }
                            // Deserializes into a string-to-string dictionary; a body that is an
                            // array, or has nested objects as values, fails to parse and throws,
                            // and the catch below rewraps that exception.
                            Dictionary_2 tDictionary = (Dictionary_2)GenericHelper.CastClass(JsonConvert.DeserializeObject_1(sResponse, gm),GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.String]",__Attrib._INSTANCE,5));
                            // The trace is logged before any exception is thrown, so it reaches
                            // the debug output even when the call fails.
                            if (tDictionary.ContainsKey("trace"))
                            {
                                dbug.AddDebugMessage("","NGP Server Error","View Trace",StringStaticWrapper.StringCastClass(tDictionary.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("trace")),null,false);
                            }
                            String sErrorTitle = "NGP Server Error";
                            // "message" takes priority over "ngpRequestError"; the latter is
                            // thrown with no title prefix, and a body with neither key returns
                            // normally.
                            if (tDictionary.ContainsKey("message"))
                            {
                                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(sErrorTitle, ": ", StringStaticWrapper.StringCastClass(tDictionary.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("message")))));
                            }
                            else
                            {
                                if (tDictionary.ContainsKey("ngpRequestError"))
                                {
                                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.StringCastClass(tDictionary.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$("ngpRequestError"))));
                                }
                            }
                            
                        }
                    }
                    finally
                    {
                        if (readStream != null)
                        {
                            ((IDisposable) readStream).Dispose();
                        }
                    }
                }
            }
            catch (Throwable ex2)
            {
                // These throws sit inside this try, so they are caught here too and rewrapped: the
                // new exception keeps the same message and holds the original as its cause.
                // SetProjectError records the error in the Visual Basic runtime's error state.
                ProjectData.SetProjectError(ex2);
                Throwable ex = ex2;
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(ExceptionStaticWrapper.getMessage(ex), ex));
            }
        }
        catch (Throwable undeclared)
        {
            // Rethrows unchanged, so exceptions from the request-stream setup reach the caller as
            // they were raised.
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Posts the bytes to the service directly, with the request's default redirect handling. On
     * success the reply is closed unread. An HTTP error reply is read as raw text and turned into
     * an exception unless its status is 409; failures without any reply are wrapped with a fixed
     * prefix.
     */
    public final void PreProxyDvdHttpPost(
    ClrUInt8Array bDvd,
    String sUrl,
    int nTimeoutSeconds,
    XmlElement eleConn
    )
    {
        try
        {
            HttpWebRequest oWebRequest = (HttpWebRequest) WebRequest.Create(sUrl);
            oWebRequest.set_ContentType("application/json");
            oWebRequest.set_Method("POST");
            oWebRequest.set_Timeout(OverflowArithmetics.mul(1000, nTimeoutSeconds));
            // As in DvdHttpPost, a failure while opening or writing the request stream escapes
            // through the outer catch without rewrapping.
            Stream oPostStream = oWebRequest.GetRequestStream();
            try
            {
                if (!Information.IsNothing(bDvd))
                {
                    
                    oPostStream.Write(bDvd, 0, bDvd.getLength());
                }
            }
            finally
            {
                if (oPostStream != null)
                {
                    ((IDisposable) oPostStream).Dispose();
                }
            }
            dbug.AddDebugMessage("","Call NGP Server","",null,null,false);
            
            try
            {
                // evaluate DVD Post response
                WebResponse oWebResponse = oWebRequest.GetResponse();
                if (oWebResponse != null)
                {
                    // A successful reply is closed without reading its body.
                    oWebResponse.Close();
                }
            }
            catch (WebException ex3)
            {
                ProjectData.SetProjectError(ex3);
                WebException webExceptionResult = ex3;
                // A WebException with a response means the server answered with an error status;
                // one without a response (timeout, name lookup or connection failure) takes the
                // else branch.
                if (webExceptionResult.get_Response() != null)
                {
                    HttpWebResponse resp = (HttpWebResponse) webExceptionResult.get_Response();
                    try
                    {
                        Object Message = "NGP Server Error";
                        // The error body's stream is obtained by late binding on the error
                        // response.
                        Object response = NewLateBinding.LateGet(resp, null, "GetResponseStream", new Object[0], null, null, null);
                        StreamReader readStream;
                        if (RemotingHelper.IsProxyActivationEnabled(streamReaderType==null?streamReaderType = Type.GetType("System.IO.StreamReader", true):streamReaderType))
                        {
                            
                            readStream = (StreamReader)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.IO.Stream;)", streamReaderType), new Object[]{response});
                        }
                        else
                        {
                            readStream = new StreamReader((Stream)response);
                        }
                        try
                        {
                            String sTextResponse = Conversions.ToString(NewLateBinding.LateGet(readStream, null, "ReadToEnd", new Object[0], null, null, null));
                            // A plain substring test: any body containing the text "trace" is
                            // logged in full.
                            if (StringStaticWrapper.Contains(sTextResponse,"trace"))
                            {
                                dbug.AddDebugMessage("","NGP Server Error","View Trace",sTextResponse,null,false);
                            }
                            if (StringStaticWrapper.Contains(sTextResponse,"message"))
                            {
                                // The raw body text, not a parsed value, is appended: a body
                                // {"message":"x"} gives "NGP Server Error: {"message":"x"}".
                                Message = StringStaticWrapper.Concat((String)Message, ": ", sTextResponse);
                            }

                            // Stays 0 when no response object is available, and 0 is not 409, so
                            // that case throws.
                            int responseCode = 0;
                            // This is the same response object as resp, read after the body has
                            // been consumed; it is disposed again in the outer finally.
                            HttpWebResponse httpResponse = (HttpWebResponse) webExceptionResult.get_Response();
                            try
                            {
                                // Response has been received from Server.
                                if (!Information.IsNothing(httpResponse))
                                {
                                    // The status code enum is converted to its numeric HTTP value,
                                    // e.g. Conflict becomes 409.
                                    responseCode = httpResponse.get_StatusCode();
                                    httpResponse.Close();
                                }
                            }
                            finally
                            {
                                if (httpResponse != null)
                                {
                                    ((IDisposable) httpResponse).Dispose();
                                }
                            }

                            // 409 (conflict) is not treated as an error
                            if (responseCode != 409)
                            {
                                // Thrown from inside the WebException handler, so the sibling
                                // catch below does not see it; it propagates through the outer
                                // catch unchanged.
                                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(Conversions.ToString(Message)));
                            }
                        }
                        finally
                        {
                            if (readStream != null)
                            {
                                ((IDisposable) readStream).Dispose();
                            }
                        }
                    }
                    finally
                    {
                        if (resp != null)
                        {
                            ((IDisposable) resp).Dispose();
                        }
                    }
                }
                else
                {
                    // Thrown from the handler as well, so it is not wrapped again by the catch
                    // below; the message is the prefix directly followed by the WebException's
                    // message with no space between.
                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("NGP Server Error: There was an error posting to NGP API.", ExceptionStaticWrapper.getMessage(webExceptionResult)), webExceptionResult));
                }
                // Reached only on the 409 path, since every other branch of this handler throws.
                ProjectData.ClearProjectError();
            }
            catch (Throwable ex4)
            {
                // Catches only failures from GetResponse other than WebException and wraps them
                // with the same prefix, keeping the original as the cause.
                ProjectData.SetProjectError(ex4);
                Throwable exception = ex4;
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("NGP Server Error: There was an error posting to NGP API.", ExceptionStaticWrapper.getMessage(exception)), exception));
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Writes the default serialized fields, then signals the end of serialization for this type so
     * the runtime can raise its serialization callbacks.
     */
    private void writeObject(ObjectOutputStream out) {
        try
        {
            out.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this, out, (thisClass==null?thisClass = Class.forName("brateBex.rdNGPRestAPI"):thisClass));
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Passes the ITypeable to the base constructor and leaves st, dbug, http and sAPIDataView at
     * null.
     */
    public rdNGPRestAPI(ITypeable t) { super(t); }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Singleton metadata describing this class: its name, namespace and base type, one
     * constructor, four fields and three public methods, each supplied through a TypeInfo hook.
     */
    public static class __Attrib extends TypeInfo implements Cloneable
    {
        /**
         * Shared instance returned by _GetType and used as the cache key for the generic types and
         * method resolved in this file.
         */
        public static final __Attrib _INSTANCE = new __Attrib();
        public static final long versionSignature = 1355918497L;

        public void createTypeData()
        {
            addTypeData("brateBex.rdNGPRestAPI", "brateBex", 1, null, null, null);
            addBaseType("System.Object");
        }

        public void createConstructorData()
        {
            addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] { null }, null);
        }

        public void createFieldData()
        {
            // Mirrors the four instance fields by name and declared type.
            addFieldData("st", "st", "brateBex.rdState", 1, null);
            addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
            addFieldData("http", "http", "System.Web.HttpContext", 1, null);
            addFieldData("sAPIDataView", "sAPIDataView", "System.String", 1, null);
        }

        public void createReflectionCache()
        {
            InitReflectionCache(6, 1);
        }

        protected String[] GetNonPrivateMethodsNames()
        {
            // These names are the public methods whose lowercased forms createMethodData
            // recognises.
            String[]  cachedNonPrivateMethods = new String[] { "CreateDataview", "DvdHttpPost", "PreProxyDvdHttpPost" };
            return cachedNonPrivateMethods;
        }

        protected MethodData[] createMethodData(String mtdSig)
        {
            // Signatures are matched in lowercase; an unknown name falls through to null. In each
            // entry the first parameter slot describes the return value: System.String for
            // CreateDataview and null for the two void senders.
            if (mtdSig.equals("createdataview"))
            {
                GenericParameterType[] types = null;

                MethodData[]  methData = new MethodData[]
                        {
                                TypeInfo.CreateMethodData("CreateDataview", "CreateDataview", 6, 0, null, null, "", new ParameterInfo[] { createParameterInfo(null, "System.String", 0, 0, types), createParameterInfo("eleConn", "System.Xml.XmlElement", 1, 0, types), createParameterInfo("eleLogiApplicationServiceConn", "System.Xml.XmlElement", 2, 0, types), createParameterInfo("eleDataLayer", "System.Xml.XmlElement", 3, 0, types), createParameterInfo("eleDef", "System.Xml.XmlElement", 4, 0, types) }, types, 0, 0, 0)
                        };

                return methData;
            }

            if (mtdSig.equals("dvdhttppost"))
            {
                GenericParameterType[] types = null;

                MethodData[]  methData = new MethodData[]
                        {
                                TypeInfo.CreateMethodData("DvdHttpPost", "DvdHttpPost", 6, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("bDvd", "System.Byte[]", 1, 0, types), createParameterInfo("sUrl", "System.String", 2, 0, types), createParameterInfo("nTimeoutSeconds", "System.Int32", 3, 0, types) }, types, 0, 0, 1)
                        };

                return methData;
            }

            if (mtdSig.equals("preproxydvdhttppost"))
            {
                GenericParameterType[] types = null;

                MethodData[]  methData = new MethodData[]
                        {
                                TypeInfo.CreateMethodData("PreProxyDvdHttpPost", "PreProxyDvdHttpPost", 6, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("bDvd", "System.Byte[]", 1, 0, types), createParameterInfo("sUrl", "System.String", 2, 0, types), createParameterInfo("nTimeoutSeconds", "System.Int32", 3, 0, types), createParameterInfo("eleConn", "System.Xml.XmlElement", 4, 0, types) }, types, 0, 0, 2)
                        };

                return methData;
            }

            return null;
        }


    }
    
}
