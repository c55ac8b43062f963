/*
 * Runs the publishing tasks stored in mgr_publish_task. The constructor reads settings from the
 * publish info table and resolves install and FTP-root directories from the Windows registry. It
 * then builds the Imp, Excel and Mdl task helpers, which share the same FTP-to-local path mapping.
 * execPublish reads one task row, maps its FTP path to a local one and picks a handler by file
 * extension. It runs that handler once per destination, then writes the stat and again columns and
 * inserts a log record. Static helpers check and restart services, mark tasks for re-transfer
 * through the again column, move files locally or over FTP, and rewrite exec_info.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.Pack_log;
import KD.IDP.basic.TimePack;
import KD.IDP.ftp.FTPTransefer;
import KD.IDP.install.Step2PublishPane;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * PublishPackDB类用于进行平台信息表的数据操作
 *
 */
public class PublishPackDB{
	
	
	/**
	 * Value of the psidp_bin publish setting; it is passed as the first argument to every registry
	 * lookup made here.
	 */
	String psidp_bin = null;
	//cer4目录
	String cer4_bin = null;
	String cer3_bin = null;
	String directory_server = null;
	String AUserID = null;
	String APassWord = null;
	Logger logger;
	String report_server;//需要FTP刷新报表的服务器信息
	String publish;//发布成功后保存的目录位置
	/**
	 * Set by getNewPublishPath to the trimmed publish directory plus "_new".
	 */
	String publish_new;
	String report;
	String ppes_path;
	String serverIP;
	/**
	 * Index of the ';'-separated report and publish segment in use. It is still 0 when init runs,
	 * so the publish path and all three task helpers get segment 0; execPublish reassigns it for
	 * each task.
	 */
	int row;
	/**
	 * Local directory behind the FTP virtual root, with '/' separators; replaceFtpToLocal swaps
	 * ftpServer for this value.
	 */
	String publishServer;
	/**
	 * Fifth ';' field (index 4) of the report_server setting, i.e. the FTP-side root that task
	 * paths start with.
	 */
	String ftpServer;
	String logDrectory;
	DBService db;
	ImpTask impTask = null;
	MdlTask mdlTask = null;
	ExcelTask excelTask = null;
	LogCognosInfoTable logCognos = null;
	
	public PublishPackDB(DBService db,Logger logger){
		this.logger = logger;
		this.db = db;
		// serverIP must be read before init, because init hands it to the task helpers.
		serverIP = CycleTaskDB.getPublishInfoValue(db, "serverIP");
		init();
	}
	
	/**
	 * Returns each service from getCognosServs that is absent from the running services matching
	 * four name patterns, keeping getCognosServs order; the list is empty when all are running.
	 */
	public static ArrayList getCognosNoStartServs(){
		ArrayList cognosServs = WindowsCommand.getCognosServs();
		ArrayList cognos = WindowsCommand.getStaringServs("Cognos", ",", 1);
		ArrayList amserver = WindowsCommand.getStaringServs("amserver", ",", 1);
		ArrayList iPlanetServ = WindowsCommand.getStaringServs("admin51", ",", 1);
		ArrayList iPlanetDirect = WindowsCommand.getStaringServs("slapd-", ",", 1);
		
		
		// The four running lists are merged pairwise without duplicates, so a service matched by
		// two patterns is counted once.
		ArrayList starts = CallSuport.combineNoRepeatArrayList(cognos,iPlanetServ);
		ArrayList temp = CallSuport.combineNoRepeatArrayList(amserver,iPlanetDirect);
		
		starts = CallSuport.combineNoRepeatArrayList(starts,temp);
		
		ArrayList noList = new ArrayList();
		for(int i = 0; i < cognosServs.size(); i++){
			// contains compares with equals, so a service name must match the running-list entry
			// exactly to count as started.
			if(!starts.contains(cognosServs.get(i))){
				noList.add(cognosServs.get(i));
			}
		}
		
		return noList;
	}
	
