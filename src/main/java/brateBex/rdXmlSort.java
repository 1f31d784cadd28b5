package brateBex;

import clr.System.StringStaticWrapper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.PriorityQueue;

import system.IDisposable;
import system.IO.File;
import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.IO.MemoryStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;
import system.Xml.XmlWriter;
import system.Xml.XmlWriterSettings;

/**
 * Sorts the rows (the elements of depth 1) of a data stream by its keys, stably. The rows are
 * sorted in segments of at most SegmentSize bytes and the array limit's number of rows; more than
 * one segment goes to sorted files in the work folder, which are merged into a file there.
 */
public class rdXmlSort extends system.Object implements IDisposable
{
    /**
     * Root-locale collation gives the same text order whatever the request's culture.
     */
    private static final Collator collator = Collator.getInstance(Locale.ROOT);

    private final String sWorkDirectory;
    private final int nArrayLimit;
    private final rdDebug dbug;
    private final ArrayList<String[]> lstKeys = new ArrayList<>();
    private final ArrayList<String> lstSegmentFiles = new ArrayList<>();
    private long nSegmentSize;
    private int nRowCount;

    /** sArrayLimit: the most rows a segment holds; blank or 0 for no limit. */
    public rdXmlSort(String sWorkDirectory, String sArrayLimit, rdDebug dbug)
    {
        this.sWorkDirectory = sWorkDirectory;
        nArrayLimit = EngineUtilities.ConvertToInteger(sArrayLimit);
        this.dbug = dbug;
    }

    /** The most bytes of rows a segment holds; 0 for no limit. */
    public void set_SegmentSize(long nBytes)
    {
        nSegmentSize = nBytes;
    }

    /** Adds a key: the column, "Text" or "Number", and "ASC" or "DESC". */
    public void AddKey(String sColumn, String sDataType, String sOrder)
    {
        lstKeys.add(new String[] { sColumn, sDataType, sOrder });
    }

    public int get_RowCount()
    {
        return nRowCount;
    }

    /** Text in the culture's order; numbers by value, where text that is no number counts as 0. */
    public static int CompareValues(String sA, String sB, boolean bNumber)
    {
        if (bNumber)
            return Double.compare(EngineUtilities.ConvertToDouble(sA, false), EngineUtilities.ConvertToDouble(sB, false));
        return collator.compare(sA, sB);
    }

    private int nCompareRows(XmlElement eleA, XmlElement eleB)
    {
        for (String[] aKey : lstKeys)
        {
            int n = CompareValues(eleA.GetAttribute(aKey[0]), eleB.GetAttribute(aKey[0]), StringStaticWrapper.Equals(aKey[1], "Number"));
            if (n != 0)
                return StringStaticWrapper.Equals(aKey[2], "DESC") ? -n : n;
        }
        return 0;
    }

    /** The sorted rows as a new stream from its start, under the input's root element. */
    public Stream Sort$LSystem_IO_Stream$$$rdXmlSort$LSystem_IO_Stream$$$(ObjectRefWrapper streamXmlInput)
    {
        XmlReader xr = EngineUtilities.OpenInputXmlStream(streamXmlInput, false);
        XmlDocument xDoc = new XmlDocument();
        // Skips to the root element. An empty input reaches the end and gets a root named rdData.
        while (xr.Read() && xr.get_NodeType() != XmlNodeType.Element)
        {
        }
        XmlElement eleRoot = xDoc.CreateElement(xr.get_EOF() ? "rdData" : xr.get_Name());
        // The root's attributes are copied so that the sorted output keeps them.
        while (xr.MoveToNextAttribute())
            eleRoot.SetAttribute(xr.get_Name(), xr.get_Value());
        // Moves past the root's start tag onto its first child.
        xr.Read();
        ArrayList<XmlElement> lstSegment = new ArrayList<>();
        long nBytes = 0;
        nRowCount = 0;
        while (!xr.get_EOF())
        {
            if (xr.get_NodeType() != XmlNodeType.Element || xr.get_Depth() != 1)
            {
                xr.Read();
                continue;
            }
            XmlElement eleRow = (XmlElement) xDoc.ReadNode(xr);
            // The size counts characters of each row's markup as an estimate of its bytes.
            nBytes += StringStaticWrapper.get_Length(eleRow.get_OuterXml());
            lstSegment.add(eleRow);
            nRowCount++;
            // Either limit alone writes the segment; the list is cleared when written, and
            // nRowCount keeps counting all rows.
            if (nArrayLimit > 0 && lstSegment.size() >= nArrayLimit || nSegmentSize > 0 && nBytes >= nSegmentSize)
            {
                subWriteSegment(lstSegment, eleRoot, EngineUtilities.TempXmlFileName(sWorkDirectory, "S"));
                nBytes = 0;
            }
        }
        xr.Close();
        // When every row fit in one segment, the sort stays in memory and no file is made.
        if (lstSegmentFiles.isEmpty())
        {
            MemoryStream ms = new MemoryStream();
            subWriteSegment(lstSegment, eleRoot, ms);
            ms.set_Position(0);
            return ms;
        }
        // Leftover rows become the last segment. Segments keep input order, which the merge's
        // tie-break relies on.
        if (!lstSegment.isEmpty())
            subWriteSegment(lstSegment, eleRoot, EngineUtilities.TempXmlFileName(sWorkDirectory, "S"));
        dbug.AddDebugMessage("", "", StringStaticWrapper.Concat("Merge ", Integer.toString(lstSegmentFiles.size()), " sorted segments."), null, null, false);
        return streamMerge(eleRoot);
    }

