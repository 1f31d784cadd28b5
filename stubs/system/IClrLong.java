// Converter runtime stand-in: a boxed .NET Int64.
package system;

public interface IClrLong extends IClrValue
{
    long getValue();

    void setValue(long value);
}
