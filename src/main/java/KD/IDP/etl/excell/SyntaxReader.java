/*
 * Scans every sheet, row and cell of a template workbook for string cells whose whole text has the
 * form ${name}. It returns one Variable per such cell, recording the sheet, row and column indexes
 * and the name between the braces. ExcellFileParser uses these positions to read the same cells
 * from an input workbook. Failures are printed, and whatever was collected so far is returned, so
 * a file that cannot be opened gives an empty list.
 */
package KD.IDP.etl.excell;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class SyntaxReader {
    public SyntaxReader() {
    }

    public static ArrayList read(String parserDir, String parserFile) {
        ArrayList variableList = new ArrayList();
        InputStream stream = null;
        try {
            stream = new FileInputStream(parserDir + File.separator + parserFile);
            Workbook wb = WorkbookFactory.create(stream);
            int sheetNumber = wb.getNumberOfSheets();
            for (int i = 0; i < sheetNumber; i++) {
                Sheet sheet = wb.getSheetAt(i);
                // getLastRowNum is zero-based, so one is added to get the loop bound. Rows that
                // were never created come back null and are skipped.
                int rowNumber = sheet.getLastRowNum() + 1;
                for (int j = 0; j < rowNumber; j++) {
                    Row row = sheet.getRow(j);
                    if (row != null) {
                        // getLastCellNum is already one past the last cell index, so it is used as
                        // the bound directly. It is -1 for a row with no cells, which skips the
                        // loop.
                        int cellNumber = row.getLastCellNum();
                        for (int k = 0; k < cellNumber; k++) {
                            Cell cell = row.getCell((short) k);
                            if (cell != null && 
                                cell.getCellType() == Cell.CELL_TYPE_STRING) {
                                String value = 
                                    cell.getRichStringCellValue().getString();
                                // Example: "${load}" has ${ at index 0 and ends with }, so
                                // substring(2, 6) gives "load". "x${load}" and "${load} " are not
                                // placeholders, and "${}" gives an empty name.
                                if (value.indexOf("${") == 0 && 
                                    value.endsWith("}")) {
                                    Variable variable = new Variable();
                                    variable.setSheet(i);
                                    variable.setRow(j);
                                    variable.setColumn(k);
                                    variable.setName(value.substring(2, 
                                                                     value.length() - 
                                                                     1));
                                    variableList.add(variable);
                                }
                            }
                        }
                    }
                }
            }
            // The stream is closed here and again in finally; closing a FileInputStream twice has
            // no further effect.
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return variableList;
    }
    
    public static void main(String[] args) {
    }
}
