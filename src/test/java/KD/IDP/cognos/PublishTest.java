package KD.IDP.cognos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.SocketServer;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.WindowPack;
import KD.IDP.ftp.TestFtpServer;
import KD.IDP.table.xmltable.XmlTable;
import KD.IDP.table.xmltable.XmlTableFactory;

/**
 * The publish daemon's jobs on this host's settings (08-cognos.sql): the FTP root /cognos is the local folder
 * publish, tasks publish into /cognos/upfront_new; the Cognos and Windows programs are the stand-ins of stubs/bin
 * (on the tests' PATH, put in place by host-setup).
 */
public class PublishTest {
	static DBService db;
	static Logger logger = Logger.getLogger("KD.IDP.cognos.PublishTest");
	static String host = WindowPack.getHostName();

	@BeforeClass
	public static void setUpHost() throws Exception {
		db = TestDB.create("cognosdb");
		assertEquals(0, new ProcessBuilder("host-setup").inheritIO().start().waitFor());
	}

	@Before
	public void clean() throws Exception {
		db.executeUpdate("delete from mgr_publish_task");
		db.executeUpdate("delete from log_cognos_info");
		db.executeUpdate("update mgr_publishserver set bak_host=host_name, last_time=null");
		delete(new File("publish"));
		new File("publish/reports").mkdirs();
	}

	@Test
	public void ppxReportIsCopiedToTheUpfrontFolder() throws Exception {
		write("publish/reports/sales.ppx", "<PPDSConnection Cube=\"sales.mdc\" Path=\"publish/upfront/reports/sales.mdc\">");
		int code = task("/cognos/reports/sales.ppx", "2000-01-01 00:00:00", "投入", " ", "否", host);
		new PublishPackDB(db, logger).execPublish(code);
		assertTrue(new File("publish/upfront_new/reports/sales.ppx").isFile());
		assertEquals("1", value(code, "stat"));
		assertEquals("Ok", lastLog(code));
	}

	/** A report of the second report directory goes to the _new folder of the second publish path. */
	@Test
	public void reportOfTheSecondDirectoryGoesToItsOwnPublishPath() throws Exception {
		db.executeUpdate("update mgr_publish set info='/reports;/sales' where name='report_server_path'");
		db.executeUpdate("update mgr_publish set info='/cognos/upfront;/cognos/upfront2' where name='publish_path'");
		try {
			write("publish/sales/s.ppx", "<PPDSConnection Cube=\"s.mdc\" Path=\"x\">");
			int code = task("/cognos/sales/s.ppx", "2000-01-01 00:00:00", "投入", " ", "否", host);
			db.executeUpdate("update mgr_publish_task set publishpath='/cognos/upfront2/sales/' where task_code=" + code);
			new PublishPackDB(db, logger).execPublish(code);
			assertTrue(new File("publish/upfront2_new/sales/s.ppx").isFile());
		} finally {
			db.executeUpdate("update mgr_publish set info='/reports' where name='report_server_path'");
			db.executeUpdate("update mgr_publish set info='/cognos/upfront' where name='publish_path'");
		}
	}

	@Test
	public void missingPpxFailsTheTask() throws Exception {
		int code = task("/cognos/reports/none.ppx", "2000-01-01 00:00:00", "投入", " ", "否", host);
		new PublishPackDB(db, logger).execPublish(code);
		assertEquals("0", value(code, "stat"));
		assertEquals("Fail", lastLog(code));
	}

