package plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import KD.IDP.Service.DataBase.DBService;

/**
 * Stand-in for the product's PL/SQL package idp_dblink (database links, snapshots and snapshot logs) on H2. A link is a row
 * naming another database (opened through DBService, as the screens open it); a snapshot is a table of its owner's schema copied once from
 * "select … from t@link". H2 has no refresh jobs: the interval is only recorded, and snapshot logs need nothing.
 */
public class IdpDblink {

	private static final Pattern REMOTE = Pattern.compile("\\bfrom\\s+([\\w.$]+)@([\\w.$]+)", Pattern.CASE_INSENSITIVE);

	/** create_dblink(name, user, password, host): a link from the current user to user@host */
	public static ResultSet createDblink(Connection conn, String name, String user, String pass, String host)
			throws SQLException {
		if (Out.columnsOnly(conn))
			return Out.row(name, user, pass, host);
		dictionary(conn);
		String owner = conn.getMetaData().getUserName().toUpperCase();
		PreparedStatement ps = conn.prepareStatement("MERGE INTO SYS.DB_LINKS$ (OWNER, DB_LINK, USERNAME, PASSWORD, HOST,"
				+ " CREATED) KEY (OWNER, DB_LINK) VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP)");
		ps.setString(1, owner);
		ps.setString(2, name.toUpperCase());
		ps.setString(3, user.toUpperCase());
		ps.setString(4, pass);
		ps.setString(5, host);
		ps.executeUpdate();
		ps.close();
		return Out.row(name, user, pass, host);
	}

	/** create_snaplog(table): nothing to keep on H2, snapshots are copied whole */
	public static ResultSet createSnaplog(Connection conn, String table) throws SQLException {
		return Out.row(table);
	}

	/** create_snapshot(name, type, start, sql, interval seconds) */
	public static ResultSet createSnapshot(Connection conn, String name, String type, String start, String sql,
			Integer seconds) throws SQLException {
		if (Out.columnsOnly(conn))
			return Out.row(name, type, start, sql, seconds);
		snapshot(conn, name, type, start, sql, seconds.intValue());
		return Out.row(name, type, start, sql, seconds);
	}

	/** create_snapshot(name, type, start, days, seconds of the day, sql): every n days */
	public static ResultSet createSnapshot(Connection conn, String name, String type, String start, Integer days,
			Integer seconds, String sql) throws SQLException {
		if (Out.columnsOnly(conn))
			return Out.row(name, type, start, days, seconds, sql);
		snapshot(conn, name, type, start, sql, days.intValue() * 86400);
		return Out.row(name, type, start, days, seconds, sql);
	}

	/** create_snapshot(name, type, start, months, day, seconds of the day, sql): every n months */
	public static ResultSet createSnapshot(Connection conn, String name, String type, String start, Integer months,
			Integer day, Integer seconds, String sql) throws SQLException {
		if (Out.columnsOnly(conn))
			return Out.row(name, type, start, months, day, seconds, sql);
		snapshot(conn, name, type, start, sql, months.intValue() * 30 * 86400);
		return Out.row(name, type, start, months, day, seconds, sql);
	}

	private static void snapshot(Connection conn, String name, String type, String start, String sql, int interval)
			throws SQLException {
		dictionary(conn);
		String owner = conn.getMetaData().getUserName().toUpperCase();
		Matcher m = REMOTE.matcher(sql);
		Connection source = conn;
		DBService link = null;
		if (m.find()) {
			PreparedStatement ps = conn.prepareStatement(
					"SELECT USERNAME, PASSWORD, HOST FROM SYS.DB_LINKS$ WHERE OWNER = ? AND DB_LINK = ?");
			ps.setString(1, owner);
			ps.setString(2, m.group(2).toUpperCase());
			ResultSet rs = ps.executeQuery();
			if (!rs.next())
				throw new SQLException("ORA-02019: 未找到远程数据库的连接说明 " + m.group(2));
			link = new DBService(rs.getString(3), rs.getString(1), rs.getString(2));
			rs.close();
			ps.close();
			source = link.getConnection();
			if (source == null)
				throw new SQLException("ORA-12154: 无法连接数据库链接 " + m.group(2));
			sql = sql.substring(0, m.start()) + "from " + m.group(1) + sql.substring(m.end());
		}
		try {
			// 快照建在建立者自己的模式里（Oracle 的用户即模式），主表与快照同名时两者须是不同用户
			Statement st = conn.createStatement();
			st.executeUpdate("CREATE SCHEMA IF NOT EXISTS \"" + owner + "\"");
			st.close();
			copy(source, sql, conn, "\"" + owner + "\"." + name);
		} finally {
			if (link != null)
				link.closeConn();
		}
		PreparedStatement ps = conn.prepareStatement("MERGE INTO SYS.SNAPSHOTS$ (OWNER, NAME, QUERY, TYPE, START_WITH,"
				+ " INTERVAL_SEC, LAST_REFRESH) KEY (OWNER, NAME) VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)");
		ps.setString(1, owner);
		ps.setString(2, name.toUpperCase());
		ps.setString(3, sql);
		ps.setString(4, type.toUpperCase());
		ps.setTimestamp(5, startTime(start));
		ps.setInt(6, interval);
		ps.executeUpdate();
		ps.close();
	}

