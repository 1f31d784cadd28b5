// Converter runtime stand-in: a boxed .NET value type that a ByRef box can write into.
package system;

public interface IClrValue
{
    void assignFrom(java.lang.Object value);
}
