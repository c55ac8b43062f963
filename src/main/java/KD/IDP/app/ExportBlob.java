/*
 * Exports the rows selected by a SQL query to a comma-delimited text file and writes each BLOB
 * column to numbered files in the same directory. exportBlob first writes the text through
 * sqlWriteTxt, which wraps the query in a TransSql and calls writeBlob(false). Then getBlobValues
 * reads the column types and the where clause to build the column, file, key and value lists for
 * DBService.getBlobFileFromTableOra. The two stages are caught separately, so a printed failure in
 * the text export does not stop the BLOB export.
 */
package KD.IDP.app;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.TransSql;
import KD.IDP.Service.IDPException;
import KD.IDP.Service.SocketClient;
import KD.IDP.basic.CallSuport;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 功能：把ORACLE数据库中某表的blob字段导出（包括blob字段所在行的数据）
 */
@SuppressWarnings("unchecked")
public class ExportBlob {
	
	/**
	 * 功能：将行列数据生成TXT文本，返回写成功行数
	 * @param idelimit 列之间的分隔符
	 * @param sqldb 数据库服务
	 * @param sql 获取数据的sql语句
	 * @param exportPath 生成文本的路径
	 * @return 返回写成功行数
	 * @throws IOException
	 */
	public static int sqlWriteTxt(String idelimit,DBService sqldb,String sql,
			String exportPath) throws IOException,Exception{
		// Starts as SocketClient.Failed and is replaced by the count that exportTxt returns.
		int successWrite = SocketClient.Failed;
		String table = "1";
		TransSql trans_sql = new TransSql(sql,exportPath, table, null, idelimit,sqldb);
		successWrite = exportTxt(trans_sql);
		
		return successWrite;
	}
	
	/**
	 * 功能：按TransSql的设置导出数据（含blob）
	 * @return
	 * @throws IOException 
	 * @throws IDPException 
	 */
	private static int exportTxt(TransSql trans_sql) throws IDPException, IOException{
		int successWrite = SocketClient.Failed;
		successWrite = trans_sql.writeBlob(false);
		return successWrite;
	}
	
	/**
	 * 功能：将某表中的blob字段导出到文本
	 * @param db
	 * @param sql
	 * @param table
	 * @param localfile 导出的文本文件，blob文件放在同一目录下
	 */
	public static void exportBlob(DBService db, String sql, String table, String localfile){
		
		// The directory is the text before the last '/'. A path with no slash after backslashes
		// are converted makes substring throw.
		localfile = CallSuport.replaceLine(localfile, "\\", "/"); //防止路径中有"\"
		String file = localfile;
		
		String localPath = localfile.substring(0,localfile.lastIndexOf("/"));

		try {
			
			sqlWriteTxt(",", db, sql, file); 		// 输出txt中的文本数据
		
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			ArrayList[] groups = getBlobValues(db, sql, localPath);
			
			System.out.println("length is:" + groups.length);
			System.out.println("groups[0] is:" + groups[0]);
			System.out.println("groups[1] is:" + groups[1]);
			System.out.println("groups[2] is:" + groups[2]);
			System.out.println("groups[3] is:" + groups[3]);
			
			String[] columns = CallSuport.getStrFromArrayList(groups[0]);
			String[] blobColumns = CallSuport.getStrFromArrayList(groups[1]);
			String[] keyColumns = CallSuport.getStrFromArrayList(groups[2]);
			String[] keyValues = CallSuport.getStrFromArrayList(groups[3]);
			
			db.getBlobFileFromTableOra(table, columns, keyColumns, keyValues, blobColumns);
		
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 功能：从sql的where条件中取出键列及键值，并为每个blob列生成导出文件名
	 * @return [0]列名，[1]blob文件路径，[2]键列，[3]键值
	 */
	private static ArrayList[] getBlobValues(DBService db, String sql, String blobPath){
		
		System.out.println("sql is:" + sql);
		
		// The query runs here only to read column type names and column names, and the result set
		// is closed right after.
		ResultSet rs = db.executeQuery(sql);
		ArrayList type = DBService.getRSColumnTypeNameA(rs);
		ArrayList columns = DBService.getRSColumnNameA(rs);
		
		try {
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		ArrayList columnList = new ArrayList();
		ArrayList blobList = new ArrayList();
		
		ArrayList keys = new ArrayList();
		ArrayList keyValues = new ArrayList();
		ArrayList[] groups = new ArrayList[4];
		groups[0] = columnList;
		groups[1] = blobList;
		groups[2] = keys;
		groups[3] = keyValues;

		// Key columns come only from a lowercase ' where ' clause whose conjuncts are joined by
		// lowercase ' and '. Each conjunct is split on '=', and conjuncts without '=' are skipped.
		// For 'select * from demo.tblob where id=710' this gives key column id with value 710.
		// Quoted values keep their quotes.
		if(sql.indexOf(" where ") != -1) {
			String[] wheres = sql.split(" where ");
			sql = wheres[0] + " where 1=2";
			
			if(wheres[1].indexOf(" and ") != -1) {
				String[] ands = wheres[1].split(" and ");
				for(int i=0; i<ands.length; i++) {
					String[] values = ands[i].split("=");
					if(values.length < 2) {
						continue;
					}
					columnList.add(values[0].trim());
					keys.add(values[0].trim());
					keyValues.add(values[1].trim());
				}
			} else {
				String[] values = wheres[1].split("=");
				if(values.length > 1) {
					columnList.add(values[0].trim());
					keys.add(values[0].trim());
					keyValues.add(values[1].trim());
				}
			}
		}

		// BLOB columns are numbered from 1 in result order, so two BLOB columns give <dir>/1.blob
		// and <dir>/2.blob. Key columns come before BLOB columns in groups[0], while groups[1]
		// holds only the BLOB file paths.
		int r = 1;
		
		for(int i=0; i<type.size(); i++) {
			String typeStr = type.get(i).toString().trim().toUpperCase();
			if(typeStr.equals("blob".toUpperCase())) {
				columnList.add(columns.get(i));
				blobList.add(blobPath + "/" + r + ".blob");
				r ++;
			}
		}

		return groups;
	}
	
	public static void main(String[] args) {
		
		DBService db = CallSuport.getDB("./idp.conf");
		System.out.println("db is:" + db.getConnection());
		
		String sql = "select * from demo.tblob where id=710";
		String localfile = "D:/临时目录/datatrans1/tblob.txt";
		String table = "demo.tblob";
		
		exportBlob(db, sql, table, localfile);
		db.closeConn();
	}
}
