package brateBex;

/** The PDF export's engine. */
public class rdPdfUtil extends system.Object
{
    /** "JavaPdf": on this platform the PDF of a page is made by rdJavaPdf. */
    public static String GetPdfType(rdState st)
    {
        // The same answer for every request and state.
        return "JavaPdf";
    }
}
