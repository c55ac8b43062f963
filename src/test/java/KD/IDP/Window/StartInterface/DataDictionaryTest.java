package KD.IDP.Window.StartInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.SwingJob;
import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.table.customTable.CustomTablePanel;

/** db_Mgr's dictionary (the idp_mgr package), the ShowSQL grid edit, data_Mgr's table groups. */
public class DataDictionaryTest extends SwingJob {
	private static DBService db;

	@BeforeClass
	public static void setUp() throws Exception {
		db = TestDB.create("client-dict");
		CallSuport.remoteDBInfo = "LocalHost";
	}

	@AfterClass
	public static void tearDown() {
		db.closeConn();
	}

	@Test
	public void anApplicationIsCreatedRefreshedAndDroppedKeepingItsDescriptions() {
		CallSuport.callProcess(db, "appx", "应用X", "idp_mgr.create_app");
		assertEquals("[[APPX, 应用X]]", db.executeQueryA("select app_name, app_desc from mgr_app where app_name='APPX'").toString());
		assertEquals("[[APPX]]", db.executeQueryA("select username from dba_users where username='APPX'").toString());

		db.executeUpdate("create table appx.t1 (id number, name varchar2(10))");
		db.executeUpdate("create table appx.t2 (id number)");
		CallSuport.callProcess(db, "APPX", "idp_mgr.get_mgr_object");
		db.executeUpdate("update mgr_object set object_desc2 = '分组' where object_name = 'T1'");
		db.executeUpdate("drop table appx.t2");
		CallSuport.callProcess(db, "APPX", "idp_mgr.get_mgr_object");
		assertEquals("[[TABLE, T1, 分组]]",
				db.executeQueryA("select object_type, object_name, object_desc2 from mgr_object where app_name='APPX'").toString());

		db.callProcedure("idp_mgr.get_mgr_all_column", (Vector) null);
		assertEquals("[[ID, 1], [NAME, 2]]", db.executeQueryA(
				"select column_name, column_id from mgr_column where app_name='APPX' order by column_id").toString());

		CallSuport.callProcess(db, "APPX", "idp_mgr.drop_app");
		assertEquals(0, db.executeQueryA("select * from mgr_object where app_name='APPX'").size());
		assertEquals(0, db.executeQueryA("select * from mgr_column where app_name='APPX'").size());
		assertEquals(0, db.executeQueryA("select username from dba_users where username='APPX'").size());
	}

