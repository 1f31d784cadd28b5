// Converter runtime stand-in: System.Reflection.PropertyInfo, a property as a converted class's __Attrib declares it;
// its getter is called by the Java name the metadata maps it to.
package system.Reflection;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import clr.compiler.Boxer;
import clr.compiler.TypeInfo;
import system.Nullable_1;
import system.Type;

public class PropertyInfo extends MemberInfo
{
    private final TypeInfo declaringType;
    private final String sName;
    private final String sPropertyType;
    private final String sGetter;
    private final String sCustomAttribs;

    public PropertyInfo(TypeInfo declaringType, String sName, String sPropertyType, String sGetter, String sCustomAttribs)
    {
        this.declaringType = declaringType;
        this.sName = sName;
        this.sPropertyType = sPropertyType;
        this.sGetter = sGetter;
        this.sCustomAttribs = sCustomAttribs;
    }

    public String get_Name()
    {
        return sName;
    }

    public Type get_PropertyType()
    {
        return Type.GetType(sPropertyType, true);
    }

    /** The value boxed as .NET boxes it: an empty Nullable is null, a full one its value. */
    public Object GetValue(Object obj, Object[] index)
    {
        try
        {
            // The index is ignored here; .NET passes it to an indexed property's getter.
            Object value = Boxer.BoxJava(obj.getClass().getMethod(declaringType.GetJavaMethodName(sGetter)).invoke(obj));
            return value instanceof Nullable_1 ? Nullable_1.Box((Nullable_1) value, get_PropertyType()) : value;
        }
        catch (InvocationTargetException ex)
        {
            // The getter's exception is rethrown as it is; .NET wraps it in
            // TargetInvocationException.
            throw rethrow(ex.getCause());
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    /** The attributes of that type on the property, from the metadata's provider method (none without one), in an array of that type. */
    public Object[] GetCustomAttributes(Type attributeType, boolean bInherit)
    {
        List<Object> lst = new ArrayList<>();
        try
        {
            if (sCustomAttribs != null)
                for (Object o : (Object[]) declaringType.getClass().getMethod(sCustomAttribs, Type.class, boolean.class).invoke(declaringType, attributeType, false))
                    if (o != null)
                        lst.add(o);
        }
        catch (InvocationTargetException ex)
        {
            throw rethrow(ex.getCause());
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException(ex);
        }
        return lst.toArray((Object[]) java.lang.reflect.Array.newInstance(attributeType.getJavaClass(), 0));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
