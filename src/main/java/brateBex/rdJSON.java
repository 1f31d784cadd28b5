/*
 * Turns XML row data into JSON text, as either a JavaScript variable assignment or a data object,
 * and either returns it inline or writes it to a temporary script file. sProcess_IncludeJSON reads
 * the definition element's settings and obtains the data stream. It then hands an XPath node
 * iterator to WriteJSON, which walks each top element's children with RecursiveWriteJSON. All
 * output builds up in one StringBuilder passed by reference through ObjectRefWrapper cells, and in
 * the columns style the walk fills a shared name-to-StringBuilder dictionary that WriteJSON writes
 * out at the end. XmlToJSONRows, XmlToJSONColumns and XmlToJSONColumnsBuild do the same kinds of
 * conversion from an XmlNodeList instead of a navigator, and every path escapes attribute values
 * the same way, leaving a value unquoted only when its column's DataType is Number and the text is
 * a number literal.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.Information;
import Microsoft.VisualBasic.Interaction;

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

import system.Collections.Generic.Dictionary_2;
import system.Collections.Generic.Dictionary_2$KeyCollection$Enumerator;
import system.Collections.IEnumerator;
import system.GenericParameterType;
import system.IDisposable;
import system.IO.File;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XPath.XPathDocument;
import system.Xml.XPath.XPathExpression;
import system.Xml.XPath.XPathNavigator;
import system.Xml.XPath.XPathNodeIterator;
import system.Xml.XmlAttribute;
import system.Xml.XmlConvert;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

/**
 * Holds only static conversion methods plus runtime type plumbing; it declares no instance fields,
 * so instances carry no state of their own.
 */