	/**
	 * check the status of cognos serviers,first record all the serviers are not started, 
	 * and then to try to start all the services,
	 * finally,return and print the results.
	 * 
	 * @param db
	 */
	public static void checkCognosServs(DBService db,int type){
		
		// The not-started list is recorded under the given type before any start attempt, so servs
		// read back on the next line is the pre-start state.
		writePublishIniLog(db,type);
		String servs=CycleTaskDB.getLogInfoValue(db, "not_startServs", type);
		WindowsCommand.startServices(WindowsCommand.getCognosServs());
		
		ArrayList values = getCognosNoStartServs();
		
		String value=values.toString();
		// Strips the brackets from ArrayList.toString: "[A, B]" becomes "A, B" and an empty list
		// gives "". Unlike writePublishIniLog, the ", " separators are kept.
		value=value.substring(1, value.length()-1);
		
		// A restart time is stored only when the pre-start list holds more than one character
		// after trimming, i.e. something was down; otherwise the field is cleared. These writes
		// always use type 0, whatever type was passed.
		if(servs!=null&&servs.trim().length()>1){
			CycleTaskDB.setLogInfoValue(db, "restartServs_time",TimePack.getTime(System.currentTimeMillis()), 0);
		}else{
			CycleTaskDB.setLogInfoValue(db, "restartServs_time",null, 0);
		}
		CycleTaskDB.setLogInfoValue(db, "not_startServs",value, 0);
		
		// restartServs keeps the services that were down before the start attempt, while
		// not_startServs now holds those still down afterwards.
		CycleTaskDB.setLogInfoValue(db, "restartServs", servs, 0);
	}
	
	public static void writePublishIniLog(DBService db,int type){
		// creat_time and start_time are both "now", taken by two separate clock reads.
		CycleTaskDB.setLogInfoValue(db, "creat_time",TimePack.getTime(System.currentTimeMillis()), type);
		CycleTaskDB.setLogInfoValue(db, "start_time",TimePack.getTime(System.currentTimeMillis()), type);
		
		ArrayList noStartServs=getCognosNoStartServs();
		String startServ = noStartServs.toString();
		startServ=startServ.substring(1, startServ.length()-1);
		// Bracket stripping plus separator replacement turns "[A, B]" into "A,B".
		startServ=CallSuport.replaceLine(startServ, ", ",",");
		
		CycleTaskDB.setLogInfoValue(db, "not_startServs",startServ.trim(), type);
	}
	
	private void init(){
		//初始化表结构
		Step2PublishPane.initTable(db);
		Step2PublishPane.initLogTable(db,0);
		// report_server must be loaded before getPublishServer runs, because that method reads the
		// field rather than its argument.
		report = CycleTaskDB.getPublishInfoValue(db, "report_server_path");
		publish = CycleTaskDB.getPublishInfoValue(db, "publish_path");
		System.out.println("publis is:"+publish);
		// row is still 0 here, so the first ';' segment of publish_path is used until execPublish
		// picks the task's own segment.
		publish = CallSuport.getSplitValue(publish,";", row);//获得发布目录地址
		report_server = CycleTaskDB.getPublishInfoValue(db, "report_server");
		
		psidp_bin = CycleTaskDB.getPublishInfoValue(db, "psidp_bin");
		cer4_bin = WindowsCommand.getRegData(psidp_bin,
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer4\\Rendition Locations",
				"Programs");
		cer3_bin = WindowsCommand.getRegData(psidp_bin,
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer3\\Rendition Locations",
				"Programs");
		
		directory_server = WindowsCommand.getRegData(psidp_bin,
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer4\\Authenticator\\DSS-98b\\Directory Server",
				"host");
		AUserID = CycleTaskDB.getPublishInfoValue(db, "AUserID");
		APassWord = CycleTaskDB.getPublishInfoValue(db, "APassword");
		
		publishServer = getPublishServer(psidp_bin);
		// Keeps only the text before the first comma of the registry data; if there is no comma,
		// substring(0,-1) throws StringIndexOutOfBoundsException.
		publishServer = publishServer.substring(0,publishServer.indexOf(","));
		// Backslashes become '/' because the paths it is matched against use '/'.
		publishServer = CallSuport.replaceLine(publishServer, "\\", "/");
		
		ftpServer = getReport_Text(4, report_server);
		// All three helpers receive the same ftpServer/publishServer pair and the row value of 0.
		impTask = new ImpTask(db,ftpServer,publishServer,serverIP,row,report_server);
		excelTask = new ExcelTask(db,ftpServer,publishServer,serverIP,row,report_server);
		mdlTask = new MdlTask(db,ftpServer,publishServer,cer4_bin,
										directory_server,AUserID,APassWord,logger,serverIP,row,report_server);
	}
	
