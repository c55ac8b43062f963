package KD.IDP.manager.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TreePack;
import KD.IDP.cognos.PublishPack;
import KD.IDP.ftp.TestFtpServer;
import KD.IDP.table.xmltable.XmlTable;
import KD.IDP.table.xmltable.XmlTableFactory;

/** 发布平台（文件版，Mgr_Publish / Maintern_Publish）：任务存在 publish_info 所指的任务表（XML）中。 */
public class PublishMgrPaneTest {
	DBService db;
	Properties publish;
	XmlTable xmltable;
	Thread messages;

	@Before
	public void setUp() throws Exception {
		db = TestDB.create("publishfile");
		publish = new Properties();
		publish.setProperty("report_server", "127.0.0.1;21;idp;idp;/cognos");
		publish.setProperty("publish_path", "/cognos/upfront1;/cognos/upfront2");
		publish.setProperty("psidp_bin", "psidp_bin");
		String file = new File("publishfile/publishOra.xml").getPath();
		new File(file).delete();
		// 与 Mgr_Publish.initPublishPlatInfo 一样建立空任务表
		FilesPack.createFile(file);
		xmltable = XmlTableFactory.getXmlTable(file);
		ArrayList list = new ArrayList();
		list.add(CallSuport.splite(" , , , , , , , , , , , ", ","));
		xmltable.setDataVector(list, PublishMgrPane.getPublishXmlTableColumns(), 0);
		xmltable = xmltable.reloadXmlFile();
	}

	@After
	public void tearDown() {
		messages.interrupt();
		db.closeConn();
	}

	@Test
	public void newTaskIsSavedInTheTaskTableAndLoadsBack() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		PublishMgrPane pane = new PublishMgrPane(publish, db);
		String node = publish.getProperty("report_server") + "/reports/a.mdl";
		pane.setPublishTabInit(publish, 1, node);
		assertEquals("/cognos/reports/a.mdl", pane.getTaskName());
		pane.saveBut_actionPerformed(xmltable, pane.getTaskName());
		xmltable = xmltable.reloadXmlFile();
		int row = xmltable.getRowIndex("/cognos/reports/a.mdl", PublishPack.TASK);
		assertEquals("/cognos/upfront2", xmltable.getValueAt(row, PublishPack.PUBLISHPATH, 0));
		assertEquals("投入", xmltable.getValueAt(row, PublishPack.USE_STATE, 0));
		assertEquals("否", xmltable.getValueAt(row, PublishPack.AGAIN, 0));