	@Test
	public void excelReportWithoutPowerPlayDataFailsAndLeavesNoCopy() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		book.createSheet("日报").createRow(0).createCell(0).setCellValue("销售日报");
		FileOutputStream out = new FileOutputStream("publish/reports/day.xls");
		book.write(out);
		out.close();
		write("publish/reports/sales.ppr", "ppr");
		int code = task("/cognos/reports/day.xls", "2000-01-01 00:00:00", "投入", "publish/reports/sales.ppr;1;1;1;日报;昨日", "否", host);
		new PublishPackDB(db, logger).execPublish(code);
		assertEquals("0", value(code, "stat"));
		assertEquals("Fail", lastLog(code));
		assertFalse(new File("publish/reports/daily/日报_day.xls").exists());
		assertTrue(new File("publish/reports/day.xls").length() > 0);
	}

	@Test
	public void impromptuReportFailsWithoutImpromptu() throws Exception {
		write("publish/reports/sales.imr", "imr");
		int code = task("/cognos/reports/sales.imr", "2000-01-01 00:00:00", "投入", "1;pdf;/cognos/reports/sales.cat;u;p;dbu;dbp;日报;上1日;YYYY|MM|DD; ", "否", host);
		new PublishPackDB(db, logger).execPublish(code);
		assertEquals("0", value(code, "stat"));
		assertEquals("Fail", lastLog(code));
	}

	@Test
	public void cubeModelRunsTransformerAndFailsWithoutACube() throws Exception {
		write("publish/reports/sales.mdl", "mdl");
		new File("cer4_bin/log/sales.log").delete();
		int code = task("/cognos/reports/sales.mdl", "2000-01-01 00:00:00", "投入",
				"/cognos/reports/sales.iqd,ver_time,>=;idp,idp,idp;./idp.conf;/cognos/upfront/reports/sales.mdc;", "否", host);
		new PublishPackDB(db, logger).execPublish(code);
		assertTrue(new File("cer4_bin/log/sales.log").isFile());
		assertEquals("0", value(code, "stat"));
		assertEquals("Fail", lastLog(code));
	}

	/** A forced refresh (全部刷新) of a cube grouped by 旬 finds the start of the group and runs Transformer. */
	@Test
	public void forcedRefreshOfACubeGroupedByTenDaysRunsTransformer() throws Exception {
		db.executeUpdate("create table if not exists sales_xun (ddate date, ver_time date)");
		db.executeUpdate("insert into sales_xun values (date '2026-12-15', date '2026-12-16')");
		write("publish/reports/xun.mdl", "mdl");
		write("publish/reports/xun.iqd", "BEGIN SQL\nselect\nT1.DDATE as c1,\nT1.VER_TIME as c2\nfrom IDP.SALES_XUN T1\nEND SQL\n");
		new File("cer4_bin/log/xun.log").delete();
		int code = task("/cognos/reports/xun.mdl", "2000-01-01 00:00:00", "投入", "/cognos/reports/xun.iqd,VER_TIME,>=,2026-12-01 00:00:00;"
				+ "idp,idp,idp;./idp.conf;/cognos/upfront/reports/xun.mdc;DDATE;" + WindowsCommand.XUN + ";1;0", "否", host);
		new PublishPackDB(db, logger).execPublish(code);
		assertTrue(new File("cer4_bin/log/xun.log").isFile());
	}

	@Test
	public void daemonTickStampsTheHostAndRunsItsDueTasks() throws Exception {
		write("publish/reports/sales.ppx", "<PPDSConnection Cube=\"sales.mdc\" Path=\"x\">");
		int due = task("/cognos/reports/sales.ppx", "2000-01-01 08:30:00", "投入", " ", "否", host);
		int later = task("/cognos/reports/sales.ppx", "2999-01-01 08:30:00", "投入", " ", "否", host);
		int stopped = task("/cognos/reports/sales.ppx", "2000-01-01 08:30:00", "停止", " ", "否", host);
		tick();
		assertTrue(TimePack.getTime(value(host, "last_time")) > System.currentTimeMillis() - TimePack.MINUTE);
		String tomorrow = TimePack.getTime(System.currentTimeMillis() + TimePack.DAY).substring(0, 10);
		assertEquals(tomorrow + " 08:30:00", value(due, "next_time"));
		assertEquals("1", value(due, "stat"));
		assertEquals("2999-01-01 08:30:00", value(later, "next_time"));
		assertEquals("2000-01-01 08:30:00", value(stopped, "next_time"));
	}

	@Test
	public void singleRunTaskRunsOnceThenLeavesUse() throws Exception {
		write("publish/reports/sales.ppx", "<PPDSConnection Cube=\"sales.mdc\" Path=\"x\">");
		int code = task("/cognos/reports/sales.ppx", "2000-01-01 08:30:00", "投入", " ", "否", host);
		db.executeUpdate("update mgr_publish_task set type='单次执行' where task_code=" + code);
		tick();
		assertEquals("1", value(code, "stat"));
		assertEquals("否", value(code, "use_state"));
		assertFalse(CycleTaskDB.getTasksList(db).contains(String.valueOf(code)));
	}

	@Test
	public void tasksOfAnotherHostRunOnlyWhenItsBackupIsSilent() throws Exception {
		write("publish/reports/sales.ppx", "<PPDSConnection Cube=\"sales.mdc\" Path=\"x\">");
		int other = task("/cognos/reports/sales.ppx", "2000-01-01 08:30:00", "投入", " ", "否", "other-host");
		db.executeUpdate("update mgr_publishserver set bak_host='other-host'");
		db.executeUpdate("insert into mgr_publishserver values('other-host','" + host + "','"
				+ TimePack.getTime(System.currentTimeMillis()) + "')");
		tick();
		assertEquals("2000-01-01 08:30:00", value(other, "next_time"));

		db.executeUpdate("update mgr_publishserver set last_time='2000-01-01 00:00:00' where host_name='other-host'");
		tick();
		assertEquals("1", value(other, "stat"));
		db.executeUpdate("delete from mgr_publishserver where host_name='other-host'");
	}

	@Test
	public void againRangeIsQueuedRunAndCleared() throws Exception {
		write("publish/reports/sales.ppx", "<PPDSConnection Cube=\"sales.mdc\" Path=\"x\">");
		int code = task("/cognos/reports/sales.ppx", "2050-01-01 00:00:00", "投入", " ", "否", host);
		long start = TimePack.getTime("2026-12-01 00:00:00");
		long end = TimePack.getTime("2026-12-03 00:00:00");
		PublishPackDB.setAgain(db, "sales.ppx", start, end, true);
		assertEquals("补传 范围：2026-12-01 00:00:00 到 2026-12-03 00:00:00;true", value(code, "again"));
		assertFalse(PublishPackDB.check(db, "sales.ppx"));
		assertTrue(CycleTaskDB.getTasksList(db).contains(String.valueOf(code)));
		tick();
		assertEquals("否", value(code, "again"));
		assertTrue(PublishPackDB.check(db, "sales.ppx"));
		assertTrue(new File("publish/upfront_new/reports/sales.ppx").isFile());
	}

	@Test
	public void taskPastItsEndTimeIsNotDue() throws Exception {
		int code = task("/cognos/reports/sales.ppx", "2000-01-02 00:00:00", "投入", " ", "否", host);
		db.executeUpdate("update mgr_publish_task set end_time='2000-01-01 00:00:00' where task_code=" + code);
		assertFalse(CycleTaskDB.getTasksList(db).contains(String.valueOf(code)));
		db.executeUpdate("update mgr_publish_task set end_time=null where task_code=" + code);
		assertTrue(CycleTaskDB.getTasksList(db).contains(String.valueOf(code)));
	}

	@Test
	public void fileVariantRunsACubeTaskWithNoEndTimeIntoThePublishPath() throws Exception {
		write("./publish.ini", "report_server=127.0.0.1;21;idp;idp;/cognos\nreport_server_path=/reports\npublish_path=/cognos/upfront\n"
				+ "publishXmlFile=publish/publishOra.xml\npsidp_bin=psidp_bin\nAUserID=Administrator\nAPassword=\nserverIP=127.0.0.1\n");
		write("publish/reports/sales.mdl", "mdl");
		write("publish/reports/sales.iqd", "BEGIN SQL\nselect T1.TASK_CODE as c1,T1.START_TIME as c2\nfrom IDP.LOG_COGNOS_INFO T1\nwhere T1.TASK_CODE > 0\nEND SQL\n");
		// the task as the file-based publish screen saves it: no end time, the first publish path
		FilesPack.createFile("publish/publishOra.xml");
		XmlTable table = XmlTableFactory.getXmlTable("publish/publishOra.xml");
		ArrayList rows = new ArrayList();
		rows.add(CallSuport.splite(" , , , , , , , , , , , ", ","));
		rows.add(CallSuport.addArrays("/cognos/reports/sales.mdl", "sales.mdl", "2000-01-01 08:30:00", "", "2000-01-01 08:30:00", "投入", "1",
				"天", "/cognos/upfront", "/cognos/reports/sales.iqd,START_TIME,>=;idp,idp,idp;./idp.conf;/cognos/upfront/reports/sales.mdc;", "", "否"));
		table.setDataVector(rows, CallSuport.splite("任务名,描述,开始时间,终止时间,下次执行时间,使用状态,周期,类型,发布路径,执行信息,状态,补传", ","), 0);
		new ExecPublish("./publish.ini").execPublish();
		for (int i = 0; i < 300 && !table.reloadXmlFile().getValueAt(1, PublishPack.STATE, 0).equals("成功"); i++) {
			Thread.sleep(100);
		}
		assertEquals("成功", table.reloadXmlFile().getValueAt(1, PublishPack.STATE, 0));
		assertTrue(new File("cer4_bin/log/sales.log").isFile());
	}

	@Test
	public void fileVariantRunsACubeTaskMarkedImmediateAndClearsTheMark() throws Exception {
		write("publish/reports/now.mdl", "mdl");
		write("publish/reports/now.iqd", "BEGIN SQL\nselect T1.TASK_CODE as c1,T1.START_TIME as c2\nfrom IDP.LOG_COGNOS_INFO T1\nwhere T1.TASK_CODE > 0\nEND SQL\n");
		XmlTable table = execImmediate("now.mdl", "/cognos/reports/now.iqd,START_TIME,>=;idp,idp,idp;./idp.conf;/cognos/upfront/reports/now.mdc;");
		assertEquals("否", table.reloadXmlFile().getValueAt(1, PublishPack.AGAIN, 0));
		assertEquals("成功", table.reloadXmlFile().getValueAt(1, PublishPack.STATE, 0));
	}

	@Test
	public void fileVariantClearsTheImmediateMarkOfAPpxTask() throws Exception {
		write("publish/reports/now.ppx", "<PPDSConnection Cube=\"now.mdc\" Path=\"x\">");
		assertEquals("否", execImmediate("now.ppx", " ").reloadXmlFile().getValueAt(1, PublishPack.AGAIN, 0));
	}

	@Test
	public void remotePublishSendsTheFileToTheSocketServerOfTheIp() throws Exception {
		int port = TestFtpServer.freePort();
		FileWriter conf = new FileWriter("idp.conf", true);
		conf.write("\nssport=" + port + "\n");
		conf.close();
		Thread server = new Thread(() -> SocketServer.main(new String[] { "1" }));
		server.setDaemon(true);
		server.start();
		for (int i = 0; i < 100 && !DBService.isDBOpen("127.0.0.1", port); i++) {
			Thread.sleep(100);
		}
		write("publish/reports/sales.ppx", "ppx");
		CommandTest.remotePulish(new File("publish/reports/sales.ppx").getAbsolutePath(), new File("publish/remote").getAbsolutePath(), "127.0.0.1:" + port);
		assertTrue(new File("publish/remote/sales.ppx").isFile());
	}

	/** 维护(文件)'s 执行 on a report of /reports: a task not yet due, marked 立即, run by ExecPublish until the mark is 否. */
	private XmlTable execImmediate(String report, String info) throws Exception {
		write("./publish.ini", "report_server=127.0.0.1;21;idp;idp;/cognos\nreport_server_path=/reports\npublish_path=/cognos/upfront\n"
				+ "publishXmlFile=publish/publishOra.xml\npsidp_bin=psidp_bin\nAUserID=Administrator\nAPassword=\nserverIP=127.0.0.1\n");
		FilesPack.createFile("publish/publishOra.xml");
		XmlTable table = XmlTableFactory.getXmlTable("publish/publishOra.xml");
		ArrayList rows = new ArrayList();
		rows.add(CallSuport.splite(" , , , , , , , , , , , ", ","));
		rows.add(CallSuport.addArrays("/cognos/reports/" + report, report, "2000-01-01 08:30:00", "2099-01-01 00:00:00", "2098-01-01 08:30:00",
				"投入", "1", "天", "/cognos/upfront", info, "", "立即"));
		table.setDataVector(rows, CallSuport.splite("任务名,描述,开始时间,终止时间,下次执行时间,使用状态,周期,类型,发布路径,执行信息,状态,补传", ","), 0);
		new ExecPublish("./publish.ini").execPublish();
		for (int i = 0; i < 300 && !table.reloadXmlFile().getValueAt(1, PublishPack.AGAIN, 0).equals("否"); i++) {
			Thread.sleep(100);
		}
		return table;
	}

	/** One tick of the publish daemon's timer. */
	private void tick() {
		ExecPublishDB daemon = new ExecPublishDB("./idp.conf");
		daemon.WriteTime();
		daemon.new ExecThread().run();
	}

	static int task(String name, String nextTime, String useState, String execInfo, String again, String hostName) throws Exception {
		return task(db, name, nextTime, useState, execInfo, again, hostName);
	}

	static int task(DBService db, String name, String nextTime, String useState, String execInfo, String again, String hostName) throws Exception {
		Connection conn = db.getConnection();
		int code = ((Number) ((ArrayList) db.executeQueryA("select mgr_publish_seq.nextval from dual").get(0)).get(0)).intValue();
		PreparedStatement ps = conn.prepareStatement("insert into mgr_publish_task (task_code,name,descr,start_time,end_time,next_time,"
				+ "use_state,cycle,type,publishpath,exec_info,stat,again,host_name) values (?,?,?,?,null,?,?,1,'日','/cognos/upfront/reports/',?,null,?,?)");
		ps.setInt(1, code);
		ps.setString(2, name);
		ps.setString(3, name);
		ps.setString(4, nextTime);
		ps.setString(5, nextTime);
		ps.setString(6, useState);
		ps.setString(7, execInfo);
		ps.setString(8, again);
		ps.setString(9, hostName);
		ps.executeUpdate();
		ps.close();
		return code;
	}

	private String value(int code, String column) throws Exception {
		return query("select " + column + " from mgr_publish_task where task_code=?", String.valueOf(code));
	}

	private String value(String hostName, String column) throws Exception {
		return query("select " + column + " from mgr_publishserver where host_name=?", hostName);
	}

	private String lastLog(int code) throws Exception {
		return query("select is_ok from log_cognos_info where task_code=? order by log_num desc", String.valueOf(code));
	}

	private String query(String sql, String key) throws Exception {
		PreparedStatement ps = db.getConnection().prepareStatement(sql);
		ps.setString(1, key);
		ResultSet rs = ps.executeQuery();
		String value = rs.next() ? rs.getString(1) : null;
		ps.close();
		return value;
	}

	static void write(String file, String text) throws Exception {
		new File(file).getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
		}
		file.delete();
	}
}
