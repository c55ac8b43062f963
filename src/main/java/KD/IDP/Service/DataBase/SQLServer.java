package KD.IDP.Service.DataBase;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * SQL Server 数据库服务：主机、端口、用户、密码。
 */
public class SQLServer extends DBService {

	public SQLServer(String host, String port, String user, String pwd) {
		init(SQLSERVER_DRIVER, "jdbc:microsoft:sqlserver://" + host + ":" + port, "sqlserver", user, pwd);
	}

	public int executeInsSqlS(String table, ArrayList cols, ArrayList rows) throws SQLException, ParseException {
		return executeInsSyb(table, cols, rows);
	}

	public int executeInsSqlS(String table, String cols, ArrayList rows) throws SQLException, ParseException {
		return executeInsSyb(table, cols, rows);
	}

	public int executeInsSqlS(String table, String cols, ArrayList rows, String sep)
			throws SQLException, ParseException {
		return executeInsSyb(table, cols, rows, sep);
	}

	public int executeUpdSqlS(String table, ArrayList cols, ArrayList rows, String[] keys)
			throws SQLException, ParseException {
		return executeUpdSyb(table, cols, rows, keys);
	}

	public int executeUpdSqlS(String table, String cols, ArrayList rows, String[] keys)
			throws SQLException, ParseException {
		return executeUpdSyb(table, cols, rows, keys);
	}

	public int executeUpdSqlS(String table, String cols, ArrayList rows, String[] keys, String sep)
			throws SQLException, ParseException {
		return executeUpdSyb(table, cols, rows, keys, sep);
	}
}
