/*
 * Retries file transfers recorded in idp.log_filetrans. It first prunes rows: rtdb_psbob files,
 * timernum 0, rows already done (state 1), and rows older than args[0] days or a limit from
 * DeleteAgcFiles. Each remaining state 0 row is re-sent with transfernolog, and a state=1 update
 * is queued only if the send returns. Queued updates run after the scan, and the table is
 * truncated once it holds more than 2000 rows.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class RepairSocket {

	/**
	 * @param args
	 * 对本地数据库进行查询，如果有数据传输失败的，则再次传输
	 */
	public static void main(String[] args) {
		Properties prop = new Properties();
		try (InputStream conf = ClassLoader.getSystemResourceAsStream("KD/IDP/idp.conf")) {
			prop.load(conf);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		DBService db = CallSuport.getDB("./idp.conf");
		repair(db,args);
		db.closeConn();
	}
	/**
	 * 补传时不进行日志记录
	 * @param db
	 * @param args
	 */
	public static void repair(DBService db,String args[]){
		Statement stmt = db.getStatement();
		ResultSet rs = null;
		int number,type;
		String sourceip,targetip,sourceFile,targetFile;
		int count = 0;
		try {
			stmt.executeUpdate("delete from idp.log_filetrans where sourcefile like '%rtdb_psbob%'");
			stmt.executeUpdate("delete from idp.log_filetrans where timernum=0");
			stmt.executeUpdate("delete from idp.log_filetrans where state =1");
			if (args.length!=0){
				stmt.executeUpdate("delete from idp.log_filetrans where (sysdate-timestamp)>"+Integer.parseInt(args[0]));
			} else {
				stmt.executeUpdate("delete from idp.log_filetrans where (sysdate-timestamp)>"+(-DeleteAgcFiles.DELETEDAYS));
			}
			rs = stmt.executeQuery("select * from idp.log_filetrans where state = 0"); 
			while (rs.next()){
				sourceip = rs.getString("sourceip");
				targetip= rs.getString("targetip");
				sourceFile = rs.getString("sourcefile");
				targetFile = rs.getString("targetfile");
				number = rs.getInt("jobnum");
				type = rs.getInt("transtype");			
				// Rows with neither host set are skipped and stay at state 0.
				if (sourceip==null && targetip==null) continue;
				SocketClient sc = new SocketClient(db, sourceip,targetip);
				try {
					sc.transfernolog(sourceFile,targetFile, type);
					stmt.addBatch("update idp.log_filetrans set state =1 where jobnum ="+number);
				} catch (ConnectException e1) {
					e1.printStackTrace();
				} catch (SocketTimeoutException e1) {
					e1.printStackTrace();
				} catch (UnknownHostException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			rs.close();
			// The updates are batched on the same Statement and run only after the ResultSet is
			// closed. Running them during the scan would close the ResultSet still being read.
			stmt.executeBatch();
			rs = stmt.executeQuery("select count(*) from idp.log_filetrans");
			while(rs.next()){
				count = rs.getInt(1);
			}
			// The count is taken after the batch, so rows just marked done still count toward the
			// 2000 limit.
			if (count>2000){
				stmt.executeUpdate("truncate table idp.log_filetrans");
			}
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
