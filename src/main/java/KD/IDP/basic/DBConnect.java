/*
 * Keeps the state column of mgr_database in step with whether each listed database can be reached.
 * Both isConnect overloads read rows through DBService.executeQueryA and probe the address with
 * DBService.isDBOpen. When the stored value and the probe disagree, they switch the row between 连接
 * and 断开 through executeUpdate. The IP is embedded as a literal escaped by escapeSql, while the
 * port is bound as a statement parameter.
 */
package KD.IDP.basic;

import KD.IDP.Service.DataBase.DBService;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public class DBConnect {

	public DBConnect() {
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubling each single quote lets the value sit inside a '...' SQL literal; null passes
		// through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// 执行带一个端口参数的更新
	private static void executeUpdate(DBService db, String sql, String port) {
		try (PreparedStatement ps = db.getConnection().prepareStatement(sql)) {
			ps.setString(1, port);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each row is a list whose positions 1, 2 and 3 hold ip, port and state, in select order.
	 */
	public void isConnect(DBService db) {
		if (db.executeQueryA("select ip from mgr_database").size() < 1) {
			return;
		} else {
			ArrayList aList = db.executeQueryA(
					"select db_name,ip,port,state from mgr_database");
			for (int i = 0; i < aList.size(); i++) {
				String sql = new String();
				String ip = new String(((ArrayList) aList.get(i)).get(1)
						.toString());
				int port = Integer.parseInt(((ArrayList) aList.get(i)).get(2)
						.toString());
				String state = new String(((ArrayList) aList.get(i)).get(3)
						.toString());
				if (state.toString().equals("连接") && !DBService.isDBOpen(ip.toString(), port)) {
					//修改成断开
					sql = "update mgr_database set state='断开' where IP='" + escapeSql(ip) + "' and port=?";
					executeUpdate(db, sql, ((ArrayList) aList.get(i)).get(2).toString());
				} else if (state.toString().equals("断开") && DBService.isDBOpen(ip.toString(), port)) {
					//修改成连接
					sql = "update mgr_database set state='连接' where IP='" + escapeSql(ip) + "' and port=?";
					executeUpdate(db, sql, ((ArrayList) aList.get(i)).get(2).toString());
				} else {
					System.out.println("数据库连接正常");
				}
			}
			return;
		}
	}

	/**
	 * Returns the state as stored before any correction, or an empty string when mgr_database has
	 * no rows. For example, a stored 连接 whose database no longer answers returns 连接 while the row
	 * is rewritten to 断开.
	 */
	public String isConnect(DBService db, String IP, String port) {
		String result = new String();
		// The literal select yields one row per table row, so this only tests whether the table is
		// empty.
		if (db.executeQueryA("select '" + escapeSql(IP) + "' from mgr_database").size() < 1) {
			return result;
		} else {
			ArrayList aList = db.executeQueryA(
					"select state from mgr_database where IP='" + escapeSql(IP) +
					"' and port='" + Integer.parseInt(port.toString()) + "'");
			for (int i = 0; i < aList.size(); i++) {
				String sql = new String();
				String state = new String(((ArrayList) aList.get(i)).get(0)
						.toString());
				result = state;
				if (state.toString().equals("连接") && !DBService.isDBOpen(IP.toString(),
						Integer.parseInt(port.toString()))) {
					//修改成断开
					sql = "update mgr_database set state='断开' where IP='" + escapeSql(IP) + "' and port=?";
					executeUpdate(db, sql, "" + Integer.parseInt(port.toString()));
				} else if (state.toString().equals("断开") && DBService.isDBOpen(IP.toString(),
						Integer.parseInt(port.toString()))) {
					//修改成连接
					sql = "update mgr_database set state='连接' where IP='" + escapeSql(IP) + "' and port=?";
					executeUpdate(db, sql, "" + Integer.parseInt(port.toString()));
				}
			}
			return result;
		}
	}
}
