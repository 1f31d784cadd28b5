package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;

import java.util.ArrayList;

import system.IO.File;
import system.IO.FileStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;
import system.Xml.XmlWriterSettings;

/**
 * Joins two data streams into rows named after the joined table, by JoinType:
 * - "Inner": a row for each pair of left and right rows whose match columns are equal;
 * - "LeftOuter": the same, and each left row with no match as it is;
 * - "Union": the left rows, then the right rows.
 * A joined row has the left row's columns, then the right row's columns that the left lacks.
 * Both sides are merged in the order of their match columns, so each is sorted first unless its
 * Sort...Side is off (it is then already in that order). Without match conditions, the join
 * element's MatchConditionXPath (with the left row's @Data tokens) picks the right rows.
 */
public class rdXmlJoin extends system.Object
{
    private final ObjectRefWrapper streamLeft;
    private final ObjectRefWrapper streamRight;
    private final String sJoinType;
    private final rdDebug dbug;
    /**
     * Each entry is { left column, right column, Boolean: compare as numbers }.
     */
    private final ArrayList<Object[]> lstConditions = new ArrayList<>();
    /**
     * Sorted streams that are files are deleted once the join has read them.
     */
    private final ArrayList<String> lstSortedFiles = new ArrayList<>();
    private XmlElement eleJoin;
    private String sWorkDirectory;
    /**
     * Also the segment size of the sorts.
     */
    private int nMemoryLimit;
    private String sOutputFile;
    private boolean bSortLeftSide = true;
    private boolean bSortRightSide = true;
    private int nLeftMissingMatchColumn;
    private int nRightMissingMatchColumn;
    private int nRowsAffected;

    public rdXmlJoin(Stream streamLeft, Stream streamRight, String sJoinType, rdDebug dbug)
    {
        this.streamLeft = new ObjectRefWrapper(streamLeft);
        this.streamRight = new ObjectRefWrapper(streamRight);
        this.sJoinType = sJoinType;
        this.dbug = dbug;
    }

    public void set_JoinElement(XmlElement eleJoin)
    {
        this.eleJoin = eleJoin;
    }

    /** The folder of the sorts' files. */
    public void set_WorkDirectory(String sWorkDirectory)
    {
        this.sWorkDirectory = sWorkDirectory;
    }

    /** Bytes of joined rows kept in memory; beyond it they go to the output file. 0: no limit. */
    public void set_MemoryLimit(int nBytes)
    {
        nMemoryLimit = nBytes;
    }

    public void set_OutputFile(String sOutputFile)
    {
        this.sOutputFile = sOutputFile;
    }

    public void set_SortLeftSide(boolean b)
    {
        bSortLeftSide = b;
    }

    public boolean get_SortLeftSide()
    {
        return bSortLeftSide;
    }

    public void set_SortRightSide(boolean b)
    {
        bSortRightSide = b;
    }

    public boolean get_SortRightSide()
    {
        return bSortRightSide;
    }

    /** Adds a condition: the left column equals the right column, as text (nDataType 0) or as numbers (1). */
    public void AddMatchCondition(String sLeftColumn, String sRightColumn, int nDataType)
    {
        // Any nDataType other than 1 compares as text.
        lstConditions.add(new Object[] { sLeftColumn, sRightColumn, nDataType == 1 });
    }

    /** Left rows with a blank match column. */
    public int get_LeftMissingMatchColumn()
    {
        return nLeftMissingMatchColumn;
    }

    /** Right rows with a blank match column. */
    public int get_RightMissingMatchColumn()
    {
        return nRightMissingMatchColumn;
    }

    /** The rows of the last join. */
    public int get_RowsAffected()
    {
        return nRowsAffected;
    }

