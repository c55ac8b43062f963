/*
 * Runs scheduled publishing jobs that are described by rows of an XML task table. For each job it
 * maps paths between their FTP form and their local form, regenerates output according to the task
 * file's extension, and copies or relays the results to their targets. Construction loads a
 * properties file, and init resolves roots and credentials from it and from the Windows registry.
 * execPublish reads a row's columns and dispatches to the imr, mdl or ppx handlers. Those handlers
 * share transfer, sendMdcFiles, the path swaps and the instance table, which is reloaded before
 * each write. A separate static group records in publish_ini.log which services were not running
 * and starts them.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.Pack_log;
import KD.IDP.basic.TimePack;
import KD.IDP.ftp.FTPTransefer;
import KD.IDP.table.xmltable.XmlTable;
import KD.IDP.table.xmltable.XmlTableFactory;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class PublishPack {
	/**
	 * Column indexes into the publish table, passed to xmlTable.getColumnName, getValueAt and
	 * updateValueAt. TASK identifies a row, EXEC_INFO holds the ';'-separated parameters, and
	 * AGAIN holds the re-run instruction that execPublish and the task handlers inspect.
	 */
	public final static int TASK = 0;//任务路径
	public final static int DSCR = 1;//任务描述	
	public final static int STARTTIME = 2;
	public final static int ENDTIME = 3;
	public final static int NEXT_TIME = 4;
	public final static int USE_STATE = 5;
	public final static int CYCLE = 6;
	public final static int TYPE = 7;
	public final static int PUBLISHPATH = 8;
	public final static int EXEC_INFO = 9;
	public final static int STATE = 10;
	public final static int AGAIN = 11;	
	/**
	 * Values of the first EXEC_INFO field of an imr task. Only IMP_APOINT is compared, so any
	 * other number takes the computed-date path.
	 */
	public final static int IMP_APOINT = 0;//指定时间
	public final static int IMP_CYCLE = 1;//按周期
	/**
	 * Positions in the ';'-separated report_server value. REMOTE_TRANSFER (4) is the entry that
	 * transfer reads as the remote root, the same entry getReport_Text(4) returns for ftpServer.
	 */
	public final static int LOCAL = 0;
	public final static int INNER = 1;
	public final static int REMOTE_TIMER = 2;
	public final static int REMOTE_CLIENT = 3;
	public final static int REMOTE_TRANSFER = 4;
	/**
	 * Settings loaded from the path given to the constructor. init, getNewPublishPath, execPublish
	 * and transfer read publish_path and report_server_path from it by index.
	 */
	Properties sysinfo_ini = new Properties();
	String psidp_bin = null;
	String publishXmlFile = null;
	String cer4_bin = null;
	String cer3_bin = null;
	String directory_server = null;
	/**
	 * Account values read from the properties and passed unchanged to WindowsCommand for the
	 * refresh and ppes lookups.
	 */
	String AUserID = null;
	String APassWord = null;
	XmlTable xmlTable;
	Logger logger;
	String report_server;
	/**
	 * Overwritten by each getNewPublishPath call, so they hold the values for the most recent
	 * task.
	 */
	String publish;
	String publish_new;
	String report;
	String ppes_path;
	String serverIP;
	/**
	 * Zero when init reads publish_path, so the first entry is used there. transfer later
	 * overwrites it with the report index of the file it sends.
	 */
	int row;
	/**
	 * publishServer is the local root and ftpServer is the root named in report_server entry 4.
	 * Every path swap between FTP and local form replaces the first literal occurrence of one with
	 * the other.
	 */
	String publishServer;
	String ftpServer;
	String xmlFile;
	String logDrectory;
	LogCognosInfoTable logCognos = null;
	/**
	 * init runs after the properties are loaded because every value it derives comes from them.
	 */
	public PublishPack(String sysinfoPath, Logger logger){
		this.logger = logger;
		sysinfo_ini = CallSuport.openPropertyFile(sysinfoPath);
		init();
	}
	/**
	 * Returns the entries of getCognosServs that are missing from the union of the lists
	 * getStaringServs gives for four name fragments, in the order getCognosServs lists them.
	 * combineNoRepeatArrayList merges the lists so a name found under two fragments counts once;
	 * an empty result means nothing is missing.
	 */
	public static ArrayList getCognosNoStartServs(){
		ArrayList cognosServs = WindowsCommand.getCognosServs();
		ArrayList cognos = WindowsCommand.getStaringServs("Cognos", ",", 1);
		ArrayList amserver = WindowsCommand.getStaringServs("amserver", ",", 1);
		ArrayList iPlanetServ = WindowsCommand.getStaringServs("admin51", ",", 1);
		
		ArrayList iPlanetDirect = WindowsCommand.getStaringServs("slapd-", ",", 1);
		ArrayList starts = CallSuport.combineNoRepeatArrayList(cognos, iPlanetServ);
		ArrayList temp = CallSuport.combineNoRepeatArrayList(amserver, iPlanetDirect);
		starts = CallSuport.combineNoRepeatArrayList(starts, temp);
		ArrayList noList = new ArrayList();
		for(int i=0; i<cognosServs.size(); i++){
			if(!starts.contains(cognosServs.get(i))){
				noList.add(cognosServs.get(i));
			}
		}
		
		return noList;
	}
	/**
	 * Records the not-started list before acting, starts every service getCognosServs names,
	 * records the list again, and then copies the log to the report server root.
	 */
	public void checkCognosServs(String info){
		Properties psidp_ini = CallSuport.openPropertyFile(info);
		String psidp_bin = psidp_ini.getProperty("psidp_bin");
		writePublishIniLog(info, psidp_bin);
		Properties prop = getPublishIniLogProperties();
		String publish_ini_log = getPublishIniLogPath();
		// Read after writePublishIniLog, so this is the not-started list from before the start
		// below; it is stored as restartServs.
		String servs = prop.getProperty("not_startServs");
			WindowsCommand.startServices(WindowsCommand.getCognosServs());
		prop = getPublishIniLogProperties();
		publish_ini_log = getPublishIniLogPath();
		ArrayList values = getCognosNoStartServs();
		String value = values.toString();
		// Strips the brackets of ArrayList.toString: [a, b] becomes "a, b", and an empty list
		// becomes an empty string.
		value = value.substring(1, value.length()-1);
		// A length above 1 means some service was missing before the start, so the restart time is
		// stamped; otherwise the restart time is cleared.
		if(servs.trim().length() > 1){
			CallSuport.setPropertyValue(publish_ini_log, "restartServs_time", TimePack.getTime(System.currentTimeMillis()));
		}else{
			CallSuport.setPropertyValue(publish_ini_log, "restartServs_time", "");
		}
		CallSuport.setPropertyValue(publish_ini_log, "not_startServs", value);
		CallSuport.setPropertyValue(publish_ini_log, "restartServs", servs);
		// The last segment of the log directory is cut and its parent is used as the base, so the
		// copy keeps the log folder name. With log directory C:/app/logs the upload suffix becomes
		// /logs/publish_ini.log.
		String dir = Pack_log.getLogDir();
		dir = CallSuport.replaceLine(dir, "\\", "/");
		dir = CallSuport.removeLastSplit(dir, "/");
		dir = dir.substring(0, dir.lastIndexOf("/"));
		uploadFile(publish_ini_log, dir);
	}
	/**
	 * Returns null when publish_ini.log does not yet exist, so callers must handle a missing log.
	 */
	public static Properties getPublishIniLogProperties(){
		String logDir = Pack_log.getLogDir();
		logDir = CallSuport.replaceLine(logDir, "\\", "/");
		logDir = CallSuport.removeLastSplit(logDir, "/");
		String publish_ini_log = logDir+"/publish_ini.log";
		Properties ini_log = null;
		if(FilesPack.exists(publish_ini_log)){
			ini_log = CallSuport.openPropertyFile(publish_ini_log);
		}
		
		return ini_log;
	}
	/**
	 * Uses the same path rule as the other log helpers: backslashes become '/', the trailing
	 * separator goes through removeLastSplit, and /publish_ini.log is appended.
	 */
	public static String getPublishIniLogPath(){
		String logDir = Pack_log.getLogDir();
		logDir = CallSuport.replaceLine(logDir, "\\", "/");
		logDir = CallSuport.removeLastSplit(logDir, "/");
		String publish_ini_log = logDir+"/publish_ini.log";
		return publish_ini_log;
	}
	/**
	 * creat_time is written only when the log is first created; start_time and not_startServs are
	 * rewritten on every call. The list is stored comma-joined without spaces, so [a, b] becomes
	 * a,b. An IOException is printed, and the keys after the failing step are not written.
	 */
	public static void writePublishIniLog(String info, String psidp_bin){
		String logDir = Pack_log.getLogDir();
		logDir = CallSuport.replaceLine(logDir, "\\", "/");
		logDir = CallSuport.removeLastSplit(logDir, "/");
		String publish_ini_log = logDir+"/publish_ini.log";
		try {
			if(!FilesPack.exists(publish_ini_log)){
				FilesPack.createFile(logDir+"/publish_ini.log");
				CallSuport.setPropertyValue(publish_ini_log,"creat_time", TimePack.getTime(System.currentTimeMillis()));
			}
			CallSuport.setPropertyValue(publish_ini_log, "start_time", TimePack.getTime(System.currentTimeMillis()));
			ArrayList noStartServs = getCognosNoStartServs();
			String startServ = noStartServs.toString();
			startServ = startServ.substring(1, startServ.length()-1);
			startServ = CallSuport.replaceLine(startServ, ", ", ",");
			CallSuport.setPropertyValue(publish_ini_log, "not_startServs", startServ.trim());
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
	}
	

	/**
	 * Order matters here. getPublishServer needs report_server and psidp_bin, and ftpServer and
	 * publishServer must both be set before refreshXmlFile, because replaceFtpToLocal swaps one
	 * for the other. The table is loaded last so it reads any newer copy just pulled in.
	 */
	private void init() {
		publishXmlFile = sysinfo_ini.getProperty("publishXmlFile");
		serverIP = sysinfo_ini.getProperty("serverIP");
		report = sysinfo_ini.getProperty("report_server_path");
		// row is still 0 here, so the first publish_path entry is taken.
		publish = CallSuport.getProperty(sysinfo_ini, "publish_path",";",row);
		report_server = sysinfo_ini.getProperty("report_server");
		psidp_bin = sysinfo_ini.getProperty("psidp_bin");
		// Each registry read goes through WindowsCommand.getRegData with psidp_bin, so psidp_bin
		// must be read first.
		cer4_bin = WindowsCommand.getRegData(psidp_bin,"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer4\\Rendition Locations", "Programs");
		cer3_bin = WindowsCommand.getRegData(psidp_bin,"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer3\\Rendition Locations", "Programs");
		directory_server = WindowsCommand.getRegData(psidp_bin,"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer4\\Authenticator\\DSS-98b\\Directory Server", "host");
		AUserID = sysinfo_ini.getProperty("AUserID");
		APassWord = sysinfo_ini.getProperty("APassword");
		publishServer = getPublishServer(psidp_bin);
		// Keeps only the text before the first comma of the registry value and switches it to
		// forward slashes. The value must contain a comma, or substring throws on a negative end
		// index.
		publishServer = publishServer.substring(0, publishServer.indexOf(","));
		publishServer = CallSuport.replaceLine(publishServer, "\\", "/");
		ftpServer = getReport_Text(4);		
		refreshXmlFile(publishXmlFile);
		xmlTable = XmlTableFactory.getXmlTable(publishXmlFile);
	}
	/**
	 * Looks up the TASK column of the given row and runs that task by path; execPublish(String)
	 * then finds the row again from that path.
	 */
	public void execPublish(int row) throws Exception{
		String task = xmlTable.getValueAt(row, xmlTable.getColumnName(PublishPack.TASK),0);
		System.out.println("task="+task);
		execPublish(task);
	}
	/**
	 * keys and indexs are parallel lists. For every line of the file, each matching key adds
	 * key=token, where token is the split field at that key's index with double quotes removed.
	 * Ordinary keys match lines that start with them; the key UserId matches any line containing
	 * "UserId " with a trailing space. One line can match several keys, and repeats are kept. A
	 * missing file yields an empty list. Example: line Name "Sales" with key Name, split " " and
	 * index 1 gives Name=Sales.
	 */
	public static ArrayList getMdlFilePropertyLine(String mdlFile,ArrayList keys,String split, ArrayList indexs) throws FileNotFoundException, IOException{
		ArrayList value = new ArrayList();
		if(FilesPack.exists(mdlFile)){
			BufferedReader in = new BufferedReader(new FileReader(mdlFile));
			String len;
			try {
			while((len=in.readLine()) != null){
				for(int i=0; i<keys.size(); i++){
					String prop = keys.get(i).toString();
					if(!prop.trim().equals("UserId")){
						if(len.startsWith(prop)){
							ArrayList values = CallSuport.splite(len, split);
							int index = Integer.parseInt(indexs.get(i).toString());
							String temp = keys.get(i).toString()+"="+values.get(index);
							temp = CallSuport.replaceLine(temp, "\"", "");
							value.add(temp);
						}
					}else{
						if(len.indexOf("UserId ")!= -1){
							ArrayList values = CallSuport.splite(len, split);
							int index = Integer.parseInt(indexs.get(i).toString());
							String temp = keys.get(i).toString()+"="+values.get(index);
							temp = CallSuport.replaceLine(temp, "\"", "");
							value.add(temp);
						}
					}
				}
			}
			} finally {
				// Closed in finally so the file is released even when an index fails to parse.
				in.close();
			}
			return value;
		}
		return value;
	}
	/**
	 * Pulls the shared copy of the table. The remote path is report_server entry 4 plus the part
	 * of publishXmlFile after its first '.', mapped to local form; for ./publish.xml the suffix is
	 * /publish.xml. The copy overwrites the local table only when it exists and
	 * FilesPack.isFileModeTimeUpdate accepts the pair.
	 */
	public void refreshXmlFile(String publishXmlFile){
		String info = CallSuport.getSplitValue(report_server, ";", 4);
		info = CallSuport.removeLastSplit(info, "/");
		info = info + publishXmlFile.substring(publishXmlFile.indexOf(".")+1, publishXmlFile.length());
		info = replaceFtpToLocal(info);
		if(FilesPack.exists(info) && FilesPack.isFileModeTimeUpdate(info, publishXmlFile)){
			FilesPack.copyFile(info, publishXmlFile);
		}
	}
	/**
	 * Works in the reverse direction of refreshXmlFile: the file's path after remote_dir is
	 * appended to report_server entry 4 and mapped to local form. uploadFile(./publish.xml, ".")
	 * gives the suffix /publish.xml, because the first '.' in the path is the remote_dir match.
	 */
	public void uploadFile(String file, String remote_dir){
		String info = CallSuport.getSplitValue(report_server, ";", 4);
		info = CallSuport.removeLastSplit(info, "/");
		remote_dir = CallSuport.replaceLine(remote_dir, "\\", "/");
		remote_dir = CallSuport.removeLastSplit(remote_dir, "/");
		System.out.println("file="+file);
		info = info + file.substring(file.indexOf(remote_dir)+remote_dir.length(), file.length());
		info = replaceFtpToLocal(info);
		if(FilesPack.exists(file) && FilesPack.isFileModeTimeUpdate(file, info)){
			FilesPack.copyFile(file, info);
		}
	}
	public XmlTable getXmlTable() {
		return xmlTable;
	}
	/**
	 * Returns the index of the last report_server_path entry that occurs anywhere in task, or -1
	 * when none does. With entries a/;b/ and task /x/b/r.imr the result is 1.
	 */
	private int getIndexReport(String task){		
		String[] temp = report.split(";");
		int num = -1;
		for(int i=0; i<temp.length; i++){
			if(task.indexOf(temp[i]) != -1){
				num = i;
			}
		}
		return num;		
	}
	/**
	 * Builds the staging target. The publish_path entry for row is trimmed of trailing separators,
	 * its commas become ';', and _new is appended; only the first literal occurrence in remotePath
	 * is then replaced. Publish /pub with remotePath /pub/sales/ gives /pub_new/sales/, and a
	 * remotePath without /pub comes back unchanged. Also rewrites the publish and publish_new
	 * fields.
	 */
	private String getNewPublishPath(String task, String remotePath, int row){ 
		publish = CallSuport.getProperty(sysinfo_ini, "publish_path",";",row);
		publish = CallSuport.removeLastSplit(publish, "/");
		publish = CallSuport.removeLastSplit(publish, "/");
		publish = publish.replaceAll(",", ";");
		// Cuts one more trailing '/' if removeLastSplit left one.
		if(publish.lastIndexOf("/") == publish.length()-1){
			publish = publish.substring(0, publish.lastIndexOf("/"));
		}		
		publish_new = publish + "_new";
		String newPath = remotePath.replaceFirst(Pattern.quote(publish), Matcher.quoteReplacement(publish_new));
		return newPath;
	}
	/**
	 * Returns report_server entries by position: transfer uses 0 to 3 as FTP host, port, user and
	 * password, and 4 is the root path. An index past the last entry throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getReport_Text(int num){
		String[] report_servers = report_server.split(";");
		return report_servers[num];
	}
	/**
	 * Reads, under the MSFTPSVC Virtual Roots registry key, the value named by report_server entry
	 * 4 with its trailing separator removed. init keeps the part before the first comma as
	 * publishServer.
	 */
	public String getPublishServer(String psidp_bin){
		String file = getReport_Text(4);
		file = CallSuport.removeLastSplit(file, "/");
		String ftpServerPath = WindowsCommand.getRegData(psidp_bin,"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MSFTPSVC\\Parameters\\Virtual Roots", file);
		return ftpServerPath;
	}
	/**
	 * ftpServer and publishServer are matched and inserted literally. Only the first match is
	 * swapped.
	 */
	public String replaceFtpToLocal(String file){
		return file.replaceFirst(Pattern.quote(ftpServer), Matcher.quoteReplacement(publishServer));
	}
	/**
	 * Inverse of replaceFtpToLocal, also literal and limited to the first match; a path without
	 * publishServer comes back unchanged.
	 */
	public String replaceLocalToFTP(String file){
		return file.replaceFirst(Pattern.quote(publishServer), Matcher.quoteReplacement(ftpServer));
	}
	/**
	 * Runs one task identified by its TASK path, first starting the services getCognosServs lists
	 * on every call. When AGAIN contains "启动", nothing else happens. Otherwise the path is mapped
	 * to local form and its extension picks the handler. The AGAIN reset and the table upload then
	 * run for every extension, including extensions no branch handles.
	 */
	public void execPublish(String task) throws Exception{
		
		WindowsCommand.startServices(WindowsCommand.getCognosServs());
		int row = xmlTable.getRowIndex(task, PublishPack.TASK);		
		String again = xmlTable.getValueAt(row, xmlTable.getColumnName(PublishPack.AGAIN),0);
		String remote = xmlTable.getValueAt(row, xmlTable.getColumnName(PublishPack.PUBLISHPATH),0);
		String info = xmlTable.getValueAt(row, xmlTable.getColumnName(PublishPack.EXEC_INFO),0);
		// Each field gains a trailing space, which the handlers remove by trimming every field
		// they read.
		info = info.replaceAll(";", "; ");
		String file = task;
		if(again.indexOf("启动") == -1){
			// Drops a suffix from the last ':' onward, so /rep/a.mdl:2 becomes /rep/a.mdl, before
			// the path is mapped to local form and its extension taken.
			if(file.lastIndexOf(":") != -1){
				file = file.substring(0, file.lastIndexOf(":"));
			}
			file = replaceFtpToLocal(file);
			String type = file.substring(file.lastIndexOf(".")+1, file.length());
			long nextTime = TimePack.getTime(xmlTable.getValueAt(row, xmlTable.getColumnName(PublishPack.NEXT_TIME),0));
			ArrayList infos = CallSuport.splite(info, ";");
			// The report index chooses both the publish_path entry for the _new target and the
			// entry used for ppes.
			int num = getIndexReport(file);
			String remotePath = getNewPublishPath(file, remote, num);
			String reportPath = CallSuport.getProperty(sysinfo_ini, "report_server_path",";",num);
			reportPath = CallSuport.removeLastSplit(getReport_Text(4), "/") + reportPath;
			String publishPath = CallSuport.getProperty(sysinfo_ini, "publish_path",";",num);
			String ppes = WindowsCommand.getPPesPath(cer4_bin, directory_server, AUserID, APassWord, replaceFtpToLocal(publishPath));
			
			if(type.equals("imr")){
	
				startImpTask(row, file, nextTime,remotePath,infos);
				
			}else if(type.equals("mdl") || type.equals("ppx")){
				// ppes is kept only for a single target path. A ';' in remotePath means an FTP
				// relay target, and then null is passed on.
				if(ppes != null && remotePath.indexOf(";") == -1){
					// The +4 skips the "_new" that getNewPublishPath put after publishPath, and
					// the last character of remotePath is dropped. For example, publishPath "/pub"
					// and remotePath "/pub_new/sales/" give "/sales"; remotePath "/pub_new" adds
					// nothing. This assumes remotePath starts with publishPath.
					if(publishPath.length()+4 != remotePath.length()){
						ppes = ppes + remotePath.substring(publishPath.length()+4,remotePath.length()-1);
					}
					
				}else{
					ppes = null;
				}
				if(type.equals("mdl")){
					startMdlTask(row, file, nextTime, remotePath, ppes,infos);
				}else if(type.equals("ppx")){
					startPpxTask(row, file, remotePath);
				}
			}
			// Once the run of any task type finishes, an AGAIN value without "否" is reset to
			// "否", so a re-run happens once.
			if(again.indexOf("否") == -1){
				// The table is reloaded right before the write, as in the handlers, so the update
				// starts from the file as it now stands.
				xmlTable = xmlTable.reloadXmlFile();
				xmlTable.updateValueAt("否", row, PublishPack.AGAIN,0);
			}
			// Pushes the updated table back through uploadFile, with '.' as the base, so the
			// remote name is the table path after its first '.'.
			uploadFile(publishXmlFile, ".");
		}
	}
	/**
	 * The file path is read raw from the TASK column, so any ':' suffix stays. Its localPath
	 * prefix is replaced by remotePath, and it is sent only when the result contains ';', the
	 * relay form that transfer handles.
	 */
	public void startPpxTask(int row,String task, String remotePath) throws Exception {
			String localFile = xmlTable.getValueAt(row, PublishPack.TASK, 0);
			String localPath = getLocalPath(task, remotePath);
			String remoteFile = CallSuport.replaceLine(localFile, localPath, remotePath);
			if(remoteFile.indexOf(";") != -1){
				transfer(localFile, remoteFile);
			}			
	}
	/**
	 * EXEC_INFO must give at least 11 fields, read by position 0 to 10. A "补传" marker in AGAIN
	 * hands the whole job to startImpTaskAgain.
	 */
	public void startImpTask(int row, String task, long nextTime,String remotePath, ArrayList infos) throws Exception{
		int cycle = Integer.parseInt(infos.get(0).toString().trim());			
		String changeType = infos.get(1).toString().trim();//获取转换文件的类型
		String impReport_cat = replaceFtpToLocal(infos.get(2).toString().trim());//报表获取路径
		String cat_user = infos.get(3).toString().trim();//空间用户名
		String cat_pass = infos.get(4).toString().trim();//空间密码
		String db_user = infos.get(5).toString().trim();//数据源用户名
		String db_pass = infos.get(6).toString().trim();//数据源密码
		String report_type = infos.get(7).toString().trim();//获取报表的组别按月周日
		String date_value = infos.get(8).toString().trim();//对于下载按周期修改报表需要的时间参数
		String date_format = infos.get(9).toString().trim();//对于下载该周期修改报表所需要的格式
		String other_value = infos.get(10).toString().trim();//对于下载该需要添加的其它的条件权限,多个用","隔开
		String again = xmlTable.getValueAt(row, PublishPack.AGAIN, 0);
		if(again.indexOf("补传") != -1){
			startImpTaskAgain(row, task, nextTime,remotePath,infos,again);
		}else{	
			if(other_value.trim().length() == 0){
				other_value =other_value.trim();
			}
			String condition = other_value;
			// date_value is a direction character, a count and a unit character: "上" gives -1, "下"
			// gives +1 and anything else gives 0. For 上, 3 and a unit letter, num is 3, and the
			// time moves by -3 units of the type TimePack.getTimerType returns, starting from
			// TimePack.combineTime of nextTime and now. With IMP_APOINT the condition is
			// other_value alone.
			if(cycle != IMP_APOINT){			
				//其他参数计算,根据指定的格式及参数计算时间
				int add = 0;
				if(date_value.substring(0, 1).equals("上")){
					add = -1;
				}else if(date_value.substring(0, 1).equals("下")){
					add = 1;
				}
				long timeType = TimePack.getTimerType(nextTime, date_value.substring(date_value.length()-1, date_value.length()));
				System.out.println("data_value="+date_value);
				int num = Integer.parseInt(date_value.substring(1, date_value.length()-1));
				long combineTime = TimePack.getTime(TimePack.combineTime(TimePack.getTime(nextTime), TimePack.getTime(System.currentTimeMillis()), date_value.substring(date_value.length()-1, date_value.length())));
				long computeTime = TimePack.computeTime(combineTime,add*num, timeType);
				String time = TimePack.getTime(computeTime,date_format);
				condition = report_type+";"+time+";"+other_value;				
			}
			// The export is written locally, and getLocalChangePath rebuilds its output path from
			// the same condition. The remote target is remotePath plus the output path after
			// localPath and its '/'.
			String localPath = replaceFtpToLocal(getLocalPath(task, remotePath));//转换文件存储的路径
			System.out.println("localPath="+localPath);
			/**condition-代表获取报表的类型年月周..和时间及其他参数**/
			WindowsCommand.saveImrFile(task, localPath, changeType, impReport_cat, cat_user, cat_pass, db_user, db_pass,condition);
			String reportName = task.substring(task.lastIndexOf("/")+1, task.lastIndexOf("."));
			String localFile = getLocalChangePath(reportName,changeType, localPath, condition);
			localFile = CallSuport.removeLastSplit(localFile, "/");
			System.out.println("localFile="+localFile);
			String remoteFile = remotePath+localFile.substring(localPath.length()+1, localFile.length());
			System.out.println("localFile="+replaceLocalToFTP(localFile));
			System.out.println("remoteFile="+remoteFile.substring(0, remoteFile.lastIndexOf("/")+1));
			localFile = replaceLocalToFTP(localFile);
			// Only the directory part of remoteFile, up to and including its last '/', is passed
			// as the target. The local file goes in FTP form, and transfer maps it back to check
			// that it exists.
			transfer(localFile, remoteFile.substring(0, remoteFile.lastIndexOf("/")+1));
		}
	}
	/**
	 * Re-runs an imr export for each period in the range stored in AGAIN. The start is the text
	 * between "范围：" and "到", and the end is everything after "到"; both are cut to their zero time.
	 * The loop runs while start < end and moves start by num units each pass, so the end period is
	 * excluded and a start not before the end produces nothing. The direction character of
	 * date_value is not applied, nothing runs for IMP_APOINT, and an output is sent only when its
	 * remote path contains ';'.
	 */
	public void startImpTaskAgain(int row,String task, long nextTime,String remotePath, ArrayList infos, String again) throws Exception{
		int cycle = Integer.parseInt(infos.get(0).toString().trim());			
		String changeType = infos.get(1).toString().trim();//获取转换文件的类型
		String impReport_cat = replaceFtpToLocal(infos.get(2).toString().trim());//报表获取路径
		String cat_user = infos.get(3).toString().trim();//空间用户名
		String cat_pass = infos.get(4).toString().trim();//空间密码
		String db_user = infos.get(5).toString().trim();//数据源用户名
		String db_pass = infos.get(6).toString().trim();//数据源密码
		String report_type = infos.get(7).toString().trim();//获取报表的组别按月周日
		String date_value = infos.get(8).toString().trim();//对于下载按周期修改报表需要的时间参数
		String date_format = infos.get(9).toString().trim();//对于下载该周期修改报表所需要的格式
		String other_value = infos.get(10).toString().trim();//对于下载该需要添加的其它的条件权限,多个用","隔开
		String[] again_info = new String[4];
		again_info[0] = ">=";
		again_info[1] = again.substring(again.indexOf("范围：")+"范围：".length(), again.indexOf("到"));
		again_info[2] = "<=";
		again_info[3] = again.substring(again.indexOf("到")+"到".length(), again.length());
		if(other_value.trim().length() == 0){
			other_value =other_value.trim();
		}
		String condition = other_value;
		if(cycle != IMP_APOINT){			
			//其他参数计算,根据指定的格式及参数计算时间
			long timeType = TimePack.getTimerType(nextTime, date_value.substring(date_value.length()-1, date_value.length()));
			System.out.println("timeType="+timeType);
			System.out.println("data_value="+date_value);
			int num = Integer.parseInt(date_value.substring(1, date_value.length()-1));
			System.out.println("num="+num);
			long start = TimePack.getTime(TimePack.getZeroTime(TimePack.getTime(again_info[1].trim())));
			long end = TimePack.getTime(TimePack.getZeroTime(TimePack.getTime(again_info[3].trim())));
			while(start < end){
				String time = TimePack.getTime(start,date_format);
				System.out.println("time="+time);
				System.out.println("report_type="+report_type);
				condition = report_type+";"+time+";"+other_value;
				System.out.println("condition="+condition);
				String localPath = replaceFtpToLocal(getLocalPath(task, remotePath));//转换文件存储的路径
				System.out.println("localPath="+localPath);
				/**condition-代表获取报表的类型年月周..和时间及其他参数**/
				
				WindowsCommand.saveImrFile(task, localPath, changeType, impReport_cat, cat_user, cat_pass, db_user, db_pass,condition);
				String reportName = task.substring(task.lastIndexOf("/")+1, task.lastIndexOf("."));
				String localFile = getLocalChangePath(reportName, changeType, localPath, condition);
				localFile = CallSuport.removeLastSplit(localFile, "/");
				System.out.println("localFile="+localFile);
				String remoteFile = remotePath+localFile.substring(localPath.length()+1, localFile.length());
				if(remoteFile.indexOf(";") != -1){
					transfer(localFile, remoteFile);
				}
				start=TimePack.getTime(TimePack.getZeroTime(TimePack.computeTime(start, num, timeType)));
				System.out.println("start="+TimePack.getTime(start));
			}
		}
						
	}
	/**
	 * The condition's first field is the folder level, and the text between its first and last ';'
	 * is the value; '|' in the value becomes '-' in the file name. For localPath /out, reportName
	 * R, changeType xls and condition M;a|b;x, the path /out/M/R/a|b becomes /out/M/R/a/b. Its
	 * last segment is dropped and the name a-b R.xls is added, giving /out/M/R/a/a-b R.xls. With
	 * fewer than two ';', the value is empty or substring throws.
	 */
	public String getLocalChangePath(String reportName, String changeType, String localPath, String condition){
		String remoteFile = null;
		String report_type = condition.substring(0, condition.indexOf(";"));
		String value = condition.substring(condition.indexOf(";")+1, condition.lastIndexOf(";"));
		remoteFile = localPath+"/"+report_type+"/"+reportName+"/"+value;
		remoteFile = CallSuport.replaceLine(remoteFile,";","/");
		remoteFile = CallSuport.replaceLine(remoteFile,"|","/");
		remoteFile = remoteFile.substring(0, remoteFile.lastIndexOf("/")+1)+CallSuport.replaceLine(value,"|","-")+" "+reportName+"."+changeType;		
		return remoteFile;	
	}
	/**
	 * Without the separator, ip is returned as is. Otherwise the first part for which
	 * DBService.isDBOpen is true wins, and an empty string comes back when none is open.
	 * String.split treats split as a regular expression.
	 */
	private String getIP(String ip, String split){
		if(ip.indexOf(split)!= -1){
			String[] ips = ip.split(split);
			String ip_new = new String();
			for(int i=0; i<ips.length; i++){
				if(DBService.isDBOpen(ips[i])){
					ip_new = ips[i];
					break;
				}
			}
			return ip_new;
		}else{
			return ip;
		}
	}
	/**
	 * Routes on the number of ';' fields in remotePath after the slashes are normalized: one field
	 * means a local copy, six mean an FTP relay, and any other count sends nothing. A missing
	 * local file is only printed.
	 */
	public void transfer(String localFile, String remotePath) throws Exception {
		   localFile = CallSuport.replaceLine(localFile, "\\", "/");
		   remotePath = CallSuport.replaceLine(remotePath, "\\", "/");
		   localFile = CallSuport.replaceLine(localFile, "//", "/");
		   remotePath = CallSuport.replaceLine(remotePath, "//", "/");
		
		   String[] remotePaths = remotePath.split(";");
		   // Both paths are mapped to local form before the copy.
		   if(remotePaths.length == 1){
		    	String remoteFile = remotePath;
		    	remoteFile = replaceFtpToLocal(remoteFile);
		    	localFile = replaceFtpToLocal(localFile);
				if(FilesPack.exists(localFile)){
					WindowsCommand.copyFileThread(100L, localFile, remoteFile);
				}else{
					System.out.println(localFile+" 文件不存在！！");
				}
		    }else if(remotePaths.length == 6){
		    	String ftpIP = getReport_Text(0);
		    	int ftpPort = Integer.parseInt(getReport_Text(1));
		    	String ftpUser = getReport_Text(2);
		    	String ftpPass = getReport_Text(3);
		    	String remoteIP = remotePaths[0];
		    	String remoteFile = remotePath.substring(remotePath.indexOf(";")+1, remotePath.length());
		    	// This overwrites the row field with the report's index.
		    	row = getIndexReport(localFile);
		    	String reportServer = getReport_Text(PublishPack.REMOTE_TRANSFER);//reportServer获取传输服务器端的数据
		    	reportServer = CallSuport.removeLastSplit(reportServer, "/");
		    	String reportPath = CallSuport.getProperty(sysinfo_ini, "report_server_path",";",row);
		    	reportPath = reportServer + reportPath;
		    	String fileName = localFile.substring(localFile.lastIndexOf("/")+1, localFile.length());		    	
		    		String dot = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());		    	
		    		String ftpFile = localFile;
		    		int ftpType = FTPTransefer.BINAREY;		    	
		    		// Files ending in .vcd go in ASCII mode; every other extension goes in binary.
		    		if(dot.equals("vcd")){
		    			ftpType = FTPTransefer.ASCII;
		    		}
		    		// The relay server is the first serverIP entry that getIP finds with an open
		    		// database. The existence check uses the local form, while FilesPack receives
		    		// the FTP form.
		    		String server = getIP(serverIP, ";");
		    		String local = replaceFtpToLocal(localFile);
		    		if(FilesPack.exists(local)){
		    			FilesPack.remotePulishTransfer(server, ftpIP, ftpPort, ftpUser, ftpPass, ftpFile, ftpType, remoteIP, remoteFile);
		    		}else{
						System.out.println(localFile+" 文件不存在！！");
					}
		    }
	}
	/**
	 * With two or more ';' fields the target is a relay, so the local files sit in the task's
	 * directory: task /rep/a.imr with remotePath h;x gives /rep. Otherwise remotePath itself is
	 * the local folder, including when it is blank.
	 */
	private String getLocalPath(String task,String remotePath){
		ArrayList remotePaths = new ArrayList();
	    if(remotePath.trim().length() > 0){
	    	remotePaths = CallSuport.splite(remotePath, ";");
	    }
	    String localPath = null;
		if(remotePaths.size() >= 2){
			localPath =task.substring(0, task.lastIndexOf("/"));
		}else{
			localPath = remotePath;
		}
		return localPath;
	}
	/**
	 * Splits the list on ';' and maps each entry to local form, keeping order and duplicates.
	 */
	public ArrayList getLocalIqdFile(String iqdFiles, String split){
		ArrayList newList = new ArrayList();
		ArrayList alter_iqdFile = CallSuport.splite(iqdFiles, ";");
		int size = alter_iqdFile.size();
		for(int i=0; i<size; i++){
			String iqdFile = alter_iqdFile.get(i).toString();
			iqdFile = replaceFtpToLocal(iqdFile);
			newList.add(iqdFile);
		}
		
		return newList;
	}
	/**
	 * Reads EXEC_INFO fields by position: 0 is the iqd list with '|' between entries, 1 a comma
	 * list passed as an array, 2 connection text with commas made ';', 3 one or more
	 * comma-separated mdc paths, and 4 dateGroup. Exactly 5 fields picks a full refresh; otherwise
	 * fields 5 to 7 must parse as integers. Returns the loading times, or null when the refresh
	 * gave none or log_cognos_error has a flagged row for the task.
	 */
	public ArrayList startMdlTask(int task_code, String mdlPath, String ppesPath, String remotePath, ArrayList infos) throws IOException,Exception {
		ArrayList loading_time = null;
		String iqdFiles = infos.get(0).toString();
		iqdFiles = CallSuport.replaceLine(iqdFiles, "|", ";");
		String[] cognos_db = infos.get(1).toString().trim().split(",");
		String dbStr = infos.get(2).toString().trim();
		dbStr = dbStr.replaceAll(",", ";");
		String mdcFilePath = infos.get(3).toString().trim();
		// Each comma-separated mdc path is mapped to local form and rejoined with commas.
		if(mdcFilePath.indexOf(",") != -1){
			String newPath = ""; 
			String[] str = mdcFilePath.split(","); 
			for(int i=0; i<str.length; i++){
				newPath = newPath + replaceFtpToLocal(str[i])+",";	
			}
			newPath = CallSuport.removeLastSplit(newPath, ",");
			mdcFilePath = newPath; 	
		}else{
			mdcFilePath = replaceFtpToLocal(mdcFilePath);	
		}
		
		String dateGroup = infos.get(4).toString().trim();
		DBService db = CallSuport.getDB(dbStr);
		try {
		ArrayList alter_iqdFile = getLocalIqdFile(iqdFiles,";");
		// PwrPlay.exe is killed, then the method polls every second until no trnsfrmr.exe runs, so
		// the refresh does not start alongside another one. The wait has no limit.
		WindowsCommand.killProcess("PwrPlay.exe");
		
		boolean start = WindowsCommand.isProcessUsed("trnsfrmr.exe");
		while(start){
			Thread.sleep(1000);
			start = WindowsCommand.isProcessUsed("trnsfrmr.exe");
		}
		// For a full refresh, every mdc file is then sent whole.
		if(infos.size() == 5){//全量刷新文件
			loading_time = WindowsCommand.cubeAllRefresh(cer4_bin, directory_server, AUserID, APassWord, alter_iqdFile, task_code, mdlPath, db, cognos_db, mdcFilePath, ppesPath, dateGroup,logger,logCognos);
			ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
			for(int i=0; i<mdcFiles.size(); i++){
				sendMdcFiles(replaceLocalToFTP(mdcFiles.get(i).toString()), remotePath);
			}
		}else{
			int timeGroup_format = Integer.parseInt(infos.get(5).toString().trim());							
			int all = Integer.parseInt(infos.get(6).toString().trim());			
			int timeGroup_level = Integer.parseInt(infos.get(7).toString().trim());
			ArrayList list = null;
			list = WindowsCommand.cubeForceRefresh(cer4_bin, directory_server, AUserID, APassWord, alter_iqdFile, task_code, 
					mdlPath, db, cognos_db, mdcFilePath, ppesPath, dateGroup, timeGroup_format, all,timeGroup_level,logger,logCognos);
			// A result whose first element is a list carries the loading times and the changed
			// groups, so only the sub mdc files of those groups are sent. A flat list is the
			// loading times, and whole files are sent. An empty list triggers compellentRefresh
			// and leaves loading_time null.
			if(list.size() > 0){//刷新文件
				if(list.get(0) instanceof ArrayList){
					loading_time = (ArrayList)list.get(0);	
					ArrayList group = (ArrayList)list.get(1);
					ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");					
					for(int i=0; i<mdcFiles.size(); i++){
						String mdcFile = replaceLocalToFTP(mdcFiles.get(i).toString());
						String mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("."));						
						ArrayList sub_mdcs = WindowsCommand.get_sub_mdcFile(group, mdcDir);
						if(sub_mdcs != null){
							sendMdcFiles(sub_mdcs, mdcFile, remotePath);
						}else{
							System.out.println("没有需要更新的文件！！");
						}
					}
				}else{
					loading_time = list;
					ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
					for(int i=0; i<mdcFiles.size(); i++){
						sendMdcFiles(replaceLocalToFTP(mdcFiles.get(i).toString()), remotePath);
					}					
				}
			}else{
				logger.error("任务"+mdlPath+" 执行失败！！");					
				logger.error("任务: "+mdlPath+" 强制刷新！！");
				compellentRefresh(alter_iqdFile, task_code, mdlPath,db,cognos_db,mdcFilePath,ppesPath,dateGroup,remotePath);
				
			}
		}
		
		// Any row in log_cognos_error with this task name and sign=1 turns the result into null,
		// even after a successful refresh. Single quotes in the name are doubled before it goes
		// into the SQL.
		String taskName = CycleTaskDB.getTaskValueFromTaskCode(db, "name", task_code);
		String errSql = "select count(*) from log_cognos_error where task_name='"+String.valueOf(taskName).replace("'", "''")+"' and sign=1";
		ArrayList errorList = (ArrayList)db.executeQueryA(errSql).get(0);
		int num = Integer.parseInt(errorList.get(0).toString());
		if(num > 0){
			loading_time = null;
		}
		} finally {
			// Closed in finally so the connection is released on every path out of the try.
			db.closeConn();
			db.closeStatement();
		}
		return loading_time;
	}
	/**
	 * Re-run form of startMdlTask, using the AGAIN range parsed as in startImpTaskAgain. A full
	 * refresh (5 fields) sends only the sub mdc files that get_sub_mdcFile selects for the range.
	 * Otherwise cubeIncrementRefreshAgain gets the range and its result is the group list, with an
	 * empty result falling back to compellentRefresh. Field 6 is not read here, and trnsfrmr.exe
	 * is polled every half second.
	 */
	public void startMdlTaskAgain(int task_code, String mdlPath, String ppesPath, String remotePath, ArrayList infos, String again) throws IOException,Exception {
		String iqdFiles = infos.get(0).toString().trim();
		iqdFiles = CallSuport.replaceLine(iqdFiles, "|", ";");
		String[] cognos_db = infos.get(1).toString().trim().split(",");
		String dbStr = infos.get(2).toString().trim();
		dbStr = dbStr.replaceAll(",", ";");
		String mdcFilePath = infos.get(3).toString().trim();
		String[] again_info = new String[4];
		again_info[0] = ">=";
		again_info[1] = again.substring(again.indexOf("范围：")+"范围：".length(), again.indexOf("到"));
		again_info[2] = "<=";
		again_info[3] = again.substring(again.indexOf("到")+"到".length(), again.length());
		if(mdcFilePath.indexOf(",") != -1){
			String newPath = ""; 
			String[] str = mdcFilePath.split(","); 
			for(int i=0; i<str.length; i++){
				newPath = newPath + replaceFtpToLocal(str[i])+",";	
			}
			newPath = CallSuport.removeLastSplit(newPath, ",");
			mdcFilePath = newPath;
		}else{
			mdcFilePath = replaceFtpToLocal(mdcFilePath);	
		}		
		String dateGroup = infos.get(4).toString().trim();
		DBService db = CallSuport.getDB(dbStr);
		ArrayList alter_iqdFile = getLocalIqdFile(iqdFiles,";");
		WindowsCommand.killProcess("PwrPlay.exe");
		
		boolean start = WindowsCommand.isProcessUsed("trnsfrmr.exe");
		while(start){
			Thread.sleep(500);
			start = WindowsCommand.isProcessUsed("trnsfrmr.exe");
		}
		ArrayList list = null;
		if(infos.size() == 5){//全量刷新文件
			list = WindowsCommand.cubeAllRefreshAgain(cer4_bin, directory_server, AUserID, APassWord, alter_iqdFile, task_code, mdlPath, db, cognos_db, mdcFilePath, ppesPath, dateGroup,logger,logCognos);
			if(list.size() > 0){
				ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");					
				for(int i=0; i<mdcFiles.size(); i++){
					String mdcFile = replaceLocalToFTP(mdcFiles.get(i).toString());
					String mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("."));					
					ArrayList sub_mdcs = WindowsCommand.get_sub_mdcFile( replaceFtpToLocal(mdcDir), mdcDir, again_info[1], again_info[3]);
					System.out.println("startMdlTaskAgain  complete sub_mdcs="+sub_mdcs);
					if(sub_mdcs != null){
						sendMdcFiles(sub_mdcs, mdcFile, remotePath);
					}else{
						System.out.println("没有需要更新的文件！！");
					}
				}
			}else{				
				// A failed full re-run is only logged; this branch has no fallback refresh.
				logger.error("任务: "+mdlPath+" 执行失败！！");				
			}
		}else{
			int timeGroup_format = Integer.parseInt(infos.get(5).toString().trim());							
			int timeGroup_level = Integer.parseInt(infos.get(7).toString().trim());
			list = WindowsCommand.cubeIncrementRefreshAgain(cer4_bin, alter_iqdFile, again_info, task_code, mdlPath, 
					db, cognos_db, mdcFilePath, dateGroup, timeGroup_level,timeGroup_format,logger,logCognos);		
			
			if(list.size() > 0){//刷新文件
				ArrayList group = list;
				ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");					
				for(int i=0; i<mdcFiles.size(); i++){
					String mdcFile = replaceLocalToFTP(mdcFiles.get(i).toString());
					String mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("."));						
					ArrayList sub_mdcs = WindowsCommand.get_sub_mdcFile(group, mdcDir);
					if(sub_mdcs != null){
						sendMdcFiles(sub_mdcs, mdcFile, remotePath);
					}else{
						System.out.println("没有需要更新的文件！！");
					}
				}				
			}else{
				logger.error("任务: "+mdlPath+" 执行失败！！");					
				logger.error("任务: "+mdlPath+" 强制刷新！！");
				compellentRefresh(alter_iqdFile, task_code, mdlPath,db,cognos_db,mdcFilePath,ppesPath,dateGroup,remotePath);
				
			}	
		}
		db.closeConn();
		db.closeStatement();
	}
	/**
	 * Fallback after an empty refresh result: runs a full refresh, discards its loading times, and
	 * sends every mdc file whole, so the caller's result stays null.
	 */
	public void compellentRefresh(ArrayList alter_iqdFile,int task_code, String mdlPath, DBService db,String[] cognos_db,String mdcFilePath,String ppesPath,
			String dateGroup,String remotePath) throws IOException,Exception{
		WindowsCommand.cubeAllRefresh(cer4_bin, directory_server, AUserID, APassWord, alter_iqdFile, task_code, mdlPath, db, cognos_db, mdcFilePath, ppesPath, dateGroup,logger,logCognos);
		ArrayList mdcFiles = CallSuport.splite(mdcFilePath, ",");
		
		for(int i=0; i<mdcFiles.size(); i++){
			sendMdcFiles(replaceLocalToFTP(mdcFiles.get(i).toString()), remotePath);
		}
	}
	/**
	 * task_code is the task's row in the table (execPublish hands its row in). The table is
	 * reloaded before each update.
	 */
	public boolean startMdlTask(int task_code, String mdl_path, long nextTime,String remotePath, String ppesPath, ArrayList infos) throws IOException,Exception{
		boolean b = false;
		ArrayList loading_time = null;		
		String exec_info = xmlTable.getValueAt(task_code, PublishPack.EXEC_INFO, 0);//获取除时间外的其它参数
		String again = xmlTable.getValueAt(task_code, PublishPack.AGAIN, 0);
		if(again.indexOf("补传") != -1){
			startMdlTaskAgain(task_code, mdl_path, ppesPath, remotePath, infos,again);
		}else{
			loading_time = startMdlTask(task_code, 
					mdl_path, ppesPath, remotePath,infos);
			if(loading_time != null){
				updateExec_info(task_code, exec_info, loading_time);
				xmlTable = xmlTable.reloadXmlFile();
				xmlTable.updateValueAt("成功", task_code, PublishPack.STATE,0);
				System.out.println("任务执行成功");
			}else{
				xmlTable = xmlTable.reloadXmlFile();
				xmlTable.updateValueAt("失败", task_code, PublishPack.STATE,0);		
			}
		}
		return b;
	}
	/**
	 * Sends the listed sub mdc files, then the mdc file, then its .vcd. dir is mdcFile cut just
	 * past the last occurrence of the mask FilesPack.getFileMask returns, and each sub file keeps
	 * its path after dir under remotePath. Sub files missing locally are skipped. The mdc goes to
	 * remotePath plus its file name when the local directory exists, and the .vcd beside it is
	 * sent under the same base name.
	 */
	private void sendMdcFiles(ArrayList sub_mdcs, String mdcFile, String remotePath) throws Exception{
		
		String mask = FilesPack.getFileMask(mdcFile);
		String dir = mdcFile.substring(0, mdcFile.lastIndexOf(mask)+1);
		String subDir;
		String mdcDir = replaceFtpToLocal(dir);
		for(int i=0; i<sub_mdcs.size(); i++){
			subDir = sub_mdcs.get(i).toString();
			subDir = subDir.substring(0, subDir.lastIndexOf(FilesPack.getFileMask(subDir))+1);
			String subMdc = sub_mdcs.get(i).toString();
			subMdc = subMdc.substring(dir.length(), subMdc.length());
			
			if(sub_mdcs.get(i) != null){
				String localFile = sub_mdcs.get(i).toString();
				localFile = replaceFtpToLocal(localFile);
				if(FilesPack.exists(localFile)){
					String localFileMask = FilesPack.getFileMask(localFile);
					String remoteFile = localFile.substring(0, localFile.lastIndexOf(localFileMask));
					remoteFile = remotePath+"/"+subMdc;
					remoteFile = CallSuport.replaceLine(remoteFile, "\\", "/");
					
					transfer(replaceLocalToFTP(localFile), remoteFile);			
				}
			}
		}	
		String fileName = mdcFile.substring(mdcFile.lastIndexOf("/")+1, mdcFile.length());
		String remoteFile = remotePath+"/"+fileName;
		remoteFile = CallSuport.replaceLine(remoteFile, "\\", "/");
		if(FilesPack.exists(mdcDir) && mdcDir != null){
			transfer(mdcFile, remoteFile);
		}
		String vcdFile = mdcDir+fileName.substring(0,fileName.lastIndexOf("."))+".vcd"; 
		if(FilesPack.exists(vcdFile) && mdcDir != null){
			String remoteVcd = remoteFile.substring(0, remoteFile.lastIndexOf(".")+1)+"vcd";
			transfer(replaceLocalToFTP(vcdFile), remoteVcd);
		}
		
	}

	/**
	 * Sends the folder named like the mdc without its extension, that folder's .vcd, and the mdc
	 * itself, keeping paths relative to the mdc's directory. For /f/c/a.mdc and remotePath /out,
	 * /f/c/a/x.mdc goes to /out/a/x.mdc, /f/c/a.vcd to /out/a.vcd and the mdc to /out/a.mdc. The
	 * folder's files and the .vcd are sent only when FilesPack.getFilePath lists the folder; the
	 * mdc is always sent.
	 */
	private void sendMdcFiles(String mdcFile, String remotePath) throws Exception{
		String mdcDir = CallSuport.replaceLine(mdcFile, "/", "\\");
		String subPath = mdcFile.substring(0, mdcFile.lastIndexOf("."));
		mdcDir = mdcFile.substring(0, mdcFile.lastIndexOf("/")+1);
		ArrayList subList = FilesPack.getFilePath(replaceFtpToLocal(subPath));
		// Adds a trailing '/' so the relative parts, which have no leading '/', join correctly.
		if(remotePath.lastIndexOf("/") != remotePath.length()-1){
			remotePath = remotePath + "/";
		}
		if(subList != null){
			for(int i=0; i<subList.size(); i++){
				String subFile = replaceLocalToFTP(subList.get(i).toString());//mdcH文件
				String remote = remotePath+subFile.substring(mdcDir.length(), subFile.length());
				transfer(subFile, remote);
			}
			String vcdFile = subPath+".vcd";
			String remote = remotePath+vcdFile.substring(mdcDir.length(), vcdFile.length());
			transfer(vcdFile, remote);
		}
		String remote = remotePath+mdcFile.substring(mdcDir.length(), mdcFile.length());
		transfer(mdcFile, remote);
		
	}
	/**
	 * Rewrites the first ';' field of exec_info. Each '|'-separated iqd entry, mapped to FTP form,
	 * keeps its text up to its last ',' and gets loading_time[i] after it; everything from the
	 * first ';' on is kept. p1,x|p2,y;rest with times t1 and t2 becomes p1,t1|p2,t2;rest.
	 * loading_time needs an entry per iqd file, and exec_info must contain ';'.
	 */
	private void updateExec_info(int row, String exec_info, ArrayList loading_time){
		String iqdFiles = exec_info.substring(0, exec_info.indexOf(";"));
		String other = exec_info.substring(exec_info.indexOf(";"), exec_info.length());
		iqdFiles = CallSuport.replaceLine(iqdFiles, "|", ";");
		ArrayList iqdFile = CallSuport.splite(iqdFiles, ";");
		String newFile = null;
		for(int i=0; i<iqdFile.size(); i++){
			String iqd = iqdFile.get(i).toString();
			iqd = replaceLocalToFTP(iqd);
			if(newFile != null){
				newFile = newFile+"|"+iqd.substring(0, iqd.lastIndexOf(",")+1)+loading_time.get(i);
			}else{
				newFile = iqd.substring(0, iqd.lastIndexOf(",")+1)+loading_time.get(i);
			}
		}
		xmlTable = xmlTable.reloadXmlFile();
		xmlTable.updateValueAt(newFile+other, row, PublishPack.EXEC_INFO, 0);
	}
	/**
	 * Uses ./publish.ini when no argument is given, sets up logging, then runs the task in table
	 * row 7. Failures are printed rather than rethrown.
	 */
	public static void main(String[] args) throws IOException{
		String file = "./publish.ini";
		if(args.length == 0) args = new String[]{file};
		Logger logger = Logger.getLogger("KD.IDP.cognos.ExecPublish");
		Pack_log.writeLog("ExecPublish",logger);
		PublishPack publishPack = null;
		publishPack = new PublishPack(args[0], logger);
		try {
			publishPack.execPublish(7);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
