package KD.IDP.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

/** 数据库与XML/文本之间：ExportXmlSAX导出（含XSL），XmlQuerySAX插入、更新、合并、删除 */
public class XmlQuerySAXTest {
	private static final File DIR = new File("xml").getAbsoluteFile();
	private static DBService db;

	@BeforeClass
	public static void createDatabase() throws Exception {
		db = TestDB.create("xmldb");
		DIR.mkdirs();
		db.executeUpdate("create table xq_src (id number, name varchar2(20), d date)");
		db.executeUpdate("insert into xq_src values (1, '甲', to_date('2024-01-02 03:04:05','yyyy-mm-dd hh24:mi:ss'))");
		db.executeUpdate("insert into xq_src values (2, 'b', null)");
	}

	@AfterClass
	public static void close() {
		db.closeConn();
	}

	private static String txt(String name, String text) throws Exception {
		File f = new File(DIR, name);
		Files.write(f.toPath(), text.getBytes());
		return f.getPath();
	}

	@Test
	public void exportedXmlImportsIntoACopyOfTheTable() throws Exception {
		String[] files = ExportXmlSAX.createOraXml(db, "select * from xq_src order by id", DIR + "/xq.xml");
		assertEquals(DIR + "/xqOra.xml", files[0]);
		assertEquals("2", files[1]);
		db.executeUpdate("create table xq_copy as select * from xq_src where 1=2");

		assertEquals(2, new XmlQuerySAX().insertPrepare(db, "xq_copy", files[0]));
		assertEquals("[[1, 甲, 2024-01-02 03:04:05, 0], [2, b, , 1]]", db.executeQueryA(
				"select id, name, to_char(d,'yyyy-mm-dd hh24:mi:ss'), nvl2(d,0,1) from xq_copy order by id").toString());
	}

	@Test
	public void aFileLargerThanTheParsersBufferImportsInBatches() throws Exception {
		db.executeUpdate("create table xq_big as select x id, 'row ' || x name from system_range(1, 600)");
		String file = ExportXmlSAX.createOraXml(db, "select * from xq_big", DIR + "/big.xml")[0];
		db.executeUpdate("delete from xq_big");
		XmlQuerySAX sax = new XmlQuerySAX();
		sax.setBufferRowSize(100);
		try {
			assertEquals(600, sax.insertPrepare(db, "xq_big", file));
		} finally {
			sax.setBufferRowSize(43000);
		}
		assertEquals("[[600]]", db.executeQueryA("select count(*) from xq_big").toString());
	}

	@Test
	public void textFilesUpdateMergeAndDeleteByKey() throws Exception {
		db.executeUpdate("create table xq_t (id number, name varchar2(20))");
		db.executeUpdate("insert into xq_t values (1, 'a')");
		db.executeUpdate("insert into xq_t values (2, 'b')");
		XmlQuerySAX sax = new XmlQuerySAX();

		assertEquals(1, sax.updatePrepare(db, "xq_t", txt("upd.txt", "ID,NAME,\n1,aa\n"), "ID"));
		assertEquals(2, sax.mergePrepare(db, "xq_t", txt("mrg.txt", "ID,NAME,\n2,bb\n3,c\n"), "ID"));
		assertEquals("[[1, aa], [2, bb], [3, c]]", db.executeQueryA("select * from xq_t order by id").toString());
		// 表名#tab：数据行以制表符分隔
		assertEquals(2, sax.deletePrepare(db, "xq_t#tab", txt("del.txt", "ID,NAME,\n1\taa\n3\tc\n"), "ID"));
		assertEquals("[[2, bb]]", db.executeQueryA("select * from xq_t order by id").toString());
	}

	@Test
	public void xmlWithStylesheetNamesItsXsl() throws Exception {
		new ExportXmlSAX().createXml(db, "select id, name from xq_src order by id", DIR + "/show.xml", "xq_src");
		String xml = new String(Files.readAllBytes(new File(DIR, "show.xml").toPath()), "GB2312");
		assertTrue(xml, xml.indexOf("<?xml-stylesheet type=\"text/xsl\" href=\"" + DIR + "/show.xml.xsl\"?>\n<ROWSET>") != -1);
		PullHandler read = new PullHandler(DIR + "/show.xml");
		read.parseExcute();
		assertEquals("[1,甲,, 2,b,]", read.getDataList().toString());
		String xsl = new String(Files.readAllBytes(new File(DIR, "show.xml.xsl").toPath()), "GB2312");
		assertTrue(xsl, xsl.indexOf("<B>内容 \"xq_src\"</B>") != -1);
	}

	@Test
	public void structureFileCreatesTheTargetTable() throws Exception {
		new ExportXmlSAX().createStrXml(db, "select id, name from xq_src", DIR + "/", "xq_newStr.xml");
		PullHandler read = new PullHandler(DIR + "/xq_newStr.xml");
		read.parseExcute();
		assertEquals("名称,数据类型,大小,小数位,可否为空", read.getTagList().get(0));
		new XmlQuerySAX().createTable(db, "xq_new", DIR + "/xq_newStr.xml", "ID");
		assertEquals(1, db.executeUpdate("insert into xq_new values (1, 'x')"));
		assertEquals(-1, db.executeUpdate("insert into xq_new values (1, 'y')"));
	}

	@Test
	public void structureFileOfAnOrderedQueryListsItsColumns() throws Exception {
		new ExportXmlSAX().createStrXml(db, "select id, name from xq_src order by id", DIR + "/", "xq_ordStr.xml");
		PullHandler read = new PullHandler(DIR + "/xq_ordStr.xml");
		read.parseExcute();
		assertEquals(2, read.getDataList().size());
		assertTrue(read.getDataList().get(1).toString(), read.getDataList().get(1).toString().startsWith("NAME,VARCHAR2,20,"));
	}

	@Test
	public void importXmlCreatesTheTableNamedBeforeTheSeparatorSuffix() throws Exception {
		new ExportXmlSAX().createStrXml(db, "select id, name from xq_src", DIR + "/", "xq_impStr.xml");
		new XmlQuerySAX().importXml(db, "xq_imp#tab", DIR + "/xq_impStr.xml", null, 2);
		assertEquals(1, db.executeUpdate("insert into xq_imp values (1, 'x')"));
	}
}
