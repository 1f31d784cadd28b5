// Converter runtime stand-in: System.ComponentModel.DesignerCategoryAttribute.
package system.ComponentModel;

public class DesignerCategoryAttribute extends system.Attribute
{
    /**
     * Stored only; .NET exposes Category.
     */
    private final String sCategory;

    public DesignerCategoryAttribute(String sCategory)
    {
        this.sCategory = sCategory;
    }
}
