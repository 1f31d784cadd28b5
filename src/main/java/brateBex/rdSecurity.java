package brateBex;

import clr.System.StringStaticWrapper;

import java.util.Date;

import system.Web.HttpApplicationState;
import system.Web.HttpContext;
import system.Xml.XmlDocument;

/** The security of the application: who the users are. */
public class rdSecurity extends system.Object
{
    /** Records that the user is active now: Application("rdTrackUser-<name>") holds the time. */
    public static void TrackUser(String sUserName, XmlDocument xmlSettings)
    {
        HttpApplicationState app = HttpContext.get_Current().get_Application();
        app.set_Item(StringStaticWrapper.Concat("rdTrackUser-", sUserName), new Date());
    }
}
