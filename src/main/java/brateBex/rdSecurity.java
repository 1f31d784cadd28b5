package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;

import java.util.Date;

import system.Collections.IEnumerator;
import system.IO.File;
import system.ObjectRefWrapper;
import system.Web.HttpApplicationState;
import system.Web.HttpContext;
import system.Xml.XmlAttribute;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/**
 * The security of the application: who the user is and which rights the user has. Kept in
 * Session "rdSecurity".
 */
public class rdSecurity extends system.Object
{
    public boolean SecurityIsEnabled;
    public boolean CheckSecurityEveryRequest;
    public String UserName = "";
    /** Security is on and the user is known. */
    public boolean UserIsAuthenticated;
    private String sRoles = "";
    private String sRights = "";

    /**
     * Authenticates the request by the settings' Security element (SecurityEnabled="True"): with
     * AuthenticationSource="SecureKey" the request's rdSecureKey names a key that
     * rdGetSecureKey issued, which is used up here; otherwise the user is @Request.UserName~.
     */
    public rdSecurity(XmlDocument xmlSettings)
    {
        XmlElement eleSecurity = (XmlElement) xmlSettings.SelectSingleNode("/Setting/Security");
        // Only the exact text "True" turns security on; a missing element or any other value
        // leaves it off.
        SecurityIsEnabled = eleSecurity != null && StringStaticWrapper.Equals(eleSecurity.GetAttribute("SecurityEnabled"), "True");
        if (!SecurityIsEnabled)
            return;
        rdState st = new rdState();
        CheckSecurityEveryRequest = StringStaticWrapper.Equals(eleSecurity.GetAttribute("CheckSecurityEveryRequest"), "True");
        if (!StringStaticWrapper.Equals(eleSecurity.GetAttribute("AuthenticationSource"), "SecureKey"))
        {
            // The name is taken as the request gives it; an empty name leaves the user
            // unauthenticated.
            UserName = st.sReplaceTokens("@Request.UserName~", false, null, "", false, null, false, false, null);
            UserIsAuthenticated = StringStaticWrapper.get_Length(UserName) != 0;
            return;
        }
        // An empty, unknown or refused key gives null and so the exception below.
        XmlDocument xmlKey = xmlTakeSecureKey(st, eleSecurity, xmlSettings, st.sGetRequestVar("rdSecureKey", 0));
        if (xmlKey == null)
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The SecureKey is missing or not valid."));
        XmlElement eleKey = xmlKey.get_DocumentElement();
        UserName = eleKey.GetAttribute("Username");
        sRoles = eleKey.GetAttribute("Roles");
        sRights = eleKey.GetAttribute("Rights");
        HttpContext context = HttpContext.get_Current();
        // The key must hold a SessionParams element; each of its attributes becomes a Session
        // value, overwriting one of the same name.
        IEnumerator attrEnum = eleKey.SelectSingleNode("SessionParams").get_Attributes().GetEnumerator();
        while (attrEnum.MoveNext())
        {
            XmlAttribute attr = (XmlAttribute) attrEnum.get_Current();
            context.get_Session().set_Item(attr.get_Name(), attr.get_Value());
        }
        // Marks only this request.
        context.get_Items().set_Item("SecureKeyAuthenticated", "True");
        UserIsAuthenticated = true;
        // Only the SecureKey path records the user's activity here.
        TrackUser(UserName, xmlSettings);
    }

