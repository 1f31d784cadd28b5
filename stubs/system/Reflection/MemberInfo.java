// Converter runtime stand-in: System.Reflection.MemberInfo, the named member that System.Type is.
package system.Reflection;

public abstract class MemberInfo extends system.Object
{
    public abstract String get_Name();
}
