/*
 * Answers the AJAX requests of a reporting web application. PostProcessAjaxRefresh turns HTML that
 * has already been rendered into an XML reply for the element-refresh commands.
 * ProcessAjaxNotifyCommand branches on the rdNotifyCommand request variable to edit saved
 * dashboard XML, manage bookmarks and bookmark folders, start schedule tasks or cache element
 * sizes. Dashboard commands follow one order: subGetSavedDashboardInfo fills xmlDef and
 * sDashboardNodePath and returns the saved dashboard document, the command edits nodes found by
 * XPath built on that path, and subSaveDashboardInfo writes the document back. Request values
 * placed in replies pass through sXmlAttributeValue, and values placed in XPath pass through
 * sXPathLiteral.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.DateAndTime;
import Microsoft.VisualBasic.Information;
import Microsoft.VisualBasic.Interaction;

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

import system.ClrBoolean;
import system.ClrInt32;
import system.Collections.IEnumerator;
import system.Convert;
import system.GenericParameterType;
import system.Guid;
import system.IClrByte;
import system.IDisposable;
import system.IO.File;
import system.IO.FileInfo;
import system.IO.StringWriter;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Web.HttpContext;
import system.Web.SessionState.HttpSessionState;
import system.Xml.XmlAttribute;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;

/**
 * Instance state is filled by subGetSavedDashboardInfo and then read by the command that called
 * it: the parsed report definition and the XPath root of the saved dashboard. So one instance
 * carries these values from the load step into the edit and save steps of the same command.
 */
public class rdAjax extends system.Object implements ITypeableImplementable, java.lang.Cloneable {
	/**
	 * Holds the Class object for this type. It is loaded by name the first time _GetType or
	 * writeObject needs it and reused after that.
	 */
	private static Class selfClass;

	/**
	 * Returns the shared metadata object only when the runtime class is exactly rdAjax. For any
	 * subclass instance the identity test fails and the method returns null.
	 */
	public Type _GetType() throws java.lang.ClassNotFoundException {
		return ((selfClass == null) ? (selfClass = Class.forName("brateBex.rdAjax")) : selfClass) != getClass()
				? null
				: __Attrib._INSTANCE;
	}

	/**
	 * XPath of the node that holds saved panels and tabs. It is "/rdSavedDashboard" for desktop
	 * definitions and "/rdSavedDashboard/rdSavedMobileDashboard" for mobile ones. It is null until
	 * subGetSavedDashboardInfo runs, so every XPath built from it must come after that call.
	 */
	private String sDashboardNodePath;

	/**
	 * Set to true by subGetSavedDashboardInfo when it uses the mobile definition. Nothing in this
	 * class sets it back to false once an instance has loaded a mobile dashboard.
	 */
	private boolean bIsMobileReport;

	/**
	 * Report definition document. subGetSavedDashboardInfo replaces its content with LoadXml, and
	 * AddDashboardPanel later reads its Dashboard2 element to find the gallery file, so that read
	 * depends on the earlier load in the same command.
	 */
	private XmlDocument xmlDef;

	/**
	 * Standard Java serialization identifier. Changing it makes streams written before the change
	 * fail to deserialize into this class.
	 */
	public static final long serialVersionUID = 13303790L;

	public static final long versionSignature = 1355918497L;

	/**
	 * Describes rdAjax to the runtime's type system: its name and namespace, base type,
	 * constructor, three fields and six methods. A single shared _INSTANCE is returned from
	 * _GetType.
	 */
	public static class __Attrib extends TypeInfo implements java.lang.Cloneable {

		public static final long versionSignature = 1355918497L;

		/**
		 * Single metadata object shared by every rdAjax instance.
		 */
		public static final __Attrib _INSTANCE = new __Attrib();

		/**
		 * Registers the type name and namespace, then names System.Object as the base type.
		 */
		public void createTypeData() {
			addTypeData("brateBex.rdAjax", "brateBex", 1, null, null, null);
			addBaseType("System.Object");
		}

