// Converter runtime stand-in: a ByRef box over a boxed value type; setting it writes into that value.
package system;

import java.lang.Object;

public class ValueTypeRefWrapper extends ObjectRefWrapper
{
    private ValueTypeRefWrapper(IClrValue value)
    {
        super(value);
    }

    public static ObjectRefWrapper Box(IClrValue value)
    {
        return new ValueTypeRefWrapper(value);
    }

    @Override
    public void setValue(Object value)
    {
        ((IClrValue) getValue()).assignFrom(value);
    }
}
