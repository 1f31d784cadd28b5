/*
 * Rewrites an OLAP-backed ChartCanvas definition into an ordinary ChartCanvas with generated
 * series and data. ConvertToOlapChart wraps the inner canvas's cube and query into an OlapGrid
 * DataTable. It then asks QuerryToCube for a DataLayer holding the computed cube rows, and has
 * GetNewChartCanvas build either an OLAP chart canvas or a heatmap canvas from that table. The
 * outer canvas's template series, attributes, style elements, axes and legend are laid over the
 * result through MoveAttributes, mergeElements, copyElement and mergeOrAppend. ObjectRefWrapper
 * arguments act as by-reference slots, so on success the caller's outerChartCanvas and dataDoc
 * hold new values.
 */
package brateBex;

import LogiCubeEngine.Cube.XolapCellSet;
import LogiCubeEngine.Cube.XolapCellSet$XolapAxis;
import LogiCubeEngine.Cube.XolapCellSet$XolapPositionComparer;
import LogiCubeEngine.InfoCube;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.DateAndTime;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import rdOlap.rdOlapChart;
import rdOlap.rdOlapHeatmap;
import rdOlap.rdOlapTable;

import system.Collections.Generic.Dictionary_2;
import system.Collections.Generic.List_1;
import system.Collections.IEnumerator;
import system.DateTime;
import system.GenericParameterType;
import system.IDisposable;
import system.IO.File;
import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Reflection.ConstructorInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.J2EE.RemotingHelper;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Web.HttpContext;
import system.Xml.XmlAttribute;
import system.Xml.XmlConvert;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;

/**
 * Instances keep the debug and state objects passed at construction, which QuerryToCube,
 * MoveAttributes and the attribute reads use throughout one conversion; __Attrib supplies the
 * runtime type data for the class.
 */
public class ChartCanvasOlap extends system.Object implements ITypeableImplementable, Cloneable
{
	/**
	 * Loaded on first use by _GetType or writeObject and then reused by every instance.
	 */
	private static Class chartCanvasOlapClass;
	/**
	 * Resolved on the first call to _access$300 and reused afterwards.
	 */
	private static Type fileStreamType;
	/**
	 * Series attributes that EncodeAttributes rewrites after each generated series has been merged
	 * with the template.
	 */
	private String[] attrsToEncode = null;
	/**
	 * Outer canvas attributes that MoveAttributes leaves out when laying the outer ChartCanvas
	 * over the generated one, so the new canvas keeps its own Caption, ID and Orientation.
	 */
	private List_1 exceptListChartCanvas = null;
	/**
	 * Maps an element name to the attributes that mergeElements leaves untouched on the target
	 * when excludePrevious is set; element names not in the map let every non-empty attribute
	 * through.
	 */
	private Dictionary_2 exceptDictionary = null;
	private rdDebug debug = null;
	private rdState state = null;
	private static Object syncObj;
	/**
	 * Checked by Java serialization to decide whether a stored stream matches this class.
	 */
	public static final long serialVersionUID = 13303790L;
	public static final long versionSignature = 1355918497L;

	static
	{
		syncObj = RuntimeHelpers.GetObjectValue(ObjectStaticWrapper.ObjectCtor());
	}

	/**
	 * Returns the shared type data only when the runtime class is exactly ChartCanvasOlap; an
	 * instance of a subclass gets null.
	 */
	public Type _GetType() throws ClassNotFoundException
	{
		if (chartCanvasOlapClass == null)
			chartCanvasOlapClass = Class.forName("brateBex.ChartCanvasOlap");
		return chartCanvasOlapClass == getClass() ? __Attrib._INSTANCE : null;
	}

