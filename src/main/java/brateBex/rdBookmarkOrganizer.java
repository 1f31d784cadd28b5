/*
 * Carries out the bookmark organizer's actions on the current user's collection file: folders,
 * moves, shortcuts, sharing and hiding shared folders. Each public action loads the collection
 * afresh through xmlLoad, changes the XML in memory and writes it back with subSave, so no state
 * is kept between calls. Items are found by ID through eleFind, which throws before anything is
 * saved. Sharing writes two files per user: SharedWith children in the owner's collection and one
 * SharersCollection entry in the other user's collection of the same name, which
 * rdBookmark.subRunDataLayerBookmarks follows to pull the shared items in. Every element sits
 * directly under the root; folders nest only through their ParentFolderID attributes.
 */
package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;

import system.Collections.IEnumerator;
import system.Guid;
import system.IO.File;
import system.ObjectRefWrapper;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;

/**
 * The bookmark organizer: folders (Folder FolderID FolderName ParentFolderID) and shortcuts in the
 * current user's collection, and sharing. A bookmark or folder is shared with users by its
 * SharedWith BookmarkUserName children; each such user's collection of the same name then holds a
 * SharersCollection naming the sharer. In the sharing calls a "collection" is a comma list of users.
 */
public class rdBookmarkOrganizer extends system.Object
{
    public rdBookmarkOrganizer()
    {
    }

    /**
     * Loads the collection of sUserName (null is the current user) through rdBookmark. sSaveFile
     * receives the file path that subSave needs later. A collection with no file yet comes back as
     * an empty Bookmarks root.
     */
    private static XmlDocument xmlLoad(rdState st, String sCollection, String sUserName, ObjectRefWrapper sSaveFile)
    {
        ObjectRefWrapper xml = new ObjectRefWrapper(null);
        rdBookmark.subGetBookmarkCollection(st, sCollection, sUserName, xml, sSaveFile);
        return (XmlDocument) xml.getValue();
    }

    private static void subSave(XmlDocument xml, ObjectRefWrapper sSaveFile)
    {
        // The save result is thrown away; the wrapper only fills the parameter.
        rdBookmark.subSaveBookmarkCollection(new ObjectRefWrapper(xml), sSaveFile, new ObjectRefWrapper(null));
    }

    private static XmlElement eleFind(XmlDocument xml, String sElement, String sIDAttribute, String sID)
    {
        XmlElement ele = (XmlElement) xml.SelectSingleNode(StringStaticWrapper.Concat("/*/", sElement, "[@", sIDAttribute, "=", rdBookmark.sXPathLiteral(sID), "]"));
        // An unknown ID throws here, before the caller changes or saves anything, so callers need
        // no null check.
        if (ele == null)
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Invalid/unknown ", sIDAttribute, ": ", sID)));
        return ele;
    }

    /** Shares the bookmark with the users of sTargetCollection; see subShare. */
    public static boolean subShareBookmark(rdState st, String sCollection, String sBookmarkID, String sTargetCollection, boolean bFromBookmarkManager, ObjectRefWrapper sAlertMessage)
    {
        // Delegates with the Bookmark element and its BookmarkID attribute; bFromBookmarkManager
        // is not passed on.
        return subShare(st, sCollection, "Bookmark", "BookmarkID", sBookmarkID, sTargetCollection, sAlertMessage);
    }

    /** Shares the folder, and so the bookmarks in it, with the users of sSharedCollection; see subShare. */
    public static boolean subShareBookmarkFolder(rdState st, String sCollection, ObjectRefWrapper sFolderID, String sOption, String sSharedCollection, boolean bFromBookmarkManager, ObjectRefWrapper sAlertMessage)
    {
        return subShare(st, sCollection, "Folder", "FolderID", (String) sFolderID.getValue(), sSharedCollection, sAlertMessage);
    }

