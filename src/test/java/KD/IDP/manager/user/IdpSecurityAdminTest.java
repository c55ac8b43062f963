package KD.IDP.manager.user;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.SwingJob;
import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

/** 用户与权限管理（UserManage）的 idp_security 过程，按界面的调用方式（CallSuport.callProcess）。 */
public class IdpSecurityAdminTest extends SwingJob {
	DBService db;

	@Before
	public void setUp() throws Exception {
		db = TestDB.create("user");
		db.executeUpdate("insert into mgr_user values('zhang','张','x','unlock',sysdate)");
		db.executeUpdate("insert into mgr_role values('ops','运维','y')");
		db.executeUpdate("insert into mgr_sys (sys_name,sys_desc,sys_icon) values('logs','日志','a.gif')");
	}

	@After
	public void tearDown() {
		db.closeConn();
	}

	private String rows(String sql) {
		return db.executeQueryA(sql).toString();
	}

	@Test
	public void grantsFollowRolesSystemsAndDrops() {
		CallSuport.callProcess(db, "ops", "zhang", "idp_security.role_into_user");
		CallSuport.callProcess(db, "ops", "zhang", "idp_security.role_into_user");
		CallSuport.callProcess(db, "zhang", "logs", "日志", "idp_security.add_sys");
		CallSuport.callProcess(db, "ops", "logs", "日志", "idp_security.add_sys");
		assertEquals("[[zhang, ops, 运维]]", rows("select grantee,role_name,role_desc from privs_role"));
		assertEquals("[[ops, logs, 日志], [zhang, logs, 日志]]",
				rows("select grantee,sys_name,sys_desc from privs_sys order by grantee"));

		CallSuport.callProcess(db, "logs", "日志管理", "idp_security.update_sys");
		assertEquals("[[日志管理, 日志管理]]", rows("select s.sys_desc, p.sys_desc from mgr_sys s, privs_sys p"
				+ " where s.sys_name=p.sys_name and p.grantee='zhang'"));

		CallSuport.callProcess(db, "zhang", "logs", "idp_security.cancel_sys");
		CallSuport.callProcess(db, "ops", "zhang", "idp_security.cancel_role_from_user");
		assertEquals("[[ops]]", rows("select grantee from privs_sys"));
		assertEquals("[]", rows("select * from privs_role"));

		CallSuport.callProcess(db, "ops", "idp_security.drop_role");
		CallSuport.callProcess(db, "logs", "idp_security.drop_sys");
		CallSuport.callProcess(db, "zhang", "idp_security.drop_user");
		assertEquals("[[0, 0, 0, 0]]", rows("select (select count(*) from mgr_role), (select count(*) from privs_sys),"
				+ " (select count(*) from mgr_sys where sys_name='logs'),"
				+ " (select count(*) from mgr_user where user_name='zhang') from dual"));
	}

	@Test
	public void droppingAUserTakesItsGrantsAlong() {
		CallSuport.callProcess(db, "ops", "zhang", "idp_security.role_into_user");
		CallSuport.callProcess(db, "zhang", "logs", "日志", "idp_security.add_sys");
		CallSuport.callProcess(db, "zhang", "idp_security.drop_user");
		assertEquals("[[0, 0, 1]]", rows("select (select count(*) from privs_role), (select count(*) from privs_sys),"
				+ " (select count(*) from mgr_role) from dual"));
	}

	@Test
	public void systemsMovedDownToARoleAreGrantedBy确定AndStayWhenSavedAgain() throws Exception {
		CallSuport.remoteDBInfo = "LocalHost";
		final UserManage[] man = new UserManage[1];
		edt(new Runnable() {
			public void run() {
				man[0] = open("角色管理", "ops");
				TabMessage tab = man[0].getRoleTab();
				pick(tab.getSystemList().getMultiSpanCellTable(), "logs");
				tab.getSystemTab().getDownButton().doClick();
				tab.getSystemTab().getButOk().doClick();
				tab.getSystemTab().getButOk().doClick();
				man[0].dispose();
				man[0].db.closeConn();
			}
		});
		assertEquals("[[ops, logs, 日志]]", rows("select grantee,sys_name,sys_desc from privs_sys"));
	}

	@Test
	public void lockChosenOnTheFormIsWrittenBy应用() throws Exception {
		CallSuport.remoteDBInfo = "LocalHost";
		final UserManage[] man = new UserManage[1];
		edt(new Runnable() {
			public void run() {
				man[0] = open("用户管理", "zhang");
				UserMessage form = man[0].getTab().getUserTab();
				form.getYesRadioButton().doClick();
				form.getOkButton().doClick();
				man[0].dispose();
				man[0].db.closeConn();
			}
		});
		assertEquals("[[lock]]", rows("select accout_status from mgr_user where user_name='zhang'"));
	}

	/** 角色的系统权限页打开后，系统的描述被改了（update_sys）：把该系统移上再移下，按确定，授权仍在 */
	@Test
	public void aGrantWhoseDescriptionChangedMeanwhileStaysOn确定() throws Exception {
		CallSuport.callProcess(db, "ops", "logs", "日志", "idp_security.add_sys");
		CallSuport.remoteDBInfo = "LocalHost";
		final UserManage[] man = new UserManage[1];
		edt(new Runnable() {
			public void run() {
				man[0] = open("角色管理", "ops");
				CallSuport.callProcess(db, "logs", "日志管理", "idp_security.update_sys");
				TabMessage tab = man[0].getRoleTab();
				pick(tab.getSystemTab().getDownTablePanel().getMultiSpanCellTable(), "logs");
				tab.getSystemTab().getUpButton().doClick();
				pick(tab.getSystemList().getMultiSpanCellTable(), "logs");
				tab.getSystemTab().getDownButton().doClick();
				tab.getSystemTab().getButOk().doClick();
				man[0].dispose();
				man[0].db.closeConn();
			}
		});
		assertEquals("[[ops, logs]]", rows("select grantee,sys_name from privs_sys"));
	}

