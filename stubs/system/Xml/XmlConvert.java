// Converter runtime stand-in: System.Xml.XmlConvert, the name decoding of .NET (_xHHHH_ escapes).
package system.Xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XmlConvert
{
    private static final Pattern rxEscape = Pattern.compile("_[Xx]([0-9a-fA-F]{4}|[0-9a-fA-F]{8})_");

    private XmlConvert()
    {
    }

    /**
     * EncodeLocalName: each character that a local name may not hold there (a colon too) becomes
     * _xHHHH_, and an underscore that would read as such an escape becomes _x005F_.
     */
    public static String EncodeLocalName(String sName)
    {
        if (sName == null || sName.isEmpty())
            return sName;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sName.length(); i++)
        {
            char ch = sName.charAt(i);
            boolean bValid = ch == '_' || Character.isLetter(ch)
                    || (i > 0 && (Character.isDigit(ch) || ch == '.' || ch == '-' || ch == '\u00B7' || Character.getType(ch) == Character.NON_SPACING_MARK));
            if (ch == '_' && rxEscape.matcher(sName).region(i, sName.length()).lookingAt())
                bValid = false;
            if (bValid)
                sb.append(ch);
            else
                sb.append(String.format("_x%04X_", (int) ch));
        }
        return sb.toString();
    }

    /** EncodeName: as EncodeLocalName, but a colon stays (each part between colons is encoded). */
    public static String EncodeName(String sName)
    {
        if (sName == null || sName.indexOf(':') < 0)
            return EncodeLocalName(sName);
        String[] aParts = sName.split(":", -1);
        StringBuilder sb = new StringBuilder(EncodeLocalName(aParts[0]));
        for (int i = 1; i < aParts.length; i++)
            sb.append(':').append(EncodeLocalName(aParts[i]));
        return sb.toString();
    }

    /** Turns each _xHHHH_ or _xHHHHHHHH_ escape back into its character; an escape beyond U+10FFFF stays as it is. */
    public static String DecodeName(String sName)
    {
        if (sName == null || sName.indexOf('_') < 0)
            return sName;
        Matcher m = rxEscape.matcher(sName);
        StringBuilder sb = new StringBuilder();
        int nCopied = 0;
        while (m.find())
        {
            long nCode = Long.parseLong(m.group(1), 16);
            if (nCode > 0x10FFFF)
                continue;
            sb.append(sName, nCopied, m.start()).appendCodePoint((int) nCode);
            nCopied = m.end();
        }
        return nCopied == 0 ? sName : sb.append(sName, nCopied, sName.length()).toString();
    }
}
