package KD.IDP.basic.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.SwingJob;
import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

/** 监视工具（Mgr_Watch）的网络监视图：mgr_watch 的节点带上其在 mgr_process 中的进程及状态。 */
public class WatchTabTest extends SwingJob {
	DBService db;

	@Before
	public void setUp() throws Exception {
		db = TestDB.create("watch");
	}

	@After
	public void tearDown() {
		db.closeConn();
	}

	@Test
	public void mapNodesCarryTheirProcessesAndState() {
		db.executeUpdate("insert into mgr_watch values(1,'srv1','服务器','image','40;40','255;255;255','0;0;0','x.gif;0;0;1;内网')");
		db.executeUpdate("insert into mgr_watch values(2,'','机房','rect','10;10;300;200','200;200;200','0;0;0','')");
		db.executeUpdate("insert into mgr_process (host_name,net_type,process_name,process_port,stat) values('srv1','内网','0',8189,1)");
		db.executeUpdate("insert into mgr_process (host_name,net_type,process_name,process_port,stat) values('srv1','内网','1',8188,-1)");
		DrawPack draw = new DrawPack(new JPanel(), false);
		WatchTab.setDrawComponents(draw, db);
		ArrayList nodes = draw.getDrawComponents();
		assertEquals(2, nodes.size());
		ArrayList srv = (ArrayList) nodes.get(0);
		assertEquals("srv1", srv.get(DrawPack.NAME));
		assertEquals("0:8189,1:8188", srv.get(DrawPack.PROCESS));
		assertEquals("1,-1", srv.get(DrawPack.STAT));
		// 区域节点没有名字，不查进程
		assertEquals(7, ((ArrayList) nodes.get(1)).size());
		assertEquals(new java.awt.Dimension(320, 220), draw.getPreferredSize());
	}

	/** 发布平台任务监视页的“清空”：表里不留行（空白的最后一列，不是第 4 列“错误原因”） */
	@Test
	public void clearOnTheCognosTabEmptiesTheTable() throws Exception {
		db.executeUpdate("insert into log_cognos_error values('rep1','发布',sysdate,'E1','出错',0)");
		final WatchTab[] tab = new WatchTab[1];
		edt(() -> tab[0] = new WatchTab(db));
		waitFor(() -> tab[0].cognosCustom.getMultiSpanCellTable().getRowCount() == 1);
		edt(() -> tab[0].cognosCustom.getButClear().doClick());
		waitFor(() -> tab[0].cognosCustom.getMultiSpanCellTable().getRowCount() == 0);
		assertEquals("", tab[0].cognosCustom.getBoxColumn().getSelectedItem());
	}

	/** 重载表格（搜索、全部、清空、日期键都经 addCognosProcess）不给表格再挂一个鼠标监听 */
	@Test
	public void reloadingTheTableAddsNoMouseListener() throws Exception {
		db.executeUpdate("insert into log_cognos_error values('rep1','发布',sysdate,'E1','出错',0)");
		final WatchTab[] tab = new WatchTab[1];
		edt(() -> tab[0] = new WatchTab(db));
		waitFor(() -> tab[0].cognosCustom.getMultiSpanCellTable().getRowCount() == 1);
		int n = tab[0].cognosCustom.getMultiSpanCellTable().getMouseListeners().length;
		tab[0].addCognosProcess("0", new ArrayList());
		tab[0].addCognosProcess("0", new ArrayList());
		assertEquals(n, tab[0].cognosCustom.getMultiSpanCellTable().getMouseListeners().length);
	}

	/** 关闭装着监视工具的窗口后，网络监视图的刷新线程结束 */
	@Test
	public void closingTheFrameEndsTheRefresh() throws Exception {
		java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
		final javax.swing.JInternalFrame frame = new javax.swing.JInternalFrame();
		edt(() -> frame.add(new WatchTab(db)));
		Thread refresh = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof WatchTab.refreshThread && !before.contains(t)) refresh = t;
		edt(() -> frame.dispose());
		refresh.join(15000);
		assertFalse(refresh.isAlive());
	}
}
