// Converter runtime stand-in: System.Net.IPAddress with .NET's parse rules (IPv4 in 1 to 4 parts, decimal, octal or hex; IPv6 with "::", an IPv4 tail, brackets and a scope).
package system.Net;

import java.lang.Object;

import system.ClrUInt8Array;
import system.ObjectRefWrapper;

public class IPAddress extends system.Object
{
    private final byte[] abAddress;

    public IPAddress(ClrUInt8Array address)
    {
        // A null array fails here with NullPointerException, where .NET throws
        // ArgumentNullException.
        if (address.getLength() != 4 && address.getLength() != 16)
            throw new IllegalArgumentException("An invalid IP address was specified.");
        abAddress = address.getBytes().clone();
    }

    public ClrUInt8Array GetAddressBytes()
    {
        return new ClrUInt8Array(abAddress.clone());
    }

    public static IPAddress Parse(String sText)
    {
        ObjectRefWrapper address = new ObjectRefWrapper(null);
        // A null text ends here as an invalid address, while .NET's Parse throws
        // ArgumentNullException for null.
        if (!TryParse(sText, address))
            throw new IllegalArgumentException("An invalid IP address was specified.");
        return (IPAddress) address.getValue();
    }

    public static boolean TryParse(String sText, ObjectRefWrapper address)
    {
        byte[] ab = sText == null ? null : sText.indexOf(':') >= 0 ? parseV6(sText) : parseV4(sText);
        address.setValue(ab == null ? null : new IPAddress(new ClrUInt8Array(ab)));
        return ab != null;
    }

    private static byte[] parseV4(String s)
    {
        String[] parts = s.split("\\.", -1);
        if (parts.length > 4)
            return null;
        long[] an = new long[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            an[i] = parseV4Part(parts[i]);
            long nMax = i < parts.length - 1 ? 255 : (1L << (8 * (5 - parts.length))) - 1;
            if (an[i] < 0 || an[i] > nMax)
                return null;
        }
        long nValue = 0;
        for (int i = 0; i < an.length - 1; i++)
            nValue |= an[i] << (8 * (3 - i));
        nValue |= an[an.length - 1];
        return new byte[] { (byte) (nValue >> 24), (byte) (nValue >> 16), (byte) (nValue >> 8), (byte) nValue };
    }

    private static long parseV4Part(String s)
    {
        int nRadix = 10;
        if (s.length() > 1 && (s.startsWith("0x") || s.startsWith("0X")))
        {
            nRadix = 16;
            s = s.substring(2);
        }
        else if (s.length() > 1 && s.startsWith("0"))
        {
            nRadix = 8;
            s = s.substring(1);
        }
        if (s.isEmpty() || s.length() > 11)
            return -1;
        for (char c : s.toCharArray())
            if (Character.digit(c, nRadix) < 0)
                return -1;
        return Long.parseLong(s, nRadix);
    }

    private static byte[] parseV6(String s)
    {
        if (s.startsWith("["))
        {
            int nEnd = s.indexOf(']');
            if (nEnd < 0)
                return null;
            s = s.substring(1, nEnd);
        }
        int nScope = s.indexOf('%');
        // The scope after "%" is dropped, whereas .NET keeps it as the address's ScopeId.
        if (nScope >= 0)
            s = s.substring(0, nScope);
        int nGap = s.indexOf("::");
        if (nGap >= 0 && s.indexOf("::", nGap + 1) >= 0)
            return null;
        String sHead = nGap >= 0 ? s.substring(0, nGap) : s;
        String sTail = nGap >= 0 ? s.substring(nGap + 2) : "";
        int[] anHead = parseGroups(sHead);
        int[] anTail = parseGroups(sTail);
        if (anHead == null || anTail == null)
            return null;
        int nGroups = anHead.length + anTail.length;
        if (nGap < 0 ? nGroups != 8 : nGroups > 7)
            return null;
        byte[] ab = new byte[16];
        for (int i = 0; i < anHead.length; i++)
            putGroup(ab, i, anHead[i]);
        for (int i = 0; i < anTail.length; i++)
            putGroup(ab, 8 - anTail.length + i, anTail[i]);
        return ab;
    }

    private static void putGroup(byte[] ab, int nGroup, int nValue)
    {
        ab[2 * nGroup] = (byte) (nValue >> 8);
        ab[2 * nGroup + 1] = (byte) nValue;
    }

    /** Hex groups separated by ":"; the last may be dotted IPv4, which counts as two groups. */
    private static int[] parseGroups(String s)
    {
        if (s.isEmpty())
            return new int[0];
        String[] parts = s.split(":", -1);
        int nLast = parts.length - 1;
        boolean bV4 = parts[nLast].indexOf('.') >= 0;
        int[] an = new int[bV4 ? parts.length + 1 : parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            if (i == nLast && bV4)
            {
                if (!parts[i].matches("\\d{1,3}(\\.\\d{1,3}){3}"))
                    return null;
                byte[] ab4 = parseV4(parts[i]);
                if (ab4 == null)
                    return null;
                an[i] = ((ab4[0] & 255) << 8) | (ab4[1] & 255);
                an[i + 1] = ((ab4[2] & 255) << 8) | (ab4[3] & 255);
            }
            else
            {
                if (!parts[i].matches("[0-9A-Fa-f]{1,4}"))
                    return null;
                an[i] = Integer.parseInt(parts[i], 16);
            }
        }
        return an;
    }
}
