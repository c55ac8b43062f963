/*
 * Expands one configured transfer task into ordered step rows in idp.mgr_tasksplit, and archives
 * or prunes those rows in his_tasksplit. load reads the task's mgr_timer row and resolves the
 * transfer-server host. It clears the task's old split rows and then, by task kind, calls either
 * the file-transfer splitter or the database-export splitter. Each splitter builds legs between
 * source nodes, the transfer server and the targets, and hands each leg to insertSplitTask, which
 * writes one row with its step number, thread number, master/backup label and transfer type. The
 * step number is carried from helper to helper through return values, and the thread number tells
 * parallel targets apart.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SplitTaskTool {
	public static String HIS_TASKSPLIT = "idp.his_tasksplit";
	public static String MGR_TASKSPLIT = "idp.mgr_tasksplit";
	public static String MGR_HOST = "idp.mgr_host";
	public static String MGR_ERRINFO = "idp.mgr_errinfo";
	public static String MGR_TIMER = "idp.mgr_timer";
	public static String MGR_FILETRANS = "idp.mgr_filetrans";
	public static String MGR_TIMERSERVER = "idp.mgr_timerserver";
	public static String MGR_SQLEXPORT = "idp.mgr_sqlexport";
	/**
	 * These labels are written verbatim into the trans_type column of each split row.
	 */
	public static String FTP_TYPE = "文件传输(FTP方式)";
	public static String SOCKET_TYPE = "文件传输(SocketServer方式)";
	public static String EXPORT_TYPE = "数据导出(JDBC方式)";
	public static String IMPORT_TYPE = "数据导入(JDBC方式)";
	/**
	 * Written into the mask_type column to mark a leg as the master route or the backup route.
	 */
	public static String MASTER = "主";
	public static String BAK = "备";
	public static String APP_NAME = "'交换平台'";
	public static String Retrans = "重传任务";
	public static String Timertrans = "定时任务";
	public static String Onetrans = "单次任务";
	
	
	/**
	 * Fetched once per instance and passed to every CallSuport.println call below.
	 */
	private String debug = CallSuport.getDebugInfo();
	String start_time = null;
	private static int saveDays = 30;
	DBService db = null;
	public SplitTaskTool(DBService db) {
		this.db = db;
	}
	
	//将各配置表中的任务拆分后插入到mgr_tasksplit表当中
	
	/**
	 * 拆分数据库导出任务
	 * 从mgr_sqlexport表读取 db, remoteip, targetdb
	 * 步骤：源数据库 -> 文件传输服务器（导出），
	 *       文件传输服务器 -> 目的IP（socket传输），
	 *       目的IP -> 各目的数据库（导入）
	 */
	public void splitSqlExportTask(int id, String timerServer) throws SQLException {
		ResultSet sqlSet = getResultSet(id, MGR_SQLEXPORT);
		String sourcedb    = null;
		String remoteip    = null;
		String targetdb    = null;
		// If several rows match the id, the values of the last row are kept.
		while(sqlSet.next()) {	
			sourcedb = sqlSet.getString("db");
			remoteip = sqlSet.getString("remoteip");
			targetdb = sqlSet.getString("targetdb");
		}
		sqlSet.close();
		CallSuport.println("ID号", id + "", debug);
		CallSuport.println("源数据库连接", sourcedb, debug);
		CallSuport.println("文件传输服务器", timerServer, debug);
		CallSuport.println("目的IP", remoteip, debug);
		CallSuport.println("目的数据库连接", targetdb,debug);
		// Produces export, socket and import legs starting at step 1; the returned next step is
		// not used here.
		db_transfer(id, sourcedb, timerServer, remoteip, targetdb);
	}
	
	/**
	 * 拆分文件传输任务
	 * 从mgr_filetrans表读取 sourceip, sourceipbak, targetip, targetfile
	 * 源IP为localhost时只传输到目的站点，否则先从源站点传输到文件传输服务器
	 * @param id 
	 */
	public void splitFiletransTask(int id, String timerServer) throws SQLException {
		ResultSet fileSet = getResultSet(id, MGR_FILETRANS);
		String sourceip = null;
		String sourceipbak = null;
		String targetip = null;
		String targetfile = null;
		// As in the export splitter, the last matching row wins.
		while(fileSet.next()) {
			sourceip = fileSet.getString("sourceip");
			sourceipbak = fileSet.getString("sourceipbak");
			targetip = fileSet.getString("targetip");
			targetfile = fileSet.getString("targetfile");
		}
		CallSuport.println("ID号", id + "", debug);
		CallSuport.println("源IP", sourceip, debug);
		CallSuport.println("文件传输服务器", timerServer, debug);
		CallSuport.println("目的IP", targetip, debug);
		CallSuport.println("目的文件", targetfile, debug);
		fileSet.close();
		// When no mgr_filetrans row exists, sourceip stays null and no split rows are written.
		if(sourceip != null) {
			// A localhost source gets only the outbound legs from the transfer server to the
			// targets.
			if(sourceip.equals("localhost")) {
				file_upload(id, timerServer, targetip, targetfile);
			}
			else {
				file_transfer(id, sourceip, sourceipbak, timerServer, targetip, targetfile);
			}
		}
	}
	
	private void file_upload(int id, String timerServer, String targetip, String targetFile) {
		int step = 1;
		// The target legs start at step 1 because there is no source leg before them.
		step = transTarget(timerServer, id, step, targetip, targetFile);
	}

	/**
	 * 先处理源站点，再处理目的站点
	 * @param id
	 * @param sourceip
	 * @param sourceipbak
	 * @param timerServer
	 * @param targetip
	 * @param targetFile
	 */
	private void file_transfer(int id, String sourceip, String sourceipbak,
			String timerServer, String targetip, String targetFile) {
		int step = 1;
		CallSuport.println("trans source");
		// The source leg returns the next step, so the target legs continue from it. For example,
		// a socket source leg sits at step 1, returns 2, and the targets start at step 2.
		step = transSource(id, step, sourceip, sourceipbak, timerServer);
		CallSuport.println("trans target");
		step = transTarget(timerServer, id, step, targetip, targetFile);
	} 
 
	/**
	 * 传输源站点的数据到文件传输服务器上面
	 * @param id
	 * @param step
	 * @param sourceip
	 * @param sourceipbak
	 * @param timerServer
	 */
	private int transSource(int id, int step, String sourceip,
			String sourceipbak, String timerServer) {
		String source = getSourceIP(sourceip);
		String nodeB = timerServer;
		if(sourceipbak != null) {
			// A backup source is joined as "primary,backup"; the insert helpers split on that
			// comma to make master and backup rows.
			source = getSourceIP(sourceip) + "," + getSourceIP(sourceipbak);
		}
		String nodeA = source;
		// The transport is chosen from the raw primary source config: text with ";" means FTP,
		// anything else means socket.
		if(sourceip.indexOf(";") != -1){
			// The source leg is written at step 1, thread 1, because the caller starts step at 1.
			step = insertFtpTask(id, 1, step, nodeA, nodeB);
		}
		else {
			step = insertSocketTask(id, 1, step, nodeA, nodeB);
		}
		return step;
	}

	
	/**
	 * 传输目的站点
	 * targetip和targetFile用|分割，每个目的站点对应一个线程号
	 * @param timerServer
	 * @param id
	 * @param step
	 * @param targetip
	 * @param targetFile
	 */
	private int transTarget(String timerServer, int id, int step, String targetip, String targetFile) {
		String nodeA = timerServer;
		String nodeB = null;
		int step_old = step;
		// Both lists are split on "|", and position i in targetfile belongs to position i in
		// targetip, so targetfile needs at least as many entries.
		ArrayList targetips = CallSuport.splite(targetip, "|");
		ArrayList targetfiles = CallSuport.splite(targetFile, "|");
		if(targetips == null) {
			return step;
		}
		for( int i = 0; i < targetips.size(); i ++) {
			// Every target restarts from step_old, so targets share step numbers and are told
			// apart only by thread i+1. For example, with step 2 and "a|b", both sockets are at
			// step 2 on threads 1 and 2.
			step = step_old;
			nodeB = targetips.get(i).toString();
			step = insertSocketTask(id, step,i+1, nodeA, nodeB);
			String t_b = targetfiles.get(i).toString();
			// A follow-up FTP leg, from the target host to the file location, is added only when
			// that target's file entry contains ";".
			if(t_b.indexOf(";") != -1){
				step = insertFtpTask(id,step, i+1, nodeB, t_b);
			}
		}
		// The step returned is the one reached by the last target.
		return step;
	}
	
	/**
	 * 插入一条FTP方式的拆分任务
	 * @param id
	 * @param step
	 * @param thread_num
	 * @param nodeA
	 * @param master 主或备
	 * @param nodeB
	 * @return
	 */
	private int insertFtpTask(int id, int step, int thread_num, String nodeA, String master, String nodeB) {
		// insertSplitTask returns the step it was given, so this returns step unchanged.
		step = insertSplitTask(id, step, thread_num, nodeA, nodeB, master, FTP_TYPE);
		return step;
	}
	
	/**
	 * 用FTP协议在两个节点之间进行传输，节点中用,分隔主备
	 * @param id
	 * @param step
	 * @param thread_num
	 * @param nodeA
	 * @param nodeB
	 * @return
	 */
	private int insertFtpTask(int id, int step, int thread_num, String nodeA, String nodeB) {
		//源有两个IP，目的只有一个(使用备机)
		if(nodeA.indexOf(",") != -1 && nodeB.indexOf(",") == -1){
			String[] sources = nodeA.split(",");
			nodeB = getSourceIP(nodeB);
			// Both source rows share one step and differ only in their MASTER or BAK label.
			step = insertFtpTask(id, step, thread_num, sources[0], MASTER, nodeB);
			step = insertFtpTask(id, step, thread_num, sources[1], BAK, nodeB);
		}
		//源有一个IP，目的也有一个IP
		else if( nodeA.indexOf(",") == -1 && nodeB.indexOf(",") == -1 ) {
			nodeB = getSourceIP(nodeB);
			step = insertFtpTask(id, step, thread_num, nodeA, MASTER, nodeB);
		}
		//源有一个IP， 目的有两个IP(使用备机)
		else if(nodeA.indexOf(",") == -1 && nodeB.indexOf(",") != -1) {
			String[] targetfileBs = nodeB.split(",");
			
			//目的IP
			targetfileBs[0] = getSourceIP(targetfileBs[0]);
			targetfileBs[1] = getSourceIP(targetfileBs[1]);
			step = insertFtpTask(id, step, thread_num, nodeA, MASTER, targetfileBs[0]);
			step = insertFtpTask(id, step, thread_num, nodeA, BAK, targetfileBs[1]);
		}
		//源有两个，目的也有两个（使用备机）
		else {
			String[] sources = nodeA.split(",");
			String[] targetfileBs = nodeB.split(",");
			
			//目的IP
			targetfileBs[0] = getSourceIP(targetfileBs[0]);
			targetfileBs[1] = getSourceIP(targetfileBs[1]);
			step = insertFtpTask(id, step, thread_num, sources[0], MASTER, targetfileBs[0]);
			step = insertFtpTask(id, step, thread_num, sources[0], BAK, targetfileBs[1]);
			// Rows from the second source sit one step after the rows from the first source.
			step ++;
			step = insertFtpTask(id, step, thread_num, sources[1], MASTER, targetfileBs[0]);
			step = insertFtpTask(id, step, thread_num, sources[1], BAK, targetfileBs[1]);
		}
		// The step advances after the leg. For example, a one-to-one leg at step 3 returns 4, and
		// a two-to-two leg writes steps 3 and 4 and returns 5.
		step ++;
		return step;
	}
	
	/**
	 * 利用Socketserver在两个节点之间进行传输，节点中用,分隔主备
	 * @param id
	 * @param step
	 * @param thread_num
	 * @param nodeA
	 * @param nodeB
	 * @return
	 */
	private int insertSocketTask(int id, int step, int thread_num, String nodeA, String nodeB) {
		//源有两个IP，目的只有一个(使用备机)
		if(nodeA.indexOf(",") != -1 && nodeB.indexOf(",") == -1){
			String[] sources = nodeA.split(",");
			// The return value can be dropped here because insertSplitTask returns its input step.
			insertSplitTask(id, step, thread_num, sources[0], nodeB, MASTER, SOCKET_TYPE);
			insertSplitTask(id, step, thread_num, sources[1], nodeB, BAK, SOCKET_TYPE);
		}
		//源有一个IP，目的也有一个IP
		else if( nodeA.indexOf(",") == -1 && nodeB.indexOf(",") == -1 ) {
			step = insertSplitTask(id, step, thread_num, nodeA, nodeB, MASTER, SOCKET_TYPE);
		}
		//源有一个IP， 目的有两个IP(使用备机)
		else if(nodeA.indexOf(",") == -1 && nodeB.indexOf(",") != -1) {
			String[] targetfileBs = nodeB.split(",");
			step = insertSplitTask(id, step, thread_num, nodeA, targetfileBs[0], MASTER, SOCKET_TYPE);
			step = insertSplitTask(id, step, thread_num, nodeA, targetfileBs[1], BAK, SOCKET_TYPE);
		}
		//源有两个，目的也有两个（使用备机）
		else {
			String[] sources = nodeA.split(",");
			String[] targetfileBs = nodeB.split(",");
			step =insertSplitTask(id, step, thread_num, sources[0], targetfileBs[0], MASTER, SOCKET_TYPE);
			step =insertSplitTask(id, step, thread_num, sources[0], targetfileBs[1], BAK, SOCKET_TYPE);	
			// As in the FTP variant, rows from the second source move to the next step.
			step ++;
			step = insertSplitTask(id, step, thread_num, sources[1], targetfileBs[0], MASTER, SOCKET_TYPE);
			step = insertSplitTask(id, step, thread_num, sources[1], targetfileBs[1], BAK, SOCKET_TYPE);
		}
		// Advances past this leg, so the caller's next leg gets a new step number.
		step = step + 1;
		return step;
	}
	
	/**
	 * 数据库传输：导出、传输、导入
	 * @param id
	 * @param sourcedb
	 * @param timerServer
	 * @param remoteip
	 * @param targetdb
	 */
	private int db_transfer(int id, String sourcedb, String timerServer, String remoteip, String targetdb) {
		int step = 1;
		String nodeA = null;
		String nodeB = null;
		nodeA = getSourceIP(sourcedb);
		nodeB = timerServer;
		// Step 1 exports from the source database host, the text before ";", to the transfer
		// server.
		step = insertDBTask(id, step, 1, nodeA, nodeB, MASTER, EXPORT_TYPE);
		
		step ++;
		nodeA = timerServer;
		nodeB = remoteip;
		// Step 2 is one master socket row; remoteip is not split on commas here.
		step = insertDBTask(id, step, 1, nodeA, nodeB, MASTER, SOCKET_TYPE);
		
		step ++;
		nodeA = remoteip;
		ArrayList targetdbs = CallSuport.splite(targetdb, "|");
		// Each target database gets its own thread and its own consecutive step. For example,
		// "x|y" gives import rows at step 3 on thread 1 and step 4 on thread 2, and the method
		// returns 5.
		for(int i = 0;i < targetdbs.size(); i ++) {
			String t_db = targetdbs.get(i).toString();
			nodeB = gettargetdb(t_db);
			step = insertDBTask(id, step, i + 1, nodeA, nodeB, MASTER, IMPORT_TYPE);
			step ++;
		}
		return step;
	}
	
	/**
	 * 在重传处理的开始
	 * 按HIS表中最近一次的最大步骤号更新完成数
	 * @param db
	 * @param id
	 * @param threadnum
	 */
	public static void addHisTaskSplit(DBService db, int id, int threadnum){
		// The thread number is used exactly as given, while the instance overload below adds one
		// to it.
		String debug = CallSuport.getDebugInfo();
 		// Finds the highest step recorded for this thread within the task's most recent history
 		// run, together with that run's start time.
 		String sql = "select max(step_num),start_time from his_tasksplit where task_id="+ id 
 			+ " and start_time=(select max(start_time) from his_tasksplit where task_id="+id
 			+ ")" + " and thread_num=" + threadnum 
 			+ " group by start_time";
 		CallSuport.println("获取历史分步监视表中的信息的sql语句", sql, debug);
 		ArrayList array = db.executeQueryA(sql);
 		CallSuport.println("获取后数据内容", array.toString(), debug);
 		// With no history rows for the task and thread, there is nothing to update.
 		if(array.isEmpty()) {
 			return;
 		}
 		String stepStr = ((ArrayList)array.get(0)).get(0).toString();
 		CallSuport.println("获得sql对应的数组", array + "", debug);
 		// A max that comes back as the text "null" means no usable step, so the update is skipped.
 		if(stepStr.equals("null")) {
 			return;
 		}
 		int step = Integer.parseInt(stepStr);
 		String start_time = ((ArrayList)array.get(0)).get(1).toString();
		// Cuts the timestamp text at its last "." to drop the fractional seconds, so the text must
		// contain a dot.
		start_time = start_time.substring(0,start_time.lastIndexOf("."));
		CallSuport.println("步骤号", step + "", debug);
		CallSuport.println("更新时间", start_time, debug );
 		IDPException.updateOKNum(db, id, step, threadnum, start_time);
	}
	
	/**
	 * 插入一条数据库传输的拆分任务
	 * @param id
	 * @param step
	 * @param nodeA
	 * @param nodeB
	 * @return
	 */
	private int insertDBTask(int id, int step, int thread_num, String nodeA, String nodeB, String master, String db_type) {
		step = insertSplitTask(id, step, thread_num, nodeA, nodeB, master, db_type);
		return step;
	}
	
	/**
	 * Returns the text before the first ";". For example, "host;x;y" gives "host", and a value
	 * without ";" is returned whole.
	 */
	private String getSourceIP(String sourceip) {
		String ip = sourceip;
		if(sourceip.indexOf(";") != -1) {
			ip =  sourceip.split(";")[0];
		}
		return ip;
	}
	
	/**
	 * 将目的数据库配置转换为 第1项(第2项.第5项) 的形式，第5项去掉#之后的部分
	 * @param sourceip
	 * @return
	 */
	private String gettargetdb(String sourceip) {
		String ip = sourceip;
		if(sourceip.indexOf(";") != -1) {
			String[] values = sourceip.split(";");
			if(values[4].indexOf("#") != -1){
				values[4] = values[4].substring(0, values[4].lastIndexOf("#"));
			}
			ip =  values[0] + "(" + values[1] + "." + values[4] + ")";
		}
		return ip;
	}
	
	/**
	 * Slots are filled in parameter order; the caller picks the argument order so that the slots
	 * line up with the table columns.
	 */
	private String[] getValues(int id, int step, int thread_num, String nodeA, String nodeB, String mask_type, String transType) {
		String[] values = new String[7];
		values[0] = Integer.toString(id);
		values[1] = Integer.toString(step);
		values[2] = Integer.toString(thread_num);
		values[3] = nodeA;
		values[4] = nodeB;
		values[5] = mask_type;
		values[6] = transType;
		return values;
	}
	
	/**
	 * 将一条拆分任务插入mgr_tasksplit表
	 * @param id
	 * @param step
	 * @param thread_num
	 * @param nodeA
	 * @param nodeB
	 * @param mask_type
	 * @param transType
	 */
	public int insertSplitTask(int id, int step, int thread_num, String nodeA, String nodeB, String mask_type, String transType) {
		// mask_type is passed in the nodeA position, so the array reads id, step, thread,
		// mask_type, nodeA, nodeB, transType, which matches columnName below.
		String[] values = getValues(id, step, thread_num, mask_type, nodeA, nodeB, transType);
		String[] columnName = "id,step_num,thread_num,mask_type,node_a,node_b,trans_type".split(",");
		values = CallSuport.getDBValues(db, MGR_TASKSPLIT, columnName, values);
		CallSuport.insertTable(db, MGR_TASKSPLIT, values, "");
		// The step is returned unchanged; callers advance steps themselves.
		return step;
	}
	
	/**
	 * 拆分文件导入任务，与数据库导出任务的拆分方式相同
	 * @param id
	 * @throws SQLException 
	 */
	public void splitFileImportTask(int id, String timerServer) throws SQLException {
		// The import task is split exactly like the export task, reading the mgr_sqlexport row
		// with the same id.
		splitSqlExportTask(id, timerServer);
	}

	
	//清空mgr_tasksplit表中该id的记录
	private void deleteTaskSplitId(int id) {
		// The id is concatenated as an integer; the commit persists the delete before any new rows
		// are inserted.
		String deleteSql = "delete from " + MGR_TASKSPLIT + " where id=" + id;
		CallSuport.println("deleteSql is", deleteSql, debug);
		db.executeUpdate(deleteSql);
		db.commit();
	}

	
	public void load(int id) {
		ResultSet timerSet = getResultSet(id, MGR_TIMER);
		// With no timer row, mllx stays -1 and trzht stays 0, so no split is made.
		int mllx = -1;
		int trzht = 0;
		String timerserver = null;
		try {
			while(timerSet.next()) {
				mllx = timerSet.getInt("mllx");
				trzht = timerSet.getInt("trzht");
				// The server host is looked up for every row, and the last row decides.
				timerserver = getTimerServer(trzht);
			}
			timerSet.close();
			// Old rows are deleted before the trzht check, so a task with trzht of 0 or less is
			// left with no split rows.
			deleteTaskSplitId(id);
			
			CallSuport.println("mllx is", mllx + "", debug);
			if(trzht > 0) {
				switch(mllx) {
					case 1 : splitFiletransTask(id, timerserver);	break;
					case 2 : splitSqlExportTask(id, timerserver); break;
					case 3 : splitFileImportTask(id, timerserver);break;
					default: break;
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 装载历史文件分步监视表
	 */
	public void loadhis(int id, String start_time, String type) {
		// Copies every current split row of the id into history, adding the app label, the type, a
		// null, a literal 1, the parsed start_time and the database's current time. start_time
		// must match yyyy-mm-dd hh24:mi:ss.
		String sql = " insert into his_tasksplit" +
				" select " +APP_NAME+ ",'" + quoteLiteral(type) + "',"+
				"id,step_num,thread_num,mask_type,node_a,"+
				"node_b,trans_type,null,1,to_date('"+quoteLiteral(start_time)+"','yyyy-mm-dd hh24:mi:ss')," +
				"sysdate from mgr_tasksplit where id=" + id;
		CallSuport.println("loadhis sql is", sql, debug);
		db.executeUpdate(sql);
		db.commit();
	}
	
	/**
	 * Doubles each single quote so the value stays one SQL literal, for example O'x becomes O''x;
	 * null is returned as null.
	 */
	private static String quoteLiteral(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
	
	public String getTimerServer(int trzht) throws SQLException {
		ResultSet timerserverSet = getResultSet(trzht, MGR_TIMERSERVER);
		// Returns the empty string when no mgr_timerserver row matches, and the last row's
		// host_name when several do.
		String hostname = "";
		while(timerserverSet.next()) {
			hostname = timerserverSet.getString("host_name");
		}
		timerserverSet.close();
		return hostname;
	}
	
	/**
	 * The caller owns the returned ResultSet and closes it.
	 */
	public ResultSet getResultSet(int id, String table) {
		ResultSet set =  db.executeQuery("select * from " + table + " where id=" + id);
		return set;
	}
	
	/**
	 * 获取mgr_timer表中所有trzht>0的不重复id
	 */
	private ArrayList getAllId() {
		// Only ids whose trzht is positive are selected; CallSuport.getNoRepeatArrayList removes
		// duplicates.
		ArrayList list =  db.executeQueryA("select id from " + MGR_TIMER + " where trzht>0");
		list = CallSuport.getNoRepeatArrayList(list);
		return list;
	}
	
	//循环的ID
	public void loadAll(ArrayList list, String start_time) throws SQLException {
		for(int i = 0;i < list.size(); i ++) {
			// Each element's string form must parse as an int, or NumberFormatException stops the
			// loop.
			int id = Integer.parseInt(list.get(i).toString());
			CallSuport.println("id is", id + "", debug);
			load(id);
		}
	}
	
	public void clearData(long drop_time) {
		// Removes history rows whose ver_time is on or before the day TimePack.getTime gives for
		// drop_time, read with the yyyy-mm-dd mask.
		String deleteSql = "delete from his_tasksplit where ver_time<=to_date('" + TimePack.getTime(drop_time)+ "','yyyy-mm-dd')";
		db.executeUpdate(deleteSql);
		db.commit();
	}
	
	/**
	 * 在重传处理的开始
	 * 按HIS表中最近一次的最大步骤号更新完成数
	 * @param id
	 * @param threadnum
	 */
	public void addHisTaskSplit(int id, int threadnum){
 		// threadnum is treated as zero-based: index 0 queries and updates thread 1, matching the
 		// i+1 numbering used when splitting targets.
 		String sql = "select max(step_num),start_time from his_tasksplit where task_id="+ id 
 			+ " and start_time=(select max(start_time) from his_tasksplit where task_id="+id
 			+ ")" + " and thread_num=" + (threadnum + 1) 
 			+ " group by start_time";
 		CallSuport.println("获取历史分步监视表中的信息的sql语句", sql, debug);
 		ArrayList array = db.executeQueryA(sql);
 		CallSuport.println("获取后数据内容", array.toString(), debug);
 		if(array.isEmpty()) {
 			return;
 		}
 		String stepStr = ((ArrayList)array.get(0)).get(0).toString();
 		CallSuport.println("获得sql对应的数组", array + "", debug);
 		if(stepStr.equals("null")) {
 			return;
 		}
 		int step = Integer.parseInt(stepStr);
 		String start_time = ((ArrayList)array.get(0)).get(1).toString();
		start_time = start_time.substring(0,start_time.lastIndexOf("."));
		CallSuport.println("步骤号", step + "", debug);
		CallSuport.println("更新时间", start_time, debug );
 		IDPException.updateOKNum(db, id, step, threadnum + 1, start_time);
	}

	public static void main(String argv[]) {
		// Builds the database service from ./idp.conf and runs the split for a single fixed task
		// id.
		DBService db = CallSuport.getDB("./idp.conf");
		SplitTaskTool splittasktool = new SplitTaskTool(db);
		splittasktool.getAllId();
		CallSuport.getDebugInfo();
		splittasktool.load(395);
	}
}
