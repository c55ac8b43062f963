/*
 * main loads a DBService from ./idp.conf through CallSuport.getDB, builds one row from a
 * comma-separated string and passes it to executePrepareUpd on idp_web.MAN_GROUP_LIST with
 * GROUP_NAME as the key column. testInsertPrepare exports the result of a select to an XML file
 * through ExportXmlSAX.createOraXmlZip and prints the stack trace of any exception.
 */
package KD.IDP.test;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.xml.ExportXmlSAX;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Vector;

public class QuerySAXTest {
	
	
	public void testInsertPrepare() throws SQLException, IOException {
		System.out.println("start..................="+"");
		ExportXmlSAX xmlSax = new ExportXmlSAX();
		DBService db = CallSuport.getDB("./idp.conf");
		try {
			xmlSax.createOraXmlZip(db, "select * from idpps.变压器管理表","D:\\开发\\输出\\变压器管理表.xml");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	
	public void testExecutePrepareIns() {
	}
	public static void main(String[] args) throws IOException, SQLException  {
		
		DBService db = CallSuport.getDB("./idp.conf");
		String tbName = "idp_web.MAN_GROUP_LIST";
		ArrayList a_records = new ArrayList();
		Vector tbColNames = new Vector();
		Vector insertRecords = new Vector();
		String columns = "GROUP_NAME,GROUP_DESCR,GROUP_ID,PARENT_ID,ORDER_NUM";
		// Splitting on commas gives five values: PSIDP_FJ_AY, 25其它 and three single spaces. The
		// spaces are not empty strings, so split keeps them, and the row lines up with the five
		// names in columns.
		String records = "PSIDP_FJ_AY,25其它, , , ";
		ArrayList array = CallSuport.addArrays(columns.split(","));
		ArrayList r_array = CallSuport.addArrays(records.split(","));
		a_records.add(r_array);
		tbColNames = CallSuport.arrayToVector(array);
		Vector temp = CallSuport.arrayToVector(r_array);

		String[] keyWord = new String[] {"GROUP_NAME"};
		insertRecords.add(temp);
		System.out.println("### columns "+columns);
		System.out.println("### insertRecords "+ insertRecords);
		try {
			// Only ParseException is caught here; a SQLException from this call leaves main
			// through its throws clause.
			db.executePrepareUpd(tbName, columns, insertRecords,keyWord);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
}
