/*
 * Checks whether the services listed in table mgr_process are reachable and writes a status for
 * each row back to that table. start reads the rows that share a net_type with this host's address
 * and launches one StartMonThread per row. Each thread picks a probe by the numeric PROCESS_NAME
 * (timer client, socket, FTP, database, ping or the stone-wall ports) and records the result
 * through updateStatement. All threads share one DBService and the int array process.
 * dbCloseThread closes the connection only once every slot in process, including the extra slot
 * set by start itself, has reached 2. Static helpers also create the mgr_* tables and seed them.
 */
package KD.IDP.manager.watch;

import KD.IDP.Service.APPClient;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.IDPException;
import KD.IDP.Service.SocketClient;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Pack_log;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.cognos.CycleTaskDB;
import KD.IDP.cognos.WindowsCommand;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 系统进程运行状态监控管理
 * 对系统运行的相关监控数据进行监控管理。
 * 
 */
public class Process_Mon  {
	static Logger logger = Logger.getLogger("KD.IDP.manager.watch.Process_Mon");
	/**
	 * Stat value written when a probe does not see the service up; it equals TIMER numerically,
	 * but NATURAL is used as a stat value while TIMER is a PROCESS_NAME code.
	 */
	public static final int NATURAL = 0;
	/**
	 * Config path handed to CallSuport.getDB in start; being relative, it resolves against the
	 * JVM's working directory.
	 */
	String sysinfo = "./idp.conf";
	Properties prop = null;
	/**
	 * Codes 0 to 8 are compared with the integer PROCESS_NAME column in start_mon and are written
	 * back as process_name in every status update.
	 */
	public static final int TIMER = 0;//IDP定时持续服务监控
	public static final int SOCKET_SERVER = 1;//SOCKET服务监控
	public static final int FTP_SERVER = 2;//FTP服务监控
	public static final int DB_SERVER = 3;//数据库服务监控
	public static final int PUBLISH_SERVER = 4;//发布服务监控
	public static final int UPFRONT_SERVER = 5;//提前报表服务监控
	public static final int STONE_RECIEVE = 6;//石墙接收服务
	public static final int STONE_SEND = 7;//石墙传送服务 
	public static final int PING_SERVER = 8;//ping服务监控
	/**
	 * One slot per monitored row plus one for start itself: 0 means not started, 1 means running,
	 * 2 means finished; closeDB waits until all slots are 2.
	 */
	int[] process;
	/*
	 * 启动监控
	 */
	public void start(){
		Pack_log.writeLog("Process_Mon", logger);
		ResultSet rs = null;
		Statement stmt = null;
		try {
			DBService db = CallSuport.getDB(sysinfo);
			String ip = WindowPack.getHostAddress();
			stmt = db.createStatement();
			String sql = null;
			// Selects every row whose net_type matches a net_type registered under this host's
			// address, so one host probes all services of its own network, not only its own.
			sql = "select * from mgr_process where net_type in (select net_type from mgr_process where host_name='"+ip+"')";
			
			String count = "select count(*) from mgr_process where net_type in (select net_type from mgr_process where host_name='"+ip+"')";
			// The count comes back bracketed; for example "[3]" is stripped to "3", and a
			// non-numeric result throws here before any thread starts.
			String temp = db.executeQueryA(count).toString();
			temp = CallSuport.replaceLine(temp, "[", "");
			temp = CallSuport.replaceLine(temp, "]", "").trim();
			int num = Integer.parseInt(temp);
			// With num = 3 the array has four slots: ids 0 to 2 for the threads and slot 3 for
			// start's own completion.
			process = new int[num+1];
			for (int i = 0; i < process.length; i++) {
				process[i] = 0;
			}
			// Rows are read in the same order as thread ids are assigned, so id n always maps to
			// slot n.
			rs = db.executeQuery(sql);
			int n = 0;
			// Keeps the value from the last row read, which dealWithOutGridTask uses afterward; it
			// stays null when no row matches.
			String net_type = null;
			while (rs.next()) {
				String host_name = rs.getString("HOST_NAME");
				net_type = rs.getString("NET_TYPE");
				int process_name = rs.getInt("PROCESS_NAME");
				int process_port = rs.getInt("PROCESS_PORT");
				StartMonThread start_mon = new StartMonThread(n,db,process_name,host_name,process_port,net_type);
				// Threads run concurrently on the shared db; each one opens its own Statement, so
				// the rs and stmt closed below are not theirs.
				start_mon.start();
				n++;
			}
			try {
				// The export or import runs while the monitor threads may still be probing.
				dealWithOutGridTask(db,net_type);
			} finally {
				// Set in a finally block so the connection can still be closed when the export or
				// import throws.
				process[num] = 2;
				dbCloseThread dbClose = new dbCloseThread(process,db);
				dbClose.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage()+ex.getCause());
		} finally {
			// Closes only the resources created in start; the connection itself is left open for
			// dbCloseThread.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					logger.error(ex.getMessage()+ex.getCause());
					ex.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex) {
					logger.error(ex.getMessage()+ex.getCause());
					ex.printStackTrace();
				}
			}
		}
	}
	/**
	 * 处理外网任务
	 * @param db
	 * @param net_type
	 * @throws IDPException
	 * @throws Exception
	 */
	private void dealWithOutGridTask(DBService db, String net_type) throws IDPException, Exception {
		// On the 外网 side the mgr_process rows are exported to a file; on the 内网 side they are
		// imported into res_mgr_process. For any other value, including null, neither step runs.
		if ("外网".equals(net_type)) {
			CallSuport.exportTableValueFile(db, "mgr_process", "select * from mgr_process where net_type='外网'", "");
		}
		else if("内网".equals(net_type)){
			CallSuport.importTableValueFile(db, "res_mgr_process", "host_name;net_type", "net_type='外网'");	
		}
	}
	/**
	 * 服务状态监控
	 * @param process_name
	 * @param host_name
	 * @param process_port
	 * @param net_type 
	 * @throws FTPException
	 * @throws IOException
	 * @throws SQLException 
	 */
	private void start_mon(DBService db,int process_name,String host_name,int process_port,String net_type) throws SQLException,IOException, FTPException, SQLException {
		/*
		 * 根据不同服务类型调用不同的服务监控实现
		 */
		if (process_name == TIMER) {
			// Only the branches that call a *_mon method write a stat. PUBLISH_SERVER,
			// UPFRONT_SERVER and any unknown code leave the row unchanged.
			timer_mon(db,host_name,net_type);
		} else if (process_name == SOCKET_SERVER ) {
			socket_mon(db,host_name,process_port,net_type);
		} else if (process_name == FTP_SERVER) {
			ftp_mon(db,host_name,net_type,process_port);
		}
		else if(process_name == DB_SERVER){
			db_mon(db,host_name,net_type,process_port);
		}
		else if(process_name == Process_Mon.PUBLISH_SERVER){
			// 发布服务此处不监控
		}
		else if(process_name == Process_Mon.UPFRONT_SERVER){
			// 提前报表服务此处不监控
		}
		else if(process_name == Process_Mon.STONE_SEND){
			stoneSend_mon(db,host_name,net_type);
		}
		else if(process_name == Process_Mon.STONE_RECIEVE){
			stoneRecieve_mon(db,host_name,net_type);
		}
		else if(process_name == Process_Mon.PING_SERVER){
			ping_mon(db,host_name,net_type);
		}
	}

	/**
	 * 初始化监控数据表
	 * @param db
	 */
	public static void init(DBService db){
		// Creates mgr_process with a process_info column and the error table, then delegates to
		// initTable for the remaining tables, sequences and seed rows.
		CallSuport.createTable(db,"idp","mgr_process",new String[]{"host_name varchar2(100 byte)",
				 "descr varchar2(150 byte)","net_type varchar2(20 byte)",
				 "process_name varchar2(50 byte)","process_port number",
				 "process_info varchar2(100 byte)",
				 "stat number","sys_time date","info varchar2(200 byte)"});
		WindowsCommand.createErrorTable(db);
		initTable(db);
	}
	public static void initTable(DBService db){
		// Creates or declares the monitoring, publish and upfront tables, then seeds key rows.
		// Each seed row pairs a numeric code with a key name and a description and starts with an
		// empty info value; the code is repeated in the where argument passed to
		// CallSuport.insert.
		CallSuport.createTable(db,"idp","mgr_process",new String[]{"host_name varchar2(100 byte)",
				 "descr varchar2(150 byte)","net_type varchar2(20 byte)",
				 "process_name varchar2(50 byte)","process_port number",
				 "stat number","sys_time date","info varchar2(200 byte)"});
		WindowsCommand.createErrorTable(db);
		CallSuport.createTable(db,"idp","mgr_publish",new String[]{
				"code number(10) not null",
				"name varchar2(50 byte)",
				"descr varchar2(50 byte)",
				"info varchar2(150 byte)"});
		CallSuport.createTable(db,"idp","mgr_publish_task",new String[]{
				"task_code number(10) not null",
				"name varchar2(100 byte)",
				"descr varchar2(150 byte)",
				"start_time varchar2(50 byte)",
				"end_time varchar2(50 byte)",
				"next_time varchar2(50 byte)",
				"use_state varchar2(10 byte)",
				"cycle number(10)",
				"type varchar2(10 byte)",
				"publishpath varchar2(150 byte)",
				"exec_info varchar2(500 byte)",
				"stat varchar2(10 byte)",
				"again varchar2(150 byte)"});
		CallSuport.createTable(db,"idp","mgr_upfront",new String[]{
				"code number(10) not null",
				"name varchar2(50 byte)",
				"descr varchar2(50 byte)",
				"info varchar2(150 byte)"});
		CallSuport.createSEQ(db,"idp","mgr_publish_seq",1,"1","100");
		CallSuport.createSEQ(db,"idp","mgr_upfront_seq",1,"1","100");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"0","'report_local_path'","'本地报表路径'","''"},
				"where code=0");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"1","'report_server_path'","'报表服务器路径'","''"},
				"where code=1");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"2","'report_server'","'报表服务器信息'","''"},
				"where code=2");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"3","'AUserID'","'发布平台登陆用户名'","''"},
				"where code=3");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"4","'APassword'","'发布平台登陆口令'","''"},
				"where code=4");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"5","'publish_path'","'发布路径'","''"},
				"where code=5");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"6","'psidp_bin'","'执行路径'","''"},
				"where code=6");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"7","'sourceIP'","'源IP(定时器服务器)'","''"},
				"where code=7");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"8","'source_db'","'源数据库信息'","''"},
				"where code=8");
		CallSuport.insert(db,"mgr_publish",new String[]{
				"9","'source_db_file'","'源数据表文件存放路径'","''"},
				"where code=9");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"10","'remoteIP'","'目的IP(文件传输服务器)'","''"},
				"where code=10");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"11","'remote_db'","'目的数据库信息'","''"},
				"where code=11");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"12","'remote_db_file'","'目的数据表文件存放路径'","''"},
				"where code=12");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"13","'reverse_file'","'反向隔离设备传送文件存放路径'","''"},
				"where code=13");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"14","'serverIP'","'定时器服务器IP'","''"},
				"where code=14");
		/*
		 * 提前报表专有的
		 */
		CallSuport.insert(db,"mgr_upfront", new String[]{
				"0","'AUserID'","'发布平台登陆用户名'","''"},
				"where code=0");
		CallSuport.insert(db,"mgr_upfront", new String[]{
				"1","'APassword'","'发布平台登陆口令'","''"},
				"where code=1");
		CallSuport.insert(db,"mgr_upfront", new String[]{
				"2","'upfront_path'","'发布路径'","''"},
				"where code=2");
		CallSuport.insert(db,"mgr_upfront", new String[]{
				"3","'psidp_bin'","'执行路径'","''"},
				"where code=3");
		CallSuport.insert(db,"mgr_upfront",new String[]{
				"4","'source_db'","'源数据库信息'","''"},
				"where code=4");
		CallSuport.insert(db,"mgr_upfront", new String[]{
				"5","'reverse_file'","'反向隔离设备传送文件存放路径'","''"},
				"where code=5");
		CallSuport.insert(db,"mgr_upfront", new String[]{
				"6","'serverIP'","'定时器服务器IP'","''"},
				"where code=6");
		CallSuport.insert(db,"mgr_publish", new String[]{
				"7","'remote_db_file'","'目的数据表文件存放路径'","''"},
				"where code=7");
	}
	
	/**
	 * 更新监控服务监控的真实记录
	 * @param stmt
	 * @param stat
	 * @param host_name
	 * @param net_type
	 * @param type
	 * @throws SQLException
	 */
	private static void updateStatement(Statement stmt, int stat,
			String host_name, String net_type,int type) throws SQLException {
		// Borrows the Statement's connection to prepare a parameterised update. sys_time comes
		// from the database's sysdate, not the JVM clock. If no row matches host, net_type and
		// process code, nothing is updated and no error is raised.
		PreparedStatement ps = stmt.getConnection().prepareStatement("update mgr_process set stat=?,sys_time=sysdate where host_name=? and net_type=? and process_name=?");
		try {
			ps.setInt(1, stat);
			ps.setString(2, host_name);
			ps.setString(3, net_type);
			ps.setInt(4, type);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
	private static void updateStatementInfo(Statement stmt, String info,
			String host_name, String net_type,int type) throws SQLException {
		// Same row match as updateStatement, but sets the info text instead of stat; publish_mon
		// calls it before writing stat.
		PreparedStatement ps = stmt.getConnection().prepareStatement("update mgr_process set info=?,sys_time=sysdate where host_name=? and net_type=? and process_name=?");
		try {
			ps.setString(1, info);
			ps.setString(2, host_name);
			ps.setString(3, net_type);
			ps.setInt(4, type);
			ps.executeUpdate();
		} finally {
			ps.close();
		}

	}
	/**
	 * 石墙运行测试
	 * @param ip IP
	 * @param port 端口
	 */
	public static int stoneWallTest(String ip,int port) {
	  // Returned unchanged when the connect fails, when the read fails or times out, or when the
	  // reply byte is not 0, 1 or 128.
	  int result = -1; 
	  Socket socket = null;
	  try {
		socket = new Socket();
		try{
		  // Connect timeout is 1000 ms; any failure here closes the socket and returns -1 without
		  // sending anything.
		  socket.connect(new InetSocketAddress(ip,port),1000); 
		}catch(Exception e){
		  socket.close(); 
		  System.out.println(e.getClass()); 
		  return result; 
		}
		//读取超时定义
		socket.setSoTimeout(1000);

		BufferedReader sin = new BufferedReader(new InputStreamReader(
				socket.getInputStream()));
		PrintWriter sout = new PrintWriter(socket.getOutputStream(), true);
		// The request is sent without a line terminator, and exactly one character of the reply is
		// read.
		String request = "test";
		sout.print(request);
		sout.flush();
		int answer = sin.read();
		// Reply mapping: 0 gives 1, 1 gives -1, 128 gives -2. End of stream reads as -1 and leaves
		// result at -1.
		if (answer == 0) {
			result = 1;
		}
		else if(answer == 1){
		  result = -1;
		}
		else if(answer == 128){
		  result = -2;
		}
		sout.close();
		sin.close();
	} catch (IOException ex) {
		// A read that times out after the 1000 ms set above also lands here, and result is still
		// -1.
		logger.error(ex.getMessage()+ex.getCause());
		logger.error("IDPException(\"无法连接应用服务器(\" + ip + \")\", -8081)");
		ex.printStackTrace();
		throw new IDPException(8081, IDPException.IDPERROR);
	}finally{
		try {
			if(socket !=null ){
				socket.close();
			}
		} catch (IOException ex) {
			logger.error(ex.getMessage()+ex.getCause());
			ex.printStackTrace();
		}
		// 任何异常都不向外抛出，始终返回测试结果
		return result;
	}
}
	/**
	 *石墙发送服务监控
	 * @param db
	 * @param host_name  IP
	 * @param net_type  网络类型(内网，外网)
	 * @throws SQLException 
	 */
	public static void stoneSend_mon(DBService db, String host_name, String net_type) throws SQLException {
		Statement stmt = db.createStatement();
		// A result of 1 is stored as is; -1 and -2 both collapse to NATURAL (0), so the table only
		// ever sees 1 or 0 for this service.
		int stat = stoneWallTest(host_name,7789);
		if(stat <= -1){
			stat = Process_Mon.NATURAL;
		}
		try {
			updateStatement(stmt,stat,host_name,net_type,STONE_SEND);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	/**
	 *石墙接收服务监控
	 * @param db
	 * @param host_name  IP
	 * @param net_type  网络类型(内网，外网)
	 * @throws SQLException 
	 */
	public static void stoneRecieve_mon(DBService db, String host_name, String net_type) throws SQLException {
		Statement stmt = db.createStatement();
		// Same mapping as stoneSend_mon, but on the receive port and under code STONE_RECIEVE.
		int stat = stoneWallTest(host_name,7790);
		if(stat <= -1){
			stat = Process_Mon.NATURAL;
		}
		try {
			updateStatement(stmt,stat,host_name,net_type,STONE_RECIEVE);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	
	/**
	 * 定时服务器服务监控
	 * @param db
	 * @param host_name  IP
	 * @param net_type  网络类型(内网，外网)
	 * @throws SQLException 
	 */
	public static void timer_mon(DBService db, String host_name, String net_type) throws SQLException {
		Statement stmt = db.createStatement();
		APPClient client = new APPClient(host_name);
		int stat = -1;
		// APPClient.test answers SocketClient.Yes (0) when the server answered; 1 is stored for 正常,
		// anything else as NATURAL.
		stat = client.test() == SocketClient.Yes ? 1 : Process_Mon.NATURAL;
		try {
			updateStatement(stmt,stat,host_name,net_type,TIMER);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	
	/**
	 * 文件传输服务器服务监控
	 * @param db
	 * @param host_name	IP
	 * @param net_type	网络类型(内网，外网)
	 * @param process_port  端口
	 * @throws SQLException
	 * @throws FTPException
	 * @throws IOException
	 */
	public static void ftp_mon(DBService db, String host_name, String net_type,int process_port) throws SQLException,FTPException,IOException{
		Statement stmt = db.createStatement();
		try{
			int stat = Process_Mon.NATURAL;
			FTPClient ftp = null;
			// If the constructor, isConnection or quit throws, no update is written and the
			// exception reaches StartMonThread, which logs it.
			ftp = new FTPClient(host_name, process_port,0,"GB2312");
			boolean rConn = ftp.isConnection();
			if (rConn) {
				stat = 1;
			}
			ftp.quit();
			updateStatement(stmt,stat,host_name,net_type,FTP_SERVER);
		}finally{
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	/**
	 * SOCKET服务监控
	 * @param db
	 * @param host_name IP
	 * @param port 端口
	 * @param net_type 网络类型
	 * @throws SQLException
	 */
	public static void socket_mon(DBService db, String host_name, int port,String net_type) throws SQLException{
		Statement stmt = db.createStatement();
		try{
			// Host and port are joined as "host:port" for SocketClient. 1 (正常) is written when
			// the test succeeds, otherwise NATURAL.
			String host = host_name+":"+port;
			SocketClient client = new SocketClient(host);
			int stat = client.test(null) ? 1 : Process_Mon.NATURAL;
			updateStatement(stmt,stat,host_name,net_type,SOCKET_SERVER);
		}finally{
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	/**
	 * ping 监控
	 * @param db
	 * @param host_name
	 * @param net_type
	 * @throws SQLException
	 */
	public static void ping_mon(DBService db, String host_name,String net_type) throws SQLException{
		Statement stmt = db.createStatement();
		try{
			// Stores 1 when CallSuport.isConnect reports the host reachable, otherwise 0.
			boolean b = CallSuport.isConnect(host_name);
			int stat = 0;
			if(b){
				stat = 1;
			}
			updateStatement(stmt,stat,host_name,net_type,PING_SERVER);
		}finally{				
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	/**
	 * 数据库服务监控
	 * @param db
	 * @param host_name IP
	 * @param net_type 网络类型
	 * @param process_port 端口
	 * @throws SQLException
	 */
	public static void db_mon(DBService db,String host_name,String net_type,int process_port) throws SQLException{
		Statement stmt = null;
		try{
			stmt = db.createStatement();
			int stat = Process_Mon.NATURAL;
			// The probe uses only host and port; the shared db is used just for the status write.
			if(DBService.isDBOpen(host_name, process_port)){
				stat = 1;
			}
			updateStatement(stmt,stat,host_name,net_type,DB_SERVER);			
		}finally{				
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	/**
	 * 检查时间
	 * @param db
	 * @param type
	 * @return 启动时间在两分钟内返回true
	 */
	public static boolean checkTime(DBService db, int type){
		boolean b = false;
		String value = CycleTaskDB.getLogInfoValue(db,"start_time", type);
		// Example: a start_time 90 seconds ago gives a difference of 90000 ms, which is within
		// 120000 ms, so the result is true. A start_time in the future gives a negative difference
		// and is also true.
		long time = TimePack.getTime(value);
		long system_time = System.currentTimeMillis();
		if(system_time-time <= 2*60*1000){
			b =  true;
		}
		return b;
	}
	/**
	 * 发布监控
	 * @param db
	 * @param host_name	IP
	 * @param net_type	网络类型
	 * @param process_port 端口
	 * @throws SQLException
	 */
	public static void publish_mon(DBService db, String host_name,
			String net_type, int process_port) throws SQLException {
		Statement stmt = null;
		try{
			stmt = db.createStatement();
			int stat = Process_Mon.NATURAL;
			// May block for several minutes until the TIMER start_time is recent; checkTime then
			// decides the stat.
			waitCheckTime(db,Process_Mon.TIMER);
			boolean b = checkTime(db,Process_Mon.TIMER);
			if(b ){
				//说明发布程序正在运行
				if(CycleTaskDB.getLogInfoValue(db,"not_startServs",Process_Mon.TIMER).trim().length() > 0){
					//存在未启动的服务，发布没有成功
					String info = CycleTaskDB.getLogInfoValue(db,"not_startServs",Process_Mon.TIMER);
					updateStatementInfo(stmt,info,host_name,net_type,Process_Mon.PUBLISH_SERVER);
					stat = -1;
				}
				else{
					//说明发布没问题运行
					stat = 1;
				}
			}
			updateStatement(stmt,stat,host_name,net_type,PUBLISH_SERVER);			
		}finally{				
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	/**
	 * 提前报表监控
	 * @param db
	 * @param host_name	IP
	 * @param net_type	网络类型
	 * @param process_port 端口
	 * @throws SQLException
	 */
	public static void upfront_mon(DBService db,String host_name,String net_type,int process_port) throws SQLException{
		Statement stmt = null;
		try{
			stmt = db.createStatement();
			int stat = Process_Mon.NATURAL;
			// Unlike publish_mon, a recent TIMER start time alone yields 1; there is no
			// not_startServs check.
			waitCheckTime(db,Process_Mon.TIMER);
			boolean b = checkTime(db,Process_Mon.TIMER);
			if(b ){
				//说明提前报表正在运行
				stat = 1;
			}
			updateStatement(stmt,stat,host_name,net_type,UPFRONT_SERVER);			
		}finally{				
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	/**
	 * 等待检查时间
	 * @param db
	 */
	public static void waitCheckTime(DBService db,int type) {
		boolean b = checkTime(db,type);
		// The loop runs at most six times (n from 5 down to 0), and each pass sleeps 60 s even if
		// its check just succeeded. The worst case is about six minutes; an interrupt is only
		// logged and the loop goes on.
		int n = 5;
		while(!b && n >=0){
			b = checkTime(db,type);
			n--;
			try {
				Thread.sleep(60*1000);
			} catch (InterruptedException ex) {
				logger.error(ex.getMessage()+ex.getCause());
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Inner class sharing the same process array as the monitor threads; it polls once a second
	 * until closeDB succeeds.
	 */
	class dbCloseThread extends Thread{
		int[] process;
		DBService db;
		public dbCloseThread(int[] process,DBService db){
			this.db = db;
			this.process = process;
		}
		public void run(){
			// A slot that stays below 2 (for example a thread that never started) keeps this loop
			// polling indefinitely.
			boolean b = closeDB(process,db);
			while(!b){
				b = closeDB(process,db);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					logger.error(ex.getMessage()+ex.getCause());
					ex.printStackTrace();
				}
			}
		}
	}
	public static boolean closeDB(int[] process,DBService db){
		boolean b = true;
		// Locks the same array object that StartMonThread locks when it writes its slot, so a
		// slot's state change is seen whole.
		synchronized (process) {
			for (int i = 0; i < process.length; i++) {
				if(process[i] !=2){
					b = false;
					break;
				}
			}
		}
		// The connection is closed only after every slot is 2; before that, the method only
		// reports false.
		if(b){
			db.closeConn();
		}
		return b;
	}
	/**
	 * 启动监控类
	 */
	public static void main(String[] args) {
		// Runs one monitoring pass; the JVM keeps running until the monitor threads and
		// dbCloseThread end.
		Process_Mon ps_mon = new Process_Mon();
		ps_mon.start();
	}
	/**
	 * Non-static inner class, so it reaches the enclosing instance's process array and start_mon.
	 */
	class StartMonThread extends Thread{
		private int id;
		DBService db;int process_name;
		String host_name;
		int process_port;
		String net_type;
		public StartMonThread(int id, DBService db, int process_name,
				String host_name, int process_port,String net_type) {
			this.id=id;
			this.db=db;
			this.process_name=process_name;
			this.host_name=host_name;
			this.process_port=process_port;
			this.net_type=net_type;
		}
		
		public void run(){
			try {
				synchronized (process) {
					// Marking the slot as running before probing stops closeDB from treating a
					// slow probe as finished.
					process[id] = 1;
				}
				// Exceptions from the probe are logged and not rethrown; the status row then keeps
				// its previous value.
				start_mon(db,process_name, host_name, process_port,net_type);	
			} catch (FTPException ex) {
				logger.error(ex.getMessage()+ex.getCause());
				ex.printStackTrace();
			} catch (IOException ex) {
				logger.error(ex.getMessage()+ex.getCause());
				ex.printStackTrace();
			} catch (SQLException ex) {
				logger.error(ex.getMessage()+ex.getCause());
				ex.printStackTrace();
			}finally{
				synchronized (process) {
					// Set in finally, so the slot reaches 2 even when the probe throws, including
					// unchecked exceptions, and the connection can be closed.
					process[id] = 2;
				}
			}
		}
	}

}
