// Converter runtime stand-in: System.Security.Cryptography.HashAlgorithm, on the JDK's digests and MACs.
package system.Security.Cryptography;

import system.ClrUInt8Array;

public abstract class HashAlgorithm extends system.Object
{
    public ClrUInt8Array ComputeHash(ClrUInt8Array buffer)
    {
        return new ClrUInt8Array(hash(buffer.getBytes()));
    }

    protected abstract byte[] hash(byte[] data);
}
