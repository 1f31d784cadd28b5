package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;

import java.math.BigDecimal;

import system.ClrDouble;
import system.Decimal;
import system.Guid;
import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;
import system.Xml.XmlReaderSettings;

/** Helpers that the engine and its filters share. */
public class EngineUtilities extends system.Object
{
    /**
     * A reader over the XML stream in the ref, from its start: a seekable stream is rewound, a
     * closed FileStream is opened again (and the ref gets the new stream). With bCloseInput,
     * closing the reader closes the stream.
     */
    public static XmlReader OpenInputXmlStream(ObjectRefWrapper streamXmlInput, boolean bCloseInput)
    {
        // The ref is both read and, for a reopened file, written back, so the caller ends up
        // holding the open stream.
        Stream stream = (Stream) streamXmlInput.getValue();
        // A closed FileStream can neither read nor seek, so it is reopened by its path instead of
        // rewound.
        if (stream instanceof FileStream && !stream.get_CanRead())
        {
            stream = new FileStream(((FileStream) stream).get_Name(), FileMode.Open, FileAccess.Read);
            streamXmlInput.setValue(stream);
        }
        else if (stream.get_CanSeek())
        {
            // A stream that can't seek is read from wherever it stands.
            stream.set_Position(0);
        }
        XmlReaderSettings xrs = new XmlReaderSettings();
        xrs.set_CloseInput(bCloseInput);
        // With a null resolver the reader doesn't fetch external DTDs or entities.
        xrs.set_XmlResolver(null);
        return XmlReader.Create(stream, xrs);
    }

    /** The number in the text; nDefault when it is not a number (every caller asks for that: bDefaultOnError). */
    public static double ConvertToDouble(String sValue, int nDefault, boolean bDefaultOnError)
    {
        ClrDouble d = new ClrDouble();
        return ClrDouble.TryParse(sValue, d) ? d.getValue() : nDefault;
    }

    /** The number of rows (elements of depth 1) in the XML stream of the ref. */
    public static int CountXmlRows(ObjectRefWrapper streamXmlInput)
    {
        // The input is not closed here, so the stream stays open for the caller's next read, which
        // OpenInputXmlStream rewinds.
        XmlReader xr = OpenInputXmlStream(streamXmlInput, false);
        int nRows = 0;
        while (xr.Read())
            if (xr.get_NodeType() == XmlNodeType.Element && xr.get_Depth() == 1)
                nRows++;
        xr.Close();
        return nRows;
    }

    /** The number in the text; 0 for blank or other text, unless bThrowIfInvalid. */
    public static double ConvertToDouble(String sValue, boolean bThrowIfInvalid)
    {
        try
        {
            return Double.parseDouble(StringStaticWrapper.Trim(sValue));
        }
        catch (NumberFormatException | NullPointerException ex)
        {
            if (bThrowIfInvalid)
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("\"", sValue, "\" is not a number.")));
            return 0;
        }
    }

    /** The decimal number in the text, with its scale; 0 for blank or other text. */
    public static Decimal ConvertToDecimal(String sValue)
    {
        try
        {
            // BigDecimal keeps the scale of the text, so "1.50" stays 1.50, not 1.5.
            return new Decimal(new BigDecimal(StringStaticWrapper.Trim(sValue)));
        }
        catch (NumberFormatException | NullPointerException ex)
        {
            return new Decimal();
        }
    }

    /** The whole number in the text; 0 for blank or other text. */
    public static int ConvertToInteger(String sValue)
    {
        try
        {
            // Only whole numbers in int range parse; "3.0" or "9999999999" gives 0.
            return Integer.parseInt(StringStaticWrapper.Trim(sValue));
        }
        catch (NumberFormatException | NullPointerException ex)
        {
            return 0;
        }
    }

    /** "True" or "False" in any case; bDefault for other text. */
    public static boolean ConvertToBoolean(String sValue, boolean bDefault)
    {
        // No trimming is done: " True " with spaces gives bDefault.
        if (StringStaticWrapper.Equals(sValue, "True", 1))
            return true;
        if (StringStaticWrapper.Equals(sValue, "False", 1))
            return false;
        return bDefault;
    }

    /** A new file name <folder>/<prefix><guid>.xml for the engine's temporary data. */
    public static String TempXmlFileName(String sFolder, String sPrefix)
    {
        // The dashes are removed from the GUID, leaving 32 hex digits between the prefix and
        // ".xml".
        return StringStaticWrapper.Concat(sFolder, rdState.GetSlash(), sPrefix,
                StringStaticWrapper.Replace(ObjectStaticWrapper.toString(Guid.NewGuid()), "-", ""), ".xml");
    }
}
