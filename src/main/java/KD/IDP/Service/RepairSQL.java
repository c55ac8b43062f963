/*
 * Re-runs scheduled jobs whose log_sql rows are not yet marked done (stat=1), limited to a timer
 * class and a day window given on the command line. main parses the two integers. The constructor
 * starts a port-holding thread so a second copy exits, deletes rows already marked done, and runs
 * repairSql on one connection. repairSql replays each remaining row through one of three paths
 * chosen by mllx: 2 exports SQL results to a file and may send it, 1 copies files, and 3 loads a
 * file into a remote table. A row that throws is printed and left unmarked, so a later run retries
 * it.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.SQLServer;
import KD.IDP.Service.DataBase.TransSql;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Compress;
import KD.IDP.basic.FilesPack;
import KD.IDP.xml.ExportXmlSAX;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

public class RepairSQL {
	int dshqlx;
	int include_days;
	// Holds port 8192 so that only one instance runs; exits if the port is taken.
	class uniq extends Thread{
		@Override
		public void run() {
			ServerSocket lock = null;
			try {
				lock = new ServerSocket(8192);
				while(true){
					Socket incoming = lock.accept();
					incoming.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				System.exit(1);
			} finally{
				try {
					lock.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Deleting stat=1 rows before repairSql means earlier successes are cleared at the start of
	 * the next run, not at the end of this one.
	 */
	public RepairSQL(int dshqlx,int include_days) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException{
		this.dshqlx = dshqlx;
		this.include_days = include_days;
		uniq lock = new uniq();
		lock.start();
		System.out.println("repair start!");
		Properties prop =new Properties();
		try (FileInputStream conf = new FileInputStream("./idp.conf")) {
			prop.load(conf);
		} catch(IOException e){
			System.out.println(e.getMessage());	
		}
		DBService db = CallSuport.getDB("./idp.conf");
		db.executeUpdate("delete log_sql where stat = 1 ");
		repairSql(db);
		db.closeConn();
	}

	public static void main(String args[]){
		if (args.length != 2){
			System.out.println("请输入定时器类型(整型)   需要自动补传几天(整型)以内的任务:");
			System.out.println("如：需要补传分钟级以上的任务，补传1天以内失败的任务 则参数为 1  1");
			System.exit(1);
		}
		int dshqlx = Integer.parseInt(args[0]);
		int include_days = Integer.parseInt(args[1]);
		try {
			new RepairSQL(dshqlx,include_days);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			System.exit(0);
		}
	}
	
	void repairSql(DBService db){
		String 			  strname = null;
		// timeint is seconds since the epoch. The right side turns (now minus include_days minus
		// 1970-01-01 08:00) from days into seconds. With include_days=1 the cutoff is 86400
		// seconds before the current value on that scale. dshqlx>= keeps timer classes at or above
		// the argument.
		ArrayList loginfo = db.executeQueryA("select t1.*,t2.mllx from log_sql t1,mgr_timer t2 where t1.id=t2.id and t2.dshqlx>="+dshqlx+" and t1.timeint>(sysdate-"+include_days+"-to_date('19700101 08:00:00','yyyymmdd hh24:mi:ss'))*86400");
		for (int i=0;i<loginfo.size();i++){			
			Statement         stmt_source          = null;
			ResultSet         rs_source            = null;
			DBService         sqldb                = null;
			try {			
				// Columns 0 to 4 come from log_sql (t1.*), and mllx follows at index 5.
				int log_num = ((BigDecimal)((ArrayList)loginfo.get(i)).get(0)).intValue();
				int timernum = ((BigDecimal)((ArrayList)loginfo.get(i)).get(1)).intValue();
				long timeint = ((BigDecimal)((ArrayList)loginfo.get(i)).get(2)).longValue();
				((BigDecimal)((ArrayList)loginfo.get(i)).get(3)).intValue();
				int mllx = ((BigDecimal)((ArrayList)loginfo.get(i)).get(5)).intValue();
				Calendar now= Calendar.getInstance();
				// The job time is rebuilt in milliseconds so StringConvert can fill time
				// placeholders in paths and SQL for the original run, not the current time.
				now.setTimeInMillis(timeint*1000L);
				if (mllx==2){
					stmt_source = db.createStatement();
					rs_source = stmt_source.executeQuery("select * from mgr_sqlexport where id="+timernum);
					while (rs_source.next()){
						int fileType = rs_source.getInt("filetype");
						String dbinfo       = rs_source.getString("db");
						// The db column is ';'-separated. Field 3 names the database type and
						// picks the connection class, field 0 may hold ':'-separated parts, and
						// fields 1 and 2 are passed on unchanged.
						String[] info        = dbinfo.split(";");
						String localfile    = rs_source.getString("localfile");
						String targetdbinfo  = rs_source.getString("targetdb");
						File local = new File(localfile).getAbsoluteFile();
						// A "rep_" prefix gives the repair output its own name in the same
						// directory. For example, /data/out.txt becomes /data/rep_out.txt.
						localfile=local.getParent()+"/rep_"+local.getName();
						localfile = StringConvert.forCcbase(localfile,now);
						targetdbinfo=StringConvert.forCcbase(targetdbinfo,now);
				        if(info[3].equalsIgnoreCase("Oracle"))
						{
							if(info[0].indexOf(":")!= -1)
							{
								String[] sidinfo = info[0].split(":");
								sqldb = new DBService(sidinfo[0],sidinfo[1],sidinfo[2],info[1],info[2]);
							}
							else
								sqldb = new DBService(info[0],info[1],info[2]);		
						}
						else if(info[3].equalsIgnoreCase("Sybase"))
						{
							String[] sidinfo = info[0].split(":");	
							sqldb = new DBService(sidinfo[0],sidinfo[1],info[1],info[2].trim());
						}
						else if(info[3].equalsIgnoreCase("SqlServer"))
						{
							String[] sidinfo = info[0].split(":");	
							sqldb = new SQLServer(sidinfo[0],sidinfo[1],info[1],info[2].trim());
						}
						String sql            = rs_source.getString("sql");
						sql = StringConvert.tmrsqlConvert(sql, now);
						if (sqldb.getConnection() == null) {
							throw new SQLException("Can not connect to source db!");
						}
						// The split is on the lowercase literal "where". Element 1, the text after
						// the first "where", has its commas turned into semicolons and goes to
						// SocketClient. For example, "... where a=1,b=2" yields " a=1;b=2".
						String[]              wheresql       = sql.split("where");
						if (fileType == 0 || fileType == 2) {
							System.out.println(sql);
							String separator = null;
							// Codes 0, 1 and 2 give tab, space and comma. Any other code leaves
							// the separator null.
							switch (rs_source.getInt("separator")){
							case 0:
								separator = "\t";
								break;
							case 1:
								separator = " ";
								break;
							case 2:
								separator = ",";
								break;
							}
							TransSql trans_sql = new TransSql(timernum,sql, localfile, rs_source.getString("hascolumn"), rs_source.getString("time"),separator, sqldb);
							int successWrite = 0;
							// Types 0 and 2 share this path and differ only in the flag given to
							// write. In both cases the file is then zipped to <localfile>.zip.
							if (fileType == 0) {
								successWrite = trans_sql.write(false);
							} else if (fileType == 2) {
								successWrite = trans_sql.write(true);
							}
							Compress.compress(localfile, localfile + ".zip");
							if (rs_source.getInt("trans") == 1){
								SocketClient client;
								if (wheresql.length <=1){
									client = new SocketClient(db,
											rs_source.getString("remoteip"), rs_source
											.getInt("oper"), rs_source
											.getInt("filetype"), rs_source
											.getString("keyword"), rs_source
											.getString("targetdb"));
								} else {
									client = new SocketClient(db,
											rs_source.getString("remoteip"), rs_source
											.getInt("oper"), rs_source
											.getInt("filetype"), rs_source
											.getString("keyword"), rs_source
											.getString("targetdb"),wheresql[1].replaceAll(",", ";"));
								}
								String remotefile = rs_source.getString("remotefile");
								if (!(remotefile.endsWith("\\") || remotefile.endsWith("/"))) {
									remotefile += "/";
								}
								File file = new File(localfile);
								// The remote name is the remote directory plus the local base name
								// plus ".zip". The trailing-slash check above stops the two from
								// running together.
								client.transfernolog(localfile + ".zip",remotefile + file.getName() + ".zip", 1);
							}
						} else if (fileType == 1 || fileType == 3) {
							ExportXmlSAX xmlExport = new ExportXmlSAX();
							xmlExport.setEncoding("GB2312");
							File file = new File(localfile);
							System.out.println(sql);
							// With oper 3 and no "YYYY" in the target, a structure file is written
							// beside the data file. It is named after the last ';' field of the
							// target plus "Str.xml", so a target ending in ";T1" gives T1Str.xml.
							if (rs_source.getInt("oper") == 3 && targetdbinfo.indexOf("YYYY")==-1){
								String[] targetdb          = targetdbinfo.split(";");
								strname = targetdb[targetdb.length-1] + "Str.xml";
								xmlExport.createStrXml(sqldb, sql, file.getParent()+"/", strname);
							}
							if (fileType == 1) {
								xmlExport.createOraXmlZip(sqldb, sql, localfile);
							} else if (fileType == 3) {
								xmlExport.createOraXmlZipSpecial(sqldb, sql, localfile);
							}
							if (rs_source.getInt("trans") == 1) {
								SocketClient client;
								if (wheresql.length <=1){
									client = new SocketClient(db,
											rs_source.getString("remoteip"), rs_source
											.getInt("oper"), rs_source
											.getInt("filetype"), rs_source
											.getString("keyword"), targetdbinfo);
								} else {
									client = new SocketClient(db,
											rs_source.getString("remoteip"), rs_source
											.getInt("oper"), rs_source
											.getInt("filetype"), rs_source
											.getString("keyword"), targetdbinfo,wheresql[1].replaceAll(",", ";"));
								}						
								String remotefile = rs_source.getString("remotefile");
								if (!(remotefile.endsWith("\\") || remotefile.endsWith("/"))) {
									remotefile += "/";
								}
								// Sent before the data with oper 4 under the same condition that
								// set strname. Oper is then put back for the main transfer.
								if (rs_source.getInt("oper") == 3 && targetdbinfo.indexOf("YYYY")==-1) {
									client.setOper(4);
									client.transfernolog(file.getParent()+"/"+strname, remotefile + strname, 1) ;
								}
								client.setOper(rs_source.getInt("oper"));
								
								// The local name drops the last extension, and the remote name
								// keeps the text before the first dot; each then gets
								// "Ora.xml.zip". For example, /d/rep_a.txt becomes
								// /d/rep_aOra.xml.zip locally and rep_aOra.xml.zip remotely.
								client.transfernolog(localfile.substring(0, localfile.lastIndexOf("."))+"Ora.xml.zip", remotefile +
										file.getName().split("[.]")[0] + "Ora.xml.zip", 1);	
							}
						}
					}
					rs_source.close();
					// Reached only if every config row for this timer finished without throwing.
					// Any exception skips this line, so the log row stays pending.
					db.executeUpdate("update log_sql set stat=1 where log_num="+log_num);
					System.out.println("log_num "+log_num+" repair success!");
				} else if (mllx==1){
					stmt_source = db.createStatement();
					rs_source = stmt_source.executeQuery("select * from mgr_filetrans where id="+timernum);
					while (rs_source.next()){
						String sourcefile = rs_source.getString("sourcefile");
						String targetfile = rs_source.getString("targetfile");
						String sourceip = rs_source.getString("sourceip");
						String targetip = rs_source.getString("targetip");
						int trans_type = rs_source.getInt("trans_type");
						// Paths without "MOD" get time-based name filtering from FilesPack first.
						// Every path then goes through the same placeholder expansion.
						if (sourcefile.indexOf("MOD")==-1){
							sourcefile=FilesPack.filterFileNameWithTime(timeint*1000L,sourcefile);
						}
						sourcefile=StringConvert.forCcbase(sourcefile, now);
						targetfile=StringConvert.forCcbase(targetfile, now);
						SocketClient client=new SocketClient(sourceip,targetip);
						client.transFromPara(sourcefile, targetfile, trans_type);
					}
					rs_source.close();
					db.executeUpdate("update log_sql set stat=1 where log_num="+log_num);
					System.out.println("log_num "+log_num+" repair success!");
				} else if (mllx==3){
					stmt_source = db.createStatement();
					rs_source = stmt_source.executeQuery("select * from mgr_sqlexport where id="+timernum);
					while (rs_source.next()){
						String localfile = rs_source.getString("localfile");
						String targetdbinfo  = rs_source.getString("targetdb");
						String sql            = rs_source.getString("sql");
						sql = StringConvert.tmrsqlConvert(sql, now);
						if (localfile.indexOf("MOD")==-1){
							localfile=FilesPack.filterFileNameWithTime(timeint*1000L,localfile);
						}
						localfile = StringConvert.forCcbase(localfile,now);
						int separator = rs_source.getInt("SEPARATOR");
						int fileType = rs_source.getInt("filetype");
						targetdbinfo=StringConvert.forCcbase(targetdbinfo,now);
						String[]          targetdb          = targetdbinfo.split(";");
						String tablename = targetdb[targetdb.length-1];
						// A marker for the separator is added only for text types 0 and 2 when the
						// table name has no '#'. For example, "...;T1" with separator 2 becomes
						// "...;T1#dot". An unknown code adds nothing.
						if (tablename.indexOf("#")==-1 && (fileType ==0 || fileType ==2)) {
							if (separator == 0){
								targetdbinfo=targetdbinfo+"#tab";
							} else if (separator == 1){
								targetdbinfo=targetdbinfo+"#space";
							} else if (separator == 2){
								targetdbinfo=targetdbinfo+"#dot";
							}
						}
						String source_ip = rs_source.getString("DB");
						String[] sql_str = sql.split("where");
						SocketClient client;
						// A DB value other than "localhost" is handed to SocketClient as the
						// source host and selects transfer mode 2. Otherwise no source host is
						// passed and mode 1 is used.
						if (!source_ip.equalsIgnoreCase("localhost")) {
							if (sql_str.length < 2) {
								client = new SocketClient(null,source_ip,
										rs_source.getString("remoteip"),
										rs_source.getInt("oper"), rs_source
										.getInt("filetype"), rs_source
										.getString("keyword"), targetdbinfo);
							} else {
								client = new SocketClient(null,source_ip,
										rs_source.getString("remoteip"),
										rs_source.getInt("oper"), rs_source
										.getInt("filetype"), rs_source
										.getString("keyword"), targetdbinfo, sql_str[1].replaceAll(",", ";"));
							}
						} else {
							if (sql_str.length < 2) {
								client = new SocketClient(null,rs_source.getString("remoteip"),
										rs_source.getInt("oper"), rs_source
										.getInt("filetype"), rs_source
										.getString("keyword"), targetdbinfo);
							} else {
								client = new SocketClient(null,rs_source.getString("remoteip"),
										rs_source.getInt("oper"), rs_source
										.getInt("filetype"), rs_source
										.getString("keyword"), targetdbinfo, sql_str[1].replaceAll(",", ";"));
							}
						}
						String remotefile = rs_source.getString("remotefile");
						remotefile=StringConvert.forCcbase(remotefile,now);
						if (!(remotefile.endsWith("\\") || remotefile.endsWith("/"))) {
							remotefile += "/";
						}
						if (!source_ip.equalsIgnoreCase("localhost")) {
							client.transfer_file2db(localfile, remotefile, 2);
						} else {
							client.transfer_file2db(localfile,remotefile,1);
						}
					}
					rs_source.close();
					db.executeUpdate("update log_sql set stat=1 where log_num="+log_num);
					System.out.println("log_num "+log_num+" repair success!");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// Each log row closes its own source connection and statement, so one row's
				// failure does not leave resources open for the next.
				if (sqldb!=null) sqldb.closeConn();
				if (stmt_source!=null) {
					try {
						stmt_source.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}	
		}	
	}
}