	/** 用户的角色页：角色移上、移下（个数不变或变多），按确定，授予的角色就是下表所列的 */
	@Test
	public void rolesSavedBy确定AreTheRolesListed() throws Exception {
		db.executeUpdate("insert into mgr_role values('r2','二','y')");
		db.executeUpdate("insert into mgr_role values('r3','三','y')");
		db.executeUpdate("insert into mgr_role values('r4','四','y')");
		CallSuport.callProcess(db, "ops", "zhang", "idp_security.role_into_user");
		CallSuport.callProcess(db, "r2", "zhang", "idp_security.role_into_user");
		CallSuport.remoteDBInfo = "LocalHost";
		final UserManage[] man = new UserManage[1];
		edt(new Runnable() {
			public void run() {
				man[0] = open("用户管理", "zhang");
				TabMessage tab = man[0].getTab();
				pick(tab.getRoleTab().getDownTablePanel().getMultiSpanCellTable(), "ops");
				tab.getRoleTab().getUpButton().doClick();
				pick(tab.getRoleList().getMultiSpanCellTable(), "r3");
				tab.getRoleTab().getDownButton().doClick();
				tab.getRoleTab().getButOk().doClick();
				assertEquals("[[r2], [r3]]", rows("select role_name from privs_role where grantee='zhang' order by role_name"));
				pick(tab.getRoleTab().getDownTablePanel().getMultiSpanCellTable(), "r2");
				tab.getRoleTab().getUpButton().doClick();
				pick(tab.getRoleList().getMultiSpanCellTable(), "r4");
				tab.getRoleTab().getDownButton().doClick();
				pick(tab.getRoleList().getMultiSpanCellTable(), "ops");
				tab.getRoleTab().getDownButton().doClick();
				tab.getRoleTab().getButOk().doClick();
				man[0].dispose();
				man[0].db.closeConn();
			}
		});
		assertEquals("[[ops], [r3], [r4]]", rows("select role_name from privs_role where grantee='zhang' order by role_name"));
	}

	/** 系统权限表里只改了一个系统的描述，按确定，这一处改动存入库中 */
	@Test
	public void theOneDescriptionEditedIsSavedBy确定() throws Exception {
		CallSuport.remoteDBInfo = "LocalHost";
		edt(new Runnable() {
			public void run() {
				UserManage man = open("系统权限", "系统权限");
				javax.swing.JTable table = man.getSysCustom().getDownTablePanel().getMultiSpanCellTable();
				pick(table, "logs");
				table.changeSelection(table.getSelectedRow(), 1, false, false);
				table.editCellAt(table.getSelectedRow(), 1);
				((javax.swing.JTextField) table.getEditorComponent()).setText("日志管理");
				table.getCellEditor().stopCellEditing();
				man.getSysCustom().getButOk().doClick();
				man.dispose();
				man.db.closeConn();
			}
		});
		assertEquals("[[日志管理]]", rows("select sys_desc from mgr_sys where sys_name='logs'"));
	}

	/** 创建用户、创建角色的面板上先按还原，再填写并按应用：用户和角色都建成 */
	@Test
	public void aUserAndARoleAreCreatedBy应用After还原() throws Exception {
		CallSuport.remoteDBInfo = "LocalHost";
		edt(new Runnable() {
			public void run() {
				UserManage man = new UserManage();
				String[] branch = {"用户管理", "角色管理"};
				for (int i = 0; i < branch.length; i++) {
					select(man.getInterFrame().getTree(), branch[i]);
					man.jMenuItem1.doClick(); // 创建...
					for (int k = 0; k < 2; k++) {
						UserMessage form = (i == 0 ? man.createTab : man.createRoleTab).getUserTab();
						form.getnameTextField().setText("new" + i);
						form.getdescTextField().setText("d");
						form.getPasswordField().setText("abc");
						form.getAgainPasswordField().setText("abc");
						form.getOkButton().setEnabled(true); // 进入字段时启用应用、还原
						form.getResetButton().setEnabled(true);
						(k == 0 ? form.getResetButton() : form.getOkButton()).doClick();
					}
				}
				man.dispose();
				man.db.closeConn();
			}
		});
		assertEquals("[[1, 1]]", rows("select (select count(*) from mgr_user where user_name='new0'),"
				+ " (select count(*) from mgr_role where role_name='new1') from dual"));
	}

	/** 打开用户与权限管理，展开树上的 branch，像用户那样点其下的 name */
	static UserManage open(String branch, String name) {
		UserManage man = new UserManage();
		JTree tree = man.getInterFrame().getTree();
		select(tree, branch);
		tree.expandPath(tree.getSelectionPath());
		select(tree, name);
		Rectangle r = tree.getPathBounds(tree.getSelectionPath());
		man.tree_mouseClicked(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, r.x + 1, r.y + 1,
				1, false, MouseEvent.BUTTON1));
		return man;
	}

	/** 选中表中第一列为 name 的行，并像用户那样点一下 */
	static void pick(javax.swing.JTable table, String name) {
		for (int i = 0; i < table.getRowCount(); i++) {
			if (name.equals(table.getValueAt(i, 0))) {
				table.setRowSelectionInterval(i, i);
			}
		}
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, 1, 1, 1, false,
				MouseEvent.BUTTON1));
	}
}
