// Converter runtime stand-in: System.IDisposable.
package system;

public interface IDisposable
{
    void Dispose();
}
