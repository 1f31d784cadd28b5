/*
 * Serves a data request as JSON. BuildResponse loads the shared settings definition, keeps or
 * rebuilds the session's security object, then calls BuildDataHtml with the rdData request value.
 * BuildDataHtml loads and filters the named data definition and picks one JsonData element. It
 * takes that element's rows from a cached file named by rdResultsetGuid or by querying its data
 * layers, may cache and page them, then writes the JSON and paging headers to the current HTTP
 * response and ends it. The builder's state, debugger, definition and response buffer reach
 * helpers through small by-reference wrapper classes. Settings must be loaded by BuildResponse, or
 * assigned to xmlSettings, before BuildDataHtml, which hands xmlSettings to its cache, paging and
 * data calls.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrBoolean;
import system.ClrInt32;
import system.IO.Stream;
import system.IO.StreamReader;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Threading.ThreadAbortException;
import system.Type;
import system.Web.HttpContext;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

public class DataBuilder extends system.Object  implements ITypeableImplementable, Cloneable
{
  public Type _GetType()  throws ClassNotFoundException
  {
    // The Class object is looked up once and cached in selfClass. The metadata instance is
    // returned only when the runtime class is exactly DataBuilder, so a subclass gets null.
    return (((selfClass==null?(selfClass=Class.forName("brateBex.DataBuilder")):selfClass))!=getClass()?false:true)?brateBex.DataBuilder.__Attrib._INSTANCE:null;
  }
  
  
  /** Runtime type metadata describing this class, its fields and its public methods. */
  public static class __Attrib extends TypeInfo implements Cloneable
  {
    public static final __Attrib _INSTANCE = new __Attrib();
    public static final long versionSignature = 1355918497L;
    
    public void createTypeData()
    {
      addTypeData("brateBex.DataBuilder","brateBex",1,null,null,null);
      addBaseType("System.Object");
    }
    
    public void createConstructorData()
    {
      addConstructorData(".ctor",6150,0,null,null,new ParameterInfo[]{
        null
      },null);
    }
    
    public void createFieldData()
    {
      addFieldData("http","http","System.Web.HttpContext",1,null);
      addFieldData("st","st","brateBex.rdState",1,null);
      addFieldData("dbug","dbug","brateBex.rdDebug",1,null);
      addFieldData("xmlDef","xmlDef","System.Xml.XmlDocument",1,null);
      addFieldData("pb","pb","brateBex.PageBuilder",6,null);
      addFieldData("sHtmlOutput","sHtmlOutput","System.String",3,null);
      addFieldData("srHtmlOutputReader","srHtmlOutputReader","System.IO.StreamReader",3,null);
      addFieldData("msRequestedPage","msRequestedPage","System.String",3,null);
      addFieldData("isAjaxRequest","isAjaxRequest","System.Boolean",3,null);
      addFieldData("needLocalization","needLocalization","System.Boolean",3,null);
      addFieldData("rdHS","rdHS","brateBex.brateBexHtmlStreamer",3,null);
      addFieldData("_db9","_db9","brateBex.rdDb9",1,null);
      addFieldData("util","util","brateBex.rdUtility",1,null);
      addFieldData("xmlSettings","xmlSettings","System.Xml.XmlDocument",3,null);
      addFieldData("sSettings","sSettings","System.String",1,null);
      addFieldData("sbResponse","sbResponse","System.Text.StringBuilder",1,null);
      addFieldData("sbHead","sbHead","System.Text.StringBuilder",3,null);
      addFieldData("sbBody","sbBody","System.Text.StringBuilder",1,null);
    }
    
    protected String[] GetNonPrivateMethodsNames()
    {
      return new String[]{
        "BuildDataHtml",
        "BuildResponse"};
    }
    
    /**
     * Names are matched in lower case, so callers must pass "builddatahtml" or "buildresponse".
     * Any other name yields null rather than an empty array.
     */
    protected MethodData[] createMethodData(String methodName)
    {
      if(methodName.equals("builddatahtml"))return new MethodData[]{CreateMethodData("BuildDataHtml","BuildDataHtml",6,0,null,null,"",new ParameterInfo[]{
        null,
        createParameterInfo("DataDefinitionID","System.String",1,4112,null,"")},null,0,0,0)};
      if(methodName.equals("buildresponse"))return new MethodData[]{CreateMethodData("BuildResponse","BuildResponse",6,0,null,null,"",new ParameterInfo[]{
        null},null,0,0,1)};
      return null;
    }
  }
  
  
  public static final long serialVersionUID=13303790l;
  /**
   * Every field is first cleared and then given its working value. httpContext is captured from
   * the request that is current while the constructor runs, so an instance belongs to that one
   * request. The db9 field stays null: BuildDataHtml uses local rdDb9 objects of the same name
   * instead.
   */
  public DataBuilder() 
  {
    definition=null;
    pb=null;
    sHtmlOutput=null;
    srHtmlOutputReader=null;
    msRequestedPage=null;
    isAjaxRequest=false;
    needLocalization=false;
    rdHS=null;
    db9=null;
    util=null;
    xmlSettings=null;
    settings=null;
    response=null;
    sbHead=null;
    body=null;
    httpContext = HttpContext.get_Current();
    state=new rdState();
    debug=new rdDebug();
    pb=new PageBuilder();
    this.sHtmlOutput = "";
    msRequestedPage="";
    isAjaxRequest=false;
    needLocalization=false;
    db9=null;
    util=new rdUtility();
    response=new system.Text.StringBuilder();
    sbHead=new system.Text.StringBuilder();
    body=new system.Text.StringBuilder();
  }
  
  private static Class selfClass;
  
  public DataBuilder(ITypeable instance) {super(instance);}
  
  public static final long versionSignature = 1355918497L;
  /**
   * The default field data is written first, and only then is the end-of-serialization event
   * raised. Any checked exception is rethrown unchecked through rethrow.
   */
  private void writeObject(ObjectOutputStream oos)
  {
    try 
    {
      oos.defaultWriteObject();
      FormatterServices.EndSerializationEvent(this, oos, selfClass==null?(selfClass=Class.forName("brateBex.DataBuilder")):selfClass);
        }
        catch(Throwable T)
        {
           throw rethrow(T);
        }
  }
  
  private HttpContext httpContext = null;
  private rdState state;
  private rdDebug debug;
  private XmlDocument definition;
  public PageBuilder pb;
  public String sHtmlOutput;
  public StreamReader srHtmlOutputReader;
  public String msRequestedPage;
  public boolean isAjaxRequest;
  public boolean needLocalization;
  public brateBexHtmlStreamer rdHS;
  private rdDb9 db9;
  private rdUtility util;
  public XmlDocument xmlSettings;
  private String settings;
  private system.Text.StringBuilder response;
  public system.Text.StringBuilder sbHead;
  private system.Text.StringBuilder body;
  
  /**
   * The argument overrides the rdData request variable only when it is non-empty. When both are
   * empty, an exception is thrown before anything is loaded.
   */
  public final void BuildDataHtml(String msRequestedPage)
  {
    try 
    {
      ObjectRefWrapper definitionElementRef = Boxer.Box(null);
      ObjectRefWrapper jsonDataElementRef = Boxer.Box(null);
      ObjectRefWrapper dataStreamRef = Boxer.Box(null);
      ObjectRefWrapper xmlDataLayersRef = Boxer.Box(null);
      ObjectRefWrapper resultsetGuidRef = Boxer.Box(null);
      ObjectRefWrapper newGuidRef = Boxer.Box(null);
      ClrInt32 firstRowRef = Boxer.Box(0);
      ClrInt32 rowCountRef = Boxer.Box(0);
      ObjectRefWrapper emptyStreamRef = Boxer.Box(null);
      
      debug.AddDebugMessage("Determine Definition","","",null,null,false);
      this.msRequestedPage = msRequestedPage;
      if (StringStaticWrapper.get_Length(this.msRequestedPage)==0)
      {
        this.msRequestedPage = this.state.sGetRequestVar("rdData", 0);
      }
      
      if (StringStaticWrapper.get_Length(this.msRequestedPage)==0)
      {
        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The Data Definition must be specified with parameter \"rdData\"."));
      }
      
      // Replace removes every ".lgx", so "Sales.lgx" becomes "Sales" before it is used as the
      // definition name.
      this.msRequestedPage = StringStaticWrapper.Replace(this.msRequestedPage, ".lgx", "");
      rdEventLogging.LogEvent("BuildData", "Data", 0, new String[]{StringStaticWrapper.Concat("rdData=", this.msRequestedPage)});
      debug.AddDebugMessage("","Requested Definition",this.msRequestedPage,null,null,false);
      debug.AddDebugMessage("","Read Definition","",null,null,false);
      
      this.definition = new XmlDocument();
      this.definition.LoadXml(this.state.sGetDefinition(this.msRequestedPage, "Data", true, false, false, true, null, false, false));
      
      // The security rights check runs on the definition as loaded, before remarks and secured
      // elements are removed.
      rdSecurityUtil.subCheckDefinitionSecurityRights(this.definition);
      this.state.subGetReportStartupParams(this.definition.get_DocumentElement(), this.db9, this.xmlSettings, "");
      // These helpers get the definition by reference through DefinitionRef, so either one may
      // replace this.definition. For that reason the document element is read only afterwards, at
      // the next step.
      brateBex.rdState.subRemoveRemarks(DefinitionRef.Box(this));
      brateBex.rdSecurity.subRemoveSecuredElements$V$rdSecurity$LSystem_Xml_XmlDocument$$$(DefinitionRef.Box(this));
      definitionElementRef.setValue(this.definition.get_DocumentElement());
      // Modifier files may change or replace both the definition and its root element, and they do
      // so through the same by-reference wrappers.
      brateBex.rdUtility.ApplyDefinitionModifierFiles(this.state, this.debug, DefinitionRef.Box(this), definitionElementRef, false);
      String dataId=this.state.sGetRequestVar("rdDataID", 0);
      String firstRowParam=this.state.sGetRequestVar("rdResultsetFirstRow", 0);
      String rowCountParam=this.state.sGetRequestVar("rdResultsetRowCount", 0);
      String resultsetGuidParam=this.state.sGetRequestVar("rdResultsetGuid", 0);
      jsonDataElementRef.setValue(null);
      
      // With no rdDataID, the definition must hold exactly one top-level JsonData element. Zero
      // elements and two or more elements each fail with their own message.
      if (StringStaticWrapper.IsNullOrEmpty(dataId))
      {
        XmlNodeList nodes = this.definition.get_DocumentElement().SelectNodes("JsonData");
        
        if (nodes.get_Count()==0)
        {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Data definitions require a JsonData element."));
        }
        
        if (nodes.get_Count()>1)
        {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Parameter rdDataID is required when there are multiple JsonData elements."));
        }
        
        jsonDataElementRef.setValue((XmlElement)nodes.get_ItemOf(0));
      }
      else
      {
        // The ID is placed into an XPath predicate. For example, rdDataID=Orders selects
        // JsonData[@ID='Orders'], and a missing match throws.
        jsonDataElementRef.setValue((XmlElement)this.definition.get_DocumentElement().SelectSingleNode(StringStaticWrapper.Concat("JsonData[@ID='", dataId, "']")));
        
        if (Information.IsNothing(jsonDataElementRef.getValue()))
        {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("A JsonData element with ID \"", dataId, "\" was not found.")));
        }
      }
      
      // The data-layer info starts as an empty <rdData/> document and is replaced when cached or
      // freshly queried data supplies its own.
      xmlDataLayersRef.setValue(new XmlDocument());
      ((XmlDocument)xmlDataLayersRef.getValue()).LoadXml("<rdData/>");
      dataStreamRef.setValue(null);
      resultsetGuidRef.setValue("");
      boolean dataLoadedFromCache=false;
      
      if (!StringStaticWrapper.IsNullOrEmpty(resultsetGuidParam))
      {
        // The GUID becomes part of a file path, so names with a slash, backslash, colon or ".."
        // are refused before the path is built.
        if (!isPlainFileName(resultsetGuidParam))
        {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Parameter rdResultsetGuid is not valid."));
        }
        
        debug.AddDebugMessage("","Retrieve Data from cache","",null,null,false);
        String cacheFilePath=StringStaticWrapper.Concat(this.state.DataCacheLocation(null), rdState.GetSlash(), resultsetGuidParam, ".xml");
        // On success the cache call fills dataStreamRef and xmlDataLayersRef itself. If it returns
        // false, the data is queried below.
        dataLoadedFromCache=this.state.bGetCachedDataSet9WithoutSession(StateRef.Box(this), dataStreamRef, xmlDataLayersRef, cacheFilePath, this.xmlSettings);
      }
      
      if (!dataLoadedFromCache)
      {
        rdDb9 db9=new rdDb9(null, this.debug);
        // This local rdDb9 is built without settings and searches for DataLayer elements at any
        // depth under the JsonData element.
        dataStreamRef.setValue(db9.xmlGetData((XmlElement)jsonDataElementRef.getValue(), ".//DataLayer", false));
        xmlDataLayersRef.setValue(db9.rdDataLayersInfoXml);
      }
      
      // A first-row request on freshly queried data caches the dataset. The GUID the cache assigns
      // comes back in resultsetGuidRef and is later sent as the ResultsetGuid header.
      if (!StringStaticWrapper.IsNullOrEmpty(firstRowParam)&&!dataLoadedFromCache)
      {
        debug.AddDebugMessage("","Retrieve Data (not from cache)","",null,null,false);
        this.state.sCacheDataset9((Stream)dataStreamRef.getValue(), (XmlDocument)xmlDataLayersRef.getValue(), this.xmlSettings, "", resultsetGuidRef);
      }
      
      rdDb9 db9=new rdDb9(this.xmlSettings, null);
      
      // When no GUID was sent, the data is queried again with the settings-aware rdDb9, this time
      // over direct DataLayer children only. It is cached under the GUID obtained above, and the
      // GUID that call returns goes into newGuidRef.
      if (!StringStaticWrapper.IsNullOrEmpty(firstRowParam)&&StringStaticWrapper.IsNullOrEmpty(resultsetGuidParam)&&!dataLoadedFromCache)
      {
        debug.AddDebugMessage("","Cache data with rdResultsetGuid parameter.","",null,null,false);
        dataStreamRef.setValue(db9.xmlGetData((XmlElement)jsonDataElementRef.getValue(), "DataLayer", false));
        newGuidRef.setValue("");
        this.state.sCacheDataset9((Stream)dataStreamRef.getValue(), db9.rdDataLayersInfoXml, this.xmlSettings, (String)resultsetGuidRef.getValue(), newGuidRef);
      }
      
      // Paging runs only when a first row was requested and a stream exists. The last row is
      // inclusive: first 11 with count 10 gives 11 + (10 - 1) = 20. The add and subtract go
      // through OverflowArithmetics.
      if (!StringStaticWrapper.IsNullOrEmpty(firstRowParam)&&!StringStaticWrapper.IsNullOrEmpty(firstRowParam)&&!Information.IsNothing(dataStreamRef.getValue()))
      {
        ClrInt32.TryParse(firstRowParam, firstRowRef);
        ClrInt32.TryParse(rowCountParam, rowCountRef);
        int lastRow = OverflowArithmetics.add(firstRowRef.getValue(), OverflowArithmetics.sub(rowCountRef.getValue(),1));
        dataStreamRef.setValue(new rdDataPaging9().RemoveOffPageRowsWithoutSession(this.debug, dataStreamRef, firstRowRef.getValue(), lastRow, this.xmlSettings));
      }
      
      brateBex.rdEventLogging.LogEvent("BuildData", "Data", 1, new String[]{StringStaticWrapper.Concat("DataID=", this.msRequestedPage)});
      debug.AddDebugMessage("","Build JSON","",null,null,false);
      
      // When no data was produced, a separate reference holding null is passed, so the JSON step
      // still runs and writes its output for an empty result.
      if (!Information.IsNothing(dataStreamRef.getValue()))
      {
        // The JSON text is appended to the response buffer, and the buffer itself is also passed
        // by reference through ResponseRef.
        this.response.AppendLine(brateBex.rdJSON.sProcess_IncludeJSON(jsonDataElementRef, StateRef.Box(this), DebugRef.Box(this), ResponseRef.Box(this), true, dataStreamRef));
      }
      else
      {
        emptyStreamRef.setValue(null);
        this.response.AppendLine(brateBex.rdJSON.sProcess_IncludeJSON(jsonDataElementRef, StateRef.Box(this), DebugRef.Box(this), ResponseRef.Box(this), true, emptyStreamRef));
      }
      
      // Any failure while closing the stream is recorded and then cleared, so it never stops the
      // headers and body from being sent.
      try 
      {
        ((Stream)dataStreamRef.getValue()).Close();
        dataStreamRef.setValue(null);
      }
      
      catch(Throwable ex)
      {
        ProjectData.SetProjectError(ex);
        ProjectData.ClearProjectError();
      }
      
      debug.AddDebugMessage("","Set response headers","",null,null,false);
      
      // The paging inputs go back to the client as headers. ResultsetGuid is sent only when the
      // cache step produced one, so a later page request can name the cached file.
      if (!StringStaticWrapper.IsNullOrEmpty((String)resultsetGuidRef.getValue()))
      {
        httpContext.get_Response().AddHeader("ResultsetGuid", (String)resultsetGuidRef.getValue());
      }
      
      if (!StringStaticWrapper.IsNullOrEmpty(firstRowParam))
      {
        httpContext.get_Response().AddHeader("FirstRow", firstRowParam);
      }
      
      if (!StringStaticWrapper.IsNullOrEmpty(rowCountParam))
      {
        httpContext.get_Response().AddHeader("RowCount", rowCountParam);
      }
      
      // A preview request gets HTML, plus a link to the debugger trace when debugging is on.
      // Otherwise the content type depends on whether JsonData sets a non-empty JsonVarName
      // attribute.
      if (!StringStaticWrapper.IsNullOrEmpty(this.state.sGetRequestVar("lgxPreview", 0)))
      {
        httpContext.get_Response().set_ContentType("text/html");
        
        if (debug.DebuggingEnabled())
        {
          this.response.Append(StringStaticWrapper.Concat("<br /><a href=\"../", debug.get_DebugUrl(), "\"><img src=\"../rdTemplate/rdDebug.png\" /></a>"));
        }
      }
      else
      {
        if (!StringStaticWrapper.IsNullOrEmpty(((XmlElement)jsonDataElementRef.getValue()).GetAttribute("JsonVarName")))
        {
          httpContext.get_Response().set_ContentType("application/javascript");
        }
        else
        {
          httpContext.get_Response().set_ContentType("application/json");
        }
      }
      
      debug.AddDebugMessage("","Finish","",null,null,false);
      // The whole buffered response is written in one step, and End then stops further processing
      // of the request.
      httpContext.get_Response().get_Output().Write(this.response.toString());
      httpContext.get_Response().End();
    }
    
    catch(Throwable T)
    {
       throw rethrow(T);
    }
  }
  
  /**
   * Request-level entry point: it starts a debug transaction, loads settings, settles the
   * session's rdSecurity object and then runs BuildDataHtml. Failures are turned into an HTTP
   * error, a debugger page or a rethrow.
   */
  public final void BuildResponse()
  {
    try 
    {
      rdSecurity rdSec = null;
      XmlElement xmlSecurity = null;
      String sAuthSource = null;
      ClrBoolean restartSessionRef = Boxer.Box(false);
      String secureKey = null;
      String currentUser = null;
      ObjectRefWrapper exceptionRef = Boxer.Box(null);
      
      this.debug.NewTransaction(false, false, false);
      this.debug.AddDebugMessage("Data Definition","Start","",null,null,false);
      this.debug.AddDebugMessage("Requested URL","",httpContext.get_Request().get_Url().toString(),null,null,false);
      
      // The trace URL is sent as a header only when the debugger supplied one.
      if (!StringStaticWrapper.IsNullOrEmpty(this.debug.get_DebugUrl()))
      {
        httpContext.get_Response().AddHeader("DebuggerTraceUrl", this.debug.get_DebugUrl());
      }
      
      { try 
        {
          lgxLicense10.CheckLicense("");
          xmlSettings = new XmlDocument();
          String sDef = this.state.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false);
          
          // When the fetched settings text equals the copy stored in application state under
          // "_Settings-rdDef-string", it is loaded as is. Otherwise it is fetched again, loaded,
          // and its constants are applied with subSetConstants.
          if (Operators.ConditionalCompareObjectEqual(sDef, httpContext.get_Application().get_Item("_Settings-rdDef-string"), false))
          {
            xmlSettings.LoadXml(sDef);
          }
          else
          {
            xmlSettings.LoadXml(this.state.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
            this.state.subSetConstants(xmlSettings);
          }
          
          rdInternational.SetCulture(2);
          rdSec = (rdSecurity)httpContext.get_Session().get_Item("rdSecurity");
          
          // A cached security object is kept only while security is enabled, and it is dropped, to
          // be rebuilt below, in the cases that follow.
          if (!Information.IsNothing(rdSec)&&rdSec.SecurityIsEnabled)
          {
            xmlSecurity = (XmlElement)xmlSettings.get_DocumentElement().SelectSingleNode("Security");
            restartSessionRef.setValue((byte)0);
            sAuthSource = xmlSecurity.GetAttribute("AuthenticationSource");
            ClrBoolean.TryParse(xmlSecurity.GetAttribute("RestartSession"), restartSessionRef);
            secureKey = (String)HttpContext.get_Current().get_Request().get_QueryString().get_Item("rdSecureKey");
            
            // This test combines a SecureKey authentication source, the RestartSession setting,
            // the rdSecureKey query value and the absence of a SecureKeyAuthenticated item. When
            // it holds, the session object is reset unless this request is a retry after a debug
            // error, which is marked by rdDebugError.
            if ((Operators.CompareString(sAuthSource, "SecureKey", false)==0&&(restartSessionRef.getValue()&0xFF)!=0)&Compare.cmp(StringStaticWrapper.IsNullOrEmpty(secureKey)?1:0, 0)&Information.IsNothing(RuntimeHelpers.GetObjectValue(httpContext.get_Items().get_Item("SecureKeyAuthenticated"))))
            {
              if (Information.IsNothing(RuntimeHelpers.GetObjectValue(httpContext.get_Items().get_Item("rdDebugError"))))
              {
                rdSec = null;
              }
            
            }
            else
            {
              // The request's user name is resolved from its token. A non-empty name that differs
              // from the cached UserName drops the cached object, and CheckSecurityEveryRequest
              // drops it in all other cases.
              currentUser = this.state.sReplaceTokens("@Request.UserName~", false, null, "", false, null, false, false, null);
              
              if (StringStaticWrapper.get_Length(currentUser)!=0&&Operators.CompareString(rdSec.UserName, currentUser, false)!=0)
              {
                rdSec = null;
              
              }
              else
              {
                if (rdSec.CheckSecurityEveryRequest)
                {
                  rdSec = null;
                }
              }
            }
          }
          
          // A new security object built from the settings is stored in the session, so later
          // requests reuse it until one of the reset rules above applies.
          if (Information.IsNothing(rdSec))
          {
            rdSec = new rdSecurity(xmlSettings);
            httpContext.get_Session().set_Item("rdSecurity", rdSec);
          }
          
          BuildDataHtml(this.state.sGetRequestVar("rdData", 0));
        }
        catch(ThreadAbortException abort)
        {
          ProjectData.SetProjectError(abort);
          ProjectData.ClearProjectError();
        }
        
        catch(Throwable ex)
        {
          ProjectData.SetProjectError(ex);
          exceptionRef.setValue(ex);
          
          // Outside preview mode the error is logged and returned as a 400 response whose
          // plain-text body is the exception message.
          if (StringStaticWrapper.get_Length(this.state.sGetRequestVar("lgxPreview", 0))==0)
          {
            this.debug.subReportGeneralError(exceptionRef, true, false);
            httpContext.get_Response().set_StatusCode(400);
            httpContext.get_Response().set_ContentType("text/plain");
            httpContext.get_Response().Write(ExceptionStaticWrapper.getMessage((Throwable)exceptionRef.getValue()));
            httpContext.get_Response().End();
          }
          else
          {
            // In preview mode without debugging, rdDebugError is set before the retry so the
            // recursive BuildResponse keeps the session security object. The retry is skipped, and
            // the exception rethrown, only when rdDebugSession is exactly "False".
            if (!this.debug.DebuggingEnabled())
            {
              httpContext.get_Items().set_Item("rdDebugError", Boxer.Box(true));
              
              if (Operators.CompareString((String)httpContext.get_Request().get_Item("rdDebugSession"), "False", false)==0)
              {
                throw ExceptionStaticWrapper.SetThrowed(((Throwable)exceptionRef.getValue()).fillInStackTrace());
              
              }
              else
              {
                BuildResponse();
              }
            
            }
            else
            {
              // With debugging on, the error is reported, and the debugger file named in the
              // request items is read and written to the response when that item is present.
              this.debug.subReportGeneralError(exceptionRef, true, false);
              
              if (httpContext.get_Items().get_Item("rdDebuggerFile")!=null)
              {
                httpContext.get_Response().Write(brateBex.rdUtility.ReadFile(Conversions.ToString(httpContext.get_Items().get_Item("rdDebuggerFile"))));
              }
              else
              {
                httpContext.get_Response().Write(RuntimeHelpers.GetObjectValue(httpContext.get_Items().get_Item("rdDebuggerFile")));
              }
            }
          }
          
          ProjectData.ClearProjectError();
        }
      }
    }
    
    catch(Throwable T)
    {
       throw rethrow(T);
    }
  }
  
  /**
   * Throws any Throwable as is, checked or not, without wrapping it. The declared RuntimeException
   * return type lets callers write "throw rethrow(t)" so the compiler sees the branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t)  throws T { throw (T)t; } 
  
  /**
   * Accepts a name only if it has no slash, backslash, colon or "..". For example, "a1b2" passes,
   * while "../x" and "c:x" fail.
   */
  private static boolean isPlainFileName(String name)
  {
    return name.indexOf('\\')<0&&name.indexOf('/')<0&&name.indexOf(':')<0&&name.indexOf("..")<0;
  }
  
	/** Exposes the definition document as a by-reference argument. */
	public static class DefinitionRef extends ObjectRefWrapper implements Cloneable
	{
	  /**
	   * Each wrapper holds the builder rather than a copy of its field, so getValue and setValue
	   * read and write the live field. A callee that assigns through the wrapper replaces the
	   * builder's own value.
	   */
	  private DataBuilder builder;
	  public DefinitionRef(DataBuilder builder) {this.builder = builder;} 
	  public static DefinitionRef Box(DataBuilder builder) {return new DefinitionRef(builder);}
	  public Object getValue() {return builder.definition;} 
	  public void setValue(Object value) {builder.definition = (XmlDocument)value;} 
	}
	/** Exposes the request state as a by-reference argument. */
	public static class StateRef extends ObjectRefWrapper implements Cloneable
	{
	  private DataBuilder builder;
	  public StateRef(DataBuilder builder) {this.builder = builder;} 
	  public static StateRef Box(DataBuilder builder) {return new StateRef(builder);}
	  public Object getValue() {return builder.state;} 
	  public void setValue(Object value) {builder.state = (rdState)value;} 
	}
	/** Exposes the debugger as a by-reference argument. */
	public static class DebugRef extends ObjectRefWrapper implements Cloneable
	{
	  private DataBuilder builder;
	  public DebugRef(DataBuilder builder) {this.builder = builder;} 
	  public static DebugRef Box(DataBuilder builder) {return new DebugRef(builder);}
	  public Object getValue() {return builder.debug;} 
	  public void setValue(Object value) {builder.debug = (rdDebug)value;} 
	}
	/** Exposes the response buffer as a by-reference argument. */
	public static class ResponseRef extends ObjectRefWrapper implements Cloneable
	{
	  private DataBuilder builder;
	  public ResponseRef(DataBuilder builder) {this.builder = builder;} 
	  public static ResponseRef Box(DataBuilder builder) {return new ResponseRef(builder);}
	  public Object getValue() {return builder.response;} 
	  public void setValue(Object value) {builder.response = (system.Text.StringBuilder)value;} 
	}
}
