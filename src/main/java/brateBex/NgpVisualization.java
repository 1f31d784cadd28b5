/*
 * Turns a report's visualization markup element into page output and per-request state.
 * Process_NgpVisualization reads the element's ID, connection ID, data view and config attributes,
 * resolves the chart size and optional resizer, and inserts HTML Label siblings after the element:
 * a container div and a startup script. It stores the service URL, app name and proxy credentials
 * in session and application state. It then calls addVisualizationScripts, which adds the loader
 * script tag to the page head and returns the chosen theme through a reference wrapper. Regex
 * helpers read and rewrite quoted string values by key inside the JSON text, and a nested metadata
 * class registers the type, constructor, fields and methods by name.
 */
package brateBex;

import java.util.regex.Matcher;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;
import Microsoft.VisualBasic.Interaction;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import system.ClrInt32;
import system.Collections.IEnumerator;
import system.GenericParameterType;
import system.Guid;
import system.IClrInt;
import system.IDisposable;
import system.IO.Path;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Text.RegularExpressions.Match;
import system.Text.RegularExpressions.Regex;
import system.Type;
import system.Uri;
import system.Web.HttpContext;
import system.Web.HttpUtility;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

/**
 * Holds the page builder, shared state, debug log, request context and settings for one page
 * build; Process_NgpVisualization reads all of them from these fields, so the four-argument
 * constructor must have run first.
 */
public class NgpVisualization extends system.Object implements ITypeableImplementable, Cloneable
{
	public String scriptMain = null;
	public String htmlMain = null;

	// system variables
	private PageBuilder pageBuilder = null;
	/**
	 * Shared state used for attribute reads with defaults, token replacement, request variables,
	 * cached resizer sizes and loading report definitions.
	 */
	public rdState st;
	private rdDebug debug = null;
	/**
	 * Request context captured at construction; its session and application stores receive the
	 * service URL, app name and credentials.
	 */
	private HttpContext httpContext = null;
	/**
	 * Set from the element's ID attribute on each Process_NgpVisualization call; it becomes the
	 * div id and the key for the resizer cache and render notification.
	 */
	private String visualizationId = null;
	private String applicationServiceId = null;
	private XmlDocument settingsXml = null;
	
	// methods
	public NgpVisualization(PageBuilder pageBuilderParam, XmlDocument settingsParam, rdState State, rdDebug Debug)
	{
	    pageBuilder = pageBuilderParam;
    	st = State;
		debug = Debug;
		// Captures the current request once, so an instance serves only the request that was
		// current when it was built.
		httpContext = HttpContext.get_Current();
		settingsXml = settingsParam;
	    
	}
	
	/// <summary>
	/// Inserts the ngpVisualization html after the markup element on the page and adds the chart startup script
	/// </summary>
	/// <param name="eleDefRef">The markup element from the report file</param>
	public final void Process_NgpVisualization (ObjectRefWrapper eleDefRef)
	{
		// Every Throwable, checked or not, leaves unchanged through rethrow, so callers see the
		// original exception type.
		try
		{
			Object sVizBuildGuid = null;
			
			// These boxes act as out-parameters: GetCachedResizer or readChartSize writes the
			// width, height and aspect settings into them.
			ClrInt32 iWidth = Boxer.Box(0);
			ClrInt32 iHeight = Boxer.Box(0);
			ClrInt32 iAspectControlSettings = Boxer.Box(0);
			// Unit wrappers stay null until the Resizer branch sets them to "", and the sizing
			// code only reads them inside that branch.
			ObjectRefWrapper sWidthScale = Boxer.Box(null);
			ObjectRefWrapper sHeightScale = Boxer.Box(null);
			ObjectRefWrapper sThemeName = Boxer.Box(null);
			
			debug.AddDebugMessage("NgpVisualization", "Start", "", null, null, false);
			
			// Only on a host whose directory separator is "/", and only when the application item
			// is still unset, so the first request stores the value and later ones leave it alone.
			if (String.valueOf((char) Path.DirectorySeparatorChar).contains("/"))
			{
				if (HttpContext.get_Current().get_Application().get_Item("rdConstant-rdPhantomjsFilename") == null)
				{
					HttpContext.get_Current().get_Application().Set("rdConstant-rdPhantomjsFilename", "phantomjs2");
				}
			}
			
			// A missing ID attribute yields an empty string from GetAttribute, which the length
			// check below turns into an exception.
			visualizationId = ((XmlElement)eleDefRef.getValue()).GetAttribute("ID");

			if (visualizationId.length() == 0)
			{
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("NgpVisualization elements must have an ID value."));
			}
			
			//get connection for service identified by Logi Application Service id
			applicationServiceId = ((XmlElement)eleDefRef.getValue()).GetAttribute("LogiApplicationServiceID");

			if (applicationServiceId.length() == 0)
			{
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("NgpVisualization elements must have an Logi Application Service Id value."));
			}
			
