package brateBex;

import clr.System.StringStaticWrapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import system.Collections.IEnumerator;
import system.IO.Stream;
import system.IO.StreamReader;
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

    /** HTML-encodes text; with bEncodeLineBreaks each line break also becomes <BR/>. */
    public static String HtmlEncode4(String s, boolean bEncodeLineBreaks)
    {
        String sEncoded = HttpUtility.HtmlEncode(s);
        return bEncodeLineBreaks ? StringStaticWrapper.Replace(StringStaticWrapper.Replace(sEncoded, "\r\n", "<BR/>"), "\n", "<BR/>") : sEncoded;
    }

    /** Writes the text to the file (UTF-8). */
    public static void WriteFile(String sFile, String sContent)
    {
        try
        {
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
        stream.set_Position(0);
        String sContent = new StreamReader(stream).ReadToEnd();
        try
        {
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
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(source))
        {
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
}
