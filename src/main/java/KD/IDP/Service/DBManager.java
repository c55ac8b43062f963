/*
 * Supplies a DBService with fixed connection settings. main loads a DBService from ./idp.conf and
 * runs one query with a single DataFilter attached. It then prints the rows and, on standard
 * error, their count.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.DataFilter;
import KD.IDP.Service.DataBase.DataFilters;
import KD.IDP.basic.CallSuport;

import java.util.ArrayList;

public class DBManager {

	public static DBService getDBService() {
		return getDBService(true);
	}

	/**
	 * Each call builds a new DBService with the same settings, whatever tomcatConfig is.
	 */
	public static DBService getDBService(boolean tomcatConfig) {
		System.out.println("start");
		DBService db_service = new DBService("wpt1","10.61.15.51", "1521", "idp_web", "PASSWORD_PLACEHOLDER");
		return db_service;
	}
	
	public static void main(String[] args){
		
		DBService dbservice = CallSuport.getDB("./idp.conf");
		// The filter names a schema, table and column; executeQueryA receives it together with the
		// SQL.
		DataFilter filter1 = new DataFilter();
		filter1.setSchemaName("IDP_BB");
		filter1.setTableName("电网日负荷_ID");
		filter1.setColumnName("负荷ID");
		DataFilters filters = new DataFilters();
		filters.addFilter(filter1);

		// The date being queried is fixed in the SQL text, so each run reads the same day.
		ArrayList data = dbservice.executeQueryA("SELECT * FROM hisdb.ccbase where ddate=to_date('20080619','yyyymmdd')", filters);
		System.out.println(data);
		System.err.println("data record:"+ data.size());
		dbservice.closeConn();
		
	}
}
