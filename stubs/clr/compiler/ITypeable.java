// Converter runtime stand-in: the marker passed to the reflection constructor of converted classes.
package clr.compiler;

public interface ITypeable
{
}
