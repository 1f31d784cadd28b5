/*
 * Tests template reports end to end: a PDF form, an Excel template, a Word form and an XSL-FO
 * stylesheet, each filled from a two-row XML data layer and from request parameters. Requests to
 * /rdTestPage.aspx go to BehindLicence, which calls rdTemplate.sBuildTemplateReport for template
 * requests. start() writes the data file and the PDF form once, and each test writes its own
 * definition under _Definitions/_Templates. A built template answers with a redirect to an rdDL
 * file, and download() follows it to get the bytes, which PDFBox or POI then read back.
 */
package brateBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFRelation;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFldChar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;

import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;
import system.Xml.XmlDocument;

public class rdTemplateTest
{
    private static TestWebApp app;

    /**
     * The report page from where ResponseBuilder.BuildResponse's licence check ends, for templates:
     * the settings, the security object, then rdTemplate.sBuildTemplateReport for an rdTemplate
     * request, else PageBuilder and its sHtmlOutput (rdReportFormat=PdfFormFields). An error answers
     * the debugger page.
     */
    public static class BehindLicence implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            // rdState supplies the definition and the request variables used below.
            rdState st = new rdState();
            rdDebug dbug = new rdDebug();
            XmlDocument xmlSettings = new XmlDocument();
            // The _Settings definition is loaded into xmlSettings, which every later step reads.
            xmlSettings.LoadXml(st.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
            st.subSetConstants(xmlSettings);
            // Stored in the session before the try, so the security object is in place whichever
            // branch runs.
            context.get_Session().set_Item("rdSecurity", new rdSecurity(xmlSettings));
            try
            {
                // Any non-empty rdTemplate selects the template path. The method returns right
                // after, leaving the response to sBuildTemplateReport.
                if (st.sGetRequestVar("rdTemplate", 0).length() != 0)
                {
                    new rdTemplate().sBuildTemplateReport(xmlSettings);
                    return;
                }
                PageBuilder pb = new PageBuilder(dbug, xmlSettings);
                // PageBuilder is given this same rdState, so it sees this request's variables.
                pb.st = st;
                pb.BuildHtml("");
                context.get_Response().Write(pb.sHtmlOutput);
            }
            catch (RuntimeException ex)
            {
                // rdDebug reports the error first. The debugger page is then read from the path
                // found in the context item rdDebuggerFile and written as the answer.
                dbug.subReportGeneralError(new ObjectRefWrapper(ex), true, false);
                context.get_Response().Write(rdUtility.ReadFile((String) context.get_Items().get_Item("rdDebuggerFile")));
            }
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    /** rdTemplate.subGetWordFormFields, a public call that nothing in the program makes. */
    public static class WordFormFields implements IHttpHandler, IRequiresSessionState
    {
        public void ProcessRequest(HttpContext context)
        {
            // The form file is named by the rdTemplateForm request parameter, as the Word test's
            // query shows.
            context.get_Response().Write(new rdTemplate().subGetWordFormFields().get_OuterXml());
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
        // Both pages are added to the same app, at the paths that page() and the Word test
        // request.
        app.addHandler(BehindLicence.class, "/rdTestPage.aspx");
        app.addHandler(WordFormFields.class, "/test/wordFormFields");
        // Template definitions are read from this folder by name, and define() writes into it.
        Files.createDirectories(app.appDir.resolve("_Definitions/_Templates"));
        // Holds two invoice rows, used by every data layer in these tests; the second amount is a
        // whole number.
        Files.writeString(app.appDir.resolve("invoices.xml"),
                "<Invoices><Invoice Customer=\"Acme\" Amount=\"12.5\"/><Invoice Customer=\"Bolt\" Amount=\"7\"/></Invoices>");
        writePdfForm();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    /** A template definition whose DefaultRequestParams come before its template element. */
    private static void define(String sName, String sTemplate) throws Exception
    {
        // Every template written here gets the defaults Note and Who, so tests can compare
        // defaults with request values.
        Files.writeString(app.appDir.resolve("_Definitions/_Templates/" + sName + ".lgx"),
                "<Template><DefaultRequestParams Note=\"by default\" Who=\"Ann\"/>" + sTemplate + "</Template>");
    }

    private static String sDataLayer()
    {
        // The XMLFile path is relative to the app folder, where start() wrote invoices.xml.
        return "<DataLayer Type=\"XMLFile\" XMLFile=\"invoices.xml\"/>";
    }

    /** form.pdf: text fields Customer (shown on pages 1 and 2), Amount and Note. */
    private static void writePdfForm() throws Exception
    {
        try (PDDocument doc = new PDDocument())
        {
            PDPage page1 = new PDPage();
            PDPage page2 = new PDPage();
            doc.addPage(page1);
            doc.addPage(page2);
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDResources resources = new PDResources();
            resources.put(COSName.HELV, new PDType1Font(Standard14Fonts.FontName.HELVETICA));
            form.setDefaultResources(resources);
            // Font size 0 in the default appearance means auto-size in PDF; Helv refers to the
            // Helvetica font put in the default resources.
            form.setDefaultAppearance("/Helv 0 Tf 0 g");
            // y drops by 40 before each field is placed, so the page-1 widgets land at 660, 620
            // and 580.
            int y = 700;
            for (String sName : new String[] { "Customer", "Amount", "Note" })
            {
                PDTextField field = new PDTextField(form);
                field.setPartialName(sName);
                PDAnnotationWidget widget = field.getWidgets().get(0);
                // Customer gets a new widget on page 1 plus a copy on page 2: one field with two
                // widgets. rdPreserveCopies later lists these as two entries.
                if (sName.equals("Customer"))
                {
                    widget = new PDAnnotationWidget();
                    PDAnnotationWidget copy = new PDAnnotationWidget();
                    copy.setRectangle(new PDRectangle(50, 700, 200, 20));
                    page2.getAnnotations().add(copy);
                    field.setWidgets(List.of(widget, copy));
                }
                // The compound assignment both moves y down and places this widget.
                widget.setRectangle(new PDRectangle(50, y -= 40, 200, 20));
                page1.getAnnotations().add(widget);
                form.getFields().add(field);
            }
            doc.save(app.appDir.resolve("form.pdf").toFile());
        }
    }

    /** A Word legacy text form field: begin (with its name), FORMTEXT, separate, a blank result, end. */
    private static void addFormField(XWPFParagraph paragraph, String sName)
    {
        CTFldChar begin = paragraph.createRun().getCTR().addNewFldChar();
        begin.setFldCharType(STFldCharType.BEGIN);
        // The field's name is held in the begin run's ffData, and textInput marks it as a text
        // field.
        begin.addNewFfData().addNewName().setVal(sName);
        begin.getFfData().addNewTextInput();
        paragraph.createRun().getCTR().addNewInstrText().setStringValue(" FORMTEXT ");
        paragraph.createRun().getCTR().addNewFldChar().setFldCharType(STFldCharType.SEPARATE);
        // Five spaces form the field's blank result, which the field listing later reports as its
        // Value.
        paragraph.createRun().setText("     ");
        paragraph.createRun().getCTR().addNewFldChar().setFldCharType(STFldCharType.END);
    }

    private static HttpResponse<String> page(HttpClient browser, String sQuery) throws Exception
    {
        return app.get(browser, "/rdTestPage.aspx?" + sQuery);
    }

    /** The template's file, fetched through the redirect to /rdDownload as a browser would. */
    private static byte[] download(HttpClient browser, String sQuery) throws Exception
    {
        HttpResponse<String> r = page(browser, sQuery);
        // The body serves as the assertion message, so a failed build shows the page text, such as
        // the debugger page.
        assertEquals(r.body(), 302, r.statusCode());
        String sLocation = r.headers().firstValue("Location").get();
        // The Location is relative, so it is joined to sBaseUrl with a slash.
        assertTrue(sLocation, sLocation.startsWith("rdDownload/rdDL"));
        // The same browser is used, so its session matches the session id in the rdDL name.
        HttpResponse<byte[]> file = browser.send(HttpRequest.newBuilder(URI.create(app.sBaseUrl + "/" + sLocation)).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, file.statusCode());
        return file.body();
    }

    @Test
    public void pdfFormIsFilledFromTheDataAndTheRequest() throws Exception
    {
        define("Invoice", "<PdfForm PdfFormTemplateFilename=\"form.pdf\">" + sDataLayer() + "</PdfForm>");
        HttpClient browser = app.licensedBrowser();
        // Even the licensed browser gets the licence error from the regular rdPage.aspx, so the
        // remaining requests go to rdTestPage.aspx.
        assertTrue(app.get(browser, "/rdPage.aspx?rdTemplate=Invoice").body().contains("No valid license was found"));
        try (PDDocument pdf = Loader.loadPDF(download(browser, "rdTemplate=Invoice")))
        {
            PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
            // Customer and Amount come from the first data row. Note has no data column, so it
            // takes the definition's default.
            assertEquals("Acme", form.getField("Customer").getValueAsString());
            assertEquals("12.5", form.getField("Amount").getValueAsString());
            assertEquals("by default", form.getField("Note").getValueAsString());
        }
        try (PDDocument pdf = Loader.loadPDF(download(browser, "rdTemplate=Invoice&Note=paid")))
        {
            // A request parameter overrides the definition's default.
            assertEquals("paid", pdf.getDocumentCatalog().getAcroForm().getField("Note").getValueAsString());
        }
        // a bookmark's request parameters answer before the definition's defaults
        Files.createDirectories(app.appDir.resolve("rdBookmarks"));
        Files.writeString(app.appDir.resolve("rdBookmarks/mine.xml"), "<Bookmarks><Bookmark BookmarkID=\"b1\"><RequestParameters Note=\"kept\"/></Bookmark></Bookmarks>");
        // rdBookmarkCollection names the file in rdBookmarks, and rdBookmarkID names the bookmark
        // inside it.
        try (PDDocument pdf = Loader.loadPDF(download(browser, "rdTemplate=Invoice&rdBookmarkCollection=mine&rdBookmarkID=b1")))
        {
            assertEquals("kept", pdf.getDocumentCatalog().getAcroForm().getField("Note").getValueAsString());
        }
        // rdReportFormat=DataLayerXml answers with the data layer's rows as XML instead of the
        // filled file.
        String sData = page(browser, "rdTemplate=Invoice&rdReportFormat=DataLayerXml").body();
        assertTrue(sData, sData.startsWith("<rdData><DataRow Customer=\"Acme\" Amount=\"12.5\"/>"));
        // With rdRequestFromProcess, the page returns an ExportFiles list holding the file's path
        // instead of redirecting, and the file is then opened from disk.
        String sBody = page(browser, "rdTemplate=Invoice&rdRequestFromProcess=True").body();
        assertTrue(sBody, sBody.matches("<ExportFiles><ExportFile Home=\"True\" Filename=\".*rdDownload.rdDL[^\"]*\\.pdf\"/></ExportFiles>"));
        try (PDDocument pdf = Loader.loadPDF(Paths.get(sBody.replaceAll(".*Filename=\"([^\"]*)\".*", "$1")).toFile()))
        {
            assertEquals("Acme", pdf.getDocumentCatalog().getAcroForm().getField("Customer").getValueAsString());
        }
    }

    @Test
    public void pdfFormFieldsAreListed() throws Exception
    {
        HttpClient browser = app.licensedBrowser();
        // Listing needs only rdTemplateForm and no definition; each field appears once, with an
        // empty Value.
        assertEquals("<PdfFormFields><PdfFormField Name=\"Customer\" Type=\"TextField\" Value=\"\"/><PdfFormField Name=\"Amount\" Type=\"TextField\" Value=\"\"/>"
                + "<PdfFormField Name=\"Note\" Type=\"TextField\" Value=\"\"/></PdfFormFields>",
                page(browser, "rdReportFormat=PdfFormFields&rdTemplateForm=form.pdf").body());
        // rdPreserveCopies lists each widget separately with its page, so Customer appears once
        // for page 1 and once for page 2.
        String sCopies = page(browser, "rdReportFormat=PdfFormFields&rdTemplateForm=form.pdf&rdPreserveCopies=True").body();
        assertTrue(sCopies, sCopies.startsWith("<PdfFormFields><PdfFormField Name=\"Customer\" Type=\"TextField\" Value=\"\" Page=\"1\"/>"
                + "<PdfFormField Name=\"Customer\" Type=\"TextField\" Value=\"\" Page=\"2\"/><PdfFormField Name=\"Amount\" Type=\"TextField\" Value=\"\" Page=\"1\""));
    }

    @Test
    public void excelTemplateRepeatsTheDataRow() throws Exception
    {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(app.appDir.resolve("invoices.xltx")))
        {
            // Setting the template content type makes the saved package a template workbook, as
            // the .xltx name says.
            workbook.getPackagePart().setContentType(XSSFRelation.TEMPLATE_WORKBOOK.getContentType());
            Sheet sheet = workbook.createSheet("Invoices");
            // The request gives no Who, so @Request.Who~ takes the definition's default.
            sheet.createRow(0).createCell(0).setCellValue("Invoices for @Request.Who~");
            Row row = sheet.createRow(1);
            row.createCell(0).setCellValue("@Data.Customer~");
            row.createCell(1).setCellValue("@Data.Amount~");
            // Column C holds a constant and column D a formula on the same row, so the repeat
            // shows whether formula references follow the copied row.
            row.createCell(2).setCellValue(1);
            row.createCell(3).setCellFormula("B2*C2");
            sheet.createRow(2).createCell(0).setCellValue("End");
            workbook.write(out);
        }
        define("InvoiceSheet", "<ExcelTemplate ExcelTemplateFilename=\"invoices.xltx\">" + sDataLayer() + "</ExcelTemplate>");
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(download(app.licensedBrowser(), "rdTemplate=InvoiceSheet"))))
        {
            Sheet sheet = workbook.getSheet("Invoices");
            assertEquals("Invoices for Ann", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("Acme", sheet.getRow(1).getCell(0).getStringCellValue());
            // Amount comes out as a numeric cell, not as text.
            assertEquals(12.5, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
            // Row 2 is repeated once per data row, so the second copy is row 3, its formula is
            // shifted to B3*C3, and End moves from row 3 to row 4.
            assertEquals("Bolt", sheet.getRow(2).getCell(0).getStringCellValue());
            assertEquals(1, sheet.getRow(2).getCell(2).getNumericCellValue(), 0);
            assertEquals("B3*C3", sheet.getRow(2).getCell(3).getCellFormula());
            assertEquals("End", sheet.getRow(3).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void wordFormFieldsAreFilledAndListed() throws Exception
    {
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = Files.newOutputStream(app.appDir.resolve("letter.docx")))
        {
            XWPFParagraph paragraph = doc.createParagraph();
            paragraph.createRun().setText("Dear ");
            addFormField(paragraph, "Customer");
            // The second field sits in a table cell, so fields outside body paragraphs are filled
            // as well.
            addFormField(doc.createTable(1, 1).getRow(0).getCell(0).getParagraphs().get(0), "Note");
            doc.write(out);
        }
        define("Letter", "<WordForm WordFormTemplateFilename=\"letter.docx\">" + sDataLayer() + "</WordForm>");
        HttpClient browser = app.licensedBrowser();
        try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(download(browser, "rdTemplate=Letter&Note=thanks"))))
        {
            String sText = new XWPFWordExtractor(doc).getText();
            // Tabs are removed because the extractor adds one after the table cell's text.
            assertTrue(sText, sText.replace("\t", "").startsWith("Dear Acme\nthanks\n"));
        }
        // The listing reads the unfilled letter.docx, so both values are the five-space blank.
        assertEquals("<WordFormFields><WordFormField Name=\"Customer\" Type=\"Text\" Value=\"     \"/><WordFormField Name=\"Note\" Type=\"Text\" Value=\"     \"/></WordFormFields>",
                app.get(browser, "/test/wordFormFields?rdTemplateForm=letter.docx").body());
    }

    @Test
    public void xslFoTemplateLaysOutTheData() throws Exception
    {
        // The stylesheet writes one block per child of the data document's root, that is one per
        // data row, using its Customer and Amount attributes.
        Files.writeString(app.appDir.resolve("invoices.xsl"), "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">"
                + "<xsl:template match=\"/\"><fo:root><fo:layout-master-set><fo:simple-page-master master-name=\"p\" page-width=\"8.5in\" page-height=\"11in\">"
                + "<fo:region-body margin=\"1in\"/></fo:simple-page-master></fo:layout-master-set><fo:page-sequence master-reference=\"p\"><fo:flow flow-name=\"xsl-region-body\">"
                + "<xsl:for-each select=\"/*/*\"><fo:block><xsl:value-of select=\"@Customer\"/> owes <xsl:value-of select=\"@Amount\"/></fo:block></xsl:for-each>"
                + "</fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>");
        // Written directly rather than through define(), so this template has no
        // DefaultRequestParams.
        Files.writeString(app.appDir.resolve("_Definitions/_Templates/Statement.lgx"),
                "<Template><XslFoTemplate XslFoTemplateFilename=\"invoices.xsl\">" + sDataLayer() + "</XslFoTemplate></Template>");
        try (PDDocument pdf = Loader.loadPDF(download(app.licensedBrowser(), "rdTemplate=Statement")))
        {
            String sText = new PDFTextStripper().getText(pdf);
            assertTrue(sText, sText.contains("Acme owes 12.5") && sText.contains("Bolt owes 7"));
        }
        String sData = page(app.licensedBrowser(), "rdTemplate=Statement&rdReportFormat=DataLayerXml").body();
        assertTrue(sData, sData.startsWith("<rdData><DataRow Customer=\"Acme\" Amount=\"12.5\" />"));
    }

    @Test
    public void templateWithoutATemplateElementIsAnError() throws Exception
    {
        // The definition holds only a data layer and no template element, and the error reaches
        // the page through BehindLicence's catch.
        define("Empty", sDataLayer());
        String sPage = page(app.licensedBrowser(), "rdTemplate=Empty").body();
        assertTrue(sPage, sPage.contains("The Template definition does not have a child element."));
    }
}
