package KD.IDP.manager.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.tree.FTree;
import KD.IDP.cognos.CycleTaskDB;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.TestFtpServer;

/** 发布平台部署与配置（Mgr_PublishDB）的任务面板：FTP 上的报表、任务的保存、立即执行与停止、错误信息。 */
public class PublishMgrPaneDBTest {
	DBService db;
	TestFtpServer ftp;
	String server;
	Thread messages;

	@Before
	public void setUp() throws Exception {
		db = TestDB.create("publishdb");
		ftp = new TestFtpServer(new File("publishdb-ftp"));
		new File(ftp.home, "cognos/reports/sales").mkdirs();
		try (FileWriter w = new FileWriter(new File(ftp.home, "cognos/reports/sales/b.xls"))) {
			w.write("x");
		}
		server = "127.0.0.1;" + ftp.port + ";idp;idp;/cognos";
		db.executeUpdate("delete from mgr_publish");
		String[][] rows = { { "1", "report_server_path", "/reports" }, { "2", "report_server", server },
				{ "5", "publish_path", "/cognos/upfront1;/cognos/upfront2" } };
		for (String[] r : rows) {
			db.executeUpdate("insert into mgr_publish (code,name,descr,info,pcname) values (" + r[0] + ",'" + r[1]
					+ "','','" + r[2] + "','pub1')");
		}
	}

	@After
	public void tearDown() {
		if (messages != null) {
			messages.interrupt();
		}
		ftp.stop();
		db.closeConn();
	}

	@Test
	public void serverFtpListsTheReportsAndNodeGivesTaskAndPublishPath() throws Exception {
		FTPClient client = PublishMgrPaneDB.getServerFTP(db, "report_server", "pub1");
		assertNotNull(client);
		assertTrue(Arrays.toString(client.dir("/cognos/reports/sales", true)).contains("b.xls"));
		client.quit();
		ArrayList paths = PublishMgrPaneDB.getInnerPublishPanePath(db, 1, server + "/reports/sales/b.xls", "pub1");
		assertEquals("/cognos/reports/sales/b.xls", paths.get(0));
		assertEquals("/cognos/upfront2", paths.get(1));
		assertNull(PublishMgrPaneDB.getServerFTP(db, "report_server", "nohost"));
	}

	@Test
	public void reportTreeQuitsTheFtpSessionsItOpens() throws Exception {
		FTree tree = new FTree("服务器一:pub1", "upf_icon_tree_root.gif");
		ReportTree reportTree = new ReportTree(db, "pub1", new JButton(), tree, null);
		for (int i = 0; i < 12; i++) {
			reportTree.addInitServerTree(tree, "pub1");
			tree.setSelectionRow(1);
			reportTree.loadNode(tree, "pub1");
		}
		// 会话不关时服务器在第 11 个登录时答 421，连接得 null
		FTPClient client = PublishMgrPaneDB.getServerFTP(db, "report_server", "pub1");
		assertNotNull(client);
		client.quit();
	}

	@Test
	public void newTaskIsSavedForItsServerAndLoadsBack() throws Exception {
		messages = closeMessages();
		PublishMgrPaneDB pane = new PublishMgrPaneDB(db, null);
		pane.setPublishTabInit(0, server + "/reports/sales/b.xls", "pub1");
		pane.saveBut_actionPerformed(db, -1);
		ArrayList row = (ArrayList) db.executeQueryA(
				"select task_code,name,use_state,publishpath,host_name,again from mgr_publish_task").get(0);
		assertEquals(Arrays.asList("/cognos/reports/sales/b.xls", "投入", "/cognos/upfront1", "pub1", "否"),
				row.subList(1, 6));
		int code = Integer.parseInt(row.get(0).toString());
		PublishMgrPaneDB other = new PublishMgrPaneDB(db, null);
		other.setPublishTab(code, db);
		assertEquals("/cognos/reports/sales/b.xls", other.getTaskNameField().getText());
		assertTrue(other.getToCheckBox().isSelected());
		// 再保存是更新该任务，不新增
		other.saveBut_actionPerformed(db, code);
		assertEquals("1", ((ArrayList) db.executeQueryA("select count(*) from mgr_publish_task").get(0)).get(0)
				.toString());
	}

