package brateBex;

/** The native Excel export's options. */
public class rdNativeExcelUtil extends system.Object
{
    /** The grid lines of the sheet: the request's rdShowGridlines ("False" hides them). */
    public static String GetGridLinesType(rdState st)
    {
        // Returned as the request gives it; the caller interprets the text.
        return st.sGetRequestVar("rdShowGridlines", 0);
    }
}
