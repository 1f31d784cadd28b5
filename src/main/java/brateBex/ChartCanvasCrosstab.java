/*
 * Rewrites a chart definition in XML so that each series that names crosstab columns becomes one
 * copy per crosstab column listed in the first data row. ConvertToCrosstabChart first moves each
 * Whiskers series behind the Series that follows it. It then uses GetCrosstabColumn to turn column
 * names into templates holding the "[rdCrosstabIndex]" placeholder and marks those templates for
 * repeat. Next it clones every template once per index, filling the placeholders, and removes the
 * templates. ReorderSeries then interleaves the series by type. The nested __Attrib class supplies
 * type metadata for the constructor, the fields and the three methods.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrInt32;
import system.Collections.Generic.Dictionary_2;
import system.Collections.Generic.List_1;
import system.Collections.Generic.List_1$Enumerator;
import system.Collections.IEnumerator;
import system.GenericParameterType;
import system.IDisposable;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Text.RegularExpressions.Capture;
import system.Text.RegularExpressions.Match;
import system.Text.RegularExpressions.MatchCollection;
import system.Text.RegularExpressions.Regex;
import system.Type;
import system.Web.HttpUtility;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

/**
 * Each instance keeps only the two helper objects given to its constructor, so one instance can
 * convert any number of chart elements in turn.
 */
public class ChartCanvasCrosstab extends system.Object implements ITypeableImplementable, Cloneable
{
    /**
     * Cached Class object for this type, filled lazily by both _GetType and writeObject so the
     * Class.forName lookup runs at most once.
     */
    private static Class thisClass;
    /**
     * dbug and st are set only by the two-argument constructor; the ITypeable constructor leaves
     * them null, and ConvertToCrosstabChart dereferences both.
     */
    private rdDebug dbug = null;
    private rdState st = null;
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;

    public Type _GetType() throws ClassNotFoundException
    {
        // The shared metadata instance is returned only when the runtime class is exactly this
        // class; a subclass gets null from this method.
        return ((thisClass == null ? (thisClass = Class.forName("brateBex.ChartCanvasCrosstab")) : thisClass) != this.getClass() ? 0
                : 1) != 0 ? __Attrib._INSTANCE : null;
    }

	public ChartCanvasCrosstab(ObjectRefWrapper dbug, ObjectRefWrapper st)
	{
		super();
		// The wrappers must hold objects of the field types, or the casts throw
		// ClassCastException.
		this.dbug = (rdDebug)dbug.getValue();
		this.st = (rdState)st.getValue();
	}

