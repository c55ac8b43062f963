/*
 * Manual check of database access through two connections. The constructor first uses a DBService
 * to run a query and print the class of its result metadata, then opens a second connection
 * directly through the Oracle thin JDBC driver and executes a snapshot refresh statement. Errors
 * are printed rather than thrown, and the finally block closes the direct statement and connection
 * and then the DBService connection. main only constructs the object.
 */
package KD.IDP.Service.DataBase;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class test1 {
	public test1() {
		DBService db = new DBService("oraidp", "idp", "YOUR_PASSWORD");
		Connection conn = db.getConnection();
		if (conn == null)
			System.out.println("hahahahah");

		Statement sm = db.getStatement();

		try {
			ResultSet rs = sm.executeQuery("select * from mgr_app");
			System.out.println(rs.getMetaData().getClass());
			rs.close();
		} catch (SQLException e2) {
			System.out.println(e2.getErrorCode() +e2.getMessage());
			e2.printStackTrace();
		}

		Vector vec = new Vector();
		Connection m_connection = null;
		Statement m_statement = null;
		   try {
			    Class c;
				Driver d;
	             // Loading the driver class by name runs its static initializer, which registers
	             // it with DriverManager before getConnection resolves the URL.
	             c = Class.forName("oracle.jdbc.driver.OracleDriver");
	             d = (Driver) c.newInstance();
	             m_connection = DriverManager.getConnection("jdbc:oracle"+":thin:idp/YOUR_PASSWORD@192.168.1.144:1521:oraidp");
	             
	             m_statement = m_connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
	             m_statement.execute("execute DBMS_SNAPSHOT.refresh('HISDB.CCBASE','c')");
		   }catch(InstantiationException e1){
			    e1.printStackTrace();
		   }catch(IllegalAccessException e1){
			    e1.printStackTrace();
		   }catch(ClassNotFoundException e1){
			    e1.printStackTrace();
		   }catch(SQLException e) {
			System.out.println(e.getErrorCode() + e.getMessage());
		} finally {
			try { if (m_statement != null) m_statement.close(); } catch (SQLException e) { e.printStackTrace(); }
			try { if (m_connection != null) m_connection.close(); } catch (SQLException e) { e.printStackTrace(); }
			db.closeConn();
		}
	}

	public static void main(String args[]) {
		test1 tt = new test1();

	}
}