			// Getconnection throws when no connection matches, so the code after this line never
			// sees a null connection.
			XmlElement logiApplicationServiceConn = Getconnection(settingsXml, applicationServiceId);
			// use service url, or default to localhost
			String sServiceUrl = st.sGetAttribute(logiApplicationServiceConn, "LogiApplicationServiceUrl", "");
			if (sServiceUrl.endsWith("/"))
			{
				sServiceUrl = StringStaticWrapper.Remove(sServiceUrl, sServiceUrl.length() - 1);
			}
			// An empty service URL falls back to the local default; the result is stored for the
			// session and for the whole application.
			String sNgpUrl = StringStaticWrapper.IsNullOrEmpty(sServiceUrl) ? "http://localhost:3000" : sServiceUrl;
			httpContext.get_Session().set_Item("rdNgpUrl", sNgpUrl);
			httpContext.get_Application().set_Item("rdAppNgpUrl", sNgpUrl);
			// All slashes are removed and anything from "rdTemplate" on is cut: a path
			// "/myApp/rdTemplate/" becomes "myApprdTemplate", then "myApp".
			String rdAppName = rdState.sGetUrlPath().replace("/", "");
			if (rdAppName.contains("rdTemplate"))
			{
				rdAppName = rdAppName.substring(0, rdAppName.indexOf("rdTemplate"));
			}
			httpContext.get_Session().set_Item("rdAppName", rdAppName);
			httpContext.get_Application().set_Item("rdAppAppName", rdAppName);
			// Dashes become underscores so the GUID can form part of the JavaScript global names
			// data_<guid> and config_<guid>.
			sVizBuildGuid = ObjectStaticWrapper.toString(Guid.NewGuid()).replace("-", "_");
			String ngpDataView =  ((XmlElement)eleDefRef.getValue()).GetAttribute("NgpDataview");
			String ngpConfig =  ((XmlElement)eleDefRef.getValue()).GetAttribute("NgpVisualizaionConfig");
			// An empty attribute, or one still holding its unresolved request-token placeholder,
			// becomes the empty object "{}".
			ngpDataView = (StringStaticWrapper.IsNullOrEmpty(ngpDataView) | ngpDataView.contains("@Request.rdNgpDataViewName~")) ? "{}" : ngpDataView;
			ngpConfig = (StringStaticWrapper.IsNullOrEmpty(ngpConfig) | ngpConfig.contains("@Request.rdNgpDataVizConfig~")) ? "{}" : ngpConfig;
			// Tokens are resolved only after the placeholder check, so a placeholder never reaches
			// token replacement.
			ngpDataView = sReplaceScriptTokens(ngpDataView);
			ngpConfig = sReplaceScriptTokens(ngpConfig);
			
			// Finds the first Resizer element at any depth below the visualization element.
			XmlElement xeResizer = (XmlElement) ((XmlElement)eleDefRef.getValue()).SelectSingleNode(".//Resizer");
	        String sResizerFunc = "";
			String sResizerInit = "";
			String sResizableStyle = "";
			
