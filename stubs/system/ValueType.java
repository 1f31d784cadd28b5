// Converter runtime stand-in: System.ValueType, the base of converted structures; a ByRef box writes into one
// through __Copy__.
package system;

public abstract class ValueType extends system.Object implements IClrValue
{
    public abstract void __Copy__(java.lang.Object o);

    public void assignFrom(java.lang.Object o)
    {
        __Copy__(o);
    }

    /** A copy of the value: a new one of the same class, copied into. */
    public java.lang.Object __Clone__()
    {
        ValueType copy = NewOfClass();
        copy.__Copy__(this);
        return copy;
    }

    /** Sets the value back to its default, that of a new one of the same class. */
    public void __ZeroInit__()
    {
        __Copy__(NewOfClass());
    }

    private ValueType NewOfClass()
    {
        try
        {
            // Throws without a no-argument constructor, which every .NET struct has.
            java.lang.reflect.Constructor<? extends ValueType> c = getClass().getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
