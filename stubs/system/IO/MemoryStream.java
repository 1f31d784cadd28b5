// Converter runtime stand-in: System.IO.MemoryStream, a growing byte buffer.
package system.IO;

import java.io.ByteArrayOutputStream;

import system.ClrUInt8Array;

public class MemoryStream extends Stream
{
    public MemoryStream()
    {
        super(null, new ByteArrayOutputStream());
    }

    public ClrUInt8Array ToArray()
    {
        return new ClrUInt8Array(((ByteArrayOutputStream) out).toByteArray());
    }
}
