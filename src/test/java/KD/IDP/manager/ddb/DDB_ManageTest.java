package KD.IDP.manager.ddb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.SwingJob;
import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.DBConnect;
import KD.IDP.table.customTable.CustomTablePanel;

/** 多源数据库管理（DDB_Manage）：平面文件←→数据库，数据库链接与快照（idp_dblink） */
public class DDB_ManageTest extends SwingJob {
	static DBService db;

	@BeforeClass
	public static void setUp() throws Exception {
		db = TestDB.create("ddb");
		db.executeUpdate("create table ddb_src (id number, name varchar2(40))");
		db.executeUpdate("insert into ddb_src values (1, 'a b')");
		db.executeUpdate("insert into ddb_src values (2, '二')");
	}

	/** 数据库→文件（XML）再文件→数据库：另一张表得到同样的行 */
	@Test
	public void exportToXmlAndImportBack() throws Exception {
		db.executeUpdate("create table ddb_dst (id number, name varchar2(40))");
		final DDB_Manage man = new DDB_Manage();
		final File xml = new File("ddb/ddb_src.xml").getAbsoluteFile();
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

	/** 数据库→文件（csv）再文件→本地数据库（追加）：另一张表得到同样的行 */
	@Test
	public void exportToCsvAndImportBack() throws Exception {
		db.executeUpdate("create table ddb_csv (id number, name varchar2(40))");
		final DDB_Manage man = open();
		final File csv = new File("ddb/ddb_src.csv").getAbsoluteFile();
		edt(() -> {
			DBToFilePanel out = man.fileTodbPanel.getDBToFilePanel();
			out.innerfileRadio.doClick();
			out.filePathField.setText(csv.getPath());
			out.dbsqlFileld.setText("select id, name from ddb_src order by id");
			out.dbServerField.setText("idp");
			out.dbUserField.setText("idp");
			out.dbPassField.setText("idp");
			out.filebox.setSelectedIndex(1);
			out.exportData();

			FileToDBPanel in = man.fileTodbPanel.getFileToDBPanel();
			in.innerfileRadio.doClick();
			in.localRadio.doClick();
			in.insertRadio.doClick();
			in.filePathField.setText(csv.getPath());
			in.dbTableName.setText("ddb_csv");
			in.dbServerField.setText("idp");
			in.dbUserField.setText("idp");
			in.dbPassField.setText("idp");
			in.filebox.setSelectedIndex(1);
			in.importData();
		});
		assertEquals(db.executeQueryA("select * from ddb_src order by id").toString(),
				db.executeQueryA("select * from ddb_csv order by id").toString());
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

	/** 打开画面，等右侧面板和树的监听都已加上（DDB_Manage 的 InitThread） */
	/** 树：每个数据源在“视图”下只有一项，导入/导出的数据源在“数据导入/导出”下 */
	@Test
	public void eachDataSourceOnceUnderViewsAndUnderImportExport() throws Exception {
		DDB_Manage man = open();
		int sources = db.executeQueryA("select db_name from mgr_database").size();
		assertEquals(sources, child(man.tree, "视图").getChildCount());
		assertEquals(2 + sources, child(man.tree, "数据导入/导出").getChildCount());
		man.dispose();
	}

	static DDB_Manage open() throws Exception {
		final DDB_Manage man = new DDB_Manage();
		waitFor(() -> man.fileTodbPanel != null
				&& man.fileTodbPanel.getFileToDBPanel().getButImport().getActionListeners().length > 0);
		return man;
	}

	/** 显示着的对话框里第一个这种类型的部件，没有时为 null */
	static Component inDialog(Class type) {
		java.awt.Window[] windows = java.awt.Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof JDialog && windows[i].isShowing()
					&& find(((JDialog) windows[i]).getContentPane(), type) != null)
				return find(((JDialog) windows[i]).getContentPane(), type);
		return null;
	}

	/** 树上 path 所指的节点（按各级显示的文字），没有时为 null */
	static TreeNode child(JTree tree, String... path) {
		TreeNode node = (TreeNode) tree.getModel().getRoot();
		for (int i = 0; i < path.length && node != null; i++) {
			TreeNode next = null;
			for (int j = 0; j < node.getChildCount(); j++)
				if (node.getChildAt(j).toString().equals(path[i]))
					next = node.getChildAt(j);
			node = next;
		}
		return node;
	}

	/** 等导出/导入线程存好该项、刷新完树 */
	static void saved() throws Exception {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof DDB_Manage.ExportDataThread || t instanceof DDB_Manage.ImportDataThread));
		idle();
	}

	/** 左键单击树上显示这段文字的节点 */
	static void clickNode(JTree tree, String text) throws Exception {
		edt(() -> {
			select(tree, text);
			Rectangle r = tree.getPathBounds(tree.getSelectionPath());
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, r.x + 2,
					r.y + 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** 添加数据源：信息描述框得到焦点后确定可按，所填的值存入 mgr_database；信息描述标签与它的框在同一行 */
	@Test
	public void addDataSource() throws Exception {
		final DDB_Manage man = open();
		edt(() -> select(man.tree, "数据源"));
		later(() -> man.jMenuItem1.doClick());
		waitFor(() -> inDialog(DBSchemePanel.class) != null);
		final DBSchemePanel panel = (DBSchemePanel) inDialog(DBSchemePanel.class);
		final boolean[] ok = new boolean[1];
		final int[] y = new int[2];
		edt(() -> {
			panel.getTxtName().setText("第二库");
			panel.getTxtMessage().setText("测试用");
			panel.getTxtIP().setText("127.0.0.2");
			panel.getTxtPort().setText("1");
			panel.getTxtOra().setText("idp2");
			panel.getTxtApp().setText("APP");
			panel.getTxtMessage().dispatchEvent(new FocusEvent(panel.getTxtMessage(), FocusEvent.FOCUS_GAINED));
			ok[0] = panel.getOkBut().isEnabled();
			y[0] = SwingUtilities.convertPoint(panel.getJLabel10(), 0, 0, panel).y;
			y[1] = SwingUtilities.convertPoint(panel.getTxtMessage(), 0, 0, panel).y;
			panel.getOkBut().doClick();
		});
		assertTrue(ok[0]);
		assertEquals(y[0], y[1]);
		assertEquals("[[127.0.0.2, 1, idp2, 测试用, APP, 断开]]",
				db.executeQueryA("select ip,port,sid,descr,app,state from mgr_database where db_name='第二库'").toString());
		db.executeUpdate("delete from mgr_database where db_name='第二库'");
		man.dispose();
	}

	/** 建数据库链接和快照（目的用户 snap），再打开画面：两者仍在各自的分支下 */
	@Test
	public void dblinkAndSnapshotStayInTree() throws Exception {
		db.executeUpdate("create user if not exists snap password 'idp' admin");
		final DDB_Manage man = open();
		edt(() -> {
			select(man.tree, "数据库链接");
			man.jMenuItem1.doClick();
			DBLinkPanel link = (DBLinkPanel) inDialog(DBLinkPanel.class);
			link.getDdb_generalPanel().getTxtDBName().setText("LINK_T");
			link.getDdb_generalPanel().getLogicPane1().getTxtUserName().setText("idp");
			link.getDdb_generalPanel().getLogicPane1().getTxtPass().setText("idp");
			link.getDdb_generalPanel().getLogicPane2().getTxtUserName().setText("snap");
			link.getDdb_generalPanel().getLogicPane2().getTxtPass().setText("idp");
			link.getButOk().doClick();

			select(man.tree, "快照");
			man.jMenuItem1.doClick();
			GeneralPanel general = man.snapPanel.getTabPanel().getGeneralPanel();
			general.getLogicPane1().getTxtUserName().setText("idp");
			general.getLogicPane1().getTxtPass().setText("idp");
			general.getLogicPane2().getTxtUserName().setText("snap");
			general.getLogicPane2().getTxtPass().setText("idp");
			man.snapPanel.getTabPanel().jTabbedPane1.setSelectedIndex(1); // 第二页得到焦点时建两边的表树
		});
		final TreePanel trees = man.snapPanel.getTabPanel().gettreePanel();
		waitFor(() -> ((TreeNode) trees.getTreeMaster().getModel().getRoot()).getChildCount() > 0);
		// 主表在对话框打开后才建（目的用户的表单里还没有它）
		db.executeUpdate("create table snapt (id number, name varchar2(20))");
		db.executeUpdate("insert into snapt values (1, '甲')");
		edt(() -> {
			trees.getTreeMaster().collapseRow(0);
			trees.getTreeMaster().expandRow(0);
		});
		clickNode(trees.getTreeMaster(), "SNAPT");
		edt(() -> {
			trees.getButRight().doClick();
			trees.getCBoxDblink().setSelectedItem("LINK_T");
			man.snapPanel.getFreshPanel().getRButComplete().doClick();
			man.snapPanel.getButCreate().doClick();
			man.snapPanel.getButClose().doClick();
		});
		assertEquals("[[1, 甲]]", db.executeQueryA("select * from snap.snapt").toString());
		man.dispose();

		final DDB_Manage again = open();
		assertTrue(child(again.tree, "数据库链接", "本机IDP", "LINK_T") != null);
		assertTrue(child(again.tree, "快照", "本机IDP", "SNAPT") != null);
		again.dispose();
	}

	/** 数据库链接下单击一个数据源：右侧的表列出目的库是它的链接 */
	@Test
	public void aDataSourceUnderLinksListsItsLinks() throws Exception {
		String host = "(description=(address=(protocol=tcp)(host=127.0.0.1)(Port = 9092) ) (connect_data= (sid=idp)))";
		db.executeUpdate("insert into mgr_ddb_configure values ('LINK_V', '数据库链接', 'idp', '', '" + host
				+ "', 'idp', '', '" + host + "', '', '', 'admin', sysdate)");
		final DDB_Manage man = open();
		edt(() -> {
			TreePath path = new TreePath(((DefaultMutableTreeNode) child(man.tree, "数据库链接", "本机IDP")).getPath());
			man.tree.expandPath(path.getParentPath());
			Rectangle r = man.tree.getPathBounds(path);
			man.tree.dispatchEvent(new MouseEvent(man.tree, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK,
					r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
		});
		String shown = ((CustomTablePanel) find((Container) man.getInterFrame().getSplitPane().getRightComponent(),
				CustomTablePanel.class)).getDataA().toString();
		db.executeUpdate("delete from mgr_ddb_configure where name='LINK_V'");
		man.dispose();
		assertTrue(shown, shown.contains("LINK_V"));
	}

	/** 在“平面文件←→数据库”上导出（网页浏览方式），再导入（追加一次）：各存为一项，点开时面板是所填的值 */
	@Test
	public void fileEntriesSavedAndShown() throws Exception {
		db.executeUpdate("create table ddb_web (id number, name varchar2(40))");
		final DDB_Manage man = open();
		final File xml = new File("ddb/ddb_web.xml").getAbsoluteFile();
		final DBToFilePanel out = man.fileTodbPanel.getDBToFilePanel();
		edt(() -> {
			select(man.tree, "平面文件←→数据库");
			out.exp_descField.setText("网页导出");
			out.dbServerField.setText("idp");
			out.dbUserField.setText("idp");
			out.dbPassField.setText("idp");
			out.dbsqlFileld.setText("select id, name from ddb_src order by id");
			out.filebox.setSelectedIndex(2);
			out.xmlBox.setSelectedIndex(1);
			out.innerfileRadio.doClick();
			out.filePathField.setText(xml.getPath());
			out.getButExport().doClick();
		});
		answer(JOptionPane.OK_OPTION);
		saved();
		assertEquals(1, child(man.tree, "数据导入/导出", "平面文件←→数据库").getChildCount());

		final FileToDBPanel in = man.fileTodbPanel.getFileToDBPanel();
		edt(() -> {
			select(man.tree, "平面文件←→数据库");
			in.descrField.setText("导回");
			in.innerfileRadio.doClick();
			in.filePathField.setText(new File(xml.getParent(), "ddb_webOra.xml").getPath());
			in.filebox.setSelectedIndex(2);
			in.localRadio.doClick();
			in.insertRadio.doClick();
			in.dbServerField.setText("idp");
			in.dbUserField.setText("idp");
			in.dbPassField.setText("idp");
			in.dbTableName.setText("ddb_web");
			in.getButImport().doClick();
		});
		answer(JOptionPane.OK_OPTION);
		saved();
		assertEquals(2, child(man.tree, "数据导入/导出", "平面文件←→数据库").getChildCount());
		assertEquals("追加 once", db.executeQueryA("select * from ddb_src order by id").toString(),
				db.executeQueryA("select * from ddb_web order by id").toString());

		TreeNode entries = child(man.tree, "数据导入/导出", "平面文件←→数据库");
		clickNode(man.tree, entries.getChildAt(0).toString());
		edt(() -> {
			assertEquals("网页导出", out.exp_descField.getText());
			assertEquals(2, out.filebox.getSelectedIndex());
			assertEquals(1, out.xmlBox.getSelectedIndex());
			assertEquals(xml.getPath(), out.filePathField.getText());
		});
		clickNode(man.tree, entries.getChildAt(1).toString());
		edt(() -> {
			assertEquals("导回", in.descrField.getText());
			assertTrue(in.localRadio.isSelected());
			assertEquals("ddb_web", in.dbTableName.getText());
		});
		man.dispose();
	}

	/** 导入停在空的表名上：只提示这一条，不报导入完成，也不存项 */
	@Test
	public void anImportStoppedByAnEmptyFieldSavesNoEntry() throws Exception {
		final DDB_Manage man = open();
		final FileToDBPanel in = man.fileTodbPanel.getFileToDBPanel();
		final int entries = child(man.tree, "数据导入/导出", "平面文件←→数据库").getChildCount();
		edt(() -> {
			select(man.tree, "平面文件←→数据库");
			in.innerfileRadio.doClick();
			in.filePathField.setText("ddb/none.csv");
			in.dbTableName.setText("");
			in.getButImport().doClick();
		});
		assertEquals("提示：数据库表名不能为空！", answer(JOptionPane.OK_OPTION));
		saved();
		assertEquals(entries, child(man.tree, "数据导入/导出", "平面文件←→数据库").getChildCount());
		man.dispose();
	}

	/** 本地保存的导出：在路径选择器上按取消，不导出也不存项 */
	@Test
	public void cancellingTheExportChooserExportsNothing() throws Exception {
		final DDB_Manage man = open();
		final File csv = new File("ddb/cancelled.csv").getAbsoluteFile();
		final DBToFilePanel out = man.fileTodbPanel.getDBToFilePanel();
		edt(() -> {
			select(man.tree, "平面文件←→数据库");
			out.dbServerField.setText("idp");
			out.dbUserField.setText("idp");
			out.dbPassField.setText("idp");
			out.dbsqlFileld.setText("select id, name from ddb_src");
			out.filebox.setSelectedIndex(1);
			out.localfileRadio.doClick();
			out.getjFileChooser1Export().setSelectedFile(csv);
			out.getjFileChooser1Export().cancelSelection();
		});
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof DDB_Manage.ExportDataThread));
		assertTrue(!csv.exists());
		man.dispose();
	}

	/** 更新方式、关键字为空的文件→数据库条目：保存的连接信息能再填回面板 */
	@Test
	public void anUpdateEntryWithoutAKeyOpensAgain() throws Exception {
		final DDB_Manage man = open();
		final FileToDBPanel in = man.fileTodbPanel.getFileToDBPanel();
		edt(() -> {
			in.localRadio.doClick();
			in.updateRadio.doClick();
			in.keyField.setText("");
			in.dbTableName.setText("ddb_src");
			in.setRemoteInfo(in.getRemoteInfo());
			assertTrue(in.updateRadio.isSelected());
			assertEquals("ddb_src", in.dbTableName.getText());
		});
		man.dispose();
	}

	/** 检查一个数据源的端口：同一主机另一端口的数据源状态不变 */
	@Test
	public void aCheckChangesOnlyTheRowOfItsPort() throws Exception {
		ServerSocket open = new ServerSocket(0);
		String port = "" + open.getLocalPort();
		db.executeUpdate("insert into mgr_database values ('开', '127.0.0.3', '" + port + "', 'a', '', '', '断开')");
		db.executeUpdate("insert into mgr_database values ('关', '127.0.0.3', '1', 'b', '', '', '断开')");
		new DBConnect().isConnect(db, "127.0.0.3", port);
		open.close();
		assertEquals("[[开, 连接], [关, 断开]]",
				db.executeQueryA("select db_name,state from mgr_database where ip='127.0.0.3' order by sid").toString());
		db.executeUpdate("delete from mgr_database where ip='127.0.0.3'");
	}
}
