// Converter runtime stand-in: a boxed .NET integer.
package system;

public interface IClrInt extends IClrValue
{
    int getValue();

    void setValue(int value);
}
