// Converter runtime stand-in: System.Net.WebHeaderCollection.
package system.Net;

import system.Collections.Specialized.NameValueCollection;

public class WebHeaderCollection extends NameValueCollection
{
}
