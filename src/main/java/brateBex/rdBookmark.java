package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.DateAndTime;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;

import java.util.ArrayList;

import system.Collections.IEnumerator;
import system.Guid;
import system.IO.File;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;

/**
 * Bookmarks: each user's collections are files <collection>.xml in the user's folder under the
 * bookmark folder (General/@BookmarkFolder of the settings, else <app>/rdBookmarks). A collection
 * holds Bookmark, BookmarkShortcut, Folder, FolderShortcut, SharersCollection and
 * ExcludedSharedFolder elements.
 */
public class rdBookmark extends system.Object
{
    public rdBookmark()
    {
    }

    /** The user of the request (@Function.UserName~), "" when there is none. */
    static String sCurrentUser(rdState st)
    {
        // Never null, so callers can concatenate the name and test its length.
        String sUser = st.sReplaceTokens("@Function.UserName~", false, null, "", false, null, false, false, null);
        return sUser == null ? "" : sUser;
    }

    /** The bookmark folder of the user ("" is the current user), ending with a separator. */
    public static String GetBookmarkLocation(ObjectRefWrapper stateRef, String sUserName)
    {
        rdState st = (rdState) stateRef.getValue();
        // Refused before the name becomes part of a path: a separator, "." or ".." would point
        // outside the bookmark folder. Null passes and means the current user.
        if (bLeavesFolder(sUserName))
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Invalid bookmark user name: ", sUserName)));
        XmlDocument xmlSettings = new XmlDocument();
        // Without a General element or a BookmarkFolder attribute, the default folder
        // <app>/rdBookmarks is used.
        xmlSettings.LoadXml(st.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
        XmlElement eleGeneral = (XmlElement) xmlSettings.SelectSingleNode("/Setting/General");
        String sFolder = eleGeneral == null ? "" : st.sGetAttribute(eleGeneral, "BookmarkFolder", "");
        if (StringStaticWrapper.get_Length(sFolder) == 0)
            sFolder = StringStaticWrapper.Concat(rdState.sGetPhysicalPath(), rdState.GetSlash(), "rdBookmarks");
        // A trailing separator lets the user name be appended directly: folder "bm" and user "ann"
        // give "bm", separator, "ann", separator.
        if (!StringStaticWrapper.EndsWith(sFolder, rdState.GetSlash()))
            sFolder = StringStaticWrapper.Concat(sFolder, rdState.GetSlash());
        if (StringStaticWrapper.IsNullOrEmpty(sUserName))
            sUserName = sCurrentUser(st);
        // With no user at all, the bookmark folder itself is returned.
        if (StringStaticWrapper.get_Length(sUserName) != 0)
            sFolder = StringStaticWrapper.Concat(sFolder, sUserName, rdState.GetSlash());
        return sFolder;
    }

    /** The full path of a bookmark's ExtraFile, in the user's bookmark folder; "" when it has none. */
    public static String GetExtraFileFilenameFromAttr(ObjectRefWrapper stateRef, String sExtraFile, String sUserName)
    {
        // Empty or null gives "" without the settings being read.
        if (StringStaticWrapper.IsNullOrEmpty(sExtraFile))
            return "";
        return StringStaticWrapper.Concat(GetBookmarkLocation(stateRef, sUserName), sExtraFile);
    }

    /** Loads the user's collection (null is the current user); a collection never saved is empty. */
    public static void subGetBookmarkCollection(rdState st, String sCollection, String sUserName, ObjectRefWrapper xmlCollection, ObjectRefWrapper sSaveFile)
    {
        // The collection name becomes the file name, so it is held to the same rule as a user
        // name.
        if (bLeavesFolder(sCollection))
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Invalid bookmark collection: ", sCollection)));
        sSaveFile.setValue(StringStaticWrapper.Concat(GetBookmarkLocation(new ObjectRefWrapper(st), sUserName), sCollection, ".xml"));
        XmlDocument xml = new XmlDocument();
        // A missing file reads as an empty <Bookmarks/> document and nothing is written; sSaveFile
        // still holds the path that a later save will create.
        if (File.Exists((String) sSaveFile.getValue()))
            xml.Load((String) sSaveFile.getValue());
        else
            xml.LoadXml("<Bookmarks/>");
        xmlCollection.setValue(xml);
    }

    /** Saves the collection to its file; sResult is "" when it was saved. */
    public static void subSaveBookmarkCollection(ObjectRefWrapper xmlCollection, ObjectRefWrapper sSaveFile, ObjectRefWrapper sResult)
    {
        // Creates the user's folder on the first save; an existing folder is left as it is.
        new java.io.File((String) sSaveFile.getValue()).getParentFile().mkdirs();
        ((XmlDocument) xmlCollection.getValue()).Save((String) sSaveFile.getValue());
        // Set only after Save returns; a failed save throws instead of setting sResult.
        sResult.setValue("");
    }

    /**
     * Saves the request as a bookmark of the report in the current user's collection: a new one,
     * or the one of sBookmarkID, which is overwritten. RequestParameters holds rdReport and the
     * request variables named in sRequestParamIDs, SessionParameters the session variables named
     * in sSessionParamIDs (comma lists). sBookmarkList receives "BookmarkID,IsOverwrite,IsNewSave".
     * bFlag and oExtra (false and null from rdAjax) change nothing.
     */
    public static void subAddBookmark(rdState st, String sCollection, String sReport, ObjectRefWrapper sBookmarkID, String sName, String sCustomColumn1, String sCustomColumn2, String sDescription, String sRequestParamIDs, String sSessionParamIDs, boolean bFlag, ObjectRefWrapper xmlCollection, Object oExtra, ObjectRefWrapper sSaveFile, ObjectRefWrapper sBookmarkList)
    {
        subGetBookmarkCollection(st, sCollection, null, xmlCollection, sSaveFile);
        XmlDocument xml = (XmlDocument) xmlCollection.getValue();
        String sID = (String) sBookmarkID.getValue();
        // An empty ID never matches. A given ID that is not found makes a new bookmark under that
        // ID.
        XmlElement eleBookmark = StringStaticWrapper.IsNullOrEmpty(sID) ? null : (XmlElement) xml.SelectSingleNode(StringStaticWrapper.Concat("/*/Bookmark[@BookmarkID=", sXPathLiteral(sID), "]"));
        boolean bOverwrite = eleBookmark != null;
        if (bOverwrite)
        {
            // An overwrite keeps the element, its other children and its place; only the two
            // parameter lists are rebuilt.
            IEnumerator paramEnum = eleBookmark.SelectNodes("RequestParameters|SessionParameters").GetEnumerator();
            while (paramEnum.MoveNext())
                eleBookmark.RemoveChild((XmlNode) paramEnum.get_Current());
        }
        else
        {
            if (StringStaticWrapper.IsNullOrEmpty(sID))
                sID = ObjectStaticWrapper.toString(Guid.NewGuid());
            eleBookmark = (XmlElement) xml.get_DocumentElement().AppendChild(xml.CreateElement("Bookmark"));
            eleBookmark.SetAttribute("BookmarkID", sID);
        }
        eleBookmark.SetAttribute("Report", sReport);
        eleBookmark.SetAttribute("Name", sName);
        eleBookmark.SetAttribute("Description", sDescription);
        eleBookmark.SetAttribute("CustomColumn1", sCustomColumn1);
        eleBookmark.SetAttribute("CustomColumn2", sCustomColumn2);
        eleBookmark.SetAttribute("SaveTime", rdUtility.ConvertToISODateFormat(Conversions.ToString(DateAndTime.get_Now())));
        // Set to the saving user on an overwrite as well.
        eleBookmark.SetAttribute("BookmarkUserName", sCurrentUser(st));
        XmlElement eleRequest = (XmlElement) eleBookmark.AppendChild(xml.CreateElement("RequestParameters"));
        // Written first, so a request parameter named rdReport replaces it with the request's own
        // value.
        eleRequest.SetAttribute("rdReport", sReport);
        // Names are trimmed and empty entries skipped: " a, ,b " stores a and b. A repeated name
        // writes the same attribute again.
        for (String sParam : StringStaticWrapper.Split(sRequestParamIDs, new char[] { ',' }))
            if (StringStaticWrapper.get_Length(StringStaticWrapper.Trim(sParam)) != 0)
                eleRequest.SetAttribute(StringStaticWrapper.Trim(sParam), st.sGetRequestVar(StringStaticWrapper.Trim(sParam), 0));
        XmlElement eleSession = (XmlElement) eleBookmark.AppendChild(xml.CreateElement("SessionParameters"));
        for (String sParam : StringStaticWrapper.Split(sSessionParamIDs, new char[] { ',' }))
            if (StringStaticWrapper.get_Length(StringStaticWrapper.Trim(sParam)) != 0)
                eleSession.SetAttribute(StringStaticWrapper.Trim(sParam), st.sGetSessionVar(StringStaticWrapper.Trim(sParam)));
        // Saved before the out values are set, so a failed save leaves sBookmarkID and
        // sBookmarkList unchanged.
        subSaveBookmarkCollection(xmlCollection, sSaveFile, new ObjectRefWrapper(null));
        sBookmarkID.setValue(sID);
        // A new bookmark gives "<id>,False,True", an overwrite "<id>,True,False".
        sBookmarkList.setValue(StringStaticWrapper.Concat(sID, ",", Conversions.ToString(bOverwrite), ",", Conversions.ToString(!bOverwrite)));
    }

    /**
     * Loads the bookmark of the request's rdBookmarkID from xmlCollection (null: the request's
     * rdBookmarkCollection of rdBookmarkUserName, else of the current user): its RequestParameters
     * answer for the request variables the request lacks (Items "rdBookmarkRequestParameters"),
     * its SessionParameters become session variables.
     */
    public static void subGetBookmarkParams(XmlDocument xmlCollection)
    {
        rdState st = new rdState();
        String sBookmarkID = st.sGetRequestVar("rdBookmarkID", 0);
        // Without rdBookmarkID no collection is read.
        if (StringStaticWrapper.get_Length(sBookmarkID) == 0)
            return;
        if (xmlCollection == null)
        {
            ObjectRefWrapper xmlRef = new ObjectRefWrapper(null);
            String sUserName = st.sGetRequestVar("rdBookmarkUserName", 0);
            // An empty rdBookmarkUserName becomes null, so the current user's collection is read.
            subGetBookmarkCollection(st, st.sGetRequestVar("rdBookmarkCollection", 0), StringStaticWrapper.get_Length(sUserName) == 0 ? null : sUserName, xmlRef, new ObjectRefWrapper(null));
            xmlCollection = (XmlDocument) xmlRef.getValue();
        }
        XmlElement eleBookmark = (XmlElement) xmlCollection.SelectSingleNode(StringStaticWrapper.Concat("/*/Bookmark[@BookmarkID=", sXPathLiteral(sBookmarkID), "]"));
        // An unknown ID changes nothing.
        if (eleBookmark == null)
            return;
        // Items last for this request only; a bookmark without RequestParameters stores null here.
        HttpContext.get_Current().get_Items().set_Item("rdBookmarkRequestParameters", eleBookmark.SelectSingleNode("RequestParameters"));
        // Unlike the request parameters, these outlast the request: each attribute name becomes a
        // session variable name.
        IEnumerator paramEnum = eleBookmark.SelectNodes("SessionParameters/@*").GetEnumerator();
        while (paramEnum.MoveNext())
            st.subSetSessionVar(((XmlNode) paramEnum.get_Current()).get_Name(), ((XmlNode) paramEnum.get_Current()).get_Value());
    }

    /** Puts the edited bookmark into the collection in place of the one with its BookmarkID. */
    public static void subUpdateBookmark(rdState st, String sCollection, ObjectRefWrapper eleBookmarkRef, ObjectRefWrapper xmlCollection)
    {
        XmlDocument xml = (XmlDocument) xmlCollection.getValue();
        XmlElement eleBookmark = (XmlElement) eleBookmarkRef.getValue();
        XmlNode eleOld = xml.SelectSingleNode(StringStaticWrapper.Concat("/*/Bookmark[@BookmarkID=", sXPathLiteral(eleBookmark.GetAttribute("BookmarkID")), "]"));
        // The element is already in the document, so nothing changes. The lookup finds the first
        // bookmark with that ID.
        if (eleOld == eleBookmark)
            return;
        // A copy owned by this document, since the edited element may come from another; the
        // caller's reference is moved to the copy below.
        XmlNode eleNew = xml.ImportNode(eleBookmark, true);
        if (eleOld == null)
            xml.get_DocumentElement().AppendChild(eleNew);
        else
            eleOld.get_ParentNode().InsertBefore(eleNew, eleOld).get_ParentNode().RemoveChild(eleOld);
        eleBookmarkRef.setValue(eleNew);
    }

    /**
     * The current user's collection as the bookmark data layer reads it: what the collection holds,
     * then the bookmarks and folders (with their bookmarks) that the users of its SharersCollection
     * elements share with the user, each with SharedBy; folders of ExcludedSharedFolder are left out.
     * The collection is read afresh each time, so sRefresh and the options change nothing.
     */
    public static XmlDocument subRunDataLayerBookmarks(String sCollection, String sRefresh, String sOption2, String sOption3, String sOption4)
    {
        rdState st = new rdState();
        String sWithMe = StringStaticWrapper.Concat("SharedWith/@BookmarkUserName=", sXPathLiteral(sCurrentUser(st)));
        // Bookmarks shared directly, shared folders, and the bookmarks directly in a shared
        // folder; subfolders are not followed. The union lists a bookmark matched twice only once.
        String sShared = StringStaticWrapper.Concat("/*/Bookmark[", sWithMe, "]|/*/Folder[", sWithMe, "]|/*/Bookmark[@FolderID=/*/Folder[", sWithMe, "]/@FolderID]");
        ObjectRefWrapper xmlOwn = new ObjectRefWrapper(null);
        subGetBookmarkCollection(st, sCollection, null, xmlOwn, new ObjectRefWrapper(null));
        XmlDocument xml = (XmlDocument) xmlOwn.getValue();
        // The copies are appended only after the loop, so the document is not changed while its
        // SharersCollection nodes are enumerated.
        ArrayList<XmlNode> lstShared = new ArrayList<>();
        IEnumerator sharerEnum = xml.SelectNodes("/*/SharersCollection").GetEnumerator();
        while (sharerEnum.MoveNext())
        {
            String sSharer = ((XmlElement) sharerEnum.get_Current()).GetAttribute("BookmarkUserName");
            ObjectRefWrapper xmlSharer = new ObjectRefWrapper(null);
            // The sharer's collection of the same name; one never saved reads as empty and adds
            // nothing. A sharer name with a separator throws and ends the whole read.
            subGetBookmarkCollection(st, sCollection, sSharer, xmlSharer, new ObjectRefWrapper(null));
            IEnumerator sharedEnum = ((XmlDocument) xmlSharer.getValue()).SelectNodes(sShared).GetEnumerator();
            while (sharedEnum.MoveNext())
            {
                XmlElement eleShared = (XmlElement) sharedEnum.get_Current();
                // Matched on sharer and FolderID. For a bookmark the FolderID is its folder, so
                // bookmarks in an excluded folder are left out too; a bookmark with no FolderID
                // matches only an exclusion with an empty FolderID.
                if (xml.SelectSingleNode(StringStaticWrapper.Concat("/*/ExcludedSharedFolder[@BookmarkUserName=", sXPathLiteral(sSharer), " and @FolderID=", sXPathLiteral(eleShared.GetAttribute("FolderID")), "]")) != null)
                    continue;
                XmlElement eleCopy = (XmlElement) xml.ImportNode(eleShared, true);
                // The document is not saved here, so the copies and SharedBy exist only in what is
                // returned.
                eleCopy.SetAttribute("SharedBy", sSharer);
                lstShared.add(eleCopy);
            }
        }
        for (XmlNode ele : lstShared)
            xml.get_DocumentElement().AppendChild(ele);
        return xml;
    }

    /**
     * Keeps the saved dashboard file's content as the newest undo/redo step of the auto-bookmark
     * (Session "rdAutoBookmarkSteps_<id>", the current step in "rdAutoBookmarkStep_<id>"); the
     * steps after the current one are dropped. Session "rdAutoBookmarkID" names the bookmark. bFlag
     * (false from rdAjax) changes nothing.
     */
    @SuppressWarnings("unchecked")
    public static void SaveAutoBookmarkForUndoRedo(rdState st, String sBookmarkID, String sSavedDashboardFile, boolean bFlag)
    {
        HttpContext context = HttpContext.get_Current();
        ArrayList<String> lstSteps = (ArrayList<String>) context.get_Session().get_Item(StringStaticWrapper.Concat("rdAutoBookmarkSteps_", sBookmarkID));
        if (lstSteps == null)
            lstSteps = new ArrayList<>();
        Object oStep = context.get_Session().get_Item(StringStaticWrapper.Concat("rdAutoBookmarkStep_", sBookmarkID));
        // With no stored step the last one is current, so nothing is dropped; an empty list gives
        // -1.
        int nStep = oStep == null ? lstSteps.size() - 1 : (Integer) oStep;
        // Steps A, B, C with current step 0 (after two undos) keep only A; the new D then gives A,
        // D with step 1 current.
        while (lstSteps.size() > nStep + 1)
            lstSteps.remove(lstSteps.size() - 1);
        // The file's content is kept, not its path, so later saves of the file do not change this
        // step.
        lstSteps.add(rdUtility.ReadFile(sSavedDashboardFile));
        context.get_Session().set_Item(StringStaticWrapper.Concat("rdAutoBookmarkSteps_", sBookmarkID), lstSteps);
        // The new step is always the current one.
        context.get_Session().set_Item(StringStaticWrapper.Concat("rdAutoBookmarkStep_", sBookmarkID), lstSteps.size() - 1);
        context.get_Session().set_Item("rdAutoBookmarkID", sBookmarkID);
    }

    /**
     * Sets the cookies rdUndoAvailable and rdRedoAvailable ("True"/"False") by the steps of the
     * session's auto-bookmark. bFlag (false from rdAjax) changes nothing.
     */
    @SuppressWarnings("unchecked")
    public static void subSetUndoRedoCookies(boolean bFlag)
    {
        HttpContext context = HttpContext.get_Current();
        String sBookmarkID = Conversions.ToString(context.get_Session().get_Item("rdAutoBookmarkID"));
        ArrayList<String> lstSteps = (ArrayList<String>) context.get_Session().get_Item(StringStaticWrapper.Concat("rdAutoBookmarkSteps_", sBookmarkID));
        Object oStep = context.get_Session().get_Item(StringStaticWrapper.Concat("rdAutoBookmarkStep_", sBookmarkID));
        // Steps A, B, C: step 0 gives undo False and redo True, step 1 both True, step 2 undo True
        // and redo False. With no steps both are False.
        int nStep = oStep == null ? -1 : (Integer) oStep;
        int nSteps = lstSteps == null ? 0 : lstSteps.size();
        // Scoped to the application path. With no Expires, they are session cookies.
        String sPath = StringStaticWrapper.Concat("; Path=", context.get_Request().get_ApplicationPath());
        // AppendHeader adds a header rather than replacing one, so both Set-Cookie lines are sent.
        context.get_Response().AppendHeader("Set-Cookie", StringStaticWrapper.Concat("rdUndoAvailable=", Conversions.ToString(nStep > 0), sPath));
        context.get_Response().AppendHeader("Set-Cookie", StringStaticWrapper.Concat("rdRedoAvailable=", Conversions.ToString(nStep < nSteps - 1), sPath));
    }

    /** True when a name would leave its folder (a separator, "." or ".."). */
    private static boolean bLeavesFolder(String sName)
    {
        if (sName == null)
            return false;
        // "/" is refused even where the separator is another character. Only the whole names "."
        // and ".." count; "a..b" passes.
        return sName.indexOf('/') >= 0 || StringStaticWrapper.Contains(sName, rdState.GetSlash()) || sName.equals(".") || sName.equals("..");
    }

    /** A value as an XPath string literal. */
    static String sXPathLiteral(String sValue)
    {
        if (sValue == null)
            sValue = "";
        // An XPath 1.0 literal has no escape, so the value is wrapped in the quote it lacks: it's
        // gives "it's".
        if (sValue.indexOf('\'') < 0)
            return StringStaticWrapper.Concat("'", sValue, "'");
        if (sValue.indexOf('"') < 0)
            return StringStaticWrapper.Concat("\"", sValue, "\"");
        // With both quotes, the pieces are joined: a'b"c gives concat('a',"'",'b"c').
        return StringStaticWrapper.Concat("concat('", sValue.replace("'", "',\"'\",'"), "')");
    }
}