    /**
     * Shares the element with each user of the comma list who has a collection of the same name.
     * False, with an alert that names the others, when a user has none.
     */
    private static boolean subShare(rdState st, String sCollection, String sElement, String sIDAttribute, String sID, String sUsers, ObjectRefWrapper sAlertMessage)
    {
        // The name written into each receiving user's SharersCollection.
        String sMe = rdBookmark.sCurrentUser(st);
        ObjectRefWrapper sSaveFile = new ObjectRefWrapper(null);
        XmlDocument xml = xmlLoad(st, sCollection, null, sSaveFile);
        // The item must be in the sharer's own collection; otherwise eleFind throws and nothing is
        // written.
        XmlElement ele = eleFind(xml, sElement, sIDAttribute, sID);
        String sRefused = "";
        // Entries are trimmed and blank ones skipped, so "ann, ,bob" shares with ann and bob.
        for (String sUser : StringStaticWrapper.Split(sUsers, new char[] { ',' }))
        {
            sUser = StringStaticWrapper.Trim(sUser);
            if (StringStaticWrapper.get_Length(sUser) == 0)
                continue;
            ObjectRefWrapper sUserFile = new ObjectRefWrapper(null);
            XmlDocument xmlUser = xmlLoad(st, sCollection, sUser, sUserFile);
            // xmlLoad returns an empty document for a missing file, so only the file's presence
            // tells whether this user has a collection of that name. Users without one are
            // gathered in sRefused, comma-separated, and get nothing.
            if (!File.Exists((String) sUserFile.getValue()))
            {
                sRefused = StringStaticWrapper.Concat(sRefused, StringStaticWrapper.get_Length(sRefused) == 0 ? "" : ", ", sUser);
                continue;
            }
            // A SharedWith is added only once per user, so sharing the same item again does not
            // duplicate it.
            if (ele.SelectSingleNode(StringStaticWrapper.Concat("SharedWith[@BookmarkUserName=", rdBookmark.sXPathLiteral(sUser), "]")) == null)
                ((XmlElement) ele.AppendChild(xml.CreateElement("SharedWith"))).SetAttribute("BookmarkUserName", sUser);
            // One SharersCollection per sharer covers every item shared with this user. The
            // receiver's file is saved only when that entry is new.
            if (xmlUser.SelectSingleNode(StringStaticWrapper.Concat("/*/SharersCollection[@BookmarkUserName=", rdBookmark.sXPathLiteral(sMe), "]")) == null)
            {
                ((XmlElement) xmlUser.get_DocumentElement().AppendChild(xmlUser.CreateElement("SharersCollection"))).SetAttribute("BookmarkUserName", sMe);
                subSave(xmlUser, sUserFile);
            }
        }
        // The owner's file is saved even when some users were refused, so the shares that
        // succeeded are kept.
        subSave(xml, sSaveFile);
        if (StringStaticWrapper.get_Length(sRefused) == 0)
            return true;
        // For example, refused ann and bob with collection Reports give "Not shared with ann, bob:
        // they have no Reports bookmarks."
        sAlertMessage.setValue(StringStaticWrapper.Concat("Not shared with ", sRefused, ": they have no ", sCollection, " bookmarks."));
        return false;
    }

    /** Stops sharing the bookmark with the users of sRemoveCollections. */
    public static void subUnshareBookmark(rdState st, String sCollection, ObjectRefWrapper sBookmarkID, String sRemoveCollections)
    {
        // Delegates with the Bookmark element; the ID comes from the wrapper.
        subUnshare(st, sCollection, "Bookmark", "BookmarkID", (String) sBookmarkID.getValue(), sRemoveCollections);
    }

    /** Stops sharing the folder with the users of sRemoveCollections. */
    public static void subUnshareBookmarkFolder(rdState st, String sCollection, String sFolderID, String sRemoveCollections)
    {
        subUnshare(st, sCollection, "Folder", "FolderID", sFolderID, sRemoveCollections);
    }

