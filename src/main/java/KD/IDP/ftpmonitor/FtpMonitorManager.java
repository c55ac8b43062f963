/*
 * Polls FTP servers for files named by task settings, downloads at most one chosen file per run
 * into the task's target/input directory, and may then back it up or delete it on the server. It
 * then parses a matching local input file with a template-driven parser, merges the generated rows
 * into each target database, and moves the input to target/bak. main and ImportDateFile read
 * tasks.xml under workpath into the shared static taskList. load then starts a thread running an
 * FtpMonitorThread for each task. File choice in both monitor and importData goes through isOldest
 * or isNewest, which compare plain strings, and multi-section inputs are split by dataFileTrans
 * into temp files under target/bak/temp that are removed after the import.
 */
package KD.IDP.ftpmonitor;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.PV_Server;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.WindowPack;
import KD.IDP.etl.fileparser.StandardFileParser;
import KD.IDP.etl.template.FreeMarker;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPConnectMode;
import KD.IDP.ftp.FTPTransferType;
import KD.IDP.xml.XmlQuerySAX;

import freemarker.template.SimpleDate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class FtpMonitorManager {

	/**
	 * Result codes; importData returns one of these, starting from SUCCESS.
	 */
	final static int FTP_CAN_NOT_CONNECT = 1;

	final static int FTP_CAN_NOT_LOGIN = 2;

	final static int FTP_DIRECTORY_EMPTY = 3;

	final static int task_config_error = 4;

	final static int datafiletemp_non_exist = 5;

	final static int SUCCESS = 100;

	/**
	 * Raw list of FtpTaskConfig; main and ImportDateFile replace it wholesale, addTask appends to
	 * it, and load reads it.
	 */
	static ArrayList taskList = new ArrayList();

	static Logger logger = Logger.getLogger("KD.IDP.ftpmonitor.FtpMonitorManager");

	/**
	 * Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in an int before
	 * it is widened to long.
	 */
	static long log_day = 1000 * 60 * 60 * 24 * 7;

	/**
	 * Directory that clearLogs prunes; the static initializer uses its own local variable with the
	 * same value.
	 */
	static String logpath = "../logs/";

	/**
	 * Concatenated directly with "tasks.xml" in main, so a configured path needs its trailing
	 * separator.
	 */
	static String workpath = "./";

	static {
		// A failure here only prints the stack trace; startup goes on with whatever appenders were
		// already added.
		try {
			String hostname = WindowPack.getHostName();
			String logpath = "../logs/";
			String logfile = logpath + hostname + "_FtpMonitor.log";
			PatternLayout layout = new PatternLayout("[日志信息]: <%d{yyyy-MM-dd HH:mm:ss}> %m %n");
			// The date pattern makes the appender roll the file daily, adding a ".yyyy-MM-dd"
			// suffix to the rolled file.
			DailyRollingFileAppender appender = new DailyRollingFileAppender(layout, logfile, "'.'yyyy-MM-dd");
			logger.addAppender(appender);
			logger.addAppender(new ConsoleAppender(layout));
			logger.setLevel(Level.INFO);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Logs every system property as key=value between two marker lines.
		Properties p = System.getProperties();
		Enumeration en = p.propertyNames();
		logger.info("/*********************");
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			logger.info(key + "=" + p.getProperty(key));
		}
		logger.info("*********************/");
		try {
			workpath = PV_Server.getWorkPathStr();
		}
		catch (Exception e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
		}
		// Only a null return is caught here; if getWorkPathStr throws, workpath keeps its "./"
		// default and this branch is skipped.
		if (workpath == null) {
			logger.info("环境变量 'IDP_WORKPATH' 不存在,使用缺省目录");
			workpath = "./";
			logger.info("当前工作目录：" + System.getProperty("user.dir"));
		}
		else {
			logger.info("当前工作目录：" + workpath);
		}
		logger.info("FtpMonitor 启动");
	}

	public FtpMonitorManager() {

	}

	/**
	 * clear the logs file 7 days ago
	 */
	public static void clearLogs() {
		// The cutoff is now minus seven days, e.g. 1,000,000,000,000 − 604,800,000 =
		// 999,395,200,000, passed as "MODR0-999395200000".
		long time = System.currentTimeMillis() - log_day;
		String modInfo = "MODR0-" + time;
		FilesPack.deleteAllFile(logpath, modInfo);
	}

	/**
	 * download file and import the data file
	 * 
	 * @param task
	 *            :ftp task configuration
	 */
	public static void monitor(FtpTaskConfig task) {
		// Declared outside the try so the finally block can quit the session.
		FTPClient ftp = null;
		try {
			String seperator = File.separator;
			ftp = new FTPClient(task.getFtpIP(), task.getFtpPort(), 0, "GB2312");
			boolean rConn = ftp.isConnection();
			// When the connection or login fails, nothing else happens besides the quit in
			// finally.
			if (rConn) {
				ftp.setConnectMode(FTPConnectMode.PASV);

				boolean login = ftp.login(task.getFtpUser(), task.getFtpPassword());

				if (login) {
					ftp.setTransferBufferSize(1024);
					ftp.setType(FTPTransferType.BINARY);

					String remotePath = task.getFtpPath();
					ftp.chdir(remotePath);
					String[] files = ftp.dir();
					String fileName = null;
					// matches() requires the whole remote file name to fit the task's regex.
					Pattern filepattern = Pattern.compile(task.getFilePattern());
					// Remote separator for the ftp_bak upload path: "/" when remotePath contains
					// one, otherwise a backslash, e.g. "/in/" gives "/" and "D:\in\" gives "\".
					String sepe_ftp = "/";
					if (remotePath != null && remotePath.indexOf("/") >= 0) {
						sepe_ftp = "/";
					}
					else {
						sepe_ftp = "\\";
					}
					// monitorType reads "<old|other>;<key>" and needs both parts. "old" picks the
					// smallest key and anything else the largest. Key "filename" compares names,
					// "modifiedtime" compares server times, and any other value compares time
					// first, then name.
					String[] monitorFileType = task.getMonitorType().split(";");
					if (monitorFileType != null && !"modifiedtime".equals(monitorFileType[1])) {
						// by filename
						if ("filename".equals(monitorFileType[1])) {
							if ("old".equals(monitorFileType[0])) {
								for (int j = 0; j < files.length; j++) {
									Matcher m_modify = filepattern.matcher(files[j]);
									boolean match_modify = m_modify.matches();
									// fileName starts null, so the first match is always taken;
									// later matches replace it only if their name sorts strictly
									// lower.
									if (match_modify && isOldest("filename", files[j], fileName)) {
										fileName = files[j];
									}
								}
							}
							else {
								for (int j = 0; j < files.length; j++) {
									Matcher m_modify = filepattern.matcher(files[j]);
									boolean match_modify = m_modify.matches();
									if (match_modify && isNewest("filename", files[j], fileName)) {
										fileName = files[j];
									}
								}
							}

						}
						else {
							// by modify time, then by filename
							String oldeststr = null;
							if ("old".equals(monitorFileType[0])) {
								for (int j = 0; j < files.length; j++) {
									Matcher m_modify = filepattern.matcher(files[j]);
									boolean match_modify = m_modify.matches();
									// modtime is fetched for every listed file, matching or not;
									// the key looks like "a.txt@@900", with the time in
									// milliseconds.
									Date modedate = ftp.modtime(files[j]);
									String curstr = files[j] + "@@" + modedate.getTime();
									if (match_modify && isOldest("complex", curstr, oldeststr)) {
										fileName = files[j];
										oldeststr = curstr;
									}
								}
							}
							else {
								for (int j = 0; j < files.length; j++) {
									Matcher m_modify = filepattern.matcher(files[j]);
									boolean match_modify = m_modify.matches();
									Date modedate = ftp.modtime(files[j]);
									String curstr = files[j] + "@@" + modedate.getTime();
									if (match_modify && isNewest("complex", curstr, oldeststr)) {
										fileName = files[j];
										oldeststr = curstr;
									}
								}
							}
						}
					}
					else {
						String oldestTime = null;
						if ("old".equals(monitorFileType[0])) {
							for (int j = 0; j < files.length; j++) {
								Matcher m_modify = filepattern.matcher(files[j]);
								boolean match_modify = m_modify.matches();
								Date d = ftp.modtime(files[j]);
								// Times are compared as decimal strings, so all key values must
								// have the same digit count for string order to equal time order.
								if (match_modify && isOldest("modifiedtime", String.valueOf(d.getTime()), oldestTime)) {
									fileName = files[j];
									oldestTime = String.valueOf(d.getTime());
								}
							}
						}
						else {
							for (int j = 0; j < files.length; j++) {
								Matcher m_modify = filepattern.matcher(files[j]);
								boolean match_modify = m_modify.matches();
								Date d = ftp.modtime(files[j]);
								if (match_modify && isNewest("modifiedtime", String.valueOf(d.getTime()), oldestTime)) {
									fileName = files[j];
									oldestTime = String.valueOf(d.getTime());
								}
							}
						}
					}
					// The chosen name must resolve inside target/input; a name such as "../x.txt"
					// resolves outside it and is dropped, so nothing is downloaded.
					if (fileName != null
							&& !isInDirectory(task.getWorkDirectory() + seperator + "target" + seperator + "input", fileName)) {
						logger.error("任务：文件名无效:" + fileName);
						fileName = null;
					}
					if (fileName != null) {// get file
						String inputDirectory = task.getWorkDirectory() + seperator + "target" + seperator + "input";
						// As these calls show, get takes the local destination first and the
						// remote name second.
						ftp.get(inputDirectory + seperator + fileName, fileName);
						logger.info("任务：下载文件:" + fileName + "到目录：" + inputDirectory);
						// A blank delay waits 500 ms; otherwise it is parsed as milliseconds, and
						// a non-numeric value throws into the outer catch, which skips the rest of
						// the run.
						String delaytime = task.getDelay();
						if (delaytime == null || "".equals(delaytime.trim())) {
							Thread.sleep(500);
						}
						else {
							Thread.sleep(Long.parseLong(task.getDelay()));
						}
						String optype = task.getFileOpType();
						if (optype == null || optype.trim() == "") {

						}
						else {
							// fileOpType is "bak[;dir]", "del" or "bak_del[;dir]"; other values
							// leave the server file alone.
							String[] fileoptype = optype.split(";");
							if ("bak".equals(fileoptype[0])) {
								// With a directory given, a second local copy is downloaded there
								// instead of using the server-side ftp_bak.
								if (fileoptype.length >= 2 && !"".equals(fileoptype[1].trim())) {
									if (fileoptype[1].indexOf("/") >= 0) {
										ftp.get(fileoptype[1] + "/" + fileName, fileName);
									}
									else {
										ftp.get(fileoptype[1] + "\\" + fileName, fileName);
									}
									logger.info("任务：从FTP服务器上备份文件:" + fileName + "到目录" + fileoptype[1] + "下");
								}
								else {
									// Creates ftp_bak on the server if it is missing, then uploads
									// the downloaded copy to remotePath + "ftp_bak" + separator +
									// name. For example, "/in/" gives "/in/ftp_bak/a.txt", so
									// remotePath must end with a separator.
									if (!ftp.isdir("ftp_bak")) {
										ftp.mkdirs("ftp_bak");
									}
									// Going back to remotePath keeps the relative names used by
									// the later dir, modtime and delete calls pointing there.
									ftp.chdir(remotePath);
									ftp.put(inputDirectory + seperator + fileName, remotePath + "ftp_bak" + sepe_ftp + fileName);
									logger.info("任务：从FTP服务器上备份文件:" + fileName + "到目录" + remotePath + "ftp_bak" + "下");
								}
							}
							if ("del".equals(fileoptype[0])) {
								// Deletes every matching file whose server time is earlier than
								// the chosen file's, then the chosen file itself. For example,
								// with a(100) and b(200) and b chosen, a is deleted first, then b.
								String[] ftpallfiles = ftp.dir();
								Date filenamemodtime = ftp.modtime(fileName);
								for (int i = 0; i < ftpallfiles.length; i++) {
									Date modtime = ftp.modtime(ftpallfiles[i]);
									if (filepattern.matcher(ftpallfiles[i]).matches() && modtime.getTime() < filenamemodtime.getTime()) {
										ftp.delete(ftpallfiles[i]);
									}

								}
								ftp.delete(fileName);
								logger.info("任务：从FTP服务器上删除文件:" + fileName);
							}
							if ("bak_del".equals(fileoptype[0])) {
								// Without a directory, this is the bak upload to ftp_bak followed
								// by the same deletion of older matching files.
								if (fileoptype.length < 2 || "".equals(fileoptype[1].trim())) {
									if (!ftp.isdir("ftp_bak")) {
										ftp.mkdirs("ftp_bak");
									}
									ftp.chdir(remotePath);
									ftp.put(inputDirectory + seperator + fileName, remotePath + "ftp_bak" + sepe_ftp + fileName);

									String[] ftpallfiles = ftp.dir();
									Date filenamemodtime = ftp.modtime(fileName);
									for (int i = 0; i < ftpallfiles.length; i++) {
										Date modtime = ftp.modtime(ftpallfiles[i]);
										if (filepattern.matcher(ftpallfiles[i]).matches() && modtime.getTime() < filenamemodtime.getTime()) {
											ftp.delete(ftpallfiles[i]);
										}

									}
									ftp.delete(fileName);
									logger.info("任务：从FTP服务器上备份文件:" + fileName + "到目录" + remotePath + "ftp_bak" + "下;并删除原文件");
								}
								else {
									// With a directory, the chosen file is copied locally, and
									// only that file is deleted on the server, not older ones.
									if (fileoptype[1].indexOf("/") >= 0) {
										ftp.get(fileoptype[1] + "/" + fileName, fileName);
										ftp.delete(fileName);
									}
									else {
										ftp.get(fileoptype[1] + "\\" + fileName, fileName);
										ftp.delete(fileName);
									}
									logger.info("任务：从FTP服务器上备份文件:" + fileName + "到目录" + fileoptype[1] + "下;并删除原文件");
								}
							}
						}
					}
					// Runs whenever the task has targets, even if nothing was downloaded, because
					// importData scans the local input directory on its own.
					if (task.getTargetList().size() > 0) {
						// import the data file
						importData(task.getWorkDirectory(), task.getKind(), task);
					}
					String shname = task.getShName();
					if (shname == null || "".equals(shname.trim())) {

					}
					else {
						// The script runs as "sh <name>" through callSH, and its captured standard
						// output is printed.
						System.out.println(callSH("sh " + shname));
						logger.info("调用脚本：成功调用：" + shname);
					}

				}
			}
		}
		catch (Exception e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
		}
		catch (OutOfMemoryError e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
			System.exit(2);
		}
		finally {
			try {
				ftp.quit();
			}
			catch (Exception e) {
				String errorInfo = getStackTrace(e);
				logger.error(errorInfo);
			}
		}
	}

	/**
	 * import the data file to data ware house
	 */
	public static int importData(String workDirectory, String kind, FtpTaskConfig task) {

		String seperator = File.separator;
		// Layout under workDirectory: target/input, target/output, target/bak, parser and loader,
		// each ending with a separator.
		String inputDirectory = workDirectory + seperator + "target" + seperator + "input" + seperator;
		String outputDirectory = workDirectory + seperator + "target" + seperator + "output" + seperator;
		String backupDirectory = workDirectory + seperator + "target" + seperator + "bak" + seperator;
		String parserDirectory = workDirectory + seperator + "parser" + seperator;
		String loaderDirectory = workDirectory + seperator + "loader" + seperator;
		int flag = SUCCESS;
		StandardFileParser wfp;
		DBService db = null;
		String fileName = null;
		ArrayList dataFiles = null;
		try {
			File inputDirectoryFile = new File(inputDirectory);
			String[] files = inputDirectoryFile.list();
			// list() returns null when the directory is missing or cannot be read.
			if (files == null) {
				System.out.println(inputDirectory + ":" + files);
				return FTP_DIRECTORY_EMPTY;
			}
			String[] monitorFileType = task.getMonitorType().split(";");
			String oldestParam = null;
			Pattern filepattern = Pattern.compile(task.getFilePattern());
			// Locally the key is always "name@@lastModified" (time first, name on ties), whatever
			// the second monitorType part says. Non-matching files are moved to target/bak so
			// later scans skip them.
			if ("old".equals(monitorFileType[0])) {
				for (int i = 0; i < files.length; i++) {
					Matcher m_input = filepattern.matcher(files[i]);
					boolean match_input = m_input.matches();
					File f = new File(inputDirectory + seperator + files[i]);
					if (!match_input) {
						f.renameTo(new File(backupDirectory + seperator + files[i]));
					}
					else {
						String curstr = files[i] + "@@" + String.valueOf(f.lastModified());
						if (isOldest("complex", curstr, oldestParam)) {
							fileName = files[i];
							oldestParam = curstr;
						}
					}
				}
			}
			else {
				for (int i = 0; i < files.length; i++) {
					Matcher m_input = filepattern.matcher(files[i]);
					boolean match_input = m_input.matches();
					File f = new File(inputDirectory + seperator + files[i]);
					if (!match_input) {
						f.renameTo(new File(backupDirectory + seperator + files[i]));
					}
					else {
						String curstr = files[i] + "@@" + String.valueOf(f.lastModified());
						if (isNewest("complex", curstr, oldestParam)) {
							fileName = files[i];
							oldestParam = curstr;
						}
					}
				}
			}
			// 判断文件是否符合规格，如果不符合就移到bak目录下去//
			if (fileName == null) {
				return FTP_DIRECTORY_EMPTY;
			}
			// 判断是单页签（one）还是多页签（multiple）//
			String[] templatetype = task.getTemplatetype().split(";");
			if ("multiple".equals(templatetype[0].trim())) {
				if (templatetype != null && templatetype.length > 1) {
					dataFiles = dataFileTrans(Integer.parseInt(templatetype[4]), backupDirectory, inputDirectory, fileName, templatetype[1],
							templatetype[2], templatetype[3]);
				}
				else {
					return task_config_error;
				}
			}
			else {
				// normal file
				dataFiles = new ArrayList();
				dataFiles.add(new File(inputDirectory + fileName));
			}
			for (int i = 0; i < task.getTargetList().size(); i++) {
				FtpTargetDBConfig target = (FtpTargetDBConfig) task.getTargetList().get(i);
				String fileParser = target.getFileParser();
				String datatemplate = target.getDatatemplate();
				// Takes the parser file name up to its first dot, then the part after its first
				// underscore, e.g. "P_SHEET1.xml" gives "SHEET1"; a name without an underscore
				// throws.
				String sname = fileParser.split("[.]")[0];// 对应XLS或者dat文件
				sname = sname.split("_")[1];
				String datafilename = "";
				// With split files, the first one whose name contains "_" + sname is used. If none
				// matches, the method returns at once, even when earlier targets were already
				// merged.
				if (dataFiles.size() > 1) {
					File ff = null;
					for (int j = 0; j < dataFiles.size(); j++) {
						ff = (File) dataFiles.get(j);
						if (ff.getName().indexOf("_" + sname) > -1) {
							datafilename = ff.getName();
							break;
						}
					}
				}
				else {
					datafilename = ((File) dataFiles.get(0)).getName();
				}
				if ("".equals(datafilename)) {
					return datafiletemp_non_exist;
				}
				// Data model for the parser and templates: "now" holds today's date, and after
				// parsing the rows are read from "grid_single" as a list of maps.
				HashMap root = new HashMap();
				java.sql.Date now = new java.sql.Date((new Date()).getTime());
				SimpleDate now_freeMarker = new SimpleDate(now);
				root.put("now", now_freeMarker);

				wfp = new StandardFileParser();
				wfp.setRoot(root);
				wfp.setEncoding("GBK");
				wfp.setParserDir(parserDirectory);
				wfp.setParserFile(fileParser);
				// A single file is read from target/input; split files are read from
				// target/bak/temp.
				if (dataFiles.size() == 1) {
					wfp.setInputDir(inputDirectory);
				}
				else {
					wfp.setInputDir(backupDirectory + "temp" + seperator);
				}
				wfp.setInputFile(datafilename);
				wfp.parse(new Date(), false);
				logger.info("任务：解析文件:" + backupDirectory + "temp" + File.separator + datafilename);
				ArrayList data = null;
				data = (ArrayList) root.get("grid_single");
				XmlQuerySAX iml = new XmlQuerySAX();
				if (kind.toUpperCase().equals("ID")) {
					String outputFile = sname + "_" + "DCOU.txt";
					// Renders the target's data template to "<sname>_DCOU.txt". When colInfor is
					// set, the file is rewritten using the part of the data file name before its
					// first underscore as the time string.
					FtpMonitorCommonTools.generateOutputFile(root, loaderDirectory, datatemplate, outputDirectory, outputFile);
					// 对文件进行处理//
					String colinfor = target.getColInfor();
					if (colinfor != null && !"".equals(colinfor.trim())) {
						String timestr = datafilename.split("_")[0];
						outputFile = FtpMonitorCommonTools.modifyOutputFile(outputDirectory, outputFile, colinfor, timestr);
					}
					logger.info("任务：生成入库文件:" + outputDirectory + File.separator + outputFile);
					// A fresh connection is opened for each merge and closed right after it.
					db = new DBService(target.getDbSID(), target.getDbIP(), Integer.toString(target.getDbPort()), target.getDbUser(),
							target.getDbPassword());
					int row = iml.mergePrepare(db, target.getDbTable(), outputDirectory + seperator + outputFile, target.getDbKeyword());
					logger.info("任务：成功导入" + row + "行 到" + target.toString());
					db.closeStatement();
					db.closeConn();
				}
				else if (kind.toUpperCase().equals("BD") || kind.toUpperCase().equals("SD")) {
					// Buckets rows into 24 hourly lists by the first two characters of the 时间
					// value.
					ArrayList[] hourList = new ArrayList[24];
					for (int m = 0; m < 24; m++) {
						hourList[m] = new ArrayList();
					}
					if (kind.toUpperCase().equals("BD")) {
						for (int n = 0; n < data.size(); n++) {
							HashMap record = (HashMap) data.get(n);
							String hour = null;
							if (record.get("时间") != null) {
								hour = record.get("时间").toString().substring(0, 2);
								// BD drops rows for hour "24"; e.g. "13:45" goes to bucket 13.
								if (hour.equals("24")) {

								}
								else {
									hourList[Integer.parseInt(hour)].add(record);
								}
							}
						}
					}
					else if (kind.toUpperCase().equals("SD")) {
						for (int t = 0; t < data.size(); t++) {
							HashMap record = (HashMap) data.get(t);
							String hour = null;
							String minute = null;
							if (record.get("时间") != null) {
								hour = record.get("时间").toString().substring(0, 2);
								minute = record.get("时间").toString().substring(3, 5);
								// SD treats minute "00" as minute 60 of the previous hour. For
								// example, "14:00" becomes hour (14+23)%24 = 13, so it is
								// rewritten as "13:60", and "00:00" becomes "23:60". The record is
								// changed in place, so templates see the rewritten value.
								if (minute.equals("00")) {
									hour = Integer.toString((Integer.parseInt(hour) + 23) % 24);
									hour = "00" + hour;
									hour = hour.substring(hour.length() - 2);
									minute = "60";
									record.put("时间", hour + ":" + minute);
								}
								hourList[Integer.parseInt(hour)].add(record);
							}
						}
					}
					// The buckets only decide which hours get a file. Each "DPER<hh>.ftl" template
					// gets the whole root model, with hh zero-padded: "00"+"7" gives "007", then
					// "07".
					for (int q = 0; q < 24; q++) {
						if (hourList[q].size() != 0) {
							String hour = "00" + q;
							hour = hour.substring(hour.length() - 2);
							String outputFile = "DCOU_" + hour + ".txt";
							FreeMarker.generateOutputFile(root, loaderDirectory, "DPER" + hour + ".ftl", outputDirectory, outputFile);
							db = new DBService(target.getDbSID(), target.getDbIP(), Integer.toString(target.getDbPort()), target.getDbUser(),
									target.getDbPassword());
							int row = iml.mergePrepare(db, target.getDbTable(), outputDirectory + seperator + outputFile, target.getDbKeyword());
							logger.info("任务：" + target.toString() + ",成功导入" + row + "行");
							db.closeStatement();
							db.closeConn();
						}
					}
				}
			}
			// Runs only after every target is processed; the input file leaves target/input so it
			// is not imported again.
			backup(inputDirectory + fileName, backupDirectory + fileName);
			return flag;

		}
		catch (Exception e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);

		}
		finally {
			// db holds only the most recently opened connection.
			if (db != null) {
				db.closeConn();
			}
			// Temp files exist only when the input was split into several files.
			if (dataFiles != null && dataFiles.size() > 1) {
				delDataFileTemp(backupDirectory, fileName);
			}

		}

		return flag;
	}

	public static boolean isOldest(String monitorType, String curParam, String oldestParam) {
		boolean resultflag = false;
		try {
			if (oldestParam == null || "".equals(oldestParam)) {
				return true;
			}
			else {
				if ("modifiedtime".equals(monitorType)) {
					resultflag = curParam.compareTo(oldestParam) < 0;
				}
				else if ("filename".equals(monitorType)) {
					resultflag = curParam.compareTo(oldestParam) < 0;

				}
				else if ("complex".equals(monitorType)) {
					String[] cur = curParam.split("@@");
					String[] old = oldestParam.split("@@");
					if (cur[1].compareTo(old[1]) == 0) {
						resultflag = cur[0].compareTo(old[0]) < 0;
					}
					else {
						resultflag = cur[1].compareTo(old[1]) < 0;
					}
				}
				return resultflag;
			}
		}
		catch (Exception e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
		}
		return false;
	}

	/**
	 * Mirror of isOldest with strictly greater comparisons: the first candidate wins, and ties
	 * keep the earlier file.
	 */
	public static boolean isNewest(String monitorType, String curParam, String oldestParam) {
		boolean resultflag = false;
		try {
			if (oldestParam == null || "".equals(oldestParam)) {
				return true;
			}
			else {
				if ("modifiedtime".equals(monitorType)) {
					resultflag = curParam.compareTo(oldestParam) > 0;
				}
				else if ("filename".equals(monitorType)) {
					resultflag = curParam.compareTo(oldestParam) > 0;

				}
				else if ("complex".equals(monitorType)) {
					String[] cur = curParam.split("@@");
					String[] old = oldestParam.split("@@");
					if (cur[1].compareTo(old[1]) == 0) {
						resultflag = cur[0].compareTo(old[0]) > 0;
					}
					else {
						resultflag = cur[1].compareTo(old[1]) > 0;
					}
				}
				return resultflag;
			}
		}
		catch (Exception e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
		}
		return false;
	}

	/**
	 * Returns false as soon as any property value is empty or sorts below fileName; it returns
	 * true otherwise, including for empty properties.
	 */
	public static boolean isFileExist(Properties prop, String fileName) {
		boolean flag = true;
		Enumeration elements = prop.elements();
		while (elements.hasMoreElements()) {
			String lastFileName = (String) elements.nextElement();
			if (lastFileName.compareTo(fileName) < 0) {
				return false;
			}
			if (lastFileName.equals("")) {
				return false;
			}
		}
		return flag;
	}

	/**
	 * Splits a text file into num sections. A line with templatesep_start but not templatesep_end
	 * starts a new section, and later lines go to that section until another known start line.
	 * Blank lines and lines before the first start are dropped, and the header is prepended to
	 * every section file. With fewer than num start lines, the naming loop hits a null entry, the
	 * error is logged and null is returned.
	 */
	public static ArrayList dataFileTrans(int num, String bakpath, String inputpath,
			String filename, String hashead, String templatesep_start,
			String templatesep_end) {
		ArrayList resultfiles = new ArrayList();
		StringBuffer filecontenthead = new StringBuffer();
		StringBuffer[] sb_file = new StringBuffer[num];
		BufferedReader bfreader = null;
		try {
			for (int s = 0; s < sb_file.length; s++) {
				sb_file[s] = new StringBuffer();
			}
			File f = new File(inputpath + filename);
			File directory = new File(bakpath + "temp" + File.separator);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			FileInputStream nin = new FileInputStream(f);
			bfreader = new BufferedReader(new InputStreamReader(nin));
			String linestr = "";
			String[] subnameflag = new String[num];
			String subname = "";
			String nodeflag = "";
			int filenum = 1;
			int linenum = 0;
			int headnum = 0;
			String hasheadflag = "nohead";
			// "head_N" takes the first N lines as header. Plain "head" takes lines up to and
			// including the first one containing the end separator.
			if (hashead.indexOf("head") > -1) {
				hasheadflag = "head";
			}
			if (hashead.indexOf("_") > -1) {
				headnum = Integer.parseInt(hashead.split("_")[1]);
			}
			while ((linestr = bfreader.readLine()) != null) {
				if ("head".equals(hasheadflag)) {
					if (hashead.indexOf("_") == -1) {// 有具体内容
						if (linestr.indexOf(templatesep_start) > -1
								&& linestr.indexOf(templatesep_end) == -1) {
							filecontenthead.append(linestr + "\r\n");
						}
						else {
							filecontenthead.append(linestr + "\r\n");
							if (linestr.indexOf(templatesep_end) > -1) {
								hasheadflag = "nohead";
							}
						}
						linenum++;
						continue;
					}
					else {
						if (linenum < headnum) {
							filecontenthead.append(linestr + "\r\n");
							linenum++;
							continue;
						}
						else {
							// Once N header lines are taken, this line falls through to normal
							// section handling.
							hasheadflag = "nohead";
						}
					}
					linenum++;
				}
				if ("".equals(linestr.trim())) {
					linenum++;
					continue;
				}
				// 要求第一个模板变量必须放在第一行//
				if (linestr.indexOf(templatesep_start) > -1
						&& linestr.indexOf(templatesep_end) == -1) {
					// The whole start line is stored as the section's identity, in order of
					// appearance.
					subnameflag[filenum - 1] = linestr;
					filenum++;
				}
				for (int i = 0; i < sb_file.length; i++) {
					if (subnameflag[i] == null) {
						break;
					}
					if (linestr.equals(subnameflag[i])) {
						nodeflag = subnameflag[i];
						break;
					}
				}
				for (int i = 0; i < sb_file.length; i++) {
					if (subnameflag[i] == null) {
						break;
					}
					if (subnameflag[i].equals(nodeflag)) {
						sb_file[i].append(linestr + "\r\n");
						break;
					}
				}
				linenum++;
			}
			// The name is the text after the start separator minus the last character, cut at the
			// first space, with : * ? " | changed to "_". For example, with "<<" as the separator,
			// "<<Sheet:1 x>" gives "Sheet_1", and data.txt gives data_Sheet_1.txt.
			for (int j = 0; j < sb_file.length; j++) {
				subname = subnameflag[j].substring(subnameflag[j].indexOf(templatesep_start)
						+ templatesep_start.length(), subnameflag[j].length() - 1);
				subname = subname.split(" ")[0];
				subname = FtpMonitorManager.replaceStrAll(subname, ":", "_");
				subname = FtpMonitorManager.replaceStrAll(subname, "*", "_");
				subname = FtpMonitorManager.replaceStrAll(subname, "?", "_");
				subname = FtpMonitorManager.replaceStrAll(subname, "\"", "_");
				subname = FtpMonitorManager.replaceStrAll(subname, "|", "_");
				File tempfile = createTempFile(bakpath + "temp" + File.separator, filename,
						filecontenthead.toString(), sb_file[j].toString(), subname);
				resultfiles.add(tempfile);
			}
			return resultfiles;

		}
		catch (Exception e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
		}
		finally {
			if (bfreader != null) {
				try {
					bfreader.close();
				}
				catch (IOException e) {
					String errorInfo = getStackTrace(e);
					logger.error(errorInfo);
				}
			}
		}
		return null;
	}

	// 替换指定内容//
	public static String replaceStrAll(String source, String regex, String replacestr) {
		String resultstr = "";
		try {
			if (source != null && source.indexOf(regex) > -1) {
				resultstr = source.replace(regex, replacestr);
			}
			else {
				resultstr = source;
			}
			return resultstr;
		}
		catch (Exception e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
		}
		return "";
	}

	public static File createTempFile(String path, String filename, String headcontent,
			String sb, String subname) {
		try {
			File resulrfile = new File("");
			// Only the first two dot-separated parts are used, so "a.b.txt" with subname "s"
			// becomes "a_s.b".
			String[] name = filename.split("[.]");
			FileOutputStream fout = null;
			OutputStreamWriter sout = null;
			resulrfile = new File(path + name[0] + "_" + subname + "." + name[1]);
			if (!isInDirectory(path, name[0] + "_" + subname + "." + name[1])) {
				throw new IOException("invalid file name: " + resulrfile.getPath());
			}

			fout = new FileOutputStream(resulrfile);
			sout = new OutputStreamWriter(fout, "GB2312");
			sout.write(headcontent + sb);
			sout.write("\r\n");
			sout.flush();
			sout.close();
			fout.close();
			return resulrfile;
		}
		catch (Exception e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
		}
		return null;
	}

	/**
	 * Both paths are canonicalized, and the target must start with the base plus a separator. For
	 * example, base "/w/in" with "../x" gives "/w/x" and fails; the added separator also stops
	 * "/w/input2" from matching "/w/in".
	 */
	private static boolean isInDirectory(String directory, String name) throws IOException {
		File base = new File(directory).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getPath().startsWith(basePath);
	}

	/**
	 * Deletes every temp file whose name contains the input name up to its first dot; "data.txt"
	 * matches "data_Sheet_1.txt" but also "olddata_x.txt".
	 */
	public static void delDataFileTemp(String bakpath, String fileName) {
		try {
			File bakdir = new File(bakpath + "temp" + File.separator);
			File[] tempfiles = bakdir.listFiles();
			File f = null;
			String fileflag = fileName.split("[.]")[0];
			for (int i = 0; i < tempfiles.length; i++) {
				f = tempfiles[i];
				if (f.getName().indexOf(fileflag) > -1) {
					f.delete();
				}
			}
		}
		catch (Exception e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
		}
	}

	/**
	 * exec splits cmd on whitespace. Standard error is drained on its own thread so a full error
	 * pipe cannot block the process while standard output is read here. Output lines are joined
	 * with CRLF; an IOException returns "", and an interruption keeps the output read so far.
	 */
	public static String callSH(String cmd) {
		System.out.println(cmd);
		StringBuffer bf = new StringBuffer();
		Process process = null;
		LineNumberReader input = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
			final InputStream err = process.getErrorStream();
			Thread errReader = new Thread() {
				public void run() {
					try {
						byte[] buf = new byte[1024];
						while (err.read(buf) != -1) {
						}
					}
					catch (IOException e) {
					}
					finally {
						try {
							err.close();
						}
						catch (IOException e) {
						}
					}
				}
			};
			errReader.start();
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			input = new LineNumberReader(ir);
			String line;
			while ((line = input.readLine()) != null) {
				bf.append(line + "\r\n");
			}
			process.waitFor();
		}
		catch (IOException e) {
			System.err.println("IOException " + e.getMessage());
			return "";
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		finally {
			if (input != null) {
				try {
					input.close();
				}
				catch (IOException e) {
				}
			}
			if (process != null) {
				try {
					process.getOutputStream().close();
				}
				catch (IOException e) {
				}
			}
		}
		return bf.toString();
	}

	public static void backup(String oldFilePath, String newFilePath) throws IOException {

		File file = new File(oldFilePath);
		// If the rename fails, the source is deleted anyway so it cannot be picked up again.
		if (!file.renameTo(new File(newFilePath))) {
			file.delete();
		}
	}

	/**
	 * The started threads are not joined, so this returns as soon as they are launched.
	 */
	public static void load() {
		clearLogs();
		for (int i = 0; i < taskList.size(); i++) {
			FtpTaskConfig task = (FtpTaskConfig) taskList.get(i);
			FtpMonitorThread fmt = new FtpMonitorThread(task);
			Thread ftpthread = new Thread(fmt);
			ftpthread.start();
		}
	}

	public static void addTask(FtpTaskConfig task) {
		taskList.add(task);
	}

	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		t.printStackTrace(pw);
		pw.flush();
		sw.flush();
		return sw.toString();
	}

	/**
	 * Loads tasks.xml from workpath, replaces the task list and starts the task threads.
	 */
	public static void main(String[] args) {
		FtpMonitorTask taskconf = new FtpMonitorTask();
		taskconf.parse(workpath + "tasks.xml");
		taskList = taskconf.taskList;
		load();
	}
	
	/**
	 * Same steps as main, but any exception is printed instead of propagating.
	 */
	public void ImportDateFile(){
		try{
			FtpMonitorTask taskconf = new FtpMonitorTask();
            taskconf.parse(workpath + "tasks.xml");
            taskList = taskconf.taskList;
            load();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
