package brateBex;

import clr.System.StringStaticWrapper;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import system.ClrBoolean;
import system.ClrDouble;
import system.ClrUInt8Array;
import system.Collections.IEnumerator;
import system.DateTime;
import system.IO.Stream;
import system.IO.StreamReader;
import system.ObjectRefWrapper;
import system.Security.Cryptography.MD5;
import system.Text.Encoding;
import system.Web.HttpContext;
import system.Web.HttpUtility;
import system.Xml.XmlConvert;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;

/** Shared helpers of the engine. */
public class rdUtility extends system.Object
{
    /** URL-encodes text for a query component, with a space as "%20". */
    public static String UrlEncode4(String s)
    {
        // HttpUtility.UrlEncode writes a space as "+" and a literal "+" as "%2b", so every "+"
        // left in its output stands for a space.
        return StringStaticWrapper.Replace(HttpUtility.UrlEncode(s), "+", "%20");
    }

    /** HTML-encodes text for a page or an attribute value (every caller passes false for the flag). */
    public static String HtmlEncode4(String s, boolean bFlag)
    {
        return HttpUtility.HtmlEncode(s);
    }

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits: the same text always gives the same name. */
    public static String GetHashFromString(String s)
    {
        // Same input, same 32 digits: callers can use the result as a stable file or cache name.
        ClrUInt8Array byHash = MD5.Create().ComputeHash(Encoding.get_UTF8().GetBytes(s));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byHash.getLength(); i++)
            sb.append(String.format("%02x", byHash.getValue(i) & 0xff));
        return sb.toString();
    }

    /** Sets the file's last-write time to now, so that the cache cleaning keeps it. */
    public static void RefreshFileModifiedDate(String sFile, ObjectRefWrapper dbug)
    {
        // setLastModified answers false rather than throwing (a missing file, no rights), so a
        // failure is only logged.
        if (!new java.io.File(sFile).setLastModified(System.currentTimeMillis()))
            ((rdDebug) dbug.getValue()).AddDebugMessage("", "Refresh File Date", StringStaticWrapper.Concat("The date of ", sFile, " could not be set."), null, null, false);
    }

    /**
     * The value in the format: a named format (General Number, Currency, Fixed, Standard,
     * Percent, Scientific, Yes/No, True/False, On/Off, General Date, Long Date, Medium Date, Short
     * Date, Long Time, Medium Time, Short Time), a standard .NET format of numbers (C, D, E, F, N, P
     * and a precision) or of dates (d, D, f, F, g, G, M, t, T, Y), or a custom .NET pattern, of
     * numbers in up to three sections ("#,##0.00;(#,##0.00);Zero", "0%", "0.00E+00") or of dates
     * ("yyyy-MM-dd HH:mm"). A value that is neither a date nor a number stays as it is.
     * Numbers take the separators of the request's culture (rdInternational.SetCulture), else en-US.
     */
    public static String sFormatValue(String sValue, String sFormat, boolean bHtmlOutputNeeded, boolean bSkipHtmlEncoding)
    {
        // Named formats are matched ignoring case; any other text is taken as the pattern itself.
        String sPattern = NAMED_FORMATS.getOrDefault(StringStaticWrapper.ToLower(sFormat), sFormat);
        DateTime dt = new DateTime();
        ClrDouble d = new ClrDouble();
        // The date test comes first, so text that parses as a date is formatted as a date even
        // under a numeric pattern.
        if (DateTime.TryParse(sValue, dt))
            return dt.ToString(sPattern);
        boolean bNumber = ClrDouble.TryParse(sValue, d);
        if (sPattern.matches("Yes/No|True/False|On/Off"))
        {
            // A number is true when non-zero; other text only when it is "true", ignoring case and
            // spaces. "5" gives Yes, "0" No, "yes" No.
            boolean bTrue = bNumber ? d.getValue() != 0 : StringStaticWrapper.Equals(StringStaticWrapper.ToLower(StringStaticWrapper.Trim(sValue)), "true");
            return StringStaticWrapper.Split(sPattern, new char[] { '/' })[bTrue ? 0 : 1];
        }
        if (!bNumber)
            return sValue;
        if (StringStaticWrapper.Equals(sPattern, "G"))
            return ClrDouble.FormatDouble(d.getValue());
        // Only an upper-case letter with at most two digits matches, so the precision is 0..99.
        if (sPattern.matches("[CDEFNP]\\d{0,2}"))
        {
            // a standard numeric format as en-US's pattern: the precision (else E 6, D 1, others 2) is the decimals, D's the digits
            char c = sPattern.charAt(0);
            int nPrecision = StringStaticWrapper.get_Length(sPattern) > 1 ? Integer.parseInt(sPattern.substring(1)) : c == 'E' ? 6 : c == 'D' ? 1 : 2;
            String sNumber = (c == 'E' || c == 'F' ? "0" : "#,##0") + (nPrecision == 0 ? "" : "." + "0".repeat(nPrecision));
            // Examples: "C" becomes "¤#,##0.00;(¤#,##0.00)", "E" "0.000000E+000", "D5" "00000",
            // "P1" "#,##0.0 %". DecimalFormat's % multiplies by 100, so 0.125 gives "12.5 %".
            sPattern = c == 'D' ? "0".repeat(Math.max(nPrecision, 1)) : c == 'C' ? "\u00a4" + sNumber + ";(\u00a4" + sNumber + ")" : c == 'E' ? sNumber + "E+000" : c == 'P' ? sNumber + " %" : sNumber;
        }
        // sections positive;negative;zero: the negative one takes the value without its sign; one of text only is the text
        BigDecimal nValue = new BigDecimal(StringStaticWrapper.Replace(StringStaticWrapper.Trim(sValue), ",", ""));
        String[] aSections = StringStaticWrapper.Split(sPattern, new char[] { ';' });
        // Zero takes the third section if there is one; a negative value takes the second if there
        // is one; everything else takes the first. Under "#,##0.00;(#,##0.00);Zero", -5 gives
        // "(5.00)" and 0 gives "Zero".
        sPattern = aSections[nValue.signum() == 0 && aSections.length > 2 ? 2 : nValue.signum() < 0 && aSections.length > 1 ? 1 : 0];
        // The negative section carries its own sign, such as the parentheses. With one section,
        // DecimalFormat adds the "-" itself.
        if (nValue.signum() < 0 && aSections.length > 1)
            nValue = nValue.negate();
        // A section with no 0 or # is literal text: "Zero" is returned as it is.
        if (!sPattern.matches(".*[0#].*"))
            return sPattern;
        DecimalFormat df;
        try
        {
            // Outside a request, or without a culture set, the separators are en-US. The item must
            // hold a Locale.
            Object oCulture = HttpContext.get_Current() == null ? null : HttpContext.get_Current().get_Items().get_Item("rdCulture");
            // DecimalFormat has no "+" in an exponent and writes none for a positive one, so the
            // "+" is removed here and restored below.
            df = new DecimalFormat(StringStaticWrapper.Replace(sPattern, "E+", "E"), DecimalFormatSymbols.getInstance(oCulture == null ? Locale.US : (Locale) oCulture));
        }
        catch (IllegalArgumentException ex)
        {
            // A pattern DecimalFormat rejects leaves the value unformatted.
            return sValue;
        }
        // DecimalFormat rounds half-even by default. Half-up gives 0.125 under "0.00" as "0.13",
        // not "0.12".
        df.setRoundingMode(RoundingMode.HALF_UP);
        String sResult = df.format(nValue);
        // sPattern still holds "E+". "0.00E+00" on 12345 formats as "1.23E04" and becomes
        // "1.23E+04". A negative exponent, as in "1.23E-03", is left as it is.
        if (StringStaticWrapper.Contains(sPattern, "E+") && !StringStaticWrapper.Contains(sResult, "E-"))
            sResult = StringStaticWrapper.Replace(sResult, "E", "E+");
        return sResult;
    }

    /**
     * Keys are lower-case because the lookup lower-cases the name. Map.ofEntries rejects a
     * duplicate key, which fails class initialization. The date values are .NET patterns for
     * DateTime.ToString ("tt" is AM/PM, "dddd" the weekday).
     */
    private static final Map<String, String> NAMED_FORMATS = Map.ofEntries(Map.entry("general number", "G"), Map.entry("currency", "$#,##0.00;($#,##0.00)"),
            Map.entry("fixed", "0.00"), Map.entry("standard", "#,##0.00"), Map.entry("percent", "0.00%"), Map.entry("scientific", "0.00E+00"),
            Map.entry("yes/no", "Yes/No"), Map.entry("true/false", "True/False"), Map.entry("on/off", "On/Off"),
            Map.entry("general date", "M/d/yyyy h:mm:ss tt"), Map.entry("long date", "dddd, MMMM d, yyyy"), Map.entry("short date", "M/d/yyyy"),
            Map.entry("long time", "h:mm:ss tt"), Map.entry("short time", "HH:mm"), Map.entry("medium date", "dddd, MMMM d, yyyy"), Map.entry("medium time", "h:mm:ss tt"));

    /** The name of a data column as the rows' attribute: characters a name may not hold become _xHHHH_. */
    public static String EncodeDataColumnName(ObjectRefWrapper sColumnName)
    {
        // For example, "Order Date" becomes "Order_x0020_Date".
        return XmlConvert.EncodeLocalName((String) sColumnName.getValue());
    }

    /** The text of a file (UTF-8). */
    public static String ReadFile(String sFile)
    {
        // I/O failures leave as UncheckedIOException, so callers need no throws clause.
        try
        {
            return new String(Files.readAllBytes(Paths.get(sFile)), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Writes the text to the file (UTF-8). */
    public static void WriteFile(String sFile, String sContent)
    {
        try
        {
            // Creates the file or truncates an existing one.
            Files.write(Paths.get(sFile), sContent.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Writes the text of the stream (UTF-8), from its start, to the file in sEncoding ("" for UTF-8). */
    public static void WriteFile(String sFile, Stream stream, String sEncoding)
    {
        // The whole stream is read, whatever position a previous writer left it at, so the stream
        // must be seekable.
        stream.set_Position(0);
        String sContent = new StreamReader(stream).ReadToEnd();
        try
        {
            // An unknown encoding name throws an unchecked charset exception, which is not
            // wrapped.
            Files.write(Paths.get(sFile), sContent.getBytes(StringStaticWrapper.get_Length(sEncoding) == 0 ? StandardCharsets.UTF_8 : Charset.forName(sEncoding)));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** Copies the application's _SupportFiles folder, which the HTML of the page links, into sDestination. */
    public void CopySupportDirectories(String sAppFolder, String sDestination)
    {
        java.nio.file.Path source = Paths.get(sAppFolder, "_SupportFiles");
        if (!Files.isDirectory(source))
            return;
        // Files.walk yields a folder before its contents, and first the source itself, which
        // relativizes to "" and so resolves to destination/_SupportFiles. Every folder therefore
        // exists before files are copied into it.
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(source))
        {
            // A plain loop over the iterator, not forEach with a lambda, lets the checked
            // IOException from copy reach the catch.
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files::iterator)
            {
                java.nio.file.Path target = Paths.get(sDestination, "_SupportFiles").resolve(source.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(target);
                else
                    Files.copy(p, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Applies the modifier files that the definition root's DefinitionModifierFile names (a comma
     * list, tokens resolved). A modifier file holds commands, each on the nodes its XPath selects:
     * SetAttribute (Name, Value), RemoveNode, and AddNode, which appends the command's children.
     */
    public static void ApplyDefinitionModifierFiles(rdState st, rdDebug dbug, ObjectRefWrapper xmlDefinition, ObjectRefWrapper eleDefinition, boolean bIsTemplate)
    {
        XmlDocument xmlDef = (XmlDocument) xmlDefinition.getValue();
        String sFiles = st.sGetAttribute(xmlDef.get_DocumentElement(), "DefinitionModifierFile", "");
        // Files are applied in list order, each to the result of the ones before; blank entries
        // such as a trailing comma are skipped.
        for (String sFile : StringStaticWrapper.Split(sFiles, new char[] { ',' }))
        {
            if (StringStaticWrapper.get_Length(StringStaticWrapper.Trim(sFile)) == 0)
                continue;
            XmlDocument xmlModifier = new XmlDocument();
            xmlModifier.LoadXml(ReadFile(StringStaticWrapper.Trim(sFile)));
            dbug.AddDebugMessage("", "Apply Definition Modifier File", sFile, null, null, false);
            subApplyModifier(xmlModifier.get_DocumentElement(), xmlDef);
        }
        // The document's current root is handed back, not the element passed in, so the caller
        // sees the modified document.
        eleDefinition.setValue(xmlDef.get_DocumentElement());
    }

    /**
     * Applies the modifier file named by the element's TemplateModifierFile (tokens resolved), as
     * ApplyDefinitionModifierFiles does, to the template whose root is in eleTemplateRoot;
     * bModified tells whether there was one.
     */
    public static void ApplyTemplateModifier(rdState st, rdDebug dbug, XmlElement eleSource, ObjectRefWrapper eleTemplateRoot, ClrBoolean bModified)
    {
        String sFile = st.sGetAttribute(eleSource, "TemplateModifierFile", "");
        // Without the attribute, bModified is left as the caller set it.
        if (StringStaticWrapper.get_Length(sFile) == 0)
            return;
        // Commands run on the template's whole document, so XPaths may reach outside the root's
        // subtree.
        XmlDocument xmlTemplate = ((XmlElement) eleTemplateRoot.getValue()).get_OwnerDocument();
        XmlDocument xmlModifier = new XmlDocument();
        xmlModifier.LoadXml(ReadFile(sFile));
        dbug.AddDebugMessage("", "Apply Template Modifier File", sFile, null, null, false);
        subApplyModifier(xmlModifier.get_DocumentElement(), xmlTemplate);
        eleTemplateRoot.setValue(xmlTemplate.get_DocumentElement());
        // 1 is true for ClrBoolean.
        bModified.setValue((byte) 1);
    }

    private static void subApplyModifier(XmlElement eleModifier, XmlDocument xmlDef)
    {
        // Commands run in document order; each XPath sees the document as the earlier commands
        // left it.
        IEnumerator cmdEnum = eleModifier.SelectNodes("*").GetEnumerator();
        while (cmdEnum.MoveNext())
        {
            XmlElement eleCmd = (XmlElement) cmdEnum.get_Current();
            IEnumerator nodeEnum = xmlDef.SelectNodes(eleCmd.GetAttribute("XPath")).GetEnumerator();
            while (nodeEnum.MoveNext())
            {
                XmlNode node = (XmlNode) nodeEnum.get_Current();
                switch (eleCmd.get_Name())
                {
                case "SetAttribute":
                    ((XmlElement) node).SetAttribute(eleCmd.GetAttribute("Name"), eleCmd.GetAttribute("Value"));
                    break;
                case "RemoveNode":
                    // The selected node must have a parent.
                    node.get_ParentNode().RemoveChild(node);
                    break;
                case "AddNode":
                    IEnumerator childEnum = eleCmd.SelectNodes("*").GetEnumerator();
                    // ImportNode makes a deep copy in the target document, since a node cannot be
                    // appended across documents; each selected node gets its own copy.
                    while (childEnum.MoveNext())
                        node.AppendChild(xmlDef.ImportNode((XmlNode) childEnum.get_Current(), true));
                    break;
                // An unknown command changes nothing, though its XPath is still evaluated.
                default:
                    break;
                }
            }
        }
    }

    /** The date text that CStr gives ("M/d/yyyy h:mm:ss tt", en-US) as ISO "yyyy-MM-ddTHH:mm:ss". */
    public static String ConvertToISODateFormat(String sDate)
    {
        // "a" reads AM/PM with Locale.US, and "h" is 1..12 while "HH" is 0..23: "1:05:09 PM"
        // becomes "13:05:09". Text of any other shape throws DateTimeParseException.
        java.time.LocalDateTime dt = java.time.LocalDateTime.parse(sDate, java.time.format.DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", java.util.Locale.US));
        return dt.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