    /** The key from Application, or from the file in the shared folder or data cache; a key is used once. */
    private static XmlDocument xmlTakeSecureKey(rdState st, XmlElement eleSecurity, XmlDocument xmlSettings, String sKey)
    {
        if (StringStaticWrapper.get_Length(sKey) == 0)
            return null;
        HttpApplicationState app = HttpContext.get_Current().get_Application();
        XmlDocument xmlKey = (XmlDocument) app.get_Item(StringStaticWrapper.Concat("rdSecureKey-", sKey));
        if (xmlKey != null)
        {
            // Cleared at once, so the same key cannot authenticate a second request.
            app.set_Item(StringStaticWrapper.Concat("rdSecureKey-", sKey), null);
            return xmlKey;
        }
        // Without SecureKeySharedFolder, the data cache location is used.
        String sFolder = st.sGetAttribute(eleSecurity, "SecureKeySharedFolder", st.DataCacheLocation(xmlSettings));
        String sFile = StringStaticWrapper.Concat(sFolder, rdState.GetSlash(), "rdSecureKey-", sKey, ".xml");
        // A key holding the path separator is refused before any file is touched.
        if (StringStaticWrapper.IndexOf(sKey, rdState.GetSlash()) != -1 || !File.Exists(sFile))
            return null;
        xmlKey = new XmlDocument();
        xmlKey.LoadXml(rdUtility.ReadFile(sFile));
        // Deleted only after a successful load; when loading throws, the file stays.
        File.Delete(sFile);
        return xmlKey;
    }

    public String get_UserRolesString()
    {
        return sRoles;
    }

    public String get_UserRightsString()
    {
        return sRights;
    }

    /** Whether the user has one of the comma-separated rights; always when security is off. */
    public boolean bHasRight(String sRightIDs)
    {
        if (!SecurityIsEnabled)
            return true;
        for (String sRight : StringStaticWrapper.Split(sRightIDs, new char[] { ',' }))
            if (StringStaticWrapper.IndexOf(StringStaticWrapper.Concat(",", sRights, ","), StringStaticWrapper.Concat(",", StringStaticWrapper.Trim(sRight), ",")) != -1)
                return true;
        return false;
    }

    /** Takes out of the definition each element with a SecurityRightID that the session's user lacks. */
    public static void subRemoveSecuredElements$V$rdSecurity$LSystem_Xml_XmlDocument$$$(ObjectRefWrapper xmlDefinition)
    {
        // Uses the session's object: without one, nothing is removed.
        rdSecurity rdSec = (rdSecurity) HttpContext.get_Current().get_Session().get_Item("rdSecurity");
        if (rdSec == null || !rdSec.SecurityIsEnabled)
            return;
        IEnumerator eleEnum = ((XmlDocument) xmlDefinition.getValue()).SelectNodes("//*[@SecurityRightID]").GetEnumerator();
        while (eleEnum.MoveNext())
        {
            XmlElement ele = (XmlElement) eleEnum.get_Current();
            // A child of an element already removed still has its detached parent, so removing it
            // changes nothing in the document.
            if (!rdSec.bHasRight(ele.GetAttribute("SecurityRightID")) && ele.get_ParentNode() != null)
                ele.get_ParentNode().RemoveChild(ele);
        }
    }

    /** Records that the user is active now: Application("rdTrackUser-<name>") holds the time. */
    public static void TrackUser(String sUserName, XmlDocument xmlSettings)
    {
        HttpApplicationState app = HttpContext.get_Current().get_Application();
        // The name is the key, so each user keeps only the latest time.
        app.set_Item(StringStaticWrapper.Concat("rdTrackUser-", sUserName), new Date());
    }

    /** Refuses an AJAX request while the settings' security is on and the session has no authenticated user. */
    public static void subVerifySecurityForAjax()
    {
        rdState st = new rdState();
        XmlDocument xmlSettings = new XmlDocument();
        // The settings are read again for each AJAX request.
        xmlSettings.LoadXml(st.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
        XmlElement eleSecurity = (XmlElement) xmlSettings.SelectSingleNode("/Setting/Security");
        if (eleSecurity == null || !StringStaticWrapper.Equals(eleSecurity.GetAttribute("SecurityEnabled"), "True"))
            return;
        rdSecurity rdSec = (rdSecurity) HttpContext.get_Current().get_Session().get_Item("rdSecurity");
        // A session with no rdSecurity object counts as unauthenticated.
        if (rdSec == null || !rdSec.UserIsAuthenticated)
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Security is enabled, but the current user cannot be determined."));
    }
}