    private void subWriteSegment(ArrayList<XmlElement> lstSegment, XmlElement eleRoot, String sFile)
    {
        lstSegmentFiles.add(sFile);
        FileStream fs = new FileStream(sFile, FileMode.Create, FileAccess.Write);
        subWriteSegment(lstSegment, eleRoot, fs);
        fs.Close();
    }

    private void subWriteSegment(ArrayList<XmlElement> lstSegment, XmlElement eleRoot, Stream stream)
    {
        // List.sort is stable, so equal rows keep their input order within a segment.
        lstSegment.sort(this::nCompareRows);
        XmlWriter xw = XmlWriter.Create(stream, new XmlWriterSettings());
        xw.WriteStartElement(eleRoot.get_Name());
        for (int i = 0; i < eleRoot.get_Attributes().get_Count(); i++)
            xw.WriteAttributeString(eleRoot.get_Attributes().get_ItemOf(i).get_Name(), eleRoot.get_Attributes().get_ItemOf(i).get_Value());
        for (XmlElement eleRow : lstSegment)
            eleRow.WriteTo(xw);
        xw.Close();
        // Cleared so the caller's list starts the next segment empty.
        lstSegment.clear();
    }

    /** Merges the sorted segment files into a file of the work folder; a tie goes to the earlier segment, so the sort stays stable. */
    private Stream streamMerge(XmlElement eleRoot)
    {
        ArrayList<XmlReader> lstReaders = new ArrayList<>();
        XmlDocument xDoc = new XmlDocument();
        // The queue holds at most one row per segment. Equal rows go to the lower segment index,
        // the earlier input.
        PriorityQueue<Object[]> queue = new PriorityQueue<>((a, b) -> {
            int n = nCompareRows((XmlElement) a[0], (XmlElement) b[0]);
            return n != 0 ? n : Integer.compare((Integer) a[1], (Integer) b[1]);
        });
        for (String sFile : lstSegmentFiles)
        {
            XmlReader xr = EngineUtilities.OpenInputXmlStream(new ObjectRefWrapper(new FileStream(sFile, FileMode.Open, FileAccess.Read)), true);
            lstReaders.add(xr);
            subQueueNext(queue, xr, lstReaders.size() - 1, xDoc);
        }
        String sOutput = EngineUtilities.TempXmlFileName(sWorkDirectory, "S");
        FileStream fs = new FileStream(sOutput, FileMode.Create, FileAccess.Write);
        XmlWriter xw = XmlWriter.Create(fs, new XmlWriterSettings());
        xw.WriteStartElement(eleRoot.get_Name());
        for (int i = 0; i < eleRoot.get_Attributes().get_Count(); i++)
            xw.WriteAttributeString(eleRoot.get_Attributes().get_ItemOf(i).get_Name(), eleRoot.get_Attributes().get_ItemOf(i).get_Value());
        while (!queue.isEmpty())
        {
            Object[] aNext = queue.poll();
            ((XmlElement) aNext[0]).WriteTo(xw);
            // Refills from the segment just taken, so each segment always has its next row in the
            // queue.
            subQueueNext(queue, lstReaders.get((Integer) aNext[1]), (Integer) aNext[1], xDoc);
        }
        xw.Close();
        fs.Close();
        for (XmlReader xr : lstReaders)
            xr.Close();
        // The merge output is not a segment file, so Dispose keeps it; the caller owns it.
        return new FileStream(sOutput, FileMode.Open, FileAccess.Read);
    }

    private static void subQueueNext(PriorityQueue<Object[]> queue, XmlReader xr, int nSegment, XmlDocument xDoc)
    {
        while (!xr.get_EOF() && (xr.get_NodeType() != XmlNodeType.Element || xr.get_Depth() != 1))
            xr.Read();
        if (!xr.get_EOF())
            queue.add(new Object[] { xDoc.ReadNode(xr), nSegment });
    }

    /** Deletes the segment files. */
    public void Dispose()
    {
        // Leaves the stream returned by Sort in place; a sort done in memory has no files here.
        for (String sFile : lstSegmentFiles)
            File.Delete(sFile);
    }
}
