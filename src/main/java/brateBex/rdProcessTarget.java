package brateBex;

import clr.System.StringStaticWrapper;

import java.nio.charset.StandardCharsets;

import system.ObjectRefWrapper;

/** The targets of the page's answers: file names from the request and download URLs. */
public class rdProcessTarget extends system.Object
{
    /** The request value named by sParamName, without the characters a file name may not hold (\ / : * ? " < > |). */
    public static String GetEncodedQueryString(ObjectRefWrapper sParamName)
    {
        String sValue = new rdState().sGetRequestVar((String) sParamName.getValue(), 0);
        // Only these characters are dropped, not dots. Example: "a/b:c.txt" becomes "abc.txt".
        return sValue.replaceAll("[\\\\/:*?\"<>|]", "");
    }

    /** The URL with each character beyond ASCII as its UTF-8 bytes in %XX form; with bKeepAscii the rest stays. */
    public static String CheckUtf8Chars(ObjectRefWrapper sUrl, boolean bKeepAscii)
    {
        String s = (String) sUrl.getValue();
        StringBuilder sb = new StringBuilder();
        // Steps by code point, so a surrogate pair is encoded as one character.
        for (int i = 0; i < StringStaticWrapper.get_Length(s); i = s.offsetByCodePoints(i, 1))
        {
            int c = s.codePointAt(i);
            if (c < 128 && bKeepAscii)
                sb.append((char) c);
            else
                for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8))
                    sb.append('%').append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
