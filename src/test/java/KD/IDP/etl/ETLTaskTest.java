package KD.IDP.etl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;

import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.etl.conf.BlobLoader;

/** 定时任务的ETL：配置存入mgr_etl，ETLTask取出配置，执行数据块SQL、解析输入文件、按模板生成输出文件 */
public class ETLTaskTest {
	private static final File DIR = new File("etl-files").getAbsoluteFile();
	private static DBService db;

	@BeforeClass
	public static void createDatabase() throws Exception {
		db = TestDB.create("etl");
		db.executeUpdate("create table etl_src (id number, name varchar2(20))");
		db.executeUpdate("insert into etl_src values (1, 'a')");
		db.executeUpdate("insert into etl_src values (2, 'b')");
	}

	@AfterClass
	public static void close() {
		db.closeConn();
	}

	private static void write(String name, String text) throws Exception {
		File f = new File(DIR, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("GBK"));
	}

	@Test
	public void timerTaskRendersGridAndParsedFileIntoTheOutput() throws Exception {
		write("parser/dcou.ftl", "<grid>\n<#list rows as r>\n${r.id},${r.val};\n</#list>\n</grid>\n");
		write("input/dcou.txt", "<grid>\n7,1.5;\n8,2.5;\n</grid>\n");
		write("template/out.ftl", "<#list total as t>共${t[0]}行</#list>\n<#list rows as r>${r.id}=${r.val}\n</#list>");
		write("conf.xml", "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<ETL>\n"
				+ "<DBConnection dbname=\"idp\"><connect value=\"idp:127.0.0.1:1521\"/><dbtype value=\"oracle\"/>"
				+ "<userName value=\"idp\"/><password value=\"idp\"/></DBConnection>\n"
				+ "<DataGridSet><DataGrid name=\"total\" requiredb=\"idp\" descr=\"\" haslist=\"yes\">"
				+ "select count(*) from etl_src</DataGrid></DataGridSet>\n"
				+ "<FileParserSet loadDir=\"" + DIR + "/parser\"><FileParser name=\"dcou\" templateFile=\"dcou.ftl\""
				+ " inputDir=\"" + DIR + "/input\" inputFile=\"dcou.txt\" encoding=\"GBK\"/></FileParserSet>\n"
				+ "<TemplateSet loadDir=\"" + DIR + "/template\"><Template name=\"out\" templateFile=\"out.ftl\""
				+ " outputDir=\"" + DIR + "/output\" outputBakDir=\"\" outputFile=\"out.txt\">"
				+ "<requiredFileParser name=\"dcou\"/></Template></TemplateSet>\n</ETL>\n");
		BlobLoader.insertConf(db, 5, new File(DIR, "conf.xml").getPath());

		ETLTask.execute(db, 5, new Date(), false, -1, Logger.getLogger("etl"));

		File out = new File(DIR, "output/out.txt");
		assertEquals("共2行\n7=1.5\n8=2.5\n", new String(Files.readAllBytes(out.toPath()), "GB2312"));
		assertTrue(new File(DIR, "output/out.txt.zip").exists());
	}

	@Test
	public void simpleEtlStartedWithATemplateNameRunsIt() throws Exception {
		// SimpleETL reads ../psidp/idp.conf and ./eform_conf.xml
		new File("../psidp").mkdirs();
		Files.copy(new File("idp.conf").toPath(), new File("../psidp/idp.conf").toPath(), StandardCopyOption.REPLACE_EXISTING);
		write("template/hello.ftl", "你好");
		new File(DIR, "main/hello.txt").delete();
		Files.write(new File("eform_conf.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<ETL>\n"
				+ "<TemplateSet loadDir=\"" + DIR + "/template\"><Template name=\"hello\" templateFile=\"hello.ftl\""
				+ " outputDir=\"" + DIR + "/main\" outputBakDir=\"\" outputFile=\"hello.txt\"/></TemplateSet>\n</ETL>\n").getBytes("GBK"));

		SimpleETL.main(new String[] { "hello" });

		assertTrue(new File(DIR, "main/hello.txt").exists());
	}

	@Test(expected = RuntimeException.class)
	public void aCutOffConfigurationFailsTheTask() throws Exception {
		write("cut.xml", "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<ETL>\n<TemplateSet");
		BlobLoader.insertConf(db, 7, new File(DIR, "cut.xml").getPath());
		ETLTask.execute(db, 7, new Date(), false, -1, Logger.getLogger("etl"));
	}

	@Test
	public void aFailingGridLeavesNoConnectionOpen() throws Exception {
		write("bad.xml", "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<ETL>\n"
				+ "<DBConnection dbname=\"idp\"><connect value=\"idp:127.0.0.1:1521\"/><dbtype value=\"oracle\"/>"
				+ "<userName value=\"idp\"/><password value=\"idp\"/></DBConnection>\n"
				+ "<DataGridSet><DataGrid name=\"bad\" requiredb=\"idp\" descr=\"\" haslist=\"yes\">"
				+ "select * from no_such_table</DataGrid></DataGridSet>\n</ETL>\n");
		BlobLoader.insertConf(db, 6, new File(DIR, "bad.xml").getPath());
		String sessions = "select count(*) from information_schema.sessions";
		String before = db.executeQueryA(sessions).toString();
		try {
			ETLTask.execute(db, 6, new Date(), false, -1, Logger.getLogger("etl"));
		} catch (Exception expected) {
		}
		assertEquals(before, db.executeQueryA(sessions).toString());
	}
}
