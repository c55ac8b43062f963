/*
 * Moves files between this host, remote nodes that speak a line-based socket protocol, and FTP
 * servers, either for one stored transfer task or for ad hoc tests. A job enters through
 * restoreFromTab, transFromRowSet, transFromPara or transfer_file2db. These set the shared fields
 * ip, source_ip and target_ip, stamp time patterns into the names, and pass each source and target
 * pair to transferPara. transferPara expands wildcard, directory and #MOD sources through getInfo,
 * then sends each file through transfer for socket peers or transferftp for FTP sources, which use
 * download, upload, downup and send. The per-file fields retry_count and catched are reset by the
 * loops before each file, because transfer relies on them to allow one retry and one failure log
 * per file.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPConnectMode;
import KD.IDP.ftp.FTPException;
import KD.IDP.ftp.FTPTransferType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.rowset.OracleCachedRowSet;

import org.apache.log4j.Logger;

/**
 * One instance holds the state of one task: sockets, addresses and per-file retry flags live in
 * fields that each transfer rewrites, so concurrent calls on one instance would share them.
 */
public class SocketClient {

	/**
	 * Socket to the source node for downloads and listings; test_FtpBySS and test_DBBySS also
	 * reuse it.
	 */
	private Socket client;

	/**
	 * Socket to the source node in relay (DOWNUP) mode; downup reads the file from it.
	 */
	private Socket downClient;

	/**
	 * Closed alongside client and downClient after each transfer; send opens its own target
	 * sockets instead.
	 */
	private Socket upClient;

	/**
	 * Database handle for the task table query, the transfer log and error reporting through
	 * IDPException.
	 */
	private DBService db;

	// 任务号
	private int id;

	/**
	 * Single peer probed by test and the *BySS methods; transfer also copies source_ip or
	 * target_ip into it. Forms are 'host[:port]' or an FTP spec
	 * 'host;port;user;password[;ACTIVE]'.
	 */
	private String ip;

	/**
	 * Where files come from; a value containing ';' is an FTP spec and switches listing and
	 * transfer to the FTP code paths.
	 */
	private String source_ip;

	/**
	 * Receiver list used by send: '|' separates target groups, and each group gets the file; ','
	 * separates fallback hosts that are tried in order within a group.
	 */
	private String target_ip;

	/**
	 * Copy of the task rows used by transFromRowSet; rows whose id differs from this task are
	 * skipped.
	 */
	private OracleCachedRowSet fileinfo;

	/**
	 * The transfer types double as the first field of request lines sent to a node: 0 fetch a
	 * file, 1 announce an upload, 3 test, 4 list files, 5 list files for a #MOD source, 6 and 7
	 * remote FTP and database checks.
	 */
	public static final int UPLOAD = 1;

	public static final int DOWNLOAD = 0;

	public static final int DOWNUP = 2;

	public static final int TEST = 3;

	public static final int GETINFO = 4;

	public static final int GETINFOCHILD = 5;

	public static final int TEST_FTP = 6;

	public static final int TEST_DB = 7;

	public static final int IMPORT_DB = 8;

	public static final int SEND_MESSAGE = 11;

	public static final int ETL_DB = 12;

	/**
	 * Milliseconds per minute, so timeout is 3,600,000 ms. Callers only compare timeout with -1
	 * before applying SocketServer.timeout.
	 */
	public static int mi = 60 * 1000;

	public static int timeout = 60 * mi;

	/**
	 * This host's address, set by every constructor; it stays null if the lookup fails.
	 */
	public String localIp;

	/**
	 * Set once a failure of the current file has been handled, so transfer writes at most one log
	 * row per file; the loops reset it before each file.
	 */
	private boolean catched = false;

	/**
	 * Counts the retries already made for the current file; transfer allows one retry when
	 * auto_flag is set.
	 */
	private int retry_count = 0;

	/**
	 * Operation code forwarded in the database upload commands built by getupDBCommand and
	 * getupDBDeleteCommand.
	 */
	private int oper;

	// 文件类型
	private int fileType = -1;

	// 关键字
	private String keyWord = null;

	/**
	 * Database name forwarded in upload commands when fileType is 0 to 3.
	 */
	private String targetDB = null;

	// 删除条件
	private String deleteCond = null;

	/**
	 * Given in seconds, as setQueryTimeout expects: 1800 s is 30 minutes.
	 */
	public static int QueryTimeOut = 30 * 60;

	Logger logger = null;

	/**
	 * Status byte for success in the socket protocol; any other value, including Failed, means the
	 * peer refused.
	 */
	public static int Yes = 0;

	public static int Failed = -1;

	/**
	 * One flag per target group, allocated by send; endTransThread waits until all of them are
	 * true.
	 */
	boolean[] end_trans = null;

	/**
	 * Caller information from CallSuport, captured when the object is built and passed along with
	 * every log line.
	 */
	String debug = CallSuport.getDebugInfo();

