// Converter runtime stand-in: System.IO.TextWriter, the writer of text that each subclass sends on.
package system.IO;

public abstract class TextWriter extends system.Object
{
    public abstract void Write(String s);
}
