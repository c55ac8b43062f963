/*
 * Drives a line-based text dialogue with a task server at the configured ip on port 8189, and adds
 * local export tools that work against a DBService. The task calls send a command word, then one
 * comma-joined parameter line, parse the server's reply as an int status and end with "bye";
 * transfer and restore calls open with "hello", while the test calls skip it. main loops over
 * addTool, which takes a command from the command line or from menus (sendCommand(BufferedReader)
 * and the *_input readers), packs it through inputs2String and dispatches it in function. The
 * byte-returning restore calls also listen on a local port, where readBytes collects one data
 * block per accepted connection until a CheckTime thread closes the listener after the blocks stop
 * arriving. Export choices never touch the socket: they list users, tables or objects from the
 * database and write DDL, txt or xml files, compressing them if asked.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.TransSql;
import KD.IDP.basic.AppTool;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Compress;
import KD.IDP.basic.FilesPack;
import KD.IDP.gatherconfiginfo.GatherInfo;
import KD.IDP.xml.ExportXmlSAX;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParserException;

public class APPClient {
	/**
	 * Host of the task server; every socket opened in this class connects to this host on the
	 * literal port 8189.
	 */
	String ip;
	/**
	 * Passed as the third argument of the CallSuport.println calls that trace each server reply.
	 */
	String debug = "yes";

	/**
	 * Leaves ip null, so setIp must be called before any method that opens a socket.
	 */
	public APPClient() {
		System.out.println("初始化！！！");
	}

	public APPClient(String ip) {
		this.ip = ip;
	}

	/**
	 * Stores serverPort alongside ip; the connections in this class still dial port 8189.
	 */
	public APPClient(String ip, int serverPort) {
		this.ip = ip;
		this.serverPort = serverPort;
	}

	/**
	 * Sends a bare "bye" and counts the server as alive only when the first reply line is exactly
	 * "bye", which gives SocketClient.Yes. Every failure path ends at SocketClient.Failed: a
	 * connect failure returns at once, and any later error is swallowed by the outer catch of
	 * Throwable, so the caller only ever sees the returned code.
	 */
	public int test() {
		int result = SocketClient.Failed;
		Socket socket = null;
		try {
			try {
				/**
				 * 创建连接服务器的socket，阻塞方式
				 */
				socket = new Socket();
				try {
					// Waits at most 1000 ms for the connection; on failure the socket is closed
					// and Failed is returned before any stream is opened.
					socket.connect(new InetSocketAddress(ip, 8189), 1000);
				} catch (Exception e) {
					socket.close();
					return SocketClient.Failed;
				}
				/**
				 * 设置超时时间
				 */
				socket.setSoTimeout(SocketServer.timeout);
				/**
				 * 接收服务器端发送的信息
				 */
				InputStreamReader inRead = new InputStreamReader(socket
						.getInputStream());
				/**
				 * 对获取到的流进行缓冲
				 */
				BufferedReader sin = new BufferedReader(inRead);
				PrintWriter sout = new PrintWriter(socket.getOutputStream(), true);
				/**
				 * 执行测试
				 */
				sout.println("bye");
				sout.flush();
				// readLine gives null if the server closes without answering; the equals call then
				// throws, and the outer catch leaves result at Failed.
				String answer = sin.readLine();
				if (answer.equals("bye")) {
					result = SocketClient.Yes;
				}
				CallSuport.println("接收应答(answer)", answer, debug);
				inRead.close();
				sout.close();
				sin.close();

			} catch (IOException e) {
				e.printStackTrace();
				// The IDPException thrown here is caught by the enclosing catch of Throwable, so
				// it never reaches the caller of test.
				throw new IDPException(8081, IDPException.IDPERROR);
			}
		} catch (Throwable e) {
			// 测试中的任何异常都被忽略，直接返回当前测试结果
		} finally {
			try {
				if (socket != null) {
					// Runs on every path, including the early return after a failed connect, so
					// the socket is released once in each case.
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Asks the server at ip to check an FTP service. The dialogue is "test_ftpserver", one
	 * acknowledgement line, the ftpInfo line, one status line, then "bye" and a final
	 * acknowledgement. The method returns true only when the status equals SocketClient.Yes. An
	 * unknown host becomes IDPException, any other IOException quietly yields false, and a
	 * non-numeric or missing status line escapes as a runtime exception.
	 */
	public boolean test_ftpServer(String ftpInfo) throws IDPException {
		boolean result = false;
		Socket socket = null;
		try {
			/**
			 * 创建连接服务器的socket，阻塞方式
			 */
			socket = new Socket(ip, 8189);
			/**
			 * 接收服务器端发送的信息
			 */
			InputStreamReader inRead = new InputStreamReader(socket
					.getInputStream());
			/**
			 * 对获取到的流进行缓冲
			 */
			BufferedReader sin = new BufferedReader(inRead);
			PrintWriter sout = new PrintWriter(socket.getOutputStream(), true);
			DataInputStream dout = new DataInputStream(socket.getInputStream());
			/**
			 * 执行测试
			 */
			sout.println("test_ftpserver");
			sout.flush();
			String answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
			CallSuport.println("进行FTP服务测试", null, debug);
			sout.println(ftpInfo);
			sout.flush();
			// The whole status line is trimmed and parsed, so a reply such as " 1 " reads as 1; a
			// null line (server closed) throws before the parse and is not caught here.
			int status = Integer.parseInt(sin.readLine().trim());
			if (status == SocketClient.Yes) {
				result = true;
				CallSuport.println("FTP服务 " + ftpInfo + " 处于工作状态!");
			} else {
				CallSuport.println("FTP服务 " + ftpInfo + " 未处于工作状态!");
			}
			sout.println("bye");
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
			inRead.close();
			sout.close();
			sin.close();
		} catch (UnknownHostException ex) {
			throw new IDPException(8081, IDPException.IDPERROR);
		} catch (IOException e) {
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Asks the server at ip to probe another socket server at serverip, using the same word /
	 * acknowledgement / parameter / status / "bye" order as the other tests. Unlike test_db and
	 * test_ftpServer, the status is decoded by SocketClient.read from a DataInputStream on the
	 * socket's input. Any IOException, including a failed connect, is rethrown as IDPException
	 * 8081.
	 */
	public boolean test_socketserver(String serverip) throws IDPException {
		boolean result = false;
		Socket socket = null;
		try {
			/**
			 * 创建连接服务器的socket，阻塞方式
			 */
			CallSuport.println("测试SocketServer(ip)", ip, debug);
			socket = new Socket(ip, 8189);
			/**
			 * 接收服务器端发送的信息
			 */
			InputStreamReader inRead = new InputStreamReader(socket
					.getInputStream());
			/**
			 * 对获取到的流进行缓冲
			 */
			BufferedReader sin = new BufferedReader(inRead);
			DataInputStream din = new DataInputStream(socket.getInputStream());
			PrintWriter sout = new PrintWriter(socket.getOutputStream(), true);
			/**
			 * 执行test_socketserver，进行服务测试
			 */
			sout.println("test_socketserver");
			sout.flush();
			String answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
			CallSuport.println("进行SocketServer服务测试（serverip）", serverip, debug);
			sout.println(serverip);
			sout.flush();
			// Reads the status through SocketClient.read on the raw input stream instead of
			// parsing a text line.
			int status = SocketClient.read(din);
			CallSuport.println("接收应答(status)",status+"",debug);
			if (status == SocketClient.Yes) {
				result = true;
				CallSuport.println("SocketServer服务 " + serverip + " 处于工作状态!");
			} else {
				CallSuport.println("SocketServer服务 " + serverip + " 不处于工作状态!");
			}
			sout.println("bye");
			answer = sin.readLine();
			CallSuport.println("接收应答", answer, debug);
			/**
			 * 关闭流等，释放资源
			 */
			inRead.close();
			sout.close();
			din.close();
			sin.close();

		} catch (IOException e) {
			e.printStackTrace();
			throw new IDPException(8081, IDPException.IDPERROR);
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @param dbinfo(连接数据库信息（含服务名，用户名和密码）) 表明：
	 *        从dbinfo传过来的数据库连接信息进行数据库服务测试。
	 *        dbinfo支持以下格式：
	 *        Oralce oci -----	servicename;user;password;oracle 
	 *        Oracle thin ----	sid:ip:port;user;password;oracle 
	 *        SqlServer ------	ip:port;user;password;sqlserver 
	 *        Sybase ---------	ip:port;user;password;sybase
	 *        
	 * @return boolean 的数据库服务测试结果
	 * @throws IDPException
	 */
	public boolean test_db(String dbinfo) throws IDPException {
		// Has the server at ip open a database connection described by dbinfo and report back. The
		// dialogue is the same as in test_ftpServer. Here every IOException, including a failed
		// connect, becomes IDPException 8081 instead of a false result.
		boolean result = false;
		Socket socket = null;
		try {
			/**
			 * 创建连接服务器的socket，阻塞方式
			 */
			socket = new Socket(ip, 8189);
			/**
			 * 接收服务器端发送的信息
			 */
			InputStreamReader inRead = new InputStreamReader(socket.getInputStream());
			/**
			 * 对获取到的流进行缓冲
			 */
			BufferedReader sin = new BufferedReader(inRead);
			PrintWriter sout = new PrintWriter(socket.getOutputStream(), true);
			DataInputStream din = new DataInputStream(socket.getInputStream());
			/**
			 * 执行测试
			 */
			sout.println("test_db");
			sout.flush();
			String answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
			CallSuport.println("进行数据库连接测试", null, debug);
			sout.println(dbinfo);
			sout.flush();
			// Same parse as in test_ftpServer: trimmed line to int, with no handling for a null or
			// non-numeric reply.
			int status = Integer.parseInt(sin.readLine().trim());
			if (status == SocketClient.Yes) {
				result = true;
				CallSuport.println("数据库连接 " + dbinfo + " 处于工作状态!");
			} else {
				CallSuport.println("数据库连接 " + dbinfo + " 不处于工作状态!");
			}
			sout.println("bye");
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
			inRead.close();
			sout.close();
			sin.close();

		} catch (IOException e) {
			e.printStackTrace();
			throw new IDPException(8081, IDPException.IDPERROR);
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 作用：
	 * 从sourceIP远程服务器的sourceFile文件传输至targetIP的targetFile文件中，传输类型type
	 */
	public int transfile(String sourceIP, String sourceFile, String targetIP,
			String targetFile, int type) throws IOException {
		// Starts at -1 so a failure before the server replies leaves a non-success code. The
		// dialogue is "hello", "transfile", then the five values on one comma-joined line; the
		// single reply line becomes the return value. For example, ("hostA", "/in/a.txt", "hostB",
		// "/out/b.txt", 1) sends "hostA,/in/a.txt,hostB,/out/b.txt,1".
		int result = -1;
		Socket socket = null;
		InputStreamReader inRead = null;
		BufferedReader sin = null;
		PrintWriter sout = null;
		/**
		 * 打开客户端socket，利用InputStreamReader获取输入流实例inRead，
		 * 同时利用PrintWriter获取输出流实例sout。
		 */
		try {
			socket = new Socket(ip, 8189);
			inRead = new InputStreamReader(socket.getInputStream());
			sin = new BufferedReader(inRead);
			sout = new PrintWriter(socket.getOutputStream(), true);
			sout.println("hello");
			sout.flush();
			String answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);

			sout.println("transfile");
			sout.flush();
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
			/**
			 * 执行文件传输任务，参数以逗号分隔发送
			 */
			sout.println(sourceIP + "," + sourceFile + "," + targetIP + "," + targetFile + "," + type);
			String a = sin.readLine();
			CallSuport.println("接收应答(a)", a, debug);
			CallSuport.println("任务正在执行中.....");
			// A non-numeric or null reply throws NumberFormatException, which is not an
			// IOException; it leaves the method unlogged, though the finally block still closes
			// everything.
			result = Integer.parseInt(a);
			CallSuport.println("接收应答(result)", result + "", debug);
			if (result == SocketClient.Yes) {
				/**
				 * 返回的状态码Yes定义在SocketClient.java中
				 */
				CallSuport.println("任务执行成功！!");
			} else {
				CallSuport.println("任务执行失败！");
			}
			sout.println("bye");
			sout.flush();
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The reader and writer are closed first and the socket last, in its own try, so a
			// failing socket close is only printed.
			if (inRead != null)
				inRead.close();
			if (sout != null)
				sout.close();
			if (sin != null)
				sin.close();
			/**
			 * 关闭连接
			 */
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 作用：
	 * 数据库同步，从sourcedb数据库按sql导出数据，传输到targetdbinfo数据库之中
	 */
	public int sqlexport(String sourcedb, String sql, String localfile,
			String separator, String fileType, String hascolumn, String trans,
			String oper, String keyword, String remoteip, String remotefile,
			String targetdbinfo,String deleteCond) throws IOException {
		// Sends all thirteen export settings as one comma-joined line after "hello" and
		// "sqlexport", then returns the server's numeric reply. Only sql, separator and deleteCond
		// are rewritten with ';' in place of ','; the other twelve positions are sent as given.
		int result = -1;

		Socket socket = null;
		/**
		 * 用于读取服务器应答的输入流包装实例
		 */
		InputStreamReader inRead = null;

		BufferedReader sin = null;
		PrintWriter sout = null;
		try {
			socket = new Socket(ip, 8189);
			/**
			 * 打开客户端的socket，利用InputStreamReader获取输入流实例inRead
			 */
			inRead = new InputStreamReader(socket.getInputStream());
			sin = new BufferedReader(inRead);
			/**
			 * 从PrintWriter中获取输出实例变量sout
			 */
			sout = new PrintWriter(socket.getOutputStream(), true);
			sout.println("hello");
			sout.flush();
			String answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);

			sout.println("sqlexport");
			sout.flush();
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
			/**
			 * 在客户端socket实例中打开输出流实例sout，并写入sql命令和相关配置信息
			 */
			deleteCond = deleteCond+" ";//避免删除条件为空
			if (keyword.equals("")) keyword = " ";// 关键字为空时改为空格
			// Position in the line carries the meaning and follows the index list on
			// sqlexport_input (0 source db through 12 delete condition). For example, sql "select
			// a,b from t" travels as "select a;b from t", so it stays one field.
			sout.println(sourcedb + "," + sql.replaceAll(",", ";") + ","
					+ localfile + "," + separator.replaceAll(",", ";") + ","
					+ fileType + "," + hascolumn + "," + trans + "," + oper
					+ "," + keyword + "," + remoteip + "," + remotefile + ","
					+ targetdbinfo+","+deleteCond.replaceAll(",", ";"));
			CallSuport.println("任务正在执行中.....");
			String a = sin.readLine();
			CallSuport.println("接收应答(a)", a, debug);

			// Same status rule as transfile: the reply is returned as is, and Yes only drives the
			// success message.
			result = Integer.parseInt(a);
			CallSuport.println("接收应答(result)", result + "", debug);
			if (result == SocketClient.Yes) {
				CallSuport.println("任务执行成功！!");
			} else {
				CallSuport.println("任务执行失败！");
			}
			sout.println("bye");
			sout.flush();
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (inRead != null)
				inRead.close();
			if (sout != null)
				sout.close();
			if (sin != null)
				sin.close();
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 作用：
	 * 文件入库，从source_ip上的sourcefile文件传输数据到targetdbinfo数据库之中
	 */

	public int file2db(String source_ip, String sourcefile, String separator,
			String fileType, String oper, String keyword, String remoteip,
			String remotefile, String targetdbinfo, String deleteCond) throws IOException {
		// Same pattern as sqlexport with ten fields and the command word "file2db". Only separator
		// and deleteCond have ',' turned into ';', so the default separator "," from file2db_input
		// is sent as ";".
		int result = -1;
		Socket socket = null;
		InputStreamReader inRead = null;
		BufferedReader sin = null;
		PrintWriter sout = null;
		try {
			socket = new Socket(ip, 8189);
			inRead = new InputStreamReader(socket.getInputStream());
			sin = new BufferedReader(inRead);
			sout = new PrintWriter(socket.getOutputStream(), true);
			sout.println("hello");
			sout.flush();
			String answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);

			sout.println("file2db");
			sout.flush();
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);

			deleteCond = deleteCond+" ";//避免删除条件为空
			if (keyword.equals("")) keyword = " ";// 关键字为空时改为空格
			// Field order follows the index list on file2db_input: source host, source file,
			// separator, file type, oper, keyword, receiver host, receiver file, target db, delete
			// condition.
			sout.println(source_ip + "," + sourcefile + ","
					+ separator.replaceAll(",", ";") + "," + fileType + ","
					+ oper + "," + keyword + "," + remoteip + "," + remotefile
					+ "," + targetdbinfo+","+deleteCond.replaceAll(",", ";"));
			CallSuport.println("任务正在执行中.....");
			String a = sin.readLine();
			CallSuport.println("接收应答(a)", a, debug);

			result = Integer.parseInt(a);
			CallSuport.println("接收应答(result)", result + "", debug);
			if (result == SocketClient.Yes) {
				CallSuport.println("任务执行成功！!");
			} else {
				CallSuport.println("任务执行失败！");
			}
			sout.println("bye");
			sout.flush();
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (inRead != null)
				inRead.close();
			if (sout != null)
				sout.close();
			if (sin != null)
				sin.close();
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} 
		return result;
	}

	/**
	 * Builds restore type 1, for example id 7 with start 1000 and end 2000 gives "1,7,1000,2000",
	 * and runs it through the one-shot sendRestore.
	 */
	public int restore_transfile(int id, long start, long end)
			throws IDPException {
		String sendCommand = "1," + id + "," + start + "," + end;
		int result = sendRestore(sendCommand);

		return result;
	}

	/**
	 * Restore type 0 with both time fields set to the same current millisecond value.
	 */
	public int restore_command(int id) throws IDPException {
		long now = System.currentTimeMillis();
		String sendCommand = "0," + id + "," + now + "," + now;
		int result = sendRestore(sendCommand);

		return result;
	}

	/**
	 * Restore type 2 adds oper after the times. Any non-null res appends the fixed token "res_"
	 * and not res itself. The dshqlx and qdzhq pair is appended only when neither is -1. For
	 * example, id 5, oper 1, res "x", dshqlx 3, qdzhq 4 gives "2,5,<start>,<end>,1,res_,3,4".
	 */
	public int restore_transXml(int id, long start, long end, int oper,
			String res, int dshqlx, int qdzhq) throws IDPException {
		String cmd = "2," + id + "," + start + "," + end + "," + oper;

		if (res != null)
			cmd += "," + "res_";

		if (dshqlx != -1 && qdzhq != -1)
			cmd += "," + dshqlx + "," + qdzhq;

		int result = sendRestore(cmd);
		return result;
	}

	/**
	 * Builds the same type 2 command as restore_transXml, without the dshqlx/qdzhq pair, and goes
	 * through sendCommand so the data the server pushes back is returned as byte blocks. The
	 * result is null when the server refuses or nothing arrives.
	 */
	public byte[][] restore_transXmlToBytes(int id, long start, long end,
			int oper, String res, int service_port) throws IDPException {
		byte[][] rtData = null;
		String cmd = "2," + id + "," + start + "," + end + "," + oper;
		System.out.println("res is:" + res);
		if (res != null)
			cmd += "," + "res_";

		CallSuport.println("启动SQL导出任务" + id);
		rtData = sendCommand(cmd, service_port);

		return rtData;
	}

	/**
	 * Type 1 command in the byte-collecting form; it returns the blocks received on service_port.
	 */
	public byte[][] restore_transfileToBytes(int id, long start, long end,
			int service_port) throws IDPException {
		byte[][] rtData = null;
		String sendCommand = "1," + id + "," + start + "," + end;

		CallSuport.println("启动文件传输任务" + id);
		rtData = sendCommand(sendCommand, service_port);
		return rtData;
	}

	/**
	 * Type 4 command in the byte-collecting form, with no res or oper field.
	 */
	public byte[][] restore_transETLToBytes(int id, long start, long end,
			int service_port) throws IDPException {
		byte[][] rtData = null;
		String sendCommand = "4," + id + "," + start + "," + end;
		CallSuport.println("启动ETL任务" + id);
		rtData = sendCommand(sendCommand, service_port);
		return rtData;
	}

	/**
	 * Runs a restore whose output comes back as separate data connections. When service_port is
	 * not -1, ",PORT:<port>" is appended to the command. The method then performs the
	 * hello/restore/command handshake on the control socket. When that first status is not -1, it
	 * listens on service_port until the blocks stop arriving, then reads the closing status
	 * through endRestore.
	 */
	private byte[][] sendCommand(String cmd, int service_port)
			throws IDPException {
		byte[][] rtData = null;
		Socket socket = null;
		InputStreamReader inRead = null;
		BufferedReader sin = null;
		PrintWriter sout = null;

		if (service_port != -1) {
			cmd += ",PORT:" + service_port;
		}
		try {
			socket = new Socket(ip, 8189);
			inRead = new InputStreamReader(socket.getInputStream());
			sin = new BufferedReader(inRead);
			sout = new PrintWriter(socket.getOutputStream(), true);
			// This first status is read right after the command is sent; -1 skips the receiving
			// step entirely, and rtData stays null.
			int isok = sendRestore(sin, sout, cmd);
			if (isok != -1) {
				System.out.println("start readbytes");
				rtData = readBytes(service_port);
				System.out.println("end readbytes");
				// Runs only after readBytes has returned, so the final status and "bye" come after
				// all blocks have been received or the listener has closed.
				endRestore(sin, sout, cmd);
			} else {
				// PrintWriter.write(int) sends isok as a single character, not as its decimal
				// text.
				sout.write(isok);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new IDPException(8081, IDPException.IDPERROR);
		} finally {
			// The socket is closed before its wrappers; one IOException here stops the remaining
			// closes and is only printed.
			try {
				if (socket != null)
					socket.close();

				if (inRead != null)
					inRead.close();

				if (sin != null)
					sin.close();

				if (sout != null)
					sout.close();

			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return rtData;
	}

	/**
	 * 从连接中读取一个数据块
	 * 
	 * @param incoming
	 * @return 无数据时返回null（并回写-1），否则返回读取到的byte数组
	 * @throws IDPException
	 */
	private byte[] readBytes(Socket incoming) throws IDPException {
		byte[] rtData = null;
		DataInputStream sInputStream = null;
		OutputStream sOutputStream = null;
		try {
			sInputStream = new DataInputStream(incoming.getInputStream());
			sOutputStream = incoming.getOutputStream();
			int len = 0;
			int first = -1;
			// The first read blocks until a byte or end of stream; after any byte, len becomes at
			// least 1, so this loop ends after one successful pass.
			while (len == 0) {
				first = sInputStream.read();
				if (first == -1)
					break;
				// The header is sized as one byte plus what is already buffered. The data itself
				// is only read after the 0 acknowledgement below, so this count is taken as the
				// whole header.
				len = sInputStream.available() + 1;
				CallSuport.println("接收长度[len]:" + len);
			}

			if (len > 0) {
				byte[] bTmp = new byte[len];
				bTmp[0] = (byte) first;
				sInputStream.read(bTmp, 1, len - 1);
				CallSuport.println(new String(bTmp));
				String sbTmp = new String(bTmp);
				// Cutting at the last '\r' also drops anything after it, so "p,q,12\r\n" becomes
				// "p,q,12"; the '\n' step then finds nothing. A header ending only in '\n' is cut
				// by the second step.
				if (sbTmp.indexOf("\r") != -1)
					sbTmp = sbTmp.substring(0, sbTmp.lastIndexOf("\r"));
				if (sbTmp.indexOf("\n") != -1)
					sbTmp = sbTmp.substring(0, sbTmp.lastIndexOf("\n"));
				StringTokenizer sTok = new StringTokenizer(sbTmp, ",");
				// 头部的第三项为数据长度
				sTok.nextToken();
				sTok.nextToken();
				String str = sTok.nextToken().toString();
				int fLen = Integer.parseInt(str);
				// A negative length is turned into IDPException by the catch below, before the 0
				// acknowledgement is sent.
				if (fLen < 0)
					throw new IOException("invalid data length: " + fLen);
				sOutputStream.write(0);
				// The starting capacity is capped at 8192, so a large declared length does not
				// reserve memory up front; the buffer grows as bytes really arrive.
				ByteArrayOutputStream bOut = new ByteArrayOutputStream(Math.min(fLen, 8192));
				byte[] buf = new byte[8192];
				int remaining = fLen;
				while (remaining > 0) {
					int r = sInputStream.read(buf, 0, Math.min(buf.length, remaining));
					// If the peer closes early, the loop stops and the shorter array is returned
					// as the block.
					if (r == -1)
						break;
					bOut.write(buf, 0, r);
					remaining -= r;
				}
				rtData = bOut.toByteArray();
				sOutputStream.write(0);
			} else {
				// OutputStream.write keeps only the low 8 bits, so the peer receives the byte
				// 0xFF.
				sOutputStream.write(-1);
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw new IDPException(8081, IDPException.IDPERROR);
		} finally {
			try {
				// Closing a socket's stream closes the socket too, so each accepted connection
				// ends here.
				if (sInputStream != null)
					sInputStream.close();
				if (sOutputStream != null)
					sOutputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return rtData;
	}

	/**
	 * Copies the collected byte[] blocks into an array in arrival order. The result is null, never
	 * a zero-length array, when the list is null or empty.
	 */
	private byte[][] arrtyToBytes(ArrayList array) {
		byte[][] arrayBytes = null;
		if (array != null && array.size() > 0) {
			arrayBytes = new byte[array.size()][];
			for (int i = 0; i < array.size(); i++) {
				arrayBytes[i] = (byte[]) array.get(i);
			}
			return arrayBytes;
		}
		return arrayBytes;
	}

	/**
	 * Listens on service_port and treats each accepted connection as one block read by
	 * readBytes(Socket). The loop has no normal exit: it ends when accept throws, either from the
	 * SocketServer.timeout accept timeout or because CheckTime closed srvs. That exception is
	 * taken as the end of data. The first block sets the throughput estimate, and each block's
	 * size sets how long CheckTime waits for the next.
	 */
	private byte[][] readBytes(int service_port) throws IDPException {
		byte[][] arrayBytes = null;
		Socket c = null;
		ArrayList array = new ArrayList();
		int i = -1;
		// Bytes per second assumed until the first block is timed.
		long bendWidth = 1000; //流量
		long startTime = 0;
		long endTime = 0;
		boolean start = true;
		ServerSocket srvs = null;
		try {
			srvs = new ServerSocket(service_port);
			CallSuport.println("socket连接端口:" + service_port);
			srvs.setSoTimeout(SocketServer.timeout);
			// CheckTime starts with i = -1, so until the first block it only counts toward its own
			// long timeout.
			CheckTime checkTime = new CheckTime(i, srvs);
			checkTime.start();
			while (start) {
				System.out.println("start accept");
				c = srvs.accept();
				System.out.println("end accept");
				byte[] rtData = null;
				if (c.getInputStream() == null) {
					c.close();
					System.out.println("c.getInputStream() is null");
					continue;
				}
				// Timing starts at the accept that precedes the first non-null block, because i
				// stays -1 until such a block is counted.
				if (i == -1) {
					startTime = System.currentTimeMillis();
				}
				rtData = readBytes(c);
				// A connection that closed without a header adds nothing and does not advance the
				// count.
				if (rtData == null)
					continue;
				if (i == -1) {
					endTime = System.currentTimeMillis();
					long subtime = endTime - startTime + 1;
					long dataLength = rtData.length;
					// Estimates throughput from the first block in bytes per second, kept at least
					// 1 so setDataLength never divides by zero. For example, 50000 bytes in 499 ms
					// gives subtime 500 and bendWidth 50000 * 1000 / 500 = 100000.
					bendWidth = Math.max(1, dataLength * 1000 / subtime);
					checkTime.setBendWidth(bendWidth);
				}
				checkTime.setDataLength(rtData.length);
				array.add(rtData);
				i++;
				// Publishing the new count makes CheckTime reset its idle-second counter on its
				// next pass.
				checkTime.setvalue(i);
			}
		} catch (IOException e) {
			// 服务端口被关闭或等待超时，表示接收结束
			CallSuport.println("字节数据接收完成！");
		} finally {
			// Runs even when accept ends the loop with an exception, so every block received up to
			// that point is returned.
			arrayBytes = arrtyToBytes(array);
			CallSuport.println("字节数组长度[arrayBytes.length]:"
					+ (arrayBytes == null ? 0 : arrayBytes.length));
			CallSuport.println("字节数组生成！");
			if (srvs != null) {
				try {
					srvs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return arrayBytes;
	}

	/**
	 * 监视数据接收，数据停止到达超过预计时间后关闭服务端口
	 */
	class CheckTime extends Thread {
		/**
		 * Blocks counted so far as published by readBytes; -1 means none yet.
		 */
		int i = -1;
		/**
		 * Count seen on the previous pass, compared with i to detect progress.
		 */
		int r_i = -1;
		/**
		 * Seconds in a row with no new block; reset to 0 whenever i changes.
		 */
		int n = 0;
		/**
		 * Idle seconds allowed before the listener is closed; 3 until setDataLength recomputes it.
		 */
		int max = 3;
		ServerSocket srvs;
		long bendWidth = 1000;
		long dataLength = 0;
		/**
		 * Limit for t, which grows by one per one-second sleep, and only while no block has
		 * arrived.
		 */
		int timeout = 300000;
		int t = 0;

		public CheckTime(int i, ServerSocket srvs) {
			this.i = i;
			this.srvs = srvs;
		}

		/**
		 * Called by the receiving loop after each block, from another thread than run.
		 */
		public void setvalue(int i) {
			this.i = i;
		}

		public void setBendWidth(long bendWidth) {
			this.bendWidth = bendWidth;
			CallSuport.println("数据流量[bendWidth]:" + bendWidth + "字节/秒");
		}

		/**
		 * Sets the idle allowance to the expected transfer time of a block in whole seconds plus
		 * 3. For example, 250000 bytes at 100000 bytes per second gives 2 + 3 = 5.
		 */
		public void setDataLength(long dataLength) {
			this.dataLength = dataLength;
			max = Integer.parseInt(((dataLength / bendWidth)) + "") + 3;
			CallSuport.println("数据长度[dataLength]:" + dataLength + "字节");
			CallSuport.println("所需时间[dataLength/bendWidth]:"
					+ (dataLength / bendWidth) + "秒");
		}

		/**
		 * Polls once a second. After the first block, n is reset when the count changed and
		 * increased otherwise. The loop stops when n reaches max, when t reaches timeout, or when
		 * srvs is already closed. It then closes srvs, which makes the pending accept in readBytes
		 * throw and so ends collection.
		 */
		public void run() {
			while (n < max && t < timeout && !srvs.isClosed()) {
				if (i != -1) {
					if (i != r_i) {
						r_i = i;
						n = 0;
					} else {
						n++;
					}
				}
				try {
					sleep(1000);
					// t advances only before the first block, so after data starts the idle limit
					// max alone decides.
					if (i == -1) {
						t++;
						if (t == timeout)
							CallSuport.println("线程超时关闭！");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				if (srvs != null)
					srvs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Restore type 3 appends oper and then res verbatim; string concatenation turns a null res
	 * into the text "null".
	 */
	public int restore_transFile_DB(int id, long start, long end, int oper,
			String res) throws IDPException {
		String cmd = "3," + id + "," + start + "," + end + "," + oper + ","
				+ res;
		int result = sendRestore(cmd);
		return result;
	}

	/**
	 * ETL任务重传
	 * 
	 * @return 1为成功，-2为该任务已经在服务器端执行
	 */

	public int restore_transETL(int id, long start, long end, String res,
			int dshqlx, int qdzhq) throws IDPException {
		// Restore type 4 has no oper field. It follows restore_transXml's rules: any non-null res
		// adds "res_", and the pair is added only when both values differ from -1.
		String cmd = "4," + id + "," + start + "," + end;

		if (res != null)
			cmd += "," + "res_";

		if (dshqlx != -1 && qdzhq != -1)
			cmd += "," + dshqlx + "," + qdzhq;

		int result = sendRestore(cmd);
		return result;
	}

	/**
	 * 作用： 服务器可传输测试输入方法,需要输入服务器ip，用于与服务器通讯 前提：ip必须预先得到
	 */
	private void test_socketserver_input(BufferedReader in, ArrayList inputs) {
		// Adds one entry, which becomes args[2] for test_socketserver.
		System.out.print("请输入服务器IP(server_ip):>");
		try {
			String server_ip = in.readLine();
			inputs.add(server_ip);
		} catch (IOException e) {
			System.out.println("输入错误");
		}
	}

	private void test_ftpserver_input(BufferedReader in, ArrayList inputs) {
		// Starts from null and folds each answer in through CallSuport.getTextAutoCompare with ";"
		// as separator; only the combined string is added, as args[2].
		String ftpInfo = null;
		try {
			System.out.print("请输入FTP服务器IP:>");
			String server_ip = in.readLine();
			ftpInfo = CallSuport.getTextAutoCompare(ftpInfo, server_ip, ";");
			System.out.print("请输入端口:>");
			String port = in.readLine();
			ftpInfo = CallSuport.getTextAutoCompare(ftpInfo, port, ";");
			System.out.print("请输入登陆用户名:>");
			String user = in.readLine();
			ftpInfo = CallSuport.getTextAutoCompare(ftpInfo, user, ";");
			System.out.print("请输入口令:>");
			String pass = in.readLine();
			ftpInfo = CallSuport.getTextAutoCompare(ftpInfo, pass, ";");
			inputs.add(ftpInfo);
		} catch (IOException e) {
			System.out.println("输入错误");
		}
	}

	/**
	 * 作用： 数据库可传输测试输入方法,需要输入数据库信息，用于与数据库连接数据
	 * db_info支持以下格式：
	 * Oralce oci -----	servicename;user;password;oracle 
	 * Oracle thin ----	sid:ip:port;user;password;oracle 
	 * SqlServer ------	ip:port;user;password;sqlserver 
	 * Sybase ---------	ip:port;user;password;sybase
	 */
	private void test_db_input(BufferedReader in, ArrayList inputs) {
		// Prints the accepted formats and stores the single answer unchanged as args[2].
		System.out.println("请输入数据库信息(db_info):");
		System.out.println("Oralce oci--\tservicename;user;password;oracle");
		System.out.println("Oracle thin--\tsid:ip:port;user;password;oracle");
		System.out.println("SqlServer--\tip:port;user;password;sqlserver");
		System.out.println("Sybase--\tip:port;user;password;sybase");
		System.out.print(">");
		try {
			String db_info = in.readLine();
			inputs.add(db_info);
		} catch (IOException e) {
			System.out.println("输入错误");
		}
	}

	/**
	 * 作用： 文件传输测试输入方法,需要输入源、目的服务器及文件和传输类型
	 */
	private void transfile_input(BufferedReader in, ArrayList inputs) {
		try {
			// A blank host is replaced by the text "null" so its comma-separated position is never
			// empty; the five answers become args[2] to args[6].
			System.out.print("请输入源服务器IP(source_ip)ip[:port]>");
			String source_ip = in.readLine();
			if (source_ip.equals(""))
				source_ip = "null";
			inputs.add(source_ip);

			System.out.print("请输入源文件(source_file):>");
			String source_file = in.readLine();
			inputs.add(source_file);

			System.out.print("请输入目的服务器IP(target_ip)ip[:port]>");
			String target_ip = in.readLine();
			if (target_ip.equals(""))
				target_ip = "null";
			inputs.add(target_ip);

			System.out.print("请输入目的文件(target_file):>");
			String target_file = in.readLine();
			inputs.add(target_file);

			// The type is stored as typed; function parses it with Integer.parseInt, so a
			// non-number fails there.
			System.out.print("请输入传输类型(type):0-下载,1-上载,2-中转>");
			String type = in.readLine();
			inputs.add(type);

		} catch (IOException e) {
			System.out.println("输入错误");
		}
	}

	/**
	 * sqlexport输入方法,需要输入13个参数 作用：字段代表含义如下 0源数据库 1源查询sql
	 * 2服务器本地数据文件存放地址 3分隔符 4 0txt格式，1xml格式，2specialtxt格式，3specialxml格式
	 * 5hascolumn，是否含有列头，0不含列头，1含列头 6trans，是否传出，0不传出，1传出
	 * 7操作类型，0-insert,1-update,2-fresh,3-create,4-merge,5-update
	 * 8keyword 9接收端主机地址 10接收端文件存放地址 11目的数据库 12预删除条件
	 */
	private void sqlexport_input(BufferedReader in, ArrayList inputs) {
		// Adds thirteen answers in the order sqlexport expects (args[2] to args[14]). Nothing is
		// defaulted here, so blank answers travel as empty strings except keyword and deleteCond,
		// which sqlexport pads.
		try {
			System.out.println("请输入源数据库信息(sourcedb_info):");
			System.out.println("Oralce oci--\tservicename;user;password;oracle");
			System.out.println("Oracle thin--\tsid:ip:port;user;password;oracle");
			System.out.println("SqlServer--\tip:port;user;password;sqlserver");
			System.out.println("Sybase--\tip:port;user;password;sybase");
			System.out.print(">");
			String sourcedb_info = in.readLine();
			inputs.add(sourcedb_info);

			System.out.print("请输入sql(sql):>");
			String sql = in.readLine();
			inputs.add(sql);

			System.out.println("请输入服务器本地数据文件存放地址(local_file):");
			System.out.print(">");
			String local_file = in.readLine();
			inputs.add(local_file);

			System.out.print("请输入分隔符(separator):>");
			String separator = in.readLine();
			inputs.add(separator);

			System.out.print("请输入文件类型(fileType)0-TXT，1-XML,2-TXTSpec，3-XMLSpec:>");
			String fileType = in.readLine();
			inputs.add(fileType);

			System.out.print("是否包含列头(hascolumn)0-不包含，1-包含:>");
			String hascolumn = in.readLine();
			inputs.add(hascolumn);

			System.out.print("是否传出(trans)0不传出，1传出:>");
			String trans = in.readLine();
			inputs.add(trans);

			System.out.print("操作类型(oper)0-insert,1-update,2-fresh,3-create,4-merge,5-update:>");
			String oper = in.readLine();
			inputs.add(oper);

			System.out.print("请输入关键字，以;号分割(keyword):>");
			String keyword = in.readLine();
			inputs.add(keyword);

			System.out.print("请输入接收端服务器地址(remote_ip)ip[:port]>");
			String remote_ip = in.readLine();
			inputs.add(remote_ip);

			System.out.println("请输入接收端服务器数据文件存放地址(remotefile):");
			System.out.print(">");
			String remotefile = in.readLine();
			inputs.add(remotefile);

			System.out.println("请输入目标数据库信息(targetdbinfo):>");
			System.out.println("Oralce oci--\tservicename;user;password;oracle");
			System.out.println("Oracle thin--\tsid:ip:port;user;password;oracle");
			System.out.println("SqlServer--\tip:port;user;password;sqlserver");
			System.out.println("Sybase--\tip:port;user;password;sybase");
			System.out.print(">");
			String targetdbinfo = in.readLine();
			inputs.add(targetdbinfo);
			System.out.print("请输入目的数据库需要预删除的条件(deleteCond):>");
			String deleteCond = in.readLine();
			inputs.add(deleteCond);

		} catch (IOException e) {
			System.out.println("输入错误");
		}
	}

	/**
	 * file2db输入方法,需要输入10个参数
	 * 作用：字段代表含义如下 0源主机 1源数据文件地址
	 * 2分隔符 3 0txt格式，1xml格式，2specialtxt格式，3specialxml格式 4
	 * 操作类型0-insert,1-update,2-fresh,3-create,4-merge,5-update 5关键字 6接收端主机地址
	 * 7接收端文件存放地址 8目的数据库 9预删除条件
	 */
	private void file2db_input(BufferedReader in, ArrayList inputs) {
		try {
			// Answers are staged in temp and copied into inputs only after confirmation, so
			// choosing to refill discards the whole previous round.
			ArrayList temp = new ArrayList();
			int confirm = 0;
			do {
				temp.clear();
				String source_ip = "";
				do {
					System.out.print("请输入源服务器IP(source_ip)ip[:port]>");
					// Required fields are asked again until a non-blank answer is given; readLine
					// returning null at end of input would throw on trim.
					source_ip = in.readLine();
				} while (source_ip.trim().equals(""));
				temp.add(source_ip);

				String source_file = "";
				do {
					System.out.print("请输入源文件文件地址(source_file):>");
					source_file = in.readLine();
				} while (source_file.trim().equals(""));
				temp.add(source_file);

				System.out.print("请输入分隔符(separator):>");
				String separator = in.readLine();
				// A blank separator defaults to ",", which file2db later sends as ";".
				if (separator.equals(""))
					separator = ",";
				temp.add(separator);

				String fileType = "";
				do {
					System.out.print("请输入文件类型(fileType)0-TXT，1-XML,2-TXTSpec，3-XMLSpec:>");
					fileType = in.readLine();
				} while (fileType.trim().equals(""));
				temp.add(fileType);

				String oper = "";
				do {
					System.out.print("操作类型(oper)0-insert,1-update,2-fresh,3-create,4-merge,5-update:>");
					oper = in.readLine();
				} while (oper.trim().equals(""));
				temp.add(oper);

				System.out.print("请输入关键字，以;号分割(keyword):>");
				String keyword = in.readLine();
				// A blank keyword becomes the text "null" here, so file2db's own blank-keyword
				// padding never applies to interactive input.
				if (keyword.equals(""))
					keyword = "null";
				temp.add(keyword);

				String remote_ip = "";
				do {
					System.out.print("请输入接收端服务器地址(remote_ip)ip[:port]>");
					remote_ip = in.readLine();
				} while (remote_ip.trim().equals(""));
				temp.add(remote_ip);

				String remotefile = "";
				do {
					System.out.println("请输入接收端服务器数据文件存放地址(remotefile):>");
					remotefile = in.readLine();
				} while (remotefile.trim().equals(""));
				temp.add(remotefile);

				System.out.println("请输入目标数据库信息(targetdbinfo):");
				System.out.println("Oralce oci--\tservicename;user;password;oracle");
				System.out.println("Oracle thin--\tsid:ip:port;user;password;oracle");
				System.out.println("SqlServer--\tip:port;user;password;sqlserver");
				System.out.println("Sybase--\tip:port;user;password;sybase");
				System.out.print(">");
				String targetdbinfo = in.readLine();
				temp.add(targetdbinfo);

				System.out.println("请输入目的数据库需要预删除的条件(deleteCond):>");
				String deleteCond = in.readLine();
				temp.add(deleteCond);

				System.out.println("重填(0),确认(1):默认(1)>");
				String confirmStr = in.readLine();
				// A blank answer confirms; any number other than 0 also confirms, and a non-number
				// throws NumberFormatException, which the IOException handler does not catch.
				if (confirmStr.equals(""))
					confirmStr = "1";
				confirm = Integer.parseInt(confirmStr);
			} while (confirm == 0);

			for (int i = 0; i < temp.size(); i++) {
				inputs.add(temp.get(i));
			}
		} catch (IOException e) {
			System.out.println("输入错误");
		}
	}

	/**
	 * restore_transfile_input
	 * 作用：任务文件重传输入方法,需要输入任务 ID，起始时间，结束时间
	 */
	private void restore_transfile_input(BufferedReader in, ArrayList inputs) {
		try {
			// The id is stored under a local named source_ip; the three answers become args[2] to
			// args[4].
			System.out.print("请输入任务号(id):>");
			String source_ip = in.readLine();
			inputs.add(source_ip);

			System.out.println("请输入开始时间(start_time)YYYY:MM:DD:HH:MI:SS,与时间无关则填充0:");
			System.out.print(">");
			String start_time = in.readLine();
			// A blank time becomes "0", which function reads as "keep the current time" instead of
			// parsing fields.
			if (start_time.trim().equals(""))
				start_time = "0";
			inputs.add(start_time);

			System.out.println("请输入结束时间(end_time)YYYY:MM:DD:HH:MI:SS,与时间无关则填充0:");
			System.out.print(">");
			String end_time = in.readLine();
			if (end_time.trim().equals(""))
				end_time = "0";
			inputs.add(end_time);

		} catch (IOException e) {
			System.out.println("输入错误");
		}
	}

	/**
	 * restore_transxml_input
	 * 作用：数据库同步任务重传输入方法,需要输入任务 ID，起始时间，结束时间，操作类型
	 */
	private void restore_transxml_input(BufferedReader in, ArrayList inputs) {
		// Four answers; the operation type becomes args[5], and function parses it as the oper
		// argument.
		try {
			System.out.print("请输入任务号(id):>");
			String source_ip = in.readLine();
			inputs.add(source_ip);

			System.out.println("请输入开始时间(start_time)YYYY:MM:DD:HH:MI:SS,与时间无关则填充0:");
			System.out.print(">");
			String start_time = in.readLine();
			if (start_time.trim().equals(""))
				start_time = "0";
			inputs.add(start_time);

			System.out.println("请输入结束时间(end_time)YYYY:MM:DD:HH:MI:SS,与时间无关则填充0:");
			System.out.print(">");
			String end_time = in.readLine();
			if (end_time.trim().equals(""))
				end_time = "0";
			inputs.add(end_time);

			System.out.print("操作类型(oper)0-insert,1-update,2-fresh,3-create,4-merge,5-update:");
			String oper = in.readLine();
			inputs.add(oper);
		} catch (IOException e) {
			System.out.println("输入错误");
		}
	}

	/**
	 * restore_file2db_input
	 * 作用：文件入库任务重传输入方法,需要输入任务 ID，起始时间，结束时间，操作类型
	 */
	private void restore_file2db_input(BufferedReader in, ArrayList inputs) {
		// Same four answers as restore_transxml_input; function matches this command through a
		// case-insensitive "restore_file2dB" check.
		try {
			System.out.print("请输入任务号(id):>");
			String source_ip = in.readLine();
			inputs.add(source_ip);

			System.out.println("请输入开始时间(start_time)YYYY:MM:DD:HH:MI:SS,与时间无关则填充0:");
			System.out.print(">");
			String start_time = in.readLine();
			if (start_time.trim().equals(""))
				start_time = "0";
			inputs.add(start_time);

			System.out.println("请输入结束时间(end_time)YYYY:MM:DD:HH:MI:SS,与时间无关则填充0:");
			System.out.print(">");
			String end_time = in.readLine();
			if (end_time.trim().equals(""))
				end_time = "0";
			inputs.add(end_time);

			System.out.print("操作类型(oper)0-insert,1-update,2-fresh,3-create,4-merge,5-update:");
			String oper = in.readLine();
			inputs.add(oper);
		} catch (IOException e) {
			System.out.println("输入错误");
		}
	}

	/**
	 * restore_etl_input
	 * 作用：ETL任务重传输入方法,需要输入任务 ID，起始时间，结束时间，操作类型
	 */
	private void restore_etl_input(BufferedReader in, ArrayList inputs) {
		// Four answers give an args array of length 6. In function's restore_ETL branch that
		// length makes args[5], which holds the typed operation, the res value.
		try {
			System.out.print("请输入任务号(id):>");
			String source_ip = in.readLine();
			inputs.add(source_ip);

			System.out.println("请输入开始时间(start_time)YYYY:MM:DD:HH:MI:SS,与时间无关则填充0:");
			System.out.print(">");
			String start_time = in.readLine();
			if (start_time.trim().equals(""))
				start_time = "0";
			inputs.add(start_time);

			System.out.println("请输入结束时间(end_time)YYYY:MM:DD:HH:MI:SS,与时间无关则填充0:");
			System.out.print(">");
			String end_time = in.readLine();
			if (end_time.trim().equals(""))
				end_time = "0";
			inputs.add(end_time);

			System.out.print("操作类型(oper)0-insert,1-update,2-fresh,3-create,4-merge,5-update:");
			String oper = in.readLine();
			inputs.add(oper);
		} catch (IOException e) {
			System.out.println("输入错误");
		}
	}

	/**
	 * @param filePath
	 * @param in
	 *            作用： 把db中指定用户下指定类型的DDL对象导出到filePath对应的目录中
	 * @throws IOException
	 * @throws NumberFormatException
	 * @throws SQLException
	 */
	private void expObjectDDL(String filePath, BufferedReader in, DBService db)
			throws IOException, NumberFormatException, SQLException {
		// Any extension on the target path is replaced by ".sql" before the directory handling
		// further down.
		if (filePath.indexOf(".") != -1)
			filePath = filePath.substring(0, filePath.lastIndexOf("."))
					+ ".sql";

		boolean answer = getAnsower(in, "是否列出所有用户");
		String user = null;
		// 获取所有用户名
		int num = -1;
		if (answer) {
			ArrayList result = db
					.executeQueryA("select username from dba_users order by username");
			for (int i = 0; i < result.size(); i++) {
				// Lists users with a line break after each index divisible by 4, so the first row
				// holds indices 0 to 4 and later rows hold four each.
				if (i != 0 && i % 4 == 0) {
					System.out.println("["
							+ i
							+ "]"
							+ CallSuport.fitLength(((ArrayList) result.get(i))
									.get(0).toString(), 20));
				} else
					System.out.print("["
							+ i
							+ "]"
							+ CallSuport.fitLength(((ArrayList) result.get(i))
									.get(0).toString(), 20) + "\t");
			}
			System.out.print("选择(choise):>");
			// The typed index is not range-checked; an out-of-range number throws
			// IndexOutOfBoundsException, which export reports through its generic stack-trace
			// handler.
			num = Integer.parseInt(in.readLine());
			user = ((ArrayList) result.get(num)).get(0).toString();
		} else {
			System.out.print("请输入用户名称>");
			user = in.readLine();
		}

		System.out.println("请选择导出类型：");
		System.out.println("[1]PROCEDURE");
		System.out.println("[2]PACKAGE");
		System.out.println("[3]PACKAGE BODY");
		System.out.println("[4]TABLE");
		System.out.println("[5]VIEW");
		System.out.println("[6]TRIGGER");
		System.out.println("[7]INDEX");
		System.out.println("[8]SEQUENCE");
		System.out.println("[9]TABLESPACE");
		System.out.println("[10]USER");
		System.out.print("选择(choise):>");
		int n = Integer.parseInt(in.readLine());
		String object_type = null;
		switch (n) {
		case 1:
			object_type = "PROCEDURE";
			break;
		case 2:
			object_type = "PACKAGE";
			break;
		case 3:
			object_type = "PACKAGE BODY";
			break;
		case 4:
			object_type = "TABLE";
			break;
		case 5:
			object_type = "VIEW";
			break;
		case 6:
			object_type = "TRIGGER";
			break;
		case 7:
			object_type = "INDEX";
			break;
		case 8:
			object_type = "SEQUENCE";
			break;
		case 9:
			object_type = "TABLESPACE";
			break;
		case 10:
			object_type = "USER";
			break;
		// A type outside 1 to 10 aborts the export; export reports it as 输入错误 because this is an
		// IllegalArgumentException.
		default:
			// export() answers 输入错误 and saves nothing
			throw new IllegalArgumentException("导出类型:" + n);
		}
		// The owner is uppercased to match the stored owner names, and both values are
		// concatenated directly into the SQL text.
		String sql = "SELECT A.OBJECT_NAME FROM SYS.ALL_OBJECTS A WHERE (A.OWNER = '"
				+ user.toUpperCase()
				+ "') AND (A.OBJECT_TYPE = '"
				+ object_type.toUpperCase() + "')";
		ArrayList result = db.executeQueryA(sql);
		int r_size = result.size();
		int size = 1;
		long start = System.currentTimeMillis();
		// TABLESPACE (9) and USER (10) skip the object list and write one file named after the
		// user.
		if (n != 9 && n != 10) {
			if (r_size == 0) {
				System.out.println("不存在该对象！");
				System.out.println("System abort");
				// Finding no objects ends the whole program here rather than returning to the
				// menu.
				System.exit(0);
			}
			for (int i = 0; i < result.size(); i++) {
				if (i != 0 && i % 3 == 0) {
					System.out.println("["
							+ i
							+ "] "
							+ CallSuport.fitLength(((ArrayList) result.get(i))
									.get(0).toString(), 20));
				} else
					System.out.print("["
							+ i
							+ "] "
							+ CallSuport.fitLength(((ArrayList) result.get(i))
									.get(0).toString(), 20) + "\t");
			}
			System.out.println("[" + result.size() + "] ALL");
			System.out.print("选择(choise):>");
			String choise = in.readLine();
			String[] group = choise.split(",");
			int g_size = group.length;

			// A comma list or the "ALL" index turns the path into a directory. With a dot, the
			// part before the last dot becomes the directory and is created, so "/data/ddl.sql"
			// becomes "/data/ddl/". Without a dot, the path passes through
			// CallSuport.removeLastSplit with "/" and gets a trailing slash.
			if (g_size > 1 || Integer.parseInt(choise) == r_size) {
				if (filePath.indexOf(".") != -1) {
					filePath = filePath.substring(0, filePath.lastIndexOf("."))
							+ "/";
					FilesPack.mkdir(filePath);
				} else
					filePath = CallSuport.removeLastSplit(filePath, "/") + "/";
			}

			String name = null;
			// Only a single number equal to r_size means all objects; any other input is treated
			// as a list of indices.
			if (choise.indexOf(",") == -1 && Integer.parseInt(choise) == r_size) {
				size = r_size;
				for (int i = 0; i < r_size; i++) {
					name = ((ArrayList) result.get(i)).get(0).toString();
					AppTool.expObjectDDL(db, filePath + object_type.toLowerCase() + "/" + name + ".sql", user,
							object_type, name);
				}
			} else {
				size = g_size;
				for (int i = 0; i < g_size; i++) {
					int tt = Integer.parseInt(group[i]);
					// Indices at or beyond r_size are skipped and subtracted from the reported
					// count; a negative or non-numeric entry throws instead.
					if (tt < r_size) {
						name = ((ArrayList) result.get(tt)).get(0).toString();
						AppTool.expObjectDDL(db, filePath + object_type.toLowerCase() + "/" + name + ".sql", user, object_type, name);
					} else
						size--;
				}
			}
		} else {
			if (filePath.indexOf(".") != -1) {
				filePath = filePath.substring(0, filePath.lastIndexOf("."))
						+ "/";
				FilesPack.mkdir(filePath);
			} else
				filePath = CallSuport
						.removeLastSplit(filePath, "/") + "/";
			
			String path = filePath + object_type.toLowerCase() + "/"
					+ user + ".sql";
			// For users and tablespaces, the user name is passed both as owner and as object name.
			AppTool.expObjectDDL(db, path, user, object_type, user);
		}
		System.out.println(" . . " + "导出DDL个数" + "\t\t" + size + "个" + "\t\t"
				+ "使用时间合计" + "\t" + (System.currentTimeMillis() - start)
				+ "毫秒");
	}

	private void expDataTxt(String sql, String localfile, int hascolumn,
			String separator, DBService db, boolean spe) {
		// hascolumn is passed on as text, and the null argument fills a TransSql parameter this
		// caller does not use.
		TransSql trans_sql = new TransSql(sql, localfile, hascolumn + "", null,
				separator, db);

		trans_sql.write(spe);
	}

	private String[] expDataXml(DBService db, String sql, String fileName,
			boolean spe) throws SQLException, IllegalArgumentException,
			IllegalStateException, IOException, XmlPullParserException {
		String[] group = null;
		ExportXmlSAX exportXmlSAX = new ExportXmlSAX();
		exportXmlSAX.setEncoding("GB2312");
		if (!spe)
			group = ExportXmlSAX.createOraXml(db, sql, fileName);
		else
			group = ExportXmlSAX.createOraXmlSpecial(db, sql, fileName);
		return group;
	}

	private boolean getAnsower(BufferedReader in, String question)
			throws IOException {
		boolean b = false;
		// Only "y" or a blank answer counts as yes; "Y", "yes" or anything else is no, and end of
		// input throws on trim.
		System.out.print(question + "(y/n)？y>");
		String y = in.readLine().trim();
		if (y.equals("y") || y.length() == 0) {
			b = true;
		}
		return b;
	}

	public int exportSingle(DBService db, String filePath, int n,
			int hascolumn, String separator, boolean compress, String user,
			String name) throws XmlPullParserException, IOException,
			IllegalStateException, IllegalArgumentException, SQLException {
		long start = System.currentTimeMillis();
		System.out.print(" . . " + "正在导出表" + "\t\t"
				+ CallSuport.fitLength(user + "." + name, 30) + "\t");
		CallSuport.println("导出文件", filePath, debug);
		filePath = CallSuport.replaceLine(filePath, "\\", "/");
		// 以表名作为本地文件名
		String localfile = filePath.substring(0, filePath.lastIndexOf("/"))
				+ "/" + name;
		// 创建 sql语句
		String s_sql = "select * from " + user + "." + name;
		int line = 0;
		String[] group = null;
		switch (n) {
		case 1:// txt
			localfile += ".txt";
			expDataTxt(s_sql, localfile, hascolumn, separator, db, false);
			break;
		case 2:// xml
			localfile += ".xml";
			group = expDataXml(db, s_sql, localfile, false);
			// For xml, the file name actually written is taken from the exporter's result, and
			// that name is the one compressed below.
			localfile = group[0];
			line = Integer.parseInt(group[1]);
			break;
		case 3:
			localfile += ".txt";
			expDataTxt(s_sql, localfile, hascolumn, separator, db, true);
			break;
		case 4:
			localfile += ".xml";
			group = expDataXml(db, s_sql, localfile, true);
			localfile = group[0];
			line = Integer.parseInt(group[1]);
			break;
		default:
			break;
		}

		// The zip is written next to the source file and the source file is then deleted, so only
		// the .zip remains.
		if (compress) {
			// 压缩，压缩文件名为原文件名加.zip，并删除原文件
			Compress
					.compress(localfile, localfile + ".zip",
							false);
			FilesPack.deleteFile(localfile);
		}

		long time = System.currentTimeMillis() - start;

		CallSuport.println("数据导出:" + line + "\t行被导出\t\t使用时间\t" + time
				+ "\t毫秒");
		return line;
	}

	/**
	 * 作用 数据导出，可以按用户多表导出
	 */
	private void exportData(String filePath, BufferedReader in, DBService db)
			throws IOException, XmlPullParserException, IllegalStateException,
			IllegalArgumentException, SQLException {
		if (filePath.indexOf(".") != -1)
			filePath = filePath.substring(0, filePath.lastIndexOf("."))
					+ ".sql";

		// 用户
		boolean answer = getAnsower(in, "是否列出所有用户");
		String user = null;
		// 获取所有用户名
		int num = -1;
		if (answer) {
			ArrayList result = db
					.executeQueryA("select username from dba_users order by username");
			for (int i = 0; i < result.size(); i++) {
				if (i != 0 && i % 4 == 0) {
					System.out.println("["
							+ i
							+ "]"
							+ CallSuport.fitLength(((ArrayList) result.get(i))
									.get(0).toString(), 20));
				} else
					System.out.print("["
							+ i
							+ "]"
							+ CallSuport.fitLength(((ArrayList) result.get(i))
									.get(0).toString(), 20) + "\t");
			}
			System.out.println();
			System.out.print("选择(choise)[0]:>");
			String read = in.readLine();
			if (read.trim().length() == 0)
				num = 0;
			else
				num = Integer.parseInt(read);
			user = ((ArrayList) result.get(num)).get(0).toString();
		} else {
			System.out.print("请输入用户名称>");
			user = in.readLine();
		}

		// The owner is matched with upper(...) on the database side, so a user typed in lower case
		// still finds its tables.
		String sql = "select table_name from dba_tables where owner="
				+ "upper('" + user + "')";
		ArrayList result = db.executeQueryA(sql);
		int r_size = result.size();
		// An empty list only prints a notice; the default choice "0" then equals r_size, so the
		// all-tables loop runs zero times.
		if (r_size == 0) {
			System.out.println("表不存在！");
		}
		for (int i = 0; i < r_size; i++) {
			if (i != 0 && i % 3 == 0) {
				System.out.println("["
						+ i
						+ "] "
						+ CallSuport.fitLength(((ArrayList) result.get(i))
								.get(0).toString(), 20));
			} else
				System.out.print("["
						+ i
						+ "] "
						+ CallSuport.fitLength(((ArrayList) result.get(i))
								.get(0).toString(), 20) + "\t");
		}
		System.out.println("[" + r_size + "] ALL");
		System.out.print("选择(choise)[" + r_size + "]ALL:>");
		String choise = in.readLine();
		if (choise.trim().length() == 0)
			choise = r_size + "";
		// 导出文件类型
		System.out.println("请选择导出类型：");
		System.out.println("[1]txt");
		System.out.println("[2]xml");
		System.out.println("[3]txtSpe");
		System.out.println("[4]xmlSpe");
		System.out.print("选择(choise)[3]:>");
		int n = -1;
		String read = in.readLine();
		if (read.trim().length() == 0)
			n = 3;
		else
			n = Integer.parseInt(read);
		String name = null;
		int hascolumn = -1;
		String separator = null;
		// 是否压缩
		boolean compress = getAnsower(in, "是否压缩");

		// xml types keep hascolumn -1 and separator null, since the xml export never uses them.
		if (n == 1 || n == 3) {
			// 是否包含列头
			boolean ansower = getAnsower(in, "是否包含列头");
			hascolumn = 0;
			if (ansower)
				hascolumn = 1;
			// 分隔符
			System.out.println("请选择分隔符：");
			System.out.println("[0]TAB(\t)");
			System.out.println("[1]空格");
			System.out.println("[2]DOT(,)");
			System.out.print("选择(choise)[0]:>");
			int sep = -1;
			read = in.readLine();
			if (read.trim().length() == 0)
				sep = 0;
			else
				sep = Integer.parseInt(read);
			// Menu numbers 0 to 2 are turned into the actual separator by AppTool.getSeparator.
			separator = AppTool.getSeparator(sep);
		}

		int size = 1;
		long start = System.currentTimeMillis();
		String[] group = choise.split(",");
		int g_size = group.length;

		// Same directory rule as in expObjectDDL: several or all tables go into a directory
		// derived from the path.
		if (g_size > 1 || Integer.parseInt(choise) == r_size) {
			if (filePath.indexOf(".") != -1) {
				filePath = filePath.substring(0, filePath.lastIndexOf("."))
						+ "/";
				FilesPack.mkdir(filePath);
			} else
				filePath = CallSuport.removeLastSplit(filePath, "/") + "/";
		}

		if (choise.indexOf(",") == -1 && Integer.parseInt(choise) == r_size) {
			size = r_size;
			for (int i = 0; i < r_size; i++) {
				name = ((ArrayList) result.get(i)).get(0).toString();
				exportSingle(db, filePath, n, hascolumn, separator,
						compress, user, name);
			}
		} else {
			size = g_size;
			for (int i = 0; i < g_size; i++) {
				int tt = Integer.parseInt(group[i]);
				if (tt < r_size) {
					name = ((ArrayList) result.get(tt)).get(0).toString();
					exportSingle(db, filePath, n, hascolumn, separator,
							compress, user, name);
				} else
					size--;
			}
		}
		System.out.println(" . . " + "导出表个数" + "\t\t" + size + "个" + "\t\t"
				+ "使用时间合计" + "\t" + (System.currentTimeMillis() - start)
				+ "毫秒");
	}

	/**
	 * 作用 打印可选的导出类型
	 */
	private void putExportType() {
		System.out.println("请选择导出的类型：");
		System.out.println("[1] export timer data(.sav) ---------\t导出传输任务数据－加密格式(.sav)");
		System.out.println("[2] export timer infomation(.txt) ---\t导出传输任务信息－文本格式(.txt)");
		System.out.println("[3] export ddl object(.sql) ---------\t导出DDL对象(.sql)");
		System.out.println("[4] export data ---------------------\t导出数据内容");
		System.out.println("[0] exit ----------------------------\t退出");
		System.out.print("选择(choise):");
	}

	private void putDBInfo() {
		System.out.println("请输入综合数据平台配置库信息:");
		System.out.println("Oralce oci -----\tservicename;user;password;oracle");
		System.out.println("Oracle thin ----\tsid:ip:port;user;password;oracle");
		System.out.println("SqlServer ------\tip:port;user;password;sqlserver");
		System.out.println("Sybase ---------\tip:port;user;password;sybase");
		System.out.println("配置文件 --------\t如./idp.conf");
		System.out.print(">");
	}

	private void putSaveFile() {
		System.out.println("请输入文件保存路径(如：文件名[/data/users/demo/psidp/timerInfo.txt]或文件夹[/data/users/demo/psidp/]):");
		System.out.print(">");
	}

	/**
	 * 作用 按选择的类型把配置库中的任务设置或数据导出至文件
	 */
	private void export(BufferedReader in) {
		DBService db = null;
		try {
			putExportType();
			// A non-numeric choice throws NumberFormatException, a subclass of
			// IllegalArgumentException, so it ends in the 输入错误 message below.
			int choise = Integer.parseInt(in.readLine());
			
			putDBInfo();
			String db_info = in.readLine().trim();
			db = CallSuport.getDB(db_info);
			
			if (db != null) {
				putSaveFile();
				String filePath = in.readLine();
				
				switch (choise) {
				case 0:
					System.out.println("System abort");
					System.exit(0);
					break;
				case 1:
					if (filePath.indexOf(".") != -1)
						filePath = filePath.substring(0, filePath.lastIndexOf("."));
					filePath += ".sav";
					AppTool.expTimerConfigSav(db, filePath);
					break;
				case 2:
					if (filePath.indexOf(".") != -1)
						filePath = filePath.substring(0, filePath.lastIndexOf("."));
					filePath += ".txt";
					AppTool.expTimerConfigTxt(db, filePath);
					break;
				case 3:
					expObjectDDL(filePath, in, db);
					break;
				case 4:
					exportData(filePath, in, db);
					break;
				}
				
				// For types 3 and 4 this prints the path as typed, because expObjectDDL and
				// exportData only change their own copy of the parameter.
				System.out.println("文件保存为: " + filePath);
			}
		} catch (IOException e) {
			System.out.println("输入错误");
		} catch (SQLException e1) {
			System.out.println("输入错误");
		} catch (IllegalArgumentException e2) {
			System.out.println("输入错误");
		} catch (IllegalStateException e3) {
			System.out.println("输入错误");
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 作用： 把inputs转换为String[]，下标0留空，命令名位于下标1
	 */
	private String[] inputs2String(ArrayList inputs) {
		// The result is one longer than the list. Slot 0 stays null to mirror main's args, where
		// args[0] is the ip. For example, ["transfile", "hA", "/a", "hB", "/b", "1"] becomes
		// args[1] = "transfile" and args[2..6] = the parameters.
		String[] args = new String[inputs.size() + 1];
		for (int i = 1; i <= inputs.size(); i++) {
			args[i] = (String) inputs.get(i - 1);
		}
		return args;
	}

	/**
	 * 作用：命令输入
	 */
	private ArrayList sendCommand(BufferedReader in) throws IOException,
			NumberFormatException {
		System.out.println("请选择命令类型：");
		System.out.println("[1] test_socketserver --\t测试socketserver进程");
		System.out.println("[2] test_db ------------\t测试数据库服务");
		System.out.println("[3] test_ftpserver -----\t测试FTP服务");
		System.out.println("[4] transfile ----------\t文件传输");
		System.out.println("[5] sqlexport ----------\t数据库同步");
		System.out.println("[6] file2db ------------\t文件入库");
		System.out.println("[7] restore_transfile --\t文件传输任务重传");
		System.out.println("[8] restore_transxml ---\t数据库同步任务重传");
		System.out.println("[9] restore_file2db ----\t文件入库任务重传");
		System.out.println("[12] restore_etl ----\tETL任务重传");
		System.out.println("[10] export ------------\t数据导出");
		System.out.println("[11] exportLog ------------\t导出相关日志文件");
		System.out.println("[0] exit ---------------\t退出");
		System.out.print("选择(choise) >");

		// A non-numeric choice throws NumberFormatException, which is not caught here or in
		// addTool and ends main's loop.
		int choise = Integer.parseInt(in.readLine().trim());
		ArrayList inputs = new ArrayList();
		switch (choise) {
		case 1:
			inputs.add("test_socketserver");
			test_socketserver_input(in, inputs);
			break;
		case 2:
			inputs.add("test_db");
			test_db_input(in, inputs);
			break;
		case 3:
			inputs.add("test_ftpserver");
			test_ftpserver_input(in, inputs);
			break;
		case 4:
			inputs.add("transfile");
			transfile_input(in, inputs);
			break;
		case 5:
			inputs.add("sqlexport");
			sqlexport_input(in, inputs);
			break;
		case 6:
			inputs.add("file2db");
			file2db_input(in, inputs);
			break;
		case 7:
			inputs.add("restore_transfile");
			restore_transfile_input(in, inputs);
			break;
		case 8:
			inputs.add("restore_transxml");
			restore_transxml_input(in, inputs);
			break;
		case 9:
			inputs.add("restore_file2db");
			restore_file2db_input(in, inputs);
			break;
		case 10:
			inputs.add("export");
			export(in);
			break;
		case 11:
			inputs.add("exportLog");
			GatherInfo.exportLog();
			break;
		case 12:
			inputs.add("restore_etl");
			restore_etl_input(in, inputs);
			break;
		case 0:
			System.out.println("System abort");
			System.exit(0);
			break;
		default:
			break;
		}
		return inputs;
	}

	/**
	 * 作 用 function method
	 * 
	 * @throws IDPException
	 */
	private void function(String function, String[] args)
			throws NumberFormatException, IOException, IDPException {
		if (function.equalsIgnoreCase("test_socketserver")) {
			test_socketserver(args[2]);
		} else if (function.equalsIgnoreCase("test_db")) {
			test_db(args[2]);
		} else if (function.equalsIgnoreCase("transfile")) {
			transfile(args[2], args[3], args[4], args[5], Integer
					.parseInt(args[6]));
		} else if (function.equalsIgnoreCase("sqlexport")) {
			sqlexport(args[2], args[3], args[4], args[5], args[6], args[7],
					args[8], args[9], args[10], args[11], args[12], args[13],
					args[14]);
		} else if (function.equalsIgnoreCase("file2db")) {
			file2db(args[2], args[3], args[4], args[5], args[6], args[7],
					args[8], args[9], args[10],args[11]);
		}
		// ------------------------ 重传 -----------
		else if (function.equalsIgnoreCase("restore_transfile")) {
			Calendar start = Calendar.getInstance();
			if (!args[3].equals("0")) {
				String[] startdate = args[3].split(":");
				start.set(Integer.parseInt(startdate[0]), Integer
						.parseInt(startdate[1]), Integer.parseInt(startdate[2]),
						Integer.parseInt(startdate[3]), Integer
								.parseInt(startdate[4]), Integer
								.parseInt(startdate[5]));
			}
			Calendar end = Calendar.getInstance();
			if (!args[4].equals("0")) {
				String[] enddate = args[4].split(":");
				end.set(Integer.parseInt(enddate[0]), Integer
						.parseInt(enddate[1]), Integer.parseInt(enddate[2]),
						Integer.parseInt(enddate[3]), Integer
								.parseInt(enddate[4]), Integer
								.parseInt(enddate[5]));
			}
			restore_transfile(Integer.parseInt(args[2]), start
					.getTimeInMillis(), end.getTimeInMillis());
		} else if (function.equalsIgnoreCase("restore_transxml")) {

			Calendar start = Calendar.getInstance();
			if (!args[3].equals("0")) {
				String[] startdate = args[3].split(":");
				start.set(Integer.parseInt(startdate[0]), Integer
						.parseInt(startdate[1]), Integer.parseInt(startdate[2]),
						Integer.parseInt(startdate[3]), Integer
								.parseInt(startdate[4]), Integer
								.parseInt(startdate[5]));
			}
			Calendar end = Calendar.getInstance();
			if (!args[4].equals("0")) {
				String[] enddate = args[4].split(":");
				end.set(Integer.parseInt(enddate[0]), Integer
						.parseInt(enddate[1]), Integer.parseInt(enddate[2]),
						Integer.parseInt(enddate[3]), Integer
								.parseInt(enddate[4]), Integer
								.parseInt(enddate[5]));
			}

			String res = null;
			// Optional fields depend on array length. Length 6 makes args[5] res; length 7 reads
			// the pair from args[5] and args[6]; length 8 reads it from args[6] and args[7]. oper
			// is always parsed from args[5], so the interactive form (length 6) uses the same
			// answer both as oper and as res, which adds "res_".
			if (args.length == 6) {
				res = args[5];
			}
			int dshqlx = -1;
			int qdzhq = -1;
			if (args.length == 7) {
				dshqlx = Integer.parseInt(args[5]);
				qdzhq = Integer.parseInt(args[6]);
			}

			if (args.length == 8) {
				dshqlx = Integer.parseInt(args[6]);
				qdzhq = Integer.parseInt(args[7]);
			}

			restore_transXml(Integer.parseInt(args[2]), start
					.getTimeInMillis(), end.getTimeInMillis(), Integer
					.parseInt(args[5]), res, dshqlx, qdzhq);
		} else if (function.equalsIgnoreCase("restore_file2dB")) {
			Calendar start = Calendar.getInstance();
			if (!args[3].equals("0")) {
				String[] startdate = args[3].split(":");
				start.set(Integer.parseInt(startdate[0]), Integer
						.parseInt(startdate[1]), Integer.parseInt(startdate[2]),
						Integer.parseInt(startdate[3]), Integer
								.parseInt(startdate[4]), Integer
								.parseInt(startdate[5]));
			}
			Calendar end = Calendar.getInstance();
			if (!args[4].equals("0")) {
				String[] enddate = args[4].split(":");
				end.set(Integer.parseInt(enddate[0]), Integer
						.parseInt(enddate[1]), Integer.parseInt(enddate[2]),
						Integer.parseInt(enddate[3]), Integer
								.parseInt(enddate[4]), Integer
								.parseInt(enddate[5]));
			}
			// res is args[6] only when present; the interactive form has length 6, so null is
			// passed and sent as the text "null".
			restore_transFile_DB(Integer.parseInt(args[2]), start
					.getTimeInMillis(), end.getTimeInMillis(), Integer
					.parseInt(args[5]), args.length > 6 ? args[6] : null);
		}

		else if (function.equalsIgnoreCase("restore_ETL")) {
			Calendar start = Calendar.getInstance();
			if (!args[3].equals("0")) {
				String[] startdate = args[3].split(":");
				start.set(Integer.parseInt(startdate[0]), Integer
						.parseInt(startdate[1]), Integer.parseInt(startdate[2]),
						Integer.parseInt(startdate[3]), Integer
								.parseInt(startdate[4]), Integer
								.parseInt(startdate[5]));
			}
			Calendar end = Calendar.getInstance();
			if (!args[4].equals("0")) {
				String[] enddate = args[4].split(":");
				end.set(Integer.parseInt(enddate[0]), Integer
						.parseInt(enddate[1]), Integer.parseInt(enddate[2]),
						Integer.parseInt(enddate[3]), Integer
								.parseInt(enddate[4]), Integer
								.parseInt(enddate[5]));
			}

			// Same length rules as restore_transxml, except that no oper is sent.
			int dshqlx = -1;
			int qdzhq = -1;
			String res = null;
			if (args.length == 6)
				res = args[5];
			if (args.length == 7) {
				dshqlx = Integer.parseInt(args[5]);
				qdzhq = Integer.parseInt(args[6]);
			}
			if (args.length == 8) {
				dshqlx = Integer.parseInt(args[6]);
				qdzhq = Integer.parseInt(args[7]);
			}

			restore_transETL(Integer.parseInt(args[2]), start
					.getTimeInMillis(), end.getTimeInMillis(), res, dshqlx,
					qdzhq);
		}
		else if (function.equalsIgnoreCase("test_ftpserver")) {
			test_ftpServer(args[2]);
		}
	}

	/**
	 * 作　用 执行一次命令：只有ip参数时交互输入命令，执行后询问是否退出
	 * @throws IDPException
	 */
	public static String addTool(String ip, String[] args, BufferedReader in)
			throws NumberFormatException, IOException, IDPException {
		APPClient client = new APPClient(ip);
		// 命令输入类型
		ArrayList inputs = new ArrayList();
		if (args.length == 1) {
			inputs = client.sendCommand(in);
			args = client.inputs2String(inputs);
		}
		String function = args.length > 1 ? args[1] : "";
		client.function(function, args);
		System.out.print("是否退出(exit)(y/n)y>");
		return in.readLine();
	}

	public static void main(String[] args) throws IOException {
		// args[0] must be the server ip; the same args array is reused on every pass, so a command
		// given on the command line runs again each time the user declines to exit.
		String ip = args[0];
		InputStreamReader inRead = new InputStreamReader(System.in);
		BufferedReader in = new BufferedReader(inRead);
		try {
			String choise = addTool(ip, args, in).trim();
			// Only the first answer is trimmed; later answers are compared raw, so " y" keeps the
			// loop going while "y" or an empty line ends it.
			while (!choise.equals("y") && choise.length() != 0) {
				choise = addTool(ip, args, in);
			}
			System.out.println("System abort");
			// System.exit ends the JVM here, so the finally block below runs only when an
			// exception escapes the loop.
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inRead != null) {
				inRead.close();
			}
			if (in != null) {
				in.close();
			}
		}

	}

	/**
	 * @return Returns the ip.
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param string
	 *            The ip to set.
	 */
	public void setIp(String string) {
		ip = string;
	}

	/**
	 * Defaults to 8188 unless the two-argument constructor sets it.
	 */
	int serverPort = 8188;

	/**
	 * Reads the closing status on a control socket left open by sendRestore(BufferedReader,
	 * PrintWriter, String), then sends "bye". A null line counts as SocketClient.Failed, -2 means
	 * the task is already running on the server, and a non-numeric line throws
	 * NumberFormatException.
	 */
	private int endRestore(BufferedReader sin, PrintWriter sout,
			String sendCommand) throws IDPException {
		int result = -1;
		try {

			String a = sin.readLine();
			CallSuport.println("接收应答(a)", a, debug);
			if (a != null) {
				result = Integer.parseInt(a);
			} else {
				result = SocketClient.Failed;
			}
			CallSuport.println("接收应答(result)", result + "", debug);
			if (result == SocketClient.Yes) {
				CallSuport.println("任务执行成功！!");
			} else if (result == -2) {
				CallSuport.println("该任务已经在服务器端执行！");
			} else {
				CallSuport.println("任务执行失败！");
			}
			sout.println("bye");
			sout.flush();
			String answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IDPException(8081, IDPException.IDPERROR);
		}
		return result;
	}

	/**
	 * Performs the hello / restore / command handshake on a caller-owned connection and returns
	 * the first status without closing anything, so sendCommand can go on to receive data on the
	 * same socket. A null reply throws NumberFormatException from the parse.
	 */
	private int sendRestore(BufferedReader sin, PrintWriter sout,
			String sendCommand) throws IDPException {
		int isok = -1;
		try {
			sout.println("hello");
			sout.flush();
			String answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
			sout.println("restore");
			sout.flush();
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
			sout.println(sendCommand);
			CallSuport.println("任务正在执行中.....");
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
			isok = Integer.parseInt(answer);
			return isok;
		} catch (IOException e) {
			e.printStackTrace();
			throw new IDPException(8081, IDPException.IDPERROR);
		}
	}

	/**
	 * One-shot restore on a fresh connection: handshake, command, one status line, "bye", close.
	 * The returned code is SocketClient.Failed when the server closes without answering, -2 when
	 * the task is already running there, and otherwise the parsed reply. Any IOException becomes
	 * IDPException 8081.
	 */
	private int sendRestore(String sendCommand) throws IDPException {
		int result = -1;
		Socket socket = null;
		InputStreamReader inRead = null;
		BufferedReader sin = null;
		PrintWriter sout = null;
		try {
			socket = new Socket(ip, 8189);
			/**
			 * 从客户端socket中获取输入流接口变量sin，用于获取反馈信息
			 */
			inRead = new InputStreamReader(socket.getInputStream());
			sin = new BufferedReader(inRead);
			/**
			 * 从客户端socket中获取输出流接口变量sout
			 */
			sout = new PrintWriter(socket.getOutputStream(), true);
			sout.println("hello");
			sout.flush();
			String answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);

			sout.println("restore");
			sout.flush();
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);

			sout.println(sendCommand);
			CallSuport.println("任务正在执行中.....");

			String a = sin.readLine();
			CallSuport.println("接收应答(a)", a, debug);
			if (a != null) {
				result = Integer.parseInt(a);
			} else {
				result = SocketClient.Failed;
			}
			CallSuport.println("接收应答(result)", result + "", debug);
			if (result == SocketClient.Yes) {
				CallSuport.println("任务执行成功！!");
			} else if (result == -2) {
				CallSuport.println("该任务已经在服务器端执行！");
			} else {
				CallSuport.println("任务执行失败！");
			}
			sout.println("bye");
			sout.flush();
			answer = sin.readLine();
			CallSuport.println("接收应答(answer)", answer, debug);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IDPException(8081, IDPException.IDPERROR);
		} finally {
			try {
				if (inRead != null)
					inRead.close();
				if (sout != null)
					sout.close();
				if (sin != null)
					sin.close();
				if (socket != null)
					socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		return result;
	}
	 
}
