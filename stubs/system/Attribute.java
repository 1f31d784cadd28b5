// Converter runtime stand-in: System.Attribute, the base of .NET custom attributes.
package system;

public abstract class Attribute extends Object
{
}
