/*
 * Sets up a connection pool when the class loads and hands out DBService wrappers over pooled
 * connections to two databases. The static initializer registers the alias oraidp, using the
 * driver and URL from idp.conf and the user and password from FileStructure. getDBService opens
 * connections through that alias. getSECDBService first registers the alias orasec, reusing the
 * main URL's prefix with the SEC host, port and sid, and then opens through it. Each DBService
 * returned carries its own connection and statement, which the caller releases with closeConn.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.webreport.FileStructure;

import com.bitmechanic.sql.ConnectionPoolManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DBManager {

	/**
	 * Host, port and sid only feed service_name and the getters; the oraidp alias connects with
	 * url from idp.conf instead.
	 */
	static String host = FileStructure.getHost();
	static String port = FileStructure.getPort();
    static String sid = FileStructure.getSid();

	private static String service_name =  
      host + ":" + port + ":" + sid;

	private static String user = FileStructure.getUserName();
	private static String password = FileStructure.getPassword();  

	// 数据库驱动与连接串取自设置文件idp.conf
	private static java.util.Properties dbProp = CallSuport.getProperties("./idp.conf");
	private static String jdbcDriver = dbProp.getProperty("jdbcDriver");
	private static String url = dbProp.getProperty("url");
	
	private static ConnectionPoolManager idp_pool;
	
	/**
	 * Set only after the oraidp alias is registered; if the initializer throws, it stays false and
	 * the error is only printed.
	 */
	static boolean isInit = false;
	
	static {
		try {
			// 连接池
			idp_pool = new ConnectionPoolManager(300);
			idp_pool.addAlias("oraidp", jdbcDriver,
			                      url, user,
		                         password, 300, 1000, 30);
			isInit = true;
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} 
	}
	
	public static DBService getSECDBService() {
		// 连接SEC库的配置信息
		String sec_host = FileStructure.getSec_host();
		String sec_sid = FileStructure.getSec_sid();
		String sec_port = FileStructure.getSec_port();
	
		String sec_service_name =  
			sec_host + ":" + sec_port + ":" + sec_sid;
	
		String sec_userName = FileStructure.getSec_userName();
		String sec_password = FileStructure.getSec_password();  
	
		// 在连接池中登记SEC库别名
		try {
			// Runs on every call. The URL keeps everything up to and including its last '@' and
			// appends host:port:sid, so prefix@A:1:X becomes prefix@ followed by the SEC service
			// name. A URL without '@' is used unchanged.
			idp_pool.addAlias("orasec", jdbcDriver,
			                      url.indexOf('@') < 0 ? url : url.substring(0, url.lastIndexOf('@') + 1) + sec_service_name, sec_userName,
			                       sec_password, 300, 1000, 30);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} 
	
		Connection conn = null;
		Statement stmt = null;
		
		try {
			// The pool URL names the alias registered just above, which already holds the user and
			// password, so none are passed here.
			conn = DriverManager.getConnection("jdbc:bitmechanic:pool:orasec", null, null);
			stmt = conn.createStatement();
		} catch (Exception e) {
			throw new RuntimeException("Cannot obtain SEC database connection", e);
		} 
	
		// A DBService is returned only when the connection and statement were obtained.
		DBService db_service = null;
		// The caller owns this connection and must release it through closeConn, as main does in
		// its finally block.
		db_service = new DBService(conn);
		db_service.setStatement(stmt);
	
	
		return db_service;
	}


	public static DBService getDBService() {
		Connection conn = null;
		Statement stmt = null;
		
		try {
			conn = DriverManager.getConnection("jdbc:bitmechanic:pool:oraidp", null, null);
			stmt = conn.createStatement();

		} catch (Exception e) {
			throw new RuntimeException("Cannot obtain database connection", e);
		} 

		// As in getSECDBService, a failed connection raises an exception instead of yielding a DBService.
		DBService db_service = null;

		db_service = new DBService(conn);

		db_service.setStatement(stmt);

		return db_service;
	}
	
	/**
	 * Inserts one row of three values into a linked table through the oraidp pool, and closes the
	 * connection whether or not the insert fails.
	 */
	public static void main(String[] args) {
		new DBManager();

		DBService aa = DBManager.getDBService();
		String tbName = "dmis.aa@DMIS_LINK";
		Vector tbViewColNames = new Vector();
		tbViewColNames.add("id");
		tbViewColNames.add("descr");
		tbViewColNames.add("value");

		Vector insertSet = new Vector();
		Vector insertRecords = new Vector();
		insertRecords.add("1000");
		insertRecords.add("88");
		insertRecords.add("99");

		insertSet.add(insertRecords);

		try {
			aa.executePrepareIns(tbName, CallSuport.vectorToArray(tbViewColNames),
					CallSuport.vectorToArray(insertSet));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			aa.closeConn();
		}
	}	
	
	/**
	 * These getters are instance methods but return static values read once, when the class
	 * loaded.
	 */
	public String getPassword() {
		return password;
	}

	public String getUser() {
		return user;
	}

	public String getService_name() {
		return service_name;
	}

	public String getSid() {
		return sid;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}
}
