package KD.IDP.DwDef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.SwingJob;
import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.table.customTable.CustomTablePanel;

/** 建模工具: base tables, dimensions and applications with the tables idpdw.idpdw_mgr makes for them */
public class DwDefMainTest extends SwingJob {

	DBService db;
	DwDefMain main;
	JTree tree;
	DefPanel def;

	@Before
	public void open() throws Exception {
		db = TestDB.create("dwdef");
		edt(new Runnable() {
			public void run() {
				main = new DwDefMain();
				tree = main.getInterFrame().getTree();
				def = (DefPanel) find(main.getInterFrame(), DefPanel.class);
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

	/** 添加 on 基础粒度定义: the new base table with its default code, in the tree */
	void addBase(final String name, final String descr) throws Exception {
		edt(new Runnable() {
			public void run() {
				select(tree, "基础粒度定义");
				main.Menu_add_actionPerformed(null);
				CreateNewItem dialog = (CreateNewItem) window(CreateNewItem.class);
				dialog.get_jTF_name().setText(name);
				dialog.get_jTF_descr().setText(descr);
				dialog.get_jButtonOk().doClick();
			}
		});
	}

	/** The chosen items moved to 已选内容 (a press on the tree enables the arrow), then the 新增/修改 button */
	void define(final String node, final String name, final String descr, final String[] items) throws Exception {
		edt(new Runnable() {
			public void run() {
				select(tree, node);
				main.jFTitemname.setText(name);
				main.jFTitemdescr.setText(descr);
				selectAll(def.getTreePanel().getTreeMaster(), items);
				def.getTreePanel().getButRight().setEnabled(true);
				def.getTreePanel().getButRight().doClick();
			}
		});
		later(new Runnable() {
			public void run() {
				main.butItemDo.doClick();
			}
		});
	}

	String one(String sql) {
		return ((java.util.ArrayList) db.executeQueryA(sql).get(0)).get(0).toString();
	}

	@Test
	public void baseTables() throws Exception {
		addBase("base_area", "区域");
		assertEquals("[[base_area, 区域]]", db.executeQueryA("select * from idpdw.dw_base_mgr").toString());
		assertEquals("[[000, 其他, man]]", db.executeQueryA("select * from idpdw.base_area").toString());
		assertEquals(1, ((javax.swing.tree.TreeNode) tree.getSelectionPath().getLastPathComponent()).getChildCount());

		// 修改 the description of the selected row
		edt(new Runnable() {
			public void run() {
				CustomTablePanel table = ((BasicTabUI) find(main.getInterFrame(), BasicTabUI.class)).getDownTablePanel();
				table.getRowHeader().setSelectedIndex(0);
				main.Menu_update_actionPerformed(null);
				CreateNewItem dialog = (CreateNewItem) window(CreateNewItem.class);
				dialog.get_jTF_descr().setText("地区");
				dialog.get_jButtonOk().doClick();
			}
		});
		assertEquals("地区", one("select base_descr from idpdw.dw_base_mgr"));

		// 删除 after the confirmation
		later(new Runnable() {
			public void run() {
				CustomTablePanel table = ((BasicTabUI) find(main.getInterFrame(), BasicTabUI.class)).getDownTablePanel();
				table.getRowHeader().setSelectedIndex(0);
				main.Menu_delete_actionPerformed(null);
				((CreateNewItem) window(CreateNewItem.class)).get_jButtonOk().doClick();
			}
		});
		assertTrue(answer(JOptionPane.YES_OPTION).indexOf("地区") != -1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select * from idpdw.dw_base_mgr").isEmpty());
			}
		});
		assertEquals("0", one("select count(*) from information_schema.tables where table_name = 'BASE_AREA'"));
	}

	@Test
	public void dimensionsAndApplications() throws Exception {
		addBase("base_area", "区域");
		addBase("base_volt", "电压");

		define("维度结构定义", "dim_st", "厂站", new String[] { "区域", "电压" });
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select * from idpdw.dw_dim_mgr").size() == 2);
			}
		});
		assertEquals("[[dim_st, 厂站, base_area, 区域, 1], [dim_st, 厂站, base_volt, 电压, 2]]",
				db.executeQueryA("select * from idpdw.dw_dim_mgr order by base_seq").toString());
		assertEquals("[[000, 其他, 000000000, , man, , 000, 其他, 000, 其他]]",
				db.executeQueryA("select * from idpdw.dim_st").toString());

