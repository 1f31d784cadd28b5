// Converter runtime stand-in: System.Enum, the base of converted enums (a value type holding an int).
package system;

public abstract class Enum extends ValueType
{
}
