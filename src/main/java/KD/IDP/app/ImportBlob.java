/*
 * Loads a text file written by the BLOB export back into a table, updating the row found by the
 * key columns or inserting a new one. importBlob reads the column header and data through
 * getBlobValues, which turns bare BLOB file names into full paths in the text file's directory.
 * mergeBlob then builds a where clause from the key columns and checks for an existing row. It
 * calls BlobLoader.updateBlob or insertBlob and then commits.
 */
package KD.IDP.app;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.etl.conf.BlobLoader;
import KD.IDP.xml.TxtHandler;
import KD.IDP.xml.XmlQuerySAX;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 功能：把导出的文本数据及blob文件导入ORACLE数据库表（已存在的行更新，否则插入）
 */
@SuppressWarnings("unchecked")
public class ImportBlob {
	
	/**
	 * 功能：读取文本，返回[0]列名，[1]数据（blob文件名补全为完整路径）
	 */
	private static String[] getBlobValues(String fileName) {
		
		String[] values = new String[2];
		
		fileName = CallSuport.replaceLine(fileName, "\\", "/");
		String localPath = fileName.substring(0,fileName.lastIndexOf("/"));
		
		try {
			
			TxtHandler handler = new TxtHandler(fileName);
			handler.parseExcute();
			String tagList = handler.getTagList();
			values[0] = tagList;
			
			// The data list is flattened by stripping brackets from its text form and splitting on
			// commas, so each field lines up by position with a name in the tag list.
			String temp = handler.getDataList().toString();
			temp = CallSuport.replaceLine(temp, "[", "");
			temp = CallSuport.replaceLine(temp, "]", "");
			String[] tempGroup = temp.split(",");
			
			for(int i=0; i<tempGroup.length; i++) {
				String vv = tempGroup[i].trim();
				
				// Values containing both ':' and '-' are treated as timestamps and have '.0'
				// removed. Values naming a .blob file get the directory prefix, so '1.blob'
				// becomes '<dir>/1.blob'.
				if(vv.indexOf(":") != -1 && vv.indexOf("-") != -1) {
					vv = CallSuport.replaceLine(vv, ".0", "");
				} else if(vv.indexOf(".blob") != -1) {
					vv = localPath + "/" + vv;
				}
				
				tempGroup[i] = vv;
			}

			String value = CallSuport.getStringFromGroup(tempGroup, ",");
			values[1] = value;
			
			return values;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// If the file is missing, both entries stay null and importBlob returns without touching
		// the database.
		return values;
	}
	
	public static void mergeBlob(DBService db, String table, 
			String str_columns, String str_values, 
			String str_keyColumn) throws SQLException, IOException {
		
		ArrayList result = null;
		String[] columns = CallSuport.getStrFromArrayList(CallSuport.splite(str_columns.toUpperCase(), ","));
		String[] values = CallSuport.getStrFromArrayList(CallSuport.splite(str_values, ","));
		String[] keyColumns = CallSuport.getStrFromArrayList(CallSuport.splite(str_keyColumn.toUpperCase(), ","));

		String where = "";
		
		// Each key column is matched by name against the upper-cased columns, and its value is
		// taken from the same position. For example, columns 'id,data', values '710,<dir>/1.blob'
		// and key 'ID' give " where ID='710'". If no key column matches, the select has no where
		// clause, and any row in the table leads to the update path.
		for(int i=0; i<keyColumns.length; i++) {
			for(int j=0; j<columns.length; j++) {
				System.out.println("columns[" + j + "] is:" + columns[j]);
				System.out.println("keyColumns[" + i + "] is:" + keyColumns[i]);
				
				if(keyColumns[i].equals(columns[j])) {
					if(where.length() != 0) {
						where += " and " + columns[j] + "=" + toSqlLiteral(values[j]);
					} else {
						where = " where " + columns[j] + "=" + toSqlLiteral(values[j]);
					}
				}
			}
		}
		
		String sql = "select * from " + table + " " + where;
		System.out.println("sql is:" + sql);
		result = db.executeQueryA(sql);
		System.out.println("result is:" + result);
		
		if(result != null && result.size() != 0) {
			BlobLoader.updateBlob(db, table, columns, values, keyColumns);
		} else {
			BlobLoader.insertBlob(db, table, columns, values, keyColumns);
		}
		
		db.commit();
	}
	
	private static String toSqlLiteral(String value) {
		// Wraps the value in single quotes and doubles any embedded quote, so it's becomes
		// 'it''s'; a null value becomes the text 'null'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	public static void importBlob(DBService db, String tabName, String fileName, String keyColNames) {
		
		long a = System.currentTimeMillis();
		new XmlQuerySAX();
		
		try {
			
			String[] values = getBlobValues(fileName);
			if(values[0] == null || values[1] == null) {
				return;
			}
			
			String columns = "id,conf";
			
			mergeBlob(db, tabName, values[0], values[1], keyColNames);
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		long b = System.currentTimeMillis();					
		CallSuport.println("normal takes " + (b - a) + "毫秒");
	}
	
	public static void main(String[] args) {
		
		DBService db = CallSuport.getDB("./idp.conf");
		
		String tabName = "demo.bblob";
		System.out.println("db is:" + db.getConnection());
		String keyColNames = "ID";
		String fileName = "D:/临时目录/datatrans1/tblob.txt";
		importBlob(db, tabName, fileName, keyColNames);
		db.closeConn();
	}
}
