package KD.IDP.Service.DataBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 数据库访问服务：JDBC连接、查询、更新、存储过程、序列、BLOB及批量入库。
 * 行数据为ArrayList的ArrayList，数值为BigDecimal；除注明外不抛出受检异常，出错时打印并返回空结果或-1。
 */
public class DBService {
	public static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
	public static final String SYBASE_DRIVER = "com.sybase.jdbc2.jdbc.SybDriver";
	public static final String SQLSERVER_DRIVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
	public static final int ORACLE_PORT = 1521;

	protected Connection conn;
	protected Statement stmt;
	protected String url;
	protected String jdbcDriver;
	protected String dbType;
	protected String user;
	protected String password;
	protected Logger logger;

	public DBService() {
	}

	/** Oracle OCI/TNS 服务名 */
	public DBService(String tnsService, String user, String pwd) {
		init(ORACLE_DRIVER, "jdbc:oracle:oci:@" + tnsService, "oracle", user, pwd);
	}

	/** Oracle thin：sid、ip、端口 */
	public DBService(String sid, String ip, String port, String user, String pwd) {
		init(ORACLE_DRIVER, "jdbc:oracle:thin:@" + ip + ":" + port + ":" + sid, "oracle", user, pwd);
	}

	/** Sybase：主机、端口 */
	public DBService(String host, String port, String user, String pwd) {
		init(SYBASE_DRIVER, "jdbc:sybase:Tds:" + host + ":" + port, "sybase", user, pwd);
	}

	/** 通用JDBC：Hashtable{url,jdbcDriver,dbType} */
	public DBService(Hashtable dbValue, String user, String pwd) {
		init((String) dbValue.get("jdbcDriver"), (String) dbValue.get("url"), (String) dbValue.get("dbType"), user, pwd);
	}

