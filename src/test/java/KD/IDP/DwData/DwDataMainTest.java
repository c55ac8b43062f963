package KD.IDP.DwData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.SwingJob;
import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

/** 数据装载: the chosen items' daily tables loaded for a date range, by truncate or delete */
public class DwDataMainTest extends SwingJob {

	DBService db;
	DwDataMain main;
	DataPanel data;

	@Before
	public void open() throws Exception {
		db = TestDB.create("dwdata");
		CallSuport.callProcess(db, "base_area", "区域", "insert", "idpdw.idpdw_mgr.create_base_table");
		db.executeUpdate("insert into idpdw.dw_dim_mgr values('dim_st','厂站','base_area','区域',1)");
		CallSuport.callProcess(db, "dim_st", "厂站", "idpdw.idpdw_mgr.create_dim_table");
		edt(new Runnable() {
			public void run() {
				main = new DwDataMain();
				data = (DataPanel) find(main.getInterFrame(), DataPanel.class);
			}
		});
	}

	@After
	public void close() throws Exception {
		edt(new Runnable() {
			public void run() {
				main.dispose();
				main.this_windowClosed();
			}
		});
		db.closeConn();
	}

	/** Chooses the item of a category, the dates and the modes, then 获取数据 */
	void load(final String category, final String item, final int from, final int to, final boolean truncate) {
		later(new Runnable() {
			public void run() {
				select(main.getInterFrame().getTree(), category);
				selectAll(data.get_treePanel().getTreeMaster(), new String[] { item });
				data.get_treePanel().getButRight().doClick();
				data.timeBean1.setTime(2026, 1, from, 0, 0, 0);
				data.timeBean2.setTime(2026, 1, to, 0, 0, 0);
				(truncate ? data.btn_trun_insert : data.btn_del_insert).doClick();
				data.btntimeall.doClick();
				data.jB_get_data.doClick();
			}
		});
	}

	String rows(String sql) {
		return db.executeQueryA(sql).toString();
	}

	@Test
	public void dimensionDays() throws Exception {
		load("维度", "厂站", 1, 3, false);
		idle();
		assertEquals("[[2026-01-01, 000], [2026-01-02, 000], [2026-01-03, 000]]",
				rows("select to_char(ddate, 'yyyy-mm-dd'), old_id from idpdw.dim_st_daily order by ddate"));

		// truncate with days before the first one: kept when the user says no (delete mode), dropped on yes
		load("维度", "厂站", 3, 4, true);
		assertTrue(answer(JOptionPane.NO_OPTION).indexOf("删除") != -1);
		answer(JOptionPane.OK_OPTION);
		idle();
		assertEquals("[[2026-01-01], [2026-01-02], [2026-01-03], [2026-01-04]]",
				rows("select to_char(ddate, 'yyyy-mm-dd') from idpdw.dim_st_daily order by ddate"));
		load("维度", "厂站", 3, 4, true);
		answer(JOptionPane.YES_OPTION);
		answer(JOptionPane.OK_OPTION);
		idle();
		assertEquals("[[2026-01-03], [2026-01-04]]",
				rows("select to_char(ddate, 'yyyy-mm-dd') from idpdw.dim_st_daily order by ddate"));
	}

	@Test
	public void emsData() throws Exception {
		db.executeUpdate("insert into idpdwdata.pdstatic_ems_load values (date '2026-01-02', 'p1', 5)");
		db.executeUpdate("insert into idpdwdata.pdstatic_ems_load values (date '2026-01-05', 'p1', 6)");
		load("数据", "负荷", 1, 3, false);
		idle();
		assertEquals("[[2026-01-02, p1, 5]]",
				rows("select to_char(ddate, 'yyyy-mm-dd'), id, val from idpdwdata.pdstatic_ems_load_daily"));
	}

	/** 从库里装可选树（setMasterTree 的库版），已选树照旧 */
	@Test
	public void choicesFromTheDatabaseKeepTheChosen() throws Exception {
		edt(new Runnable() {
			public void run() {
				select(main.getInterFrame().getTree(), "维度");
				selectAll(data.get_treePanel().getTreeMaster(), new String[] { "厂站" });
				data.get_treePanel().getButRight().doClick();
				data.get_treePanel().setMasterTree(db, "select dim_descr from idpdw.dw_dim_mgr", "维度");
			}
		});
		javax.swing.tree.TreeNode owner = (javax.swing.tree.TreeNode) data.get_treePanel().getTreeOwner().getModel().getRoot();
		assertEquals("已选内容", owner.toString());
		assertEquals(1, owner.getChildCount());
	}
}
