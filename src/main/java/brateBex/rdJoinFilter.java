/*
 * Joins an incoming XML data stream, the left side, with rows fetched from a nested data layer,
 * the right side, as a table-level filter. The constructor reads JoinType, the
 * SortLeftSide/SortRightSide flags and the MatchCondition children, and rejects bad settings
 * early; it also builds a readable match predicate that the debug descriptions report.
 * ProcessDataStream fetches the right side through rdDb, picks the schema table name from the
 * filter's ancestors, optionally merges the right-side schema, then configures rdXmlJoin and runs
 * it. UpdateSchema either merges schema at once in schema-only mode or stores the name and schema
 * manager that ProcessDataStream later uses. The nested Ref classes let callees read and write
 * this filter's fields by reference, and __Attrib supplies reflection metadata.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.Information;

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

import system.Collections.Generic.List_1;
import system.Collections.IEnumerator;
import system.IDisposable;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;

// Use <rdDb> to get the data
// Use <rdSchema> to get the sql table schema
// Use <rdXmlJoin> to join the multiple streams

public class rdJoinFilter extends rdFilterBase implements ITypeableImplementable, Cloneable
{

    /********* Variables *********/
    protected boolean _bSortLeftSide;
    /**
     * Both sort flags start true and only an exact "False" attribute clears them; they are passed
     * to rdXmlJoin unchanged.
     */
    protected boolean _bSortRightSide;
    /**
     * Settings document used for the right-side rdDb (through XmlSettingsRef) and for the join's
     * work directory.
     */
    protected XmlDocument _xmlSettings;
    /**
     * Required and never empty after construction; "Union" is the one value this class treats
     * specially, relaxing the MatchCondition rule and changing the debug text.
     */
    protected String _sJoinType;
    /**
     * Table ID under which the right-side columns are merged into the schema; set by UpdateSchema
     * and overwritten in ProcessDataStream when a qualifying ancestor has a non-empty ID.
     */
    protected String _sSchemaDataLayerName;
    /**
     * Schema manager stored by UpdateSchema outside schema-only mode; ProcessDataStream hands it
     * to MergeSchemas through SchemaRef, and MergeSchemas does nothing while it is null.
     */
    protected rdSchema _oSchemaManager;
    /**
     * Holds either the predicate built from the MatchCondition elements or the MatchConditionXPath
     * attribute, and is used only for the debug descriptions.
     */
    protected system.Text.StringBuilder _sbXPath;

    /********* Constructor *********/
    public rdJoinFilter(ObjectRefWrapper eleFilterRef, ObjectRefWrapper xmlSettingsRef, ObjectRefWrapper dbugRef)
    {
    // The base class receives the filter element reference and the unwrapped debug object before
    // any field here is set.
    super(eleFilterRef, (rdDebug) (dbugRef.getValue()));
    try{
        String sLeftColumn;
        String sRightColumn;
        // A single reusable box, because EncodeDataColumnName takes its input through a reference
        // wrapper rather than a plain string.
        ObjectRefWrapper sColumnRef = Boxer.Box((Object) null);
        
        this._bSortLeftSide = false;
        this._bSortRightSide = false;
        this._xmlSettings = null;
        this._sJoinType = null;
        this._sSchemaDataLayerName = null;
        this._oSchemaManager = null;
        this._sbXPath = null;

        // Sorting both sides is the default; the attribute checks below can only switch it off.
        this._bSortLeftSide = true;
        this._bSortRightSide = true;
        
        this._sbXPath = null;
        
        // Join filters work at table level
        this._bIsTableLevelFilter = true;

        // Caches the unwrapped filter element and settings document so later methods need not go
        // through the constructor's reference wrappers.
        this._eleFilter = (XmlElement)(eleFilterRef.getValue());
        this._xmlSettings = (XmlDocument)(xmlSettingsRef.getValue());
        
        // Get Type Of Join
        this._sJoinType = _State.sGetAttribute((XmlElement)(eleFilterRef.getValue()), "JoinType", "");
        // A missing attribute is treated like an empty one, so the join type must be present and
        // non-empty or construction fails.
        if (StringStaticWrapper.IsNullOrEmpty(this._sJoinType))
        {
             throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Joins must have a JoinType."));
        }
        
        // CompareString with text comparison off is a case-sensitive binary compare, so "false" or
        // "FALSE" leaves sorting on; a missing attribute yields an empty string and also leaves it
        // on.
        if (Operators.CompareString(((XmlElement)(eleFilterRef.getValue())).GetAttribute("SortLeftSide"), "False", false) == 0)
        {
            this._bSortLeftSide = false;
        }
        if (Operators.CompareString(((XmlElement)(eleFilterRef.getValue())).GetAttribute("SortRightSide"), "False", false) == 0)
        {
            this._bSortRightSide = false;
        }

        // Starts the predicate as "rdData/<filter ID>[", with initial capacity 50; the conditions
        // and the closing bracket are appended below.
        this._sbXPath = new system.Text.StringBuilder(StringStaticWrapper.Concat("rdData/", this._sID, "["), 50);
        // Becomes true after the first valid condition, so " and " goes only between conditions,
        // and it also records whether any MatchCondition existed at all.
        boolean bUseSpace = false;

        IEnumerator matchConditionEnum = null;
        try
        {
            matchConditionEnum = 
            ((XmlElement)(eleFilterRef.getValue())).SelectNodes("MatchCondition").GetEnumerator();
            XmlElement eleMatchCondition1;
            while (matchConditionEnum.MoveNext())
            {
                eleMatchCondition1 = (XmlElement)(matchConditionEnum.get_Current());

                // Each column name is passed through EncodeDataColumnName before use, so the
                // predicate and the join both see encoded names.
                sColumnRef.setValue(this._State.sGetAttribute(eleMatchCondition1, "LeftDataColumn", ""));
                sLeftColumn = rdUtility.EncodeDataColumnName(sColumnRef);

                sColumnRef.setValue(this._State.sGetAttribute(eleMatchCondition1, "RightDataColumn", ""));
                sRightColumn = rdUtility.EncodeDataColumnName(sColumnRef);

                // Both sides must be non-empty after encoding; a single incomplete MatchCondition
                // aborts construction instead of being skipped.
                if ((!StringStaticWrapper.IsNullOrEmpty(sLeftColumn)) && (!StringStaticWrapper.IsNullOrEmpty(sRightColumn)))
                {
                    if (bUseSpace)
                    {
                        this._sbXPath.Append(" and ");
                    }
                    // Worked example: filter ID Orders with conditions CustID/ID and Region/Area
                    // gives rdData/Orders[@ID='@Data.CustID~' and @Area='@Data.Region~'], assuming
                    // encoding leaves those names unchanged.
                    this._sbXPath.Append(StringStaticWrapper.Concat(new String[] {"@", sRightColumn, "='@Data.", sLeftColumn, "~'"}));
                    bUseSpace = true;
                }
                else
                {
                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("MatchConditions must have a LeftDataColumn and RightDataColumn."));
                }

            }
        }
        finally
        {
            // Disposes the enumerator only when it implements IDisposable; being in finally, this
            // also runs when a bad condition throws mid-loop.
            if((!(matchConditionEnum instanceof IDisposable)?null:matchConditionEnum) != null)
                (!(matchConditionEnum instanceof IDisposable)?null:(IDisposable)matchConditionEnum).Dispose();
        }
        // Closes the predicate even when no condition was appended, and the result is then
        // replaced just below.
        this._sbXPath.Append("]");

        // bUseSpace is false only when there were zero MatchCondition elements, since every
        // element either appends or throws.
        if (!bUseSpace)
        {
            // Falls back to a hand-written MatchConditionXPath attribute, which is empty when the
            // attribute is missing.
            this._sbXPath = new system.Text.StringBuilder(((XmlElement)(eleFilterRef.getValue())).GetAttribute("MatchConditionXPath"));
            // A Union needs no match conditions; any other join type must supply MatchCondition
            // elements or a non-empty MatchConditionXPath.
            if (!StringStaticWrapper.Equals(this._sJoinType, "Union", 1) && this._sbXPath.get_Length() == 0)
            {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Joins must have one or more MatchCondition elements."));
            }
        }
    }
    catch (Throwable ex) { throw rethrow(ex);}
    
    }

    /********* Join the input stream with the right side data and return the result *********/
    public Stream ProcessDataStream(ObjectRefWrapper streamRef)
    {
        // Steps run in a fixed order: fetch the right side, settle the schema table name, merge
        // schema if needed, configure and run the join, then report counts.
        try{
        Stream streamLeft;

        rdXmlJoin objJoin;
        Stream streamRight = null;

        rdDb db;

        XmlNode nodeOwner = null;
        XmlNodeList xnlAncestorList = null;
        ObjectRefWrapper sLeftColumnRef = Boxer.Box((Object) null);
        ObjectRefWrapper sRightColumnRef = Boxer.Box((Object) null);
        // The same boxed-holder pattern as in the constructor; sLeftColumnRef also briefly carries
        // the right-side schema document before it is reused for column names.
        ObjectRefWrapper sDataLayerXPathRef = Boxer.Box((Object) null);

        // Get Right Join Stream
        this._Debug.AddDebugMessage("", "Retrieve Right Side", "Get the right side data", null, null, false);
        // XmlSettingsRef hands rdDb a live reference to this filter's _xmlSettings field rather
        // than a snapshot.
        db = new rdDb(XmlSettingsRef.Box(this), this._Debug);
        // The right-side fetch uses the same memory limit as the join itself.
        db.set_MemoryStreamLimit(this._nMemoryStreamLimitBytes);
        EleFilterRef eleFilterRef = EleFilterRef.Box(this);
        sDataLayerXPathRef.setValue("DataLayer");
        // The right side comes from the filter element reached through EleFilterRef plus the XPath
        // DataLayer; the resulting stream becomes the join's second input.
        streamRight = db.xmlGetData(eleFilterRef, sDataLayerXPathRef, false);

        // Determine Schema Name
        nodeOwner = this._eleFilter.get_ParentNode();
        // The ancestor axis comes back in document order, so the loop walks from the last index to
        // visit the nearest ancestor first.
        xnlAncestorList = this._eleFilter.SelectNodes("ancestor::*");
        if ((xnlAncestorList != null) && (xnlAncestorList.get_Count() > 0))
        {
            // OverflowArithmetics does the index arithmetic; the loop runs from Count-1 down to 0.
            for (int nIndex = OverflowArithmetics.sub(xnlAncestorList.get_Count(), 1); nIndex >= 0; nIndex = OverflowArithmetics.add(nIndex, -1))
            {
                // Skips IfDataError, DataLayer and SubDataLayer wrappers; for example, with
                // ancestors Section, DataLayer, IfDataError the walk passes IfDataError and
                // DataLayer and stops on Section.
                if (!(Operators.CompareString(xnlAncestorList.get_ItemOf(nIndex).get_Name(), "IfDataError", false) == 0 || Operators.CompareString(xnlAncestorList.get_ItemOf(nIndex).get_Name(), "DataLayer", false) == 0 || Operators.CompareString(xnlAncestorList.get_ItemOf(nIndex).get_Name(), "SubDataLayer", false) == 0))
                {
                    nodeOwner = xnlAncestorList.get_ItemOf(nIndex);
                    break;
                }
            }
        }

        // If no ancestor qualifies, nodeOwner stays the direct parent. The cast then assumes that
        // the parent is an element, so a filter at document root level would fail here.
        String sTableID = ((XmlElement)(nodeOwner)).GetAttribute("ID");
        // An empty ID keeps whatever name UpdateSchema stored earlier instead of clearing it.
        if (!StringStaticWrapper.IsNullOrEmpty(sTableID))
        {
            this._sSchemaDataLayerName = sTableID;
        }

        // Schema
        if (this._bGenerateSchema)
        {
            // Merge the DataLayer Schema from the Right Side into the Schema
            sTableID = this._sSchemaDataLayerName;
            // SchemaRef reads _oSchemaManager, which UpdateSchema must have stored beforehand; if
            // it is still null, MergeSchemas leaves everything unchanged.
            SchemaRef schemaManagerRef = SchemaRef.Box(this);
            // get_DataLayerSchema is read after xmlGetData has run on the same rdDb, so it
            // reflects the right side that was just fetched.
            sLeftColumnRef.setValue(db.get_DataLayerSchema());
            MergeSchemas(sTableID, schemaManagerRef, sLeftColumnRef);
        }

        // Join the Data
        streamLeft = (Stream)(streamRef.getValue());
        // The incoming stream is the left side and the freshly fetched stream the right side; the
        // join type string is passed through as read in the constructor.
        objJoin = new rdXmlJoin(streamLeft, streamRight, this._sJoinType, this._Debug);
        objJoin.set_JoinElement(this._eleFilter);
        // The work directory is resolved from this filter's settings document, while the output
        // file name below is resolved with a null document.
        objJoin.set_WorkDirectory(this._State.DataCacheLocation(this._xmlSettings));
        objJoin.set_MemoryLimit(this._nMemoryStreamLimitBytes);
        // The join writes its result to a new temporary XML file in the data cache location, with
        // the prefix given here.
        objJoin.set_OutputFile(EngineUtilities.TempXmlFileName(this._State.DataCacheLocation((XmlDocument)null), "J133_"));
        objJoin.set_SortLeftSide(this._bSortLeftSide);
        objJoin.set_SortRightSide(this._bSortRightSide);

        IEnumerator matchConditionEnum = null;
        try
        {
            matchConditionEnum = 
            this._eleFilter.SelectNodes("MatchCondition").GetEnumerator();
            XmlElement eleMatchCondition1;
            while (matchConditionEnum.MoveNext())
            {
                // The MatchCondition elements are read a second time here because the constructor
                // kept only the debug predicate, not the column pairs.
                eleMatchCondition1 = (XmlElement)(matchConditionEnum.get_Current());

                sLeftColumnRef.setValue(this._State.sGetAttribute(eleMatchCondition1, "LeftDataColumn", ""));
                // The encoded name overwrites the raw name in the same holder, so the raw value is
                // no longer kept.
                sLeftColumnRef.setValue(rdUtility.EncodeDataColumnName(sLeftColumnRef));

                sRightColumnRef.setValue(this._State.sGetAttribute(eleMatchCondition1, "RightDataColumn", ""));
                sRightColumnRef.setValue(rdUtility.EncodeDataColumnName(sRightColumnRef));

                if (Compare.cmp(StringStaticWrapper.get_Length((String)(sLeftColumnRef.getValue())), 0) | Compare.cmp(StringStaticWrapper.get_Length((String)(sRightColumnRef.getValue())), 0))
                {
                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("MatchConditions must have a LeftDataColumn and RightDataColumn."));
                }

                // 1 compares the columns as numbers
                int iDataType1 = 0;
                if (StringStaticWrapper.Equals(eleMatchCondition1.GetAttribute("DataType"), "Number"))
                {
                    iDataType1 = 1;
                }

                // Conditions are registered in document order, one AddMatchCondition call per
                // MatchCondition element.
                objJoin.AddMatchCondition((String)(sLeftColumnRef.getValue()), (String)(sRightColumnRef.getValue()), iDataType1);
            }
        }
        finally
        {
            if((!(matchConditionEnum instanceof IDisposable)?null:matchConditionEnum) != null)
                (!(matchConditionEnum instanceof IDisposable)?null:(IDisposable)matchConditionEnum).Dispose();
        }

        // Reads the flags back from the join object, so the message reflects what rdXmlJoin
        // actually holds after configuration.
        if (!objJoin.get_SortLeftSide())
        {
            this._Debug.AddDebugMessage("", "", "Sort Left Side = False", null, null, false);
        }
        if (!objJoin.get_SortRightSide())
        {
            this._Debug.AddDebugMessage("", "", "Sort Right Side = False", null, null, false);
        }

        // The join is told the row element name that GetParentElementName derives from the nearest
        // qualifying ancestor, defaulting to DataRow.
        Stream streamJoined = objJoin.RunJoin(GetParentElementName());

        // Report rows without a match column value
        if (objJoin.get_LeftMissingMatchColumn() > 0)
        {
            // The format {0:#,##0} groups thousands, so a count of 12345 prints as 12,345.
            this._Debug.AddDebugMessage("", "Left Side Note", StringStaticWrapper.Format("No match column value on {0:#,##0} rows of data.", Boxer.Box(objJoin.get_LeftMissingMatchColumn())), null, null, false);
        }
        if (objJoin.get_RightMissingMatchColumn() > 0)
        {
            this._Debug.AddDebugMessage("", "Right Side Note", StringStaticWrapper.Format("No match column value on {0:#,##0} rows of data.", Boxer.Box(objJoin.get_RightMissingMatchColumn())), null, null, false);
        }

        this._Debug.AddDebugMessage("", "Processed Row Count", StringStaticWrapper.Format("{0:#,##0}", Boxer.Box(objJoin.get_RowsAffected())), null, null, false);
        // The row count is recorded only after RunJoin has returned; a failing join leaves the
        // previous value in place.
        this._nRowCount = objJoin.get_RowsAffected();
        return streamJoined;
    }
    catch (Throwable ex) { throw rethrow(ex);}
    }

    /********* This method is used to find the Structure of the XML Data *********/
    public void UpdateSchema(String sElementName, ObjectRefWrapper schemaRef)
    {
        // The immediate merge happens only in schema-only mode and with a non-null schema; in
        // schema-only mode with a null schema the else branch runs and stores null.
        if (this._bSchemaOnly && ((rdSchema)(schemaRef.getValue())) != null)
        {
            // Create the Sub-Db Schema
            rdDb subDb = new rdDb(XmlSettingsRef.Box(this), this._Debug);
            subDb.set_GenerateSchema(true);
            subDb.set_SchemaOnly(true);
            // Uses the same memory limit as ProcessDataStream.
            subDb.set_MemoryStreamLimit(this._nMemoryStreamLimitBytes);

            // Retrieve the Sub-Db Schema
            ObjectRefWrapper sDataLayerXPathRef = Boxer.Box((Object) null);

            EleFilterRef eleFilterRef = EleFilterRef.Box(this);
            sDataLayerXPathRef.setValue("DataLayer");
            // The returned stream is ignored. The call runs only so that subDb fills in its
            // DataLayerSchema.
            subDb.xmlGetData(eleFilterRef, sDataLayerXPathRef, false);
            ObjectRefWrapper xSchemaRightRef = Boxer.Box((Object) null);

            // Merge the schema in
            xSchemaRightRef.setValue(subDb.get_DataLayerSchema());
            // Merges into the caller's schema under the element name given by the caller, not
            // under _sSchemaDataLayerName.
            MergeSchemas(sElementName, schemaRef, xSchemaRightRef);
        }
        else
        {
            // Keep track of this now; it will be needed later
            this._sSchemaDataLayerName = sElementName;
            this._oSchemaManager = (rdSchema)(schemaRef.getValue());
        }
    }

    /********* Describe Data Layer *********/
    public void DebugDescription(ObjectRefWrapper sbRef)
    {
        // The base description is written first, then one line that depends on the join type.
        super.DebugDescription(sbRef);
        // A Union has no meaningful predicate, so only the join type is reported.
        if (StringStaticWrapper.Equals(this._sJoinType, "Union", 1))
            ((system.Text.StringBuilder)(sbRef.getValue())).AppendLine(" - Join Type: Union");
        else
            ((system.Text.StringBuilder)(sbRef.getValue())).AppendLine(StringStaticWrapper.Concat(" - Match Condition: ", this._sbXPath.toString()));
    }
    /**
     * Same choice as the overload above, but sent to the debug log instead of appended to a
     * StringBuilder.
     */
    public void DebugDescription()
    {
        super.DebugDescription();
        if (StringStaticWrapper.Equals(this._sJoinType, "Union", 1))
            this._Debug.AddDebugMessage("", "", "Join Type: Union", null, null, false);
        else
            this._Debug.AddDebugMessage("", "", StringStaticWrapper.Concat("Match Condition: ", this._sbXPath.toString()), null, null, false);
    }

    /********* Helper Methods *********/
    protected final void MergeSchemas(String sElementName, ObjectRefWrapper oSchemaMain, ObjectRefWrapper xSchemaRightRef)
    {
        // Columns from the right-side table whose ID equals this filter's ID are merged into the
        // main table named sElementName, and every right-side table is then also copied whole into
        // the main schema.
        try{
        XmlNodeList xnlColumnList1 = null;
        XmlElement eleTable2 = null;
        XmlNode nodeTable2 = null;
        XmlNode nodeNew1 = null;
        List_1 lstColumnIDs = null;

        IEnumerator existingColumnEnum = null;
        IEnumerator rightColumnEnum = null;
        IEnumerator rightTableEnum = null;
        // Nothing changes unless the schema manager, its schema document and the right-side schema
        // are all non-null.
        if (((rdSchema)(oSchemaMain.getValue())) != null && ((rdSchema)(oSchemaMain.getValue())).get_Schema() != null)
        {
            if (!Information.IsNothing(xSchemaRightRef.getValue()))
            {
                // Get Table
                nodeTable2 = ((rdSchema)(oSchemaMain.getValue())).get_Schema().SelectSingleNode(StringStaticWrapper.Format("rdDataLayerSchema/Table[@ID='{0}']", sElementName));
                // Reuses an existing Table with the given ID, or creates one and appends it under
                // the document element so the column appends below have a target.
                if (nodeTable2 == null)
                {
                    eleTable2 = ((rdSchema)(oSchemaMain.getValue())).get_Schema().CreateElement("Table");
                    eleTable2.SetAttribute("ID", sElementName);
                    ((rdSchema)(oSchemaMain.getValue())).get_Schema().get_DocumentElement().AppendChild(eleTable2);
                    nodeTable2 = eleTable2;
                }

                // Get List Of Existing Columns
                xnlColumnList1 = ((rdSchema)(oSchemaMain.getValue())).get_Schema().SelectNodes(StringStaticWrapper.Format("rdDataLayerSchema/Table[@ID='{0}']/Column", sElementName));
                // Collects the IDs of the columns already present in the target table; this list
                // is the only duplicate check.
                lstColumnIDs = new List_1(GenericHelper.GetResolvableType("System.Collections.Generic.List`1[System.String]", __Attrib._INSTANCE, 0));
                XmlElement eleElement1_1;
                try
                {
                    existingColumnEnum = 
                    xnlColumnList1.GetEnumerator();
                    while (existingColumnEnum.MoveNext())
                    {
                        eleElement1_1 = (XmlElement)(existingColumnEnum.get_Current());
                        lstColumnIDs.Add$V$List_1$LSystem_Object$$$T$$(eleElement1_1.GetAttribute("ID"));
                    }
                }
                finally
                {
                    if((!(existingColumnEnum instanceof IDisposable)?null:existingColumnEnum) != null)
                        (!(existingColumnEnum instanceof IDisposable)?null:(IDisposable)existingColumnEnum).Dispose();
                }
                // Loop through the columns and add any non-duplicate columns to the table
                xnlColumnList1 = ((XmlDocument)(xSchemaRightRef.getValue())).SelectNodes(StringStaticWrapper.Format("rdDataLayerSchema/Table[@ID='{0}']/Column", this._sID));
                try
                {
                    rightColumnEnum = 
                    xnlColumnList1.GetEnumerator();
                    while (rightColumnEnum.MoveNext())
                    {
                        eleElement1_1 = (XmlElement)(rightColumnEnum.get_Current());
                        // Example: a main table with columns A and B merged with right-side
                        // columns B and C gains only C, giving A, B, C.
                        if (!lstColumnIDs.Contains$Z$List_1$LSystem_Object$$$T$$(eleElement1_1.GetAttribute("ID")))
                        {
                            // This is a column not existing yet
                            lstColumnIDs.Add$V$List_1$LSystem_Object$$$T$$(eleElement1_1.GetAttribute("ID"));
                            // ImportNode with deep=true copies the column and its children into
                            // the main document; a node owned by another XmlDocument cannot be
                            // appended directly.
                            nodeNew1 = ((rdSchema)(oSchemaMain.getValue())).get_Schema().ImportNode(eleElement1_1, true);
                            nodeTable2.AppendChild(nodeNew1);
                        }
                    }
                }
                finally
                {
                    if((!(rightColumnEnum instanceof IDisposable)?null:rightColumnEnum) != null)
                        (!(rightColumnEnum instanceof IDisposable)?null:(IDisposable)rightColumnEnum).Dispose();
                }
                // Every right-side table is appended whole with no duplicate check, including the
                // one whose columns were merged above.
                xnlColumnList1 = ((XmlDocument)(xSchemaRightRef.getValue())).SelectNodes("rdDataLayerSchema/Table");
                try
                {
                    rightTableEnum = 
                    xnlColumnList1.GetEnumerator();
                    while (rightTableEnum.MoveNext())
                    {
                        eleElement1_1 = (XmlElement)(rightTableEnum.get_Current());
                        // Copy each table of the right side schema
                        nodeNew1 = ((rdSchema)(oSchemaMain.getValue())).get_Schema().ImportNode(eleElement1_1, true);
                        ((rdSchema)(oSchemaMain.getValue())).get_Schema().get_DocumentElement().AppendChild(nodeNew1);
                    }
                }
                finally
                {
                    if((!(rightTableEnum instanceof IDisposable)?null:rightTableEnum) != null)
                        (!(rightTableEnum instanceof IDisposable)?null:(IDisposable)rightTableEnum).Dispose();
                }
            }
        }
    }
        catch (Throwable ex) { throw rethrow(ex);}
    }

    /**
     * Works out the element name passed to RunJoin: the ID of the nearest ancestor that is not
     * IfDataError, DataLayer or Join, or DataRow otherwise.
     */
    protected final String GetParentElementName()
    {
        XmlNodeList xnlAncestorList = null;
        String sParentName = "DataRow";

        xnlAncestorList = this._eleFilter.SelectNodes("ancestor::*");
        if ((xnlAncestorList != null) && (xnlAncestorList.get_Count() > 0))
        {
            // The walk goes from the nearest ancestor outward, as in ProcessDataStream, but skips
            // Join instead of SubDataLayer.
            for (int nIndex = OverflowArithmetics.sub(xnlAncestorList.get_Count(), 1); nIndex >= 0; nIndex = OverflowArithmetics.add(nIndex, -1))
            {
                if (!(Operators.CompareString(xnlAncestorList.get_ItemOf(nIndex).get_Name(), "IfDataError", false) == 0 || Operators.CompareString(xnlAncestorList.get_ItemOf(nIndex).get_Name(), "DataLayer", false) == 0 || Operators.CompareString(xnlAncestorList.get_ItemOf(nIndex).get_Name(), "Join", false) == 0))
                {
                    String sID = ((XmlElement)(xnlAncestorList.get_ItemOf(nIndex))).GetAttribute("ID");
                    // The loop stops at the first qualifying ancestor even when its ID is empty,
                    // in which case the DataRow default is kept rather than searching further out.
                    if (!StringStaticWrapper.IsNullOrEmpty(sID))
                        sParentName = sID;
                    break;
                }
            }
        }

        return sParentName;
    }

    /**
     * Builds the object from an ITypeable through the base class and reads none of the filter
     * settings.
     */
    public rdJoinFilter(ITypeable typeable) {
        super(typeable);
    }

    /**
     * Writes the default serializable fields, then raises the end-of-serialization event with this
     * class.
     */
    private void writeObject(ObjectOutputStream s) {
        try {
            s.defaultWriteObject();
            // The Class object is looked up by name once and cached in rdJoinFilterClass for later
            // calls.
            FormatterServices.EndSerializationEvent(this,s,rdJoinFilterClass == null ? (rdJoinFilterClass = Class.forName("brateBex.rdJoinFilter")) : rdJoinFilterClass);
        } catch (Throwable ex) { throw rethrow(ex);}
    }
    private static Class rdJoinFilterClass;

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure turns this cast into a no-op, so checked exceptions propagate unwrapped
        // without being declared, and the original exception type reaches the caller.
        throw (T) thrown;
    }

    public Type _GetType() throws ClassNotFoundException {
        // Metadata is returned only for an object of exactly this class; a subclass instance gets
        // null.
        return this.getClass() == (rdJoinFilterClass == null ? (rdJoinFilterClass = Class.forName("brateBex.rdJoinFilter")) : rdJoinFilterClass) ? __Attrib._INSTANCE : null;
    }
    public static final long versionSignature = 1355918497;
    public static final long serialVersionUID = 13303790L;

    /**
     * Reflection metadata for rdJoinFilter: type name, namespace and base type, the constructor's
     * parameters, the field list and the non-private methods.
     */
    public static class __Attrib extends TypeInfo implements Cloneable {

        public void createTypeData() {
            this.addTypeData(
                "brateBex.rdJoinFilter",
                "brateBex",
                0,						//Accessibility
                null,    				//TypeParams
                null,                   //ImplementedInterfaces
                null					//ClassName Override
                );
            // Records rdFilterBase as the base type, matching the extends clause.
            this.addBaseType("brateBex.rdFilterBase");
        }

        public void createConstructorData() {
            // Describes the three-parameter constructor in terms of its unwrapped types:
            // XmlElement, XmlDocument and rdDebug.
            this.addConstructorData(".ctor",
                6150,    //CONSTRUCTOR_MODIFIERS
                0,    //CONSTRUCTOR_ARGUMENT_BEGIN_INDEX
                null, //constructorTypeParams
                null, //constructorException
                new ParameterInfo[] {
                    null, //no return parameter
                    this.createParameterInfo("eleFilter", "System.Xml.XmlElement", 1, 32768, null/*paraTypeParams*/),
                    this.createParameterInfo("xmlSettings", "System.Xml.XmlDocument", 2, 32768, null/*paraTypeParams*/),
                    this.createParameterInfo("dbug", "brateBex.rdDebug", 3, 32768, null/*paraTypeParams*/)
                },
                null
            );
        }

        /**
         * One entry per field declared above, each registered under the same name as both field
         * name and old name.
         */
        public void createFieldData() {
            this.addFieldData(
                "_bSortLeftSide",//Field Name
                "_bSortLeftSide",//Old Name
                "System.Boolean",//FieldType
                4,      //Field Modifiers
                null
            );
            this.addFieldData(
                "_bSortRightSide",//Field Name
                "_bSortRightSide",//Old Name
                "System.Boolean",//FieldType
                4,      //Field Modifiers
                null
            );
            this.addFieldData(
                "_xmlSettings",//Field Name
                "_xmlSettings",//Old Name
                "System.Xml.XmlDocument",//FieldType
                4,      //Field Modifiers
                null
            );
            this.addFieldData(
                "_sJoinType",//Field Name
                "_sJoinType",//Old Name
                "System.String",//FieldType
                4,      //Field Modifiers
                null
            );
            this.addFieldData(
                "_sSchemaDataLayerName",//Field Name
                "_sSchemaDataLayerName",//Old Name
                "System.String",//FieldType
                4,      //Field Modifiers
                null
            );
            this.addFieldData(
                "_oSchemaManager",//Field Name
                "_oSchemaManager",//Old Name
                "brateBex.rdSchema",//FieldType
                4,      //Field Modifiers
                null
            );
            this.addFieldData(
                "_sbXPath",//Field Name
                "_sbXPath",//Old Name
                "System.Text.StringBuilder",//FieldType
                4,      //Field Modifiers
                null
            );
        }

        /**
         * The method names that createMethodData answers for; DebugDescription appears once and
         * covers both overloads.
         */
        protected String[] GetNonPrivateMethodsNames() {
            return new String[]{
                    "ProcessDataStream",
                    "UpdateSchema",
                    "DebugDescription",
                    "MergeSchemas",
                    "GetParentElementName"
            };
        }

        protected MethodData[] createMethodData(String overLoadSignature) {
            // Lookup keys are the method names in lower case; an unknown key falls through to
            // return null at the end.
            if (overLoadSignature.equals("processdatastream")) {
                // ProcessDataStream is described as taking one Stream named streamXmlInput and
                // returning a Stream.
                return new MethodData[]{
                        CreateMethodData(
                            "ProcessDataStream",            //Method Name
                            "ProcessDataStream",            //Old Name
                            582,           //METHOD_MODIFIERS
                            0,          //METHOD_ARGUMENT_BEGIN_INDEX
                            null,//Parameters MetaData
                            null,                			//declared Exceptions
                            "",                				//Declaring Interface Name
                            new ParameterInfo[]{
                                this.createParameterInfo(null, "System.IO.Stream", 0, 0, null),//ReturnParameterData
                                this.createParameterInfo("streamXmlInput", "System.IO.Stream", 1, 32768, null),

                            },  //MethodArguments
                            null, //MethodTypeParams : Generic Method
                            0,
                            0,
                            0
                            )
                };
            }
            if (overLoadSignature.equals("updateschema")) {
                // UpdateSchema is described with a string and an rdSchema parameter and no return
                // value.
                return new MethodData[]{
                        CreateMethodData(
                            "UpdateSchema",            //Method Name
                            "UpdateSchema",            //Old Name
                            582,           //METHOD_MODIFIERS
                            0,          //METHOD_ARGUMENT_BEGIN_INDEX
                            null,//Parameters MetaData
                            null,                			//declared Exceptions
                            "",                				//Declaring Interface Name
                            new ParameterInfo[]{
                                    null,//null means returnType == void

                                    this.createParameterInfo("sElementName", "System.String", 1, 0, null),
                                    this.createParameterInfo("oSchema", "brateBex.rdSchema", 2, 32768, null),

                            },  //MethodArguments
                            null, //MethodTypeParams : Generic Method
                            0,
                            0,
                            1
                            )
                };
            }
            if (overLoadSignature.equals("debugdescription")) {
                // Returns two entries for the two DebugDescription overloads, one taking a
                // StringBuilder and one taking no argument.
                return new MethodData[]{
                        CreateMethodData(
                                "DebugDescription",            //Method Name
                                "DebugDescription",            //Old Name
                                582,           //METHOD_MODIFIERS
                                0,          //METHOD_ARGUMENT_BEGIN_INDEX
                                null,//Parameters MetaData
                                null,                			//declared Exceptions
                                "",                				//Declaring Interface Name
                                new ParameterInfo[]{
                                        null,//null means returnType == void

                                        this.createParameterInfo("sb", "System.Text.StringBuilder", 1, 32768, null),

                                },  //MethodArguments
                                null, //MethodTypeParams : Generic Method
                                0,
                                0,
                                2
                        ),
                        CreateMethodData(
                                "DebugDescription",            //Method Name
                                "DebugDescription",            //Old Name
                                582,           //METHOD_MODIFIERS
                                0,          //METHOD_ARGUMENT_BEGIN_INDEX
                                null,//Parameters MetaData
                                null,                			//declared Exceptions
                                "",                				//Declaring Interface Name
                                new ParameterInfo[]{
                                        null,//null means returnType == void
                                },  //MethodArguments
                                null, //MethodTypeParams : Generic Method
                                0,
                                0,
                                3
                        )
                };
            }
            if (overLoadSignature.equals("mergeschemas")) {
                // MergeSchemas is described with its parameters as a string, an rdSchema and an
                // XmlDocument.
                return new MethodData[]{
                        CreateMethodData(
                            "MergeSchemas",            //Method Name
                            "MergeSchemas",            //Old Name
                            4,           //METHOD_MODIFIERS
                            0,          //METHOD_ARGUMENT_BEGIN_INDEX
                            null,//Parameters MetaData
                            null,                			//declared Exceptions
                            "",                				//Declaring Interface Name
                            new ParameterInfo[]{
                                    null,//null means returnType == void

                                    this.createParameterInfo("sElementName", "System.String", 1, 0, null),
                                    this.createParameterInfo("oSchemaMain", "brateBex.rdSchema", 2, 32768, null),
                                    this.createParameterInfo("xSchemaRight", "System.Xml.XmlDocument", 3, 32768, null),

                            },  //MethodArguments
                            null, //MethodTypeParams : Generic Method
                            0,
                            0,
                            4
                            )
                };
            }
            if (overLoadSignature.equals("getparentelementname")) {
                // GetParentElementName takes no arguments; its only entry is the string return
                // parameter.
                return new MethodData[]{
                        CreateMethodData(
                            "GetParentElementName",            //Method Name
                            "GetParentElementName",            //Old Name
                            4,           //METHOD_MODIFIERS
                            0,          //METHOD_ARGUMENT_BEGIN_INDEX
                            null,//Parameters MetaData
                            null,                			//declared Exceptions
                            "",                				//Declaring Interface Name
                            new ParameterInfo[]{
                                    this.createParameterInfo(null, "System.String", 0, 0, null)

                            },  //MethodArguments
                            null, //MethodTypeParams : Generic Method
                            0,
                            0,
                            5
                            )
                };
            }
            // Any signature not listed above yields null rather than an empty array.
            return null;
        }

        /**
         * Shared metadata instance that _GetType and the List_1 type lookup in MergeSchemas both
         * use.
         */
        public static final __Attrib _INSTANCE = new __Attrib();
        public static final long versionSignature = 1355918497;

        public void createReflectionCache() {
            // Sets up the reflection cache with the fixed arguments 1 and 0.
            InitReflectionCache(1,0);
        }

    }


    /**
     * Reference to this filter's _xmlSettings field: reads and writes go straight to the field, so
     * a callee that sets the value changes the filter itself.
     */
    public static class XmlSettingsRef extends ObjectRefWrapper implements Cloneable {

        private rdJoinFilter filter;

        public XmlSettingsRef(rdJoinFilter filter) {
            this.filter = filter;
        }

        public static XmlSettingsRef Box(rdJoinFilter filter) {
            return new XmlSettingsRef(filter);
        }

        public Object getValue() {
            return filter._xmlSettings;
        };

        public void setValue(Object obj) {
            // The cast means a value that is not an XmlDocument fails here with a
            // ClassCastException.
            filter._xmlSettings = (XmlDocument) obj;
        };
    }
    /**
     * Reference to the filter element field; rdDb receives this so it reads the current _eleFilter
     * at the time of the call.
     */
    public static class EleFilterRef extends ObjectRefWrapper implements Cloneable {

        private rdJoinFilter filter;

        public EleFilterRef(rdJoinFilter filter) {
            this.filter = filter;
        }

        public static EleFilterRef Box(rdJoinFilter filter) {
            return new EleFilterRef(filter);
        }

        public Object getValue() {
            return filter._eleFilter;
        };

        public void setValue(Object obj) {
            // Setting through this wrapper replaces the filter element for every later method of
            // this filter.
            filter._eleFilter = (XmlElement) obj;
        };
    }

    /**
     * Reference to _oSchemaManager, so MergeSchemas works on whatever schema manager UpdateSchema
     * stored.
     */
    public static class SchemaRef extends ObjectRefWrapper implements Cloneable {

        private rdJoinFilter filter;

        public SchemaRef(rdJoinFilter filter) {
            this.filter = filter;
        }

        public static SchemaRef Box(rdJoinFilter filter) {
            return new SchemaRef(filter);
        }

        public Object getValue() {
            return filter._oSchemaManager;
        };

        public void setValue(Object obj) {
            // Writing null through this wrapper makes the next MergeSchemas call do nothing.
            filter._oSchemaManager = (rdSchema) obj;
        };
    }
}
