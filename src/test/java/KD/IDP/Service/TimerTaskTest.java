package KD.IDP.Service;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.ftp.TestFtpServer;

/**
 * A timer task of each kind fired once, as TimerExecute's ExecuteThread fires it: command, file transfer through a
 * SocketServer and from an FTP server, database export to text and to XML (sent and loaded into a table), file into
 * the database, with the task's message run by the target node.
 */
public class TimerTaskTest {

	static DBService db;
	static File work;
	static String node;
	static TestFtpServer ftp;
	static ExecTimerTask task;

	@BeforeClass
	public static void start() throws Exception {
		db = TestDB.create("timer");
		work = new File("timer").getAbsoluteFile();
		int port = TestFtpServer.freePort();
		final SocketServer server = new SocketServer(port, 1);
		Thread t = new Thread() {
			public void run() {
				try {
					server.start_service();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.setDaemon(true);
		t.start();
		node = "127.0.0.1:" + port;
		ftp = new TestFtpServer(new File(work, "ftp"));
		write(new File(ftp.home, "pub/f1.txt"), "来自FTP");
		write(new File(ftp.home, "pub/f2.dat"), "x");
		write(new File(work, "in/a.txt"), "文件一");

		Connection c = db.getConnection();
		c.createStatement().execute("create table exp_txt (id number, types varchar2(50))");
		c.createStatement().execute("create table exp_xml (id number, types varchar2(50))");
		c.createStatement().execute("create table exp_file (id number, types varchar2(50))");
		timer(c, 1, ExecTimerTask.COMMAND, "mkdir " + work + "/cmd_ran");
		timer(c, 2, ExecTimerTask.TRANS_FILE, "");
		filetrans(c, 2, work + "/in/a.txt", work + "/recv/", node, 1, "127.0.0.1");
		PreparedStatement msg = c.prepareStatement("insert into mgr_message values (?,?,?,?,?,?)");
		Object[] m = { 2, 1, 0, 2, "mkdir " + work + "/msg_ran", 0 };
		for (int i = 0; i < m.length; i++)
			msg.setObject(i + 1, m[i]);
		msg.executeUpdate();
		timer(c, 3, ExecTimerTask.TRANS_FILE, "");
		filetrans(c, 3, "/pub/*.txt", work + "/ftpdown/", "127.0.0.1", 0, "127.0.0.1;" + ftp.port + ";idp;idp");
		String sql = "select id, types from mgr_timertypes";
		timer(c, 4, ExecTimerTask.TRANS_SQL, "");
		sqlexport(c, 4, sql, work + "/exp/types.txt", 1, 2, 0, "idp;idp;idp;oracle;IDP.EXP_TXT");
		timer(c, 5, ExecTimerTask.TRANS_SQL, "");
		sqlexport(c, 5, sql, work + "/exp/types.xml", 0, 0, 1, "idp;idp;idp;oracle;IDP.EXP_XML");
		timer(c, 6, ExecTimerTask.FILE_DB, "");
		sqlexport(c, 6, sql, work + "/exp/typesOra.xml", 0, 0, 1, "idp;idp;idp;oracle;IDP.EXP_FILE");
		c.createStatement().execute("update mgr_sqlexport set db = 'localhost' where id = 6");
		// saved by the timer screen without an import target
		timer(c, 7, ExecTimerTask.TRANS_SQL, "");
		sqlexport(c, 7, sql, work + "/exp/noimport.txt", 1, 2, 0, "null");
		// its source file is missing; the legs of its run as TimerMan splits them when it is saved
		timer(c, 8, ExecTimerTask.TRANS_FILE, "");
		filetrans(c, 8, work + "/in/missing.txt", work + "/recv/", node, 1, "127.0.0.1");
		new SplitTaskTool(db).load(8);
		// the same, on a timer host that has been deleted since
		timer(c, 10, ExecTimerTask.TRANS_FILE, "");
		filetrans(c, 10, work + "/in/missing.txt", work + "/recv/", node, 1, "127.0.0.1");
		c.createStatement().execute("update mgr_timer set trzht = 99 where id = 10");
		// its file has no folder and its condition names a column holding the letters "and"
		c.createStatement().execute("create table app_brand (id number, brand varchar2(20))");
		c.createStatement().execute("insert into app_brand values (1, 'x'), (2, 'y')");
		timer(c, 9, ExecTimerTask.TRANS_SQL, "");
		sqlexport(c, 9, "select id, brand from app_brand where id>0 and brand='x'", "brand.txt", 0, 2, 0, "null");
		task = new ExecTimerTask(db, Logger.getLogger("timer"));
	}

	@AfterClass
	public static void stop() {
		ftp.stop();
	}

	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	private static void timer(Connection c, int id, int mllx, String qdml) throws Exception {
		PreparedStatement ps = c.prepareStatement(
				"insert into mgr_timer values (?,?,?,?,1,DATE '2026-01-01',1,1,1,null,1,1)");
		ps.setInt(1, id);
		ps.setString(2, "任务" + id);
		ps.setInt(3, mllx);
		ps.setString(4, qdml);
		ps.executeUpdate();
	}

	private static void filetrans(Connection c, int id, String source, String target, String targetip, int type,
			String sourceip) throws Exception {
		PreparedStatement ps = c.prepareStatement("insert into mgr_filetrans values (?,?,?,1,?,?,?,null)");
		ps.setInt(1, id);
		ps.setString(2, source);
		ps.setString(3, target);
		ps.setString(4, targetip);
		ps.setInt(5, type);
		ps.setString(6, sourceip);
		ps.executeUpdate();
	}

	private static void sqlexport(Connection c, int id, String sql, String localfile, int hascolumn, int separator,
			int filetype, String targetdb) throws Exception {
		PreparedStatement ps = c.prepareStatement(
				"insert into mgr_sqlexport values (?,?,?,?,?,'',1,?,'idp;idp;idp;oracle',?,0,?,'',?)");
		ps.setInt(1, id);
		ps.setString(2, sql);
		ps.setString(3, localfile);
		ps.setInt(4, hascolumn);
		ps.setInt(5, separator);
		ps.setString(6, work + "/remote/");
		ps.setString(7, node);
		ps.setInt(8, filetype);
		ps.setString(9, targetdb);
		ps.executeUpdate();
	}

	private static int fire(int id) {
		return task.execTask(id, Calendar.getInstance(), -1);
	}

	private static int count(String table) {
		ArrayList rows = db.executeQueryA("select count(*) from " + table);
		return Integer.parseInt(((ArrayList) rows.get(0)).get(0).toString());
	}

	@Test
	public void command() {
		assertEquals(SocketClient.Yes, fire(1));
		assertTrue(new File(work, "cmd_ran").isDirectory());
	}

	@Test
	public void fileThroughSocketServerWithMessage() throws Exception {
		assertEquals(SocketClient.Yes, fire(2));
		assertEquals("文件一", new String(Files.readAllBytes(new File(work, "recv/a.txt").toPath()), "UTF-8"));
		assertTrue("the target node runs the task's message", new File(work, "msg_ran").isDirectory());
	}

	@Test
	public void fileFromFtp() throws Exception {
		assertEquals(SocketClient.Yes, fire(3));
		assertEquals("来自FTP", new String(Files.readAllBytes(new File(work, "ftpdown/f1.txt").toPath()), "UTF-8"));
		assertFalse(new File(work, "ftpdown/f2.dat").exists());
	}

	@Test
	public void exportToTextAndXmlThenFileIntoDatabase() throws Exception {
		int types = count("mgr_timertypes");
		assertEquals(SocketClient.Yes, fire(4));
		assertTrue(new File(work, "remote/types.txt.zip").exists());
		assertEquals(types, count("exp_txt"));
		assertEquals(SocketClient.Yes, fire(5));
		assertTrue(new File(work, "remote/typesOra.xml.zip").exists());
		assertEquals(types, count("exp_xml"));
		assertEquals(SocketClient.Yes, fire(6));
		assertEquals(types, count("exp_file"));
	}

	@Test
	public void exportWithoutImportTargetIsSent() {
		assertEquals(SocketClient.Yes, fire(7));
		assertTrue(new File(work, "remote/noimport.txt.zip").exists());
	}

	@Test
	public void resendOfAnExportWritesItsResFileBesideTheNamedFile() throws Exception {
		new File("res_brand.txt").delete();
		assertEquals(SocketClient.Yes, task.restoreTask(9, 0L, 0L, -1, -1, true, -1));
		assertEquals("1,x,", new String(Files.readAllBytes(new File("res_brand.txt").toPath()), "UTF-8").trim());
	}

	@Test
	public void failedRunMarksItsStepFailedAndLogsTheFileForResend() {
		assertEquals(SocketClient.Failed, fire(8));
		assertEquals("[[Failed, IDP-8013]]",
				db.executeQueryA("select stat, err_num from his_tasksplit where task_id = 8 and stat = 'Failed'").toString());
		assertEquals("[[" + work + "/in/missing.txt, 0, 1]]",
				db.executeQueryA("select sourcefile, state, transtype from log_filetrans where timernum = 8").toString());
		assertEquals("[[0]]", db.executeQueryA("select chgbzh from mgr_timer where id = 8").toString());
	}

	@Test
	public void failedRunOfATaskWhoseTimerHostIsGoneIsReported() {
		assertEquals(SocketClient.Failed, fire(10));
	}
}
