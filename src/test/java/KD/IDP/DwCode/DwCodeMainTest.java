package KD.IDP.DwCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.SwingJob;
import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTable;

/** 编码工具: single and batch IDs of a dimension, their coding and checks, through idpdw.idpdw_mgr */
public class DwCodeMainTest extends SwingJob {

	DBService db;
	DwCodeMain main;
	CodePanel code;
	MultiSpanCellTable table;

	/** A dimension 厂站 (dim_st) of the bases 区域 (base_area: 001 北京, 002 上海) and 电压 (base_volt: 220 220kV) */
	@Before
	public void open() throws Exception {
		db = TestDB.create("dwcode");
		CallSuport.callProcess(db, "base_area", "区域", "insert", "idpdw.idpdw_mgr.create_base_table");
		CallSuport.callProcess(db, "base_area", "001", "北京", "man", "idpdw.idpdw_mgr.insert_base");
		CallSuport.callProcess(db, "base_area", "002", "上海", "man", "idpdw.idpdw_mgr.insert_base");
		CallSuport.callProcess(db, "base_volt", "电压", "insert", "idpdw.idpdw_mgr.create_base_table");
		CallSuport.callProcess(db, "base_volt", "220", "220kV", "man", "idpdw.idpdw_mgr.insert_base");
		db.executeUpdate("insert into idpdw.dw_dim_mgr values('dim_st','厂站','base_area','区域',1)");
		db.executeUpdate("insert into idpdw.dw_dim_mgr values('dim_st','厂站','base_volt','电压',2)");
		CallSuport.callProcess(db, "dim_st", "厂站", "idpdw.idpdw_mgr.create_dim_table");
		edt(new Runnable() {
			public void run() {
				main = new DwCodeMain();
				code = (CodePanel) find(main.getInterFrame(), CodePanel.class);
				table = code.getcustomPan().getMultiSpanCellTable();
				select(main.getInterFrame().getTree(), "厂站");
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

	/** 添加单点ID with the ID and description typed in */
	void add(final String id, final String descr) throws Exception {
		edt(new Runnable() {
			public void run() {
				click(code.getcustomPan().getRowPopMenu(), "添加单点ID");
				dialog().get_jTF_name().setText(id);
				dialog().get_jTF_descr().setText(descr);
				dialog().get_jButtonOk().doClick();
			}
		});
	}

	CreateNewDim dialog() {
		return (CreateNewDim) window(CreateNewDim.class);
	}

	/** Clicks the rows of the code table, as DwCodeMain hears a mouse release there */
	void pick(final int... rows) throws Exception {
		edt(new Runnable() {
			public void run() {
				table.clearSelection();
				for (int i = 0; i < rows.length; i++) {
					table.addRowSelectionInterval(rows[i], rows[i]);
				}
				code.getcustomPan().getRowHeader().setSelectedIndex(rows[0]);
				main.tableValueChangedAction(null);
			}
		});
	}

	String rows(String sql) {
		return db.executeQueryA(sql).toString();
	}

	@Test
	public void singleIds() throws Exception {
		add("A01", "甲站");
		assertEquals("[[000, 其他, 000000000, ], [A01, 甲站, , ]]", rows("select old_id, descr, new_id, checked_flag from idpdw.dim_st order by old_id"));
		assertEquals(2, table.getRowCount());

		// 修改单点ID: the description, then the code
		pick(1);
		edt(new Runnable() {
			public void run() {
				click(code.getcustomPan().getRowPopMenu(), "修改单点ID");
				dialog().get_jTF_descr().setText("甲变电站");
				dialog().get_jButtonOk().doClick();
			}
		});
		pick(1);
		edt(new Runnable() {
			public void run() {
				click(code.getcustomPan().getRowPopMenu(), "修改单点ID");
				dialog().get_jRadioButtoncode().doClick();
				dialog().get_jTF_name().setText("A02");
				dialog().get_jButtonOk().doClick();
			}
		});
		assertEquals("[[A02, 甲变电站]]", rows("select old_id, descr from idpdw.dim_st where old_id <> '000'"));

		// 删除单点ID
		pick(1);
		edt(new Runnable() {
			public void run() {
				click(code.getcustomPan().getRowPopMenu(), "删除单点ID");
				dialog().get_jButtonOk().doClick();
			}
		});
		assertEquals("[[000]]", rows("select old_id from idpdw.dim_st"));
	}

	/** An ID is 3 characters of [0-9a-zA-Z]; 000 is neither deleted nor changed, 其他 not renamed */
	@Test
	public void idRules() throws Exception {
		String[] bad = { "A1", "A-1", "_AB", "AB#" };
		String[] why = { "长度", "第二个", "第一个", "第三个" };
		for (int i = 0; i < bad.length; i++) {
			final String id = bad[i];
			later(new Runnable() {
				public void run() {
					click(code.getcustomPan().getRowPopMenu(), "添加单点ID");
					dialog().get_jTF_name().setText(id);
					dialog().get_jTF_descr().setText("x");
					dialog().get_jButtonOk().doClick();
				}
			});
			assertTrue(answer(JOptionPane.OK_OPTION).indexOf(why[i]) != -1);
			edt(new Runnable() {
				public void run() {
					dialog().dispose();
				}
			});
		}
		add("a1Z", "乙站");
		assertEquals("[[000], [a1Z]]", rows("select old_id from idpdw.dim_st order by old_id"));

		pick(0);
		later(new Runnable() {
			public void run() {
				click(code.getcustomPan().getRowPopMenu(), "删除单点ID");
				dialog().get_jButtonOk().doClick();
			}
		});
		assertTrue(answer(JOptionPane.OK_OPTION).indexOf("不能删除") != -1);
		later(new Runnable() {
			public void run() {
				dialog().dispose();
				click(code.getcustomPan().getRowPopMenu(), "修改单点ID");
				dialog().get_jButtonOk().doClick();
			}
		});
		assertTrue(answer(JOptionPane.OK_OPTION).indexOf("不能修改") != -1);
		assertEquals("[[000, 其他], [a1Z, 乙站]]", rows("select old_id, descr from idpdw.dim_st order by old_id"));
	}

	/** 批量获取ID: a saved SQL whose rows, once chosen, become IDs tagged with the batch; deleting the SQL deletes them */
	@Test
	public void batchIds() throws Exception {
		edt(new Runnable() {
			public void run() {
				click(code.getcustomPan().getRowPopMenu(), "批量获取ID");
				dialog().get_jButtonSaveSql().doClick();
				dialog().get_jTF_name().setText("新站");
				dialog().get_jTF_descr().setText("select 'B01', '丙站' from dual union select 'B02', '丁站' from dual");
				dialog().get_jButtonSaveSql().doClick();
			}
		});
		assertEquals("[[dim, dim_st, 厂站, batch, 新站, select 'B01', '丙站' from dual union select 'B02', '丁站' from dual]]",
				rows("select * from idpdw.dw_smgr"));
		edt(new Runnable() {
			public void run() {
				dialog().get_cBoxsql().setSelectedItem("新站");
				dialog().get_jButtonOk().doClick();
				dialog().get_id_customPan().getMultiSpanCellTable().setRowSelectionInterval(0, 1);
				dialog().get_jButtonInsertId().doClick();
			}
		});
		assertEquals("[[B01, 丙站, 新站], [B02, 丁站, 新站]]", rows("select old_id, descr, sflag from idpdw.dim_st where old_id like 'B%' order by old_id"));

		later(new Runnable() {
			public void run() {
				click(code.getcustomPan().getRowPopMenu(), "批量获取ID");
				dialog().get_cBoxsql().setSelectedItem("新站");
				dialog().get_jButtonDeleteSql().doClick();
			}
		});
		answer(JOptionPane.YES_OPTION);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select * from idpdw.dim_st").size() == 1);
			}
		});
		assertEquals("[]", rows("select * from idpdw.dw_smgr"));
	}

	/**
	 * 编码 gives the selected IDs the chosen bases (an unchosen one stays) and their new_id, 校验 checks them, the
	 * filters show checked or unchecked IDs, and 批量删除选中ID deletes the selected ones.
	 */
	@Test
	public void codingAndChecks() throws Exception {
		add("A01", "甲站");
		add("A02", "乙站");
		pick(1, 2);
		edt(new Runnable() {
			public void run() {
				boxes()[0].setSelectedItem("北京");
				code.getBtnCode().doClick();
			}
		});
		assertEquals("[[A01, , 001, 北京, , ], [A02, , 001, 北京, , ]]",
				rows("select old_id, new_id, base_area, base_area_descr, base_volt, base_volt_descr from idpdw.dim_st where old_id <> '000' order by old_id"));

		pick(1);
		edt(new Runnable() {
			public void run() {
				boxes()[1].setSelectedItem("220kV");
				code.getBtnCode().doClick();
			}
		});
		assertEquals("[[A01, 001220A01, 北京, 220kV], [A02, , 北京, ]]",
				rows("select old_id, new_id, base_area_descr, base_volt_descr from idpdw.dim_st where old_id <> '000' order by old_id"));

		pick(1, 2);
		edt(new Runnable() {
			public void run() {
				code.getBtnCheck().doClick();
			}
		});
		assertEquals("[[000, ], [A01, Y], [A02, ]]", rows("select old_id, checked_flag from idpdw.dim_st order by old_id"));

		edt(new Runnable() {
			public void run() {
				code.getBtnCheckedid().doClick();
			}
		});
		assertEquals(1, table.getRowCount());
		assertEquals("A01", table.getValueAt(0, 0));
		edt(new Runnable() {
			public void run() {
				code.getBtnUnCheckedid().doClick();
			}
		});
		assertEquals(2, table.getRowCount());

		edt(new Runnable() {
			public void run() {
				code.getBtnAllid().doClick();
			}
		});
		pick(1, 2);
		later(new Runnable() {
			public void run() {
				code.getBtnbatchdelete().doClick();
			}
		});
		answer(JOptionPane.YES_OPTION);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(db.executeQueryA("select * from idpdw.dim_st").size() == 1);
			}
		});
	}

	/** 相关应用校验: an application row whose dimension ID is gone loses it, with its new_id and check */
	@Test
	public void relatedApplicationCheck() throws Exception {
		add("A01", "甲站");
		db.executeUpdate("insert into idpdw.dw_app_mgr values('app_x','业务','dim_st','厂站',1)");
		CallSuport.callProcess(db, "app_x", "业务", "idpdw.idpdw_mgr.create_app_table");
		CallSuport.callProcess(db, "app_x", "X01", "线路", "man", "h", "idpdw.idpdw_mgr.insert_app");
		db.executeUpdate("update idpdw.app_x set dim_st = 'A01', dim_st_descr = '甲站' where old_id = 'X01'");
		db.executeUpdate("update idpdw.app_x set checked_flag = 'Y'");
		CallSuport.callProcess(db, "dim_st", "A01", "h", "idpdw.idpdw_mgr.delete_dim");
		edt(new Runnable() {
			public void run() {
				code.getBtnapp().doClick();
			}
		});
		assertEquals("[[000, 000000, Y, 000, 其他], [X01, , , , ]]",
				rows("select old_id, new_id, checked_flag, dim_st, dim_st_descr from idpdw.app_x order by old_id"));
	}

	JComboBox[] boxes() {
		ArrayList list = new ArrayList();
		collect(code.getselectItemPanel(), list);
		return (JComboBox[]) list.toArray(new JComboBox[0]);
	}

	static void collect(java.awt.Container c, ArrayList list) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof JComboBox) {
				list.add(c.getComponent(i));
			} else if (c.getComponent(i) instanceof java.awt.Container) {
				collect((java.awt.Container) c.getComponent(i), list);
			}
		}
	}
}
