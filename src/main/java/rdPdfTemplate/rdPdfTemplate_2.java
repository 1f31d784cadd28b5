package rdPdfTemplate;

import brateBex.rdState;

import clr.System.StringStaticWrapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;

import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/**
 * The PDF form template (PDFBox): the fields of a fillable PDF (AcroForm) filled with the values
 * of the data's first row, by column name, or else of the request variable of the field's name.
 */
public class rdPdfTemplate_2 extends system.Object
{
    private final rdState st = new rdState();

    /**
     * Fills the form PdfFormTemplateFilename of ePdfForm and writes it to the file named by the
     * definition root's PdfFormOutputFilename. A check box is checked by "True" or its on value.
     */
    public void subMakePdf(XmlElement ePdfForm, XmlDocument xmlData)
    {
        // Only the first child of the data root is used. With no data, or no rows, every value
        // comes from the request.
        XmlElement eleRow = xmlData == null ? null : (XmlElement) xmlData.get_DocumentElement().SelectSingleNode("*");
        String sOutput = ePdfForm.get_OwnerDocument().get_DocumentElement().GetAttribute("PdfFormOutputFilename");
        try (PDDocument pdf = Loader.loadPDF(new File(rdState.sGetPhysicalPath(st.sGetAttribute(ePdfForm, "PdfFormTemplateFilename", "")))))
        {
            PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
            if (form != null)
            {
                for (PDField field : form.getFieldTree())
                {
                    // Group fields hold no value of their own, and their children are listed in
                    // the tree too.
                    if (!(field instanceof PDTerminalField))
                        continue;
                    String sName = field.getFullyQualifiedName();
                    // An attribute that is present wins even when empty, and then the request
                    // variable is not consulted.
                    String sValue = eleRow != null && eleRow.HasAttribute(sName) ? eleRow.GetAttribute(sName) : st.sGetRequestVar(sName, 0);
                    // An empty value leaves the field as the template has it, so a check box is
                    // not unchecked by an empty value.
                    if (StringStaticWrapper.get_Length(sValue) == 0)
                        continue;
                    if (field instanceof PDCheckBox)
                    {
                        PDCheckBox box = (PDCheckBox) field;
                        // Any other value unchecks the box.
                        if (StringStaticWrapper.Equals(sValue, "True") || StringStaticWrapper.Equals(sValue, box.getOnValue()))
                            box.check();
                        else
                            box.unCheck();
                    }
                    else
                        field.setValue(sValue);
                }
            }
            // The output name is used as given, unlike the template name, which goes through
            // sGetPhysicalPath.
            pdf.save(sOutput);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * The fields of the PDF form sPdfFile: <PdfFormFields><PdfFormField Name Type Value/>, Type
     * TextField, CheckBox, RadioButton, ComboBox, ListBox, PushButton or SignatureField. With
     * bPreserveCopies, a field shown in several places gives an entry for each, with its Page.
     */
    public XmlDocument xmlGetPdfFormFields(String sPdfFile, boolean bPreserveCopies)
    {
        XmlDocument xmlFields = new XmlDocument();
        xmlFields.LoadXml("<PdfFormFields/>");
        try (PDDocument pdf = Loader.loadPDF(new File(rdState.sGetPhysicalPath(sPdfFile))))
        {
            PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
            if (form == null)
                return xmlFields;
            for (PDField field : form.getFieldTree())
            {
                if (!(field instanceof PDTerminalField))
                    continue;
                if (!bPreserveCopies)
                {
                    eleAddField(xmlFields, field);
                    continue;
                }
                // A field with no widgets gives no entry in this mode.
                for (PDAnnotationWidget widget : ((PDTerminalField) field).getWidgets())
                    eleAddField(xmlFields, field).SetAttribute("Page", Integer.toString(nPage(pdf, widget)));
            }
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        return xmlFields;
    }

    private static XmlElement eleAddField(XmlDocument xmlFields, PDField field)
    {
        XmlElement eleField = (XmlElement) xmlFields.get_DocumentElement().AppendChild(xmlFields.CreateElement("PdfFormField"));
        eleField.SetAttribute("Name", field.getFullyQualifiedName());
        // The class name without its "PD" prefix: PDTextField gives TextField.
        eleField.SetAttribute("Type", field.getClass().getSimpleName().substring(2));
        eleField.SetAttribute("Value", field.getValueAsString());
        return eleField;
    }

    /** The number of the page that shows the widget, 0 for none. */
    private static int nPage(PDDocument pdf, PDAnnotationWidget widget) throws IOException
    {
        // Every page is scanned for each widget, and pages are numbered from 1.
        for (int i = 0; i < pdf.getNumberOfPages(); i++)
            for (PDAnnotation annotation : pdf.getPage(i).getAnnotations())
                if (annotation.getCOSObject() == widget.getCOSObject())
                    return i + 1;
        return 0;
    }
}
