// Converter runtime stand-in: a boxed .NET Double that a ByRef box can read and write.
package system;

public interface IClrDouble extends IClrValue
{
    double getValue();

    void setValue(double d);
}
