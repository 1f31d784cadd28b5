package rdExcel;

import clr.System.StringStaticWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Versioned;

import system.ClrDouble;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;

/** The native Excel export (Apache POI): the rows of the page's HTML tables as the rows of a sheet. */
public class rdExcel8 extends system.Object
{
    /**
     * Writes the table of id sTableID, else every TABLE of the page one below the other, to the
     * workbook sFile: .xlsx with sExcelOutputFormat "Excel2007" or an .xlsx name, else .xls. The
     * sheet is named after the report; numbers are numeric cells, header cells (TH) bold;
     * sGridLines "False" hides the grid lines; a numeric sPaperSize is the print paper size.
     */
    public void subHtmlToExcel$V$rdExcel8$LSystem_IO_Stream$$LSystem_String$$LSystem_String$$LSystem_String$$LSystem_String$$LSystem_String$$LSystem_String$$$(
            ObjectRefWrapper streamHtml, String sFile, String sTableID, String sReportDefinition, String sGridLines, String sExcelOutputFormat, String sPaperSize)
    {
        Stream stream = (Stream) streamHtml.getValue();
        // Load reads from the current position, which the stream's writer may have left at the
        // end.
        stream.set_Position(0);
        XmlDocument xmlHtml = new XmlDocument();
        xmlHtml.Load(stream);
        XmlDocument xmlDefinition = new XmlDocument();
        xmlDefinition.LoadXml(sReportDefinition);
        // An empty ID names the sheet "Sheet1".
        String sSheet = xmlDefinition.get_DocumentElement().GetAttribute("ID");

        // The workbook and the file stream are both closed by the try, the stream before the
        // workbook.
        try (Workbook workbook = StringStaticWrapper.Equals(sExcelOutputFormat, "Excel2007") || sFile.endsWith(".xlsx") ? new XSSFWorkbook() : new HSSFWorkbook();
                OutputStream out = new FileOutputStream(sFile))
        {
            Sheet sheet = workbook.createSheet(StringStaticWrapper.get_Length(sSheet) == 0 ? "Sheet1" : sSheet);
            sheet.setDisplayGridlines(!StringStaticWrapper.Equals(sGridLines, "False"));
            if (Versioned.IsNumeric(sPaperSize))
                sheet.getPrintSetup().setPaperSize((short) ClrDouble.Parse(sPaperSize));
            CellStyle styleHeader = workbook.createCellStyle();
            Font fontBold = workbook.createFont();
            fontBold.setBold(true);
            styleHeader.setFont(fontBold);

            // Without an id, the rows of all tables are listed once each in document order,
            // including rows of nested tables. They are numbered on without a gap, so tables
            // follow each other directly.
            XmlNodeList rows = xmlHtml.SelectNodes(StringStaticWrapper.get_Length(sTableID) == 0 ? "//TABLE//TR" : StringStaticWrapper.Concat("//TABLE[@id='", sTableID, "']//TR"));
            for (int r = 0; r < rows.get_Count(); r++)
            {
                Row row = sheet.createRow(r);
                // Only the row's own TH and TD children are read, and c counts them in order.
                XmlNodeList cells = rows.get_ItemOf(r).SelectNodes("TH|TD");
                for (int c = 0; c < cells.get_Count(); c++)
                {
                    XmlNode eleCell = cells.get_ItemOf(c);
                    String sValue = eleCell.get_InnerText();
                    // Only numeric TD text becomes a number. A numeric TH stays text.
                    if (StringStaticWrapper.Equals(((XmlElement) eleCell).get_Name(), "TD") && Versioned.IsNumeric(sValue))
                        row.createCell(c).setCellValue(Conversions.ToDouble(sValue));
                    else
                        row.createCell(c).setCellValue(sValue);
                    if (StringStaticWrapper.Equals(((XmlElement) eleCell).get_Name(), "TH"))
                        row.getCell(c).setCellStyle(styleHeader);
                }
            }
            workbook.write(out);
        }
        catch (IOException ex)
        {
            // I/O failures are rethrown unchecked, so the method declares no exception.
            throw new UncheckedIOException(ex);
        }
    }
}
