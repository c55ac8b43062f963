/*
 * Defines an exception that carries a numeric error code, an error category, a source/target flag
 * and a step number, plus static helpers that turn any exception into a two-part error record and
 * report it. getError builds the record: a code string of one category digit and a five-digit
 * zero-padded code, and a message with the stack trace. throwTimerException logs the record,
 * optionally writes a log_sql row, and then marks the failed run in his_tasksplit. That marking
 * goes through hisTaskSplitImportException, importFiletransException and the three update methods,
 * which set rows to OK, Failed or STOP. Other helpers send or read error text over a socket and
 * count database reconnect attempts.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;
import KD.IDP.ftp.FTPException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class IDPException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * Numeric code looked up in mgr_errinfo or in the fixed table of getErrorMessage(int).
	 */
	int err_code;
	/**
	 * Category number: 0 IDP, 1 FTP, 2 DataBase, anything else OTHER, as mapped by
	 * getErrorType(int).
	 */
	int err_type;
	DBService db = null;
	/**
	 * Defaults to true; only the throwRemoteIDPException factories set it false.
	 */
	boolean isSource = true;
	/**
	 * Set only by the remote factories; the source factories pass 0.
	 */
	int num;

	public IDPException() {
	}

	public IDPException(int err_code, int err_type) {
		this.err_code = err_code;
		this.err_type = err_type;
	}

	public IDPException(String message) {
		super(message);
	}

	/**
	 * Formats e1 through getError and writes the text to the peer with sendError, which closes the
	 * socket streams; an IO failure there is only printed.
	 */
	public IDPException(Socket socket, Exception e1) {
		super("");
		String error = IDPException.getError(e1)[1];
		try {
			IDPException.sendError(socket, error);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public IDPException(Throwable cause) {
		super(cause);
	}

	public IDPException(String message, Throwable cause) {
		super(message, cause);
	}

	public IDPException(String message, int err_code, boolean isSource,
			int num, int err_type) {
		super(message);
		this.err_code = err_code;
		this.err_type = err_type;
		this.isSource = isSource;
		this.num = num;
	}

	public int getErr_code() {
		return err_code;
	}

	public int getErr_Type() {
		return err_type;
	}

	public boolean isSource() {
		return isSource;
	}

	/**
	 * Reads the text from mgr_errinfo by code and category name; with no matching row it falls
	 * back to a label joining the category name and the code, e.g. type 1 code 550 gives
	 * "FTP-550".
	 */
	public static String getErrorMessage(DBService db, int err_code, int err_type) {
		String error = null;
		String errType = getErrorType(err_type);
		String err_sql = "select err_info from mgr_errinfo where err_code="
				+ err_code + " and err_type='" + errType+ "'";
		ArrayList err_array = db.executeQueryA(err_sql);
		if (err_array != null && err_array.size() > 0) {
			error = ((ArrayList) err_array.get(0)).get(0).toString();
		} else {
			error = "错误号：" + errType + "-" + err_code;
		}
		return error;
	}
	
	public static String getErrorType(int err_type) {
		String errType = "IDP";
		switch (err_type) {
		case 0: {
			errType = "IDP";
			break;
		}
		case 1: {
			errType = "FTP";
			break;
		}
		case 2: {
			errType = "DataBase";
			break;
		}
		default: {
			errType = "OTHER";
			break;
		}
		}
		return errType;
	}

	/**
	 * Fixed message table for IDP codes; a code not listed here, such as 8024, returns null.
	 */
	public static String getErrorMessage(int code) {
		String error = null;
		switch (code) {
		case 8011: {
			error = "无法连接安全服务器(SocketServer)";
			break;
		}
		case 8012: {
			error = "未从安全服务器(SocketServer)找到文件";
			break;
		}
		case 8013: {
			error = "源文件不存在";
			break;
		}
		case 8021: {
			error = "无法连接ftp服务器";
			break;
		}
		case 8023: {
			error = "无法找到FTP源文件";
			break;
		}
		case 8031: {
			error = "无法连接数据库";
			break;
		}
		case 8041: {
			error = "无法将数据库数据写入文件";
			break;
		}
		case 8042: {
			error = "文件传输不完整或数据入库不成功，请检查目的安全服务器(SocketServer)上的日志信息";
			break;
		}
		case 8049: {
			error = "其他未知IO错误";
			break;
		}
		case 8052: {
			error = "安全服务器(SocketServer)上的文件不可写";
			break;
		}
		case 8061: {
			error = "连接超时错误(TimeOut)";
			break;
		}
		case 8071: {
			error = "错误的服务器名称";
			break;
		}
		case 8072: {
			error = "连接服务器失败";
			break;
		}
		case 8081: {
			error = "无法连接应用服务器";
			break;
		}
		case 9999: {
			error = "不明错误，有可能是系统错误";
			break;
		}
		}
		return error;
	}

	/**
	 * Returns {code string, full message}. For example, an IDPException with code 8011 has
	 * category 0, so error[0] is "0" + "08011" = "008011". A ConnectException gets code 8072 but
	 * category 3, giving "308072", and its message comes from the exception itself, because only
	 * the IDP category reads the fixed table.
	 */
	public static String[] getError(Exception e) {
		int err_code = -1;
		int errTypeNum = getErrorType(e);
		String errType = getErrorType(errTypeNum);
		String error[] = new String[2];
		int length = 5;
		// The three socket exceptions are subclasses of IOException, so they must be tested before
		// the IOException branch or they would all get 8011.
		if (e instanceof IDPException) {
			err_code = ((IDPException) e).getErr_code();
		} else if (e instanceof SQLException) {
			err_code = ((SQLException) e).getErrorCode();
		} else if (e instanceof FTPException) {
			err_code = ((FTPException) e).getReplyCode();
		} else if (e instanceof UnknownHostException) {
			err_code = 8071;
		} else if (e instanceof ConnectException) {
			err_code = 8072;
		} else if (e instanceof SocketTimeoutException) {
			err_code = 8061;
		} else if (e instanceof IOException) {
			err_code = 8011;
		} else if (e instanceof Exception) {
			err_code = 9999;
		}
		// An int plus a String concatenates here rather than adding, which puts the category digit
		// in front of the padded code.
		error[0] = errTypeNum + fitLengthUseZero(err_code, length);
		String message = null;
		if (errType.indexOf("IDP") != -1) {
			message = getErrorMessage(err_code);
		} else {
			message = e.getMessage();
		}
		// The stack trace is appended to the text, and throwTimerException relies on this to find
		// remote-thrown errors by method name.
		error[1] = errType + "错误[" + err_code + "]:" + message + "\r\n"
				+ getPrintStackTrace(e.getStackTrace());

		CallSuport.println(error[1]);
		return error;
	}

	/**
	 * An IDPException is always reported as category 0, whatever its own err_type field holds.
	 */
	public static int getErrorType(Exception e) {
		int error_type = IDPException.IDPERROR;
		if (e instanceof SQLException) {
			error_type = IDPException.ORAERROR;
		} else if (e instanceof FTPException) {
			error_type = FTPERROR;
		} else if (e instanceof IDPException) {
			error_type = IDPERROR;
		} else {
			error_type = OTHERERROR;
		}
		return error_type;
	}

	/**
	 * Inverse of getError's code string: drops the leading category digit, e.g. "008011" gives
	 * 8011.
	 */
	public static int getErrorCode(String errCode) {
		int code = Integer.parseInt(errCode.substring(1, errCode.length()));
		return code;
	}

	/**
	 * Takes only the first character as the category, so it assumes a single-digit category.
	 */
	public static int getErrorType(String errCode) {
		int type = Integer.parseInt(errCode.substring(0, 1));
		return type;
	}

	/**
	 * Reports an exception raised at a task stage and returns its numeric code. It prints the
	 * trace, logs through the logger or, when the logger is null, through ExecTimerTask.println,
	 * then optionally writes log_sql, and finally updates the his_tasksplit history. An
	 * SQLException from that update is logged and swallowed.
	 */
	public static int throwTimerException(DBService db, Logger logger,
			Exception e, int threadnum, int id, long time,
			boolean inputSqlLog) {
		String[] errors = IDPException.getError(e);
		String errCode = errors[0];
		int err_code = IDPException.getErrorCode(errCode);
		String error_message = errors[1];
		boolean isSource = true;
		String source = "源";

		e.printStackTrace();
		// When a throwRemoteIDPException frame appears in the stack trace text, the error is
		// attributed to the target side rather than the source.
		if (error_message.indexOf("throwRemoteIDPException") != -1) {
			isSource = false;
		}
		if (!isSource) {
			source = "目标";
		}

		String error = "[阶段:" + threadnum + "] " + source + errors[1];
		if (logger != null)
			ExecTimerTask.loggerInfo(id, error, logger);
		else if (logger == null)
			ExecTimerTask.println(id, "错误信息", error, "yes");
		if (inputSqlLog) {
			// The time is given in milliseconds and stored divided by 1000, e.g. 65000 is stored
			// as 65.
			sqllog(db, id, time / 1000, err_code);
		}
		try {
			IDPException.hisTaskSplitImportException(db, id, threadnum, errors,
					isSource);
		} catch (SQLException e1) {
			ExecTimerTask.loggerInfo(id, "跟踪记录出错："
					+ IDPException.getPrintStackTrace(e1.getStackTrace()),
					logger);
			e1.printStackTrace();
		}

		return err_code;
	}

	public static String getPrintStackTrace(StackTraceElement[] cte) {
		StringBuffer stack = new StringBuffer();
		for (int i = 0; i < cte.length; i++) {
			String cteStr = cte[i].toString();
			stack.append(cteStr + "\n");
		}
		String printStack = stack.toString();
		return printStack;
	}

	/**
	 * Same reporting as the other overload, but for an error record that is already built and a
	 * side that is already known; it writes no log_sql row and returns the record unchanged.
	 */
	public static String[] throwTimerException(DBService db, Logger logger,
			String[] errors, boolean isSource, int threadnum, int id, long time) {
		String source = "源";
		if (!isSource) {
			source = "目标";
		}
		String error = "[阶段:" + threadnum + "] " + source + "\n" + errors[1];
		if (logger != null)
			ExecTimerTask.loggerInfo(id, "错误信息：" + error, logger);
		else if (logger == null)
			ExecTimerTask.println(id, "错误信息", error, "yes");
		try {
			IDPException.hisTaskSplitImportException(db, id, threadnum, errors,
					isSource);

		} catch (SQLException e1) {
			ExecTimerTask.loggerInfo(id, "跟踪记录出错："
					+ IDPException.getPrintStackTrace(e1.getStackTrace()),
					logger);
			e1.printStackTrace();
		}

		return errors;
	}

	/**
	 * For each mgr_timer row of this task with a nonzero trzht, it resolves the host name and then
	 * finds that host's step in mgr_tasksplit for this thread. It passes that step to
	 * importFiletransException, so a task can update the history once per matching row.
	 */
	public static void hisTaskSplitImportException(DBService db, int id,
			int thread_num, String[] errors, boolean isSource)
			throws SQLException {
		String debug = CallSuport.getDebugInfo();
		String timerSql = "select * from mgr_timer where id=" + id;
		ExecTimerTask.println(id, "获取定时器任务列表(MGR_TIMER)SQL", timerSql,
				debug);
		ResultSet timeSet = db.executeQuery(timerSql);
		int middle_step = 1;
		try {
		while (timeSet.next()) {
			timeSet.getInt("mllx");
			int trzht = timeSet.getInt("trzht");
			// A trzht of 0 names no server, so no history is touched for that row.
			if (trzht == 0) {
				continue;
			}
			String sql = "select host_name from mgr_timerserver where id="
					+ trzht;
			ExecTimerTask.println(id, "获取定时器任务列表(MGR_TIMERSERVER)SQL",
					sql, debug);
			ArrayList array = db.executeQueryA(sql);
			// A trzht with no mgr_timerserver row names no host, so the row is skipped.
			if (array.isEmpty()) {
				continue;
			}
			String timer = ((ArrayList) array.get(0)).get(0).toString();
			String msql = "select step_num from mgr_tasksplit" + " where id="
					+ id + " and node_a='" + timer + "' and thread_num="
					+ thread_num;
			ExecTimerTask.println(id, "获取任务步骤列表(MGR_TASKSPLIT)msql", msql,
					debug);
			ArrayList marray = db.executeQueryA(msql);
			// With no mgr_tasksplit row for this host and thread, the history is left unchanged.
			if (!(marray.size() == 0)) {
				ExecTimerTask.println(id, "任务步骤数组", marray.toString(), debug);
				middle_step = Integer
						.parseInt(((ArrayList) marray.get(0)).get(0).toString());
				ExecTimerTask.println(id, "中间步骤", middle_step + "", debug);
				IDPException.importFiletransException(db, id, thread_num,
						timer, errors, isSource, middle_step);
			}
		}
		} finally {
			timeSet.close();
		}
	}

	/**
	 * Finds the failed step in the latest run of this task in his_tasksplit, then marks earlier
	 * steps OK, that step Failed, and later steps STOP.
	 */
	private static void importFiletransException(DBService db, int id,
			int threadnum, String timer, String[] errors, boolean isSource,
			int middle_step) throws SQLException {
		String debug = CallSuport.getDebugInfo();
		String transTypeSql = "";
		String middleSql = "";
		String error = null;

		ExecTimerTask.println(id, "数据库连接", db + "", debug);
		ExecTimerTask.println(id, errors[1], debug);
		ExecTimerTask.println(id, "来源是否为源系统", isSource + "", debug);
		String error_code = errors[0];
		System.out.println("error_code is:" + error_code);
		int err_code = getErrorCode(error_code);
		int errType = getErrorType(error_code);
		// Only with a valid code is the search narrowed by transfer type and by side; otherwise
		// every step of the thread in the latest run is a candidate, and error stays null.
		if (err_code != -1) {
			String err_type = getErrorType(errType);
			String type = err_type;
			// Category 0 searches for SocketServer and 2 for JDBC transfers; any other category
			// searches by its own name, such as FTP or OTHER.
			switch (errType) {
			case 0: {
				type = "SocketServer";
				break;
			}
			case 2: {
				type = "JDBC";
				break;
			}
			}
			error = err_type + "-" + err_code;
			ExecTimerTask.println(id, "错误 is", error, debug);
			transTypeSql = " and trans_type like '%" + type + "%'";
			// The source side searches steps up to the middle step and the target side searches
			// from it onward, e.g. middle_step 3 limits the source to steps 1-3.
			if (isSource) {
				middleSql = " and step_num<=" + middle_step;
			} else {
				middleSql = " and step_num>=" + middle_step;
			}
		}

		// The subquery restricts the search to the most recent start_time of the task, which is
		// the current run.
		String sql = "select * from his_tasksplit" + " where task_id=" + id
				+ " and start_time=" + "(select max(start_time) "
				+ "from his_tasksplit" + " where task_id=" + id + ")"
				+ transTypeSql + " and thread_num=" + threadnum + middleSql;
		ExecTimerTask.println(id, "获取历史分步监视表(HIS_TASKSPLIT)SQL", sql, debug);
		ResultSet taskSet = db.executeQuery(sql);

		String start_time = null;
		int step = -1;
		// Keeps the step and time of the last row returned; no ORDER BY is given, so the database
		// decides which row that is.
		while (taskSet.next()) {
			step = taskSet.getInt("step_num");
			start_time = taskSet.getString("start_time");
		}
		System.out.println("start_time is:" + start_time);
		// Cuts the fraction after the last dot so the text fits the to_date pattern used by the
		// updates. With no row it uses the current time, and step stays -1.
		if (start_time != null) {
			start_time = start_time.substring(0, start_time.lastIndexOf("."));
		} else {
			start_time = TimePack.getTime(System.currentTimeMillis());
		}
		// For example, step 4 marks steps 3 and below OK, step 4 Failed, and steps 5 and above
		// STOP.
		updateOKNum(db, id, step - 1, threadnum, start_time);
		updateErrorNum(db, id, step, threadnum, start_time, error);
		updateStopNum(db, id, step + 1, threadnum, start_time);
		taskSet.close();
	}

	/**
	 * Stores the "CATEGORY-code" text as err_num and sets the step of this thread to Failed, then
	 * commits.
	 */
	public static void updateErrorNum(DBService db, int task_id, int step,
			int thread_num, String start_time, String error) {
		String updateSql = "update his_tasksplit set err_num='" + error
				+ "',stat='Failed'" + " where task_id=" + task_id
				+ " and step_num=" + step + " and thread_num=" + thread_num
				+ " and start_time=to_date('" + start_time
				+ "','yyyy-mm-dd hh24:mi:ss')";
		db.executeUpdate(updateSql);
		db.commit();
	}

	/**
	 * Sets every step at or above the given one to STOP within the run identified by start_time;
	 * it does not filter by thread_num.
	 */
	public static void updateStopNum(DBService db, int task_id, int step,
			int thread_num, String start_time) {
		String debug = CallSuport.getDebugInfo();
		String updateSql = "update his_tasksplit set stat='STOP'"
				+ " where task_id=" + task_id + " and step_num>=" + step
				+ " and start_time=to_date('" + start_time
				+ "','yyyy-mm-dd hh24:mi:ss')";
		ExecTimerTask.println(task_id, "updateStopNum sql", updateSql, debug);
		db.executeUpdate(updateSql);
		db.commit();
	}

	/**
	 * Sets every step at or below the given one to OK for the run; like updateStopNum, it does not
	 * filter by thread_num.
	 */
	public static void updateOKNum(DBService db, int task_id, int step,
			int thread_num, String start_time) {
		String debug = CallSuport.getDebugInfo();

		CallSuport.println("判断数据库连接是否为空", db + "", debug);
		String updateSql = "update his_tasksplit set stat='OK'"
				+ " where task_id=" + task_id + " and step_num<=" + step
				+ " and start_time=to_date('" + start_time
				+ "','yyyy-mm-dd hh24:mi:ss')";
		ExecTimerTask.println(task_id, "更新历史分步监视表(HIS_TASKSPLIT)",
				updateSql, debug);
		db.executeUpdate(updateSql);
		db.commit();
	}

	/**
	 * Inserts the error row from a sequence value and then resets chgbzh on the task; each
	 * statement is committed separately.
	 */
	public static void sqllog(DBService db, int id, long time, int err_code) {
		db.executeUpdate("insert into log_sql values(log_filetrans_seq.nextval,"
				+ id + "," + time + ",0," + err_code + ")");
		db.commit();
		db.executeUpdate("update mgr_timer set chgbzh = 0 where id = " + id);
		db.commit();
	}

	/**
	 * Builds the message from mgr_errinfo and throws it as a source-side error with num 0.
	 */
	public static void throwSourceIDPException(DBService db, int error_code,
			int err_type) throws IDPException {
		String message = getErrorMessage(db, error_code, err_type);
		throw new IDPException(message, error_code, true, 0, err_type);
	}

	/**
	 * Throws a target-side error; throwTimerException recognizes it by this method's name in the
	 * stack trace.
	 */
	public static void throwRemoteIDPException(DBService db, int error_code,
			int num, int err_type) throws IDPException {
		String message = getErrorMessage(db, error_code, err_type);
		throw new IDPException(message, error_code, false, num, err_type);
	}

	public static void throwSourceIDPException(DBService db, int error_code,
			String message, int err_type) throws IDPException {
		String msg = getErrorMessage(db, error_code, err_type);
		throw new IDPException(msg + "\t" + message, error_code, true, 0, err_type);
	}

	public static void throwRemoteIDPException(DBService db, int error_code,
			String message, int num, int err_type) throws IDPException {
		String msg = getErrorMessage(db, error_code, err_type);
		throw new IDPException(msg + "\t" + message, error_code, false, num, err_type);
	}

	/**
	 * Writes SocketClient.Failed as a single byte (DataOutputStream.write(int) keeps only the low
	 * byte), then the message in the platform charset, and closes both streams, which also closes
	 * the socket.
	 */
	public static void sendError(Socket socket, String errorMsg)
			throws IOException {
		DataOutputStream dout = new DataOutputStream(socket.getOutputStream());
		DataInputStream din = new DataInputStream(socket.getInputStream());
		int error = SocketClient.Failed;
		try {
			dout.write(error);
			dout.write(errorMsg.getBytes());
			dout.close();
		} finally {
			din.close();
		}
	}

	/**
	 * Reads until the peer closes the stream, which sendError does after writing, and decodes the
	 * whole content with the platform charset.
	 */
	public static String acceptError(Socket socket) throws UnknownHostException,
			IOException {
		DataInputStream din = new DataInputStream(socket.getInputStream());
		boolean done = false;
		// Each read fills at most this buffer, and bout collects all the chunks, so longer
		// messages are still read in full.
		byte[] b = new byte[7168000];
		String errorLine = "";
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		while (!done) {
			int len = din.read(b, 0, b.length);
			if (len == -1) {
				done = true;
			} else {
				bout.write(b, 0, len);
			}
		}
		errorLine = bout.toString();
		din.close();
		return errorLine;
	}

	/**
	 * Pads the code with leading zeros up to length characters, e.g. 550 with length 5 gives
	 * "00550"; a longer code is left unpadded.
	 */
	public static String fitLengthUseZero(int code, int length) {
		String err_code = "";
		String errNum = code + "";
		int least = length - errNum.length();
		for (int i = 0; i < least; i++) {
			err_code += "0";
		}
		err_code += errNum;
		return err_code;
	}

	/**
	 * Handles a database error from a periodic task and returns the updated attempt count, which
	 * the caller must pass back on its next failure. The listed vendor codes close and reopen the
	 * connection. The logger must be non-null, since it is always used.
	 */
	public static int trySqlCache(DBService db, int connect, long sleepTime,
			Logger logger, SQLException e) {
		// Error codes indicating a lost or broken connection: reconnect
		if (e.getErrorCode() == 3114 || e.getErrorCode() == 3113
				|| e.getErrorCode() == 17002 || e.getErrorCode() == 17008
				|| e.getErrorCode() == 604 || e.getErrorCode() == 1000
				|| e.getErrorCode() == 17410 || e.getErrorCode() == 17009) {
			db.closeConn();
			// Only code 17009 counts toward the limit; the other reconnect codes reconnect without
			// counting.
			if (e.getErrorCode() == 17009) {
				connect++;
			}
			db.reconnect();
		}

		StringBuffer message = new StringBuffer();
		StackTraceElement[] cte = e.getStackTrace();
		for (int i = 0; i < cte.length; i++) {
			message.append(cte[i].toString() + "\n");
		}
		logger.error(e.getMessage() + "[" + e.getErrorCode() + "]"
				+ message.toString());
		// After the third counted failure it sleeps sleepTime minutes, reconnects and resets the
		// count to 0, e.g. 5 means 300000 ms.
		if (connect == 3) {
			try {
				logger.info("无法连接数据库（3次）！Timer定时器休眠" + sleepTime + "分钟！");
				Thread.sleep(sleepTime * 60L * 1000L);
				db.reconnect();
				logger.info("重新连接数据库！Timer定时器启动！");
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				// Restores the interrupt flag so the caller can still see the interruption; the
				// count is reset either way.
				Thread.currentThread().interrupt();
			}
			connect = 0;
		}

		return connect;
	}

	/**
	 * 源客户端错误
	 */
	public static int IDPERROR = 0;
	/**
	 * FTP错误
	 */
	public static int FTPERROR = 1;
	/**
	 * 数据库错误
	 */
	public static int ORAERROR = 2;
	/**
	 * 未知错误
	 */
	public static int OTHERERROR = 3;

	/**
	 * 无法连接安全服务器(SocketServer)
	 */
	public static String IDP_ERROR_8011 = "IDP_ERROR[8011]:" + "无法连接安全服务器(SocketServer)";
	/**
	 * 未从安全服务器(SocketServer)找到文件
	 */
	public static String IDP_ERROR_8012 = "IDP_ERROR[8012]:" + "未从安全服务器(SocketServer)找到文件";
	/**
	 * 源文件不存在
	 */
	public static String IDP_ERROR_8013 = "IDP_ERROR[8013]:" + "源文件不存在";

	/**
	 * 无法连接ftp服务器
	 */
	public static String IDP_ERROR_8021 = "IDP_ERROR[8021]:" + "无法连接ftp服务器";

	/**
	 * Same code and text as case 8023 in getErrorMessage(int).
	 */
	public static String IDP_ERROR_8023 = "IDP_ERROR[8023]:" + "无法找到FTP源文件";

	/**
	 * getErrorMessage(int) has no case for 8024, so that lookup returns null for this code.
	 */
	public static String IDP_ERROR_8024 = "IDP_ERROR[8024]:" + "文件解压失败";

	/**
	 * 无法连接数据库
	 */
	public static String IDP_ERROR_8031 = "IDP_ERROR[8031]:" + "无法连接数据库";
	/**
	 * 无法将数据库数据写入文件
	 */
	public static String IDP_ERROR_8041 = "IDP_ERROR[8041]:" + "无法将数据库数据写入文件";

	/**
	 * 文件传输不完整或数据入库不成功，请检查目的安全服务器(SocketServer)上的日志信息
	 */
	public static String IDP_ERROR_8042 = "IDP_ERROR[8042]:" + "文件传输不完整或数据入库不成功，请检查目的安全服务器(SocketServer)上的日志信息";

	/**
	 * Matches case 8049 of getErrorMessage(int), which has no exception mapping in getError.
	 */
	public static String IDP_ERROR_8049 = "IDP_ERROR[8049]:" + "其他未知IO错误";

	/**
	 * 安全服务器(SocketServer)上的文件不可写
	 */
	public static String IDP_ERROR_8052 = "IDP_ERROR[8052]:" + "安全服务器(SocketServer)上的文件不可写";

	/**
	 * 连接超时错误(TimeOut)!!!
	 */
	public static String IDP_ERROR_8061 = "IDP_ERROR[8061]:" + "连接超时错误(TimeOut)";

	/**
	 * 错误的服务器名称(unkown)
	 */
	public static String IDP_ERROR_8071 = "IDP_ERROR[8071]:" + "错误的服务器名称";

	/**
	 * 连接服务器失败(ConnectException)
	 */
	public static String IDP_ERROR_8072 = "IDP_ERROR[8072]:" + "连接服务器失败";

	public static String IDP_ERROR_9999 = "IDP_ERROR[9999]:" + "不明错误，有可能是系统错误";

	public static String IDP_ERROR_8081 = "IDP_ERROR[8081]:" + "无法连接应用服务器";

	public static void main(String[] args) {
	}
}
