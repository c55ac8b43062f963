package kd.idp.security.client;

// Stand-in for the sign-in service's client (not available): answers from the project's own user table
// (idp.mgr_user, through the idp_security.compare_user procedure) in the database named by ./idp.conf.

import java.util.ArrayList;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

public class UUMClientETL {

	/**
	 * ["用户名有效", user] when the user may sign in, else one element: the reason. sys names the calling
	 * system ("PSIDP"); the project's user table holds the users of this one system.
	 */
	public static ArrayList callCompareUser(String user, String password, String sys) {
		DBService db = CallSuport.getDB("./idp.conf");
		ArrayList result = CallSuport.callCompareUser(db, user, password);
		db.closeConn();
		if (result == null) {
			result = CallSuport.addArrays("数据库连接失败");
		}
		return result;
	}

	/** One row a user; row.get(0) is the user name. */
	public static ArrayList getAllUsersList() {
		DBService db = CallSuport.getDB("./idp.conf");
		ArrayList users = db.executeQueryA("select user_name, user_desc from idp.mgr_user order by user_name");
		db.closeConn();
		return users;
	}
}