		define("应用结构定义", "app_x", "业务", new String[] { "厂站" });
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select * from idpdw.dw_app_mgr").size() == 1);
			}
		});
		assertEquals("[[000, 其他, 000000, , man, , 000, 其他]]", db.executeQueryA("select * from idpdw.app_x").toString());

		// 修改应用: 厂站 replaced by 电压 after the confirmation
		edt(new Runnable() {
			public void run() {
				select(tree, "业务");
				selectAll(def.getTreePanel().getTreeOwner(), new String[] { "厂站" });
				def.getTreePanel().getButLeft().setEnabled(true);
				def.getTreePanel().getButLeft().doClick();
			}
		});
		define("业务", "app_x", "业务", new String[] { "电压" });
		answer(JOptionPane.YES_OPTION);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select dim_name from idpdw.dw_app_mgr").toString().equals("[[base_volt]]"));
			}
		});
		assertEquals("[[000, 其他, 000000, , man, , 000, 其他]]",
				db.executeQueryA("select old_id, descr, new_id, checked_flag, sflag, hostname, base_volt, base_volt_descr from idpdw.app_x").toString());

		// 修改维度: 电压 taken out after the confirmation; the table follows
		edt(new Runnable() {
			public void run() {
				select(tree, "厂站");
				selectAll(def.getTreePanel().getTreeOwner(), new String[] { "电压" });
				def.getTreePanel().getButLeft().setEnabled(true);
				def.getTreePanel().getButLeft().doClick();
			}
		});
		later(new Runnable() {
			public void run() {
				main.butItemDo.doClick();
			}
		});
		answer(JOptionPane.YES_OPTION);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select * from idpdw.dw_dim_mgr").size() == 1);
			}
		});
		assertEquals("[[000, 其他, 000000, , man, , 000, 其他]]", db.executeQueryA("select * from idpdw.dim_st").toString());

		// 删除维度: its tables go, and the application goes on without it
		later(new Runnable() {
			public void run() {
				select(tree, "厂站");
				main.butItemDel.doClick();
			}
		});
		answer(JOptionPane.YES_OPTION);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select * from idpdw.dw_dim_mgr").isEmpty());
			}
		});
		assertEquals("0", one("select count(*) from information_schema.tables where table_name like 'DIM_ST%'"));
		assertEquals("1", one("select count(*) from idpdw.dw_app_mgr"));
	}

	/** 修改维度 with a new description and one more base: both changes are stored */
	@Test
	public void dimensionDescriptionAndBasesChangedTogether() throws Exception {
		addBase("base_area", "区域");
		addBase("base_volt", "电压");
		define("维度结构定义", "dim_st", "厂站", new String[] { "区域" });
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select * from idpdw.dw_dim_mgr").size() == 1);
			}
		});
		define("厂站", "dim_st", "站点", new String[] { "电压" });
		answer(JOptionPane.YES_OPTION);
		assertTrue(answer(JOptionPane.YES_OPTION).indexOf("要改变") != -1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select * from idpdw.dw_dim_mgr").size() == 2);
			}
		});
		assertEquals("[[站点, 区域], [站点, 电压]]",
				db.executeQueryA("select dim_descr, base_descr from idpdw.dw_dim_mgr order by base_seq").toString());
	}

	/** 取消 on 应用结构定义 shows the empty application form again */
	@Test
	public void cancelOnApplications() throws Exception {
		edt(new Runnable() {
			public void run() {
				select(tree, "应用结构定义");
				main.jFTitemname.setText("app_y");
				main.butItemCancle.doClick();
			}
		});
		assertEquals("app_", main.jFTitemname.getText());
		assertEquals("新增应用", main.butItemDo.getText());
	}

	/** An application of a base and two dimensions stores them in the order 已选内容 shows */
	@Test
	public void applicationOfBaseAndDimensions() throws Exception {
		addBase("base_area", "区域");
		define("维度结构定义", "dim_a", "甲", new String[] { "区域" });
		define("维度结构定义", "dim_b", "乙", new String[] { "区域" });
		define("应用结构定义", "app_x", "业务", new String[] { "区域", "甲", "乙" });
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select * from idpdw.dw_app_mgr").size() == 3);
			}
		});
		assertEquals("[[区域], [甲], [乙]]", db.executeQueryA("select dim_descr from idpdw.dw_app_mgr order by dim_seq").toString());
	}
}
