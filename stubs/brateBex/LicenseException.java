// Licence stand-in (not the product's licence code): the refusal that every licence check of lgxLicense10 throws.
package brateBex;

public class LicenseException extends RuntimeException
{
    public LicenseException(String sMessage)
    {
        super(sMessage);
    }
}
