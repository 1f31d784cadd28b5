/*
 * Turns a row-per-record XML data stream into a crosstab. The output has one row per distinct
 * label value, and each row has one numbered group of cells per distinct crosstab value, filled by
 * aggregating a value column. ProcessDataStream runs three steps over shared instance state.
 * SetupCrosstabValues reads the input once to collect the distinct crosstab values into
 * _aCrosstabValues. BuildCrosstabElements reads it again to fill _xmlCrosstab with rows whose
 * attribute names carry each value's list index, and ProcessSummaryColumns adds row summaries,
 * saves the document to a memory stream and runs calculated-column and group filters over it.
 * UpdateSchema separately reshapes a table's schema to match the crosstab output.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.Information;
import Microsoft.VisualBasic.Interaction;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.ObjectStaticWrapper$__ArrayAccessor;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrInt32;
import system.Collections.Generic.Dictionary_2;
import system.Collections.Generic.List_1;
import system.Collections.IEnumerator;
import system.Convert;
import system.Decimal;
import system.GenericParameterType;
import system.Guid;
import system.IClrInt;
import system.IDisposable;
import system.IO.MemoryStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.ValueType;
import system.Web.HttpContext;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;

import vmw.corlib_impl.PrivateTag_I$;

/**
 * Keeps the crosstab settings read from the filter element in its constructor, plus the per-run
 * state that ProcessDataStream's three steps pass to each other through fields. The steps must run
 * in that order, because every "-k" suffix on an output attribute is an index into
 * _aCrosstabValues.
 */
public class rdCrosstabFilter extends rdFilterBase implements ITypeableImplementable, Cloneable {
	/**
	 * Caches the Class object for this type. It is filled on first use by _GetType or writeObject
	 * and reused after that.
	 */
	private static Class classRef;
	public static final long serialVersionUID = 13303790L;
	public static final long versionSignature = 1355918497L;
	
	/**
	 * Returns the shared __Attrib type info only when the runtime class is exactly
	 * rdCrosstabFilter. For a subclass instance the comparison fails and the result is null.
	 */
	@Override
	public Type _GetType() throws ClassNotFoundException {
		boolean isExactType;
		isExactType = (classRef == null?classRef = Class.forName("brateBex.rdCrosstabFilter"):classRef) == getClass();
		return isExactType?rdCrosstabFilter.__Attrib._INSTANCE:null;
	}

	/**
	 * Exposes _nMaxCrosstabCols of one instance as a ClrInt32, so ClrInt32.TryParse in the
	 * constructor writes the parsed number straight into the field.
	 */
	public static class __FieldRef__1 extends ClrInt32 implements Cloneable {
		private rdCrosstabFilter _t;
		
		public __FieldRef__1(rdCrosstabFilter _t) {
			super();
			this._t = _t;
		}
		
		public static __FieldRef__1 Box(rdCrosstabFilter _t) {
			return new __FieldRef__1(_t);
		}
		
		public int getValue() {
			return _t._nMaxCrosstabCols;
		}
		
		public void setValue(int value) {
			_t._nMaxCrosstabCols = value;
		}
	}
	
	/**
	 * Same as __FieldRef__1, but for _nMaxCrosstabRows. The constructor's TryParse on
	 * MaxCrosstabRows writes into the field through it.
	 */
	public static class __FieldRef__4 extends ClrInt32 implements Cloneable {
		private rdCrosstabFilter _t;
		
		public __FieldRef__4(rdCrosstabFilter _t) {
			super();
			this._t = _t;
		}
		
		public static __FieldRef__4 Box(rdCrosstabFilter _t) {
			return new __FieldRef__4(_t);
		}
		
		public int getValue() {
			return _t._nMaxCrosstabRows;
		}
		
		public void setValue(int value) {
			_t._nMaxCrosstabRows = value;
		}
	}
	
	/**
	 * Exposes _sCrosstabColumn as a reference wrapper. GetAttribute receives it to learn which
	 * input attribute holds the crosstab value, and setValue casts anything assigned to String.
	 */
	public static class __FieldRef__7 extends ObjectRefWrapper implements Cloneable {
		private rdCrosstabFilter _t;
		
		public __FieldRef__7(rdCrosstabFilter _t) {
			super();
			this._t = _t;
		}
		
		public static __FieldRef__7 Box(rdCrosstabFilter _t) {
			return new __FieldRef__7(_t);
		}
		
		public Object getValue() {
			return _t._sCrosstabColumn;
		}
		
		public void setValue(Object value) {
			_t._sCrosstabColumn = (String) value;
		}
	}

	/**
	 * Reference wrapper over _sLabelColumn. BuildCrosstabElements passes it to GetAttribute to
	 * read each input row's label.
	 */
	public static class __FieldRef__11 extends ObjectRefWrapper implements Cloneable {
		private rdCrosstabFilter _t;
		
		public __FieldRef__11(rdCrosstabFilter _t) {
			super();
			this._t = _t;
		}
		
		public static __FieldRef__11 Box(rdCrosstabFilter _t) {
			return new __FieldRef__11(_t);
		}
		
		public Object getValue() {
			return _t._sLabelColumn;
		}
		
		public void setValue(Object value) {
			_t._sLabelColumn = (String) value;
		}
	}
	
	/**
	 * Reference wrapper over _sValueColumn. BuildCrosstabElements reassigns _sValueColumn for each
	 * value column before reading through this wrapper, so the wrapper reads whichever column was
	 * set most recently.
	 */
	public static class __FieldRef__14 extends ObjectRefWrapper implements Cloneable {
		private rdCrosstabFilter _t;
		
		public __FieldRef__14(rdCrosstabFilter _t) {
			super();
			this._t = _t;
		}
		
		public static __FieldRef__14 Box(rdCrosstabFilter _t) {
			return new __FieldRef__14(_t);
		}
		
		public Object getValue() {
			return _t._sValueColumn;
		}
		
		public void setValue(Object value) {
			_t._sValueColumn = (String) value;
		}
	}

	/**
	 * Encoded name of the input attribute whose distinct values become output rows. The
	 * constructor requires it to be non-empty, and UpdateSchema keeps it as the only original
	 * schema column.
	 */
	protected String _sLabelColumn;

	protected String _sCrosstabColumn;

	/**
	 * Set from the filter element in the constructor. BuildCrosstabElements overwrites it for each
	 * value column node, so after a run it holds the last node's column.
	 */
	protected String _sValueColumn;

	/**
	 * Upper-cased aggregate name, such as SUM, AVG or STDEV. Like _sValueColumn, it is overwritten
	 * per value column node during BuildCrosstabElements.
	 */
	protected String _sValueFunction;

	/**
	 * Raw MaxCrosstabColumns text. The parsed limit goes into _nMaxCrosstabCols as N-1, so that
	 * the "count > limit" test in SetupCrosstabValues admits exactly N values.
	 */
	protected String _sMaxCrosstabCols;

	protected int _nMaxCrosstabCols;

	protected String _sMaxCrosstabRows;

	/**
	 * Most distinct labels that get an output row. The constructor defaults it to 10000 when
	 * MaxCrosstabRows does not parse.
	 */
	protected int _nMaxCrosstabRows;

	/**
	 * Parallel to _aExtraLabelIDs with the same length. Entry i is the encoded input column copied
	 * into the output attribute named by _aExtraLabelIDs[i].
	 */
	protected String[] _aExtraLabels;

	protected String[] _aExtraLabelIDs;

	/**
	 * Number of distinct crosstab values accepted. SetupCrosstabValues increments it together with
	 * each add to _aCrosstabValues, so the two stay equal.
	 */
	protected int _nCrosstabValueCount;

	/**
	 * Scratch slot for the current input row's crosstab value. GetAttribute fills it during both
	 * passes over the input.
	 */
	protected String _sCrosstabValue;

	/**
	 * Distinct crosstab values in first-seen order, or sorted order for ActiveSQL. The position of
	 * a value is the k used in rdCrosstabColumn-k, rdCrosstabValue-k and rdCrosstabValCount-k.
	 */
	protected List_1 _aCrosstabValues;

	/**
	 * Element name of the last depth-1 input row seen. It names every created output row and is
	 * matched against element IDs when row counts are written back.
	 */
	protected String _sElementID;

	/**
	 * Output document, created in the constructor with an rdData root. BuildCrosstabElements
	 * appends one child per label, and ProcessSummaryColumns saves it to a stream.
	 */
	protected XmlDocument _xmlCrosstab;

	/**
	 * Counts qualifying input rows in SetupCrosstabValues. The final debug message reports it
	 * beside the output row count.
	 */
	protected int _nInputRowCount;

	/**
	 * True when the filter element's rdIsActiveSQL attribute is exactly "True". It causes the
	 * crosstab values to be sorted.
	 */
	protected boolean _bIsActiveSQL;

	/**
	 * Fallback parent used by ProcessSummaryColumns when the filter element is not attached to a
	 * parent node.
	 */
	protected XmlElement _eleParent;

