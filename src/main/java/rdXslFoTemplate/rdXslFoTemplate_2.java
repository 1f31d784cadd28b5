package rdXslFoTemplate;

import brateBex.rdState;

import clr.System.ExceptionStaticWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;

import system.IO.Stream;
import system.Xml.XmlElement;

/**
 * The XSL-FO template (Apache FOP): the data turned into XSL-FO by the stylesheet
 * XslFoTemplateFilename, then laid out as a PDF.
 */
public class rdXslFoTemplate_2 extends system.Object
{
    private final rdState st = new rdState();

    /** Writes the PDF of the data to the definition root's PdfFormOutputFilename. */
    public void MakePDF(XmlElement eXslFoTemplate, Stream streamData)
    {
        // The stylesheet path is taken from the application folder, or used as it is when
        // absolute.
        String sStylesheet = rdState.sGetPhysicalPath(st.sGetAttribute(eXslFoTemplate, "XslFoTemplateFilename", ""));
        // The output file is created before the transform runs. A failing transform therefore
        // leaves it empty or partly written.
        try (OutputStream out = new FileOutputStream(eXslFoTemplate.get_OwnerDocument().get_DocumentElement().GetAttribute("PdfFormOutputFilename")))
        {
            // FOP resolves relative URIs in the XSL-FO, such as images, against the application
            // folder.
            FopFactory fopFactory = FopFactory.newInstance(new File(rdState.sGetPhysicalPath()).toURI());
            Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, out);
            // The stream is rewound so the whole data is read, whatever position it was left at.
            streamData.set_Position(0);
            TransformerFactory.newInstance().newTransformer(new StreamSource(new File(sStylesheet)))
                    .transform(new StreamSource(streamData.getInputStream()), new SAXResult(fop.getDefaultHandler()));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        catch (FOPException | TransformerException ex)
        {
            // FOP and transformer errors are rethrown as the engine's exception, keeping their
            // message and cause.
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(ex.getMessage(), ex));
        }
    }
}
