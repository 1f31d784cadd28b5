/*
 * Trims an XML row stream down to the rows of one page and returns a new stream that holds only
 * those rows. Both public methods read the input with an rdXmlReader9 and write to an rdXmlWriter9
 * backed by a new data cache file. They count the depth-one elements as rows, copy only those
 * inside the page range, then close the input and hand back the written stream ready for reading.
 * RemoveOffPageRowsWithoutSession takes its range from the caller, while RemoveOffPageRows
 * restarts counting at every new element name and asks subGetPageRowNumbers for that table's
 * range, which comes from session values and the paging element in the definition. For ActiveSQL
 * data layers, RemoveOffPageRows can instead fetch just the page from the database and copy those
 * fresh rows in place of the cached ones.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;

import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrBoolean;
import system.ClrInt32;
import system.GenericParameterType;
import system.IDisposable;
import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Reflection.ConstructorInfo;
import system.Reflection.MemberInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.J2EE.RemotingHelper;
import system.Runtime.Serialization.FormatterServices;
import system.Text.UTF8Encoding;
import system.Type;
import system.Web.HttpContext;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;
import system.Xml.XmlReaderSettings;
import system.Xml.XmlWriterSettings;

public class rdDataPaging9 extends system.Object implements Cloneable, ITypeableImplementable {
  /**
   * Lazily cached Class object for this type, filled on first use by _GetType or writeObject so
   * that Class.forName runs only once.
   */
  private static Class selfClass;
  /**
   * Lazily resolved runtime Type for FileStream, shared by both public methods when they reopen
   * the output file.
   */
  private static Type fileStreamType;

  public Type _GetType() throws ClassNotFoundException
  {
    // Hands out the shared metadata only when the runtime class is exactly rdDataPaging9; an
    // instance of a subclass gets null.
    return getClass() == (rdDataPaging9.selfClass == null ? rdDataPaging9.selfClass = Class.forName("brateBex.rdDataPaging9") : rdDataPaging9.selfClass)  ? __Attrib._INSTANCE : null;
  }

  public rdDataPaging9()
  {
  }

  /**
   * Copies only the depth-one elements numbered nFirstRow to nLastRow (counting from 1) into a new
   * cache file and returns that file's stream; for example, 11 and 20 keep the eleventh through
   * twentieth rows. The stream in streamIn is closed on the way out, so the caller must not use it
   * afterwards.
   */
  public final system.IO.Stream RemoveOffPageRowsWithoutSession(rdDebug dbug, ObjectRefWrapper streamIn, int nFirstRow, int nLastRow, system.Xml.XmlDocument xmlSettings)
  {
    int nNodeNr = 0;
    int i = 0;
    ObjectRefWrapper sCurrentGuid = Boxer.Box(null);
    dbug.AddDebugMessage("Interactive Paging", "Start","",null,null, false);
    // An empty input has no rows to trim, so it is handed back untouched and no cache file is
    // created.
    if (rdDb9.StreamLength((Stream)streamIn.getValue()) == 0)
    {
      return (Stream)streamIn.getValue();
    }
    String sInfoFilename = "";
    if (StringStaticWrapper.Equals(((MemberInfo)ObjectStaticWrapper.GetType((Stream)streamIn.getValue())).get_Name(), "FileStream"))
    {
      FileStream fs = (FileStream)streamIn.getValue();
      sInfoFilename = StringStaticWrapper.Concat(StringStaticWrapper.Substring(fs.get_Name(), 0, StringStaticWrapper.get_Length(fs.get_Name()) - 4), "_info.xml");
    }

    // Character checking and validation are switched off so the reader accepts the cached XML as
    // it stands.
    XmlReaderSettings xmlReaderSettings = new XmlReaderSettings();
    xmlReaderSettings.set_CheckCharacters(false);
    xmlReaderSettings.set_ValidationFlags(0);

    XmlWriterSettings xmlWriterSettings = new XmlWriterSettings();
    xmlWriterSettings.set_CheckCharacters(false);
    // With CloseOutput false, closing the XML writer does not close the stream underneath it.
    xmlWriterSettings.set_CloseOutput(false);
    xmlWriterSettings.set_Indent(true);
    // UTF8Encoding(false) writes UTF-8 without a byte order mark.
    xmlWriterSettings.set_Encoding(new UTF8Encoding(false));

    // The memory stream limit comes from the application-wide item rdMemoryStreamLimitBytes and is
    // given to both the reader and the writer.
    int nMemoryLimit = Conversions.ToInteger(HttpContext.get_Current().get_Application().get_Item("rdMemoryStreamLimitBytes"));

    rdXmlReader9 myXmlReader = new rdXmlReader9((Stream)streamIn.getValue(),xmlReaderSettings,nMemoryLimit);
    myXmlReader.set_ReadToElementsOnly(true);

    sCurrentGuid.setValue("");
  	// sCurrentGuid is passed by reference and starts as an empty string; the returned name is the
  	// file that the trimmed rows go to, and it is reopened below when needed.
  	String sTempFilename = rdState.GetNewDataCacheFilename("xml", sCurrentGuid);
    rdXmlWriter9 myXmlWriter = new rdXmlWriter9(sTempFilename,xmlWriterSettings,myXmlReader,nMemoryLimit);

    try
    {
      nNodeNr = 1;
      i = 0;

      // Output starts with WriteRoot before any row and ends with WriteEndElement after the loop,
      // so every copied row lies between the two calls.
      myXmlWriter.WriteRoot(myXmlReader);

      // Each pass advances the reader exactly once, by either WriteNode or Read, so the loop
      // reaches EOF without skipping or repeating a node.
      for (; !myXmlReader.get_Reader().get_EOF();)
      {
        // Handle Elements (save the ones i need) - don't read twice when element was saved
        if (myXmlReader.get_NodeType() == XmlNodeType.Element && myXmlReader.get_Reader().get_Depth() == 1)
        {
          // Rows are numbered from 1 in document order, and only numbers inside the inclusive
          // range are copied.
          if (nNodeNr >= nFirstRow && nNodeNr <= nLastRow && i == 0)
          {
            // WriteNode copies the whole element with its children and moves the reader past it,
            // which is why no Read follows here.
            myXmlWriter.get_Writer().WriteNode(myXmlReader.get_Reader(), true);
          }
          else
          {
            myXmlReader.get_Reader().Read();
          }
          // Every row advances the count, whether it was copied or skipped.
          nNodeNr = nNodeNr + 1;
        }
        else
        {
          myXmlReader.get_Reader().Read();
        }
      }

      myXmlWriter.WriteEndElement();

    }
    finally
    {
      // Both are closed in finally even when copying fails, so the input reader and the cache file
      // writer are released on every path.
      myXmlReader.Close();
      myXmlWriter.Close();
    }
    if (dbug.DebuggingEnabled())
    {
      dbug.AddDebugMessage("", "Finish", "View Data", myXmlWriter.MoreInfo(),null, true);
    }
    //close old stream, return new stream
    ((Stream)streamIn.getValue()).Close();
    Stream rStream = myXmlWriter.get_XmlStream();
    // A FileStream that no longer allows reading is reopened read-only on the cache file, through
    // a transparent proxy when proxy activation is enabled for FileStream and directly otherwise;
    // any other non-null stream is rewound to position 0 so the caller reads from the start.
    if (Operators.CompareString(((MemberInfo)ObjectStaticWrapper.GetType(rStream)).get_Name(), "FileStream", false) == 0 && !rStream.get_CanRead())
    {
      rStream = (RemotingHelper.IsProxyActivationEnabled((fileStreamType == null ? fileStreamType = Type.GetType("System.IO.FileStream", true) : fileStreamType)) ? (FileStream)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;System.IO.FileMode;System.IO.FileAccess;)", fileStreamType), new Object[] { sTempFilename, FileMode.Box(FileMode.Open), FileAccess.Box(FileAccess.Read) }) : new FileStream(sTempFilename, FileMode.Open, FileAccess.Read))
;
    }
    else if (rStream != null)
    {
      rStream.set_Position(0);
    }
    return rStream;
  }

  /**
   * Does the same trimming as the session-free method, but the input may hold several tables one
   * after another, each a run of depth-one elements that share a name, and each table gets its own
   * page range. bGotActiveSqlData is set true when fresh ActiveSQL rows replace cached ones, and
   * xmlDataLayersInfo, when given, collects row counts that have become known.
   */
  public final system.IO.Stream RemoveOffPageRows(rdDebug dbug, ObjectRefWrapper streamIn, system.Xml.XmlDocument xmlDefinition, String sRequestedPage, system.Xml.XmlDocument xmlSettings, boolean bUseCachedDataLayers, ClrBoolean bGotActiveSqlData, system.Xml.XmlDocument xmlDataLayersInfo)
  {
    // When true, every cached row of the current table is skipped because fresh rows have already
    // been written for it.
    boolean bSkipCacheRead = false;
    int nNodeNr = 0;
    ObjectRefWrapper sCurrentGuid = Boxer.Box(null);
    // These boxes act as by-reference arguments so that called methods can hand values back; for
    // example, subGetPageRowNumbers fills nFirstRow and nLastRow.
    ObjectRefWrapper xmlDefinitionRef = Boxer.Box(xmlDefinition);
    ObjectRefWrapper sID = Boxer.Box(null);
    ClrInt32 nFirstRow = Boxer.Box(0);
    ClrInt32 nLastRow = Boxer.Box(0);
    ObjectRefWrapper xmlSettingsRef = Boxer.Box(xmlSettings);
    ClrInt32 nRowCount = Boxer.Box(0);
    ObjectRefWrapper xmlDataLayer = Boxer.Box(null);
    ObjectRefWrapper streamData = Boxer.Box(null);
    ClrBoolean bSkipCacheReadRef = Boxer.Box(bSkipCacheRead);
    dbug.AddDebugMessage("Interactive Paging", "Start","",null,null, false);
    if (rdDb9.StreamLength((Stream)streamIn.getValue()) == 0)
    {
      return (Stream)streamIn.getValue();
    }
    String sInfoFilename = "";
    if (StringStaticWrapper.Equals(((MemberInfo)ObjectStaticWrapper.GetType((Stream)streamIn.getValue())).get_Name(), "FileStream"))
    {
      FileStream fs = (FileStream)streamIn.getValue();
      // Derives the info file name by dropping the last four characters of the stream's file name
      // and appending _info.xml, so cache1.xml becomes cache1_info.xml; the name must be at least
      // four characters long or Substring throws.
      sInfoFilename = StringStaticWrapper.Concat(StringStaticWrapper.Substring(fs.get_Name(), 0, StringStaticWrapper.get_Length(fs.get_Name()) - 4), "_info.xml");
    }

    XmlReaderSettings xmlReaderSettings = new XmlReaderSettings();
    xmlReaderSettings.set_CheckCharacters(false);
    xmlReaderSettings.set_ValidationFlags(0);

    XmlWriterSettings xmlWriterSettings = new XmlWriterSettings();
    xmlWriterSettings.set_CheckCharacters(false);
    xmlWriterSettings.set_CloseOutput(false);
    xmlWriterSettings.set_Indent(true);
    xmlWriterSettings.set_Encoding(new UTF8Encoding(false));

    int nMemoryLimit = Conversions.ToInteger(HttpContext.get_Current().get_Application().get_Item("rdMemoryStreamLimitBytes"));

    rdXmlReader9 myXmlReader = new rdXmlReader9((Stream)streamIn.getValue(),xmlReaderSettings,nMemoryLimit);
    myXmlReader.set_ReadToElementsOnly(true);

    sCurrentGuid.setValue("");
  	String sTempFilename = rdState.GetNewDataCacheFilename("xml", sCurrentGuid);
    rdXmlWriter9 myXmlWriter = new rdXmlWriter9(sTempFilename,xmlWriterSettings,myXmlReader,nMemoryLimit);

    try
    {
      // sID starts empty, so the first row element always counts as the start of a new table.
      sID.setValue("");
      nNodeNr = 1;

      myXmlWriter.WriteRoot(myXmlReader);

      for (; !myXmlReader.get_Reader().get_EOF();)
      {
        // Handle Elements (save the ones i need) - don't read twice when element was saved
        if (myXmlReader.get_NodeType() == XmlNodeType.Element && myXmlReader.get_Reader().get_Depth() == 1)
        {
          // A new element name starts the rows of another data table
          if (Operators.CompareString(myXmlReader.get_Name(), (String)sID.getValue(), false) != 0)
          {
            sID.setValue(myXmlReader.get_Name());
            // The page range is recomputed for the new table and numbering restarts at 1, so each
            // table is paged on its own.
            subGetPageRowNumbers(xmlDefinitionRef, sID, nFirstRow, nLastRow);
            nNodeNr = 1;
            // The skip flag is reset per table, so a table without ActiveSQL data is paged from
            // the cached rows.
            bSkipCacheRead = false;

            // Re-read ActiveSQL data layers when cached data layers are used or an export is running
            if (bUseCachedDataLayers || !Information.IsNothing(HttpContext.get_Current().get_Items().get_Item("rdActiveSqlExport")))
            {
              // Looks for an ActiveSQL data layer directly under the element whose ID equals the
              // table's element name; if there is none, the cached rows are paged as usual.
              xmlDataLayer.setValue(
                (XmlElement)((XmlDocument)xmlDefinitionRef.getValue()).SelectSingleNode(StringStaticWrapper.Concat("//*[@ID='", (String)sID.getValue(), "']/DataLayer[@Type='ActiveSQL']")));
              if (!Information.IsNothing((XmlElement)xmlDataLayer.getValue()))
              {
                bGotActiveSqlData.setValue(true);
                // From here on, the range check below drops every cached row of this table.
                bSkipCacheRead = true;
                boolean bUseActualValue = true;
                bSkipCacheReadRef.setValue(true);
                rdDb myDb = new rdDb(xmlSettingsRef,dbug);
                XmlElement xmlEmptyDataLayer = (XmlElement)((XmlElement)xmlDataLayer.getValue()).SelectSingleNode("DataLayer[@Type='EmptyDataLayer']");
                // MaxRows is copied from a nested EmptyDataLayer only when the data layer has none
                // of its own, so an existing value is never overwritten.
                if (!Information.IsNothing(xmlEmptyDataLayer)
                  && xmlEmptyDataLayer.HasAttribute("MaxRows")
                  && !((XmlElement)xmlDataLayer.getValue()).HasAttribute("MaxRows"))
                {
                  ((XmlElement)xmlDataLayer.getValue()).SetAttribute("MaxRows", xmlEmptyDataLayer.GetAttribute("MaxRows"));
                }
                // Outside an export the database is asked only for the page: rows 41 to 60 give
                // FirstRow 41 and RowCount 60 - 41 + 1 = 20. During an export these attributes are
                // left unset and bUseActualValue stays true.
                if (Information.IsNothing(HttpContext.get_Current().get_Items().get_Item("rdActiveSqlExport")))
                {
                  ((XmlElement)xmlDataLayer.getValue()).SetAttribute("FirstRow", nFirstRow.toString());
                  nRowCount.setValue(nLastRow.getValue() - nFirstRow.getValue() + 1);
                  ((XmlElement)xmlDataLayer.getValue()).SetAttribute("RowCount", nRowCount.toString());
                  ((XmlElement)xmlDataLayer.getValue()).SetAttribute("InfoFilename", sInfoFilename);
                  bUseActualValue = false;
                }
                // Comparing rdRowCountKnown before and after the fetch shows whether this call is
                // the one that learned the full row count.
                String sRowCountKnownBefore = ((XmlElement)xmlDataLayer.getValue()).GetAttribute("rdRowCountKnown");
                sCurrentGuid.setValue(".");
                streamData.setValue(myDb.xmlGetData(xmlDataLayer, sCurrentGuid, false));
                String sRowCountKnownAfter = ((XmlElement)xmlDataLayer.getValue()).GetAttribute("rdRowCountKnown");
                // Remember the row count once it has become known
                if (!Information.IsNothing(xmlDataLayersInfo) && StringStaticWrapper.Equals(sRowCountKnownAfter, "True") && !StringStaticWrapper.Equals(sRowCountKnownAfter, sRowCountKnownBefore))
                {
                  // An empty info document is first loaded from the database object's data layers
                  // info XML, so it has a document element with a first child. That child then
                  // receives rdRowCount_ plus the ID, holding FullResultsetRowCount, and
                  // rdRowCountKnown_ plus the ID, set to True.
                  if (xmlDataLayersInfo.get_FirstChild() == null)
                  {
                    xmlDataLayersInfo.LoadXml(myDb.rdDataLayersInfoXml.get_OuterXml());
                  }
                  ((XmlElement)xmlDataLayersInfo.get_DocumentElement().get_FirstChild()).SetAttribute(StringStaticWrapper.Format("rdRowCount_{0}", (String)sID.getValue()),
                      ((XmlElement)xmlDataLayer.getValue()).GetAttribute("FullResultsetRowCount"));
                  ((XmlElement)xmlDataLayersInfo.get_DocumentElement().get_FirstChild()).SetAttribute(
                      StringStaticWrapper.Format("rdRowCountKnown_{0}", (String)sID.getValue()), "True");
                }
                // The fetched stream goes through the duplicate, group header and group summary
                // passes, with bSkipCacheReadRef set true, before its rows are copied.
                myDb.subDataFindDuplicates(xmlDefinitionRef, streamData, bSkipCacheReadRef, bUseActualValue, true);
                myDb.subDataFindGroupHeaderRows(xmlDefinitionRef, streamData, bSkipCacheReadRef, bUseActualValue, true);
                myDb.subDataFindGroupSummaryRows(xmlDefinitionRef, streamData, bSkipCacheReadRef, bUseActualValue, true);

                // Read back table from fresh records
                XmlReader textReader = EngineUtilities.OpenInputXmlStream(streamData,true);
                // The fresh data reader is disposed in finally, so it is released even when
                // copying fails.
                try
                {
                  for (; !textReader.get_EOF();)
                  {
                    // Copy the freshly read rows to the output
                    if (textReader.get_NodeType() == XmlNodeType.Element && textReader.get_Depth() == 1)
                    {
                      // Each fresh row is copied whole and the reader moves past it; unlike the
                      // cached rows, default attributes are not written.
                      myXmlWriter.get_Writer().WriteNode(textReader, false);
                    }
                    else
                    {
                      textReader.Read();
                    }
                  }
                }
                finally
                {
                    if (textReader != null) ((IDisposable)textReader).Dispose();
                }
              }
            }
          }
          // With bSkipCacheRead set, every cached row of this table falls through to Read, so only
          // the fresh rows reach the output.
          if (nNodeNr >= nFirstRow.getValue() && nNodeNr <= nLastRow.getValue() && !bSkipCacheRead)
          {
            myXmlWriter.get_Writer().WriteNode(myXmlReader.get_Reader(), true);
          }
          else
          {
            myXmlReader.get_Reader().Read();
          }
          nNodeNr = nNodeNr + 1;
        }
        else
        {
          myXmlReader.get_Reader().Read();
        }
      }

      myXmlWriter.WriteEndElement();

    }
    finally
    {
        // The reader and writer are closed on every path before the result stream is fetched.
        myXmlReader.Close();
        myXmlWriter.Close();
    }
    if (dbug.DebuggingEnabled())
    {
      dbug.AddDebugMessage("", "Finish", "View Data", myXmlWriter.MoreInfo(),null, true);
    }
    //close old stream, return new stream
    ((Stream)streamIn.getValue()).Close();
    Stream rStream = myXmlWriter.get_XmlStream();
    // Reopens or rewinds the result exactly as the session-free method does.
    if (Operators.CompareString(((MemberInfo)ObjectStaticWrapper.GetType(rStream)).get_Name(), "FileStream", false) == 0 && !rStream.get_CanRead())
    {
      rStream = (RemotingHelper.IsProxyActivationEnabled((fileStreamType == null ? fileStreamType = Type.GetType("System.IO.FileStream", true) : fileStreamType)) ? (FileStream)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;System.IO.FileMode;System.IO.FileAccess;)", fileStreamType), new Object[] { sTempFilename, FileMode.Box(FileMode.Open), FileAccess.Box(FileAccess.Read) }) : new FileStream(sTempFilename, FileMode.Open, FileAccess.Read))
;
    }
    else if (rStream != null)
    {
      rStream.set_Position(0);
    }
    return rStream;
  }

  // Determines the first and last row number of the current page for the given element
  private final void subGetPageRowNumbers(ObjectRefWrapper xmlDefinition, ObjectRefWrapper sID, ClrInt32 FirstRow, ClrInt32 LastRow)
  {
    String sLastPaging = null;
    XmlElement xmlElement = null;
    int nRowCount = 0;
    int nPageNr = 0;
    // The defaults, rows 1 to Integer.MAX_VALUE, cover the whole table and stay in force whenever
    // the method returns early.
    FirstRow.setValue(1);
    LastRow.setValue(java.lang.Integer.MAX_VALUE);
    // Paging applies only when the session holds the element name plus -PageRowCnt; the stored
    // value 999999 keeps all rows.
    if (!Information.IsNothing(HttpContext.get_Current().get_Session().get_Item(StringStaticWrapper.Concat((String)sID.getValue(), "-PageRowCnt"))))
    {
      if (Operators.ConditionalCompareObjectEqual(HttpContext.get_Current().get_Session().get_Item(StringStaticWrapper.Concat((String)sID.getValue(), "-PageRowCnt")), "999999", false))
      {
        return;
      }
      // The paging element is an InteractivePaging not marked Remove='True', or an AppendPaging,
      // under the element with this ID; with neither, the full range stands.
      xmlElement =
        (XmlElement)((XmlDocument)xmlDefinition.getValue()).SelectSingleNode(StringStaticWrapper.Concat(new String[] { "//*[@ID='", (String)sID.getValue(), "']/InteractivePaging[not(@Remove='True')] | //*[@ID='", (String)sID.getValue(), "']/AppendPaging" }));
      if (Information.IsNothing(xmlElement))
      {
        return;
      }
      // Page size and page number come from the session keys ending in -PageRowCnt and -PageNr.
      nRowCount = Conversions.ToInteger(HttpContext.get_Current().get_Session().get_Item(StringStaticWrapper.Concat((String)sID.getValue(), "-PageRowCnt")));
      nPageNr = Conversions.ToInteger(HttpContext.get_Current().get_Session().get_Item(StringStaticWrapper.Concat((String)sID.getValue(), "-PageNr")));

      // The name of the first matching element decides between the two paging modes.
      sLastPaging = xmlElement.get_Name();
      if (Operators.CompareString(sLastPaging, "InteractivePaging", false) == 0)
      {
        try
        {
          // Interactive paging shows one page: with 20 rows per page on page 3, FirstRow = 20 * (3
          // - 1) + 1 = 41 and LastRow = 41 + 20 - 1 = 60. The checked arithmetic throws on int
          // overflow.
          FirstRow.setValue(OverflowArithmetics.add(OverflowArithmetics.mul(nRowCount, OverflowArithmetics.sub(nPageNr, 1)), 1));
        }
        catch (java.lang.Throwable ex)
        {
          {
            ProjectData.SetProjectError(ex);
            ProjectData.ClearProjectError();
          }
          // On overflow the page starts near the top of the int range, so every row numbered below
          // that start is skipped.
          FirstRow.setValue(java.lang.Integer.MAX_VALUE - 10000);
        }

        LastRow.setValue(FirstRow.getValue() + nRowCount - 1);
      }
      else if (Operators.CompareString(sLastPaging, "AppendPaging", false) == 0)
      {
        // Append paging keeps every page up to the current one: 20 rows per page on page 3 gives
        // rows 1 to 60.
        FirstRow.setValue(1);
        LastRow.setValue(nRowCount * nPageNr);
      }
    }
  }


  /**
   * @method rdDataPaging9:writeObject()
   * @comment A method used by the Java serialization mechanism.
   */
  private void writeObject(ObjectOutputStream out)
  {
    try
    {
      // Fields are written by default serialization, then the end-of-serialization event is raised
      // for this class; any failure is rethrown unchanged as an unchecked exception.
      out.defaultWriteObject();
      FormatterServices.EndSerializationEvent(this, out,
          rdDataPaging9.selfClass == null ? rdDataPaging9.selfClass = Class.forName("brateBex.rdDataPaging9") : rdDataPaging9.selfClass);
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  public rdDataPaging9(ITypeable obj)
  {
    // The ITypeable argument is passed straight to the base class.
    super(obj);
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // T is inferred as RuntimeException at the call site and the cast is erased, so the original
    // throwable propagates unchanged; the method never returns, and its return type only lets
    // callers write throw rethrow(ex).
    throw (T) thrown;
  }

  /**
   * Describes rdDataPaging9 as TypeInfo metadata; the single shared instance in _INSTANCE is what
   * _GetType returns.
   */
  public static class __Attrib extends TypeInfo implements Cloneable {
    public static final __Attrib _INSTANCE = new __Attrib();

    public void createTypeData()
    {
      // The type is registered in the brateBex namespace with System.Object as its base type.
      addTypeData("brateBex.rdDataPaging9", "brateBex", 0, null, null, null);
      addBaseType("System.Object");
    }

    public void createConstructorData()
    {
      ParameterInfo[] pinfo = new ParameterInfo[] { null };
      // One constructor entry is registered, with a single null parameter slot.
      addConstructorData(".ctor",6150, 0, null, null, pinfo, null);
    }

    protected MethodData[] createMethodData(String pMethodName)
    {
      // Names arrive lowercased, and each branch returns one MethodData whose parameter list
      // starts with a nameless return slot at position 0, followed by the parameters in declared
      // order.
      if (pMethodName.equals("removeoffpagerows"))
      {
        GenericParameterType[] types = null;
        return new MethodData[]
            {
              TypeInfo.CreateMethodData("RemoveOffPageRows",
                                        "RemoveOffPageRows",
                                        3,
                                        0,
                                        null,
                                        null,
                                        "",
                                        new ParameterInfo[]
                                           {
                                              createParameterInfo(null, "System.IO.Stream", 0, 0, types),

                                              createParameterInfo("_Debug", "brateBex.rdDebug", 1, 0, types),
                                              createParameterInfo("streamIn", "System.IO.Stream", 2, 32768, types),
                                              createParameterInfo("xmlDefinition", "System.Xml.XmlDocument", 3, 0, types),
                                              createParameterInfo("sRequestedPage", "System.String", 4, 0, types),
                                              createParameterInfo("xmlSettings", "System.Xml.XmlDocument", 5, 0, types),

                                              createParameterInfo("bUseCachedDataLayers", "System.Boolean", 6, 0, types),
                                              createParameterInfo("bGotActiveSqlData", "System.Boolean", 7, 36880, types, Boxer.Box(false)),
                                              createParameterInfo("xmlDataLayersInfo", "System.Xml.XmlDocument", 8, 4112, types, null)
                                            },
                                        types,
                                        0,
                                        0,
                                        1)
            };
      }


      if (pMethodName.equals("removeoffpagerowswithoutsession"))
      {
        GenericParameterType[] types = null;
        return new MethodData[]
            {
              TypeInfo.CreateMethodData("RemoveOffPageRowsWithoutSession",
                                        "RemoveOffPageRowsWithoutSession",
                                        3,
                                        0,
                                        null,
                                        null,
                                        "",
                                        new ParameterInfo[]
                                           {
                                              createParameterInfo(null, "System.IO.Stream", 0, 0, types),

                                              createParameterInfo("dbug", "brateBex.rdDebug", 1, 0, types),
                                              createParameterInfo("streamIn", "System.IO.Stream", 2, 32768, types),
                                              createParameterInfo("nFirstRow", "System.Int32", 3, 0, types),
                                              createParameterInfo("nLastRow", "System.Int32", 4, 0, types),
                                              createParameterInfo("xmlSettings", "System.Xml.XmlDocument", 5, 0, types)
                                            },
                                        types,
                                        0,
                                        0,
                                        0)
            };
      }


      // The return slot is null here because subGetPageRowNumbers returns nothing.
      if (pMethodName.equals("subgetpagerownumbers"))
      {
        GenericParameterType[] types = null;
        return new MethodData[]
            {
              TypeInfo.CreateMethodData("subGetPageRowNumbers",
                                        "subGetPageRowNumbers",
                                        1,
                                        0,
                                        null,
                                        null,
                                        "",
                                        new ParameterInfo[]
                                           {
                                              null,

                                              createParameterInfo("xmlDefinition", "System.Xml.XmlDocument", 1, 32768, types),
                                              createParameterInfo("sElementName", "System.String", 2, 32768, types),
                                              createParameterInfo("nFirstRow", "System.Int32", 3, 32768, types),
                                              createParameterInfo("nLastRow", "System.Int32", 4, 32768, types)
                                            },
                                        types,
                                        0,
                                        0,
                                        2)
            };
      }


      // Any other name yields null.
      return null;
    }

    protected String[] GetPrivateMethodsNames()
    {
      // Matches the one private method declared on the outer class.
      return new String[] { "subGetPageRowNumbers" };
    }

    protected String[] GetNonPrivateMethodsNames()
    {
      // Matches the two public methods declared on the outer class.
      return new String[] { "RemoveOffPageRowsWithoutSession", "RemoveOffPageRows" };
    }

    /**
     * Holds the same value as the outer class's versionSignature.
     */
    public static final long versionSignature = 1355918497L;
  }

  /**
   * Java serialization compares this value when reading a stream to check that the class versions
   * are compatible.
   */
  public static final long serialVersionUID = 13303790L;

  public final static long versionSignature = 1355918497L;

}
