// Converter runtime stand-in: System.Reflection.AssemblyProductAttribute.
package system.Reflection;

public class AssemblyProductAttribute extends system.Attribute
{
    /**
     * Stored but unread here; .NET exposes it as Product.
     */
    private final String sProduct;

    public AssemblyProductAttribute(String sProduct)
    {
        this.sProduct = sProduct;
    }
}
