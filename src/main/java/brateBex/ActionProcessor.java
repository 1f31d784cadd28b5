/*
 * Runs a configured process task for the current web request. ProcessAction first makes sure the
 * session has been initialised, redirecting once to a fresh session if needed, and switches on
 * debug logging for redirect-style debugging. It then loads the settings definition and a
 * per-session security object, and takes the process name and task ID from an element passed in,
 * from an rdProcessAction XML request value, or from plain request variables. Link parameters,
 * query-string and form values, and data-table row fields are gathered into one ProcessParams XML
 * element, which goes to the task runner together with the security-filtered task definition.
 * subShowWait can answer an rdProcessAction request with a wait page that re-posts the form, and
 * errors are written back to the scheduler caller or shown through the debugger page. Debug
 * session values changed at the start are put back by subRestoreDebugSettings.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import system.ClrBoolean;
import system.Collections.IEnumerator;
import system.GenericParameterType;
import system.Guid;
import system.IDisposable;
import system.IO.File;
import system.IO.Path;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Threading.ThreadAbortException;
import system.Type;
import system.Web.HttpContext;
import system.Web.HttpPostedFile;
import system.Xml.XmlAttribute;
import system.Xml.XmlConvert;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNamedNodeMap;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;

import vmw.j2ee.J2EEUtils;

public class ActionProcessor extends system.Object implements ITypeableImplementable, Cloneable
{
  /**
   * Cached Class object for ActionProcessor, filled lazily by _GetType and writeObject so
   * Class.forName runs at most once per successful lookup.
   */
  private static Class classRef;
  /**
   * When true, ProcessAction strips every Response element from the loaded process definition
   * before the task runs.
   */
  public boolean DisableResponse;
  /**
   * HTTP context captured in the constructor; all session, request and response work in this
   * instance goes through it, so an instance belongs to the request it was created in.
   */
  private HttpContext httpContext;
  private rdDebug dbug;
  /**
   * Debug session value saved by subEnableDebugLoggingForRedirect; a non-null value is what tells
   * subRestoreDebugSettings there is something to put back.
   */
  private String mbOriginalDebugSession;
  /**
   * Debugger style saved together with mbOriginalDebugSession and restored with it.
   */
  private String mbOriginalDebugStyle;
  public static final long serialVersionUID = 13303790L;
  public static final long versionSignature = 1355918497L;
  
  /**
   * Returns the shared type metadata only when the runtime class is exactly ActionProcessor; for a
   * subclass the comparison with getClass() fails and the result is null.
   */
  public Type _GetType()throws ClassNotFoundException
      {
        return ((classRef == null ? (classRef = Class.forName("brateBex.ActionProcessor")) : classRef) != getClass() ? false : true) ? __Attrib._INSTANCE : null;
      }
  
  /**
   * Binds the new instance to the request that is current at construction time and creates its
   * debug logger; every method here relies on both being set.
   */
  public ActionProcessor()
  {
    this.DisableResponse = false;
    this.httpContext = null;
    this.dbug = null; 
    this.mbOriginalDebugSession = null; this.mbOriginalDebugStyle = null;
    
    
    this.httpContext = HttpContext.get_Current();
    
    
    this.dbug = new rdDebug();
    this.mbOriginalDebugSession = null; this.mbOriginalDebugStyle = null;
  }
  
  /**
   * Runs one process task. When ActionElement is null, the process and task come from the request.
   * bRecursiveCall is true only for the error-detail rerun started from the catch block, and it
   * makes a second failure throw instead of recursing again.
   */
  public final void ProcessAction(XmlElement ActionElement, boolean bRecursiveCall)
  {
    // Outer try whose only job is to pass any throwable, including checked ones such as the
    // IOException from sendRedirect, back up unchanged through rethrow.
    try
    {
    // Counts row elements created across all rdDataTableInput_ tables; only an exact count of 1
    // promotes row values to top-level parameters.
    int rowElementCount = 0;
    // Enumerators are declared outside their loops so each finally block can still see them and
    // dispose them if they implement IDisposable.
    IEnumerator linkParamsEnumerator = null;
    IEnumerator requestLinkParamsEnumerator = null;
    IEnumerator processParamsEnumerator = null;
    IEnumerator rowAttributesEnumerator = null;
    
    // Boxed holders stand in for by-reference arguments: TryParse writes the restart flag,
    // subRemoveSecuredElements may replace the process document, task.Run gets the task and
    // settings holders, and subReportGeneralError gets the error.
    ClrBoolean restartSessionBox = Boxer.Box(false);
    ObjectRefWrapper processDocumentRef = Boxer.Box(null);
    ObjectRefWrapper taskElementRef = Boxer.Box(null);
    ObjectRefWrapper settingsElementRef = Boxer.Box(null);
    ObjectRefWrapper errorRef = Boxer.Box(null);
    

    // The session bootstrap is skipped for the widget page; the URL is lowercased first, so the
    // match ignores case.
    if (StringStaticWrapper.IndexOf(StringStaticWrapper.ToLower(this.httpContext.get_Request().get_RawUrl()), "rdtemplate/rdwidget/rdwidget.aspx") == -1)
    {


      HttpSession localHttpSession = J2EEUtils.getHttpServletRequest().getSession();
      
      // Runs only when the session has no rdProduct value and the J2EE session is not marked as
      // already redirected; the marker stops the redirect below from repeating on the next
      // request.
      if (Conversions.ToBoolean(Operators.AndObject(Boxer.Box(Information.IsNothing(RuntimeHelpers.GetObjectValue(this.httpContext.get_Session().get_Item("rdProduct")))), Operators.CompareObjectNotEqual(localHttpSession.getAttribute("rdJavaRedirect"), "true", false))))
      {

        // First attempt: initialise the session in place, then check rdProduct again.
        rdSession.SessionStart();
        
        // Still no product in the session: start over with a fresh session by redirecting once
        if (Conversions.ToBoolean(Operators.AndObject(Boxer.Box(Information.IsNothing(RuntimeHelpers.GetObjectValue(this.httpContext.get_Session().get_Item("rdProduct")))), Operators.CompareObjectNotEqual(localHttpSession.getAttribute("rdJavaRedirect"), "true", false))))
        {

          // The session is abandoned before the redirect so the repeated request begins with a new
          // session; the marker is written through the servlet session obtained before the abandon
          // call.
          this.httpContext.get_Session().Abandon();
          

          HttpServletResponse localHttpServletResponse = J2EEUtils.getHttpServletResponse();
          
          localHttpSession.setAttribute("rdJavaRedirect", "true");
          

          // Redirects the browser to the same raw URL and ends the response, so the rest of
          // ProcessAction does not run for this request.
          localHttpServletResponse.sendRedirect(this.httpContext.get_Request().get_RawUrl());
          


          this.httpContext.get_Response().End();
        }
        if (Operators.ConditionalCompareObjectEqual(localHttpSession.getAttribute("rdJavaRedirect"), "true", false))
        {
          localHttpSession.removeAttribute("rdJavaRedirect");
        }
      }
    }
    // Switched on before the first debug message so that the messages of this run are captured
    // under the temporary redirect-debug settings.
    subEnableDebugLoggingForRedirect();
    

    this.dbug.AddDebugMessage("Process", "Start", "", null, null, false);
    this.dbug.AddDebugMessage("Requested URL", "", this.httpContext.get_Request().get_Url().toString(), null, null, false);
    // Inner try: every path that leaves it through the catch blocks calls subRestoreDebugSettings,
    // and the success path calls it unless the caller is the scheduler.
    try
    {
      rdState state = new rdState();
      
      XmlDocument settingsDocument = new XmlDocument();
      // The _Settings definition from the Reports area drives security, constants, database access
      // and task execution below.
      settingsDocument.LoadXml(state.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
      
      rdIntelligenceReporting.GetIntelligenceReporting();
      
      rdSecurity security = null;
      

      this.dbug.AddDebugMessage("Check Security", "", "", null, null, false);
      
      // The security object is cached in the session, so later requests reuse it unless the
      // SecureKey rule below removes it.
      security = (rdSecurity)this.httpContext.get_Session().get_Item("rdSecurity");
      
      XmlElement securityElement = (XmlElement)settingsDocument.get_DocumentElement().SelectSingleNode("Security");
      
      if ((!Information.IsNothing(securityElement)) && (!StringStaticWrapper.IsNullOrEmpty(securityElement.get_OuterXml())))
      {
        String sAuthenticationSource = securityElement.GetAttribute("AuthenticationSource");
        

        // The flag starts as false, so an empty or unparsable RestartSession attribute leaves
        // restarting off.
        restartSessionBox.setValue((byte)0);
        ClrBoolean.TryParse(securityElement.GetAttribute("RestartSession"), restartSessionBox);
        

        String sSecureKey = HttpContext.get_Current().get_Request().get_QueryString().get_Item("rdSecureKey");
        
        // A new SecureKey request restarts the security session unless it was already authenticated
        if ((Operators.CompareString(sAuthenticationSource, "SecureKey", false) == 0 && (restartSessionBox.getValue() & 0xff) != 0) & Compare.cmp(StringStaticWrapper.IsNullOrEmpty(sSecureKey) ? 1 : 0, 0) & Information.IsNothing(RuntimeHelpers.GetObjectValue(this.httpContext.get_Items().get_Item("SecureKeyAuthenticated"))))
        {
          // Dropping the cached object makes the block at 176 build a new rdSecurity from the
          // settings for this request.
          security = null;
          this.httpContext.get_Session().Remove("rdSecurity");
        }
      }
      // Constants from the settings are set after the security decision and before any definition
      // or token lookup that follows.
      state.subSetConstants(settingsDocument);
      
      // A new security object is only put into the session after the check below passes, so a
      // request that throws there leaves no cached object and the next request tries again.
      if (Information.IsNothing(security))
      {
        security = new rdSecurity(settingsDocument);
        
        if (security.SecurityIsEnabled & Compare.cmp(security.UserIsAuthenticated ? 1 : 0, 0))
        {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Security is enabled, but the current user cannot be determined."));
        }
        this.httpContext.get_Session().set_Item("rdSecurity", security);
      }
      this.dbug.AddDebugMessage("Application Security", "Enabled", Conversions.ToString(security.SecurityIsEnabled), null, null, false);
      
      if (security.SecurityIsEnabled)
      {
        this.dbug.AddDebugMessage("", "Authenticated User", security.UserName, null, null, false);
        this.dbug.AddDebugMessage("", "User Roles", security.get_UserRolesString(), null, null, false);
        this.dbug.AddDebugMessage("", "User Rights", security.get_UserRightsString(), null, null, false);
      }
      rdInternational.SetCulture(2);
      
      // All parameters collect as attributes on this one root element. Sources are applied in
      // order (link parameters, then query string, then form), so a later SetAttribute with the
      // same name wins: LinkParams ID="1" with ?ID=2 ends as ID="2".
      XmlDocument processParams = new XmlDocument();
      processParams.LoadXml("<ProcessParams />");
      
      String sProcess;
      String sTaskID;
      // An element passed in by the caller takes priority; next comes an rdProcessAction request
      // value holding action XML; plain rdProcess and rdTaskID request variables are the last
      // resort.
      if (!Information.IsNothing(ActionElement))
      {
        XmlElement eleAction = ActionElement;
        
        sProcess = eleAction.GetAttribute("Process");
        sTaskID = eleAction.GetAttribute("TaskID");
        

        // Set only on the element-passed-in path, marking the run as one whose missing response is
        // ignored.
        processParams.get_DocumentElement().SetAttribute("rdIgnoreMissingResponse", "True");
        

        XmlElement linkParams = (XmlElement)eleAction.SelectSingleNode("LinkParams");
        
        if (!Information.IsNothing(linkParams))
        {
          try
          {
            // Copies every attribute of LinkParams onto the parameter root; the finally block
            // disposes the enumerator when it is IDisposable, the same pattern used by the later
            // attribute loops.
            for (linkParamsEnumerator = ((XmlNamedNodeMap)linkParams.get_Attributes()).GetEnumerator(); linkParamsEnumerator.MoveNext();)
            {
              XmlAttribute attribute = (XmlAttribute)linkParamsEnumerator.get_Current();
              processParams.get_DocumentElement().SetAttribute(attribute.get_Name(), attribute.get_Value());
            }
          }
          finally
          {
            Object disposable = !(linkParamsEnumerator instanceof IDisposable) ? null : linkParamsEnumerator;
            if (disposable != null)
            {
              disposable = !(linkParamsEnumerator instanceof IDisposable) ? null : linkParamsEnumerator;
              ((IDisposable)disposable).Dispose();
            }
          }
        }
      }
      else if (StringStaticWrapper.get_Length(state.sGetRequestVar("rdProcessAction", 0)) != 0)
      {
        // The value is URL-decoded first; if it still starts with "&lt;" it was HTML-escaped as
        // well, so "&lt;A&gt;" becomes "<A>" after the second decode.
        String sActionXml = this.httpContext.get_Server().UrlDecode(state.sGetRequestVar("rdProcessAction", 0));
        if (StringStaticWrapper.StartsWith(sActionXml, "&lt;")) {
          sActionXml = this.httpContext.get_Server().HtmlDecode(sActionXml);
        }
        XmlDocument actionDocument = new XmlDocument();
        // The action XML comes from the request, so external entities are not resolved
        actionDocument.set_XmlResolver(null);
        this.dbug.AddDebugMessage("Loading rdProcessAction into XML", "XML", sActionXml, null, null, false);
        // The root of this document must contain an Action child; if it does not, requestAction is
        // null and the next line fails into the general error handling.
        actionDocument.LoadXml(sActionXml);
        
        XmlElement requestAction = (XmlElement)actionDocument.get_DocumentElement().SelectSingleNode("Action");
        
        sProcess = requestAction.GetAttribute("Process");
        sTaskID = requestAction.GetAttribute("TaskID");
        


        XmlElement linkParams = (XmlElement)requestAction.SelectSingleNode("LinkParams");
        if (!Information.IsNothing(linkParams))
        {
          try
          {
            for (requestLinkParamsEnumerator = ((XmlNamedNodeMap)linkParams.get_Attributes()).GetEnumerator(); requestLinkParamsEnumerator.MoveNext();)
            {
              XmlAttribute attribute = (XmlAttribute)requestLinkParamsEnumerator.get_Current();
              processParams.get_DocumentElement().SetAttribute(attribute.get_Name(), attribute.get_Value());
            }
          }
          finally
          {
            Object disposable = !(requestLinkParamsEnumerator instanceof IDisposable) ? null : requestLinkParamsEnumerator;
            if (disposable != null)
            {
              disposable = !(requestLinkParamsEnumerator instanceof IDisposable) ? null : requestLinkParamsEnumerator;
              ((IDisposable)disposable).Dispose();
            }
          }
        }
        // Only this request path can show a wait page; when subShowWait writes one it ends the
        // response, and the task runs on the browser's re-post that carries rdNoShowWait=True.
        subShowWait(state, settingsDocument, requestAction);
      }
      else
      {
        // Values are read by resolving @Request tokens through rdState, the same way every other
        // request value in this method is read.
        sProcess = state.sReplaceTokens("@Request.rdProcess~", false, null, "", false, null, false, false, null);
        sTaskID = state.sReplaceTokens("@Request.rdTaskID~", false, null, "", false, null, false, false, null);
      }
      String[] queryKeys = HttpContext.get_Current().get_Request().get_QueryString().get_AllKeys();
      
      for (int keyIndex = 0; keyIndex < queryKeys.length; keyIndex = OverflowArithmetics.add(keyIndex, 1))
      {
        String sKey = queryKeys[keyIndex];
        // Query-string keys can be null, and those entries are skipped; the other keys are used as
        // attribute names without encoding.
        if (!Information.IsNothing(sKey)) {
          processParams.get_DocumentElement().SetAttribute(sKey, state.sReplaceTokens(StringStaticWrapper.Concat("@Request.", sKey, "~"), false, null, "", false, null, false, false, null));
        }
      }
      String[] formKeys = HttpContext.get_Current().get_Request().get_Form().get_AllKeys();
      
      for (int keyIndex = 0; keyIndex < formKeys.length; keyIndex = OverflowArithmetics.add(keyIndex, 1))
      {
        String sKey = formKeys[keyIndex];
        
        // Form fields are skipped when the name is empty, contains "_Row" (those are handled as
        // table rows below) or is rdRnd; names are passed through XmlConvert.EncodeLocalName so
        // that, for example, "a b" becomes the valid attribute name "a_x0020_b".
        if ((!StringStaticWrapper.IsNullOrEmpty(sKey)) && (StringStaticWrapper.IndexOf(sKey, "_Row") == -1) && (Operators.CompareString(sKey, "rdRnd", false) != 0)) {
          processParams.get_DocumentElement().SetAttribute(XmlConvert.EncodeLocalName(sKey), state.sReplaceTokens(StringStaticWrapper.Concat("@Request.", sKey, "~"), false, null, "", false, null, false, false, null));
        }
      }
      XmlNode dataTableNode = null;
      
      XmlElement rowElement = null;
      
      String[] dataTableKeys = HttpContext.get_Current().get_Request().get_Form().get_AllKeys();
      
      // Form fields named like "<column>_Row<n>" become row elements under their rdDataTableInput_ element
      for (int keyIndex = 0; keyIndex < dataTableKeys.length; keyIndex = OverflowArithmetics.add(keyIndex, 1))
      {
        String sKey = dataTableKeys[keyIndex];
        if (!Information.IsNothing(sKey))
        {
          // Each rdDataTableInput_ field opens a new table element, and row fields that follow in
          // form order attach to the most recent one; row fields before any table field are
          // ignored.
          if (StringStaticWrapper.StartsWith(sKey, "rdDataTableInput_"))
          {
            dataTableNode = processParams.CreateElement(sKey);
            processParams.get_DocumentElement().AppendChild(dataTableNode);
          }
          int rowPosition = StringStaticWrapper.IndexOf(sKey, "_Row");
          if ((rowPosition != -1) && (!Information.IsNothing(dataTableNode)))
          {
            // For "Qty_Row2", rowPosition is 3, so the row element is named "Row2" and the value
            // is stored as attribute "Qty" (the text before "_Row").
            String sRowName = StringStaticWrapper.Substring(sKey, OverflowArithmetics.add(rowPosition, 1));
            
            // Columns of the same row share one element, because the row is looked up by name
            // inside the current table before a new one is made.
            rowElement = (XmlElement)dataTableNode.SelectSingleNode(sRowName);
            if (Information.IsNothing(rowElement))
            {
              rowElementCount = OverflowArithmetics.add(rowElementCount, 1);
              rowElement = processParams.CreateElement(sRowName);
              dataTableNode.AppendChild(rowElement);
              
              try
              {
                // A new row starts with a copy of every parameter gathered so far, so row-level
                // processing sees the request values as well as its own columns.
                for (processParamsEnumerator = ((XmlNamedNodeMap)processParams.get_DocumentElement().get_Attributes()).GetEnumerator(); processParamsEnumerator.MoveNext();)
                {
                  XmlAttribute attribute = (XmlAttribute)processParamsEnumerator.get_Current();
                  rowElement.SetAttribute(attribute.get_Name(), attribute.get_Value());
                }
              }
              finally
              {
                Object disposable = !(processParamsEnumerator instanceof IDisposable) ? null : processParamsEnumerator;
                if (disposable != null)
                {
                  disposable = !(processParamsEnumerator instanceof IDisposable) ? null : processParamsEnumerator;
                  ((IDisposable)disposable).Dispose();
                }
              }
            }
            rowElement.SetAttribute(StringStaticWrapper.Substring(sKey, 0, rowPosition), state.sReplaceTokens(StringStaticWrapper.Concat("@Request.", sKey, "~"), false, null, "", false, null, false, false, null));
          }
        }
      }
      // With a single row, its values are also available as top-level process parameters
      if (rowElementCount == 1)
      {
        try
        {
          for (rowAttributesEnumerator = ((XmlNamedNodeMap)rowElement.get_Attributes()).GetEnumerator(); rowAttributesEnumerator.MoveNext();)
          {
            XmlAttribute attribute = (XmlAttribute)rowAttributesEnumerator.get_Current();
            if (Information.IsNothing(processParams.get_DocumentElement().get_Attributes().get_ItemOf(attribute.get_Name()))) {
              processParams.get_DocumentElement().SetAttribute(attribute.get_Name(), attribute.get_Value());
            }
          }
        }
        finally
        {
          Object disposable = !(rowAttributesEnumerator instanceof IDisposable) ? null : rowAttributesEnumerator;
          if (disposable != null)
          {
            disposable = !(rowAttributesEnumerator instanceof IDisposable) ? null : rowAttributesEnumerator;
            ((IDisposable)disposable).Dispose();
          }
        }
      }
      this.dbug.AddDebugMessage("", "rdProcess", sProcess, null, null, false);
      this.dbug.AddDebugMessage("", "rdTask", sTaskID, null, null, false);
      
      // Both identifiers are required; an empty value from any of the three sources ends the run
      // through the error handling.
      if (StringStaticWrapper.get_Length(sProcess) == 0) {
        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The rdProcess request parameter was not supplied, or is empty.  Unable to determine the Process definition file."));
      }
      if (StringStaticWrapper.get_Length(sTaskID) == 0) {
        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The rdTaskID request parameter was not supplied, or is empty.  Unable to determine the Task."));
      }
      String sProcessDefinition = state.sGetDefinition(sProcess, "Processes", true, false, false, true, null, false, false);
      

      processDocumentRef.setValue(new XmlDocument());
      ((XmlDocument)processDocumentRef.getValue()).LoadXml(sProcessDefinition);
      
      // The document is passed by reference so secured elements can be removed or the whole
      // document replaced; if no root element survives, the user has no right to run it.
      rdSecurity.subRemoveSecuredElements$V$rdSecurity$LSystem_Xml_XmlDocument$$$(processDocumentRef);
      if (Information.IsNothing(((XmlDocument)processDocumentRef.getValue()).get_DocumentElement())) {
        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("You do not have access rights to run this Process definition."));
      }
      String sScriptValueCacheCount = ((XmlDocument)processDocumentRef.getValue()).get_DocumentElement().GetAttribute("ScriptValueCacheCount");
      if (!StringStaticWrapper.IsNullOrEmpty(sScriptValueCacheCount)) {
        // Root attributes of the process definition are passed on as request-scoped items for
        // later script handling.
        HttpContext.get_Current().get_Items().Add("rdReportScriptValueCacheCount", sScriptValueCacheCount);
      }
      String sUnsafeScriptAllowed = ((XmlDocument)processDocumentRef.getValue()).get_DocumentElement().GetAttribute("UnsafeScriptAllowed");
      if (!StringStaticWrapper.IsNullOrEmpty(sUnsafeScriptAllowed)) {
        HttpContext.get_Current().get_Items().Add("rdReportUnsafeScriptAllowed", sUnsafeScriptAllowed);
      }
      lgxLicense10.LicenseCheck("Process definitions", 0, "Ent", 120102, true);
      
      taskElementRef.setValue((XmlElement)((XmlDocument)processDocumentRef.getValue()).SelectSingleNode(StringStaticWrapper.Concat("//*/Task[@ID='", sTaskID, "']")));
      if (Information.IsNothing((XmlElement)taskElementRef.getValue()))
      {

        String[] messageParts = new String[5];
        messageParts[0] = "The task \"";
        messageParts[1] = sTaskID;
        messageParts[2] = "\" was not found in the definition \"";
        messageParts[3] = sProcess;
        messageParts[4] = "\".";
        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(messageParts)));
      }
     
      rdDb9 db = new rdDb9(settingsDocument, this.dbug);
      
      // Startup parameters of the process definition are applied through the database object
      // before the task runs.
      state.subGetReportStartupParams(((XmlDocument)processDocumentRef.getValue()).get_DocumentElement(), db, settingsDocument, "");
      
      if (this.DisableResponse){
        // Each pass removes the first Response found and selects again, ending when none remain;
        // because the expression starts with //, it searches the whole process document and not
        // just the task.
        for (XmlNodeList responses = ((XmlElement)taskElementRef.getValue()).SelectNodes("//Response");
        
            0 < responses.get_Count();  
            responses = ((XmlElement)taskElementRef.getValue()).SelectNodes("//Response"))
        {
          XmlElement response = (XmlElement)responses.get_ItemOf(0);
          response.get_ParentNode().RemoveChild(response);
        }
      }
      rdTask task = new rdTask();
      
      settingsElementRef.setValue(settingsDocument.get_DocumentElement());
      
      // The task runs with the filtered task element, the settings root and the gathered parameter
      // root.
      task.Run(taskElementRef, settingsElementRef, processParams.get_DocumentElement());
      if (Operators.CompareString(HttpContext.get_Current().get_Request().get_Item("rdCaller"), "rdScheduler", false) == 0)
      {
        // A scheduler caller gets the plain text "rdScheduler=OK" instead of a page.
        HttpContext.get_Current().get_Response().Write("rdScheduler=OK");
      }
      else {
        subRestoreDebugSettings();
      }
    }
    catch (ThreadAbortException abortException)
    {
      // A thread abort is passed straight on after restoring debug settings, bypassing the error
      // reporting in the next catch.
      ProjectData.SetProjectError(abortException);
      subRestoreDebugSettings();
      throw abortException;
    }
    catch (Throwable error)
    {
      ProjectData.SetProjectError(error);
      
      errorRef.setValue(error);
      subRestoreDebugSettings();
      // For the scheduler the error text itself is written as the response body.
      if (Operators.CompareString(HttpContext.get_Current().get_Request().get_Item("rdCaller"), "rdScheduler", false) == 0)
      {
        this.httpContext.get_Response().Write(ObjectStaticWrapper.toString((Throwable)errorRef.getValue()));
      }
      else
      {
        if (Operators.ConditionalCompareObjectEqual(this.httpContext.get_Session().get_Item("rdDebuggerStyle"), "ErrorDetail", false))
        {
          // In ErrorDetail style with debugging off, the whole run is repeated once with
          // rdDebugError set in the request items; if the repeat also fails, bRecursiveCall makes
          // it throw the error text instead of recursing again.
          if (!this.dbug.DebuggingEnabled())
          {
            this.httpContext.get_Items().set_Item("rdDebugError", Boxer.Box(true));
            
            if (bRecursiveCall) {
              throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(ObjectStaticWrapper.toString((Throwable)errorRef.getValue())));
            }
            this.httpContext.get_Items().set_Item("rdDebugError", Boxer.Box(true));
            
            ProcessAction(null, true);
          }
        }
        else if (Operators.ConditionalCompareObjectEqual(this.httpContext.get_Session().get_Item("rdDebuggerStyle"), "NoDetail", false))
        {
          // NoDetail style starts a new debug transaction before the error is reported.
          this.dbug.NewTransaction(true, false, false);
        }
        


        // After reporting, the debugger page whose path is stored in the rdDebuggerFile request
        // item is sent as HTML; the response ends unless the request carries rdNoResponseEnd=True.
        this.dbug.subReportGeneralError(errorRef, true, false);
        

        this.httpContext.get_Response().TransmitFile(Conversions.ToString(this.httpContext.get_Items().get_Item("rdDebuggerFile")));
        this.httpContext.get_Response().set_ContentType("text/html");
        
        if (Operators.CompareString(HttpContext.get_Current().get_Request().get_Item("rdNoResponseEnd"), "True", false) != 0) {
          this.httpContext.get_Response().End();
        }
      }
      ProjectData.ClearProjectError();
    }
    }
    catch (Throwable thrown)
    {
      // rethrow passes the original throwable on unchanged without declaring it.
      throw rethrow(thrown);
    }
  }
  

 
  
  /**
   * Only when the session's debugger style is Redirect and rdLogErrors is "True": the current
   * values are saved, then debug logging is switched on with style DebuggerLinksNoData and export
   * debug links are suppressed in both session and request items.
   */
  private final void subEnableDebugLoggingForRedirect()
  {
    if ((Operators.ConditionalCompareObjectEqual(this.httpContext.get_Session().get_Item("rdDebuggerStyle"), "Redirect", false)) && (Operators.ConditionalCompareObjectEqual(this.httpContext.get_Session().get_Item("rdLogErrors"), "True", false)))
    {

      this.mbOriginalDebugSession = Conversions.ToString(this.httpContext.get_Session().get_Item("rdDebugSession"));
      this.httpContext.get_Session().set_Item("rdDebugSession", Boxer.Box(true));
      this.mbOriginalDebugStyle = Conversions.ToString(this.httpContext.get_Session().get_Item("rdDebuggerStyle"));
      this.httpContext.get_Session().set_Item("rdDebuggerStyle", "DebuggerLinksNoData");
      this.httpContext.get_Session().set_Item("rdNoExportDebugLinks", Boxer.Box(true));
      this.httpContext.get_Items().set_Item("rdNoExportDebugLinks", Boxer.Box(true));
    }
  }
  

  /**
   * Does nothing unless subEnableDebugLoggingForRedirect saved a value; the request-item copy of
   * rdNoExportDebugLinks is left as it is.
   */
  private final void subRestoreDebugSettings()
  {
    if (!Information.IsNothing(this.mbOriginalDebugSession))
    {
      this.httpContext.get_Session().set_Item("rdDebugSession", this.mbOriginalDebugSession);
      this.httpContext.get_Session().set_Item("rdDebuggerStyle", this.mbOriginalDebugStyle);
      this.httpContext.get_Session().Remove("rdNoExportDebugLinks");
    }
  }
  



  /**
   * Writes a wait page in place of running the task and ends the response. The page re-posts every
   * form field and uploaded file to the same URL with rdNoShowWait=True, so the second request
   * runs the task.
   */
  private final void subShowWait(rdState st, XmlDocument xmlSettings, XmlElement eleAction)
  {
    ObjectRefWrapper dataCacheRef = Boxer.Box(null);
    


    String sSlash = rdState.GetSlash();
    // The expression starts with //, so a WaitPage anywhere in the action document counts; without
    // one, or on the re-post flagged rdNoShowWait=True, the method returns and processing goes on.
    XmlElement waitPage = (XmlElement)eleAction.SelectSingleNode("//WaitPage");
    if (Information.IsNothing(waitPage)) {
      return;
    }
    if (Operators.CompareString(st.sGetRequestVar("rdNoShowWait", 0), "True", false) == 0) {
      return;
    }
    
    XmlElement pathElement = (XmlElement)xmlSettings.SelectSingleNode("//Path[@AlternativeWaitPage]");
    String sWaitFile;
    // A configured AlternativeWaitPage is used only if that file exists; otherwise the default is
    // <physical path>/rdTemplate/rdWait.htm.
    if ((pathElement != null) && (File.Exists(st.sGetAttribute(pathElement, "AlternativeWaitPage", ""))))
    {
      sWaitFile = st.sGetAttribute(pathElement, "AlternativeWaitPage", "");
    }
    else
    {
      String[] pathParts = new String[5];
      pathParts[0] = rdState.sGetPhysicalPath();
      pathParts[1] = sSlash;
      pathParts[2] = "rdTemplate";
      pathParts[3] = sSlash;
      pathParts[4] = "rdWait.htm";
      
      sWaitFile = StringStaticWrapper.Concat(pathParts);
    }
    
    String sTemplate = rdUtility.ReadFile(sWaitFile);
    
    String sCaption = st.sGetAttribute(waitPage, "Caption", "");
    String sHtml;
    if (StringStaticWrapper.get_Length(sCaption) == 0) {
      // The template holds placeholders rdWaitCaption, rdWaitStyle, <rdHidden></rdHidden>,
      // rdHTTPS, rdUrl and rdUID, each replaced by plain text substitution; a caption is
      // HTML-encoded and an empty one becomes "Please wait...".
      sHtml = StringStaticWrapper.Replace(sTemplate, "rdWaitCaption", "Please wait...");
    } else {
      sHtml = StringStaticWrapper.Replace(sTemplate, "rdWaitCaption", this.httpContext.get_Server().HtmlEncode(sCaption));
    }
    String sStyleSheet = st.sGetAttribute(waitPage, "StyleSheet", "");
    String sPage;
    if (StringStaticWrapper.get_Length(sStyleSheet) == 0)
    {
      sPage = StringStaticWrapper.Replace(sHtml, "rdWaitStyle", StringStaticWrapper.Concat("rdTemplate", sSlash, "rdWait.css"));
    }
    else
    {
      sPage = StringStaticWrapper.Replace(sHtml, "rdWaitStyle", sStyleSheet);
    }
    // Re-post the current form fields from the wait page
    String sHidden = "\r\n";
    String[] formKeys = this.httpContext.get_Request().get_Form().get_AllKeys();
    for (int keyIndex = 0; keyIndex < formKeys.length; keyIndex = OverflowArithmetics.add(keyIndex, 1))
    {
      String sKey = formKeys[keyIndex];
      

      String[] inputParts = new String[6];
      inputParts[0] = sHidden;
      inputParts[1] = "<INPUT TYPE=\"HIDDEN\" NAME=\"";
      inputParts[2] = this.httpContext.get_Server().HtmlEncode(sKey);
      inputParts[3] = "\" VALUE=\"";
      // Values are HTML-encoded and any remaining double quote is doubled before going into the
      // VALUE attribute.
      inputParts[4] = StringStaticWrapper.Replace(rdUtility.HtmlEncode4(st.sGetRequestVar(sKey, 0), false), "\"", "\"\"");
      inputParts[5] = "\"></INPUT>\r\n";
      
      sHidden = StringStaticWrapper.Concat(inputParts);
    }
    // Uploaded files are stored in the data cache and remembered in the session
    String[] fileKeys = this.httpContext.get_Request().get_Files().get_AllKeys();
    for (int keyIndex = 0; keyIndex < fileKeys.length; keyIndex = OverflowArithmetics.add(keyIndex, 1))
    {
      String sKey = fileKeys[keyIndex];
      
      HttpPostedFile postedFile = HttpContext.get_Current().get_Request().get_Files().get_Item(sKey);
      
      // A file input with an empty file name (no file chosen) is skipped; for the others the name,
      // extension, content type, length and stored path go into the session under keys suffixed
      // with the field name.
      if (StringStaticWrapper.get_Length(postedFile.get_FileName()) != 0)
      {
        this.httpContext.get_Session().set_Item(StringStaticWrapper.Concat("rdUploadFilename-", sKey), Path.GetFileName(postedFile.get_FileName()));
        
        this.httpContext.get_Session().set_Item(StringStaticWrapper.Concat("rdUploadExtension-", sKey), Path.GetExtension(postedFile.get_FileName()));
        
        this.httpContext.get_Session().set_Item(StringStaticWrapper.Concat("rdUploadFileContentType-", sKey), postedFile.get_ContentType());
        
        this.httpContext.get_Session().set_Item(StringStaticWrapper.Concat("rdUploadFileLength-", sKey), Boxer.Box(postedFile.get_ContentLength()));
        
        String sExtension = Path.GetExtension(postedFile.get_FileName());
        
        dataCacheRef.setValue("");
        
        // The upload is saved to a new data-cache file with the same extension, and the
        // rdUploadFile-<field> hidden input tells the re-post that a stored upload exists.
        String sStoreFile = rdState.GetNewDataCacheFilename(sExtension, dataCacheRef);
        
        this.httpContext.get_Session().set_Item(StringStaticWrapper.Concat("rdUploadStore-", sKey), sStoreFile);
        postedFile.SaveAs(sStoreFile);
        
        sHidden = StringStaticWrapper.Concat(sHidden, "<INPUT TYPE=\"HIDDEN\" NAME=\"rdUploadFile-", this.httpContext.get_Server().HtmlEncode(sKey), "\" VALUE=\"True\"></INPUT>\r\n");
      }
    }
    // The rdNoShowWait=True input is always added, so the re-post does not show the wait page
    // again.
    sPage = StringStaticWrapper.Replace(sPage, "<rdHidden></rdHidden>", StringStaticWrapper.Concat(sHidden, "<INPUT TYPE=\"HIDDEN\" NAME=\"rdNoShowWait\" VALUE=\"True\"></INPUT>\r\n"));
    
    String sUrl;
    // If ApplyAppPathModifier changes the path, that modified path is used; otherwise the last URL
    // segment plus the query forms a relative URL, so /app/rdProcess.aspx?x=1 gives
    // "rdProcess.aspx?x=1".
    if (Operators.CompareString(this.httpContext.get_Response().ApplyAppPathModifier(this.httpContext.get_Request().get_Url().get_PathAndQuery()), this.httpContext.get_Request().get_Url().get_PathAndQuery(), false) != 0)
    {
      sUrl = this.httpContext.get_Response().ApplyAppPathModifier(this.httpContext.get_Request().get_Url().get_PathAndQuery());
    }
    else
    {
      sUrl = StringStaticWrapper.Concat(this.httpContext.get_Request().get_Url().get_Segments()[OverflowArithmetics.sub(this.httpContext.get_Request().get_Url().get_Segments().length, 1)], this.httpContext.get_Request().get_Url().get_Query());
    }
    // Single quotes are backslash-escaped before the URL is put into the page; each page also gets
    // a new GUID for rdUID.
    sUrl = StringStaticWrapper.Replace(sUrl, "'", "\\'");
    sPage = StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(sPage, "rdHTTPS", HttpContext.get_Current().get_Request().get_ServerVariables().get_Item("HTTPS")), "rdUrl", sUrl), "rdUID", ObjectStaticWrapper.toString(Guid.NewGuid()));
    
    this.httpContext.get_Response().Write(sPage);
    this.httpContext.get_Response().End();
  }
  
  /**
   * Custom serialization hook: writes the default fields, then signals the end of serialization
   * with the cached class.
   */
  private void writeObject(ObjectOutputStream stream)
      {
        try
        {
          stream.defaultWriteObject();
          FormatterServices.EndSerializationEvent(this, stream, classRef != null ? classRef : (classRef = Class.forName("brateBex.ActionProcessor")));
        }
        catch (Throwable thrown)
        {
          throw rethrow(thrown);
        }
      }
  
  /**
   * Builds an instance from type data only; httpContext and dbug stay null, unlike the public
   * no-argument constructor.
   */
  public ActionProcessor(ITypeable typeable)
  {
    super(typeable);
  }
  
  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
  
  /**
   * Type metadata for ActionProcessor: the type and its base, one constructor, its fields, and
   * method descriptions built on demand by name.
   */
  public static class __Attrib extends TypeInfo implements Cloneable
  {
    public static final __Attrib _INSTANCE = new __Attrib();
    public static final long versionSignature = 1355918497L;
    
    public void createTypeData()
    {
      addTypeData("brateBex.ActionProcessor", "brateBex", 1, null, null, null);
      addBaseType("System.Object");
    }
    
    public void createConstructorData()
    {
      addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] { null }, null);
    }
    
    public void createFieldData()
    {
      addFieldData("DisableResponse", "DisableResponse", "System.Boolean", 6, null);
      addFieldData("http", "http", "System.Web.HttpContext", 1, null);
      addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
      addFieldData("mbOriginalDebugSession", "mbOriginalDebugSession", "System.String", 1, null);
      addFieldData("mbOriginalDebugStyle", "mbOriginalDebugStyle", "System.String", 1, null);
    }
    
    protected String[] GetPrivateMethodsNames()
    {
      return new String[] { "subEnableDebugLoggingForRedirect", "subRestoreDebugSettings", "subShowWait" };
    }
    
    protected String[] GetNonPrivateMethodsNames()
    {
      return new String[] { "ProcessAction" };
    }
    
    /**
     * Looks methods up by lowercased name and returns null for a name it does not know; each
     * parameter array starts with a null slot, and bRecursiveCall is described with a default of
     * false.
     */
    protected MethodData[] createMethodData(String methodName)
    {
      if (methodName.equals("processaction"))
      {
        MethodData[] methodData = new MethodData[1];
        
        GenericParameterType[] genericTypes = null;
        
        methodData[0] = TypeInfo.CreateMethodData("ProcessAction", "ProcessAction", 6, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("ActionElement", "System.Xml.XmlElement", 1, 4112, genericTypes, null), createParameterInfo("bRecursiveCall", "System.Boolean", 2, 4112, genericTypes, Boxer.Box(false)) }, genericTypes, 0, 0, 0);
        
        return methodData;
      }
      if (methodName.equals("subenabledebugloggingforredirect"))
      {
        MethodData[] methodData = new MethodData[1];methodData[0] = TypeInfo.CreateMethodData("subEnableDebugLoggingForRedirect", "subEnableDebugLoggingForRedirect", 1, 0, null, null, "", new ParameterInfo[] { null }, null, 0, 0, 1);return methodData;
      }
      if (methodName.equals("subrestoredebugsettings"))
      {
        MethodData[] methodData = new MethodData[1];methodData[0] = TypeInfo.CreateMethodData("subRestoreDebugSettings", "subRestoreDebugSettings", 1, 0, null, null, "", new ParameterInfo[] { null }, null, 0, 0, 2);return methodData;
      }
      if (methodName.equals("subshowwait"))
      {
        MethodData[] methodData = new MethodData[1];
        
        GenericParameterType[] genericTypes = null;
        
        methodData[0] = TypeInfo.CreateMethodData("subShowWait", "subShowWait", 1, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("st", "brateBex.rdState", 1, 0, genericTypes), createParameterInfo("xmlSettings", "System.Xml.XmlDocument", 2, 0, genericTypes), createParameterInfo("eleAction", "System.Xml.XmlElement", 3, 0, genericTypes) }, genericTypes, 0, 0, 3);
        

        return methodData;
      }
      return null;
    }
  }
}
