/*
 * Moves configuration files between local disk and the CONF column of three tables (MGR_ETL,
 * MGR_TARGET_ETL and SVR_ETL), each row keyed by ID. The insert and update methods hand the file
 * path to a DBService blob call, then set LAST_TIME to the database sysdate and commit. The get
 * methods compare the local file's modification time with that LAST_TIME and download the blob
 * only when the local copy looks stale. The blobManager variants pick one of these by an operation
 * code. mergeBlob is a generic insert-or-update that opens and closes its own connection from
 * ./idp.conf.
 */
package KD.IDP.etl.conf;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.SocketClient;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.etl.SimpleETL;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class BlobLoader {

	/**
	 * Operation codes passed as blob_num to the blobManager variants; main reads one from args[1].
	 */
	public final static int INSERT_BLOB = 0;
	public final static int UPDATE_BLOB = 1;
	public final static int GET_BLOB = 2;
	public final static int MERGE_BLOB = 3;

	DBService db = null;

	public BlobLoader(DBService dbs) {
		db = dbs;
	}

	public BlobLoader() {

	}

	/**
	 * path is passed as the CONF value next to ID. The separate LAST_TIME update is what getConf
	 * later compares against, and the single commit at the end covers both writes.
	 */
	public static void insertConf(DBService db, int id, String path)
			throws SQLException, IOException {
		String id_str = Integer.toString(id);
		db.insertBlobOra("IDP.MGR_ETL", new String[] { "ID", "CONF" },
				new String[] { id_str, path }, new String[] { "ID" });
		Statement stmt = null;
		stmt = db.getStatement();
		// Shares the query timeout configured on SocketClient.
		stmt.setQueryTimeout(SocketClient.QueryTimeOut);
		stmt.executeUpdate("update mgr_etl set last_time=sysdate where ID='"
				+ id + "'");
		db.commit();
	}

	/**
	 * Failures are printed, not rethrown, so a caller such as mergeBlob goes on to commit after a
	 * failed write.
	 */
	public static void insertBlob(DBService db, String table, String[] columns,
			String[] values, String[] keyColumns) {
		try {
			db.insertBlobOra(table, columns, values, keyColumns);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void updateBlob(DBService db, String table, String[] columns,
			String[] values, String[] keyColumns) {
		try {
			db.updateBlobOra(table, columns, values, keyColumns);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The three arguments are comma-separated lists, and values must line up with columns by
	 * index. Example: columns "ID,NAME", values "7,O'Neil" and key "ID" give " where ID='7'". If
	 * no key column matches a column, where stays empty and the whole table is selected.
	 */
	public static void mergeBlob(String table, String str_columns,
			String str_values, String str_keyColumn) throws SQLException,
			IOException {
		DBService db = CallSuport.getDB("./idp.conf");
		ResultSet result = null;
		String[] columns = str_columns.split(",");
		String[] values = str_values.split(",");
		String[] keyColumns = str_keyColumn.split(",");
		String where = "";
		// The nested loop adds one condition per key and column pair with equal names, so a key
		// listed twice produces a repeated condition. A values list shorter than columns throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyColumns.length; i++) {
			for (int j = 0; j < columns.length; j++) {
				System.out.println("columns[" + j + "] is:" + columns[j]);
				System.out.println("keyColumns[" + i + "] is:" + keyColumns[i]);
				if (keyColumns[i].equals(columns[j])) {
					if (where.length() != 0) {
						where = where + " and " + columns[j] + "='"
								+ quoteLiteral(values[j]) + "'";
					} else {
						where = " where " + columns[j] + "='"
								+ quoteLiteral(values[j]) + "'";
					}
				}
			}
		}
		String sql = "select * from " + table + " " + where;
		System.out.println("sql is:" + sql);
		try {
		result = db.executeQuery(sql);
		System.out.println("result is:" + result);
		if (result == null) {
			insertBlob(db, table, columns, values, keyColumns);
		} else {
			updateBlob(db, table, columns, values, keyColumns);
		}
		if (result != null){
			result.close();
		}
		db.commit();
		} finally {
			db.closeConn();
		}
	}

	/**
	 * Doubles single quotes so the value stays inside its SQL literal, for example O'Neil becomes
	 * O''Neil. A null value passes through and is concatenated as the text null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static void updateConf(DBService db, int id, String path)
			throws SQLException, IOException {
		String id_str = Integer.toString(id);
		db.updateBlobOra("IDP.MGR_ETL", new String[] { "ID", "CONF" },
				new String[] { id_str, path }, new String[] { "ID" });
		Statement stmt = null;
		stmt = db.getStatement();
		stmt.setQueryTimeout(SocketClient.QueryTimeOut);
		stmt.executeUpdate("update mgr_etl set last_time=sysdate where ID='"
				+ id + "'");
		db.commit();
	}

	/**
	 * The local name is getFileDir(path) + "etl_" + id + "conf.xml", so id 12 gives etl_12conf.xml
	 * in that directory. ./conf and ./conf_temp are created whatever path is given. The method
	 * returns that name whether or not it downloaded anything.
	 */
	public static String getConf(DBService db, int id, String path)
			throws SQLException, IOException {
		FilesPack.mkdirs("./conf");
		FilesPack.mkdirs("./conf_temp");
		String ids = Integer.toString(id);
		String export_file = SimpleETL.getFileDir(path) + "etl_" + ids
				+ "conf.xml";
		String[] outputBinaryFilePath = { export_file };
		ResultSet result = null;
		String sql = "select last_time,sysdate current_time from MGR_ETL WHERE ID="
				+ id;
		result = db.executeQuery(sql);
		boolean get_sign = false;
		Date oracle_modify_time = null;
		Date oracle_current_time = null;
		// If several rows match, the last one's timestamps win. With no row, both timestamps stay
		// null.
		while (result.next()) {
			oracle_modify_time = result.getTimestamp("LAST_TIME");
			oracle_current_time = result.getTimestamp("CURRENT_TIME");
		}
		if (result != null){
			result.close();
		}
		// timer_modify_long starts at 1 and is only read after it is overwritten from the file.
		long oracle_modify_long = 0;
		long oracle_current_long = 0;
		long timer_modify_long = 1;
		long timer_current_long = System.currentTimeMillis();
		if (oracle_modify_time != null) {
			oracle_modify_long = oracle_modify_time.getTime();
			oracle_current_long = oracle_current_time.getTime();
		} else {
			get_sign = true;
		}
		// Skew between local and database clocks, counted only when the local clock is ahead.
		// Example: DB sysdate 10:00:00 and local 10:00:05 give 5000 ms. With LAST_TIME 09:59:00
		// the threshold becomes 09:59:05 local time, so a file modified at 09:59:03 is downloaded
		// again.
		long diff_timer_oracle = 0;
		if (timer_current_long > oracle_current_long) {
			diff_timer_oracle = timer_current_long - oracle_current_long;
		}
		// A download is forced by a missing file, an empty file, a null LAST_TIME or no row.
		// Otherwise it happens when the file is older than the shifted LAST_TIME.
		if (FilesPack.exists(export_file)) {
			File sfile = FilesPack.openFile(export_file);
			timer_modify_long = sfile.lastModified();
			if (timer_modify_long < oracle_modify_long + diff_timer_oracle
					|| sfile.length() == 0) {
				get_sign = true;
			}
		} else {
			get_sign = true;
		}
		if (get_sign) {
			System.out.println("==下载配置文件====>" + export_file + "<====");
			db.getBlobFileFromTableOra("IDP.MGR_ETL", new String[] { "ID",
					"CONF" }, new String[] { "ID" }, new String[] { ids },
					outputBinaryFilePath);
		}
		return export_file;
	}

	/**
	 * Chooses insert or update by whether executeQuery returns null. The commit happens inside
	 * insertConf or updateConf, not here.
	 */
	public static void mergeConf(DBService db, int id, String path)
			throws SQLException, IOException {

		ResultSet result = null;
		String sql = "select * from MGR_ETL WHERE ID=" + id;
		result = db.executeQuery(sql);
		if (result == null) {
			insertConf(db, id, path);
		} else {
			updateConf(db, id, path);
		}
		if (result != null){
			result.close();
		}
	}

	/**
	 * Returns the local file name only for GET_BLOB and "" for every other code. MERGE_BLOB and
	 * codes outside 0 to 3 perform no action.
	 */
	public static String blobManager(DBService db, int id, String path,
			int blob_num) throws SQLException, IOException {
		String conf_file = "";
		switch (blob_num) {
		case INSERT_BLOB:
			insertConf(db, id, path);
			break;
		case UPDATE_BLOB:
			updateConf(db, id, path);
			break;
		case GET_BLOB:
			conf_file = getConf(db, id, path);
			break;
		case MERGE_BLOB:
			break;
		}
		return conf_file;
	}

	/**
	 * Expects three arguments: id, operation code and directory prefix. An empty code defaults to
	 * UPDATE_BLOB, and an empty prefix falls back to a fixed directory. Fewer than three arguments
	 * throws ArrayIndexOutOfBoundsException. An out-of-range code is still passed on and does
	 * nothing in blobManager.
	 */
	public static void main(String[] args) throws SQLException, IOException {
		int id = -1;
		int oper;
		String filename = "";
		DBService db = CallSuport.getDB("./idp.conf");
		new BlobLoader(db);
		if (args[0].equals("")) {
			System.out.println("please input the id !");
		} else {
			id = Integer.parseInt(args[0]);
		}
		if (args[1].equals("")) {
			oper = 1;
		} else {
			oper = Integer.parseInt(args[1]);
			if (oper < 0 || oper > 3) {
				System.out.println("please input the an oper betwen 0 and 2 !");
			}
		}
		if (args[2].equals("")) {
			// filename already ends in etl_<id>conf.xml. For GET_BLOB, getConf keeps only its
			// directory through getFileDir and rebuilds the same name.
			filename = "/data/users/osa/psidp/conf/etl_" + id + "conf.xml";
		} else {
			filename = args[2] + "etl_" + id + "conf.xml";
		}
		blobManager(db, id, filename, oper);
		db.closeConn();
	}

	/**
	 * Same steps as insertConf against MGR_TARGET_ETL. Here ID is compared as an unquoted number.
	 */
	public static void insertConf_task(DBService db, int id, String path)
			throws SQLException, IOException {
		String id_str = Integer.toString(id);
		db.insertBlobOra("IDP.MGR_TARGET_ETL", new String[] { "ID", "CONF" },
				new String[] { id_str, path }, new String[] { "ID" });
		Statement stmt = null;
		stmt = db.getStatement();
		stmt.setQueryTimeout(SocketClient.QueryTimeOut);
		stmt
				.executeUpdate("update   MGR_TARGET_ETL set last_time=sysdate where ID="
						+ id);
		db.commit();
	}

	/**
	 * Same as insertConf against SVR_ETL, and it echoes id and path to standard output first.
	 */
	public static void insertConf_service(DBService db, int id, String path)
			throws SQLException, IOException {
		String id_str = Integer.toString(id);
		System.out.println(id);
		System.out.println(path);
		db.insertBlobOra("IDP.SVR_ETL", new String[] { "ID", "CONF" },
				new String[] { id_str, path }, new String[] { "ID" });
		Statement stmt = null;
		stmt = db.getStatement();
		stmt.setQueryTimeout(SocketClient.QueryTimeOut);
		stmt
				.executeUpdate("update   SVR_ETL set last_time=sysdate where ID="
						+ id);
		db.commit();
	}

	/**
	 * Same as updateConf against MGR_TARGET_ETL.
	 */
	public static void updateConf_task(DBService db, int id, String path)
			throws SQLException, IOException {
		String id_str = Integer.toString(id);
		db.updateBlobOra("IDP.MGR_TARGET_ETL", new String[] { "ID", "CONF" },
				new String[] { id_str, path }, new String[] { "ID" });
		Statement stmt = null;
		stmt = db.getStatement();
		stmt.setQueryTimeout(SocketClient.QueryTimeOut);
		stmt
				.executeUpdate("update MGR_TARGET_ETL set last_time=sysdate where ID='"
						+ id + "'");
		db.commit();
	}

	/**
	 * Same as updateConf against SVR_ETL.
	 */
	public static void updateConf_Service(DBService db, int id, String path)
	throws SQLException, IOException {
		String id_str = Integer.toString(id);
		db.updateBlobOra("IDP.SVR_ETL", new String[] { "ID", "CONF" },
				new String[] { id_str, path }, new String[] { "ID" });
		Statement stmt = null;
		stmt = db.getStatement();
		stmt.setQueryTimeout(SocketClient.QueryTimeOut);
		stmt.executeUpdate("update SVR_ETL set last_time=sysdate where ID='"
						+ id + "'");
		db.commit();
	}
	
	
	/**
	 * Same freshness check and download as getConf, reading MGR_TARGET_ETL. It uses the same
	 * etl_<id>conf.xml name, so a task and an ETL entry with equal ids under one directory map to
	 * one local file.
	 */
	public static String getConf_task(DBService db, int id, String path)
			throws SQLException, IOException {
		FilesPack.mkdirs("./conf");
		FilesPack.mkdirs("./conf_temp");
		String ids = Integer.toString(id);
		String export_file = SimpleETL.getFileDir(path) + "etl_" + ids
				+ "conf.xml";
		String[] outputBinaryFilePath = { export_file };
		ResultSet result = null;
		String sql = "select last_time,sysdate current_time from MGR_TARGET_ETL WHERE ID="
				+ id;
		result = db.executeQuery(sql);
		boolean get_sign = false;
		Date oracle_modify_time = null;
		Date oracle_current_time = null;
		while (result.next()) {
			oracle_modify_time = result.getTimestamp("LAST_TIME");
			oracle_current_time = result.getTimestamp("CURRENT_TIME");
		}
		if (result != null){
			result.close();
		}
		long oracle_modify_long = 0;
		long oracle_current_long = 0;
		long timer_modify_long = 1;
		long timer_current_long = System.currentTimeMillis();
		if (oracle_modify_time != null) {
			oracle_modify_long = oracle_modify_time.getTime();
			oracle_current_long = oracle_current_time.getTime();
		} else {
			get_sign = true;
		}
		long diff_timer_oracle = 0;
		if (timer_current_long > oracle_current_long) {
			diff_timer_oracle = timer_current_long - oracle_current_long;
		}
		if (FilesPack.exists(export_file)) {
			File sfile = FilesPack.openFile(export_file);
			timer_modify_long = sfile.lastModified();
			if (timer_modify_long < oracle_modify_long + diff_timer_oracle
					|| sfile.length() == 0) {
				get_sign = true;
			}
		} else {
			get_sign = true;
		}
		if (get_sign) {
			System.out.println("==下载配置文件====>" + export_file + "<====");
			db.getBlobFileFromTableOra("IDP.MGR_TARGET_ETL", new String[] { "ID",
					"CONF" }, new String[] { "ID" }, new String[] { ids },
					outputBinaryFilePath);
		}
		return export_file;
	}
	
	/**
	 * Same freshness check and download as getConf, reading SVR_ETL and writing to the same
	 * etl_<id>conf.xml pattern.
	 */
	public static String getConfService(DBService db, int id, String path)
			throws SQLException, IOException {
		FilesPack.mkdirs("./conf");
		FilesPack.mkdirs("./conf_temp");
		String ids = Integer.toString(id);
		String export_file = SimpleETL.getFileDir(path) + "etl_" + ids
				+ "conf.xml";
		String[] outputBinaryFilePath = { export_file };
		ResultSet result = null;
		String sql = "select LAST_TIME,sysdate current_time from SVR_ETL WHERE ID="
				+ id;
		result = db.executeQuery(sql);
		boolean get_sign = false;
		Date oracle_modify_time = null;
		Date oracle_current_time = null;
		while (result.next()) {
			oracle_modify_time = result.getTimestamp("LAST_TIME");
			oracle_current_time = result.getTimestamp("CURRENT_TIME");
		}
		if (result != null){
			result.close();
		}
		long oracle_modify_long = 0;
		long oracle_current_long = 0;
		long timer_modify_long = 1;
		long timer_current_long = System.currentTimeMillis();
		if (oracle_modify_time != null) {
			oracle_modify_long = oracle_modify_time.getTime();
			oracle_current_long = oracle_current_time.getTime();
		} else {
			get_sign = true;
		}
		long diff_timer_oracle = 0;
		if (timer_current_long > oracle_current_long) {
			diff_timer_oracle = timer_current_long - oracle_current_long;
		}
		if (FilesPack.exists(export_file)) {
			File sfile = FilesPack.openFile(export_file);
			timer_modify_long = sfile.lastModified();
			if (timer_modify_long < oracle_modify_long + diff_timer_oracle
					|| sfile.length() == 0) {
				get_sign = true;
			}
		} else {
			get_sign = true;
		}
		if (get_sign) {
			System.out.println("==下载配置文件====>" + export_file + "<====");
			db.getBlobFileFromTableOra("IDP.SVR_ETL", new String[] { "ID",
					"CONF" }, new String[] { "ID" }, new String[] { ids },
					outputBinaryFilePath);
		}
		return export_file;
	}

	/**
	 * Dispatcher for MGR_TARGET_ETL. It returns a file name only for GET_BLOB and takes no action
	 * for MERGE_BLOB or unknown codes.
	 */
	public static String blobManager_task(DBService db, int id, String path,
			int blob_num) throws SQLException, IOException {
		String conf_file = "";
		switch (blob_num) {
		case INSERT_BLOB:
			insertConf_task(db, id, path);
			break;
		case UPDATE_BLOB:
			updateConf_task(db, id, path);
			break;
		case GET_BLOB:
			conf_file = getConf_task(db, id, path);
			break;
		case MERGE_BLOB:
			break;
		}
		return conf_file;

	}

	/**
	 * Dispatcher for SVR_ETL with the same code handling as blobManager.
	 */
	public static String blobManager_service(DBService db, int id, String path,
			int blob_num) throws SQLException, IOException {
		String conf_file = "";
		switch (blob_num) {
		case INSERT_BLOB:
			insertConf_service(db, id, path);
			break;
		case UPDATE_BLOB:
			updateConf_Service(db, id, path);
			break;
		case GET_BLOB:
			conf_file = getConfService(db, id, path);
			break;
		case MERGE_BLOB:
			break;
		}
		return conf_file;

	}
	
	/**
	 * Same branches and callees as blobManager_service, so both produce identical results for any
	 * input.
	 */
	public static String blobManagerService(DBService db, int id, String path,
			int blob_num) throws SQLException, IOException {
		String conf_file = "";
		switch (blob_num) {
		case INSERT_BLOB:
			insertConf_service(db, id, path);
			break;
		case UPDATE_BLOB:
			updateConf_Service(db, id, path);
			break;
		case GET_BLOB:
			conf_file = getConfService(db, id, path);
			break;
		case MERGE_BLOB:
			break;
		}
		return conf_file;

	}
}
