package KD.IDP.etl.fileparser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

/** 文件解析：模板语法（常量、变量、#list循环）与数据文件的单词匹配，以及Excel模板 */
public class StandardFileParserTest {
	private static final File DIR = new File("fileparser").getAbsoluteFile();

	private static Map parse(String template, String input, String inputName) throws Exception {
		DIR.mkdirs();
		// 解析模板以系统默认编码读，数据文件以解析器的encoding（GBK）读
		Files.write(new File(DIR, "p.ftl").toPath(), template.getBytes());
		Files.write(new File(DIR, inputName).toPath(), input.getBytes("GBK"));
		StandardFileParser parser = new StandardFileParser();
		Map root = new HashMap();
		parser.setRoot(root);
		parser.setParserDir(DIR.getPath());
		parser.setParserFile("p.ftl");
		parser.setInputDir(DIR.getPath());
		parser.setInputFile(inputName);
		parser.parse(new Date(), false);
		return root;
	}

	@Test
	public void loopRecordsAndConstantsMatchTheDataWords() throws Exception {
		Map root = parse("日期:${day}\n<grid>\n<#list rows as r>\n${r.id},${r.name},\"${r.val}\";\n</#list>\n</grid>\n",
				"日期:2024-01-02\n<grid>\n1,甲,\"10.5\";\n3,,\"30\";\n</grid>\n", "in1.txt");
		assertEquals("2024-01-02", root.get("day"));
		List rows = (List) root.get("rows");
		assertEquals(2, rows.size());
		assertEquals("1", ((Map) rows.get(0)).get("id"));
		assertEquals("甲", ((Map) rows.get(0)).get("name"));
		assertEquals("10.5", ((Map) rows.get(0)).get("val"));
		// 连续的同一分隔符之间是一个空字段
		assertEquals("", ((Map) rows.get(1)).get("name"));
		assertEquals("30", ((Map) rows.get(1)).get("val"));
	}

	@Test
	public void eachEmptyFieldInARowOfSeparatorsKeepsItsPlace() throws Exception {
		Map root = parse("<grid>\n<#list rows as r>\n${r.a},${r.b},${r.c},${r.d};\n</#list>\n</grid>\n",
				"<grid>\n1,,,4;\n</grid>\n", "in2.txt");
		Map row = (Map) ((List) root.get("rows")).get(0);
		assertEquals("", row.get("c"));
		assertEquals("4", row.get("d"));
	}

	@Test
	public void excelPlaceholderAfterBlankRowsAndCellsIsFound() throws Exception {
		DIR.mkdirs();
		for (String[] book : new String[][] { { "p2.xls", "${late}" }, { "in2.xls", "晚" } }) {
			HSSFWorkbook wb = new HSSFWorkbook();
			wb.createSheet().createRow(2).createCell(1).setCellValue(book[1]);
			try (FileOutputStream out = new FileOutputStream(new File(DIR, book[0]))) {
				wb.write(out);
			}
		}
		StandardFileParser parser = new StandardFileParser();
		Map root = new HashMap();
		parser.setRoot(root);
		parser.setParserDir(DIR.getPath());
		parser.setParserFile("p2.xls");
		parser.setInputDir(DIR.getPath());
		parser.setInputFile("in2.xls");
		parser.parse(new Date(), false);
		assertEquals("晚", root.get("late"));
	}

	@Test
	public void excelTemplateCellsNameTheInputCells() throws Exception {
		DIR.mkdirs();
		writeBook(new File(DIR, "p.xls"), "${load}", "${unit}");
		writeBook(new File(DIR, "in.xls"), 12, "MW");
		StandardFileParser parser = new StandardFileParser();
		Map root = new HashMap();
		parser.setRoot(root);
		parser.setParserDir(DIR.getPath());
		parser.setParserFile("p.xls");
		parser.setInputDir(DIR.getPath());
		parser.setInputFile("in.xls");
		parser.parse(new Date(), false);
		assertEquals("12.0", root.get("load"));
		assertEquals("MW", root.get("unit"));
	}

	@Test(expected = RuntimeException.class)
	public void lineScanParserWithoutItsTemplateFails() {
		LineScanFileParser parser = new LineScanFileParser();
		parser.setRoot(new HashMap());
		parser.setParserDir(DIR.getPath());
		parser.setParserFile("none.txt");
		parser.parse(new Date(), false);
	}

	@Test(expected = RuntimeException.class)
	public void lineScanParserFailsOnALineLongerThanItsColumns() throws Exception {
		DIR.mkdirs();
		Files.write(new File(DIR, "ls.txt").toPath(), "rows\na b\n".getBytes());
		Files.write(new File(DIR, "ls.dat").toPath(), "1 2\n3 4 5\n".getBytes());
		LineScanFileParser parser = new LineScanFileParser();
		parser.setRoot(new HashMap());
		parser.setParserDir(DIR.getPath());
		parser.setParserFile("ls.txt");
		parser.setInputDir(DIR.getPath());
		parser.setInputFile("ls.dat");
		parser.parse(new Date(), false);
	}

	private static void writeBook(File file, Object a, Object b) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet();
		Row row = sheet.createRow(0);
		if (a instanceof Number) {
			row.createCell(0).setCellValue(((Number) a).doubleValue());
		} else {
			row.createCell(0).setCellValue(a.toString());
		}
		row.createCell(1).setCellValue(b.toString());
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
	}
}