	/**
	 * Returns the index of the last ';' segment of report that occurs in task, or -1 when none
	 * does. For example, report "a;b/c" and task "x/b/c/f.imr" give 1.
	 */
	public static int getIndexReport(String task,String report){
		String temp [] = report.split(";");
		int num = -1;
		for(int i = 0 ; i < temp.length ; i ++){
			if(task.indexOf(temp[i]) != -1){
				num = i;
			}
		}
		return num;
	}
	
	
	/**
	 * 根据已经存在的发布路径获取加上“_new”后缀的发布路径
	 * @param remotePath
	 * @return
	 */
	private String getNewPublishPath(String remotePath){
		// Works on this.publish, so execPublish must refresh publish for the task's row before
		// calling this.
		String publish = this.publish;
		//去掉最后两段路径
		publish = CallSuport.removeLastSplit(publish,"/");
		publish = CallSuport.removeLastSplit(publish,"/");
		// Commas become ';', and a trailing '/' is dropped so that "_new" attaches to the
		// directory name itself.
		publish = publish.replaceAll(",",";");
		if(publish.lastIndexOf("/") == publish.length()-1){
			publish = publish.substring(0,publish.lastIndexOf("/"));
		}
		publish_new = publish + "_new";
		// Pattern.quote and quoteReplacement make the match and replacement literal, so path
		// characters such as '.' or '$' are not read as regex syntax; every occurrence is
		// replaced.
		String newPath = remotePath.replaceAll(Pattern.quote(publish),Matcher.quoteReplacement(publish_new));
		return newPath;
	}
	
	/**
	 * Splits on ';' and returns field num. The fields used in this class are 0 IP, 1 port, 2 user,
	 * 3 password and 4 FTP root path. Fewer fields make the lookup throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getReport_Text(int num ,String report_server){
		String[] report_servers = report_server.split(";");
		return report_servers[num];
	}
	
	/**
	 * Uses the FTP root (field 4, minus its last '/' segment) as a value name under the FTP
	 * service's virtual-roots registry key. The data returned is comma-separated, and init keeps
	 * its first part.
	 */
	public String getPublishServer(String psidp_bin){
		String file = getReport_Text(4, report_server);
		file = CallSuport.removeLastSplit(file,"/");
		String ftpServerPath = WindowsCommand.getRegData(psidp_bin,
				"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MSFTPSVC\\Parameters\\Virtual Roots",
				file);
		return ftpServerPath;
	}
	
	/**
	 * 将FTP分发路径中的ftpServer部分替换为本地分发路径publishServer
	 * @param file
	 * @return
	 */
	public static String replaceFtpToLocal(String file,String ftpServer,
			String publishServer){
		// ftpServer is matched literally, and only the first match is replaced.
		return file.replaceFirst(Pattern.quote(ftpServer), Matcher.quoteReplacement(publishServer));
	}
	
	/**
	 * Inverse of replaceFtpToLocal: the first literal occurrence of publishServer becomes
	 * ftpServer.
	 */
	public static String replaceLocalToFTP(String file,String ftpServer,
			String publishServer){
		return file.replaceFirst(Pattern.quote(publishServer), Matcher.quoteReplacement(ftpServer));
	}
	
