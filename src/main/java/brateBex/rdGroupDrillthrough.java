/*
 * Builds a drillthrough report definition for one grouped element of a parent report by rewriting
 * the caller's template XmlDocument in place. Request variables name the GroupDrillthrough
 * element, the parent report and the clicked group values; the parent definition supplies session
 * settings, style sheets and the data layer that replaces a placeholder in the template. The group
 * filter found in that copied layer becomes condition filters for the clicked values, after which
 * export options, title, columns, caption and request tokens are set. The rdState instance
 * supplies request variables, definitions, attribute reads and token replacement, and rdDebug
 * receives the finished definition.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.Versioned;
import Microsoft.VisualBasic.Information;

import clr.System.ArrayStaticWrapper;
import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrBoolean;
import system.ClrInt32;
import system.Collections.Generic.List_1;
import system.Collections.IEnumerator;
import system.GenericParameterType;
import system.IClrByte;
import system.IClrInt;
import system.IDisposable;
import system.ObjectRefWrapper;
import system.Reflection.MethodInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Web.HttpContext;
import system.Web.HttpUtility;
import system.Xml.XmlAttribute;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;

public class rdGroupDrillthrough extends system.Object implements ITypeableImplementable, Cloneable
{
	/**
	 * Type metadata for the runtime: it registers the type name and base type, a parameterless
	 * constructor, five fields and the one named method Process_DrillthroughReport.
	 */
	public static class __Attrib extends TypeInfo implements Cloneable
	{
		/**
		 * Shared metadata instance that _GetType returns and that the generic helpers use as their
		 * type context.
		 */
		public static final __Attrib _INSTANCE = new __Attrib();

		/**
		 * Holds the same value as the outer class's versionSignature.
		 */
		public static final long versionSignature = 1355918497L;

		public void createTypeData()
		{
			addTypeData("brateBex.rdGroupDrillthrough", "brateBex", 1, null, null, null);
			addBaseType("System.Object");
		}

		public void createConstructorData()
		{
			addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] { null }, null);
		}

		public void createFieldData()
		{
			addFieldData("http", "http", "System.Web.HttpContext", 1, null);
			addFieldData("st", "st", "brateBex.rdState", 1, null);
			addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
			addFieldData("sSupportedExportTypes", "sSupportedExportTypes", "System.String", 32854, null);
			addFieldData("sDefaultReportTitle", "sDefaultReportTitle", "System.String", 32854, null);
		}

		public void createReflectionCache()
		{
			// Sizes the reflection cache; createMethodData and the generic Resize lookup in the
			// main method both rely on it.
			InitReflectionCache(3, 1);
		}

		protected String[] GetNonPrivateMethodsNames()
		{
			return new String[] { "Process_DrillthroughReport" };
		}

		/**
		 * Lookup is by exact string equality on the lower-case name, so only
		 * "process_drillthroughreport" yields data and any other spelling or case returns null.
		 */
		protected MethodData[] createMethodData(String s)
		{
			if (s.equals("process_drillthroughreport")) {
				GenericParameterType[] types = null;
				// Two parameter entries, both typed XmlDocument: an unnamed one at position 0 and
				// xmlTemplateDef at position 1.
				return new MethodData[] { CreateMethodData("Process_DrillthroughReport", "Process_DrillthroughReport", 6, 0, null, null, "",
						new ParameterInfo[] { createParameterInfo(null, "System.Xml.XmlDocument", 0, 0, types),
								createParameterInfo("xmlTemplateDef", "System.Xml.XmlDocument", 1, 32768, types) },
						types, 0, 0, 0) };
			}
			return null;
		}
	}

	/**
	 * Cached Class for this type, looked up by name on first use and shared by _GetType and
	 * writeObject.
	 */
	private static Class ownClass;
	/**
	 * Taken from HttpContext.get_Current at construction, so it is the request context active when
	 * the instance was built; used later to read the InstanceID request item.
	 */
	private HttpContext httpContext;
	/**
	 * A new rdState per instance; every request variable, definition load, attribute read with
	 * default and token replacement in the main method goes through it.
	 */
	private rdState state;
	/**
	 * Receives the debug message carrying the built definition before each return.
	 */
	private rdDebug debug;
	/**
	 * Upper-case list because the Export attribute entries are upper-cased before being checked
	 * against it.
	 */
	public static final String sSupportedExportTypes = "EXCEL,PDF,CSV";
	/**
	 * Fallback title when the GroupDrillthrough Caption attribute is missing or only whitespace.
	 */
	public static final String sDefaultReportTitle = "Drillthrough Report";
	public static final long serialVersionUID = 13303790L;
	public static final long versionSignature = 1355918497L;

	/**
	 * Returns the metadata only when the runtime class is exactly this class; for a subclass the
	 * comparison yields 0 and the result is null.
	 */
	public Type _GetType() throws ClassNotFoundException
	{
		return ((ownClass == null ? (ownClass = Class.forName("brateBex.rdGroupDrillthrough")) : ownClass) != getClass() ? 0 : 1) != 0 ? __Attrib._INSTANCE : null;
	}

	/**
	 * Binds the instance to the current HTTP request and creates its own state and debug helpers.
	 */
	public rdGroupDrillthrough()
	{
		super();
		this.httpContext = HttpContext.get_Current();
		this.state = new rdState();
		this.debug = new rdDebug();
	}

	/**
	 * Modifies the XmlDocument held in xmlTemplateDef in place and returns that same document.
	 * Requires rdGroupDrillthroughId and rdParentReport request variables, and throws when either
	 * is empty or when no group filter can be found for the element.
	 */
	public final XmlDocument Process_DrillthroughReport(ObjectRefWrapper xmlTemplateDef) 
	{
		try {
			int startupParamsImported = 0;
			XmlElement sqlConditionFilter = null;
			IEnumerator sessionNodes = null;
			IEnumerator styleSheets = null;
			IEnumerator nestedGroups = null;
			IEnumerator drillthroughColumns = null;
			IEnumerator relevanceFilters = null;
			IEnumerator drillthroughConditions = null;
			IEnumerator relevanceFiltersToRemove = null;
			IEnumerator requestAttributes = null;
			ClrInt32 valuesCount = Boxer.Box(0);
			ClrInt32 valueIndex = Boxer.Box(0);
			ObjectRefWrapper templateRootRef = Boxer.Box((Object) null);
			ClrBoolean templateModified = Boxer.Box(false);
			ObjectRefWrapper groupColumnsRef = Boxer.Box((Object) null);
			ClrInt32 exportOptionCount = Boxer.Box(0);
			String groupDrillthroughId = this.state.sGetRequestVar("rdGroupDrillthroughId", 0);
			// Both identifying request variables are checked before any definition is loaded, so a
			// bad request fails before touching the template.
			if (StringStaticWrapper.get_Length(groupDrillthroughId) == 0) {
				throw ExceptionStaticWrapper.SetThrowed(
						ExceptionStaticWrapper.ExceptionCtor("The GroupDrillthrough element ID (rdGroupDrillthroughId) is not defined"));
			}
			String parentReport = this.state.sGetRequestVar("rdParentReport", 0);
			if (StringStaticWrapper.get_Length(parentReport) == 0) {
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper
						.ExceptionCtor("The ParentReport (rdParentReport) parameter is required for GroupDrillthrough element"));
			}
			// The parent definition is only read from; every edit below lands on nodes imported
			// into the template.
			XmlDocument parentDefinition = new XmlDocument();
			parentDefinition.LoadXml(this.state.sGetDefinition(parentReport, "Reports", false, true, true, true, null, false, false));
			String valuesCountText = this.state.sGetRequestVar("rdGroupDrillthroughValuesCount", 0);
			((IClrInt) valuesCount).setValue(0);
			// A missing or non-numeric count leaves valuesCount at 0, so no values are read. With
			// "2", lastValueIndex becomes 1 and the loop reads rdGroupDrillthroughValue_0 and
			// rdGroupDrillthroughValue_1.
			ClrInt32.TryParse(valuesCountText, valuesCount);
			List_1 groupValues = new List_1(
					GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.String]", __Attrib._INSTANCE, 0));
			// With a count of 0 this is -1 and the loop body never runs.
			int lastValueIndex = OverflowArithmetics.sub(((IClrInt) valuesCount).getValue(), 1);
			for (((IClrInt) valueIndex).setValue(0); ((IClrInt) valueIndex).getValue() <= lastValueIndex; ((IClrInt) valueIndex).setValue(OverflowArithmetics
					.add(((IClrInt) valueIndex).getValue(), 1))) {
				// Values are kept in index order, so value i is later paired with group column i.
				groupValues.Add$V$List_1$LSystem_Object$$$T$$(this.state.sGetRequestVar(
						StringStaticWrapper.Concat(new String[] { "rdGroupDrillthroughValue_", valueIndex.toString() }), 0));
			}
			try {
				// The union selects only direct children of the parent root named LocalData,
				// DefaultRequestParams or SetSessionVariables; each is deep-copied into the
				// template root.
				sessionNodes = parentDefinition.get_DocumentElement().SelectNodes("LocalData|DefaultRequestParams|SetSessionVariables").GetEnumerator();
				while (sessionNodes.MoveNext()) {
					XmlElement sessionNode = (XmlElement) sessionNodes.get_Current();
					XmlElement importedNode = (XmlElement) ((XmlDocument) xmlTemplateDef.getValue()).ImportNode(sessionNode, true);
					((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).AppendChild(importedNode);
					// Set only when at least one node was imported, so the startup parameter step
					// below runs just in that case.
					startupParamsImported = 1;
				}
			} finally {
				// Disposes the enumerator when it implements IDisposable; the same cleanup follows
				// every enumeration in this method.
				IEnumerator sessionNodesEnum = sessionNodes;
				if ((sessionNodesEnum instanceof IDisposable ? (IDisposable) sessionNodesEnum : null) != null) {
					IEnumerator sessionNodesEnumClone = sessionNodes;
					(sessionNodesEnumClone instanceof IDisposable ? (IDisposable) sessionNodesEnumClone : null).Dispose();
				}
			}
			if (startupParamsImported != 0) {
				// Startup parameters are evaluated against the template root, now holding the
				// imported nodes, using a new rdDb9 and the _Settings definition.
				rdDb9 startupDb = new rdDb9(null, this.debug);
				XmlDocument settingsDefinition = new XmlDocument();
				settingsDefinition.LoadXml(this.state.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
				this.state.subGetReportStartupParams(((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement(), startupDb, settingsDefinition, "");
			}
			// When the parent has StyleSheet children they are copied in and the template's own
			// rdTemplateStyle sheet is dropped; otherwise that sheet is dropped only when
			// _Settings defines GlobalCSS.
			XmlNodeList styleSheetNodes = parentDefinition.get_DocumentElement().SelectNodes("StyleSheet");
			if (styleSheetNodes.get_Count() > 0) {
				try {
					styleSheets = styleSheetNodes.GetEnumerator();
					while (styleSheets.MoveNext()) {
						XmlElement stylesNode = (XmlElement) styleSheets.get_Current();
						XmlElement importedStyle = (XmlElement) ((XmlDocument) xmlTemplateDef.getValue()).ImportNode(stylesNode, true);
						((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement().AppendChild(importedStyle);
					}
				} finally {
					IEnumerator styleSheetsEnum = styleSheets;
					if ((styleSheetsEnum instanceof IDisposable ? (IDisposable) styleSheetsEnum : null) != null) {
						IEnumerator styleSheetsEnumClone = styleSheets;
						(styleSheetsEnumClone instanceof IDisposable ? (IDisposable) styleSheetsEnumClone : null).Dispose();
					}
				}
				XmlElement templateStyle = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).SelectSingleNode(
						".//StyleSheet[@ID='rdTemplateStyle']");
				if (!Information.IsNothing(templateStyle)) {
					templateStyle.get_ParentNode().RemoveChild(templateStyle);
				}
			} else {
				XmlDocument settingsDefinition = new XmlDocument();
				settingsDefinition.LoadXml(this.state.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
				if (settingsDefinition.SelectNodes("//GlobalCSS").get_Count() > 0) {
					XmlElement templateStyle = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).SelectSingleNode(
							".//StyleSheet[@ID='rdTemplateStyle']");
					if (!Information.IsNothing(templateStyle)) {
						templateStyle.get_ParentNode().RemoveChild(templateStyle);
					}
				}
			}
			// Finds the GroupDrillthrough element by ID anywhere in the parent definition.
			XmlElement groupDrillthrough = (XmlElement) parentDefinition.get_DocumentElement().SelectSingleNode(
					StringStaticWrapper.Concat(new String[] { ".//GroupDrillthrough[@ID='", groupDrillthroughId, "']" }));
			// The root is wrapped so ApplyTemplateModifier can swap it, and the modified flag is
			// reset to false before the call.
			templateRootRef.setValue(((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement());
			((IClrByte) templateModified).setValue((byte) 0);
			rdUtility.ApplyTemplateModifier(this.state, this.debug, groupDrillthrough, templateRootRef, templateModified);
			// Charts hold the drillthrough element directly; other elements nest it one level deeper.
			XmlNode dataParent;
			// CompareString with false compares case-sensitively, so only the exact names Chart,
			// ChartCanvas and Series select the direct parent.
			if (Operators.CompareString(groupDrillthrough.get_ParentNode().get_Name(), "Chart", false) != 0
					&& Operators.CompareString(groupDrillthrough.get_ParentNode().get_Name(), "ChartCanvas", false) != 0
					&& Operators.CompareString(groupDrillthrough.get_ParentNode().get_Name(), "Series", false) != 0) {
				dataParent = (XmlElement) groupDrillthrough.get_ParentNode().get_ParentNode();
			} else {
				dataParent = (XmlElement) groupDrillthrough.get_ParentNode();
			}
			// The first DataLayer child of dataParent is deep-copied and swapped in for the
			// template's dlDrillthrough placeholder. From here on dataLayer is that copy, so
			// filter edits never reach the parent definition.
			XmlElement sourceDataLayer = (XmlElement) dataParent.SelectSingleNode("DataLayer");
			XmlElement dataLayer = (XmlElement) ((XmlDocument) xmlTemplateDef.getValue()).ImportNode(sourceDataLayer, true);
			XmlElement placeholderDataLayer = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).SelectSingleNode(
					".//DataLayer[@ID='dlDrillthrough']");
			placeholderDataLayer.get_ParentNode().ReplaceChild(dataLayer, placeholderDataLayer);
			// The element now holding the copied layer; its name picks the token prefix further
			// down.
			XmlElement dataContainer = (XmlElement) dataLayer.get_ParentNode();
			// For an ActiveSQL layer with exactly one clicked value equal to the RelevanceFilter
			// IrrelevanceLabel, the template shows the rdNoIrrelevanceDrillthrough division, drops
			// the data container and returns at once, skipping every later step.
			if (Operators.CompareString(dataLayer.GetAttribute("Type"), "ActiveSQL", false) == 0
					&& Conversions.ToDouble(this.state.sGetRequestVar("rdGroupDrillthroughValuesCount", 0)) == 1) {
				XmlElement relevanceFilter = (XmlElement) dataLayer.SelectSingleNode("RelevanceFilter");
				if (!Information.IsNothing(relevanceFilter)) {
					if (Operators.CompareString(relevanceFilter.GetAttribute("IrrelevanceLabel"), this.state.sGetRequestVar("rdGroupDrillthroughValue_0", 0), false) == 0) {
						XmlElement noIrrelevanceDivision = (XmlElement) ((XmlDocument) xmlTemplateDef.getValue()).SelectSingleNode("//Division[@ID='rdNoIrrelevanceDrillthrough']");
						if (!Information.IsNothing(noIrrelevanceDivision)) {
							noIrrelevanceDivision.RemoveAttribute("ShowModes");
						}
						XmlElement drillthroughContainer = (XmlElement) dataLayer.get_ParentNode();
						drillthroughContainer.get_ParentNode().RemoveChild(drillthroughContainer);
						this.debug.AddDebugMessage("", "Built GroupDrillthrough Definition", "View Definition", (XmlDocument) xmlTemplateDef.getValue(), null, false);
						return ((XmlDocument) xmlTemplateDef.getValue());
					}
				}
			}
			// With a GroupFilterID, the filter is matched by ID among four element kinds and then
			// climbs while its parent is GroupFilter or SqlGroup. Example: a SqlGroup with that ID
			// nested inside a GroupFilter resolves to the outer GroupFilter.
			String groupFilterId = this.state.sGetAttribute(groupDrillthrough, "GroupFilterID", "");
			XmlElement groupFilter;
			if (StringStaticWrapper.get_Length(groupFilterId) > 0) {
				groupFilter = (XmlElement) dataLayer.SelectSingleNode(
						StringStaticWrapper.Concat(new String[] { ".//GroupFilter[@ID='", groupFilterId, "'] | .//CrosstabFilter[@ID='", groupFilterId,
								"'] | .//RelevanceFilter[@ID='", groupFilterId, "'] | .//SqlGroup[@ID='", groupFilterId, "']" }));
				while (!Information.IsNothing(groupFilter) && !Information.IsNothing(groupFilter.get_ParentNode())
						&& (Operators.CompareString(groupFilter.get_ParentNode().get_Name(), "GroupFilter", false) == 0
								|| Operators.CompareString(groupFilter.get_ParentNode().get_Name(), "SqlGroup", false) == 0)) {
					groupFilter = (XmlElement) groupFilter.get_ParentNode();
				}
			} else {
				// Without an ID, the first of five kinds in document order is taken; SqlCrosstab
				// is reachable only through this path.
				groupFilter = (XmlElement) dataLayer.SelectSingleNode(
						".//GroupFilter | .//CrosstabFilter | .//RelevanceFilter | .//SqlGroup | .//SqlCrosstab");
			}
			// A Linked layer holds no filter itself: the DataLayerLink named by LinkedDataLayerID
			// is found in the parent, its parent element is copied into a new LocalData under the
			// template root, and dataLayer is rebound to that copy before searching again. The
			// retry without an ID leaves out SqlCrosstab.
			if (Information.IsNothing(groupFilter)) {
				if (Operators.CompareString(this.state.sGetAttribute(dataLayer, "Type", ""), "Linked", false) == 0) {
					XmlElement dataLayerLink = (XmlElement) parentDefinition.get_DocumentElement().SelectSingleNode(
							StringStaticWrapper.Concat(new String[] { ".//DataLayerLink[@ID='", this.state.sGetAttribute(dataLayer, "LinkedDataLayerID", ""), "']" }));
					XmlElement linkedParent = (XmlElement) ((XmlDocument) xmlTemplateDef.getValue()).ImportNode(dataLayerLink.get_ParentNode(), true);
					XmlElement localData = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).AppendChild(
							((XmlDocument) xmlTemplateDef.getValue()).CreateElement("LocalData"));
					localData.SetAttribute("ID", "rdGroupDrillthroughLocalData");
					dataLayer = (XmlElement) localData.AppendChild(linkedParent);
					if (StringStaticWrapper.get_Length(groupFilterId) > 0) {
						groupFilter = (XmlElement) dataLayer.SelectSingleNode(
								StringStaticWrapper.Concat(new String[] { ".//GroupFilter[@ID='", groupFilterId, "'] | .//CrosstabFilter[@ID='", groupFilterId,
										"'] | .//RelevanceFilter[@ID='", groupFilterId, "'] | .//SqlGroup[@ID='", groupFilterId, "']" }));
					} else {
						groupFilter = (XmlElement) dataLayer.SelectSingleNode(".//GroupFilter | .//CrosstabFilter | .//RelevanceFilter | .//SqlGroup");
					}
				}
			}
			if (Information.IsNothing(groupFilter)) {
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Format(
						"GroupDrillthrough elements require GroupFilter under DataLayer. GroupDrillthrough element ID={0}.",
						groupDrillthroughId)));
			}
			// Defaults to Text; only the GroupFilter and SqlGroup branch uses it, to choose an
			// unquoted numeric comparison.
			String dataType = this.state.sGetAttribute(groupFilter, "DataType", "Text");
			String tokenPrefix;
			// Chart containers take @Chart. tokens and everything else takes @Data. tokens.
			if (Operators.CompareString(dataContainer.get_Name(), "Chart", false) == 0) {
				tokenPrefix = "Chart";
			} else {
				tokenPrefix = "Data";
			}
			// The caption gathers column="value" pairs joined by ", ", and firstColumn becomes the
			// join column if a relevance join is built later.
			String drillDownCaption = "";
			String firstColumn = "";
			String filterName = groupFilter.get_Name();
			// Split option 1 removes empty entries, and each nested GroupFilter or SqlGroup with a
			// GroupColumn adds one more column. Example: outer "Region,Country" with a nested
			// "City" gives Region, Country, City.
			if (Operators.CompareString(filterName, "GroupFilter", false) == 0 || Operators.CompareString(filterName, "SqlGroup", false) == 0) {
				groupColumnsRef.setValue(StringStaticWrapper.Split$ALSystem_String$$$String$ACLSystem_StringSplitOptions$$$(this.state.sGetAttribute(groupFilter, "GroupColumn", ""),
						StringStaticWrapper.ToCharArray(","), 1));
				try {
					nestedGroups = groupFilter.SelectNodes(".//GroupFilter | .//SqlGroup").GetEnumerator();
					while (nestedGroups.MoveNext()) {
						XmlElement nestedGroup = (XmlElement) nestedGroups.get_Current();
						if (!StringStaticWrapper.IsNullOrEmpty(nestedGroup.GetAttribute("GroupColumn"))) {
							// The array grows by one through Array.Resize on the boxed reference,
							// so the reference must hold the new array before the last slot is
							// written.
							int newLength = OverflowArithmetics.add(((String[]) groupColumnsRef.getValue()).length, 1);
							// The generic Resize method for strings is built once, stored in slot
							// 0 of the type's reflection cache and reused after that.
							MethodInfo resizeMethod = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 0);
							if (resizeMethod == null) {
								resizeMethod = GenericHelper.AddMethodToCache(__Attrib._INSTANCE,
										GenericHelper.CreateGenericMethod("Resize", new String[] { "T" }, new String[] { "T[]&", "System.Int32" },
												GenericHelper.GetResolvableType("System.Array", __Attrib._INSTANCE, 1),
												new Type[] { GenericHelper.GetResolvableType("System.String", __Attrib._INSTANCE, 2) }), 0);
							}
							ArrayStaticWrapper.Resize_1(groupColumnsRef, newLength, resizeMethod);
							((String[]) groupColumnsRef.getValue())[OverflowArithmetics.sub(((String[]) groupColumnsRef.getValue()).length, 1)] = nestedGroup.GetAttribute("GroupColumn");
						}
					}
				} finally {
					IEnumerator nestedGroupsEnum = nestedGroups;
					if ((nestedGroupsEnum instanceof IDisposable ? (IDisposable) nestedGroupsEnum : null) != null) {
						IEnumerator nestedGroupsEnumClone = nestedGroups;
						(nestedGroupsEnumClone instanceof IDisposable ? (IDisposable) nestedGroupsEnumClone : null).Dispose();
					}
				}
				// ActiveSQL layers get one SqlConditionFilter, placed before the group filter,
				// which gathers a SqlCompareFilter for each column; the other layer types get a
				// separate ConditionFilter per column.
				if (Operators.CompareString(dataLayer.GetAttribute("Type"), "ActiveSQL", false) == 0) {
					sqlConditionFilter = (XmlElement) groupFilter.get_ParentNode().InsertBefore(groupFilter.get_OwnerDocument().CreateElement("SqlConditionFilter"), groupFilter);
				}
				// Both separators start null, and Concat treats null as empty, so the first pair
				// gets no leading ", " or " AND ".
				String captionSeparator = null;
				String sqlSeparator = null;
				int columnCount = ((String[]) groupColumnsRef.getValue()).length;
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex = OverflowArithmetics.add(columnIndex, 1)) {
					// Columns without a matching value are skipped: three columns with two values
					// filter on the first two only, and extra values beyond the column count are
					// ignored.
					if (groupValues.get_Count() >= OverflowArithmetics.add(columnIndex, 1)) {
						String groupValue;
						if (Operators.CompareString(dataLayer.GetAttribute("Type"), "ActiveSQL", false) == 0) {
							groupValue = StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(columnIndex));
							XmlElement sqlCompareFilter = (XmlElement) sqlConditionFilter.AppendChild(groupFilter.get_OwnerDocument().CreateElement("SqlCompareFilter"));
							sqlCompareFilter.SetAttribute("ID", StringStaticWrapper.Concat(new String[] { "rdCompare", Conversions.ToString$LSystem_String$$$Conversions$I$(columnIndex) }));
							sqlCompareFilter.SetAttribute("CompareType", "=");
							sqlCompareFilter.SetAttribute("DataColumn", ((String[]) groupColumnsRef.getValue())[columnIndex]);
							sqlCompareFilter.SetAttribute("CompareValue", groupValue);
							// Example with two columns: the expression becomes
							// "@Compare.rdCompare0~ AND @Compare.rdCompare1~".
							sqlConditionFilter.SetAttribute("SqlExpression", StringStaticWrapper.Concat(new String[] { sqlConditionFilter.GetAttribute("SqlExpression"), sqlSeparator,
									"@Compare.rdCompare", Conversions.ToString$LSystem_String$$$Conversions$I$(columnIndex), "~" }));
							sqlSeparator = " AND ";
							drillDownCaption = StringStaticWrapper.Concat(new String[] { drillDownCaption, captionSeparator, ((String[]) groupColumnsRef.getValue())[columnIndex], "=\"", groupValue, "\"" });
						} else {
							groupValue = StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(columnIndex));
							String condition;
							// The unquoted form needs DataType Number and a numeric value: Year
							// with 2020 under a table gives @Data.Year~ = 2020. Otherwise the
							// value is JavaScript-string-encoded and quoted, as in "@Data.Region~"
							// = "West".
							if (Compare.cmp(Operators.CompareString(dataType, "Number", false), 0) & Versioned.IsNumeric(groupValue)) {
								condition = StringStaticWrapper.Concat(
										new String[] { "@", tokenPrefix, ".", ((String[]) groupColumnsRef.getValue())[columnIndex], "~ = ", groupValue });
							} else {
								condition = StringStaticWrapper.Concat(
										new String[] { "\"@", tokenPrefix, ".", ((String[]) groupColumnsRef.getValue())[columnIndex], "~\" = \"", HttpUtility.JavaScriptStringEncode(groupValue), "\"" });
							}
							// Every inserted ConditionFilter carries the ID
							// rdDrillThroughCondition, so the relevance join step can find and
							// remove all of them together.
							XmlElement conditionFilter = (XmlElement) groupFilter.get_ParentNode().InsertBefore(groupFilter.get_OwnerDocument().CreateElement("ConditionFilter"), groupFilter);
							conditionFilter.SetAttribute("Condition", condition);
							conditionFilter.SetAttribute("ID", "rdDrillThroughCondition");
							drillDownCaption = StringStaticWrapper
									.Concat(new String[] { drillDownCaption, captionSeparator, ((String[]) groupColumnsRef.getValue())[columnIndex], "=\"", groupValue, "\"" });
						}
						captionSeparator = ", ";
						// firstColumn is set only when the first column actually received a value.
						if (columnIndex == 0) {
							firstColumn = ((String[]) groupColumnsRef.getValue())[columnIndex];
						}
					}
				}
			} else if (Operators.CompareString(filterName, "CrosstabFilter", false) == 0) {
				// Value 0 filters on CrosstabColumn and value 1 on CrosstabLabelColumn; further
				// values are ignored, and both comparisons always use the quoted text form.
				if (groupValues.get_Count() >= 1) {
					String columnCondition = StringStaticWrapper.Concat(new String[] { "\"@", tokenPrefix, ".", this.state.sGetAttribute(groupFilter, "CrosstabColumn", ""), "~\" = \"",
							HttpUtility.JavaScriptStringEncode(StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(0))), "\"" });
					XmlElement conditionFilter = (XmlElement) groupFilter.get_ParentNode().InsertBefore(groupFilter.get_OwnerDocument().CreateElement("ConditionFilter"), groupFilter);
					conditionFilter.SetAttribute("Condition", columnCondition);
					conditionFilter.SetAttribute("ID", "rdDrillThroughCondition");
					drillDownCaption = StringStaticWrapper.Concat(new String[] { this.state.sGetAttribute(groupFilter, "CrosstabColumn", ""), "=\"",
							StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(0)), "\"" });
					firstColumn = this.state.sGetAttribute(groupFilter, "CrosstabColumn", "");
				}
				if (groupValues.get_Count() >= 2) {
					String labelCondition = StringStaticWrapper.Concat(new String[] { "\"@", tokenPrefix, ".", this.state.sGetAttribute(groupFilter, "CrosstabLabelColumn", ""), "~\" = \"",
							HttpUtility.JavaScriptStringEncode(StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(1))), "\"" });
					XmlElement conditionFilter = (XmlElement) groupFilter.get_ParentNode().InsertBefore(groupFilter.get_OwnerDocument().CreateElement("ConditionFilter"), groupFilter);
					conditionFilter.SetAttribute("Condition", labelCondition);
					conditionFilter.SetAttribute("ID", "rdDrillThroughCondition");
					drillDownCaption = StringStaticWrapper.Concat(new String[] { drillDownCaption, ", ", this.state.sGetAttribute(groupFilter, "CrosstabLabelColumn", ""), "=\"",
							StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(1)), "\"" });
				}
			} else if (Operators.CompareString(filterName, "SqlCrosstab", false) == 0) {
				// The SqlConditionFilter is inserted even when no values arrived, but its
				// SqlExpression is set only once value 0 is present.
				XmlElement crosstabCondition = (XmlElement) groupFilter.get_ParentNode().InsertBefore(groupFilter.get_OwnerDocument().CreateElement("SqlConditionFilter"), groupFilter);
				if (groupValues.get_Count() >= 1) {
					XmlElement sqlCompareFilter = (XmlElement) crosstabCondition.AppendChild(groupFilter.get_OwnerDocument().CreateElement("SqlCompareFilter"));
					sqlCompareFilter.SetAttribute("ID", "rdCompare0");
					sqlCompareFilter.SetAttribute("CompareType", "=");
					sqlCompareFilter.SetAttribute("DataColumn", this.state.sGetAttribute(groupFilter, "CrosstabColumn", ""));
					sqlCompareFilter.SetAttribute("CompareValue", StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(0)));
					crosstabCondition.SetAttribute("SqlExpression", "@Compare.rdCompare0~");
					drillDownCaption = StringStaticWrapper.Concat(new String[] { this.state.sGetAttribute(groupFilter, "CrosstabColumn", ""), "=\"",
							StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(0)), "\"" });
				}
				if (groupValues.get_Count() >= 2) {
					XmlElement sqlCompareFilter = (XmlElement) crosstabCondition.AppendChild(groupFilter.get_OwnerDocument().CreateElement("SqlCompareFilter"));
					sqlCompareFilter.SetAttribute("ID", "rdCompare1");
					sqlCompareFilter.SetAttribute("CompareType", "=");
					sqlCompareFilter.SetAttribute("DataColumn", this.state.sGetAttribute(groupFilter, "CrosstabLabelColumn", ""));
					sqlCompareFilter.SetAttribute("CompareValue", StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(1)));
					// Example with two values: "@Compare.rdCompare0~ AND @Compare.rdCompare1~".
					crosstabCondition.SetAttribute("SqlExpression",
							StringStaticWrapper.Concat(new String[] { crosstabCondition.GetAttribute("SqlExpression"), " AND @Compare.rdCompare1~" }));
					drillDownCaption = StringStaticWrapper.Concat(new String[] { drillDownCaption, ", ", this.state.sGetAttribute(groupFilter, "CrosstabLabelColumn", ""), "=\"",
							StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(1)), "\"" });
				}
			} else if (Operators.CompareString(filterName, "RelevanceFilter", false) == 0) {
				// DataColumn is split like GroupColumn, and each column with a value gets a quoted
				// text ConditionFilter; DataType is not consulted here.
				String[] relevanceColumns = StringStaticWrapper.Split$ALSystem_String$$$String$ACLSystem_StringSplitOptions$$$(
						this.state.sGetAttribute(groupFilter, "DataColumn", ""), StringStaticWrapper.ToCharArray(","), 1);
				String captionSeparator = null;
				int columnCount = relevanceColumns.length;
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex = OverflowArithmetics.add(columnIndex, 1)) {
					if (groupValues.get_Count() >= OverflowArithmetics.add(columnIndex, 1)) {
						String groupValue = StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(columnIndex));
						String condition = StringStaticWrapper
								.Concat(new String[] { "\"@", tokenPrefix, ".", relevanceColumns[columnIndex], "~\" = \"", HttpUtility.JavaScriptStringEncode(groupValue), "\"" });
						XmlElement conditionFilter = (XmlElement) groupFilter.get_ParentNode().InsertBefore(groupFilter.get_OwnerDocument().CreateElement("ConditionFilter"), groupFilter);
						conditionFilter.SetAttribute("Condition", condition);
						conditionFilter.SetAttribute("ID", "rdDrillThroughCondition");
						drillDownCaption = StringStaticWrapper
								.Concat(new String[] { drillDownCaption, captionSeparator, relevanceColumns[columnIndex], "=\"", groupValue, "\"" });
						captionSeparator = ", ";
						if (columnIndex == 0) {
							firstColumn = relevanceColumns[columnIndex];
						}
					}
				}
			}
			// Each pass removes one SortFilter or SqlSort found under the layer; once none remain,
			// the body finishes the template and returns, so everything below runs exactly once.
			for (;;) {
				XmlElement sortNode = (XmlElement) dataLayer.SelectSingleNode(".//SortFilter | .//SqlSort");
				if (Information.IsNothing(sortNode)) {
					// The Export attribute is trimmed, upper-cased and split on commas with empty
					// entries removed.
					String[] exportTypes = StringStaticWrapper.Split$ALSystem_String$$$String$ACLSystem_StringSplitOptions$$$(
							StringStaticWrapper.ToUpper(StringStaticWrapper.Trim(this.state.sGetAttribute(groupDrillthrough, "Export", ""))),
							StringStaticWrapper.ToCharArray(","), 1);
					List_1 supportedTypes = new List_1(
							GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.String]", __Attrib._INSTANCE, 0));
					char[] separators = new char[1];
					separators[0] = ',';
					supportedTypes.AddRange(StringStaticWrapper.Split(sSupportedExportTypes, separators));
					((IClrInt) exportOptionCount).setValue(0);
					boolean excelEnabled = false;
					boolean csvEnabled = false;
					boolean pdfEnabled = false;
					// Only supported entries count, and each is turned into the mixed-case suffix
					// of its PopupOption ID. Example: " pdf, excel ,xml" enables lblExportPdf and
					// lblExportExcel, while xml is ignored.
					for (int typeIndex = 0, typeCount = exportTypes.length; typeIndex < typeCount; typeIndex++) {
						String exportType = StringStaticWrapper.ToUpper(StringStaticWrapper.Trim(exportTypes[typeIndex]));
						if (StringStaticWrapper.get_Length(StringStaticWrapper.Trim(exportType)) != 0 && supportedTypes.Contains$Z$List_1$LSystem_Object$$$T$$(exportType)) {
							String upperType = exportType;
							if (Operators.CompareString(upperType, "EXCEL", false) == 0) {
								excelEnabled = true;
								exportType = "Excel";
							} else if (Operators.CompareString(upperType, "CSV", false) == 0) {
								csvEnabled = true;
								exportType = "Csv";
							} else if (Operators.CompareString(upperType, "PDF", false) == 0) {
								pdfEnabled = true;
								exportType = "Pdf";
							}
							XmlElement popupOption = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).SelectSingleNode(
									StringStaticWrapper.Concat(new String[] { ".//PopupOption[@ID='lblExport", exportType, "']" }));
							if (!Information.IsNothing(popupOption)) {
								((IClrInt) exportOptionCount).setValue(OverflowArithmetics.add(((IClrInt) exportOptionCount).getValue(), 1));
								popupOption.SetAttribute("ShowModes", "");
								// The PDF option's LinkParams receive the drillthrough ID so it
								// travels with the PDF link.
								if (Operators.CompareString(exportType, "Pdf", false) == 0) {
									XmlElement linkParams = (XmlElement) popupOption.SelectSingleNode(".//LinkParams");
									if (!Information.IsNothing(linkParams)) {
										linkParams.SetAttribute("rdGroupDrillthroughId", groupDrillthroughId);
									}
								}
							}
						}
					}
					// With no usable option, the export row and the drillthrough title row are
					// hidden; otherwise each of the three options that was not enabled is removed.
					if (exportOptionCount.Equals(0)) {
						XmlElement exportRow = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).SelectSingleNode(
								".//Row[@ID='rowExport']");
						if (!Information.IsNothing(exportRow)) {
							exportRow.SetAttribute("ShowModes", "None");
						}
						XmlElement titleRow = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).SelectSingleNode(
								".//Row[@ID='rowDrillthroughTitle']");
						if (!Information.IsNothing(titleRow)) {
							titleRow.SetAttribute("ShowModes", "None");
						}
					} else {
						if (!excelEnabled) {
							XmlElement excelOption = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).SelectSingleNode(
									".//PopupOption[@ID='lblExportExcel']");
							excelOption.get_ParentNode().RemoveChild(excelOption);
						}
						if (!csvEnabled) {
							XmlElement csvOption = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).SelectSingleNode(
									".//PopupOption[@ID='lblExportCsv']");
							csvOption.get_ParentNode().RemoveChild(csvOption);
						}
						if (!pdfEnabled) {
							XmlElement pdfOption = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).SelectSingleNode(
									".//PopupOption[@ID='lblExportPdf']");
							pdfOption.get_ParentNode().RemoveChild(pdfOption);
						}
					}
					String title = this.state.sGetAttribute(groupDrillthrough, "Caption", "Drillthrough Report");
					if (StringStaticWrapper.get_Length(StringStaticWrapper.Trim(title)) == 0) {
						title = "Drillthrough Report";
					}
					XmlElement titleLabel = (XmlElement) ((XmlNode) ((XmlDocument) xmlTemplateDef.getValue()).get_DocumentElement()).SelectSingleNode(
							".//Label[@ID='lblDrillthroughTitle']");
					if (!Information.IsNothing(titleLabel)) {
						titleLabel.SetAttribute("Caption", title);
					}
					// DrillthroughColumn children replace AutoColumns with explicit columns.
					// Example: DataColumn Amount with Caption Total gives DataTableColumn
					// colAmount with header Total, Label lblAmount showing @Data.Amount~, and a
					// DataColumnSort on Amount. The label always uses the @Data. prefix, whatever
					// the token prefix is.
					XmlNodeList drillthroughColumnNodes = groupDrillthrough.SelectNodes("DrillthroughColumn");
					if (drillthroughColumnNodes.get_Count() > 0) {
						XmlNode tableParent = (XmlElement) dataLayer.get_ParentNode();
						XmlElement autoColumns = (XmlElement) tableParent.SelectSingleNode("AutoColumns");
						if (!Information.IsNothing(autoColumns)) {
							tableParent.RemoveChild(autoColumns);
						}
						try {
							drillthroughColumns = drillthroughColumnNodes.GetEnumerator();
							while (drillthroughColumns.MoveNext()) {
								XmlElement columnDefinition = (XmlElement) drillthroughColumns.get_Current();
								XmlElement tableColumn = (XmlElement) tableParent.AppendChild(dataLayer.get_OwnerDocument()
										.CreateElement("DataTableColumn"));
								tableColumn.SetAttribute("ID", StringStaticWrapper.Concat(new String[] { "col", this.state.sGetAttribute(columnDefinition, "DataColumn", "") }));
								tableColumn.SetAttribute("Header", this.state.sGetAttribute(columnDefinition, "Caption", ""));
								XmlElement columnLabel = (XmlElement) tableColumn.AppendChild(tableColumn.get_OwnerDocument().CreateElement("Label"));
								columnLabel.SetAttribute("ID", StringStaticWrapper.Concat(new String[] { "lbl", this.state.sGetAttribute(columnDefinition, "DataColumn", "") }));
								columnLabel.SetAttribute("Caption", StringStaticWrapper
										.Concat(new String[] { "@Data.", this.state.sGetAttribute(columnDefinition, "DataColumn", ""), "~" }));
								columnLabel.SetAttribute("Format", this.state.sGetAttribute(columnDefinition, "Format", ""));
								XmlElement columnSort = (XmlElement) tableColumn.AppendChild(tableColumn.get_OwnerDocument().CreateElement("DataColumnSort"));
								columnSort.SetAttribute("DataColumn", this.state.sGetAttribute(columnDefinition, "DataColumn", ""));
								columnSort.SetAttribute("DataType", this.state.sGetAttribute(columnDefinition, "DataType", ""));
							}
						} finally {
							IEnumerator drillthroughColumnsEnum = drillthroughColumns;
							if ((drillthroughColumnsEnum instanceof IDisposable ? (IDisposable) drillthroughColumnsEnum : null) != null) {
								IEnumerator drillthroughColumnsEnumClone = drillthroughColumns;
								(drillthroughColumnsEnumClone instanceof IDisposable ? (IDisposable) drillthroughColumnsEnumClone : null).Dispose();
							}
						}
					}
					XmlElement drillDownLabel = (XmlElement) ((XmlDocument) xmlTemplateDef.getValue()).SelectSingleNode(".//Label[@ID='lblDrillDownByValue']");
					if (!Information.IsNothing(drillDownLabel)) {
						drillDownLabel.SetAttribute("Caption", drillDownCaption);
					}
					// The condition filters were inserted before the group filter, so removing it
					// now leaves them in its place.
					groupFilter.get_ParentNode().RemoveChild(groupFilter);
					// When the group filter is not itself a relevance filter, the first
					// RelevanceFilter child whose IrrelevanceLabel equals the first clicked value
					// switches the view to the rows outside every relevant group.
					if (Operators.CompareString(groupFilter.get_Name(), "RelevanceFilter", false) != 0) {
						try {
							relevanceFilters = dataLayer.SelectNodes("RelevanceFilter").GetEnumerator();
							while (relevanceFilters.MoveNext()) {
								XmlElement relevanceFilter = (XmlElement) relevanceFilters.get_Current();
								String irrelevanceLabel = this.state.sGetAttribute(relevanceFilter, "IrrelevanceLabel", "");
								if (StringStaticWrapper.get_Length(irrelevanceLabel) <= 0
										|| Operators.CompareString(irrelevanceLabel, StringStaticWrapper.StringCastClass(groupValues.get_Item$LSystem_Object$$$T$$List_1$I$(0)),
												false) != 0) {
									continue;
								}
								// The irrelevant group is shown by joining the full data layer and keeping rows without a match.
								XmlElement join = (XmlElement) dataLayer.AppendChild(dataLayer.get_OwnerDocument().CreateElement("Join"));
								join.SetAttribute("JoinType", "LeftOuterJoin");
								join.SetAttribute("ID", "rdJoinRelevanceDataLayer");
								XmlElement matchCondition = (XmlElement) join.AppendChild(join.get_OwnerDocument().CreateElement("MatchCondition"));
								matchCondition.SetAttribute("LeftDataColumn", firstColumn);
								matchCondition.SetAttribute("RightDataColumn", firstColumn);
								XmlElement repeatedDataLayer = (XmlElement) join.AppendChild(
										(XmlElement) ((XmlDocument) xmlTemplateDef.getValue()).ImportNode(dataParent.SelectSingleNode("DataLayer"), true));
								repeatedDataLayer.SetAttribute("ID", "rdRepeatedDataLayer");
								XmlElement relevantFlag = (XmlElement) repeatedDataLayer.AppendChild(repeatedDataLayer.get_OwnerDocument().CreateElement("CalculatedColumn"));
								relevantFlag.SetAttribute("ID", "rdRelevantFlag");
								relevantFlag.SetAttribute("Formula", "True");
								((XmlElement) dataLayer.AppendChild(dataLayer.get_OwnerDocument().CreateElement("ConditionFilter")))
										.SetAttribute("Condition", "\"@Data.rdRelevantFlag~\" = \"\" ");
								try {
									drillthroughConditions = dataLayer.SelectNodes("ConditionFilter[@ID='rdDrillThroughCondition']").GetEnumerator();
									while (drillthroughConditions.MoveNext()) {
										XmlElement drillthroughCondition = (XmlElement) drillthroughConditions.get_Current();
										drillthroughCondition.get_ParentNode().RemoveChild(drillthroughCondition);
									}
								} finally {
									IEnumerator drillthroughConditionsEnum = drillthroughConditions;
									if ((drillthroughConditionsEnum instanceof IDisposable ? (IDisposable) drillthroughConditionsEnum : null) != null) {
										IEnumerator drillthroughConditionsEnumClone = drillthroughConditions;
										(drillthroughConditionsEnumClone instanceof IDisposable ? (IDisposable) drillthroughConditionsEnumClone : null).Dispose();
									}
								}
								// Only the first matching relevance filter is handled.
								break;
							}
						} finally {
							IEnumerator relevanceFiltersEnum = relevanceFilters;
							if ((relevanceFiltersEnum instanceof IDisposable ? (IDisposable) relevanceFiltersEnum : null) != null) {
								IEnumerator relevanceFiltersEnumClone = relevanceFilters;
								(relevanceFiltersEnumClone instanceof IDisposable ? (IDisposable) relevanceFiltersEnumClone : null).Dispose();
							}
						}
					}
					// Every remaining RelevanceFilter child is removed, whether or not a join was
					// built.
					try {
						relevanceFiltersToRemove = dataLayer.SelectNodes("RelevanceFilter").GetEnumerator();
						while (relevanceFiltersToRemove.MoveNext()) {
							XmlElement relevanceFilter = (XmlElement) relevanceFiltersToRemove.get_Current();
							dataLayer.RemoveChild(relevanceFilter);
						}
					} finally {
						IEnumerator relevanceFiltersToRemoveEnum = relevanceFiltersToRemove;
						if ((relevanceFiltersToRemoveEnum instanceof IDisposable ? (IDisposable) relevanceFiltersToRemoveEnum : null) != null) {
							IEnumerator relevanceFiltersToRemoveEnumClone = relevanceFiltersToRemove;
							(relevanceFiltersToRemoveEnumClone instanceof IDisposable ? (IDisposable) relevanceFiltersToRemoveEnumClone : null).Dispose();
						}
					}
					// Selects every attribute in the template whose value contains "Request.".
					XmlNodeList requestAttributeNodes = ((XmlDocument) xmlTemplateDef.getValue()).SelectNodes(".//@*[contains(., 'Request.')]");
					try {
						requestAttributes = requestAttributeNodes.GetEnumerator();
						while (requestAttributes.MoveNext()) {
							XmlAttribute attribute = (XmlAttribute) requestAttributes.get_Current();
							// Only the first token of each attribute value is examined.
							Tokenizer tokenizer = new Tokenizer(attribute.get_Value(), 999999, false, null, false);
							// Empty request tokens fall back to the instance-specific request variable when one is set.
							if (Operators.CompareString(this.state.sReplaceTokens(tokenizer.Tokens[0].Text, false, null, "", false, null, false, false, null),
									StringStaticWrapper.Empty, false) == 0) {
								// The fallback applies only when InstanceID is non-empty and holds
								// no comma, and it replaces the token only when the suffixed token
								// resolves to text. Example: @Request.Region~ is empty, InstanceID
								// is 3 and @Request.Region_3~ gives West, so the attribute text
								// switches to @Request.Region_3~.
								if (Operators.CompareString(this.httpContext.get_Request().get_Item("InstanceID"), StringStaticWrapper.Empty, false) != 0
										&& !StringStaticWrapper.Contains(this.httpContext.get_Request().get_Item("InstanceID"), ",")) {
									String instanceToken = StringStaticWrapper.Concat(new String[] { "@Request.", tokenizer.Tokens[0].Name, "_",
											this.httpContext.get_Request().get_Item("InstanceID"), "~" });
									if (StringStaticWrapper.get_Length(this.state.sReplaceTokens(instanceToken, false, null, "", false, null, false, false,
											null)) > 0) {
										attribute.set_Value(StringStaticWrapper.Replace(attribute.get_Value(), tokenizer.Tokens[0].Text, instanceToken));
									}
								}
							}
						}
					} finally {
						IEnumerator requestAttributesEnum = requestAttributes;
						if ((requestAttributesEnum instanceof IDisposable ? (IDisposable) requestAttributesEnum : null) != null) {
							IEnumerator requestAttributesEnumClone = requestAttributes;
							(requestAttributesEnumClone instanceof IDisposable ? (IDisposable) requestAttributesEnumClone : null).Dispose();
						}
					}
					// Logs the finished definition before returning the same template document.
					this.debug.AddDebugMessage("", "Built GroupDrillthrough Definition", "View Definition", (XmlDocument) xmlTemplateDef.getValue(), null, false);
					return ((XmlDocument) xmlTemplateDef.getValue());
				}
				// Removing the found sort node lets the next pass of the loop look for another
				// one.
				sortNode.get_ParentNode().RemoveChild(sortNode);
			}
		} catch (Throwable thrown) {
			// Every failure, checked ones included, reaches the caller unchanged and unwrapped.
			throw rethrow(thrown);
		}
	}

	/**
	 * Writes the default serialized fields, then raises the end-of-serialization event with this
	 * class, resolving the cached Class first if needed.
	 */
	private void writeObject(ObjectOutputStream os) 
	{
		try {
			os.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, os, ownClass == null ? (ownClass = Class.forName("brateBex.rdGroupDrillthrough")) : ownClass);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Passes the runtime's ITypeable to the base class; unlike the no-argument constructor it
	 * leaves httpContext, state and debug null.
	 */
	public rdGroupDrillthrough(ITypeable s)
	{
		super(s);
	}

	/**
	 * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown without being
	 * declared. It never returns normally, and the RuntimeException return type only lets callers
	 * write "throw rethrow(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
	{
		throw (T) t;
	}
}
