package rdPlugin;

import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/**
 * What a user's plug-in may call back in the engine, through the object it is handed: the debug
 * trace, the _Settings definition, and the resolving of @-tokens.
 */
public interface rdPluginInterface
{
    /** Adds a line to the request's debug trace. */
    void AddDebugMessage(String CurrentEvent, String ProgramObject, String ObjectValue, Object MoreInfo);

    /** The _Settings definition. */
    XmlDocument get_SettingsDefinition();

    /** The text with its @-tokens resolved; @Data tokens from eleDataLayerRow. */
    String ReplaceTokens(String sTokens, boolean bDuplicateSingleQuotes, XmlElement eleDataLayerRow, boolean bDuplicateBracketedQuotes, boolean bAssumeNonQuotedAsNumeric, String[] TokenList,
            boolean bSqlInjectionGuard);
}