	/**
	 * Every constructor looks up localIp. If the lookup fails, the error is printed and the object
	 * is still built, with localIp null.
	 */
	public SocketClient(DBService db, int id, Logger logger) {
		this.db = db;
		this.id = id;
		this.logger = logger;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}

	}

	public SocketClient(DBService db, int id) {
		this.db = db;
		this.id = id;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}

	}

	/**
	 * Keeps a clone of the caller's rowset rather than the caller's object. If cloning fails,
	 * fileinfo stays null.
	 */
	public SocketClient(DBService db, OracleCachedRowSet fileinfo, int id,
			Logger logger) {
		this.db = db;
		this.logger = logger;
		try {
			this.fileinfo = (OracleCachedRowSet) fileinfo.clone();
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
		}
		this.id = id;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}

	}

	public SocketClient(DBService db, OracleCachedRowSet fileinfo,
			int id) {
		this.db = db;
		try {
			this.fileinfo = (OracleCachedRowSet) fileinfo.clone();
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
		}
		this.id = id;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}

	}

	/**
	 * Constructors that take no id leave it at 0, so messages printed from them carry task 0.
	 */
	public SocketClient(DBService db, String ip, Logger logger) {
		this.db = db;
		this.ip = ip;
		this.logger = logger;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}

	}

	public SocketClient(DBService db, String ip) {
		this.db = db;
		this.ip = ip;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}

	}

	/**
	 * Carries upload-to-database settings: a fileType of 0 to 3 makes sendSingleCommand send the
	 * extended command with oper, keyWord and targetDB.
	 */
	public SocketClient(DBService db, String ip, int oper, int fileType,
			String keyWord, String targetDB, Logger logger) {
		this.db = db;
		this.ip = ip;
		this.oper = oper;
		this.fileType = fileType;
		this.keyWord = keyWord;
		this.targetDB = targetDB;
		this.logger = logger;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	public SocketClient(DBService db, String ip, int oper, int fileType,
			String keyWord, String targetDB) {
		this.db = db;
		this.ip = ip;
		this.oper = oper;
		this.fileType = fileType;
		this.keyWord = keyWord;
		this.targetDB = targetDB;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	/**
	 * Adds deleteCond; when it is not null, it is appended to the database command as the last
	 * field.
	 */
	public SocketClient(DBService db, String ip, int oper, int fileType,
			String keyWord, String targetDB, String deleteCond, Logger logger) {
		this.db = db;
		this.ip = ip;
		this.oper = oper;
		this.fileType = fileType;
		this.keyWord = keyWord;
		this.targetDB = targetDB;
		this.deleteCond = deleteCond;
		this.logger = logger;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	public SocketClient(DBService db, String ip, int oper, int fileType,
			String keyWord, String targetDB, String deleteCond) {
		this.db = db;
		this.ip = ip;
		this.oper = oper;
		this.fileType = fileType;
		this.keyWord = keyWord;
		this.targetDB = targetDB;
		this.deleteCond = deleteCond;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	/**
	 * Separate source and target addresses for relaying from source_ip to target_ip, with the same
	 * database settings.
	 */
	public SocketClient(DBService db, String source_ip, String target_ip,
			int oper, int fileType, String keyWord, String targetDB,
			Logger logger) {
		this.db = db;
		this.source_ip = source_ip;
		this.target_ip = target_ip;
		this.oper = oper;
		this.fileType = fileType;
		this.keyWord = keyWord;
		this.targetDB = targetDB;
		this.logger = logger;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	public SocketClient(DBService db, String source_ip, String target_ip,
			int oper, int fileType, String keyWord, String targetDB) {
		this.db = db;
		this.source_ip = source_ip;
		this.target_ip = target_ip;
		this.oper = oper;
		this.fileType = fileType;
		this.keyWord = keyWord;
		this.targetDB = targetDB;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	public SocketClient(DBService db, String source_ip, String target_ip,
			int oper, int fileType, String keyWord, String targetDB,
			String deleteCond, Logger logger) {
		this.db = db;
		this.source_ip = source_ip;
		this.target_ip = target_ip;
		this.oper = oper;
		this.fileType = fileType;
		this.keyWord = keyWord;
		this.targetDB = targetDB;
		this.deleteCond = deleteCond;
		this.logger = logger;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	public SocketClient(DBService db, String source_ip, String target_ip,
			int oper, int fileType, String keyWord, String targetDB,
			String deleteCond) {
		this.db = db;
		this.source_ip = source_ip;
		this.target_ip = target_ip;
		this.oper = oper;
		this.fileType = fileType;
		this.keyWord = keyWord;
		this.targetDB = targetDB;
		this.deleteCond = deleteCond;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	/**
	 * Source and target only; fileType keeps its default of -1, so plain file commands are sent.
	 */
	public SocketClient(DBService db, String sourceip, String targetip, Logger logger) {
		this.db = db;
		this.source_ip = sourceip;
		this.target_ip = targetip;
		this.logger = logger;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	public SocketClient(DBService db, String sourceip, String targetip) {
		this.db = db;
		this.source_ip = sourceip;
		this.target_ip = targetip;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves db null; main uses this form.
	 */
	public SocketClient(String sourceip, String targetip, Logger logger) {
		this.source_ip = sourceip;
		this.target_ip = targetip;
		this.logger = logger;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	public SocketClient(String sourceip, String targetip) {
		this.source_ip = sourceip;
		this.target_ip = targetip;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	/**
	 * Single peer only, as used by the test methods.
	 */
	public SocketClient(String ip, Logger logger) {
		this.ip = ip;
		this.logger = logger;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	public SocketClient(String ip) {
		this.ip = ip;
		try {
			localIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		}
	}

	 /**
	  * Replays every row of this task as if it ran at time. All rows are read first, and the
	  * statement is closed before any transfer starts. Names without MOD are filtered with that
	  * time, and both names pass through StringConvert.forCcbase with it. Transfers run with
	  * auto_flag false, so there is no retry and no log row.
	  */
	 void restoreFromTab(long time, int service_port) throws ConnectException,
			SocketTimeoutException, UnknownHostException, IOException,
			SQLException, IDPException, Exception {

		ResultSet fileinfos = null;
		Statement stmt = null;
		stmt = db.createStatement();
		stmt.setQueryTimeout(QueryTimeOut);
		fileinfos = stmt
				.executeQuery("select * from idp.mgr_filetrans where  id="
						+ id);
		ArrayList sourceFiles = new ArrayList();
		ArrayList targetFiles = new ArrayList();
		ArrayList types = new ArrayList();
		try {
		while (fileinfos.next()) {
			int type = fileinfos.getInt("trans_type");
			String targetFile = fileinfos.getString("targetfile");
			// fileinfoInit also sets ip, source_ip and target_ip from this row, and switches to
			// the backup source when the primary fails its probe.
			String sourceFile = fileinfoInit(type, fileinfos,service_port);
			Calendar now = Calendar.getInstance();
			now.setTimeInMillis(time);
			if (sourceFile.indexOf("MOD") == -1)
				sourceFile = FilesPack.filterFileNameWithTime(now
						.getTimeInMillis(), sourceFile, false);
			sourceFile = StringConvert.forCcbase(sourceFile, now, false);
			targetFile = StringConvert.forCcbase(targetFile, now, false);
			sourceFiles.add(sourceFile);
			targetFiles.add(targetFile);
			// Stored as text in the raw list and parsed back in the second loop.
			types.add(type + "");
		}
		fileinfos.close();
		} finally {
			stmt.close();
		}
		for (int i = 0; i < sourceFiles.size(); i++) {
			String sourceFile = sourceFiles.get(i).toString();
			String targetFile = targetFiles.get(i).toString();
			int type = Integer.parseInt(types.get(i).toString());
			transferPara(sourceFile, targetFile, type, false);
		}
	}

	/**
	 * Same replay for a time range. The calendar uses startTime, and any %MOD or #MOD suffix is
	 * replaced by an R range built from both bounds: 'a%MODxyz' with 1000 and 2000 becomes
	 * 'a%MODR1000-2000'.
	 */
	void restoreFromTab(long startTime, long endTime, int service_port) throws ConnectException,
			SocketTimeoutException, UnknownHostException, IOException,
			SQLException, Exception {

		ResultSet fileinfos = null;
		Statement stmt = null;
		stmt = db.createStatement();
		stmt.setQueryTimeout(QueryTimeOut);
		fileinfos = stmt
				.executeQuery("select * from idp.mgr_filetrans where  id="
						+ id);
		ArrayList sourceFiles = new ArrayList();
		ArrayList targetFiles = new ArrayList();
		ArrayList types = new ArrayList();
		while (fileinfos.next()) {
			int type = fileinfos.getInt("trans_type");
			String targetFile = fileinfos.getString("targetfile");
			String sourceFile = fileinfoInit(type, fileinfos, service_port);
			Calendar now = Calendar.getInstance();
			now.setTimeInMillis(startTime);
			if (sourceFile.indexOf("MOD") == -1) {
				sourceFile = FilesPack.filterFileNameWithTime(now
						.getTimeInMillis(), sourceFile, false);
			}
			sourceFile = StringConvert.forCcbase(sourceFile, now, false);
			targetFile = StringConvert.forCcbase(targetFile, now, false);
			// split keeps only the text before the first '%' or '#', so the rest of the original
			// rule is dropped.
			if (sourceFile.indexOf("%MOD") != -1) {
				sourceFile = sourceFile.split("%")[0] + "%MODR" + startTime + "-" + endTime;
			} else if (sourceFile.indexOf("#MOD") != -1) {
				sourceFile = sourceFile.split("#")[0] + "#MODR" + startTime + "-" + endTime;
			}
			sourceFiles.add(sourceFile);
			targetFiles.add(targetFile);
			types.add(type + "");
		}
		fileinfos.close();
		stmt.close();
		for (int i = 0; i < sourceFiles.size(); i++) {
			String sourceFile = sourceFiles.get(i).toString();
			String targetFile = targetFiles.get(i).toString();
			int type = Integer.parseInt(types.get(i).toString());
			transferPara(sourceFile, targetFile, type, false);
		}
	}
	 
	/**
	 * Ad hoc transfer from explicit names, used by main. The type decides which address is the
	 * remote peer: for DOWNLOAD this host becomes the target, for UPLOAD it becomes the source,
	 * and DOWNUP keeps both given addresses. Names are stamped with the current time, and no log
	 * row or retry is used.
	 */
	void transFromPara(String sourceFile, String targetFile, int type)
			throws IDPException, SQLException, UnknownHostException,
			IOException, Exception {
		if (type == DOWNLOAD) {
			ip = source_ip;
			target_ip = localIp;
		} else if (type == UPLOAD) {
			ip = target_ip;
			source_ip = localIp;
		} else if (type == DOWNUP) {
			ip = source_ip;
		}
		Calendar now = Calendar.getInstance();
		if (sourceFile.indexOf("MOD") == -1)
			sourceFile = FilesPack.filterFileNameWithNowTime(sourceFile);
		sourceFile = StringConvert.forCcbase(sourceFile, now);
		targetFile = StringConvert.forCcbase(targetFile, now);
		transferPara(sourceFile, targetFile, type, false);
	}

	/**
	 * Runs every rowset row that belongs to this task with auto_flag true, so each file gets one
	 * retry and failures are logged. beforeFirst rewinds the cursor first. The rowset is closed in
	 * finally even when a transfer throws, and a throw ends the loop.
	 */
	public void transFromRowSet(int service_port) throws IDPException, SQLException,
			UnknownHostException, IOException, Exception {
		try {
			fileinfo.beforeFirst();
			while (fileinfo.next()) {
				if (fileinfo.getInt("id") == id) {
					int type = fileinfo.getInt("trans_type");
					String targetFile = fileinfo.getString("targetfile");
					String sourceFile = fileinfoInit(type, fileinfo, service_port);
					Calendar now = Calendar.getInstance();
					if (sourceFile.indexOf("MOD") == -1)
						sourceFile = FilesPack.filterFileNameWithNowTime(sourceFile);
					sourceFile = StringConvert.forCcbase(sourceFile, now);
					targetFile = StringConvert.forCcbase(targetFile, now);
					transferPara(sourceFile, targetFile, type, true);
				}
			}
		} finally {
			fileinfo.close();
		}
	}

	private void sourceIsFtp(String targetFile, int filenum, ArrayList files,
			String suff, int type, String sourceFile) throws ConnectException,
			SocketTimeoutException, UnknownHostException, IDPException,
			IOException, SQLException, Exception {
		ExecTimerTask.println(id, "任务号", id + "",debug);

		for (int i = 0; i < filenum; i++) {
			String filename = (String) files.get(i);
			if (filename.endsWith("/") || filename.endsWith("\\")) {
				continue;
			}
			if (filename.trim().equals("")) {
				continue;
			}
			// Each file starts with a fresh retry count and failure flag.
			retry_count = 0;
			catched = false;
			String addName = null;
			// A suffix pattern taken from the target, from its last '*', renames the file through
			// FilesPack.replaceName.
			if (suff != null) {
				addName = FilesPack.replaceName(filename.substring(sourceFile
						.lastIndexOf("/")
						+ 1, filename.length()), suff);
			} else {
				addName = filename.substring(sourceFile.lastIndexOf("/") + 1,
						filename.length());
			}

			addName = addName.replaceAll("\\\\", "/");
			if (!isRelativeName(addName)) {
				ExecTimerTask.println(id, "跳过文件", filename, debug);
				continue;
			}

			transferftp(filename, targetFile, addName, type);
		}

	}

	/**
	 * Handles a listing from a socket node or the local disk. Entry 0 is the directory and the
	 * rest are names inside it, so the loop starts at 1. Each name is joined to the directory for
	 * the source and resolved against targetFile by getAddName. auto_flag chooses transferlog (log
	 * plus one retry) or transfernolog.
	 */
	private void sourceIsSocket(ArrayList files, int filenum, String suff,
			boolean auto_flag, String targetFile, int type)
			throws ConnectException, SocketTimeoutException,
			UnknownHostException, IDPException, IOException, SQLException,
			Exception {
		String sourcePath = (String) files.get(0);

		for (int i = 1; i < filenum; i++) {
			String filename = (String) files.get(i);

			retry_count = 0;
			catched = false;
			String addName = "";
			if (suff != null) {
				addName = FilesPack.replaceName(filename, suff);
			} else {
				addName = filename;
			}
			addName.replaceAll("\\\\", "/");
			// Both the original and the renamed names are checked, because the original is joined
			// to sourcePath and the renamed one goes to the target.
			if (!isRelativeName(filename) || !isRelativeName(addName)) {
				ExecTimerTask.println(id, "跳过文件", filename, debug);
				continue;
			}
			String sendFile = getAddName(addName, targetFile);
			if (auto_flag) {
				transferlog(sourcePath + filename, sendFile, type);
			} else {
				transfernolog(sourcePath + filename, sendFile, type);
			}
		}
	}

	/**
	 * Handles '#MOD' sources, whose part before '#' is the source home. For an FTP source, entries
	 * are treated as in sourceIsFtp. Otherwise each listed path keeps its part below the home:
	 * with home 'home/', 'home/sub/a.txt' lands at targetFile + 'sub/a.txt'.
	 */
	private void sourceIsModFile(String targetFile, String sourceFile,
			int type, boolean auto_flag) throws IDPException, FTPException,
			UnknownHostException, IOException, Exception {

		String suff = null;
		// A target with '*' supplies a rename suffix and is cut back to its directory; any other
		// target gets a trailing '/' so names can be appended.
		if (targetFile.indexOf("*") != -1) {
			suff = targetFile.substring(targetFile.lastIndexOf("*"), targetFile
					.length());
			targetFile = targetFile
					.substring(0, targetFile.lastIndexOf("/") + 1);
		} else if (!targetFile.endsWith("\\") && !targetFile.endsWith("/")) {
			targetFile = targetFile + "/";
		}
		String srcHome = sourceFile.substring(0, sourceFile.indexOf("#"));
		ArrayList files;
		files = getInfo(sourceFile, source_ip, type);
		int filenum = files.size();
		// A ';' in source_ip marks an FTP spec.
		if (source_ip != null && source_ip.indexOf(";") != -1) {
			for (int i = 0; i < filenum; i++) {
				String filename = (String) files.get(i);
				if (filename.endsWith("/") || filename.endsWith("\\")) {
					continue;
				}
				if (filename.trim().equals("")) {
					continue;
				}
				retry_count = 0;
				catched = false;
				String addName = null;
				if (suff != null) {
					addName = FilesPack.replaceName(filename.substring(
							sourceFile.lastIndexOf("/") + 1, filename.length()),
							suff);
				} else {
					addName = filename.substring(sourceFile.lastIndexOf("/") + 1,
							filename.length());
				}

				addName = addName.replaceAll("\\\\", "/");
				if (!isRelativeName(addName)) {
					ExecTimerTask.println(id, "跳过文件", filename, debug);
					continue;
				}

				transferftp(filename, targetFile, addName, type);
			}
		} else {

			// Each listed entry is a full path that begins with srcHome.
			for (int i = 0; i < filenum; i++) {
				String sourePath = files.get(i).toString();
				retry_count = 0;
				catched = false;
				String targetPath = targetFile
						+ sourePath.substring(srcHome.length(),
								sourePath.length());
				String addName = null;
				if (suff != null) {
					addName = FilesPack.replaceName(sourePath.substring(srcHome
							.length(), sourePath.length()), suff);
				} else {
					addName = sourePath.substring(srcHome.length(), sourePath
							.length());
				}
				addName = addName.replaceAll("\\\\", "/");
				if (!isRelativeName(addName)) {
					ExecTimerTask.println(id, "跳过文件", sourePath, debug);
					continue;
				}
				targetPath = targetPath.replaceAll("\\\\", "/");
				if (auto_flag) {
					transferlog(sourePath, targetFile + addName, type);
				} else {
					transfernolog(sourePath, targetFile + addName, type);
				}
			}
		}
	}

	/**
	 * Sends one named file. A target ending in '/' receives the source's own name. A target with
	 * '*' gets that name rewritten by its suffix and is cut back to its directory. Any other
	 * target is used as the full path, because newname stays empty. FTP sources go to transferftp
	 * with the same name.
	 */
	private void sourceIsSingleFile(String sourceFile, String targetFile,
			int type, boolean auto_flag) throws SQLException,
			UnknownHostException, IOException, IDPException, Exception {
		retry_count = 0;
		catched = false;
		String newname = "";
		File source = new File(sourceFile);
		if (targetFile.endsWith("/")) {
			newname = source.getName();
		} else if (targetFile.indexOf("*") != -1) {
			newname = FilesPack.replaceName(source.getName(), targetFile
					.substring(targetFile.lastIndexOf("*"), targetFile.length()));
			targetFile = targetFile
					.substring(0, targetFile.lastIndexOf("/") + 1);
		}
		if (source_ip != null && source_ip.indexOf(";") != -1) {
			transferftp(sourceFile, targetFile, newname, type);
		} else if (auto_flag) {
			transferlog(sourceFile, targetFile + newname, type);
		} else {
			transfernolog(sourceFile, targetFile + newname, type);
		}
	}

	/**
	 * sourceFile 源文件 targetFile目标文件 type传输类型 ;auto_flag 是否自动发起记日志
	 * 
	 * @param sourceFile
	 * @param targetFile
	 * @param type
	 * @throws ConnectException
	 * @throws SocketTimeoutException
	 * @throws UnknownHostException
	 * @throws IDPException
	 * @throws IOException
	 * @throws SQLException
	 * @throws Exception
	 */

	public void transferPara(String sourceFile, String targetFile, int type,
			boolean auto_flag) throws ConnectException, SocketTimeoutException,
			UnknownHostException, IDPException, IOException, SQLException,
			Exception {

		// A null source does nothing.
		if (sourceFile != null) {
			targetFile = targetFile.replaceAll("\\\\", "/");
			// A directory from a socket node or the local disk becomes a '#MODA' source, so
			// sourceIsModFile walks it; FTP directories stay on the listing path.
			if ((sourceFile.endsWith("/") || sourceFile.endsWith("\\"))
					&& source_ip != null && source_ip.indexOf(";") == -1) {
				sourceFile = sourceFile + "#MODA";
			}

			if (sourceFile.endsWith("/") || sourceFile.indexOf('*') != -1
					|| sourceFile.indexOf("%MOD") != -1) {
				String suff = null;
				if (targetFile.indexOf("*") != -1) {
					suff = targetFile.substring(targetFile.lastIndexOf("*"),
							targetFile.length());
					targetFile = targetFile.substring(0, targetFile
							.lastIndexOf("/") + 1);
				} else if (!targetFile.endsWith("\\")
						&& !targetFile.endsWith("/")) {
					targetFile = targetFile + "/";
				}
				ArrayList files;
				files = getInfo(sourceFile, source_ip, type);
				int filenum = files.size();
				// A ';' in source_ip sends the list through the FTP loop.
				if (source_ip != null && source_ip.indexOf(";") != -1) {
					sourceIsFtp(targetFile, filenum, files, suff, type,
							sourceFile);
				} else {
					sourceIsSocket(files, filenum, suff, auto_flag, targetFile,
							type);
				}
			} else if (sourceFile.indexOf("#MOD") != -1) { // #MOD
				System.out.println("=================#MOD sourceFile = "
						+ sourceFile);
				sourceIsModFile(targetFile, sourceFile, type, auto_flag);
			} else {
				sourceIsSingleFile(sourceFile, targetFile, type, auto_flag);
			}
		}

	}

	/**
	 * Lists the files that a source pattern stands for. For DOWNLOAD and DOWNUP it asks the source
	 * node (request 4, or 5 for #MOD) and collects every line until the node closes the stream, or
	 * it lists through FTP when sourceIp is an FTP spec. For UPLOAD it scans the local disk. The
	 * FTP branch returns an empty list if the probe or login fails.
	 */
	public ArrayList getInfo(String sourceFile, String sourceIp, int type)
			throws UnknownHostException, IOException, ConnectException,
			FTPException, IDPException {
		ArrayList files = new ArrayList();
		FTPClient ftp = null;
		if (type == DOWNLOAD || type == DOWNUP) {

			try {
				String[] ipinfo = sourceIp.split(";");
				// No ';' means a node address; the DOWNUP and DOWNLOAD branches connect the same
				// way.
				if (ipinfo.length <= 1) {
					if (type == DOWNUP) {
						client = getSocketClient(sourceIp);
					} else {
						client = getSocketClient(sourceIp);
					}

					// The check reads this class's timeout field, while the value applied is
					// SocketServer.timeout.
					if (timeout != -1) {
						client.setSoTimeout(SocketServer.timeout);
					}

					PrintWriter sout = new PrintWriter(
							client.getOutputStream(), true);
					if (sourceFile.indexOf("#MOD") != -1) {
						sout.println(5 + "," + sourceFile);
					} else {
						sout.println(4 + "," + sourceFile);
					}
					BufferedReader sin = new BufferedReader(
							new InputStreamReader(client.getInputStream()));
					String file = null;
					// readLine returns null when the node closes its side, which ends the list.
					while ((file = sin.readLine()) != null) {
						files.add(file);
					}
					sout.close();
					sin.close();

				} else {
					String ftpip = ipinfo[0];
					int port = Integer.parseInt(ipinfo[1]);
					String username = ipinfo[2];
					String password = ipinfo[3];
					boolean rConn = false;
					rConn = FTPClient.test(ftpip, port);
					if (rConn) { // 测试FTP是否连接

						ftp = new FTPClient(ftpip, port, 0, "GB2312");
						ftp.setConnectMode(FTPConnectMode.PASV);
						// A fifth field of 'ACTIVE', in any case, switches from passive to active
						// mode.
						if (ipinfo.length == 5) {
							String mode = ipinfo[4];
							if (mode.toUpperCase().equals("ACTIVE")) {
								ftp.setConnectMode(FTPConnectMode.ACTIVE);
							}
						}
						// 登陆到服务器
						boolean login = ftp.login(username, password);
						if (login) { // 测试FTP是否登录
							files = ftp.dirAll(sourceFile);
						}
					}
				}
			} finally {
				// The node socket and the FTP session are closed even when listing fails.
				closeClient(client);
				if (ftp != null) {
					ftp.quit();
				}
			}
		} else if (type == UPLOAD) {
			// The parent directory is scanned, and the file-name part is turned into a regular
			// expression: '.' becomes '[.]' and '*' becomes '.*', so 'data*.txt' is matched as
			// 'data.*[.]txt'.
			if (sourceFile.indexOf("#MOD") == -1) {
				boolean mod = false;
				long distance = 0;
				long start = 0;
				long end = 0;
				long now = System.currentTimeMillis();
				File local = new File(sourceFile);
				String filepath = local.getParent();
				File parent = new File(filepath);
				File[] localfiles = parent.listFiles();
				String filename = local.getName();
				String filename1 = filename.replaceAll("[.]", "[.]");
				String filename2 = filename1.replaceAll("[*]", ".*");
				String dateInfo = null;
				// %MOD names carry an age rule. The character right after 'MOD' selects the rule,
				// and StringConvert.getInstance supplies distance, start and end in its first
				// three entries.
				if (filename2.indexOf("%MOD") != -1) {
					mod = true;
					String[] split = filename2.split("%");
					filename2 = split[0];
					String modInfo = split[1];
					dateInfo = modInfo.substring(3, 4);// MOD后一个字符，R:区间
					distance = Long.parseLong(StringConvert.getInstance(
							dateInfo, modInfo)[0]);
					start = Long.parseLong(StringConvert.getInstance(dateInfo,
							modInfo)[1]);
					end = Long.parseLong(StringConvert.getInstance(dateInfo,
							modInfo)[2]);
				}

				Pattern p = Pattern.compile(filename2);
				int filenumber = localfiles.length;
				// Entry 0 is the directory with a trailing separator; callers read it as the base
				// path and start their loops at 1.
				files.add(filepath + File.separator);
				for (int i = 0; i < filenumber; i++) {
					Matcher m = p.matcher(localfiles[i].getName());
					if (localfiles[i].isFile() && m.matches()) {
						// With 'R', a file's lastModified must lie within [start, end]. Otherwise
						// the file must be at most distance ms old: a distance of 3,600,000 keeps
						// files changed in the last hour.
						if (mod) {
							if (!dateInfo.equals("R")) {
								if (now - localfiles[i].lastModified() <= distance) {
									files.add(localfiles[i].getName());
								}
							} else {
								if (start <= localfiles[i].lastModified()
										&& localfiles[i].lastModified() <= end) {
									files.add(localfiles[i].getName());
								}
							}
						} else {
							files.add(localfiles[i].getName());
						}
					}
				}
				return files;
			} else {
				// Local '#MOD' sources split at '#' into a directory and a rule passed to
				// FilesPack.filterWithTime; any failure is reported as error 8012.
				String srcfile = sourceFile.substring(0, sourceFile.indexOf("#"));
				String mod = sourceFile.substring(sourceFile.indexOf("#") + 1,sourceFile.length());
				try {
					files = FilesPack.filterWithTime(srcfile, mod);
				} catch (Exception e) {
					IDPException.throwSourceIDPException(db, 8012,
							IDPException.IDPERROR);
				}
			}
		}
		return files;
	}

	/**
	 * Transfer with auto_flag true: one retry on a length mismatch and a log row on failure.
	 */
	public boolean transferlog(String sourceFile, String targetFile, int type)
			throws ConnectException, SocketTimeoutException,
			UnknownHostException, IDPException, IOException, SQLException,
			Exception {
		return transfer(sourceFile, targetFile, type, true);
	}

	/**
	 * Transfer with auto_flag false: no retry and no log row.
	 */
	public boolean transfernolog(String sourceFile, String targetFile, int type)
			throws ConnectException, SocketTimeoutException,
			UnknownHostException, IDPException, IOException, SQLException,
			Exception {
		return transfer(sourceFile, targetFile, type, false);
	}

	/**
	 * Relays a file. It requests the file from the source node with '0,path', reads the status
	 * byte and the 8-byte length, and acknowledges with Yes. It then streams the rest of the
	 * socket straight into send. A non-Yes status is followed by error text, which is decoded into
	 * a code and a type.
	 */
	private boolean downup(String sourceFile, String targetIP,
			String targetFile, boolean more) throws IOException, IDPException {
		int inok = Failed;
		boolean retrans = false;

		PrintWriter downsout = new PrintWriter(
				downClient.getOutputStream(), true);
		// This buffered stream reads nothing until send, so the status and length below are still
		// read directly from the socket through din.
		BufferedInputStream in = new BufferedInputStream(downClient
				.getInputStream(), 1400);
		downsout.println("0," + sourceFile);
		downsout.flush();

		DataOutputStream dout = new DataOutputStream(downClient
				.getOutputStream());
		DataInputStream din = new DataInputStream(downClient.getInputStream());
		inok = read(din);
		ExecTimerTask.println(id, "接收应答(inok)", inok + "",debug);
		if (inok == Yes) {
			long file_length = din.readLong();
			sendSout(dout, Yes);
			String addName = CallSuport.replaceLine(sourceFile, "\\", "/");
			addName = addName.substring(addName.lastIndexOf("/") + 1, addName
					.length());
			// The target is expanded with the file name when it is a directory or a ',' or '&'
			// list.
			if (targetFile.endsWith("/") || targetFile.indexOf(",") != -1
					|| targetFile.indexOf("&") != -1) {
				targetFile = getAddName(addName, targetFile);
			}
			retrans = send(in, targetIP, targetFile, more, file_length, addName);

		} else if (inok != Yes) {
			String s = IDPException.acceptError(downClient);
			int errType = IDPException.getErrorType(s);
			int err_code = IDPException.getErrorCode(s);
			IDPException.throwSourceIDPException(db, err_code, errType);
		}
		return retrans;
	}

	/**
	 * Fetches one file from client into one or more local files. It sends 'type,path' and reads a
	 * status byte. On Yes it reads the 8-byte length, opens every target, sends Yes, and copies
	 * bytes until the node closes the stream. Each target whose size differs from the announced
	 * length sets the returned retry flag.
	 */
	private boolean download(int type, String sourceFile,
			String targetFile, boolean more) throws IOException, IDPException {

		int inok = Failed;
		PrintWriter sout = new PrintWriter(client.getOutputStream(), true);
		BufferedReader downsin = null;
		DataOutputStream dout = new DataOutputStream(client.getOutputStream());
		DataInputStream din = new DataInputStream(client.getInputStream());
		ExecTimerTask.println(id, "源文件(sourceFile)", type + "," + sourceFile,debug);
		boolean retrans = false;
		// Read buffer of about 7 MB; each read returns whatever has arrived, up to that size.
		byte[] b = new byte[7168000];
		sout.println(type + "," + sourceFile);
		sout.flush();

		downsin = new BufferedReader(
				new InputStreamReader(client.getInputStream()));

		inok = read(din);
		ExecTimerTask.println(id, "接收应答(inok)", inok + "",debug);
		if (inok == Yes) {
			long filelength = din.readLong();
			// '&' separates several local copies of the same file; within each, only the part
			// before the first ',' is used.
			String[] targets = targetFile.split("&");
			BufferedOutputStream[] fouts = new BufferedOutputStream[targets.length];
			File[] target = new File[targets.length];
			for (int i = 0; i < targets.length; i++) {
				if (targets[i].indexOf(",") != -1) {
					targets[i] = targets[i].split(",")[0];
				}
				target[i] = new File(targets[i]);
				String m_filePath = targets[i].substring(0, targets[i]
						.lastIndexOf("/"));
				// Parent directories are created before the file is opened, and the cut at the
				// last '/' needs the target path to contain one.
				FilesPack.mkdirs(m_filePath);
				fouts[i] = new BufferedOutputStream(new FileOutputStream(
						target[i]), 1400);
			}
			BufferedInputStream in = new BufferedInputStream(client
					.getInputStream(), 1400);
			// The acknowledgement goes out only after every output file has been opened.
			sendSout(dout, Yes);
			int sendnum;
			try {
				while (more) {
					sendnum = in.read(b, 0, b.length);
					if (sendnum != -1) {
						for (int t = 0; t < fouts.length; t++) {
							fouts[t].write(b, 0, sendnum);
						}
					} else {
						more = false;
					}
				}
			} catch (SocketTimeoutException e) {
				// A read timeout while copying is reported as error 8061.
				IDPException.throwSourceIDPException(db, 8061,
						IDPException.IDPERROR);
			} finally {
				closeStreams(fouts);
			}
			in.close();

			for (int i = 0; i < fouts.length; i++) {
				fouts[i].flush();
				fouts[i].close();
				// Example: 2048 bytes announced but 1400 written marks retrans true; the short
				// file is left in place.
				if (target[i].length() != filelength) {
					ExecTimerTask.println(id, "目标文件(target)", target[i].getName()
							+ "," + target[i].length(),debug);
				}
				if (target[i].length() != filelength) {
					retrans = true;
				} else {
					ExecTimerTask.println(id, "目标文件(target)", targets[i] + "下载成功!",debug);
				}
			}
		} else if (inok != Yes) {
			String s = IDPException.acceptError(client);
			int errType = IDPException.getErrorType(s);
			int err_code = IDPException.getErrorCode(s);
			downsin.close();
			sout.close();
			IDPException.throwSourceIDPException(db, err_code, errType);
		}
		downsin.close();
		sout.close();
		return retrans;
	}

	/**
	 * Sends a local file to the target groups. sourceFile may list alternatives separated by ',';
	 * the first one that exists is used. If none exists, error 8013 is reported.
	 */
	private boolean upload(String sourceFile, String targetIP,
			String targetFile, boolean more) throws IOException, IDPException {

		File source = null;
		String[] sourceFiles = sourceFile.split(",");
		for (int i = 0; i < sourceFiles.length; i++) {
			source = new File(sourceFiles[i]);
			if (source.exists()) {
				ExecTimerTask.println(id, "源文件:" + sourceFiles[i], "存在！",debug);
				break;
			} else {
				ExecTimerTask.println(id, "源文件:" + sourceFiles[i], "不存在！",debug);
			}
		}

		boolean retrans = false;
		BufferedInputStream in = null;
		if (source.exists()) {
			in = new BufferedInputStream(new FileInputStream(source), 1400);
			long file_length = source.length();
			// The announced name is taken after the last '/' of the whole sourceFile string, once
			// backslashes have become '/'.
			String addName = CallSuport.replaceLine(sourceFile, "\\", "/");
			addName = addName.substring(addName.lastIndexOf("/") + 1, addName
					.length());
			ExecTimerTask.println(id, "判断源文件的长度", file_length + "",debug);
			ExecTimerTask.println(id, "转换后的源文件名称(addName)", addName,debug);
			try {
				send(in, targetIP, targetFile, more, file_length, addName);
			} finally {
				in.close();
			}
		} else {
			IDPException.throwSourceIDPException(db, 8013,
					IDPException.IDPERROR);
		}
		return retrans;
	}

	/**
	 * Runs one file in the mode given by type and applies the retry rule. First the target is
	 * expanded with the bare source file name when needed. On a length mismatch, auto runs retry
	 * once (retry_limit 1), and manual runs report error 8042 at once. Names containing
	 * 'rtdb_psbob.txt' are not retried and return false.
	 */
	boolean transfer(String sourceFile, String targetFile, int type,
			boolean auto_flag) throws IDPException, UnknownHostException,
			IOException, SQLException, ConnectException,
			SocketTimeoutException, Exception {

		int retry_limit;
		boolean more = true;
		boolean retrans = false;
		boolean success = false;
		String addName = CallSuport.replaceLine(sourceFile, "\\", "/");
		addName = addName.substring(addName.lastIndexOf("/") + 1, addName
				.length());
		if (targetFile.endsWith("/") || targetFile.indexOf(",") != -1
				|| targetFile.indexOf("&") != -1) {
			targetFile = getAddName(addName, targetFile);
		}
		try {
			switch (type) {
			case DOWNLOAD:

				ExecTimerTask.println(id, "下载方式", "",debug);

				// Whichever of source_ip and ip is unset is copied from the other, so both kinds
				// of constructor work here.
				if (source_ip == null) {
					source_ip = ip;
				} else if (ip == null) {
					ip = source_ip;
				}
				client = getSocketClient(source_ip);
				if (timeout != -1) {
					client.setSoTimeout(SocketServer.timeout);
				}

				// This host is recorded as the target for the log row.
				target_ip = localIp;
				retrans = download(type, sourceFile, targetFile, more);
				ExecTimerTask.println(id, "下载完毕！",debug);
				break;

			case UPLOAD:
				ExecTimerTask.println(id, "上载方式", "",debug);
				if (target_ip == null) {
					target_ip = ip;
				} else if (ip == null) {
					ip = target_ip;
				}
				// This host is recorded as the source for the log row.
				source_ip = localIp;
				retrans = upload(sourceFile, target_ip, targetFile, more);
				ExecTimerTask.println(id, "上载完毕！", "",debug);
				break;

			case DOWNUP:
				ExecTimerTask.println(id, "中转方式",debug);
				// A failed connection to the source node is reported as error 8011.
				try {
					downClient = getSocketClient(source_ip);
				} catch (Exception e) {
					if (logger != null) {
						logger.info(IDPException.IDPERROR);
					}
					IDPException.throwSourceIDPException(db, 8011,
							IDPException.IDPERROR);
				}
				if (timeout != -1) {
					downClient.setSoTimeout(SocketServer.timeout);
				}
				retrans = downup(sourceFile, target_ip, targetFile, more);
				ExecTimerTask.println(id, "中转完毕！",debug);
				break;

			// An unknown type returns false without opening a socket.
			default:
				ExecTimerTask.println(id, "未知的传输类型！",debug);
				return success;

			}

			if (auto_flag) {
				retry_limit = 1;
			} else {
				retry_limit = 0;
			}
			// Example with auto_flag true: on the first mismatch retry_count 0 < 1, so the sockets
			// are closed and transfer runs again; a second mismatch finds 1 >= 1 and reports 8042.
			if (retrans && retry_count < retry_limit) {
				retry_count++;
				closeClient(client);
				closeClient(downClient);
				closeClient(upClient);
				if (sourceFile.indexOf("rtdb_psbob.txt") == -1) {
					success = transfer(sourceFile, targetFile, type, auto_flag);
				}
			} else if (retrans && retry_count >= retry_limit) {
				closeClient(client);
				closeClient(downClient);
				closeClient(upClient);
				IDPException.throwSourceIDPException(db, 8042,
						IDPException.IDPERROR);
			} else {
				success = true;
			}
			return success;
		} catch (IDPException e) {
			// An automatic run logs the failed file once (state 0, to be sent again) and rethrows.
			if (auto_flag && !catched) {
				catched = true;
				log(sourceFile, source_ip, targetFile, target_ip, 0, type);
			}
			throw e;
		} catch (UnknownHostException e) {
			if (auto_flag && !catched) {
				catched = true;
				log(sourceFile, source_ip, targetFile, target_ip, 0, type);
			}
			throw e;
		} catch (ConnectException e) {
			if (auto_flag && !catched) {
				catched = true;
				log(sourceFile, source_ip, targetFile, target_ip, 0, type);
			}
			throw e;
		} catch (SocketTimeoutException e) {

			if (auto_flag && !catched) {
				catched = true;
				log(sourceFile, source_ip, targetFile, target_ip, 0, type);
			}
			throw e;
		} catch (IOException e) {
			if (auto_flag && !catched) {
				catched = true;
				log(sourceFile, source_ip, targetFile, target_ip, 0, type);
			}
			throw e;
		} catch (Exception e) {
			if (auto_flag && !catched) {
				catched = true;
				log(sourceFile, source_ip, targetFile, target_ip, 0, type);
			}
			throw e;
		} finally {
			// Sockets are closed here only when no retry flag is set; the retry branches above
			// have already closed them.
			if (!retrans) {
				closeClient(client);
				closeClient(downClient);
				closeClient(upClient);
			}
		}
	}

	/**
	 * Sends the plain upload command '1,name,length', completing a target that ends in '/' with
	 * addName. Example: 'in/' and 'a.txt' of 2048 bytes give '1,in/a.txt,2048'.
	 */
	private void upSoutFile(PrintWriter upsouts, String targetFile,
			String addName, long file_length) {

		String filename = targetFile;
		if (targetFile.endsWith("/")) {
			filename = getAddName(addName, targetFile);
		}

		String command = getupSoutFileCommand(filename, file_length);
		ExecTimerTask.println(id, "发送报文(command)", command,debug);
		upsouts.println(command);
		upsouts.flush();

	}

	private String getupSoutFileCommand(String filename, long file_length) {
		String command = "1," + filename + "," + file_length;
		return command;
	}

	/**
	 * Database upload command with a delete condition,
	 * '1,target,length,oper,keyWord,targetDB,deleteCond'. String joining writes a null keyWord or
	 * targetDB as the text 'null'.
	 */
	private String getupDBDeleteCommand(String targetFile, long file_length) {
		String command = "1," + targetFile + "," + file_length + "," + oper
				+ "," + keyWord + "," + targetDB + "," + deleteCond;
		return command;
	}

	/**
	 * Same command without the delete condition; example '1,in/a.txt,2048,8,K,D' for oper 8,
	 * keyWord K and targetDB D.
	 */
	private String getupDBCommand(String targetFile, long file_length) {
		String command = "1," + targetFile + "," + file_length + "," + oper
				+ "," + keyWord + "," + targetDB;
		return command;
	}

	/**
	 * fileType 0 to 3 selects a database command. With deleteCond set, the target is sent as
	 * given; without it, a target ending in '/' gets addName appended. Any other fileType sends
	 * the plain file command.
	 */
	private void sendSingleCommand(PrintWriter upsouts, String targetFile,
			long file_length, String addName) throws IOException, IDPException {

		String command = null;
		if (fileType >= 0 && fileType <= 3) {
			if (deleteCond != null) {
				command = getupDBDeleteCommand(targetFile, file_length);
				upSoutFile(upsouts, command);
			} else {
				if (targetFile.endsWith("/"))
					targetFile += addName;
				command = getupDBCommand(targetFile, file_length);
				upSoutFile(upsouts, command);
			}
			ExecTimerTask.println(id, "发送报文(command)", command,debug);
		} else {
			upSoutFile(upsouts, targetFile, addName, file_length);
		}

	}

	/**
	 * Fans one input stream out to every '|' group of targetIP. Group i is paired with the i-th
	 * '|' part of targetFile, so targetFile needs at least as many parts. Each group receives its
	 * command and must answer Yes. Groups that answered Yes for a non-empty file receive the data
	 * in write. Every socket opened here is closed in finally.
	 */
	private boolean send(BufferedInputStream in, String targetIP,
			String targetFile, boolean more, long file_length, String addName)
			throws IOException, IDPException {

		int sendnum = -1;
		// One shared buffer of about 7 MB for the whole fan-out.
		byte[] b = new byte[7168000];
		ArrayList target_ipGroup = new ArrayList();
		ArrayList targetFiles = new ArrayList();
		boolean retrans = false;
		System.out.println("targetFile is:" + targetFile);
		target_ipGroup = CallSuport.splite(targetIP, "|");
		targetFiles = CallSuport.splite(targetFile, "|");
		end_trans = new boolean[target_ipGroup.size()];

		ArrayList t_sockets = new ArrayList();
		ArrayList outputStreams = new ArrayList();
		ArrayList inputStreams = new ArrayList();
		ArrayList upsouts = new ArrayList();
		ArrayList outs = new ArrayList();
		ArrayList upsins = new ArrayList();
		ArrayList dins = new ArrayList();
		ArrayList opened = new ArrayList();

		try {
		for (int i = 0; i < target_ipGroup.size(); i++) {
			String t_ip = target_ipGroup.get(i).toString();
			String t_file = targetFiles.get(i).toString();
			end_trans[i] = false;
			// The group's ',' fallbacks are tried in order; a null result skips this group without
			// an error.
			Socket t_socket = getTargetSocketClient(t_ip);
			opened.add(t_socket);

			ExecTimerTask.println(id, "目标IP", t_ip,debug);
			ExecTimerTask.println(id, "目标文件", t_file,debug);
			if (t_socket != null) {
				OutputStream outputStream = t_socket.getOutputStream();
				InputStream inputStream = t_socket.getInputStream();
				PrintWriter upsout = new PrintWriter(outputStream, true);
				BufferedOutputStream out = new BufferedOutputStream(
						outputStream, 1400);
				BufferedReader upsin = new BufferedReader(
						new InputStreamReader(inputStream));
				DataInputStream din = new DataInputStream(inputStream);

				sendSingleCommand(upsout, t_file, file_length, addName);
				ExecTimerTask.println(id, "发送报文结束",debug);
				int isok = read(din);
				ExecTimerTask.println(id, "接收应答(isok)", isok + "",debug);
				// A zero-length file is announced and acknowledged, but its group gets no bytes
				// and no final answer is awaited from it.
				if (isok == Yes && file_length > 0) {
					t_sockets.add(t_socket);
					outputStreams.add(outputStream);
					inputStreams.add(inputStream);
					upsouts.add(upsout);
					outs.add(out);
					upsins.add(upsin);
					dins.add(din);
				} else {
					// A refusal is followed by error text; the decoded code goes out with the
					// group index i.
					if (isok != Yes) {
						String s = IDPException.acceptError(t_socket);
						ExecTimerTask.println(id, "接收错误(s)", s,debug);
						int errType = IDPException.getErrorType(s);
						int errCode = IDPException.getErrorCode(s);
						IDPException.throwRemoteIDPException(db, errCode, i,
								errType);
					}
					if (file_length == 0) {
						ExecTimerTask.println(id, "字节大小", file_length + "",debug);
						ExecTimerTask.println(id, "停止传送文件", t_file,debug);
					}
				}

			}
		}

		// sendnum is still -1 here; write uses it as the starting value of its byte count.
		retrans = this.write(sendnum, outs, in, dins, more, retrans, b,
				t_sockets);
		} finally {
			for (int i = 0; i < opened.size(); i++) {
				closeClient((Socket) opened.get(i));
			}
		}

		return retrans;
	}

	/**
	 * Sends a prepared command line as it is.
	 */
	private void upSoutFile(PrintWriter upsouts, String message) {
		upsouts.println(message);
		upsouts.flush();
	}

	/**
	 * Connects to the first reachable host of a ',' list. Each entry is 'host[:port]', with
	 * SocketServer.ssport as the default port, and SocketServer.timeout is applied to the socket.
	 * Failures are printed and the next host is tried. If every host throws, the result is null.
	 */
	public Socket getTargetSocketClient(String target_ip) throws IDPException {
		String debug = CallSuport.getDebugInfo();
		Socket temp = null;
		ArrayList targets = CallSuport.splite(target_ip, ",");
		for (int i = 0; i < targets.size(); i++) {
			String target = targets.get(i).toString();
			String[] targetSplit = target.split(":");
			String target_ipAddress = targetSplit[0];
			int target_ipPort;
			if (targetSplit.length <= 1) {
				target_ipPort = SocketServer.ssport;
			} else {
				target_ipPort = Integer.parseInt(targetSplit[1]);
			}
			try {
				temp = new Socket(target_ipAddress, target_ipPort);
				if (temp.isConnected()) {
					ExecTimerTask.println(id, "Socket连接(" + target_ipAddress + ":"
							+ target_ipPort + ")成功！",debug);
					temp.setSoTimeout(SocketServer.timeout);
					return temp;
				} else {
					ExecTimerTask.println(id, "Socket连接(" + target_ipAddress + ":"
							+ target_ipPort + ")失败(isConnected)！",debug);
				}
			} catch (UnknownHostException ex) {
				ex.printStackTrace();
				ExecTimerTask.println(id, "Socket连接(" + target_ipAddress + ":"
						+ target_ipPort + ")失败(UnknownHostException)！",debug);
			} catch (IOException ex) {
				ex.printStackTrace();
				ExecTimerTask.println(id, "Socket连接(" + target_ipAddress + ":"
						+ target_ipPort + ")失败(IOException)！",debug);
			}
		}
		return temp;
	}

	/**
	 * Moves one file whose source is the FTP spec 'host;port;user;password[;ACTIVE]' held in
	 * source_ip. DOWNLOAD writes it to each '&' local target under addName. DOWNUP streams it into
	 * send towards target_ip. UPLOAD does nothing here. Failures set catched and are rethrown
	 * without a log row.
	 */
	boolean transferftp(String sourceFile, String targetFile, String addName,
			int type) throws IDPException, UnknownHostException, IOException,
			SQLException, ConnectException, SocketTimeoutException, Exception {
		boolean more = true;
		byte[] b = new byte[7168000];
		int sendnum = -1;
		boolean retrans = false;
		boolean success = false;
		FTPClient source_ftp = null;
		try {
			source_ip = CallSuport.replaceLine(source_ip, ";;", "; ;");
			String[] source_ipinfo = source_ip.split(";");
			String source_ftpip = source_ipinfo[0];
			int port = Integer.parseInt(source_ipinfo[1]);
			String source_username = source_ipinfo[2];
			String source_password = source_ipinfo[3];
			boolean rConn = false;
			switch (type) {
			case DOWNLOAD:
				// FTPClient.test probes host and port before a session is opened; a failed probe
				// is error 8021 of FTP type.
				rConn = FTPClient.test(source_ftpip, port);
				if (rConn) {

					source_ftp = new FTPClient(source_ftpip, port, 0, "GB2312");
					source_ftp.setConnectMode(FTPConnectMode.PASV);
					if (source_ipinfo.length == 5) {
						String source_mode = source_ipinfo[4];
						if (source_mode.toUpperCase().equals("ACTIVE")) {
							source_ftp.setConnectMode(FTPConnectMode.ACTIVE);
						}
					}
					source_ftp.login(source_username, source_password);
					boolean exist = source_ftp.isFileExist(sourceFile);
					if (exist) {
						// The server's size is kept so every local copy can be checked against it
						// afterwards.
						long filelength = source_ftp.size(sourceFile);

						source_ftp.setTransferBufferSize(1400);
						// Binary mode keeps the bytes unchanged, so sizes can be compared.
						source_ftp.setType(FTPTransferType.BINARY);
						String[] targets = targetFile.split("&");
						File[] target = new File[targets.length];

						BufferedInputStream in = source_ftp
								.getInputStream(sourceFile);
						BufferedOutputStream[] fout = new BufferedOutputStream[targets.length];
						for (int i = 0; i < targets.length; i++) {
							if (targets[i].indexOf(",") != -1) {
								targets[i] = targets[i].split(",")[0];
							}
							// Here each target is a directory, or the full file path when addName is
							// empty. Parent directories are created and the file is written under addName.
							target[i] = new File(targets[i] + addName);
							FilesPack.mkdirs(target[i].getParent());
							fout[i] = new BufferedOutputStream(
									new FileOutputStream(target[i]), 1400);

						}
						try {
							while (more) {
								sendnum = in.read(b, 0, b.length);
								if (sendnum != -1) {
									for (int i = 0; i < fout.length; i++) {
										fout[i].write(b, 0, sendnum);
									}
								} else {
									more = false;
								}
							}
						} catch (SocketTimeoutException e) {
							throw e;
						} finally {
							closeStreams(fout);
						}
						in.close();
						for (int i = 0; i < fout.length; i++) {
							fout[i].flush();
							fout[i].close();
							if (target[i].length() != filelength) {
								ExecTimerTask.println(id, "目标文件长度",target[i].getName()
										+ "=" + target[i].length(),debug);
							}
							if (target[i].length() != filelength) {
								retrans = true;
							} else {
								ExecTimerTask.println(id, "目标文件", targets[i] + addName
										+ "下载成功!",debug);
							}
						}
					} else {
						ExecTimerTask.println(id, "源文件不存在", sourceFile,debug);
						IDPException.throwSourceIDPException(db, 8023,
								IDPException.IDPERROR);
					}
				} else {
					IDPException.throwSourceIDPException(db, 8021,
							IDPException.FTPERROR);
				}
				break;
			case UPLOAD:
				break;
			case DOWNUP:

				ExecTimerTask.println(id, "源FTP的IP(source_ftpip)", source_ftpip,debug);
				rConn = FTPClient.test(source_ftpip, port);
				ExecTimerTask.println(id, "源FTP连接(rConn)", rConn + "",debug);
				if (rConn) {

					source_ftp = new FTPClient(source_ftpip, port, 0, "GB2312");
					source_ftp.setConnectMode(FTPConnectMode.PASV);
					if (source_ipinfo.length == 5) {
						String source_mode = source_ipinfo[4];
						if (source_mode.toUpperCase().equals("ACTIVE")) {
							source_ftp.setConnectMode(FTPConnectMode.ACTIVE);
						}
					}
					source_ftp.login(source_username, source_password);
					boolean exist = source_ftp.isFileExist(sourceFile);
					if (exist) {

						ExecTimerTask.println(id, "源文件(sourceFile)", sourceFile,debug);
						long file_length = source_ftp.size(sourceFile);
						source_ftp.setTransferBufferSize(1400);
						source_ftp.setType(FTPTransferType.BINARY);

						BufferedInputStream in = source_ftp
								.getInputStream(sourceFile);
						send(in, target_ip, targetFile, more, file_length,
								addName);
						in.close();
					} else {
						IDPException.throwSourceIDPException(db, 8023,
								IDPException.IDPERROR);
					}
				} else {
					IDPException.throwSourceIDPException(db, 8021,
							IDPException.FTPERROR);
				}
				break;
			default:
				ExecTimerTask.println(id, "未知的传输类型！",debug);
				break;
			}
			ExecTimerTask.println(id, "文件传送结束(retrans)", retrans + "",debug);
			// A mismatch ends in error 8042 whenever retry_count is 0 or more, which is its value
			// after the callers' reset.
			if (retrans && retry_count < 0) {
				retry_count++;
				closeClient(client);
				closeClient(downClient);
				closeClient(upClient);
				if (sourceFile.indexOf("rtdb_psbob.txt") == -1) {
					success = transferftp(sourceFile, targetFile, "", type);
				}
			} else if (retrans && retry_count >= 0) {
				closeClient(client);
				closeClient(downClient);
				closeClient(upClient);
				IDPException.throwSourceIDPException(db, 8042,
						IDPException.IDPERROR);
			} else {
				success = true;
			}
			return success;
		} catch (IDPException e) {
			if (!catched) {
				catched = true;
			}
			throw e;
		} catch (UnknownHostException e) {
			if (!catched) {
				catched = true;
			}
			throw e;
		} catch (ConnectException e) {
			if (!catched) {
				catched = true;
			}
			throw e;
		} catch (SocketTimeoutException e) {
			if (!catched) {
				catched = true;
			}
			throw e;
		} catch (IOException e) {
			if (!catched) {
				catched = true;
			}
			throw e;
		} catch (FTPException e) {
			if (!catched) {
				catched = true;
			}
			throw e;
		} catch (Exception e) {
			if (!catched) {
				catched = true;
			}
			throw e;
		} finally {
			// The FTP session is ended in every case; sockets are closed only when no retry flag
			// is set.
			if (source_ftp != null) {
				source_ftp.quit();
			}
			if (!retrans) {
				closeClient(client);
				closeClient(downClient);
				closeClient(upClient);
			}
		}
	}

	/**
	 * Copies the input to every accepted target until end of stream, flushing after each chunk,
	 * then reads one final status byte from each target. endLength starts at -1, so an empty input
	 * leaves it equal to Failed and no final answers are read.
	 */
	private boolean write(int sendnum, ArrayList outs,
			BufferedInputStream in, ArrayList dins, boolean more,
			boolean retrans, byte[] b, ArrayList upClients)
			throws SocketTimeoutException, IOException, IDPException {
		int endLength = sendnum;
		while (more) {
			sendnum = in.read(b, 0, b.length);
			if (sendnum != -1) {
				for (int i = 0; i < outs.size(); i++) {
					OutputStream out = (OutputStream) outs.get(i);
					out.write(b, 0, sendnum);
					out.flush();
				}
				endLength += sendnum;
			} else {
				more = false;
			}
		}
		for (int i = 0; i < outs.size(); i++) {
			OutputStream out = (OutputStream) outs.get(i);
			out.flush();
		}

		// Statuses are OR-ed into Yes (0). Answers 0 and 0 keep 0, answers 0 and 1 give 1, and an
		// end of stream (-1) gives -1; the last two are not Yes.
		int rightend = Yes;
		if (endLength != Failed) {
			for (int i = 0; i < dins.size(); i++) { // 接收目标端最后的应答
				DataInputStream din = (DataInputStream) dins.get(i);
				rightend |= read(din);
			}
		}

		// On failure, each accepted target's error text is read and passed on with its index.
		if (rightend != Yes) {
			for (int i = 0; i < upClients.size(); i++) {
				Socket upClient = (Socket) upClients.get(i);
				String s = IDPException.acceptError(upClient);
				int errType = IDPException.getErrorType(s);
				int err_code = IDPException.getErrorCode(s);
				retrans = true; // 接收错误，文件中转不成功，需要重传
				ExecTimerTask.println(id, "错误信息", IDPException.getErrorType(errType) + ":"
						+ err_code,debug);
				IDPException.throwRemoteIDPException(db, err_code, i, errType);
			}
		} else {
			retrans = false;
		}

		// Half-closing the output signals the end of data to each target while the socket stays
		// readable.
		for (int i = 0; i < upClients.size(); i++) {
			Socket upClient = (Socket) upClients.get(i);
			upClient.shutdownOutput();
		}

		return retrans;
	}

	/**
	 * Uploads data files for loading on the target side, using the same expansion rules as
	 * transferPara. In a list, each file's error is printed and the loop goes on. The result is
	 * that of the last file attempted.
	 */
	boolean transfer_file2db(String sourceFile, String targetFile, int type) // 上载数据文件到数据库
			throws UnknownHostException, IOException, SQLException,
			ConnectException, SocketTimeoutException, Exception {
		ExecTimerTask.println(id, "目标文件", targetFile,debug);
		boolean success = false;
		targetFile = targetFile.replaceAll("\\\\", "/");
		if (sourceFile.indexOf('*') != -1 || sourceFile.indexOf("%MOD") != -1
				|| sourceFile.endsWith("/")) {
			ArrayList files;
			files = getInfo(sourceFile, source_ip, type);
			int filenum = files.size();
			if (source_ip != null && source_ip.indexOf(";") != -1) {
				ExecTimerTask.println(id, "文件服务器IP", ip,debug);
				ExecTimerTask.println(id, "目标文件", targetFile,debug);
				for (int i = 0; i < filenum; i++) {
					String filename = (String) files.get(i);
					if (filename.endsWith("/") || filename.endsWith("\\")) {
						continue;
					}
					if (filename.trim().equals("")) {
						continue;
					}
					retry_count = 0;
					catched = false;
					try {
						String addName = filename.substring(sourceFile
								.lastIndexOf("/") + 1, filename.length());
						if (!isRelativeName(addName)) {
							ExecTimerTask.println(id, "跳过文件", filename, debug);
							continue;
						}
						success = transferftp(filename, targetFile, addName,
								type);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Entry 0 is the base directory, and the target receives the same relative name.
				String sourcePath = (String) files.get(0);
				for (int i = 1; i < filenum; i++) {
					String filename = (String) files.get(i);
					retry_count = 0;
					catched = false;
					if (!isRelativeName(filename)) {
						ExecTimerTask.println(id, "跳过文件", filename, debug);
						continue;
					}
					try {
						success = transfernolog(sourcePath + filename,
								targetFile + filename, type);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// Single file: for FTP the file's own name is passed as addName; otherwise a target
			// directory gets the file name appended.
			File file = new File(sourceFile);
			if (source_ip != null && source_ip.indexOf(";") != -1) {
				success = transferftp(sourceFile, targetFile, file.getName(),
						type);
			} else {
				if (targetFile.endsWith("/")) {
					targetFile += file.getName();
				}
				success = transfernolog(sourceFile, targetFile, type);
			}
		}
		return success;
	}

	/**
	 * Probes the peer in ip and returns false on any error. An FTP spec is checked by connecting,
	 * logging in and, if sourceFile is given, checking that the file exists. A node is reached
	 * with a 1000 ms connect timeout. With sourceFile, the node must return more than one list
	 * line (the directory line plus at least one file); otherwise it must answer Yes to '3,test'.
	 */
	public boolean test(String sourceFile) {
		FTPClient ftp = null;
		boolean result = false;
		Socket client = null;
		try {
			String[] ipinfo = ip.split(";");
			if (ipinfo.length > 1) {
				String ftpip = ipinfo[0];
				ExecTimerTask.println(id, "FTP连接IP", ftpip,debug);
				int port = Integer.parseInt(ipinfo[1]);
				ExecTimerTask.println(id, "FTP连接端口", port + "",debug);
				String username = ipinfo[2];
				String password = ipinfo[3];
				ExecTimerTask.println(id, "FTP连接用户名", username,debug);
				// The password is masked in the log.
				ExecTimerTask.println(id, "FTP连接口令", "******",debug);
				ftp = new FTPClient(ftpip, port, 0, "GB2312");
				boolean rConn = ftp.isConnection();
				if (rConn) { // 测试FTP是否连接
					ExecTimerTask.println(id, "建立FTP连接",debug);
					ftp.setConnectMode(FTPConnectMode.PASV);
					if (ipinfo.length == 5) {
						String source_mode = ipinfo[4];
						if (source_mode.toUpperCase().equals("ACTIVE")) {
							ftp.setConnectMode(FTPConnectMode.ACTIVE);
						}
					}
					// 登陆到服务器
					boolean login = ftp.login(username, password);
					if (login) { // 测试FTP是否登录
						ExecTimerTask.println(id, "FTP登录", login + "",debug);
						if (sourceFile == null) {
							result = true;
						} else {
							if (ftp.isFileExist(sourceFile)) { // 测试是否是目录或者文件
								result = true;
							}
						}
					}
				}

			} else {
				client = new Socket();
				// A missing port falls back to SocketServer.ssport.
				String ipAddress = ip.split(":")[0];
				int ipPort;
				if (ip.split(":").length <= 1) {
					ipPort = SocketServer.ssport;
				} else {
					ipPort = Integer.parseInt(ip.split(":")[1]);
				}
				ExecTimerTask.println(id, "ip地址端口(ipAddress)", ipAddress + ":" + ipPort,debug);
				InetSocketAddress socketAddress = new InetSocketAddress(
						ipAddress, ipPort);
				ExecTimerTask.println(id, "节点(socketAddress)", socketAddress.getHostName(),debug);
				client.connect(socketAddress, 1000);
				ExecTimerTask.println(id, "测试节点是否连接(client.isConnected())",
						client.isConnected() + "",debug);
				client.setSoTimeout(SocketServer.timeout);
				PrintWriter sout = new PrintWriter(client.getOutputStream(),
						true);
				BufferedReader sin = new BufferedReader(
						new InputStreamReader(client.getInputStream()));
				DataInputStream din = new DataInputStream(client
						.getInputStream());
				if (sourceFile != null) {
					ArrayList files = new ArrayList();
					String file = null;
					sout.println(4 + "," + sourceFile);
					sout.flush();
					while ((file = sin.readLine()) != null) {
						files.add(file);
					}
					if (files.size() > 1) {
						result = true;
					}
				} else {
					sout.println(TEST + "," + "test");
					sout.flush();

					int isok = read(din);
					ExecTimerTask.println(id, "接收应答(isok)", isok + "",debug);
					if (isok == Yes) {
						result = true;
					}
				}
				sout.close();
				sin.close();
				din.close();
			}

		} catch (UnknownHostException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		} catch (ConnectException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		} catch (IOException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		} catch (FTPException e) {
			ExecTimerTask.println(id, "出错", e.getMessage(),debug);
			e.printStackTrace();
		} catch (Throwable e) {
			// 其它异常忽略，按测试失败处理
		} finally {
			closeClient(client);
			if (ftp != null) {
				try {
					ftp.quit();
				} catch (IOException e2) {
					e2.printStackTrace();
				} catch (FTPException e2) {
					e2.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Asks the node in ip to check an FTP server described by ftpinfo ('6,ftpinfo') and returns
	 * true only on a Yes status; every error returns false. It uses and then closes the shared
	 * client field.
	 */
	public boolean test_FtpBySS(String ftpinfo) {
		boolean result = false;
		try {
			client = new Socket();
			String ipAddress = ip.split(":")[0];
			int ipPort;
			if (ip.split(":").length <= 1) {
				ipPort = SocketServer.ssport;
			} else {
				ipPort = Integer.parseInt(ip.split(":")[1]);
			}
			client.connect(new InetSocketAddress(ipAddress, ipPort), 1000);
			client.setSoTimeout(SocketServer.timeout);
			PrintWriter sout = new PrintWriter(client.getOutputStream(), true);
			sout.println(TEST_FTP + "," + ftpinfo);
			BufferedReader sin = new BufferedReader(new InputStreamReader(
					client.getInputStream()));
			DataInputStream din = new DataInputStream(client.getInputStream());
			int isok = read(din);
			sout.close();
			sin.close();
			if (isok == Yes) {
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// 其它错误忽略，按测试失败处理
		} finally {
			closeClient(client);
		}
		return result;
	}

	/**
	 * Asks the node in ip to check a database described by dbinfo ('7,dbinfo'); true only on Yes,
	 * and every error returns false. It uses and then closes the shared client field.
	 */
	public boolean test_DBBySS(String dbinfo) {
		boolean result = false;
		try {
			client = new Socket();
			String ipAddress = ip.split(":")[0];
			int ipPort;
			if (ip.split(":").length <= 1) {
				ipPort = SocketServer.ssport;
			} else {
				ipPort = Integer.parseInt(ip.split(":")[1]);
			}
			client.connect(new InetSocketAddress(ipAddress, ipPort), 1000);
			client.setSoTimeout(SocketServer.timeout);
			PrintWriter sout = new PrintWriter(client.getOutputStream(), true);
			sout.println(TEST_DB + "," + dbinfo);
			BufferedReader sin = new BufferedReader(new InputStreamReader(
					client.getInputStream()));
			DataInputStream din = new DataInputStream(client.getInputStream());
			int isok = read(din);
			sout.close();
			sin.close();
			din.close();
			if (isok == Yes) {
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// 其它错误忽略，按测试失败处理
		} finally {
			closeClient(client);
		}
		return result;
	}

	// SQL字符串中的单引号转义
	private static String quote(String s) {
		// Example: it's becomes it''s, so the value stays inside its SQL literal.
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * Appends one row to log_filetrans with these values in order: next sequence value, source
	 * file, target file, target address, current database time, source address, task id, state and
	 * type. transfer writes state 0 for failed files.
	 */
	void log(String sourceFile, String sourceIp,
			String targetFile, String targetIp, int state, int type)
			throws SQLException {
		Statement stmt = null;
		try {
			stmt = db.createStatement();
			stmt.setQueryTimeout(QueryTimeOut);
			stmt.executeUpdate("insert into log_filetrans values(log_filetrans_seq.nextval,'"
					+ quote(sourceFile)
					+ "','"
					+ quote(targetFile)
					+ "','"
					+ quote(targetIp)
					+ "',sysdate,'"
					+ quote(sourceIp)
					+ "',"
					+ id
					+ "," + state + "," + type + ")");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Command-line entry taking sourceIp, sourceFile, targetIp, targetFile and type, where type 0
	 * downloads, 1 uploads and 2 relays. No database handle is set, and errors are printed.
	 */
	public static void main(String[] args) {
		if (args.length != 5) {
			System.out
					.println("Please input:\nsourceIp sourceFile targetIp targetFile type");
		} else {
			String sourceFile = args[1];
			String targetFile = args[3];
			int type = Integer.parseInt(args[4]);
			SocketClient sc = new SocketClient(args[0],args[2],null);
			try {
				sc.transFromPara(sourceFile, targetFile, type);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getOper() {
		return oper;
	}

	public void setOper(int oper) {
		this.oper = oper;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Builds the full target name for addName. ',' and '&' target lists get addName on every entry
	 * through unionAddName. A single target gets addName appended unless that would double it:
	 * 'out/' with 'a.txt' gives 'out/a.txt', while 'out/a.txt' would give 'out/a.txta.txt', which
	 * contains 'a.txta.txt', so 'out/a.txt' is kept.
	 */
	private String getAddName(String addName, String targetFile) {
		addName = CallSuport.replaceLine(addName, "\\", "/");

		String filename = targetFile;
		filename = CallSuport.replaceLine(filename, "\\", "/");
		targetFile = CallSuport.replaceLine(targetFile, "\\", "/");

		// Commas inside the name go through CallSuport.replaceKeyUseIdentifier, since ','
		// separates fields in the protocol commands.
		if (addName.indexOf(",") != -1) {
			addName = CallSuport.replaceKeyUseIdentifier(addName, ",");
		}
		if (filename.indexOf(",") != -1) {
			filename = unionAddName(filename, addName, ",");
		}
		if (filename.indexOf("&") != -1) {
			filename = unionAddName(filename, addName, "&");
		}
		if (filename.equals(targetFile)) {
			filename = targetFile + addName;
			if (filename.indexOf(addName + addName) != -1) {
				filename = targetFile;
			}
		}
		return filename;
	}

	/**
	 * Splits the list on split and passes each entry through CallSuport.removeLastSplit. It
	 * appends '/' + addName unless the entry already ends with that, then joins the entries again
	 * with CallSuport.getTextAutoCompare, starting from null.
	 */
	private String unionAddName(String targetFile, String addName, String split) {
		String filename = targetFile;
		if (targetFile.indexOf(split) != -1) {
			filename = null;
			ArrayList fileList = CallSuport.splite(targetFile, split);
			for (int i = 0; i < fileList.size(); i++) {
				String file = fileList.get(i).toString();
				file = CallSuport.removeLastSplit(file, "/");
				String addStr = "/" + addName;
				int addIndex = file.lastIndexOf(addStr);
				int compareIndex = file.length() - addStr.length();
				if (addIndex != compareIndex) {
					filename = CallSuport.getTextAutoCompare(filename, file
							+ "/" + addName, split);
				} else {
					filename = CallSuport.getTextAutoCompare(filename, file,
							split);
				}
			}
		}
		return filename;
	}

	/**
	 * Opens a socket to 'host[:port]', using SocketServer.ssport when no port is given. No read
	 * timeout is set here; callers apply it.
	 */
	private Socket getSocketClient(String sourceIp)
			throws UnknownHostException, IOException {
		Socket client = null;
		String sourceIpAddress = sourceIp.split(":")[0];
		int sourceIpPort;
		if (sourceIp.split(":").length <= 1) {
			sourceIpPort = SocketServer.ssport;
		} else {
			sourceIpPort = Integer.parseInt(sourceIp.split(":")[1]);
		}
		client = new Socket(sourceIpAddress, sourceIpPort);
		return client;
	}

	/**
	 * True when every flag is true. A null array counts as finished, while an empty array gives
	 * false because the loop never runs.
	 */
	public static boolean getEndTrans(boolean[] endTrans) {
		boolean end_trans = false;
		if (endTrans == null) {
			end_trans = true;
		} else {
			for (int i = 0; i < endTrans.length; i++) {
				if (i != 0) {
					end_trans = end_trans && endTrans[i];
				} else {
					end_trans = endTrans[i];
				}
			}
		}
		return end_trans;
	}

	/**
	 * Background closer: it polls the shared end_trans flags once a second and closes the given
	 * streams once all flags are true. endTrans starts it.
	 */
	class endTransThread extends Thread {
		BufferedInputStream in = null;

		PrintWriter out = null;

		DataOutputStream dout = null;

		DataInputStream din = null;

		boolean endtrans = false;

		public endTransThread(BufferedInputStream in, PrintWriter out,
				DataInputStream din, DataOutputStream dout) {
			this.in = in;
			this.out = out;
			this.dout = dout;
			this.din = din;
		}

		public void run() {
			try {
				endtrans = getEndTrans(end_trans);
				while (!endtrans) {
					endtrans = getEndTrans(end_trans);
					Thread.sleep(1000);
				}

				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (dout != null) {
					dout.close();
				}
				if (din != null) {
					din.close();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps true to Yes and false to Failed.
	 */
	public static int getResult(boolean isok){
		int result = Failed;
		if (isok) {
			result = Yes;
		} 
		return result;
	}
	
	public static void sendSout(DataOutputStream sout,boolean isok) throws IOException{
		int result = getResult(isok);
		sendSout(sout,result);
	}
	
	/**
	 * writeByte keeps only the low 8 bits: Yes goes out as 0 and Failed (-1) as 0xFF, which read
	 * returns as 255, which is still not Yes.
	 */
	public static void sendSout(DataOutputStream sout, int result)
			throws IOException {
		String debug = CallSuport.getDebugInfo();
		CallSuport.println("发送报文", result + "",debug);
		sout.writeByte(result);
	}

	/**
	 * Returns one status byte as 0 to 255, or -1 (equal to Failed) when the peer has closed the
	 * stream.
	 */
	public static int read(DataInputStream sin) throws IOException{
		int status = Failed;
		status = sin.read();
		return status;
	}
	
	/**
	 * Starts endTransThread in the background and returns at once.
	 */
	public void endTrans(BufferedInputStream in, PrintWriter out,
			DataInputStream din, DataOutputStream dout) {
		endTransThread end_trans = new endTransThread(in, out, din, dout);
		end_trans.start();
	}

	/**
	 * Appends ':port' to every host of a target list when service_port is not -1. Example with
	 * 9000: 'A,B|C' becomes 'A:9000,B:9000|C:9000'.
	 */
	public static String addServicePort(String target_ip,int service_port){
		if(service_port != -1){
			target_ip = target_ip.replaceAll(",", ":"+service_port+",");
			target_ip = target_ip.replaceAll("[|]", ":"+service_port+"|");
			target_ip += ":"+service_port;
		}
		return target_ip;
	}
	
	/**
	 * Reads one task row, sets ip, source_ip and target_ip for its type, and returns the source
	 * file to use. sourcefile may hold 'primary,backup' names. For types 0 and 2, test probes the
	 * primary address with the first name; when that fails and sourceipbak is set, both the
	 * address and the name switch to the backup.
	 */
	private String fileinfoInit(int type,ResultSet fileinfos,int service_port) throws SQLException{

		String sourceFile = fileinfos.getString("sourcefile");
		String source0 = sourceFile;
		if(sourceFile.indexOf(",")!=-1){
			source0 = sourceFile.split(",")[0];
		} 
		switch(type){
			case 0:
				// Type 0 downloads to this host; when the primary answers, only the first name is
				// kept.
				ip = fileinfos.getString("sourceip");
				source_ip = fileinfos.getString("sourceip");
				target_ip = localIp;
				if (!test(source0)
						&& null != fileinfos.getString("sourceipbak")
						&& !fileinfos.getString("sourceipbak").trim().equals("")) {
					source_ip = fileinfos.getString("sourceipbak");
					ip = fileinfos.getString("sourceipbak");
					if(sourceFile.indexOf(",")!=-1){
						sourceFile = sourceFile.split(",")[1];
					}
				} else {
					if(sourceFile.indexOf(",")!=-1){
						sourceFile = sourceFile.split(",")[0];
					}
				}
				break;
			case 1:
				// Type 1 uploads from this host to targetip.
				ip = fileinfos.getString("targetip");
				source_ip = localIp;
				target_ip = fileinfos.getString("targetip");
				break;
			case 2:
				// Type 2 relays to targetip; when the primary answers, sourceFile is returned
				// unchanged, comma included.
				source_ip = fileinfos.getString("sourceip"); //设置原来传送方式的IP
				ip = fileinfos.getString("sourceip");
				if (!test(source0)
						&& null != fileinfos.getString("sourceipbak")		
						&& !fileinfos.getString("sourceipbak").equals("")	) {
					source_ip = fileinfos.getString("sourceipbak");
					ip = fileinfos.getString("sourceipbak");
					if(sourceFile.indexOf(",")!=-1){
						sourceFile = sourceFile.split(",")[1];
					}
				}
				target_ip = fileinfos.getString("targetip");
				break;
		}
		// The service port is added to the target for every type, including this host's own
		// address for type 0.
		target_ip = addServicePort(target_ip,service_port);
		
		ExecTimerTask.println(id, "源IP", source_ip,debug);
		ExecTimerTask.println(id, "源文件", sourceFile,debug);
		return sourceFile;
	}
		
	// 列表中的文件名须为相对路径，且不含上级目录
	private static boolean isRelativeName(String name) {
		if (name == null) {
			return false;
		}
		String n = name.replace('\\', '/');
		if (n.startsWith("/") || n.matches("^[A-Za-z]:.*")) {
			return false;
		}
		String[] parts = n.split("/");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].trim().equals("..")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Closes each non-null stream and prints errors, so one failure does not stop the rest from
	 * closing.
	 */
	private static void closeStreams(OutputStream[] outs) {
		for (int i = 0; i < outs.length; i++) {
			if (outs[i] != null) {
				try {
					outs[i].close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Ignores a null socket and prints close errors instead of throwing.
	 */
	private void closeClient(Socket client){
		if(client != null){
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