    /** Takes the users' SharedWith off the element; a user with whom nothing is shared any more loses the SharersCollection. */
    private static void subUnshare(rdState st, String sCollection, String sElement, String sIDAttribute, String sID, String sUsers)
    {
        String sMe = rdBookmark.sCurrentUser(st);
        ObjectRefWrapper sSaveFile = new ObjectRefWrapper(null);
        XmlDocument xml = xmlLoad(st, sCollection, null, sSaveFile);
        // Throws on an unknown ID before either file is touched.
        XmlElement ele = eleFind(xml, sElement, sIDAttribute, sID);
        for (String sUser : StringStaticWrapper.Split(sUsers, new char[] { ',' }))
        {
            // Blank entries are not skipped here; an entry that matches no SharedWith on the item
            // is simply passed over.
            sUser = StringStaticWrapper.Trim(sUser);
            XmlNode eleShare = ele.SelectSingleNode(StringStaticWrapper.Concat("SharedWith[@BookmarkUserName=", rdBookmark.sXPathLiteral(sUser), "]"));
            if (eleShare == null)
                continue;
            ele.RemoveChild(eleShare);
            // //SharedWith searches the whole collection. If any other item is still shared with
            // this user, their SharersCollection must stay, because that single entry serves all
            // of them.
            if (xml.SelectSingleNode(StringStaticWrapper.Concat("//SharedWith[@BookmarkUserName=", rdBookmark.sXPathLiteral(sUser), "]")) != null)
                continue;
            ObjectRefWrapper sUserFile = new ObjectRefWrapper(null);
            XmlDocument xmlUser = xmlLoad(st, sCollection, sUser, sUserFile);
            // The receiver's entry is matched by the current user's name, the same name subShare
            // wrote.
            XmlNode eleSharer = xmlUser.SelectSingleNode(StringStaticWrapper.Concat("/*/SharersCollection[@BookmarkUserName=", rdBookmark.sXPathLiteral(sMe), "]"));
            if (eleSharer != null)
            {
                eleSharer.get_ParentNode().RemoveChild(eleSharer);
                subSave(xmlUser, sUserFile);
            }
        }
        subSave(xml, sSaveFile);
    }

    /** Hides a folder that the user sSharedFolderCollection shares: ExcludedSharedFolder FolderID BookmarkUserName. */
    public static void subExcludeSharedFolder(rdState st, String sCollection, ObjectRefWrapper sSharedFolderID, ObjectRefWrapper sSharedFolderCollection)
    {
        ObjectRefWrapper sSaveFile = new ObjectRefWrapper(null);
        XmlDocument xml = xmlLoad(st, sCollection, null, sSaveFile);
        // Each call appends a new entry without looking for an existing one. The data layer then
        // skips that sharer's folder when it merges shared items.
        XmlElement ele = (XmlElement) xml.get_DocumentElement().AppendChild(xml.CreateElement("ExcludedSharedFolder"));
        ele.SetAttribute("FolderID", (String) sSharedFolderID.getValue());
        ele.SetAttribute("BookmarkUserName", (String) sSharedFolderCollection.getValue());
        subSave(xml, sSaveFile);
    }

    /** Adds a folder, under sParentFolderID when it is not empty; newNode receives it. */
    public static void subAddBookmarkFolder(rdState st, String sCollection, String sFolderName, ObjectRefWrapper xmlCollection, ObjectRefWrapper sParentFolderID, ObjectRefWrapper newNode, Object oExtra)
    {
        ObjectRefWrapper sSaveFile = new ObjectRefWrapper(null);
        XmlDocument xml = xmlLoad(st, sCollection, null, sSaveFile);
        XmlElement eleFolder = (XmlElement) xml.get_DocumentElement().AppendChild(xml.CreateElement("Folder"));
        // The ID is a new GUID without hyphens, so it has 32 hex digits.
        eleFolder.SetAttribute("FolderID", StringStaticWrapper.Replace(ObjectStaticWrapper.toString(Guid.NewGuid()), "-", ""));
        eleFolder.SetAttribute("FolderName", sFolderName);
        // A null or empty parent leaves the folder at the top.
        if (!StringStaticWrapper.IsNullOrEmpty((String) sParentFolderID.getValue()))
            eleFolder.SetAttribute("ParentFolderID", (String) sParentFolderID.getValue());
        subSave(xml, sSaveFile);
        // The caller gets both the saved document and the new element.
        xmlCollection.setValue(xml);
        newNode.setValue(eleFolder);
    }

