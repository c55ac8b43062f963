/*
 * Runs a TCP server on port 8189 that accepts clients, drops any connection the address check
 * flags, and serves each remaining socket on its own ThreadReceive thread reading one command per
 * line. Commands that take parameters send a prompt line, read one parameter line, do the work
 * (restore task, file transfer, SQL export, file-to-database load, or a connectivity test) and
 * answer with a result code. The logger constructor reads ./idp.conf to build the DBService, the
 * ExecTimerTask and the "idp" Oracle pool alias. All handler threads share db, timerTask and
 * connect. start_service must be called after construction and loops until accept fails.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.app.CheckAddress;
import KD.IDP.basic.CallSuport;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;

import com.bitmechanic.sql.ConnectionPoolManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Properties;

import org.apache.log4j.Logger;

public class APPServer
{
	/**
	 * Both constructors bind this socket; only the finally block of start_service closes it.
	 */
	ServerSocket server = null;
	/**
	 * Counts connections handed to a receive thread; lowered again when creating or starting that
	 * thread throws.
	 */
	protected static int conn_num = 0;	//定义连接到服务器的客户机数量
	Logger logger;					//日志类
	/**
	 * Only the logger constructor creates this, registering the "idp" alias on it.
	 */
	private ConnectionPoolManager idp_pool;//连接池管理类
	Connection conn;			//idp数据库连接对象
	/**
	 * Built from ./idp.conf and shared by the address checks, the timer task and the restore
	 * handler across all threads.
	 */
	DBService db;
	/**
	 * Flag string passed to every CallSuport.println trace call.
	 */
	String debug = CallSuport.getDebugInfo();
	/**
	 * 初始化定时执行任务
	 */
	ExecTimerTask timerTask = null;
	/**
	 * Passed together with connect to IDPException.trySqlCache when a receive thread hits an
	 * SQLException.
	 */
	private static int sleepTime = 30;
	
	/**
	 * Instance field shared by all receive threads; replaced by trySqlCache's return value after
	 * each SQLException.
	 */
	int connect = 3;
	/**
	 * 启动Serevr socket
	 */
	public APPServer()
	{
		// If the port cannot be bound, the process exits with status 1; this constructor leaves
		// logger, db and timerTask null.
		try
		{
			server = new ServerSocket(8189);
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * 初始化日志，连接池
	 * @param logger
	 * @throws IOException 
	 * @throws SQLException 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 * @throws ClassNotFoundException 
	 */
	public APPServer(Logger logger) throws IOException, SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		this.logger = logger;
		// The port is bound before the config is read, so a bind failure throws IOException before
		// any pool or timer task exists.
		server = new ServerSocket(8189);
		idp_pool = new ConnectionPoolManager(300);
	    Properties prop = CallSuport.getProperties("./idp.conf");
	    
		db = CallSuport.getDB("./idp.conf");
		
		timerTask = new ExecTimerTask(db, logger);
		
		String conn_mode = prop.getProperty("conn_mode");
		//设置ORACLE数据库连接池
		String dbinfo;
		// Only conn_mode "oci" selects the OCI URL from servicename; a missing or other value
		// builds a thin URL, e.g. ip dbhost, port 1521, sid orcl give
		// jdbc:oracle:thin:@dbhost:1521:orcl.
		if (conn_mode != null && conn_mode.equals("oci")) {
			String servicename = prop.getProperty("servicename");
			dbinfo = "jdbc:oracle:oci8:@" + servicename;
		} else {
			String sid = CallSuport.getProperty(prop, "sid", ";", 0);
	    	String ip = CallSuport.getProperty(prop, "ip", ";", 0);
	    	String port = CallSuport.getProperty(prop, "port", ";", 0);
			dbinfo = "jdbc:oracle:thin:@" + ip + ":" + port + ":" + sid;
		}
		// Registers alias "idp" with the Oracle driver class and the user and password from the
		// config.
		idp_pool.addAlias("idp", "oracle.jdbc.driver.OracleDriver", dbinfo, prop.getProperty("user"), prop.getProperty("password"), 300, 1000, 30);
	}

	/**
	 *	启动服务
	 * @throws IOException 
	 */
	void start_service() throws IOException
	{
		try
		{
			while (true)
			{
				// accept blocks until a client connects; each connection gets a fresh CheckAddress
				// built on the shared db.
				Socket incoming = server.accept();
				CheckAddress checkAddress = new CheckAddress(db, logger);
				boolean isFetalAddress = checkAddress.isFetalAddress(incoming);
				// Flagged clients are closed without any reply line.
				if (isFetalAddress) {
					incoming.close();	//该资源未授权，不能获取命令。
					continue;
				}
				if (incoming.getInputStream() == null) {
					incoming.close();	//没有输入流，不再继续处理。
					continue;
				}
				// Raised before the thread is built so the failure branches below can undo it.
				conn_num++;
				try
				{
					// The constructor can throw IOException while setting the read timeout, which
					// the first catch handles by closing the socket.
					ThreadReceive thrdReceive = new ThreadReceive(incoming);
					thrdReceive.start();
				}
				catch(IOException e)	//线程创建失败，记录日志，释放连接资源
				{
					logger.error(e.getMessage());
					incoming.close();
					conn_num--;
				}
				catch(OutOfMemoryError e)	//内存不足，记录堆栈后退出程序
				{
					// The full stack is logged before exiting with status 2; other exceptions are
					// only logged and the loop keeps accepting.
					StringBuffer message = new StringBuffer();
					StackTraceElement[] cte = e.getStackTrace();
						for(int i = 0;i < cte.length;i++)
						{
							message.append(cte[i].toString() + "\n");
						}
					logger.fatal(e.getMessage() + "\n" + message.toString());
					System.exit(2);
				}
				catch(Exception e)	//其他错误，记录日志
				{
					logger.error(e.getMessage());
					conn_num--;
				}
			}
		}
		finally
		{
			// The loop has no break, so this runs only when an exception escapes it, e.g. from
			// accept.
			server.close();
			logger.fatal("应用服务器关闭！");
		}
	}
	
	/**
	 * 接受来自客户端的请求，创建应用服务器本地线程
	 */
	class ThreadReceive extends Thread
	{
		Socket receive;
		/**
		 * Holds the last line read; restore and the other handlers use their own local cmd.
		 */
		String cmd = "";
		
		public ThreadReceive(Socket s) throws IOException
		{
			receive = s;
			// A timeout of -1 leaves reads unbounded; otherwise an idle readLine throws an
			// IOException, which ends the session.
			if (SocketServer.timeout != -1) {
				receive.setSoTimeout(SocketServer.timeout);	//设置超时关闭
			}
		}
		/**
		 * Reads commands until the stream ends or the line is exactly "bye". Dispatch compares
		 * trimmed lines, but the exit test uses the raw line, so " bye" gets the bye reply and
		 * reading continues.
		 */
		public void run()
		{
			BufferedReader sin = null;
			PrintWriter sout = null;
			try
			{
				sin = new BufferedReader(
										new InputStreamReader(
												receive.getInputStream()
															)
										);
				sout = new PrintWriter(
								receive.getOutputStream(),
								true
								);
				// Wraps the same output stream as sout; only test_socketserver writes through it.
				DataOutputStream dout = new DataOutputStream(receive.getOutputStream());
					
				while(true)
				{
					// null means the client closed its side, which ends the loop below without a
					// reply.
					cmd = sin.readLine();
					CallSuport.println("接收应答(cmd)", cmd, debug);
					if(cmd != null)
					{
						if(cmd.trim().equals("hello"))
						{
							hello(sout);
						}
						else if(cmd.trim().equals("bye"))
						{
							bye(sout);
						}
						else if(cmd.trim().equals("restore"))
						{
							restore(sin, sout);
							CallSuport.println("restore over", null, debug);
						}
						else if(cmd.trim().equals("transfile"))
						{
							transfile(sin, sout);
						}
						else if(cmd.trim().equals("sqlexport"))
						{
							sqlexport(sin, sout);
						}
						else if(cmd.trim().equals("file2db"))
						{
							file2db(sin, sout);
						}
						else if(cmd.trim().equals("test_socketserver"))
						{
							test_socketserver(sin, sout, dout);
						}
						else if(cmd.trim().equals("test_db"))
						{
							test_db(sin, sout);
						}else if(cmd.trim().equals("test_ftpserver"))
						{
							test_ftpserver(sin, sout);
						}
						else
						{
							unkown_cmd(sout);
						}
					}
					if(cmd == null || cmd.equals("bye"))
					{
						CallSuport.println("补传结束", cmd, debug);
						sin.close();
						sout.close();
						break;
					}
				}
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			catch (SQLException e2)
			{
				e2.printStackTrace();
				// An SQLException from restore or transfile ends this session; trySqlCache then
				// receives and updates the shared connect counter.
				connect = IDPException.trySqlCache(db, connect, sleepTime, logger, e2);
			}
			catch (Exception e3)
			{
				e3.printStackTrace();
			}
			finally{
				try
				{
					// Runs on every exit path, so the socket is closed even when a handler throws.
					if(sin != null)
						sin.close();
					if(sout != null)
						sout.close();
					if(receive != null)
						receive.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Answers any line that matches no command; the session stays open.
		 */
		void unkown_cmd(PrintWriter sout)
		{
			sout.println("unknow command");
			sout.flush();
		}
		
		void hello(PrintWriter sout)
		{
           sout.println("hello");
           sout.flush();
		}
		
		void bye(PrintWriter sout)
		{
           sout.println("bye");
           sout.flush();
		}
		
		/**
		 * 根据报文号、数据日期、抽取数据日期、到数方式、到数服务器，生成启动任务之间
		 * @param sin {@link BufferedReader}
		 * @param sout {@link PrintWriter}
		 * @throws SQLException 
		 */
		void restore(BufferedReader sin, PrintWriter sout) throws SQLException, Exception
		{
			// The reply stays Failed unless restoreTask returns; a parse or task exception
			// propagates to run and ends the session with no reply.
			int success = SocketClient.Failed;
			sout.println("enter parameter");
			sout.flush();
			// Expected form is type,id,start,end followed by optional mask and dshqlx,qdzhq
			// fields, then an optional trailing PORT:n.
			String cmd = sin.readLine();
			int service_port = -1;
			CallSuport.println("接收报文(cmd)", cmd,  debug);
			if(cmd != null)
			{
				//服务端去端口，留着执行任务使用
				String portStr = "PORT:";
				// E.g. "4,7,100,200,m1,PORT:9000" gives service_port 9000 and cmd
				// "4,7,100,200,m1"; cutting at the last comma requires PORT to be the final field.
				if (cmd.indexOf(portStr) != -1) {
					service_port = Integer.parseInt(cmd.substring(cmd.lastIndexOf(portStr)+portStr.length(), cmd.length()));
					cmd = cmd.substring(0, cmd.lastIndexOf(","));
					CallSuport.println("获取端口(service_port)", service_port + "",  debug);
				}
				
				CallSuport.println("执行报文(cmd)", cmd,  debug);
				String[] paras = cmd.split(",");
				int type = Integer.parseInt(paras[0]);
				int id = Integer.parseInt(paras[1]);
				long startTime = Long.parseLong(paras[2]);	//数据日期，或改为startDate
				long endTime = Long.parseLong(paras[3]);	//抽取数据日期，或改为endDate
	            
	            Connection conn = db.getConnection();
	            // Refreshes the timer task's info row set before the restore is chosen; the
	            // statement is closed even if the refresh throws.
	            Statement stmt = conn.createStatement();
	            try {
	            	timerTask.freshInfoRowSet(stmt);
	            } finally {
	            	stmt.close();
	            }
	            
	            boolean restore = false;
	            
	            CallSuport.println("paras.length", paras.length+"",  debug);
	            int length = paras.length;
	            int dshqlx = -1;
	            int qdzhq = -1;
	            String res = null;
	            // Holding the timerTask monitor keeps setRestoreMask, restoreTask and the mask
	            // reset from interleaving with other client threads.
	            synchronized (timerTask) {
	            // Type 2 carries one more leading field than type 4, so its mask sits at index 5
	            // instead of 4. The field count picks mask only, dshqlx/qdzhq only, or both. E.g.
	            // "4,7,100,200,m1" has length 5, sets mask m1 and restore true, and leaves dshqlx
	            // and qdzhq at -1. The literal mask "null" means no mask. Other types or lengths
	            // keep all defaults.
	            switch(type){
	            case 2:
	            	switch(length){
	            	case 6:	// 有masks
	            		res = paras[5];
	            		if( res.equals("null"))
	            			break;
	    				timerTask.setRestoreMask(res);
	    				restore = true;
	            		break;
	            	case 7:	// 无masks
	            		dshqlx = Integer.parseInt(paras[5]);
	  				    qdzhq = Integer.parseInt(paras[6]);
	            		break;
	            	case 8:	// 有masks和有指定时间不为空
	            		res = paras[5];
	            		if( !res.equals("null"))
	            		{
	    					timerTask.setRestoreMask(res);
	    					restore = true;
	            		}
	            		dshqlx = Integer.parseInt(paras[6]);
	  				    qdzhq = Integer.parseInt(paras[7]);
	            		break;
	            	}
	            	break;
	            case 4:
	            	switch(length){
	            	case 5:	// 有masks
	            		res = paras[4];
	            		if( res.equals("null"))
	            			break;
	    				timerTask.setRestoreMask(res);
	    				restore = true;
	            		break;
	            	case 6:	// 无masks
	            		dshqlx = Integer.parseInt(paras[4]);
	  				    qdzhq = Integer.parseInt(paras[5]);
	            		break;
	            	case 7:	// 有masks和有指定时间不为空
	            		res = paras[4];
	            		if( !res.equals("null"))
	            		{
	    					timerTask.setRestoreMask(res);
	    					restore = true;
	            		}
	            		dshqlx = Integer.parseInt(paras[5]);
	  				    qdzhq = Integer.parseInt(paras[6]);
	            		break;
	            	} break;
	            default:
	            }
	            
	            success = timerTask.restoreTask(id, startTime, endTime, dshqlx, qdzhq, restore, service_port);
	            // Clears the mask so the next restore does not inherit it.
	            timerTask.setRestoreMask(null);
	            }
	            
	            CallSuport.println("success", success + "",  debug);
	            // When the parameter line is null, nothing is sent and run then reads the next
	            // command.
	            sout.println(success);
	            sout.flush();
	            CallSuport.println("发送报文结束(success)", success+"",  debug);
			}
		}
		
		/**
		 * 接收传输参数，由源机器向目标机器传送文件
		 * @param sin
		 * @param sout
		 * @throws IDPException 
		 * @throws SQLException 
		 */
		void transfile(BufferedReader sin, PrintWriter sout) throws IDPException, SQLException, Exception
		{
			int result = SocketClient.Failed;
			
			sout.println("enter parameter");
			sout.flush();
			// Expects sourceIP,sourceFile,targetIP,targetFile,transType with an optional trailing
			// PORT:n field.
			String cmd = sin.readLine();
			
			//服务端去端口，留着执行任务使用
			int service_port = -1;
			String portStr = "PORT:";
			if (cmd.lastIndexOf(portStr) != -1) {
				service_port = Integer.parseInt(cmd.substring(cmd.lastIndexOf(portStr)+portStr.length(), cmd.length()));
				cmd = cmd.substring(0, cmd.lastIndexOf(","));
			}
			
			String[] transinfo = cmd.split(",");
			String sourceIP = transinfo[0];
			String sourceFile = transinfo[1];
			String targetIP = transinfo[2];
			String targetFile = transinfo[3];
			//补端口
			targetIP = SocketClient.addServicePort(targetIP, service_port);
			int transType = Integer.parseInt(transinfo[4]);
			
			SocketClient client = new SocketClient(sourceIP, targetIP);
			client.transFromPara(sourceFile, targetFile, transType);
			// Yes is sent only when transFromPara returns; an exception propagates to run, which
			// closes the session without a reply.
			result = SocketClient.Yes;
			sout.println(result);
			sout.flush();
		}
		
		void sqlexport(BufferedReader sin, PrintWriter sout) throws IOException
		{
			int successWrite = SocketClient.Failed;
			DBService sqldb = null;
			try
			{
				sout.println("enter parameter");
				sout.flush();
				// Expects thirteen comma-separated fields, optionally followed by PORT:n.
				String cmd = sin.readLine();
				CallSuport.println("接收应答(cmd)", cmd,  debug);
				
				//服务端去端口，留着执行任务使用
				int service_port = -1;
				String portStr = "PORT:";
				if (cmd.lastIndexOf(portStr) != -1) {
					service_port = Integer.parseInt(cmd.substring(cmd.lastIndexOf(portStr)+portStr.length(), cmd.length()));
					cmd = cmd.substring(0, cmd.lastIndexOf(","));
				}
				
				String[] sqlexport_info = cmd.split(",");
				String sourcedb = sqlexport_info[0];
				// Commas inside the SQL, separator and delete condition travel as ';' because the
				// line is split on ','; they are turned back into commas here.
				String sql = sqlexport_info[1].replaceAll(";", ",");
				String localfile = sqlexport_info[2];
				boolean compress = true;
				// A ";uncompress" suffix turns compression off, e.g. "out.txt;uncompress" becomes
				// "out.txt" with compress false.
				if (localfile.indexOf(";uncompress") != -1) {
					localfile = localfile.substring(0, localfile.lastIndexOf(";"));
					compress = false;
				}
				String separator = sqlexport_info[3].replaceAll(";", ",");
				int fileType = Integer.parseInt(sqlexport_info[4]);
				String hascolumn = sqlexport_info[5];
				int trans = Integer.parseInt(sqlexport_info[6]);
				int oper = Integer.parseInt(sqlexport_info[7]);
				String keyword = sqlexport_info[8];
				String remoteip = sqlexport_info[9];
				String remotefile = sqlexport_info[10];
				String targetdbinfo = sqlexport_info[11];
				String deleteCond = sqlexport_info[12].replaceAll(";", ",");
				//补端口
				remoteip = SocketClient.addServicePort(remoteip, service_port);
				String strname = null;
				Calendar now = Calendar.getInstance();
				// Both values are expanded by StringConvert.forCcbase against the same moment,
				// now.
				localfile = StringConvert.forCcbase(localfile, now);
				targetdbinfo = StringConvert.forCcbase(targetdbinfo, now);
				File file = new File(localfile);
				// Prefixes the file name with res_, e.g. "/data/out.txt" becomes
				// "/data/res_out.txt"; a bare "out.txt" becomes "res_out.txt".
				String dir = file.getParent() == null ? "" : file.getParent() + "/";
				localfile = dir + "res_" + file.getName();
				file = new File(localfile);
				
				sqldb = CallSuport.getDB(sourcedb);
				sql = StringConvert.tmrsqlConvert(sql, now);//对sql中的yyyymmdd进行转换
				if (sqldb.getConnection() == null) {
					throw new SQLException("无法连接源数据库!");
				}
				
				// fileType 0 or 2 goes to the text writer with separator and header flag; any
				// other value goes to the XML writer.
				if (fileType == 0 || fileType == 2)
					successWrite = timerTask.sqlWriteTxt(fileType, separator, hascolumn, sqldb, sql, localfile, compress);
				else
					successWrite = timerTask.sqlWriteXml(fileType, sqldb, sql, localfile, compress);
				
				// If no exception is thrown, the reply becomes Yes in both branches, replacing the
				// writer's code.
				if (trans == 1) {
					SocketClient client;
					// The delete condition reaches the client only when it is non-blank and oper
					// is 0, with commas turned back into ';'.
					if (deleteCond.trim().equals("") || oper != 0) {
						client = new SocketClient(null, remoteip, oper, fileType, keyword, targetdbinfo);
					}else {
						CallSuport.println("是否删除源文件", deleteCond, debug);
						client = new SocketClient(null, remoteip, oper, fileType, keyword, targetdbinfo, deleteCond.replaceAll(",", ";"));
					}
					// A trailing separator is added so file names can be appended directly.
					if (!remotefile.endsWith("\\") && !remotefile.endsWith("/")) {
						remotefile += "/";
					}
					// With oper 3 and no "YYYY" in the target info, a structure file named after
					// the last ';' element plus "Str.xml" is sent first under oper 4. oper is then
					// restored for the data file.
					if (oper == 3 && targetdbinfo.indexOf("YYYY") == -1) {
						String[] targetdb = targetdbinfo.split(";");
						strname = targetdb[targetdb.length - 1] + "Str.xml";
						new KD.IDP.xml.ExportXmlSAX().createStrXml(sqldb, sql, dir, strname);
						client.setOper(4);
						 client.transfernolog(dir + strname, remotefile + strname, 1);
					}
					
					client.setOper(oper);
					
					//传送压缩后的导出文件
					String zip_localfile = null;
					String zip_remotefile = null;
					// E.g. local "/d/res_out.xml" with type 1 gives "/d/res_outOra.xml.zip"; type
					// 0 gives "/d/res_out.xml.zip". Other types leave both names null.
					if (fileType == 0 || fileType == 2) {
						zip_localfile = localfile + ".zip";
						zip_remotefile = remotefile + file.getName() + ".zip";
					}else if (fileType == 1 || fileType == 3) {
						zip_localfile = localfile.substring(0, localfile.lastIndexOf(".")) + "Ora.xml.zip";
						zip_remotefile = remotefile + file.getName().split("[.]")[0] + "Ora.xml.zip";
					}
					client.transfernolog(zip_localfile, zip_remotefile, 1);
					successWrite = SocketClient.Yes;
				}else{
					successWrite = SocketClient.Yes;
				}
			}
			catch (Exception e3)
			{
				e3.printStackTrace();
				successWrite = SocketClient.Failed;
			}finally
			{
				// Closes the source database and sends exactly one reply whether or not the export
				// threw.
				if (sqldb != null) {
					sqldb.closeConn();
				}
				sout.println(successWrite);
				sout.flush();
			}
		}
		
		void file2db(BufferedReader sin, PrintWriter sout)
		{
			int successWrite = SocketClient.Failed;
			boolean isok = false;
			try
			{
				sout.println("enter parameter");
				sout.flush();
				// Expects ten comma-separated fields; unlike the other handlers, no PORT field is
				// stripped.
				String cmd = sin.readLine();
				CallSuport.println("接收应答(cmd)", cmd,  debug);
				String[] file2db_info = cmd.split(",");
				String source_ip = file2db_info[0];
				String sourcefile = file2db_info[1];
				String separator = file2db_info[2].replaceAll(";", ",");
				int fileType = Integer.parseInt(file2db_info[3]);
				int oper = Integer.parseInt(file2db_info[4]);
				String keyword = file2db_info[5];
				String remoteip = file2db_info[6];
				String remotefile = file2db_info[7];
				String targetdbinfo = file2db_info[8];
				String deleteCond = file2db_info[9].replaceAll(";", ",");
				Calendar now = Calendar.getInstance();
				if (!remotefile.endsWith("\\") && !remotefile.endsWith("/")) {
					remotefile += "/";
				}
				
				// Source path, remote path and target info are expanded against the same moment.
				String sourcefile_now = StringConvert.forCcbase(sourcefile, now);
				String remotefile_now = StringConvert.forCcbase(remotefile, now);
				String targetdbinfo_now = StringConvert.forCcbase(targetdbinfo, now);
				String[] targetdb = targetdbinfo_now.split(";");
				String tablename = targetdb[targetdb.length-1];
				// When the table part has no '#' and the type is 0 or 2, a separator tag is
				// appended. E.g. a wire separator ";" becomes "," and adds "#dot"; other
				// separators add nothing.
				if (tablename.indexOf("#") == -1 && (fileType == 0 || fileType == 2)) {
					if (separator.equals("\t")) {
						targetdbinfo_now += "#tab";
					}else if (separator.equals(" ")) {
						targetdbinfo_now += "#space";
					}else if (separator.equals(",")) {
						targetdbinfo_now += "#dot";
					}
				}
				
				
				// For a non-localhost source, the source address goes to the client and mode 2 is
				// used; for localhost, the client gets no source and mode 1 is used.
				if (!source_ip.equalsIgnoreCase("localhost")) {
					SocketClient client;
					if (deleteCond.trim().equals("") || oper != 0) {
						client = new SocketClient(null, source_ip, remoteip, oper, fileType, keyword, targetdbinfo_now);
					}else {
						client = new SocketClient(null, source_ip, remoteip, oper, fileType, keyword, targetdbinfo_now, deleteCond.replaceAll(",", ";"));
					}
					isok = client.transfer_file2db(sourcefile_now, remotefile_now, 2);
				}else {
					SocketClient client;
					if (deleteCond.trim().equals("") || oper != 0) {
						client = new SocketClient(null, remoteip, oper, fileType, keyword, targetdbinfo_now);
					}else {
						client = new SocketClient(null, remoteip, oper, fileType, keyword, targetdbinfo_now, deleteCond.replaceAll(",", ";"));
					}
					isok = client.transfer_file2db(sourcefile_now, remotefile_now, 1);
				}
				if (isok) {
					successWrite = SocketClient.Yes;
				}
			}catch (IOException e5) {
				// Exceptions are only printed, so the reply in finally stays Failed.
				e5.printStackTrace();
			}catch (Exception e5) {
				e5.printStackTrace();
			}finally{
				sout.println(successWrite);
				sout.flush();
			}
		}
		
		/**
		 * Sends its result through SocketClient.sendSout on the data stream rather than as a text
		 * line on sout.
		 */
		void test_socketserver(BufferedReader sin, PrintWriter sout, DataOutputStream dout) {
			boolean isok = false;
			sout.println("enter serverip");
			sout.flush();
			int success = SocketClient.Failed;
			SocketClient client = null;
			try {
				try
				{
					String serverip = sin.readLine();
					CallSuport.println("接收应答(serverip)", serverip+"",  debug);
					client = new SocketClient(serverip);
					// isok stays false when reading or testing throws an IOException, so Failed is
					// sent.
					isok = client.test(null);
					CallSuport.println("接收应答(status)", isok+"",  debug);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}finally{
				if (isok) {
					success = SocketClient.Yes;
				}
				try
				{
					CallSuport.println("发送应答(success)", success+"",  debug);
					SocketClient.sendSout(dout, success);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		void test_ftpserver(BufferedReader sin, PrintWriter sout)
		{
			int result = SocketClient.Failed;
			
			sout.println("enter ftpinfo");
			sout.flush();
			FTPClient ftp = null;
			try
			{
				String ftpInfo = sin.readLine();
				// Expects host;port;user;pass; an empty port field passes -1 to FTPClient.
				String[] infos = ftpInfo.split(";");
				String host_name = infos[0];
				int process_port = -1;
				if (infos[1] != null && infos[1].trim().length() > 0) {
					process_port = Integer.parseInt(infos[1]);
				}
				String user = infos[2];
				String pass = infos[3];
				
				ftp = new FTPClient(host_name, process_port, 0, "GB2312");
				boolean rConn = ftp.isConnection();
				boolean login = ftp.login(user, pass);
				// Yes requires both a live connection and a successful login; quit runs in finally
				// whenever a client was created.
				if (rConn && login) {
					result = SocketClient.Yes;
				}
			}catch (IOException e) {
				e.printStackTrace();
			}catch (FTPException e1) {
				e1.printStackTrace();
			}finally{
				if (ftp != null) {
					try {
						ftp.quit();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				sout.println(result);
				sout.flush();
			}
		}
		
		void test_db(BufferedReader sin, PrintWriter sout) {
			int result = SocketClient.Failed;
			sout.println("enter dbinfo");
			sout.flush();
			try
			{
				String dbinfo = sin.readLine();
				if(DBService.testDB(dbinfo))
					result = SocketClient.Yes;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// The finally block still runs after this return, so Failed is sent.
				return;
			}finally{
				sout.println(result);
				sout.flush();
			}
		}
	}
	
	public DBService getDB(){
		// Returns null when the no-argument constructor was used.
		return db;
	}
	
	/**
	 * Empty, so running this class directly starts no server.
	 */
	public static void main(String[] args)
	{
	}
}
