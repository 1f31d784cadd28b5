package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import system.ClrInt32;
import system.Collections.IEnumerator;
import system.Guid;
import system.IO.File;
import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.IO.Path;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Web.HttpUtility;
import system.Xml.XmlAttribute;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;

import vmw.j2ee.J2EEUtils;

/**
 * The state of the current request: definitions, request and session values, and the @-tokens
 * that resolve them.
 */
public class rdState extends system.Object
{
    static final Pattern rxToken = Pattern.compile("@(\\w+)\\.([^~@]*)~");
    private static final Pattern rxEncodedKind = Pattern.compile("(\\w+?)(HtmlEncoded|XmlEncoded|UrlEncoded)");

    public rdState()
    {
    }

    /** The path separator of this machine. */
    public static String GetSlash()
    {
        return Conversions.ToString(Path.DirectorySeparatorChar);
    }

    /** An Application value as text ("" for none): the constants are kept as "rdConstant-<name>". */
    public static String GetApplicationConstant(String sName)
    {
        Object oValue = HttpContext.get_Current().get_Application().get_Item(sName);
        return oValue == null ? "" : Conversions.ToString(oValue);
    }

    /** Nothing in the session has an end yet: no code stores a session value that expires. */
    public static void CleanupExpiredSessionVars()
    {
    }

    /** The application's folder, without a trailing separator. */
    public static String sGetPhysicalPath()
    {
        String sPath = HttpContext.get_Current().get_Request().get_PhysicalApplicationPath();
        return StringStaticWrapper.Substring(sPath, 0, StringStaticWrapper.get_Length(sPath) - 1);
    }

    /** A file's path from the application's folder, or the path itself when it is absolute. */
    public static String sGetPhysicalPath(String sFile)
    {
        return Paths.get(sFile).isAbsolute() ? sFile : StringStaticWrapper.Concat(sGetPhysicalPath(), GetSlash(), sFile);
    }

    /** The URL path of the current request's folder, without a trailing "/": "/app/rdTemplate/rdAjax" for /app/rdTemplate/rdAjax/rdAjax.aspx. */
    public static String sGetUrlPath()
    {
        String sUri = J2EEUtils.getHttpServletRequest().getRequestURI();
        return StringStaticWrapper.Substring(sUri, 0, StringStaticWrapper.LastIndexOf(sUri, "/"));
    }

    /**
     * The XML text of a definition: _Definitions/_Settings.lgx for "_Settings", else
     * _Definitions/_<sFolder>/<sName>.lgx.
     */
    public String sGetDefinition(String sName, String sFolder, boolean bResolveIncludes, boolean bIsParent, boolean bIsMobile, boolean bThrowIfMissing, Object oModifier, boolean bLocalize, boolean bNoCache)
    {
        String sSlash = GetSlash();
        String sFile = StringStaticWrapper.Concat(sGetPhysicalPath(), sSlash, "_Definitions", sSlash);
        if (StringStaticWrapper.Equals(sName, "_Settings"))
            sFile = StringStaticWrapper.Concat(sFile, "_Settings.lgx");
        else
            sFile = StringStaticWrapper.Concat(sFile, "_", sFolder, sSlash, sName, ".lgx");
        if (!File.Exists(sFile))
        {
            if (bThrowIfMissing)
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The definition file ", sFile, " was not found.")));
            return "";
        }
        try
        {
            return new String(Files.readAllBytes(Paths.get(sFile)), StandardCharsets.UTF_8);
        }
        catch (java.io.IOException ex)
        {
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The definition file ", sFile, " could not be read."), ex));
        }
    }

    /**
     * The request value; when the request has none, the loaded bookmark's (Items
     * "rdBookmarkRequestParameters", see rdBookmark.subGetBookmarkParams), else the definition's
     * default (a DefaultRequestParams attribute, kept in Session "rdDefaultRequest_<page>_<name>"), else "".
     */
    public String sGetRequestVar(String sName, int nIndex)
    {
        HttpContext context = HttpContext.get_Current();
        String sValue = context.get_Request().get_Item(sName);
        XmlElement eleBookmarkRequest = (XmlElement) context.get_Items().get_Item("rdBookmarkRequestParameters");
        if (sValue == null && eleBookmarkRequest != null && eleBookmarkRequest.HasAttribute(sName))
            sValue = eleBookmarkRequest.GetAttribute(sName);
        if (sValue == null && StringStaticWrapper.Equals(Conversions.ToString(context.get_Application().get_Item("rdCheckDefaultRequest")), "True") && context.get_Session() != null)
            sValue = Conversions.ToString(context.get_Session().get_Item(sDefaultRequestKey(sName)));
        return sValue == null ? "" : sValue;
    }

