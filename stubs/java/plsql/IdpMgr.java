package plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the product's PL/SQL package idp_mgr on H2: the data dictionary of the applications (database users,
 * here schemas) in idp.mgr_app / mgr_object / mgr_column, read from INFORMATION_SCHEMA. Descriptions and groups
 * entered by hand (object_desc*, column_desc) are kept on refresh. No procedure has OUT parameters: the methods are void.
 */
public class IdpMgr {

	/** create_app(name, desc): creates the user (schema) and registers it as an application. */
	public static void createApp(Connection conn, String name, String desc) throws SQLException {
		String app = name.trim().toUpperCase();
		Statement st = conn.createStatement();
		st.execute("CREATE SCHEMA IF NOT EXISTS " + quote(app));
		st.close();
		update(conn, "insert into idp.mgr_app (app_name, app_desc, create_date) select ?, ?, sysdate from dual"
				+ " where not exists (select 1 from idp.mgr_app where app_name = ?)", new Object[] { app, desc, app });
		getMgrObject(conn, app);
	}

	/** drop_app(name): drops the user (schema) with its objects and its dictionary rows. */
	public static void dropApp(Connection conn, String name) throws SQLException {
		Object[] app = new Object[] { name };
		update(conn, "delete from idp.mgr_column where app_name = ?", app);
		update(conn, "delete from idp.mgr_object where app_name = ?", app);
		update(conn, "delete from idp.mgr_app where app_name = ?", app);
		Statement st = conn.createStatement();
		st.execute("DROP SCHEMA IF EXISTS " + quote(name) + " CASCADE");
		st.close();
	}

	/** get_mgr_all_object: get_mgr_object for every application. */
	public static void getMgrAllObject(Connection conn) throws SQLException {
		List apps = query(conn, "select app_name from idp.mgr_app", new Object[0]);
		for (int i = 0; i < apps.size(); i++) {
			getMgrObject(conn, (String) ((Object[]) apps.get(i))[0]);
		}
	}

	/** get_mgr_object(app): the application's tables, views and sequences into mgr_object. */
	public static void getMgrObject(Connection conn, String app) throws SQLException {
		List found = query(conn, "select case table_type when 'VIEW' then 'VIEW' else 'TABLE' end, table_name, remarks"
				+ " from information_schema.tables where table_schema = ?"
				+ " union all select 'SEQUENCE', sequence_name, remarks from information_schema.sequences"
				+ " where sequence_schema = ?", new Object[] { app, app });
		Map keep = new HashMap();
		for (int i = 0; i < found.size(); i++) {
			Object[] o = (Object[]) found.get(i);
			keep.put(o[0] + "." + o[1], o);
			update(conn, "insert into idp.mgr_object (app_name, object_type, object_name, object_desc)"
					+ " select ?, ?, ?, ? from dual where not exists (select 1 from idp.mgr_object"
					+ " where app_name = ? and object_type = ? and object_name = ?)",
					new Object[] { app, o[0], o[1], o[2], app, o[0], o[1] });
		}
		List known = query(conn, "select object_type, object_name from idp.mgr_object where app_name = ?",
				new Object[] { app });
		for (int i = 0; i < known.size(); i++) {
			Object[] o = (Object[]) known.get(i);
			if (!keep.containsKey(o[0] + "." + o[1])) {
				update(conn, "delete from idp.mgr_object where app_name = ? and object_type = ? and object_name = ?",
						new Object[] { app, o[0], o[1] });
			}
		}
		update(conn, "update idp.mgr_app set refresh_date = sysdate where app_name = ?", new Object[] { app });
	}

	/** get_mgr_all_column: the columns of every table and view in mgr_object into mgr_column. */
	public static void getMgrAllColumn(Connection conn) throws SQLException {
		List tables = query(conn, "select app_name, object_name from idp.mgr_object"
				+ " where object_type in ('TABLE', 'VIEW')", new Object[0]);
		Map keep = new HashMap();
		for (int i = 0; i < tables.size(); i++) {
			Object[] t = (Object[]) tables.get(i);
			List columns = query(conn, "select column_name, ordinal_position, data_type,"
					+ " coalesce(character_maximum_length, numeric_precision), case is_nullable when 'YES' then 'Y' else 'N' end,"
					+ " remarks from information_schema.columns where table_schema = ? and table_name = ? and is_visible",
					new Object[] { t[0], t[1] });
			for (int j = 0; j < columns.size(); j++) {
				Object[] c = (Object[]) columns.get(j);
				keep.put(t[0] + "." + t[1] + "." + c[0], c);
				int n = update(conn, "update idp.mgr_column set column_id = ?, data_type = ?, data_length = ?, nullable = ?"
						+ " where app_name = ? and table_name = ? and column_name = ?",
						new Object[] { c[1], c[2], c[3], c[4], t[0], t[1], c[0] });
				if (n == 0) {
					update(conn, "insert into idp.mgr_column (app_name, table_name, column_name, column_id, data_type,"
							+ " data_length, nullable, column_desc) values (?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[] { t[0], t[1], c[0], c[1], c[2], c[3], c[4], c[5] });
				}
			}
		}
		List known = query(conn, "select app_name, table_name, column_name from idp.mgr_column", new Object[0]);
		for (int i = 0; i < known.size(); i++) {
			Object[] c = (Object[]) known.get(i);
			if (!keep.containsKey(c[0] + "." + c[1] + "." + c[2])) {
				update(conn, "delete from idp.mgr_column where app_name = ? and table_name = ? and column_name = ?", c);
			}
		}
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static int update(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** rows as Object[] */
	private static List query(Connection conn, String sql, Object[] params) throws SQLException {
		List rows = new ArrayList();
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return rows;
	}
}