	/**
	 * Reads and checks the filter configuration. eleFilter must hold an XmlElement and dbug an
	 * rdDebug. It throws when any of the four required Crosstab attributes is missing or empty,
	 * checking them in the order written.
	 */
	public rdCrosstabFilter(ObjectRefWrapper eleFilter,
			ObjectRefWrapper dbug, XmlElement eleParent) {
		super(eleFilter, false, (rdDebug) dbug.getValue());
		try {
			// One reference wrapper is reused for every column name, because
			// rdUtility.EncodeDataColumnName takes its argument as a reference.
			ObjectRefWrapper columnName = Boxer.Box((Object) null);
			this._sLabelColumn = null;
			this._sCrosstabColumn = null;
			this._sValueColumn = null;
			this._sValueFunction = null;
			this._sMaxCrosstabCols = null;
			this._nMaxCrosstabCols = 0;
			this._sMaxCrosstabRows = null;
			this._nMaxCrosstabRows = 0;
			this._aExtraLabels = null;
			this._aExtraLabelIDs = null;
			this._nCrosstabValueCount = 0;
			this._sCrosstabValue = null;
			this._aCrosstabValues = null;
			this._sElementID = null;
			this._xmlCrosstab = null;
			this._nInputRowCount = 0;
			this._bIsActiveSQL = false;
			this._eleParent = null;
			// Working defaults applied after the zeroing above: 99 for columns (which admits 100
			// values) and 10000 rows. They are kept when the Max attributes are absent or not
			// numeric.
			this._nMaxCrosstabCols = 99;
			this._nMaxCrosstabRows = 10000;
			this._nCrosstabValueCount = 0;
			this._aCrosstabValues = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.String]",
					__Attrib._INSTANCE, 0));
			this._sElementID = null;
			this._xmlCrosstab = null;
			this._nInputRowCount = 0;
			this._bIsActiveSQL = false;
			this._eleParent = null;
			this._bIsTableLevelFilter = true;
			this._eleFilter = (XmlElement) eleFilter.getValue();
			this._eleParent = eleParent;
			// Each attribute is read with "" as the default, so a missing attribute becomes an
			// empty name and is rejected by the length checks below.
			columnName.setValue(this._State.sGetAttribute((XmlElement) eleFilter.getValue(), "CrosstabLabelColumn", ""));
			this._sLabelColumn = rdUtility.EncodeDataColumnName(columnName);
			columnName.setValue(this._State.sGetAttribute((XmlElement) eleFilter.getValue(), "CrosstabColumn", ""));
			this._sCrosstabColumn = rdUtility.EncodeDataColumnName(columnName);
			columnName.setValue(this._State.sGetAttribute((XmlElement) eleFilter.getValue(), "CrosstabValueColumn", ""));
			this._sValueColumn = rdUtility.EncodeDataColumnName(columnName);
			// Upper-cased here, so the later function comparisons, which are case-sensitive,
			// accept any casing in the markup.
			this._sValueFunction = StringStaticWrapper.ToUpper(this._State.sGetAttribute((XmlElement) eleFilter.getValue(),
					"CrosstabValueFunction", ""));
			this._sMaxCrosstabCols = this._State.sGetAttribute((XmlElement) eleFilter.getValue(), "MaxCrosstabColumns", "");
			this._sMaxCrosstabRows = this._State.sGetAttribute((XmlElement) eleFilter.getValue(), "MaxCrosstabRows", "");
			if (StringStaticWrapper.get_Length(this._sLabelColumn) == 0) {
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(
						"CrosstabFilters must have a CrosstabLabelColumn."));
			}
			if (StringStaticWrapper.get_Length(this._sCrosstabColumn) == 0) {
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(
						"CrosstabFilters must have a CrosstabColumn."));
			}
			if (StringStaticWrapper.get_Length(this._sValueColumn) == 0) {
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(
						"CrosstabFilters must have a CrosstabValueColumn."));
			}
			if (StringStaticWrapper.get_Length(this._sValueFunction) == 0) {
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(
						"CrosstabFilters must have a CrosstabValueFunction."));
			}
			if (StringStaticWrapper.Equals(((XmlElement) eleFilter.getValue()).GetAttribute("rdIsActiveSQL"), "True")) {
				this._bIsActiveSQL = true;
			}
			if (StringStaticWrapper.Equals(((XmlElement) eleFilter.getValue()).GetAttribute("rdIsActiveSQL"), "True")) {
				this._bIsActiveSQL = true;
			}
			// For example, MaxCrosstabColumns="5" parses to 5 and is stored as 4.
			// SetupCrosstabValues then refuses a sixth value when the list already holds five.
			// Text that does not parse gives 99.
			if (!ClrInt32.TryParse(this._sMaxCrosstabCols, __FieldRef__1.Box(this))) {
				this._nMaxCrosstabCols = 99;
			} else {
				this._nMaxCrosstabCols = OverflowArithmetics.sub(this._nMaxCrosstabCols, 1);
			}
			// The row limit is stored as parsed. BuildCrosstabElements compares it with >= against
			// the number of rows already created, so "50" yields at most 50 rows.
			if (!ClrInt32.TryParse(this._sMaxCrosstabRows, __FieldRef__4.Box(this))) {
				this._nMaxCrosstabRows = 10000;
			}
			XmlNodeList extraLabelNodes;
			extraLabelNodes = ((XmlElement) eleFilter.getValue()).SelectNodes("ExtraCrosstabLabelColumn");
			// Sized as count-1+1, which is the node count. With no ExtraCrosstabLabelColumn
			// children both arrays are empty and the loop below does not run, because its end
			// value is -1.
			this._aExtraLabels = new String[OverflowArithmetics.add(
					OverflowArithmetics.sub(extraLabelNodes.get_Count(), 1), 1)];
			this._aExtraLabelIDs = new String[OverflowArithmetics.add(
					OverflowArithmetics.sub(extraLabelNodes.get_Count(), 1), 1)];
			for (int i = 0, step = 1, endValue = OverflowArithmetics.sub(
					extraLabelNodes.get_Count(), 1); i <= endValue; i = OverflowArithmetics.add(i, step)) {
				columnName.setValue(this._State.sGetAttribute((XmlElement) extraLabelNodes.get_ItemOf(i), "CrosstabLabelColumn",
						""));
				this._aExtraLabels[i] = rdUtility.EncodeDataColumnName(columnName);
				// The extra label's ID attribute gives the name of the output attribute. The
				// encoded CrosstabLabelColumn gives the input attribute it is copied from.
				this._aExtraLabelIDs[i] = extraLabelNodes.get_ItemOf(i).get_Attributes().get_ItemOf("ID").get_Value();
			}
			// A fresh document per instance, so rows from earlier processing are not carried over.
			this._xmlCrosstab = new XmlDocument();
			this._xmlCrosstab.LoadXml("<rdData />");
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Returns the crosstab as a stream. The input is read twice, first to fix the column list and
	 * then to fill the cells. The summary step works only on _xmlCrosstab, so it must come last.
	 */
	public Stream ProcessDataStream(ObjectRefWrapper streamXmlInput) {
		this.SetupCrosstabValues(streamXmlInput);
		this.BuildCrosstabElements(streamXmlInput);
		return this.ProcessSummaryColumns();
	}

	/**
	 * Reshapes the table whose ID is sElementName. It drops every original column except the label
	 * column, adds one string field per extra column child of the filter, and adds the fixed
	 * rdCrosstab fields. It does nothing when the wrapper holds no schema.
	 */
	public void UpdateSchema(String sElementName,
			ObjectRefWrapper oSchema) {
		IEnumerator columnEnum = null;
		IEnumerator extraColumnEnum = null;
		if ((rdSchema) oSchema.getValue() != null) {
			XmlNodeList columnNodes = ((rdSchema) oSchema.getValue()).get_Schema()
					.SelectNodes(StringStaticWrapper.Format("/rdDataLayerSchema/Table[@ID='{0}']/Column", sElementName));
			if (columnNodes != null && columnNodes.get_Count() > 0) {
				// Every column except the label column is replaced by the crosstab columns.
				List_1 columnIDs = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.String]",
						__Attrib._INSTANCE, 0));
				try {
					columnEnum = columnNodes.GetEnumerator();
					while (columnEnum.MoveNext()) {
						XmlElement eleColumn = (XmlElement) columnEnum.get_Current();
						// CompareString with false is a binary, case-sensitive comparison, so the
						// label column survives only when its ID matches the encoded name exactly.
						if (Operators.CompareString(eleColumn.GetAttribute("ID"), this._sLabelColumn, false) != 0) {
							columnIDs.Add$V$List_1$LSystem_Object$$$T$$(eleColumn.GetAttribute("ID"));
						}
					}
				} finally {
					if (columnEnum instanceof IDisposable) {
						((IDisposable) columnEnum).Dispose();
					}
				}
				// Removal waits until the enumeration is finished, and each column is found again
				// by ID, so nodes are not taken out of the list while it is being enumerated.
				if (columnIDs.get_Count() > 0) {
					for (int i2 = 0, step2 = 1, endValue2 = OverflowArithmetics.sub(columnIDs.get_Count(), 1); i2 <= endValue2; i2 = OverflowArithmetics.add(i2, step2)) {
						XmlNode eleColumn = ((rdSchema) oSchema.getValue()).get_Schema()
								.SelectSingleNode(StringStaticWrapper.Format("/rdDataLayerSchema/Table[@ID='{0}']/Column[@ID='{1}']",
								sElementName,
								StringStaticWrapper.StringCastClass(columnIDs.get_Item$LSystem_Object$$$T$$List_1$I$(i2))));
						if (eleColumn != null) {
							eleColumn.get_ParentNode().RemoveChild(eleColumn);
						}
					}
				}
			}
			// These extra column kinds each add a field named by their ID attribute. Elements
			// without an ID are skipped.
			XmlNodeList extraColumnNodes = this._eleFilter
					.SelectNodes("CrosstabRowSummaryColumn|ExtraCrosstabCalculatedColumn|ExtraCrosstabLabelColumn|ExtraCrosstabValueColumn|SqlCrosstabRowSummaryColumn");
			if (extraColumnNodes != null && extraColumnNodes.get_Count() > 0) {
				try {
					extraColumnEnum = extraColumnNodes.GetEnumerator();
					while (extraColumnEnum.MoveNext()) {
						XmlElement eleExtra = (XmlElement) extraColumnEnum.get_Current();
						if (!StringStaticWrapper.IsNullOrEmpty(eleExtra.GetAttribute("ID"))) {
							// Extra value columns get the "rdCrosstabValue-" prefix, because
							// BuildCrosstabElements names their cells that way. The continue skips
							// the plain-ID field for them.
							if (StringStaticWrapper.Equals(eleExtra.get_Name(), "ExtraCrosstabValueColumn")) {
								((rdSchema) oSchema.getValue()).AddFieldString(sElementName,
										StringStaticWrapper.Concat("rdCrosstabValue-", eleExtra.GetAttribute("ID")),
										"50");
								continue;
							}
							((rdSchema) oSchema.getValue()).AddFieldString(sElementName, eleExtra.GetAttribute("ID"), "50");
						}
					}
				} finally {
					if (extraColumnEnum instanceof IDisposable) {
						((IDisposable) extraColumnEnum).Dispose();
					}
				}
			}
			((rdSchema) oSchema.getValue()).AddFieldInteger(sElementName, "rdCrosstabColumn", "9");
			((rdSchema) oSchema.getValue()).AddFieldNumeric(sElementName, "rdCrosstabValue", "18,4");
			((rdSchema) oSchema.getValue()).AddFieldInteger(sElementName, "rdCrosstabValCount", "9");
			((rdSchema) oSchema.getValue()).AddFieldInteger(sElementName, "rdCrosstabValueColumnCount", "9");
			((rdSchema) oSchema.getValue()).AddFieldInteger(sElementName, "rdCrosstabValueItemCount", "9");
		}
	}

	/**
	 * Rebuilds _aCrosstabValues from scratch. Each distinct, non-empty crosstab value of a depth-1
	 * element that has attributes is added once, in first-seen order, until the column limit is
	 * reached. Each qualifying row also increments _nInputRowCount.
	 */
	protected final void SetupCrosstabValues(ObjectRefWrapper streamXmlInput) {
		ObjectRefWrapper readerRef = Boxer.Box((Object) null);
		this._nCrosstabValueCount = 0;
		this._aCrosstabValues = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.String]",
				__Attrib._INSTANCE, 0));
		// Opens its own reader over the input, so BuildCrosstabElements can open the same input
		// again afterwards.
		XmlReader reader = EngineUtilities.OpenInputXmlStream(streamXmlInput, false);
		try {
			// EOF is tested first and Read is called at the bottom, so the node the reader stands
			// on is examined before it moves on.
			while (!reader.get_EOF()) {
				// depth 1 elements are the data rows
				if (reader.get_NodeType() == XmlNodeType.Element && reader.get_Depth() == 1 && reader.get_HasAttributes()) {
					this._nInputRowCount = OverflowArithmetics.add(this._nInputRowCount, 1);
					// Every qualifying row overwrites this, so the name of the last such row is
					// the one used for the output rows.
					this._sElementID = reader.get_Name();
					readerRef.setValue(reader);
					this._sCrosstabValue = this.GetAttribute(readerRef, __FieldRef__7.Box(this));
					// IndexOf is case-sensitive, so "East" and "east" become two separate columns.
					if (!StringStaticWrapper.IsNullOrEmpty(this._sCrosstabValue)
							&& this._aCrosstabValues.IndexOf$I$List_1$LSystem_Object$$$T$$(this._sCrosstabValue) == -1) {
						// The test runs only for a new value. With the default limit of 99 the
						// list can grow to 100 entries, and a 101st distinct value triggers the
						// warning.
						if (this._aCrosstabValues.get_Count() > this._nMaxCrosstabCols) {
							this._Debug.AddDebugMessage("", "** WARNING **",
									StringStaticWrapper.Concat("Reached the maximum number of crosstab columns of ",
									Conversions.ToString$LSystem_String$$$Conversions$I$(OverflowArithmetics.add(this._nMaxCrosstabCols,
									1)), " set by the MaxCrosstabColumns attribute."), null, null, false);
							// The break leaves the whole read loop, so rows after this point are
							// neither scanned nor added to _nInputRowCount.
							break;
						}
						this._aCrosstabValues.Add$V$List_1$LSystem_Object$$$T$$(this._sCrosstabValue);
						this._nCrosstabValueCount = OverflowArithmetics.add(this._nCrosstabValueCount, 1);
					}
				}
				reader.Read();
			}
			reader.Close();
		} finally {
			if (reader != null) {
				((IDisposable) reader).Dispose();
			}
		}
		// Without ActiveSQL the first-seen order is kept. Sorting happens before
		// BuildCrosstabElements, so the k indices follow the sorted order.
		if (this._bIsActiveSQL) {
			this._aCrosstabValues.Sort();
		}
	}

	/**
	 * Second pass over the input. It creates one output row per distinct label, up to
	 * _nMaxCrosstabRows, and folds each input row into the cells at its crosstab value's index,
	 * once for every value column node. It deletes the input file when finished.
	 */
	protected final void BuildCrosstabElements(ObjectRefWrapper streamXmlInput) {
		try {
			Decimal currentValue = new Decimal();
			ValueType inputValue = new Decimal();
			IEnumerator initEnum = null;
			IEnumerator valueEnum = null;
			ObjectRefWrapper readerRef = Boxer.Box((Object) null);
			ClrInt32 columnIndex = Boxer.Box(0);
			ClrInt32 valueColumnCount = Boxer.Box(0);
			ObjectRefWrapper stringRef = Boxer.Box((Object) null);
			ClrInt32 stdevCount = Boxer.Box(0);
			ObjectRefWrapper valueReaderRef = Boxer.Box((Object) null);
			ObjectRefWrapper distinctCountsRef = Boxer.Box((Object) null);
			ClrInt32 valCount = Boxer.Box(0);
			ClrInt32 itemCount = Boxer.Box(0);
			// Value columns are collected from the filter's parent: any element with
			// CrosstabValueColumn and rdProcessFilter='True', or any CrosstabValueColumn child of
			// an element with rdProcessFilter='True'.
			XmlNodeList valueColumnNodes = this._eleFilter
					.SelectNodes("..//*[@CrosstabValueColumn and @rdProcessFilter='True'] | ..//*[@rdProcessFilter='True']/*[@CrosstabValueColumn]");
			// A detached filter has no parent for ".." to reach, so the filter element itself and
			// its own children are used instead.
			if (this._eleFilter.get_ParentNode() == null) {
				valueColumnNodes = this._eleFilter
						.SelectNodes(". | *[@CrosstabValueColumn and @rdProcessFilter='True'] | ./*[@rdProcessFilter='True']/*[@CrosstabValueColumn]");
			}
			// Maps each label to its output row, so later input rows with the same label add to
			// that row instead of creating a new one.
			Dictionary_2 crosstabRows = new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.Xml.XmlElement]",
					__Attrib._INSTANCE, 1));
			XmlReader reader = EngineUtilities.OpenInputXmlStream(streamXmlInput, false);
			try {
				while (reader.Read()) {
					if (reader.get_NodeType() == XmlNodeType.Element && reader.get_Depth() == 1 && reader.get_HasAttributes()) {
						readerRef.setValue(reader);
						// Rows with an empty or missing label are ignored entirely and add to no
						// cell.
						String sLabel = this.GetAttribute(readerRef, __FieldRef__11.Box(this));
						if (!StringStaticWrapper.IsNullOrEmpty(sLabel)) {
							XmlElement eleCrosstabRow;
							if (!crosstabRows.ContainsKey(sLabel)) {
								// Once the row limit is reached, new labels are skipped. Input
								// rows for labels already present still add to their rows.
								if (crosstabRows.get_Count() >= this._nMaxCrosstabRows) {
									continue;
								}
								// First row for this label: create the output row with zeroed crosstab cells.
								eleCrosstabRow = (XmlElement) this._xmlCrosstab.get_DocumentElement()
										.AppendChild(this._xmlCrosstab.CreateElement(this._sElementID));
								crosstabRows.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(sLabel,
										eleCrosstabRow);
								// The label and the extra label columns are copied from the first
								// input row of each label only.
								eleCrosstabRow.SetAttribute(this._sLabelColumn, sLabel);
								eleCrosstabRow.SetAttribute("rdCrosstabRow", "True");
								// UBound of an empty array is -1, so the loop body does not run
								// when there are no extra labels.
								int nUBound = Information.UBound(this._aExtraLabels, 1);
								for (int j = 0; j <= nUBound; j = OverflowArithmetics.add(j, 1)) {
									String sLabelID = this._aExtraLabelIDs[j];
									readerRef.setValue(reader);
									eleCrosstabRow.SetAttribute(sLabelID,
											this.GetAttribute(readerRef,
											ObjectStaticWrapper$__ArrayAccessor.Box(this._aExtraLabels, j)));
								}
								// Pre-seeds every column index, so each output row has the same
								// set of attributes even when a label never meets some crosstab
								// value.
								int nLastColumn = OverflowArithmetics.sub(this._aCrosstabValues.get_Count(), 1);
								((IClrInt) columnIndex).setValue(0);
								while (((IClrInt) columnIndex).getValue() <= nLastColumn) {
									// Each cell records its crosstab value as rdCrosstabColumn-k,
									// for example rdCrosstabColumn-2="West" when "West" is third
									// in the list.
									eleCrosstabRow.SetAttribute(StringStaticWrapper.Concat("rdCrosstabColumn-", columnIndex.toString()),
											StringStaticWrapper.StringCastClass(this._aCrosstabValues.get_Item$LSystem_Object$$$T$$List_1$I$(((IClrInt) columnIndex)
											.getValue())));
									eleCrosstabRow.SetAttribute(StringStaticWrapper.Concat("rdCrosstabValue-", columnIndex.toString()),
											"0");
									try {
										initEnum = valueColumnNodes.GetEnumerator();
										while (initEnum.MoveNext()) {
											XmlElement eleValueColumn = (XmlElement) initEnum.get_Current();
											String sFunction = StringStaticWrapper.ToUpper(eleValueColumn.GetAttribute("CrosstabValueFunction"));
											String sCrosstabValCountName;
											// The CrosstabFilter element's own counter is
											// rdCrosstabValCount-k. Any other value column uses
											// rdCrosstabValCount-k-ID, for example
											// rdCrosstabValCount-0-Qty.
											if (Operators.CompareString(eleValueColumn.get_Name(), "CrosstabFilter", false)
													== 0) {
												sCrosstabValCountName = StringStaticWrapper.Concat("rdCrosstabValCount-", columnIndex.toString());
											} else {
												sCrosstabValCountName = StringStaticWrapper.Concat("rdCrosstabValCount-", columnIndex.toString(),
														"-", eleValueColumn.GetAttribute("ID"));
											}
											eleCrosstabRow.SetAttribute(sCrosstabValCountName, "0");
											// ANY cells start empty because they take the raw
											// value later. Every other function starts its cell at
											// "0".
											if (Operators.CompareString(sFunction, "ANY", false) == 0) {
												eleCrosstabRow.SetAttribute(StringStaticWrapper.Replace(sCrosstabValCountName,
														"rdCrosstabValCount", "rdCrosstabValue"), "");
												continue;
											}
											eleCrosstabRow.SetAttribute(StringStaticWrapper.Replace(sCrosstabValCountName, "rdCrosstabValCount",
													"rdCrosstabValue"), "0");
										}
									} finally {
										if (initEnum instanceof IDisposable) {
											((IDisposable) initEnum).Dispose();
										}
									}
									((IClrInt) columnIndex).setValue(OverflowArithmetics.add(((IClrInt) columnIndex).getValue(), 1));
								}
								((IClrInt) valueColumnCount).setValue(this._aCrosstabValues.get_Count());
								// Records how many crosstab columns each row has.
								// rdCrosstabValueItemCount starts at 0 and grows by one for each
								// value folded into the row.
								eleCrosstabRow.SetAttribute("rdCrosstabValueColumnCount", valueColumnCount.toString());
								eleCrosstabRow.SetAttribute("rdCrosstabValueItemCount", "0");
							} else {
								// Later input rows with a known label reuse the row that was
								// stored the first time.
								eleCrosstabRow = (XmlElement) crosstabRows.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sLabel);
							}
							readerRef.setValue(reader);
							// An index of -1 means the value is empty or was cut off by the column
							// limit, and such an input row adds nothing.
							this._sCrosstabValue = this.GetAttribute(readerRef, __FieldRef__7.Box(this));
							int nValueIndex = this._aCrosstabValues.IndexOf$I$List_1$LSystem_Object$$$T$$(this._sCrosstabValue);
							if (nValueIndex != -1) {
								try {
									valueEnum = valueColumnNodes.GetEnumerator();
									while (valueEnum.MoveNext()) {
										XmlElement eleValueColumn = (XmlElement) valueEnum.get_Current();
										// The shared fields are reassigned before __FieldRef__14
										// is used, because that wrapper reads _sValueColumn when
										// the input value is fetched.
										stringRef.setValue(this._State.sGetAttribute(eleValueColumn, "CrosstabValueColumn",
												""));
										this._sValueColumn = rdUtility.EncodeDataColumnName(stringRef);
										// The error text is formed from the element name, for
										// example "ExtraCrosstabValueColumns must have a
										// CrosstabValueColumn attribute."
										if (StringStaticWrapper.get_Length(this._sValueColumn) == 0) {
											throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(eleValueColumn.get_Name(),
													"s must have a CrosstabValueColumn attribute.")));
										}
										this._sValueFunction = StringStaticWrapper.ToUpper(this._State.sGetAttribute(eleValueColumn,
												"CrosstabValueFunction", ""));
										if (StringStaticWrapper.get_Length(this._sValueFunction) == 0) {
											throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(eleValueColumn.get_Name(),
													"s must have a CrosstabValueFunction attribute.")));
										}
										// Helper attribute names stay empty unless the function
										// needs them. STDEV keeps a running mean and sum, MODE and
										// DISTINCTCOUNT keep a key to a count table, and MEDIAN
										// keeps a key to a value list.
										String sStdevMeanName = "";
										String sStdevSumName = "";
										String sDistinctCountsName = "";
										String sValuesArrayName = "";
										String sCrosstabColumnName = StringStaticWrapper.Concat("rdCrosstabColumn-",
												Conversions.ToString$LSystem_String$$$Conversions$I$(nValueIndex));
										String sCrosstabValueName = StringStaticWrapper.Concat("rdCrosstabValue-",
												Conversions.ToString$LSystem_String$$$Conversions$I$(nValueIndex));
										String sCrosstabValCountName = StringStaticWrapper.Concat("rdCrosstabValCount-",
												Conversions.ToString$LSystem_String$$$Conversions$I$(nValueIndex));
										String sValueFunction = this._sValueFunction;
										if (Operators.CompareString(sValueFunction, "STDEV", false) == 0) {
											sStdevMeanName = StringStaticWrapper.Concat("rdCrosstabStdevMean-",
													Conversions.ToString$LSystem_String$$$Conversions$I$(nValueIndex));
											sStdevSumName = StringStaticWrapper.Concat("rdCrosstabStdevSum-",
													Conversions.ToString$LSystem_String$$$Conversions$I$(nValueIndex));
										} else if (Operators.CompareString(sValueFunction, "MODE", false) != 0
												&& Operators.CompareString(sValueFunction, "DISTINCTCOUNT", false) != 0) {
											if (Operators.CompareString(sValueFunction, "MEDIAN", false) == 0) {
												sValuesArrayName = StringStaticWrapper.Concat("rdCrosstabValuesArray-",
														Conversions.ToString$LSystem_String$$$Conversions$I$(nValueIndex));
											}
										} else {
											sDistinctCountsName = StringStaticWrapper.Concat("rdCrosstabDistinctHt-",
													Conversions.ToString$LSystem_String$$$Conversions$I$(nValueIndex));
										}
										// Extra value columns must have an ID, and every name
										// built above gets "-ID" appended, for example
										// rdCrosstabValue-1-Qty.
										if (Operators.CompareString(eleValueColumn.get_Name(), "ExtraCrosstabValueColumn",
												false) == 0) {
											String sID = eleValueColumn.GetAttribute("ID");
											if (StringStaticWrapper.get_Length(sID) == 0) {
												throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat(eleValueColumn.get_Name(),
														"s must have an ID.")));
											}
											sCrosstabColumnName = StringStaticWrapper.Concat(sCrosstabColumnName, "-", sID);
											sCrosstabValueName = StringStaticWrapper.Concat(sCrosstabValueName, "-", sID);
											sCrosstabValCountName = StringStaticWrapper.Concat(sCrosstabValCountName, "-", sID);
											sDistinctCountsName = StringStaticWrapper.Concat(sDistinctCountsName, "-", sID);
											sValuesArrayName = StringStaticWrapper.Concat(sValuesArrayName, "-", sID);
										}
										eleCrosstabRow.SetAttribute(sCrosstabColumnName,
												StringStaticWrapper.StringCastClass(this._aCrosstabValues.get_Item$LSystem_Object$$$T$$List_1$I$(nValueIndex)));
										// Only functions that use the number read the input value.
										// It goes through double before becoming a Decimal.
										if (Operators.CompareString(this._sValueFunction, "COUNT", false) != 0
												&& Operators.CompareString(this._sValueFunction, "CNT", false) != 0
												&& Operators.CompareString(this._sValueFunction, "ANY", false) != 0
												&& Operators.CompareString(this._sValueFunction, "DISTINCTCOUNT", false) != 0) {
											readerRef.setValue(reader);
											inputValue = decimalFromDouble(EngineUtilities.ConvertToDouble(this
													.GetAttribute(readerRef, __FieldRef__14.Box(this)), false));
										}
										((ValueType) currentValue).__ZeroInit__();
										// The running cell value is read back from the row
										// attribute, so the row element itself carries the
										// aggregation state between input rows.
										currentValue = EngineUtilities.ConvertToDecimal(eleCrosstabRow.GetAttribute(sCrosstabValueName));
										String sAggregate = this._sValueFunction;
										// SUM adds the input value. COUNT and CNT fall through to
										// the final else and add one.
										if (Operators.CompareString(sAggregate, "SUM", false) == 0) {
											currentValue = Decimal.Add((Decimal) ((ValueType) currentValue).__Clone__(),
													(Decimal) inputValue.__Clone__());
										} else if (Operators.CompareString(sAggregate, "COUNT", false) != 0
												&& Operators.CompareString(sAggregate, "CNT", false) != 0) {
											// AVERAGE and AVG take the final else branch, which
											// keeps a running mean.
											if (Operators.CompareString(sAggregate, "AVERAGE", false) != 0
													&& Operators.CompareString(sAggregate, "AVG", false) != 0) {
												if (Operators.CompareString(sAggregate, "STDEV", false) == 0) {
													// Running mean and sum of squared deviations (Welford).
													((IClrInt) stdevCount).setValue(0);
													// The stored counter has not yet been raised for
													// this value, so one is added here. For inputs 2
													// then 4, the second step has count 2, delta 2 and
													// mean 3, so the sum becomes 0+2*(4-3)=2 and the
													// cell becomes sqrt(2/1)=1.414.
													ClrInt32.TryParse(eleCrosstabRow.GetAttribute(sCrosstabValCountName), stdevCount);
													((IClrInt) stdevCount)
															.setValue(OverflowArithmetics.add(((IClrInt) stdevCount).getValue(),
															1));
													ValueType oldMean = EngineUtilities.ConvertToDecimal(eleCrosstabRow.GetAttribute(sStdevMeanName));
													ValueType oldSum = EngineUtilities.ConvertToDecimal(eleCrosstabRow.GetAttribute(sStdevSumName));
													ValueType delta = Decimal.Subtract((Decimal) inputValue.__Clone__(),
															(Decimal) oldMean.__Clone__());
													Decimal newMean = Decimal.Add((Decimal) oldMean.__Clone__(),
															Decimal.Divide((Decimal) delta.__Clone__(),
															decimalFromInt(((IClrInt) stdevCount).getValue())));
													Decimal newSum = Decimal.Add((Decimal) oldSum.__Clone__(),
															Decimal.Multiply((Decimal) delta.__Clone__(),
															Decimal.Subtract((Decimal) inputValue.__Clone__(),
															(Decimal) ((ValueType) newMean).__Clone__())));
													// With a single value the sum is 0, so dividing by 1
													// gives 0. From two values on, the divisor is
													// count-1.
													if (((IClrInt) stdevCount).getValue() == 1) {
														currentValue = decimalFromDouble(system.Math.Sqrt(Convert.ToDouble(Decimal.Divide((Decimal) ((ValueType) newSum)
																.__Clone__(), decimalFromInt(((IClrInt) stdevCount).getValue())))));
													} else {
														currentValue = decimalFromDouble(system.Math.Sqrt(Convert.ToDouble(Decimal.Divide((Decimal) ((ValueType) newSum)
																.__Clone__(),
																decimalFromInt(OverflowArithmetics.sub(((IClrInt) stdevCount)
																.getValue(), 1))))));
													}
													// Mean and sum are stored on the row as text and
													// parsed again for the next input row that has the
													// same label and column.
													eleCrosstabRow.SetAttribute(sStdevMeanName, newMean.toString());
													eleCrosstabRow.SetAttribute(sStdevSumName, newSum.toString());
												} else if (Operators.CompareString(sAggregate, "MODE", false) != 0
														&& Operators.CompareString(sAggregate, "DISTINCTCOUNT", false) != 0) {
													if (Operators.CompareString(sAggregate, "MEDIAN", false) == 0) {
														// The collected values live in the request items under a key kept on the row.
														String sValuesKey = eleCrosstabRow.GetAttribute(sValuesArrayName);
														List_1 values;
														// The first value creates the list and stores it
														// under a new Guid string in the current HTTP
														// request's Items. A current request context is
														// therefore needed for MEDIAN.
														if (StringStaticWrapper.IsNullOrEmpty(sValuesKey)) {
															values = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.Decimal]",
																	__Attrib._INSTANCE, 3));
															String sNewKey = ObjectStaticWrapper.toString(Guid.NewGuid());
															eleCrosstabRow.SetAttribute(sValuesArrayName, sNewKey);
															HttpContext.get_Current().get_Items().set_Item(sNewKey, values);
														} else {
															values = (List_1) GenericHelper.CastClass(HttpContext.get_Current()
																	.get_Items().get_Item(sValuesKey),
																	GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.Decimal]",
																	__Attrib._INSTANCE, 3));
														}
														// The raw attribute text is appended, and the median
														// of all values so far is written to the cell at
														// once. The result block below leaves MEDIAN cells
														// as they are.
														valueReaderRef.setValue(reader);
														values.Add$V$List_1$LSystem_Object$$$T$$(EngineUtilities.ConvertToDecimal(this
																.GetAttribute(valueReaderRef, __FieldRef__14.Box(this))));
														eleCrosstabRow.SetAttribute(sCrosstabValueName,
																Conversions.ToString(rdDb.Median(values)));
													} else if (Operators.CompareString(sAggregate, "ANY", false) != 0) {
														// ANY passes this branch unchanged. Any name not
														// handled above stops processing here.
														throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Invalid or missing aggregate Function."));
													}
												} else {
													// Occurrence counts per distinct value, kept in the request items.
													String sDistinctKey = eleCrosstabRow.GetAttribute(sDistinctCountsName);
													// As with MEDIAN, the table lives in the request
													// Items under a Guid key stored on the row. Counts
													// are kept by the raw attribute text, so "5" and
													// "5.0" count as different values.
													if (StringStaticWrapper.IsNullOrEmpty(sDistinctKey)) {
														distinctCountsRef.setValue(new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.Int32]",
																__Attrib._INSTANCE, 2)));
														String sNewKey = ObjectStaticWrapper.toString(Guid.NewGuid());
														eleCrosstabRow.SetAttribute(sDistinctCountsName, sNewKey);
														HttpContext.get_Current().get_Items()
																.set_Item(sNewKey, (Dictionary_2) distinctCountsRef.getValue());
													} else {
														distinctCountsRef.setValue((Dictionary_2) GenericHelper.CastClass(HttpContext.get_Current()
																.get_Items().get_Item(sDistinctKey),
																GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.Int32]",
																__Attrib._INSTANCE, 2)));
													}
													Dictionary_2 counts = (Dictionary_2) distinctCountsRef.getValue();
													readerRef.setValue(reader);
													// A new key starts at 1, and a key seen before has
													// its count raised by one.
													if (!counts.ContainsKey(this
															.GetAttribute(readerRef, __FieldRef__14.Box(this)))) {
														Dictionary_2 countsToUpdate = (Dictionary_2) distinctCountsRef.getValue();
														valueReaderRef.setValue(reader);
														addCount(countsToUpdate,
																this.GetAttribute(valueReaderRef, __FieldRef__14.Box(this)), 1);
													} else {
														Dictionary_2 countsToUpdate = (Dictionary_2) distinctCountsRef.getValue();
														valueReaderRef.setValue(reader);
														stringRef.setValue(this
																.GetAttribute(valueReaderRef, __FieldRef__14.Box(this)));
														setCount(countsToUpdate, (String) stringRef.getValue(),
																OverflowArithmetics.add(getCount(countsToUpdate,
																(String) stringRef.getValue()), 1));
													}
													// DISTINCTCOUNT shows the number of distinct keys.
													// MODE shows what rdDb.Mode derives from the table.
													if (StringStaticWrapper.Equals(this._sValueFunction, "DISTINCTCOUNT")) {
														eleCrosstabRow.SetAttribute(sCrosstabValueName,
																Conversions.ToString$LSystem_String$$$Conversions$I$(((Dictionary_2) distinctCountsRef.getValue())
																.get_Count()));
													} else {
														eleCrosstabRow.SetAttribute(sCrosstabValueName, rdDb.Mode(distinctCountsRef));
													}
												}
											} else {
												// Running mean from the stored count n. A cell at 10
												// after two values, given 16, becomes (10*2+16)/3 =
												// 12.
												int nCount = EngineUtilities.ConvertToInteger(eleCrosstabRow.GetAttribute(sCrosstabValCountName));
												currentValue = Decimal.Divide(Decimal.Add(Decimal.Multiply((Decimal) ((ValueType) currentValue)
														.__Clone__(), decimalFromInt(nCount)), (Decimal) inputValue.__Clone__()),
														decimalFromInt(OverflowArithmetics.add(nCount, 1)));
											}
										} else {
											currentValue = Decimal.Add((Decimal) ((ValueType) currentValue).__Clone__(),
													(Decimal) ((ValueType) Decimal.One).__Clone__());
										}
										// ANY overwrites the cell with the latest raw value. MODE,
										// MEDIAN and DISTINCTCOUNT cells were already written
										// above. All other functions write the Decimal result.
										String sResultFunction = this._sValueFunction;
										if (Operators.CompareString(sResultFunction, "ANY", false) == 0) {
											valueReaderRef.setValue(reader);
											eleCrosstabRow.SetAttribute(sCrosstabValueName,
													this.GetAttribute(valueReaderRef, __FieldRef__14.Box(this)));
										} else if (Operators.CompareString(sResultFunction, "MODE", false) != 0
												&& Operators.CompareString(sResultFunction, "MEDIAN", false) != 0
												&& Operators.CompareString(sResultFunction, "DISTINCTCOUNT", false) != 0) {
											eleCrosstabRow.SetAttribute(sCrosstabValueName, currentValue.toString());
										}
										((IClrInt) valCount)
												.setValue(EngineUtilities.ConvertToInteger(eleCrosstabRow.GetAttribute(sCrosstabValCountName)));
										((IClrInt) valCount).setValue(OverflowArithmetics.add(((IClrInt) valCount).getValue(), 1));
										// The per-cell counter rises once per value folded in. The
										// STDEV and AVERAGE branches read it before this
										// increment, and the all-rows summaries in
										// ProcessSummaryColumns read it later.
										eleCrosstabRow.SetAttribute(sCrosstabValCountName, valCount.toString());
										((IClrInt) itemCount)
												.setValue(EngineUtilities.ConvertToInteger(eleCrosstabRow.GetAttribute("rdCrosstabValueItemCount")));
										((IClrInt) itemCount).setValue(OverflowArithmetics.add(((IClrInt) itemCount).getValue(), 1));
										// The row-wide item count rises once per value column per
										// matching input row. With two value columns, each input
										// row adds 2.
										eleCrosstabRow.SetAttribute("rdCrosstabValueItemCount", itemCount.toString());
									}
								} finally {
									if (valueEnum instanceof IDisposable) {
										((IDisposable) valueEnum).Dispose();
									}
								}
							}
						}
					}
				}
				// The input is deleted only after this second read, because both passes need it.
				reader.Close();
				this.DeleteInputFile(streamXmlInput);
				return;
			} finally {
				if (reader != null) {
					((IDisposable) reader).Dispose();
				}
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Builds a Decimal from a double through the Decimal constructor. The callers use it for
	 * converted input values and square roots.
	 */
	public static Decimal decimalFromDouble(double d) {
		Decimal decimal = new Decimal();
		decimal.__Ctor__(d);
		return decimal;
	}

	/**
	 * Builds a Decimal from an int. The aggregation code uses it for counts used as divisors and
	 * for distinct-count results.
	 */
	public static Decimal decimalFromInt(int i) {
		Decimal decimal = new Decimal();
		decimal.__Ctor__(i, (PrivateTag_I$) null);
		return decimal;
	}

	/**
	 * Inserts a new key with Dictionary Add, which rejects a key that is already present.
	 * BuildCrosstabElements calls it only after ContainsKey has returned false.
	 */
	public static void addCount(Dictionary_2 counts, String key, int count) {
		counts.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(key, Boxer.Box(count));
	}

	/**
	 * Reads a key's count, and gives 0 when the indexer returns null.
	 */
	public static int getCount(Dictionary_2 counts, String key) {
		Object count = counts.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(key);
		return count == null ? 0 : ((IClrInt) count).getValue();
	}

	/**
	 * Assigns through the indexer, which adds the key or replaces its count.
	 */
	public static void setCount(Dictionary_2 counts, String key, int count) {
		counts.set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(key, Boxer.Box(count));
	}

	/**
	 * Adds a summary attribute to every output row for each CrosstabRowSummaryColumn or
	 * SqlCrosstabRowSummaryColumn. It then saves the crosstab to a rewound MemoryStream, runs the
	 * calculated-column and group filters on that stream, and writes row counts back to matching
	 * ActiveSQL data layers.
	 */
	protected final Stream ProcessSummaryColumns() {
		try {
			ValueType cellValue = new Decimal();
			ValueType delta = new Decimal();
			ValueType mean = new Decimal();
			ValueType sumOfSquares = new Decimal();
			ValueType total = new Decimal();
			Decimal summaryValue = new Decimal();
			IEnumerator summaryEnum = null;
			IEnumerator rowEnum = null;
			IEnumerator calculatedEnum = null;
			ObjectRefWrapper outputStream = Boxer.Box((Object) null);
			// Generated filter elements are appended here. When the filter has no parent, the
			// fallback parent from the constructor is used.
			XmlElement eleParentNode = (XmlElement) Interaction.IIf(Information.IsNothing(this._eleFilter.get_ParentNode()),
					this._eleParent, this._eleFilter.get_ParentNode());
			XmlNodeList summaryColumns = this._eleFilter
					.SelectNodes("CrosstabRowSummaryColumn|SqlCrosstabRowSummaryColumn");
			int nMaxValueLength = -1;
			try {
				summaryEnum = summaryColumns.GetEnumerator();
				while (summaryEnum.MoveNext()) {
					XmlElement eleSummary = (XmlElement) summaryEnum.get_Current();
					String sFunction = eleSummary.GetAttribute("Function");
					boolean bAverageOfAllRows = false;
					boolean bCountOfAllRows = false;
					// These two names are matched case-sensitively. They reduce to Average or
					// Count, but count input values through the rdCrosstabValCount cells instead
					// of counting columns.
					if (Operators.CompareString(sFunction, "AverageOfAllRows", false) == 0) {
						bAverageOfAllRows = true;
						sFunction = "Average";
					} else if (Operators.CompareString(sFunction, "CountOfAllRows", false) == 0) {
						bCountOfAllRows = true;
						sFunction = "Count";
					}
					// When set, the ID must match an ExtraCrosstabValueColumn child. It becomes a
					// "-ID" suffix, so the summary reads cells such as rdCrosstabValue-0-Qty.
					String sExtraID = eleSummary.GetAttribute("ExtraCrosstabValueColumnID");
					if (StringStaticWrapper.get_Length(sExtraID) != 0) {
						if (Information.IsNothing(this._eleFilter
								.SelectSingleNode(StringStaticWrapper.Concat("ExtraCrosstabValueColumn[@ID='", sExtraID, "']")))) {
							throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("CrosstabRowSummaryColumn has an invalid ExtraCrosstabValueColumnID: ",
									sExtraID)));
						}
						sExtraID = StringStaticWrapper.Concat("-", sExtraID);
					}
					try {
						rowEnum = this._xmlCrosstab.get_DocumentElement()
								.GetEnumerator$LSystem_Collections_IEnumerator$$$XmlNode$$();
						while (rowEnum.MoveNext()) {
							XmlElement eleRow = (XmlElement) rowEnum.get_Current();
							// Accumulators are reset for every row, so each summary covers only
							// that row's columns.
							cellValue.__ZeroInit__();
							((ValueType) summaryValue).__ZeroInit__();
							total.__ZeroInit__();
							int nCount = 0;
							delta.__ZeroInit__();
							mean.__ZeroInit__();
							sumOfSquares.__ZeroInit__();
							int nLastColumn = OverflowArithmetics.sub(this._aCrosstabValues.get_Count(), 1);
							for (int i = 0; i <= nLastColumn; i = OverflowArithmetics.add(i, 1)) {
								cellValue = EngineUtilities.ConvertToDecimal(eleRow.GetAttribute(StringStaticWrapper.Concat("rdCrosstabValue-",
										Conversions.ToString$LSystem_String$$$Conversions$I$(i), sExtraID)));
								total = Decimal.Add((Decimal) total.__Clone__(), (Decimal) cellValue.__Clone__());
								// For example, SUM cells of 10 from 2 input rows and 20 from 3:
								// Average divides 30 by 2 columns to give 15, while
								// AverageOfAllRows divides 30 by 5 values to give 6.
								if (!bAverageOfAllRows && !bCountOfAllRows) {
									nCount = OverflowArithmetics.add(nCount, 1);
								} else {
									nCount = OverflowArithmetics.add(nCount,
											EngineUtilities.ConvertToInteger(eleRow.GetAttribute(StringStaticWrapper.Concat("rdCrosstabValCount-",
											Conversions.ToString$LSystem_String$$$Conversions$I$(i)))));
								}
								String sUpperFunction = StringStaticWrapper.ToUpper(sFunction);
								// Running mean and sum of squared deviations over the row's cell
								// values, with the same divisor rule as in BuildCrosstabElements.
								if (Operators.CompareString(sUpperFunction, "STDEV", false) == 0) {
									delta = Decimal.Subtract((Decimal) cellValue.__Clone__(), (Decimal) mean.__Clone__());
									mean = Decimal.Add((Decimal) mean.__Clone__(),
											Decimal.Divide((Decimal) delta.__Clone__(), decimalFromInt(nCount)));
									sumOfSquares = Decimal.Add((Decimal) sumOfSquares.__Clone__(),
											Decimal.Multiply((Decimal) delta.__Clone__(),
											Decimal.Subtract((Decimal) cellValue.__Clone__(), (Decimal) mean.__Clone__())));
									if (nCount == 1) {
										summaryValue = decimalFromDouble(system.Math.Sqrt(Convert.ToDouble(Decimal.Divide((Decimal) sumOfSquares.__Clone__(),
												decimalFromInt(nCount)))));
									} else {
										summaryValue = decimalFromDouble(system.Math.Sqrt(Convert.ToDouble(Decimal.Divide((Decimal) sumOfSquares.__Clone__(),
												decimalFromInt(OverflowArithmetics.sub(nCount, 1))))));
									}
								} else if (Operators.CompareString(sUpperFunction, "MODE", false) == 0) {
									// MODE stores the size of a column's distinct-value table. The
									// value left behind comes from the last column whose key
									// attribute is non-empty.
									String sDistinctKey = eleRow.GetAttribute(StringStaticWrapper.Concat("rdCrosstabDistinctHt-",
											Conversions.ToString$LSystem_String$$$Conversions$I$(i), sExtraID));
									if (StringStaticWrapper.get_Length(sDistinctKey) != 0) {
										summaryValue = decimalFromInt(((Dictionary_2) GenericHelper.CastClass(HttpContext.get_Current()
												.get_Items().get_Item(sDistinctKey),
												GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.Int32]",
												__Attrib._INSTANCE, 2))).get_Count());
									}
								}
							}
							String sUpperFunction = StringStaticWrapper.ToUpper(sFunction);
							// COUNT and CNT report nCount: the number of crosstab columns, or for
							// CountOfAllRows the total of the value counters.
							if (Operators.CompareString(sUpperFunction, "COUNT", false) != 0
									&& Operators.CompareString(sUpperFunction, "CNT", false) != 0) {
								if (Operators.CompareString(sUpperFunction, "SUM", false) == 0) {
									summaryValue = (Decimal) total.__Clone__();
								} else if (Operators.CompareString(sUpperFunction, "AVERAGE", false) != 0
										&& Operators.CompareString(sUpperFunction, "AVG", false) != 0) {
									if (Operators.CompareString(sUpperFunction, "STDEV", false) != 0
											&& Operators.CompareString(sUpperFunction, "MODE", false) != 0
											&& Operators.CompareString(sUpperFunction, "ANY", false) != 0) {
										throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Invalid or missing aggregate Function."));
									}
								} else if (nCount != 0) {
									// When nCount is 0 the average stays at the zero it was reset
									// to.
									summaryValue = Decimal.Divide((Decimal) total.__Clone__(), decimalFromInt(nCount));
								}
							} else {
								// For example, with 4 crosstab columns a plain Count summary is 4
								// on every row.
								summaryValue = decimalFromInt(nCount);
							}
							// ANY copies the last column's cell, so the summary shows that cell's
							// raw value.
							if (Operators.CompareString(StringStaticWrapper.ToUpper(sFunction), "ANY", false) == 0) {
								int nLast = OverflowArithmetics.sub(this._aCrosstabValues.get_Count(), 1);
								eleRow.SetAttribute(eleSummary.GetAttribute("ID"),
										eleRow.GetAttribute(StringStaticWrapper.Concat("rdCrosstabValue-",
										Conversions.ToString$LSystem_String$$$Conversions$I$(nLast))));
								if (StringStaticWrapper.get_Length(eleRow.GetAttribute(StringStaticWrapper.Concat("rdCrosstabValue-",
										Conversions.ToString$LSystem_String$$$Conversions$I$(1)))) > nMaxValueLength) {
									nMaxValueLength = StringStaticWrapper.get_Length(eleRow.GetAttribute(StringStaticWrapper.Concat("rdCrosstabValue-",
											Conversions.ToString$LSystem_String$$$Conversions$I$(nLast))));
								}
							} else {
								// The summary is written under the summary element's ID as the
								// Decimal's text.
								eleRow.SetAttribute(eleSummary.GetAttribute("ID"), summaryValue.toString());
								if (StringStaticWrapper.get_Length(summaryValue.toString()) > nMaxValueLength) {
									nMaxValueLength = StringStaticWrapper.get_Length(summaryValue.toString());
								}
							}
						}
					} finally {
						if (rowEnum instanceof IDisposable) {
							((IDisposable) rowEnum).Dispose();
						}
					}
				}
			} finally {
				if (summaryEnum instanceof IDisposable) {
					((IDisposable) summaryEnum).Dispose();
				}
			}
			// The row count is taken before the calculated and group filters below run on the
			// stream.
			XmlNodeList rows = this._xmlCrosstab.get_DocumentElement().SelectNodes("*");
			if (rows != null) {
				this._nRowCount = rows.get_Count();
			} else {
				this._nRowCount = 0;
			}
			// An ActiveSQL data layer on any ancestor of the filter receives the crosstab row
			// count.
			XmlNode activeSqlLayer = this._eleFilter.SelectSingleNode("ancestor::*/DataLayer[@Type='ActiveSQL']");
			if (activeSqlLayer != null) {
				((XmlElement) activeSqlLayer)
						.SetAttribute("FullResultsetRowCount",
						Conversions.ToString$LSystem_String$$$Conversions$I$(this._nRowCount));
			}
			// The position is reset to 0 after Save so the filters below read the document from
			// its start. The wrapper is passed to them, and whatever it holds at the end is
			// returned.
			outputStream.setValue(new MemoryStream());
			this._xmlCrosstab.Save((Stream) outputStream.getValue());
			((Stream) outputStream.getValue()).set_Position(0);
			// Each ExtraCrosstabCalculatedColumn must have an ID, checked before any filter for it
			// is generated.
			XmlNodeList calculatedColumns = this._eleFilter.SelectNodes("ExtraCrosstabCalculatedColumn");
			try {
				calculatedEnum = calculatedColumns.GetEnumerator();
				while (calculatedEnum.MoveNext()) {
					XmlElement eleCalculated = (XmlElement) calculatedEnum.get_Current();
					String sID = eleCalculated.GetAttribute("ID");
					if (StringStaticWrapper.get_Length(sID) == 0) {
						throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("ExtraCrosstabCalculatedColumns must have an ID attribute."));
					}
					int nLastColumn = OverflowArithmetics.sub(this._aCrosstabValues.get_Count(), 1);
					for (int i = 0; i <= nLastColumn; i = OverflowArithmetics.add(i, 1)) {
						// One calculated column per crosstab column, with the formula pointed at that column.
						String sFormula = StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(eleCalculated.GetAttribute("Formula"),
								"@Data.rdCrosstabValCount",
								StringStaticWrapper.Concat("@Data.rdCrosstabValCount-",
								Conversions.ToString$LSystem_String$$$Conversions$I$(i))), "@Data.rdCrosstabValue",
								StringStaticWrapper.Concat("@Data.rdCrosstabValue-",
								Conversions.ToString$LSystem_String$$$Conversions$I$(i))), "@Data.rdCrosstabColumn",
								StringStaticWrapper.Concat("@Data.rdCrosstabColumn-",
								Conversions.ToString$LSystem_String$$$Conversions$I$(i)));
						// For example, formula "@Data.rdCrosstabValue * 2" with ID Pct at column 1
						// becomes a CalculatedColumnFilter with formula "@Data.rdCrosstabValue-1 *
						// 2" and ID rdCrosstabValue-1-Pct. The element is left appended under the
						// parent node.
						XmlElement eleCalcFilter = (XmlElement) eleParentNode
								.AppendChild(eleParentNode.get_OwnerDocument().CreateElement("CalculatedColumnFilter"));
						eleCalcFilter.SetAttribute("Formula", sFormula);
						eleCalcFilter.SetAttribute("ID",
								StringStaticWrapper.Concat("rdCrosstabValue-",
								Conversions.ToString$LSystem_String$$$Conversions$I$(i), "-", sID));
						eleCalcFilter.SetAttribute("ErrorResult", eleCalculated.GetAttribute("ErrorResult"));
						eleCalcFilter.SetAttribute("ErrorLimit", eleCalculated.GetAttribute("ErrorLimit"));
						// Each generated filter runs on the stream right away, so later formulas
						// can use columns added by earlier ones.
						rdDb.DataLayerFilter_CalculatedColumn(eleCalcFilter, outputStream, eleParentNode, this._Debug);
					}
				}
			} finally {
				if (calculatedEnum instanceof IDisposable) {
					((IDisposable) calculatedEnum).Dispose();
				}
			}
			XmlNode eleGroupFilter = this._eleFilter.SelectSingleNode(".//GroupFilter");
			if (!Information.IsNothing(eleGroupFilter)) {
				// Each aggregate column is replaced by one copy per crosstab column.
				XmlNodeList aggregateColumns = eleGroupFilter.SelectNodes("GroupAggregateColumn");
				int nNext;
				// Each GroupAggregateColumn is cloned once per crosstab column and then removed.
				// The list is fetched again every pass, and the index is moved past the new
				// copies: i = i+1+count-1. With 2 columns, one original at 0 leaves copies at 0..1
				// and moves on to index 2, the next original.
				for (int i = 0; i < aggregateColumns.get_Count(); i = OverflowArithmetics.sub(nNext, 1), aggregateColumns = eleGroupFilter.SelectNodes("GroupAggregateColumn")) {
					XmlElement eleAggregate = (XmlElement) aggregateColumns.get_ItemOf(i);
					nNext = OverflowArithmetics.add(i, 1);
					int nLastColumn = OverflowArithmetics.sub(this._aCrosstabValues.get_Count(), 1);
					for (int j = 0; j <= nLastColumn; j = OverflowArithmetics.add(j, 1)) {
						// Each copy is inserted before the original, so the original moves up one
						// place per copy.
						XmlElement eleCopy = (XmlElement) eleAggregate.CloneNode(true);
						eleAggregate.get_ParentNode().InsertBefore(eleCopy, eleAggregate);
						nNext = OverflowArithmetics.add(nNext, 1);
						// An aggregate with ID Total gets copies rdCrosstabValue-0-Total,
						// rdCrosstabValue-1-Total and so on, each aggregating its own
						// rdCrosstabValue-k column.
						eleCopy.SetAttribute("ID",
								StringStaticWrapper.Concat("rdCrosstabValue-",
								Conversions.ToString$LSystem_String$$$Conversions$I$(j), "-",
								eleAggregate.GetAttribute("ID")));
						eleCopy.SetAttribute("AggregateColumn",
								StringStaticWrapper.Concat("rdCrosstabValue-",
								Conversions.ToString$LSystem_String$$$Conversions$I$(j)));
					}
					// With no crosstab columns, no copies are made and nNext-1 equals i. The next
					// original then slides into index i, and every original is still removed.
					eleAggregate.get_ParentNode().RemoveChild(eleAggregate);
				}
				// The group filter runs once, after all aggregate columns have been expanded.
				rdDb.DataLayerFilter_Group((XmlElement) eleGroupFilter, outputStream, eleParentNode, this._Debug);
			}
			// Data layers are also found by the ID of the element named in _sElementID. Both of
			// their counts are set to the crosstab row count taken before the filters ran.
			if (this._eleFilter.get_OwnerDocument() != null) {
				XmlNode eleDataLayer = this._eleFilter.get_OwnerDocument()
						.SelectSingleNode(StringStaticWrapper.Concat("//*[@ID='", this._sElementID,
						"']/DataLayer[@Type='ActiveSQL']"));
				if (eleDataLayer != null) {
					((XmlElement) eleDataLayer)
							.SetAttribute("FullResultsetRowCount",
							Conversions.ToString$LSystem_String$$$Conversions$I$(this._nRowCount));
					((XmlElement) eleDataLayer)
							.SetAttribute("BufferedRowCount",
							Conversions.ToString$LSystem_String$$$Conversions$I$(this._nRowCount));
				}
			}
			// The format string writes both counts with thousands separators, for example "1,250
			// Input; 12 Remaining".
			this._Debug.AddDebugMessage("", "Processed Row Count",
					StringStaticWrapper.Format("{0:#,##0} Input; {1:#,##0} Remaining", Boxer.Box(this._nInputRowCount),
					Boxer.Box(this._nRowCount)), null, null, false);
			return (Stream) outputStream.getValue();
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Writes the default serialized fields, then reports the end of serialization to
	 * FormatterServices, passing this class.
	 */
	private void writeObject(ObjectOutputStream stream) {
		try {
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream,
					classRef == null ? (classRef = Class.forName("brateBex.rdCrosstabFilter")) : classRef);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Passes the ITypeable to the base constructor and reads no filter configuration, so the
	 * crosstab fields keep their Java defaults.
	 */
	public rdCrosstabFilter(ITypeable typeable) {
		super(typeable);
	}

	/**
	 * Rethrows any Throwable without declaring it, because T is inferred as unchecked at the call
	 * sites. The RuntimeException return type lets callers write "throw sneakyThrow(e)" to end a
	 * path.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Reflection metadata for rdCrosstabFilter: its name and base type, constructor parameters,
	 * the 18 instance fields and the five non-private methods.
	 */
	public static class __Attrib extends TypeInfo implements Cloneable {
		public static final rdCrosstabFilter.__Attrib _INSTANCE = new rdCrosstabFilter.__Attrib();
		public static final long versionSignature = 1355918497L;

		/**
		 * Registers the type under the brateBex namespace with rdFilterBase as its base type.
		 */
		public void createTypeData() {
			this.addTypeData("brateBex.rdCrosstabFilter", "brateBex", 0, null, null, null);
			this.addBaseType("brateBex.rdFilterBase");
		}

		/**
		 * Describes the three-parameter constructor with eleFilter, dbug and eleParent in that
		 * order.
		 */
		public void createConstructorData() {
			GenericParameterType[] types = null;
			this.addConstructorData(".ctor", 6150, 0, null, null,
					new ParameterInfo[]{null,
					this.createParameterInfo("eleFilter", "System.Xml.XmlElement", 1, 32768, types),
					this.createParameterInfo("dbug", "brateBex.rdDebug", 2, 32768, types),
					this.createParameterInfo("eleParent", "System.Xml.XmlElement", 3, 0, types)}, null);
		}

		/**
		 * Each entry pairs a field name with its runtime type name.
		 */
		public void createFieldData() {
			this.addFieldData("_sLabelColumn", "_sLabelColumn", "System.String", 4, null);
			this.addFieldData("_sCrosstabColumn", "_sCrosstabColumn", "System.String", 4, null);
			this.addFieldData("_sValueColumn", "_sValueColumn", "System.String", 4, null);
			this.addFieldData("_sValueFunction", "_sValueFunction", "System.String", 4, null);
			this.addFieldData("_sMaxCrosstabCols", "_sMaxCrosstabCols", "System.String", 4, null);
			this.addFieldData("_nMaxCrosstabCols", "_nMaxCrosstabCols", "System.Int32", 4, null);
			this.addFieldData("_sMaxCrosstabRows", "_sMaxCrosstabRows", "System.String", 4, null);
			this.addFieldData("_nMaxCrosstabRows", "_nMaxCrosstabRows", "System.Int32", 4, null);
			this.addFieldData("_aExtraLabels", "_aExtraLabels", "System.String[]", 4, null);
			this.addFieldData("_aExtraLabelIDs", "_aExtraLabelIDs", "System.String[]", 4, null);
			this.addFieldData("_nCrosstabValueCount", "_nCrosstabValueCount", "System.Int32", 4, null);
			this.addFieldData("_sCrosstabValue", "_sCrosstabValue", "System.String", 4, null);
			this.addFieldData("_aCrosstabValues", "_aCrosstabValues",
					"System.Collections.Generic.List`1[System.String]", 4, null);
			this.addFieldData("_sElementID", "_sElementID", "System.String", 4, null);
			this.addFieldData("_xmlCrosstab", "_xmlCrosstab", "System.Xml.XmlDocument", 4, null);
			this.addFieldData("_nInputRowCount", "_nInputRowCount", "System.Int32", 4, null);
			this.addFieldData("_bIsActiveSQL", "_bIsActiveSQL", "System.Boolean", 4, null);
			this.addFieldData("_eleParent", "_eleParent", "System.Xml.XmlElement", 4, null);
		}

		public void createReflectionCache() {
			this.InitReflectionCache(4, 0);
		}

		/**
		 * Lists the names that createMethodData can resolve.
		 */
		protected String[] GetNonPrivateMethodsNames() {
			return new String[]{"ProcessDataStream", "UpdateSchema", "SetupCrosstabValues", "BuildCrosstabElements",
					"ProcessSummaryColumns"};
		}

		/**
		 * Looks up method metadata by lower-cased name. A name outside the five listed returns
		 * null.
		 */
		protected MethodData[] createMethodData(String sMethodName) {
			if (sMethodName.equals("buildcrosstabelements")) {
				MethodData[] methodData = new MethodData[1];
				GenericParameterType[] types = null;
				methodData[0] = TypeInfo.CreateMethodData("BuildCrosstabElements", "BuildCrosstabElements", 4, 0, null, null,
						"",
						new ParameterInfo[]{null,
						this.createParameterInfo("streamXmlInput", "System.IO.Stream", 1, 32768, types)},
						types, 0, 0, 3);
				return methodData;
			}
			if (sMethodName.equals("processdatastream")) {
				MethodData[] methodData = new MethodData[1];
				GenericParameterType[] types = null;
				methodData[0] = TypeInfo.CreateMethodData("ProcessDataStream", "ProcessDataStream", 582, 0, null, null, "",
						new ParameterInfo[]{this.createParameterInfo(null, "System.IO.Stream", 0, 0, types),
						this.createParameterInfo("streamXmlInput", "System.IO.Stream", 1, 32768, types)},
						types, 0, 0, 0);
				return methodData;
			}
			if (sMethodName.equals("processsummarycolumns")) {
				MethodData[] methodData = new MethodData[1];
				GenericParameterType[] types = null;
				methodData[0] = TypeInfo.CreateMethodData("ProcessSummaryColumns", "ProcessSummaryColumns", 4, 0, null, null,
						"",
						new ParameterInfo[]{this.createParameterInfo(null, "System.IO.Stream", 0, 0, types)},
						types, 0, 0, 4);
				return methodData;
			}
			if (sMethodName.equals("setupcrosstabvalues")) {
				MethodData[] methodData = new MethodData[1];
				GenericParameterType[] types = null;
				methodData[0] = TypeInfo.CreateMethodData("SetupCrosstabValues", "SetupCrosstabValues", 4, 0, null, null, "",
						new ParameterInfo[]{null,
						this.createParameterInfo("streamXmlInput", "System.IO.Stream", 1, 32768, types)},
						types, 0, 0, 2);
				return methodData;
			}
			if (sMethodName.equals("updateschema")) {
				MethodData[] methodData = new MethodData[1];
				GenericParameterType[] types = null;
				methodData[0] = TypeInfo.CreateMethodData("UpdateSchema", "UpdateSchema", 582, 0, null, null, "",
						new ParameterInfo[]{null,
						this.createParameterInfo("sElementName", "System.String", 1, 0, types),
						this.createParameterInfo("oSchema", "brateBex.rdSchema", 2, 32768, types)}, types,
						0, 0, 1);
				return methodData;
			}
			return null;
		}
	}
}
