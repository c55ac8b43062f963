/*
 * Fills the shared root map from one spreadsheet, guided by a template spreadsheet. SyntaxReader
 * lists the ${name} placeholder cells of the template, and for each one the cell at the same
 * sheet, row and column of the input workbook is stored in root under that name. The input
 * directory and file names are first formatted with the given date through
 * StringConvert.forCcbase. Values are stored as strings: dates as yyyy-MM-dd HH:mm:ss, numbers
 * through Double.toString, and booleans as true or false. Callers set root and the four path
 * fields first, as main does.
 */
package KD.IDP.etl.excell;

import KD.IDP.Service.StringConvert;
import KD.IDP.etl.fileparser.FileParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcellFileParser extends FileParser {
    /**
     * Does nothing when root is null. inputDir and inputFile are formatted from date into locals,
     * so they keep their patterns for later calls. If the input file cannot be opened, root is
     * left unchanged.
     */
    public void parse(Date date,boolean ignoreInputFile) {
        if (root == null) {
            return;
        }
        // The template is read before the input is opened. If it cannot be read, SyntaxReader
        // returns an empty list and nothing is stored.
        ArrayList syntaxList = SyntaxReader.read(parserDir, parserFile);
        Calendar time_c = Calendar.getInstance();
        time_c.setTime(date);
        String fitInputDir = StringConvert.forCcbase(inputDir, time_c,!ignoreInputFile);
        String fitInputFile = StringConvert.forCcbase(inputFile, time_c,!ignoreInputFile);
        InputStream stream = null;
        try {
            stream = new FileInputStream(fitInputDir + File.separator + fitInputFile);
            Workbook wb = WorkbookFactory.create(stream);
            // Each placeholder is handled in its own try. A bad sheet index, or a row or cell that
            // does not exist and comes back null, skips only that variable and leaves its key in
            // root absent or unchanged.
            for (int i = 0; i < syntaxList.size(); i++) {
                Variable variable = (Variable) syntaxList.get(i);
                String variableName = variable.getName();
                try {
                    Sheet sheet = wb.getSheetAt(variable.getSheet());
                    Row row = sheet.getRow(variable.getRow());
                    Cell cell = row.getCell((short) variable.getColumn());
                    // A new evaluator is built for each variable, but only formula cells use it.
                    FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
                    // Blank and error cells match no case and store nothing.
                    switch (cell.getCellType()) {
                        case Cell.CELL_TYPE_NUMERIC: { // 单元格是数值类型
                                // Excel keeps dates as numbers, so a numeric cell is checked for a
                                // date format first. A plain cell holding 3 is stored as "3.0".
                                if (DateUtil.isCellDateFormatted(cell)) {
                                    Date dateValue = cell.getDateCellValue();
                                    DateFormat format1 = 
                                             new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定义期望格式
                                    String value = format1.format(dateValue);
                                    root.put(variableName, value);
                                } else {
                                    root.put(variableName, 
                                             Double.toString(cell.getNumericCellValue()));
                                }
                            break;
                        }
                        case Cell.CELL_TYPE_STRING: { // 单元格是字符串
                            root.put(variableName, 
                                     cell.getRichStringCellValue().getString());
                            break;
                        }
                        case Cell.CELL_TYPE_FORMULA: {
                            CellValue cellValue = evaluator.evaluate(cell);
                            // Formula results of other types, such as errors, store nothing.
                            switch (cellValue.getCellType()) {
                                case Cell.CELL_TYPE_NUMERIC: {
                                    root.put(variableName, 
                                             Double.toString(cellValue.getNumberValue()));
                                    break;
                                }
                                case Cell.CELL_TYPE_STRING: {
                                    root.put(variableName, cellValue.getStringValue());
                                    break;
                                }
                                case Cell.CELL_TYPE_BOOLEAN: {
                                    root.put(variableName, 
                                             Boolean.toString(cellValue.getBooleanValue()));
                                    break;
                                }
                            }
                            break;
                        }
                        case Cell.CELL_TYPE_BOOLEAN: { // 单元格是布尔类型
                            root.put(variableName, 
                                     Boolean.toString(cell.getBooleanCellValue()));
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            System.out.println(root);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the input file whether parsing succeeded or failed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Demo run: both spreadsheets are looked up in the working directory, and the current date is
     * used for formatting.
     */
    public static void main(String[] args) {
        ExcellFileParser wfp = new ExcellFileParser();
        HashMap root = new HashMap();
        wfp.setRoot(root);
        wfp.setParserDir(".");
        wfp.setParserFile("qinghai_日发电计划解析.xls");
        wfp.setInputDir(".");
        wfp.setInputFile("日发电计划.xls");
        wfp.parse(new Date(),false);
        System.out.println(wfp.getRoot());
    }
}
