package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;

import system.Web.HttpContext;
import system.Xml.XmlDocument;

/** Helpers of the security checks. */
public class rdSecurityUtil extends system.Object
{
    public rdSecurityUtil()
    {
    }

    /** Refuses a definition whose root SecurityRightID names no right of the session's user. */
    public static void subCheckDefinitionSecurityRights(XmlDocument xmlDefinition)
    {
        // GetAttribute gives "" for a missing attribute, so a definition without SecurityRightID
        // is not checked.
        String sRightIDs = xmlDefinition.get_DocumentElement().GetAttribute("SecurityRightID");
        rdSecurity rdSec = (rdSecurity) HttpContext.get_Current().get_Session().get_Item("rdSecurity");
        // A session without rdSecurity also skips the check. Only a non-empty right list that the
        // user lacks throws.
        if (StringStaticWrapper.get_Length(sRightIDs) != 0 && rdSec != null && !rdSec.bHasRight(sRightIDs))
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("You do not have the rights to this definition."));
    }

    /**
     * Writes out the "::" of an IPv6 address as zero groups, so that addresses compare as text:
     * "::1" gives "0:0:0:0:0:0:0:1". An IPv4 tail counts as two groups.
     */
    public String ExpandIPV6Address(String sAddress)
    {
        int nGap = StringStaticWrapper.IndexOf(sAddress, "::");
        if (nGap == -1)
            return sAddress;
        String sHead = StringStaticWrapper.Substring(sAddress, 0, nGap);
        String sTail = StringStaticWrapper.Substring(sAddress, nGap + 2);
        // For "fe80::1" there is one group on each side, so the loop fills the gap with six zero
        // groups.
        int nGroups = nCountGroups(sHead) + nCountGroups(sTail);
        StringBuilder sb = new StringBuilder(sHead);
        for (int i = nGroups; i < 8; i++)
            sb.append(sb.length() == 0 ? "0" : ":0");
        if (StringStaticWrapper.get_Length(sTail) > 0)
            sb.append(':').append(sTail);
        return sb.toString();
    }

    private static int nCountGroups(String sPart)
    {
        if (StringStaticWrapper.get_Length(sPart) == 0)
            return 0;
        String[] asGroups = StringStaticWrapper.Split(sPart, new char[] { ':' });
        return StringStaticWrapper.Contains(asGroups[asGroups.length - 1], ".") ? asGroups.length + 1 : asGroups.length;
    }
}