	/** 把查询结果建成本库的表 name */
	private static void copy(Connection source, String sql, Connection target, String name) throws SQLException {
		Statement st = source.createStatement();
		ResultSet rs = st.executeQuery(sql);
		ResultSetMetaData md = rs.getMetaData();
		StringBuffer cols = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String t = md.getColumnTypeName(i);
			if (t.startsWith("CHARACTER VARYING") || t.startsWith("VARCHAR"))
				t = "VARCHAR2(" + Math.max(1, Math.min(md.getPrecision(i), 4000)) + ")";
			else if (t.equals("NUMERIC") || t.equals("DECIMAL"))
				t = "NUMBER";
			cols.append(i > 1 ? ", " : "").append('"').append(md.getColumnLabel(i)).append("\" ").append(t);
			marks.append(i > 1 ? ", ?" : "?");
		}
		Statement ddl = target.createStatement();
		ddl.executeUpdate("CREATE TABLE " + name + " (" + cols + ")");
		ddl.close();
		PreparedStatement ins = target.prepareStatement("INSERT INTO " + name + " VALUES (" + marks + ")");
		while (rs.next()) {
			for (int i = 1; i <= md.getColumnCount(); i++)
				ins.setObject(i, rs.getObject(i));
			ins.executeUpdate();
		}
		ins.close();
		rs.close();
		st.close();
	}

	private static Timestamp startTime(String start) {
		try {
			return new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime());
		} catch (Exception e) {
			return new Timestamp(System.currentTimeMillis());
		}
	}

	/** 链接、快照的登记表和数据字典视图（本用户模式下 all_db_links、dba_snapshots、dba_refresh） */
	private static void dictionary(Connection conn) throws SQLException {
		Statement st = conn.createStatement();
		st.executeUpdate("CREATE SCHEMA IF NOT EXISTS SYS");
		st.executeUpdate("CREATE TABLE IF NOT EXISTS SYS.DB_LINKS$ (OWNER VARCHAR2(128), DB_LINK VARCHAR2(128),"
				+ " USERNAME VARCHAR2(128), PASSWORD VARCHAR2(128), HOST VARCHAR2(2000), CREATED DATE)");
		st.executeUpdate("CREATE TABLE IF NOT EXISTS SYS.SNAPSHOTS$ (OWNER VARCHAR2(128), NAME VARCHAR2(128),"
				+ " QUERY VARCHAR2(4000), TYPE VARCHAR2(20), START_WITH DATE, INTERVAL_SEC NUMBER, LAST_REFRESH DATE)");
		st.executeUpdate("CREATE OR REPLACE VIEW ALL_DB_LINKS AS SELECT OWNER, DB_LINK, USERNAME, HOST, CREATED"
				+ " FROM SYS.DB_LINKS$");
		st.executeUpdate("CREATE OR REPLACE VIEW DBA_SNAPSHOTS AS SELECT OWNER, NAME, LAST_REFRESH, START_WITH, QUERY,"
				+ " TYPE FROM SYS.SNAPSHOTS$");
		st.executeUpdate("CREATE OR REPLACE VIEW DBA_REFRESH AS SELECT OWNER ROWNER, NAME RNAME, ROWNUM JOB,"
				+ " 'SYSDATE + ' || CAST(INTERVAL_SEC AS INT) || '/86400' \"INTERVAL\" FROM SYS.SNAPSHOTS$");
		st.close();
	}
}
