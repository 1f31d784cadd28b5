package rdWordTemplate;

import brateBex.rdState;

import clr.System.StringStaticWrapper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFFData;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFldChar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;

import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/**
 * The Word form template (Apache POI): the form fields of a Word document (.docx legacy form
 * fields, named in their field data) filled with the values of the data's first row, by column
 * name, or else of the request variable of the field's name. A text field's result becomes the
 * value; the document is written as .docx content.
 */
public class rdWordTemplate_2 extends system.Object
{
    private final rdState st = new rdState();

    /** A form field of the document: its name, type (Text, CheckBox, DropDown) and the runs of its result. */
    private static class FormField
    {
        String sName;
        String sType;
        XWPFParagraph paragraph;
        XWPFRun runEnd;
        final List<XWPFRun> lstResult = new ArrayList<>();
    }

    /** Fills the form WordFormTemplateFilename of eWordForm and writes it to the definition root's WordFormOutputFilename. */
    public void subMakeWord(XmlElement eWordForm, XmlDocument xmlData)
    {
        // Only the first child of the data's root is used as the row. With no data, every value
        // comes from the request.
        XmlElement eleRow = xmlData == null ? null : (XmlElement) xmlData.get_DocumentElement().SelectSingleNode("*");
        try (XWPFDocument doc = docOpen(st.sGetAttribute(eWordForm, "WordFormTemplateFilename", "")))
        {
            for (FormField field : lstFields(doc))
            {
                // A row attribute is used even when it is empty, so the request is read only for
                // names the row lacks.
                String sValue = eleRow != null && eleRow.HasAttribute(field.sName) ? eleRow.GetAttribute(field.sName) : st.sGetRequestVar(field.sName, 0);
                // Check boxes and drop-downs are listed but never written. An empty value leaves
                // the field's existing result as it is.
                if (!StringStaticWrapper.Equals(field.sType, "Text") || StringStaticWrapper.get_Length(sValue) == 0)
                    continue;
                // A field with no result runs gets a new run just before the run holding its "end"
                // fldChar, so the text lands inside the field.
                XWPFRun run = field.lstResult.isEmpty() ? field.paragraph.insertNewRun(field.paragraph.getRuns().indexOf(field.runEnd)) : field.lstResult.get(0);
                run.setText(sValue, 0);
                // The whole value goes into the first result run and the others are emptied, not
                // removed. For example, a result split as "Na", "me" becomes "Smith", "".
                for (int i = 1; i < field.lstResult.size(); i++)
                    field.lstResult.get(i).setText("", 0);
            }
            // The output path is read from the root element of the definition that holds
            // eWordForm, not from eWordForm. The file is opened only after every field is filled.
            try (OutputStream out = new FileOutputStream(eWordForm.get_OwnerDocument().get_DocumentElement().GetAttribute("WordFormOutputFilename")))
            {
                doc.write(out);
            }
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** The form fields of the Word document sDocFile: <WordFormFields><WordFormField Name Type Value/>, Value the field's result text. */
    public XmlDocument xmlGetWordFormFields(String sDocFile)
    {
        XmlDocument xmlFields = new XmlDocument();
        xmlFields.LoadXml("<WordFormFields/>");
        try (XWPFDocument doc = docOpen(sDocFile))
        {
            for (FormField field : lstFields(doc))
            {
                // There is one element per field, in document order. Two fields with the same name
                // give two elements.
                XmlElement eleField = (XmlElement) xmlFields.get_DocumentElement().AppendChild(xmlFields.CreateElement("WordFormField"));
                eleField.SetAttribute("Name", field.sName);
                eleField.SetAttribute("Type", field.sType);
                StringBuilder sb = new StringBuilder();
                for (XWPFRun run : field.lstResult)
                    sb.append(run.text());
                eleField.SetAttribute("Value", sb.toString());
            }
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        return xmlFields;
    }

    /** The document of a path from the application folder, or absolute. */
    private static XWPFDocument docOpen(String sFile) throws IOException
    {
        // The input stream may close here because the XWPFDocument constructor reads the whole
        // package.
        try (InputStream in = new FileInputStream(rdState.sGetPhysicalPath(sFile)))
        {
            return new XWPFDocument(in);
        }
    }

    /** The form fields of the document's body and tables, in their order. */
    private static List<FormField> lstFields(XWPFDocument doc)
    {
        List<FormField> lstFields = new ArrayList<>();
        subFindFields(doc, lstFields);
        return lstFields;
    }

    /**
     * Walks the runs of a body: a field begins with a fldChar "begin" that carries form field data,
     * its result runs lie between the fldChar "separate" and "end".
     */
    private static void subFindFields(IBody body, List<FormField> lstFields)
    {
        // Tables are walked cell by cell. A cell is itself an IBody, so nested tables are reached
        // too. Body elements other than tables and paragraphs are skipped.
        for (IBodyElement element : body.getBodyElements())
        {
            if (element instanceof XWPFTable)
            {
                for (XWPFTableRow row : ((XWPFTable) element).getRows())
                    for (XWPFTableCell cell : row.getTableCells())
                        subFindFields(cell, lstFields);
                continue;
            }
            if (!(element instanceof XWPFParagraph))
                continue;
            // Field state is kept per paragraph. A field whose "begin" and "end" lie in different
            // paragraphs is never listed.
            FormField field = null;
            boolean bResult = false;
            for (XWPFRun run : ((XWPFParagraph) element).getRuns())
            {
                List<CTFldChar> lstChars = run.getCTR().getFldCharList();
                if (lstChars.isEmpty())
                {
                    if (field != null && bResult)
                        field.lstResult.add(run);
                    continue;
                }
                // Only the first fldChar of a run is looked at.
                CTFldChar fldChar = lstChars.get(0);
                // A "begin" without form field data, as for an ordinary field, does not start a
                // FormField.
                if (fldChar.getFldCharType() == STFldCharType.BEGIN && fldChar.isSetFfData())
                {
                    CTFFData ffData = fldChar.getFfData();
                    field = new FormField();
                    // A field with no name gets the name "", which then matches no row attribute.
                    field.sName = ffData.sizeOfNameArray() == 0 ? "" : ffData.getNameArray(0).getVal();
                    // CheckBox is checked before DropDown. A field with neither is a Text field.
                    field.sType = ffData.sizeOfCheckBoxArray() != 0 ? "CheckBox" : ffData.sizeOfDdListArray() != 0 ? "DropDown" : "Text";
                    field.paragraph = (XWPFParagraph) element;
                    bResult = false;
                }
                else if (fldChar.getFldCharType() == STFldCharType.SEPARATE)
                    bResult = true;
                else if (fldChar.getFldCharType() == STFldCharType.END && field != null)
                {
                    field.runEnd = run;
                    lstFields.add(field);
                    field = null;
                    bResult = false;
                }
            }
        }
    }
}
