/*
 * Runs a TCP server that accepts client connections and handles each one on its own ThreadReceive
 * thread, choosing the action from a numeric type at the start of the first line the client sends.
 * Actions include sending a file, receiving a file to local disk or to FTP servers, listing
 * matching files, testing FTP and database connectivity, forwarding messages, and loading XML data
 * into target databases, with one OperThread per target. The static conn_num counter is shared by
 * all request threads and changed under the SocketServer class lock. The constructor must have
 * opened the server socket before start_service runs, and database-backed features rely on the
 * services it creates when flag is 1. Failures are written to the shared logger and reported to
 * the client as an error code through IDPException.sendError.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.SQLServer;
import KD.IDP.app.CheckAddress;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Compress;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.WindowPack;
import KD.IDP.etl.SimpleETL;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPConnectMode;
import KD.IDP.ftp.FTPException;
import KD.IDP.ftp.FTPTransferType;
import KD.IDP.manager.timer.TimerPan;
import KD.IDP.xml.XmlQuerySAX;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds the listening socket, the logger and, when built with flag 1, the database services that
 * request threads fall back on.
 */
public class SocketServer {

	private ServerSocket server;
	
	/**
	 * Number of download and upload threads now running. ThreadReceive changes it under the
	 * SocketServer class lock; the limit check and the log lines read it without the lock.
	 */
	protected static int 		conn_num		= 0;
	/**
	 * 7000 * 1024 = 7,168,000 bytes, the chunk buffer that each byteWrite call allocates.
	 */
	public static final int 	CACHE_SIZE 		= 7000 * 1024;
	/**
	 * 1400 bytes, used for the buffered socket and file streams and as the FTP transfer buffer
	 * size.
	 */
	public static final int 	BUFFER_SIZE 	= 1400;
	public static final int 	MAX_ERROR		= 30;
	/**
	 * mi is one minute in milliseconds (60,000), so timeout is 3,600,000 ms, one hour of read
	 * inactivity per connection. A value of -1 makes ThreadReceive skip setSoTimeout.
	 */
	public static int 			mi 				= 60 * 1000;
	public static int 			timeout 		= 60 * mi;//写成60则表示60毫秒
	/**
	 * Default listening port, used by main when idp.conf is absent or has no ssport key.
	 */
	public static int 			ssport 			= 8188;
	
	int errorflag = 0;
	
	public static final int	 	TIMER = 127;
	/**
	 * Mode value handed to SimpleETL by etltoDB, both in its constructor and in each call.
	 */
	public static final int 	SERVER = 128;
	
	Logger logger = Logger.getLogger(SocketServer.class.getName());
	/**
	 * m_conn, db1 and db are set only when the constructor runs with flag 1 and stay null
	 * otherwise. db1 with m_conn serves single-field database targets in OperThread. db is the
	 * default service for OperThread and the one CheckAddress uses for type 11.
	 */
	Connection m_conn;
	DBService db1;
	DBService db;
	
	/**
	 * Default limit on running download and upload threads, replaced by the thread_num property
	 * when present.
	 */
	public int max_conn_num = 15; 
	
	/**
	 * 90 days in milliseconds: 90 × 86,400,000 = 7,776,000,000.
	 */
	long log_day = 7776000000L;// 90天
	
	public static final String IDP_CONFIG_PATH = "./idp.conf";
    
	//将配置文件转换为properties
	Properties prop = CallSuport.getProperties(IDP_CONFIG_PATH);
    /**
     * Starts from CallSuport's setting. The constructor then replaces it with the debug property,
     * which is null when that key is missing.
     */
    private String debug = CallSuport.getDebugInfo();
	
	/**
	 * Shared by all request threads; sendMessage passes type 11 messages through it.
	 */
	Message send_msg = new Message();
	
	//*********************构造函数*****************************
	public SocketServer(int port, int flag) {
		String logfile;
		// Only IOException is caught here. A failure from the appender or from binding the port is
		// logged and leaves server null, so start_service refuses to run.
		try {
			CallSuport.println("SocketServer 初始化", null, debug);
			String hostname = WindowPack.getHostName();
			String logpath = PV_Server.getLogPathStr();
			logfile = logpath + hostname + "_SocketServer.log";
			
			// 日志文件处理
			PatternLayout layout = new PatternLayout( "[日志信息]: <%d{yyyy-MM-dd HH:mm:ss}> %m %n");
			if (logfile != null) {
				// Rolls the log file each day, giving each rolled file a '.yyyy-MM-dd' suffix.
				DailyRollingFileAppender appender = new DailyRollingFileAppender(
						layout, logfile, "'.'yyyy-MM-dd");
				logger.addAppender(appender);

				// 删除超过日志保留期限的日志
				long time = System.currentTimeMillis() - log_day;
				// The cutoff is the current time minus 90 days. It is passed to
				// FilesPack.deleteAllFile as 'MODR0-' followed by that millisecond value.
				String modInfo = "MODR0-" + time;
				FilesPack.deleteAllFile(logpath, modInfo);
			}
			logger.addAppender(new ConsoleAppender(layout));
			logger.setLevel(Level.INFO);

			// 载入SocketServer配置信息
			String max_conn_num_str = prop.getProperty("thread_num");
			if (max_conn_num_str != null) {
				// A non-numeric thread_num throws NumberFormatException, which the IOException
				// handler does not catch, so construction fails.
				max_conn_num = Integer.parseInt(max_conn_num_str);
			}
			
			// BufferRowSize and BatchSize are only printed here. Each shows XmlQuerySAX's default
			// unless idp.conf supplies a value.
			String bufferRowSize = Integer.toString(XmlQuerySAX.BufferRowSize);
			String bufferRowSizeStr = prop.getProperty("BufferRowSize");
			if (bufferRowSizeStr != null) {
				bufferRowSize = bufferRowSizeStr;
			}
			
			String batchSize = Integer.toString(XmlQuerySAX.BatchSize);
			String batchSizeStr = prop.getProperty("BatchSize");
			if (batchSizeStr != null) {
				batchSize = batchSizeStr;
			}
			
			// From here on, console output through CallSuport follows the configured debug value.
			debug = prop.getProperty("debug");

			System.out.println();
			CallSuport.println("日志路径(IDP_LOGPATH)", logpath, debug);
			CallSuport.println("监听端口(ssport)", port + "", debug);
			CallSuport.println("最大并发线程(thread_num)", max_conn_num + "", debug);
			CallSuport.println("批量解析记录数(BufferRowSize)", bufferRowSize + "", debug);
			CallSuport.println("批量入库记录数(BatchSize)", batchSize + "" , debug);
			CallSuport.println("初始化结束", null, debug);
			System.out.println();

			// Binding comes after logging and config but before database setup. A port already in
			// use therefore skips database setup too.
			server = new ServerSocket(port);
			// Only flag 1 opens the two database services and the shared connection. main passes 0
			// when started without arguments.
			if(flag == 1)
			{
				db1 		= CallSuport.getDB(IDP_CONFIG_PATH);
				db = CallSuport.getDB(IDP_CONFIG_PATH);
				db.setLogger(logger);
				db1.setLogger(logger);
				m_conn = db1.getConnection();
			}
		} catch (IOException e) {
			String message = e.getMessage();
			// A bind failure whose message contains this JVM text is logged as the port being
			// occupied. Any other message is logged unchanged.
			if (message != null
					&& message.indexOf("Address already in use: JVM_Bind") != -1)
				message = "SocketServer 监听端口被占用";
			logger.error(message);
		}
	}

	//*****************启动SocketServer**********************
	void start_service() throws IOException {
		// server is null when the constructor failed to bind, and the service then ends at once.
		if (server == null) {
			logger.fatal("SocketServer 启动失败");
			return;
		}
		logger.info("SocketServer 启动");
		java.net.Socket incoming;
		try {
			while (true) {// 阻塞式监听
				// Blocks until a client connects. Each accepted socket is handed to a new
				// ThreadReceive, which owns it from then on.
				incoming = server.accept();
				if (incoming.getInputStream() == null) {
					incoming.close();
					continue;
				}
				// The test is strictly greater than the limit. With the default of 15, the whole
				// process exits with status 2 when a connection arrives while 16 counted threads
				// are running.
				if (conn_num > max_conn_num) {
					logger.fatal("线程数大于" + max_conn_num
							+ ",SocketServer 关闭");
					System.exit(2);
				}
				try {
					// The ThreadReceive constructor opens the socket streams and may throw
					// IOException. In that case only this connection is closed and the loop keeps
					// accepting.
					ThreadReceive thrdReceive = new ThreadReceive(incoming);// 新建线程处理请求
				    thrdReceive.start();//调用ThreadReceive的run()方法
				} catch (IOException e) {
					logger.error(e.getMessage());
					e.printStackTrace();
					incoming.close();
				} catch (OutOfMemoryError e) {
					// Running out of memory while starting a thread logs the full stack trace and
					// ends the process.
					StringBuffer message = new StringBuffer();
					StackTraceElement[] cte = e.getStackTrace();
					for (int i = 0; i < cte.length; i++) {
						message.append(cte[i].toString() + "\n");
					}
					e.printStackTrace();
					logger.fatal(e.getMessage()+"\n"+message.toString());
					System.exit(2);
				} catch (Exception e) {
					logger.error(e.getMessage());
					e.printStackTrace();
					incoming.close();
				}

			}
		} finally {
			// Reached only when accept or socket handling throws out of the loop. The listening
			// socket is then closed.
			logger.info("in finally");
			if (server != null) {
				server.close();
				logger.fatal(server + "文件服务器关闭！");
			}
		}
	}

