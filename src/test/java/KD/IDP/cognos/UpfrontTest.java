package KD.IDP.cognos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.WindowPack;
import KD.IDP.basic.FilesPack;

/**
 * The Upfront daemon and its cleaner on this host's settings (08-cognos.sql: upfront_path publish/upfront), with
 * the ppadmtool and UpfrontCmd stand-ins of stubs/bin keeping the PPES folders and Upfront NewsBoxes in ./data/host.
 */
public class UpfrontTest {

	static DBService db;

	@BeforeClass
	public static void setUpHost() throws Exception {
		db = TestDB.create("upfrontdb");
		assertEquals(0, new ProcessBuilder("host-setup").inheritIO().start().waitFor());
	}

	@Before
	public void clean() {
		PublishTest.delete(new File("publish"));
		PublishTest.delete(new File("data/host"));
	}

	@Test
	public void newCubesAndReportsArePublishedToUpfront() throws Exception {
		PublishTest.write("publish/upfront_new/reports/sales.mdc", "cube");
		PublishTest.write("publish/upfront_new/reports/sales.ppx",
				"<PPXReport>\n<PPDSConnection Cube=\"sales.mdc\" Path=\"publish/upfront/reports/sales.mdc\">\n</PPXReport>\n");
		new ExecUpfrontDB("./idp.conf").execUpfront();
		assertTrue(new File("publish/upfront/reports/sales.mdc").isFile());
		assertTrue(new File("publish/upfront_bak/reports/sales.mdc").isFile());
		assertTrue(new File("publish/upfront_bak/reports/sales.ppx").isFile());
		assertFalse(new File("publish/upfront_new/reports/sales.ppx").exists());
		String ppx = FilesPack.readFileText("publish/upfront/reports/sales.ppx");
		assertTrue(ppx, ppx.indexOf("<PPDSConnection Server=\"127.0.0.1\" Cube=\"publish/reports/sales\">") != -1);
		assertTrue(FilesPack.readFileText("data/host/ppes").indexOf("/publish/reports/sales\tLINK") != -1);
		assertTrue(FilesPack.readFileText("data/host/upfront").indexOf("//Upfront/reports") != -1);
	}

	@Test
	public void aReportLinkedToAnotherServerIsRelinkedAndStaysSelfClosing() throws Exception {
		PublishTest.write("publish/upfront_new/reports/sales.ppx",
				"<PPXReport>\n<PPDSConnection Server=\"OTHER\" Cube=\"reports/sales\"/>\n</PPXReport>\n");
		new ExecUpfrontDB("./idp.conf").execUpfront();
		String ppx = FilesPack.readFileText("publish/upfront/reports/sales.ppx");
		assertTrue(ppx, ppx.indexOf("<PPDSConnection Server=\"127.0.0.1\" Cube=\"reports/sales\"/>") != -1);
	}

	@Test
	public void cubesArePublishedAndAReportWithoutItsCubeIsDropped() throws Exception {
		for (String name : new String[] { "one", "two" }) {
			PublishTest.write("publish/upfront_new/reports/" + name + ".ppx",
					"<PPXReport>\n<PPDSConnection Cube=\"" + name + ".mdc\" Path=\"x\">\n</PPXReport>\n");
		}
		// the report read first keeps its cube, the one read after it has none
		String first = new File("publish/upfront_new/reports").list()[0].replace(".ppx", "");
		String lost = first.equals("one") ? "two" : "one";
		PublishTest.write("publish/upfront_new/cubes/" + first + ".mdc", "cube");
		new ExecUpfrontDB("./idp.conf").execUpfront();
		assertTrue(FilesPack.readFileText("data/host/ppes").indexOf("/publish/cubes/" + first + "\tCUBE") != -1);
		assertTrue(new File("publish/upfront/reports/" + first + ".ppx").isFile());
		assertFalse(new File("publish/upfront/reports/" + lost + ".ppx").exists());
	}

	@Test
	public void fileVariantPublishesNewCubesWithTheUpfrontIni() throws Exception {
		PublishTest.write("./upfront.ini", "AUserID=Administrator\nAPassword=\nupfront_path=publish/upfront\npsidp_bin=psidp_bin\n");
		PublishTest.write("publish/upfront_new/reports/sales.mdc", "cube");
		ExecUpfront.main(new String[] { "./upfront.ini" });
		assertTrue(new File("publish/upfront/reports/sales.mdc").isFile());
		assertTrue(new File("publish/upfront_bak/reports/sales.mdc").isFile());
	}

	@Test
	public void publishToUpfrontRunsTheDueTasksThenPublishesThem() throws Exception {
		PublishTest.write("publish/reports/sales.ppx",
				"<PPXReport>\n<PPDSConnection Cube=\"sales.mdc\" Path=\"publish/upfront/reports/sales.mdc\">\n</PPXReport>\n");
		PublishTest.write("publish/upfront_new/reports/sales.mdc", "cube");
		db.executeUpdate("delete from mgr_publish_task");
		int code = PublishTest.task(db, "/cognos/reports/sales.ppx", "2000-01-01 00:00:00", "投入", " ", "否", WindowPack.getHostName());
		new ExecPublishToUpfront("./idp.conf").exec();
		assertTrue(new File("publish/upfront/reports/sales.mdc").isFile());
		assertTrue(new File("publish/upfront/reports/sales.ppx").isFile());
		assertEquals("1", ((java.util.ArrayList) db.executeQueryA("select stat from mgr_publish_task where task_code=" + code).get(0)).get(0));
	}

	@Test
	public void backupsNoLongerPublishedAreCleared() throws Exception {
		PublishTest.write("publish/upfront/reports/sales.ppx", "ppx");
		PublishTest.write("publish/upfront_bak/reports/sales.ppx", "ppx");
		PublishTest.write("publish/upfront_bak/reports/old.ppx", "ppx");
		PublishTest.write("publish/upfront/reports/stray.ppx", "ppx");
		ClearUpfrontFile.main(new String[] { "x" });
		assertFalse(new File("publish/upfront_bak/reports/old.ppx").exists());
		assertFalse(new File("publish/upfront/reports/stray.ppx").exists());
		assertTrue(new File("publish/upfront_bak/reports/sales.ppx").exists());
		assertTrue(new File("publish/upfront/reports/sales.ppx").exists());
	}

	@Test
	public void cleanerLeavesARootWithoutBackupFolderAsItIs() throws Exception {
		PublishTest.write("publish/upfront/reports/sales.ppx", "ppx");
		ClearUpfrontFile.main(new String[] { "x" });
		assertTrue(new File("publish/upfront/reports/sales.ppx").exists());
	}
}