		/**
		 * Registers the parameterless constructor. The parameter array holds one null slot and no
		 * real parameters.
		 */
		public void createConstructorData() {
			addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] { null }, null);
		}

		/**
		 * Each entry pairs a field declared above with its type name. Renaming or retyping a field
		 * means updating the matching entry here.
		 */
		public void createFieldData() {
			addFieldData("sDashboardNodePath", "sDashboardNodePath", "System.String", 1, null);
			addFieldData("bIsMobileReport", "bIsMobileReport", "System.Boolean", 1, null);
			addFieldData("xmlDef", "xmlDef", "System.Xml.XmlDocument", 1, null);
		}

		/**
		 * Names listed here must each have a matching lowercase branch in createMethodData.
		 */
		protected String[] GetPrivateMethodsNames() {
			return new String[] { "subGetSavedDashboardInfo", "subSaveDashboardInfo", "subGenerateUniqueIds", "subRemoveSchedule" };
		}

		/**
		 * The two entry points callable from outside the class. Both also appear in
		 * createMethodData.
		 */
		protected String[] GetNonPrivateMethodsNames() {
			return new String[] { "PostProcessAjaxRefresh", "ProcessAjaxNotifyCommand" };
		}

		/**
		 * Looks up method metadata by the lowercased method name and returns a one-element array.
		 * It returns null for any name it does not know. In each parameter array the first slot is
		 * null, and the numbers passed to createParameterInfo are the 1-based positions of the
		 * parameters in order.
		 */
		protected MethodData[] createMethodData(String methodName) {
			if (methodName.equals("postprocessajaxrefresh")) {
				MethodData[] method = new MethodData[1];
				GenericParameterType[] genPars = null;
				// Describes PostProcessAjaxRefresh: sHtml in position 1 and the rdState st in
				// position 2.
				method[0] = CreateMethodData("PostProcessAjaxRefresh", "PostProcessAjaxRefresh", 3, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("sHtml", "System.String", 0 + 1, 32768, genPars), createParameterInfo("st", "brateBex.rdState", 0 + 2, 0, genPars) }, genPars, 0, 0, 0);
				return method;
			}
			if (methodName.equals("processajaxnotifycommand")) {
				// ProcessAjaxNotifyCommand takes no parameters, so its array holds only the
				// leading null slot.
				return new MethodData[] { TypeInfo.CreateMethodData("ProcessAjaxNotifyCommand", "ProcessAjaxNotifyCommand", 6, 0, null, null, "", new ParameterInfo[] { null }, null, 0, 0, 3) };
			}
			if (methodName.equals("subgenerateuniqueids")) {
				MethodData[] method = new MethodData[1];
				GenericParameterType[] genPars = null;
				method[0] = CreateMethodData("subGenerateUniqueIds", "subGenerateUniqueIds", 1, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("elePanelDefinitionClone", "System.Xml.XmlElement", 0 + 1, 0, genPars) }, genPars, 0, 0, 4);
				return method;
			}
			if (methodName.equals("subgetsaveddashboardinfo")) {
				MethodData[] method = new MethodData[1];
				GenericParameterType[] genPars = null;
				// Describes subGetSavedDashboardInfo with its five parameters. The last one,
				// bUsingGalleryFile, carries a boxed default of false.
				method[0] = CreateMethodData("subGetSavedDashboardInfo", "subGetSavedDashboardInfo", 1, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("st", "brateBex.rdState", 0 + 1, 0, genPars), createParameterInfo("xmlSavedDashboard", "System.Xml.XmlDocument", 0 + 2, 32768, genPars), createParameterInfo("sSaveFile", "System.String", 0 + 3, 32768, genPars), createParameterInfo("sAutoBookmarkID", "System.String", 0 + 4, 32768, genPars), createParameterInfo("bUsingGalleryFile", "System.Boolean", 0 + 5, 36880, genPars, Boxer.Box(false)) }, genPars, 0, 0, 1);
				return method;
			}
			if (methodName.equals("subremoveschedule")) {
				MethodData[] method = new MethodData[1];
				GenericParameterType[] genPars = null;
				method[0] = CreateMethodData("subRemoveSchedule", "subRemoveSchedule", 1, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("sTaskID", "System.String", 0 + 1, 0, genPars), createParameterInfo("st", "brateBex.rdState", 0 + 2, 0, genPars) }, genPars, 0, 0, 5);
				return method;
			}
			if (methodName.equals("subsavedashboardinfo")) {
				MethodData[] method = new MethodData[1];
				GenericParameterType[] genPars = null;
				// Describes subSaveDashboardInfo. Its third parameter, sAutoBookmarkID, carries a
				// default of null.
				method[0] = CreateMethodData("subSaveDashboardInfo", "subSaveDashboardInfo", 1, 0, null, null, "", new ParameterInfo[] { null, createParameterInfo("xmlSavedDashboard", "System.Xml.XmlDocument", 0 + 1, 32768, genPars), createParameterInfo("sFile", "System.String", 0 + 2, 32768, genPars), createParameterInfo("sAutoBookmarkID", "System.String", 0 + 3, 4112, genPars, null) }, genPars, 0, 0, 2);
				return method;
			}
			// Reached for any name other than the six lowercase names above.
			return null;
		}
	}

	/**
	 * Starts with no dashboard path and the desktop flag, and gives xmlDef an empty XmlDocument so
	 * that subGetSavedDashboardInfo can LoadXml into it directly.
	 */
	public rdAjax() {
		super();
		sDashboardNodePath = null;
		bIsMobileReport = false;
		xmlDef = null;

		bIsMobileReport = false;
		// Must be a live document, because subGetSavedDashboardInfo calls LoadXml on this instance
		// rather than creating a new one.
		xmlDef = new XmlDocument();

	}

	/**
	 * Rewrites the rendered page held in sHtml into the XML reply of an AJAX refresh, chosen by
	 * rdAjaxCommand. RefreshElement (and rdAjaxNotify, treated the same way) may cache a resize
	 * and cut the page down to one data table. Every branch that succeeds adds rdAjaxCommand and
	 * related attributes to the HTML element, puts an XML declaration in front and sets a UTF-8
	 * XML content type. Any other command throws "Invalid Ajax command." with the command
	 * appended.
	 */
	public final void PostProcessAjaxRefresh(ObjectRefWrapper sHtml, rdState st) {
		try {
			// Boxes that ClrInt32.TryParse fills. They stay 0 when rdWidth or rdHeight is missing
			// or not an integer, and that 0 is passed on to CacheResizer.
			ClrInt32 iWidthRef = Boxer.Box(0);
			ClrInt32 iHeightRef = Boxer.Box(0);

			// A null state is replaced with a new rdState, so callers may pass null.
			if (Information.IsNothing(st))
				st = new rdState();
			String sRdAjax = st.sGetRequestVar("rdAjaxCommand", 0);

			rdIntelligenceReporting.GetIntelligenceReporting();

			// A notify request is answered with the same element refresh as RefreshElement.
			if ((Operators.CompareString(sRdAjax, "rdAjaxNotify", false) == 0))
				sRdAjax = "RefreshElement";

			if ((Operators.CompareString(sRdAjax, "RefreshElement", false) == 0)) {
				String sAttr = "rdAjaxCommand=\"RefreshElement\" ";
				// This ID ends up both inside an XML attribute and inside the marker text searched
				// for in the HTML.
				String sRefreshElementID = st.sGetRequestVar("rdRefreshElementID", 0);

				// Any double quote makes the ID "invalid". This keeps the quote from closing the
				// id attribute in the search pattern below. The value is still escaped when it is
				// written into the reply.
				if (StringStaticWrapper.Contains(sRefreshElementID, "\"")) {
					sRefreshElementID = "invalid";
				}

				// Only the exact, case-sensitive value "True" triggers caching of the resize for
				// this report and element.
				if ((Operators.CompareString(st.sGetRequestVar("rdResizeRequest", 0), "True", false) == 0)) {
					ClrInt32.TryParse(st.sGetRequestVar("rdWidth", 0), iWidthRef);
					ClrInt32.TryParse(st.sGetRequestVar("rdHeight", 0), iHeightRef);
					st.CacheResizer(st.sGetRequestVar("rdReport", 0), sRefreshElementID, iWidthRef.getValue(), iHeightRef.getValue(), 0);

				}
				// Paging refreshes return only the table's DIV block instead of the whole page.
				String sDataTablePaging = st.sGetRequestVar("rdDataTablePaging", 0);
				if ((Operators.CompareString(sDataTablePaging, "True", false) == 0)) {
					int iStart = 0;
					int iEnd = 0;
					int iDivStart = 0;
					int iDivEnd = 0;

					// Finds the start of the table block. Matching is case-sensitive, so the
					// rendered HTML must use uppercase DIV in these markers.
					iStart = StringStaticWrapper.IndexOf((String) sHtml.getValue(), StringStaticWrapper.Concat("<DIV id=\"rdDataTableDiv-", sRefreshElementID, "\""));
					if ((iStart == -1))
						throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("TableID \"", sRefreshElementID, "\" not found in AJAX response.")));

					// Finds the end-marker DIV, searching from the table start so an earlier
					// table's marker is skipped.
					iDivStart = StringStaticWrapper.IndexOf$I$String$LSystem_String$$I$((String) sHtml.getValue(), StringStaticWrapper.Concat("<DIV id=\"rdDataTableDivEnd-", sRefreshElementID, "\""), iStart);

					// First find the div end tag
					iDivEnd = StringStaticWrapper.IndexOf$I$String$LSystem_String$$I$((String) sHtml.getValue(), "</DIV>", iDivStart);

					// Steps past the end marker's own closing tag to the next "</DIV>", which
					// closes the outer block, then adds 6, the length of "</DIV>". Example: the
					// marker closes at 500 and the next "</DIV>" starts at 520, so iEnd is 526,
					// just past the outer close.
					iEnd = OverflowArithmetics.add(StringStaticWrapper.IndexOf$I$String$LSystem_String$$I$((String) sHtml.getValue(), "</DIV>", OverflowArithmetics.add(iDivEnd, 1)), 6);

					// Keeps the text from iStart to iEnd. If any later search found nothing,
					// IndexOf gives -1, the computed length is not valid, and Substring throws.
					sHtml.setValue(StringStaticWrapper.Substring((String) sHtml.getValue(), iStart,
							OverflowArithmetics.sub(iEnd, iStart)));
				}

				// The escaped ID is added to the attributes that go onto the HTML element.
				sAttr = StringStaticWrapper.Concat(sAttr, "rdRefreshElementID=\"", sXmlAttributeValue(sRefreshElementID), "\" ");

				// Inserts the attributes 6 characters after "<HTML": the 5 letters plus the space
				// that follows them. Example: for "<HTML lang=\"en\">" the text goes in at index
				// 6, ahead of lang. With no "<HTML" present, IndexOf is -1 and the insert lands at
				// index 5.
				sHtml.setValue(StringStaticWrapper.Insert((String) sHtml.getValue(),
						OverflowArithmetics.add(StringStaticWrapper.IndexOf((String) sHtml.getValue(), "<HTML"), 6),
						sAttr));
				// The XML declaration goes in front only after the insert, so the "<HTML" index
				// used above is still correct.
				sHtml.setValue(StringStaticWrapper.Concat("<?xml version=\"1.0\" encoding=\"utf-8\"?>", (String) sHtml.getValue()));
				// The client reads this reply as XML, not as an HTML page.
				HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");

			} else {
				// Same insert as RefreshElement, carrying the calendar element ID from the request
				// instead, with no resize and no paging handling.
				if ((Operators.CompareString(sRdAjax, "CalendarRefreshElement", false) == 0)) {
					String sAttr = StringStaticWrapper.Concat("rdAjaxCommand=\"CalendarRefreshElement\" ", "rdCalendarRefreshElementID=\"", sXmlAttributeValue(st.sGetRequestVar("rdCalendarRefreshElementID", 0)), "\" ");

					sHtml.setValue(StringStaticWrapper.Insert((String) sHtml.getValue(), OverflowArithmetics.add(StringStaticWrapper.IndexOf((String) sHtml.getValue(), "<HTML"), 6), sAttr));

					sHtml.setValue(StringStaticWrapper.Concat("<?xml version=\"1.0\" encoding=\"utf-8\"?>", (String) sHtml.getValue()));
					HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");

				} else {
					// Only marks the reply as a page refresh request. The rendered HTML is kept
					// unchanged.
					if ((Operators.CompareString(sRdAjax, "RequestRefreshPage", false) == 0)) {
						sHtml.setValue(StringStaticWrapper.Insert((String) sHtml.getValue(),
								OverflowArithmetics.add(StringStaticWrapper.IndexOf((String) sHtml.getValue(), "<HTML"), 6),
								"rdAjaxCommand=\"RequestRefreshPage\" "));

						sHtml.setValue(StringStaticWrapper.Concat("<?xml version=\"1.0\" encoding=\"utf-8\"?>", (String) sHtml.getValue()));
						HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");

					} else if ((Operators.CompareString(sRdAjax, "RequestRealTimeAnimatedChartData", false) == 0)) {
						// The rendered page is thrown away, and an empty HTML element is sent with
						// only the declaration added.
						sHtml.setValue("<HTML></HTML>");
						sHtml.setValue(StringStaticWrapper.Concat("<?xml version=\"1.0\" encoding=\"utf-8\"?>", (String) sHtml.getValue()));
						HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
					} else
						throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Invalid Ajax command. ", sRdAjax)));
				}

			}
		} catch (Throwable undeclared) {
			// Passes on any failure above, checked exceptions included, without wrapping it.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Loads the saved dashboard for the report in rdReport and returns it through
	 * xmlSavedDashboard. It also returns the resolved save file in SaveFile and any undo/redo
	 * bookmark ID in AutoBookmarkID, and raises usingGalleryFile when the dashboard uses a
	 * gallery. Any failure in the try block, such as a missing definition, a missing Dashboard2
	 * element or a save file that cannot be read, is swallowed. xmlSavedDashboard then holds an
	 * empty rdSavedDashboard root, and SaveFile keeps whatever was set before the failure.
	 */
	private final void subGetSavedDashboardInfo(
		rdState st,
		ObjectRefWrapper xmlSavedDashboard,
		ObjectRefWrapper SaveFile,
		ObjectRefWrapper AutoBookmarkID,
		ClrBoolean usingGalleryFile)
		{
		// Set before the try block, so callers get a usable path even when loading fails and the
		// empty document is returned.
		sDashboardNodePath = "/rdSavedDashboard";
		try {
			// Cleared first, so a dashboard without undo/redo leaves it empty and
			// subSaveDashboardInfo skips the bookmark step.
			AutoBookmarkID.setValue("");

			//
			// Get the SaveFile and load the Saved Dashboard info
			//
			// Retrieve the contents of the definition.
			String definition = st.sGetDefinition(st.sGetRequestVar("rdReport", 0), "Reports", true, false, false, true, null, false, false);

			// Parsed into the shared xmlDef. The mobile lookup below and AddDashboardPanel both
			// read this document.
			xmlDef.LoadXml(definition);

			PageBuilder pageBuilder = new PageBuilder(new rdDebug(), null);

			XmlElement eleDashboard = null;
			// The mobile choice comes from a flag in the current request's Items, not from the
			// definition itself.
			if (Conversions.ToBoolean((Object) HttpContext.get_Current().get_Items().get_Item("isMobileDef"))) {
				// Mobile saved content lives one level deeper, so every XPath built from
				// sDashboardNodePath follows this nested node.
				sDashboardNodePath = "/rdSavedDashboard/rdSavedMobileDashboard";
				// The mobile dashboard is described in a separate definition file named by
				// DashboardDefinitionFile. If MobileDashboard is missing, this line fails and the
				// catch returns the empty document.
				String sMobileXmlDefFile = ((XmlElement) ((XmlNode) xmlDef).SelectSingleNode("//MobileDashboard"))
						.GetAttribute("DashboardDefinitionFile");

				XmlDocument xmlMobileDef = new XmlDocument();
				// Loads the mobile definition file named above, using different flags from the
				// main definition load.
				String mobileDef = st.sGetDefinition(sMobileXmlDefFile, "Reports", false, true, false, true, null, false, false);

				xmlMobileDef.LoadXml(mobileDef);
				// Dashboard2 is read from the mobile file, while xmlDef keeps the main definition.
				eleDashboard = (XmlElement) ((XmlNode) xmlMobileDef).SelectSingleNode("//Dashboard2");
				bIsMobileReport = true;
			} else {
				// Desktop dashboards read Dashboard2 straight from the main definition.
				eleDashboard = (XmlElement) ((XmlNode) xmlDef).SelectSingleNode("//Dashboard2");
			}

			// If we have an AutoBookmark element and are not using a SaveFile, it's an undo/redo dashboard,
			// so the SaveFile is reset to use the session.
			if ((StringStaticWrapper.get_Length(eleDashboard.GetAttribute("SaveFile")) == 0) && !Information.IsNothing(((XmlNode) eleDashboard).SelectSingleNode("AutoBookmark"))) {
				// Points SaveFile at the session-held auto-bookmark file, so undo/redo dashboards
				// save to that file.
				eleDashboard.SetAttribute("SaveFile", "@Session.rdDbAutoBookmarkSaveFile~");

				// Also need to pull out the bookmarkId.
				AutoBookmarkID.setValue(
					st.sGetAttribute(
					(XmlElement) ((XmlNode) eleDashboard).SelectSingleNode("AutoBookmark"), "BookmarkID", ""));

			}

			// Read through st.sGetAttribute rather than the raw attribute, so the value used is
			// the one rdState derives.
			SaveFile.setValue(st.sGetAttribute(eleDashboard, "SaveFile", ""));

			// Only ever set to 1 here, never cleared. Callers reset the box to 0 before each call
			// so an earlier result does not carry over.
			if (eleDashboard.HasAttribute("GalleryFile") || !Information.IsNothing(((XmlNode) eleDashboard).SelectSingleNode("ExtraGalleryFile"))) {
				((IClrByte) usingGalleryFile).setValue((byte)1);
			}

			// load the saved dashboard info
			xmlSavedDashboard.setValue(new XmlDocument());
			((XmlDocument) xmlSavedDashboard.getValue()).Load((String) SaveFile.getValue());
		} catch (Throwable e) {
			// Any failure from any step above lands here, not only the file load, and the caller
			// cannot tell which step failed.
			ProjectData.SetProjectError(e);
			// When the save file can't be loaded (e.g. the dashboard was never saved),
			// create the document using the contents of the <rdSavedDashboard /> node.
			xmlSavedDashboard.setValue(new XmlDocument());
			((XmlDocument) xmlSavedDashboard.getValue()).LoadXml("<rdSavedDashboard />");
			// Clears the error recorded just above, so the swallowed failure does not stay set as
			// the current error.
			ProjectData.ClearProjectError();
		}

	}

	//
	// Saves the xmlSavedDashboard, if sAutoBookmarkID is supplied, then this is
	// for
	// an AutoBookmark, as such, need to update session cookies.
	//
	private final void subSaveDashboardInfo(
			ObjectRefWrapper xmlSavedDashboard,
			ObjectRefWrapper sFile,
			String sAutoBookmarkID) {
		// Writes the document to sFile. For undo/redo dashboards it then saves an auto-bookmark
		// with a fresh rdState and refreshes the undo/redo cookies. Any failure in those steps is
		// rethrown wrapped with the file name, keeping the original exception as the inner one.
		try {
			try {
				((XmlDocument) xmlSavedDashboard.getValue()).Save((String) sFile.getValue());

				// Null or empty means an ordinary saved dashboard: the file write above is all
				// that is needed.
				if (StringStaticWrapper.IsNullOrEmpty(sAutoBookmarkID))
					return;

				// Runs only after the file has been saved, so the bookmark is built from the file
				// just written.
				rdBookmark.SaveAutoBookmarkForUndoRedo(new rdState(), sAutoBookmarkID, (String) sFile.getValue(), false);

				rdBookmark.subSetUndoRedoCookies(false);
			} catch (Throwable ex) {
				ProjectData.SetProjectError(ex);
				// The message carries the file path, so it shows which save location failed.
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("There was a problem saving the dashboard.  The file is: ", (String) sFile.getValue()), ex));
			}

		} catch (Throwable undeclared) {
			// Passes on the wrapped exception unchecked, so the method needs no throws clause.
			throw rethrow(undeclared);
		}

	}

	/**
	 * Handles one notify request, chosen by rdNotifyCommand. Most branches set sHtml to attribute
	 * text, and the tail writes it as one self-closing HTML element. Some branches write their own
	 * full reply, and the tail ends the response for exactly those. Any exception inside the try
	 * is reported through rdDebug, the response is cleared and the debugger file is sent instead.
	 */
	public final void ProcessAjaxNotifyCommand() {
		// Shared by the dashboard branches. Each branch resets it to 0 before calling
		// subGetSavedDashboardInfo, which can only set it.
		ClrBoolean bUsingGalleryFile = Boxer.Box(false);

		// Runs before the try block, so a failed check is not turned into the debugger page below.
		rdSecurity.subVerifySecurityForAjax();

		// Branches that never assign sHtml end with the bare reply "<HTML  />" from the tail.
		String sHtml = "";
		rdState st = new rdState();
		// Lets rdBookmark calls replace the state object. Branches that pass it re-read st from
		// this box afterwards.
		ObjectRefWrapper stateRef = Boxer.Box(st);
		rdDebug dbg = new rdDebug();
		// Stays true except after the two share commands, where it decides whether the tail ends
		// the response.
		boolean bShareSuccessful = true;

		try {

			// All branches below compare this value with the exact, case-sensitive command names.
			String sNotifyCommand = st.sGetRequestVar("rdNotifyCommand", 0);
			// These three analysis-grid commands are fully handled by the grid's own AJAX handler.
			if ((Operators.CompareString(sNotifyCommand, "SaveAgChartSize", false) == 0)
					|| (Operators.CompareString(sNotifyCommand, "UpdateAgPanelOrder", false) == 0)
					|| (Operators.CompareString(sNotifyCommand, "UpdateAgPanelState", false) == 0)) {
				new rdAnalysisGrid10.AjaxCommand().ProcessAjaxCommand();
				sHtml = "rdAjaxCommand=\"Notify\"";
			} else if ((Operators.CompareString(sNotifyCommand, "SaveDraggableColumns", false) == 0)) {
				// Column-drag state is kept per table ID.
				String sTableID = st.sGetRequestVar("rdDraggableColumnsID", 0);

				// Grid tables let the grid handler store the drag; other tables store it in the
				// session here.
				if ((Operators.CompareString(st.sGetRequestVar("rdIsAg", 0), "True", false) == 0)) {
					new rdAnalysisGrid10.AjaxCommand().ProcessAjaxCommand();
				} else {
					HttpSessionState currentSession = HttpContext.get_Current().get_Session();

					// Example: table "T1" is stored under session key "rdDraggedColumns_T1".
					String sSessionKey = StringStaticWrapper.Concat("rdDraggedColumns_", sTableID);

					// Appends this drag to any stored value, so successive drags build up one
					// string per table, "a" then "b" giving "ab".
					currentSession.set_Item(sSessionKey, Operators.AddObject(currentSession.get_Item(sSessionKey), st.sGetRequestVar("rdDrags", 0)));
				}
				sHtml = "rdAjaxCommand=\"Notify\"";
			} else if ((Operators.CompareString(sNotifyCommand, "SaveResizableColumns", false) == 0)) {
				// Column widths are kept per table ID.
				String sTableID = st.sGetRequestVar("rdResizableColumnsID", 0);
				if ((Operators.CompareString(st.sGetRequestVar("rdIsAg", 0), "True", false) == 0)) {
					// The session entry is written in both branches. Grid tables also run the grid
					// handler after it.
					HttpContext.get_Current().get_Session().set_Item(StringStaticWrapper.Concat("rdResizedColumns_", sTableID), st.sGetRequestVar("rdResize", 0));
					new rdAnalysisGrid10.AjaxCommand().ProcessAjaxCommand();
				} else {
					HttpContext.get_Current().get_Session().set_Item(StringStaticWrapper.Concat("rdResizedColumns_", sTableID), st.sGetRequestVar("rdResize", 0));
				}

				sHtml = "rdAjaxCommand=\"Notify\"";
			} else if ((Operators.CompareString(sNotifyCommand, "UpdateDashboardPanelOrder", false) == 0)) {
				// Stores a new panel order or layout for the dashboard and saves it to the
				// dashboard's file.
				ObjectRefWrapper xmlSavedDashboardRef = Boxer.Box(null);
				ObjectRefWrapper szFileName = Boxer.Box(null);
				ObjectRefWrapper szAutoBookmarkID = Boxer.Box("");

				((IClrByte) bUsingGalleryFile).setValue((byte) 0);
				// Fills sDashboardNodePath, the saved document, the file name and the
				// auto-bookmark ID used by every step below.
				subGetSavedDashboardInfo(st, xmlSavedDashboardRef, szFileName, szAutoBookmarkID, bUsingGalleryFile);
				XmlDocument xmlSavedDashboard = (XmlDocument) xmlSavedDashboardRef.getValue();

				// Update the dashboard panel order (or column)
				String sPanelOrder = st.sGetRequestVar("rdDashboardPanelOrder", 0);
				// Freeform layouts store a style per panel instead of a column number.
				boolean bFreeform = (Operators.CompareString(st.sGetRequestVar("rdFreeformLayout", 0), "True", false) == 0);

				// Expected form "id:column,id:column". Empty entries, such as one after a trailing
				// comma, are skipped below.
				String[] aPanelOrder = StringStaticWrapper.Split(sPanelOrder, new char[] { ',' });
				// Panels are visited in request order, and each one is moved to the end of its
				// parent, so the saved order follows the list.
				for (int i = 0; i < aPanelOrder.length; i = OverflowArithmetics.add(i, 1)) {
					String sPanel = aPanelOrder[i];
					// An empty entry from a doubled or trailing comma is skipped.
					if (StringStaticWrapper.get_Length(sPanel) == 0)
						continue;

					// Each entry must contain a colon. Without one, the index 1 lookup below fails
					// and the request ends on the debugger page.
					String sPanelID = StringStaticWrapper.Split(sPanel, new char[] { ':' })[0];

					// Only the part before a second colon is kept, so "p1:2:STYLE=x" gives column
					// "2".
					String sPanelColumn = StringStaticWrapper.Split(sPanel, new char[] { ':' })[1];

					// InstanceID is tried first because several panels can share an ID.
					XmlElement elePanel = (XmlElement) xmlSavedDashboard.SelectSingleNode(
								StringStaticWrapper.Concat(sDashboardNodePath, "/Panel[@InstanceID=", sXPathLiteral(sPanelID), "]"));

					// First try to retrieve using InstanceID; if it is not found then try again using the ID.
					if (Information.IsNothing(elePanel)) {
						// Falls back to the plain ID for entries saved without an instance ID.
						elePanel = (XmlElement) xmlSavedDashboard.SelectSingleNode(
									StringStaticWrapper.Concat(sDashboardNodePath, "/Panel[@ID=", sXPathLiteral(sPanelID), "]"));
					}
					// A panel that is not in the saved file yet is created so that its position
					// can be stored.
					if (Information.IsNothing(elePanel)) {
						// The new panel is appended to the document's root element.
						elePanel = (XmlElement) xmlSavedDashboard.get_DocumentElement().AppendChild(xmlSavedDashboard.CreateElement("Panel"));
						elePanel.SetAttribute("ID", sPanelID);
					}

					// The style is all text after "STYLE=", colons included. Example:
					// "p1:0:STYLE=top:5px" stores "top:5px". If "STYLE=" is absent, IndexOf is -1
					// and the text from index 5 on is stored.
					if (bFreeform) {
						elePanel.SetAttribute("rdFreeformLayoutStyle", StringStaticWrapper.Substring(sPanel, OverflowArithmetics.add(StringStaticWrapper.IndexOf(sPanel, "STYLE="), 6)));
					} else {
						// Non-freeform layouts store only the column.
						elePanel.SetAttribute("DashboardColumn", sPanelColumn);
					}

					// Reordering happens by simply delete and re-append
					elePanel.get_ParentNode().AppendChild(elePanel.get_ParentNode().RemoveChild(elePanel));
				}

				// The tab ID and style come with the panel order so the tab's layout style can be
				// saved in the same request.
				String sTabID = st.sGetRequestVar("rdDashboardTabID", 0);
				String sTabStyle = st.sGetRequestVar("rdDashboardTabStyle", 0);
				// Finds the current tab under the dashboard node by its ID.
				XmlElement eleTab = (XmlElement) xmlSavedDashboard.SelectSingleNode(
							StringStaticWrapper.Concat(sDashboardNodePath, "/Tabs/Tab[@ID=", sXPathLiteral(sTabID), "]"));
				// If the tab exists and a style was sent, reset the tab style
				if (!Information.IsNothing(eleTab) && !StringStaticWrapper.IsNullOrEmpty(sTabStyle)) {
					// Nothing changes when the tab is missing or no style was sent.
					eleTab.SetAttribute("rdFreeformLayoutStyle", sTabStyle);
				}

				// Saves once, after all panels and the tab have been updated.
				subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());

				// Attribute text for the generic reply written at the end.
				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard panels were saved.\"";
			} else if ((Operators.CompareString(sNotifyCommand, "RemoveDashboardPanel", false) == 0)) {
				// Removes one panel instance. Under a freeform layout it also clears the tab's
				// style once that tab has no panels left, then asks the client to refresh two
				// elements.
				ObjectRefWrapper xmlSavedDashboardRef = Boxer.Box(null);
				ObjectRefWrapper szFileName = Boxer.Box(null);

				// Read before loading, because the freeform check after the first save depends on
				// it.
				boolean bFreeform = (Operators.CompareString(st.sGetRequestVar("rdFreeformLayout", 0), "True", false) == 0);

				ObjectRefWrapper szAutoBookmarkID = Boxer.Box("");
				ClrBoolean bUsingGalleryFileForPanel = Boxer.Box(false);
				((IClrByte) bUsingGalleryFileForPanel).setValue((byte) 0);
				// Uses its own gallery flag box, so the flag read below comes from this load only.
				subGetSavedDashboardInfo(st, xmlSavedDashboardRef, szFileName, szAutoBookmarkID, bUsingGalleryFileForPanel);
				XmlDocument xmlSavedDashboard = (XmlDocument) xmlSavedDashboardRef.getValue();

				String sPanelInstanceID = st.sGetRequestVar("PanelInstanceID", 0);
				// Only the instance ID is used here, with no fallback to the plain ID.
				XmlElement elePanelDefinition = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(sDashboardNodePath, "/Panel[@InstanceID=", sXPathLiteral(sPanelInstanceID), "]"));
				// An unknown instance ID skips all changes but still returns the refresh reply
				// below.
				if (!Information.IsNothing(elePanelDefinition)) {
					// The plain panel ID links this instance to its copy under
					// ExtraPanelDefinition.
					String sPanelID = elePanelDefinition.GetAttribute("ID");

					// Looks for the panel's extra definition under the dashboard node by the plain
					// ID.
					XmlElement eleExtraPanelDefinitionClone = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(sDashboardNodePath, "/ExtraPanelDefinition/Panel[@ID=", sXPathLiteral(sPanelID), "]"));

					// We have to check if the current panel exists in the gallery file.
					boolean bIsGalleryPanel = false;

					// The panel counts as a gallery panel only if the dashboard uses a gallery and
					// the session holds the gallery panel list.
					if (((((IClrByte) bUsingGalleryFileForPanel).getValue() & 0xff) != 0) && !Information.IsNothing(RuntimeHelpers.GetObjectValue(HttpContext.get_Current().get_Session().get_Item("GalleryPanels")))) {
						// Check to see if it's from the gallery file.
						XmlDocument xmlGalleryPanel = new XmlDocument();
						// The gallery panel list is kept in the session as XML text and parsed
						// again here.
						xmlGalleryPanel.LoadXml(Conversions.ToString((Object) HttpContext.get_Current().get_Session().get_Item("GalleryPanels")));
						// Gallery entries are matched on their PanelID attribute.
						if (!Information.IsNothing((XmlElement) ((XmlNode) xmlGalleryPanel).SelectSingleNode(StringStaticWrapper.Concat("//Panel[@PanelID=", sXPathLiteral(sPanelID), "]")))) {
							bIsGalleryPanel = true;
						}
					}

					// The removed element keeps its attributes, so its TabID can still be read
					// after the save.
					elePanelDefinition.get_ParentNode().RemoveChild(elePanelDefinition);

					// The extra definition is removed only for gallery panels, so other panels
					// sharing the ID keep theirs.
					if (bIsGalleryPanel && !Information.IsNothing(eleExtraPanelDefinitionClone)) {
						// This is a gallery panel, need to remove it from ExtraPanel Definition.
						eleExtraPanelDefinitionClone.get_ParentNode().RemoveChild(eleExtraPanelDefinitionClone);
					}
					// Saved before the freeform check, because that check reloads the file.
					subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());

					// Freeform tabs keep a layout style that is only meaningful while the tab has
					// panels.
					if (bFreeform) {
						// Need to reset the tab style if there are no longer any panels on it
						((IClrByte) bUsingGalleryFile).setValue((byte) 0);
						// Reloads through the shared flag box, reset just above, and replaces the
						// document reference.
						subGetSavedDashboardInfo(st, xmlSavedDashboardRef, szFileName, szAutoBookmarkID, bUsingGalleryFile);
						xmlSavedDashboard = (XmlDocument) xmlSavedDashboardRef.getValue();

						// The tab ID comes from the removed element, which was detached before the
						// save.
						String sTabID = elePanelDefinition.GetAttribute("TabID");
						// Counts the panels still on that tab in the reloaded document.
						int iPanels = xmlSavedDashboard.SelectNodes(StringStaticWrapper.Concat(sDashboardNodePath, "/Panel[@TabID=", sXPathLiteral(sTabID), "]")).get_Count();
						// If the tab element is missing, the cast gives null, the call below
						// throws and the request ends on the debugger page.
						if ((iPanels == 0)) {
							((XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(sDashboardNodePath, "/Tabs/Tab[@ID=", sXPathLiteral(sTabID), "]"))).RemoveAttribute("rdFreeformLayoutStyle");
							// A second save is needed only when the tab style was removed.
							subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());
						}
					}
				}

				// The reply for this command is written directly below, and the tail ends the
				// response before this text is used.
				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard panel was removed.\"";

				// Asks the client to refresh the ppAddPanels and ppChangeDashboard elements. The
				// tail then ends the response, so nothing more is written.
				String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat("<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"ppAddPanels,ppChangeDashboard\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" rdRefreshDashboard=\"True\" />"), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
				HttpContext.get_Current().get_Response().Write(sResponse);

			} else if ((Operators.CompareString(sNotifyCommand, "DeleteCustomDashboardPanel", false) == 0)) {
				// Deletes a custom panel definition and its instances, then tries to delete the
				// panel's image file.
				ObjectRefWrapper xmlSavedDashboardRef = Boxer.Box(null);
				ObjectRefWrapper szFileName = Boxer.Box(null);
				ObjectRefWrapper szAutoBookmarkID = Boxer.Box("");

				((IClrByte) bUsingGalleryFile).setValue((byte) 0);
				subGetSavedDashboardInfo(st, xmlSavedDashboardRef, szFileName, szAutoBookmarkID, bUsingGalleryFile);
				XmlDocument xmlSavedDashboard = (XmlDocument) xmlSavedDashboardRef.getValue();

				// The request variable here is named sPanelID, unlike the PanelID used by other
				// commands.
				String sPanelID = st.sGetRequestVar("sPanelID", 0);

				// Stays empty unless the session gallery list names a file for this panel.
				String sGalleryFile = "";
				boolean bIsSaved = false;

				// Without a session gallery list, the panel is looked up in the saved dashboard.
				if (!Information.IsNothing(RuntimeHelpers.GetObjectValue(HttpContext.get_Current().get_Session().get_Item("GalleryPanels")))) {
					// Do we have a Local Save File?
					XmlDocument xmlGalleryPanel = new XmlDocument();

					// Parses the session gallery list, stored as XML text.
					xmlGalleryPanel.LoadXml(Conversions.ToString((Object) HttpContext.get_Current().get_Session().get_Item("GalleryPanels")));
					// Gallery entries are matched on their PanelID attribute.
					XmlElement nodePanel = (XmlElement) ((XmlNode) xmlGalleryPanel).SelectSingleNode(StringStaticWrapper.Concat("//Panel[@PanelID=", sXPathLiteral(sPanelID), "]"));
					// Only an entry found for this panel can change where the delete takes place.
					if (!Information.IsNothing(nodePanel)) {
						// The entry's GalleryFile decides which document the delete is applied to.
						sGalleryFile = nodePanel.GetAttribute("GalleryFile");
						// Any value other than exactly "Dashboard", an empty one included, counts
						// as a local save file.
						if ((Operators.CompareString(sGalleryFile, "Dashboard", false) != 0)) {
							bIsSaved = true;
						}
					}
				}

				XmlElement elePanelDefinition;
				// When set, the delete and the later save both go to the gallery's save file
				// instead of the dashboard's.
				if (bIsSaved) {
					// Local save file
					szFileName.setValue(sGalleryFile);
					// Replaces the content of the loaded dashboard document with the gallery file,
					// so every step below works on that file.
					xmlSavedDashboard.Load((String) szFileName.getValue());
					// This XPath starts at the document's rdSavedDashboard child, not at
					// sDashboardNodePath, so the mobile node is not used here.
					elePanelDefinition = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat("rdSavedDashboard/ExtraPanelDefinition/Panel[@ID=", sXPathLiteral(sPanelID), "]"));
				} else {
					// Use Dashboard Definition
					elePanelDefinition = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat("rdSavedDashboard/ExtraPanelDefinition/Panel[@ID=", sXPathLiteral(sPanelID), "]"));
				}

				// Image file of the panel, deleted below
				String szImage = Information.IsNothing(elePanelDefinition) ? "" : st.sReplaceTokens(elePanelDefinition.GetAttribute("Image"), false, null, "", false, null, false, false, null);

				// Remove from rdSavedDashboard/ExtraPanelDefinition node.
				if (!Information.IsNothing(elePanelDefinition)) {
					// Removes the definition only when one was found.
					elePanelDefinition.get_ParentNode().RemoveChild(elePanelDefinition);
				}

				// Remove from the Dashboard.
				XmlElement elePanelDefinition1 = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(".//Panel[@ID=", sXPathLiteral(sPanelID), "]"));
				// ".//" searches the whole document. Only the first Panel with this ID is removed,
				// and it may be any remaining instance.
				if (!Information.IsNothing(elePanelDefinition1)) {
					// Only the first match is removed; any other Panel with the same ID stays.
					elePanelDefinition1.get_ParentNode().RemoveChild(elePanelDefinition1);
				}

				// Save to the originating location
				subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());

				// The image path is empty when no definition was found. Failures, including an
				// empty path, are swallowed.
				try {
					// Deleting the image comes after the save, so a failed delete cannot block
					// saving the XML.
					new FileInfo(szImage).Delete();

				} catch (Throwable ex) {
					ProjectData.SetProjectError(ex);
					ProjectData.ClearProjectError();
				}

				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard panel was Deleted.\"";

			} else if ((Operators.CompareString(sNotifyCommand, "AddDashboardPanel", false) == 0)) {
				// Adds a new panel instance at the top of the dashboard. If the panel comes from a
				// gallery, its definition is copied into ExtraPanelDefinition.
				ObjectRefWrapper xmlSavedDashboardRef = Boxer.Box(null);
				ObjectRefWrapper szFileName = Boxer.Box(null);
				ObjectRefWrapper szAutoBookmarkID = Boxer.Box("");

				((IClrByte) bUsingGalleryFile).setValue((byte) 0);
				// Also fills xmlDef, which the gallery step below reads.
				subGetSavedDashboardInfo(st, xmlSavedDashboardRef, szFileName, szAutoBookmarkID, bUsingGalleryFile);
				XmlDocument xmlSavedDashboard = (XmlDocument) xmlSavedDashboardRef.getValue();

				// This ID is stored on the new Panel element and used to look up the panel in the
				// gallery list.
				String sPanelID = st.sGetRequestVar("PanelID", 0);

				// create guid for use below for the new unique Panel instance id
				String sInstanceID = StringStaticWrapper.Replace(ObjectStaticWrapper.toString(Guid.NewGuid()), "-", "");

				// The instance ID above is a new GUID without dashes, which leaves 32 hex digits.
				int iIsSaved = 0;
				String sGalleryFile = "";

				// Being listed in the session gallery panels marks the panel as one to copy.
				if (!Information.IsNothing(RuntimeHelpers.GetObjectValue(HttpContext.get_Current().get_Session().get_Item("GalleryPanels")))) {
					// Got a Gallery File, is it in there?
					XmlDocument xmlGalleryPanel = new XmlDocument();
					// Parses the session gallery list, stored as XML text.
					xmlGalleryPanel.LoadXml(Conversions.ToString((Object) HttpContext.get_Current().get_Session().get_Item("GalleryPanels")));
					// Gallery entries are matched on their PanelID attribute.
					XmlElement nodePanel = (XmlElement) ((XmlNode) xmlGalleryPanel).SelectSingleNode(StringStaticWrapper.Concat("//Panel[@PanelID=", sXPathLiteral(sPanelID), "]"));
					// A match marks the panel for copying and records its GalleryFile.
					if (!Information.IsNothing(nodePanel)) {
						// Yep, local gallery file found.
						sGalleryFile = nodePanel.GetAttribute("GalleryFile");
						// Marks the panel for the copy step further below.
						iIsSaved = 1;
					}
				}

				// The exact value "Dashboard" cancels the copy, even when the panel was found in
				// the gallery list.
				if ((Operators.CompareString(sGalleryFile, "Dashboard", false) == 0)) {
					// The panel has been copied from the Dashboard so don't use
					// gallery file
					iIsSaved = 0;
				}

				// Prepended, so the newly added panel comes first under the dashboard node. If the
				// node is missing, this call fails and the debugger page is sent.
				XmlElement elePanel = (XmlElement) xmlSavedDashboard.SelectSingleNode(sDashboardNodePath)
					.PrependChild(xmlSavedDashboard.CreateElement("Panel"));
				// The plain panel ID links this instance to its definition.
				elePanel.SetAttribute("ID", sPanelID);
				// The instance ID tells this panel apart from other instances with the same ID.
				elePanel.SetAttribute("InstanceID", sInstanceID);
				//Do not use sReplaceTokens function here as the sSecurityRightID does not contain any token
				if (!StringStaticWrapper.IsNullOrEmpty(Conversions.ToString((Object) HttpContext.get_Current().get_Session().get_Item("rdAgSecurityRightID")))) {
					// The session value is written unchanged.
					elePanel.SetAttribute("SecurityRightID", Conversions.ToString((Object) HttpContext.get_Current().get_Session().get_Item("rdAgSecurityRightID")));
				}
				// TabID is written only when the request sends a non-empty value.
				if ((StringStaticWrapper.get_Length(st.sGetRequestVar("TabID", 0)) != 0)) {
					elePanel.SetAttribute("TabID", st.sGetRequestVar("TabID", 0));
				}


				// Freeform layouts store the requested position style on the panel and scan the
				// other panels on the same tab for z-index values.
				if ((Operators.CompareString(st.sGetRequestVar("rdFreeformLayout", 0), "True", false) == 0)) {
					// The style sent with the request is stored on the new panel unchanged.
					elePanel.SetAttribute("rdFreeformLayoutStyle", st.sGetRequestVar("rdFreeformLayoutStyle", 0));
					// The new panel is already in the document here, so it is part of this list
					// and skipped in the loop.
					XmlNodeList nlTabPanels = xmlSavedDashboard.SelectNodes(StringStaticWrapper.Concat(sDashboardNodePath, "/Panel[@TabID=", sXPathLiteral(st.sGetRequestVar("TabID", 0)), "]"));
					// Highest z-index of the other panels on the tab; it is computed but not applied
					int iTopZIndex = 0;


					// Walks the selected panels one by one through the list's enumerator.
					IEnumerator ie = nlTabPanels.GetEnumerator();
					try {
						// Visits every panel on the tab.
						while (ie.MoveNext()) {
							// Each node in the list is read as an element.
							XmlElement ele = (XmlElement) ie.get_Current();
							// Skips the panel just added by comparing instance IDs.
							if ((Operators.CompareString(ele.GetAttribute("InstanceID"), elePanel.GetAttribute("InstanceID"), false) == 0))
								continue;

							// The Style attribute is preferred; rdFreeformLayoutStyle is used when
							// Style is empty.
							String sStyle = ele.GetAttribute("Style");
							// Falls back to the freeform style when Style is empty.
							if (StringStaticWrapper.IsNullOrEmpty(sStyle)) {
								sStyle = ele.GetAttribute("rdFreeformLayoutStyle");
							}
							// Lowercased, so "Z-Index" is matched as well.
							sStyle = StringStaticWrapper.ToLower(sStyle);
							// Only styles that mention z-index are split and parsed.
							if (StringStaticWrapper.Contains(sStyle, "z-index")) {
								// Example: "left:5px; z-index: 7" splits into "left:5px" and "
								// z-index: 7".
								String[] sStyles = StringStaticWrapper.Split(sStyle, new char[] { ';' });

								for (int i = 0; i < sStyles.length; i = OverflowArithmetics.add(i, 1)) {
									String sIndex = sStyles[i];
									if (StringStaticWrapper.Contains(sIndex, "z-index")) {
										String sText = sIndex;
										sText = StringStaticWrapper.Replace(sText, "z-index", "");
										sText = StringStaticWrapper.Replace(sText, ":", "");

										sText = StringStaticWrapper.Replace(sText, ";", "");
										// After "z-index" and the colon are removed, " z-index: 7"
										// becomes "  7", which is trimmed and parsed as 7, and the
										// larger of that value and the running maximum is kept. A
										// value that is not a number makes the conversion throw.
										iTopZIndex = Conversions.ToInteger((Object) Interaction.IIf(Compare.cmpGT(Conversions.ToInteger(StringStaticWrapper.Trim(sText)), iTopZIndex),
													Boxer.Box(Conversions.ToInteger(StringStaticWrapper.Trim(sText))),
													Boxer.Box(iTopZIndex)));
									}
								}
							}
						}
					} finally {
						// Disposes the enumerator when it supports disposal, even if parsing
						// threw.
						IDisposable disp = (!(ie instanceof IDisposable) ? null : (IDisposable)ie);
						if (disp != null) {
							disp.Dispose();
						}
					}
					elePanel.SetAttribute("rdFreeformLayoutStyle", elePanel.GetAttribute("rdFreeformLayoutStyle"));
				}


				// Sets the tab style only when a non-empty style was sent and the tab exists.
				String sTabStyle = st.sGetRequestVar("rdDashboardTabStyle", 0);
				if (!StringStaticWrapper.IsNullOrEmpty(sTabStyle)) {
					// The tab is found by the request's TabID under the dashboard node.
					XmlElement eleTab = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(sDashboardNodePath, "/Tabs/Tab[@ID=", sXPathLiteral(st.sGetRequestVar("TabID", 0)), "]"));
					if (!Information.IsNothing(eleTab)) {
						eleTab.SetAttribute("rdFreeformLayoutStyle", sTabStyle);
					}
				}


				// Copies the panel definition from the gallery into this dashboard's
				// ExtraPanelDefinition list, so the dashboard keeps its own copy.
				if (iIsSaved != 0) {
					// Need to get the panel and add to the dashboard
					ObjectRefWrapper xmlGalleryPanelsRef = Boxer.Box(null);
					// A fresh document receives the gallery content loaded below.
					xmlGalleryPanelsRef.setValue(new XmlDocument());
					// Read from xmlDef, which subGetSavedDashboardInfo filled for this request.
					XmlElement eleDashboard = (XmlElement) ((XmlNode) xmlDef).SelectSingleNode(".//Dashboard2");
					// The file from the session gallery list is used when there is one; otherwise
					// the GalleryFile of the definition's Dashboard2 is used after token
					// replacement.
					if (!StringStaticWrapper.IsNullOrEmpty(sGalleryFile)) {
						// Local save file
						((XmlDocument) xmlGalleryPanelsRef.getValue()).Load(sGalleryFile);
					} else {
						((XmlDocument) xmlGalleryPanelsRef.getValue()).Load(st.sReplaceTokens(eleDashboard.GetAttribute("GalleryFile"), false, null, "", false, null, false, false, null));
					}

					// Secured elements are removed from the gallery document before any part of it
					// is copied.
					rdSecurity.subRemoveSecuredElements$V$rdSecurity$LSystem_Xml_XmlDocument$$$(xmlGalleryPanelsRef);

					// If the gallery lacks this panel, this is null, the clone below fails and the
					// debugger page is sent.
					XmlElement elePanelDefinition = (XmlElement) ((XmlDocument) xmlGalleryPanelsRef.getValue()).SelectSingleNode(StringStaticWrapper.Concat("rdSavedDashboard/ExtraPanelDefinition/Panel[@ID=", sXPathLiteral(sPanelID), "]"));

					// Searches anywhere in the saved document and creates the element under the
					// root when none exists.
					XmlElement eleExtraPanelDefinition = (XmlElement) xmlSavedDashboard.SelectSingleNode(".//ExtraPanelDefinition");
					// A missing list is created once and reused for later copies.
					if (Information.IsNothing(eleExtraPanelDefinition)) {
						// The new list element is created in the saved document and appended to
						// its root.
						eleExtraPanelDefinition = xmlSavedDashboard.CreateElement("ExtraPanelDefinition");
						((XmlNode) xmlSavedDashboard.get_DocumentElement()).AppendChild(eleExtraPanelDefinition);
					}
					// When modifying panel the guid is added as a suffix, so the need to have unique guid for panels.
					XmlElement elePanelDefinitionClone = (XmlElement) elePanelDefinition.CloneNode(true);
					// Marks the copy as coming from the gallery.
					elePanelDefinitionClone.SetAttribute("rdCopyFromGallery", "True");
					// New IDs are given before import, so each copy of the same gallery panel gets
					// its own element IDs.
					subGenerateUniqueIds(elePanelDefinitionClone);
					((XmlNode) eleExtraPanelDefinition).AppendChild(eleExtraPanelDefinition.get_OwnerDocument().ImportNode(elePanelDefinitionClone, true));

				}


				// Saves the new panel, the tab style and any copied definition together.
				subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());

				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Panel was added.\"";
			} else if ((Operators.CompareString(sNotifyCommand, "SaveDashboardParams", false) == 0)) {
				// Replaces a panel's link parameters with values from the request, may rename it,
				// then either asks the client to refresh the panel or reports the rename.
				ObjectRefWrapper xmlSavedDashboardRef = Boxer.Box(null);
				ObjectRefWrapper szFileName = Boxer.Box(null);
				ObjectRefWrapper szAutoBookmarkID = Boxer.Box("");

				((IClrByte) bUsingGalleryFile).setValue((byte) 0);
				subGetSavedDashboardInfo(st, xmlSavedDashboardRef, szFileName, szAutoBookmarkID, bUsingGalleryFile);
				XmlDocument xmlSavedDashboard = (XmlDocument) xmlSavedDashboardRef.getValue();

				// Panel ID as sent by the client, used below to build the rename variable and the
				// refresh IDs.
				String sPanelID = st.sGetRequestVar("PanelID", 0);
				// Instance ID that identifies the saved Panel element to update.
				String sInstanceID = st.sGetRequestVar("InstanceID", 0);
				// Example: PanelID "Sales_ab12" with InstanceID "ab12" gives "Sales".
				String sPrevPanelID = StringStaticWrapper.Replace(sPanelID, StringStaticWrapper.Concat("_", sInstanceID), "");

				// The panel is found by instance ID only. A missing one is created and appended
				// under the dashboard node.
				XmlElement eleDashboardPanel = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(sDashboardNodePath, "/Panel[@InstanceID=", sXPathLiteral(sInstanceID), "]"));
				if (Information.IsNothing(eleDashboardPanel)) {
					// The new panel takes the request's panel and instance IDs.
					eleDashboardPanel = (XmlElement) xmlSavedDashboard.SelectSingleNode(sDashboardNodePath).AppendChild(xmlSavedDashboard.CreateElement("Panel"));
					eleDashboardPanel.SetAttribute("ID", sPanelID);
					eleDashboardPanel.SetAttribute("InstanceID", sInstanceID);
				}
				// Old LinkParams are removed and an empty element is added, so parameters left out
				// of this request are dropped.
				XmlElement eleLinkParams = (XmlElement) ((XmlNode) eleDashboardPanel).SelectSingleNode("LinkParams");
				if (!Information.IsNothing(eleLinkParams)) {
					((XmlNode) eleDashboardPanel).RemoveChild(eleLinkParams);
				}
				eleLinkParams = (XmlElement) ((XmlNode) eleDashboardPanel).AppendChild(xmlSavedDashboard.CreateElement("LinkParams"));

				// ParamIDs is a colon-separated list of request variable names.
				String[] sParamIDs = StringStaticWrapper.Split(st.sGetRequestVar("ParamIDs", 0), new char[] { ':' });

				// Each listed ID becomes one attribute of LinkParams.
				for (int i = 0; i < sParamIDs.length; i = OverflowArithmetics.add(i, 1)) {
					String sParamID = sParamIDs[i];
					// Rename is handled below.
					if ((StringStaticWrapper.get_Length(sParamID) != 0) && !StringStaticWrapper.StartsWith(sParamID, "rdDashboardPanelRename-")) {
						// Each value is the request variable of the same name, resolved through
						// the "@Request.<id>~" token.
						eleLinkParams.SetAttribute(sParamID, st.sReplaceTokens(StringStaticWrapper.Concat("@Request.", sParamID, "~"), false, null, "", false, null, false, false, null));
					}
				}


				// The new name comes from the request variable "rdDashboardPanelRename-" plus the
				// PanelID, with spaces trimmed.
				String sNewPanelName = StringStaticWrapper.Trim(st.sGetRequestVar(StringStaticWrapper.Concat("rdDashboardPanelRename-", sPanelID), 0));
				// A blank name leaves the caption unchanged.
				if (StringStaticWrapper.get_Length(sNewPanelName) != 0) {
					eleDashboardPanel.SetAttribute("Caption", sNewPanelName);
				}


				subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());

				// Without bPanelRename the reply is written here and the tail ends the response.
				// With it, the generic status reply is used instead.
				if (StringStaticWrapper.IsNullOrEmpty(st.sGetRequestVar("bPanelRename", 0))) {
					// Example: PanelID "Sales_ab12" with InstanceID "ab12" refreshes
					// "rdDashboard2PanelContent_Sales_ab12,Sales_ab12,Sales".
					String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"rdDashboard2PanelContent_", sXmlAttributeValue(sPrevPanelID), "_", sXmlAttributeValue(sInstanceID), ",", sXmlAttributeValue(sPanelID), ",", sXmlAttributeValue(sPrevPanelID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
					HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
					HttpContext.get_Current().get_Response().Write(sResponse);
				} else {
					// Rename-only requests get a status message and no panel refresh.
					sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard panel was renamed.\"";
				}
			} else if ((Operators.CompareString(sNotifyCommand, "RenameDashboardTab", false) == 0)) {
				// Sets a tab's caption to the request's NewName. A missing tab makes the cast give
				// null and the request ends on the debugger page.
				ObjectRefWrapper xmlSavedDashboardRef = Boxer.Box(null);
				ObjectRefWrapper szFileName = Boxer.Box(null);
				ObjectRefWrapper szAutoBookmarkID = Boxer.Box("");

				((IClrByte) bUsingGalleryFile).setValue((byte) 0);
				subGetSavedDashboardInfo(st, xmlSavedDashboardRef, szFileName, szAutoBookmarkID, bUsingGalleryFile);
				XmlDocument xmlSavedDashboard = (XmlDocument) xmlSavedDashboardRef.getValue();

				// The tab ID selects which Tab element is renamed.
				String sTabID = st.sGetRequestVar("TabID", 0);
				((XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(sDashboardNodePath, "/Tabs/Tab[@ID=", sXPathLiteral(sTabID), "]"))).SetAttribute("Caption", st.sGetRequestVar("NewName", 0));


				// Saves the renamed caption.
				subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());

				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard tab was renamed.\"";
			} else if ((Operators.CompareString(sNotifyCommand, "MoveDashboardTab", false) == 0)) {
				// Moves a tab to just after or just before a target tab, based on DragDirection.
				ObjectRefWrapper xmlSavedDashboardRef = Boxer.Box(null);
				ObjectRefWrapper szFileName = Boxer.Box(null);
				ObjectRefWrapper szAutoBookmarkID = Boxer.Box("");

				((IClrByte) bUsingGalleryFile).setValue((byte) 0);
				subGetSavedDashboardInfo(st, xmlSavedDashboardRef, szFileName, szAutoBookmarkID, bUsingGalleryFile);
				XmlDocument xmlSavedDashboard = (XmlDocument) xmlSavedDashboardRef.getValue();

				// The tab being moved.
				String sTabID = st.sGetRequestVar("TabID", 0);
				// The tab it is placed beside.
				String sTargetTabID = st.sGetRequestVar("TargetTabID", 0);
				String sDirection = st.sGetRequestVar("DragDirection", 0);
				// Looks up the moving tab by ID under the dashboard node.
				XmlElement xdTab = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(sDashboardNodePath, "/Tabs/Tab[@ID=", sXPathLiteral(sTabID), "]"));
				XmlElement xdTargetTab = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(sDashboardNodePath, "/Tabs/Tab[@ID=", sXPathLiteral(sTargetTabID), "]"));

				// "right", in any letter case, places the tab after the target; any other value
				// places it before.
				if ((Operators.CompareString(StringStaticWrapper.ToLower(sDirection), "right", false) == 0)) {
					// A failed move, such as a missing tab, is swallowed and the save is skipped.
					// The status below is sent either way.
					try {
						// RemoveChild returns the detached tab, which is then inserted next to the
						// target.
						xdTab.get_ParentNode().InsertAfter(xdTab.get_ParentNode().RemoveChild(xdTab), xdTargetTab);

						subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());

					} catch (Throwable ex) {
						ProjectData.SetProjectError(ex);
						ProjectData.ClearProjectError();
					}
				} else {
					// Same swallowing as the "right" branch.
					try {
						// Same detach-and-insert, but placed before the target.
						xdTab.get_ParentNode().InsertBefore(xdTab.get_ParentNode().RemoveChild(xdTab), xdTargetTab);

						subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());

					} catch (Throwable ex) {
						ProjectData.SetProjectError(ex);
						ProjectData.ClearProjectError();
					}
				}

				// Sent whether or not the move succeeded.
				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard tab was moved.\"";
			} else if ((Operators.CompareString(sNotifyCommand, "SetDashboardTabColumns", false) == 0)) {
				// Stores a tab's column count and wide-column values exactly as the request sends
				// them.
				ObjectRefWrapper xmlSavedDashboardRef = Boxer.Box(null);
				ObjectRefWrapper szFileName = Boxer.Box(null);
				ObjectRefWrapper szAutoBookmarkID = Boxer.Box("");

				((IClrByte) bUsingGalleryFile).setValue((byte) 0);
				subGetSavedDashboardInfo(st, xmlSavedDashboardRef, szFileName, szAutoBookmarkID, bUsingGalleryFile);
				XmlDocument xmlSavedDashboard = (XmlDocument) xmlSavedDashboardRef.getValue();

				// The tab ID selects which Tab element receives the column settings.
				String sTabID = st.sGetRequestVar("TabID", 0);
				// A missing tab makes this null, and the calls below then fail into the debugger
				// page.
				XmlElement eleTab = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(sDashboardNodePath, "/Tabs/Tab[@ID=", sXPathLiteral(sTabID), "]"));
				// Values are stored as sent, without any number check.
				eleTab.SetAttribute("ColumnCount", st.sGetRequestVar("NewColumnCount", 0));
				eleTab.SetAttribute("WideColumn", st.sGetRequestVar("NewWideColumn", 0));


				// Saves the new column settings.
				subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());

				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard tab columns were saved.\"";
			} else if ((Operators.CompareString(sNotifyCommand, "MoveDashboardPanelToTab", false) == 0)) {
				// Moves one panel instance to another tab and places it first under the dashboard
				// node.
				ObjectRefWrapper xmlSavedDashboardRef = Boxer.Box(null);
				ObjectRefWrapper szFileName = Boxer.Box(null);
				ObjectRefWrapper szAutoBookmarkID = Boxer.Box("");

				((IClrByte) bUsingGalleryFile).setValue((byte) 0);
				subGetSavedDashboardInfo(st, xmlSavedDashboardRef, szFileName, szAutoBookmarkID, bUsingGalleryFile);
				XmlDocument xmlSavedDashboard = (XmlDocument) xmlSavedDashboardRef.getValue();

				// TabID here names the destination tab.
				String sTargetTabID = st.sGetRequestVar("TabID", 0);
				String sPanelInstanceID = st.sGetRequestVar("PanelInstanceID", 0);

				// The panel is found by instance ID.
				XmlElement xdPanel = (XmlElement) xmlSavedDashboard.SelectSingleNode(StringStaticWrapper.Concat(sDashboardNodePath, "/Panel[@InstanceID=", sXPathLiteral(sPanelInstanceID), "]"));
				// An unknown instance ID saves nothing and leaves sHtml empty.
				if (!Information.IsNothing(xdPanel)) {
					// for move dashboard panel adding tabId attribute.
					xdPanel.SetAttribute("TabID", sTargetTabID);
					// The old column no longer applies on the new tab.
					xdPanel.RemoveAttribute("DashboardColumn");

					// Move node to the top of the Dashboard
					xmlSavedDashboard.SelectSingleNode(sDashboardNodePath).PrependChild(xdPanel.get_ParentNode().RemoveChild(xdPanel));

					// Saves only after the panel was found and moved.
					subSaveDashboardInfo(xmlSavedDashboardRef, szFileName, (String) szAutoBookmarkID.getValue());

					sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Dashboard panel was moved.\"";
				}
			} else if ((Operators.CompareString(sNotifyCommand, "AddToDashboard", false) == 0)) {
				// Makes no change; it only returns a status message.
				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"The panel is added to Dashboard.\"";
			}
			// Bookmark/Bookmark Manager Calls:
			else if ((Operators.CompareString(sNotifyCommand, "AddBookmark", false) == 0)) { // For use by rdAjaxCall for setting and saving a bookmark.
				// Creates a bookmark in the named collection from the request's name, description,
				// custom columns and parameter lists.
				String szBookmarkCollection = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Request variable rdBookmarkCollection needs to be set."));
				// The report the bookmark is saved for.
				String szReport = st.sGetRequestVar("rdReport", 0);

				ObjectRefWrapper tmpbookmarkID = Boxer.Box(null);
				// The bookmark ID is boxed so subAddBookmark can replace it.
				tmpbookmarkID.setValue(st.sGetRequestVar("rdBookmarkID", 0));

				String szBookmarkName = st.sGetRequestVar("rdBookmarkName", 0);
				String szBookmarkCustomColumn1 = st.sGetRequestVar("rdBookmarkCustomColumn1", 0);
				String szBookmarkCustomColumn2 = st.sGetRequestVar("rdBookmarkCustomColumn2", 0);
				String szBookmarkDescription = st.sGetRequestVar("rdBookmarkDescription", 0);
				String szURLParamNames = st.sGetRequestVar("rdBookmarkReqIds", 0);
				String szURLParamValues = st.sGetRequestVar("rdBookmarkSessionIds", 0);

				ObjectRefWrapper tmpXmlBookmarkCollection = Boxer.Box(null);
				ObjectRefWrapper tmpszSaveFile = Boxer.Box(null);
				ObjectRefWrapper tmpszBookmarkList = Boxer.Box(null);
				// The final box receives a comma-separated list read below as: ID, overwrite flag,
				// new-save flag.
				rdBookmark.subAddBookmark(st, szBookmarkCollection, szReport, tmpbookmarkID, szBookmarkName, szBookmarkCustomColumn1, szBookmarkCustomColumn2, szBookmarkDescription, szURLParamNames, szURLParamValues, false, tmpXmlBookmarkCollection, null, tmpszSaveFile, tmpszBookmarkList);

				// Default status, extended below when a list came back.
				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"The bookmark was saved.\"";

				// The list must have at least three comma-separated parts, or the indexing below
				// fails.
				if (!StringStaticWrapper.IsNullOrEmpty((String) tmpszBookmarkList.getValue())) {
					String sBookmarkList = (String) tmpszBookmarkList.getValue();
					// Splits the returned list into its three parts.
					String[] oBookmarkList = StringStaticWrapper.Split(sBookmarkList, new char[] { ',' });
					// Request values are escaped, while the three list parts from subAddBookmark
					// are used as returned.
					Object[] oFormatArgs = new Object[] { sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), sXmlAttributeValue(szBookmarkCollection), sXmlAttributeValue(st.sGetRequestVar("rdBookmarkUserName", 0)), oBookmarkList[0], sXmlAttributeValue(st.sGetRequestVar("rdSharedBookmarkID", 0)), oBookmarkList[1], oBookmarkList[2] };
					// The inner Format fills the seven numbered slots; the outer one appends the
					// result to the status text.
					sHtml = StringStaticWrapper.Format("{0}{1}", sHtml, StringStaticWrapper.Format(" RdReport=\"{0}\" RdBookmarkCollection=\"{1}\" RdBookmarkUserName=\"{2}\" RdTsBookmarkID=\"{3}\" RdSharedBookmarkID=\"{4}\" IsOverwrite=\"{5}\" IsNewSave=\"{6}\"", oFormatArgs));
				}


			} else if ((Operators.CompareString(sNotifyCommand, "EditBookmark", false) == 0)) { // For use by rdAjaxCall for editing a bookmark.

				// Updates one bookmark's description and save time.
				ObjectRefWrapper XmlBookmarkCollection3 = Boxer.Box(null);
				ObjectRefWrapper SaveFile3 = Boxer.Box(null);
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);

				// The collection name is required; without it the request fails into the debugger
				// page.
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("sBookmarkCollection needs to be set."));

				// Loads the collection document and its save file into the two boxes.
				rdBookmark.subGetBookmarkCollection(st, szBookmarkCollection1, null, XmlBookmarkCollection3, SaveFile3);

				// Boxed so subUpdateBookmark can work on the element by reference.
				ObjectRefWrapper bookmarkNode = Boxer.Box(null);
				// The bookmark is looked up by ID in the user's own collection.
				bookmarkNode.setValue((XmlElement) ((XmlDocument) XmlBookmarkCollection3.getValue())
						.SelectSingleNode(StringStaticWrapper.Concat("//Bookmark[@BookmarkID=", sXPathLiteral(st.sGetRequestVar("rdBookmarkID", 0)), "]")));
				// When the ID is missing here, shared bookmarks are searched only to choose which
				// error to throw.
				if (Information.IsNothing((XmlElement) bookmarkNode.getValue())) {
					// A match among the data layer bookmarks means the ID belongs to a shared
					// bookmark.
					if (!Information.IsNothing((XmlElement) ((XmlNode) rdBookmark.subRunDataLayerBookmarks(szBookmarkCollection1, "", "", "", ""))
							.SelectSingleNode(StringStaticWrapper.Concat("//Bookmark[@BookmarkID=", sXPathLiteral(st.sGetRequestVar("rdBookmarkID", 0)), "]"))))
						throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("You cannot edit Shared Bookmarks."));

					// Neither the collection nor the data layer knows the ID.
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Invalid/unknown BookmarkID: ", st.sGetRequestVar("rdBookmarkID", 0), ". BookmarkCollection:", szBookmarkCollection1)));
				}

				((XmlElement) bookmarkNode.getValue()).SetAttribute("Description", st.sGetRequestVar("rdBookmarkDescription", 0));
				// The title bar of the bookmark manager shows the new description.
				HttpContext.get_Current().get_Session().set_Item("goBookmarkCaption", st.sGetRequestVar("rdBookmarkDescription", 0));
				((XmlElement) bookmarkNode.getValue()).SetAttribute("SaveTime", rdUtility.ConvertToISODateFormat(Conversions.ToString(DateAndTime.get_Now())));

				// Passes the edited element and collection to rdBookmark before the save.
				rdBookmark.subUpdateBookmark(st, szBookmarkCollection1, bookmarkNode, XmlBookmarkCollection3);
				// Box that receives the save result.
				ObjectRefWrapper tmpSaveResult = Boxer.Box(null);
				// Writes the collection back to its save file.
				rdBookmark.subSaveBookmarkCollection(XmlBookmarkCollection3, SaveFile3, tmpSaveResult);


				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"The bookmark was saved.\"";
			} else if ((Operators.CompareString(sNotifyCommand, "CopyBookmark", false) == 0)) {

				// Copies a bookmark from a source user's collection into the current destination
				// collection under a new ID. Sharing and schedule children are stripped, and any
				// saved extra file is copied under a new name.
				ObjectRefWrapper tmpszFullSourceBookmarkCollection = Boxer.Box(null);
				ObjectRefWrapper tmpsourceBookmarkListFile = Boxer.Box(null);
				String szSourceBookmarkCollection = st.sGetRequestVar("rdSourceBookmarkCollection", 0);
				String szSourceBookmarkUsername = st.sGetRequestVar("rdSourceBookmarkUsername", 0);

				// The source collection is loaded for the given source user name.
				rdBookmark.subGetBookmarkCollection(st, szSourceBookmarkCollection, szSourceBookmarkUsername, tmpszFullSourceBookmarkCollection, tmpsourceBookmarkListFile);

				ObjectRefWrapper tmpszFullDestinationBookmarkCollection = Boxer.Box(null);
				ObjectRefWrapper tmpdestinationBookmarkListFile = Boxer.Box(null);
				String szDestinationBookmarkCollection = st.sGetRequestVar("rdDestinationBookmarkCollection", 0);

				// The destination is loaded with a null user name.
				rdBookmark.subGetBookmarkCollection(st, szDestinationBookmarkCollection, null, tmpszFullDestinationBookmarkCollection, tmpdestinationBookmarkListFile);

				XmlElement nd = null;

				// To handle shared bookmarks. a shared bookmark is copied directly
				String szSharedBookmarkID = st.sGetRequestVar("rdSharedBookmarkID", 0);
				// A shared bookmark ID, when given, is tried before rdBookmarkID.
				if (!StringStaticWrapper.IsNullOrEmpty(szSharedBookmarkID)) {
					// Searches the source collection for the shared ID.
					nd = (XmlElement) ((XmlDocument) tmpszFullSourceBookmarkCollection.getValue())
							.SelectSingleNode(StringStaticWrapper.Concat("//Bookmark[@BookmarkID=", sXPathLiteral(szSharedBookmarkID), "]"));
				}

				// Falls back to rdBookmarkID when no shared ID was given or it matched nothing.
				if (Information.IsNothing(nd)) {
					nd = (XmlElement) ((XmlDocument) tmpszFullSourceBookmarkCollection.getValue())
							.SelectSingleNode(StringStaticWrapper.Concat("//Bookmark[@BookmarkID=", sXPathLiteral(st.sGetRequestVar("rdBookmarkID", 0)), "]"));
				}

				// Neither ID matched, so the copy cannot go ahead.
				if (Information.IsNothing(nd)) {
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Invalid/unknown BookmarkID: ", st.sGetRequestVar("rdBookmarkID", 0))));
				}
				// Destination document that receives the copy.
				XmlDocument xmlDestinationCollection = (XmlDocument) tmpszFullDestinationBookmarkCollection.getValue();
				// ImportNode gives a deep copy owned by the destination, appended under its root.
				XmlElement xmlNewBookmark = (XmlElement) ((XmlNode) xmlDestinationCollection.get_DocumentElement())
						.AppendChild(xmlDestinationCollection.ImportNode(nd, true));

				// Template for the new description, after token replacement.
				String szCopiedBookmarkDescription = st.sReplaceTokens(st.sGetRequestVar("rdCopiedBookmarkDescription", 0), false, null, "", false, null, false, false, null);

				// Filled by one of the two branches below.
				String sNewDescription = "";
				// Example: template "* (copy)" with description "Q1 Sales" gives "Q1 Sales
				// (copy)".
				if (!StringStaticWrapper.IsNullOrEmpty(szCopiedBookmarkDescription)) { // Use the value for the rdCopiedBookmarkDescription which was passed from the call.
					sNewDescription = StringStaticWrapper.Replace(szCopiedBookmarkDescription, "*", xmlNewBookmark.GetAttribute("Description"));
				} else {
					// With no template, "Q1 Sales" becomes "Copy of Q1 Sales".
					sNewDescription = StringStaticWrapper.Concat("Copy of ", xmlNewBookmark.GetAttribute("Description"));
				}

				// Set the Description with the sNewDescription value.
				xmlNewBookmark.SetAttribute("Description", sNewDescription);
				// The copy belongs to the current user, whatever the source owner was.
				xmlNewBookmark.SetAttribute("BookmarkUserName", st.sReplaceTokens("@Function.UserName~", false, null, "", false, null, false, false, null));
				// Resetting FolderID to null in copy bookmark . Since it is incorrect to have One Bookmark in 2 Folders, at the same time.
				xmlNewBookmark.RemoveAttribute("FolderID");

				// Save time is the current time in ISO form.
				xmlNewBookmark.SetAttribute("SaveTime", rdUtility.ConvertToISODateFormat(Conversions.ToString(DateAndTime.get_Now())));


				// This ID keeps the GUID dashes and also names the copied extra file.
				String szNewBookmarkID = ObjectStaticWrapper.toString(Guid.NewGuid());
				// The copy gets the new ID so it does not clash with the source bookmark.
				xmlNewBookmark.SetAttribute("BookmarkID", szNewBookmarkID); // assign a new bookmark ID

				// delete the bookmark's sharing and schedule nodes
				XmlElement delShares = (XmlElement) ((XmlNode) xmlNewBookmark).SelectSingleNode("SharedWith");

				// Searches again after each removal until no SharedWith child is left.
				while (!Information.IsNothing(delShares)) {
					delShares.get_ParentNode().RemoveChild(delShares);
					delShares = (XmlElement) ((XmlNode) xmlNewBookmark).SelectSingleNode("SharedWith");
				}

				XmlElement delSchedule = (XmlElement) ((XmlNode) xmlNewBookmark).SelectSingleNode("Schedule");

				// Same loop for Schedule children.
				while (!Information.IsNothing(delSchedule)) {
					delSchedule.get_ParentNode().RemoveChild(delSchedule);
					delSchedule = (XmlElement) ((XmlNode) xmlNewBookmark).SelectSingleNode("Schedule");
				}

				// now copy the extraFile if saved, and rename in bookmark attr
				String szCopiedBookmarkExtraFile = rdBookmark.GetBookmarkLocation(stateRef, st.sGetRequestVar("rdBookmarkUserName", 0));
				// The source extra file is resolved for the source user. Both calls may replace
				// the state in stateRef.
				String szSourceBookmarkExtraFile = rdBookmark.GetExtraFileFilenameFromAttr(stateRef, nd.GetAttribute("ExtraFile"), szSourceBookmarkUsername);
				// The calls above may replace the state
				st = (rdState) stateRef.getValue();

				// Copies only when the source names an extra file that exists. A failed copy
				// throws, so the save below does not run.
				if ((StringStaticWrapper.get_Length(szSourceBookmarkExtraFile) != 0) && File.Exists(szSourceBookmarkExtraFile)) {
					// Example: destination "Main" with ID "1a2b..." gives "Main_1a2b....xml".
					String sNewFileNameOfExtraFile = StringStaticWrapper.Concat(szDestinationBookmarkCollection, "_", szNewBookmarkID, ".xml");
					// A failed copy is rethrown below with both paths in the message.
					try {
						// The folder path and the new name are joined directly, with no separator
						// added.
						File.Copy(szSourceBookmarkExtraFile, StringStaticWrapper.Concat(szCopiedBookmarkExtraFile, sNewFileNameOfExtraFile));
					} catch (Throwable ex) {
						ProjectData.SetProjectError(ex);
						throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(new String[] { "Unable to copy bookmark file ", szSourceBookmarkExtraFile, " to ", szCopiedBookmarkExtraFile, sNewFileNameOfExtraFile })));

					}

					// The copied bookmark now points at its own extra file.
					xmlNewBookmark.SetAttribute("ExtraFile", sNewFileNameOfExtraFile);

					// Selects the RequestParameters attributes whose names start with "rd".
					XmlNodeList RequestParamNodes = ((XmlNode) xmlNewBookmark).SelectNodes("RequestParameters/@*[starts-with(name(), 'rd')]");

					// Walks the selected attributes to find the one to repoint.
					IEnumerator ienum = RequestParamNodes.GetEnumerator();
					try {
						while (ienum.MoveNext()) {
							XmlAttribute requestParamNode = (XmlAttribute) ienum.get_Current();
							// Only the first attribute ending in "LoadSaved" is changed.
							if (StringStaticWrapper.EndsWith(requestParamNode.get_Name(), "LoadSaved")) {
								// The loop stops after this first match.
								requestParamNode.set_Value(sNewFileNameOfExtraFile); // change the LoadFile Name saved on the params to our new copied extrafile name.
								break;

							}
						}
					} finally {
						IDisposable disp = (!(ienum instanceof IDisposable) ? null : (IDisposable)ienum);
						if (disp != null) {
							disp.Dispose();
						}
					}
				}

				// Box that receives the save result.
				ObjectRefWrapper tmpSaveResult = Boxer.Box(null);
				// Writes the destination collection, which now holds the copy.
				rdBookmark.subSaveBookmarkCollection(tmpszFullDestinationBookmarkCollection, tmpdestinationBookmarkListFile, tmpSaveResult);

				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"The bookmark was copied.\"";
				// Adds an Alert when rdAcknowledgeMessage is non-empty.
				if (!(StringStaticWrapper.get_Length(st.sGetRequestVar("rdAcknowledgeMessage", 0)) == 0)) {
					// The XML-encoding token gives the message encoded for use inside the quoted
					// attribute.
					sHtml = StringStaticWrapper.Concat(sHtml, " Alert=\"", st.sReplaceTokens("@RequestXmlEncoded.rdAcknowledgeMessage~", false, null, "", false, null, false, false, null), "\"");
				}
			} else if ((Operators.CompareString(sNotifyCommand, "RemoveBookmark", false) == 0)) {
				// Removes a bookmark, or a bookmark shortcut when no bookmark has the ID.
				ObjectRefWrapper XmlBookmarkCollection6 = Boxer.Box(null);
				ObjectRefWrapper SaveFile6 = Boxer.Box(null);
				String szBookmarkCollection2 = st.sGetRequestVar("rdBookmarkCollection", 0);
				String szBookmarkUsername = st.sGetRequestVar("rdBookmarkUserName", 0);
				// The collection name is required; without it the request fails into the debugger
				// page.
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection2))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("sBookmarkCollection needs to be set."));
				// Loads the collection document and its save file into the two boxes.
				rdBookmark.subGetBookmarkCollection(st, szBookmarkCollection2, null, XmlBookmarkCollection6, SaveFile6);

				// Looks up a full bookmark with the requested ID first.
				XmlElement eleBookmark1 = (XmlElement) ((XmlDocument) XmlBookmarkCollection6.getValue())
						.SelectSingleNode(StringStaticWrapper.Concat("//Bookmark[@BookmarkID=", sXPathLiteral(st.sGetRequestVar("rdBookmarkID", 0)), "]"));
				// A real bookmark loses its extra file and schedule before the node is removed.
				if (!Information.IsNothing(eleBookmark1)) {
					// Delete the ExtraFile first, if any.  try/catch in case we have permission to read the file, but not delete.
					String szExtraFile = eleBookmark1.GetAttribute("ExtraFile");
					// The file delete is attempted only when an extra file is named.
					if (StringStaticWrapper.get_Length(szExtraFile) != 0) {
						try {
							// Example: location "C:\\bm\\" with file "x.xml" deletes
							// "C:\\bm\\x.xml". A failed delete does not stop the removal.
							File.Delete(StringStaticWrapper.Concat(rdBookmark.GetBookmarkLocation(stateRef, ""), szExtraFile));
						} catch (Throwable ex) {
							ProjectData.SetProjectError(ex);
							ProjectData.ClearProjectError();

						}
						// GetBookmarkLocation may replace the state
						st = (rdState) stateRef.getValue();
					}
					// Remove schedule if present
					XmlElement eleSchedule = (XmlElement) ((XmlNode) eleBookmark1).SelectSingleNode("Schedule");
					// Removes the scheduled task through the report center process.
					if (!Information.IsNothing(eleSchedule))
						subRemoveSchedule(eleSchedule.GetAttribute("SchedulerTaskID"), st);

					// The bookmark node is removed after its extra file and schedule have been
					// handled.
					eleBookmark1.get_ParentNode().RemoveChild(eleBookmark1);

					// Box that receives the save result.
					ObjectRefWrapper tmpSaveResult = Boxer.Box(null);
					rdBookmark.subSaveBookmarkCollection(XmlBookmarkCollection6, SaveFile6, tmpSaveResult);

					sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"The bookmark was removed.\"";
				} else {
					// look for a shortcut instead.
					eleBookmark1 = (XmlElement) ((XmlDocument) XmlBookmarkCollection6.getValue())
							.SelectSingleNode(StringStaticWrapper.Concat("//BookmarkShortcut[@BookmarkID=", sXPathLiteral(st.sGetRequestVar("rdBookmarkID", 0)), "]"));
					// Shortcuts are matched with the same BookmarkID attribute.
					if (!Information.IsNothing(eleBookmark1)) {
						eleBookmark1.get_ParentNode().RemoveChild(eleBookmark1);

						ObjectRefWrapper tmpSaveResult = Boxer.Box(null);
						rdBookmark.subSaveBookmarkCollection(XmlBookmarkCollection6, SaveFile6, tmpSaveResult);

						// If neither is found and a sharer entry exists for the user name, removal
						// is refused. Otherwise nothing changes and sHtml stays empty.
						sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"The bookmark was removed.\"";
					} else if (!Information.IsNothing(szBookmarkUsername) && !Information.IsNothing((XmlElement) ((XmlDocument) XmlBookmarkCollection6.getValue())
							.SelectSingleNode(StringStaticWrapper.Concat("//SharersCollection[@BookmarkUserName=", sXPathLiteral(szBookmarkUsername), "]")))) {
						// Thrown only when the user name matches a sharer entry in the collection.
						throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("You cannot remove Shared Bookmarks."));
					}
				}

			} else if ((Operators.CompareString(sNotifyCommand, "ShareBookmark", false) == 0)) {
				// Shares a bookmark with another collection. The four required parameters are
				// checked in order, and the first missing one throws.
				String szBookmarkCollection3 = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection3))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Parameter rdBookmarkCollection is missing."));

				// The bookmark to share.
				String bookmarkIdToShare = st.sGetRequestVar("rdBookmarkID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(bookmarkIdToShare))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Parameter rdBookmarkID is missing."));

				// The collection the bookmark is shared with.
				String sTargetCollection = st.sGetRequestVar("rdSharedCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(sTargetCollection))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Parameter rdSharedCollection is missing."));

				// Data table the client refreshes after a successful share.
				String sDatatableID = st.sGetRequestVar("rdRefreshDTID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(sDatatableID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Parameter rdRefreshDTID is missing."));

				// Derived from comparing rdSharedFromInput with "False", and passed to the
				// organizer.
				boolean bShareFromBookmarkManager = Compare.cmp(
										Operators.CompareString(st.sGetRequestVar("rdSharedFromInput", 0), "False", false), 0);

				// Call subShareBookmark
				ObjectRefWrapper tmpszAlertMessage = Boxer.Box(null);
				tmpszAlertMessage.setValue("");
				// The returned flag decides both which reply is written here and whether the tail
				// ends the response.
				bShareSuccessful =
						rdBookmarkOrganizer.subShareBookmark(st, szBookmarkCollection3, bookmarkIdToShare, sTargetCollection,
								bShareFromBookmarkManager, tmpszAlertMessage);

				// To display an alert to the user if sharing with a person does not have rdBookmarkManager assigned to him/her.
				if (!bShareSuccessful && !StringStaticWrapper.IsNullOrEmpty((String) tmpszAlertMessage.getValue())) {
					// Status text stays empty so that the Alert carries the message.
					sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"\"";
					sHtml = StringStaticWrapper.Concat(sHtml, " Alert=\"", (String) tmpszAlertMessage.getValue(), "\"");
				} else {
					// Example: table "DT1" refreshes "DT1,rdDataTableDiv-DT1".
					String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"", sXmlAttributeValue(sDatatableID), ",rdDataTableDiv-", sXmlAttributeValue(sDatatableID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
					HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");

					HttpContext.get_Current().get_Response().Write(sResponse);
				}

			} else if ((Operators.CompareString(sNotifyCommand, "ShareBookmarkFolder", false) == 0)) {
				// Shares a folder; the same checks, replies and ending rule as ShareBookmark.
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkCollection needs to be set."));

				// Boxed so subShareBookmarkFolder can replace it.
				ObjectRefWrapper tmpszFolderID = Boxer.Box(null);
				tmpszFolderID.setValue(st.sGetRequestVar("rdFolderID", 0));

				String szSharedCollection2 = st.sGetRequestVar("rdSharedCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szSharedCollection2))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Shared Collection needs to be set."));

				String sDatatableID = st.sGetRequestVar("rdRefreshDTID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(sDatatableID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("ID of Datatable that should be refreshed needs to be set."));

				// Derived the same way as in ShareBookmark.
				boolean bShareFromBookmarkManager2 = Compare.cmp(
										Operators.CompareString(st.sGetRequestVar("rdSharedFromInput", 0), "False", false), 0);

				// Call subShareBookmarkFolder
				ObjectRefWrapper tmpszAlertMessage3 = Boxer.Box(null);
				tmpszAlertMessage3.setValue("");
				// The result decides whether the tail ends the response.
				bShareSuccessful = rdBookmarkOrganizer.subShareBookmarkFolder(st, szBookmarkCollection1, tmpszFolderID, "",
								szSharedCollection2, bShareFromBookmarkManager2, tmpszAlertMessage3);

				// To display an alert to the user if sharing with a person does not have rdBookmarkManager assigned to him/her.
				if (!bShareSuccessful && !StringStaticWrapper.IsNullOrEmpty((String) tmpszAlertMessage3.getValue())) {
					// Status text stays empty so that the Alert carries the message.
					sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"\"";
					sHtml = StringStaticWrapper.Concat(sHtml, " Alert=\"", (String) tmpszAlertMessage3.getValue(), "\"");
				} else {
					// Same refresh reply as ShareBookmark.
					String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"", sXmlAttributeValue(sDatatableID), ",rdDataTableDiv-", sXmlAttributeValue(sDatatableID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
					HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
					HttpContext.get_Current().get_Response().Write(sResponse);
				}

			} //..END..ShareBookmarkFolder..
			else if ((Operators.CompareString(sNotifyCommand, "RenameBookmarkFolder", false) == 0)) {
				// Renames a folder and refreshes the organizer element.
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkCollection needs to be set."));

				// rdFolderID is passed on without a check.
				String szFolderID = st.sGetRequestVar("rdFolderID", 0);

				String szFolderName = st.sGetRequestVar("rdFolderName", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szFolderName))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Folder Name needs to be set."));

				String szOrganizerID = st.sGetRequestVar("rdBookmarkOrganizerID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szOrganizerID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkOrganizer ID needs to be set."));


				// The rename is done by the bookmark organizer.
				rdBookmarkOrganizer.subRenameFolder(st, szBookmarkCollection1, szFolderID, szFolderName);

				// Only the organizer element is refreshed.
				String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"", sXmlAttributeValue(szOrganizerID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
				HttpContext.get_Current().get_Response().Write(sResponse);

			} else if ((Operators.CompareString(sNotifyCommand, "ExcludeSharedFolder", false) == 0)) {
				// Excludes a shared folder and refreshes the organizer element.
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkCollection needs to be set."));

				// Boxed so the organizer call can replace the value.
				ObjectRefWrapper tmpszSharedFolderID = Boxer.Box(null);
				tmpszSharedFolderID.setValue(st.sGetRequestVar("rdSharedFolderID", 0));
				if (StringStaticWrapper.IsNullOrEmpty((String) tmpszSharedFolderID.getValue()))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Shared FolderID needs to be set."));

				ObjectRefWrapper tmpszSharedFolderCollection = Boxer.Box(null);
				tmpszSharedFolderCollection.setValue(st.sGetRequestVar("rdSharedFolderCollection", 0));
				if (StringStaticWrapper.IsNullOrEmpty((String) tmpszSharedFolderCollection.getValue()))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Shared Folder Collection needs to be set."));

				String szOrganizerID = st.sGetRequestVar("rdBookmarkOrganizerID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szOrganizerID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkOrganizer ID needs to be set."));

				// Both folder boxes are passed to the organizer.
				rdBookmarkOrganizer.subExcludeSharedFolder(st, szBookmarkCollection1, tmpszSharedFolderID, tmpszSharedFolderCollection);

				// Only the organizer element is refreshed.
				String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"", sXmlAttributeValue(szOrganizerID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
				HttpContext.get_Current().get_Response().Write(sResponse);

			} else if ((Operators.CompareString(sNotifyCommand, "UnShareBookmark", false) == 0)) {
				// Unshares a bookmark from the listed collections. It writes no reply of its own,
				// so the tail sends the bare reply.
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkCollection needs to be set."));

				// Boxed so the organizer call can replace the ID.
				ObjectRefWrapper tmpszBookmarkID = Boxer.Box(null);
				tmpszBookmarkID.setValue(st.sGetRequestVar("rdBookmarkID", 0));
				if (StringStaticWrapper.IsNullOrEmpty((String) tmpszBookmarkID.getValue()))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkID needs to be set."));

				String szRemoveSharedCollection = st.sGetRequestVar("rdRemoveCollections", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szRemoveSharedCollection))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Removing Collection needs to be set."));

				// Collections to remove come in as one request value.
				rdBookmarkOrganizer.subUnshareBookmark(st, szBookmarkCollection1, tmpszBookmarkID, szRemoveSharedCollection);

			} else if ((Operators.CompareString(sNotifyCommand, "UnShareBookmarkFolder", false) == 0)) {
				// Unshares a folder. It also sends the bare reply, and rdFolderID is not checked.
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkCollection needs to be set."));

				// Folder to unshare, passed on without a check.
				String szFolderID = st.sGetRequestVar("rdFolderID", 0);

				String szRemoveSharedCollection1 = st.sGetRequestVar("rdRemoveCollections", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szRemoveSharedCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Removing Collection needs to be set."));


				// Collections to remove come in as one request value.
				rdBookmarkOrganizer.subUnshareBookmarkFolder(st, szBookmarkCollection1, szFolderID, szRemoveSharedCollection1);

			} else if ((Operators.CompareString(sNotifyCommand, "AddBookmarkFolder", false) == 0)) {
				// Creates a folder, under rdParentFolderID when one is given, then refreshes the
				// organizer and data table.
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkCollection needs to be set."));

				// Boxed so the organizer call can replace the parent ID.
				ObjectRefWrapper tmpszParentFolderID = Boxer.Box(null);
				tmpszParentFolderID.setValue(st.sGetRequestVar("rdParentFolderID", 0));


				String szFolderName = st.sGetRequestVar("rdFolderName", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szFolderName))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Folder Name needs to be set."));

				String szOrganizerID = st.sGetRequestVar("rdBookmarkOrganizerID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szOrganizerID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkOrganizer ID needs to be set."));

				// Optional here; an empty value still produces the element list below.
				String szDatatableID = st.sGetRequestVar("rdDataTableID", 0);

				ObjectRefWrapper tmpxmlBookmarkCollection1 = Boxer.Box(null);
				ObjectRefWrapper tmpnewNode = Boxer.Box(null);
				// The new collection and node come back in boxes that this branch does not read.
				rdBookmarkOrganizer.subAddBookmarkFolder(st, szBookmarkCollection1, szFolderName, tmpxmlBookmarkCollection1, tmpszParentFolderID, tmpnewNode, null);

				// Example: organizer "O1" with table "DT1" refreshes "O1,DT1,rdDataTableDiv-DT1".
				String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"", sXmlAttributeValue(szOrganizerID), ",", sXmlAttributeValue(szDatatableID), ",rdDataTableDiv-", sXmlAttributeValue(szDatatableID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
				HttpContext.get_Current().get_Response().Write(sResponse);

			} else if ((Operators.CompareString(sNotifyCommand, "SelectFolder", false) == 0)) {
				// Records the selected folder in the session and refreshes the data table.
				// Session.Add replaces values already stored under these keys.
				String sFolderID = st.sGetRequestVar("FolderID", 0);
				// Normal Folder ID 
				String sSharedFolderID = st.sGetRequestVar("SharedFolderID", 0);
				// Sub Folder ID OF Individual Collection Folder List
				String sParentSharedFolderID = st.sGetRequestVar("SharedParentFolderID", 0);
				// Collection ID
				if (!StringStaticWrapper.IsNullOrEmpty(sSharedFolderID)) {
					// For a shared folder the two request IDs go into crossed keys: SharedFolderID
					// becomes the selected folder and FolderID the selected shared folder.
					HttpContext.get_Current().get_Session().Add("rdSelectedFolderID", sSharedFolderID);
					HttpContext.get_Current().get_Session().Add("rdSelectedSharedFolderID", sFolderID);
					HttpContext.get_Current().get_Session().Add("rdSelectedSharedParentFolderID", sParentSharedFolderID);
				} else {
					// A normal folder clears the shared-folder selection.
					HttpContext.get_Current().get_Session().Add("rdSelectedFolderID", sFolderID);
					HttpContext.get_Current().get_Session().Add("rdSelectedSharedFolderID", "");
					HttpContext.get_Current().get_Session().Add("rdSelectedSharedParentFolderID", sParentSharedFolderID);
				}
				HttpContext.get_Current().get_Session().Add("rdSelectedSharedParentFolderID", sParentSharedFolderID);
				// Data table refreshed with the new selection.
				String sDatatableID = st.sGetRequestVar("rdDataTableID", 0);

				// Refreshes the table and its DIV.
				String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"", sXmlAttributeValue(sDatatableID), ",rdDataTableDiv-", sXmlAttributeValue(sDatatableID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
				HttpContext.get_Current().get_Response().Write(sResponse);

			} else if ((Operators.CompareString(sNotifyCommand, "AddBookmarkToFolder", false) == 0)) {
				// Files a bookmark into a folder and refreshes the organizer and data table.
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);

				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkCollection needs to be set."));

				// The owner's user name is passed to the organizer.
				String szBookmarkUserName = st.sGetRequestVar("rdBookmarkUserName", 0);

				String szFolderID = st.sGetRequestVar("rdFolderID", 0);

				String szOrganizerID = st.sGetRequestVar("rdBookmarkOrganizerID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szOrganizerID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkOrganizer ID needs to be set."));

				ObjectRefWrapper tmpszBookmarkID2 = Boxer.Box(null);
				tmpszBookmarkID2.setValue(st.sGetRequestVar("rdBookmarkID", 0));
				if (StringStaticWrapper.IsNullOrEmpty((String) tmpszBookmarkID2.getValue()))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Bookmark ID needs to be set."));

				String szSharedDescription = st.sGetRequestVar("rdBookmarkDescription", 0);

				String szDatatableID = st.sGetRequestVar("rdDataTableID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szDatatableID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Bookmark Manager Data Table ID needs to be set."));

				// Organizer call that places the bookmark in the folder.
				rdBookmarkOrganizer.subAddBookmarkToFolder(st, szBookmarkCollection1, szBookmarkUserName, szSharedDescription, szFolderID, tmpszBookmarkID2);


				// Same refresh list as AddBookmarkFolder.
				String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"", sXmlAttributeValue(szOrganizerID), ",", sXmlAttributeValue(szDatatableID), ",rdDataTableDiv-", sXmlAttributeValue(szDatatableID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
				HttpContext.get_Current().get_Response().Write(sResponse);

			} else if ((Operators.CompareString(sNotifyCommand, "SaveBookmarkOrganizerExpandedCollapsedStatus", false) == 0)) {
				// Stores the organizer's expanded and collapsed state in the session. It writes no
				// reply of its own.
				String sMyFolderExpandedCollapsedStatus = st.sGetRequestVar("rdMyFolderState", 0);

				String sSharedFolderExpandedCollapsedStatus = st.sGetRequestVar("rdSharedFolderState", 0);

				String szOrganizerID = st.sGetRequestVar("rdBookmarkOrganizerID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szOrganizerID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkOrganizer ID needs to be set."));

				// Example: organizer "O1" uses keys "O1_rdExpandedCollapsedHistory_myFolder" and
				// "O1_rdExpandedCollapsedHistory_sharedFolder".
				HttpContext.get_Current().get_Session().set_Item(StringStaticWrapper.Concat(szOrganizerID, "_rdExpandedCollapsedHistory_myFolder"), sMyFolderExpandedCollapsedStatus);
				HttpContext.get_Current().get_Session().set_Item(StringStaticWrapper.Concat(szOrganizerID, "_rdExpandedCollapsedHistory_sharedFolder"), sSharedFolderExpandedCollapsedStatus);


			} else if ((Operators.CompareString(sNotifyCommand, "AddFolderShortcut", false) == 0)) {
				// Adds a shortcut to a shared folder; four request values are required.
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkCollection needs to be set."));

				String szShortcutCollection = st.sGetRequestVar("rdShortcutCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szShortcutCollection))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Shortcut Collection needs to be set."));

				String szFolderName = st.sGetRequestVar("rdFolderName", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szFolderName))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Folder Name needs to be set."));

				String szFolderID = st.sGetRequestVar("rdFolderID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szFolderID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("FolderID needs to be set."));

				String szOrganizerID = st.sGetRequestVar("rdBookmarkOrganizerID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szOrganizerID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkOrganizer ID needs to be set."));

				// The receiving folder and owner name are optional.
				String szReceivingFolderID = st.sGetRequestVar("rdReceivingFolderID", 0);
				String szOwnerName = st.sGetRequestVar("rdShortcutUserName", 0);

				// Organizer call that creates the shortcut.
				rdBookmarkOrganizer.subAddFolderShortcut(st, szFolderID, szShortcutCollection, szBookmarkCollection1, szFolderName, szReceivingFolderID, szOwnerName);

				String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"", sXmlAttributeValue(szOrganizerID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
				HttpContext.get_Current().get_Response().Write(sResponse);

			} else if ((Operators.CompareString(sNotifyCommand, "AddFolderToFolder", false) == 0)) {
				// Moves a folder into another folder, then reloads the collection.
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkCollection needs to be set."));

				// Required; names the folder being moved.
				String sMoveingFolderID = st.sGetRequestVar("rdMovingFolderID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(sMoveingFolderID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Moving FolderID needs to be set."));

				String szOrganizerID = st.sGetRequestVar("rdBookmarkOrganizerID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szOrganizerID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkOrganizer ID needs to be set."));

				ObjectRefWrapper tmpszReceivingFolderID1 = Boxer.Box(null);
				tmpszReceivingFolderID1.setValue(st.sGetRequestVar("rdReceivingFolderID", 0));

				String sDatatableID = st.sGetRequestVar("rdDataTableID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(sDatatableID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Bookmark Organizer Data Table ID needs to be set."));


				// The organizer moves the folder, and the data layer call that follows receives
				// "True" as its second argument.
				rdBookmarkOrganizer.subAddFolderToFolder(st, szBookmarkCollection1, sMoveingFolderID, tmpszReceivingFolderID1);

				//We need to retrieve the updated bookmark collections.

				rdBookmark.subRunDataLayerBookmarks(szBookmarkCollection1, Conversions.ToString(true), "", "", "");

				// Same refresh list as AddBookmarkFolder.
				String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"", sXmlAttributeValue(szOrganizerID), ",", sXmlAttributeValue(sDatatableID), ",rdDataTableDiv-", sXmlAttributeValue(sDatatableID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
				HttpContext.get_Current().get_Response().Write(sResponse);
			} else if ((Operators.CompareString(sNotifyCommand, "RemoveBookmarkFolder", false) == 0)) {
				// Removes a folder and may clear the session's selected folder.
				String szBookmarkCollection1 = st.sGetRequestVar("rdBookmarkCollection", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szBookmarkCollection1))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkCollection needs to be set."));

				// Boxed so the organizer call can replace the value.
				ObjectRefWrapper tmpszFolderID1 = Boxer.Box(null);
				tmpszFolderID1.setValue(st.sGetRequestVar("rdFolderID", 0));
				if (StringStaticWrapper.IsNullOrEmpty((String) tmpszFolderID1.getValue()))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("FolderID needs to be set."));

				String szOrganizerID = st.sGetRequestVar("rdBookmarkOrganizerID", 0);
				if (StringStaticWrapper.IsNullOrEmpty(szOrganizerID))
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("BookmarkOrganizer ID needs to be set."));

				// Organizer call that removes the folder.
				rdBookmarkOrganizer.subRemoveBookmarkFolder(st, szBookmarkCollection1, tmpszFolderID1);


				// Only the exact value "True" clears the selection.
				if (Compare.cmp(Operators.CompareString(st.sGetRequestVar("rdResetSelectedFolder", 0), "True", false), 0))
					HttpContext.get_Current().get_Session().Add("rdSelectedFolderID", "");
				// change selection to all folders

				String sDatatableID = st.sGetRequestVar("rdDataTableID", 0);
				// Same refresh list as AddBookmarkFolder.
				String sResponse = StringStaticWrapper.Insert(StringStaticWrapper.Concat(new String[] { "<HTML rdAjaxCommand=\"RequestRefreshElement\" ElementID=\"", sXmlAttributeValue(szOrganizerID), ",", sXmlAttributeValue(sDatatableID), ",rdDataTableDiv-", sXmlAttributeValue(sDatatableID), "\" rdReport=\"", sXmlAttributeValue(st.sGetRequestVar("rdReport", 0)), "\" />" }), 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");
				HttpContext.get_Current().get_Response().Write(sResponse);

			} //..END..RemoveBookmarkFolder
			// Scheduler Calls
			else if ((Operators.CompareString(sNotifyCommand, "RcSaveSchedule", false) == 0)) {
				// Saves a schedule by running the report center schedule process inside this
				// request and capturing its output.
				String sParams = "";
				// Only the task ID travels in the URL, URL-encoded.
				sParams = StringStaticWrapper.Concat(sParams, "&TaskID=", st.UrlEncode(st.sGetRequestVar("rdSchedulerTaskID", 0)));

				// The schedule XML is handed over through the session, not the URL.
				HttpContext.get_Current().get_Session().set_Item("rdRcScheduleXml", st.sGetRequestVar("rdSchedule", 0));
				// Example: a path "/app/rdTemplate/rdAjax" becomes "/app/", followed by the
				// process URL and "&TaskID=T1".
				sParams = StringStaticWrapper.Concat(StringStaticWrapper.Replace(rdState.sGetUrlPath(), "rdTemplate/rdAjax", ""), "rdProcess.aspx?rdProcess=rdTemplate/rdReportCenter/rdRcScheduleProc&rdTaskID=SaveScheduledTask&rdIgnoreMissingResponse=True&rdNoResponseEnd=True", sParams);
				// Collects the executed page's output.
				StringWriter oWriter = new StringWriter();
				// Runs the schedule process within this request.
				HttpContext.get_Current().get_Server().Execute(sParams, oWriter);
				sParams = oWriter.toString();
				// A debugger page in the output is raised as an exception, so it reaches the catch
				// below.
				if (StringStaticWrapper.Contains(sParams, "<title>rdDebug</title>")) {
					// debugger triggered in rdProcess - report and exit
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(sParams));
				}
				// "Refresh" or "RunNow" choose the script to run; any other value leaves sHtml
				// empty.
				String sNextStep = st.sGetRequestVar("rdNextStep", 0);
				if ((Operators.CompareString(sNextStep, "Refresh", false) == 0)) {
					sHtml = "rdAjaxCommand=\"RunJavascript\" Script=\"rdRefreshReportCenter();\"";
				} else if ((Operators.CompareString(sNextStep, "RunNow", false) == 0)) {
					sHtml = "rdAjaxCommand=\"RunJavascript\" Script=\"rdRunNow();\"";
				}
			} else if ((Operators.CompareString(sNotifyCommand, "RcRemoveSchedule", false) == 0)) {
				// Same removal that RemoveBookmark uses for scheduled bookmarks.
				subRemoveSchedule(st.sGetRequestVar("rdSchedulerTaskID", 0), st);
				sHtml = "rdAjaxCommand=\"RunJavascript\" Script=\"rdRefreshReportCenter();\"";
			}
			else if ((Operators.CompareString(sNotifyCommand, "RcRunNowSchedule", false) == 0)) {
				// Runs a schedule at once through the same process pattern, with
				// RunNowScheduledTask.
				String sParams = "";
				sParams = StringStaticWrapper.Concat(sParams, "&TaskID=", st.UrlEncode(st.sGetRequestVar("rdSchedulerTaskID", 0)));

				HttpContext.get_Current().get_Session().set_Item("rdRcScheduleXml", st.sGetRequestVar("rdSchedule", 0));
				sParams = StringStaticWrapper.Concat(StringStaticWrapper.Replace(rdState.sGetUrlPath(), "rdTemplate/rdAjax", ""), "rdProcess.aspx?rdProcess=rdTemplate/rdReportCenter/rdRcScheduleProc&rdTaskID=RunNowScheduledTask&rdIgnoreMissingResponse=True&rdNoResponseEnd=True", sParams);
				// Unlike saving, a debugger page is written to the cleared response and processing
				// continues, while other failures are wrapped.
				try {
					StringWriter oWriter = new StringWriter();
					HttpContext.get_Current().get_Server().Execute(sParams, oWriter);
					sParams = oWriter.toString();
					// Detects the debugger page in the captured output.
					if (StringStaticWrapper.Contains(sParams, "<title>rdDebug</title>")) {
						// debugger triggered in rdProcess - report and exit
						HttpContext.get_Current().get_Response().Clear();
						HttpContext.get_Current().get_Response().Write(sParams);
					}
				} catch (Throwable ex1) {
					ProjectData.SetProjectError(ex1);
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Error scheduling the report to run now.", ex1));

				}
				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Scheduled to run now.\"";
			} // ..END..RUN NOW SCHEDULER      
			else if ((Operators.CompareString(sNotifyCommand, "SetElementSize", false) == 0)) {
				// Parsed as a double first, so fractional sizes are accepted. Convert.ToInt32
				// rounds half to even, so 320.5 gives 320 and 321.5 gives 322.
				int iWidth = Convert.ToInt32(Convert.ToDouble(st.sGetRequestVar("rdWidth", 0)));
				int iHeight = Convert.ToInt32(Convert.ToDouble(st.sGetRequestVar("rdHeight", 0)));
				// Cached for the report and element the request names.
				st.CacheResizer(st.sGetRequestVar("rdReport", 0), st.sGetRequestVar("rdElementId", 0), iWidth, iHeight, 0);
			}

			else { // Invalid rdNotifyCommand supplied with the request.
				// Unknown commands get a status reply rather than an exception.
				sHtml = "rdAjaxCommand=\"ShowStatus\" Status=\"Invalid rdNotifyCommand\"";
			}
		} // Try
		catch (Throwable ex) {
			// Turns any failure in the try block into the debugger page.
			ProjectData.SetProjectError(ex);
			ObjectRefWrapper exceptionRef = Boxer.Box(ex);
			// The report step is expected to leave the debugger file path in the request items.
			dbg.subReportGeneralError(exceptionRef, false, false);

			// Write the contents of the Debugger file
			HttpContext.get_Current().get_Response().Clear();
			// Sends the debugger file named in the request items. The catch does not return, so
			// the tail below still runs.
			HttpContext.get_Current().get_Response()
			.TransmitFile(Conversions.ToString((Object) HttpContext.get_Current().get_Items().get_Item("rdDebuggerFile")));
			ProjectData.ClearProjectError();
		}


		// These commands have already written their own response, so the call is ended here.
		if ((Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "SaveDashboardParams", false) == 0) && StringStaticWrapper.IsNullOrEmpty(st.sGetRequestVar("bPanelRename", 0)) || (Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "RemoveDashboardPanel", false) == 0) || (Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "AddBookmarkFolder", false) == 0) || (Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "AddBookmarkToFolder", false) == 0) || (Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "AddFolderToFolder", false) == 0) || (Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "RemoveBookmarkFolder", false) == 0) || (Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "AddFolderShortcut", false) == 0) || (Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "SelectFolder", false) == 0) || (Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "RenameBookmarkFolder", false) == 0) || (Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "ExcludeSharedFolder", false) == 0) || ((Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "ShareBookmark", false) == 0) && (bShareSuccessful == true)) || ((Operators.CompareString(st.sGetRequestVar("rdNotifyCommand", 0), "ShareBookmarkFolder", false) == 0) && (bShareSuccessful == true))) {
			// && binds tighter than ||, so the bPanelRename test applies only to
			// SaveDashboardParams. The share commands are ended here only when they succeeded.
			HttpContext.get_Current().get_Response().End();
		}

		// The generic reply below is also sent as UTF-8 XML.
		HttpContext.get_Current().get_Response().set_ContentType("text/xml; charset=utf-8");

		// Example: sHtml "rdAjaxCommand=\"Notify\"" produces <?xml version="1.0"
		// encoding="utf-8"?><HTML rdAjaxCommand="Notify" />.
		HttpContext.get_Current().get_Response()
		.Write(StringStaticWrapper.Concat("<?xml version=\"1.0\" encoding=\"utf-8\"?><HTML ", sHtml, " />"));
		// Ends the response once the generic reply has been written.
		HttpContext.get_Current().get_Response().End();
	}

	/**
	 * Gives each chart, gauge and table element in a cloned panel a unique ID by adding "_" and a
	 * new GUID. Example: "Chart1" becomes "Chart1_" followed by a 36-character GUID, and an empty
	 * ID becomes "_" plus the GUID.
	 */
	private final void subGenerateUniqueIds(XmlElement elePanelDefinitionClone) {

		Guid guid = null;
		// Give chart, gauge and table elements a unique ID
		IEnumerator ie = ((XmlNode) elePanelDefinitionClone)
				.SelectNodes("//ChartCanvas|//Gauge|//AnalysisChart|//DataTable|//CrosstabTable|//AnalysisTable").GetEnumerator();
		try {
			// Each match gets its own GUID.
			while (ie.MoveNext()) {
				XmlElement ele = (XmlElement) ie.get_Current();
				String id = ele.GetAttribute("ID");
				guid = Guid.NewGuid();
				// The original ID stays at the front of the new value.
				String sNewID = StringStaticWrapper.Format("{0}_{1}", id, ObjectStaticWrapper.toString(guid));
				ele.SetAttribute("ID", sNewID);
			}

		} finally {
			// Disposes the enumerator when it supports disposal, even if a step threw.
			IDisposable disp = (!(ie instanceof IDisposable) ? null : (IDisposable)ie);
			if (disp != null) {
				disp.Dispose();
			}
		}
	}

	/**
	 * Removes a scheduled task by running the report center schedule process with
	 * RemoveScheduledTask. Debugger output is written to the cleared response, and other failures
	 * are rethrown wrapped.
	 */
	private final void subRemoveSchedule(String sTaskID, rdState st) {
		try {
			// Only the task ID goes into the URL, URL-encoded.
			String sParams = StringStaticWrapper.Concat("&TaskID=", st.UrlEncode(sTaskID));
			// Built the same way as the save and run-now URLs in ProcessAjaxNotifyCommand.
			sParams = StringStaticWrapper.Concat(StringStaticWrapper.Replace(rdState.sGetUrlPath(), "rdTemplate/rdAjax", ""), "rdProcess.aspx?rdProcess=rdTemplate/rdReportCenter/rdRcScheduleProc&rdTaskID=RemoveScheduledTask&rdIgnoreMissingResponse=True&rdNoResponseEnd=True", sParams);
			try {
				StringWriter oWriter = new StringWriter();
				// Runs the removal within the current request and captures its output.
				HttpContext.get_Current().get_Server().Execute(sParams, oWriter);
				sParams = oWriter.toString();
				// The debugger page replaces the response content, and the method then returns
				// normally.
				if (StringStaticWrapper.Contains(sParams, "<title>rdDebug</title>")) {
					// debugger triggered in rdProcess - report and exit
					HttpContext.get_Current().get_Response().Clear();
					HttpContext.get_Current().get_Response().Write(sParams);
				}
			} catch (Throwable ex1) {
				ProjectData.SetProjectError(ex1);
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Error remove the schedule.", ex1));

			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}


	// Quotes a value as a string literal for use in an XPath expression.
	private static String sXPathLiteral(String sValue) {
		// Null is treated as empty, which gives the literal ''.
		if (sValue == null)
			sValue = "";
		// With no single quote, single quotes wrap the value.
		if (sValue.indexOf('\'') < 0)
			return "'" + sValue + "'";
		// With a single quote but no double quote, double quotes wrap it.
		if (sValue.indexOf('"') < 0)
			return "\"" + sValue + "\"";
		// With both kinds, concat() joins the pieces. Example: O'Brien "x" becomes
		// concat('O',"'",'Brien "x"').
		return "concat('" + sValue.replace("'", "',\"'\",'") + "')";
	}

	// Encodes a value for use inside a quoted XML attribute.
	private static String sXmlAttributeValue(String sValue) {
		// Null gives an empty string.
		if (sValue == null)
			return "";
		// "&" is replaced first so the entities added later are not escaped twice. Example:
		// a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
		return sValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Writes the fields with default serialization, then signals that serialization of this object
	 * is complete.
	 */
	private void writeObject(ObjectOutputStream out) {
		try {
			// Default serialization runs before the end event is signalled.
			out.defaultWriteObject();
			// The class is resolved by name here if _GetType has not done it yet.
			FormatterServices.EndSerializationEvent(this, out,
					(selfClass == null) ? (selfClass = Class.forName("brateBex.rdAjax")) : selfClass);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Skips the field setup of the default constructor, so xmlDef stays null after this
	 * constructor.
	 */
	public rdAjax(ITypeable type) {
		super(type);
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
