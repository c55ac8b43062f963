package plsql;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the product's PL/SQL packages idpdw.idpdw_mgr and idpdwdata.idpdwdata_mgr on H2: the data-warehouse
 * codes (base, dimension and application tables in schema idpdw), their coding and checks, and the daily loads.
 *
 * A base table idpdw.<base> holds (<base>, <base>_descr, s_type). A dimension or application table idpdw.<name>
 * holds (old_id, descr, new_id, checked_flag, sflag, hostname) and then (<item>, <item>_descr) for each base of the
 * dimension (dw_dim_mgr, base_seq order) or each dimension or base of the application (dw_app_mgr, dim_seq order);
 * <item> holds the key of the item's row (the base code, or the dimension's old_id). new_id is the items' keys in
 * order followed by old_id; checked_flag is 'Y' once the codes were checked. idpdw.<name>_daily holds the same
 * columns after ddate.
 */
public class IdpdwMgr {

	// ------------------------------------------------------------------ 单点ID

	public static ResultSet insertBase(Connection conn, String table, String id, String descr, String sType)
			throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(table, id, descr, sType);
		}
		update(conn, "insert into idpdw." + table + "(" + table + ", " + table + "_descr, s_type) values (?, ?, ?)",
				id, descr, sType);
		return Out.row(table, id, descr, sType);
	}

	/** insert_dim and insert_app: a new, uncoded ID */
	public static ResultSet insertCode(Connection conn, String table, String id, String descr, String sflag,
			String host) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(table, id, descr, sflag, host);
		}
		update(conn, "insert into idpdw." + table + "(old_id, descr, sflag, hostname) values (?, ?, ?, ?)", id, descr,
				sflag, host);
		return Out.row(table, id, descr, sflag, host);
	}

	/** delete_base and delete_dim */
	public static ResultSet delete(Connection conn, String table, String code, String host) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(table, code, host);
		}
		update(conn, "delete from idpdw." + table + " where " + keyColumn(conn, table) + " = ?", code);
		return Out.row(table, code, host);
	}

	public static ResultSet deleteApp(Connection conn, String table, String code) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(table, code);
		}
		return delete(conn, table, code, null);
	}

	/** update_base_descr, update_dim_descr, update_app_descr: the description of one code, also where it is used */
	public static ResultSet updateDescr(Connection conn, String table, String code, String descr) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(table, code, descr);
		}
		update(conn, "update idpdw." + table + " set " + descrColumn(conn, table) + " = ? where "
				+ keyColumn(conn, table) + " = ?", descr, code);
		List refs = users(conn, table);
		for (int i = 0; i < refs.size(); i++) {
			String ref = (String) refs.get(i);
			update(conn, "update idpdw." + ref + " set " + table + "_descr = ? where " + table + " = ?", descr, code);
		}
		return Out.row(table, code, descr);
	}

	/** update_base_code, update_dim_code: the code of the row with this description, also where it is used */
	public static ResultSet updateCode(Connection conn, String table, String code, String descr, String host)
			throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(table, code, descr, host);
		}
		update(conn, "update idpdw." + table + " set " + keyColumn(conn, table) + " = ? where "
				+ descrColumn(conn, table) + " = ?", code, descr);
		if (!isBase(conn, table)) {
			recode(conn, table);
		}
		List refs = users(conn, table);
		for (int i = 0; i < refs.size(); i++) {
			String ref = (String) refs.get(i);
			update(conn, "update idpdw." + ref + " set " + table + " = ? where " + table + "_descr = ?", code, descr);
			recode(conn, ref);
		}
		return Out.row(table, code, descr, host);
	}

	public static ResultSet updateAppCode(Connection conn, String table, String code, String descr)
			throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(table, code, descr);
		}
		updateCode(conn, table, code, descr, null);
		return Out.row(table, code, descr);
	}

	// ------------------------------------------------------------------ 编码、校验

	/**
	 * code_dim_code and code_app_code: the IDs this host selected (dw_oldid) get, for each item, the row of the item
	 * whose description this host chose (dw_seq, by position; an empty one leaves the item as it is), then their
	 * new_id; they are to be checked again.
	 */
	public static ResultSet code(Connection conn, String name, String host) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name, host);
		}
		List items = items(conn, name);
		List chosen = column(conn, "select dim_descr from idpdw.dw_seq where hostname = ? order by dim_seq", host);
		List ids = column(conn, "select old_id from idpdw.dw_oldid where hostname = ?", host);
		for (int i = 0; i < items.size() && i < chosen.size(); i++) {
			String item = (String) items.get(i);
			String descr = (String) chosen.get(i);
			if (descr == null || descr.trim().equals("")) {
				continue;
			}
			String key = first(conn, "select " + keyColumn(conn, item) + " from idpdw." + item + " where "
					+ descrColumn(conn, item) + " = ?", descr);
			for (int j = 0; j < ids.size(); j++) {
				update(conn, "update idpdw." + name + " set " + item + " = ?, " + item + "_descr = ? where old_id = ?",
						key, descr, ids.get(j));
			}
		}
		for (int j = 0; j < ids.size(); j++) {
			update(conn, "update idpdw." + name + " set checked_flag = null where old_id = ?", ids.get(j));
		}
		recode(conn, name);
		return Out.row(name, host);
	}

	/**
	 * check_dim_code: each ID this host selected is checked ('Y') when every item's key still names a row of that
	 * item with the stored description and its new_id is complete and used once; otherwise it is unchecked.
	 */
	public static ResultSet check(Connection conn, String name, String host) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name, host);
		}
		List items = items(conn, name);
		List ids = column(conn, "select old_id from idpdw.dw_oldid where hostname = ?", host);
		for (int j = 0; j < ids.size(); j++) {
			Object id = ids.get(j);
			List rows = query(conn, "select " + itemColumns(items, "new_id") + " from idpdw." + name
					+ " where old_id = ?", id);
			if (rows.isEmpty()) {
				continue;
			}
			Object[] row = (Object[]) rows.get(0);
			boolean ok = row[0] != null && row[0].equals(newId(row, items.size(), id))
					&& first(conn, "select count(*) from idpdw." + name + " where new_id = ?", row[0]).equals("1");
			for (int i = 0; ok && i < items.size(); i++) {
				String item = (String) items.get(i);
				String descr = first(conn, "select " + descrColumn(conn, item) + " from idpdw." + item + " where "
						+ keyColumn(conn, item) + " = ?", row[1 + 2 * i]);
				ok = descr != null && descr.equals(row[2 + 2 * i]);
			}
			update(conn, "update idpdw." + name + " set checked_flag = ? where old_id = ?", ok ? "Y" : null, id);
		}
		return Out.row(name, host);
	}

	/**
	 * update_dim_app: the dimensions and applications that use this item take its current descriptions again; a
	 * key no longer there is cleared, and their new_id follows.
	 */
	public static ResultSet updateUsers(Connection conn, String name, String host) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name, host);
		}
		List refs = users(conn, name);
		for (int i = 0; i < refs.size(); i++) {
			String ref = (String) refs.get(i);
			exec(conn, "update idpdw." + ref + " r set " + name + "_descr = (select " + descrColumn(conn, name)
					+ " from idpdw." + name + " t where t." + keyColumn(conn, name) + " = r." + name + ")");
			exec(conn, "update idpdw." + ref + " set " + name + " = null, checked_flag = null where " + name
					+ "_descr is null");
			recode(conn, ref);
		}
		return Out.row(name, host);
	}

	// ------------------------------------------------------------------ 建模：表的建立、修改、删除

	/** create_base_table: the base table with its default code 000 其他 */
	public static ResultSet createBaseTable(Connection conn, String name, String descr, String mode)
			throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name, descr, mode);
		}
		if ("insert".equals(mode)) {
			update(conn, "insert into idpdw.dw_base_mgr (base_name, base_descr) values (?, ?)", name, descr);
		}
		exec(conn, "create table idpdw." + name + " (" + name + " VARCHAR2(3), " + name + "_descr VARCHAR2(100), "
				+ "s_type VARCHAR2(100))");
		update(conn, "insert into idpdw." + name + " values ('000', '其他', 'man')");
		return Out.row(name, descr, mode);
	}

	/** drop_base_table: the table and its row; the dimensions and applications that used it go on without it */
	public static ResultSet dropBaseTable(Connection conn, String name, String host) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name, host);
		}
		List refs = users(conn, name);
		exec(conn, "drop table if exists idpdw." + name);
		update(conn, "delete from idpdw.dw_base_mgr where base_name = ?", name);
		leave(conn, name, refs);
		return Out.row(name, host);
	}

	/** update_base_table_descr: the base descriptions kept in dw_dim_mgr and dw_app_mgr follow dw_base_mgr */
	public static ResultSet updateBaseTableDescr(Connection conn, String name) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name);
		}
		exec(conn, "update idpdw.dw_dim_mgr d set base_descr = (select base_descr from idpdw.dw_base_mgr b "
				+ "where b.base_name = d.base_name)");
		exec(conn, "update idpdw.dw_app_mgr a set dim_descr = (select base_descr from idpdw.dw_base_mgr b "
				+ "where b.base_name = a.dim_name) where dim_name in (select base_name from idpdw.dw_base_mgr)");
		return Out.row(name);
	}

	/** create_dim_table and create_app_table: the table (of the rows already in dw_dim_mgr/dw_app_mgr) and its _daily */
	public static ResultSet createTable(Connection conn, String name, String descr) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name, descr);
		}
		List items = items(conn, name);
		String columns = columns(items);
		exec(conn, "create table idpdw." + name + " (" + columns + ")");
		exec(conn, "create table idpdw." + name + "_daily (ddate DATE, " + columns + ")");
		StringBuffer cols = new StringBuffer("old_id, descr, sflag");
		StringBuffer values = new StringBuffer("'000', '其他', 'man'");
		for (int i = 0; i < items.size(); i++) {
			cols.append(", ").append(items.get(i)).append(", ").append(items.get(i)).append("_descr");
			values.append(", '000', '其他'");
		}
		exec(conn, "insert into idpdw." + name + " (" + cols + ") values (" + values + ")");
		recode(conn, name);
		return Out.row(name, descr);
	}

	/** drop_dim_table: the tables and rows of the dimension; the applications that used it go on without it */
	public static ResultSet dropDimTable(Connection conn, String name, String host) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name, host);
		}
		List refs = users(conn, name);
		exec(conn, "drop table if exists idpdw." + name);
		exec(conn, "drop table if exists idpdw." + name + "_daily");
		update(conn, "delete from idpdw.dw_dim_mgr where dim_name = ?", name);
		leave(conn, name, refs);
		return Out.row(name, host);
	}

	public static ResultSet dropAppTable(Connection conn, String name) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name);
		}
		exec(conn, "drop table if exists idpdw." + name);
		exec(conn, "drop table if exists idpdw." + name + "_daily");
		update(conn, "delete from idpdw.dw_app_mgr where app_name = ?", name);
		return Out.row(name);
	}

	/** drop_dim_for_update: the dimension's rows of dw_dim_mgr, which the caller writes again */
	public static ResultSet dropDimForUpdate(Connection conn, String name) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name);
		}
		update(conn, "delete from idpdw.dw_dim_mgr where dim_name = ?", name);
		return Out.row(name);
	}

	public static ResultSet dropAppForUpdate(Connection conn, String name) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name);
		}
		update(conn, "delete from idpdw.dw_app_mgr where app_name = ?", name);
		return Out.row(name);
	}

	/**
	 * update_dim_table and update_app_table: the table takes the items now in dw_dim_mgr/dw_app_mgr, keeping the
	 * values of the items it had; every ID is to be checked again.
	 */
	public static ResultSet updateTable(Connection conn, String name, String descr, String host) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(name, descr, host);
		}
		rebuild(conn, name);
		exec(conn, "update idpdw." + name + " set checked_flag = null");
		return Out.row(name, descr, host);
	}

	// ------------------------------------------------------------------ 数据装载

	/**
	 * get_idpdw_batch(begin, end, batch|daily, name, truncate|delete): idpdw.<name>_daily gets the rows of
	 * idpdw.<name> for each day from begin to end ("daily": yesterday); truncate empties it first, otherwise those
	 * days are replaced.
	 */
	public static ResultSet getIdpdwBatch(Connection conn, String begin, String end, String type, String name,
			String deltype) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(begin, end, type, name, deltype);
		}
		Date[] days = days(begin, end, type);
		String daily = "idpdw." + name + "_daily";
		clear(conn, daily, days, deltype);
		Calendar day = Calendar.getInstance();
		for (day.setTime(days[0]); !day.getTime().after(days[1]); day.add(Calendar.DATE, 1)) {
			update(conn, "insert into " + daily + " select cast(? as date), t.* from idpdw." + name + " t",
					new Date(day.getTimeInMillis()));
		}
		return Out.row(begin, end, type, name, deltype);
	}

	/**
	 * idpdwdata.idpdwdata_mgr.get_pdstatic_from_ems_batch: idpdwdata.pdstatic_ems_<name>_daily gets the rows of
	 * idpdwdata.pdstatic_ems_<name> dated from begin to end ("daily": yesterday), as get_idpdw_batch.
	 */
	public static ResultSet getPdstaticFromEmsBatch(Connection conn, String begin, String end, String type,
			String name, String deltype) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(begin, end, type, name, deltype);
		}
		Date[] days = days(begin, end, type);
		String daily = "idpdwdata.pdstatic_ems_" + name + "_daily";
		clear(conn, daily, days, deltype);
		update(conn, "insert into " + daily + " select * from idpdwdata.pdstatic_ems_" + name
				+ " where ddate >= ? and ddate < ?", days[0], new Date(days[1].getTime() + 24L * 3600 * 1000));
		return Out.row(begin, end, type, name, deltype);
	}

	// ------------------------------------------------------------------ 内部

	/** The first and last day of a load: "daily" is yesterday, otherwise begin and end (yyyy-m-d) */
	static Date[] days(String begin, String end, String type) throws SQLException {
		if ("daily".equals(type)) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, -1);
			Date yesterday = Date.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
			return new Date[] { yesterday, yesterday };
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
		try {
			return new Date[] { new Date(f.parse(begin).getTime()), new Date(f.parse(end).getTime()) };
		} catch (ParseException e) {
			throw new SQLException(e.getMessage());
		}
	}

	static void clear(Connection conn, String daily, Date[] days, String deltype) throws SQLException {
		if ("truncate".equals(deltype)) {
			update(conn, "delete from " + daily);
		} else {
			update(conn, "delete from " + daily + " where ddate >= ? and ddate <= ?", days[0], days[1]);
		}
	}

	/** The items of a dimension (its bases) or of an application (its dimensions and bases), in order */
	static List items(Connection conn, String name) throws SQLException {
		List items = column(conn, "select base_name from idpdw.dw_dim_mgr where dim_name = ? order by base_seq", name);
		if (items.isEmpty()) {
			items = column(conn, "select dim_name from idpdw.dw_app_mgr where app_name = ? order by dim_seq", name);
		}
		return items;
	}

	/** The dimensions and applications that use an item */
	static List users(Connection conn, String item) throws SQLException {
		return column(conn, "select distinct dim_name from idpdw.dw_dim_mgr where base_name = ? union "
				+ "select distinct app_name from idpdw.dw_app_mgr where dim_name = ?", item, item);
	}

	/** Takes an item that is gone out of the dimensions and applications that used it */
	static void leave(Connection conn, String item, List refs) throws SQLException {
		update(conn, "delete from idpdw.dw_dim_mgr where base_name = ?", item);
		update(conn, "delete from idpdw.dw_app_mgr where dim_name = ?", item);
		for (int i = 0; i < refs.size(); i++) {
			String ref = (String) refs.get(i);
			List seq = column(conn, "select base_name from idpdw.dw_dim_mgr where dim_name = ? order by base_seq", ref);
			for (int j = 0; j < seq.size(); j++) {
				update(conn, "update idpdw.dw_dim_mgr set base_seq = ? where dim_name = ? and base_name = ?",
						Integer.valueOf(j + 1), ref, seq.get(j));
			}
			seq = column(conn, "select dim_name from idpdw.dw_app_mgr where app_name = ? order by dim_seq", ref);
			for (int j = 0; j < seq.size(); j++) {
				update(conn, "update idpdw.dw_app_mgr set dim_seq = ? where app_name = ? and dim_name = ?",
						Integer.valueOf(j + 1), ref, seq.get(j));
			}
			if (!items(conn, ref).isEmpty()) {
				rebuild(conn, ref);
			}
		}
	}

	/**
	 * Makes a table and its _daily again with the items now defined, keeping the values of the columns they share;
	 * the default ID 000 takes the default code of a new item.
	 */
	static void rebuild(Connection conn, String name) throws SQLException {
		List items = items(conn, name);
		String columns = columns(items);
		String[] tables = { name, name + "_daily" };
		String[] defs = { columns, "ddate DATE, " + columns };
		for (int t = 0; t < tables.length; t++) {
			exec(conn, "create table idpdw." + tables[t] + "_new (" + defs[t] + ")");
			List now = names(conn, "idpdw." + tables[t] + "_new");
			List had = names(conn, "idpdw." + tables[t]);
			StringBuffer shared = new StringBuffer();
			for (int i = 0; i < now.size(); i++) {
				if (had.contains(now.get(i))) {
					shared.append(shared.length() == 0 ? "" : ", ").append(now.get(i));
				}
			}
			exec(conn, "insert into idpdw." + tables[t] + "_new (" + shared + ") select " + shared + " from idpdw."
					+ tables[t]);
			exec(conn, "drop table idpdw." + tables[t]);
			exec(conn, "alter table idpdw." + tables[t] + "_new rename to " + tables[t]);
		}
		for (int i = 0; i < items.size(); i++) {
			exec(conn, "update idpdw." + name + " set " + items.get(i) + " = '000', " + items.get(i) + "_descr = '其他' "
					+ "where old_id = '000' and " + items.get(i) + " is null");
		}
		recode(conn, name);
	}

	/** The columns of a dimension or application table */
	static String columns(List items) {
		StringBuffer s = new StringBuffer("old_id VARCHAR2(100), descr VARCHAR2(200), new_id VARCHAR2(400), "
				+ "checked_flag VARCHAR2(1), sflag VARCHAR2(100), hostname VARCHAR2(100)");
		for (int i = 0; i < items.size(); i++) {
			s.append(", ").append(items.get(i)).append(" VARCHAR2(100), ").append(items.get(i))
					.append("_descr VARCHAR2(200)");
		}
		return s.toString();
	}

	/** "first, item1, item1_descr, item2, …" */
	static String itemColumns(List items, String first) {
		StringBuffer s = new StringBuffer(first);
		for (int i = 0; i < items.size(); i++) {
			s.append(", ").append(items.get(i)).append(", ").append(items.get(i)).append("_descr");
		}
		return s.toString();
	}

	/** new_id of every row: the items' keys in order, then old_id; none while an item has no key */
	static void recode(Connection conn, String name) throws SQLException {
		List items = items(conn, name);
		List rows = query(conn, "select " + itemColumns(items, "old_id") + " from idpdw." + name);
		for (int j = 0; j < rows.size(); j++) {
			Object[] row = (Object[]) rows.get(j);
			update(conn, "update idpdw." + name + " set new_id = ? where old_id = ?", newId(row, items.size(), row[0]),
					row[0]);
		}
	}

	/** row: (any, key1, descr1, key2, descr2, …) */
	static String newId(Object[] row, int items, Object oldId) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < items; i++) {
			if (row[1 + 2 * i] == null) {
				return null;
			}
			s.append(row[1 + 2 * i]);
		}
		return s.append(oldId).toString();
	}

	static boolean isBase(Connection conn, String item) throws SQLException {
		return !column(conn, "select base_name from idpdw.dw_base_mgr where base_name = ?", item).isEmpty();
	}

	static String keyColumn(Connection conn, String item) throws SQLException {
		return isBase(conn, item) ? item : "old_id";
	}

	static String descrColumn(Connection conn, String item) throws SQLException {
		return isBase(conn, item) ? item + "_descr" : "descr";
	}

	/** Column names of a table, lower case */
	static List names(Connection conn, String table) throws SQLException {
		Statement st = conn.createStatement();
		ResultSetMetaData md = st.executeQuery("select * from " + table + " where 1=0").getMetaData();
		List names = new ArrayList();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			names.add(md.getColumnName(i).toLowerCase());
		}
		st.close();
		return names;
	}

	static void exec(Connection conn, String sql) throws SQLException {
		Statement st = conn.createStatement();
		st.execute(sql);
		st.close();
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

	static List query(Connection conn, String sql, Object... params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		ResultSet rs = ps.executeQuery();
		int n = rs.getMetaData().getColumnCount();
		List rows = new ArrayList();
		while (rs.next()) {
			Object[] row = new Object[n];
			for (int i = 0; i < n; i++) {
				row[i] = rs.getString(i + 1);
			}
			rows.add(row);
		}
		ps.close();
		return rows;
	}

	static List column(Connection conn, String sql, Object... params) throws SQLException {
		List rows = query(conn, sql, params);
		List values = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			values.add(((Object[]) rows.get(i))[0]);
		}
		return values;
	}

	static String first(Connection conn, String sql, Object... params) throws SQLException {
		List values = column(conn, sql, params);
		return values.isEmpty() ? null : (String) values.get(0);
	}
}
