// Converter runtime stand-in: a boxed .NET value held in one byte (Byte, and Boolean as 0 or 1).
package system;

public interface IClrByte extends IClrValue
{
    byte getValue();

    void setValue(byte b);
}