		PublishMgrPane other = new PublishMgrPane(publish, db);
		other.setPublishTab(row, xmltable);
		assertEquals("a.mdl", other.descrField.getText());
	}

	/** publish.ini of 部署与配置(文件) with one report directory, and an idp.conf naming it */
	private String publishIni(String dir, String server) throws Exception {
		new File(dir).mkdirs();
		Properties ini = new Properties();
		ini.setProperty("report_server", server);
		ini.setProperty("report_server_path", "/reports");
		ini.setProperty("report_local_path", "localhost:./publish");
		ini.setProperty("publish_path", "/cognos/upfront1");
		ini.setProperty("publishXmlFile", "publishfile/publishOra.xml");
		ini.setProperty("psidp_bin", "psidp_bin");
		ini.setProperty("AUserID", "Administrator");
		ini.setProperty("APassword", "");
		String file = dir + "/publish.ini";
		try (FileOutputStream out = new FileOutputStream(file)) {
			ini.store(out, null);
		}
		Properties conf = CallSuport.openPropertyFile("idp.conf");
		conf.setProperty("publish_info", file);
		conf.setProperty("upfront_info", dir + "/upfront.ini; ");
		CallSuport.savePropertyFile(conf, "idp.conf");
		return file;
	}

	/** 添加 then 编辑 a report directory, as Mgr_Publish hands them to its PropertyDialog. */
	@Test
	public void addingAndEditingADirectoryWriteTheReportServerList() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		String server = "127.0.0.1;21;idp;idp;/cognos";
		String ini = publishIni("property", server);
		PropertyDialog dialog = new PropertyDialog("idp.conf", null);
		dialog.setBasicPublishInfo(dialog.getBasicPublishInfoFromProperties(CallSuport.openPropertyFile(ini)));
		dialog.getPropertyPanel().setReportText("/sales");
		dialog.getPropertyPanel().setPublishText("/cognos/upfront2", ";");
		dialog.butSave_actionPerformed(-1, ini, new JButton());
		Properties p = CallSuport.openPropertyFile(ini);
		assertEquals("/reports;/sales", p.getProperty("report_server_path"));
		assertEquals("/cognos/upfront1;/cognos/upfront2", p.getProperty("publish_path"));
		assertEquals(server, p.getProperty("report_server"));

		dialog.setPublishPath(dialog.getPathFromProperties(p, 1, PropertyDialog.FTPSERVER), PropertyDialog.FTPSERVER);
		assertEquals("/sales", dialog.getPropertyPanel().getReportText());
		dialog.getPropertyPanel().setReportText("/sales2");
		dialog.getPropertyPanel().setPublishText("/cognos/upfront3", ";");
		dialog.butSave_actionPerformed(1, ini, new JButton());
		p = CallSuport.openPropertyFile(ini);
		assertEquals("/reports;/sales2", p.getProperty("report_server_path"));
		assertEquals("/cognos/upfront1;/cognos/upfront3", p.getProperty("publish_path"));
	}

	/** 删除 of a directory takes its publish path with it, down to the last one. */
	@Test
	public void deletingDirectoriesDownToTheLastOne() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		String ini = publishIni("delete", "127.0.0.1;21;idp;idp;/cognos");
		CallSuport.setPropertyValue(ini, "report_server_path", "/reports;/sales");
		CallSuport.setPropertyValue(ini, "publish_path", "/cognos/upfront1;/cognos/upfront2");
		PropertyDialog dialog = new PropertyDialog("idp.conf", null);
		dialog.removePathFromProperties(ini, 0);
		assertEquals("/sales", CallSuport.openPropertyFile(ini).getProperty("report_server_path"));
		assertEquals("/cognos/upfront2", CallSuport.openPropertyFile(ini).getProperty("publish_path"));
		dialog.removePathFromProperties(ini, 0);
		assertEquals("", CallSuport.openPropertyFile(ini).getProperty("report_server_path"));
		assertEquals("", CallSuport.openPropertyFile(ini).getProperty("publish_path"));
	}

	/** Selects the node of the tree whose text is name (the tree expanded first) */
	private static void select(JTree tree, String name) {
		TreePack.expandAll(tree, true);
		for (int i = 0; i < tree.getRowCount(); i++) {
			if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name)) {
				tree.setSelectionRow(i);
			}
		}
	}

	private static void waitForRows(JTree tree, int rows) throws Exception {
		for (int i = 0; i < 200 && tree.getRowCount() < rows; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> TreePack.expandAll(tree, true));
		}
	}

	private static void disposeAll() {
		for (Window w : Window.getWindows()) {
			SwingUtilities.invokeLater(w::dispose);
		}
	}

	/** 复制 a report of the server tree, 粘贴 on a folder: the report is sent from the publish folder behind it. */
	@Test
	public void pasteSendsTheCopiedReportIntoTheChosenFolder() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		assertEquals(0, new ProcessBuilder("host-setup").inheritIO().start().waitFor());
		TestFtpServer ftp = new TestFtpServer(new File("pasteftp"));
		try {
			new File(ftp.home, "cognos/paste/sub").mkdirs();
			Files.write(new File(ftp.home, "cognos/paste/a.mdl").toPath(), "cube".getBytes());
			new File("publish/paste").mkdirs();
			Files.write(new File("publish/paste/a.mdl").toPath(), "cube".getBytes());
			String ini = publishIni("paste", "127.0.0.1;" + ftp.port + ";idp;idp;/cognos");
			CallSuport.setPropertyValue(ini, "report_server_path", "/paste");
			Mgr_Publish screen = new Mgr_Publish();
			JTree tree = screen.getInterFrame().getTree(1);
			waitForRows(tree, 4);
			SwingUtilities.invokeAndWait(() -> {
				screen.getTreeTab().setSelectedIndex(1);
				select(tree, "a.mdl");
				screen.copy_item.doClick();
				select(tree, "sub");
				screen.pase_item.doClick();
			});
			assertEquals("cube", new String(Files.readAllBytes(new File(ftp.home, "cognos/paste/sub/a.mdl").toPath())));
		} finally {
			disposeAll();
			ftp.stop();
		}
	}

	/** 剪切 a report, 粘贴 on a folder that already has it: the report is not sent, so it stays in the publish folder. */
	@Test
	public void cutKeepsAReportThatWasNotSent() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		assertEquals(0, new ProcessBuilder("host-setup").inheritIO().start().waitFor());
		TestFtpServer ftp = new TestFtpServer(new File("cutftp"));
		try {
			new File(ftp.home, "cognos/cut/sub").mkdirs();
			Files.write(new File(ftp.home, "cognos/cut/a.mdl").toPath(), "cube".getBytes());
			Files.write(new File(ftp.home, "cognos/cut/sub/a.mdl").toPath(), "old".getBytes());
			new File("publish/cut").mkdirs();
			Files.write(new File("publish/cut/a.mdl").toPath(), "cube".getBytes());
			String ini = publishIni("cut", "127.0.0.1;" + ftp.port + ";idp;idp;/cognos");
			CallSuport.setPropertyValue(ini, "report_server_path", "/cut");
			Mgr_Publish screen = new Mgr_Publish();
			JTree tree = screen.getInterFrame().getTree(1);
			waitForRows(tree, 4);
			SwingUtilities.invokeAndWait(() -> {
				screen.getTreeTab().setSelectedIndex(1);
				select(tree, "cut");
				javax.swing.tree.TreeNode folder = (javax.swing.tree.TreeNode) tree.getSelectionPath().getLastPathComponent();
				for (int i = 0; i < folder.getChildCount(); i++) {
					if (folder.getChildAt(i).toString().equals("a.mdl")) {
						tree.setSelectionPath(tree.getSelectionPath().pathByAddingChild(folder.getChildAt(i)));
					}
				}
				screen.cut_item.doClick();
				select(tree, "sub");
				screen.pase_item.doClick();
			});
			assertEquals("old", new String(Files.readAllBytes(new File(ftp.home, "cognos/cut/sub/a.mdl").toPath())));
			assertTrue(new File("publish/cut/a.mdl").exists());
		} finally {
			disposeAll();
			ftp.stop();
		}
	}

	/** 维护(文件): a report's saved task is found under its FTP path; a folder shows the task table. */
	@Test
	public void maintenanceFindsTheSavedTaskOfAReport() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		TestFtpServer ftp = new TestFtpServer(new File("mainternftp"));
		try {
			new File(ftp.home, "cognos/maintern").mkdirs();
			Files.write(new File(ftp.home, "cognos/maintern/a.mdl").toPath(), "cube".getBytes());
			String server = "127.0.0.1;" + ftp.port + ";idp;idp;/cognos";
			String ini = publishIni("maintern", server);
			CallSuport.setPropertyValue(ini, "report_server_path", "/maintern");
			PublishMgrPane pane = new PublishMgrPane(CallSuport.openPropertyFile(ini), db);
			pane.setPublishTabInit(CallSuport.openPropertyFile(ini), 0, server + "/maintern/a.mdl");
			pane.descrField.setText("立方体a");
			pane.saveBut_actionPerformed(xmltable, pane.getTaskName());

			Maintern_Publish screen = new Maintern_Publish();
			JTree tree = screen.getInterFrame().getTree();
			waitForRows(tree, 3);
			SwingUtilities.invokeAndWait(() -> {
				click(tree, "a.mdl");
				assertEquals("/cognos/maintern/a.mdl", screen.publishTab.getTaskName());
				assertEquals("立方体a", screen.publishTab.descrField.getText());
				click(tree, "maintern");
				assertTrue(screen.tabPanel.isVisible());
				assertEquals(2, screen.custom.getMultiSpanCellTable().getRowCount());
			});
		} finally {
			disposeAll();
			ftp.stop();
		}
	}

	/** 维护(文件) opened before 部署与配置(文件), with no task table yet: 保存设置 of a report stores its task. */
	@Test
	public void maintenanceOpenedFirstMakesTheTaskTable() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		TestFtpServer ftp = new TestFtpServer(new File("maintern-firstftp"));
		try {
			new File(ftp.home, "cognos/first").mkdirs();
			Files.write(new File(ftp.home, "cognos/first/a.ppx").toPath(), "ppx".getBytes());
			String ini = publishIni("maintern-first", "127.0.0.1;" + ftp.port + ";idp;idp;/cognos");
			CallSuport.setPropertyValue(ini, "report_server_path", "/first");
			CallSuport.setPropertyValue(ini, "publishXmlFile", "maintern-first/publishOra.xml");
			new File("maintern-first/publishOra.xml").delete();
			Maintern_Publish screen = new Maintern_Publish();
			JTree tree = screen.getInterFrame().getTree();
			waitForRows(tree, 3);
			SwingUtilities.invokeAndWait(() -> {
				click(tree, "a.ppx");
				screen.publishTab.getButSave().doClick();
			});
			assertEquals(1, XmlTableFactory.getXmlTable("maintern-first/publishOra.xml").getRowIndex("/cognos/first/a.ppx", PublishPack.TASK));
		} finally {
			disposeAll();
			ftp.stop();
		}
	}

	/** 部署与配置(文件): a folder clicked after a report shows the folder's task table. */
	@Test
	public void folderAfterAReportShowsTheTaskTable() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		TestFtpServer ftp = new TestFtpServer(new File("folderftp"));
		try {
			new File(ftp.home, "cognos/folder/sub").mkdirs();
			Files.write(new File(ftp.home, "cognos/folder/a.ppx").toPath(), "ppx".getBytes());
			String ini = publishIni("folder", "127.0.0.1;" + ftp.port + ";idp;idp;/cognos");
			CallSuport.setPropertyValue(ini, "report_server_path", "/folder");
			Mgr_Publish screen = new Mgr_Publish();
			JTree tree = screen.getInterFrame().getTree(1);
			waitForRows(tree, 4);
			SwingUtilities.invokeAndWait(() -> {
				screen.getTreeTab().setSelectedIndex(1);
				click(tree, "a.ppx");
			});
			for (int i = 0; i < 100 && !screen.publishTab.isVisible(); i++) {
				Thread.sleep(100);
			}
			SwingUtilities.invokeAndWait(() -> click(tree, "sub"));
			for (int i = 0; i < 100 && !screen.tabPanel.isVisible(); i++) {
				Thread.sleep(100);
			}
			assertTrue(screen.tabPanel.isVisible());
		} finally {
			disposeAll();
			ftp.stop();
		}
	}

	/** 部署与配置(文件): 确定 on a folder's task table keeps the tasks of the other folders. */
	@Test
	public void okOnAFolderTableKeepsTheOtherFoldersTasks() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		TestFtpServer ftp = new TestFtpServer(new File("folder-okftp"));
		try {
			new File(ftp.home, "cognos/t28/keep").mkdirs();
			new File(ftp.home, "cognos/t28/edit").mkdirs();
			String server = "127.0.0.1;" + ftp.port + ";idp;idp;/cognos";
			String ini = publishIni("folder-ok", server);
			CallSuport.setPropertyValue(ini, "report_server_path", "/t28");
			PublishMgrPane pane = new PublishMgrPane(CallSuport.openPropertyFile(ini), db);
			for (String task : new String[] { "/t28/keep/a.ppx", "/t28/edit/b.ppx" }) {
				pane.setPublishTabInit(CallSuport.openPropertyFile(ini), 0, server + task);
				pane.saveBut_actionPerformed(xmltable, pane.getTaskName());
				xmltable = xmltable.reloadXmlFile();
			}
			Mgr_Publish screen = new Mgr_Publish();
			JTree tree = screen.getInterFrame().getTree(1);
			waitForRows(tree, 4);
			SwingUtilities.invokeAndWait(() -> {
				screen.getTreeTab().setSelectedIndex(1);
				click(tree, "edit");
			});
			for (int i = 0; i < 100 && !screen.tabPanel.isVisible(); i++) {
				Thread.sleep(100);
			}
			SwingUtilities.invokeAndWait(() -> {
				JTable table = screen.custom.getMultiSpanCellTable();
				table.editCellAt(0, 1);
				table.getCellEditor().stopCellEditing();
				screen.tabPanel.getButOk().doClick();
			});
			xmltable = xmltable.reloadXmlFile();
			assertTrue(xmltable.getRowIndex("/cognos/t28/keep/a.ppx", PublishPack.TASK) != -1);
			assertTrue(xmltable.getRowIndex("/cognos/t28/edit/b.ppx", PublishPack.TASK) != -1);
		} finally {
			disposeAll();
			ftp.stop();
		}
	}

	/** 部署与配置(文件): a double click on a report of the server tree opens it through psidp_bin's open.bat. */
	@Test
	public void doubleClickOpensTheReportThroughPsidpBin() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		assertEquals(0, new ProcessBuilder("host-setup").inheritIO().start().waitFor());
		File bat = new File("psidp_bin\\open.bat");
		Files.write(bat.toPath(), new byte[0]);
		TestFtpServer ftp = new TestFtpServer(new File("openftp"));
		try {
			new File(ftp.home, "cognos/open").mkdirs();
			Files.write(new File(ftp.home, "cognos/open/a.ppx").toPath(), "ppx".getBytes());
			String ini = publishIni("open", "127.0.0.1;" + ftp.port + ";idp;idp;/cognos");
			CallSuport.setPropertyValue(ini, "report_server_path", "/open");
			Mgr_Publish screen = new Mgr_Publish();
			JTree tree = screen.getInterFrame().getTree(1);
			waitForRows(tree, 3);
			SwingUtilities.invokeAndWait(() -> {
				screen.getTreeTab().setSelectedIndex(1);
				click(tree, "a.ppx");
			});
			for (int i = 0; i < 100 && !screen.publishTab.isVisible(); i++) {
				Thread.sleep(100);
			}
			SwingUtilities.invokeAndWait(() -> click(tree, "a.ppx", 2));
			for (int i = 0; i < 50 && bat.length() == 0; i++) {
				Thread.sleep(100);
			}
			assertEquals("/cognos/open/a.ppx", new String(Files.readAllBytes(bat.toPath())));
		} finally {
			disposeAll();
			ftp.stop();
		}
	}

	/** Clicks the node whose text is name, as the mouse does */
	private static void click(JTree tree, String name) {
		click(tree, name, 1);
	}

	private static void click(JTree tree, String name, int clicks) {
		for (int i = 0; i < tree.getRowCount(); i++) {
			if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name)) {
				Rectangle r = tree.getRowBounds(i);
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						r.x + r.width / 2, r.y + r.height / 2, clicks, false, MouseEvent.BUTTON1));
			}
		}
	}
}