			// Without a Resizer, the sizes stay 0, the style and resizer markup stay empty, and no
			// domready resizer function is registered.
			if (!Information.IsNothing(xeResizer))
			{
				// Starting both units at "" keeps the later equals("%") checks away from null when
				// the cached path sets only one unit.
				sWidthScale.setValue("");
				sHeightScale.setValue("");
				
				// Only the exact text "True" switches a mode on; "true" leaves it off.
				boolean bHeightOnly = st.sGetAttribute(xeResizer, "HeightOnly", "").equals("True");
				boolean bWidthOnly = st.sGetAttribute(xeResizer, "WidthOnly", "").equals("True");
				
				((IClrInt) iAspectControlSettings).setValue(0);
				// A cached size from an earlier resize wins; its values are in pixels, so only the
				// units of the active dimensions are set to px.
				if (st.GetCachedResizer(pageBuilder.msRequestedPage, visualizationId, iWidth, iHeight, iAspectControlSettings))
				{
					if (bHeightOnly)
					{
						sHeightScale.setValue("px");
					}
					else if (bWidthOnly)
					{
						sWidthScale.setValue("px");
					}
					else
					{
						sHeightScale.setValue("px");
						sWidthScale.setValue("px");
					}
				}
				else
				{
					//Read width and height from the element's ChartWidth/ChartHeight attributes,
					//or from the config string when the attributes are not set
					readChartSize ((XmlElement)eleDefRef.getValue(), ngpConfig, iWidth, sWidthScale, iHeight, sHeightScale);
				}
				
				// Three exclusive modes: height only, width only, or both; height-only takes
				// precedence when both flags are "True".
				if (bHeightOnly)
				{
					if (((IClrInt) iHeight).getValue() <= 0)
					{
						throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("When the Resizer is set, then the visualization's Height attribute must be supplied and greater than 0."));
					}
					// A percentage height falls back to 400 px; for example ChartHeight "50%"
					// gives 50 with unit "%", which becomes 400 px.
					if (((String) sHeightScale.getValue()).equals("%") || ((IClrInt) iHeight).getValue() == 0)
					{
						sHeightScale.setValue("px");
						((IClrInt) iHeight).setValue(Conversions.ToInteger("400"));
					}
					// The resizer gets 0 for the dimension the user cannot drag.
					sResizerInit = pageBuilder.sSetResizer(eleDefRef, visualizationId, 0, ((IClrInt) iHeight).getValue(), "");
					// Builds the inline style, for example "height:400px;".
					sResizableStyle = StringStaticWrapper.Format("{0}:{1}{2};", "height", Boxer.Box(((IClrInt) iHeight).getValue()), (String)sHeightScale.getValue());
					// Rewrites only an existing quoted "height":"…" entry in the config; if the
					// key is absent, the config is returned unchanged.
					ngpConfig = setValueInJson ("height", StringStaticWrapper.Concat(iHeight.toString() , "px") , ngpConfig);
				}
				else if (bWidthOnly)
				{
					// Same rules as the height-only branch, with a 600 px fallback for a
					// percentage width.
					if (((IClrInt) iWidth).getValue() <= 0)
					{
						throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("When the Resizer is set, then the visualization's Width attribute must be supplied and greater than 0."));
					}
					if (((String) sWidthScale.getValue()).equals("%") || ((IClrInt) iWidth).getValue() == 0)
					{
						sWidthScale.setValue("px");
						((IClrInt) iWidth).setValue(Conversions.ToInteger("600"));
					}
					sResizerInit = pageBuilder.sSetResizer(eleDefRef, visualizationId, ((IClrInt) iWidth).getValue(), 0, "");
					sResizableStyle = StringStaticWrapper.Format("{0}:{1}{2};", "width", Boxer.Box(((IClrInt) iWidth).getValue()), (String) sWidthScale.getValue());
					ngpConfig = setValueInJson("width", StringStaticWrapper.Concat(iWidth.toString() , "px"), ngpConfig);
				}
				else
				{
					// Both dimensions must be positive before any fallback applies.
					if (((IClrInt) iWidth).getValue() <= 0 || ((IClrInt) iHeight).getValue() <= 0)
					{
						throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("When the Resizer is set, then the visualization's Width and Height attributes must be supplied and greater than 0."));
					}
					if (((String) sHeightScale.getValue()).equals("%") || ((IClrInt) iHeight).getValue() == 0)
					{
						sHeightScale.setValue("px");
						((IClrInt) iHeight).setValue(Conversions.ToInteger("400"));
					}
					if (((String) sWidthScale.getValue()).equals("%") || ((IClrInt) iWidth).getValue() == 0)
					{
						sWidthScale.setValue("px");
						((IClrInt) iWidth).setValue(Conversions.ToInteger("600"));
					}
					
					// Both dimensions go to the resizer, and both JSON entries are rewritten to
					// pixel values.
					sResizerInit = pageBuilder.sSetResizer(eleDefRef, visualizationId, ((IClrInt) iWidth).getValue(), ((IClrInt) iHeight).getValue(), "");
					ngpConfig = setValueInJson ("width", StringStaticWrapper.Concat( iWidth.toString() , "px") , ngpConfig);
					ngpConfig = setValueInJson ("height", StringStaticWrapper.Concat(iHeight.toString() , "px"), ngpConfig);
					// The style lists height before width, for example
					// "height:400px;width:600px;".
					sResizableStyle = StringStaticWrapper.Format("{0}:{1}{2};", "height", Boxer.Box(((IClrInt) iHeight).getValue()), (String) sHeightScale.getValue()) + StringStaticWrapper.Format("{0}:{1}{2};", "width", Boxer.Box(((IClrInt) iWidth).getValue()), (String) sWidthScale.getValue());
				}
				// The client resizer is attached to the div once the DOM is ready; the same call
				// is also inlined in the startup script during an ajax RefreshElement.
				sResizerFunc = StringStaticWrapper.Format("rdInitVisualizationResizer(Y.one('#{0}').getDOMNode());", visualizationId);

				pageBuilder.subAddJavaEventFunction("domready", sResizerFunc);
			
			}
			
			//add warnings that only the visible part of a table in a report is displayed
			boolean isThereTableVisualization = ngpConfig.contains("\"type\":\"table\"");
			// Matches only the compact text "type":"table" with no spaces, and only for PDF
			// output.
			if ("PDF".equals(httpContext.get_Request().get_Item("rdReportFormat")) &&  isThereTableVisualization)
			{
			    // Each new Label is inserted directly after the element, so later insertions land
			    // before earlier ones: the final order is script, container div, then this
			    // warning.
			    XmlElement pdfWarning = ((XmlElement)eleDefRef.getValue()).get_OwnerDocument().CreateElement("Label");
	            pdfWarning.SetAttribute("Format", "HTML");
	            pdfWarning.SetAttribute("Class", "viewPortDisplayMessage");
	            pdfWarning.SetAttribute("Caption", "Displaying only visible rows of the table in the report.");
	            ((XmlElement)eleDefRef.getValue()).get_ParentNode() .InsertAfter(pdfWarning, ((XmlElement)eleDefRef.getValue()));
			}
			
			// The container div carries the ID, the resizer style and the requested report page.
			// The custom tag references the globals data_<guid> and config_<guid> that the startup
			// script defines.
			XmlElement vizLabel = ((XmlElement)eleDefRef.getValue()).get_OwnerDocument().CreateElement("Label");
			vizLabel.SetAttribute("Format", "HTML");
			vizLabel.SetAttribute("Class", "hideViz");
			vizLabel.SetAttribute("Caption", StringStaticWrapper.Format("{0}<div id=\"{1}\" class=\"rdLogiVisualization\" style=\"{2};overflow:hidden;\" data-rdReport=\"{3}\"><logi-visualization  dataview=\"data_{4}\" config=\"config_{4}\"></logi-visualization></div>", new Object[] { sResizerInit, visualizationId, sResizableStyle , pageBuilder.msRequestedPage, sVizBuildGuid }));
			((XmlElement)eleDefRef.getValue()).get_ParentNode().InsertAfter(vizLabel, ((XmlElement)eleDefRef.getValue()));
			
			// Only PDF output disables animations; the doubled braces produce literal braces in
			// the formatted script.
			String disableAnimations = "";
			if ("PDF".equals(httpContext.get_Request().get_Item("rdReportFormat")))
			{
				// animations setting for PDF output
					disableAnimations = StringStaticWrapper.Format("if(window.config_{0}.visualization.options.animations){{window.config_{0}.visualization.options.animations.enable = false }};", sVizBuildGuid);
			}
			// The startup script sets the data and config globals and attaches an onRenderEnd
			// handler. That handler reports this visualization ID as rendered and, when a
			// dashboard object exists, fits its panel to the chart.
			XmlElement scriptLabel = ((XmlElement)eleDefRef.getValue()).get_OwnerDocument().CreateElement("Label");
			scriptLabel.SetAttribute("Format", "HTML");
			
			//Put html to add custom onRenderEnd event handler to config object
			if (isThereTableVisualization)
			{
				// Table configs take the handler under config.eventHandlers; all other configs
				// take it under config.visualization.eventHandler, creating the object when it is
				// missing.
				scriptLabel.SetAttribute("Caption", StringStaticWrapper.Format("<SCRIPT rdAjaxRunOnLoad='True'>window.data_{2} = {0}; window.config_{2} = {1};{3};if(!window.config_{2}.eventHandlers){{window.config_{2}.eventHandlers = {{}}}};window.config_{2}.eventHandlers.onRenderEnd = function(){{Y.use('rdLogiVisualization', function(Y) {{Y.LogiXML.rdLogiVisualization.visualizationRendered('{4}');}});if(Y.LogiXML.Dashboard){{Y.LogiXML.Dashboard.FreeForm.panelFitToChart();}}}};{5}</SCRIPT>", new Object[] { ngpDataView, ngpConfig , sVizBuildGuid , Interaction.IIf("RefreshElement".equals(st.sGetRequestVar("rdAjaxCommand", 0)), sResizerFunc, ""), visualizationId, disableAnimations }));
			
			}
			else
			{
				scriptLabel.SetAttribute("Caption", StringStaticWrapper.Format("<SCRIPT rdAjaxRunOnLoad='True'>window.data_{2} = {0}; window.config_{2} = {1};{3};if(!window.config_{2}.visualization.eventHandler){{window.config_{2}.visualization.eventHandler = {{}}}};window.config_{2}.visualization.eventHandler.onRenderEnd = function(){{Y.use('rdLogiVisualization', function(Y) {{Y.LogiXML.rdLogiVisualization.visualizationRendered('{4}');}});if(Y.LogiXML.Dashboard){{Y.LogiXML.Dashboard.FreeForm.panelFitToChart();}}}};{5}</SCRIPT>", new Object[] { ngpDataView, ngpConfig , sVizBuildGuid , Interaction.IIf("RefreshElement".equals(st.sGetRequestVar("rdAjaxCommand", 0)), sResizerFunc, ""), visualizationId, disableAnimations }));
			}
			((XmlElement)eleDefRef.getValue()).get_ParentNode().InsertAfter(scriptLabel, ((XmlElement)eleDefRef.getValue()));
			
			// Reset before the call; addVisualizationScripts always writes the theme it settles
			// on.
			sThemeName.setValue("");
			//add the script references; the theme that is found is written into sThemeName
			addVisualizationScripts(logiApplicationServiceConn, (XmlElement) eleDefRef.getValue(), Conversions.ToString(sVizBuildGuid), rdAppName, sThemeName);
			
			// For PDF output, the container caption is rewrapped in place after insertion. The
			// theme stylesheet URL is built from the session URL stored earlier and the theme
			// returned by addVisualizationScripts.
			if("PDF".equals(httpContext.get_Request().get_Item("rdReportFormat")))
			{
				vizLabel.SetAttribute("Caption", rdBrowserBornElementRenderer.WrapHtmlToBrowserBornTag(vizLabel.GetAttribute("Caption"), 1));
				pageBuilder.subAddCustomHtmlIntoHead ("ngpSignalTheme", StringStaticWrapper.Format("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"{0}/logi-themes/{1}.css\"/>", httpContext.get_Session().get_Item("rdNgpUrl"), (String) sThemeName.getValue()));
				if(isThereTableVisualization) {
				pageBuilder.subAddCustomHtmlIntoHead ("tableOverLayHide", StringStaticWrapper.Format("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"rdTemplate/rdDiscovery/TableOverLayHide.css\"/>", new Object[0]));
				}
			}
			
			// the client object for this type of element
			pageBuilder.subAddYUIInitializerOnce("'rdLogiVisualization'", "Y.LogiXML.rdLogiVisualization.createElements();");
					
			debug.AddDebugMessage("NgpVisualization", "Finish", "", null, null, false);
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * Reads the proxy and minification flags from the connection, picks the theme, stores the
	 * proxy credentials, and writes one loader script tag into the page head under a fixed key.
	 */
	private final void addVisualizationScripts (XmlElement eleConn, XmlElement eleDef, String sVizBuildGuid, String rdAppName, ObjectRefWrapper themeRef)
	{
		IEnumerator enumerator = null;
		
		String sServerPortArg = HttpContext.get_Current().get_Request().get_ServerVariables().get_Item("SERVER_PORT");
		// Any value other than "false", in any case and including a missing attribute, turns proxy
		// mode and minified resources on.
		boolean bProxyForNgp = !(st.sGetAttribute(eleConn, "IsProxy", "").toLowerCase().equals("false"));
		boolean bJsMin = !(st.sGetAttribute(eleConn, "IsJSminified", "").toLowerCase().equals("false"));
		String sNgpResources = !(bJsMin) ? "visualizationServices" : "logiPlatform,logiDiscovery";
		// Port 80 is left out of the URL; "8080" becomes ":8080", and an empty variable gives "".
		String sServerPort = (!StringStaticWrapper.IsNullOrEmpty(sServerPortArg)) ? (sServerPortArg.equals("80") ? "" : StringStaticWrapper.Concat(":" , sServerPortArg)) : "";
		// Builds scheme, "://", server name, port and URL path, for example "http" + "://" +
		// "host" + ":8080" + the path.
		String sUrl = StringStaticWrapper.Concat(new String[] { HttpContext.get_Current().get_Request().get_Url().get_Scheme(), Uri.SchemeDelimiter, HttpContext.get_Current().get_Request().get_ServerVariables().get_Item("SERVER_NAME"), sServerPort, rdState.sGetUrlPath() });
		String sProxyAppName = "rdTemplate/rdDiscovery/ngpDiscovery";
		String sLogiTheme = "signal";
		boolean bLogiThemeFound = false;
		
		//the GlobalCSS element supplies the theme when the report defines none
		XmlElement xeGlobalCss;
		xeGlobalCss = (XmlElement)settingsXml.SelectSingleNode("/Setting/GlobalCSS");
		
		XmlDocument xdReport = new XmlDocument();
		// The report name comes from the request token first, then from the Application element's
		// DefaultReport attribute, then falls back to "Default".
		String sReportName = st.sReplaceTokens("@Request.rdReport~", false, null, "", false, null, false, false, null);
		if (StringStaticWrapper.IsNullOrEmpty(sReportName))
		{
			try
			{
				// A missing Application node or attribute throws here; the catch clears the error,
				// and the name then falls back to "Default".
				sReportName = settingsXml.SelectSingleNode("/Setting/Application").get_Attributes().get_ItemOf("DefaultReport").get_Value();
			}
			catch (Throwable exception)
			{
				ProjectData.SetProjectError(exception);
				ProjectData.ClearProjectError();
			}
			if (StringStaticWrapper.IsNullOrEmpty(sReportName))
			{
				sReportName = "Default";
			}
		}
		// Loads the full report definition so its stylesheets can be searched for a theme; LoadXml
		// throws on malformed text.
		String sFullDefinition = st.sGetDefinition(sReportName, "Reports", true, false, false, true, null, false, false);
		xdReport.LoadXml(sFullDefinition);

		// save the ngp username and password in the session and application state
		String sLogiProxyPlatformUsername = st.sGetAttribute(eleConn, "Username", "");
		String sLogiProxyPlatformPassword = st.sGetAttribute(eleConn, "Password", "");
		// An empty username or password from the connection is replaced by a fixed default before
		// both are stored for the session and the application.
		sLogiProxyPlatformUsername = StringStaticWrapper.IsNullOrEmpty(sLogiProxyPlatformUsername) ? "logi-platform" : sLogiProxyPlatformUsername;
		sLogiProxyPlatformPassword = StringStaticWrapper.IsNullOrEmpty(sLogiProxyPlatformPassword) ? "PASSWORD_PLACEHOLDER" : sLogiProxyPlatformPassword;
		httpContext.get_Session().set_Item("rdLogiPlatformUsername", sLogiProxyPlatformUsername);
		httpContext.get_Session().set_Item("rdLogiPlatformPassword", sLogiProxyPlatformPassword);
		httpContext.get_Application().set_Item("rdAppLogiPlatformUsername", sLogiProxyPlatformUsername);
		httpContext.get_Application().set_Item("rdAppLogiPlatformPassword", sLogiProxyPlatformPassword);
		
		// The loop keeps the last StyleSheet that has a Theme attribute, lowercased: stylesheets
		// with "Signal" then "Dark" give "dark".
		XmlNodeList xlTheme = xdReport.SelectNodes("//StyleSheet[@Theme]");
		try
		{
			enumerator = xlTheme.GetEnumerator();
			while (enumerator.MoveNext())
			{
				XmlElement xeTheme = (XmlElement)enumerator.get_Current();
				sLogiTheme = xeTheme.GetAttribute("Theme").toLowerCase();
				bLogiThemeFound = true;
			}
		}
		finally
		{
			// Disposes the enumerator if it implements IDisposable, even when the loop throws.
			IEnumerator enumerator_ = enumerator;
			IDisposable disposable = !(enumerator_ instanceof IDisposable) ? (IDisposable)null : (IDisposable)enumerator_;
			if (disposable != null)
			{
				IEnumerator enumerator_2 = enumerator;
				disposable = !(enumerator_2 instanceof IDisposable) ? (IDisposable)null : (IDisposable)enumerator_2;
				disposable.Dispose();
			}
		}

		// With no report theme, a GlobalCSS element supplies one; if that element lacks a Theme
		// attribute, the theme becomes "".
		if (!bLogiThemeFound)
		{
			if (!Information.IsNothing(xeGlobalCss))
			{
				sLogiTheme = xeGlobalCss.GetAttribute("Theme").toLowerCase();
			}

		}
		// else the default theme will be used
		// set themeRef to the theme found or the default theme (so subsequent processing in Process_NgpVisualization knows the theme to add)
		themeRef.setValue(sLogiTheme);

		// Direct mode loads the client straight from the service URL, with the same trailing-slash
		// and local-default handling as Process_NgpVisualization.
		if (!bProxyForNgp)
		{
			String sTempNgpUrl = st.sGetAttribute(eleConn, "LogiApplicationServiceUrl", "");
			if (sTempNgpUrl.endsWith("/"))
			{
				sTempNgpUrl = StringStaticWrapper.Remove(sTempNgpUrl, sTempNgpUrl.length() - 1);
			}
			String sNgpUrl = StringStaticWrapper.IsNullOrEmpty(sTempNgpUrl) ? "http://localhost:3000" : sTempNgpUrl;
			pageBuilder.subAddCustomHtmlIntoHead("ngplogistart", StringStaticWrapper.Format("<script id=\"logistart\" data-main=\"{0}/app/app.js\" logi-theme=\"{2}\" logi-resources=\"{1}\" src=\"{0}/app/bower_components/requirejs/require.js\"></script>", sNgpUrl, sNgpResources, sLogiTheme));
		}
		else //proxy mode: the scripts are loaded through this application
		{
			pageBuilder.subAddCustomHtmlIntoHead("ngplogistart", StringStaticWrapper.Format("<script id=\"logistart\" logi-url-prefix=\"{0}/{1}/\" data-main=\"{2}/{1}/app/app.js\" logi-theme=\"{4}\" logi-resources=\"{3}\" src=\"{2}/{1}/app/bower_components/requirejs/require.js\"></script>", new Object[] { rdAppName, sProxyAppName, sUrl, sNgpResources, sLogiTheme }));
		}

		String ngpDataView =  eleDef.GetAttribute("NgpDataview");
		String ngpConfig =  eleDef.GetAttribute("NgpVisualizaionConfig");
		ngpDataView = (StringStaticWrapper.IsNullOrEmpty(ngpDataView) | ngpDataView.contains("@Request.rdNgpDataViewName~")) ? "{}" : ngpDataView;
		ngpConfig = (StringStaticWrapper.IsNullOrEmpty(ngpConfig) | ngpConfig.contains("@Request.rdNgpDataVizConfig~")) ? "{}" : ngpConfig;
		
		XmlElement xeInlineScript = eleDef.get_OwnerDocument().CreateElement("IncludeScript");
		xeInlineScript.SetAttribute("IncludedScript", StringStaticWrapper.Format("var data_{2} = {0};var config_{2} = {1};", ngpDataView, ngpConfig, sVizBuildGuid));
	}
	
	/// <summary>
	/// Returns the specified connection element from the settings XML document.
	/// </summary>
	public final XmlElement Getconnection (XmlDocument xmlSettings, String sLogiApplicationServiceID)
	{
		try
		{
			// Returns the first Connection whose ID attribute equals the given ID exactly.
			XmlElement xe = (XmlElement) xmlSettings.SelectSingleNode(StringStaticWrapper.Concat("//Setting/Connections/Connection[@ID='", sLogiApplicationServiceID, "']"));

			if (Information.IsNothing(xe))
			{
				String sMsg = StringStaticWrapper.Concat("The specified connection could not be found: ", sLogiApplicationServiceID);
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(sMsg));
			}
			return xe;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/// <summary>
	/// Gets visualization width and height form visualizaation settings if they are present,
	/// if not retrieves it from visualization conigMap parameter;
	/// a value that cannot be parsed becomes 600 px (width) or 400 px (height).
	/// </summary>
	/// <param name="eleDef">The markup element from the report file</param>
	/// <param name="sNgpVisualizaionConfig">parameter from visualization element attribute</param>
	/// <param name="iWidth">resizable width integer value (input/output)</param>
	/// <param name="sWidthScale">resizable width units % o px</param>
	/// <param name="iHeight">resizable height integer value (input/output)</param>
	/// <param name="sHeightScale">resizable height units % o px</param>
	private final void readChartSize(XmlElement eleDef, String sNgpVisualizaionConfig, ClrInt32 iWidth, ObjectRefWrapper sWidthScale, ClrInt32 iHeight, ObjectRefWrapper sHeightScale) {
		// The ChartWidth and ChartHeight attributes win over values read from the config JSON.
		Object vizCfgWidth = null;
		Object vizCfgHeight = null;

		if (!StringStaticWrapper.IsNullOrEmpty(st.sGetAttribute(eleDef, "ChartWidth", "")))
		{
			vizCfgWidth = st.sGetAttribute(eleDef, "ChartWidth", "");
		}else {
			vizCfgWidth = GetValueFromJson("width", sNgpVisualizaionConfig);
		}
		// A "px" or "%" suffix sets the unit and is stripped: "600px" gives 600 px, and "50%"
		// gives 50 with unit "%". A bare "600" parses but leaves the unit unchanged.
		if (((String) vizCfgWidth).endsWith("px"))
		{
			sWidthScale.setValue("px");
			vizCfgWidth = ((String) vizCfgWidth).replace("px", "");
		}
		else if (((String) vizCfgWidth).endsWith("%"))
		{
			sWidthScale.setValue("%");
			vizCfgWidth = ((String) vizCfgWidth).replace("%", "");
		}
		// An empty or unparseable value, such as "auto", becomes 600 px.
		if (!ClrInt32.TryParse((String) vizCfgWidth, iWidth))
		{
			((IClrInt) iWidth).setValue(600);
			sWidthScale.setValue("px");
		}

		if (!StringStaticWrapper.IsNullOrEmpty(st.sGetAttribute(eleDef, "ChartHeight", "")))
		{
			vizCfgHeight = st.sGetAttribute(eleDef, "ChartHeight", "");
		}
		else {
			vizCfgHeight = GetValueFromJson("height", sNgpVisualizaionConfig);
			}
		if (((String) vizCfgHeight).endsWith("px"))
		{
			sHeightScale.setValue("px");
			vizCfgHeight = ((String) vizCfgHeight).replace("px", "");
		}
		else if (((String) vizCfgWidth).endsWith("%"))
		{
			sHeightScale.setValue("%");
			vizCfgHeight = ((String) vizCfgHeight).replace("%", "");
		}
		// An empty or unparseable height becomes 400 px.
		if (!ClrInt32.TryParse((String) vizCfgHeight, iHeight))
		{
			((IClrInt) iHeight).setValue(400);
			sHeightScale.setValue("px");
		}
	}
	
	/**
	 * The lookbehind requires the exact text "name":" with no spaces, then captures up to the next
	 * quote. For {"width":"600px"} it returns "600px"; with no match it returns an empty string,
	 * and numeric values without quotes are not found.
	 */
	public static String GetValueFromJson(String varName, String json ) {
		  String strRegex = StringStaticWrapper.Format("((?<=\"{0}\":\")[^\"]*)",varName);
		  Regex regex = new Regex(strRegex);
		  Match match = regex.Match(json);
		  return   match.get_Value();
	  }
	
	///Sets value of the variable key in the config or data json config
	private String setValueInJson(String varName, String varValue, String json) {
		  String strRegex = StringStaticWrapper.Format("((?<=\"{0}\":\")[^\"]*)",varName);
		  Regex regex = new Regex(strRegex);
		  return regex.Replace(json, varValue);
	  }
	
	/**
	 * Resolves the tokens of a JSON attribute that goes into the page script, each value encoded
	 * as the content of a JavaScript string; its "@" too, so that no value makes a token for the
	 * Label's own token pass.
	 */
	private String sReplaceScriptTokens(String sJson) {
		Matcher m = rdState.rxToken.matcher(sJson);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, Matcher.quoteReplacement(HttpUtility.JavaScriptStringEncode(st.sReplaceTokens(m.group(), false, null, "", false, null, false, false, null)).replace("@", "\\u0040")));
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Same regex replacement as setValueInJson, but public and static so it can be called without
	 * an instance.
	 */
	public static String SetValueInJsonTest (String varName, String varValue, String json ) {
		  String strRegex = StringStaticWrapper.Format("((?<=\"{0}\":\")[^\"]*)",varName);
		  Regex regex = new Regex(strRegex);
		  return regex.Replace(json, varValue);
	  }

	/**
	 * Class object loaded lazily by name and shared by serialization and _GetType.
	 */
	private static Class cachedClass;

	/**
	 * Writes the default fields first, then raises the end-of-serialization event for this type.
	 */
	private void writeObject(java.io.ObjectOutputStream out) {
		try {
			out.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, out, cachedClass!=null?cachedClass:(cachedClass=Class.forName("brateBex.NgpVisualization")));
		}
		catch(Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Passes the typeable object to the base type and leaves every collaborator field unset.
	 */
	public NgpVisualization(ITypeable obj) {
		super(obj);
	}

	// rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Singleton metadata describing this class to the runtime: type, constructor parameters,
	 * fields and methods.
	 */
	public static class __Attrib extends TypeInfo implements Cloneable
	{
		public static final __Attrib _INSTANCE = new __Attrib();

		public void createTypeData() {
			addTypeData("brateBex.NgpVisualization", "brateBex", 1, null, null, null);
			addBaseType("System.Object");
		}

		public void createConstructorData() {
			ParameterInfo[] parameterInfoArray = null;
			GenericParameterType[] genericParameterTypeArray = null;
			parameterInfoArray = new ParameterInfo[] { null, createParameterInfo("PageBuilder", "brateBex.PageBuilder", 1, 0, genericParameterTypeArray), createParameterInfo("Settings", "System.Xml.XmlDocument", 2, 0, genericParameterTypeArray), createParameterInfo("State", "brateBex.rdState", 3, 0, genericParameterTypeArray), createParameterInfo("Debug", "brateBex.rdDebug", 4, 0, genericParameterTypeArray) };
			addConstructorData(".ctor", 6150, 0, null, null, parameterInfoArray, null);
		}

		public void createFieldData() {
			addFieldData("scriptMain", "scriptMain", "System.String", 6, null);
			addFieldData("htmlMain", "htmlMain", "System.String", 6, null);
			addFieldData("pb", "pb", "brateBex.PageBuilder", 1, null);
			addFieldData("st", "st", "brateBex.rdState", 4 + 2, null);
			addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
			addFieldData("http", "http", "System.Web.HttpContext", 1, null);
			addFieldData("sId", "sId", "System.String", 1, null);
			addFieldData("sLogiApplicationServiceId", "sLogiApplicationServiceId", "System.String", 1, null);
			addFieldData("xmlSettings", "xmlSettings", "System.Xml.XmlDocument", 1, null);
		}
		protected String[] GetPrivateMethodsNames() {
			return new String[] { "IncludeReferences", "GetVisualizationSize", "SetValueInJson" };
		}
		protected String[] GetNonPrivateMethodsNames() {
			return new String[] { "Process_NgpVisualization", "Getconnection", "GetValueFromJson", "SetValueInJsonTest" };
		}

		/**
		 * Looks up method metadata by lowercased name and returns null for any name not listed
		 * here.
		 */
		protected MethodData[] createMethodData(String name) {
			if(name.equals("getconnection")) {
				GenericParameterType[] genericParameterTypeArray = null;
				return new MethodData[]
					{
						TypeInfo.CreateMethodData("Getconnection", "Getconnection", 6, 0, null, null, "", new ParameterInfo[] { createParameterInfo(null, "System.Xml.XmlElement", 0, 0, genericParameterTypeArray), createParameterInfo("xmlSettings", "System.Xml.XmlDocument", 1, 0, genericParameterTypeArray), createParameterInfo("sLogiApplicationServiceID", "System.String", 2, 0, genericParameterTypeArray) }, genericParameterTypeArray, 0, 0, 2) };
			}
			if(name.equals("getvaluefromjson")) {
				GenericParameterType[] genericParameterTypeArray = null;
				return new MethodData[]
					{
						TypeInfo.CreateMethodData("GetValueFromJson", "GetValueFromJson", 16 | 3, 0, null, null, "", new ParameterInfo[] { createParameterInfo(null, "System.String", 0, 0, genericParameterTypeArray), createParameterInfo("varName", "System.String", 1, 0, genericParameterTypeArray), createParameterInfo("json", "System.String", 2, 0, genericParameterTypeArray) }, genericParameterTypeArray, 0, 0, 4) };
			}
			if(name.equals("getvisualizationsize")) {
				GenericParameterType[] genericParameterTypeArray = null;
				return new MethodData[]
					{
						TypeInfo.CreateMethodData("GetVisualizationSize", "GetVisualizationSize", 1, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("eleDef", "System.Xml.XmlElement", 1, 0, genericParameterTypeArray), createParameterInfo("sNgpVisualizaionConfig", "System.String", 2, 0, genericParameterTypeArray), createParameterInfo("nWidth", "System.Int32", 3, 32768, genericParameterTypeArray), createParameterInfo("sWidthScale", "System.String", 4, 32768, genericParameterTypeArray), createParameterInfo("nHeight", "System.Int32", 5, 32768, genericParameterTypeArray), createParameterInfo("sHeightScale", "System.String", 6, 32768, genericParameterTypeArray) }, genericParameterTypeArray, 0, 0, 3) };
			}
			if(name.equals("includereferences")) {
				GenericParameterType[] genericParameterTypeArray = null;
				return new MethodData[]
					{
						TypeInfo.CreateMethodData("IncludeReferences", "IncludeReferences", 1, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("eleLogiApplicationServiceConn", "System.Xml.XmlElement", 1, 0, genericParameterTypeArray), createParameterInfo("eleDef", "System.Xml.XmlElement", 2, 0, genericParameterTypeArray), createParameterInfo("sVizBuildGuid", "System.String", 3, 0, genericParameterTypeArray), createParameterInfo("sAppName", "System.String", 4, 0, genericParameterTypeArray), createParameterInfo("sThemeName", "System.String", 5, 32768, genericParameterTypeArray) }, genericParameterTypeArray, 0, 0, 1) };
			}
			if(name.equals("process_ngpvisualization")) {
				GenericParameterType[] genericParameterTypeArray = null;
				return new MethodData[]
					{
						TypeInfo.CreateMethodData("Process_NgpVisualization", "Process_NgpVisualization", 3, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("eleDef", "System.Xml.XmlElement", 1, 32768, genericParameterTypeArray) }, genericParameterTypeArray, 0, 0, 0) };
			}
			if(name.equals("setvalueinjson")) {
				GenericParameterType[] genericParameterTypeArray = null;
				return new MethodData[]
					{
						TypeInfo.CreateMethodData("SetValueInJson", "SetValueInJson", 1, 0, null, null, "", new ParameterInfo[] { createParameterInfo(null, "System.String", 0, 0, genericParameterTypeArray), createParameterInfo("varName", "System.String", 1, 0, genericParameterTypeArray), createParameterInfo("varValue", "System.String", 2, 0, genericParameterTypeArray), createParameterInfo("json", "System.String", 3, 0, genericParameterTypeArray) }, genericParameterTypeArray, 0, 0, 5) };
			}
			if(name.equals("setvalueinjsontest")) {
				GenericParameterType[] genericParameterTypeArray = null;
				return new MethodData[]
					{
						TypeInfo.CreateMethodData("SetValueInJsonTest", "SetValueInJsonTest", 16 | 3, 0, null, null, "", new ParameterInfo[] { createParameterInfo(null, "System.String", 0, 0, genericParameterTypeArray), createParameterInfo("varName", "System.String", 1, 0, genericParameterTypeArray), createParameterInfo("varValue", "System.String", 2, 0, genericParameterTypeArray), createParameterInfo("json", "System.String", 3, 0, genericParameterTypeArray) }, genericParameterTypeArray, 0, 0, 6) };
			}
			return null;
		}

		public static final long versionSignature = 1355918497;
	}

	public static final long versionSignature = 1355918497;
	public static final long serialVersionUID = 13303790;

	/**
	 * Returns the metadata instance only when the runtime class is exactly this class; subclasses
	 * get null.
	 */
	public Type _GetType() throws ClassNotFoundException {
		return ((cachedClass==null?(cachedClass=Class.forName("brateBex.NgpVisualization")):cachedClass)==this.getClass()?1:0)!=0?__Attrib._INSTANCE:null;
	}
}
