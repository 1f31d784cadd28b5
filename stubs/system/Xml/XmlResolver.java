// Converter runtime stand-in: System.Xml.XmlResolver, what resolves a document's external entities and DTD.
package system.Xml;

public abstract class XmlResolver extends system.Object
{
}