	@Test
	public void executeHandsTheTaskToThePublishServerAndCloseStopsIt() throws Exception {
		messages = closeMessages();
		final PublishMgrPaneDB pane = new PublishMgrPaneDB(db, null);
		pane.setPublishTabInit(0, server + "/reports/sales/b.xls", "pub1");
		SwingUtilities.invokeLater(() -> pane.execOk_action(db, -1));
		JButton close = null;
		for (int i = 0; i < 100 && close == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof ClueDialog && w.isShowing()) {
					close = ((ClueDialog) w).getCloseBut();
				}
			}
		}
		assertNotNull("the progress dialog", close);
		int code = Integer.parseInt(((ArrayList) db.executeQueryA("select task_code from mgr_publish_task").get(0))
				.get(0).toString());
		assertEquals(PublishMgrPaneDB.IMMEDIATE, CycleTaskDB.getTaskValueFromTaskCode(db, "again", code));
		final JButton button = close;
		SwingUtilities.invokeAndWait(() -> button.doClick());
		assertEquals(1, PublishMgrPaneDB.flag);
		assertEquals("否", CycleTaskDB.getTaskValueFromTaskCode(db, "again", code));
		// 跟踪线程见到 again 被清除后报告“任务被停止”
		Thread.sleep(1200);
	}

	@Test
	public void errorInfoComesFromTheLastRunOfTheTask() throws Exception {
		assertNull(PublishMgrPaneDB.getErrorInfo(db, 7));
		db.executeUpdate("insert into log_cognos_info (log_num,task_code,err_msg,host_name) values (1,7,'old','pub1')");
		db.executeUpdate("insert into log_cognos_info (log_num,task_code,err_msg,host_name) values (2,7,'ftp down','pub1')");
		db.executeUpdate("insert into log_cognos_error (task_name,err_num,err_info,sign) values ('7','TR0104','no cube',1)");
		assertEquals(Arrays.asList("ftp down", "TR0104:no cube"), PublishMgrPaneDB.getErrorInfo(db, 7, "pub1"));
		assertEquals(Arrays.asList("TR0104:no cube"), PublishMgrPaneDB.getErrorInfo(db, 7, "other"));
	}

	@Test
	public void anImrReportWithNoTaskOpensItsPane() throws Exception {
		PublishMgrPaneDB pane = new PublishMgrPaneDB(db, null);
		pane.setPublishTabInit(0, server + "/reports/sales/a.imr", "pub1");
		assertEquals("/cognos/reports/sales/a.imr", pane.getTaskNameField().getText());
	}

	/** 立方体任务的 iqd 行：删除去掉未选的两行后，留下的行都存进任务，再删一行也删得掉 */
	@Test
	public void iqdRowsLeftAfterDeleteAreSavedAndCanBeDeleted() throws Exception {
		final MdlPanel mdl = new MdlPanel(db, server);
		SwingUtilities.invokeAndWait(() -> {
			mdl.setIqdInfo("/a.iqd,v,>, |/b.iqd,v,>, |/c.iqd,v,>, |/d.iqd,v,>, ", true, true);
			((IqdPanel) mdl.addFreshPanel.getPanel(1)).getSelectBut().setSelected(false);
			((IqdPanel) mdl.addFreshPanel.getPanel(2)).getSelectBut().setSelected(false);
			JButton del = mdl.addFreshPanel.getDelBut();
			del.dispatchEvent(new java.awt.event.MouseEvent(del, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
			assertEquals("/a.iqd,v,>, |/d.iqd,v,>, ", mdl.getInfo());
			((IqdPanel) mdl.addFreshPanel.getJPanel8().getComponent(1)).getSelectBut().setSelected(false);
			del.dispatchEvent(new java.awt.event.MouseEvent(del, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
			assertEquals(1, mdl.addFreshPanel.getPanelNum());
		});
	}

	/** Excel 任务的 ppr 行：删除去掉未选的两行后，留下的行都存进任务，再删一行也删得掉 */
	@Test
	public void pprRowsLeftAfterDeleteAreSavedAndCanBeDeleted() throws Exception {
		final ExcelPanel excel = new ExcelPanel();
		SwingUtilities.invokeAndWait(() -> {
			excel.setInfo("/a.ppr,/b.ppr,/c.ppr,/d.ppr;1,1,1,1;1,1,1,1;1,1,1,1;x,x,x,x;日报;昨日;4,2", true);
			((ChildrenPanel) excel.addFreshPanel.getPanel(1)).getSelectBut().setSelected(false);
			((ChildrenPanel) excel.addFreshPanel.getPanel(2)).getSelectBut().setSelected(false);
			JButton del = excel.addFreshPanel.getDelBut();
			del.dispatchEvent(new java.awt.event.MouseEvent(del, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
			assertEquals("/a.ppr,/d.ppr;1,1;1,1;1,1;x,x;日报;昨日;4,2", excel.getInfo());
			((ChildrenPanel) excel.addFreshPanel.getJPanel8().getComponent(1)).getSelectBut().setSelected(false);
			del.dispatchEvent(new java.awt.event.MouseEvent(del, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
			assertEquals(1, excel.addFreshPanel.getPanelNum());
		});
	}

	/** 立方体任务的 Cognos 登录口令为空：读回时服务名、用户名照样填上 */
	@Test
	public void aCognosLoginWithAnEmptyPasswordLoadsBack() throws Exception {
		final MdlPanel mdl = new MdlPanel(db, server);
		SwingUtilities.invokeAndWait(() -> {
			mdl.setMdlPanel("/cognos/reports/a.mdl", " ;svc,user,; ; ; ", true);
			assertEquals("svc,user,", mdl.cognosDB.getValue(","));
		});
	}

	/** 即席报表任务的指定时间段：从、到两个日期都存进任务，读得回来 */
	@Test
	public void anImrTimePeriodKeepsBothDates() throws Exception {
		final ImpPanel imp = new ImpPanel();
		final ImpPanel other = new ImpPanel();
		SwingUtilities.invokeAndWait(() -> {
			imp.getApoitTimeRBut().doClick();
			imp.timeBean1.setTime(TimePack.getTime("2026-12-01"));
			imp.getTimeBean().setTime(TimePack.getTime("2026-12-18"));
			other.setImpPanel(imp.getImpInfo());
			assertEquals("2026-12-01 00:00:00", TimePack.getTime(other.timeBean1.getTime().getTimeInMillis()));
			assertEquals("2026-12-18 00:00:00", TimePack.getTime(other.getTimeBean().getTime().getTimeInMillis()));
		});
	}

	/** 部署与配置的添加与编辑（一个页签一台服务器的 FTP 报表树）：别的目录、别的服务器的配置都留着。 */
	@Test
	public void addingAndEditingADirectoryKeepTheOtherDirectoriesAndServers() throws Exception {
		String host = KD.IDP.basic.WindowPack.getHostName();
		db.executeUpdate("insert into mgr_publish (code,name,descr,info,pcname) values (1,'report_server_path','','/reports','"
				+ host + "')");
		db.executeUpdate("insert into mgr_publish (code,name,descr,info,pcname) values (5,'publish_path','','/cognos/upfront','"
				+ host + "')");
		PropertyDBDialog add = new PropertyDBDialog(db, null);
		add.getPropertyPanelDB().setReportText("/sales");
		add.getPropertyPanelDB().setPublishText("/cognos/upfront2", ";");
		add.addNewPath(PropertyDBDialog.FTPSERVER);
		assertEquals("/reports;/sales", CycleTaskDB.getPublishInfoValue(db, "report_server_path", host));
		assertEquals("/cognos/upfront;/cognos/upfront2", CycleTaskDB.getPublishInfoValue(db, "publish_path", host));
		assertEquals("/reports", CycleTaskDB.getPublishInfoValue(db, "report_server_path", "pub1"));
		PropertyDBDialog edit = new PropertyDBDialog(db, null);
		edit.getPropertyPanelDB().setReportText("/reports;/sales");
		edit.getPropertyPanelDB().setPublishText("/cognos/upfront3", ";");
		edit.editPath(1, PropertyDBDialog.FTPSERVER, host);
		assertEquals("/reports;/sales", CycleTaskDB.getPublishInfoValue(db, "report_server_path", host));
		assertEquals("/cognos/upfront;/cognos/upfront3", CycleTaskDB.getPublishInfoValue(db, "publish_path", host));
	}

	/** Answers the save messages (modal option panes) as a user would, until interrupted. */
	static Thread closeMessages() {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()
							&& ((JDialog) w).getContentPane().getComponentCount() > 0
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						SwingUtilities.invokeLater(w::dispose);
					}
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}
}
