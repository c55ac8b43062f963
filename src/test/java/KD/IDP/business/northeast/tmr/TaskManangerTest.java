package KD.IDP.business.northeast.tmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

/** TMR装载：tasks.xml的任务与目标库，目标输入目录中的文件解析、套模板、合并入目标表 */
public class TaskManangerTest {
	private static final File DIR = new File("tmr").getAbsoluteFile();
	private static DBService db;

	@BeforeClass
	public static void createDatabase() throws Exception {
		db = TestDB.create("tmrdb");
		db.executeUpdate("create table tmr_t (id number, val number)");
		db.executeUpdate("insert into tmr_t values (1, 5)");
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
	public void taskFileParsesAndMergesTheInputIntoTheTarget() throws Exception {
		write("tasks.xml", "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<Tasks><Task ftpIP=\"127.0.0.1\" ftpPort=\"2121\""
				+ " ftpPath=\"/\" ftpUser=\"u\" ftpPassword=\"p\" filePattern=\"DCOU_.*\" workDirectory=\"" + DIR + "\""
				+ " fileParser=\"tmr.ftl\" kind=\"ID\"><TargetDB IP=\"127.0.0.1\" port=\"1521\" sid=\"idp\" user=\"idp\""
				+ " password=\"idp\" table=\"tmr_t\" keyword=\"ID\"/></Task></Tasks>\n");
		TaskConf conf = new TaskConf();
		conf.parse(new File(DIR, "tasks.xml").getPath());
		FTPTriggerTask task = (FTPTriggerTask) conf.taskList.get(0);
		TargetDB target = (TargetDB) task.getTargetList().get(0);

		write("parser/tmr.ftl", "<#list tmr_grid as r>\n${r.id},${r.val};\n</#list>\nend\n");
		write("loader/DPER.ftl", "ID,VAL,\n<#list tmr_grid as r>${r.id},${r.val}\n</#list>");
		write("target/" + target + "/input/DCOU_01.txt", "1,10;\n2,20;\nend\n");
		new File(DIR, "target/" + target + "/bak").mkdirs();
		new File(DIR, "target/" + target + "/bak/DCOU_01.txt").delete();

		assertEquals(TaskMananger.SUCCESS, TaskMananger.importData(task.getWorkDirectory(), task.getFileParser(), task.getKind(), target));
		assertEquals("[[1, 10], [2, 20]]", db.executeQueryA("select * from tmr_t order by id").toString());
		assertFalse(new File(DIR, "target/" + target + "/input/DCOU_01.txt").exists());
		assertTrue(new File(DIR, "target/" + target + "/bak/DCOU_01.txt").exists());
	}

	@Test
	public void anSdRecordOnMidnightIsLoadedAsMinute60OfHour23() throws Exception {
		TargetDB target = new TargetDB();
		target.dbIP = "127.0.0.1";
		target.dbSID = target.dbUser = target.dbPassword = "idp";
		target.dbTable = "tmr_t";
		target.dbKeyword = "ID";
		// 解析模板以系统默认编码读
		Files.write(new File(DIR, "parser/sd.ftl").toPath(), "<#list tmr_grid as r>\n${r.id},${r.时间},${r.val};\n</#list>\nend\n".getBytes());
		write("loader/DPER23.ftl", "ID,VAL,\n<#list tmr_grid as r>${r.id},${r.val}\n</#list>");
		write("target/" + target + "/input/SD_01.txt", "3,00:00,30;\nend\n");

		TaskMananger.importData(DIR.getPath(), "sd.ftl", "SD", target);
		assertEquals("[[30]]", db.executeQueryA("select val from tmr_t where id=3").toString());
		assertFalse(new File(DIR, "target/" + target + "/input/SD_01.txt").exists());
	}
}
