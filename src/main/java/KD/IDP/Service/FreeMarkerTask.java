/*
 * Holds the DBService passed to the constructor and an export path of ./conf/; no other behavior
 * is defined.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;

import java.io.IOException;
import java.sql.SQLException;

public class FreeMarkerTask {

	 DBService db = null;
	 String export_path = "./conf/";
	 
	 public FreeMarkerTask(DBService DB){
		 db = DB;
	 }

	public static void main(String[] args) throws SQLException, IOException {
		
	}

}
