// Licence stand-in (not the product's licence code): no licence can be installed here, so every check refuses.
// No key, setting, date or start makes it accept.
package brateBex;

import system.Xml.XmlElement;

public final class lgxLicense10
{
    private static final String NO_LICENSE = "No valid license was found for this installation.";

    private lgxLicense10()
    {
    }

    public static void CheckLicense(String sSettingsXml)
    {
        throw new LicenseException(NO_LICENSE);
    }

    public static void LicenseCheck(String sMessage, String sEdition, int nFeature, boolean bThrow)
    {
        throw new LicenseException(sMessage);
    }

    public static void LicenseCheck(String sMessage, int nLevel, String sEdition, int nFeature, boolean bThrow)
    {
        throw new LicenseException(sMessage);
    }

    public static void LicenseCheck(XmlElement eleFeature, String sEdition, int nFeature, boolean bThrow)
    {
        throw new LicenseException("The " + eleFeature.getDomNode().getNodeName() + " element is not licensed. " + NO_LICENSE);
    }

    /** A complete HTML page that shows the message. */
    public static String ReturnErrorPage(String sMessage)
    {
        return "<html><head><title>License Error</title></head><body><h2>License Error</h2><p>"
                + sMessage.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p></body></html>";
    }

    /** The licence notice to show on pages; there is none. */
    public static String GetError()
    {
        return "";
    }
}
