package plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in for the user, role and system procedures of the product's PL/SQL package idp_security on H2: they keep
 * mgr_user, mgr_role, mgr_sys and the grant tables privs_sys (grantee, sys_name, sys_desc) and privs_role
 * (grantee, role_name, role_desc) in step.
 */
public class IdpSecurityAdmin {

	/** drop_user(name): the user and every grant made to it. */
	public static ResultSet dropUser(Connection conn, String name) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name);
		}
		update(conn, "delete from idp.mgr_user where user_name = ?", name);
		update(conn, "delete from idp.privs_sys where grantee = ?", name);
		update(conn, "delete from idp.privs_role where grantee = ?", name);
		return Out.row(name);
	}

	/** drop_role(name): the role, its grants to users and the systems granted to it. */
	public static ResultSet dropRole(Connection conn, String name) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name);
		}
		update(conn, "delete from idp.mgr_role where role_name = ?", name);
		update(conn, "delete from idp.privs_role where role_name = ?", name);
		update(conn, "delete from idp.privs_sys where grantee = ?", name);
		return Out.row(name);
	}

	/** drop_sys(name): the system (menu entry) and its grants. */
	public static ResultSet dropSys(Connection conn, String name) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name);
		}
		update(conn, "delete from idp.mgr_sys where sys_name = ?", name);
		update(conn, "delete from idp.privs_sys where sys_name = ?", name);
		return Out.row(name);
	}

	/** add_sys(grantee, sys_name, sys_desc): grants a system to a user or role once. */
	public static ResultSet addSys(Connection conn, String grantee, String sysName, String sysDesc)
			throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(grantee, sysName, sysDesc);
		}
		update(conn, "delete from idp.privs_sys where grantee = ? and sys_name = ?", grantee, sysName);
		update(conn, "insert into idp.privs_sys (grantee, sys_name, sys_desc) values (?, ?, ?)", grantee, sysName,
				sysDesc);
		return Out.row(grantee, sysName, sysDesc);
	}

	/** cancel_sys(grantee, sys_name): takes a system grant back. */
	public static ResultSet cancelSys(Connection conn, String grantee, String sysName) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(grantee, sysName);
		}
		update(conn, "delete from idp.privs_sys where grantee = ? and sys_name = ?", grantee, sysName);
		return Out.row(grantee, sysName);
	}

	/** role_into_user(role_name, user_name): grants a role to a user once. */
	public static ResultSet roleIntoUser(Connection conn, String roleName, String userName) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(roleName, userName);
		}
		update(conn, "delete from idp.privs_role where grantee = ? and role_name = ?", userName, roleName);
		update(conn, "insert into idp.privs_role (grantee, role_name, role_desc) "
				+ "select ?, role_name, role_desc from idp.mgr_role where role_name = ?", userName, roleName);
		return Out.row(roleName, userName);
	}

	/** cancel_role_from_user(role_name, user_name): takes a role grant back. */
	public static ResultSet cancelRoleFromUser(Connection conn, String roleName, String userName)
			throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(roleName, userName);
		}
		update(conn, "delete from idp.privs_role where grantee = ? and role_name = ?", userName, roleName);
		return Out.row(roleName, userName);
	}

	/** update_sys(sys_name, sys_desc): a new description for a system, in the menu and in its grants. */
	public static ResultSet updateSys(Connection conn, String sysName, String sysDesc) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(sysName, sysDesc);
		}
		update(conn, "update idp.mgr_sys set sys_desc = ? where sys_name = ?", sysDesc, sysName);
		update(conn, "update idp.privs_sys set sys_desc = ? where sys_name = ?", sysDesc, sysName);
		return Out.row(sysName, sysDesc);
	}

	private static void update(Connection conn, String sql, String... values) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setString(i + 1, values[i]);
		}
		ps.executeUpdate();
		ps.close();
	}
}
