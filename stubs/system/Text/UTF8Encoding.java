// Converter runtime stand-in: System.Text.UTF8Encoding; no byte-order mark is ever written here.
package system.Text;

import java.nio.charset.StandardCharsets;

public class UTF8Encoding extends Encoding
{
    public UTF8Encoding()
    {
        super(StandardCharsets.UTF_8);
    }

    /**
     * The flag is ignored; in .NET, true makes a byte-order mark.
     */
    public UTF8Encoding(boolean bEncoderShouldEmitUTF8Identifier)
    {
        super(StandardCharsets.UTF_8);
    }
}
