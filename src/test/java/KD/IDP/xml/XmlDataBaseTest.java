package KD.IDP.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

/** DBToXml/XmlDataInDB的任务：按reverseInfoOra.xml的任务行导出表为压缩的XML，再在目的端解压入库 */
public class XmlDataBaseTest {
	private static final File DIR = new File("reverse").getAbsoluteFile();
	private static DBService db;

	@BeforeClass
	public static void createDatabase() throws Exception {
		db = TestDB.create("reversedb");
		db.executeUpdate("create table dx_src (id number, name varchar2(20))");
		db.executeUpdate("insert into dx_src values (1, 'a')");
		db.executeUpdate("insert into dx_src values (2, 'b')");
		db.executeUpdate("create table dx_dst as select * from dx_src where 1=2");
		db.executeUpdate("create table dx_dst2 as select * from dx_src where 1=2");
	}

	@AfterClass
	public static void close() {
		db.closeConn();
	}

	private static String info(String name, String[] columns, String[] values) throws Exception {
		ArrayList rows = new ArrayList();
		rows.add(new ArrayList(Arrays.asList(values)));
		ArrayList tags = new ArrayList();
		tags.add(new ArrayList(Arrays.asList(columns)));
		return ExportXmlSAX.createOraXml(rows, tags, DIR + "/" + name + ".xml")[0];
	}

	@Test
	public void taskExportsTheTableAndTheTargetImportsIt() throws Exception {
		DIR.mkdirs();
		String conn = "sid=idp ip=127.0.0.1 port=1521 user=idp password=idp";
		String send = info("send", new String[] { "任务名", "源数据库信息", "sql", "源表", "传输路径" },
				new String[] { "T1", conn, "select * from dx_src where 'YYYYMMDD' is not null", "dx_src", DIR + "/trans" });
		XmlDataBase.initDbtoXmlInfo(send, "T1");
		assertFalse(new File(DIR, "trans/T1/dx_srcOra.xml.zip").length() == 0);

		String recieve = info("recieve", new String[] { "任务名", "目的数据库信息", "目的表", "目的路径", "选择方式", "源表", "关键字", "反向传输" },
				new String[] { "T1", conn, "dx_dst", DIR + "/trans", "insert", "dx_src", "ID", "no" });
		XmlDataBase.initXmlDataInfo(recieve, "T1");
		assertEquals("[[1, a], [2, b]]", db.executeQueryA("select * from dx_dst order by id").toString());
		assertFalse(new File(DIR, "trans/T1/dx_srcOra.xml.zip").exists());
	}

	@Test
	public void freshModeLoadsEveryArchiveOfTheTaskIntoTheEmptiedTable() throws Exception {
		DIR.mkdirs();
		String conn = "sid=idp ip=127.0.0.1 port=1521 user=idp password=idp";
		String[] sendColumns = { "任务名", "源数据库信息", "sql", "源表", "传输路径" };
		XmlDataBase.initDbtoXmlInfo(info("send3", sendColumns, new String[] { "T3", conn, "select * from dx_src where id = 1", "dx_a", DIR + "/trans3" }), "T3");
		XmlDataBase.initDbtoXmlInfo(info("send4", sendColumns, new String[] { "T3", conn, "select * from dx_src where id = 2", "dx_b", DIR + "/trans3" }), "T3");
		db.executeUpdate("create table dx_fresh as select * from dx_src where 1=2");
		db.executeUpdate("insert into dx_fresh values (9, 'old')");

		XmlDataBase.initXmlDataInfo(info("recieve3", new String[] { "任务名", "目的数据库信息", "目的表", "目的路径", "选择方式", "源表", "关键字", "反向传输" },
				new String[] { "T3", conn, "dx_fresh", DIR + "/trans3", "fresh", "dx_src", "ID", "no" }), "T3");
		assertEquals("[[1, a], [2, b]]", db.executeQueryA("select * from dx_fresh order by id").toString());
	}

	@Test
	public void xmlDataInDBLoadsBesideAFolderItsLastLoadEmptied() throws Exception {
		String conn = "sid=idp ip=127.0.0.1 port=1521 user=idp password=idp";
		String send = info("send2", new String[] { "任务名", "源数据库信息", "sql", "源表", "传输路径" },
				new String[] { "T2", conn, "select * from dx_src where 'YYYYMMDD' is not null", "dx_src", DIR + "/trans2" });
		XmlDataBase.initDbtoXmlInfo(send, "T2");
		new File(DIR, "trans2/T1").mkdirs();
		ArrayList rows = new ArrayList();
		rows.add(new ArrayList(Arrays.asList(new String[] { "T2", conn, "dx_dst2", DIR + "/trans2", "insert", "dx_src", "ID", "no" })));
		ArrayList tags = new ArrayList();
		tags.add(new ArrayList(Arrays.asList(new String[] { "任务名", "目的数据库信息", "目的表", "目的路径", "选择方式", "源表", "关键字", "反向传输" })));
		new File(DIR, "ws/bin/recieve").mkdirs();
		ExportXmlSAX.createOraXml(rows, tags, DIR + "/ws/bin/recieve/reverseInfo.xml");

		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "KD.IDP.xml.XmlDataInDB",
				DIR + "/trans2");
		pb.environment().put("workspace", DIR + "/ws");
		pb.redirectErrorStream(true);
		File out = new File(DIR, "xmldataindb.out");
		pb.redirectOutput(out);
		assertEquals(0, pb.start().waitFor());
		String printed = new String(java.nio.file.Files.readAllBytes(out.toPath()), "UTF-8");
		assertFalse(printed, printed.indexOf("Exception") != -1);
		assertEquals("[[1, a], [2, b]]", db.executeQueryA("select * from dx_dst2 order by id").toString());
	}
}