	public void execPublish(int task_code){
		
		//先启动所有Cognos相关服务
		WindowsCommand.startServices(WindowsCommand.getCognosServs());
		
		String task = CycleTaskDB.getTaskValueFromTaskCode(db, "name", task_code);
		String again = CycleTaskDB.getTaskValueFromTaskCode(db, "again", task_code);
		String remote = CycleTaskDB.getTaskValueFromTaskCode(db, "publishpath", task_code);
		String info = CycleTaskDB.getTaskValueFromTaskCode(db, "exec_info", task_code);
		String hostName = CycleTaskDB.getTaskValueFromTaskCode(db, "host_name", task_code);
		
		// A fresh log record is created per call and handed to whichever helper runs, so all
		// destinations of one task share it.
		logCognos = new LogCognosInfoTable(db);
		logCognos.setLogCognosTaskCode(task_code);
		logCognos.setLogCognosTaskDescr(task);
		logCognos.setLogCognosAgain(again);
		logCognos.setLogCognosStartTime(System.currentTimeMillis());
		logCognos.setLogCognosHostName(hostName);
		
		boolean b = true;
		boolean allOk = true;
		// Adding a space after each ';' means every element of the split at infos, except the
		// first, starts with a space.
		info = info.replaceAll(";","; ");
		String file = task;
		// When again contains "启动", no refresh or transfer runs. Only the again and stat updates
		// and the log insert happen, with b still true.
		if(again.indexOf("启动")==-1){
			//截去执行命令
			if(file.lastIndexOf(":") != -1){
				// Drops the command appended after the last ':' to leave the file path.
				file = file.substring(0,file.lastIndexOf(":"));
			}
			
			//FTP地址映射到本地
			file=replaceFtpToLocal(file, ftpServer, publishServer);
			
			//截取初本地报表刷新或ppx文件传送
			String type = file.substring(file.lastIndexOf(".") + 1, file.length());
			
			//计算刷新截止时间
			long nextTime = TimePack.getTime(CycleTaskDB.getTaskValueFromTaskCode(db, "next_time", task_code));
			String infos [] = info.split(";");
			
			int num = getIndexReport(file,report);
			//发布目录取与该报表目录同位的publish_path
			row = num;
			publish = CallSuport.getSplitValue(CycleTaskDB.getPublishInfoValue(db, "publish_path"),";", row);
			
			//获得映射后的发布路径
			//截取的路径可能存在"|"需要将其替换为"，"
			String remotePath = getNewPublishPath(remote);
			remotePath = CallSuport.replaceLine(remotePath,"|",",");
			// Destinations joined by '|' or ',' are split apart and each one is handled separately
			// below.
			String [] remotePaths = remotePath.split(",");
			
			String reportPath = CycleTaskDB.getPublishInfoValue(db, "report_server_path");
			reportPath = CallSuport.getSplitValue(reportPath,";", num);//获得发布目录地址
			reportPath = CallSuport.removeLastSplit(getReport_Text(4, report_server),"/") + reportPath;
			
			String publishPath = CycleTaskDB.getPublishInfoValue(db, "publish_path");
			publishPath = CallSuport.getSplitValue(publishPath,";", num);//获得发布目录地址FTP路径
			
			// ppes is computed once from the local form of the task's publish path and then
			// specialised per destination.
			String ppes = WindowsCommand.getPPesPath(cer4_bin,
					directory_server, AUserID,APassWord,
					 replaceFtpToLocal(publishPath, ftpServer, publishServer));
			
			String trnsfrmr = cer4_bin;
			trnsfrmr = CallSuport.replaceLine(trnsfrmr, "\\", "/");
			trnsfrmr = CallSuport.removeLastSplit(trnsfrmr,"/");
			trnsfrmr = trnsfrmr + "/trnsfrmr.ini";
			
			// b from each pass is folded into allOk at the start of the next, so the stat written
			// below is success only if every destination succeeded.
			for(int i = 0 ; i < remotePaths.length ; i ++){
				if(!b) allOk = false;
				
				remotePath = remotePaths[i];
				if(type.equals("imr")){
					impTask.setLogCognos(logCognos);
					logCognos.setLogCognosType("即席报表刷新！！");
					
					try{
						b = impTask.startImpTask(task_code,file,nextTime,remotePath,infos);
					}catch (Exception ex) {
						b = false;
						logCognos.sendExceprion(ex);
					}
				}else if(type.equals("mdl") || type.equals("ppx") || type.equals("ppr")){
					// Each destination's ppes path is built from the base ppes value.
					String destPpes = ppes;
					// Only a single-part destination (no ';') gets a derived path. The +4 skips
					// the "_new" suffix, and the final character is dropped. Example: publishPath
					// "/pub" and remotePath "/pub_new/x/" give p_length 8, so the result is ppes +
					// substring(8,10) = ppes + "/x". A destination no longer than p_length keeps
					// plain ppes.
					if(ppes != null && remotePath.indexOf(";") == -1){
						int p_length =  publishPath.length() + 4;
						int r_length = remotePath.length(); 
						if(p_length <  r_length){
							destPpes = ppes + remotePath.substring(publishPath.length()+4, remotePath.length()-1);
						}
					}else{
						destPpes = null;
					}
					if(type.equals("mdl")){
						mdlTask.setLogCognos(logCognos);
						try{
							b = mdlTask.startMdlTask(task_code, file, remotePath, destPpes,
											 replaceFtpToLocal(publishPath, ftpServer, publishServer), infos);
						}catch(IOException ex){
							b = false;
							logCognos.sendIOExceprion(ex);
						}catch(Exception ex){
							b = false;
							logCognos.sendExceprion(ex);
						}
					}else if(type.equals("ppx") || type.equals("ppr")){
						logCognos.setLogCognosType("ppx报表刷新！！");
						try{
							b = startPpxTask(task_code,remotePath);
						}catch(Exception ex){
							b = false;
							logCognos.sendExceprion(ex);
						}
					}
					
				}else if(type.equals("xls")){
					excelTask.setLogCognos(logCognos);
					logCognos.setLogCognosType("xsl报表刷新！！");
					try{
						b = excelTask.startExcelTask(task_code,file,nextTime,remotePath,infos);
						System.out.println("b is:"+b);
						// The Excel helper's boolean alone decides the OK/Fail log text here; a
						// false result is logged as no data matching the date.
						if(b){
							logCognos.setLogCognosIsOk("OK");
						}else{
							logCognos.setLogCognosIsOk("Fail");
							logCognos.setLogCognosErrMsg("没有与该日期匹配的数据！");
						}
					}catch(Exception ex){
						b = false;
						logCognos.sendExceprion(ex);
					}
				}
				
			}
			
		}
		// Any again value without "否" is reset to '否', so a re-transfer mark set by setAgain is
		// consumed by one run.
		if(again.indexOf("否")==-1){
			CallSuport.updateTable(db,"mgr_publish_task",new String[]{"again"},
					new	String[]{"'否'"},"where task_code=" + task_code);
		}
		if(!allOk) b = false;
		if(b){
			CallSuport.updateTable(db,"mgr_publish_task",new String[]{"stat"},
					new	String[]{"1"},"where task_code=" + task_code);
		}else{
			CallSuport.updateTable(db,"mgr_publish_task",new String[]{"stat"},
					new	String[]{"0"},"where task_code=" + task_code);
		}
		// The end time and insert run on every path, including startup-only tasks and extensions
		// with no handler.
		logCognos.setLogCognosEndTime(System.currentTimeMillis());
		logCognos.insert();
	}
	
