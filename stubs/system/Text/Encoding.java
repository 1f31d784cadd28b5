// Converter runtime stand-in: System.Text.Encoding over a Java charset.
package system.Text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import system.ClrUInt8Array;

public class Encoding extends system.Object
{
    private final Charset charset;

    public Encoding(Charset charset)
    {
        this.charset = charset;
    }

    public static Encoding get_UTF8()
    {
        return new Encoding(StandardCharsets.UTF_8);
    }

    /** ASCII: a character outside it becomes "?". */
    public static Encoding get_ASCII()
    {
        return new Encoding(StandardCharsets.US_ASCII);
    }

    /** The system's default encoding. */
    public static Encoding get_Default()
    {
        return new Encoding(Charset.defaultCharset());
    }

    public static Encoding GetEncoding(String sName)
    {
        // An unknown name throws Java's UnsupportedCharsetException here, where .NET throws
        // ArgumentException.
        return new Encoding(Charset.forName(sName));
    }

    public ClrUInt8Array GetBytes(String s)
    {
        return new ClrUInt8Array(s.getBytes(charset));
    }

    public Charset getCharset()
    {
        return charset;
    }
}