    private static String sDefaultRequestKey(String sName)
    {
        Object oPage = HttpContext.get_Current().get_Items().get_Item("rdRequestedPage");
        return StringStaticWrapper.Concat("rdDefaultRequest_", oPage == null ? "" : Conversions.ToString(oPage), "_", sName);
    }

    /**
     * Applies the definition's startup elements: each DefaultRequestParams attribute becomes the
     * request's default for that name, each SetSessionVariables attribute a session variable, and
     * the first row of each LocalData's DataLayer gives the @Local.x~ tokens.
     */
    public void subGetReportStartupParams(XmlElement eleRoot, rdDb9 db, XmlDocument xmlSettings, String sPrefix)
    {
        HttpContext context = HttpContext.get_Current();
        IEnumerator eleEnum = eleRoot.SelectNodes("DefaultRequestParams|SetSessionVariables").GetEnumerator();
        while (eleEnum.MoveNext())
        {
            XmlElement ele = (XmlElement) eleEnum.get_Current();
            boolean bDefaults = StringStaticWrapper.Equals(ele.get_Name(), "DefaultRequestParams");
            if (bDefaults)
                context.get_Application().set_Item("rdCheckDefaultRequest", "True");
            IEnumerator attrEnum = ele.get_Attributes().GetEnumerator();
            while (attrEnum.MoveNext())
            {
                XmlAttribute attr = (XmlAttribute) attrEnum.get_Current();
                String sValue = sReplaceTokens(attr.get_Value(), false, null, "", false, null, false, false, null);
                context.get_Session().set_Item(bDefaults ? sDefaultRequestKey(attr.get_Name()) : attr.get_Name(), sValue);
            }
        }
        IEnumerator localEnum = eleRoot.SelectNodes("LocalData").GetEnumerator();
        while (localEnum.MoveNext())
        {
            if (db == null)
                db = new rdDb9(xmlSettings, null);
            XmlDocument xmlLocal = new XmlDocument();
            Stream stream = db.xmlGetData((XmlElement) localEnum.get_Current(), "DataLayer", false);
            xmlLocal.Load(stream);
            stream.Close();
            XmlElement eleRow = (XmlElement) xmlLocal.get_DocumentElement().SelectSingleNode("*");
            if (eleRow == null)
                continue;
            IEnumerator attrEnum = eleRow.get_Attributes().GetEnumerator();
            while (attrEnum.MoveNext())
            {
                XmlAttribute attr = (XmlAttribute) attrEnum.get_Current();
                context.get_Items().set_Item(StringStaticWrapper.Concat("rdLocal-", attr.get_Name()), attr.get_Value());
            }
        }
    }

    /** Takes the Remark elements, and what they hold, out of the definition. */
    public static void subRemoveRemarks(ObjectRefWrapper xmlDefinition)
    {
        IEnumerator eleEnum = ((XmlDocument) xmlDefinition.getValue()).SelectNodes("//Remark").GetEnumerator();
        while (eleEnum.MoveNext())
        {
            XmlNode ele = (XmlNode) eleEnum.get_Current();
            ele.get_ParentNode().RemoveChild(ele);
        }
    }

    /** Keeps each attribute of the settings' Constants element as Application "rdConstant-<name>". */
    public void subSetConstants(XmlDocument xmlSettings)
    {
        HttpContext context = HttpContext.get_Current();
        XmlElement eleConstants = (XmlElement) xmlSettings.SelectSingleNode("/Setting/Constants");
        if (eleConstants != null)
        {
            IEnumerator attrEnum = eleConstants.get_Attributes().GetEnumerator();
            while (attrEnum.MoveNext())
            {
                XmlAttribute attr = (XmlAttribute) attrEnum.get_Current();
                context.get_Application().set_Item(StringStaticWrapper.Concat("rdConstant-", attr.get_Name()), attr.get_Value());
            }
        }
        context.get_Application().set_Item("rdConstantsLoaded", "True");
    }

    /** The attribute with its tokens resolved, or sDefault when it is missing or empty. */
    public String sGetAttribute(XmlElement ele, String sName, String sDefault)
    {
        String sValue = ele.GetAttribute(sName);
        if (StringStaticWrapper.get_Length(sValue) == 0)
            return sDefault;
        return sReplaceTokens(sValue, false, null, "", false, null, false, false, null);
    }

