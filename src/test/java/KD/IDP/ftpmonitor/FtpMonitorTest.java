package KD.IDP.ftpmonitor;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.ftp.TestFtpServer;

/**
 * FtpMonitorManager started as its main starts it: tasks.xml in the work path, one thread per task that takes the
 * newest matching file from the FTP folder, parses it, loads it into the target table and runs the task's script.
 */
public class FtpMonitorTest {

	private static void write(File f, byte[] b) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), b);
	}

	@Test
	public void newestFileIsLoadedAndTheScriptRun() throws Exception {
		DBService db = TestDB.create("ftpmon");
		db.getConnection().createStatement().execute("create table mon_load (id number primary key, name varchar2(20))");
		File work = new File("ftpmon/task").getAbsoluteFile();
		TestFtpServer ftp = new TestFtpServer(new File("ftpmon/ftp"));
		try {
			write(new File(ftp.home, "mon/20261201_load.txt"), "day:2026-12-01\n<grid>\n1,old;\n</grid>\n".getBytes("GBK"));
			Thread.sleep(1100);
			write(new File(ftp.home, "mon/20261202_load.txt"),
					"day:2026-12-02\n<grid>\n1,a;\n2,b;\n</grid>\n".getBytes("GBK"));
			write(new File(ftp.home, "mon/other.dat"), "x".getBytes());
			write(new File(work, "parser/p_load.ftl"),
					"day:${day}\n<grid>\n<#list rows as r>\n${r.id},${r.name};\n</#list>\n</grid>\n".getBytes());
			write(new File(work, "loader/load.ftl"),
					"ID,NAME,\n<#list rows as r>\n${r.id},${r.name}\n</#list>\n".getBytes());
			new File(work, "target/input").mkdirs();
			new File(work, "target/output").mkdirs();
			new File(work, "target/bak").mkdirs();
			new File(work, "target/bak/20261202_load.txt").delete();
			File done = new File(work, "script_ran");
			done.delete();
			write(new File(work, "after.sh"), ("mkdir " + done + "\n").getBytes());
			write(new File("tasks.xml").getAbsoluteFile(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Tasks>\n"
					+ "<Task taskName=\"load\" ftpIP=\"127.0.0.1\" ftpPort=\"" + ftp.port + "\" ftpPath=\"/mon/\""
					+ " ftpUser=\"idp\" ftpPassword=\"idp\" filePattern=\"[0-9]{8}_load[.]txt\" workDirectory=\"" + work
					+ "\" kind=\"ID\" fileOpType=\"\" shName=\"" + work + "/after.sh\" monitorType=\"new;filename\""
					+ " delay=\"0\" threadtime=\"3600\" templatetype=\"one\">\n"
					+ "<TargetDB IP=\"127.0.0.1\" port=\"1521\" sid=\"idp\" user=\"idp\" password=\"idp\" table=\"IDP.MON_LOAD\""
					+ " keyword=\"ID\" fileParser=\"p_load.ftl\" datatemplate=\"load.ftl\" colInfor=\"\"/>\n"
					+ "</Task>\n</Tasks>\n").getBytes("UTF-8"));

			FtpMonitorManager.main(new String[0]);
			for (int i = 0; i < 100 && !done.exists(); i++)
				Thread.sleep(200);
			assertTrue("the task's script runs after the load", done.isDirectory());
			assertFalse("the loaded file leaves the input folder", new File(work, "target/input/20261202_load.txt").exists());
			assertTrue("the loaded file is kept in the backup folder", new File(work, "target/bak/20261202_load.txt").exists());
			assertEquals("[[1, a], [2, b]]", db.executeQueryA("select id, name from mon_load order by id").toString());
		} finally {
			ftp.stop();
		}
	}

	@Test
	public void delRemovesOnlyOlderFilesOfTheTaskPattern() throws Exception {
		File work = new File("ftpmon/deltask").getAbsoluteFile();
		new File(work, "target/input").mkdirs();
		TestFtpServer ftp = new TestFtpServer(new File("ftpmon/delftp"));
		try {
			File other = new File(ftp.home, "del/other.dat");
			File old = new File(ftp.home, "del/20261201_load.txt");
			File newest = new File(ftp.home, "del/20261202_load.txt");
			write(other, "x".getBytes());
			write(old, "old".getBytes());
			write(newest, "new".getBytes());
			other.setLastModified(System.currentTimeMillis() - 300000);
			old.setLastModified(System.currentTimeMillis() - 200000);
			FtpTaskConfig task = new FtpTaskConfig();
			task.setFtpIP("127.0.0.1");
			task.setFtpPort(ftp.port);
			task.setFtpPath("/del/");
			task.setFtpUser("idp");
			task.setFtpPassword("idp");
			task.setFilePattern("[0-9]{8}_load[.]txt");
			task.setWorkDirectory(work.getPath());
			task.setFileOpType("del");
			task.setMonitorType("new;filename");
			task.setDelay("0");
			FtpMonitorManager.monitor(task);
			assertTrue("the newest file is fetched", new File(work, "target/input/20261202_load.txt").exists());
			assertFalse("the fetched file is deleted", newest.exists());
			assertFalse("an older file of the task is deleted", old.exists());
			assertTrue("a file of another pattern stays", other.exists());
		} finally {
			ftp.stop();
		}
	}
}