	public boolean startPpxTask(int task_code,String remotePath) throws Exception{
		String localFile = CycleTaskDB.getTaskValueFromTaskCode(db, "name", task_code);
		
		// Appends the task file name, including its leading '/', to the destination. For example,
		// name "/ftp/r/a.ppx" with remotePath "/pub_new/x" gives "/pub_new/x/a.ppx".
		String remoteFile = remotePath + localFile.substring(localFile.lastIndexOf("/"),localFile.length());
		return transfer(db,serverIP,row,localFile,remoteFile,ftpServer,publishServer,report_server,logCognos);
	}
	
	public static String getLocalChangePath(String reportName,String changeType,String localPath,String condition){
		String remoteFile = null;
		
		// condition must contain ';' or substring throws. Its first field is the report type and
		// the rest holds the value.
		String report_type = condition.substring(0,condition.indexOf(";"));
		String value = null;
		// The appended space keeps a trailing empty field during the split. "d;x;" then splits
		// into three parts and yields value "x" rather than "x;".
		condition = condition + " ";

		
		//| 和；分解
		if(condition.split(";").length == 2){
			condition = condition.trim();
			value = condition.substring(condition.indexOf(";") + 1,condition.length());
		}else{
			condition = condition.trim();
			value = condition.substring(condition.indexOf(";") + 1,condition.lastIndexOf(";"));
		}
		
		remoteFile = localPath + "/" + report_type + "/" + reportName + "/" + value;
		remoteFile = CallSuport.replaceLine(remoteFile,";","/");
		remoteFile = CallSuport.replaceLine(remoteFile,"|","/");
		// Keeps the directory and replaces the last segment with the value ('|' as '-') plus name
		// and extension. With localPath L, condition "d;x|y", name R and type pdf, the result is
		// "L/d/R/x/x-yR.pdf".
		remoteFile = remoteFile.substring(0,remoteFile.lastIndexOf("/") + 1) + CallSuport.replaceLine(value,"|","-") + reportName + "." + changeType;
		return remoteFile;
	}
	
