package KD.IDP.manager.ddb;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

/** 多源数据库管理（DDB_Manage）：平面文件←→数据库，数据库链接与快照（idp_dblink） */
public class DDB_ManageTest {
	static DBService db;

	@BeforeClass
	public static void setUp() throws Exception {
		db = TestDB.create("p5ddb");
		db.executeUpdate("create table ddb_src (id number, name varchar2(40))");
		db.executeUpdate("insert into ddb_src values (1, 'a b')");
		db.executeUpdate("insert into ddb_src values (2, '二')");
	}

	/** 数据库→文件（XML）再文件→数据库：另一张表得到同样的行 */
	@Test
	public void exportToXmlAndImportBack() throws Exception {
		db.executeUpdate("create table ddb_dst (id number, name varchar2(40))");
		final DDB_Manage man = new DDB_Manage();
		final File xml = new File("p5ddb/ddb_src.xml").getAbsoluteFile();
		for (int i = 0; i < 100 && man.dbTodbPanel == null; i++)
			Thread.sleep(200); // 右侧面板由 DDB_Manage 的 InitThread 建立
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DBToFilePanel out = man.fileTodbPanel.getDBToFilePanel();
				out.innerfileRadio.doClick();
				out.filePathField.setText(xml.getPath());
				out.dbsqlFileld.setText("select id, name from ddb_src order by id");
				out.dbServerField.setText("idp");
				out.dbUserField.setText("idp");
				out.dbPassField.setText("idp");
				out.filebox.setSelectedIndex(2);
				out.exportData();

				FileToDBPanel in = man.fileTodbPanel.getFileToDBPanel();
				in.innerfileRadio.doClick();
				in.localRadio.doClick();
				in.insertRadio.doClick();
				in.filePathField.setText(new File(xml.getParent(), "ddb_srcOra.xml").getPath());
				in.dbTableName.setText("ddb_dst");
				in.dbServerField.setText("idp");
				in.dbUserField.setText("idp");
				in.dbPassField.setText("idp");
				in.filebox.setSelectedIndex(2);
				in.importData();
			}
		});
		assertEquals(db.executeQueryA("select * from ddb_src order by id").toString(),
				db.executeQueryA("select * from ddb_dst order by id").toString());
		man.dispose();
	}

	/** 建数据库链接，再经链接建快照：快照表有源表的行，数据字典里看得到链接与快照 */
	@Test
	public void dblinkAndSnapshot() throws Exception {
		String host = "(description=(address=(protocol=tcp)(host=127.0.0.1)(Port = 1521) ) (connect_data= (sid=idp)))";
		CallSuport.callProcess(db, "LINK1", "idp", "idp", host, "idp_dblink.create_dblink");
		assertEquals("[[LINK1]]", db.executeQueryA("select db_link from all_db_links where owner='IDP' and username='IDP'")
				.toString());
		CallSuport.callProcess(db, "ddb_src", "idp.idp_dblink.create_snaplog");
		CallSuport.callProcess(db, "snap_src", "complete", "2026-12-17 10:00:00", "select id,name from ddb_src@LINK1",
				60, "idp.idp_dblink.create_snapshot");
		assertEquals(db.executeQueryA("select * from ddb_src order by id").toString(),
				db.executeQueryA("select * from snap_src order by id").toString());
		assertEquals("[[COMPLETE]]", db.executeQueryA("select type from dba_snapshots where name='SNAP_SRC'").toString());

		// 快照监视：打开快照节点时的面板，第二页显示刷新类型和刷新时间
		String pass = KD.IDP.Service.Security.stringLock("idp");
		db.executeUpdate("insert into mgr_ddb_configure values ('SNAP_SRC', '快照', 'idp', '" + pass + "', '" + host
				+ "', 'idp', '" + pass + "', '" + host + "', 'SNAP_SRC', '每60秒', 'admin', sysdate)");
		final SnapWatch watch = new SnapWatch("快照监视", "registered_ss_ssg_site.gif", "dbp32.gif",
				"dbcapturewiz32x32.gif", db);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				watch.setDDBPanel(false);
				watch.setDDBNode(db, "select name,master_owner,master_pass,master_host,owner,owner_pass,owner_host"
						+ " from mgr_ddb_configure where type_name = '快照' and name='SNAP_SRC'");
				watch.setFreshPanel();
			}
		});
		assertEquals(watch.refreshWatch, watch.jTabbedPane1.getComponentAt(1));
		assertEquals(true, watch.refreshWatch.refreshPanel.getRButComplete().isSelected());
		assertEquals("2026-12-17 10:00:00", watch.refreshWatch.nextTimer.getTimeStr());

		// 快照树：数据源（按其 sid 认出目的库）→ 目的用户 → 快照
		final DDB_Manage man = new DDB_Manage();
		final javax.swing.JTree tree = man.getInterFrame().getTree();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) tree.getModel().getRoot();
				for (int i = 0; i < root.getChildCount(); i++)
					if (root.getChildAt(i).toString().equals("快照"))
						man.addDDB_Node((KD.IDP.Window.templet.CustomTreeNode) root.getChildAt(i), "snapshot.gif", "快照");
			}
		});
		javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) tree.getModel().getRoot();
		javax.swing.tree.TreeNode snap = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i).toString().equals("快照"))
				snap = root.getChildAt(i);
		assertEquals("本机IDP/idp/SNAP_SRC", snap.getChildAt(0) + "/" + snap.getChildAt(0).getChildAt(0) + "/"
				+ snap.getChildAt(0).getChildAt(0).getChildAt(0));
		man.dispose();
	}
}