	/** 包装已有连接（连接池） */
	public DBService(Connection conn) {
		this.conn = conn;
		try {
			this.url = conn.getMetaData().getURL();
			this.user = conn.getMetaData().getUserName();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void init(String jdbcDriver, String url, String dbType, String user, String pwd) {
		this.jdbcDriver = jdbcDriver;
		this.url = url;
		this.dbType = dbType;
		this.user = user;
		this.password = pwd;
		connect();
	}

	protected void connect() {
		try {
			if (jdbcDriver != null && jdbcDriver.length() > 0) {
				Class.forName(jdbcDriver);
			}
			conn = DriverManager.getConnection(url, user, password);
			conn.setAutoCommit(true);
		} catch (Throwable e) {
			print("数据库连接失败:" + url + " " + e);
			conn = null;
		}
	}

	protected void print(Object o) {
		if (logger != null) {
			logger.error(o);
		} else {
			System.out.println(o);
		}
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	public Connection getConnection() {
		return conn;
	}

	public String getUsername() {
		return user;
	}

	public void reconnect() {
		closeConn();
		connect();
	}

	public Statement getStatement() {
		try {
			if (stmt == null && conn != null) {
				stmt = conn.createStatement();
			}
		} catch (SQLException e) {
			print(e);
		}
		return stmt;
	}

	public void setStatement(Statement stmt) {
		this.stmt = stmt;
	}

	public Statement createStatement() throws SQLException {
		return conn.createStatement();
	}

	public void closeStatement() {
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			print(e);
		}
		stmt = null;
	}

	public void clearQueryStatement() {
		closeStatement();
	}

	public void closeConn() {
		closeStatement();
		try {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			print(e);
		}
	}

	public void commit() {
		try {
			if (conn != null && !conn.getAutoCommit()) {
				conn.commit();
			}
		} catch (SQLException e) {
			print(e);
		}
	}

	public void rollback() {
		try {
			if (conn != null && !conn.getAutoCommit()) {
				conn.rollback();
			}
		} catch (SQLException e) {
			print(e);
		}
	}

	public void setAutoCommit(boolean autoCommit) {
		try {
			conn.setAutoCommit(autoCommit);
		} catch (Exception e) {
			print(e);
		}
	}

	// ------------------------------------------------------------------ 查询

	/** 查询，返回结果集（每次新建Statement，由调用者关闭结果集）；日期字段的getString如Oracle驱动写作"yyyy-mm-dd hh:mi:ss.0" */
	public ResultSet executeQuery(String sql) {
		try {
			return oracleDates(query(sql));
		} catch (Exception e) {
			print(sql + "\n" + e);
			return null;
		}
	}

	private static ResultSet oracleDates(final ResultSet rs) {
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] { ResultSet.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						try {
							if (m.getName().equals("getString") && args.length == 1) {
								Object v = args[0] instanceof String ? rs.getObject((String) args[0])
										: rs.getObject(((Integer) args[0]).intValue());
								if (v instanceof Timestamp) {
									return v.toString();
								}
							}
							return m.invoke(rs, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	/** 查询表的全部字段，最后一列为ROWID */
	public ResultSet executeQueryAll(String sql) {
		String withRowid = sql.replaceFirst("(?is)^\\s*select\\s+\\*", "select *, rowid");
		try {
			return oracleDates(query(withRowid));
		} catch (Exception e) {
			return executeQuery(sql);
		}
	}

	/** 查询，返回行集合 */
	public ArrayList executeQueryA(String sql) {
		ArrayList rows = new ArrayList();
		ResultSet rs = null;
		try {
			rs = query(sql);
			rows = getRSDataA(rs);
		} catch (Exception e) {
			print(sql + "\n" + e);
		} finally {
			close(rs);
		}
		return rows;
	}

	/** 带过滤器的查询：过滤器所指的字段不在结果中时追加到查询，再按过滤器筛选行 */
	public ArrayList executeQueryA(String sql, DataFilters filters) {
		ArrayList result = new ArrayList();
		ResultSet rs = null;
		try {
			rs = query(sql);
			ResultSetMetaData md = rs.getMetaData();
			ArrayList tables = new ArrayList();
			ArrayList columns = new ArrayList();
			ArrayList keys = new ArrayList();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String schema = nvl(md.getSchemaName(i));
				String table = nvl(md.getTableName(i));
				columns.add(new DBColumn(schema, table, md.getColumnName(i)));
				String key = schema + "." + table;
				if (!keys.contains(key)) {
					keys.add(key);
					tables.add(new DBTable(schema, table));
				}
			}
			close(rs);
			filters.checkFiltersStep1(tables, columns);
			Hashtable dbcolumn = new Hashtable();
			for (int i = 0; i < tables.size(); i++) {
				DBTable t = (DBTable) tables.get(i);
				ResultSet probe = query("select * from " + t.getSchema() + "." + t.getTable() + " where 1=0");
				dbcolumn.put((t.getSchema() + "." + t.getTable()).toUpperCase(), getRSColumnNameA(probe));
				close(probe);
			}
			filters.checkFiltersStep2(dbcolumn);
			ArrayList rows = executeQueryA(filters.getSqlIncludeFilters(sql));
			for (int i = 0; i < rows.size(); i++) {
				if (filters.include((ArrayList) rows.get(i))) {
					result.add(rows.get(i));
				}
			}
		} catch (Exception e) {
			print(sql + "\n" + e);
		} finally {
			close(rs);
		}
		return result;
	}

	private ResultSet query(String sql) throws SQLException {
		Statement st = conn.createStatement();
		try {
			return st.executeQuery(sql);
		} catch (SQLException e) {
			st.close();
			throw e;
		}
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	private static void close(ResultSet rs) {
		try {
			if (rs != null) {
				Statement st = rs.getStatement();
				rs.close();
				if (st != null) {
					st.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private static Object value(ResultSet rs, int i, int type) throws SQLException {
		switch (type) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			return number(rs.getBigDecimal(i));
		case Types.DATE:
		case Types.TIMESTAMP:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return rs.getTimestamp(i);
		case Types.CLOB:
		case Types.NCLOB:
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.NVARCHAR:
		case Types.LONGVARCHAR:
			return rs.getString(i);
		default:
			return rs.getObject(i);
		}
	}

	/** 数值按Oracle的写法：10而不是1E+1，1.5而不是1.50 */
	private static BigDecimal number(BigDecimal v) {
		if (v == null) {
			return null;
		}
		v = v.stripTrailingZeros();
		return v.scale() < 0 ? v.setScale(0) : v;
	}

	/** 结果集的数据行：数值、日期字段的空值为null，其余空值为"" */
	public static ArrayList getRSDataA(ResultSet rs) {
		ArrayList rows = new ArrayList();
		if (rs == null) {
			return rows;
		}
		try {
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			while (rs.next()) {
				ArrayList row = new ArrayList();
				for (int i = 1; i <= n; i++) {
					Object v = value(rs, i, md.getColumnType(i));
					row.add(v == null && !typeName(md, i).matches("NUMBER|DATE") ? "" : v);
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rows;
	}

	/** 结果集的全部数据行（含ROWID列） */
	public static ArrayList getRSDataAllA(ResultSet rs) {
		return getRSDataA(rs);
	}

	public static ArrayList getRSColumnNameA(ResultSet rs) {
		ArrayList names = new ArrayList();
		try {
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				names.add(md.getColumnLabel(i).toUpperCase());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return names;
	}

	public static ArrayList getRSColumnTypeNameA(ResultSet rs) {
		ArrayList names = new ArrayList();
		try {
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				names.add(typeName(md, i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return names;
	}

	/** Oracle 风格的类型名：NUMBER、VARCHAR2、DATE、BLOB、CLOB */
	private static String typeName(ResultSetMetaData md, int i) throws SQLException {
		switch (md.getColumnType(i)) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			return "NUMBER";
		case Types.VARCHAR:
		case Types.NVARCHAR:
			return "VARCHAR2";
		case Types.DATE:
		case Types.TIMESTAMP:
			return "DATE";
		case Types.BLOB:
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			return "BLOB";
		case Types.CLOB:
			return "CLOB";
		default:
			return md.getColumnTypeName(i).toUpperCase();
		}
	}

	public static Vector getRSColumnName(ResultSet rs) {
		return new Vector(getRSColumnNameA(rs));
	}

	public static Vector getRSColumnTypeName(ResultSet rs) {
		return new Vector(getRSColumnTypeNameA(rs));
	}

	public static Vector getRSColumnLength(ResultSet rs) {
		Vector v = new Vector();
		try {
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				v.add(new Integer(md.getPrecision(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	public static Vector getRSColumnScale(ResultSet rs) {
		Vector v = new Vector();
		try {
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				v.add(new Integer(md.getScale(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	public static Vector getRSColumnIsNullable(ResultSet rs) {
		Vector v = new Vector();
		try {
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				v.add(md.isNullable(i) == ResultSetMetaData.columnNoNulls ? "N" : "Y");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	/** 结果集各列的中文名：表字段的注释，无注释时为字段名 */
	public Vector getRSColumnChName(ResultSet rs, String table) {
		Vector names = getRSColumnName(rs);
		Hashtable comments = new Hashtable();
		try {
			String schema = null;
			String name = table.trim();
			if (name.indexOf('.') != -1) {
				schema = name.substring(0, name.indexOf('.'));
				name = name.substring(name.indexOf('.') + 1);
			}
			ResultSet cs = conn.getMetaData().getColumns(null, schema == null ? null : schema.toUpperCase(),
					name.toUpperCase(), null);
			while (cs.next()) {
				String remark = cs.getString("REMARKS");
				if (remark != null && remark.length() > 0) {
					comments.put(cs.getString("COLUMN_NAME").toUpperCase(), remark);
				}
			}
			cs.close();
		} catch (Exception e) {
			print(e);
		}
		Vector result = new Vector();
		for (int i = 0; i < names.size(); i++) {
			Object c = comments.get(names.get(i));
			result.add(c == null ? names.get(i) : c);
		}
		return result;
	}

	/** 表的字段信息：[String[] 字段名, int[] java.sql.Types] */
	public ArrayList getColumnInfo(String table) {
		return getColumnInfoFromSQL("select * from " + table + " where 1=0");
	}

	public ArrayList getColumnInfoFromSQL(String sql) {
		ArrayList info = new ArrayList();
		ResultSet rs = null;
		try {
			rs = query(sql);
			ResultSetMetaData md = rs.getMetaData();
			String[] names = new String[md.getColumnCount()];
			int[] types = new int[md.getColumnCount()];
			for (int i = 0; i < names.length; i++) {
				names[i] = md.getColumnLabel(i + 1).toUpperCase();
				types[i] = md.getColumnType(i + 1);
			}
			info.add(names);
			info.add(types);
		} catch (Exception e) {
			print(sql + "\n" + e);
		} finally {
			close(rs);
		}
		return info;
	}

	public boolean isTableExist(String table) {
		ResultSet rs = null;
		try {
			rs = query("select * from " + table + " where 1=0");
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close(rs);
		}
	}

	// ------------------------------------------------------------------ 序列

	public String getNextval(String seq) {
		return firstValue("select " + seq + ".nextval from dual");
	}

	public String getCurrval(String seq) {
		return firstValue("select " + seq + ".currval from dual");
	}

	public int getSequenceCurrentValue(String seq) {
		try {
			return Integer.parseInt(getCurrval(seq));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private String firstValue(String sql) {
		ArrayList rows = executeQueryA(sql);
		if (rows.size() == 0) {
			return "";
		}
		return ((ArrayList) rows.get(0)).get(0).toString();
	}

	// ------------------------------------------------------------------ 更新

	/** 执行更新，返回影响的行数，出错返回-1 */
	public int executeUpdate(String sql) {
		Statement st = null;
		try {
			st = conn.createStatement();
			return st.executeUpdate(sql);
		} catch (Exception e) {
			print(sql + "\n" + e);
			return -1;
		} finally {
			try {
				if (st != null) {
					st.close();
				}
			} catch (SQLException e) {
				print(e);
			}
		}
	}

	/** 批量执行SQL；autoCommit为false时在一个事务中执行并提交，出错时回滚；之后恢复自动提交 */
	public void batchExecute(Vector sqls, boolean autoCommit) {
		Statement st = null;
		try {
			conn.setAutoCommit(autoCommit);
			st = conn.createStatement();
			for (int i = 0; i < sqls.size(); i++) {
				st.addBatch(sqls.get(i).toString());
			}
			st.executeBatch();
			commit();
		} catch (Exception e) {
			print(sqls + "\n" + e);
			rollback();
		} finally {
			try {
				if (st != null) {
					st.close();
				}
			} catch (SQLException e) {
				print(e);
			}
			setAutoCommit(true);
		}
	}

	// ------------------------------------------------------------------ 存储过程

	/** 调用存储过程：参数为[方式,值]，方式"1"输入，"2"输出(值为java.sql.Types)，"3"输入输出；返回输出值 */
	public Vector callProcedure(String name, Vector params) {
		Object[][] rows = new Object[params == null ? 0 : params.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = ((List) params.get(i)).toArray();
		}
		return callProcedure(name, rows);
	}

	public Vector callProcedure(String name, Object[][] params) {
		Vector out = new Vector();
		int n = params == null ? 0 : params.length;
		StringBuffer sql = new StringBuffer("{call " + name + "(");
		for (int i = 0; i < n; i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		sql.append(")}");
		CallableStatement cs = null;
		try {
			cs = conn.prepareCall(sql.toString());
			for (int i = 0; i < n; i++) {
				String mode = params[i][0].toString();
				if (mode.equals("2")) {
					cs.registerOutParameter(i + 1, ((Number) params[i][1]).intValue());
				} else {
					cs.setObject(i + 1, params[i][1]);
					if (mode.equals("3")) {
						cs.registerOutParameter(i + 1, Types.VARCHAR);
					}
				}
			}
			cs.execute();
			for (int i = 0; i < n; i++) {
				String mode = params[i][0].toString();
				if (mode.equals("2") && ((Number) params[i][1]).intValue() == Types.INTEGER) {
					out.add(new Integer(cs.getInt(i + 1)));
				} else if (mode.equals("2") || mode.equals("3")) {
					out.add(cs.getString(i + 1));
				}
			}
		} catch (Exception e) {
			print(sql + "\n" + e);
		} finally {
			try {
				if (cs != null) {
					cs.close();
				}
			} catch (SQLException e) {
				print(e);
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ 批量入库

	/** 各行的字段名：逗号分隔的字段串、字段名列表，或与数据行一一对应的字段串列表 */
	private static String[] columnsOf(Object cols, List rows, int row) {
		if (cols instanceof String) {
			return split((String) cols, ",");
		}
		List list = (List) cols;
		if (list.size() == rows.size() && list.size() > 0 && list.get(row).toString().indexOf(',') != -1) {
			return split(list.get(row).toString(), ",");
		}
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).toString().trim();
		}
		return names;
	}

	/** 一行的值：值列表，或按分隔符拆分的文本行 */
	private static Object[] valuesOf(Object row, String sep) {
		if (row instanceof List) {
			return ((List) row).toArray();
		}
		return row.toString().split(java.util.regex.Pattern.quote(sep), -1);
	}

	private static String[] split(String s, String sep) {
		String[] parts = s.split(java.util.regex.Pattern.quote(sep));
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	private Hashtable columnTypes(String table) throws SQLException {
		Hashtable types = new Hashtable();
		ResultSet rs = query("select * from " + table + " where 1=0");
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			types.put(md.getColumnName(i).toUpperCase(), new Integer(md.getColumnType(i)));
		}
		close(rs);
		return types;
	}

	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd" };

	/** 日期文本转换为Timestamp */
	public static Timestamp toTimestamp(String text) throws ParseException {
		String s = text.trim();
		if (s.indexOf('.') != -1 && s.indexOf(':') != -1) {
			s = s.substring(0, s.indexOf('.'));
		}
		for (int i = 0; i < DATE_FORMATS.length; i++) {
			if (DATE_FORMATS[i].replace("'", "").length() != s.length() && i < DATE_FORMATS.length - 2) {
				continue;
			}
			SimpleDateFormat f = new SimpleDateFormat(DATE_FORMATS[i]);
			f.setLenient(false);
			try {
				return new Timestamp(f.parse(s).getTime());
			} catch (ParseException e) {
				// next format
			}
		}
		throw new ParseException("日期格式错误:" + text, 0);
	}

	private static void bind(PreparedStatement ps, int index, Object value, Integer type)
			throws SQLException, ParseException {
		if (value == null || value.toString().length() == 0) {
			ps.setNull(index, type == null ? Types.VARCHAR : type.intValue());
			return;
		}
		int t = type == null ? Types.VARCHAR : type.intValue();
		if ((t == Types.DATE || t == Types.TIMESTAMP) && !(value instanceof java.util.Date)) {
			ps.setTimestamp(index, toTimestamp(value.toString()));
		} else if (value instanceof String) {
			ps.setString(index, ((String) value).trim());
		} else {
			ps.setObject(index, value);
		}
	}

	/**
	 * 按行执行预编译语句。kind：ins 插入，upd 按键更新，del 按键删除，merge 按键合并。
	 */
	private int executePrepared(String kind, String table, Object cols, List rows, String[] keys, String sep)
			throws SQLException, ParseException {
		if (rows == null || rows.size() == 0) {
			return 0;
		}
		Hashtable types = columnTypes(table);
		Hashtable statements = new Hashtable();
		int count = 0;
		try {
			for (int r = 0; r < rows.size(); r++) {
				String[] names = columnsOf(cols, rows, r);
				Object[] values = valuesOf(rows.get(r), sep);
				List keyList = keys == null ? new ArrayList() : upper(keys);
				ArrayList order = new ArrayList();
				StringBuffer sql = new StringBuffer();
				if (kind.equals("ins") || kind.equals("merge")) {
					sql.append(kind.equals("ins") ? "insert into " : "merge into ").append(table).append(" (");
					StringBuffer marks = new StringBuffer();
					for (int i = 0; i < names.length; i++) {
						sql.append(i == 0 ? "" : ",").append(names[i]);
						marks.append(i == 0 ? "?" : ",?");
						order.add(new Integer(i));
					}
					sql.append(")");
					if (kind.equals("merge")) {
						sql.append(" key (").append(join(keys)).append(")");
					}
					sql.append(" values (").append(marks).append(")");
				} else {
					sql.append(kind.equals("upd") ? "update " + table + " set " : "delete from " + table);
					boolean first = true;
					if (kind.equals("upd")) {
						for (int i = 0; i < names.length; i++) {
							if (!keyList.contains(names[i].toUpperCase())) {
								sql.append(first ? "" : ",").append(names[i]).append("=?");
								order.add(new Integer(i));
								first = false;
							}
						}
					}
					for (int k = 0; k < keys.length; k++) {
						int i = indexOf(names, keys[k]);
						sql.append(k == 0 ? " where " : " and ").append(keys[k].trim()).append("=?");
						order.add(new Integer(i));
					}
				}
				PreparedStatement ps = (PreparedStatement) statements.get(sql.toString());
				if (ps == null) {
					ps = conn.prepareStatement(sql.toString());
					statements.put(sql.toString(), ps);
				}
				for (int p = 0; p < order.size(); p++) {
					int i = ((Integer) order.get(p)).intValue();
					Object v = i >= 0 && i < values.length ? values[i] : null;
					bind(ps, p + 1, v, i >= 0 ? (Integer) types.get(names[i].toUpperCase()) : null);
				}
				count += ps.executeUpdate();
			}
		} finally {
			for (java.util.Enumeration e = statements.elements(); e.hasMoreElements();) {
				((PreparedStatement) e.nextElement()).close();
			}
		}
		return count;
	}

	private static List upper(String[] keys) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < keys.length; i++) {
			list.add(keys[i].trim().toUpperCase());
		}
		return list;
	}

	private static int indexOf(String[] names, String key) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(key.trim())) {
				return i;
			}
		}
		return -1;
	}

	private static String join(String[] keys) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < keys.length; i++) {
			s.append(i == 0 ? "" : ",").append(keys[i].trim());
		}
		return s.toString();
	}

	public int executePrepareIns(String table, ArrayList cols, ArrayList rows) throws SQLException, ParseException {
		return executePrepared("ins", table, cols, rows, null, ",");
	}

	public int executePrepareIns(String table, String cols, ArrayList rows) throws SQLException, ParseException {
		return executePrepared("ins", table, cols, rows, null, ",");
	}

	public int executePrepareIns(String table, String cols, ArrayList rows, String sep)
			throws SQLException, ParseException {
		return executePrepared("ins", table, cols, rows, null, sep);
	}

	public int executePrepareUpd(String table, ArrayList cols, ArrayList rows, String[] keys)
			throws SQLException, ParseException {
		return executePrepared("upd", table, cols, rows, keys, ",");
	}

	public int executePrepareUpd(String table, String cols, ArrayList rows, String[] keys)
			throws SQLException, ParseException {
		return executePrepared("upd", table, cols, rows, keys, ",");
	}

	public int executePrepareUpd(String table, String cols, ArrayList rows, String[] keys, String sep)
			throws SQLException, ParseException {
		return executePrepared("upd", table, cols, rows, keys, sep);
	}

	public int executePrepareUpd(String table, String cols, Vector rows, String[] keys)
			throws SQLException, ParseException {
		return executePrepared("upd", table, cols, rows, keys, ",");
	}

	public int executePrepareDel(String table, String cols, ArrayList rows, String[] keys)
			throws SQLException, ParseException {
		return executePrepared("del", table, cols, rows, keys, ",");
	}

	public int executePrepareDel(String table, String cols, ArrayList rows, String[] keys, String sep)
			throws SQLException, ParseException {
		return executePrepared("del", table, cols, rows, keys, sep);
	}

	public int executePrepareMerge(String table, String cols, ArrayList rows, String[] keys)
			throws SQLException, ParseException {
		return executePrepared("merge", table, cols, rows, keys, ",");
	}

	/** XmlQuerySAX.operPrepareBatch 反射调用的形式：字段/数据列表、键、分隔符 */
	public int executePrepareUpd(String table, ArrayList cols, ArrayList rows, String[] keys, String sep)
			throws SQLException, ParseException {
		return executePrepared("upd", table, cols, rows, keys, sep);
	}

	public int executePrepareDel(String table, ArrayList cols, ArrayList rows, String[] keys, String sep)
			throws SQLException, ParseException {
		return executePrepared("del", table, cols, rows, keys, sep);
	}

	public int executePrepareMerge(String table, ArrayList cols, ArrayList rows, String[] keys, String sep)
			throws SQLException, ParseException {
		return executePrepared("merge", table, cols, rows, keys, sep);
	}

	public int executePrepareMerge(String table, String cols, ArrayList rows, String[] keys, String sep)
			throws SQLException, ParseException {
		return executePrepared("merge", table, cols, rows, keys, sep);
	}

	/** 批量写入：调用者（XmlQuerySAX.insertXmlBatch/updateXmlBatch）只处理SQLException，日期格式错误也以它报出 */
	public int executeBatchIns(String table, ArrayList cols, ArrayList rows) throws SQLException {
		try {
			return executePrepared("ins", table, cols, rows, null, ",");
		} catch (ParseException e) {
			throw new SQLException(e.getMessage());
		}
	}

	public int executeBatchUpd(String table, ArrayList cols, ArrayList rows, String[] keys) throws SQLException {
		try {
			return executePrepared("upd", table, cols, rows, keys, ",");
		} catch (ParseException e) {
			throw new SQLException(e.getMessage());
		}
	}

	public int executeInsSyb(String table, ArrayList cols, ArrayList rows) throws SQLException, ParseException {
		return executePrepared("ins", table, cols, rows, null, ",");
	}

	public int executeInsSyb(String table, String cols, ArrayList rows) throws SQLException, ParseException {
		return executePrepared("ins", table, cols, rows, null, ",");
	}

	public int executeInsSyb(String table, String cols, ArrayList rows, String sep)
			throws SQLException, ParseException {
		return executePrepared("ins", table, cols, rows, null, sep);
	}

	public int executeUpdSyb(String table, ArrayList cols, ArrayList rows, String[] keys)
			throws SQLException, ParseException {
		return executePrepared("upd", table, cols, rows, keys, ",");
	}

	public int executeUpdSyb(String table, String cols, ArrayList rows, String[] keys)
			throws SQLException, ParseException {
		return executePrepared("upd", table, cols, rows, keys, ",");
	}

	public int executeUpdSyb(String table, String cols, ArrayList rows, String[] keys, String sep)
			throws SQLException, ParseException {
		return executePrepared("upd", table, cols, rows, keys, sep);
	}

	/** 合并用的临时表名 */
	public String getTableTempName(String table) {
		return table + "_TMP";
	}

	// ------------------------------------------------------------------ BLOB

	/** 插入一行：cols中的BLOB字段取values中对应文件的内容 */
	public void insertBlobOra(String table, String[] cols, String[] values, String[] keyCols)
			throws SQLException, IOException {
		StringBuffer sql = new StringBuffer("insert into " + table + " (");
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < cols.length; i++) {
			sql.append(i == 0 ? "" : ",").append(cols[i]);
			marks.append(i == 0 ? "?" : ",?");
		}
		sql.append(") values (").append(marks).append(")");
		writeBlobs(sql.toString(), table, cols, values, null);
	}

	/** 按键更新：keyCols为键字段，其值在values中同名字段处；其余字段写入文件内容或值 */
	public void updateBlobOra(String table, String[] cols, String[] values, String[] keyCols)
			throws SQLException, IOException {
		StringBuffer sql = new StringBuffer("update " + table + " set ");
		ArrayList set = new ArrayList();
		List keys = upper(keyCols);
		for (int i = 0; i < cols.length; i++) {
			if (!keys.contains(cols[i].trim().toUpperCase())) {
				sql.append(set.size() == 0 ? "" : ",").append(cols[i]).append("=?");
				set.add(new Integer(i));
			}
		}
		for (int k = 0; k < keyCols.length; k++) {
			sql.append(k == 0 ? " where " : " and ").append(keyCols[k]).append("=?");
			set.add(new Integer(indexOf(cols, keyCols[k])));
		}
		writeBlobs(sql.toString(), table, cols, values, set);
	}

	private void writeBlobs(String sql, String table, String[] cols, String[] values, List order)
			throws SQLException, IOException {
		Hashtable types = columnTypes(table);
		PreparedStatement ps = conn.prepareStatement(sql);
		ArrayList streams = new ArrayList();
		try {
			int n = order == null ? cols.length : order.size();
			for (int p = 0; p < n; p++) {
				int i = order == null ? p : ((Integer) order.get(p)).intValue();
				Integer type = (Integer) types.get(cols[i].trim().toUpperCase());
				if (type != null && isBinary(type.intValue())) {
					File f = new File(values[i]);
					InputStream in = new FileInputStream(f);
					streams.add(in);
					ps.setBinaryStream(p + 1, in, f.length());
				} else {
					try {
						bind(ps, p + 1, values[i], type);
					} catch (ParseException e) {
						throw new SQLException(e.getMessage());
					}
				}
			}
			ps.executeUpdate();
		} finally {
			ps.close();
			for (int i = 0; i < streams.size(); i++) {
				((InputStream) streams.get(i)).close();
			}
		}
	}

	private static boolean isBinary(int type) {
		return type == Types.BLOB || type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY;
	}

	/** 读出键值所指行的BLOB字段，分别写入blobFiles中的文件 */
	public void getBlobFileFromTableOra(String table, String[] cols, String[] keyCols, String[] keyValues,
			String[] blobFiles) throws SQLException, IOException {
		StringBuffer sql = new StringBuffer("select " + join(cols) + " from " + table);
		for (int k = 0; k < keyCols.length; k++) {
			sql.append(k == 0 ? " where " : " and ").append(keyCols[k]).append("=?");
		}
		PreparedStatement ps = conn.prepareStatement(sql.toString());
		try {
			for (int k = 0; k < keyValues.length; k++) {
				ps.setString(k + 1, keyValues[k]);
			}
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				// cols也含键等非BLOB字段：第n个BLOB字段写入blobFiles[n]
				for (int i = 0, n = 0; i < cols.length; i++) {
					if (!isBinary(rs.getMetaData().getColumnType(i + 1))) {
						continue;
					}
					InputStream in = rs.getBinaryStream(i + 1);
					OutputStream out = new FileOutputStream(blobFiles[n++]);
					try {
						byte[] buf = new byte[8192];
						for (int len; in != null && (len = in.read(buf)) != -1;) {
							out.write(buf, 0, len);
						}
					} finally {
						out.close();
						if (in != null) {
							in.close();
						}
					}
				}
			}
			rs.close();
		} finally {
			ps.close();
		}
	}

	// ------------------------------------------------------------------ 探测

	/** 数据库端口是否可以连接 */
	public static boolean isDBOpen(String ip, int port) {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(ip, port), 3000);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	public static boolean isDBOpen(String ip) {
		return isDBOpen(ip, ORACLE_PORT);
	}

	/** 测试连接："服务器;用户;密码;类型"，服务器为"ip:port"或"ip:port:sid"或服务名 */
	public static boolean testDB(String info) {
		String[] s = info.split(";");
		String[] server = s[0].split(":");
		String type = s.length > 3 ? s[3].trim().toLowerCase() : "oracle";
		DBService db;
		if (type.equals("sqlserver")) {
			db = new SQLServer(server[0], server.length > 1 ? server[1] : "1433", s[1], s[2]);
		} else if (type.equals("sybase")) {
			db = new DBService(server[0], server.length > 1 ? server[1] : "5000", s[1], s[2]);
		} else if (server.length == 3) {
			db = new DBService(server[2], server[0], server[1], s[1], s[2]);
		} else {
			db = new DBService(s[0], s[1], s[2]);
		}
		boolean ok = db.getConnection() != null;
		db.closeConn();
		return ok;
	}

	public static boolean testDB(String sid, String ip, String port, String user, String pwd) {
		DBService db = new DBService(sid, ip, port, user, pwd);
		boolean ok = db.getConnection() != null;
		db.closeConn();
		return ok;
	}

	public static boolean testDB(String service, String user, String pwd) throws SQLException {
		DBService db = new DBService(service, user, pwd);
		if (db.getConnection() == null) {
			throw new SQLException("无法连接数据库:" + service);
		}
		db.closeConn();
		return true;
	}
}