	/**
	 * 文件的传送
	 * @param localFile
	 * @param remotePath
	 * @return
	 */
	public static boolean transfer(DBService db,String serverIP,int row,String localFile,String remotePath,
					String ftpServer,String publishServer,String report_server,LogCognosInfoTable logCognos) throws Exception{
		
		localFile = CallSuport.replaceLine(localFile, "\\", "/");
		remotePath = CallSuport.replaceLine(remotePath, "\\", "/");
		
		localFile = CallSuport.replaceLine(localFile, "//", "/");
		remotePath = CallSuport.replaceLine(remotePath, "//", "/");
		
		String sourceFile = null;
		String remoteFile = null;
		String sourceInfo = null;
		String remoteInfo = null;
		
		// The number of ';' parts picks the mode: 1 is a local copy, 2 is "ip;path" sent remotely,
		// and 6 is a plain FTP transfer. Any other count does nothing and returns true.
		String remotePaths[] = remotePath.split(";");
		System.err.println("remotePath is:" + remotePath);
		//是否传送成功
		boolean b = true;
		if(remotePaths.length == 1){
			//本地传送
			remoteFile = remotePath;
			remoteFile = replaceFtpToLocal(remoteFile,ftpServer,publishServer);
			System.out.println("remoteFile is:"+remoteFile);
			sourceFile = replaceFtpToLocal(localFile,ftpServer,publishServer);
			System.out.println("sourceFile is:"+sourceFile);
			
			// Existence is checked on the local form of the source. Once it exists, Ok is logged
			// whatever the copy call returns.
			if(FilesPack.exists(sourceFile)){//判断文件是否存在
				WindowsCommand.copyFileThread(100,sourceFile,remoteFile).toString();
				logCognos.setLogCognosIsOk("Ok");
				b = true;
			}else{
				b = false;
				logCognos.setLogCognosIsOk("Fail");
				logCognos.setLogCognosErrMsg("源文件：\"" + localFile + "\" 不存在！！");
				System.out.println("\"" + localFile + "\" 文件不存在！！");
			}
			
		}else if(remotePaths.length == 2){
			//封装成类似形式为：ip;/report_publish
			
			remoteFile = remotePath;
			String remoteIP = remoteFile.split(";")[0];
			String remote = remoteFile.split(";")[1];
			
			if(FilesPack.exists(replaceFtpToLocal(localFile,ftpServer,publishServer))){
				// In this mode the FTP credentials come from the stored report_server setting, not
				// from the report_server parameter.
				String[] servers = CycleTaskDB.getPublishInfoValue(db, "report_server").split(";");
				String ftpIP = servers[0];
				int ftpPort = Integer.parseInt(servers[1]);
				String ftpUser = servers[2];
				String ftpPass = servers[3];

				sourceFile = localFile;
				remoteFile = remote;
				
				// The password is masked as **** in the logged text but passed in full to
				// remoteTransfer.
				sourceInfo =  "源文件信息：　serverIP : " + serverIP + "\tftpconnect : " + ftpIP +";"+
				ftpPort +";"+ftpUser+";"+"****" + "\t" + "sourceFile : " + sourceFile;
				System.out.println("sourceInfo is:"+sourceInfo);
				remoteInfo = "目的文件信息：" + "remoteIP : " + remoteIP + "\t" + "remoteFile : " + remoteFile;
				System.out.println("remoteInfo is:"+remoteInfo);
				
				b = FilesPack.remoteTransfer(serverIP,ftpIP + ";" + ftpPort + ";" + ftpUser + ";" +  ftpPass,sourceFile,remoteIP,remoteFile);
				
				if(b){
					logCognos.setLogCognosIsOk("Ok");
				}else{
					logCognos.setLogCognosIsOk("Fail");
					logCognos.setLogCognosErrMsg(remoteInfo + "　传送失败！！");
				}
			}else{
				b = false;
				logCognos.setLogCognosIsOk("Fail");
				logCognos.setLogCognosErrMsg("源文件：\"" + localFile + "\" 不存在！！");
				System.out.println(localFile + " 文件不存在！！");
			}
			
		}else if(remotePaths.length == 6){
			//普通FTP传输
			String ftpIP = getReport_Text(0, report_server);
			int ftpPort = Integer.parseInt(getReport_Text(1, report_server));
			String ftpUser = getReport_Text(2, report_server);
			String ftpPass = getReport_Text(3, report_server);
			
			String remoteIP = remotePaths[0];
			
			// Keeps everything after the first ';', so remoteFile still holds the remaining five
			// ';'-joined fields.
			remoteFile = remotePath.substring(remotePath.indexOf(";") + 1, remotePath.length());
			row = getIndexReport(localFile,report_server);
			
			String reportServer = getReport_Text(4, report_server);//获得映射后的目录
			reportServer = CallSuport.removeLastSplit(reportServer,"/");
			
			String reportPath = CycleTaskDB.getPublishInfoValue(db, "report_server_path");
			reportPath = CallSuport.getSplitValue(reportPath,";", row);
			reportPath = reportServer + reportPath;
			
			
			//source == localFile 是FTP的地址需要重新转换
			sourceFile = localFile;
		
			
			int ftpType = FTPTransefer.BINAREY;
			String local = replaceFtpToLocal(localFile,ftpServer,publishServer);
			if(FilesPack.exists(local)){
				//根据拥有的参数进行相关设置
				sourceInfo =  "源文件信息：　serverIP : " + serverIP + "\tftpconnect : " + ftpIP +";"+
				ftpPort +";"+ftpUser+";"+"****" + "\t" + "sourceFile : " + sourceFile + "\t" +
				"ftpType : " + ftpType;
				remoteInfo = "目的文件信息：" + "remoteIP : " + remoteIP + "\t" + "remoteFile : " + remoteFile;
				System.out.println("sourceInfo is:"+sourceInfo);
				System.out.println("remoteInfo is:"+remoteInfo);
				b =  FilesPack.remotePulishTransfer(serverIP,ftpIP,ftpPort,ftpUser,ftpPass,sourceFile,ftpType,remoteIP,remoteFile);
				if(b){
					logCognos.setLogCognosIsOk("Ok");
				}else{
					logCognos.setLogCognosIsOk("Fail");
					logCognos.setLogCognosErrMsg(remoteInfo + "　传送失败！！");
				}
				if(!b)System.out.println("文件传送失败！！");
			}else{
				b = false;
				logCognos.setLogCognosIsOk("Fail");
				logCognos.setLogCognosErrMsg("源文件：\"" + sourceFile + "\" 不存在！！");
				System.out.println(localFile + " 文件不存在！！");
			}
			System.out.println("\"" + sourceInfo + "\" 送到：\"\r\n" + remoteInfo + "\"");
		}
		return b;
	}
	
