// Converter runtime stand-in: System.ValueType, the base of converted structures; a ByRef box writes into one
// through __Copy__.
package system;

public abstract class ValueType extends system.Object implements IClrValue
{
    public abstract void __Copy__(java.lang.Object o);

    /** Sets the value to the type's zero (default) value. */
    public abstract void __ZeroInit__();

    /** A copy of the value, as assigning a structure makes one. */
    public abstract java.lang.Object __Clone__();

    public void assignFrom(java.lang.Object o)
    {
        __Copy__(o);
    }
}