	//*****************主函数**********************
	public static void main(String[] args) {
		// Port precedence: the ssport key in idp.conf, otherwise the default 8188, whether or not
		// the file exists.
		int port = 0;
		if(!FilesPack.exists(IDP_CONFIG_PATH))
			port = ssport;
		else
		{
			Properties prop = CallSuport.getProperties(IDP_CONFIG_PATH);
			String ssport = prop.getProperty("ssport");
			if(ssport != null)
				port = Integer.parseInt(prop.getProperty("ssport"));
			else
				port = SocketServer.ssport;
		}
		SocketServer server ;
			// An optional first argument becomes the constructor flag. A value of 1 enables
			// database setup, and a non-numeric value throws before the server starts.
			if(args.length == 0)
				server = new SocketServer(port,0);
			else
				server = new SocketServer(port,Integer.parseInt(args[0]));
		try {
			server.start_service();
		} catch (IOException e) {
			CallSuport.println("错误信息："+e.getMessage());
			server.logger.error("错误信息："+e.getMessage());
			e.printStackTrace();
		}
	}

	//*****************错误日志处理**********************
	private void logIOException(Socket socket, IOException e1, String localFile, String[] file) {
		e1.printStackTrace();
		String dbinfo = "";
		// The code of the error (index 0) goes to the client, and its text (index 1) goes into the
		// log.
		String[] errors = IDPException.getError(e1);
		String error = errors[1];
		try {
			CallSuport.println("发送错误:" + error);
			IDPException.sendError(socket, errors[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// file[5] is the ';'-separated target database list. Its first field is logged as the
		// server, and the text before '#' in its last field is logged as the table. For example,
		// 'a;b;TBL#2' logs server 'a' and table 'TBL'. This helper also accepts a null file array.
		if (file != null && file.length > 5) {
			String[] dberror = file[5].split(";");
			dbinfo = "\n数据库入库不成功，信息：\n服务器IP:" + dberror[0]
					+ "\n数据库表名:" + dberror[dberror.length - 1].split("#")[0]
					+ "\n" + error + "\n";
		}
		logger.error(dbinfo + "File:" + localFile, e1);
	}

	/**
	 * Sends the code to the client and logs the same database details as logIOException, but
	 * without the local file name.
	 */
	private void logSqlException(Socket socket, SQLException e1, String[] file) {
		String dbinfo = "";
		String[] errors = IDPException.getError(e1);
		String error = errors[1];
		CallSuport.println("错误号:" + errors[0]);
		try {
			IDPException.sendError(socket, errors[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (file.length > 5) {
			String[] dberror = file[5].split(";");
			dbinfo = "\n数据库入库不成功，信息：\n服务器IP:" + dberror[0]
					+ "\n数据库表名:" + dberror[dberror.length - 1].split("#")[0]
					+ "\n" + error + "\n";
		}
		CallSuport.println("记录错误日志！");
		logger.error(dbinfo, e1);
		CallSuport.println("错误日志记录完成！");
	}

	/**
	 * Handles the remaining checked exceptions, and any exception from OperThread, with the same
	 * code reply and database details as logIOException.
	 */
	private void logException(Socket socket, Exception e, String localFile, String[] file) {
		String dbinfo = "";
		String[] errors = IDPException.getError(e);
		String err_code = errors[0];
		CallSuport.println("错误号:" + err_code);
		try {
			IDPException.sendError(socket, err_code);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (file.length > 5) {
			String[] dberror = file[5].split(";");
			dbinfo = "\n数据库入库不成功，信息：\n服务器IP:" + dberror[0]
					+ "\n数据库表名:" + dberror[dberror.length - 1].split("#")[0]
					+ "\n" + errors[1] + "\n";
		}
		logger.error(dbinfo + "File:" + localFile, e);
	}

	/**
	 * Same as logException, except that the first target field is labelled as a database service
	 * name.
	 */
	private void logFTPException(Socket socket, FTPException e, String localFile, String[] file) {
		String dbinfo = "";
		String[] errors = IDPException.getError(e);
		String err_code = errors[0];
		CallSuport.println("错误号:" + err_code);
		try {
			IDPException.sendError(socket, err_code);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (file.length > 5) {
			String[] dberror = file[5].split(";");
			dbinfo = "\n数据库入库不成功，信息：\n数据库服务名:" + dberror[0]
					+ "\n数据库表名:" + dberror[dberror.length - 1].split("#")[0]
					+ "\n" + errors[1] + "\n";
		}
		logger.error(dbinfo + "File:" + localFile, e);
	}

	/**
	 * Logs the error, memory figures and thread count, then ends the whole process with status 2.
	 */
	private void logOutOfMemoryError(OutOfMemoryError e) {
		e.printStackTrace();
		logger.error("内存溢出", e);
		CallSuport.displayMemery();
		logger.fatal("当前线程数：" + conn_num);
		logger.error("关闭SocketServer，释放内存！");
		System.exit(2);
	}

	
	//*************在单独的线程中处理请求**************
	public class ThreadReceive extends Thread {
		Socket receive;
		/**
		 * Set by insertOper and freshOper when they run SQL directly, and closed in run's finally
		 * block.
		 */
		Statement stmt;
		PrintWriter sout = null;
		public Connection conn = null;
		BufferedInputStream in = null;
		DataOutputStream dout = null;
		//************核心构造函数*******************
		public ThreadReceive(Socket s) throws IOException {
			receive = s;
			// The PrintWriter flushes on each println, which the text replies of getInfo and type
			// 11 rely on.
			sout = new PrintWriter(receive.getOutputStream(), true);
			dout = new DataOutputStream(receive.getOutputStream());
			in = new BufferedInputStream(receive.getInputStream(),BUFFER_SIZE);
			// Applies the one-hour read timeout unless timeout was set to -1.
			if (timeout != -1) {
				receive.setSoTimeout(timeout);
			}
		}
		
		/**
		 * Any exception that is not caught here still reaches the finally block, which closes the
		 * socket and undoes the thread count.
		 */
		public void run() {
			String localFile = null;
			String fileInfo = null;
			String[] file = (String[]) null;
			InputStream input = null;
			BufferedReader sin = null;
			boolean fileInfoIsNull = false;
			boolean isAddConn_num = false;
			boolean deleteNum = false;
			try {
				input = receive.getInputStream();
				
				//读取从Socket输入流中的一行字符串
				sin = new BufferedReader(new InputStreamReader(input));
				// The request line is comma separated. It starts with the type, then a local path
				// that may itself contain commas, then fields that depend on the type.
				fileInfo = sin.readLine();
				// This flag is true when a line was read. If the client closed without sending
				// anything, nothing is dispatched and the finally block just closes the socket.
				fileInfoIsNull = fileInfo != null;

				if (fileInfoIsNull) {
					file = fileInfo.split(",");
					int type = -1;
					// A line of one character or less leaves type at -1, which matches no case.
					if( fileInfo.length() > 1)
						type = Integer.parseInt(file[0]);
					
					// With three or more fields, localFile is everything between the first and
					// last comma. For example, '1,/a,b.txt,100' gives '/a,b.txt'. With exactly two
					// fields it is simply the second field.
					if (file.length > 2)// 处理本地文件名为含有","的文件
						localFile = fileInfo.substring(fileInfo.indexOf(",") + 1,fileInfo.lastIndexOf(","));
					else
						localFile = file[1];
					CallSuport.println("接收报文 ", fileInfo, debug);
					// ************************线程处理部分***********************************
					isAddConn_num = type == 1 || type == 0;
					// Only download (0) and upload (1) are counted. deleteNum tells the finally
					// block to undo this increment.
					deleteNum = isAddConn_num && fileInfoIsNull;
					if (deleteNum) {
						synchronized (SocketServer.class) {
							conn_num++;
						}
						CallSuport.println("线程(" + conn_num + ")开始");
						CallSuport.println("线程(" + conn_num + ")类型:" + type);
						CallSuport.println("线程(" + conn_num + ")报文："+ localFile);
					}
					switch (type) {
					case 0:
						CallSuport.println("下载");
						download(sout, localFile); // 实现下载
						break;
					case 1:
						CallSuport.println("上载");
						upload(sout, in, localFile, file); // 实现上载
						break;
					case 3:
						CallSuport.println("接收测试请求");
						test(dout);
						break;
					case 4:
						CallSuport.println("收集日志");
						getInfo(sout, localFile);
						break;
					case 5:
						CallSuport.println("收集本地文件");
						getInfoChild(sout, localFile);
						break;
					case 6:
						CallSuport.println("测试FTP连接");
						test_ftp(dout, localFile);
						break;
					case 7:
						CallSuport.println("测试数据库连接");
						test_db(dout, localFile);
						break;
					case 8:
						CallSuport.println("数据库数据导入");
						// Type 8 uses the text before any comma in localFile as the data file and
						// gives importDB the full field array, so file[3], file[4] and file[5]
						// must be present.
						String local = localFile.split(",")[0];
						importDB(local, file);
						break;
					case 11:
						// Type 11 takes everything after the first comma, so commas inside the
						// message are kept.
						localFile = fileInfo.substring(fileInfo.indexOf(",") + 1 ,fileInfo.length());
						
						boolean isSend = true; //是否向客户端作出反馈
						
						// When db exists, CheckAddress looks at the peer socket and can suppress
						// the reply. Without db, every type 11 request gets a reply line.
						if(db != null) {
							//检查监控信息
							CheckAddress checkAddress = new CheckAddress(db,logger);
							if(! checkAddress.isFetalAddress(receive))
								isSend = true;
							else
								isSend = false;
						}
						
						if(isSend) {//向客户端作出反馈
							String result = sendMessage(localFile);
							sout.println(result);
						}
						
						break;
					case 12:
						// Type 12 first runs the ETL job described by the whole line. It then
						// imports the zip named by fields 4 and 5 into the databases in field 10,
						// with field 8 as the operation and field 9 as the key columns. These are
						// placed at indexes 3, 4 and 5 of an array shaped like an upload request.
						etltoDB(fileInfo);
						String outputfile = file[4] + File.separator + file[5] + ".zip";
						String[] file_db = {"11", outputfile, "222", file[8], file[9], file[10]};
						importDB(outputfile, file_db);
						break;
					// **************************线程处理部分结束*************************************
					default:
						break;
					}
				}
			} catch (IOException e) {
				// Each handler sends an error code to the client while the socket is still open;
				// the finally block closes it afterwards.
				logIOException(receive, e, localFile, file);
			} catch (SQLException e) {
				logSqlException(receive, e, file);
			} catch (OutOfMemoryError e) {
				logOutOfMemoryError(e);
			} catch (IDPException e) {
				logException(receive, e, localFile, file);
			} catch (FTPException e) {
				CallSuport.println("FTPException");
				logFTPException(receive, e, localFile, file);
			} catch (ParseException e) {
				logException(receive, e, localFile, file);
			} catch (XmlPullParserException e) {
				logException(receive, e, localFile, file);
			} finally {
				try {
					// socket

					if (receive != null) {
						// The socket is closed first, then the reader and writer objects built on
						// its streams.
						receive.close();
					}
					if (sout != null)
						sout.close();
					if (in != null)
						in.close();
					if (stmt != null)
						stmt.close();
					if (input != null)
						input.close();
					if (sin != null)
						sin.close();
					// The count is undone on every path, including when one of the closes throws.
					deleteConnNum(deleteNum);
				} catch (IOException e) {
					logException(receive, e, localFile, file);
					logger.error("File:" + localFile + "  " + e.getMessage());
					deleteConnNum(deleteNum);
				} catch (SQLException e) {
					logException(receive, e, localFile, file);
					e.printStackTrace();
					deleteConnNum(deleteNum);
				}
				CallSuport.println("当前线程", conn_num + "", debug);
			}
		}
		/**
		 * Decrements only for threads that incremented in run, using the same class lock.
		 */
		private void deleteConnNum(boolean choice) {
			if (choice) {
				CallSuport.println("关闭线程[" + conn_num + "]");
				synchronized (SocketServer.class) {
					conn_num--;
				}
			}
		}

		// *******************客户端连结FTP*************************
		private Hashtable getConnectFTP(String ftpInfo) throws IOException,
				FTPException {

			// Tries each comma-separated FTP target in order and stops at the first that both
			// connects and logs in. The table it returns then holds 'ftp', 'localfileInfo',
			// 'connect', 'trans_mode' and 'fout'. If every target failed, the table is empty.
			Hashtable hash = new Hashtable();
			ArrayList ftpInfoList = CallSuport.splite(ftpInfo, ",");
			for (int i = 0; i < ftpInfoList.size(); i++) {
				String file = ftpInfoList.get(i).toString();
				// 对已加密的密码先解密
				file = CallSuport.revertKeyFromIdentifier(file);
				// A target has six ';' fields: host, port, user, password, transfer mode, remote
				// file. Targets are decoded by revertKeyFromIdentifier before splitting.
				String[] localfileInfo = file.split(";");
				String ftpip = localfileInfo[0];
				int port = Integer.parseInt(localfileInfo[1]);
				String username = localfileInfo[2];
				String password = localfileInfo[3];

				String trans_mode = localfileInfo[4];// BINARY or TEXT
				String ftpFile = localfileInfo[5];// 远程存储文件名
				// 被动模式 || 主动模式 ACTIVE || PASSIVE
				String mode = null;
				// A seven-field target adds the connect mode before the transfer mode. For
				// example, 'h;21;u;p;ACTIVE;BINARY;/d/f' gives connect mode ACTIVE, transfer mode
				// BINARY and file /d/f.
				if (localfileInfo.length == 7) {
					mode = localfileInfo[4];
					trans_mode = localfileInfo[5];
					ftpFile = localfileInfo[6];
				}

				// Checks that the host and port are reachable before creating a client, so an
				// unreachable target costs only a log line.
				boolean isConnect = FTPClient.test(ftpip, port);

				CallSuport.println("FTP连接", isConnect + "", debug);
				String connect = "IP:" + ftpip + ",端口:" + port + ",用户名:"
						+ username + ",密码:******" + ",传输模式:"
						+ trans_mode + ",文件:" + ftpFile;
				if (isConnect) {// FTP进行连结
					FTPClient ftp;
					ftp = new FTPClient(ftpip, port, 0, "GB2312");
					// Passive mode is the default. Only a seven-field target whose mode is ACTIVE,
					// in any case, switches to active mode.
					ftp.setConnectMode(FTPConnectMode.PASV);
					// 主动模式 ACTIVE
					if (localfileInfo.length == 7
							&& mode.toUpperCase().equals("ACTIVE"))
						ftp.setConnectMode(FTPConnectMode.ACTIVE);

					boolean login = ftp.login(username, password);

					CallSuport.println("FTP登录", login + "", debug);
					if (login) {
						hash.put("ftp", ftp);
						hash.put("localfileInfo", localfileInfo);
						hash.put("connect", connect);
						hash.put("trans_mode", trans_mode);

						// Only the exact string BINARY selects binary transfer here; any other
						// value uses ASCII.
						ftp.setTransferBufferSize(BUFFER_SIZE);// 设置传送缓冲区
						// 设置传送模式
						if (trans_mode.equals("BINARY"))
							ftp.setType(FTPTransferType.BINARY);
						else
							ftp.setType(FTPTransferType.ASCII);

						// 检查远程文件目录是否存在，不存在则建立
						String ftpFileDir = ftpFile.substring(0,ftpFile.lastIndexOf("/") + 1);

						// ftpFileDir is the remote path up to and including its last '/'. For
						// example, '/d/e/f.txt' gives '/d/e/', and a name with no '/' gives an
						// empty string.
						ftp.mkdirs(ftpFileDir);

						// The remote output stream is opened before the Yes is sent, so the client
						// only starts sending data once the destination is ready.
						BufferedOutputStream fout = ftp
								.getOutputStream(ftpFile);
						SocketClient.sendSout(dout, SocketClient.Yes);// 数据上传
						hash.put("fout", fout);
						return hash;
					} else {// FTP服务器不能登录
						logger.error("FTP登录失败！连接信息：" + connect);
						ftp.close();
					}
				} else {// FTP连接失败
					logger.error("FTP连接失败！连接信息：" + connect);
				}
			}
			// Reached only when every target failed; callers test for the absence of 'ftp'.
			return hash;
		}

		// *********************FTP上载功能********************************
		private boolean upload_ftp(PrintWriter sout, BufferedInputStream in,
				String local, long length) throws FTPException, IOException,
				IDPException {
			// '&' separates destination groups. Each group goes through getConnectFTP, and every
			// group that connects receives a copy of the same incoming data.
			ArrayList fileInfo = CallSuport.splite(local, "&");// 支持一次传送到不同的FTP文件
			boolean done = false;
			DataOutputStream dout = new DataOutputStream(receive
					.getOutputStream());
			ArrayList okClients = new ArrayList();
			ArrayList connectStr = new ArrayList();
			ArrayList localInfoList = new ArrayList();
			ArrayList fouts = new ArrayList();
			// If groups were given different transfer modes, the mode of the last successful group
			// governs the whole transfer.
			String trans_mode = null;
			for (int i = 0; i < fileInfo.size(); i++) {
				Hashtable hash = getConnectFTP(fileInfo.get(i).toString());
				if (hash.get("ftp") == null)
					continue;
				okClients.add(hash.get("ftp"));
				localInfoList.add(hash.get("localfileInfo"));
				connectStr.add(hash.get("connect"));
				fouts.add(hash.get("fout"));
				trans_mode = (String) hash.get("trans_mode");
			}
			// No reachable destination at all raises error 8022 before any data is read.
			if (fouts.isEmpty())
				throw new IDPException(8022, IDPException.IDPERROR);
			try {
				// The client gets a second Yes after all copies are written and checked. Every
				// connected client is told to quit even if writing fails.
				done = write(in, trans_mode, fouts, connectStr, length);
				SocketClient.sendSout(dout, SocketClient.Yes);// 数据上传
			} finally {
				for (int i = 0; i < okClients.size(); i++) {
					FTPClient ftp = (FTPClient) okClients.get(i);
					if (ftp == null) {
						continue;
					}
					ftp.quit();
				}
			}
			return done;
		}

		/**
		 * Copies the input to every output in chunks of up to CACHE_SIZE bytes, adding each
		 * chunk's size to that output's counter. It stops at end of stream or once any counter
		 * equals length exactly. For example, with length 10 and one 10-byte read, it stops
		 * without another read. A counter that passes length without ever equalling it keeps the
		 * loop going until end of stream. The return value is true whenever the method returns
		 * normally.
		 */
		private boolean byteWrite(BufferedInputStream in, ArrayList fouts,
				long length, long[] ftpFileLength) throws IOException {

			boolean done = false;
			byte[] b = new byte[CACHE_SIZE];
			int readnum = 0;
			while (!done) {
				readnum = in.read(b, 0, b.length);
				for (int i = 0; i < fouts.size(); i++) {

					if (readnum != -1) {
						BufferedOutputStream fout = (BufferedOutputStream) fouts
								.get(i);
						ftpFileLength[i] += readnum;
						fout.write(b, 0, readnum);
						fout.flush();
					}
					if (readnum == -1 || ftpFileLength[i] == length) {
						done = true;
					}
				}
			}
			return done;
		}

		/**
		 * Closes the outputs in list order. An exception from one close leaves the later outputs
		 * unclosed.
		 */
		private void foutsClose(ArrayList fouts) throws IOException {
			for (int i = 0; i < fouts.size(); i++) {
				BufferedOutputStream fout = (BufferedOutputStream) fouts.get(i);
				fout.close();
			}
		}

		/**
		 * Used for non-BINARY transfers. It reads characters from a new reader on the socket until
		 * end of stream, writing each '\n' as '\r\n' and every other character as it is. Counters
		 * grow by one per character read, so the added '\r' bytes are not counted.
		 */
		private boolean lineWrite(ArrayList fouts, long length,
				long[] ftpFileLength) throws IOException {
			int ch = -1;
			boolean done = false;
			LineNumberReader linereader = new LineNumberReader(
					new InputStreamReader(receive.getInputStream()));
			while (!done) {
				ch = linereader.read();
				for (int i = 0; i < fouts.size(); i++) {
					BufferedOutputStream fout = (BufferedOutputStream) fouts
							.get(i);
					switch (ch) {
					case '\n':
						fout.write('\r');
						fout.write('\n');
						ftpFileLength[i] += 1;
						break;

					case -1:
						done = true;
						break;

					default:
						fout.write(ch);
						ftpFileLength[i] += 1;
					}
				}// +--for (int i = 0; i < fouts.size(); i++)
			}// +--while (!done)

			return done;
		}

		/**
		 * Returns false if any destination's count differs from length, logging success or failure
		 * per entry in message. The printed speed is length divided by the elapsed milliseconds
		 * plus one; for example, 1,000,000 bytes in 999 ms prints 1000.
		 */
		private boolean outputMessage(long[] ftpFileLength, long length,
				ArrayList message, long start, String type) {
			boolean done = true;
			for (int i = 0; i < ftpFileLength.length; i++) {
				if (ftpFileLength[i] == length) {
					CallSuport.println("上传" + type + "信息", "成功 "
							+ message.get(i), debug);
				} else {
					CallSuport.println("上传" + type + "信息", "失败 "
							+ message.get(i), debug);
					logger.error("上传" + type + "失败:" + message.get(i));
					done = false;
				}
			}
			long end = System.currentTimeMillis();
			long time = end - start;
			long speed = 0;
			if (time != 0) {
				speed = length / (end - start + 1);
				CallSuport.println("计算上传花费时间", "上传FTP花费 "
						+ (end - start) + " 毫秒,平均流量为 " + speed + " KB/S",
						debug);
			} else {
				CallSuport.println("计算上传花费流量", "上传FTP花费 "
						+ (end - start) + " 毫秒,无法统计平均流量", debug);
			}
			return done;
		}

		// ************************上载主体部分*****************************
		private boolean write(BufferedInputStream in, String trans_mode,
				ArrayList fouts, ArrayList message, long length)
				throws IOException, IDPException {
			// The result depends only on the byte counts checked by outputMessage, not on the copy
			// loop's return value.
			boolean done = false;
			long start = System.currentTimeMillis();
			long[] ftpFileLength = new long[fouts.size()];

			// BINARY in any letter case copies raw bytes from in; every other mode goes through
			// lineWrite.
			if (trans_mode.equalsIgnoreCase("BINARY")) {
				done = byteWrite(in, fouts, length, ftpFileLength);
			} else {
				done = lineWrite(fouts, length, ftpFileLength);
			}// +--if (trans_mode.equalsIgnoreCase("BINARY"))

			// Outputs are closed before the counts are compared, so each remote file is finished
			// even when the transfer is reported as failed.
			foutsClose(fouts);
			done = outputMessage(ftpFileLength, length, message, start, "FTP");
			return done;
		}

		// ********************解压缩********************
		private String unzipFile(String localFile) throws IDPException {
			boolean uncompress;
			// A '.zip' path is uncompressed to the same path without its extension, and that path
			// is returned. For example, '/d/a.xml.zip' becomes '/d/a.xml'. Any other path is
			// returned unchanged, and a failed uncompress throws 8024.
			if (localFile.endsWith(".zip")) {// 判断是否压缩文件
				String unComFile = localFile.substring(0, localFile.length()
						- 4);

				uncompress = Compress.unCompress(localFile, localFile
						.substring(0, localFile.length() - 4));
				if (!uncompress) {
					throw new IDPException(8024,
							IDPException.IDPERROR);
				}
				localFile = unComFile;
			}

			return localFile;
		}

		// **********************进行数据库相应的数据库入库操作***************************************************
		private int insertOper(DBService db, XmlQuerySAX iml, String[] file,
				String tablename, String[] DBInfo, String localFile)
				throws SQLException, IOException, ParseException,
				XmlPullParserException, NumberFormatException,
				SecurityException, IllegalArgumentException,
				NoSuchMethodException, IllegalAccessException,
				InvocationTargetException {
			String deleteCond = null;
			int result = -1;
			// A seventh request field is decoded and used as a WHERE clause to delete rows before
			// inserting. Only the part of tablename before '#' is used in SQL.
			if (file.length > 6) {// ************数据库删除操作(单独执行)**********************
				deleteCond = file[6];
				stmt = db.getStatement();
				deleteCond = CallSuport.revertKeyFromIdentifier(deleteCond);
				stmt.executeUpdate("delete " + tablename.split("#")[0]
						+ " where " + deleteCond);
			}
			// DBInfo[3] names the database kind. Oracle and any unrecognised kind use
			// insertPrepare, and SqlServer requires db to be a SQLServer instance.
			if (DBInfo[3].equalsIgnoreCase("Oracle"))
				result = iml.insertPrepare(db, tablename, localFile);
			else if (DBInfo[3].equalsIgnoreCase("SqlServer"))
				result = iml.insertXmlSqlS((SQLServer) db, tablename, localFile);
			else if (DBInfo[3].equalsIgnoreCase("Sybase"))
				result = iml.insertXmlSyb(db, tablename, localFile);
			else
				result = iml.insertPrepare(db, tablename, localFile);

			CallSuport.println(result + " rows inserted into "
					+ tablename.split("#")[0] + " successfully!");
			return result;
		}

		/**
		 * Uses the same choice on DBInfo[3] as insertOper, passing keyWord to identify the rows to
		 * update.
		 */
		private int updateOper(DBService db, XmlQuerySAX iml,
				String tablename, String[] DBInfo, String keyWord,
				String localFile) throws ParseException,
				SQLException, IOException, XmlPullParserException,
				XmlPullParserException, NumberFormatException,
				SecurityException, IllegalArgumentException,
				NoSuchMethodException, IllegalAccessException,
				InvocationTargetException {
			int result = -1;
			if (DBInfo[3].equalsIgnoreCase("Oracle"))
				result = iml.updatePrepare(db, tablename, localFile, keyWord);
			else if (DBInfo[3].equalsIgnoreCase("SqlServer"))
				result = iml.updateXmlSqlS((SQLServer) db, tablename,
						localFile, keyWord);
			else if (DBInfo[3].equalsIgnoreCase("Sybase"))
				result = iml.updateXmlSyb(db, tablename, localFile, keyWord);
			else
				result = iml.updatePrepare(db, tablename, localFile, keyWord);
			CallSuport.println(result + " rows updated into "
					+ tablename.split("#")[0] + " successfully!");
			return result;
		}

		/**
		 * Empties the table with TRUNCATE through the service's statement, then inserts with the
		 * same choice on DBInfo[3] as insertOper.
		 */
		private int freshOper(DBService db, XmlQuerySAX iml,
				String tablename, String[] DBInfo, String localFile)
				throws XmlPullParserException,
				IOException, SQLException, ParseException,
				XmlPullParserException, NumberFormatException,
				SecurityException, IllegalArgumentException,
				NoSuchMethodException, IllegalAccessException,
				InvocationTargetException {
			int result = -1;
			// 先清空表再重新添加************数据库刷新操作****************
			stmt = db.getStatement();
			stmt.executeUpdate("truncate table " + tablename.split("#")[0]);
			CallSuport.println("table " + tablename.split("#")[0]
					+ " truncated!!!");
			if (DBInfo[3].equalsIgnoreCase("Oracle"))
				result = iml.insertPrepare(db, tablename, localFile);
			else if (DBInfo[3].equalsIgnoreCase("SqlServer"))
				result = iml.insertXmlSqlS((SQLServer) db, tablename, localFile);
			else if (DBInfo[3].equalsIgnoreCase("Sybase"))
				result = iml.insertXmlSyb(db, tablename, localFile);
			else
				result = iml.insertPrepare(db, tablename, localFile);
			CallSuport.println(result + " rows inserted into "
					+ tablename.split("#")[0] + " successfully!");
			return result;
		}

		/**
		 * Creates the table through XmlQuerySAX.createTable, passing the data file's directory
		 * with a trailing '/' and the structure name strname. It then inserts as insertOper does.
		 */
		private int createOper(DBService db, XmlQuerySAX iml,
				String tablename, String[] DBInfo, String localFile,
				String strname, String keyWord)
				throws XmlPullParserException,
				IOException, SQLException, ParseException,
				XmlPullParserException, NumberFormatException,
				SecurityException, IllegalArgumentException,
				NoSuchMethodException, IllegalAccessException,
				InvocationTargetException {
			File localFinal = new File(localFile);
			int result = -1;
			iml.createTable(db, tablename, localFinal.getParent() + "/",
					strname, keyWord);
			// **********数据库入库操作*****************************
			if (DBInfo[3].equalsIgnoreCase("Oracle"))
				result = iml.insertPrepare(db, tablename, localFile);
			else if (DBInfo[3].equalsIgnoreCase("SqlServer"))
				result = iml.insertXmlSqlS((SQLServer) db, tablename, localFile);
			else if (DBInfo[3].equalsIgnoreCase("Sybase"))
				result = iml.insertXmlSyb(db, tablename, localFile);
			else
				result = iml.insertPrepare(db, tablename, localFile);
			CallSuport.println("table created" + " and " + result
					+ " rows inserted into " + tablename.split("#")[0]
					+ " successfully!");
			return result;
		}

		/**
		 * Passes keyWord to mergePrepare for every database kind.
		 */
		private int mergeOper(DBService db, XmlQuerySAX iml,
				String tablename, String[] DBInfo, String localFile,
				String keyWord) throws ParseException,
				SQLException, IOException, XmlPullParserException,
				XmlPullParserException, NumberFormatException,
				SecurityException, IllegalArgumentException,
				NoSuchMethodException, IllegalAccessException,
				InvocationTargetException {
			int result = -1;
			result = iml.mergePrepare(db, tablename, localFile, keyWord);
			CallSuport.println(result + " rows merged into "
					+ tablename.split("#")[0] + " successfully!");
			return result;
		}

		/**
		 * Passes keyWord to deletePrepare for every database kind.
		 */
		private int deleteOper(DBService db, XmlQuerySAX iml,
				String tablename, String[] DBInfo, String localFile,
				String keyWord) throws ParseException,
				SQLException, IOException, XmlPullParserException,
				XmlPullParserException, NumberFormatException,
				SecurityException, IllegalArgumentException,
				NoSuchMethodException, IllegalAccessException,
				InvocationTargetException {
			int result = -1;
			result = iml.deletePrepare(db, tablename, localFile, keyWord);
			CallSuport.println(result + " rows delete from "
					+ tablename.split("#")[0] + " successfully!");
			return result;
		}

		/**
		 * Chooses by operation code: 0 insert, 1 update, 2 refresh, 3 create, 5 merge, 6 delete.
		 * Any other code, including 4, leaves the result at -1 and is logged as a failure.
		 */
		private int oper(int oper, DBService db, XmlQuerySAX iml,
				String[] file, String tablename, String strname,
				String[] DBInfo, String localFile, String keyWord)
				throws ParseException, IOException,
				XmlPullParserException, SQLException,
				XmlPullParserException, NumberFormatException,
				SecurityException, IllegalArgumentException,
				NoSuchMethodException, IllegalAccessException,
				InvocationTargetException {
			int result = -1;

			long start = System.currentTimeMillis();
			long end = 0;
			long resultTime = 0;
			String operatrion = XmlQuerySAX.getMethodDesc(oper);
			CallSuport.println("数据库入库信息! " + "准备入库 " + "表名:"
					+ tablename.split("#")[0] + ",方式:" + operatrion);

			switch (oper) {
			case 0:
				// **********数据库插入操作(单独执行)*******************
				result = insertOper(db, iml, file, tablename, DBInfo, localFile);
				break;
			case 1:
				// ********数据库更新操作(单独执行)*********************
				result = updateOper(db, iml, tablename, DBInfo, keyWord,
						localFile);
				break;
			case 2:
				// *************数据库刷新操作(单独执行)******************
				result = freshOper(db, iml, tablename, DBInfo, localFile);
				break;

			case 3:
				// ************数据库建表操作(单独执行)****************
				result = createOper(db, iml, tablename, DBInfo, localFile,
						strname, keyWord);
				break;
			case 5:
				// *********数据库合并操作(单独执行)******************
				result = mergeOper(db, iml, tablename, DBInfo, localFile,
						keyWord);
				break;
			case 6:
				// **********数据库删除操作(单独执行)********************
				result = deleteOper(db, iml, tablename, DBInfo, localFile,
						keyWord);
				break;
			default:
				break;
			}

			end = System.currentTimeMillis();
			resultTime = end - start;
			// -1 is the only failure marker. Every other count, including 0, is reported as
			// success.
			if (result != -1) {
				CallSuport.println("入库成功! " + "表名:" + tablename.split("#")[0]
						+ ",方式:" + operatrion + ",记录数:" + result);
				CallSuport.println("计算入库时间:" + "入库花费 " + resultTime + " 毫秒");
			} else {

				CallSuport.println("入库失败! " + "表名:" + tablename.split("#")[0]
						+ "方式:" + operatrion);
				logger.info("入库失败! " + "表名:" + tablename.split("#")[0]
						+ "方式:" + operatrion);
			}
			return result;
		}

		/**
		 * The last ';' field of a target is the base table name. strname is that name plus 'Str'
		 * with separators removed by TimerPan, and the table name is passed through
		 * StringConvert.forCcbase with the current time.
		 */
		private String[] getTableNameAndStrName(String[] DBInfo) {
			String[] group = new String[2];
			String tablename = DBInfo[DBInfo.length - 1];
			String strname = tablename + "Str";
			strname = TimerPan.removeSeparatorString(strname);
			Calendar now = Calendar.getInstance();
			tablename = StringConvert.forCcbase(tablename, now);
			group[0] = tablename;
			group[1] = strname;
			return group;
		}

		// **********数据库入库操作***************************************************
		private int[] importDB(String localFile, String[] file)
				throws XmlPullParserException, SQLException, ParseException,
				IDPException {

			// ********解压缩*******************************
			localFile = unzipFile(localFile);

			// ************数据库操作***************************
			XmlQuerySAX iml = new XmlQuerySAX();
			// file[3] is the operation code and file[4] holds the key columns, where ';' becomes
			// ','. For example, 'id;day' becomes 'id,day'.
			int oper = Integer.parseInt(file[3]);
			String keyWord = file[4];
			keyWord = keyWord.replaceAll(";", ",");
			// 每个目标数据库一个入库线程
			String[] target = CallSuport.getStrFromArrayList(CallSuport
					.splite(file[5], "|"));
			// file[5] lists target databases separated by '|', and each one gets its own
			// OperThread. Entries that are null or the text 'null' start no thread and leave 0 in
			// the result array.
			OperThread[] opThreads = new OperThread[target.length];
			int[] rs = new int[target.length];
			for (int i = 0; i < target.length; i++) {
				String targetDB = target[i];
				CallSuport.println("目标数据库连接", targetDB, debug);
				if (targetDB == null || targetDB.equals("null"))
					continue;
				String[] DBInfo = targetDB.split(";");
				String[] group = getTableNameAndStrName(DBInfo);
				String tablename = group[0];
				String strname = group[1];
				opThreads[i] = new OperThread(oper, iml, file, tablename,
						strname, DBInfo, localFile, keyWord);
				opThreads[i].start();
			}

			// 等待各入库线程完成并收集返回值
			for (int i = 0; i < target.length; i++) {
				if (opThreads[i] == null)
					continue;
				// Waits for each thread in target order by joining it and re-checking isOk, then
				// stores that thread's result.
				boolean isOk = opThreads[i].isOk();
				while (!isOk) {
					try {
						opThreads[i].join();
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					isOk = opThreads[i].isOk();
				}
				rs[i] = opThreads[i].getResult();
			}
			return rs;
		}

		/**
		 * Spins until the given OperThread reports isOk, then copies its result. getResult returns
		 * -1 until then.
		 */
		class getResultThread extends Thread {

			OperThread operThread;
			boolean isOk;
			int result;

			public getResultThread(OperThread operThread) {
				this.isOk = operThread.isOk();
				this.operThread = operThread;
				this.result = -1;
			}

			public void run() {

				while (!isOk) {
					isOk = operThread.isOk();
				}
				result = operThread.getResult();
			}

			public int getResult() {
				return result;
			}

		}

		/**
		 * Loads one data file into one target database. importDB starts one per target and reads
		 * result once isOk is true.
		 */
		class OperThread extends Thread {
			int oper;
			DBService impDB;
			XmlQuerySAX iml;
			String[] file;
			String tablename;
			String strname;
			String[] DBInfo;
			String localFile;
			String keyWord;
			Connection conn;
			int result = -1;
			/**
			 * volatile so the waiting request thread sees the change made by this thread. On the
			 * success path it is set after result.
			 */
			volatile boolean isOk = false;

			public OperThread(int oper, XmlQuerySAX iml, String[] file,
					String tablename, String strname, String[] DBInfo,
					String localFile, String keyWord) {
				this.oper = oper;
				// Starts as the shared db; run replaces it based on the size of DBInfo.
				this.impDB = db;
				this.iml = iml;
				this.file = file;
				this.tablename = tablename;
				this.strname = strname;
				this.DBInfo = DBInfo;
				this.localFile = localFile;
				this.keyWord = keyWord;
			}

			public int getResult() {
				return result;
			}

			public boolean isOk() {
				return isOk;
			}

			public void run() {

				try {
					// A single-field target reuses db1 and m_conn from the constructor, and any
					// longer target opens its own service through CallSuport.getDB. When the
					// server started without flag 1, single-field targets have a null connection
					// and are logged as connection failures with result -1.
					switch (DBInfo.length) {
						case 1 :
						    impDB = db1;
						    conn = m_conn;
							break;
						default :
						    impDB = CallSuport.getDB(DBInfo);
							conn = impDB.getConnection();
					}

					if (conn != null) {
						result = oper(oper, impDB, iml, file, tablename,
								strname, DBInfo, localFile, keyWord);
						isOk = true;
					} else {
						result = -1;
						isOk = true;
						logger.error("数据库["
								+ CallSuport.getArrayListFromStr(DBInfo).get(0)
								+ "] 连接失败！");
					}

				} catch (SQLException ex) {
					isOk = true;
					result = -1;
					logSqlException(receive, ex, file);
				} catch (XmlPullParserException ex) {
					isOk = true;
					result = -1;
					ex.printStackTrace();
					logException(receive, ex, localFile, file);
				} catch (IOException ex) {
					isOk = true;
					result = -1;
					logIOException(receive, ex, localFile, file);
				} catch (ParseException ex) {
					isOk = true;
					result = -1;
					ex.printStackTrace();
					logException(receive, ex, localFile, file);
				} catch (NumberFormatException e) {
					isOk = true;
					result = -1;
					e.printStackTrace();
					logException(receive, e, localFile, file);
				} catch (SecurityException e) {
					isOk = true;
					result = -1;
					e.printStackTrace();
					logException(receive, e, localFile, file);
				} catch (IllegalArgumentException e) {
					isOk = true;
					result = -1;
					e.printStackTrace();
					logException(receive, e, localFile, file);
				} catch (NoSuchMethodException e) {
					isOk = true;
					result = -1;
					e.printStackTrace();
					logException(receive, e, localFile, file);
				} catch (IllegalAccessException e) {
					isOk = true;
					result = -1;
					e.printStackTrace();
					logException(receive, e, localFile, file);
				} catch (InvocationTargetException e) {
					isOk = true;
					result = -1;
					e.printStackTrace();
					logException(receive, e, localFile, file);
				} catch (Exception e) {
					isOk = true;
					result = -1;
					e.printStackTrace();
					logException(receive, e, localFile, file);
				} catch (OutOfMemoryError e) {
					isOk = true;
					result = -1;
					logOutOfMemoryError(e);
				} finally {
					try {
						// Only a service opened by this thread is closed. The shared db1 and db
						// stay open for later requests.
						if (impDB != null && impDB != db1 && impDB != db) {
							if (conn != null && !conn.isClosed()) {
								conn.close();
							}
							impDB.closeStatement();
							impDB.closeConn();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// *****************服务器端上传实现****************************
		private void upload_socket(PrintWriter sout, String local,
				String[] file) throws FileNotFoundException, IOException,
				XmlPullParserException, ParseException, SQLException,
				NumberFormatException, IDPException {
			// '&' separates local destinations. Each one gets a temporary 'tmp_' file beside its
			// final path, and all of them are filled from the same incoming bytes.
			ArrayList fileInfo = CallSuport.splite(local, "&");
			boolean changed = false;
			// file[2] is the expected byte count, and each destination must receive exactly this
			// many bytes to count as received.
			long length = Long.parseLong(file[2]);
			boolean done = false;
			CallSuport.println("申请分配 " + (CACHE_SIZE / 1024) + " K内存");
			long start = System.currentTimeMillis();
			ArrayList i_returns = new ArrayList();
			BufferedInputStream in = new BufferedInputStream(receive
					.getInputStream(), BUFFER_SIZE);
			DataOutputStream dout = new DataOutputStream(receive
					.getOutputStream());
			ArrayList fouts = new ArrayList();
			long[] ftpFileLength = new long[fileInfo.size()];
			File[] locals = new File[fileInfo.size()];
			File[] localFinals = new File[fileInfo.size()];
			try {
			for (int t = 0; t < fileInfo.size(); t++) {
				String localFile = fileInfo.get(t).toString();
				// A destination containing a comma keeps only the text before the first comma,
				// decoded by revertKeyFromIdentifier.
				if (localFile.indexOf(",") != -1) { // 如果本地文件名有","且该","不是分隔文件名的
													// 如sftp://name,pwd@ip:port/path/filename
					String[] localFiles = localFile.split(",");
					// 密码解密
					localFile = localFiles[0];
					localFile = CallSuport.revertKeyFromIdentifier(localFile);
				}

				System.out.println("localFile is:" + localFile);
				// The path must contain '/', otherwise substring throws before anything is
				// written.
				String localpath = localFile.substring(0, localFile
						.lastIndexOf("/"));

				File file1;
				FilesPack.mkdirs(localpath);
				file1 = FilesPack.openFile(localpath);
				if (file1.isDirectory())
					CallSuport.println("文件目录:" + localpath + "已建立!");
				else
					CallSuport.println("文件:" + localpath + "已存在!");

				File localFinal = new File(localFile);

				String sname = localFinal.getName();
				String dir = localFinal.getParent();
				if (!dir.endsWith(File.separator))
					dir += File.separator;
				// For example, '/d/a.xml' is first written to '/d/tmp_a.xml' and renamed only
				// after a full-length receive.
				locals[t] = new File(dir + "tmp_" + sname);
				CallSuport.println("本地文件", locals[t].getPath(), debug);

				if (!locals[t].getParentFile().exists()) {
					locals[t].getParentFile().mkdirs();
					CallSuport.println("dir made", null, debug);
					logger.debug("dir made!");
				}

				BufferedOutputStream fout = new BufferedOutputStream(
						new FileOutputStream(locals[t]), BUFFER_SIZE);
				fouts.add(fout);
				// One Yes is sent per destination before any data is read, so the client sees as
				// many acknowledgements as there are destinations.
				SocketClient.sendSout(dout, SocketClient.Yes);// 发送给客户端确认标记
			}

			// Outputs are closed in the finally block even if the copy fails, so every temporary
			// file is released.
			done = byteWrite(in, fouts, length, ftpFileLength);
			} finally {
				foutsClose(fouts);
			}

			changed = false;
			for (int t = 0; t < fileInfo.size(); t++) {// 仍考虑同目录处理
				CallSuport.println("比较接收文件与原文件大小是否相等", (ftpFileLength[t] == length)
						+ "", debug);
				String localFile = fileInfo.get(t).toString();
				if (localFile.indexOf(",") != -1) { // 如果本地文件名有","
													// 且该","不是分隔文件名的
													// 如sftp://name,pwd@ip:port/path/filename
					String[] localFiles = localFile.split(",");
					// 密码解密
					localFile = localFiles[0];
					localFile = CallSuport.revertKeyFromIdentifier(localFile);
				}
				localFinals[t] = new File(localFile);
				// Only a temporary file whose count equals length exactly replaces the final file.
				// Any existing final file is deleted, then the temporary file is renamed.
				if (ftpFileLength[t] == length) {
					if (localFinals[t].exists())
						localFinals[t].delete();
					locals[t].renameTo(localFinals[t]);// 完成后改名
					long end = System.currentTimeMillis();

					CallSuport.println("接收成功 ", localFinals[t]
							.getAbsolutePath()
							+ ",大小 " + localFinals[t].length() + " 字节", debug);
					long time = end - start;
					long speed = 0;
					if (time != 0) {
						// The printed time is half the elapsed milliseconds, while the speed
						// divides the final size by the full elapsed time plus one.
						speed = localFinals[t].length() / (end - start + 1);
						CallSuport.println("计算接收效率", "接收花费 "
								+ ((end - start) / 2) + " 毫秒,平均流量为 " + speed
								+ " KB/S", debug);
					} else {
						CallSuport.println("计算接收效率", "接收花费 "
								+ ((end - start) / 2) + " 毫秒,无法统计平均流量", debug);
					}

					// changed is not reset between destinations, so once set it stays true for the
					// remaining iterations.
					changed = true;
				}// +--if (ftpFileLength[t] == length)
				sout.flush();

				// **********************以下进行数据库入库操作********************************
				int[] rs = (int[]) null;
				String dbValue = file.length > 5 ? file[5] : "";// 1,文件,长度,oper,keyword,目标数据库[,预删除条件]
				// dbValue is empty unless there are at least six fields, so an import needs a ';'
				// in field 5 and an operation other than 4. Requests padded to three fields by
				// upload never import.
				if (changed & dbValue.indexOf(";") != -1 && !file[3].equals("4")) {// oper 4：建表的结构文件，只接收
					System.out.println("importDB");
					rs = importDB(localFile, file);
					i_returns.add(rs);
				}

			} // +--for (int t = 0; t < fileInfo.size(); t++) {
			// If no destination matched length, 8042 is thrown. Otherwise the client gets Yes,
			// unless some import result is -1, in which case sendError throws 8042.
			if (changed) {
				boolean isOk = getIsOK(i_returns);
				if (!isOk) {
					sendError(isOk, dout, 8042, false);
				} else
					SocketClient.sendSout(dout, SocketClient.Yes);// 发送给客户端确认标记
				sout.flush();
				in.close();
				sout.close();
				dout.close();

				
			} else {
				throw new IDPException(8042,
						IDPException.IDPERROR);
			}

		}// +--private void upload_socket(PrintWriter sout,String local,String[]
		// file)

		private boolean getIsOK(ArrayList i_returns) {
			// Returns false as soon as any import result is -1. Null arrays are ignored and
			// skipped targets count as 0, so an empty list counts as success.
			boolean isOk = true;
			if (i_returns.size() > 0) {
				for (int t = 0; t < i_returns.size(); t++) {
					int[] rs = (int[]) i_returns.get(t);
					if (rs != null) {
						for (int i = 0; i < rs.length; i++) {
							int rs_t = rs[i];
							if (rs_t == -1) {
								isOk = false;
								break;
							}
						}
					}
				}
			} else
				return isOk;
			return isOk;
		}

		// ******************************上载功能*************************************************
		void upload(PrintWriter sout, BufferedInputStream in, String localFile,
				String[] file) throws FTPException, ParseException, SQLException,
				IOException, XmlPullParserException, IDPException {

			localFile = CallSuport.replaceLine(localFile, ";;", "; ;");
			ArrayList fileInfo = CallSuport.splite(localFile, "|");// 支持一次传送到不同的目标地址(FTP,本地等)
			for (int i = 0; i < fileInfo.size(); i++) {
				String local = fileInfo.get(i).toString();
				String[] locals = local.split(",");
				// A ';' before the first comma marks an FTP destination, whose length is the last
				// request field. Any other destination is written locally by upload_socket.
				if (locals[0].indexOf(";") != -1) {// 进行FTP上载
					long length = Long
							.parseLong(file[file.length - 1]);
					upload_ftp(sout, in, local, length);
				} else {// 进行数据库入库或socket上载
					// With fewer than six fields, the array is rebuilt as type, this destination
					// and length. For example, '1,/d/a.txt,100' yields '1', '/d/a.txt', '100', so
					// upload_socket always finds the length at index 2.
					if ( file.length < 6) {// 1,文件,长度：长度在最后
						
						String[] clonefile = new String[3];
						clonefile[0] = file[0];
						clonefile[1] = local;
						clonefile[2] = file[file.length - 1];
						
						file = clonefile.clone();
					}
					upload_socket(sout, local, file);
				}
			}
		}// +--private void upload(PrintWriter sout,BufferedInputStream in,String
		// localFile)

		// **************************下载实现*******************************************
		void download(PrintWriter sout, String localFile) throws IOException,
				IDPException {
			int readnum = 0;
			DataInputStream din = new DataInputStream(receive.getInputStream());
			DataOutputStream dout = new DataOutputStream(receive
					.getOutputStream());
			BufferedInputStream fin = null;
			BufferedOutputStream out = null;
			File local = new File(localFile);
			// A missing file raises 8012 before anything is sent to the client.
			if (!local.exists())
				throw new IDPException(8012, IDPException.IDPERROR);
			try {
				// Handshake: Yes, then the file length as an 8-byte long. The client must answer
				// Yes before any file bytes are sent, otherwise 8042 is thrown.
				SocketClient.sendSout(dout, SocketClient.Yes);
				dout.writeLong(local.length());
				sout.flush();
				int outok = SocketClient.read(din);
				CallSuport.println("接收应答(outok)", outok + "", debug);
				if (outok != SocketClient.Yes) {
					throw new IDPException(8042,
							IDPException.IDPERROR);
				}
				fin = new BufferedInputStream(new FileInputStream(localFile),
						BUFFER_SIZE);
				out = new BufferedOutputStream(receive.getOutputStream(),
						BUFFER_SIZE);
				// The single counter starts at 0 and byteWrite stops once it reaches the file
				// length.
				long[] ftpFileLength = new long[] { readnum };
				long length = local.length();
				ArrayList fouts = new ArrayList();
				fouts.add(out);
				byteWrite(fin, fouts, length, ftpFileLength);
				foutsClose(fouts);
			} finally {
				if (fin != null)
					fin.close();
				if (out != null)
					out.close();
				if (dout != null)
					dout.close();
				if (sout != null)
					sout.close();
			}
		}// +--void download(PrintWriter sout, String localFile)

		// ************************TEST**************************************
		void test(DataOutputStream dout) throws IOException {

			// Connectivity check: replies Yes and sends nothing else.
			SocketClient.sendSout(dout, SocketClient.Yes);

		}

		/**
		 * Replies Yes and closes the output when DBService.testDB returns true. Otherwise it
		 * throws 8031, which run reports to the client.
		 */
		void test_db(DataOutputStream dout, String dbinfo) throws IOException,
				IDPException {
			sendError(DBService.testDB(dbinfo), dout, 8031, true);
		}

		/**
		 * ftpinfo is 'host;port;user;password'. Only a test result of 2 counts as success; any
		 * other result throws 8022.
		 */
		void test_ftp(DataOutputStream dout, String ftpinfo) throws IOException,
				IDPException, FTPException {
			int result = 0;
			String[] ftpinfos = ftpinfo.split(";");
			String host = ftpinfos[0];
			int port = Integer.parseInt(ftpinfos[1]);
			String user = ftpinfos[2];
			String pass = ftpinfos[3];
			result = FTPClient.test(host, port, user, pass);

			sendError(result == 2, dout, 8022, true);

		}

		// ************************监控文件目录下的文件********************************
		void getInfo(PrintWriter sout, String localFile) throws IOException {
			boolean mod = false;
			long distance = 0;
			long nows = System.currentTimeMillis();
			long start = 0, end = 0;

			File local = new File(localFile);
			String filepath = local.getParent();
			File parent = new File(filepath);
			File[] files = parent.listFiles();
			String filename = local.getName();
			String filename1 = null;
			String dateInfo = null;
			// A pattern with '*' becomes a regex: dots are escaped and each '*' becomes '.*'. For
			// example, 'a*.txt' becomes 'a.*[.]txt' and matches 'a1.txt'.
			if (filename.indexOf('*') != -1) {
				filename1 = filename.replaceAll("[.]", "[.]");
				filename1 = filename1.replaceAll("[*]", ".*");
			} else if (filename.indexOf("YYYYMMDD") != -1) {
				// A YYYYMMDD placeholder becomes today's zero-padded date, and SSS becomes a regex
				// for three digits. This only applies when the name has no '*'.
				Calendar now = Calendar.getInstance();
				int month = now.get(Calendar.MONTH) + 1;
				int day = now.get(Calendar.DAY_OF_MONTH);
				String date = now.get(Calendar.YEAR)
						+ (month < 10 ? "0" + month : month + "")
						+ (day < 10 ? "0" + day : day + "");
				filename1 = filename.replaceFirst("YYYYMMDD", date);
				if (filename.indexOf("SSS") != -1) {
					filename1 = filename1.replaceFirst("SSS", "\\\\d{3}");
				}
			}
			// '%' separates the name prefix from a modifier, whose fourth character selects the
			// mode. 'R' keeps files whose modification time lies between start and end; any other
			// letter keeps files no older than distance milliseconds. The three values come from
			// StringConvert.getInstance.
			if (filename.indexOf("%MOD") != -1) {
				mod = true;
				String[] split = filename.split("%");
				filename1 = split[0];
				String modInfo = split[1];
				dateInfo = modInfo.substring(3, 4);
				distance = Long.parseLong(StringConvert.getInstance(dateInfo,
						modInfo)[0]);
				start = Long.parseLong(StringConvert.getInstance(dateInfo,
						modInfo)[1]);
				end = Long.parseLong(StringConvert.getInstance(dateInfo,
						modInfo)[2]);
			}

			if (filename1 == null)
				filename1 = filename;
			// Whatever filename1 ends up as is used as a regex as it stands, including a plain
			// file name or the prefix before '%'.
			Pattern p = Pattern.compile(filename1);
			int filenumber = files.length;
			// The first reply line is always the directory with a trailing separator, even when no
			// file matches.
			sout.println(filepath + File.separator);
			sout.flush();
			// With a sequence-number pattern, only the case-insensitively greatest matching name
			// is sent, or no name at all if none matches.
			if (filename.indexOf("SSS") != -1)// 含有流水号的情况，取最大的匹配文件名
			{
				String justFile = "";
				for (int i = 0; i < filenumber; i++) {
					Matcher m = p.matcher(files[i].getName());
					if (files[i].isFile() && m.matches()
							&& justFile.compareToIgnoreCase(files[i].getName()) < 0) {
						justFile = files[i].getName();
					}
				}
				if(! justFile.equals("")) {
					sout.println(justFile);
					sout.flush();
				}
			} else {
				for (int i = 0; i < filenumber; i++) {
					Matcher m = p.matcher(files[i].getName());
					if (files[i].isFile() && m.matches() && !mod) {
						sout.println(files[i].getName());
						sout.flush();
					} else if (mod && files[i].isFile() && m.lookingAt()) {
						if (!dateInfo.equals("R")
								&& nows - files[i].lastModified() <= distance) {
							sout.println(files[i].getName());
							sout.flush();
						} else if (dateInfo.equals("R")
								&& start <= files[i].lastModified()
								&& files[i].lastModified() <= end) {
							sout.println(files[i].getName());
							sout.flush();
						}
					}

				}
			}
			sout.close();
		}
		
		//**************监控子目录下的文件 *******************************
		void getInfoChild(PrintWriter sout, String localFile) throws IOException {

			String filepath = localFile;
			// localFile must be 'path#filter'. The part after '#' goes to
			// FilesPack.filterWithTime, and each returned entry is sent on its own line.
			String outfile = filepath.substring(0, filepath.indexOf("#"));
			String mod1 = filepath.substring(filepath.indexOf("#") + 1, filepath
					.length());

			ArrayList files = FilesPack.filterWithTime(outfile, mod1);
			for (int i = 0; i < files.size(); i++) {
				sout.println(files.get(i));
				sout.flush();
			}
			sout.close();
		}

	}//*******************SocketServer 内部类 ThreadReceive结束******************************

	/**
	 * Keeps only the low 32 bits, most significant byte first. For example, 0x01020304 gives bytes
	 * 1, 2, 3, 4; higher bits are dropped.
	 */
	public static byte[] long2Byte(long value) {
		byte[] result = new byte[4];
		for (int i = 0; i < 4; i++) {
			result[i] = (byte) (value >>> (8 * (3 - i)));
		}

		return result;
	}

	/**
	 * Reads the bytes as a signed big-endian number. For example, {1, 2, 3, 4} gives 16909060, and
	 * a leading byte of 0x80 or more gives a negative value.
	 */
	public static long byte2long(byte[] b) {
		return (new BigInteger(b)).longValue();

	}
	
    /**
     * Sends Yes when isError is true and throws IDPException num otherwise. The output is flushed
     * and closed only on the Yes path, and only when isclose is set.
     */
    private void sendError(boolean isError,DataOutputStream dout,int num,boolean isclose)throws IOException,IDPException
    {
        if(isError)
            SocketClient.sendSout(dout, SocketClient.Yes);
        else{
            throw new IDPException(num,IDPException.IDPERROR);
        }
        if(isclose)
        {
            dout.flush();
            dout.close();
        }
    }
    
    /**
     * message is 'type;text'. The leading number selects the message kind, and everything after
     * the first ';' is forwarded unchanged. For example, '2;a;b' sends type 2 with 'a;b'.
     */
    private String sendMessage(String message) {
    	//消息类型
    	String[] value = message.split(";");
    	int type = Integer.parseInt(value[0]);
    	String msg = message.substring(message.indexOf(";") + 1, message.length());
    	return send_msg.sendMessage(type, msg);
    }    
    
    /**
     * 数据抽取接口
     * @param message 传入的参数
     * @throws ParseException
     */
    private void etltoDB(String message) throws ParseException
    {
    	// Runs a SimpleETL job on db1, configured from the whole request line. The parser and
    	// template are initialised before executeTrans. Failures from executeTrans are rethrown as
    	// a ParseException at offset 0, so run reports them through logException.
    	boolean restore = false;
		SimpleETL etl = new SimpleETL(db1,1,SERVER);
		etl.initConfiguration(message, SERVER,-1);
		Date date = new Date();
		//数据抽取的流程
		etl.initFileParser();
		etl.initTemplate();
		try {
			etl.executeTrans(date, "All", restore, logger, SERVER);
		} catch (Exception e) {
			logger.info("==Exception!  执行socket时抛出异常");
			e.printStackTrace();
			throw new ParseException(String.valueOf(e.getMessage()), 0);
		}
    }

}