	/**
	 * With two or more ';' parts in remotePath, the task's directory (text before its last '/') is
	 * returned. Otherwise remotePath is returned as is, including when it is blank.
	 */
	public static String getLocalPath(String task , String remotePath){
		ArrayList remotePaths = new ArrayList();
		
		if(remotePath.trim().length() > 0 ){
			remotePaths = CallSuport.splite(remotePath, ";");
		}
		
		String localPath = null;
		if(remotePaths.size() >= 2){
			localPath = task.substring(0,task.lastIndexOf("/"));
		}else{
			localPath = remotePath;	
		}
		return localPath;
	}
	
	/**
	 * 更新exec_info执行信息，主要用于IQD表的刷新时间
	 * 
	 * @param task_code
	 * @param exec_info
	 * @param loading_time
	 * @param db
	 */
	public static void updateExec_info(int task_code,String exec_info,ArrayList loading_time,
																	DBService db,String ftpServer,String publishServer){
		
		
		// exec_info's first ';' field lists IQD entries separated by '|', each ending in ",time".
		// The rest, from that ';' on, is carried over unchanged; with no ';' the substring call
		// throws.
		String iqdFiles = exec_info.substring(0,exec_info.indexOf(";"));
		String other = exec_info.substring(exec_info.indexOf(";"),exec_info.length());
		
		iqdFiles = CallSuport.replaceLine(iqdFiles, "|", ";");
		ArrayList iqdFile = CallSuport.splite(iqdFiles, ";");
		
		String newFile = null;
		// Each entry is mapped back to FTP form and its text after the last comma is replaced with
		// loading_time at the same index. For example, "a,1|b,2;rest" with times [T1,T2] becomes
		// "a,T1|b,T2;rest"; loading_time needs at least as many entries.
		for(int i = 0 ; i < iqdFile.size() ; i ++){
			String iqd = iqdFile.get(i).toString();
			iqd = replaceLocalToFTP(iqd,ftpServer,publishServer);
			if(newFile != null){
				newFile = newFile + "|" + iqd.substring(0,iqd.lastIndexOf(",") + 1) + loading_time.get(i);
			}else{
				newFile = iqd.substring(0,iqd.lastIndexOf(",") + 1) + loading_time.get(i);
			}
		}
		
		
		CallSuport.updateTable(db, "idp.mgr_publish_task",new String[]{"exec_info"}, 
		new	String[]{"'" + escapeSql(newFile + other) + "'"},"where task_code=" + task_code);
		
	}
	
