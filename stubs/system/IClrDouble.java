// Converter runtime stand-in: a boxed .NET Double.
package system;

public interface IClrDouble extends IClrValue
{
    double getValue();

    void setValue(double value);
}
