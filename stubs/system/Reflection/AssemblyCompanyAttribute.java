// Converter runtime stand-in: System.Reflection.AssemblyCompanyAttribute.
package system.Reflection;

public class AssemblyCompanyAttribute extends system.Attribute
{
    /**
     * Stored but unread here; .NET exposes it as Company.
     */
    private final String sCompany;

    public AssemblyCompanyAttribute(String sCompany)
    {
        this.sCompany = sCompany;
    }
}