	//转义SQL字符串中的单引号
	private static String escapeSql(String value){
		// Doubles each single quote so the value fits inside a '...' SQL literal; null is returned
		// unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns true only if every task whose name contains descr has again exactly "否"; when no
	 * task matches, it returns true.
	 */
	public static boolean check(DBService db1,String descr){
		//查询出任务编号
		ArrayList task = db1.executeQueryA("select task_code from idp.mgr_publish_task where name like '%" + escapeSql(descr) + "%'");
		
		boolean b = true;
		
		for(int i = 0 ; i < task.size() ; i ++){
			int task_code = Integer.parseInt(((ArrayList)task.get(i)).get(0).toString().toString());
			String again_value = CycleTaskDB.getTaskValueFromTaskCode(db1, "again", task_code);
			if(!again_value.equals("否"))b=false;
		}
		return b;
	}
	
	public static void setAgain(DBService db,ArrayList task,long startTime,long endTime, boolean isAndRefresh){
		String start_time = TimePack.getTime(startTime);
		String end_time = TimePack.getTime(endTime);
		
		if(task != null && task.size() > 0){
			for(int i = 0 ; i < task.size() ; i ++){
				// 查询结果的每行是一个ArrayList，其第一列为任务编号
				Object value = task.get(i) instanceof ArrayList ? ((ArrayList)task.get(i)).get(0) : task.get(i);
				int task_code = Integer.parseInt(value.toString());
				String update = "补传 范围：" + start_time + " 到 " + end_time;

				// Only ";true" is ever appended, since false adds nothing.
				if(isAndRefresh)update += ";" + isAndRefresh;
				
				CycleTaskDB.updateRow(db, task_code, new String[] {"again"}, 
					new String[] {"'" + update + "'"});
			}
			// A single commit covers all rows; for a null or empty list nothing is written or
			// committed.
			db.commit();
		}else{
			System.out.println("没有匹配的文件！！");
		}
		
	}
	
	public static void setAgain(DBService db1,String descr,long startTime,long endTime,boolean isAndRefresh){
		//查询出任务编号
		ArrayList task = db1.executeQueryA("select task_code from idp.mgr_publish_task where name like '%" + escapeSql(descr) + "%'");
		System.out.println("任务列表:" + task);
		System.out.println("是否级联:" + isAndRefresh);
		
		setAgain(db1,task,startTime,endTime, isAndRefresh);
		
	}
	
	public static void setAgain(DBService db,int task_code,long startTime,long endTime,boolean isAndRefresh){
		ArrayList task = new ArrayList();
		task.add(task_code + "");
		System.out.println("任务列表:" + task);
		System.out.println("是否级联:" + isAndRefresh);
		setAgain(db,task,startTime,endTime, isAndRefresh);
	}
	
	public static void execTask(ArrayList task,long start,long end){
		Logger logger = Logger.getLogger("KD.IDP.cognos.ExecPublish");
		Pack_log.writeLog("ExecPublish", logger);
		
		PublishPackDB publishPack = null;
		DBService db1 = CallSuport.getDB("./idp.conf");
		try{
		
		publishPack = new PublishPackDB(db1,logger);
		// Each task is marked for re-transfer before it runs; execPublish then resets again to
		// '否'. Entries must parse as integers.
		setAgain(db1,task,start,end,false);
		for(int i = 0 ; i < task.size() ; i ++){
			int task_code = Integer.parseInt(task.get(i).toString());
			System.out.println("执行发布平台任务：" + task_code);
			publishPack.execPublish(task_code);
		}
		}finally{
		// The connection is closed in finally, so a failure in the constructor or any task still
		// releases it.
		db1.closeConn();
		db1.closeStatement();
		}
	}
	
	@SuppressWarnings("resource")
	public static void main(String args[]) throws IOException{
		Logger logger = Logger.getLogger("KD.IDP.cognos.ExecPublish");
		Pack_log.writeLog("ExecPublish", logger);
		PublishPackDB publishPack = null;
		DBService db = CallSuport.getDB("./idp.conf");
		
		publishPack = new PublishPackDB(db,logger);
		// Runs one fixed task code; the connection is closed only if this returns normally.
		publishPack.execPublish(82);
		
		db.closeConn();
		db.closeStatement();
	}
}
