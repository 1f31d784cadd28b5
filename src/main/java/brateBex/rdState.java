package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import system.IO.File;
import system.IO.Path;
import system.Web.HttpContext;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

import vmw.j2ee.J2EEUtils;

/**
 * The state of the current request: definitions, request and session values, and the @-tokens
 * that resolve them.
 */
public class rdState extends system.Object
{
    private static final Pattern rxToken = Pattern.compile("@(\\w+)\\.([^~@]*)~");

    public rdState()
    {
    }

    /** The path separator of this machine. */
    public static String GetSlash()
    {
        return Conversions.ToString((char) Path.DirectorySeparatorChar);
    }

    /** The application's folder, without a trailing separator. */
    public static String sGetPhysicalPath()
    {
        String sPath = HttpContext.get_Current().get_Request().get_PhysicalApplicationPath();
        return StringStaticWrapper.Substring(sPath, 0, StringStaticWrapper.get_Length(sPath) - 1);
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

    /** The request value, or "" when the request has none. */
    public String sGetRequestVar(String sName, int nIndex)
    {
        String sValue = HttpContext.get_Current().get_Request().get_Item(sName);
        return sValue == null ? "" : sValue;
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
     * Resolves @Request.x~, @Session.x~, @Constant.x~, @Function.AppPhysicalPath~,
     * @Function.UserName~ and, from eleDataRow, @Data.x~. Other tokens stay as they are.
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
                    sValue = J2EEUtils.getHttpServletRequest().getRemoteUser();
                else
                    sValue = m.group();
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
            if (bDuplicateSingleQuotes && !StringStaticWrapper.Equals(sValue, m.group()))
                sValue = StringStaticWrapper.Replace(sValue, "'", "''");
            m.appendReplacement(sb, Matcher.quoteReplacement(sValue));
        }
        m.appendTail(sb);
        return sb.toString();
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
}
