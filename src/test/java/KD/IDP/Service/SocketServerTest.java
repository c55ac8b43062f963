package KD.IDP.Service;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;
import KD.IDP.ftp.TestFtpServer;

/** SocketServer's commands, asked by SocketClient as the timer tasks ask them, on 127.0.0.1. */
public class SocketServerTest {

	static String node;
	static File work;
	static TestFtpServer ftp;

	@BeforeClass
	public static void start() throws Exception {
		TestDB.create("socketserver");
		work = new File("socketserver").getAbsoluteFile();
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

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void uploadListDownload() throws Exception {
		File a = write("in/a.txt", "数据一");
		write("in/b.txt", "数据二");
		SocketClient up = new SocketClient("127.0.0.1", node);
		up.transfernolog(a.getPath(), work + "/srv/", SocketClient.UPLOAD);
		assertEquals("数据一", read(new File(work, "srv/a.txt")));
		assertFalse(new File(work, "srv/tmp_a.txt").exists());

		// GETINFO: the folder first, then the names that match
		ArrayList files = new SocketClient(node).getInfo(work + "/in/*.txt", node, SocketClient.DOWNLOAD);
		assertTrue(files.get(0).toString(), files.get(0).toString().startsWith(work + "/in"));
		assertTrue(files.contains("a.txt") && files.contains("b.txt"));
		// GETINFOCHILD: full paths of the files changed within a day
		new File(work, "in/old.txt").createNewFile();
		new File(work, "in/old.txt").setLastModified(System.currentTimeMillis() - 3 * TimePack.DAY);
		ArrayList recent = new SocketClient(node).getInfo(work + "/in/#MODD1", node, SocketClient.DOWNLOAD);
		assertTrue(recent.toString(), recent.contains(a.getPath()));
		assertFalse(recent.toString(), recent.toString().indexOf("old.txt") != -1);

		SocketClient down = new SocketClient(node, "127.0.0.1");
		down.transfernolog(work + "/srv/a.txt", work + "/back/", SocketClient.DOWNLOAD);
		assertEquals("数据一", read(new File(work, "back/a.txt")));
		DBService db = CallSuport.getDB("./idp.conf");
		try {
			new SocketClient(db, node, "127.0.0.1").transfernolog(work + "/srv/none.txt", work + "/back/", SocketClient.DOWNLOAD);
			fail("a missing file must fail the transfer");
		} catch (IDPException e) {
			assertEquals(8012, e.getErr_code());
			assertFalse(new File(work, "back/none.txt").exists());
		} finally {
			db.closeConn();
		}
	}

	@Test
	public void uploadToANamedTargetFile() throws Exception {
		File d = write("in/d.txt", "数据四");
		new File(work, "named/d_copy.txt").delete();
		new SocketClient("127.0.0.1", node).transfernolog(d.getPath(), work + "/named/d_copy.txt", SocketClient.UPLOAD);
		assertEquals("数据四", read(new File(work, "named/d_copy.txt")));
	}

	@Test
	public void listingByTimeKeepsTheNamePrefix() throws Exception {
		write("mod/sales1.txt", "1");
		write("mod/stock1.txt", "2");
		ArrayList files = new SocketClient(node).getInfo(work + "/mod/sales%MODD1", node, SocketClient.DOWNLOAD);
		assertEquals("[" + work + "/mod/, sales1.txt]", files.toString());
	}

	@Test
	public void uploadTheTargetCannotWriteFailsWithItsCode() throws Exception {
		File a = write("in/c.txt", "数据三");
		new File(work, "busy/tmp_c.txt").mkdirs(); // the file the server writes first is a folder
		DBService db = CallSuport.getDB("./idp.conf");
		try {
			new SocketClient(db, "127.0.0.1", node).transfernolog(a.getPath(), work + "/busy/", SocketClient.UPLOAD);
			fail("a target file that cannot be written must fail the transfer");
		} catch (IDPException e) {
			assertEquals(8011, e.getErr_code());
		} finally {
			db.closeConn();
		}
	}

	@Test
	public void testCommands() throws Exception {
		assertTrue(new SocketClient(node).test(null));
		assertFalse(new SocketClient("127.0.0.1:" + TestFtpServer.freePort()).test(null));
		assertTrue(new SocketClient(node).test_FtpBySS("127.0.0.1;" + ftp.port + ";idp;idp"));
		assertFalse(new SocketClient(node).test_FtpBySS("127.0.0.1;" + ftp.port + ";idp;wrong"));
		assertTrue(new SocketClient(node).test_DBBySS("idp;idp;idp;oracle"));
		assertFalse(new SocketClient(node).test_DBBySS("idp;idp;wrong;oracle"));
	}

	@Test
	public void importAFileAlreadyOnTheNode() throws Exception {
		DBService db = CallSuport.getDB("./idp.conf");
		db.executeUpdate("create table ss_imp (id number, types varchar2(50))");
		String xml = KD.IDP.xml.ExportXmlSAX.createOraXml(db, "select id, types from mgr_timertypes", work + "/imp/t.xml")[0];
		try (Socket s = new Socket("127.0.0.1", Integer.parseInt(node.split(":")[1]))) {
			new PrintWriter(s.getOutputStream(), true).println(SocketClient.IMPORT_DB + "," + xml + ",0,0,null,idp;idp;idp;oracle;IDP.SS_IMP");
			s.getInputStream().read();
		}
		ArrayList rows = db.executeQueryA("select count(*) from ss_imp");
		ArrayList all = db.executeQueryA("select count(*) from mgr_timertypes");
		assertEquals(all.toString(), rows.toString());
		db.closeConn();
	}

	@Test
	public void deletesInTheServersOwnDatabaseOneAfterAnother() throws Exception {
		DBService db = CallSuport.getDB("./idp.conf");
		db.executeUpdate("create table ss_own as select id, types from mgr_timertypes");
		// a target of one field is the node's own database: the odd rows, then the even ones
		for (int odd = 1; odd >= 0; odd--) {
			String xml = KD.IDP.xml.ExportXmlSAX.createOraXml(db,
					"select id, types from mgr_timertypes where mod(id, 2) = " + odd, work + "/own/t" + odd + ".xml")[0];
			try (Socket s = new Socket("127.0.0.1", Integer.parseInt(node.split(":")[1]))) {
				new PrintWriter(s.getOutputStream(), true).println(SocketClient.IMPORT_DB + "," + xml + ",0,6,id,IDP.SS_OWN");
				s.getInputStream().read();
			}
		}
		assertEquals("[[0]]", db.executeQueryA("select count(*) from ss_own").toString());
		db.closeConn();
	}

	@Test
	public void structureFileIsOnlyReceived() throws Exception {
		byte[] str = read(write("in/SS_STRStr.xml", "<ROWSET/>")).getBytes("UTF-8");
		try (Socket s = new Socket("127.0.0.1", Integer.parseInt(node.split(":")[1]))) {
			new PrintWriter(s.getOutputStream(), true).println(
					SocketClient.UPLOAD + "," + work + "/str/SS_STRStr.xml," + str.length + ",4,id,idp;idp;idp;oracle;IDP.SS_STR");
			assertEquals(SocketClient.Yes, s.getInputStream().read());
			s.getOutputStream().write(str);
			s.getOutputStream().flush();
			assertEquals(SocketClient.Yes, s.getInputStream().read());
			assertEquals(-1, s.getInputStream().read());
		}
		assertTrue(new File(work, "str/SS_STRStr.xml").exists());
	}

	@Test
	public void uploadRelayedToFtp() throws Exception {
		File a = write("in/relay.txt", "经FTP转发");
		SocketClient up = new SocketClient("127.0.0.1", node);
		up.transfernolog(a.getPath(), "127.0.0.1;" + ftp.port + ";idp;idp;BINARY;/relay/", SocketClient.UPLOAD);
		assertEquals("经FTP转发", read(new File(ftp.home, "relay/relay.txt")));
	}
}
