// Converter runtime stand-in: a generic parameter (T) of a converted method.
package system;

public class GenericParameterType extends Type
{
    public GenericParameterType(String sName)
    {
        this.sFullName = sName;
        this.cls = java.lang.Object.class;
    }
}
