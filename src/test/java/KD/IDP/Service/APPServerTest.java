package KD.IDP.Service;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.ftp.TestFtpServer;

/** APPServer (port 8189, as TimerExecute starts it) asked by APPClient from 127.0.0.1, listed in mgr_fileserver. */
public class APPServerTest {

	static DBService db;
	static File work;
	static String node;
	static TestFtpServer ftp;
	static APPClient client = new APPClient("127.0.0.1");

	@BeforeClass
	public static void start() throws Exception {
		db = TestDB.create("appserver");
		try (FileWriter conf = new FileWriter("idp.conf", true)) {
			conf.write("sid=idp\nip=127.0.0.1\nport=1521\n");
		}
		work = new File("appserver").getAbsoluteFile();
		int port = TestFtpServer.freePort();
		final SocketServer socketServer = new SocketServer(port, 1);
		final APPServer appServer = new APPServer(Logger.getLogger("appserver"));
		Thread[] threads = { new Thread() {
			public void run() {
				try {
					socketServer.start_service();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Thread() {
			public void run() {
				try {
					appServer.start_service();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} };
		for (int i = 0; i < threads.length; i++) {
			threads[i].setDaemon(true);
			threads[i].start();
		}
		node = "127.0.0.1:" + port;
		ftp = new TestFtpServer(new File(work, "ftp"));
		write("in/a.txt", "应用服务器");

		Connection c = db.getConnection();
		PreparedStatement timer = c.prepareStatement(
				"insert into mgr_timer values (?,?,?,?,1,DATE '2026-01-01',1,1,1,null,1,1)");
		Object[][] timers = { { 7, "补传文件", ExecTimerTask.TRANS_FILE, "" }, { 8, "补执行命令", ExecTimerTask.COMMAND, "mkdir " + work + "/restored_cmd" } };
		for (int i = 0; i < timers.length; i++) {
			for (int j = 0; j < 4; j++)
				timer.setObject(j + 1, timers[i][j]);
			timer.executeUpdate();
		}
		PreparedStatement trans = c.prepareStatement("insert into mgr_filetrans values (7,?,?,1,?,1,'127.0.0.1',null)");
		trans.setString(1, work + "/in/a.txt");
		trans.setString(2, work + "/restored/");
		trans.setString(3, node);
		trans.executeUpdate();
		c.createStatement().execute("create table app_txt (id number, types varchar2(50))");
		c.createStatement().execute("create table app_xml (id number, types varchar2(50))");
		for (String t : new String[] { "app_del", "app_node", "app_r9" })
			c.createStatement().execute("create table " + t + " (id number, types varchar2(50))");
		KD.IDP.xml.ExportXmlSAX.createOraXml(db, "select id, types from mgr_timertypes", work + "/in/types.xml");
		// a file-into-database task (FILE_DB) of this node's file, for the resend of menu 9
		timer.setObject(1, 9);
		timer.setObject(2, "补传入库");
		timer.setObject(3, ExecTimerTask.FILE_DB);
		timer.setObject(4, "");
		timer.executeUpdate();
		PreparedStatement file2db = c.prepareStatement(
				"insert into mgr_sqlexport values (9,'select 1 from dual',?,0,0,'',1,?,'localhost',?,0,1,'','idp;idp;idp;oracle;IDP.APP_R9')");
		file2db.setString(1, work + "/in/typesOra.xml");
		file2db.setString(2, work + "/r9/");
		file2db.setString(3, node);
		file2db.executeUpdate();
	}

	@AfterClass
	public static void stop() {
		ftp.stop();
	}

	private static File write(String path, String text) throws Exception {
		File f = new File(work, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void thePoolConnectsWithTheAccountOfIdpConf() throws Exception {
		DriverManager.getConnection("jdbc:bitmechanic:pool:idp", null, null).close();
	}

	@Test
	public void lineProtocol() throws Exception {
		assertEquals(SocketClient.Yes, client.test());
		try (Socket s = new Socket("127.0.0.1", 8189)) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			out.println("hello");
			assertEquals("hello", in.readLine());
			out.println("what");
			assertEquals("unknow command", in.readLine());
			out.println("bye");
			assertEquals("bye", in.readLine());
		}
	}

	@Test
	public void serverTests() throws Exception {
		assertTrue(client.test_socketserver(node));
		assertTrue(client.test_db("idp;idp;idp;oracle"));
		assertFalse(client.test_db("idp;idp;wrong;oracle"));
		assertTrue(client.test_ftpServer("127.0.0.1;" + ftp.port + ";idp;idp"));
		assertFalse(client.test_ftpServer("127.0.0.1;" + ftp.port + ";idp;wrong"));
	}

	@Test
	public void transfileAndRestore() throws Exception {
		assertEquals(SocketClient.Yes, client.transfile("127.0.0.1", work + "/in/a.txt", node, work + "/sent/", 1));
		assertEquals("应用服务器", new String(Files.readAllBytes(new File(work, "sent/a.txt").toPath()), "UTF-8"));

		long now = System.currentTimeMillis();
		assertEquals(SocketClient.Yes, client.restore_transfile(7, now, now));
		assertTrue(new File(work, "restored/a.txt").exists());
		assertEquals(SocketClient.Yes, client.restore_command(8));
		assertTrue(new File(work, "restored_cmd").isDirectory());
	}

	@Test
	public void sqlexportThenFile2db() throws Exception {
		int types = count("mgr_timertypes");
		String sql = "select id, types from mgr_timertypes";
		assertEquals(SocketClient.Yes, client.sqlexport("idp;idp;idp;oracle", sql, work + "/exp/t.txt", ",", "0", "1", "1",
				"0", "", node, work + "/remote/", "idp;idp;idp;oracle;IDP.APP_TXT", " "));
		assertTrue(new File(work, "remote/res_t.txt.zip").exists());
		assertEquals(types, count("app_txt"));
		assertEquals(SocketClient.Yes, client.sqlexport("idp;idp;idp;oracle", sql, work + "/exp/x.xml", ",", "1", "1", "1",
				"0", "", node, work + "/remote/", "idp;idp;idp;oracle;IDP.APP_XML", " "));
		assertTrue(new File(work, "remote/res_xOra.xml.zip").exists());
		assertEquals(types, count("app_xml"));
		// oper 3: the table is made from the structure file sent first, then filled
		assertEquals(SocketClient.Yes, client.sqlexport("idp;idp;idp;oracle", sql, work + "/exp/n.xml", ",", "1", "1", "1",
				"3", "id", node, work + "/remote/", "idp;idp;idp;oracle;IDP.APP_NEW", " "));
		assertEquals(types, count("app_new"));
		// the exported XML file into the database once more
		assertEquals(SocketClient.Yes, client.file2db("localhost", work + "/exp/res_xOra.xml", ",", "1", "0", "", node,
				work + "/f2db/", "idp;idp;idp;oracle;IDP.APP_XML", " "));
		assertEquals(2 * types, count("app_xml"));
	}

	@Test
	public void sqlexportWithDeleteCondition() throws Exception {
		String sql = "select id, types from mgr_timertypes";
		for (int i = 0; i < 2; i++)
			assertEquals(SocketClient.Yes, client.sqlexport("idp;idp;idp;oracle", sql, work + "/exp/d.txt", ",", "0", "1",
					"1", "0", "", node, work + "/remote/", "idp;idp;idp;oracle;IDP.APP_DEL", "1=1"));
		assertEquals(count("mgr_timertypes"), count("app_del"));
	}

	@Test
	public void sqlexportWhoseDeleteConditionTheTargetRefusesFails() throws Exception {
		assertEquals(SocketClient.Failed, client.sqlexport("idp;idp;idp;oracle", "select id, types from mgr_timertypes",
				work + "/exp/f.txt", ",", "0", "1", "1", "0", "", node, work + "/remote/", "idp;idp;idp;oracle;IDP.APP_DEL",
				"nosuchcol=1"));
	}

	@Test
	public void file2dbFromAnotherNode() throws Exception {
		assertEquals(SocketClient.Yes, client.file2db(node, work + "/in/typesOra.xml", ",", "1", "0", "", node,
				work + "/f2node/", "idp;idp;idp;oracle;IDP.APP_NODE", " "));
		assertEquals(count("mgr_timertypes"), count("app_node"));
	}

	@Test
	public void consoleResendsFile2dbTask() throws Exception {
		APPClient.addTool("127.0.0.1", new String[] { "127.0.0.1", "restore_file2db", "9", "0", "0", "0" },
				new BufferedReader(new java.io.StringReader("y\n")));
		assertEquals(count("mgr_timertypes"), count("app_r9"));
	}

	@Test
	public void consoleAsksAgainAfterANumberNotOnItsMenu() throws Exception {
		assertEquals("y", APPClient.addTool("127.0.0.1", new String[] { "127.0.0.1" },
				new BufferedReader(new java.io.StringReader("13\ny\n"))));
	}

	private static int count(String table) {
		java.util.ArrayList rows = db.executeQueryA("select count(*) from " + table);
		return Integer.parseInt(((java.util.ArrayList) rows.get(0)).get(0).toString());
	}

	@Test
	public void addressNotListedIsRefused() throws Exception {
		db.executeUpdate("update mgr_fileserver set ip = 'x' where port is null");
		try {
			assertEquals(SocketClient.Failed, client.test());
		} finally {
			db.executeUpdate("update mgr_fileserver set ip = '127.0.0.1' where ip = 'x'");
		}
		assertEquals(SocketClient.Yes, client.test());
	}
}
