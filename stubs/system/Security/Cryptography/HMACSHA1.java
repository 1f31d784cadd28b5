// Converter runtime stand-in: System.Security.Cryptography.HMACSHA1.
package system.Security.Cryptography;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import system.ClrUInt8Array;

public class HMACSHA1 extends HashAlgorithm
{
    private final byte[] key;

    public HMACSHA1(ClrUInt8Array key)
    {
        // A null key throws NullPointerException here, not .NET's ArgumentNullException.
        this.key = key.getBytes();
    }

    @Override
    protected byte[] hash(byte[] data)
    {
        try
        {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(data);
        }
        catch (GeneralSecurityException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
