// Converter runtime stand-in: System.Xml.XPath.XPathDocument, a JDK DOM read as XmlDocument reads one (attributes in document order) but with namespaces; whitespace-only text is dropped, as in .NET.
package system.Xml.XPath;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import system.IO.Stream;
import system.Xml.XmlDocument;

public class XPathDocument extends system.Object
{
    private final Document doc;

    public XPathDocument(Stream stream)
    {
        doc = XmlDocument.parse(new InputSource(stream.getInputStream()), true, false);
    }

    /** A navigator on the root. */
    public XPathNavigator CreateNavigator()
    {
        return new XPathNavigator(doc);
    }
}
