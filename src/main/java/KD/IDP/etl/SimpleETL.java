/*
 * Drives a configuration-driven ETL run through fixed stages that share the root map and the lists
 * loaded via GlobalInfo. process loads grids, parsers, templates, source and export definitions
 * and database connections, then puts the run dates into root. It runs each data grid's SQL and
 * stores its rows in root under the grid name, hands root to every file parser, and links
 * templates to the parsers they name. executeTrans then downloads source files and runs the
 * selected templates. It sends the resulting local files to SQL exports and file destinations,
 * looked up by name first in template results, then in source results.
 */
package KD.IDP.etl;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.ExecTimerTask;
import KD.IDP.Service.IDPException;
import KD.IDP.Service.StringConvert;
import KD.IDP.basic.CallSuport;
import KD.IDP.etl.conf.GlobalInfo;
import KD.IDP.etl.datagrid.DataGrid;
import KD.IDP.etl.datagrid.ResultGather;
import KD.IDP.etl.fileparser.FileParser;
import KD.IDP.etl.template.DBConfig;
import KD.IDP.etl.template.FileTrans;
import KD.IDP.etl.template.SourceTrans;
import KD.IDP.etl.template.SqlExport;
import KD.IDP.etl.template.Template;

import freemarker.template.SimpleDate;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SimpleETL {
	public int id;
	public DBService db;
	public int type;
	/**
	 * Maps each source name to the local path of its downloaded file; rebuilt by exeSourceTrans on
	 * every executeTrans call and read by the export steps as a fallback.
	 */
	public Hashtable source_hp = new Hashtable();
	/**
	 * Maps template names to what exeLoader returned; filled only in TIMER mode and consulted
	 * before source_hp when exports and file transfers look up a file by name.
	 */
	public Hashtable template_hp = new Hashtable();
	public static final int UPLOAD = 1;
	public static final int DOWNLOAD = 0;
	public static final int DOWNUP = 2;
	public static final int TIMER = 127;
	public static final int SERVER = 128;

	/**
	 * Data model shared with file parsers and templates: initVaribles puts the four dates here and
	 * initDataGrid adds one row list per grid name.
	 */
	Map root = new HashMap();
	String logfile = null;
	/**
	 * These lists stay null until initConfiguration runs; the init, lookup and execute methods
	 * iterate them, so that call has to come first.
	 */
	ArrayList gridList = null;
	ArrayList fileParserList = null;
	ArrayList templateList = null;
	ArrayList requiredFileParsers = null;
	public ArrayList dbConnectionSet = new ArrayList();
	String debug = CallSuport.getDebugInfo();

	// 全局配置参数
	String current = null;
	String start = null;
	String end = null;

	public ArrayList sourceTransList = new ArrayList();
	public ArrayList sqlExportList = new ArrayList();
	public ArrayList fileTransList = new ArrayList();

	public SimpleETL(DBService db, int id, int type) {
		this.db = db;
		this.id = id;
		this.type = type;
	}

	/**
	 * The type argument, not the field set in the constructor, picks the branch. Only the TIMER
	 * branch passes service_port and loads the source, SQL-export and file-transfer sets; the
	 * other branch leaves those three lists as they were, empty on a new instance.
	 */
	public void initConfiguration(String confFile, int type, int service_port) {

		if (TIMER == type) {

			GlobalInfo globalInfo = new GlobalInfo();

			globalInfo.initGlobal(confFile, service_port);
			this.logfile = GlobalInfo.logFile;
			this.gridList = globalInfo.dataGridSet;
			this.sourceTransList = globalInfo.sourceTransSet;
			this.sqlExportList = globalInfo.sqlExportSet;
			this.fileTransList = globalInfo.fileTransSet;
			this.fileParserList = globalInfo.fileParserSet;
			this.templateList = globalInfo.templateSet;
			this.dbConnectionSet = globalInfo.dbConnectionSet;
			
			this.current = globalInfo.current;
			this.start = globalInfo.start_date;
			this.end = globalInfo.end_date;

		} else {
			GlobalInfo globalInfo = new GlobalInfo();

			globalInfo.initGlobalSocket(confFile);
			this.logfile = GlobalInfo.logFile;
			this.gridList = globalInfo.dataGridSet;
			this.fileParserList = globalInfo.fileParserSet;
			this.templateList = globalInfo.templateSet;
			this.dbConnectionSet = globalInfo.dbConnectionSet;

			this.current = globalInfo.current;
			this.start = globalInfo.start_date;
			this.end = globalInfo.end_date;
		}

	}

	/**
	 * current is the run date and now is the system time. yesterday and tomorrow move by one day
	 * only when flag is false: for the 10th, flag false gives the 9th and the 11th, while flag
	 * true puts the 10th in all three. Wrapping in java.sql.Date makes FreeMarker treat each value
	 * as a date without a time.
	 */
	public void initVaribles(Date date, boolean flag) {
		java.sql.Date now = new java.sql.Date((new Date()).getTime());// 系统时间
		SimpleDate now_freeMarker = new SimpleDate(now);
		root.put("now", now_freeMarker);
		java.sql.Date sql_date = new java.sql.Date(date.getTime());
		SimpleDate date_freeMarker = new SimpleDate(sql_date);
		root.put("current", date_freeMarker);
		Calendar yesterday_calenda = Calendar.getInstance();
		yesterday_calenda.setTime(date);
		if (!flag) {
			yesterday_calenda.add(Calendar.DAY_OF_MONTH, -1);
		}
		java.sql.Date sql_date_yesterday = new java.sql.Date(yesterday_calenda
				.getTimeInMillis());
		SimpleDate date_freeMarkerA_yesterday = new SimpleDate(
				sql_date_yesterday);
		root.put("yesterday", date_freeMarkerA_yesterday);
		Calendar tomorrow_calenda = Calendar.getInstance();
		tomorrow_calenda.setTime(date);
		if (!flag) {
			tomorrow_calenda.add(Calendar.DAY_OF_MONTH, 1);
		}
		java.sql.Date sql_date_tomorrow = new java.sql.Date(tomorrow_calenda
				.getTimeInMillis());
		SimpleDate date_freeMarkerA_tomorrow = new SimpleDate(sql_date_tomorrow);

		root.put("tomorrow", date_freeMarkerA_tomorrow);
	}

	/**
	 * Opens one connection per distinct database name and reuses it for every grid on that
	 * database. All of them are closed after the last grid, or when a grid fails. Each result
	 * list goes into root under the grid name, so a later grid with the same name replaces an
	 * earlier one.
	 */
	public void initDataGrid(Date date, boolean flag)
			throws SQLException, Exception {
		Hashtable dbHash = new Hashtable();
		ArrayList dbNameList = new ArrayList();
		try {
		for (int i = 0; i < this.gridList.size(); i++) {
			DataGrid grid = (DataGrid) this.gridList.get(i);
			String name = grid.getName();
			String dbname = grid.getRequireDB();

			DBService dbService = null;
			if (!dbHash.containsKey(dbname)) {
				dbNameList.add(dbname);
				// A name seen for the first time is recorded in dbNameList before connecting, so
				// the finally block knows every name it may need to close, in opening order; later
				// grids on that name reuse the cached service.
				dbService = getDBService(dbname);
				dbHash.put(dbname, dbService);
			} else {
				dbService = (DBService) dbHash.get(dbname);
			}

			String sql = grid.getSql();

			Calendar time_c = Calendar.getInstance();
			time_c.setTime(date);

			CallSuport.println("转换前SQL:" + sql);
			System.out.println();
			// The SQL is rewritten against the run date with the inverted flag, the same flag that
			// decides in initVaribles whether yesterday and tomorrow shift.
			sql = StringConvert.forCcbase(sql, time_c, !flag);
			ResultGather rs = new ResultGather();
			String descr = grid.getDescr();
			boolean haslist = grid.getHaslist();
			CallSuport.println("转换后SQL:" + sql);
			List lis = rs.selectRS(dbService, sql, haslist);
			root.put(name, lis);
		}
		} finally {
		for (int i = 0; i < dbNameList.size(); i++) {
			DBService dbService = null;
			dbService = (DBService) dbHash.get(dbNameList.get(i));
			// If getDBService returned null, Hashtable.put threw after the name was already
			// listed, so the lookup here gives null for that name and no close is attempted.
			if (dbService != null)
				dbService.closeConn();
		}
		}
	}

	/**
	 * Every parser receives the same root object, so this must run after initDataGrid has filled
	 * it; each parser is also pointed at the global parser load directory.
	 */
	public void initFileParser() {
		for (int i = 0; i < this.fileParserList.size(); i++) {
			FileParser fileParser = (FileParser) this.fileParserList.get(i);
			fileParser.setRoot(root);
			fileParser.setParserDir(GlobalInfo.fileParserLoadDir);
		}
	}

	/**
	 * Links each template to the parsers it requires by exact name. A required name with no
	 * matching parser adds nothing, a name shared by two parsers adds both, and running this twice
	 * adds them again.
	 */
	public void initTemplate() {
		for (int i = 0; i < this.templateList.size(); i++) {
			Template template = (Template) this.templateList.get(i);
			ArrayList requiredFileParsers = template.requiredFileParsers;
			for (int j = 0; j < requiredFileParsers.size(); j++) {
				String requiredFileParserName = (String) requiredFileParsers
						.get(j);
				for (int k = 0; k < this.fileParserList.size(); k++) {
					FileParser fileParser = (FileParser) this.fileParserList
							.get(k);
					String parserName = fileParser.getName();
					if (parserName.equals(requiredFileParserName))
						template.addFileParser(fileParser);
				}
			}
		}
	}

	/**
	 * Returns the first grid whose name equals the argument exactly, or null when none does;
	 * getFileParser below works the same way over the parser list.
	 */
	public DataGrid getDataGrid(String dataGridName) {
		for (int i = 0; i < this.gridList.size(); i++) {
			DataGrid grid = (DataGrid) this.gridList.get(i);
			String name = grid.getName();
			if (name.equals(dataGridName))
				return grid;
		}
		return null;
	}

	public FileParser getFileParser(String name) {
		for (int i = 0; i < this.fileParserList.size(); i++) {
			FileParser fileParser = (FileParser) this.fileParserList.get(i);
			String parserName = fileParser.getName();
			if (parserName.equals(name)) {
				return fileParser;
			}

		}
		return null;
	}

	public void executeTrans(Date date, String templateName, boolean flag,
			Logger logger, int type) throws NumberFormatException,
			ConnectException, SocketTimeoutException, UnknownHostException,
			IDPException, IOException, TemplateException, SQLException,
			Exception {
		ArrayList errorException = new ArrayList();
		// Source files are downloaded before any template runs, and the returned table replaces
		// the previous one.
		source_hp = exeSourceTrans(id, date, flag, logger);

		// In TIMER mode only templates whose name equals templateName run, or all of them for
		// "All". In any other mode every template runs and its loader result is not kept. In both
		// branches parsing precedes loading.
		for (int i = 0; i < this.templateList.size(); i++) {
			if (TIMER == type) {
				ExecTimerTask.loggerInfo(id, "开始执行template:" + i, logger);
				Template template = (Template) this.templateList.get(i);
				String name = template.getName();
				if (templateName.equals(name) || templateName.equals("All")) {
					try {
						// A failing template is recorded and logged, and the loop moves on. If
						// exeLoader returns null, Hashtable.put throws, and that counts as a
						// failure too. Throwables that are not Exceptions reach the outer catch
						// and are dropped without logging.
						try {
							template.exeParser(date, flag);
							template_hp.put(name, template
									.exeLoader(date, root, logger));
							ExecTimerTask.loggerInfo(id, "结束执行template["
									+ name + "]:" + i, logger);
						} catch (Exception e) {
							errorException.add(e);
							ExecTimerTask.loggerInfo(id, "ERROR!!结束执行template["
									+ name + "]:" + i, logger);
							e.printStackTrace();
						}

					} catch (Throwable e) {
					}
				}
			} else {
				try {
					try {

						Template template = (Template) this.templateList.get(i);
						template.exeParser(date, flag);
						template.exeLoader(date, root, logger);
					} catch (Exception e) {
						errorException.add(e);
						ExecTimerTask.loggerInfo(id, "ERROR!!结束执行template:" + i,
								logger);
						e.printStackTrace();
					}
				} catch (Throwable e) {
				}

			}

		}
		// Exports and file transfers run after the loop whether or not any template failed.
		exeSqlExport(id, db, date, logger);
		exeFileTrans(id);
	}

	private void transferPara(String sourceFile, String targetFile, int index,
		boolean flag) {
	}

	public void process(Date date, String templateName, String confFile,
			boolean flag, int service_port, Logger logger)
			throws NumberFormatException, ConnectException,
			SocketTimeoutException, UnknownHostException, IDPException,
			IOException, TemplateException, SQLException, Exception {
		// Stages run in this fixed order because each reads what the previous one set up. The
		// configuration is always loaded and executed as TIMER, whatever type the instance was
		// built with.
		initConfiguration(confFile, TIMER, service_port);
		initVaribles(date, flag);
		initDataGrid(date, flag);
		initFileParser();
		initTemplate();
		executeTrans(date, templateName, flag, logger, TIMER);
	}

	public void processBatch(String start, String end, String templateName,
			String confPath, boolean flag) throws NumberFormatException,
			ConnectException, SocketTimeoutException, UnknownHostException,
			IDPException, IOException, TemplateException, SQLException,
			Exception {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		Date start_date = sdf.parse(start);
		Date end_date = sdf.parse(end);

		Calendar start_calenda = Calendar.getInstance();
		start_calenda.setTime(start_date);

		Calendar end_calenda = Calendar.getInstance();
		end_calenda.setTime(end_date);

	}

	public static void main(String[] args) throws NumberFormatException,
			ConnectException, SocketTimeoutException, UnknownHostException,
			IDPException, IOException, TemplateException, SQLException,
			Exception {
		String templateName = "";		
		 DBService db = CallSuport.getDB("../psidp/idp.conf");
		int id = 20;

		SimpleETL test = new SimpleETL( db, id, SimpleETL.TIMER);
		// With fewer than three arguments, none runs "All" for now and one names the template. A
		// second argument may be YESTERDAY, TODAY or TOMORROW in any case; any other word keeps
		// the current time. Three or more arguments go to processBatch as template, start and end.
		if (args.length < 3) {

			if (args.length == 0) {
				templateName = "All";
			} else {
				templateName = args[0];
			}
			Date date = new Date();
			if (args.length == 2) {
				String dateStr = args[1];
				if (dateStr.equalsIgnoreCase("YESTERDAY")) {
					Calendar _calenda = Calendar.getInstance();
					date = new Date();
					_calenda.setTime(date);
					_calenda.add(Calendar.DAY_OF_MONTH, -1);
					date = _calenda.getTime();// 用当前时间减一天作为转换时间
				} else if (dateStr.equalsIgnoreCase("TODAY")) {
					date = new Date();
				} else if (dateStr.equalsIgnoreCase("TOMORROW")) {
					Calendar _calenda = Calendar.getInstance();
					date = new Date();
					_calenda.setTime(date);
					_calenda.add(Calendar.DAY_OF_MONTH, 1);
					date = _calenda.getTime();// 用当前时间加一天作为转换时间
				}
			}
			test.process(date, templateName, "./eform_conf.xml", false, -1, Logger.getLogger(SimpleETL.class.getName()));

		} else {
			templateName = args[0];
			String start = args[1];
			String end = args[2];
			String conf = "./eform_conf.xml";
			test.processBatch(start, end, templateName, conf, true);
		}

	}

	/**
	 * A path naming an existing file yields its parent directory; anything else, including a path
	 * that does not exist, is treated as a directory. Either way a separator is appended, so for
	 * an existing file a/b.txt on Unix the result is "a/".
	 */
	public static String getFileDir(String filepath) {

		File file = new File(filepath);
		String filedir = "";
		if (file.isFile()) {
			filedir = file.getParent() + File.separator;
		} else {
			filedir = file.getPath() + File.separator;
		}
		return filedir;
	}

	/**
	 * Makes the same file-or-directory decision as getFileDir but appends no trailing separator.
	 */
	public static String getFileDir2(String filepath) {

		File file = new File(filepath);
		String filedir = "";
		if (file.isFile()) {
			filedir = file.getParent();
		} else {
			filedir = file.getPath();
		}
		return filedir;
	}

	/**
	 * Returns only the last path component, e.g. z.csv for /x/y/z.csv; the file need not exist.
	 */
	public static String getFileName(String filepath) {

		File file = new File(filepath);
		String filename = file.getName();
		return filename;
	}

	/**
	 * Packs the matching configuration into a "conn;user;password;dbType" string for
	 * CallSuport.getDB. getDBConfig must find an entry, because its result is dereferenced at
	 * once.
	 */
	public DBService getDBService(String dbname) {
		DBService db_service = null;
		DBConfig dbc = new DBConfig();
		dbc = getDBConfig(dbname);
		String conn = dbc.getConn();
		String dbType = dbc.getDBType();
		String user = dbc.getUserName();
		String password = dbc.getPassword();
		db_service = CallSuport.getDB(conn + ";" + user + ";" + password + ";"
				+ dbType);
		return db_service;
	}

	/**
	 * Scans in list order and returns the first exact name match. Meeting an entry with an empty
	 * name returns the first entry of the whole list instead. For [A, "", B], asking for B returns
	 * A, so entries after an empty-named one cannot be reached by name.
	 */
	public DBConfig getDBConfig(String dbname) {
		for (int i = 0; i < this.dbConnectionSet.size(); i++) {
			DBConfig dbc = (DBConfig) this.dbConnectionSet.get(i);
			String db_name = dbc.getDBname();
			if (db_name.equals(dbname))
				return dbc;
			if (db_name.equals("")) {
				dbc = (DBConfig) this.dbConnectionSet.get(0);
				return dbc;
			}
		}
		return null;
	}

	public void addFileTrans(FileTrans sourceTran) {
		this.fileTransList.add(sourceTran);

	}

	public Hashtable exeSourceTrans(int id, Date date, boolean flag,
			Logger logger) throws ConnectException, SocketTimeoutException,
			UnknownHostException, IDPException, IOException, SQLException,
			Exception {

		Hashtable p_localfile = new Hashtable();
		String outfile = "";
		for (int j = 0; j < this.sourceTransList.size(); j++) {
			ExecTimerTask.loggerInfo(id, "开始下载源文件：" + j, logger);

			SourceTrans sourcetrans = (SourceTrans) this.sourceTransList.get(j);
			outfile = "";
			// A result of -1 means the source was not fetched; it is only logged and gets no entry
			// in the table.
			int ok = sourcetrans.getSourceTrans(id, date, flag);

			if (ok != -1) {
				// The target directory is joined to the bare file name without a separator, so it
				// must already end with one. A repeated source name replaces the earlier path.
				outfile = sourcetrans.getTargetDir()
						+ getFileName(sourcetrans.getSourceFile());
				p_localfile.put(sourcetrans.getSourceName(), outfile);
				ExecTimerTask.loggerInfo(id, "结束下载源文件：" + j, logger);
			} else {
				ExecTimerTask.loggerInfo(id, "源文件：" + sourcetrans.getSourceFile()
						+ "不存在！", logger);
			}

		}
		return p_localfile;
	}

	/******************************************************
	 * 按 sqlExport 的名称，先从模板转换结果、再从源传输结果的 hash 表中取得本地文件，
	 * 然后发送到目的数据库
	 ******************************************************/
	public void exeSqlExport(int id, DBService db, Date date, Logger logger) {

		String p_localfile = "";
		for (int j = 0; j < this.sqlExportList.size(); j++) {
			ExecTimerTask.loggerInfo(id, "开始读取目的数据库：" + j + " 的配置信息", logger);

			SqlExport sqlexport = (SqlExport) this.sqlExportList.get(j);
			String name = sqlexport.getSqlExport_name();
			p_localfile = (String) template_hp.get(name);
			// When neither table holds the name, sendSqlExport receives null.
			if (p_localfile == null) {
				p_localfile = (String) source_hp.get(name);
			}

			// Every failure is printed and the loop continues, so one export cannot stop the
			// others or the file transfers that follow.
			try {
				sqlexport.sendSqlExport(id, db, date, p_localfile, logger);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IDPException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ExecTimerTask.loggerInfo(id, "结束目的数据库socket通信：" + j, logger);

		}
	}

	/**
	 * Mirrors exeSqlExport for file destinations: the file is looked up in template_hp, then
	 * source_hp, and may be null. Progress goes to ExecTimerTask.println with the debug info
	 * rather than to a logger, and each failure is printed without stopping later transfers.
	 */
	public void exeFileTrans(int id) {

		String p_localfile = "";
		for (int j = 0; j < this.fileTransList.size(); j++) {
			ExecTimerTask.println(id, "开始读取文件目的地:", j + " 配置信息",
					debug);

			FileTrans file_Trans = (FileTrans) this.fileTransList.get(j);
			String name = file_Trans.getFileTrans_name();
			p_localfile = (String) template_hp.get(name);
			if (p_localfile == null) {
				p_localfile = (String) source_hp.get(name);
			}

			try {
				file_Trans.sendFileTrans(id, p_localfile);
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IDPException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ExecTimerTask.println(id, "结束向文件目的地发送文件:", String.valueOf(j),
					debug);

		}
	}
}
