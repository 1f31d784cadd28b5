// Converter runtime stand-in: System.Text.ASCIIEncoding.
package system.Text;

import java.nio.charset.StandardCharsets;

public class ASCIIEncoding extends Encoding
{
    public ASCIIEncoding()
    {
        super(StandardCharsets.US_ASCII);
    }
}
