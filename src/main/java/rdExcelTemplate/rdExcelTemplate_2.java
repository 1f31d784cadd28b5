/*
 * Fills an Excel template workbook and writes it out. subMakeExcel loads the workbook, walks every
 * sheet row by row, and uses bHasDataTokens to decide whether a row is resolved once or repeated
 * for each data row. subFillRow writes the template cells into the target row, resolving text
 * through the shared rdState. sCopyFormula moves the row references of each formula copied into a
 * repeated row. Rows below a repeated row are shifted down before the copies are created, so the
 * copies never overwrite them.
 */
package rdExcelTemplate;

import brateBex.rdState;

import clr.System.StringStaticWrapper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.FormulaShifter;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFEvaluationWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbookType;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Versioned;

import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

/**
 * The Excel template (Apache POI): the workbook ExcelTemplateFilename with its tokens resolved.
 * A row whose cells hold @Data.x~ tokens is repeated for each row of the data, the rows below it
 * moving down; other text cells resolve their tokens (@Request.x~, @Session.x~, ...) once. A
 * value that is a number becomes a numeric cell.
 */
public class rdExcelTemplate_2 extends system.Object
{
    /**
     * Resolves the tokens and physical paths; one instance serves every cell of the workbook.
     */
    private final rdState st = new rdState();

    /** Fills the template of eExcelTemplate and writes it to the definition root's ExcelOutputFilename (.xltx as .xlsx). */
    public void subMakeExcel(XmlElement eExcelTemplate, XmlDocument xmlData)
    {
        String sTemplate = rdState.sGetPhysicalPath(st.sGetAttribute(eExcelTemplate, "ExcelTemplateFilename", ""));
        // Each child of the data root is one data row, in document order; the same list feeds
        // every data row of every sheet.
        XmlNodeList nlRows = xmlData.get_DocumentElement().SelectNodes("*");
        try (InputStream in = new FileInputStream(sTemplate); Workbook workbook = WorkbookFactory.create(in))
        {
            // Saves a template-typed workbook (.xltx) as an ordinary .xlsx workbook.
            if (workbook instanceof XSSFWorkbook)
                ((XSSFWorkbook) workbook).setWorkbookType(XSSFWorkbookType.XLSX);
            for (Sheet sheet : workbook)
            {
                // The limit is re-read on each pass because shifting rows moves the last row down;
                // the nRow >= 0 test stops at once when a sheet with no rows reports a negative
                // first row.
                for (int nRow = sheet.getFirstRowNum(); nRow >= 0 && nRow <= sheet.getLastRowNum(); nRow++)
                {
                    Row row = sheet.getRow(nRow);
                    // Rows that were never defined in the template have no Row object and are
                    // skipped.
                    if (row == null)
                        continue;
                    if (!bHasDataTokens(row))
                    {
                        subFillRow(row, row, null);
                        continue;
                    }
                    int nCount = nlRows.get_Count();
                    // Frees nCount - 1 rows below the template; e.g. 3 data rows at row 5 with
                    // last row 10 move rows 6..10 to 8..12, leaving 6 and 7 for the copies.
                    if (nCount > 1 && nRow < sheet.getLastRowNum())
                        sheet.shiftRows(nRow + 1, sheet.getLastRowNum(), nCount - 1);
                    // Fills from the last data row back to the first, so the template row itself,
                    // which the copies read from, is overwritten only after every copy has been
                    // made.
                    for (int i = nCount - 1; i >= 0; i--)
                        subFillRow(row, i == 0 ? row : sheet.createRow(nRow + i), (XmlElement) nlRows.get_ItemOf(i));
                    // With no data the template row is removed, and the rows below stay where they
                    // are.
                    if (nCount == 0)
                        sheet.removeRow(row);
                    // Steps past the filled copies so their cells are not scanned again; e.g. with
                    // 3 data rows at row 5, the loop next visits row 8.
                    nRow += Math.max(nCount, 1) - 1;
                }
            }
            // The output name is read from the root of the definition that holds eExcelTemplate.
            try (OutputStream out = new FileOutputStream(eExcelTemplate.get_OwnerDocument().get_DocumentElement().GetAttribute("ExcelOutputFilename")))
            {
                workbook.write(out);
            }
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    private static boolean bHasDataTokens(Row row)
    {
        for (Cell cell : row)
            if (cell.getCellType() == CellType.STRING && StringStaticWrapper.Contains(cell.getStringCellValue(), "@Data."))
                return true;
        return false;
    }

    /** Writes the cells of the template row into row, each text cell's tokens resolved with eleDataRow, keeping the cell styles. */
    private void subFillRow(Row rowTemplate, Row row, XmlElement eleDataRow)
    {
        for (Cell cellTemplate : rowTemplate)
        {
            // The template row is filled in place; a copy gets a new cell in the same column, and
            // columns with no template cell stay empty.
            Cell cell = row == rowTemplate ? cellTemplate : row.createCell(cellTemplate.getColumnIndex());
            cell.setCellStyle(cellTemplate.getCellStyle());
            // Numeric, boolean and formula values are copied as they are; blank and error cells
            // get only the style.
            if (cellTemplate.getCellType() != CellType.STRING)
            {
                if (cellTemplate.getCellType() == CellType.NUMERIC)
                    cell.setCellValue(cellTemplate.getNumericCellValue());
                else if (cellTemplate.getCellType() == CellType.BOOLEAN)
                    cell.setCellValue(cellTemplate.getBooleanCellValue());
                else if (cellTemplate.getCellType() == CellType.FORMULA)
                    cell.setCellFormula(row == rowTemplate ? cellTemplate.getCellFormula() : sCopyFormula(cellTemplate, row.getRowNum()));
                continue;
            }
            // With eleDataRow null, as for rows without @Data tokens, only the other tokens are
            // resolved.
            String sValue = st.sReplaceTokens(cellTemplate.getStringCellValue(), false, eleDataRow, "", false, null, false, false, null);
            if (Versioned.IsNumeric(sValue))
                cell.setCellValue(Conversions.ToDouble(sValue));
            else
                cell.setCellValue(sValue);
        }
    }

    /**
     * Parses the formula as it stands at the template row, shifts its relative row references by
     * the distance to the target row, and renders the result; e.g. =A5*2 in row index 4 copied to
     * row index 6 becomes =A7*2.
     */
    private static String sCopyFormula(Cell cellTemplate, int nTargetRow)
    {
        Sheet sheet = cellTemplate.getSheet();
        Workbook workbook = sheet.getWorkbook();
        int nSheet = workbook.getSheetIndex(sheet);
        int nRow = cellTemplate.getRowIndex();
        // Parsing and rendering need the evaluation view that matches the workbook's format.
        Object oEval = workbook instanceof HSSFWorkbook ? HSSFEvaluationWorkbook.create((HSSFWorkbook) workbook) : XSSFEvaluationWorkbook.create((XSSFWorkbook) workbook);
        Ptg[] ptgs = FormulaParser.parse(cellTemplate.getCellFormula(), (FormulaParsingWorkbook) oEval, FormulaType.CELL, nSheet, nRow);
        FormulaShifter.createForRowCopy(nSheet, sheet.getSheetName(), nRow, nRow, nTargetRow - nRow, workbook.getSpreadsheetVersion()).adjustFormula(ptgs, nSheet);
        return FormulaRenderer.toFormulaString((FormulaRenderingWorkbook) oEval, ptgs);
    }
}
