package plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in for the product's PL/SQL package idp_security on H2: compare_user checks a user of mgr_user.
 */
public class IdpSecurity {

	/**
	 * compare_user(IN name, IN password locked by Service.Security.stringLock, OUT message): "用户名有效,name" when
	 * the user exists, is not locked and the password matches; otherwise the reason.
	 */
	public static ResultSet compareUser(Connection conn, String name, String password, String message)
			throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name, password, message);
		}
		String result;
		PreparedStatement ps = conn.prepareStatement(
				"select password, accout_status from idp.mgr_user where user_name = ?");
		ps.setString(1, name);
		ResultSet rs = ps.executeQuery();
		if (!rs.next()) {
			result = "用户名无效";
		} else if ("lock".equals(rs.getString(2))) {
			result = "用户已锁定";
		} else if (!String.valueOf(rs.getString(1)).equals(password)) {
			result = "密码错误";
		} else {
			result = "用户名有效," + name;
		}
		ps.close();
		return Out.row(name, password, result);
	}
}
