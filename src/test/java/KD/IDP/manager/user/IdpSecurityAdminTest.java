package KD.IDP.manager.user;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

/** 用户与权限管理（UserManage）的 idp_security 过程，按界面的调用方式（CallSuport.callProcess）。 */
public class IdpSecurityAdminTest {
	DBService db;

	@Before
	public void setUp() throws Exception {
		db = TestDB.create("p6-user");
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
}
