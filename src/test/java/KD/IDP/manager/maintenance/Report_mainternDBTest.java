package KD.IDP.manager.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.SwingUtilities;

import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.cognos.CycleTaskDB;
import KD.IDP.ftp.TestFtpServer;

/** 发布平台重传维护（Report_mainternDB）：选中的任务按确定后带上补传范围，等发布服务器去补传。 */
public class Report_mainternDBTest {

	@Test
	public void okWritesTheResendRangeIntoTheChosenTask() throws Exception {
		DBService db = TestDB.create("report-maintern");
		TestFtpServer ftp = new TestFtpServer(new File("report-maintern-ftp"));
		new File(ftp.home, "cognos/reports").mkdirs();
		String host = WindowPack.getHostName();
		try {
			db.executeUpdate("update mgr_publish set info='127.0.0.1;" + ftp.port + ";idp;idp;/cognos' where name='report_server'");
			db.executeUpdate("insert into mgr_publish_task (task_code,name,descr,again,host_name) values (1,'/cognos/reports/a.imr','a.imr','否','"
					+ host + "')");
			db.commit();
			Report_mainternDB screen = new Report_mainternDB();
			int listeners = screen.editPanel.getButOk().getActionListeners().length;
			for (int i = 0; i < 100 && screen.editPanel.getButOk().getActionListeners().length == listeners; i++) {
				Thread.sleep(100);
			}
			SwingUtilities.invokeAndWait(() -> {
				screen.addEditPane(screen.editPanel, db, null);
				JTree master = screen.editPanel.getTreeMaster();
				TreePack.expandAll(master, true);
				master.setSelectionRow(master.getRowCount() - 1);
				screen.editPanel.getButRight().doClick();
			});
			SwingUtilities.invokeLater(() -> screen.editPanel.getButOk().doClick());
			String again = "";
			for (int i = 0; i < 50 && again.indexOf("补传") == -1; i++) {
				Thread.sleep(100);
				again = String.valueOf(CycleTaskDB.getTaskValueFromTaskCode(db, "again", 1, host));
			}
			assertTrue(again, again.startsWith("补传 范围："));
			// 像发布服务器一样补传完毕，让等待的线程结束
			db.executeUpdate("update mgr_publish_task set again='否',stat='1' where task_code=1");
			db.commit();
			Thread.sleep(1500);
		} finally {
			for (Window w : Window.getWindows()) {
				SwingUtilities.invokeLater(w::dispose);
			}
			ftp.stop();
		}
	}

	/** 双击报表树上的报表：用 psidp_bin 的 open.bat 打开这个报表 */
	@Test
	public void doubleClickOpensTheReportThroughPsidpBin() throws Exception {
		DBService db = TestDB.create("report-maintern-open");
		TestFtpServer ftp = new TestFtpServer(new File("report-maintern-open-ftp"));
		new File(ftp.home, "cognos/reports").mkdirs();
		Files.write(new File(ftp.home, "cognos/reports/a.imr").toPath(), "imr".getBytes());
		File bat = new File("psidp_bin\\open.bat");
		bat.delete();
		try {
			db.executeUpdate("update mgr_publish set info='127.0.0.1;" + ftp.port + ";idp;idp;/cognos' where name='report_server'");
			db.commit();
			Report_mainternDB screen = new Report_mainternDB();
			JTree tree = (JTree) ((JScrollPane) screen.treeTab.getComponentAt(0)).getViewport().getView();
			for (int i = 0; i < 100 && tree.getRowCount() < 2; i++) {
				Thread.sleep(100);
			}
			SwingUtilities.invokeAndWait(() -> click(tree, 1, 1));
			for (int i = 0; i < 100 && tree.getRowCount() < 3; i++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> TreePack.expandAll(tree, true));
			}
			SwingUtilities.invokeAndWait(() -> click(tree, 2, 1));
			for (int i = 0; i < 100 && !String.valueOf(screen.ftpPath).endsWith("a.imr"); i++) {
				Thread.sleep(100);
			}
			SwingUtilities.invokeAndWait(() -> click(tree, 2, 2));
			for (int i = 0; i < 50 && bat.length() == 0; i++) {
				Thread.sleep(100);
			}
			assertEquals("/cognos/reports/a.imr", new String(Files.readAllBytes(bat.toPath())));
		} finally {
			for (Window w : Window.getWindows()) {
				SwingUtilities.invokeLater(w::dispose);
			}
			ftp.stop();
		}
	}

	/** 安全传输维护（Timer_Maintern）：点任务树的根，重传任务列出全部任务 */
	@Test
	public void timerMaintenanceRootListsEveryTask() throws Exception {
		DBService db = TestDB.create("timer-maintern");
		try {
			db.executeUpdate("insert into mgr_timer (id,timerdesc,mllx,dshqlx,trzht,timer_group) values (7,'t7',1,3,1,1)");
			db.commit();
			Timer_Maintern screen = new Timer_Maintern();
			JTree tree = screen.getInterFrame().getTree();
			SwingUtilities.invokeAndWait(() -> screen.jTree_mouseClicked(event(tree, 0, 1)));
			SwingUtilities.invokeAndWait(() -> {
			});
			TreeNode root = (TreeNode) screen.editPanel.getTreeMaster().getModel().getRoot();
			assertEquals("7(t7)", root.getChildAt(0).getChildAt(0).toString());
		} finally {
			for (Window w : Window.getWindows()) {
				SwingUtilities.invokeLater(w::dispose);
			}
		}
	}

	private static MouseEvent event(JTree tree, int row, int clicks) {
		Rectangle r = tree.getRowBounds(row);
		return new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + r.width / 2,
				r.y + r.height / 2, clicks, false, MouseEvent.BUTTON1);
	}

	private static void click(JTree tree, int row, int clicks) {
		tree.dispatchEvent(event(tree, row, clicks));
	}
}
