package plsql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;

import KD.IDP.Service.DataBase.DBService;

/**
 * Stand-in for the product's PL/SQL packages Idp_Man_Input (an app's field list MAN_MEASURE_LIST, its unit list
 * MAN_UNIT_LIST_<APP> and the initial rows of its data table) and idp_man_security (users, roles and app privileges
 * in MAN_PRIVS_ROLE / MAN_PRIVS_APP) on H2. An OUT code is 0 on success and -1 on failure.
 */
public class IdpMan {

	static final String ADMIN_ROLE = "ADMIN";

	static final String MEASURE_COLS = "APP_NAME, COLUMN_NAME, MEASURE, SORT_NUM, COLUMN_TYPE, IS_KEY, ROLE_NAME, DESCR, "
			+ "COLUMN_DESCR, DEFAULT_VALUE, VIEW_SORT, ORDER_BY_SORT, IS_INIT, MULTI_ROW, ITEMS, CAL_FORM, DATA_LENGTH, "
			+ "DATA_SCALE, NULLABLE, LOCK_VALUE";

	// ------------------------------------------------------------------ Idp_Man_Input

	/** insert_measure_list(IN app, OUT code): one field row per column of the app's data table, for the ADMIN role. */
	public static ResultSet insertMeasureList(Connection conn, String app, Integer code) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(app, 0);
		}
		try {
			String[] a = appRow(conn, app);
			ArrayList cols = columns(conn, a[0], a[1]);
			ArrayList keys = primaryKey(conn, a[0], a[1]);
			for (int i = 0; i < cols.size(); i++) {
				insertMeasureRow(conn, app, (Object[]) cols.get(i), i + 1, keys);
			}
			return Out.row(app, 0);
		} catch (SQLException e) {
			return Out.row(app, -1);
		}
	}

	/** update_measure_list_from_db(IN app, OUT code): adds field rows for new columns, drops those of removed ones. */
	public static ResultSet updateMeasureListFromDb(Connection conn, String app, Integer code) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(app, 0);
		}
		try {
			String[] a = appRow(conn, app);
			ArrayList cols = columns(conn, a[0], a[1]);
			ArrayList keys = primaryKey(conn, a[0], a[1]);
			ArrayList names = new ArrayList();
			int sort = 0;
			PreparedStatement ps = conn.prepareStatement("select max(SORT_NUM) from MAN_MEASURE_LIST where upper(APP_NAME)=upper(?)");
			ps.setString(1, app);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				sort = rs.getInt(1);
			}
			ps.close();
			for (int i = 0; i < cols.size(); i++) {
				Object[] col = (Object[]) cols.get(i);
				names.add(col[0]);
				ps = conn.prepareStatement("select count(*) from MAN_MEASURE_LIST where upper(APP_NAME)=upper(?) and COLUMN_NAME=?");
				ps.setString(1, app);
				ps.setString(2, (String) col[0]);
				rs = ps.executeQuery();
				rs.next();
				if (rs.getInt(1) == 0) {
					insertMeasureRow(conn, app, col, ++sort, keys);
				}
				ps.close();
			}
			ps = conn.prepareStatement("select distinct COLUMN_NAME from MAN_MEASURE_LIST where upper(APP_NAME)=upper(?)");
			ps.setString(1, app);
			rs = ps.executeQuery();
			ArrayList gone = new ArrayList();
			while (rs.next()) {
				if (!names.contains(rs.getString(1))) {
					gone.add(rs.getString(1));
				}
			}
			ps.close();
			for (int i = 0; i < gone.size(); i++) {
				update(conn, "delete from MAN_MEASURE_LIST where upper(APP_NAME)=upper(?) and COLUMN_NAME=?", app, gone.get(i));
			}
			return Out.row(app, 0);
		} catch (SQLException e) {
			return Out.row(app, -1);
		}
	}

	/** update_measure_list(IN app, OUT code): applies the change from MAN_MEASURE_LIST_OLD to _NEW. */
	public static ResultSet updateMeasureList(Connection conn, String app, Integer code) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(app, 0);
		}
		return Out.row(app, applyChange(conn, "MAN_MEASURE_LIST"));
	}

	/** create_unit_list(IN app, OUT code): MAN_UNIT_LIST_<APP> (+_OLD, _NEW) of the data table's key columns but time. */
	public static ResultSet createUnitList(Connection conn, String app, Integer code) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(app, 0);
		}
		try {
			String[] a = appRow(conn, app);
			ArrayList units = unitColumns(conn, a);
			if (units.size() == 0) {
				return Out.row(app, -1);
			}
			String unitTable = "MAN_UNIT_LIST_" + app.toUpperCase();
			Statement st = conn.createStatement();
			st.executeUpdate("drop table if exists " + unitTable + "_OLD");
			st.executeUpdate("drop table if exists " + unitTable + "_NEW");
			st.executeUpdate("drop table if exists " + unitTable);
			st.executeUpdate("create table " + unitTable + " as select distinct " + join(units, "", ",") + " from "
					+ a[0] + "." + a[1]);
			st.executeUpdate("create table " + unitTable + "_OLD as select * from " + unitTable + " where 1=0");
			st.executeUpdate("create table " + unitTable + "_NEW as select * from " + unitTable + " where 1=0");
			st.close();
			return Out.row(app, 0);
		} catch (SQLException e) {
			return Out.row(app, -1);
		}
	}

	/** update_unit_list(IN app, OUT code): applies the change from MAN_UNIT_LIST_<APP>_OLD to _NEW. */
	public static ResultSet updateUnitList(Connection conn, String app, Integer code) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(app, 0);
		}
		return Out.row(app, applyChange(conn, "MAN_UNIT_LIST_" + app.toUpperCase()));
	}

	/** init_man_data(IN app, IN date, OUT code): a row of the data table for every unit that has none at that time. */
	public static ResultSet initManData(Connection conn, String app, String date, Integer code) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(app, date, 0);
		}
		try {
			String[] a = appRow(conn, app);
			String[] time = timeType(a[2]);
			ArrayList units = unitColumns(conn, a);
			String table = a[0] + "." + a[1];
			String unitTable = "MAN_UNIT_LIST_" + app.toUpperCase();
			String sql = "insert into " + table + " (" + join(units, "", ",") + (time == null ? "" : "," + time[1])
					+ ") select " + join(units, "u.", ",") + (time == null ? "" : ",?") + " from " + unitTable
					+ " u where not exists (select 1 from " + table + " d where "
					+ join(units, "d.#=u.#", " and ") + (time == null ? "" : " and d." + time[1] + "=?") + ")";
			PreparedStatement ps = conn.prepareStatement(sql);
			if (time != null) {
				Timestamp t = periodStart(time[0], date);
				ps.setTimestamp(1, t);
				ps.setTimestamp(2, t);
			}
			ps.executeUpdate();
			ps.close();
			return Out.row(app, date, 0);
		} catch (Exception e) {
			return Out.row(app, date, -1);
		}
	}

	/**
	 * init_with_old_data(IN app, IN timeCol, IN timeType, IN oldDate, IN newDate, IN flag, OUT code): copies the rows
	 * at the old time to the new time for the units that have no row there yet.
	 */
	public static ResultSet initWithOldData(Connection conn, String app, String timeCol, String timeType,
			String oldDate, String newDate, Integer flag, Integer code) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(app, timeCol, timeType, oldDate, newDate, flag, 0);
		}
		try {
			String[] a = appRow(conn, app);
			String table = a[0] + "." + a[1];
			ArrayList cols = columns(conn, a[0], a[1]);
			ArrayList names = new ArrayList();
			ArrayList selected = new ArrayList();
			for (int i = 0; i < cols.size(); i++) {
				String name = (String) ((Object[]) cols.get(i))[0];
				names.add(name);
				selected.add(name.equalsIgnoreCase(timeCol) ? "?" : "s." + name);
			}
			ArrayList keys = primaryKey(conn, a[0], a[1]);
			keys.remove(timeCol.toUpperCase());
			String sql = "insert into " + table + " (" + join(names, "", ",") + ") select " + join(selected, "", ",")
					+ " from " + table + " s where s." + timeCol + "=? and not exists (select 1 from " + table
					+ " d where d." + timeCol + "=?" + (keys.size() == 0 ? "" : " and " + join(keys, "d.#=s.#", " and "))
					+ ")";
			Timestamp oldTime = periodStart(timeType, oldDate);
			Timestamp newTime = periodStart(timeType, newDate);
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setTimestamp(1, newTime);
			ps.setTimestamp(2, oldTime);
			ps.setTimestamp(3, newTime);
			ps.executeUpdate();
			ps.close();
			return Out.row(app, timeCol, timeType, oldDate, newDate, flag, 0);
		} catch (Exception e) {
			return Out.row(app, timeCol, timeType, oldDate, newDate, flag, -1);
		}
	}

	/** drop_app(IN app, OUT code): removes the app, its field rows and its unit tables. */
	public static ResultSet dropApp(Connection conn, String app, Integer code) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(app, 0);
		}
		update(conn, "delete from MAN_APP_LIST where upper(APP_NAME)=upper(?)", app);
		update(conn, "delete from MAN_MEASURE_LIST where upper(APP_NAME)=upper(?)", app);
		Statement st = conn.createStatement();
		String unitTable = "MAN_UNIT_LIST_" + app.toUpperCase();
		st.executeUpdate("drop table if exists " + unitTable + "_OLD");
		st.executeUpdate("drop table if exists " + unitTable + "_NEW");
		st.executeUpdate("drop table if exists " + unitTable);
		st.close();
		return Out.row(app, 0);
	}

	// ------------------------------------------------------------------ idp_man_security

	/** drop_user(IN name): the user, its roles and its app privileges. */
	public static void dropUser(Connection conn, String user) throws SQLException {
		update(conn, "delete from MAN_USER_LIST where upper(NAME)=upper(?)", user);
		update(conn, "delete from MAN_PRIVS_ROLE where upper(GRANTEE)=upper(?)", user);
		update(conn, "delete from MAN_PRIVS_APP where upper(GRANTEE)=upper(?)", user);
	}

	/** drop_role(IN role): takes the role from its users, then removes its privileges, field rows and the role. */
	public static void dropRole(Connection conn, String role) throws SQLException {
		ArrayList users = list(conn, "select GRANTEE from MAN_PRIVS_ROLE where upper(ROLE_NAME)=upper(?)", role);
		for (int i = 0; i < users.size(); i++) {
			cancelRoleFromUser(conn, role, (String) users.get(i));
		}
		update(conn, "delete from MAN_PRIVS_APP where upper(GRANTEE)=upper(?)", role);
		update(conn, "delete from MAN_MEASURE_LIST where upper(ROLE_NAME)=upper(?)", role);
		update(conn, "delete from MAN_ROLE_LIST where upper(ROLE_NAME)=upper(?)", role);
	}

	/** role_into_user(IN role, IN user): gives the user the role and the role's app privileges. */
	public static void roleIntoUser(Connection conn, String role, String user) throws SQLException {
		if (list(conn, "select ROLE_NAME from MAN_PRIVS_ROLE where upper(GRANTEE)=upper(?) and upper(ROLE_NAME)=upper(?)",
				user, role).size() == 0) {
			update(conn, "insert into MAN_PRIVS_ROLE (GRANTEE, ROLE_NAME) values (upper(?), ?)", user, role);
		}
		update(conn, "merge into MAN_PRIVS_APP (GRANTEE, APP_NAME, APP_DESC, PRIVS_TYPE) key (GRANTEE, APP_NAME) "
				+ "select upper(?), APP_NAME, APP_DESC, PRIVS_TYPE from MAN_PRIVS_APP where upper(GRANTEE)=upper(?)", user, role);
	}

	/** cancel_role_from_user(IN role, IN user): takes the role and the role's app privileges from the user. */
	public static void cancelRoleFromUser(Connection conn, String role, String user) throws SQLException {
		update(conn, "delete from MAN_PRIVS_APP where upper(GRANTEE)=upper(?) and upper(APP_NAME) in "
				+ "(select upper(APP_NAME) from MAN_PRIVS_APP where upper(GRANTEE)=upper(?))", user, role);
		update(conn, "delete from MAN_PRIVS_ROLE where upper(GRANTEE)=upper(?) and upper(ROLE_NAME)=upper(?)", user, role);
	}

	/** add_app(IN role, IN app, IN desc, IN privsType): the app for the role and its users; the role's field rows. */
	public static void addApp(Connection conn, String role, String app, String desc, BigDecimal privsType)
			throws SQLException {
		ArrayList grantees = list(conn, "select GRANTEE from MAN_PRIVS_ROLE where upper(ROLE_NAME)=upper(?)", role);
		grantees.add(0, role);
		for (int i = 0; i < grantees.size(); i++) {
			update(conn, "merge into MAN_PRIVS_APP (GRANTEE, APP_NAME, APP_DESC, PRIVS_TYPE) key (GRANTEE, APP_NAME) "
					+ "values (upper(?), upper(?), ?, ?)", grantees.get(i), app, desc, privsType);
		}
		if (list(conn, "select COLUMN_NAME from MAN_MEASURE_LIST where upper(APP_NAME)=upper(?) and upper(ROLE_NAME)=upper(?)",
				app, role).size() == 0) {
			update(conn, "insert into MAN_MEASURE_LIST (" + MEASURE_COLS + ") select "
					+ MEASURE_COLS.replace("ROLE_NAME", "upper(?)") + " from MAN_MEASURE_LIST where upper(APP_NAME)=upper(?) "
					+ "and ROLE_NAME='" + ADMIN_ROLE + "'", role, app);
		}
	}

	/** cancel_app(IN role, IN app): takes the app from the role and its users; drops the role's field rows. */
	public static void cancelApp(Connection conn, String role, String app) throws SQLException {
		update(conn, "delete from MAN_PRIVS_APP where upper(APP_NAME)=upper(?) and (upper(GRANTEE)=upper(?) or upper(GRANTEE) in "
				+ "(select upper(GRANTEE) from MAN_PRIVS_ROLE where upper(ROLE_NAME)=upper(?)))", app, role, role);
		update(conn, "delete from MAN_MEASURE_LIST where upper(APP_NAME)=upper(?) and upper(ROLE_NAME)=upper(?)", app, role);
	}

	/** idp_man_security.drop_app(IN app): every privilege on the app. */
	public static void dropAppPrivs(Connection conn, String app) throws SQLException {
		update(conn, "delete from MAN_PRIVS_APP where upper(APP_NAME)=upper(?)", app);
	}

	// ------------------------------------------------------------------ helpers

	/** The app's data table owner, table name (first part before '#') and APP_TYPE. */
	static String[] appRow(Connection conn, String app) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(
				"select USER_NAME, TABLE_NAME, APP_TYPE from MAN_APP_LIST where upper(APP_NAME)=upper(?)");
		ps.setString(1, app);
		ResultSet rs = ps.executeQuery();
		if (!rs.next()) {
			ps.close();
			throw new SQLException("no app " + app);
		}
		String[] a = { rs.getString(1).trim().toUpperCase(), rs.getString(2).trim().split("#")[0].toUpperCase(),
				rs.getString(3) };
		ps.close();
		return a;
	}

	/** Columns of a table: {name, Oracle type code, length, scale, nullable Y/N}. */
	static ArrayList columns(Connection conn, String owner, String table) throws SQLException {
		ArrayList cols = new ArrayList();
		Statement st = conn.createStatement();
		ResultSetMetaData md = st.executeQuery("select * from " + owner + "." + table + " where 1=0").getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			int t = md.getColumnType(i);
			int code = t == Types.DATE || t == Types.TIMESTAMP ? 12 : t == Types.CHAR ? 96
					: t == Types.VARCHAR || t == Types.NVARCHAR || t == Types.CLOB ? 1 : 2;
			cols.add(new Object[] { md.getColumnName(i).toUpperCase(), new BigDecimal(code),
					new BigDecimal(md.getPrecision(i)), new BigDecimal(md.getScale(i)),
					md.isNullable(i) == ResultSetMetaData.columnNoNulls ? "N" : "Y" });
		}
		st.close();
		return cols;
	}

	static ArrayList primaryKey(Connection conn, String owner, String table) throws SQLException {
		String[] names = new String[100];
		ResultSet rs = conn.getMetaData().getPrimaryKeys(null, owner, table);
		while (rs.next()) {
			names[rs.getInt("KEY_SEQ")] = rs.getString("COLUMN_NAME").toUpperCase();
		}
		rs.close();
		ArrayList keys = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				keys.add(names[i]);
			}
		}
		return keys;
	}

	/** TIME_TYPE(type,col[,n]) of an APP_TYPE as {type, col}, or null. */
	static String[] timeType(String appType) {
		String[] methods = appType == null ? new String[0] : appType.split(";");
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].startsWith("TIME_TYPE(") && methods[i].endsWith(")")) {
				String[] p = methods[i].substring(10, methods[i].length() - 1).split(",");
				return new String[] { p[0].trim(), p[1].trim().toUpperCase() };
			}
		}
		return null;
	}

	/** The unit columns: the data table's key columns but the time column. */
	static ArrayList unitColumns(Connection conn, String[] a) throws SQLException {
		ArrayList units = primaryKey(conn, a[0], a[1]);
		String[] time = timeType(a[2]);
		if (time != null) {
			units.remove(time[1]);
		}
		return units;
	}

	/** The start of the DAY/TIME, MONTH or YEAR period that holds the date text. */
	static Timestamp periodStart(String type, String date) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(DBService.toTimestamp(date));
		if (type.equals("DAY") || type.equals("TIME") || type.equals("MONTH") || type.equals("YEAR")) {
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		if (type.equals("MONTH") || type.equals("YEAR")) {
			c.set(Calendar.DAY_OF_MONTH, 1);
		}
		if (type.equals("YEAR")) {
			c.set(Calendar.MONTH, 0);
		}
		return new Timestamp(c.getTimeInMillis());
	}

	/** Deletes the rows of table_OLD that are not in table_NEW from table, inserts those of _NEW not in _OLD. */
	static int applyChange(Connection conn, String table) {
		try {
			ArrayList cols = columns(conn, conn.getSchema(), table);
			ArrayList names = new ArrayList();
			for (int i = 0; i < cols.size(); i++) {
				names.add(((Object[]) cols.get(i))[0]);
			}
			String list = join(names, "", ",");
			Statement st = conn.createStatement();
			st.executeUpdate("delete from " + table + " t where exists (select 1 from (select " + list + " from " + table
					+ "_OLD except select " + list + " from " + table + "_NEW) d where "
					+ join(names, "t.# is not distinct from d.#", " and ") + ")");
			st.executeUpdate("insert into " + table + " (" + list + ") select " + list + " from " + table
					+ "_NEW except select " + list + " from " + table + "_OLD");
			st.close();
			return 0;
		} catch (SQLException e) {
			return -1;
		}
	}

	static void insertMeasureRow(Connection conn, String app, Object[] col, int sort, ArrayList keys)
			throws SQLException {
		int key = keys.indexOf(col[0]);
		update(conn, "insert into MAN_MEASURE_LIST (" + MEASURE_COLS + ") values "
				+ "(upper(?),?,?,?,?,?,?,?,null,null,?,?,0,0,null,null,?,?,?,null)", app, col[0], col[0],
				new BigDecimal(sort), col[1], new BigDecimal(key >= 0 ? 1 : 0), ADMIN_ROLE, col[0], new BigDecimal(sort),
				new BigDecimal(key + 1), col[2], col[3], col[4]);
	}

	/** Joins names; in a pattern with '#' each name takes the place of '#', else the pattern is a prefix. */
	static String join(ArrayList names, String pattern, String sep) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < names.size(); i++) {
			s.append(i == 0 ? "" : sep);
			s.append(pattern.indexOf('#') >= 0 ? pattern.replace("#", (String) names.get(i)) : pattern + names.get(i));
		}
		return s.toString();
	}

	static int update(Connection conn, String sql, Object... params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		int n = ps.executeUpdate();
		ps.close();
		return n;
	}

	static ArrayList list(Connection conn, String sql, Object... params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		ResultSet rs = ps.executeQuery();
		ArrayList values = new ArrayList();
		while (rs.next()) {
			values.add(rs.getString(1));
		}
		ps.close();
		return values;
	}
}