	@Test
	public void aGridEditBecomesAnUpdateByRowidThatReachesTheTable() throws Exception {
		final CustomTablePanel custom = new CustomTablePanel();
		final ShowSQL showsql = new ShowSQL(custom, db);
		final JTextArea text = new JTextArea();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				showsql.initTable("select * from idp.mgr_app", 600, "MGR_APP");
				showsql.initVector();
				custom.getMultiSpanCellTable().changeSelection(0, 1, false, false);
				custom.getMultiSpanCellTable().setValueAt("改后", 0, 1);
				showsql.showWhatSQL("idp", "mgr_app", text);
			}
		});
		assertTrue(text.getText(), text.getText().indexOf("Update idp.mgr_app set  APP_DESC='改后' where ROWID=") != -1);
		showsql.excSQL();
		assertEquals("[[改后]]", db.executeQueryA("select app_desc from mgr_app where app_name='IDP'").toString());
	}

	@Test
	public void deleteTakesTheRowChosenInTheRowHeaderNotTheLastEditedOne() throws Exception {
		db.executeUpdate("insert into mgr_app(app_name,app_desc) values('D1','一')");
		db.executeUpdate("insert into mgr_app(app_name,app_desc) values('D2','二')");
		final CustomTablePanel custom = new CustomTablePanel();
		final ShowSQL showsql = new ShowSQL(custom, db);
		final JTextArea text = new JTextArea();
		edt(new Runnable() {
			public void run() {
				showsql.initTable("select * from idp.mgr_app where app_name like 'D%' order by app_name", 600, "MGR_APP");
				showsql.initVector();
				custom.getMultiSpanCellTable().changeSelection(0, 1, false, false);
				custom.getMultiSpanCellTable().setValueAt("改", 0, 1);
				showsql.showWhatSQL("idp", "mgr_app", text);
				custom.getRowHeader().setSelectedIndex(1);
				showsql.showDelete("idp", "mgr_app", text);
			}
		});
		showsql.excSQL();
		assertEquals("[[D1, 改]]", db.executeQueryA("select app_name, app_desc from mgr_app where app_name like 'D%'").toString());
	}

	@Test
	public void columnWidthsForAPanelFollowTheLongerOfHeaderAndText() throws Exception {
		final CustomTablePanel custom = new CustomTablePanel();
		final ShowSQL showsql = new ShowSQL(custom, db);
		edt(new Runnable() {
			public void run() {
				showsql.initView("select app_name from idp.mgr_app where app_name='IDP'", 600, "MGR_APP");
				showsql.initTableWidth(custom, 10);
			}
		});
		// APP_NAME is longer than IDP: 8 characters at 12 each
		assertEquals(96, custom.getMultiSpanCellTable().getColumnModel().getColumn(0).getPreferredWidth());
	}

	@Test
	public void aRowInsertedWithTheLastRowChosenBecomesAnInsert() throws Exception {
		insertTypeAndStore(true, "I1");
	}

	@Test
	public void aRowInsertedWithNoRowChosenBecomesAnInsert() throws Exception {
		insertTypeAndStore(false, "I2");
	}

	/** 插入 with the one row chosen or with none, then types the name into the blank row and stores it */
	private void insertTypeAndStore(final boolean rowChosen, final String name) throws Exception {
		final CustomTablePanel custom = new CustomTablePanel();
		final ShowSQL showsql = new ShowSQL(custom, db);
		final JTextArea text = new JTextArea();
		edt(new Runnable() {
			public void run() {
				showsql.initTable("select * from idp.mgr_app where app_name='IDP'", 600, "MGR_APP");
				showsql.initVector();
				if (rowChosen)
					custom.getRowHeader().setSelectedIndex(0);
				else
					custom.getRowHeader().clearSelection();
				showsql.insertRow();
				custom.getRowHeader().clearSelection();
				// the user types into the blank row the insert added
				int row = custom.getMultiSpanCellTable().getValueAt(0, 0) == null ? 0 : 1;
				custom.getMultiSpanCellTable().changeSelection(row, 0, false, false);
				custom.getMultiSpanCellTable().setValueAt(name, row, 0);
				showsql.showWhatSQL("idp", "mgr_app", text);
			}
		});
		showsql.excSQL();
		assertEquals("[[" + name + "]]", db.executeQueryA("select app_name from mgr_app where app_name='" + name + "'").toString());
	}

	@Test
	public void aStoredRowWithANullLastColumnIsDeleted() throws Exception {
		db.executeUpdate("insert into mgr_app(app_name,app_desc) values('N1','未刷新')");
		final CustomTablePanel custom = new CustomTablePanel();
		final ShowSQL showsql = new ShowSQL(custom, db);
		final JTextArea text = new JTextArea();
		edt(new Runnable() {
			public void run() {
				showsql.initTable("select * from idp.mgr_app where app_name='N1'", 600, "MGR_APP");
				showsql.initVector();
				custom.getRowHeader().setSelectedIndex(0);
				showsql.showDelete("idp", "mgr_app", text);
			}
		});
		showsql.excSQL();
		assertEquals("[]", db.executeQueryA("select app_name from mgr_app where app_name='N1'").toString());
	}

	@Test
	public void aDeleteAfterAnEarlierDeleteTakesTheRowNowChosen() throws Exception {
		for (String name : new String[] { "E1", "E2", "E3" }) {
			db.executeUpdate("insert into mgr_app(app_name,app_desc) values('" + name + "','e')");
		}
		final CustomTablePanel custom = new CustomTablePanel();
		final ShowSQL showsql = new ShowSQL(custom, db);
		final JTextArea text = new JTextArea();
		edt(new Runnable() {
			public void run() {
				showsql.initTable("select * from idp.mgr_app where app_name like 'E%' order by app_name", 600, "MGR_APP");
				showsql.initVector();
				custom.getRowHeader().setSelectedIndex(1);
				showsql.insertRow();
				custom.getRowHeader().setSelectedIndex(1);
				showsql.showDelete("idp", "mgr_app", text);
				custom.getRowHeader().setSelectedIndex(1);
				showsql.showDelete("idp", "mgr_app", text);
			}
		});
		showsql.excSQL();
		assertEquals("[[E1], [E3]]", db.executeQueryA("select app_name from mgr_app where app_name like 'E%' order by app_name").toString());
	}

	@Test
	public void theStartScreenLogsTheAdministratorInToTheDictionaryScreen() throws Exception {
		edt(new Runnable() {
			public void run() {
				StartInterface start = new StartInterface();
				start.log.gettfName().setText("admin");
				start.log.getpfPassword().setText("admin");
				start.butCon_actionPerformed(null);
				window(db_Mgr.class).dispose();
				start.dispose();
			}
		});
	}

	@Test
	public void anApplicationAddedOrRemovedOnTheDictionaryScreenIsStored() throws Exception {
		final db_Mgr[] mgr = new db_Mgr[1];
		edt(new Runnable() {
			public void run() {
				mgr[0] = new db_Mgr();
				mgr[0].jMenuItem2_actionPerformed(null);
				Insert insert = (Insert) window(Insert.class);
				insert.getComboBox().setSelectedItem("HISDB");
				insert.gettfDesc().setText("历史库");
				insert.getbutInsert().doClick();
			}
		});
		// the test's own connection sees only what the screen's connection committed
		assertEquals("[[HISDB, 历史库]]", db.executeQueryA("select app_name, app_desc from mgr_app where app_name='HISDB'").toString());

		edt(new Runnable() {
			public void run() {
				JTree tree = mgr[0].getInterFrame().getTree();
				select(tree, "HISDB");
				Rectangle r = tree.getPathBounds(tree.getSelectionPath());
				mgr[0].jTree_mouseClicked(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK,
						r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON1));
			}
		});
		later(new Runnable() {
			public void run() {
				mgr[0].jMenuItem5_actionPerformed(null);
			}
		});
		assertEquals("确信要移去吗？", answer(JOptionPane.YES_OPTION));
		idle();
		assertEquals("[]", db.executeQueryA("select app_name from mgr_app where app_name='HISDB'").toString());
		edt(new Runnable() {
			public void run() {
				mgr[0].dispose();
			}
		});
	}

	@Test
	public void anApplicationCreatedOnTheDictionaryScreenKeepsItsDescription() throws Exception {
		edt(new Runnable() {
			public void run() {
				db_Mgr mgr = new db_Mgr();
				mgr.jMenuItem1_actionPerformed(null);
				Create create = (Create) window(Create.class);
				create.gettfName().setText("appc");
				create.gettfDesc().setText("应用C");
				create.getbutCreate().doClick();
				mgr.dispose();
			}
		});
		assertEquals("[[APPC, 应用C]]", db.executeQueryA("select app_name, app_desc from mgr_app where app_name='APPC'").toString());
	}

	@Test
	public void removeTakesTheApplicationRightClickedNotTheOneChosenBefore() throws Exception {
		db.executeUpdate("insert into mgr_app(app_name,app_desc) values('R1','一')");
		db.executeUpdate("insert into mgr_app(app_name,app_desc) values('R2','二')");
		final db_Mgr[] mgr = new db_Mgr[1];
		edt(new Runnable() {
			public void run() {
				mgr[0] = new db_Mgr();
				mgr[0].setVisible(true);
				JTree tree = mgr[0].getInterFrame().getTree();
				select(tree, "R2");
				Rectangle r = tree.getPathBounds(tree.getSelectionPath());
				select(tree, "R1");
				mgr[0].jTree_mouseClicked(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_MASK,
						r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON3));
			}
		});
		later(new Runnable() {
			public void run() {
				mgr[0].jMenuItem5_actionPerformed(null);
			}
		});
		answer(JOptionPane.YES_OPTION);
		idle();
		assertEquals("[[R1]]", db.executeQueryA("select app_name from mgr_app where app_name like 'R%'").toString());
		edt(new Runnable() {
			public void run() {
				mgr[0].dispose();
			}
		});
	}

	@Test
	public void refreshingTheDataMaintenanceTreeListsOnlyTheTableGroups() throws Exception {
		db.executeUpdate("insert into mgr_object(app_name,object_type,object_name,object_desc2) values('IDP','VIEW','V1','视图')");
		final ArrayList groups = new ArrayList();
		edt(new Runnable() {
			public void run() {
				data_Mgr mgr = new data_Mgr();
				JTree tree = mgr.getInterFrame().getTree();
				tree.setSelectionRow(0);
				Rectangle r = tree.getRowBounds(0);
				mgr.jTree_mouseClicked(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK,
						r.x + 1, r.y + 1, 2, false, MouseEvent.BUTTON1));
				TreeNode root = (TreeNode) tree.getModel().getRoot();
				for (int i = 0; i < root.getChildCount(); i++) {
					groups.add(root.getChildAt(i).toString());
				}
				mgr.dispose();
			}
		});
		db.executeUpdate("delete from mgr_object where object_name='V1'");
		assertEquals("[数据字典, 系统配置]", groups.toString());
	}

	@Test
	public void dataMaintenanceGroupsTheTablesAndLeavesOutThoseWithoutAGroup() throws Exception {
		final ArrayList groups = new ArrayList();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				data_Mgr mgr = new data_Mgr();
				TreeNode root = (TreeNode) mgr.getInterFrame().getTree().getModel().getRoot();
				for (int i = 0; i < root.getChildCount(); i++) {
					groups.add(root.getChildAt(i).toString());
				}
				mgr.dispose();
			}
		});
		assertEquals("[数据字典, 系统配置]", groups.toString());
	}
}