    public static void subRenameFolder(rdState st, String sCollection, String sFolderID, String sFolderName)
    {
        ObjectRefWrapper sSaveFile = new ObjectRefWrapper(null);
        XmlDocument xml = xmlLoad(st, sCollection, null, sSaveFile);
        // An unknown FolderID throws before saving.
        eleFind(xml, "Folder", "FolderID", sFolderID).SetAttribute("FolderName", sFolderName);
        subSave(xml, sSaveFile);
    }

    /**
     * Puts a bookmark into the folder ("" is the top): the user's own bookmark moves; a bookmark
     * that sUserName shares gets a BookmarkShortcut there.
     */
    public static void subAddBookmarkToFolder(rdState st, String sCollection, String sUserName, String sDescription, String sFolderID, ObjectRefWrapper sBookmarkID)
    {
        ObjectRefWrapper sSaveFile = new ObjectRefWrapper(null);
        XmlDocument xml = xmlLoad(st, sCollection, null, sSaveFile);
        // The quoted ID is used in a union, so it matches either the user's own Bookmark or an
        // existing BookmarkShortcut with that ID.
        String sID = rdBookmark.sXPathLiteral((String) sBookmarkID.getValue());
        XmlElement ele = (XmlElement) xml.SelectSingleNode(StringStaticWrapper.Concat("/*/Bookmark[@BookmarkID=", sID, "]|/*/BookmarkShortcut[@BookmarkID=", sID, "]"));
        if (ele == null)
        {
            // When the ID is not found and no other owner is named (empty, or the current user),
            // the bookmark cannot exist anywhere and the call throws. Otherwise the ID is taken as
            // a bookmark that sUserName shares, and a shortcut to it is created.
            if (StringStaticWrapper.IsNullOrEmpty(sUserName) || StringStaticWrapper.Equals(sUserName, rdBookmark.sCurrentUser(st)))
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Invalid/unknown BookmarkID: ", (String) sBookmarkID.getValue())));
            ele = (XmlElement) xml.get_DocumentElement().AppendChild(xml.CreateElement("BookmarkShortcut"));
            ele.SetAttribute("BookmarkID", (String) sBookmarkID.getValue());
            ele.SetAttribute("BookmarkUserName", sUserName);
            ele.SetAttribute("Description", sDescription);
        }
        // An empty folder ID drops FolderID, which puts the item at the top.
        if (StringStaticWrapper.IsNullOrEmpty(sFolderID))
            ele.RemoveAttribute("FolderID");
        else
            ele.SetAttribute("FolderID", sFolderID);
        subSave(xml, sSaveFile);
    }

    /** Adds a shortcut to the folder sFolderID of sOwnerName's collection sShortcutCollection, in sReceivingFolderID. */
    public static void subAddFolderShortcut(rdState st, String sFolderID, String sShortcutCollection, String sCollection, String sFolderName, String sReceivingFolderID, String sOwnerName)
    {
        ObjectRefWrapper sSaveFile = new ObjectRefWrapper(null);
        XmlDocument xml = xmlLoad(st, sCollection, null, sSaveFile);
        // Each call adds a new shortcut. FolderID is the folder's ID in the owner's collection;
        // Collection and BookmarkUserName say where that folder lives.
        XmlElement ele = (XmlElement) xml.get_DocumentElement().AppendChild(xml.CreateElement("FolderShortcut"));
        ele.SetAttribute("FolderID", sFolderID);
        ele.SetAttribute("FolderName", sFolderName);
        ele.SetAttribute("Collection", sShortcutCollection);
        ele.SetAttribute("BookmarkUserName", sOwnerName);
        if (!StringStaticWrapper.IsNullOrEmpty(sReceivingFolderID))
            ele.SetAttribute("ParentFolderID", sReceivingFolderID);
        subSave(xml, sSaveFile);
    }

