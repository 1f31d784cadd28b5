/*
 * Flattens a hierarchical XML stream into a flat list of row elements, each carrying as XML
 * attributes the attributes and selected text values of one data row and its ancestors. Flatten
 * picks top-level nodes with an XPath expression and records each element's attributes in a
 * dictionary keyed by (depth, element name). It calls subRecursiveFlatten to walk deeper levels,
 * while _iDepth tracks the current level. subWriteRow and subWriteRowFromTextNode choose the keys
 * that belong to a row from such a dictionary and append the row to an rdXmlWriter. One
 * XPathNavigator is shared by reference among the methods, and each helper must leave it on the
 * element where it found it.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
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
import system.Collections.ArrayList;
import system.Collections.Generic.Dictionary_2;
import system.Collections.Generic.Dictionary_2$Enumerator;
import system.Collections.Generic.KeyValuePair_2;
import system.GenericParameterType;
import system.IClrInt;
import system.IDisposable;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.ValueType;
import system.Xml.XPath.XPathDocument;
import system.Xml.XPath.XPathExpression;
import system.Xml.XPath.XPathNavigator;
import system.Xml.XPath.XPathNodeIterator;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/**
 * Flatten changes _iDepth and _dAttrCollection, and every call on the same instance shares them;
 * the other fields hold the constructor settings.
 */
public class rdFlattener extends system.Object implements ITypeableImplementable, Cloneable {

	/**
	 * Class object for this type, loaded by name on first use in _GetType or writeObject and
	 * reused after that.
	 */
	private static Class classCache;

	/**
	 * Supplies DataCacheLocation, which sets the folder of the temporary output file.
	 */
	protected rdState _State;
	/**
	 * Serves only to create the row elements built by subWriteRow and subWriteRowFromTextNode.
	 */
	protected XmlDocument _xDoc;
	protected String _sTopLevel;
	protected String _sBottomLevel;
	/**
	 * Comma-split bottom-level names; recursion does not go below an element whose name is listed
	 * here.
	 */
	protected ArrayList _alBottomLevel;
	protected String _sDataRowElementName;
	/**
	 * Comma-split row element names: an element named here produces a row, and its text-only
	 * children become rows instead of attributes.
	 */
	protected ArrayList _alDataRowElementNames;
	/**
	 * When true, each output attribute is named element_attribute, so attribute id of Order
	 * becomes Order_id; when false the bare name is used, and a later value with the same name
	 * overwrites an earlier one.
	 */
	protected boolean _bPrependElementName;
	/**
	 * When true, the text content of child elements is neither collected as attributes nor written
	 * as rows.
	 */
	protected boolean _bIgnoreTextNodes;
	/**
	 * When true, a row element's descendants are not walked to gather their attributes into that
	 * row.
	 */
	protected boolean _bIgnoreDeepAttributes;
	/**
	 * Maps a (depth, element name) key to that element's attribute-name-to-value dictionary; it is
	 * the shared collection of ancestor values that FlattenerRef exposes by reference.
	 */
	protected Dictionary_2 _dAttrCollection;
	/**
	 * Tag name of every output row element.
	 */
	protected String _sID;
	/**
	 * Depth of the element being handled: 1 for nodes picked by the top-level expression, raised
	 * by one on each entry to subRecursiveFlatten and lowered on its exit.
	 */
	protected int _iDepth;
	public static final long serialVersionUID = 13303790L;
	public static final long versionSignature = 1355918497L;

	@Override
	public Type _GetType() throws ClassNotFoundException {
		// Returns the metadata singleton only when the runtime class is exactly rdFlattener; a
		// subclass instance gets null.
		return ((classCache == null ? classCache = Class.forName("brateBex.rdFlattener") : classCache) != this.getClass()) ? null : TypeAttrib._INSTANCE;
	}

	/**
	 * Stores the settings and splits the two comma-separated name lists; fields not passed in
	 * start as new empty objects, and _iDepth starts at 0.
	 */
	public rdFlattener(String sTopLevel, String sBottomLevel, String sDataRowElementName, boolean bPrependElementName, boolean bIgnoreTextNodes, boolean bIgnoreDeepAttributes, String sID) {
		_State = new rdState();
		_xDoc = new XmlDocument();
		_sTopLevel = null;
		_sBottomLevel = null;
		_alBottomLevel = new ArrayList();
		_sDataRowElementName = null;
		_alDataRowElementNames = new ArrayList();
		_bPrependElementName = true;
		_bIgnoreTextNodes = true;
		_bIgnoreDeepAttributes = true;
		_dAttrCollection = new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", TypeAttrib._INSTANCE, 0));
		_sID = null;
		_iDepth = 0;
		_sTopLevel = sTopLevel;
		_sBottomLevel = sBottomLevel;
		_sDataRowElementName = sDataRowElementName;
		_bPrependElementName = bPrependElementName;
		_bIgnoreTextNodes = bIgnoreTextNodes;
		_bIgnoreDeepAttributes = bIgnoreDeepAttributes;
		_sID = sID;
		//Put the Row Names into an ArrayList
		{
			// Names are split on commas with no trimming, so the setting must list them without
			// spaces: "Item,Note" gives the two names Item and Note.
			String[] asRowNames = StringStaticWrapper.Split(_sDataRowElementName, new char[] {','});
			for (int iIndex = 0; iIndex < asRowNames.length; iIndex = OverflowArithmetics.add(iIndex, 1)) {
				String sRowName = asRowNames[iIndex];
				_alDataRowElementNames.Add(sRowName);
			}
		}
		//Put the Bottom Row Names into an ArrayList
		{
			// Bottom-level names are split from the raw setting, before the fallback below is
			// applied.
			String[] asBottomNames = StringStaticWrapper.Split(_sBottomLevel, new char[] {','});
			for (int iIndex = 0; iIndex < asBottomNames.length; iIndex = OverflowArithmetics.add(iIndex, 1)) {
				String sBottomName = asBottomNames[iIndex];
				_alBottomLevel.Add(sBottomName);
			}
		}
		// The fallback replaces only the string field; _alBottomLevel keeps what was split above.
		if (StringStaticWrapper.IsNullOrEmpty(_sBottomLevel)) {
			_sBottomLevel = _sDataRowElementName;
		}
	}

