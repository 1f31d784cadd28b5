package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;

import clr.System.StringStaticWrapper;

import java.util.Locale;

import system.Web.HttpContext;

/** The culture of the request. */
public class rdInternational extends system.Object
{
    /**
     * Sets the request's culture (Items "rdCulture") from Session "rdUserCulture", else from
     * Application "rdConstant-UserCulture"; none leaves the machine's.
     */
    public static void SetCulture(int nMode)
    {
        HttpContext context = HttpContext.get_Current();
        // Without a session, only the Application constant can give the culture.
        String sCulture = context.get_Session() == null ? null : Conversions.ToString(context.get_Session().get_Item("rdUserCulture"));
        if (StringStaticWrapper.IsNullOrEmpty(sCulture))
            sCulture = Conversions.ToString(context.get_Application().get_Item("rdConstant-UserCulture"));
        // With no culture found, rdCulture is not set and the machine's culture stays in force.
        if (!StringStaticWrapper.IsNullOrEmpty(sCulture))
            context.get_Items().set_Item("rdCulture", Locale.forLanguageTag(sCulture));
    }
}