    /**
     * The attribute sInfo, tokens resolved, of the Connection whose ID is sConnectionID in the
     * settings; "" when either is missing.
     */
    public String sGetConnectionInfo(XmlDocument xmlSettings, String sInfo, String sConnectionID, ObjectRefWrapper sParam)
    {
        XmlElement eleConnection = (XmlElement) xmlSettings.SelectSingleNode(StringStaticWrapper.Concat("/Setting/Connections/Connection[@ID='", sConnectionID, "']"));
        return Information.IsNothing(eleConnection) ? "" : sGetAttribute(eleConnection, sInfo, "");
    }

    /**
     * Resolves @Request.x~, @Session.x~, @Constant.x~, @Local.x~, @Function.AppPhysicalPath~,
     * @Function.UserName~, @Function.UserRoles~ (the roles of the session's rdSecurity) and, from
     * eleDataRow, @Data.x~; a kind may end in HtmlEncoded, XmlEncoded or UrlEncoded
     * (@RequestXmlEncoded.x~). Other tokens stay as they are.
     */
    public String sReplaceTokens(String sTokens, boolean bDuplicateSingleQuotes, XmlElement eleDataRow, String sDuplicateBracketedQuotes, boolean bAssumeNonQuotedAsNumeric, String[] TokenList, boolean bSqlInjectionGuard, boolean bEncodeTokens, Object oEncoding)
    {
        if (StringStaticWrapper.IsNullOrEmpty(sTokens) || StringStaticWrapper.IndexOf(sTokens, "@") == -1)
            return sTokens;
        HttpContext context = HttpContext.get_Current();
        Matcher m = rxToken.matcher(sTokens);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            String sKind = m.group(1);
            String sName = m.group(2);
            String sValue = null;
            Matcher mEncoded = rxEncodedKind.matcher(sKind);
            String sEncoding = mEncoded.matches() ? mEncoded.group(2) : "";
            if (mEncoded.matches())
                sKind = mEncoded.group(1);
            switch (sKind)
            {
            case "Request":
                sValue = sGetRequestVar(sName, 0);
                break;
            case "Session":
                sValue = context.get_Session() == null ? "" : Conversions.ToString(context.get_Session().get_Item(sName));
                break;
            case "Constant":
                sValue = Conversions.ToString(context.get_Application().get_Item(StringStaticWrapper.Concat("rdConstant-", sName)));
                break;
            case "Function":
                if (StringStaticWrapper.Equals(sName, "AppPhysicalPath"))
                    sValue = sGetPhysicalPath();
                else if (StringStaticWrapper.Equals(sName, "UserName"))
                {
                    // the user of the session's security when it is on, else the servlet's user
                    rdSecurity rdSec = context.get_Session() == null ? null : (rdSecurity) context.get_Session().get_Item("rdSecurity");
                    sValue = rdSec != null && rdSec.SecurityIsEnabled ? rdSec.UserName : J2EEUtils.getHttpServletRequest().getRemoteUser();
                }
                else if (StringStaticWrapper.Equals(sName, "UserRoles"))
                    sValue = context.get_Session() == null || context.get_Session().get_Item("rdSecurity") == null ? ""
                            : ((rdSecurity) context.get_Session().get_Item("rdSecurity")).get_UserRolesString();
                else
                    sValue = m.group();
                break;
            case "Local":
                sValue = Conversions.ToString(context.get_Items().get_Item(StringStaticWrapper.Concat("rdLocal-", sName)));
                break;
            case "Data":
                sValue = Information.IsNothing(eleDataRow) ? m.group() : eleDataRow.GetAttribute(sName);
                break;
            default:
                sValue = m.group();
                break;
            }
            if (sValue == null)
                sValue = "";
            if (StringStaticWrapper.get_Length(sEncoding) != 0 && !StringStaticWrapper.Equals(sValue, m.group()))
            {
                ObjectRefWrapper sEncoded = new ObjectRefWrapper(sValue);
                subEncodeResolvedToken(sEncoded, sEncoding);
                sValue = (String) sEncoded.getValue();
            }
            if (bDuplicateSingleQuotes && !StringStaticWrapper.Equals(sValue, m.group()))
                sValue = StringStaticWrapper.Replace(sValue, "'", "''");
            m.appendReplacement(sb, Matcher.quoteReplacement(sValue));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Encodes a resolved token value by the encodings named in sEncodings: HtmlEncoded, XmlEncoded, UrlEncoded. */
    public void subEncodeResolvedToken(ObjectRefWrapper sValue, String sEncodings)
    {
        String s = (String) sValue.getValue();
        if (StringStaticWrapper.Contains(sEncodings, "HtmlEncoded"))
            s = HttpUtility.HtmlEncode(s);
        if (StringStaticWrapper.Contains(sEncodings, "XmlEncoded"))
            s = StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(StringStaticWrapper.Replace(s, "&", "&amp;"), "<", "&lt;"), ">", "&gt;"), "\"", "&quot;");
        if (StringStaticWrapper.Contains(sEncodings, "UrlEncoded"))
            s = rdUtility.UrlEncode4(s);
        sValue.setValue(s);
    }

    public String UrlEncode(String s)
    {
        return HttpUtility.UrlEncode(s);
    }

    public void subSetSessionVar(String sName, String sValue)
    {
        HttpContext.get_Current().get_Session().set_Item(sName, sValue);
    }

    /** The session variable, or "" when the session has none. */
    public String sGetSessionVar(String sName)
    {
        Object oValue = HttpContext.get_Current().get_Session().get_Item(sName);
        return oValue == null ? "" : Conversions.ToString(oValue);
    }

    /** Keeps the size the user gave an element of a report, for its later renders: Session "rdResizer_<report>_<element>" = "width,height,aspect". */
    public void CacheResizer(String sReport, String sElementID, int nWidth, int nHeight, int nAspectControl)
    {
        HttpContext.get_Current().get_Session().set_Item(StringStaticWrapper.Concat("rdResizer_", sReport, "_", sElementID), StringStaticWrapper.Concat(nWidth, ",", nHeight, ",", nAspectControl));
    }

    /** The size CacheResizer kept for the element of the report, into the boxes; false when there is none. */
    public boolean GetCachedResizer(String sReport, String sElementID, ClrInt32 nWidth, ClrInt32 nHeight, ClrInt32 nAspectControl)
    {
        Object oSize = HttpContext.get_Current().get_Session().get_Item(StringStaticWrapper.Concat("rdResizer_", sReport, "_", sElementID));
        if (oSize == null)
            return false;
        String[] asSize = Conversions.ToString(oSize).split(",");
        nWidth.setValue(Integer.parseInt(asSize[0]));
        nHeight.setValue(Integer.parseInt(asSize[1]));
        nAspectControl.setValue(Integer.parseInt(asSize[2]));
        return true;
    }

    /**
     * The data-cache folder, without a trailing separator: General/@DataCacheLocation of the
     * settings, else <app>/rdDataCache. The folder is made when it is missing.
     */
    public String DataCacheLocation(XmlDocument xmlSettings)
    {
        if (Information.IsNothing(xmlSettings))
        {
            xmlSettings = new XmlDocument();
            xmlSettings.LoadXml(sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
        }
        String sLocation = "";
        XmlElement eleGeneral = (XmlElement) xmlSettings.SelectSingleNode("/Setting/General");
        if (!Information.IsNothing(eleGeneral))
            sLocation = sGetAttribute(eleGeneral, "DataCacheLocation", "");
        if (StringStaticWrapper.get_Length(sLocation) == 0)
            sLocation = StringStaticWrapper.Concat(sGetPhysicalPath(), GetSlash(), "rdDataCache");
        if (StringStaticWrapper.EndsWith(sLocation, GetSlash()))
            sLocation = StringStaticWrapper.Substring(sLocation, 0, StringStaticWrapper.get_Length(sLocation) - 1);
        new java.io.File(sLocation).mkdirs();
        return sLocation;
    }

    /** A new file name in the data cache; guidOut receives the name's GUID. */
    public static String GetNewDataCacheFilename(String sExtension, ObjectRefWrapper guidOut)
    {
        guidOut.setValue(StringStaticWrapper.Replace(ObjectStaticWrapper.toString(Guid.NewGuid()), "-", ""));
        return StringStaticWrapper.Concat(new rdState().DataCacheLocation(null), GetSlash(), (String) guidOut.getValue(), ".", sExtension);
    }

    /**
     * Keeps a data set in the data cache as <guid>.xml, and its data-layers info as
     * <guid>_info.xml, under sGuid or a new GUID, which guidOut receives. The stream is read from
     * its start and left at its start.
     */
    public String sCacheDataset9(Stream streamData, XmlDocument xmlDataLayersInfo, XmlDocument xmlSettings, String sGuid, ObjectRefWrapper guidOut)
    {
        String sFile;
        if (StringStaticWrapper.IsNullOrEmpty(sGuid))
        {
            sFile = GetNewDataCacheFilename("xml", guidOut);
        }
        else
        {
            guidOut.setValue(sGuid);
            sFile = StringStaticWrapper.Concat(DataCacheLocation(xmlSettings), GetSlash(), sGuid, ".xml");
        }
        streamData.set_Position(0);
        FileStream fs = new FileStream(sFile, FileMode.Create, FileAccess.Write);
        try
        {
            streamData.getInputStream().transferTo(fs.getOutputStream());
        }
        catch (java.io.IOException ex)
        {
            throw new java.io.UncheckedIOException(ex);
        }
        finally
        {
            fs.Close();
        }
        streamData.set_Position(0);
        if (xmlDataLayersInfo != null)
            xmlDataLayersInfo.Save(StringStaticWrapper.Concat(StringStaticWrapper.Substring(sFile, 0, StringStaticWrapper.get_Length(sFile) - 4), "_info.xml"));
        return (String) guidOut.getValue();
    }

    /**
     * Opens a data set that sCacheDataset9 kept: the stream of sCacheFile into streamOut and its
     * data-layers info into xmlDataLayersInfoOut. False when the file is not there.
     */
    public boolean bGetCachedDataSet9WithoutSession(ObjectRefWrapper stateRef, ObjectRefWrapper streamOut, ObjectRefWrapper xmlDataLayersInfoOut, String sCacheFile, XmlDocument xmlSettings)
    {
        if (!File.Exists(sCacheFile))
            return false;
        streamOut.setValue(new FileStream(sCacheFile, FileMode.Open, FileAccess.Read));
        String sInfoFile = StringStaticWrapper.Concat(StringStaticWrapper.Substring(sCacheFile, 0, StringStaticWrapper.get_Length(sCacheFile) - 4), "_info.xml");
        if (File.Exists(sInfoFile))
        {
            XmlDocument xmlInfo = new XmlDocument();
            FileStream fsInfo = new FileStream(sInfoFile, FileMode.Open, FileAccess.Read);
            xmlInfo.Load(fsInfo);
            fsInfo.Close();
            xmlDataLayersInfoOut.setValue(xmlInfo);
        }
        return true;
    }

    /**
     * A new file in <app>/rdDownload that only this session may fetch, once:
     * rdDL<session id>-<guid>.<ext>. sFilename receives its path and sWeb its URL from the
     * application root.
     */
    public static void MakeTempDownloadFilename(String sExtension, ObjectRefWrapper sWeb, ObjectRefWrapper sFilename, ObjectRefWrapper sId, boolean bKeepName)
    {
        String sName = StringStaticWrapper.Concat("rdDL", HttpContext.get_Current().get_Session().get_SessionID(), "-",
                StringStaticWrapper.Replace(ObjectStaticWrapper.toString(Guid.NewGuid()), "-", ""), ".", sExtension);
        sFilename.setValue(StringStaticWrapper.Concat(sGetPhysicalPath(), GetSlash(), "rdDownload", GetSlash(), sName));
        sWeb.setValue(StringStaticWrapper.Concat("rdDownload/", sName));
    }

    /**
     * As MakeTempDownloadFilename; when sFilename brings a name, the file keeps it (<name>.<ext>)
     * in a new folder rdDL<session id>-<guid> of <app>/rdDownload.
     */
    public static void MakeTempExportDownloadFilename(String sExtension, ObjectRefWrapper sWeb, ObjectRefWrapper sFilename)
    {
        String sName = Conversions.ToString(sFilename.getValue());
        MakeTempDownloadFilename(sExtension, sWeb, sFilename, null, false);
        if (StringStaticWrapper.IsNullOrEmpty(sName))
            return;
        int nTail = StringStaticWrapper.get_Length(sExtension) + 1;
        String sFolder = StringStaticWrapper.Substring((String) sFilename.getValue(), 0, StringStaticWrapper.get_Length((String) sFilename.getValue()) - nTail);
        String sWebFolder = StringStaticWrapper.Substring((String) sWeb.getValue(), 0, StringStaticWrapper.get_Length((String) sWeb.getValue()) - nTail);
        new java.io.File(sFolder).mkdirs();
        sFilename.setValue(StringStaticWrapper.Concat(sFolder, GetSlash(), sName, ".", sExtension));
        sWeb.setValue(StringStaticWrapper.Concat(sWebFolder, "/", rdUtility.UrlEncode4(sName), ".", sExtension));
    }
}
