/*
 * Repoints stored job settings from the other history database to the current one. The parity of
 * the current year picks which of two names is current. Each mgr_timer description and each
 * mgr_sqlexport db or targetdb value that contains the other name gets it replaced. Rows are read
 * through a scrollable statement on m_conn, and updates go through a second statement taken from
 * the DBService. Settings are loaded from ./idp.conf in the working directory.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Properties;

public class ChangeHisdb {

	public static void main(String[] args) {
		Properties prop = new Properties();
		
		DBService db = null; 
		Connection m_conn = null;
		Statement stmt = null;
		Statement upstmt = null;
		String hisdb=null;
		String oldhisdb = null;
		try {
			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			
			// Even years make hisdb2 current and odd years hisdb1, so in an even year every
			// reference to hisdb1 is rewritten to hisdb2.
			if (year%2 == 0){
				hisdb = "hisdb2";
				oldhisdb="hisdb1";
			}else {
				hisdb = "hisdb1";
				oldhisdb = "hisdb2";
			}
			System.out.println(hisdb);
			System.out.println(oldhisdb);
			
			try (FileInputStream confIn = new FileInputStream("./idp.conf")) {
				prop.load(confIn);
			}
			db = CallSuport.getDB("./idp.conf");
			m_conn = db.getConnection();
			// Auto-commit is off on m_conn, so work on this connection waits for the commit()
			// after both loops.
			m_conn.setAutoCommit(false);
			upstmt = db.getStatement();
			stmt = m_conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = stmt.executeQuery("select timerdesc,id from mgr_timer");
			while (rs.next()){
				String desc = rs.getString(1);
				if (desc != null && desc.indexOf(oldhisdb) != -1){
					// replaceAll reads oldhisdb as a regular expression; both names are plain
					// letters and digits, so they match literally and every occurrence is
					// replaced.
					desc = desc.replaceAll(oldhisdb, hisdb);
					int id = rs.getInt(2);
					// Single quotes in the new text are doubled so it stays a valid SQL string
					// literal.
					upstmt.executeUpdate("update mgr_timer set timerdesc='"+desc.replace("'", "''")+"' where id="+id);
				}
			}
			rs.close();
			
			rs = stmt.executeQuery("select db,sql,targetdb,id from mgr_sqlexport");
			while (rs.next()){
				int id = rs.getInt(4);
				String dbinfo = rs.getString(1);
				if (dbinfo != null && dbinfo.indexOf(oldhisdb) != -1){
					dbinfo = dbinfo.replaceAll(oldhisdb, hisdb);
					upstmt.executeUpdate("update mgr_sqlexport set db='"+dbinfo.replace("'", "''")+"' where id="+id);
				}
				String targetdb = rs.getString(3);
				// The db and targetdb columns are checked separately, so one row can get zero, one
				// or two updates.
				if (targetdb != null && targetdb.indexOf(oldhisdb) != -1){
					targetdb = targetdb.replaceAll(oldhisdb, hisdb);
					upstmt.executeUpdate("update mgr_sqlexport set targetdb='"+targetdb.replace("'", "''")+"' where id="+id);
				}
			}
			rs.close();
			m_conn.commit();
			
			
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
			return;
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		finally {
			// The finally block runs on success and failure alike, closing the reading statement
			// and then the DBService connection.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex3) {
					ex3.printStackTrace();
				}
			}
			if (db != null) {
				db.closeConn();
			}
		}
	}

}