	/**
	 * Unwraps the debug and state references and fills the fixed exception lists; the dictionary
	 * entries decide which attributes the second and later series keep from the generated chart
	 * instead of taking them from the template.
	 */
	public ChartCanvasOlap(ObjectRefWrapper debug, ObjectRefWrapper st)
	{
		super();
		this.debug = (rdDebug)(debug.getValue());
		this.state = (rdState)(st.getValue());
		attrsToEncode = new String[] { "ChartXDataColumn", "ChartYDataColumn", "ChartLabelColumn" };
		exceptListChartCanvas = new List_1(new String[] { "Caption", "ID", "Orientation" }, GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.String]", __Attrib._INSTANCE, 0));
		exceptDictionary = new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.String[]]", __Attrib._INSTANCE, 1));
		exceptDictionary.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("Series", new String[] { "ID", "LegendLabel", "ChartYDataColumn", "ChartXDataColumn" });
		exceptDictionary.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("Quicktip", new String[] { "Description", "ID", "Title" });
		exceptDictionary.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("QuicktipRow", new String[] { "Caption", "Value", "ID" });
		exceptDictionary.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("InputSelection", new String[] { "ID", "PointValueColumn" });
		exceptDictionary.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$("InputSelectionEvent", new String[] { "ID" });
	}

	/**
	 * Static factory for a list built from an initial collection and its resolved generic type.
	 */
	public static List_1 access$000(Object o, Type type)
	{
		return new List_1(o, type);
	}

	/**
	 * Static factory for an empty dictionary of the given resolved generic type.
	 */
	public static Dictionary_2 access$100(Type type)
	{
		return new Dictionary_2(type);
	}

	/**
	 * Returns without any change when an input is null or when chartCanvas is itself a Series. The
	 * order of steps matters: the DataTable must hold the chart or heatmap definition, the cube
	 * and the query before QuerryToCube reads it, and the generated canvas must exist before the
	 * outer canvas is merged into it. Failures, including a missing template series, leave through
	 * rethrow$ with their original type.
	 */
	public final void ConvertToOlapChart(ObjectRefWrapper outerChartCanvas, ObjectRefWrapper chartCanvas, ObjectRefWrapper dataDoc)
	{
		try
		{
			XmlElement cube = null;
			IEnumerator seriesEnumerator = null;
			IEnumerator dataLayerEnumerator = null;

			// Each boxed slot lets the helper methods read and replace the element they are given.
			ObjectRefWrapper tmpDataTable = Boxer.Box(null);
			ObjectRefWrapper tmpTemplateSeries = Boxer.Box(null);
			ObjectRefWrapper tmpSeries = Boxer.Box(null);
			ObjectRefWrapper tmpChartCanvas = Boxer.Box(null);
			ObjectRefWrapper tmpParent = Boxer.Box(null);
			ObjectRefWrapper tmpXNew = Boxer.Box(null);
			ObjectRefWrapper tmpXOld = Boxer.Box(null);
			ObjectRefWrapper tmpYNew = Boxer.Box(null);
			ObjectRefWrapper tmpYOld = Boxer.Box(null);
			ObjectRefWrapper tmpLegendNew = Boxer.Box(null);
			ObjectRefWrapper tmpLegendOld = Boxer.Box(null);

			if (outerChartCanvas.getValue() == null)
				return;
			if (chartCanvas.getValue() == null)
				return;
			if (dataDoc.getValue() == null)
				return;
			if (Operators.CompareString(((XmlElement)chartCanvas.getValue()).get_Name(), "Series", false) == 0)
				return;

			// Get the Cube Element
			XmlDocument chartXmlDoc = new XmlDocument();
			// The cube is optional; the deep copy belongs to chartXmlDoc so it can be appended
			// under the OlapGrid tree.
			XmlElement cubeCopy = (XmlElement)((XmlElement)chartCanvas.getValue()).SelectSingleNode("XolapCube");
			if (cubeCopy != null)
				cube = (XmlElement)chartXmlDoc.ImportNode(cubeCopy, true);

			// Get the Olap query from the current chartcanvas
			XmlElement orgDataLayer = (XmlElement)chartXmlDoc.ImportNode(((XmlElement)chartCanvas.getValue()).SelectSingleNode("DataLayer[@Type='XolapQuery'] | DataLayer[@Type='OlapMdx']"), true);

			// OlapGrid becomes the root of chartXmlDoc and holds the DataTable that every later
			// piece is added to.
			XmlElement olapGrid = chartXmlDoc.CreateElement("OlapGrid");
			tmpDataTable.setValue(chartXmlDoc.CreateElement("DataTable"));

			// The template series is the first Series with no DataLayer child; its ID is forced to
			// templateSeries before any merging.
			tmpTemplateSeries.setValue((XmlElement)((XmlElement)outerChartCanvas.getValue()).SelectSingleNode("Series[not(DataLayer)]"));
			if (tmpTemplateSeries.getValue() == null)
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("This type of ChartCanvas must have at least one series element with no datalayer"));
			((XmlElement)tmpTemplateSeries.getValue()).SetAttribute("ID", "templateSeries");
			XmlElement tmpOlapChart = chartXmlDoc.CreateElement("OlapChart");
			XmlElement tmpOlapHeatmap = chartXmlDoc.CreateElement("OlapHeatmap");
			XmlElement tmpAnalysisChart = chartXmlDoc.CreateElement("AnalysisChart");
			// A GroupFilter directly under the query layer or under its MdxQuery child, reused
			// later for heatmap series.
			XmlElement tmpGroupFilter = (XmlElement)orgDataLayer.SelectSingleNode("GroupFilter | MdxQuery/GroupFilter");

			// Read from the outer canvas with an empty default and handed on to GetNewChartCanvas.
			String chartOrientation = state.sGetAttribute((XmlElement)outerChartCanvas.getValue(), "ChartOrientation", "");

			chartXmlDoc.AppendChild(olapGrid);

			// Heatmap mode is chosen only when the template series' Type is exactly Heatmap,
			// compared case-sensitively.
			boolean isHeatMap = Operators.CompareString(state.sGetAttribute((XmlElement)tmpTemplateSeries.getValue(), "Type", ""), "Heatmap", false) == 0;

			((XmlElement)tmpDataTable.getValue()).SetAttribute("rdFromOlapGrid", "True");
			((XmlElement)tmpDataTable.getValue()).SetAttribute("ID", "otOlapGrid");

			// The DataTable is marked as coming from an OLAP grid and given the ID otOlapGrid, the
			// same ID the heatmap AnalysisChart receives below.
			olapGrid.AppendChild((XmlElement)tmpDataTable.getValue());

			//Make OlapGrid for Heatmap
			if (isHeatMap)
			{
				//Build the OlapHeatmap with an AnalysisChart child
				tmpOlapHeatmap.SetAttribute("Build", "True");
				// The heatmap gets the query layer and an AnalysisChart limited to the Heatmap
				// type, built with the rdAnalysisChartModifier template.
				tmpOlapHeatmap.AppendChild(tmpAnalysisChart);

				//Add the OrgDataLayer to the OlapGrid
				((XmlElement)tmpDataTable.getValue()).AppendChild(orgDataLayer);

				//Configure the AnalysisChart
				tmpAnalysisChart.SetAttribute("ControlPanelLocation", "Top");
				tmpAnalysisChart.SetAttribute("AnalysisChartTypes", "Heatmap");
				tmpAnalysisChart.SetAttribute("TemplateModifierFile", "@Function.AppPhysicalPath~/rdTemplate/rdOlapGrid/rdAnalysisChartModifier.xml");
				tmpAnalysisChart.SetAttribute("olapGrid", "True");
				tmpAnalysisChart.SetAttribute("Build", "True");
				tmpAnalysisChart.SetAttribute("ID", "otOlapGrid");
			}
			else
			{
				chartXmlDoc.CreateElement("Quicktip").SetAttribute("ID", "rdOgGaugeQuicktip");

				// A template Color replaces the default palette; either way the Colors string is
				// read back later to color each generated series.
				if (StringStaticWrapper.IsNullOrEmpty(((XmlElement)tmpTemplateSeries.getValue()).GetAttribute("Color")) == false)
				{
					tmpOlapChart.SetAttribute("Colors", ((XmlElement)tmpTemplateSeries.getValue()).GetAttribute("Color"));
				}
				else
				{
					tmpOlapChart.SetAttribute("Colors", "#0B6BCF,#99CC33,#FFF000,#ED1C24,#7F52A1,#F26522,#5BA6DA,#FFF56D,#B9D989,#AD9CBE,#9E0B0E,#006897,#FDB913,#005826,#92278F");
				}

				//Add the chart to the OlapGrid's data table
				((XmlElement)tmpDataTable.getValue()).AppendChild(tmpOlapChart);

				// The chart definition holds a deep copy of the inner canvas, not the original
				// node.
				tmpOlapChart.AppendChild(chartXmlDoc.ImportNode(((XmlElement)chartCanvas.getValue()).CloneNode(true), true));

			}

			// Without a cube, QuerryToCube can only work from an OlapMdx layer.
			if (cube != null)
				//Add the olap cube
				((XmlElement)tmpDataTable.getValue()).AppendChild(cube);

			//Add the OrgDataLayer to the OlapGrid
			((XmlElement)tmpDataTable.getValue()).AppendChild(orgDataLayer);

			//Build the cube's data layer and put it first in the data table
			XmlElement cubeDataLayer = QuerryToCube(tmpDataTable);
			((XmlElement)tmpDataTable.getValue()).InsertBefore(cubeDataLayer, ((XmlElement)tmpDataTable.getValue()).get_FirstChild());

			// GetNewChartCanvas consumes the DataTable, whose first child is now the cube's
			// DataLayer; afterwards every non-empty outer canvas attribute except Caption, ID and
			// Orientation is copied onto the new canvas.
			tmpChartCanvas.setValue(GetNewChartCanvas((XmlElement)tmpTemplateSeries.getValue(), (XmlElement)tmpDataTable.getValue(), isHeatMap, tmpOlapHeatmap, tmpOlapChart, chartOrientation));
			// Override the new chartcanvas with the attributes of the old chartcanvas
			MoveAttributes((XmlElement)outerChartCanvas.getValue(), (XmlElement)tmpChartCanvas.getValue(), exceptListChartCanvas, false);

			// The first generated series takes every template attribute; later ones go through the
			// Series entry of exceptDictionary, so a second series keeps its own ID, LegendLabel,
			// ChartYDataColumn and ChartXDataColumn while still taking the template's other
			// attributes such as Type.
			boolean first = true;
			try
			{
				seriesEnumerator = ((XmlElement)tmpChartCanvas.getValue()).SelectNodes("Series").GetEnumerator();
				while (seriesEnumerator.MoveNext())
				{
					tmpSeries.setValue((XmlElement)seriesEnumerator.get_Current());
					if (first)
					{
						mergeElements(tmpTemplateSeries, tmpSeries, false);
						first = false;
					}
					else
					{
						mergeElements(tmpTemplateSeries, tmpSeries, true);
					}
					// Column attributes are encoded after merging, so any column names that came
					// from the template are encoded as well.
					EncodeAttributes((XmlElement)tmpSeries.getValue(), attrsToEncode);
				}
			}
			finally
			{
				// The enumerator is disposed even when a merge throws.
				if (seriesEnumerator instanceof IDisposable)
					((IDisposable)seriesEnumerator).Dispose();
			}

			//Make GroupFilter for heatmap series
			if (Operators.CompareString(((XmlElement)tmpTemplateSeries.getValue()).GetAttribute("Type"), "Heatmap", false) == 0)
			{
				// Heatmap series need a GroupFilter on the new canvas's first DataLayer; the
				// query's own filter is moved there when it has one.
				if (tmpGroupFilter != null)
				{
					//Use the GroupFilter of the query
					((XmlElement)tmpChartCanvas.getValue()).SelectSingleNode("DataLayer").AppendChild(tmpGroupFilter);
				}
				else
				{
					// Otherwise a new filter groups on HeatmapLabel and sums the template's size
					// and color columns, each column name passed through XmlConvert.EncodeName
					// just as series column names are by EncodeAttributes.
					XmlElement newGroupFilter = ((XmlElement)tmpChartCanvas.getValue()).get_OwnerDocument().CreateElement("GroupFilter");
					newGroupFilter.SetAttribute("GroupColumn", "HeatmapLabel");

					XmlElement tmpSizeAggregate = ((XmlElement)tmpChartCanvas.getValue()).get_OwnerDocument().CreateElement("GroupAggregateColumn");
					tmpSizeAggregate.SetAttribute("AggregateColumn", XmlConvert.EncodeName(((XmlElement)tmpTemplateSeries.getValue()).GetAttribute("HeatmapSizeDataColumn")));
					tmpSizeAggregate.SetAttribute("AggregateFunction", "Sum");
					tmpSizeAggregate.SetAttribute("ID", "rdHmAggrSize_rdAcChart_heatmapGrid");
					XmlElement tmpColorAggregate = ((XmlElement)tmpChartCanvas.getValue()).get_OwnerDocument().CreateElement("GroupAggregateColumn");
					tmpColorAggregate.SetAttribute("AggregateColumn", XmlConvert.EncodeName(((XmlElement)tmpTemplateSeries.getValue()).GetAttribute("HeatmapColorDataColumn")));
					tmpColorAggregate.SetAttribute("AggregateFunction", "Sum");
					tmpColorAggregate.SetAttribute("ID", "rdHmAggrColor_rdAcChart_heatmapGrid");
					newGroupFilter.AppendChild(tmpSizeAggregate);
					newGroupFilter.AppendChild(tmpColorAggregate);
					((XmlElement)tmpChartCanvas.getValue()).SelectSingleNode("DataLayer").AppendChild(newGroupFilter);
				}
			}

			XmlNodeList allChartCanvasSeries = ((XmlElement)tmpChartCanvas.getValue()).SelectNodes("Series");
			// In heatmap mode tmpOlapChart never receives a Colors attribute, so this is empty and
			// the coloring step is skipped.
			String chartColors = state.sGetAttribute(tmpOlapChart, "Colors", "");

			//Set Colors to Series
			if (StringStaticWrapper.IndexOf(chartColors, ",") != -1)
			{
				// Split option 1 drops empty entries, so a trailing comma adds no blank color; a
				// single color with no comma never reaches this step.
				String[] colors = StringStaticWrapper.Split(chartColors, new String[] { "," }, 1);
				if (colors.length > 0)
				{
					for (int i = 0; i <= allChartCanvasSeries.get_Count() - 1; i++)
					{
						XmlElement actualSerie = (XmlElement)allChartCanvasSeries.get_ItemOf(i);
						// Colors repeat by index: with three colors and five series, i=3 gets
						// colors[0] and i=4 gets colors[1].
						String color = colors[i % colors.length];
						rdHighCharts.GetRGBAColor(color, state.sGetAttribute(actualSerie, "Transparency", ""));
						if (StringStaticWrapper.IsNullOrEmpty(color) == false)
						{
							actualSerie.SetAttribute("Color", color);
						}
					}
				}
			}

			// Each of these elements is imported deep and appended only when the outer canvas has
			// it.
			copyElement("ChartCaptionStyle", outerChartCanvas, tmpChartCanvas, true);
			copyElement("NoDataCaptionStyle", outerChartCanvas, tmpChartCanvas, true);
			copyElement("ChartSubCaptionStyle", outerChartCanvas, tmpChartCanvas, true);
			copyElement("IncludeSharedElement", outerChartCanvas, tmpChartCanvas, true);
			copyElement("RepeatElements", outerChartCanvas, tmpChartCanvas, true);

			// Copy the elements that have their own DataLayer under a Series
			try
			{
				// For each DataLayer at any depth under an outer Series, the element that directly
				// holds it is copied deep onto the new canvas root; a Series with its own
				// DataLayer is thus appended whole beside the generated series.
				dataLayerEnumerator = ((XmlElement)outerChartCanvas.getValue()).SelectNodes("Series//DataLayer").GetEnumerator();
				while (dataLayerEnumerator.MoveNext())
				{
					tmpParent.setValue((XmlElement)(((XmlElement)dataLayerEnumerator.get_Current()).get_ParentNode()));
					copyElement(tmpParent, tmpChartCanvas, true);
				}
			}
			finally
			{
				if (dataLayerEnumerator instanceof IDisposable)
					((IDisposable)dataLayerEnumerator).Dispose();
			}

			// Merge the axes and the legend
			tmpXNew.setValue((XmlElement)(((XmlElement)tmpChartCanvas.getValue()).SelectSingleNode("ChartXAxis")));
			tmpXOld.setValue((XmlElement)(((XmlElement)outerChartCanvas.getValue()).SelectSingleNode("ChartXAxis")));
			tmpYNew.setValue((XmlElement)(((XmlElement)tmpChartCanvas.getValue()).SelectSingleNode("ChartYAxis")));
			tmpYOld.setValue((XmlElement)(((XmlElement)outerChartCanvas.getValue()).SelectSingleNode("ChartYAxis")));
			tmpLegendNew.setValue((XmlElement)(((XmlElement)tmpChartCanvas.getValue()).SelectSingleNode("ChartCanvasLegend")));
			tmpLegendOld.setValue((XmlElement)(((XmlElement)outerChartCanvas.getValue()).SelectSingleNode("ChartCanvasLegend")));
			mergeOrAppend(tmpXOld, tmpXNew, tmpChartCanvas);
			mergeOrAppend(tmpYOld, tmpYNew, tmpChartCanvas);
			mergeOrAppend(tmpLegendOld, tmpLegendNew, tmpChartCanvas);

			// Replace chartcanvas
			outerChartCanvas.setValue(tmpChartCanvas.getValue());

			//Remove the XolapCube
			rdDb9 db = new rdDb9((XmlDocument)null, (rdDebug)null);
			// Removes the first XolapCube found in the owner document, or the canvas's OlapMdx
			// DataLayer, before the data document is built from the DataLayer elements left below
			// the canvas.
			XmlElement olapcube = (XmlElement)((XmlElement)outerChartCanvas.getValue()).SelectSingleNode("//XolapCube  | DataLayer[@Type='OlapMdx'] ");
			if (olapcube != null)
			{
				((XmlElement)outerChartCanvas.getValue()).RemoveChild(olapcube);
			}
			// Extract the data document
			dataDoc.setValue(db.xmlGetDataDocument((XmlElement)outerChartCanvas.getValue(), ".//DataLayer"));
		}
		catch (Throwable undeclared$)
		{
			// Throws the caught Throwable unchanged, so checked exceptions pass out of this method
			// without being declared or wrapped.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Static factory for rdDb9 over a document and a debug object.
	 */
	public static rdDb9 _access$200(XmlDocument document, rdDebug debug)
	{
		return new rdDb9(document, debug);
	}

	/**
	 * Builds the replacement ChartCanvas from the prepared DataTable. In heatmap mode the
	 * OlapHeatmap element is appended to the DataTable, built by rdOlapHeatmap and turned into a
	 * canvas by rdChartToCanvas; otherwise the OlapChart the caller already placed in the
	 * DataTable is built by rdOlapChart.
	 */
	private final XmlElement GetNewChartCanvas(XmlElement serie, XmlElement olapTable, boolean isHeatMap, XmlElement olapHeatmap, XmlElement olapChart, String orientation)
	{
		XmlDocument tmpChartXmlDoc = null;
		ObjectRefWrapper tmpOlapChart;

		ObjectRefWrapper tmpOlapHeatmap = Boxer.Box(olapHeatmap);
		ObjectRefWrapper tmpChartCanvas = Boxer.Box(null);
		tmpOlapChart = Boxer.Box(olapChart);
		if (isHeatMap)
		{
			tmpChartXmlDoc = new XmlDocument();
			String reports = state.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false);
			tmpChartXmlDoc.LoadXml(reports);
			olapTable.AppendChild((XmlElement)tmpOlapHeatmap.getValue());

			rdOlapHeatmap rdOhm = new rdOlapHeatmap();
			tmpChartCanvas.setValue(rdOhm.BuildOlapHeatmap(tmpOlapHeatmap));
			return (XmlElement)rdChartToCanvas.GetCanvasChart(tmpChartCanvas);
		}
		rdOlapChart oc = new rdOlapChart();
		// Only the first ChartCanvas child of the built result is returned.
		return (XmlElement)((XmlNode)oc.BuildOlapChartCanvas(tmpOlapChart, false)).SelectSingleNode("ChartCanvas");
	}

	// Builds the cube data of the data table definition and returns its DataLayer
	private final XmlElement QuerryToCube(ObjectRefWrapper eledef)
	{
		// Returns null when the definition has neither an XolapCube nor an OlapMdx DataLayer. MDX
		// definitions are converted directly; Xolap cubes get their data from the cell set cache,
		// from a saved data file or from the cube's own DataLayer, and are then turned into a data
		// table.
		XmlDocument settingsDoc = null;
		XmlElement xmlcube = null;
		boolean saved = false;
		Stream cubeData = null;
		rdDb9 db = null;
		rdOlapTable crtOlapTable = null;
		IEnumerator dataLayerEnumerator = null;

		ObjectRefWrapper cellSet = Boxer.Box(null);
		ObjectRefWrapper cellDataDoc = Boxer.Box(null);

		boolean isMdx = false;

		settingsDoc = new XmlDocument();

		// The settings definition string is stored once in application state and reused by later
		// requests, each of which parses its own XmlDocument from it.
		if (StringStaticWrapper.IsNullOrEmpty(Conversions.ToString(HttpContext.get_Current().get_Application().get_Item("_Settings-rdDef-string"))) == true)
		{
			HttpContext.get_Current().get_Application().Set("_Settings-rdDef-string", state.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
		}
		settingsDoc.LoadXml(Conversions.ToString(HttpContext.get_Current().get_Application().get_Item("_Settings-rdDef-string")));

		xmlcube = (XmlElement)((XmlElement)eledef.getValue()).SelectSingleNode("XolapCube");
		if (xmlcube == null)
		{
			if (((XmlElement)eledef.getValue()).SelectSingleNode("DataLayer[@Type='OlapMdx']") == null)
			{
				return null;
			}
			else
			{
				isMdx = true;
			}
		}

		crtOlapTable = new rdOlapTable();

		crtOlapTable.isXolap = isMdx == false;

		if (isMdx)
		{
			// The MDX path skips all cube loading and returns the first XMLFile DataLayer anywhere
			// in the converted result.
			XmlNode dtTable = (XmlNode)crtOlapTable.OlapTableToDataTable((XmlElement)eledef.getValue(), settingsDoc, null, null, true);
			return (XmlElement)dtTable.SelectSingleNode("//DataLayer[@Type='XMLFile']");
		}

		cellDataDoc.setValue(new XmlDocument());

		// Binary mode is chosen by the rdConstant-XolapCube application constant and always
		// bypasses the cell set cache.
		boolean bBinary = StringStaticWrapper.Equals(rdState.GetApplicationConstant("rdConstant-XolapCube"), "Binary");

		cellSet.setValue(new XolapCellSet());

		// The cache is consulted only in XML mode outside a Dashboard2 ancestor; on a hit no data
		// stream is opened and cubeData stays null.
		if (bBinary == false && ((XmlElement)eledef.getValue()).SelectSingleNode("ancestor::Dashboard2") == null)
			saved = crtOlapTable.bXolapCellsetCacheExists(eledef, cellSet, null, cellDataDoc, settingsDoc);

		db = new rdDb9(settingsDoc, debug);
		if (saved == false)
		{
			// A DataLayer with ID rdCachedData names a file holding previously fetched cube data.
			XmlElement cachedData = (XmlElement)xmlcube.SelectSingleNode("DataLayer[@ID='rdCachedData']");
			String cachedFile = "";
			if (cachedData != null)
			{
				cachedFile = cachedData.GetAttribute("XMLFile");
				if (StringStaticWrapper.IsNullOrEmpty(cachedFile) == false && File.Exists(cachedFile) == true)
				{
					// Reading from the saved file counts as saved, so the cube's own DataLayer is
					// not queried.
					cubeData = _access$300(cachedFile, FileMode.Open, FileAccess.Read);
					cubeData.set_Position(0);
					saved = true;
				}
				else
				{
					// When the file name is empty or the file is missing, the cache entry is
					// dropped and the first EmptyDataLayer whose parent is neither LocalData nor
					// DataLayer gets its OriginalType back as its Type.
					cachedData.get_ParentNode().RemoveChild(cachedData);
					try
					{
						dataLayerEnumerator = ((XmlElement)eledef.getValue()).SelectNodes("//*[not(self::LocalData or self::DataLayer)]/DataLayer").GetEnumerator();
						while (dataLayerEnumerator.MoveNext())
						{
							XmlElement dlayer = (XmlElement)dataLayerEnumerator.get_Current();
							if (StringStaticWrapper.Equals(dlayer.GetAttribute("Type"), "EmptyDataLayer") == true)
							{
								dlayer.SetAttribute("Type", dlayer.GetAttribute("OriginalType"));
								break;
							}
						}
					}
					finally
					{
						if (dataLayerEnumerator instanceof IDisposable)
							((IDisposable)dataLayerEnumerator).Dispose();
					}
				}
			}

			if (saved == false)
			{
				// Fetches the cube data from the cube's DataLayer; when a cache file name was
				// given but the file is missing, the stream is written there and rewound so
				// processing reads it from the start.
				cubeData = db.xmlGetData(xmlcube, "DataLayer", false);
				cubeData.set_Position(0);
				if (StringStaticWrapper.IsNullOrEmpty(cachedFile) == false && File.Exists(cachedFile) == false)
				{
					rdUtility.WriteFile(cachedFile, cubeData, "utf-8");
					cubeData.set_Position(0);
				}
			}
		}

		try
		{
			// Both branches fill cellSet and cellDataDoc from cubeData; only the binary branch
			// logs timings.
			if (bBinary)
			{
				debug.AddDivider("Start OLAP Binary Data Cube", "text-align: center; border-top: 2px solid black; background-color: #eaeff8; font-weight: bold; border-bottom: solid 1px #3f60af");
				debug.AddDebugMessage("Binary OLAP", "Start Cube Processing", "", null, null, false);
				debug.AddDebugMessage("", "Cube Definition", "View Definition", (XmlElement)eledef.getValue(), null, false);
				DateTime start = (DateTime)DateAndTime.get_Now();
				InfoCube infoCube = new InfoCube();
				infoCube.GetXolapData((XmlElement)eledef.getValue(), cellSet, cubeData, cellDataDoc, settingsDoc);
				int rowCount = infoCube.get_RowCount();
				// Rows per minute divides the int row count by the elapsed minutes as a double:
				// 120000 rows in 30 seconds gives 0.5 minutes and 240000 rows per minute. The
				// current time is read separately for the seconds and the minutes figures.
				String message = StringStaticWrapper.Format("{0:#,##0} records in {1:#,##0.00} seconds.  ({2:#,##0} rows per minute)", Boxer.Box(infoCube.get_RowCount()), Boxer.Box(DateTime.op_Subtraction(DateAndTime.get_Now(), start).get_TotalSeconds()), Boxer.Box(rowCount / DateTime.op_Subtraction(DateAndTime.get_Now(), start).get_TotalMinutes()));
				debug.AddDebugMessage("", "Data Records Processed", message, null, null, false);
				debug.AddDebugMessage("", "Binary Cube Complete", "", null, null, false);
			}
			else
			{
				debug.AddDivider("Start OLAP XML Cube", "text-align: center; border-top: 2px solid black; background-color: #eaeff8; font-weight: bold; border-bottom: solid 1px #3f60af");
				crtOlapTable.subXolapGetData(eledef, cellSet, cubeData, cellDataDoc, settingsDoc);
				debug.AddDebugMessage("", "XML Cube Complete", "", null, null, false);
			}
		}
		finally
		{
			// The data stream is closed whether processing succeeds or fails.
			if (cubeData != null)
				cubeData.Close();
		}
		((XolapCellSet$XolapAxis)((XolapCellSet)cellSet.getValue()).Axes.get_Item$LSystem_Object$$$T$$List_1$I$(0)).Positions.Sort(new XolapCellSet$XolapPositionComparer());

		// The first DataLayer child of the result is what ConvertToOlapChart inserts at the head
		// of the DataTable.
		XmlNode otTable = (XmlNode)crtOlapTable.OlapTableToDataTable((XmlElement)(eledef.getValue()), settingsDoc, (XmlDocument)cellDataDoc.getValue(), (XolapCellSet)cellSet.getValue(), true);
		return (XmlElement)otTable.SelectSingleNode("DataLayer");
	}

	// Opens the file, through a remoting proxy when proxy activation is enabled
	public static FileStream _access$300(String path, int mode, int access)
	{
		// When proxy activation is enabled for FileStream, the stream is created as a transparent
		// proxy through its path, mode and access constructor; otherwise it is constructed
		// directly with the same arguments.
		if (RemotingHelper.IsProxyActivationEnabled(fileStreamType == null ? (fileStreamType = Type.GetType("System.IO.FileStream", true)) : fileStreamType))
		{
			return (FileStream)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;System.IO.FileMode;System.IO.FileAccess;)", fileStreamType), new Object[] { path, FileMode.Box(mode), FileAccess.Box(access) });
		}
		return new FileStream(path, mode, access);
	}

	/**
	 * Parses xml in a scratch document and returns a deep import of its first child into
	 * ownerDocument; the result is not attached to any parent.
	 */
	private final XmlElement getXmlElementFromString(String xml, ObjectRefWrapper ownerDocument)
	{
		XmlDocument ret = null;
		ret = new XmlDocument();
		ret.LoadXml(xml);
		return (XmlElement)((XmlDocument)ownerDocument.getValue()).ImportNode(ret.get_FirstChild(), true);
	}

	/**
	 * Looks up the first node matching elementXpath under the source and hands it to the element
	 * overload; a null source or no match adds nothing.
	 */
	private final void copyElement(String elementXpath, ObjectRefWrapper eleSource, ObjectRefWrapper eleTarget, boolean deep)
	{
		ObjectRefWrapper tmpElem = Boxer.Box(null);
		if (eleSource.getValue() != null)
		{
			tmpElem.setValue((XmlElement)((XmlElement)eleSource.getValue()).SelectSingleNode(elementXpath));
			copyElement(tmpElem, eleTarget, deep);
		}
	}

	/**
	 * Imports the source into the target's owner document, with children when deep is true, and
	 * appends it as the target's last child; the source node stays where it was.
	 */
	private final void copyElement(ObjectRefWrapper eleSource, ObjectRefWrapper eleTarget, boolean deep)
	{
		if (eleSource.getValue() != null)
		{
			if (eleTarget.getValue() == null)
				return;
			((XmlElement)eleTarget.getValue()).AppendChild(((XmlElement)eleTarget.getValue()).get_OwnerDocument().ImportNode((XmlElement)eleSource.getValue(), deep));
		}
	}

	/**
	 * Imports a deep copy of the source under the parent when the target is null, otherwise merges
	 * the source into the existing target with all its non-empty attributes; a null source or
	 * parent does nothing.
	 */
	private final void mergeOrAppend(ObjectRefWrapper eleSource, ObjectRefWrapper eleTarget, ObjectRefWrapper eleTargetParent)
	{
		if (eleSource.getValue() != null)
		{
			if (eleTargetParent.getValue() == null)
				return;
			if (eleTarget.getValue() == null)
				((XmlElement)eleTargetParent.getValue()).AppendChild(((XmlElement)eleTargetParent.getValue()).get_OwnerDocument().ImportNode((XmlElement)eleSource.getValue(), true));
			else
				mergeElements(eleSource, eleTarget, false);
		}
	}

	/**
	 * Copies attributes from source to target, then for each source child finds the first target
	 * child of the same name: a match is merged recursively with the same excludePrevious flag,
	 * and a miss is appended as a deep copy.
	 */
	private final void mergeElements(ObjectRefWrapper eleSource, ObjectRefWrapper eleTarget, boolean excludePrevious)
	{
		ObjectRefWrapper child = Boxer.Box(null);
		ObjectRefWrapper targetChild = Boxer.Box(null);
		IEnumerator childEnumerator = null;

		if (eleSource.getValue() == null)
			return;

		if (excludePrevious)
		{
			// The except list is looked up by the source element's name, so each nested element
			// (Series, Quicktip, QuicktipRow, InputSelection and so on) keeps its own set of
			// protected attributes. An element with no set there takes every attribute.
			MoveAttributes((XmlElement)eleSource.getValue(), (XmlElement)eleTarget.getValue(), !exceptDictionary.ContainsKey(((XmlElement)eleSource.getValue()).get_Name()) ? null : new List_1((String[])exceptDictionary.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(((XmlElement)eleSource.getValue()).get_Name()), GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.String]", __Attrib._INSTANCE, 0)), false);
		}
		else
		{
			// Without exclusion every non-empty source attribute overwrites the target's value.
			MoveAttributes((XmlElement)eleSource.getValue(), (XmlElement)eleTarget.getValue(), null, false);
		}
		try
		{
			childEnumerator = ((XmlElement)eleSource.getValue()).get_ChildNodes().GetEnumerator();
			while (childEnumerator.MoveNext())
			{
				// Each child is cast to XmlElement, so the source must hold only element children.
				child.setValue((XmlElement)childEnumerator.get_Current());
				// The child's name is used as an XPath relative to the target, so only direct
				// children are matched and the first one wins.
				targetChild.setValue((XmlElement)((XmlElement)eleTarget.getValue()).SelectSingleNode(((XmlElement)child.getValue()).get_Name()));
				if (targetChild.getValue() != null)
					mergeElements(child, targetChild, excludePrevious);
				else
					copyElement(child, eleTarget, true);
			}
		}
		finally
		{
			if (childEnumerator instanceof IDisposable)
				((IDisposable)childEnumerator).Dispose();
		}
	}

	/**
	 * Copies each source attribute with a non-empty value to the target, skipping names in
	 * exceptList when one is given; an empty source value never clears a target value. The value
	 * written is the one state.sGetAttribute returns for the source, and with replaceInnerHtml the
	 * target's contents are also replaced by the source's inner XML.
	 */
	private final void MoveAttributes(XmlElement eleSource, XmlElement eleTarget, List_1 exceptList, boolean replaceInnerHtml)
	{
		boolean isEmpty = true;
		XmlAttribute attr = null;
		IEnumerator attributeEnumerator = null;

		if (eleSource == null)
			return;
		if (eleTarget == null)
			return;

		try
		{
			attributeEnumerator = eleSource.get_Attributes().GetEnumerator();
			while (attributeEnumerator.MoveNext())
			{
				attr = (XmlAttribute)attributeEnumerator.get_Current();
				isEmpty = StringStaticWrapper.IsNullOrEmpty(attr.get_Value());

				if (exceptList == null && isEmpty == false)
				{
					eleTarget.SetAttribute(attr.get_Name(), state.sGetAttribute(eleSource, attr.get_Name(), ""));
				}
				else if (exceptList != null)
				{
					if (exceptList.Contains$Z$List_1$LSystem_Object$$$T$$(attr.get_Name()) == false && isEmpty == false)
					{
						eleTarget.SetAttribute(attr.get_Name(), state.sGetAttribute(eleSource, attr.get_Name(), ""));
					}
				}
			}
		}
		finally
		{
			if (attributeEnumerator instanceof IDisposable)
				((IDisposable)attributeEnumerator).Dispose();
		}
		if (replaceInnerHtml)
		{
			eleTarget.set_InnerXml(eleSource.get_InnerXml());
		}
	}

	/**
	 * Each listed attribute present on the element is passed through XmlConvert.EncodeName, then
	 * any _x005F is removed and any colon becomes _x003A_; for example Sales Amount becomes
	 * Sales_x0020_Amount, and an already encoded Sales_x0020_Amount, escaped to
	 * Sales_x005F_x0020_Amount, comes back unchanged. Missing attributes are left absent.
	 */
	private final void EncodeAttributes(XmlElement element, String[] attrsToEncode)
	{
		XmlAttribute attr = null;

		if (element == null)
			return;

		for (String attrName : attrsToEncode)
		{
			attr = element.get_Attributes().get_ItemOf(attrName);
			if (attr != null)
			{
				element.SetAttribute(attrName, StringStaticWrapper.Replace(StringStaticWrapper.Replace(XmlConvert.EncodeName(attr.get_Value()), "_x005F", ""), ":", "_x003A_"));
			}
		}
	}

	/**
	 * Writes the default serialized fields, then signals the end of serialization to
	 * FormatterServices with the class object, loading it first if it is not yet cached.
	 */
	private void writeObject(ObjectOutputStream stream)
	{
		try
		{
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream, chartCanvasOlapClass == null ? (chartCanvasOlapClass = Class.forName("brateBex.ChartCanvasOlap")) : chartCanvasOlapClass);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Builds through the base type's ITypeable constructor; the debug, state and attribute lists
	 * stay null.
	 */
	public ChartCanvasOlap(ITypeable typeable)
	{
		super(typeable);
	}

	/**
	 * The unchecked cast to T lets callers write throw rethrow$(e) while the original exception
	 * escapes as itself.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T)thrown;
	}

	/**
	 * Describes ChartCanvasOlap to the runtime: its type and base type, constructor, fields and
	 * method signatures, with the one shared _INSTANCE returned by _GetType and used to resolve
	 * the generic list and dictionary types.
	 */
	public static class __Attrib extends TypeInfo implements Cloneable
	{
		public static final __Attrib _INSTANCE = new __Attrib();
		public static final long versionSignature = 1355918497L;

		public void createTypeData()
		{
			((TypeInfo)this).addTypeData("brateBex.ChartCanvasOlap", "brateBex", 1048577, null, null, null);
			((TypeInfo)this).addBaseType("System.Object");
		}

		public void createConstructorData()
		{
			GenericParameterType[] types = null;
			((TypeInfo)this).addConstructorData(".ctor", 6150, 0, null, null,
					new ParameterInfo[] { null,
							((TypeInfo)this).createParameterInfo("debug", "brateBex.rdDebug", 1, 32768, types),
							((TypeInfo)this).createParameterInfo("state", "brateBex.rdState", 2, 32768, types) }, null);
		}

		public void createFieldData()
		{
			((TypeInfo)this).addFieldData("_attrsToEncode", "_attrsToEncode", "System.String[]", 33, null);
			((TypeInfo)this).addFieldData("_exceptListChartCanvas", "_exceptListChartCanvas", "System.Collections.Generic.List`1[System.String]", 33, null);
			((TypeInfo)this).addFieldData("_exceptDictionary", "_exceptDictionary", "System.Collections.Generic.Dictionary`2[System.String,System.String[]]", 33, null);
			((TypeInfo)this).addFieldData("_dbug", "_dbug", "brateBex.rdDebug", 1, null);
			((TypeInfo)this).addFieldData("_st", "_st", "brateBex.rdState", 1, null);
			((TypeInfo)this).addFieldData("syncObj", "syncObj", "System.Object", 17, null);
		}

		public void createReflectionCache()
		{
			((TypeInfo)this).InitReflectionCache(2, 0);
		}

		/**
		 * These names, written in lower case, are the keys createMethodData answers for.
		 */
		protected String[] GetPrivateMethodsNames()
		{
			return new String[] { "GetNewChartCanvas", "QuerryToCube", "getXmlElementFromString", "copyElement",
					"mergeOrAppend", "mergeElements", "MoveAttributes", "EncodeAttributes" };
		}

		protected String[] GetNonPrivateMethodsNames()
		{
			return new String[] { "ConvertToOlapChart" };
		}

		/**
		 * Looks up method signatures by lower-case method name and returns null for any other
		 * name. copyelement returns both overloads, and the parameters given a boxed default value
		 * are deep and the third mergeElements parameter, recorded here as useDictionary.
		 */
		protected MethodData[] createMethodData(String s)
		{
			if (s.equals("converttoolapchart"))
			{
				MethodData[] datas = new MethodData[1];
				GenericParameterType[] types = null;
				datas[0] = TypeInfo.CreateMethodData("ConvertToOlapChart", "ConvertToOlapChart", 6, 0, null, null, "",
						new ParameterInfo[] { null,
								((TypeInfo)this).createParameterInfo("outerChartCanvas", "System.Xml.XmlElement", 1, 32768, types),
								((TypeInfo)this).createParameterInfo("chartCanvas", "System.Xml.XmlElement", 2, 32768, types),
								((TypeInfo)this).createParameterInfo("dataDoc", "System.Xml.XmlDocument", 3, 32768, types) },
						types, 0, 0, 0);
				return datas;
			}
			if (s.equals("copyelement"))
			{
				MethodData[] datas = new MethodData[2];
				GenericParameterType[] types = null;
				datas[0] = TypeInfo.CreateMethodData("copyElement", "copyElement", 1, 0, null, null, "",
						new ParameterInfo[] { null,
								((TypeInfo)this).createParameterInfo("elementXpath", "System.String", 1, 0, types),
								((TypeInfo)this).createParameterInfo("eleSource", "System.Xml.XmlElement", 2, 32768, types),
								((TypeInfo)this).createParameterInfo("eleTarget", "System.Xml.XmlElement", 3, 32768, types),
								((TypeInfo)this).createParameterInfo("deep", "System.Boolean", 4, 4112, types, Boxer.Box(true)) },
						types, 0, 0, 4);
				GenericParameterType[] types1 = null;
				datas[1] = TypeInfo.CreateMethodData("copyElement", "copyElement", 1, 0, null, null, "",
						new ParameterInfo[] { null,
								((TypeInfo)this).createParameterInfo("eleSource", "System.Xml.XmlElement", 1, 32768, types1),
								((TypeInfo)this).createParameterInfo("eleTarget", "System.Xml.XmlElement", 2, 32768, types1),
								((TypeInfo)this).createParameterInfo("deep", "System.Boolean", 3, 4112, types1, Boxer.Box(true)) },
						types1, 0, 0, 5);
				return datas;
			}
			if (s.equals("encodeattributes"))
			{
				MethodData[] datas = new MethodData[1];
				GenericParameterType[] types = null;
				datas[0] = TypeInfo.CreateMethodData("EncodeAttributes", "EncodeAttributes", 1, 0, null, null, "",
						new ParameterInfo[] { null,
								((TypeInfo)this).createParameterInfo("element", "System.Xml.XmlElement", 1, 0, types),
								((TypeInfo)this).createParameterInfo("attrsToEncode", "System.String[]", 2, 0, types) },
						types, 0, 0, 9);
				return datas;
			}
			if (s.equals("getnewchartcanvas"))
			{
				MethodData[] datas = new MethodData[1];
				GenericParameterType[] types = null;
				datas[0] = TypeInfo.CreateMethodData("GetNewChartCanvas", "GetNewChartCanvas", 1, 0, null, null, "",
						new ParameterInfo[] { ((TypeInfo)this).createParameterInfo(null, "System.Xml.XmlElement", 0, 0, types),
								((TypeInfo)this).createParameterInfo("serie", "System.Xml.XmlElement", 1, 0, types),
								((TypeInfo)this).createParameterInfo("olapTable", "System.Xml.XmlElement", 2, 0, types),
								((TypeInfo)this).createParameterInfo("isHeatMap", "System.Boolean", 3, 0, types),
								((TypeInfo)this).createParameterInfo("olapHeatmap", "System.Xml.XmlElement", 4, 0, types),
								((TypeInfo)this).createParameterInfo("olapChart", "System.Xml.XmlElement", 5, 0, types),
								((TypeInfo)this).createParameterInfo("orientation", "System.String", 6, 0, types) },
						types, 0, 0, 1);
				return datas;
			}
			if (s.equals("getxmlelementfromstring"))
			{
				MethodData[] datas = new MethodData[1];
				GenericParameterType[] types = null;
				datas[0] = TypeInfo.CreateMethodData("getXmlElementFromString", "getXmlElementFromString", 1, 0, null,
						null, "",
						new ParameterInfo[] { ((TypeInfo)this).createParameterInfo(null, "System.Xml.XmlElement", 0, 0, types),
								((TypeInfo)this).createParameterInfo("xml", "System.String", 1, 0, types),
								((TypeInfo)this).createParameterInfo("ownerDocument", "System.Xml.XmlDocument", 2, 32768, types) },
						types, 0, 0, 3);
				return datas;
			}
			if (s.equals("mergeelements"))
			{
				MethodData[] datas = new MethodData[1];
				GenericParameterType[] types = null;
				datas[0] = TypeInfo.CreateMethodData("mergeElements", "mergeElements", 1, 0, null, null, "",
						new ParameterInfo[] { null,
								((TypeInfo)this).createParameterInfo("eleSource", "System.Xml.XmlElement", 1, 32768, types),
								((TypeInfo)this).createParameterInfo("eleTarget", "System.Xml.XmlElement", 2, 32768, types),
								((TypeInfo)this).createParameterInfo("useDictionary", "System.Boolean", 3, 4112, types, Boxer.Box(false)) },
						types, 0, 0, 7);
				return datas;
			}
			if (s.equals("mergeorappend"))
			{
				MethodData[] datas = new MethodData[1];
				GenericParameterType[] types = null;
				datas[0] = TypeInfo.CreateMethodData("mergeOrAppend", "mergeOrAppend", 1, 0, null, null, "",
						new ParameterInfo[] { null,
								((TypeInfo)this).createParameterInfo("eleSource", "System.Xml.XmlElement", 1, 32768, types),
								((TypeInfo)this).createParameterInfo("eleTarget", "System.Xml.XmlElement", 2, 32768, types),
								((TypeInfo)this).createParameterInfo("eleTargetParent", "System.Xml.XmlElement", 3, 32768, types) },
						types, 0, 0, 6);
				return datas;
			}
			if (s.equals("moveattributes"))
			{
				MethodData[] datas = new MethodData[1];
				GenericParameterType[] types = null;
				datas[0] = TypeInfo.CreateMethodData("MoveAttributes", "MoveAttributes", 1, 0, null, null, "",
						new ParameterInfo[] { null,
								((TypeInfo)this).createParameterInfo("eleSource", "System.Xml.XmlElement", 1, 0, types),
								((TypeInfo)this).createParameterInfo("eleTarget", "System.Xml.XmlElement", 2, 0, types),
								((TypeInfo)this).createParameterInfo("exceptList", "System.Collections.Generic.List`1[System.String]", 3, 0, types),
								((TypeInfo)this).createParameterInfo("replaceInnerHtml", "System.Boolean", 4, 0, types) },
						types, 0, 0, 8);
				return datas;
			}
			if (s.equals("querrytocube"))
			{
				MethodData[] datas = new MethodData[1];
				GenericParameterType[] types = null;
				datas[0] = TypeInfo.CreateMethodData("QuerryToCube", "QuerryToCube", 1, 0, null, null, "",
						new ParameterInfo[] { ((TypeInfo)this).createParameterInfo(null, "System.Xml.XmlElement", 0, 0, types),
								((TypeInfo)this).createParameterInfo("eledef", "System.Xml.XmlElement", 1, 32768, types) },
						types, 0, 0, 2);
				return datas;
			}
			return null;
		}
	}
}
