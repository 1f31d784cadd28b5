// Converter runtime stand-in: System.Net.CredentialCache. This host has no Windows logon, so the default credentials are none.
package system.Net;

public final class CredentialCache
{
    private CredentialCache()
    {
    }

    public static Object get_DefaultCredentials()
    {
        return null;
    }
}