public class rdJSON extends system.Object implements ITypeableImplementable, Cloneable {
    /**
     * Lazily filled cache of this class's Class object, shared by writeObject and _GetType;
     * concurrent first calls may each look it up, but they store the same value.
     */
    private static Class selfClass;
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    
    /**
     * Appends one JSON object per element of eleRows to the builder held in sbJson, recursing into
     * element children as nested 'rdChildRows' lists. Only the top call, at nLevel 0, writes the
     * enclosing [ and ]; nested calls sit inside the caller's 'rdChildRows':[ ... ]. With exported
     * columns, pairs follow the dictionary's key order and use each column's Id as the name.
     * Without them, every attribute of the row is written under its own name, always quoted. When
     * formatted, a row at level n gets n+1 tabs before its braces and n+2 before its pairs.
     */
    public static void XmlToJSONRows(XmlNodeList eleRows, ObjectRefWrapper sbJson, int nLevel, Dictionary_2 exportedColumns, boolean isFormatted) {
        int i = 0;
        int rowCount = eleRows.get_Count();
        // Only the outermost call opens the list. The indent loop below runs from 0 to nLevel-1,
        // which is 0 to -1 here, so it writes no tab.
        if (nLevel == 0) {
            if (isFormatted) {
                int iFirst12 = 0;
                int iLast8 = OverflowArithmetics.sub(nLevel, 1);
                while (true) {
                    int i2 = iFirst12;
                    if (i2 > iLast8) {
                        break;
                    }
                    int i3 = i2;
                    ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                    iFirst12 = OverflowArithmetics.add(i3, 1);
                }
            }
            ((system.Text.StringBuilder) sbJson.getValue()).Append("[");
            if (isFormatted) {
                ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
            }
        }
        // With an empty eleRows the loop body never runs, so at level 0 the output is just the
        // brackets, with a line break between them when formatted.
        int iLast9 = OverflowArithmetics.sub(rowCount, 1);
        while (true) {
            int iFirst13 = i;
            if (iFirst13 > iLast9) {
                break;
            }
            int j = iFirst13;
            // The cast expects every node in eleRows to be an element; the recursive call below
            // passes SelectNodes("*"), which yields only elements.
            XmlElement eleRow = (XmlElement) eleRows.get_ItemOf(j);
            if (isFormatted) {
                int iFirst14 = 0;
                // Row braces get nLevel+1 tabs because the loop bound is inclusive: at level 0
                // that is one tab, at level 2 three.
                int k20 = nLevel;
                while (true) {
                    int i4 = iFirst14;
                    if (i4 > k20) {
                        break;
                    }
                    int i5 = i4;
                    ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                    iFirst14 = OverflowArithmetics.add(i5, 1);
                }
            }
            ((system.Text.StringBuilder) sbJson.getValue()).Append("{");
            if (isFormatted) {
                ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
            }
            // Any exported column makes this branch list columns by key rather than the row's own
            // attributes, so attributes that are not listed are left out.
            if (exportedColumns.get_Count() > 0) {
                // The size works out to exactly the column count; copying the keys fixes the order
                // used for every pair in this row.
                String[] columnKeys = new String[OverflowArithmetics.add(OverflowArithmetics.sub(exportedColumns.get_Count(), 1), 1)];
                exportedColumns.get_Keys$TL_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$()
                        .CopyTo$V$KeyCollection$ALSystem_Object$$$TKey$I$(columnKeys, 0);
                int iFirst15 = 0;
                int iLast2 = OverflowArithmetics.sub(columnKeys.length, 1);
                while (true) {
                    int i6 = iFirst15;
                    if (i6 > iLast2) {
                        break;
                    }
                    int i7 = i6;
                    String sKey = columnKeys[i7];
                    if (isFormatted) {
                        int iFirst16 = 0;
                        // Indent for a pair is nLevel+2 tabs. It is written before the attribute
                        // is looked up, so it appears even when no pair follows for this key.
                        int k21 = OverflowArithmetics.add(nLevel, 1);
                        while (true) {
                            int i8 = iFirst16;
                            if (i8 > k21) {
                                break;
                            }
                            int i9 = i8;
                            ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                            iFirst16 = OverflowArithmetics.add(i9, 1);
                        }
                    }
                    // Only a null result is skipped; any non-null value, including an empty one,
                    // produces a pair.
                    String sAttribute = eleRow.GetAttribute(sKey);
                    if (!Information.IsNothing(sAttribute)) {
                        // Escaping order matters: backslashes are doubled first, so the
                        // backslashes added for quotes and slashes are not doubled again. CR and
                        // LF are removed rather than escaped. Example: a"b/c becomes a\"b\/c.
                        String sVal = StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(sAttribute, "\\", "\\\\"), "\"", "\\\""), "/", "\\/"), "\r", ""), "\n", "");
                        // The column Id becomes the property name and has only its quotes escaped.
                        String sColumnId = StringStaticWrapper.Replace(((JsonColumn) exportedColumns.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sKey)).Id, "\"", "\\\"");
                        // A number in a "Number" column is written unquoted. Any other value, type,
                        // or no type, is quoted. The comparison is case-sensitive.
                        if (Operators.CompareString(((JsonColumn) exportedColumns.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sKey)).DataType, "Number", false) == 0 && isNumberLiteral(sVal)) {
                            ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("\"{0}\" : {1}", sColumnId, sVal));
                        }
                        else {
                            ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("\"{0}\" : \"{1}\"", sColumnId, sVal));
                        }
                        // iFirst15 still equals this column's index here. A comma follows every
                        // pair except the last column's, and that one also gets a comma when the
                        // row has child nodes, because the 'rdChildRows' entry comes next.
                        if (iFirst15 < OverflowArithmetics.sub(exportedColumns.get_Count(), 1) || eleRow.get_ChildNodes().get_Count() > 0) {
                            ((system.Text.StringBuilder) sbJson.getValue()).Append(",");
                        }
                        if (isFormatted) {
                            ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
                        }
                    }
                    iFirst15 = OverflowArithmetics.add(i7, 1);
                }
            }
            else {
                // Without exported columns every attribute of the row becomes a quoted pair under
                // its own name, in the order of the element's attribute collection.
                int attributeCount = eleRow.get_Attributes().get_Count();
                int iFirst11 = 0;
                int iLast4 = OverflowArithmetics.sub(attributeCount, 1);
                while (true) {
                    int iFirst17 = iFirst11;
                    if (iFirst17 > iLast4) {
                        break;
                    }
                    int k18 = iFirst17;
                    XmlAttribute attribute = eleRow.get_Attributes().get_ItemOf(k18);
                    if (isFormatted) {
                        int iFirst18 = 0;
                        int k22 = OverflowArithmetics.add(nLevel, 1);
                        while (true) {
                            int i10 = iFirst18;
                            if (i10 > k22) {
                                break;
                            }
                            int i11 = i10;
                            ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                            iFirst18 = OverflowArithmetics.add(i11, 1);
                        }
                    }
                    // The name gets only its quotes escaped, while the value goes through the full
                    // chain: backslashes, quotes, slashes, then CR and LF dropped.
                    String sAttributeName = StringStaticWrapper.Replace(attribute.get_Name(), "\"", "\\\"");
                    ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("\"{0}\" : \"{1}\"", sAttributeName, StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(attribute.get_Value(), "\\", "\\\\"), "\"", "\\\""), "/", "\\/"), "\r", ""), "\n", "")));
                    // Same comma rule as the exported path. With attributes a and b and no
                    // children, a comma follows a but not b.
                    if (iFirst11 < OverflowArithmetics.sub(attributeCount, 1) || eleRow.get_ChildNodes().get_Count() > 0) {
                        ((system.Text.StringBuilder) sbJson.getValue()).Append(",");
                    }
                    if (isFormatted) {
                        ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
                    }
                    iFirst11 = OverflowArithmetics.add(k18, 1);
                }
            }
            // Any child node, not only an element, triggers the nested block. Only element
            // children are passed to the recursive call.
            if (eleRow.get_ChildNodes().get_Count() > 0) {
                // The 'rdChildRows' label is indented nLevel+2 tabs, level with the row's pairs.
                if (isFormatted) {
                    int iFirst19 = 0;
                    int k23 = OverflowArithmetics.add(nLevel, 1);
                    while (true) {
                        int i12 = iFirst19;
                        if (i12 > k23) {
                            break;
                        }
                        int i13 = i12;
                        ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                        iFirst19 = OverflowArithmetics.add(i13, 1);
                    }
                }
                ((system.Text.StringBuilder) sbJson.getValue()).Append("'rdChildRows':[");
                if (isFormatted) {
                    ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
                }
                // Children go two levels deeper, so their braces get nLevel+3 tabs and their pairs
                // nLevel+4. For a non-negative nLevel the new level is never 0, so the call writes
                // no brackets of its own, and the ones written around it here enclose the list.
                XmlToJSONRows(eleRow.SelectNodes("*"), sbJson, OverflowArithmetics.add(nLevel, 2), exportedColumns, isFormatted);
                if (isFormatted) {
                    int iFirst20 = 0;
                    int k24 = OverflowArithmetics.add(nLevel, 1);
                    while (true) {
                        int i14 = iFirst20;
                        if (i14 > k24) {
                            break;
                        }
                        int i15 = i14;
                        ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                        iFirst20 = OverflowArithmetics.add(i15, 1);
                    }
                }
                ((system.Text.StringBuilder) sbJson.getValue()).Append("]");
                if (isFormatted) {
                    ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
                }
            }
            // The closing brace gets the same nLevel+1 tabs as the opening one.
            if (isFormatted) {
                int iFirst21 = 0;
                int k25 = nLevel;
                while (true) {
                    int i16 = iFirst21;
                    if (i16 > k25) {
                        break;
                    }
                    int i17 = i16;
                    ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                    iFirst21 = OverflowArithmetics.add(i17, 1);
                }
            }
            ((system.Text.StringBuilder) sbJson.getValue()).Append("}");
            // Commas separate rows and the last row gets none: with three rows, a comma follows
            // j=0 and j=1 but not j=2.
            if (j < OverflowArithmetics.sub(rowCount, 1)) {
                ((system.Text.StringBuilder) sbJson.getValue()).Append(",");
            }
            if (isFormatted) {
                ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
            }
            i = OverflowArithmetics.add(j, 1);
        }
        // Only the outermost call closes the list, again with no indent because the loop ends at
        // -1.
        if (nLevel == 0) {
            if (isFormatted) {
                int iFirst22 = 0;
                int k26 = OverflowArithmetics.sub(nLevel, 1);
                while (true) {
                    int i18 = iFirst22;
                    if (i18 > k26) {
                        break;
                    }
                    int i19 = i18;
                    ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                    iFirst22 = OverflowArithmetics.add(i19, 1);
                }
            }
            ((system.Text.StringBuilder) sbJson.getValue()).Append("]");
        }
    }
    
    /**
     * Writes the rows column-wise as one JSON object whose properties are arrays, e.g. {"a" :
     * ["1","2"],"b" : ["x"]} when unformatted. XmlToJSONColumnsBuild gathers the values, and this
     * method only wraps each collected list with its name, escaping quotes in the name. Properties
     * come in the enumeration order of the built dictionary. Formatting adds a tab before and a
     * line break after each property, but nothing inside the arrays.
     */
    public static void XmlToJSONColumns(XmlNodeList eleRows, ObjectRefWrapper sbJson, Dictionary_2 exportedColumns, boolean isFormatted) {
        // A typed placeholder enumerator is created up front so the finally block has an object to
        // dispose even if obtaining the real enumerator fails.
        Dictionary_2$KeyCollection$Enumerator enumerator = new Dictionary_2$KeyCollection$Enumerator(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2+KeyCollection+Enumerator[System.String,System.Text.StringBuilder]", __Attrib._INSTANCE, 1));
        ((system.Text.StringBuilder) sbJson.getValue()).Append("{");
        if (isFormatted) {
            ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
        }
        // Built before the loop; an empty node list gives an empty dictionary, and the output is
        // just {}, with a line break after the opening brace when formatted.
        Dictionary_2 columnValues = XmlToJSONColumnsBuild(eleRows, exportedColumns);
        int iFirst = 0;
        try {
            enumerator = columnValues.get_Keys$TL_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$()
                    .GetEnumerator$TL_L_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$KeyCollection$$();
            while (true) {
                if (!enumerator.MoveNext()) {
                    break;
                }
                // Each key becomes "key" : [values] followed by a comma unless it is the last.
                // iFirst counts keys, and Compare.cmp against count-1 picks the empty suffix for
                // the final one.
                String key = StringStaticWrapper.StringCastClass(enumerator.get_Current$LSystem_Object$$$TKey$$Enumerator$$());
                if (isFormatted) {
                    ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                }
                ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("\"{0}\" : [", StringStaticWrapper.Replace(key, "\"", "\\\"")));
                ((system.Text.StringBuilder) sbJson.getValue()).Append((system.Text.StringBuilder) columnValues.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(key));
                ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("]{0}", RuntimeHelpers.GetObjectValue(Interaction.IIf(Compare.cmp(iFirst, OverflowArithmetics.sub(columnValues.get_Count(), 1)), "", ","))));
                if (isFormatted) {
                    ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
                }
                iFirst = OverflowArithmetics.add(iFirst, 1);
            }
        } finally {
            ((IDisposable) enumerator).Dispose();
        }
        ((system.Text.StringBuilder) sbJson.getValue()).Append("}");
    }
    
    /**
     * Collects, per column, a comma-separated list of values from every row's attributes. Values
     * are keyed by attribute name when exportedColumns is empty and by the column's Id otherwise,
     * and attributes not listed in a non-empty exportedColumns are dropped. A row without a given
     * attribute adds nothing to that column, so lists can differ in length: rows a="1" b="x" and
     * a="2" give a → "1","2" and b → "x". Keys are stored unescaped; XmlToJSONColumns escapes
     * their quotes when writing.
     */
    public static Dictionary_2 XmlToJSONColumnsBuild(XmlNodeList eleRows, Dictionary_2 exportedColumns) {
        int i = 0;
        IEnumerator attributeEnum = null;
        // Keys are column names or Ids, and each value is a builder that grows by one entry for
        // each row carrying that attribute.
        Dictionary_2 dictionary = new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.Text.StringBuilder]", __Attrib._INSTANCE, 0));
        int i3 = OverflowArithmetics.sub(eleRows.get_Count(), 1);
        while (true) {
            int iPtr = i;
            if (iPtr > i3) {
                break;
            }
            int i2 = iPtr;
            XmlElement eleRow = (XmlElement) eleRows.get_ItemOf(i2);
            // Each row gets its own attribute enumerator, and the finally block disposes it when
            // it is disposable, even if building fails part way through the row.
            try {
                attributeEnum = eleRow.get_Attributes().GetEnumerator();
                while (attributeEnum.MoveNext()) {
                    XmlAttribute attribute = (XmlAttribute) attributeEnum.get_Current();
                    String sAttributeName = attribute.get_Name();
                    // Same escaping as everywhere else in this class: backslashes first, then
                    // quotes and slashes, with CR and LF dropped.
                    String sAttributeVal = StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(attribute.get_Value(), "\\", "\\\\"), "\"", "\\\""), "/", "\\/"), "\r", ""), "\n", "");
                    if (exportedColumns.get_Count() <= 0) {
                        // The first sight of a name creates its builder, so keys are added in
                        // order of first appearance across rows.
                        if (!dictionary.ContainsKey(sAttributeName)) {
                            dictionary.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(sAttributeName, new system.Text.StringBuilder());
                        }
                        system.Text.StringBuilder sbValues = (system.Text.StringBuilder) dictionary.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sAttributeName);
                        // The separator depends on the builder's length: an empty builder takes no
                        // comma, so the first value has none and each later one is preceded by a
                        // comma.
                        sbValues.Append(StringStaticWrapper.Format("{0}\"{1}\"", RuntimeHelpers.GetObjectValue(Interaction.IIf(Compare.cmp(sbValues.get_Length(), 0), "", ",")), sAttributeVal));
                    }
                    else if (exportedColumns.ContainsKey(sAttributeName)) {
                        // Two attribute names mapped to the same Id share one builder, and their
                        // values are interleaved in row order.
                        String strId = ((JsonColumn) exportedColumns.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sAttributeName)).Id;
                        if (!dictionary.ContainsKey(strId)) {
                            dictionary.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(strId, new system.Text.StringBuilder());
                        }
                        system.Text.StringBuilder sbValues2 = (system.Text.StringBuilder) dictionary.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(strId);
                        if (Operators.CompareString(((JsonColumn) exportedColumns.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sAttributeName)).DataType, "Number", false) == 0 && isNumberLiteral(sAttributeVal)) {
                            // Numbers in Number columns are appended without quotes. For
                            // example, 1 then 2 gives 1,2.
                            sbValues2.Append(StringStaticWrapper.Format("{0}{1}", RuntimeHelpers.GetObjectValue(Interaction.IIf(Compare.cmp(sbValues2.get_Length(), 0), "", ",")), sAttributeVal));
                        }
                        else {
                            // Anything else, including a Number column whose text is not a number
                            // literal, is quoted; for example n/a in a Number column is stored as
                            // "n\/a".
                            sbValues2.Append(StringStaticWrapper.Format("{0}\"{1}\"", RuntimeHelpers.GetObjectValue(Interaction.IIf(Compare.cmp(sbValues2.get_Length(), 0), "", ",")), sAttributeVal));
                        }
                    }
                }
            } finally {
                if (attributeEnum instanceof IDisposable) {
                    ((IDisposable) attributeEnum).Dispose();
                }
            }
            i = OverflowArithmetics.add(i2, 1);
        }
        return dictionary;
    }
    
    /**
     * Moves the navigator to the first child of its current node and writes that child and each
     * element sibling as one row, recursing into rows whose first child is an element.
     * sOutputType, already lower-case, selects rowstoobjects ({ name : value }), rowstovaluearrays
     * ([ values ]) or columnstopropertyarrays, where rows produce no output and values are
     * gathered into dColumns for WriteJSON to write later. Any other style writes bare name :
     * value pairs inside the list, with no braces around rows. On return the navigator sits on the
     * last child node visited, or is unmoved when there was no child, so callers MoveToParent
     * afterwards.
     */
    public static boolean RecursiveWriteJSON(ObjectRefWrapper xPathNav, ObjectRefWrapper sbJson, int nLevel, boolean isFormatted, String sOutputType, ObjectRefWrapper dColumns, Dictionary_2 exportedColumns) {
        // Starts false and is only ever replaced by a nested call's result.
        boolean bChildResult = false;
        // A child of any node type counts here; a node with no children writes nothing at all, not
        // even brackets.
        if (((XPathNavigator) xPathNav.getValue()).MoveToFirstChild()) {
            // In the columns style the list brackets are left out, because that style's output is
            // built from dColumns instead.
            if (Operators.CompareString(sOutputType, "columnstopropertyarrays", false) != 0) {
                if (isFormatted) {
                    ((system.Text.StringBuilder) sbJson.getValue()).AppendLine();
                }
                // This indent of nLevel tabs is written whether or not formatting is on; at level
                // 0 the loop runs from 0 to -1 and writes none.
                int iFirst2 = 0;
                int iLast3 = OverflowArithmetics.sub(nLevel, 1);
                while (true) {
                    int i = iFirst2;
                    if (i > iLast3) {
                        break;
                    }
                    int k3 = i;
                    ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                    iFirst2 = OverflowArithmetics.add(k3, 1);
                }
                ((system.Text.StringBuilder) sbJson.getValue()).Append("[");
                if (isFormatted) {
                    ((system.Text.StringBuilder) sbJson.getValue()).AppendLine();
                }
            }
            // As a do-while loop, the first child is handled before any MoveToNext, and
            // non-element siblings such as text or comments are passed over by the type check
            // below.
            do {
                // Node type 1 is the XPathNodeType value for an element.
                if (((XPathNavigator) xPathNav.getValue()).get_NodeType() == 1) {
                    if (isFormatted && Operators.CompareString(sOutputType, "columnstopropertyarrays", false) != 0) {
                        int iFirst3 = 0;
                        int k4 = nLevel;
                        while (true) {
                            int i2 = iFirst3;
                            if (i2 > k4) {
                                break;
                            }
                            int k5 = i2;
                            ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                            iFirst3 = OverflowArithmetics.add(k5, 1);
                        }
                    }
                    // These comparisons are case-sensitive, so sOutputType must already be
                    // lower-case; sProcess_IncludeJSON lowers it before calling WriteJSON. Only
                    // the two row styles open a container per row.
                    if (Operators.CompareString(sOutputType, "rowstoobjects", false) == 0) {
                        ((system.Text.StringBuilder) sbJson.getValue()).Append("{");
                    }
                    else if (Operators.CompareString(sOutputType, "rowstovaluearrays", false) == 0) {
                        ((system.Text.StringBuilder) sbJson.getValue()).Append("[");
                    }
                    if (isFormatted && Operators.CompareString(sOutputType, "columnstopropertyarrays", false) != 0) {
                        ((system.Text.StringBuilder) sbJson.getValue()).AppendLine();
                    }
                    // Attributes are first gathered by decoded name so the exported-columns path
                    // can look them up by key. Values are stored already escaped, and a repeated
                    // decoded name keeps its last value.
                    Dictionary_2 rowAttributes = new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.String]", __Attrib._INSTANCE, 2));
                    if (((XPathNavigator) xPathNav.getValue()).get_HasAttributes()) {
                        ((XPathNavigator) xPathNav.getValue()).MoveToFirstAttribute();
                        while (true) {
                            String sEscapedName = StringStaticWrapper.Replace(((XPathNavigator) xPathNav.getValue()).get_Name(), "\"", "\\\"");
                            // The quote-escaped name is decoded with XmlConvert.DecodeName, so an
                            // encoded sequence such as _x0020_ in a name maps back to a space.
                            String strDecodeName2 = XmlConvert.DecodeName(sEscapedName);
                            String sAttributeVal2 = StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(((XPathNavigator) xPathNav.getValue()).get_Value(), "\\", "\\\\"), "\"", "\\\""), "/", "\\/"), "\r", ""), "\n", "");
                            if (rowAttributes.ContainsKey(strDecodeName2)) {
                                rowAttributes.set_Item$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(strDecodeName2, sAttributeVal2);
                            }
                            else {
                                rowAttributes.Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(strDecodeName2, sAttributeVal2);
                            }
                            // Stepping through attributes moves the navigator onto them; the
                            // MoveToParent after the loop returns it to the element before columns
                            // or children are handled.
                            if (!((XPathNavigator) xPathNav.getValue()).MoveToNextAttribute()) {
                                break;
                            }
                        }
                        ((XPathNavigator) xPathNav.getValue()).MoveToParent();
                    }
                    // With exported columns, only listed columns are written, in the order of
                    // exportedColumns' keys, and this branch does not descend into child elements.
                    if (exportedColumns.get_Count() > 0) {
                        String[] columnKeys = new String[OverflowArithmetics.add(OverflowArithmetics.sub(exportedColumns.get_Count(), 1), 1)];
                        exportedColumns.get_Keys$TL_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$()
                                .CopyTo$V$KeyCollection$ALSystem_Object$$$TKey$I$(columnKeys, 0);
                        int iFirst4 = 0;
                        // Counts the pairs written for this row so a separator goes only between
                        // them.
                        int writtenColumns = 0;
                        int iLast4 = OverflowArithmetics.sub(columnKeys.length, 1);
                        while (true) {
                            int i4 = iFirst4;
                            if (i4 > iLast4) {
                                break;
                            }
                            int k6 = i4;
                            String sColumnKey = columnKeys[k6];
                            if (isFormatted) {
                                int iFirst5 = 0;
                                // Each listed column gets nLevel+2 tabs when formatted, written
                                // before checking whether the row has the attribute.
                                int k7 = OverflowArithmetics.add(nLevel, 1);
                                while (true) {
                                    int i5 = iFirst5;
                                    if (i5 > k7) {
                                        break;
                                    }
                                    int k8 = i5;
                                    ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                                    iFirst5 = OverflowArithmetics.add(k8, 1);
                                }
                            }
                            // The comma goes before every column present on this row after the
                            // first one written.
                            if (writtenColumns > 0 && rowAttributes.ContainsKey(sColumnKey) && Operators.CompareString(sOutputType, "columnstopropertyarrays", false) != 0) {
                                ((system.Text.StringBuilder) sbJson.getValue()).Append(", ");
                            }
                            if (rowAttributes.ContainsKey(sColumnKey)) {
                                String sValue = StringStaticWrapper.StringCastClass(rowAttributes.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sColumnKey));
                                // A listed column counts as written only when its stored value is
                                // non-null, and that count decides the separator before the next
                                // column.
                                if (!Information.IsNothing(sValue)) {
                                    writtenColumns = OverflowArithmetics.add(writtenColumns, 1);
                                    // The value in rowAttributes is escaped already.
                                    String strId = StringStaticWrapper.Replace(((JsonColumn) exportedColumns.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sColumnKey)).Id, "\"", "\\\"");
                                    if (Operators.CompareString(((JsonColumn) exportedColumns.get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sColumnKey)).DataType, "Number", false) == 0 && isNumberLiteral(sValue)) {
                                        // A Number value in the columns style is appended to the
                                        // Id's builder with ", " between entries, so 1 then 2
                                        // gives 1, 2. In the value-array style the bare number is
                                        // written, and in the object style it is written as "Id" :
                                        // number.
                                        if (Operators.CompareString(sOutputType, "columnstopropertyarrays", false) == 0) {
                                            if (!((Dictionary_2) dColumns.getValue()).ContainsKey(strId)) {
                                                ((Dictionary_2) dColumns.getValue()).Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(strId, new system.Text.StringBuilder());
                                            }
                                            ((system.Text.StringBuilder) ((Dictionary_2) dColumns.getValue()).get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(strId)).Append(Operators.ConcatenateObject(Interaction.IIf(Compare.cmp(((system.Text.StringBuilder) ((Dictionary_2) dColumns.getValue()).get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(strId)).get_Length(), 0), "", ", "), sValue));
                                        }
                                        else if (Operators.CompareString(sOutputType, "rowstovaluearrays", false) == 0) {
                                            ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("{0}", sValue));
                                        }
                                        else {
                                            if (isFormatted) {
                                                int iFirst6 = 0;
                                                int k9 = OverflowArithmetics.add(nLevel, 1);
                                                while (true) {
                                                    int i6 = iFirst6;
                                                    if (i6 > k9) {
                                                        break;
                                                    }
                                                    int k10 = i6;
                                                    ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                                                    iFirst6 = OverflowArithmetics.add(k10, 1);
                                                }
                                            }
                                            ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("\"{0}\" : {1}", strId, sValue));
                                        }
                                    }
                                    else if (Operators.CompareString(sOutputType, "columnstopropertyarrays", false) == 0) {
                                        // Text values in the columns style are quoted, so x then y
                                        // gives "x", "y" in the Id's builder.
                                        if (!((Dictionary_2) dColumns.getValue()).ContainsKey(strId)) {
                                            ((Dictionary_2) dColumns.getValue()).Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(strId, new system.Text.StringBuilder());
                                        }
                                        ((system.Text.StringBuilder) ((Dictionary_2) dColumns.getValue()).get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(strId)).Append(Operators.ConcatenateObject(Operators.ConcatenateObject(Operators.ConcatenateObject(Interaction.IIf(Compare.cmp(((system.Text.StringBuilder) ((Dictionary_2) dColumns.getValue()).get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(strId)).get_Length(), 0), "", ", "), "\""), sValue), "\""));
                                    }
                                    else if (Operators.CompareString(sOutputType, "rowstovaluearrays", false) == 0) {
                                        ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("\"{0}\"", sValue));
                                    }
                                    else {
                                        if (isFormatted) {
                                            int iFirst7 = 0;
                                            int k11 = OverflowArithmetics.add(nLevel, 1);
                                            while (true) {
                                                int i7 = iFirst7;
                                                if (i7 > k11) {
                                                    break;
                                                }
                                                int k12 = i7;
                                                ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                                                iFirst7 = OverflowArithmetics.add(k12, 1);
                                            }
                                        }
                                        ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("\"{0}\" : \"{1}\"", strId, sValue));
                                    }
                                    // Each written pair ends its line when formatted; the columns
                                    // style writes no row layout at all.
                                    if (isFormatted && Operators.CompareString(sOutputType, "columnstopropertyarrays", false) != 0) {
                                        ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
                                    }
                                }
                            }
                            iFirst4 = OverflowArithmetics.add(k6, 1);
                        }
                    }
                    else {
                        // Without exported columns every attribute is written in navigator order
                        // under its decoded name, and child rows are handled after the attributes.
                        int attributeIndex = 0;
                        if (((XPathNavigator) xPathNav.getValue()).get_HasAttributes()) {
                            ((XPathNavigator) xPathNav.getValue()).MoveToFirstAttribute();
                            while (true) {
                                // The separator goes before each attribute after the first.
                                // attributeIndex advances only in the non-column styles, which are
                                // the only ones needing a separator, since columns-style values go
                                // to dColumns.
                                if (attributeIndex > 0 && Operators.CompareString(sOutputType, "columnstopropertyarrays", false) != 0) {
                                    ((system.Text.StringBuilder) sbJson.getValue()).Append(", ");
                                    if (isFormatted) {
                                        ((system.Text.StringBuilder) sbJson.getValue()).AppendLine();
                                    }
                                }
                                String sEscapedName = StringStaticWrapper.Replace(((XPathNavigator) xPathNav.getValue()).get_Name(), "\"", "\\\"");
                                String strDecodeName3 = XmlConvert.DecodeName(sEscapedName);
                                String sAttributeVal4 = StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(((XPathNavigator) xPathNav.getValue()).get_Value(), "\\", "\\\\"), "\"", "\\\""), "/", "\\/"), "\r", ""), "\n", "");
                                if (Operators.CompareString(sOutputType, "columnstopropertyarrays", false) == 0) {
                                    // In the columns style the key is the decoded attribute name,
                                    // and every value is quoted whatever its content.
                                    if (!((Dictionary_2) dColumns.getValue()).ContainsKey(strDecodeName3)) {
                                        ((Dictionary_2) dColumns.getValue()).Add$V$Dictionary_2$LSystem_Object$$$TKey$LSystem_Object$$$TValue$$(strDecodeName3, new system.Text.StringBuilder());
                                    }
                                    ((system.Text.StringBuilder) ((Dictionary_2) dColumns.getValue()).get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(strDecodeName3)).Append(Operators.ConcatenateObject(Operators.ConcatenateObject(Operators.ConcatenateObject(Interaction.IIf(Compare.cmp(((system.Text.StringBuilder) ((Dictionary_2) dColumns.getValue()).get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(strDecodeName3)).get_Length(), 0), "", ", "), "\""), sAttributeVal4), "\""));
                                }
                                else if (Operators.CompareString(sOutputType, "rowstovaluearrays", false) == 0) {
                                    ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("\"{0}\"", sAttributeVal4));
                                    attributeIndex = OverflowArithmetics.add(attributeIndex, 1);
                                }
                                else {
                                    if (isFormatted) {
                                        int iFirst8 = 0;
                                        int k13 = OverflowArithmetics.add(nLevel, 1);
                                        while (true) {
                                            int i9 = iFirst8;
                                            if (i9 > k13) {
                                                break;
                                            }
                                            int k14 = i9;
                                            ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                                            iFirst8 = OverflowArithmetics.add(k14, 1);
                                        }
                                    }
                                    ((system.Text.StringBuilder) sbJson.getValue()).Append(StringStaticWrapper.Format("\"{0}\" : \"{1}\"", strDecodeName3, sAttributeVal4));
                                    attributeIndex = OverflowArithmetics.add(attributeIndex, 1);
                                }
                                if (!((XPathNavigator) xPathNav.getValue()).MoveToNextAttribute()) {
                                    break;
                                }
                            }
                            ((XPathNavigator) xPathNav.getValue()).MoveToParent();
                        }
                        // Only the first child decides: if it is an element, the row gets child
                        // rows. Otherwise, for example when text comes first, none are written
                        // even if elements follow. MoveToParent undoes the probe on both branches.
                        if (((XPathNavigator) xPathNav.getValue()).MoveToFirstChild()) {
                            if (((XPathNavigator) xPathNav.getValue()).get_NodeType() == 1) {
                                ((XPathNavigator) xPathNav.getValue()).MoveToParent();
                                // The label sits at nLevel+2 tabs and starts with ", " because it
                                // follows the row's last attribute.
                                if (isFormatted) {
                                    int iFirst9 = 0;
                                    int k15 = OverflowArithmetics.add(nLevel, 1);
                                    while (true) {
                                        int i10 = iFirst9;
                                        if (i10 > k15) {
                                            break;
                                        }
                                        int k16 = i10;
                                        ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                                        iFirst9 = OverflowArithmetics.add(k16, 1);
                                    }
                                }
                                ((system.Text.StringBuilder) sbJson.getValue()).Append(", 'rdChildRows':[");
                                if (isFormatted) {
                                    ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
                                }
                                // The nested call runs one level deeper and, outside the columns
                                // style, writes its own bracketed list, so the child rows appear
                                // as a list inside this one. It leaves the navigator on a child,
                                // so MoveToParent restores this row's element before the closing
                                // bracket and the sibling walk continue.
                                bChildResult = RecursiveWriteJSON(xPathNav, sbJson, OverflowArithmetics.add(nLevel, 1), isFormatted, sOutputType, dColumns, exportedColumns);
                                ((XPathNavigator) xPathNav.getValue()).MoveToParent();
                                if (isFormatted) {
                                    int iFirst10 = 0;
                                    int k17 = OverflowArithmetics.add(nLevel, 1);
                                    while (true) {
                                        int i11 = iFirst10;
                                        if (i11 > k17) {
                                            break;
                                        }
                                        int k18 = i11;
                                        ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                                        iFirst10 = OverflowArithmetics.add(k18, 1);
                                    }
                                }
                                ((system.Text.StringBuilder) sbJson.getValue()).Append("]");
                                if (isFormatted) {
                                    ((system.Text.StringBuilder) sbJson.getValue()).AppendLine("");
                                }
                            }
                            else {
                                ((XPathNavigator) xPathNav.getValue()).MoveToParent();
                            }
                        }
                    }
                    if (isFormatted && Operators.CompareString(sOutputType, "columnstopropertyarrays", false) != 0) {
                        ((system.Text.StringBuilder) sbJson.getValue()).AppendLine();
                    }
                    // The closing brace or bracket matches the opening one at nLevel+1 tabs when
                    // formatted.
                    if (Operators.CompareString(sOutputType, "rowstoobjects", false) == 0) {
                        if (isFormatted) {
                            int iFirst11 = 0;
                            int k19 = nLevel;
                            while (true) {
                                int i12 = iFirst11;
                                if (i12 > k19) {
                                    break;
                                }
                                int k20 = i12;
                                ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                                iFirst11 = OverflowArithmetics.add(k20, 1);
                            }
                        }
                        ((system.Text.StringBuilder) sbJson.getValue()).Append("}");
                    }
                    else if (Operators.CompareString(sOutputType, "rowstovaluearrays", false) == 0) {
                        if (isFormatted) {
                            int iFirst12 = 0;
                            int k21 = nLevel;
                            while (true) {
                                int i13 = iFirst12;
                                if (i13 > k21) {
                                    break;
                                }
                                int k22 = i13;
                                ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                                iFirst12 = OverflowArithmetics.add(k22, 1);
                            }
                        }
                        ((system.Text.StringBuilder) sbJson.getValue()).Append("]");
                    }
                    // Peek at the next sibling to decide on a separator, then step back
                    if (((XPathNavigator) xPathNav.getValue()).MoveToNext()) {
                        // The separator is written only in the row styles. MoveToPrevious then
                        // returns to this row, so the loop's own MoveToNext reaches the same
                        // sibling again.
                        if (Operators.CompareString(sOutputType, "columnstopropertyarrays", false) != 0) {
                            ((system.Text.StringBuilder) sbJson.getValue()).Append(", ");
                            if (isFormatted) {
                                ((system.Text.StringBuilder) sbJson.getValue()).AppendLine();
                            }
                        }
                        ((XPathNavigator) xPathNav.getValue()).MoveToPrevious();
                    }
                }
            } while (((XPathNavigator) xPathNav.getValue()).MoveToNext());
            // The list closes on a new line at nLevel tabs when formatted; unlike the opening
            // indent, this one depends on formatting.
            if (Operators.CompareString(sOutputType, "columnstopropertyarrays", false) != 0) {
                if (isFormatted) {
                    ((system.Text.StringBuilder) sbJson.getValue()).AppendLine();
                    int iFirst13 = 0;
                    int k23 = OverflowArithmetics.sub(nLevel, 1);
                    while (true) {
                        int i15 = iFirst13;
                        if (i15 > k23) {
                            break;
                        }
                        int k24 = i15;
                        ((system.Text.StringBuilder) sbJson.getValue()).Append("\t");
                        iFirst13 = OverflowArithmetics.add(k24, 1);
                    }
                }
                ((system.Text.StringBuilder) sbJson.getValue()).Append("]");
            }
        }
        return bChildResult;
    }
    
    /**
     * Runs the walk for every element the iterator yields whose first child is an element,
     * treating that element's children as rows at level 0. In the columns style it then appends
     * the object built from dColumns. Each qualifying element adds its own list to sb with no
     * separator between lists. Debug messages mark the start and the end, the last one carrying
     * the full text, and the return value is sb's whole content, including anything it held before
     * the call.
     */
    public static String WriteJSON(ObjectRefWrapper xPathNav, ObjectRefWrapper xPathNodeIt, ObjectRefWrapper xsw, ObjectRefWrapper dbug, ObjectRefWrapper st, ObjectRefWrapper sb, boolean isFormatted, String sOutputType, ObjectRefWrapper dColumns, Dictionary_2 exportedColumns) {
        // Typed placeholder so the finally block below always has an enumerator to dispose.
        Dictionary_2$KeyCollection$Enumerator enumerator = new Dictionary_2$KeyCollection$Enumerator(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2+KeyCollection+Enumerator[System.String,System.Text.StringBuilder]", __Attrib._INSTANCE, 1));
        ObjectRefWrapper navRoot = Boxer.Box((Object) null);
        navRoot.setValue(((XPathNodeIterator) xPathNodeIt.getValue()).get_Current());
        ((rdDebug) dbug.getValue()).AddDebugMessage("", "Starting to write JSON", "", null, null, false);
        while (((XPathNodeIterator) xPathNodeIt.getValue()).MoveNext()) {
            // navRoot is reassigned for each node. RecursiveWriteJSON moves it and it is not moved
            // back, since this line replaces it on the next pass.
            navRoot.setValue(((XPathNodeIterator) xPathNodeIt.getValue()).get_Current());
            // Non-elements, elements without children and elements whose first child is not an
            // element are skipped; MoveToParent undoes the probe on both inner branches.
            if (((XPathNavigator) navRoot.getValue()).get_NodeType() == 1 && ((XPathNavigator) navRoot.getValue()).MoveToFirstChild()) {
                if (((XPathNavigator) navRoot.getValue()).get_NodeType() == 1) {
                    ((XPathNavigator) navRoot.getValue()).MoveToParent();
                    // At level 0 the list itself gets no indent and rows get one tab when
                    // formatted.
                    RecursiveWriteJSON(navRoot, sb, 0, isFormatted, sOutputType, dColumns, exportedColumns);
                }
                else {
                    ((XPathNavigator) navRoot.getValue()).MoveToParent();
                }
            }
        }
        // Columns style: each collected builder becomes its own line, "name" : [values], with a
        // comma after all but the last, between a line holding { and a line holding }. For
        // example, a column a with numbers 1 and 2 and a column b with text x give "a" : [1, 2],
        // then "b" : ["x"].
        if (Operators.CompareString(sOutputType, "columnstopropertyarrays", false) == 0) {
            ((system.Text.StringBuilder) sb.getValue()).AppendLine("{");
            // Counts keys so the last one gets no comma.
            int iFirst = 0;
            try {
                enumerator = ((Dictionary_2) dColumns.getValue())
                        .get_Keys$TL_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$Dictionary_2$$()
                        .GetEnumerator$TL_L_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$KeyCollection$$();
                while (enumerator.MoveNext()) {
                    String sKey = StringStaticWrapper.StringCastClass(enumerator.get_Current$LSystem_Object$$$TKey$$Enumerator$$());
                    if (isFormatted) {
                        ((system.Text.StringBuilder) sb.getValue()).Append("\t");
                    }
                    ((system.Text.StringBuilder) sb.getValue()).Append(StringStaticWrapper.Format("\"{0}\" : [", StringStaticWrapper.Replace(sKey, "\"", "\\\"")));
                    ((system.Text.StringBuilder) sb.getValue()).Append(((system.Text.StringBuilder) ((Dictionary_2) dColumns.getValue()).get_Item$LSystem_Object$$$TValue$$Dictionary_2$LSystem_Object$$$TKey$$(sKey)).toString());
                    ((system.Text.StringBuilder) sb.getValue()).AppendLine(StringStaticWrapper.Format("]{0}", RuntimeHelpers.GetObjectValue(Interaction.IIf(Compare.cmp(iFirst, OverflowArithmetics.sub(((Dictionary_2) dColumns.getValue()).get_Count(), 1)), "", ","))));
                    iFirst = OverflowArithmetics.add(iFirst, 1);
                }
            } finally {
                ((IDisposable) enumerator).Dispose();
            }
            ((system.Text.StringBuilder) sb.getValue()).AppendLine("}");
        }
        ((rdDebug) dbug.getValue()).AddDebugMessage("", "JSON Transformation Completed", "View Data", ((system.Text.StringBuilder) sb.getValue()).toString(), null, false);
        return ((system.Text.StringBuilder) sb.getValue()).toString();
    }
    
    /**
     * Builds the JSON for one definition element and either returns it or writes it to a temporary
     * download file. Settings come from attributes: ID and JsonVarName are required, JsonOutput
     * File selects the file path, JsonHumanReadable True turns on tabs and line breaks, and
     * JsonStyle (default RowsToObjects) picks the style case-insensitively. Exactly one DataLayer
     * child is required. Data comes from streamData when called from a data definition with a
     * stream, otherwise from rdDb9.xmlGetData. Inline output returns the text, while file output
     * appends a SCRIPT tag for the file to sbHead and returns null.
     */
    public static String sProcess_IncludeJSON(ObjectRefWrapper eleDef, ObjectRefWrapper st, ObjectRefWrapper dbug, ObjectRefWrapper sbHead, boolean bFromDataDefinition, ObjectRefWrapper streamData) {
        try {
            // Each box is a mutable cell passed wherever the called methods take an
            // ObjectRefWrapper.
            ObjectRefWrapper xPathNav = Boxer.Box((Object) null);
            ObjectRefWrapper xPathNodeIt = Boxer.Box((Object) null);
            ObjectRefWrapper xsw = Boxer.Box((Object) null);
            ObjectRefWrapper sbJson = Boxer.Box((Object) null);
            ObjectRefWrapper dColumns = Boxer.Box((Object) null);
            ObjectRefWrapper sWeb = Boxer.Box((Object) null);
            ObjectRefWrapper sFilename = Boxer.Box((Object) null);
            ObjectRefWrapper sTempId = Boxer.Box((Object) null);
            String sExtension = null;
            Stream stream = null;
            boolean bInline = true;
            boolean bWriteFormatted = false;
            boolean bDataOnly = false;
            // ID and JsonVarName are read with an empty default and validated below.
            String strID = ((rdState) st.getValue()).sGetAttribute((XmlElement) eleDef.getValue(), "ID", "");
            String strJson_Variable_Name = ((rdState) st.getValue()).sGetAttribute((XmlElement) eleDef.getValue(), "JsonVarName", "");
            String strInclude_JSON = ((rdState) st.getValue()).sGetAttribute((XmlElement) eleDef.getValue(), "JsonOutput", "");
            // Only the exact text File, compared case-sensitively, switches to file output; any
            // other value stays inline.
            if (Operators.CompareString(strInclude_JSON, "File", false) == 0) {
                bInline = false;
            }
            String strWriteFormatted = ((rdState) st.getValue()).sGetAttribute((XmlElement) eleDef.getValue(), "JsonHumanReadable", "");
            // Likewise only the exact text True enables formatting, so true or TRUE leave it off.
            if (Operators.CompareString(strWriteFormatted, "True", false) == 0) {
                bWriteFormatted = true;
            }
            String sOutputType = ((rdState) st.getValue()).sGetAttribute((XmlElement) eleDef.getValue(), "JsonStyle", "RowsToObjects");
            if (StringStaticWrapper.get_Length(strID) == 0) {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("JsonData element must have an ID value."));
            }
            if (StringStaticWrapper.IsNullOrEmpty(strJson_Variable_Name)) {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Format("JsonData elements must have an JsonVarName attribute value. JsonData element ID={0}.", strID)));
            }
            // DoNotInclude and Exclude mean data-only output. They are accepted only when
            // bFromDataDefinition is true, and the result is then { "data": ... } instead of a var
            // assignment; otherwise they raise the same error as a missing name.
            if (Operators.CompareString(strJson_Variable_Name, "DoNotInclude", false) == 0 || Operators.CompareString(strJson_Variable_Name, "Exclude", false) == 0) {
                if (!bFromDataDefinition) {
                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Format("JsonData elements must have an JsonVarName attribute value. JsonData element ID={0}.", strID)));
                }
                bDataOnly = true;
            }
            // Listed JsonColumn children become exportedColumns. When none are listed, every
            // attribute is exported under its own name.
            Dictionary_2 exportedColumns = JsonColumn.ParseColumns(((XmlElement) eleDef.getValue()).SelectNodes("JsonColumn"), st);
            XmlNodeList dataLayers = ((XmlElement) eleDef.getValue()).SelectNodes("DataLayer");
            if (dataLayers.get_Count() == 0) {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Format("JsonData elements must have a DataLayer. JsonData element ID={0}.", strID)));
            }
            if (dataLayers.get_Count() > 1) {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Format("JsonData element must have only one DataLayer. JsonData element ID={0}.", strID)));
            }
            XmlElement eleDataLayer = (XmlElement) dataLayers.get_ItemOf(0);
            // A supplied stream is used only for data-definition calls. Otherwise, or when the
            // stream is null, the data is fetched by rdDb9.xmlGetData from the definition element.
            if (!bFromDataDefinition || Information.IsNothing(streamData.getValue())) {
                rdDb9 db = new rdDb9(null, null);
                XmlElement eleRoot = (XmlElement) eleDef.getValue();
                stream = db.xmlGetData(eleRoot, ".//DataLayer", false);
            }
            else {
                stream = (Stream) streamData.getValue();
            }
            // The navigator is moved to the root so the "*" query below is taken relative to it.
            XPathDocument xPathDocument = new XPathDocument(stream);
            xPathNav.setValue(xPathDocument.CreateNavigator());
            ((XPathNavigator) xPathNav.getValue()).MoveToRoot();
            // From the root, "*" selects the document element, so WriteJSON sees one node whose
            // children are the rows.
            XPathExpression xPathCompile = XPathExpression.Compile("*");
            xPathNodeIt.setValue(((XPathNavigator) xPathNav.getValue()).Select(xPathCompile));
            // The attribute is changed only after the data has been read, so the fetch above saw
            // the layer's original Type.
            eleDataLayer.SetAttribute("Type", "EmptyDataLayer");
            system.Text.StringBuilder sbReturn = new system.Text.StringBuilder();
            if (!bDataOnly) {
                // Example: JsonVarName rows with no qualifying data gives var rows = []; when
                // unformatted.
                sbReturn.Append(StringStaticWrapper.Format("var {0} = ", strJson_Variable_Name));
            }
            else {
                sbReturn.Append("{ \"data\": ");
            }
            // dColumns starts empty for each call and is filled only in the columns style.
            dColumns.setValue(new Dictionary_2(GenericHelper.GetResolvableType("System.Collections.Generic.Dictionary`2[System.String,System.Text.StringBuilder]", __Attrib._INSTANCE, 0)));
            sbJson.setValue(new system.Text.StringBuilder());
            WriteJSON(xPathNav, xPathNodeIt, xsw, dbug, st, sbJson, bWriteFormatted, StringStaticWrapper.ToLower(sOutputType), dColumns, exportedColumns);
            // An empty or whitespace-only result, as when the document element's first child is
            // not an element in a row style, is replaced by [].
            if (StringStaticWrapper.IsNullOrEmpty(StringStaticWrapper.Trim(((system.Text.StringBuilder) sbJson.getValue()).toString()))) {
                ((system.Text.StringBuilder) sbJson.getValue()).Append("[]");
            }
            sbReturn.Append(((system.Text.StringBuilder) sbJson.getValue()).toString());
            if (!bDataOnly) {
                sbReturn.Append(";");
            }
            else {
                // Data-only output closes the wrapper on its own line, giving { "data": followed
                // by the JSON, a line break and a final }.
                sbReturn.AppendLine();
                sbReturn.AppendLine("}");
            }
            if (bWriteFormatted) {
                sbReturn.AppendLine();
            }
            // Inline callers get the text back, and nothing is written to disk or to sbHead.
            if (bInline) {
                return sbReturn.toString();
            }
            sFilename.setValue(StringStaticWrapper.Empty);
            sWeb.setValue(StringStaticWrapper.Empty);
            if (!StringStaticWrapper.IsNullOrEmpty(strJson_Variable_Name)) {
                sExtension = "js";
            }
            else {
                sExtension = "json";
            }
            sTempId.setValue(null);
            // sWeb and sFilename are passed as cells and read back after this call: sFilename for
            // writing the file, sWeb for the script src.
            rdState.MakeTempDownloadFilename(sExtension, sWeb, sFilename, sTempId, false);
            File.WriteAllText((String) sFilename.getValue(), sbReturn.toString());
            String sScriptTag = StringStaticWrapper.Format("<SCRIPT src=\"{0}\"></SCRIPT>", sWeb.getValue());
            ((system.Text.StringBuilder) sbHead.getValue()).Append(sScriptTag);
            // File output returns null, and the caller reaches the data through the script tag
            // added to sbHead.
            return null;
        } catch (Throwable t) {
            // Any failure, including the validation exceptions above, is rethrown unchanged
            // through rethrow.
            throw rethrow(t);
        }
    }
    
    /**
     * Java serialization hook: writes the default fields, then passes this object, the stream and
     * the Class to FormatterServices.EndSerializationEvent, caching the lookup in selfClass.
     */
    private void writeObject(ObjectOutputStream out) {
        try {
            out.defaultWriteObject();
            Class cls = selfClass;
            if (cls == null) {
                cls = Class.forName("brateBex.rdJSON");
                selfClass = cls;
            }
            FormatterServices.EndSerializationEvent(this, out, cls);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    // True when the text is a decimal number literal, spaces around it allowed.
    private static boolean isNumberLiteral(String s) {
        // Examples: " -1.5e3 " and ".5" match, while "", "abc" and "1,000" do not.
        return s != null && s.matches("\\s*[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?\\s*");
    }
    
    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original throwable is
        // thrown as is. The declared return type lets callers write throw rethrow(t), which shows
        // the compiler that the path ends there.
        throw (T) thrown;
    }
    
    /**
     * Reflection metadata for rdJSON: type name and base type, one constructor, and a method
     * description built on demand from a lower-case method name.
     */
    public static class __Attrib extends TypeInfo implements Cloneable {
        /**
         * Single shared instance, returned by _GetType and passed as context to the
         * GetResolvableType lookups in the methods above.
         */
        public static final __Attrib _INSTANCE = new __Attrib();
        public static final long versionSignature = 1355918497L;
        
        public void createTypeData() {
            addTypeData("brateBex.rdJSON", "brateBex", 1, null, null, null);
            addBaseType("System.Object");
        }
        
        public void createConstructorData() {
            addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[]{null}, null);
        }
        
        public void createReflectionCache() {
            InitReflectionCache(3, 0);
        }
        
        /**
         * Lists the six public static methods; createMethodData recognises each one only by its
         * lower-case form.
         */
        protected String[] GetNonPrivateMethodsNames() {
            String[] strArr = new String[6];
            strArr[0] = "sProcess_IncludeJSON";
            strArr[1] = "XmlToJSONRows";
            strArr[2] = "XmlToJSONColumns";
            strArr[3] = "XmlToJSONColumnsBuild";
            strArr[4] = "RecursiveWriteJSON";
            strArr[5] = "WriteJSON";
            return strArr;
        }
        
        /**
         * Matches exact lower-case names only and returns null for anything else. In each
         * parameter list the unnamed first entry describes the return type and is null for the two
         * void methods, XmlToJSONColumns and XmlToJSONRows. Named entries follow in declaration
         * order, and ObjectRefWrapper parameters are described by the wrapped type, e.g. sbJson as
         * System.Text.StringBuilder.
         */
        protected MethodData[] createMethodData(String sMethodName) {
            if (sMethodName.equals("recursivewritejson")) {
                MethodData[] methodDataArr = new MethodData[1];
                GenericParameterType[] genericParameterTypeArr = null;
                methodDataArr[0] = TypeInfo.CreateMethodData("RecursiveWriteJSON", "RecursiveWriteJSON", 19, 0, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.Boolean", 0, 0, genericParameterTypeArr), createParameterInfo("xPathNav", "System.Xml.XPath.XPathNavigator", 1, 32768, genericParameterTypeArr), createParameterInfo("sbJson", "System.Text.StringBuilder", 2, 32768, genericParameterTypeArr), createParameterInfo("nLevel", "System.Int32", 3, 0, genericParameterTypeArr), createParameterInfo("isFormatted", "System.Boolean", 4, 0, genericParameterTypeArr), createParameterInfo("sOutputType", "System.String", 5, 0, genericParameterTypeArr), createParameterInfo("dColumns", "System.Collections.Generic.Dictionary`2[System.String,System.Text.StringBuilder]", 6, 32768, genericParameterTypeArr), createParameterInfo("exportedColumns", "System.Collections.Generic.Dictionary`2[System.String,brateBex.JsonColumn]", 7, 0, genericParameterTypeArr)}, genericParameterTypeArr, 0, 0, 4);
                return methodDataArr;
            } else if (sMethodName.equals("sprocess_includejson")) {
                MethodData[] methodDataArr2 = new MethodData[1];
                GenericParameterType[] genericParameterTypeArr2 = null;
                methodDataArr2[0] = TypeInfo.CreateMethodData("sProcess_IncludeJSON", "sProcess_IncludeJSON", 22, 0, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, genericParameterTypeArr2), createParameterInfo("eleDef", "System.Xml.XmlElement", 1, 32768, genericParameterTypeArr2), createParameterInfo("st", "brateBex.rdState", 2, 32768, genericParameterTypeArr2), createParameterInfo("dbug", "brateBex.rdDebug", 3, 32768, genericParameterTypeArr2), createParameterInfo("sbHead", "System.Text.StringBuilder", 4, 36880, genericParameterTypeArr2, null), createParameterInfo("bFromDataDefinition", "System.Boolean", 5, 4112, genericParameterTypeArr2, Boxer.Box(false)), createParameterInfo("streamData", "System.IO.Stream", 6, 36880, genericParameterTypeArr2, null)}, genericParameterTypeArr2, 0, 0, 0);
                return methodDataArr2;
            } else if (sMethodName.equals("writejson")) {
                MethodData[] methodDataArr3 = new MethodData[1];
                GenericParameterType[] genericParameterTypeArr3 = null;
                methodDataArr3[0] = TypeInfo.CreateMethodData("WriteJSON", "WriteJSON", 19, 0, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, genericParameterTypeArr3), createParameterInfo("xPathNav", "System.Xml.XPath.XPathNavigator", 1, 32768, genericParameterTypeArr3), createParameterInfo("xPathNodeIt", "System.Xml.XPath.XPathNodeIterator", 2, 32768, genericParameterTypeArr3), createParameterInfo("xsw", "brateBex.rdXmlWriter", 3, 32768, genericParameterTypeArr3), createParameterInfo("dbug", "brateBex.rdDebug", 4, 32768, genericParameterTypeArr3), createParameterInfo("st", "brateBex.rdState", 5, 32768, genericParameterTypeArr3), createParameterInfo("sb", "System.Text.StringBuilder", 6, 32768, genericParameterTypeArr3), createParameterInfo("isFormatted", "System.Boolean", 7, 0, genericParameterTypeArr3), createParameterInfo("sOutputType", "System.String", 8, 0, genericParameterTypeArr3), createParameterInfo("dColumns", "System.Collections.Generic.Dictionary`2[System.String,System.Text.StringBuilder]", 9, 32768, genericParameterTypeArr3), createParameterInfo("exportedColumns", "System.Collections.Generic.Dictionary`2[System.String,brateBex.JsonColumn]", 10, 0, genericParameterTypeArr3)}, genericParameterTypeArr3, 0, 0, 5);
                return methodDataArr3;
            } else if (sMethodName.equals("xmltojsoncolumns")) {
                MethodData[] methodDataArr4 = new MethodData[1];
                GenericParameterType[] genericParameterTypeArr4 = null;
                methodDataArr4[0] = TypeInfo.CreateMethodData("XmlToJSONColumns", "XmlToJSONColumns", 22, 0, null, null, "", new ParameterInfo[]{null, createParameterInfo("eleRows", "System.Xml.XmlNodeList", 1, 0, genericParameterTypeArr4), createParameterInfo("sbJson", "System.Text.StringBuilder", 2, 32768, genericParameterTypeArr4), createParameterInfo("exportedColumns", "System.Collections.Generic.Dictionary`2[System.String,brateBex.JsonColumn]", 3, 0, genericParameterTypeArr4), createParameterInfo("isFormatted", "System.Boolean", 4, 0, genericParameterTypeArr4)}, genericParameterTypeArr4, 0, 0, 2);
                return methodDataArr4;
            } else if (sMethodName.equals("xmltojsoncolumnsbuild")) {
                MethodData[] methodDataArr5 = new MethodData[1];
                GenericParameterType[] genericParameterTypeArr5 = null;
                methodDataArr5[0] = TypeInfo.CreateMethodData("XmlToJSONColumnsBuild", "XmlToJSONColumnsBuild", 22, 0, null, null, "", new ParameterInfo[]{createParameterInfo(null, "System.Collections.Generic.Dictionary`2[System.String,System.Text.StringBuilder]", 0, 0, genericParameterTypeArr5), createParameterInfo("eleRows", "System.Xml.XmlNodeList", 1, 0, genericParameterTypeArr5), createParameterInfo("exportedColumns", "System.Collections.Generic.Dictionary`2[System.String,brateBex.JsonColumn]", 2, 0, genericParameterTypeArr5)}, genericParameterTypeArr5, 0, 0, 3);
                return methodDataArr5;
            } else if (sMethodName.equals("xmltojsonrows")) {
                MethodData[] methodDataArr6 = new MethodData[1];
                GenericParameterType[] genericParameterTypeArr6 = null;
                methodDataArr6[0] = TypeInfo.CreateMethodData("XmlToJSONRows", "XmlToJSONRows", 22, 0, null, null, "", new ParameterInfo[]{null, createParameterInfo("eleRows", "System.Xml.XmlNodeList", 1, 0, genericParameterTypeArr6), createParameterInfo("sbJson", "System.Text.StringBuilder", 2, 32768, genericParameterTypeArr6), createParameterInfo("nLevel", "System.Int32", 3, 0, genericParameterTypeArr6), createParameterInfo("exportedColumns", "System.Collections.Generic.Dictionary`2[System.String,brateBex.JsonColumn]", 4, 0, genericParameterTypeArr6), createParameterInfo("isFormatted", "System.Boolean", 5, 0, genericParameterTypeArr6)}, genericParameterTypeArr6, 0, 0, 1);
                return methodDataArr6;
            } else {
                return null;
            }
        }
    }
    
    public rdJSON() {
    }
    
    /**
     * Passes the implementer on to the base type.
     */
    public rdJSON(ITypeable implementer) {
        super(implementer);
    }
    
    /**
     * Returns the shared metadata only when the runtime class is exactly rdJSON, and null for a
     * subclass. The Class lookup is cached in selfClass on first use.
     */
    public Type _GetType() throws ClassNotFoundException {
        Class cls = selfClass;
        if (cls == null) {
            cls = Class.forName("brateBex.rdJSON");
            selfClass = cls;
        }
        return cls != getClass() ? null : __Attrib._INSTANCE;
    }
}