    /**
     * eleChartRef holds either a ChartCanvas element, whose Series, MarkerBand and MarkerLine
     * children are converted, or a single element that is converted itself; in that second case
     * the reference may be rewritten to point at a rebuilt element. dataRows must hold at least
     * one element, because its first entry supplies every column lookup.
     */
    public final void ConvertToCrosstabChart(ObjectRefWrapper eleChartRef, XmlElement[] dataRows)
    {
		try
		{
		XmlElement eleChart;
		XmlNodeList nl;
		XmlDocument doc2;
		Match match;
		XmlElement eleDef;
		XmlElement eleRebuilt;
		XmlElement eleSeries;
		XmlElement eleElement;
		XmlElement eleInput;
		String xpath;
		String xml;
		String sValue;
		String tok;
		String columnName;
		String lowerColumn;
		String upperColumn;
		String medianColumn;
		boolean bValid;
		boolean bReplace = false;
		String[] list;
		int ix = 0;
		int cIndex;

		dbug.LogDebugMessage("", "Processing CrosstabFilter Started", "", null, null);

		// Only the first row is read: its attribute names decide which columns exist, and its
		// rdCrosstabColumn-N attributes decide how many copies each template gets.
		eleDef = dataRows[0];
		eleChart = (XmlElement)eleChartRef.getValue();

		if(Operators.CompareString(eleChart.get_Name(), "ChartCanvas", false) == 0)
        {
            // On a canvas, each Whiskers series that is directly followed by another Series is
            // moved to sit after that sibling, which swaps the pair in document order.
            nl = eleChart.SelectNodes(".//Series[@Type='Whiskers']");
            IEnumerator nodeEnum = null;
            try
            {
                nodeEnum = nl.GetEnumerator();
                while(nodeEnum.MoveNext())
                {
                    eleSeries = (XmlElement)nodeEnum.get_Current();
                    ix = (ix + 1);
                    XmlElement elNext = (XmlElement)eleSeries.get_NextSibling();
                    if((elNext != null) && Operators.CompareString(elNext.get_Name(), "Series", false) == 0)
                    {
                        eleSeries.get_ParentNode().InsertAfter(eleSeries,elNext);
                    }
                    // ix counts the nodes visited, so the loop stops after as many steps as the
                    // list held when it was selected.
                    if(ix == nl.get_Count())
                    {
                        break;
                    }
                }
            }
            finally
            {
                if(nodeEnum instanceof IDisposable)
                {
                    ((IDisposable)nodeEnum).Dispose();
                }
            }

        }

		nl = null;
		xpath = "";
		xml = "";
		if(Operators.CompareString(eleChart.get_Name(), "ChartCanvas", false) == 0)
		{
			// Elements that already have a DataLayer child are left out of the selection and are
			// never converted.
			xpath = ".//Series[not(DataLayer)]|.//MarkerBand[not(DataLayer)]|.//MarkerLine[not(DataLayer)]";
		}
		else
		{
			xpath = ".";
		}
		nl = eleChart.SelectNodes(xpath);
		// Only the first target is checked, because the loop below marks every target. A second
		// call on the same chart therefore returns at once and does not clone anything twice.
		if(nl.get_Count() > 0)
		{
			eleElement = (XmlElement)nl.get_ItemOf(0);
			if(Operators.CompareString(eleElement.GetAttribute("CrosstabProcessed"), "", false) != 0)
			{
				return;
			}
		}

		ix = 0;
		while(ix < nl.get_Count())
		{
			eleElement = (XmlElement)nl.Item(ix);
			ix = (ix + 1);
			// This mark is what the early return above tests for; any non-empty value counts as
			// processed.
			eleElement.SetAttribute("CrosstabProcessed", Conversions.ToString(true));
			switch(eleElement.get_Name())
			{
				case "Series":
				{
					//do multiple columns
					bValid = true;
					sValue = st.sGetAttribute(eleElement, "Type", "");
					switch(sValue)
					{
						case "Line":
						case "Spline":
						case "Area":
						case "AreaSpline":
						case "Bar":
						case "Scatter":
							// An unresolved Y column falls back to the indexed value placeholder;
							// for example, a Y of "rdCrosstabValue" resolves to
							// "rdCrosstabValue-[rdCrosstabIndex]".
							tok = GetCrosstabColumn(st.sGetAttribute(eleElement, rdHighCharts.DataColumnY, ""), eleDef);
							if(StringStaticWrapper.IsNullOrEmpty(tok))
							{
								tok = "rdCrosstabValue-[rdCrosstabIndex]";
							}
							eleElement.SetAttribute(rdHighCharts.DataColumnY, tok);
							break;
						case "AreaRange":
						case "AreaSplineRange":
						case "BarRange":
						case "Whiskers":
						case "BoxPlot":
							// Range types need both low and high, and BoxPlot also needs lower,
							// upper and median. If any one is missing, bValid is false, no
							// attribute is rewritten and the series is not marked for repeat.
							tok = GetCrosstabColumn(st.sGetAttribute(eleElement, rdHighCharts.DataColumnLow, ""), eleDef);
							if(StringStaticWrapper.IsNullOrEmpty(tok))
							{
								bValid = false;
							}
							columnName = GetCrosstabColumn(st.sGetAttribute(eleElement, rdHighCharts.DataColumnHigh, ""), eleDef);
							if(StringStaticWrapper.IsNullOrEmpty(columnName))
							{
								bValid = false;
							}
							if(Operators.CompareString(st.sGetAttribute(eleElement, "Type", ""), "BoxPlot", false) == 0)
							{
								lowerColumn = GetCrosstabColumn(st.sGetAttribute(eleElement, rdHighCharts.DataColumnLower, ""), eleDef);
								if(StringStaticWrapper.IsNullOrEmpty(lowerColumn))
								{
									bValid = false;
								}
								upperColumn = GetCrosstabColumn(st.sGetAttribute(eleElement, rdHighCharts.DataColumnUpper, ""), eleDef);
								if(StringStaticWrapper.IsNullOrEmpty(upperColumn))
								{
									bValid = false;
								}
								medianColumn = GetCrosstabColumn(st.sGetAttribute(eleElement, rdHighCharts.DataColumnMedian, ""), eleDef);
								if(StringStaticWrapper.IsNullOrEmpty(medianColumn))
								{
									bValid = false;
								}
								if(bValid)
								{
									eleElement.SetAttribute(rdHighCharts.DataColumnLower, lowerColumn);
									eleElement.SetAttribute(rdHighCharts.DataColumnUpper, upperColumn);
									eleElement.SetAttribute(rdHighCharts.DataColumnMedian, medianColumn);
								}
							}
							if(bValid)
							{
								eleElement.SetAttribute(rdHighCharts.DataColumnLow, tok);
								eleElement.SetAttribute(rdHighCharts.DataColumnHigh, columnName);
							}
							break;
						case "Pie":
						case "Waterfall":
						case "Funnel":
						case "Pyramid":
						case "Heatmap":
							// All five of these types throw the same exception, and it stops the
							// whole conversion.
							throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Pie charts do not support CrosstabFilter elements."));
						case "Bubble":
							// Bubble needs both the Y column and the size column to resolve; if
							// either fails, neither is rewritten and the series is not marked for
							// repeat.
							tok = GetCrosstabColumn(st.sGetAttribute(eleElement, rdHighCharts.DataColumnY, ""), eleDef);
							if(StringStaticWrapper.IsNullOrEmpty(tok))
							{
								bValid = false;
							}
							columnName = GetCrosstabColumn(st.sGetAttribute(eleElement, rdHighCharts.DataColumnSize, ""), eleDef);
							if(StringStaticWrapper.IsNullOrEmpty(columnName))
							{
								bValid = false;
							}
							if(bValid)
							{
								eleElement.SetAttribute(rdHighCharts.DataColumnY, tok);
								eleElement.SetAttribute(rdHighCharts.DataColumnSize, columnName);
							}
							break;
					}
					// Only a valid series gets an X column, a legend label and the repeat mark.
					// Series of any type not listed above keep bValid true and are marked as well.
					if(bValid)
					{
						tok = GetCrosstabColumn(st.sGetAttribute(eleElement, rdHighCharts.DataColumnX, ""), eleDef);
						if(StringStaticWrapper.IsNullOrEmpty(tok))
						{
							// With no resolvable X column, the name of the definition row's first
							// attribute is used as the X column.
							tok = eleDef.get_Attributes().get_ItemOf(0).get_Name();
						}
						eleElement.SetAttribute(rdHighCharts.DataColumnX, tok);

						sValue = st.sGetAttribute(eleElement, "LegendLabel", "");
						// A legend is looked for under the chart itself or, when the chart element
						// is a lone Series, under its parent.
						if((Operators.CompareString(eleChart.get_Name(), "Series", false) == 0 && (eleChart.get_ParentNode().SelectNodes("ChartCanvasLegend").get_Count() > 0)) || (eleChart.SelectNodes("ChartCanvasLegend").get_Count() > 0))
						{
							if(StringStaticWrapper.IsNullOrEmpty(sValue) || Operators.CompareString(sValue, "@Chart.rdCrosstabColumn~", false) == 0 || Operators.CompareString(sValue, "rdCrosstabColumn", false) == 0)
							{
								// An empty or default legend label becomes a template that the
								// cloning pass fills with the value of the row's
								// rdCrosstabColumn-N attribute.
								eleElement.SetAttribute("LegendLabel", "[rdCrosstabSetValue]rdCrosstabColumn-[rdCrosstabIndex]");
							}
						}
						// "True" marks the element as a template for the cloning pass and for the
						// final removal; clones are marked "Cloned" instead.
						eleElement.SetAttribute("rdCrosstabRepeat", "True");
						eleInput = (XmlElement)eleElement.SelectSingleNode("InputSelection[@Type='Point']");
						if(eleInput != null)
						{
							// A point selection's value column is rewritten only when it resolves;
							// otherwise it is left as it was.
							tok = GetCrosstabColumn(st.sGetAttribute(eleInput, "PointValueColumn", ""), eleDef);
							if(!StringStaticWrapper.IsNullOrEmpty(tok))
							{
								eleInput.SetAttribute("PointValueColumn", tok);
							}
						}
					}
					break;
				}
				case "MarkerBand":
				case "MarkerLine":
				default:
					break;
			}

			bReplace = false;

			//handle MarkerLine column names
			xml = eleElement.get_OuterXml();
			MatchCollection matches = rdHighCharts.rxColumnInToken.Matches(xml);
			if(matches.get_Count() > 0)
			{
				IEnumerator matchEnum = null;
				try{
					matchEnum = matches.GetEnumerator();
					while(matchEnum.MoveNext())
					{
						match = (Match)matchEnum.get_Current();
						// Group 1 of each match is taken as the column name, and group 0, the
						// whole token, is what gets replaced.
						tok = ((Capture)match.get_Groups().get_Item(1)).get_Value();
						columnName = GetCrosstabColumn(tok, eleDef);
						if(!StringStaticWrapper.IsNullOrEmpty(columnName))
						{
							if(Operators.CompareString(tok, columnName, false) != 0)
							{
								// Replace changes every occurrence of the token text. For example,
								// if group 1 is "rdCrosstabValue", the token becomes
								// "@Chart.rdCrosstabValue-[rdCrosstabIndex]~".
								xml = StringStaticWrapper.Replace(xml, ((Capture)match.get_Groups().get_Item(0)).get_Value(), StringStaticWrapper.Format("@Chart.{0}~", columnName));
								bReplace = true;
							}
						}
					}
				}finally{
			        if(matchEnum instanceof IDisposable)
			        {
			            ((IDisposable)matchEnum).Dispose();
			        }
				}
			}
			if(bReplace)
			{
				// The edited text is parsed in a scratch document and imported, because the
				// original document cannot adopt a node from another document directly.
				doc2 = new XmlDocument();
				doc2.LoadXml(xml);
				XmlElement eNewE = (XmlElement)eleElement.get_OwnerDocument().ImportNode(doc2.get_DocumentElement(), true);
				// The rebuilt element takes the old one's place. When the chart itself was rebuilt
				// (xpath is "."), both eleChart and the caller's reference are moved to the new
				// element.
				eleRebuilt = (XmlElement)eleElement.get_ParentNode().InsertBefore(eNewE, eleElement);
				eleElement.get_ParentNode().RemoveChild(eleElement);
				// This selection runs on eleChart, and the while loop goes on with the new nl at
				// the same ix.
				nl = eleChart.SelectNodes(xpath);
				if(Operators.CompareString(xpath, ".", false) == 0)
				{
					eleChart = eleRebuilt;
					eleChartRef.setValue(eleRebuilt);
				}
				eleElement = eleRebuilt;
			}
		}

		// create clone series for each crosstab value
		String cName;
		// Captures, without its quotes, any quoted attribute value that contains
		// "[rdCrosstabIndex]" and no '@', such as a Y value of
		// "rdCrosstabValue-[rdCrosstabIndex]".
		Regex rxAt = new Regex("\"([^\"^@]+\\[rdCrosstabIndex\\][^\"^~]*)\"");
		// Captures the inner text of @Chart.<name>~ tokens whose name contains
		// "[rdCrosstabIndex]"; group 2 is that inner text.
		Regex rxOne = new Regex("(@Chart)\\.([^~]*\\[rdCrosstabIndex\\][^~]*)~");
		String columnAttr;
		List_1 alColumns;
		String index;
		nl = eleChart.SelectNodes(xpath);
		ix = 0;
		// One round runs for each consecutive rdCrosstabColumn-0, -1, -2 and so on in the
		// definition row. If rdCrosstabColumn-0 is missing, no clones are made and the templates
		// are still removed below.
		for(columnAttr = StringStaticWrapper.Format("rdCrosstabColumn-{0}", Boxer.Box(ix));eleDef.HasAttribute(columnAttr);columnAttr = StringStaticWrapper.Format("rdCrosstabColumn-{0}", Boxer.Box(ix)))
		{
			IEnumerator nodeEnum = null;
			try{
				nodeEnum = nl.GetEnumerator();
				while(nodeEnum.MoveNext())
				{
					eleElement = (XmlElement)nodeEnum.get_Current();

					// Clones made in earlier rounds carry "Cloned" and are skipped, so each round
					// copies only the templates.
					if(Operators.CompareString(st.sGetAttribute(eleElement, "rdCrosstabRepeat", ""), "True", false) != 0)
					{
						continue;
					}

					xml = eleElement.get_OuterXml();

					// Distinct placeholder strings from both patterns, so each string is replaced
					// once per clone.
					alColumns = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.String]",
							__Attrib._INSTANCE, 1));

					IEnumerator atEnum = null;
					try{
						atEnum = rxAt.Matches(xml).GetEnumerator();
						while(atEnum.MoveNext())
						{
							match = (Match)atEnum.get_Current();
							if(!alColumns.Contains$Z$List_1$LSystem_Object$$$T$$(((Capture)match.get_Groups().get_Item(1)).get_Value()))
							{
								alColumns.Add$V$List_1$LSystem_Object$$$T$$(((Capture)match.get_Groups().get_Item(1)).get_Value());
							}
						}
					}finally{
				        if(atEnum instanceof IDisposable)
				        {
				            ((IDisposable)atEnum).Dispose();
				        }
					}

					IEnumerator oneEnum = null;
					try{
						oneEnum = rxOne.Matches(xml).GetEnumerator();
						while(oneEnum.MoveNext())
						{
							match = (Match)oneEnum.get_Current();
							if(!alColumns.Contains$Z$List_1$LSystem_Object$$$T$$(((Capture)match.get_Groups().get_Item(2)).get_Value()))
							{
								alColumns.Add$V$List_1$LSystem_Object$$$T$$(((Capture)match.get_Groups().get_Item(2)).get_Value());
							}
						}
					}finally{
				        if(oneEnum instanceof IDisposable)
				        {
				            ((IDisposable)oneEnum).Dispose();
				        }
					}

					// Set-value tokens are filled first, from the definition row's attribute of
					// the same indexed name. For example, at ix 2,
					// "[rdCrosstabSetValue]rdCrosstabColumn-[rdCrosstabIndex]" becomes the value
					// of rdCrosstabColumn-2, encoded because it lands inside an attribute.
					List_1$Enumerator setValueEnum = alColumns.GetEnumerator$TL_LSystem_Collections_Generic_List_1$$_Enumerator$$$LSystem_Object$$$T$$T$List_1$$();
					try{
						while(setValueEnum.MoveNext())
						{
							tok = StringStaticWrapper.StringCastClass(setValueEnum.get_Current$LSystem_Object$$$T$$Enumerator$$());
							index = StringStaticWrapper.Replace(tok, "[rdCrosstabIndex]", ClrInt32.Static$$$toString(ix));
							if(StringStaticWrapper.StartsWith(index, "[rdCrosstabSetValue]"))
							{
								xml = StringStaticWrapper.Replace(xml, tok, HttpUtility.HtmlAttributeEncode(eleDef.GetAttribute(StringStaticWrapper.Replace(index, "[rdCrosstabSetValue]", ""))));
							}
						}
					}finally{
				        ((IDisposable)setValueEnum).Dispose();
					}

					// This pass must come second: the plain token
					// "rdCrosstabColumn-[rdCrosstabIndex]" is contained in the set-value token,
					// and replacing it first would leave the longer token unfindable.
					List_1$Enumerator indexEnum = alColumns.GetEnumerator$TL_LSystem_Collections_Generic_List_1$$_Enumerator$$$LSystem_Object$$$T$$T$List_1$$();
					try{
						while(indexEnum.MoveNext())
						{
							tok = StringStaticWrapper.StringCastClass(indexEnum.get_Current$LSystem_Object$$$T$$Enumerator$$());
							index = StringStaticWrapper.Replace(tok, "[rdCrosstabIndex]", ClrInt32.Static$$$toString(ix));
							if(!StringStaticWrapper.StartsWith(index, "[rdCrosstabSetValue]"))
							{
								xml = StringStaticWrapper.Replace(xml, tok, index);
							}
						}
					}finally{
				        ((IDisposable)indexEnum).Dispose();
					}

					doc2 = new XmlDocument();
					doc2.LoadXml(xml);
					XmlElement eNewElement = (XmlElement)eleElement.get_OwnerDocument().ImportNode(doc2.get_DocumentElement(), true);
					// Each clone is inserted before its template, so after all rounds the clones
					// stand in index order ahead of the template, which is removed later.
					XmlElement eleClone = (XmlElement)eleElement.get_ParentNode().InsertBefore(eNewElement, eleElement);
					eleClone.SetAttribute("rdCrosstabRepeat", "Cloned");
					cName = st.sGetAttribute(eleElement, "Color", "");

					// A comma-separated color list gives each clone the entry at ix modulo the
					// list length; for example, with "red,blue", ix 2 gets red. Empty entries are
					// dropped by the split, and a single color stays as copied from the template.
					if(StringStaticWrapper.IndexOf(cName, ",") != -1)
                    {
                        list = StringStaticWrapper.Split(cName, new String[] { "," }, 1);
                        if(list.length > 0)
                        {
                            String strColor = list[ix % list.length];
                            rdHighCharts.GetRGBAColor(strColor, st.sGetAttribute(eleElement, "Transparency", ""));
                            if(!StringStaticWrapper.IsNullOrEmpty(strColor))
                            {
                                eleClone.SetAttribute("Color", strColor);
                            }
                        }
                    }

					String sID = eleClone.GetAttribute("ID");
					if(!StringStaticWrapper.IsNullOrEmpty(sID))
					{
						// IDs get the index as a suffix (for example "s1" becomes "s1_0"), and
						// CombineWithSeriesID gets the same suffix so that links stay within the
						// same round.
						eleClone.SetAttribute("ID", StringStaticWrapper.Format("{0}_{1}", sID, Boxer.Box(ix)));
					}

					String sCombine = eleClone.GetAttribute("CombineWithSeriesID");
					if(!StringStaticWrapper.IsNullOrEmpty(sCombine))
					{
						eleClone.SetAttribute("CombineWithSeriesID", StringStaticWrapper.Format("{0}_{1}", sCombine, Boxer.Box(ix)));
					}

				}
			}finally{
		        if(nodeEnum instanceof IDisposable)
		        {
		            ((IDisposable)nodeEnum).Dispose();
		        }
			}
			ix = (ix + 1);
		}

		// remove the template elements that were cloned
		nl = eleChart.SelectNodes(xpath);
		// lastIndex keeps the original count, while the list shrinks as templates are removed.
		// Once i passes the end, ItemOf returns null, and the null check skips those steps.
		cIndex = (nl.get_Count() - 1);
		int lastIndex = cIndex;
		for(int i = 0; i<=lastIndex; i++)
		{
			eleElement = (XmlElement)nl.get_ItemOf(i);
			if(eleElement != null && eleElement.get_ParentNode() != null)
			{
				if(Operators.CompareString(st.sGetAttribute(eleElement, "rdCrosstabRepeat", ""), "True", false) == 0)
				{
					// After a removal the list is re-selected and i is stepped back, so the
					// element that moved into slot i is examined next.
					eleElement.get_ParentNode().RemoveChild(eleElement);
					cIndex = (cIndex - 1);
					i = (i - 1);
					nl = eleChart.SelectNodes(xpath);
				}
			}
		}

		//reorder series by type
		ReorderSeries(eleChart);

		dbug.LogDebugMessage("", "Processing CrosstabFilter Finished", eleChart.get_OuterXml(), null, null);
		}
		catch(Throwable ex)
		{
			// The original throwable is rethrown unchanged, with no wrapping.
			throw rethrow$(ex);
		}
    }

    /**
     * Static factories that construct a Regex, a List_1 or a Dictionary_2 from their argument.
     */
    public static Regex _access$000(String s)
    {
        return new Regex(s);
    }

    public static List_1 access$100(Type type)
    {
        return new List_1(type);
    }

	/**
	 * Runs only when eleDef has a direct Whiskers Series child. All direct Series children are
	 * grouped by Type, in the order each type first appears, and then appended back one per type
	 * per round. For example, Line, Line, Whiskers, Whiskers becomes Line, Whiskers, Line,
	 * Whiskers. Any child that is not a Series stays ahead of the reordered series.
	 */
	private final void ReorderSeries(XmlElement eleDef)
	{
		XmlElement eleSeries;
		List_1 seriesTypes = null;
		List_1 seriesNodes = null;
		Dictionary_2 mapSeries = null;
		int maxSeries = 0;
		int seriesCount = 0;

		// the series are gathered into one temporary container per series type and then
		// appended back to the definition one series of each type per round

		if(eleDef.SelectSingleNode("Series[@Type='Whiskers']") == null)
		{
			return;
		}

		seriesNodes = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.Xml.XmlElement]",
				__Attrib._INSTANCE, 3));
		seriesTypes = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.String]",
				__Attrib._INSTANCE, 1));

		IEnumerator nodeEnum = null;
		try
		{
			nodeEnum = eleDef.SelectNodes("Series").GetEnumerator();
			while(nodeEnum.MoveNext())
			{
				eleSeries = (XmlElement)nodeEnum.get_Current();
				if(seriesTypes.Contains$Z$List_1$LSystem_Object$$$T$$(eleSeries.GetAttribute("Type")) == false)
				{
					seriesTypes.Add$V$List_1$LSystem_Object$$$T$$(eleSeries.GetAttribute("Type"));
				}
				seriesNodes.Add$V$List_1$LSystem_Object$$$T$$(eleSeries);
			}
		}
		finally
		{
			if(nodeEnum instanceof IDisposable)
			{
				((IDisposable)nodeEnum).Dispose();
			}
		}

		mapSeries = new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.Xml.XmlElement]",
				__Attrib._INSTANCE, 4));
		List_1$Enumerator typeEnum = seriesTypes.GetEnumerator$TL_LSystem_Collections_Generic_List_1$$_Enumerator$$$LSystem_Object$$$T$$T$List_1$$();
		try
		{
			while(typeEnum.MoveNext())
			{
				String sType = StringStaticWrapper.StringCastClass(typeEnum.get_Current$LSystem_Object$$$T$$Enumerator$$());
				// The containers are never attached to the document; they only hold the series
				// between the two passes. Each is keyed by the string form of its type's index in
				// seriesTypes.
				XmlElement eTemp = eleDef.get_OwnerDocument().CreateElement("rdTempContainer");
				mapSeries.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(Conversions.ToString$LSystem_String$$$Conversions$I$(seriesTypes.IndexOf$I$List_1$LSystem_Object$$$T$$(sType)), eTemp);
			}
		}
		finally
		{
			((IDisposable)typeEnum).Dispose();
		}

		List_1$Enumerator seriesEnum = seriesNodes.GetEnumerator$TL_LSystem_Collections_Generic_List_1$$_Enumerator$$$LSystem_Object$$$T$$T$List_1$$();
		try
		{
			while(seriesEnum.MoveNext())
			{
				// AppendChild moves each series, which detaches it from eleDef.
				eleSeries = (XmlElement)seriesEnum.get_Current$LSystem_Object$$$T$$Enumerator$$();
				((XmlElement)mapSeries.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(Conversions.ToString$LSystem_String$$$Conversions$I$(seriesTypes.IndexOf$I$List_1$LSystem_Object$$$T$$(eleSeries.GetAttribute("Type"))))).AppendChild(eleSeries);
			}
		}
		finally
		{
			((IDisposable)seriesEnum).Dispose();
		}

		typeEnum = seriesTypes.GetEnumerator$TL_LSystem_Collections_Generic_List_1$$_Enumerator$$$LSystem_Object$$$T$$T$List_1$$();
		try
		{
			while(typeEnum.MoveNext())
			{
				String sType = StringStaticWrapper.StringCastClass(typeEnum.get_Current$LSystem_Object$$$T$$Enumerator$$());
				// maxSeries is the size of the largest group, which is the number of rounds needed
				// to drain every container.
				seriesCount = ((XmlElement)mapSeries.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(Conversions.ToString$LSystem_String$$$Conversions$I$(seriesTypes.IndexOf$I$List_1$LSystem_Object$$$T$$(sType)))).get_ChildNodes().get_Count();
				if(seriesCount > maxSeries)
				{
					maxSeries = seriesCount;
				}
			}
		}
		finally
		{
			((IDisposable)typeEnum).Dispose();
		}

		int cIndex = (maxSeries - 1);
		for(int i = 0; i<=cIndex; i++)
		{
			typeEnum = seriesTypes.GetEnumerator$TL_LSystem_Collections_Generic_List_1$$_Enumerator$$$LSystem_Object$$$T$$T$List_1$$();
			try
			{
				while(typeEnum.MoveNext())
				{
					String sType = StringStaticWrapper.StringCastClass(typeEnum.get_Current$LSystem_Object$$$T$$Enumerator$$());
					eleSeries = (XmlElement)mapSeries.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(Conversions.ToString$LSystem_String$$$Conversions$I$(seriesTypes.IndexOf$I$List_1$LSystem_Object$$$T$$(sType)));
					// Groups that are already drained are skipped, so shorter groups simply stop
					// appearing in the later rounds.
					if(eleSeries.get_HasChildNodes())
					{
						eleDef.AppendChild(eleSeries.get_ChildNodes().get_ItemOf(0));
					}
				}
			}
			finally
			{
				((IDisposable)typeEnum).Dispose();
			}
		}

	}

    public static Dictionary_2 access$200(Type type)
    {
        return new Dictionary_2(type);
    }

    /**
     * Returns the name unchanged when the data row has that attribute. Next, it checks the three
     * crosstab prefixes in order: an exact prefix match becomes "<prefix>-[rdCrosstabIndex]", and
     * a name starting with a prefix becomes "<prefix>-[rdCrosstabIndex]-<rest>". For example,
     * "rdCrosstabValue-Sales" gives "rdCrosstabValue-[rdCrosstabIndex]-Sales". Null or empty
     * input, or a name that matches nothing, yields null.
     */
    private final String GetCrosstabColumn(String columnName, XmlElement dataRow)
    {
        if(StringStaticWrapper.IsNullOrEmpty(columnName))
        {
            return null;
        }

        String[] cols = { "rdCrosstabValue", "rdCrosstabValCount", "rdCrosstabColumn" };
        String indexTok = "[rdCrosstabIndex]";

        if(dataRow.HasAttribute(columnName))
        {
            return columnName;
        }

        for(int i = 0; i < cols.length; i++)
        {
            String col = cols[i];
            if(Operators.CompareString(columnName, col, false) == 0)
            {
                return StringStaticWrapper.Format("{0}-{1}",col, indexTok);
            }
            else
            {
                if(StringStaticWrapper.StartsWith(columnName, col))
                {
                    // The character right after the prefix is dropped as a separator, whatever
                    // that character is.
                    return StringStaticWrapper.Format("{0}-{1}-{2}", col, indexTok, StringStaticWrapper.Substring(columnName,(StringStaticWrapper.get_Length(col) + 1)));
                }
            }

        }

        // A plain name such as "Sales" resolves only when the row has "rdCrosstabValue-0-Sales",
        // and then it becomes "rdCrosstabValue-[rdCrosstabIndex]-Sales".
        if(dataRow.HasAttribute(StringStaticWrapper.Format("{0}-0-{1}", cols[0], columnName)))
        {
            return StringStaticWrapper.Format("{0}-{1}-{2}",cols[0], indexTok, columnName);
        }

        return null;
    }

    private void writeObject(ObjectOutputStream stream)
    {
        try {
            stream.defaultWriteObject();
            // After the default fields are written, the end-of-serialization event is raised with
            // this object, the stream and the cached class.
            FormatterServices.EndSerializationEvent(this, stream,
                    thisClass == null ? (thisClass = Class.forName("brateBex.ChartCanvasCrosstab")) : thisClass);
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * This constructor leaves dbug and st null, so ConvertToCrosstabChart cannot run on an
     * instance built this way.
     */
    public ChartCanvasCrosstab(ITypeable typeable)
    {
        super(typeable);
    }

    /**
     * The unchecked cast is erased at run time, so the throwable passes through as is. The
     * declared return type lets callers write "throw rethrow$(ex)" to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Describes this class: its name, its base type, its constructor parameters, its two fields
     * and its three methods.
     */
    public static class __Attrib extends TypeInfo implements Cloneable {
        public static final __Attrib _INSTANCE = new __Attrib();
        public static final long versionSignature = 1355918497L;

        public void createTypeData() {
            ((TypeInfo) this).addTypeData("brateBex.ChartCanvasCrosstab", "brateBex", 1, null, null, null);
            ((TypeInfo) this).addBaseType("System.Object");
        }

        public void createConstructorData() {
            GenericParameterType[] types = null;
            ((TypeInfo) this)
                    .addConstructorData(".ctor", 6150, 0, null, null,
                    new ParameterInfo[]{null,
                    ((TypeInfo) this).createParameterInfo("debug", "brateBex.rdDebug", 1, 32768, types),
                    ((TypeInfo) this).createParameterInfo("state", "brateBex.rdState", 2, 32768, types)}, null);
        }

        public void createFieldData() {
            ((TypeInfo) this).addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
            ((TypeInfo) this).addFieldData("st", "st", "brateBex.rdState", 1, null);
        }

        public void createReflectionCache() {
            ((TypeInfo) this).InitReflectionCache(5, 0);
        }

        protected String[] GetPrivateMethodsNames() {
            return new String[]{"ReorderSeries", "GetCrosstabColumn"};
        }

        protected String[] GetNonPrivateMethodsNames() {
            return new String[]{"ConvertToCrosstabChart"};
        }

        /**
         * Lookup keys are the lower-case method names, and any other key returns null.
         */
        protected MethodData[] createMethodData(String s) {
            if (s.equals("converttocrosstabchart")) {
                MethodData[] datas = new MethodData[1];
                GenericParameterType[] types = null;
                datas[0] = TypeInfo.CreateMethodData("ConvertToCrosstabChart", "ConvertToCrosstabChart", 6, 0, null,
                        null, "",
                        new ParameterInfo[]{null,
                        ((TypeInfo) this).createParameterInfo("eleDefinition", "System.Xml.XmlElement", 1, 32768, types),
                        ((TypeInfo) this).createParameterInfo("dataRows", "System.Xml.XmlElement[]", 2, 0, types)},
                        types, 0, 0, 0);
                return datas;
            }
            if (s.equals("getcrosstabcolumn")) {
                MethodData[] datas = new MethodData[1];
                GenericParameterType[] types = null;
                datas[0] = TypeInfo.CreateMethodData("GetCrosstabColumn", "GetCrosstabColumn", 1, 0, null, null, "",
                        new ParameterInfo[]{((TypeInfo) this).createParameterInfo(null, "System.String", 0, 0, types),
                        ((TypeInfo) this).createParameterInfo("columnName", "System.String", 1, 0, types),
                        ((TypeInfo) this).createParameterInfo("dataRow", "System.Xml.XmlElement", 2, 0, types)}, types,
                        0, 0, 2);
                return datas;
            }
            if (s.equals("reorderseries")) {
                MethodData[] datas = new MethodData[1];
                GenericParameterType[] types = null;
                datas[0] = TypeInfo.CreateMethodData("ReorderSeries", "ReorderSeries", 1, 0, null, null, "",
                        new ParameterInfo[]{null,
                        ((TypeInfo) this).createParameterInfo("eleDef", "System.Xml.XmlElement", 1, 0, types)}, types,
                        0, 0, 1);
                return datas;
            }
            return null;
        }
    }
}
