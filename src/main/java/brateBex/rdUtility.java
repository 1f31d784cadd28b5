package brateBex;

import clr.System.StringStaticWrapper;

import system.Web.HttpUtility;

/** Shared helpers of the engine. */
public class rdUtility extends system.Object
{
    /** URL-encodes text for a query component, with a space as "%20". */
    public static String UrlEncode4(String s)
    {
        return StringStaticWrapper.Replace(HttpUtility.UrlEncode(s), "+", "%20");
    }
}