    /** Moves a folder into another ("" is the top). */
    public static void subAddFolderToFolder(rdState st, String sCollection, String sMovingFolderID, ObjectRefWrapper sReceivingFolderID)
    {
        ObjectRefWrapper sSaveFile = new ObjectRefWrapper(null);
        XmlDocument xml = xmlLoad(st, sCollection, null, sSaveFile);
        // Only a Folder can move here; a FolderShortcut's ID makes eleFind throw.
        XmlElement eleFolder = eleFind(xml, "Folder", "FolderID", sMovingFolderID);
        // An empty or null target drops ParentFolderID, which moves the folder to the top.
        if (StringStaticWrapper.IsNullOrEmpty((String) sReceivingFolderID.getValue()))
            eleFolder.RemoveAttribute("ParentFolderID");
        else
            eleFolder.SetAttribute("ParentFolderID", (String) sReceivingFolderID.getValue());
        subSave(xml, sSaveFile);
    }

    /**
     * Removes the folder (or folder shortcut) and the folders under it; the bookmarks and bookmark
     * shortcuts they held go to the top.
     */
    public static void subRemoveBookmarkFolder(rdState st, String sCollection, ObjectRefWrapper sFolderID)
    {
        ObjectRefWrapper sSaveFile = new ObjectRefWrapper(null);
        XmlDocument xml = xmlLoad(st, sCollection, null, sSaveFile);
        // Unlike the other actions, an unknown ID does not throw: nothing matches, so nothing
        // changes, but the file is still saved.
        subRemoveFolder(xml, (String) sFolderID.getValue());
        subSave(xml, sSaveFile);
    }

    /**
     * Works recursively. It removes the matching Folder or FolderShortcut, then the elements whose
     * ParentFolderID points to it, then frees what the removed folder held. For example, folder A
     * holding folder B, where B holds bookmark X: removing A removes B, and X loses its FolderID,
     * so it shows at the top.
     */
    private static void subRemoveFolder(XmlDocument xml, String sFolderID)
    {
        String sID = rdBookmark.sXPathLiteral(sFolderID);
        IEnumerator eleEnum = xml.SelectNodes(StringStaticWrapper.Concat("/*/Folder[@FolderID=", sID, "]|/*/FolderShortcut[@FolderID=", sID, "]")).GetEnumerator();
        while (eleEnum.MoveNext())
        {
            XmlNode ele = (XmlNode) eleEnum.get_Current();
            ele.get_ParentNode().RemoveChild(ele);
        }
        // Children point to the removed folder only through ParentFolderID, so they are found by
        // the ID even after it is gone.
        IEnumerator subEnum = xml.SelectNodes(StringStaticWrapper.Concat("/*/Folder[@ParentFolderID=", sID, "]|/*/FolderShortcut[@ParentFolderID=", sID, "]")).GetEnumerator();
        while (subEnum.MoveNext())
            subRemoveFolder(xml, ((XmlElement) subEnum.get_Current()).GetAttribute("FolderID"));
        // Bookmarks and bookmark shortcuts are kept. Dropping FolderID moves them to the top.
        IEnumerator heldEnum = xml.SelectNodes(StringStaticWrapper.Concat("/*/Bookmark[@FolderID=", sID, "]|/*/BookmarkShortcut[@FolderID=", sID, "]")).GetEnumerator();
        while (heldEnum.MoveNext())
            ((XmlElement) heldEnum.get_Current()).RemoveAttribute("FolderID");
    }
}