    /** Joins the sides into rows named sRowElementName; answers them as a stream from its start. */
    public Stream RunJoin(String sRowElementName)
    {
        // Comparison kind 1 ignores case, so "inner" and "LEFTOUTER" are accepted.
        boolean bUnion = StringStaticWrapper.Equals(sJoinType, "Union", 1);
        boolean bLeftOuter = StringStaticWrapper.Equals(sJoinType, "LeftOuter", 1);
        if (!bUnion && !bLeftOuter && !StringStaticWrapper.Equals(sJoinType, "Inner", 1))
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The JoinType \"", sJoinType, "\" is not valid: use Inner, LeftOuter or Union.")));
        // Union and the XPath join need no order; only the merge join sorts.
        if (!bUnion && !lstConditions.isEmpty())
        {
            // With a side's sort off, that side must already be ascending by the same comparison
            // as nCompare: text by collation, numbers by value.
            if (bSortLeftSide)
                streamLeft.setValue(streamSorted(streamLeft, 0));
            if (bSortRightSide)
                streamRight.setValue(streamSorted(streamRight, 1));
        }
        nRowsAffected = 0;
        XmlDocument xDoc = new XmlDocument();
        rdXmlWriter9 xw = new rdXmlWriter9(sOutputFile, new XmlWriterSettings(), null, nMemoryLimit);
        xw.get_Writer().WriteStartElement("rdData");
        XmlReader xrLeft = EngineUtilities.OpenInputXmlStream(streamLeft, false);
        XmlReader xrRight = EngineUtilities.OpenInputXmlStream(streamRight, false);
        if (bUnion)
        {
            for (XmlElement eleRow; (eleRow = eleNextRow(xrLeft, xDoc)) != null;)
                subWriteRow(xw, xDoc, sRowElementName, eleRow, null);
            for (XmlElement eleRow; (eleRow = eleNextRow(xrRight, xDoc)) != null;)
                subWriteRow(xw, xDoc, sRowElementName, eleRow, null);
        }
        else if (lstConditions.isEmpty())
        {
            subJoinByXPath(xw, xDoc, sRowElementName, xrLeft, xrRight, bLeftOuter);
        }
        else
        {
            subMergeJoin(xw, xDoc, sRowElementName, xrLeft, xrRight, bLeftOuter);
        }
        xrLeft.Close();
        xrRight.Close();
        // Runs after both readers are closed, so no sorted file is still open when it is deleted.
        for (String sFile : lstSortedFiles)
            File.Delete(sFile);
        xw.WriteEndElement();
        xw.Close();
        Stream stream = xw.get_XmlStream();
        // The output may be in memory or in the output file; only a seekable stream is rewound.
        if (stream.get_CanSeek())
            stream.set_Position(0);
        return stream;
    }

    /** Both sides in match-column order: a left row meets the run of right rows with its values. */
    private void subMergeJoin(rdXmlWriter9 xw, XmlDocument xDoc, String sRowElementName, XmlReader xrLeft, XmlReader xrRight, boolean bLeftOuter)
    {
        // The run holds the right rows equal to the current left key and is reused by following
        // left rows with that key. Left 1,1,2 against right 1,1,3 writes 2+2 pairs; then 2 finds
        // no run, so only LeftOuter writes it alone.
        ArrayList<XmlElement> lstRun = new ArrayList<>();
        XmlElement eleRight = eleNextKeyedRow(xrRight, xDoc);
        for (XmlElement eleLeft; (eleLeft = eleNextRow(xrLeft, xDoc)) != null;)
        {
            // A left row with a blank match column never matches: it is counted, and only
            // LeftOuter writes it.
            if (bMissingMatch(eleLeft, 0))
            {
                nLeftMissingMatchColumn++;
                if (bLeftOuter)
                    subWriteRow(xw, xDoc, sRowElementName, eleLeft, null);
                continue;
            }
            // Both sides ascend, so right rows of an earlier key cannot match a later left row.
            if (!lstRun.isEmpty() && nCompare(eleLeft, lstRun.get(0)) != 0)
                lstRun.clear();
            if (lstRun.isEmpty())
            {
                // Right rows with a smaller key have no left partner and are dropped.
                while (eleRight != null && nCompare(eleLeft, eleRight) > 0)
                    eleRight = eleNextKeyedRow(xrRight, xDoc);
                while (eleRight != null && nCompare(eleLeft, eleRight) == 0)
                {
                    lstRun.add(eleRight);
                    eleRight = eleNextKeyedRow(xrRight, xDoc);
                }
            }
            for (XmlElement eleMatch : lstRun)
                subWriteRow(xw, xDoc, sRowElementName, eleLeft, eleMatch);
            if (lstRun.isEmpty() && bLeftOuter)
                subWriteRow(xw, xDoc, sRowElementName, eleLeft, null);
        }
        // The remaining right rows are read only so that their blank-key rows are still counted.
        while (eleRight != null)
            eleRight = eleNextKeyedRow(xrRight, xDoc);
    }

    /** Each left row meets the right rows that MatchConditionXPath, with the row's @Data tokens, selects from the right side's rdData. */
    private void subJoinByXPath(rdXmlWriter9 xw, XmlDocument xDoc, String sRowElementName, XmlReader xrLeft, XmlReader xrRight, boolean bLeftOuter)
    {
        // The whole right side is held in memory; each left row evaluates one XPath over all of
        // it, and a right row may match many left rows.
        XmlDocument xmlRight = new XmlDocument();
        xmlRight.LoadXml("<rdData/>");
        for (XmlElement eleRow; (eleRow = eleNextRow(xrRight, xDoc)) != null;)
            xmlRight.get_DocumentElement().AppendChild(xmlRight.ImportNode(eleRow, true));
        rdState st = new rdState();
        for (XmlElement eleLeft; (eleLeft = eleNextRow(xrLeft, xDoc)) != null;)
        {
            // The XPath is rebuilt for each left row from that row's values.
            XmlNodeList matches = xmlRight.SelectNodes(st.sReplaceTokens(eleJoin.GetAttribute("MatchConditionXPath"), true, eleLeft, "", false, null, false, false, null));
            for (int i = 0; i < matches.get_Count(); i++)
                subWriteRow(xw, xDoc, sRowElementName, eleLeft, (XmlElement) matches.get_ItemOf(i));
            if (matches.get_Count() == 0 && bLeftOuter)
                subWriteRow(xw, xDoc, sRowElementName, eleLeft, null);
        }
    }

    private static XmlElement eleNextRow(XmlReader xr, XmlDocument xDoc)
    {
        // A row is an element at depth 1, a child of the root. ReadNode consumes the whole
        // element, so the next call continues after it; null at the end.
        while (!xr.get_EOF() && (xr.get_NodeType() != XmlNodeType.Element || xr.get_Depth() != 1))
            xr.Read();
        return xr.get_EOF() ? null : (XmlElement) xDoc.ReadNode(xr);
    }

    /** The next right row that has all its match columns; the others are counted. */
    private XmlElement eleNextKeyedRow(XmlReader xr, XmlDocument xDoc)
    {
        XmlElement eleRow = eleNextRow(xr, xDoc);
        while (eleRow != null && bMissingMatch(eleRow, 1))
        {
            nRightMissingMatchColumn++;
            eleRow = eleNextRow(xr, xDoc);
        }
        return eleRow;
    }

    /**
     * nSide 0 reads the left column names, 1 the right ones. A missing attribute counts as blank
     * like an empty one, since GetAttribute gives "".
     */
    private boolean bMissingMatch(XmlElement eleRow, int nSide)
    {
        for (Object[] aCondition : lstConditions)
            if (StringStaticWrapper.get_Length(eleRow.GetAttribute((String) aCondition[nSide])) == 0)
                return true;
        return false;
    }

    private int nCompare(XmlElement eleLeft, XmlElement eleRight)
    {
        for (Object[] aCondition : lstConditions)
        {
            // Conditions compare in order; the first difference decides, negative when the left is
            // smaller.
            int n = rdXmlSort.CompareValues(eleLeft.GetAttribute((String) aCondition[0]), eleRight.GetAttribute((String) aCondition[1]), (Boolean) aCondition[2]);
            if (n != 0)
                return n;
        }
        return 0;
    }

    private Stream streamSorted(ObjectRefWrapper stream, int nSide)
    {
        rdXmlSort sort = new rdXmlSort(sWorkDirectory, "", dbug);
        try
        {
            sort.set_SegmentSize(nMemoryLimit);
            for (Object[] aCondition : lstConditions)
                sort.AddKey((String) aCondition[nSide], (Boolean) aCondition[2] ? "Number" : "Text", "ASC");
            Stream streamSorted = sort.Sort$LSystem_IO_Stream$$$rdXmlSort$LSystem_IO_Stream$$$(stream);
            // Only a file needs deleting later. The merge's output file is not one of the sort's
            // segments, so it survives Dispose below.
            if (streamSorted instanceof FileStream)
                lstSortedFiles.add(((FileStream) streamSorted).get_Name());
            return streamSorted;
        }
        finally
        {
            sort.Dispose();
        }
    }

    /** Writes the left row, and the right row's columns that the left lacks, as a row named sRowElementName. */
    private void subWriteRow(rdXmlWriter9 xw, XmlDocument xDoc, String sRowElementName, XmlElement eleLeft, XmlElement eleRight)
    {
        XmlElement eleRow = xDoc.CreateElement(sRowElementName);
        for (XmlElement eleSide : new XmlElement[] { eleLeft, eleRight })
            for (int i = 0; eleSide != null && i < eleSide.get_Attributes().get_Count(); i++)
                if (!eleRow.HasAttribute(eleSide.get_Attributes().get_ItemOf(i).get_Name()))
                    eleRow.SetAttribute(eleSide.get_Attributes().get_ItemOf(i).get_Name(), eleSide.get_Attributes().get_ItemOf(i).get_Value());
        eleRow.WriteTo(xw.get_Writer());
        nRowsAffected++;
    }
}
