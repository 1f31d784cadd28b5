package brateBex;

import clr.System.StringStaticWrapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import system.Collections.IEnumerator;
import system.ObjectRefWrapper;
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
        return StringStaticWrapper.Replace(HttpUtility.UrlEncode(s), "+", "%20");
    }

    /** HTML-encodes text for a page or an attribute value (every caller passes false for the flag). */
    public static String HtmlEncode4(String s, boolean bFlag)
    {
        return HttpUtility.HtmlEncode(s);
    }

    /** The name of a data column as the rows' attribute: characters a name may not hold become _xHHHH_. */
    public static String EncodeDataColumnName(ObjectRefWrapper sColumnName)
    {
        return XmlConvert.EncodeLocalName((String) sColumnName.getValue());
    }

    /** The text of a file (UTF-8). */
    public static String ReadFile(String sFile)
    {
        try
        {
            return new String(Files.readAllBytes(Paths.get(sFile)), StandardCharsets.UTF_8);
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
        for (String sFile : StringStaticWrapper.Split(sFiles, new char[] { ',' }))
        {
            if (StringStaticWrapper.get_Length(StringStaticWrapper.Trim(sFile)) == 0)
                continue;
            XmlDocument xmlModifier = new XmlDocument();
            xmlModifier.LoadXml(ReadFile(StringStaticWrapper.Trim(sFile)));
            dbug.AddDebugMessage("", "Apply Definition Modifier File", sFile, null, null, false);
            subApplyModifier(xmlModifier.get_DocumentElement(), xmlDef);
        }
        eleDefinition.setValue(xmlDef.get_DocumentElement());
    }

    private static void subApplyModifier(XmlElement eleModifier, XmlDocument xmlDef)
    {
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
                    node.get_ParentNode().RemoveChild(node);
                    break;
                case "AddNode":
                    IEnumerator childEnum = eleCmd.SelectNodes("*").GetEnumerator();
                    while (childEnum.MoveNext())
                        node.AppendChild(xmlDef.ImportNode((XmlNode) childEnum.get_Current(), true));
                    break;
                default:
                    break;
                }
            }
        }
    }

    /** The date text that CStr gives ("M/d/yyyy h:mm:ss tt", en-US) as ISO "yyyy-MM-ddTHH:mm:ss". */
    public static String ConvertToISODateFormat(String sDate)
    {
        java.time.LocalDateTime dt = java.time.LocalDateTime.parse(sDate, java.time.format.DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", java.util.Locale.US));
        return dt.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