	/**
	 * Reads XML from the stream in streamXmlInputRef and returns a stream holding the flattened
	 * document under an rdData root. For each element the top-level expression picks, it records
	 * the attributes and non-row text children, writes rows for row-named text children, recurses
	 * into non-row, non-bottom elements, writes a row if the element is itself a row, then drops
	 * its key. Any exception, including one for a bad top-level expression, reaches the caller
	 * unchanged.
	 */
	public final Stream Flatten(ObjectRefWrapper streamXmlInputRef, ObjectRefWrapper dbugRef) {
		try {
			// Reusable key holders: kvp is set again for each element before attributes are stored
			// under it, and kvpRemove is set again for each removal.
			KeyValuePair_2 kvp = new KeyValuePair_2(GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
			KeyValuePair_2 kvpRemove = new KeyValuePair_2(GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
			// By-reference holders let the helpers share and move the same navigator and writer.
			ObjectRefWrapper sTempFile = Boxer.Box((Object) null);
			ObjectRefWrapper sRootElement = Boxer.Box((Object) null);
			ObjectRefWrapper xpnNav = Boxer.Box((Object) null);
			ObjectRefWrapper xw = Boxer.Box((Object) null);
			ObjectRefWrapper dChildAttributeCollectionRef = Boxer.Box((Object) null);

			((rdDebug) dbugRef.getValue()).AddDebugMessage("", "Flattener Started", "View Data", (Stream) streamXmlInputRef.getValue(), null, false);
			//create an XPathNavigator for our temp XML Doc
			xpnNav.setValue(new XPathDocument((Stream) streamXmlInputRef.getValue()).CreateNavigator());
			//create an Expression
			XPathExpression xpeTopLevel = XPathExpression.Compile("./*/node()"); //default path
			// A null or empty top-level setting keeps the default expression, which selects every
			// child node of the document element; non-element nodes in that set are skipped below.
			if (!StringStaticWrapper.IsNullOrEmpty(_sTopLevel)) {
				try {
					xpeTopLevel = XPathExpression.Compile(_sTopLevel);
				} catch (Throwable ex) {
					//create a new prettier error message
					ProjectData.SetProjectError(ex);
					// Wraps the compile failure in a new exception whose message is a fixed prefix
					// followed by the compile error's message.
					throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("There was an error evaluating your Top Level XPath Expression: ", ExceptionStaticWrapper.getMessage(ex))));
				}
			}
			((XPathNavigator) xpnNav.getValue()).MoveToRoot();
			//create an XPathNodeIterator object to capture all potential Row Objects
			XPathNodeIterator xpnIterator = ((XPathNavigator) xpnNav.getValue()).Select(xpeTopLevel);
			//initialize our depth
			_iDepth = 1;
			//Create a Temp XMLOutput
			sTempFile.setValue(EngineUtilities.TempXmlFileName(_State.DataCacheLocation(null), "B161_"));
			// The writer targets a temporary file in the data cache folder; the finally block
			// below disposes it even when a row write fails.
			rdXmlWriter xmlWriter = new rdXmlWriter(sTempFile, null);
			try {
				//Start Building the new XMLStream
				sRootElement.setValue("rdData");
				xmlWriter.WriteStartElement(sRootElement);
				while (xpnIterator.MoveNext()) {
					// xpnNav now points at the selected node; the steps below move it into
					// children and must bring it back, so that each later check reads this same
					// element.
					xpnNav.setValue(xpnIterator.get_Current());
					// Node type 1 is Element in XPathNodeType; selected text, comment and other
					// nodes produce nothing.
					if (((XPathNavigator) xpnNav.getValue()).get_NodeType() == 1) {
						// is an element node, create a kvp object for it
						String sElementName = ((XPathNavigator) xpnNav.getValue()).get_Name();
						// Top-level elements are keyed at depth 1, so two siblings with the same
						// name share one key, such as (1, "Order").
						kvp.__Ctor__(Boxer.Box(_iDepth), sElementName, GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
						// add the discovered attributes to the Flattener Collection
						if (((XPathNavigator) xpnNav.getValue()).get_HasAttributes()) {
							((XPathNavigator) xpnNav.getValue()).MoveToFirstAttribute();
							// Each attribute of the element is stored in the shared collection
							// under its key, and the navigator then returns to the element.
							do {
								subAddKeyToCollection(kvp, ((XPathNavigator) xpnNav.getValue()).get_Name(), ((XPathNavigator) xpnNav.getValue()).get_Value(), FlattenerRef.Box(this));
							} while (((XPathNavigator) xpnNav.getValue()).MoveToNextAttribute());
							((XPathNavigator) xpnNav.getValue()).MoveToParent();
						}
						//check its children
						if (((XPathNavigator) xpnNav.getValue()).MoveToFirstChild()) {
							// First pass over the children. A child element whose first child node
							// is text (type 4), and whose name is not a row name, has its text and
							// attributes stored under this element's key. For <Order
							// id="5"><Customer type="A">Bob</Customer></Order>, (1, "Order") ends
							// up holding id=5, type=A and Customer=Bob. Only the first child node
							// of each child element is checked.
							do {
								// we only care about Element level objects
								if (((XPathNavigator) xpnNav.getValue()).get_NodeType() == 1) {
									String sElement = ((XPathNavigator) xpnNav.getValue()).get_Name();
									// Both branches step back to the child element, so that
									// MoveToNext continues among its siblings.
									if (((XPathNavigator) xpnNav.getValue()).MoveToFirstChild()) {
										//text nodes of elements that are not row elements become attributes
										if (((XPathNavigator) xpnNav.getValue()).get_NodeType() == 4 && !_bIgnoreTextNodes && !_alDataRowElementNames.Contains(sElement)) {
											// The value is read while on the text node; after
											// MoveToParent the navigator sits on the child
											// element, whose attributes subAddTextNodeToCollection
											// then records.
											String sTextNodeValue = ((XPathNavigator) xpnNav.getValue()).get_Value();
											((XPathNavigator) xpnNav.getValue()).MoveToParent();
											//add the values to any subsequent element objects
											subAddTextNodeToCollection(kvp, sElement, sTextNodeValue, FlattenerRef.Box(this), xpnNav);
										} else {
											((XPathNavigator) xpnNav.getValue()).MoveToParent();
										}
									}
								}
							} while (((XPathNavigator) xpnNav.getValue()).MoveToNext());
							((XPathNavigator) xpnNav.getValue()).MoveToParent();
						}
						//check for Element level Text Nodes on the current level which would constitute an entirely new row. Possibility of 1 row for each node...
						if (((XPathNavigator) xpnNav.getValue()).MoveToFirstChild()) {
							// Second pass: each row-named child with text content becomes a row of
							// its own, built from the shared collection as the first pass left it.
							boolean bWroteRow = false;
							do {
								// we only care about Element level objects
								if (((XPathNavigator) xpnNav.getValue()).get_NodeType() == 1) {
									String sElement = ((XPathNavigator) xpnNav.getValue()).get_Name();
									if (((XPathNavigator) xpnNav.getValue()).MoveToFirstChild()) {
										//text nodes of row elements are written as rows
										if (((XPathNavigator) xpnNav.getValue()).get_NodeType() == 4 && !_bIgnoreTextNodes && _alDataRowElementNames.Contains(sElement)) {
											String sTextNodeValue = ((XPathNavigator) xpnNav.getValue()).get_Value();
											((XPathNavigator) xpnNav.getValue()).MoveToParent();
											//Write The Values based on the Existing collection
											ObjectRefWrapper attrRef = FlattenerRef.Box(this);
											xw.setValue(xmlWriter);
											// The row takes sElementName's collected values plus
											// the child's text and attributes. For <Order
											// id="5"><Item>Pen</Item></Order> with Item as a row
											// name, it carries Order_id=5 and Order_Item=Pen.
											subWriteRowFromTextNode(sElementName, sElement, sTextNodeValue, attrRef, xw, xpnNav);
											bWroteRow = true;
										} else {
											((XPathNavigator) xpnNav.getValue()).MoveToParent();
										}
									}
								}
							} while (((XPathNavigator) xpnNav.getValue()).MoveToNext());
							// Once text rows are written for this element, its key is dropped, so
							// its attributes do not also flow into the recursion and element row
							// below. With nothing left in the collection, the element-row step may
							// then write nothing.
							if (bWroteRow) {
								kvpRemove.__Ctor__(Boxer.Box(_iDepth), sElementName, GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
								_dAttrCollection.Remove$Z$Dictionary_2$LSystem_Object$$$TKey$$((KeyValuePair_2) ((ValueType) kvpRemove).__Clone__());
							}
							((XPathNavigator) xpnNav.getValue()).MoveToParent();
						}
						// Recurses unless the element is a bottom or row element, has no children,
						// or the row names setting is empty; in that last case every top-level
						// element is treated as a row below. The shared collection is passed so
						// that deeper attributes accumulate in it.
						if (!_alBottomLevel.Contains(((XPathNavigator) xpnNav.getValue()).get_Name()) && !_alDataRowElementNames.Contains(((XPathNavigator) xpnNav.getValue()).get_Name()) && ((XPathNavigator) xpnNav.getValue()).get_HasChildren() && Operators.CompareString(_sDataRowElementName, "", false) != 0) {
							xw.setValue(xmlWriter);
							subRecursiveFlatten(xw, FlattenerRef.Box(this), xpnNav);
						}
						//check for immediate depth 1 subtree Nodes, and write out our earlier data
						if (_alDataRowElementNames.Contains(((XPathNavigator) xpnNav.getValue()).get_Name()) || Operators.CompareString(_sDataRowElementName, "", false) == 0) {
							// A fresh collection gathers this row's deep attributes, so they
							// belong to this row alone.
							dChildAttributeCollectionRef.setValue(new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", TypeAttrib._INSTANCE, 0)));
							// Deep attributes are gathered only when enabled, and never for a
							// bottom-level element or one without children.
							if (!_bIgnoreDeepAttributes && !_alBottomLevel.Contains(((XPathNavigator) xpnNav.getValue()).get_Name()) && ((XPathNavigator) xpnNav.getValue()).get_HasChildren()) {
								xw.setValue(xmlWriter);
								subRecursiveFlatten(xw, dChildAttributeCollectionRef, xpnNav);
							}
							// No row is written when both collections are empty, such as for a row
							// element with no attributes, no collected text and no gathered deep
							// values.
							if (_dAttrCollection.get_Count() > 0 || ((Dictionary_2) dChildAttributeCollectionRef.getValue()).get_Count() > 0) {
								ObjectRefWrapper attrRef = FlattenerRef.Box(this);
								xw.setValue(xmlWriter);
								subWriteRow(sElementName, attrRef, dChildAttributeCollectionRef, xw);
							}
						}
						// Dropping the key after each element keeps a later sibling with the same
						// name from inheriting it. Without this, a second <Order> with no
						// attributes would still be written with the first Order's id.
						kvpRemove.__Ctor__(Boxer.Box(_iDepth), sElementName, GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
						_dAttrCollection.Remove$Z$Dictionary_2$LSystem_Object$$$TKey$$((KeyValuePair_2) ((ValueType) kvpRemove).__Clone__());
					} // Element Node
				}
				//Finish the final Stream by closing the XML Doc, and the XmlWriter
				xmlWriter.WriteEndElement();
				// The writer is closed before its output stream is taken and handed to the debug
				// log and the caller.
				xmlWriter.Close();
				//give our MemStream Back
				Stream stmXml = xmlWriter.GetOutputStream();
				((rdDebug) dbugRef.getValue()).AddDebugMessage("", "Flattener Completed", "View Data", stmXml, null, true);
				return stmXml;
			} finally {
				// Dispose runs on both the normal and the failure path.
				if (xmlWriter != null) {
					xmlWriter.Dispose();
				}
			}
		} catch (Throwable ex) {
			// Rethrows whatever was thrown, checked or not, without wrapping it.
			throw rethrow(ex);
		}
	}

	/**
	 * Walks the children of the element under xpnCurrent one level deeper and stores their
	 * attributes in the collection wrapped by dChildAttributeCollection. That collection is either
	 * the shared one (through FlattenerRef) or a row's own. Rows are written for row-named
	 * elements and row-named text children met on the way. Recursion stops at a bottom element, a
	 * row element or a leaf. The navigator ends on the element it started on.
	 */
	private final void subRecursiveFlatten(ObjectRefWrapper xw, ObjectRefWrapper dChildAttributeCollection, ObjectRefWrapper xpnCurrent) {
		KeyValuePair_2 kvp = new KeyValuePair_2(GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
		KeyValuePair_2 kvpRemove = new KeyValuePair_2(GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
		ObjectRefWrapper newAttrRef = Boxer.Box((Object) null);

		// Children are keyed one level deeper than their parent, so children of a depth-1 element
		// use depth 2; the matching decrement is at the end of the method.
		_iDepth = OverflowArithmetics.add(_iDepth, 1);
		//Building the tree from LowerDepth -> Nodes. Building the leaves up in kvps
		if (((XPathNavigator) xpnCurrent.getValue()).MoveToFirstChild()) {
			// Loops over the first child and all its following siblings; non-element nodes are
			// passed over.
			do {
				//only Element Nodes
				if (((XPathNavigator) xpnCurrent.getValue()).get_NodeType() == 1) {
					String sNodeName = ((XPathNavigator) xpnCurrent.getValue()).get_Name();
					// kvp is set before any store, so every value stored in this pass of the loop
					// lands under (depth, this child's name).
					kvp.__Ctor__(Boxer.Box(_iDepth), sNodeName, GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
					if (((XPathNavigator) xpnCurrent.getValue()).MoveToFirstChild()) {
						// elements holding a text node are skipped here
						if (((XPathNavigator) xpnCurrent.getValue()).get_NodeType() == 4) {
							((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
							// In a do-while, continue still runs the MoveToNext condition. An
							// element whose first child node is text is therefore skipped
							// entirely: no attributes, no text rows, no recursion and no key
							// removal at this level.
							continue;
						}
						((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
					}
					//add the discovered attributes to the collection
					if (((XPathNavigator) xpnCurrent.getValue()).get_HasAttributes()) {
						((XPathNavigator) xpnCurrent.getValue()).MoveToFirstAttribute();
						// The element's attributes go into the target collection; when that is the
						// shared collection, they become ancestor values seen by rows written
						// deeper.
						do {
							subAddKeyToCollection(kvp, ((XPathNavigator) xpnCurrent.getValue()).get_Name(), ((XPathNavigator) xpnCurrent.getValue()).get_Value(), dChildAttributeCollection);
						} while (((XPathNavigator) xpnCurrent.getValue()).MoveToNextAttribute());
						((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
					}
					//on the current level attribute Collection Object
					if (((XPathNavigator) xpnCurrent.getValue()).MoveToFirstChild()) {
						// Same first pass as in Flatten: non-row text children become values under
						// this element's key in the target collection.
						do {
							if (((XPathNavigator) xpnCurrent.getValue()).get_NodeType() == 1) {
								String sElement = ((XPathNavigator) xpnCurrent.getValue()).get_Name();
								if (((XPathNavigator) xpnCurrent.getValue()).MoveToFirstChild()) {
									//text nodes of elements that are not row elements become attributes
									if (((XPathNavigator) xpnCurrent.getValue()).get_NodeType() == 4 && !_bIgnoreTextNodes && !_alDataRowElementNames.Contains(sElement)) {
										String sTextNodeValue = ((XPathNavigator) xpnCurrent.getValue()).get_Value();
										((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
										//add the values to any subsequent element objects
										subAddTextNodeToCollection(kvp, sElement, sTextNodeValue, dChildAttributeCollection, xpnCurrent);
									} else {
										((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
									}
								}
							}
						} while (((XPathNavigator) xpnCurrent.getValue()).MoveToNext());
						((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
					}
					//check for Element level Text Nodes on the current level which would constitute an entirely new table row write.
					if (((XPathNavigator) xpnCurrent.getValue()).MoveToFirstChild()) {
						// Same second pass as in Flatten, but rows draw on the target collection.
						// Inside a row's own collection they see that row's deep values, not the
						// shared ancestors.
						boolean bWroteRow = false;
						do {
							if (((XPathNavigator) xpnCurrent.getValue()).get_NodeType() == 1) {
								String sElement = ((XPathNavigator) xpnCurrent.getValue()).get_Name();
								if (((XPathNavigator) xpnCurrent.getValue()).MoveToFirstChild()) {
									//text nodes of row elements are written as rows
									if (((XPathNavigator) xpnCurrent.getValue()).get_NodeType() == 4 && !_bIgnoreTextNodes && _alDataRowElementNames.Contains(sElement)) {
										String sTextNodeValue = ((XPathNavigator) xpnCurrent.getValue()).get_Value();
										((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
										// The write happens with _iDepth at this child's depth, so
										// the row takes keys of lower depth plus those named
										// sNodeName.
										subWriteRowFromTextNode(sNodeName, sElement, sTextNodeValue, dChildAttributeCollection, xw, xpnCurrent);
										bWroteRow = true;
									} else {
										((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
									}
								}
							}
						} while (((XPathNavigator) xpnCurrent.getValue()).MoveToNext());
						//Write out the current completed subTree
						if (bWroteRow) {
							// The key is removed from the target collection, so later steps for
							// this element do not reuse its attributes.
							Dictionary_2 dChildAttributes = (Dictionary_2) dChildAttributeCollection.getValue();
							kvpRemove.__Ctor__(Boxer.Box(_iDepth), sNodeName, GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
							dChildAttributes.Remove$Z$Dictionary_2$LSystem_Object$$$TKey$$((KeyValuePair_2) ((ValueType) kvpRemove).__Clone__());
						}
						((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
					}
					//recurse unless this is a Bottom or row Node
					if (!_alBottomLevel.Contains(((XPathNavigator) xpnCurrent.getValue()).get_Name()) && !_alDataRowElementNames.Contains(((XPathNavigator) xpnCurrent.getValue()).get_Name()) && ((XPathNavigator) xpnCurrent.getValue()).get_HasChildren()) {
						// Recurses into the same target collection, so grandchildren's attributes
						// land beside this element's.
						subRecursiveFlatten(xw, dChildAttributeCollection, xpnCurrent);
					}
					//If we reach a row element level object, get its ChildAttributes, write the values, and continue recursion
					if (_alDataRowElementNames.Contains(((XPathNavigator) xpnCurrent.getValue()).get_Name())) {
						// Each row element gets a new collection for its deep values; the wrapper
						// is reused, but its value is replaced for every row element.
						newAttrRef.setValue(new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", TypeAttrib._INSTANCE, 0)));
						// Gathering deep values needs them enabled, a non-bottom element and at
						// least one child; the nested call fills only newAttrRef.
						if (!_bIgnoreDeepAttributes && !_alBottomLevel.Contains(((XPathNavigator) xpnCurrent.getValue()).get_Name()) && ((XPathNavigator) xpnCurrent.getValue()).get_HasChildren()) {
							subRecursiveFlatten(xw, newAttrRef, xpnCurrent);
						}
						//write out our Lower Depth Row
						subWriteRow(sNodeName, dChildAttributeCollection, newAttrRef, xw);
					}
					// Drops the element's key once it is done, so later rows elsewhere do not get its
					// attributes; a row's own collection keeps the deep attributes it gathers.
					if (_alDataRowElementNames.Contains(((XPathNavigator) xpnCurrent.getValue()).get_Name()) || dChildAttributeCollection.getValue() == _dAttrCollection) {
						// The key is rebuilt from _iDepth, which again equals this child's depth
						// because each nested call above restored it before returning.
						Dictionary_2 dChildAttributes = (Dictionary_2) dChildAttributeCollection.getValue();
						kvpRemove.__Ctor__(Boxer.Box(_iDepth), sNodeName, GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
						dChildAttributes.Remove$Z$Dictionary_2$LSystem_Object$$$TKey$$((KeyValuePair_2) ((ValueType) kvpRemove).__Clone__());
					}
				}
			} while (((XPathNavigator) xpnCurrent.getValue()).MoveToNext());
			((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
		}
		// Restores the parent's depth, so each call leaves _iDepth as it found it.
		_iDepth = OverflowArithmetics.sub(_iDepth, 1);
	}

	/**
	 * Writes one row for a text-bearing row element. It carries ancestor and self attributes from
	 * dSelfAndParentAttributes, the text value under the name sTextNodeName, and the attributes of the
	 * node under xpnCurrent. The navigator must be on the text node's parent element.
	 */
	private final void subWriteRowFromTextNode(String sElementName, String sTextNodeName, String sTextNodeValue, ObjectRefWrapper dSelfAndParentAttributes, ObjectRefWrapper xw, ObjectRefWrapper xpnCurrent) {
		// Both enumerators are disposed in finally blocks, so each is released even if an
		// attribute write fails.
		Dictionary_2$Enumerator attrEnumerator = new Dictionary_2$Enumerator(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2+Enumerator[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", TypeAttrib._INSTANCE, 4));
		Dictionary_2$Enumerator valueEnumerator = new Dictionary_2$Enumerator(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2+Enumerator[System.String,System.String]", TypeAttrib._INSTANCE, 5));
		//Create new XML Element
		ObjectRefWrapper xelCurrentRow = Boxer.Box((Object) null);
		//setting the contents of our rows based on the flattener's attribute Collection
		xelCurrentRow.setValue(_xDoc.CreateElement(_sID));
		((XmlElement) xelCurrentRow.getValue()).SetAttribute("rdFlattenedElement", sTextNodeName);
		// The outer loop visits every (depth, name) key of the given collection.
		try {
			// Reads the collection passed in, which during recursion may be a row's own collection
			// rather than the top-level one.
			attrEnumerator = ((Dictionary_2) dSelfAndParentAttributes.getValue()).GetEnumerator$TL_LSystem_Collections_Generic_Dictionary_2$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$();
			while (attrEnumerator.MoveNext()) {
				KeyValuePair_2 kvp = attrEnumerator.get_Current$TLSystem_Collections_Generic_KeyValuePair_2$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Enumerator$$();
				KeyValuePair_2 kvpKey = (KeyValuePair_2) GenericHelper.CastClass(kvp.get_Key(), GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
				Object oDepth = kvpKey.get_Key();
				// The depth is read back from the key through its string form; a null depth counts
				// as 0.
				int iDepth = ClrInt32.Parse(Conversions.ToString$LSystem_String$$$Conversions$I$(oDepth == null ? 0 : ((IClrInt) oDepth).getValue()));
				String sElKey = StringStaticWrapper.StringCastClass(kvpKey.get_Value());
				//only ancestors above the current depth, or the element itself
				if (iDepth < _iDepth || Operators.CompareString(sElKey, sElementName, false) == 0) {
					// With _iDepth 2 and sElementName Order, key (1, "Shop") is included as an
					// ancestor, (2, "Order") as the element itself, and (2, "Note") is left out.
					try {
						valueEnumerator = ((Dictionary_2) GenericHelper.CastClass(kvp.get_Value(), GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.String]", TypeAttrib._INSTANCE, 6))).GetEnumerator$TL_LSystem_Collections_Generic_Dictionary_2$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$();
						while (valueEnumerator.MoveNext()) {
							KeyValuePair_2 kvpValue = valueEnumerator.get_Current$TLSystem_Collections_Generic_KeyValuePair_2$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Enumerator$$();
							// With prefixing, a value is named after its own key's element, such
							// as Shop_city. Without it, same-named attributes from different
							// elements overwrite each other, and the last one enumerated wins.
							if (_bPrependElementName) {
								((XmlElement) xelCurrentRow.getValue()).SetAttribute(StringStaticWrapper.Concat(sElKey, "_", StringStaticWrapper.StringCastClass(kvpValue.get_Key())), StringStaticWrapper.StringCastClass(kvpValue.get_Value()));
							} else {
								((XmlElement) xelCurrentRow.getValue()).SetAttribute(StringStaticWrapper.StringCastClass(kvpValue.get_Key()), StringStaticWrapper.StringCastClass(kvpValue.get_Value()));
							}
						}
					} finally {
						((IDisposable) valueEnumerator).Dispose();
					}
				}
			}
		} finally {
			((IDisposable) attrEnumerator).Dispose();
		}
		//Now write the immediate node value
		if (_bPrependElementName) {
			((XmlElement) xelCurrentRow.getValue()).SetAttribute(StringStaticWrapper.Concat(sElementName, "_", sTextNodeName), sTextNodeValue);
		} else {
			((XmlElement) xelCurrentRow.getValue()).SetAttribute(sTextNodeName, sTextNodeValue);
		}
		//Now add the sub textnode attributes
		if (((XPathNavigator) xpnCurrent.getValue()).get_HasAttributes()) {
			((XPathNavigator) xpnCurrent.getValue()).MoveToFirstAttribute();
			// The text element's own attributes are added unprefixed and last, so they overwrite
			// any earlier attribute with the same name.
			do {
				((XmlElement) xelCurrentRow.getValue()).SetAttribute(((XPathNavigator) xpnCurrent.getValue()).get_Name(), ((XPathNavigator) xpnCurrent.getValue()).get_Value());
			} while (((XPathNavigator) xpnCurrent.getValue()).MoveToNextAttribute());
			((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
		}
		//write the row
		((rdXmlWriter) xw.getValue()).WriteXmlElement(xelCurrentRow);
	}

	/**
	 * Builds one row for sElementName. It takes first the entries of dSelfAndParentAttributes that
	 * are shallower than _iDepth or keyed by sElementName, then every entry of dChildAttributes
	 * whatever its depth. A null dChildAttributes adds nothing, and the row is appended to the
	 * writer in xw.
	 */
	private final void subWriteRow(String sElementName, ObjectRefWrapper dSelfAndParentAttributes, ObjectRefWrapper dChildAttributes, ObjectRefWrapper xw) {
		Dictionary_2$Enumerator attrEnumerator = new Dictionary_2$Enumerator(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2+Enumerator[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", TypeAttrib._INSTANCE, 4));
		Dictionary_2$Enumerator valueEnumerator = new Dictionary_2$Enumerator(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2+Enumerator[System.String,System.String]", TypeAttrib._INSTANCE, 5));
		Dictionary_2$Enumerator childEnumerator = new Dictionary_2$Enumerator(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2+Enumerator[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", TypeAttrib._INSTANCE, 4));
		Dictionary_2$Enumerator childValueEnumerator = new Dictionary_2$Enumerator(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2+Enumerator[System.String,System.String]", TypeAttrib._INSTANCE, 5));
		//Create new XML Element
		ObjectRefWrapper xelCurrentRow = Boxer.Box((Object) null);
		// adding the attribute values of the parent elements
		xelCurrentRow.setValue(_xDoc.CreateElement(_sID));
		((XmlElement) xelCurrentRow.getValue()).SetAttribute("rdFlattenedElement", sElementName);
		// Uses the same key selection as subWriteRowFromTextNode.
		try {
			attrEnumerator = ((Dictionary_2) dSelfAndParentAttributes.getValue()).GetEnumerator$TL_LSystem_Collections_Generic_Dictionary_2$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$();
			while (attrEnumerator.MoveNext()) {
				KeyValuePair_2 kvp = attrEnumerator.get_Current$TLSystem_Collections_Generic_KeyValuePair_2$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Enumerator$$();
				KeyValuePair_2 kvpKey = (KeyValuePair_2) GenericHelper.CastClass(kvp.get_Key(), GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1));
				Object oDepth = kvpKey.get_Key();
				// A null depth counts as 0, so with _iDepth at 1 or more, as during Flatten, such
				// an entry passes the depth test below.
				int iDepth = ClrInt32.Parse(Conversions.ToString$LSystem_String$$$Conversions$I$(oDepth == null ? 0 : ((IClrInt) oDepth).getValue()));
				String sElKey = StringStaticWrapper.StringCastClass(kvpKey.get_Value());
				//only ancestors above the current depth, or the element itself
				if (iDepth < _iDepth || Operators.CompareString(sElKey, sElementName, false) == 0) {
					// Each pair in the entry's inner dictionary becomes one attribute of the row.
					try {
						valueEnumerator = ((Dictionary_2) GenericHelper.CastClass(kvp.get_Value(), GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.String]", TypeAttrib._INSTANCE, 6))).GetEnumerator$TL_LSystem_Collections_Generic_Dictionary_2$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$();
						while (valueEnumerator.MoveNext()) {
							KeyValuePair_2 kvpValue = valueEnumerator.get_Current$TLSystem_Collections_Generic_KeyValuePair_2$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Enumerator$$();
							if (_bPrependElementName) {
								((XmlElement) xelCurrentRow.getValue()).SetAttribute(StringStaticWrapper.Concat(sElKey, "_", StringStaticWrapper.StringCastClass(kvpValue.get_Key())), StringStaticWrapper.StringCastClass(kvpValue.get_Value()));
							} else {
								((XmlElement) xelCurrentRow.getValue()).SetAttribute(StringStaticWrapper.StringCastClass(kvpValue.get_Key()), StringStaticWrapper.StringCastClass(kvpValue.get_Value()));
							}
						}
					} finally {
						((IDisposable) valueEnumerator).Dispose();
					}
				}
			}
		} finally {
			((IDisposable) attrEnumerator).Dispose();
		}
		// adding the child attribute values
		if (!Information.IsNothing(dChildAttributes.getValue())) {
			// Child values are added after the ancestor ones, so on a name clash the deep value
			// wins.
			try {
				childEnumerator = ((Dictionary_2) dChildAttributes.getValue()).GetEnumerator$TL_LSystem_Collections_Generic_Dictionary_2$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$();
				while (childEnumerator.MoveNext()) {
					KeyValuePair_2 kvpx = childEnumerator.get_Current$TLSystem_Collections_Generic_KeyValuePair_2$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Enumerator$$();
					// Only the element name of the key is used for the prefix, and depth is
					// ignored: a gathered (3, "Box") entry with size=L becomes Box_size.
					String sElKeyx = StringStaticWrapper.StringCastClass(((KeyValuePair_2) GenericHelper.CastClass(kvpx.get_Key(), GenericHelper.GetResolvableType("System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", TypeAttrib._INSTANCE, 1))).get_Value());
					try {
						childValueEnumerator = ((Dictionary_2) GenericHelper.CastClass(kvpx.get_Value(), GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.String]", TypeAttrib._INSTANCE, 6))).GetEnumerator$TL_LSystem_Collections_Generic_Dictionary_2$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$();
						while (childValueEnumerator.MoveNext()) {
							KeyValuePair_2 kvpValuex = childValueEnumerator.get_Current$TLSystem_Collections_Generic_KeyValuePair_2$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Enumerator$$();
							if (_bPrependElementName) {
								((XmlElement) xelCurrentRow.getValue()).SetAttribute(StringStaticWrapper.Concat(sElKeyx, "_", StringStaticWrapper.StringCastClass(kvpValuex.get_Key())), StringStaticWrapper.StringCastClass(kvpValuex.get_Value()));
							} else {
								((XmlElement) xelCurrentRow.getValue()).SetAttribute(StringStaticWrapper.StringCastClass(kvpValuex.get_Key()), StringStaticWrapper.StringCastClass(kvpValuex.get_Value()));
							}
						}
					} finally {
						((IDisposable) childValueEnumerator).Dispose();
					}
				}
			} finally {
				((IDisposable) childEnumerator).Dispose();
			}
		}
		//write the row
		((rdXmlWriter) xw.getValue()).WriteXmlElement(xelCurrentRow);
	}

	// NOTE: here we're doing a double lookup case for the Inner Dictionary
	private final void subAddKeyToCollection(KeyValuePair_2 kvp, String sName, String sVal, ObjectRefWrapper dAttrCollection) {
		// Creates the inner dictionary the first time a key is seen, then looks the key up again
		// to store the value.
		if (!((Dictionary_2) dAttrCollection.getValue()).ContainsKey((KeyValuePair_2) ((ValueType) kvp).__Clone__())) {
			((Dictionary_2) dAttrCollection.getValue()).Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$((KeyValuePair_2) ((ValueType) kvp).__Clone__(), new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.String]", TypeAttrib._INSTANCE, 6)));
		}
		Dictionary_2 dInner = (Dictionary_2) GenericHelper.CastClass(((Dictionary_2) dAttrCollection.getValue()).get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$((KeyValuePair_2) ((ValueType) kvp).__Clone__()), GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.String]", TypeAttrib._INSTANCE, 6));
		// A repeated name under the same key is overwritten, so the last value wins: two text
		// children both named Note leave only the second Note text.
		if (!dInner.ContainsKey(sName)) {
			dInner.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(sName, sVal);
		} else {
			dInner.set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(sName, sVal);
		}
	}

	/**
	 * Records the text element's attributes and then its text, both under the parent's key kvp;
	 * the navigator must be on the text element, and it is returned there.
	 */
	private final void subAddTextNodeToCollection(KeyValuePair_2 kvp, String sTextNodeName, String sTextNodeValue, ObjectRefWrapper dAttrCollection, ObjectRefWrapper xpnCurrent) {
		//Add Text Node Attributes to kvp here
		if (((XPathNavigator) xpnCurrent.getValue()).get_HasAttributes()) {
			((XPathNavigator) xpnCurrent.getValue()).MoveToFirstAttribute();
			// Attributes are stored first, so when a text element has an attribute with its own
			// name, the text value is the one kept.
			do {
				subAddKeyToCollection(kvp, ((XPathNavigator) xpnCurrent.getValue()).get_Name(), ((XPathNavigator) xpnCurrent.getValue()).get_Value(), dAttrCollection);
			} while (((XPathNavigator) xpnCurrent.getValue()).MoveToNextAttribute());
			((XPathNavigator) xpnCurrent.getValue()).MoveToParent();
		}
		//add the Text Node itself
		subAddKeyToCollection(kvp, sTextNodeName, sTextNodeValue, dAttrCollection);
	}

	/**
	 * Writes the fields with default serialization, then passes this object, the stream and the
	 * cached class to FormatterServices.EndSerializationEvent; any failure is rethrown unchanged.
	 */
	private void writeObject(ObjectOutputStream stream) {
		try {
			stream.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, stream, classCache == null ? (classCache = Class.forName("brateBex.rdFlattener")) : classCache);
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	/**
	 * Hands construction to the base type and sets no field here, so the collections, lists and
	 * document stay null and _iDepth stays 0 until they are assigned elsewhere.
	 */
	public rdFlattener(ITypeable typeable) {
		super(typeable);
	}

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the given throwable leaves as it is; the
		// RuntimeException return type lets callers write throw rethrow(ex) as a statement that
		// ends the method.
		throw (T) thrown;
	}

	/** By-reference wrapper around the flattener's attribute collection. */
	public static class FlattenerRef extends ObjectRefWrapper implements Cloneable {
		/**
		 * Helpers receive this wrapper where they need the shared collection; reads and writes go
		 * straight to the field, so setValue would replace the flattener's collection.
		 */
		private rdFlattener flattener;

		public FlattenerRef(rdFlattener flattener) {
			this.flattener = flattener;
		}

		public static FlattenerRef Box(rdFlattener flattener) {
			return new FlattenerRef(flattener);
		}

		/**
		 * Returns the field's current object, which subRecursiveFlatten compares by identity to
		 * tell the shared collection from a row's own.
		 */
		public Object getValue() {
			return flattener._dAttrCollection;
		}

		public void setValue(Object value) {
			flattener._dAttrCollection = (Dictionary_2) value;
		}
	}

	/** Type metadata of rdFlattener. */
	public static class TypeAttrib extends TypeInfo implements Cloneable {
		/**
		 * One metadata instance, returned by _GetType and passed to every
		 * GenericHelper.GetResolvableType call in this file.
		 */
		public static final TypeAttrib _INSTANCE = new TypeAttrib();
		public static final long versionSignature = 1355918497L;

		@Override
		public void createTypeData() {
			// Registers the type name and namespace, with System.Object as the base type.
			addTypeData("brateBex.rdFlattener", "brateBex", 0, null, null, null);
			addBaseType("System.Object");
		}

		@Override
		public void createConstructorData() {
			GenericParameterType[] types = null;
			// Describes the seven-argument constructor: position 0 of the parameter array is null,
			// and the arguments follow at positions 1 to 7.
			addConstructorData(".ctor", 6150, 0,
				null, null, new ParameterInfo[] {
					null,
					createParameterInfo("sTopLevel", "System.String", 1, 0, types),
					createParameterInfo("sBottomLevel", "System.String", 2, 0, types),
					createParameterInfo("sDataRowElementName", "System.String", 3, 0, types),
					createParameterInfo("bPrependElementName", "System.Boolean", 4, 0, types),
					createParameterInfo("bIgnoreTextNodes", "System.Boolean", 5, 0, types),
					createParameterInfo("bIgnoreDeepAttributes", "System.Boolean", 6, 0, types),
					createParameterInfo("sID", "System.String", 7, 0, types) },
				null);
		}

		@Override
		public void createFieldData() {
			// One entry for each instance field, giving the CLR type name that matches the Java
			// field above.
			addFieldData("_State", "_State", "brateBex.rdState", 4, null);
			addFieldData("_xDoc", "_xDoc", "System.Xml.XmlDocument", 4, null);
			addFieldData("_sTopLevel", "_sTopLevel", "System.String", 4, null);
			addFieldData("_sBottomLevel", "_sBottomLevel", "System.String", 4, null);
			addFieldData("_alBottomLevel", "_alBottomLevel", "System.Collections.ArrayList", 4, null);
			addFieldData("_sDataRowElementName", "_sDataRowElementName", "System.String", 4, null);
			addFieldData("_alDataRowElementNames", "_alDataRowElementNames", "System.Collections.ArrayList", 4, null);
			addFieldData("_bPrependElementName", "_bPrependElementName", "System.Boolean", 4, null);
			addFieldData("_bIgnoreTextNodes", "_bIgnoreTextNodes", "System.Boolean", 4, null);
			addFieldData("_bIgnoreDeepAttributes", "_bIgnoreDeepAttributes", "System.Boolean", 4, null);
			addFieldData("_dAttrCollection", "_dAttrCollection", "System.Collections.Generic.Dictionary`2[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", 4, null);
			addFieldData("_sID", "_sID", "System.String", 4, null);
			addFieldData("_iDepth", "_iDepth", "System.Int32", 4, null);
		}

		@Override
		public void createReflectionCache() {
			InitReflectionCache(7, 0);
		}

		@Override
		protected String[] GetPrivateMethodsNames() {
			// Five helper names, matching the private methods above; createMethodData looks them
			// up in lower case.
			return new String[] { "subRecursiveFlatten", "subWriteRowFromTextNode", "subWriteRow", "subAddKeyToCollection", "subAddTextNodeToCollection" };
		}

		@Override
		protected String[] GetNonPrivateMethodsNames() {
			// Flatten is the only non-private method this metadata exposes.
			return new String[] { "Flatten" };
		}

		@Override
		protected MethodData[] createMethodData(String methodName) {
			// Names are compared with lower-case strings, so a lookup must pass the method name in
			// lower case. Flatten's entry has a System.IO.Stream at position 0 for its return
			// value, while the void helpers put null there.
			if (methodName.equals("flatten")) {
				GenericParameterType[] types = null;
				return new MethodData[] { TypeInfo.CreateMethodData("Flatten", "Flatten", 3, 0,
					null, null, "", new ParameterInfo[] {
						createParameterInfo(null, "System.IO.Stream", 0, 0, types),
						createParameterInfo("streamXmlInput", "System.IO.Stream", 1, 32768, types),
						createParameterInfo("dbug", "brateBex.rdDebug", 2, 32768, types) }, types, 0, 0, 0) };
			} else if (methodName.equals("subaddkeytocollection")) {
				GenericParameterType[] types = null;
				return new MethodData[] { TypeInfo.CreateMethodData("subAddKeyToCollection", "subAddKeyToCollection", 1, 0,
					null, null, "", new ParameterInfo[] {
						null,
						createParameterInfo("kvp", "System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", 1, 32768, types),
						createParameterInfo("sName", "System.String", 2, 0, types),
						createParameterInfo("sVal", "System.String", 3, 0, types),
						createParameterInfo("dAttrCollection", "System.Collections.Generic.Dictionary`2[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", 4, 32768, types) }, types, 0, 0, 4) };
			} else if (methodName.equals("subaddtextnodetocollection")) {
				GenericParameterType[] types = null;
				return new MethodData[] { TypeInfo.CreateMethodData("subAddTextNodeToCollection", "subAddTextNodeToCollection", 1, 0,
					null, null, "", new ParameterInfo[] {
						null,
						createParameterInfo("kvp", "System.Collections.Generic.KeyValuePair`2[System.Int32,System.String]", 1, 32768, types),
						createParameterInfo("sTextNodeName", "System.String", 2, 0, types),
						createParameterInfo("sTextNodeValue", "System.String", 3, 0, types),
						createParameterInfo("dAttrCollection", "System.Collections.Generic.Dictionary`2[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", 4, 32768, types),
						createParameterInfo("currentNav", "System.Xml.XPath.XPathNavigator", 5, 32768, types) }, types, 0, 0, 5) };
			} else if (methodName.equals("subrecursiveflatten")) {
				GenericParameterType[] types = null;
				return new MethodData[] { TypeInfo.CreateMethodData("subRecursiveFlatten", "subRecursiveFlatten", 1, 0,
					null, null, "", new ParameterInfo[] {
						null,
						createParameterInfo("xw", "brateBex.rdXmlWriter", 1, 32768, types),
						createParameterInfo("dChildAttributeCollection", "System.Collections.Generic.Dictionary`2[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", 2, 32768, types),
						createParameterInfo("currentNav", "System.Xml.XPath.XPathNavigator", 3, 32768, types) }, types, 0, 0, 1) };
			} else if (methodName.equals("subwriterow")) {
				GenericParameterType[] types = null;
				return new MethodData[] { TypeInfo.CreateMethodData("subWriteRow", "subWriteRow", 1, 0,
					null, null, "", new ParameterInfo[] {
						null,
						createParameterInfo("sElementName", "System.String", 1, 0, types),
						createParameterInfo("dSelfAndParentAttributes", "System.Collections.Generic.Dictionary`2[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", 2, 32768, types),
						createParameterInfo("dChildAttributes", "System.Collections.Generic.Dictionary`2[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", 3, 32768, types),
						createParameterInfo("xw", "brateBex.rdXmlWriter", 4, 32768, types) }, types, 0, 0, 3) };
			} else if (methodName.equals("subwriterowfromtextnode")) {
				GenericParameterType[] types = null;
				return new MethodData[] { TypeInfo.CreateMethodData("subWriteRowFromTextNode", "subWriteRowFromTextNode", 1, 0,
					null, null, "", new ParameterInfo[] {
						null,
						createParameterInfo("sElementName", "System.String", 1, 0, types),
						createParameterInfo("sTextNodeName", "System.String", 2, 0, types),
						createParameterInfo("sTextNodeValue", "System.String", 3, 0, types),
						createParameterInfo("dSelfAndParentAttributes", "System.Collections.Generic.Dictionary`2[System.Collections.Generic.KeyValuePair`2[System.Int32,System.String],System.Collections.Generic.Dictionary`2[System.String,System.String]]", 4, 32768, types),
						createParameterInfo("xw", "brateBex.rdXmlWriter", 5, 32768, types),
						createParameterInfo("currentNav", "System.Xml.XPath.XPathNavigator", 6, 32768, types) }, types, 0, 0, 2) };
			}
			// Any other name, including a known name in other letter case, yields null.
			return null;
		}
	}
}
