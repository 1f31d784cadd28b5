// Converter runtime stand-in: System.Security.Cryptography.MD5.
package system.Security.Cryptography;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 extends HashAlgorithm
{
    public static MD5 Create()
    {
        return new MD5();
    }

    @Override
    protected byte[] hash(byte[] data)
    {
        try
        {
            return MessageDigest.getInstance("MD5").digest(data);
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
