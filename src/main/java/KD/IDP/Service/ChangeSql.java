/*
 * Opens one database connection, calls stored procedure idp_sql.up_sql_for_tj_sybase with no
 * parameters, then closes the connection.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;

import java.util.Vector;

public class ChangeSql {
	
	
	public static void main(String[] args){
		DBService db = new DBService("interidp","idp","PASSWORD_PLACEHOLDER");
		db.callProcedure("idp_sql.up_sql_for_tj_sybase", (Vector) null);
		
		db.closeConn();
	}

}
