/*
 * Runs an endless loop that pulls new files for each configured task from an FTP server and loads
 * them into each target's database. main reads tasks.xml into the task list, then load repeatedly
 * purges logs and calls dispatch for each task. dispatch records in nodes.properties the last file
 * downloaded per target, fetches the next file and deletes it from the server once all recorded
 * targets have reached it. importData then parses the oldest local input file, renders loader
 * files with FreeMarker and merges them into the database before moving the file to bak.
 */
package KD.IDP.business.northeast.tmr;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.util.ArrayList;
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

/**
 * 
 * @Title: TaskMananger.java
 * @Package KD.IDP.business.northeast.tmr
 * @Description: 任务调度组件
 */
public class TaskMananger {
	
	static final int FTP_CAN_NOT_CONNECT=1;
	static final int FTP_CAN_NOT_LOGIN=2;	
	/**
	 * Together with SUCCESS, the codes importData returns; it returns FTP_DIRECTORY_EMPTY when the
	 * input folder cannot be listed or is empty.
	 */
	static final int FTP_DIRECTORY_EMPTY=3;
	
	static final int SUCCESS=100;
	static ArrayList taskList=new ArrayList();
	static Logger logger = Logger.getLogger("KD.IDP.business.northeast.tmr.TaskMananger");
	
	/**
	 * 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, above the int range,
	 * hence the long literal.
	 */
	static long log_day = 30L*24*60*60*1000;
	/**
	 * Folder clearLogs purges; the static block declares its own local logpath, so this stays
	 * "./log/".
	 */
	static String logpath = "./log/";
	static String workpath = "./";
	
	static{
		try {		
			String hostname = WindowPack.getHostName();
			String logpath = PV_Server.getLogPathStr();
			String logfile = logpath + hostname + "_TaskMananger.log";
			PatternLayout layout = new PatternLayout("[日志信息]: <%d{yyyy-MM-dd HH:mm:ss}> %m %n");
			DailyRollingFileAppender appender = new DailyRollingFileAppender(layout,logfile,"'.'yyyy-MM-dd");
			
			logger.addAppender(appender);
			logger.addAppender(new ConsoleAppender(layout));
			logger.setLevel(Level.INFO);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		/*
		 * 列出所有系统属性
		 */
		 Properties props = System.getProperties(); 
	     Enumeration names = props.propertyNames(); 
	     logger.info("/*********************");
	     while(names.hasMoreElements()){
	    	 String key = (String)names.nextElement();
	    	 logger.info(key+"="+props.getProperty(key));
	     }
	     logger.info("*********************/");
		
		try{
			// main appends "tasks.xml" directly to workpath, so the value needs a trailing
			// separator.
			workpath = PV_Server.getWorkPathStr();
		}catch(Exception e){
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
		}
		
		// Only a null result reaches this branch; an exception leaves the "./" default and takes
		// the else branch.
		if(workpath == null){
			logger.info("环境变量 'IDP_WORKPATH' 不存在,使用缺省目录");
			workpath = "./";
			logger.info("当前工作目录："+System.getProperty("user.dir"));
		}else{
			logger.info("当前工作目录："+workpath);
		}
		
		logger.info("TaskMananger 启动");
	}
	
	
	
	public static void clearLogs() {
		//清空超过30天的日志文件
		
			long time = System.currentTimeMillis() - log_day;
		
			// The cutoff is now minus log_day, e.g. at 3,000,000,000 ms it is 408,000,000, passed
			// as "MODR0-408000000" to FilesPack.deleteAllFile.
			String modInfo = "MODR0-"+time;
			FilesPack.deleteAllFile(logpath, modInfo);
										
	}
	
	public static void dispatch(FTPTriggerTask task){
		FTPClient ftp = null;
		
		try{
			
			String seperator=File.separator;			
			
			// Holds targetName=lastDownloadedFile; if it cannot be read, prop stays empty and
			// every matching file counts as new.
			String propertyPath = task.getWorkDirectory()+seperator+"nodes.properties";
			Properties prop = new Properties();
			try{
				FileInputStream propIn=new FileInputStream(propertyPath);
				try{
					prop.load(propIn);
				}finally{
					propIn.close();
				}
			}catch (IOException ex) {
				 ex.printStackTrace();
			}			
			
			// Connects with GB2312 text encoding; without a connection or a login the task is
			// skipped for this round.
			ftp=new FTPClient(task.getFtpIP(),task.getFtpPort(),0,"GB2312");
			boolean rConn=ftp.isConnection();
			if (rConn){
				ftp.setConnectMode(FTPConnectMode.PASV);
				boolean rLogin=ftp.login(task.getFtpUser(), task.getFtpPassword());

				if (rLogin){
					ftp.setTransferBufferSize(1024);
	    			ftp.setType(FTPTransferType.ASCII);
	    			ftp.chdir(task.getFtpPath());
	    			String[] files = ftp.dir();
	  				
	    			for(int i=0;i<task.getTargetList().size();i++){
	    				String fileName=null;
	    				TargetDB target=(TargetDB)task.getTargetList().get(i);
	    				String targetName=target.toString();
		    			for(int j=0;j<files.length;j++){
		  					// The whole name must match filePattern, since matches() is used
		  					// rather than find().
		  					Pattern pattern = Pattern.compile(task.getFilePattern());	
		  					Matcher matcher = pattern.matcher(files[j]);
		  					boolean b = matcher.matches(); 	
		  					// Keeps the smallest matching name this target has not yet taken: with
		  					// last file "f02" and server files f01, f03, f04 it picks f03.
		  					if ((fileName==null)&&b&&(!isOld(prop,files[j],targetName))){
		  						fileName=files[j];
		  					}else if ((fileName!=null)&&b&&(files[j].compareTo(fileName)<0)&&(!isOld(prop,files[j],targetName))){
		  						fileName=files[j];
		  					}
		  				}
		    			
		    			if (fileName!=null){
		    				if (files.length>0){
		    					logger.info("从FTP服务器上发现"+files.length+"个待处理文件。");
		    					logger.info("*********");
		    					for(int k=0;k<files.length;k++){
		    						logger.info("文件:"+files[k]);
		    					}
		    					logger.info("*********");
		    				} 
		    				
		    				String inputDirectory=task.getWorkDirectory()+seperator+"target"+seperator+targetName+seperator+"input"; 
		    				ftp.get(inputDirectory+seperator+fileName, fileName);
		    				logger.info("任务："+targetName+",下载文件:"+fileName);
		    				prop.setProperty(targetName, fileName);
		    				
		    				try {
		    					FileOutputStream propOut=new FileOutputStream(propertyPath);
		    					try{
		    						prop.store(propOut,null);
		    					}finally{
		    						propOut.close();
		    					}
		    					// After a 500 ms pause the saved file is read back into prop
		    					// before the delete check; write errors are only printed.
		    					Thread.sleep(500);
		    					FileInputStream reloadIn=new FileInputStream(propertyPath);
		    					try{
		    						prop.load(reloadIn);
		    					}finally{
		    						reloadIn.close();
		    					}
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    				} 

		    				// Deletes only when no stored value is empty or sorts before fileName:
		    				// with A=f03 and B=f01, A's f03 stays on the server until B also
		    				// records f03.
		    				if(isOld(prop,fileName)){
		    					ftp.delete(fileName);
		    					logger.info("任务："+targetName+",从FTP服务器上删除文件:"+fileName);
		    				}
		    				
		    				fileName=null;
		    			}
		    			
		    			// Runs for every target each round, even when nothing was downloaded, and
		    			// handles the oldest file waiting in its input folder.
		    			importData(task.getWorkDirectory(),task.getFileParser(),task.getKind(),target);
	    			}		    			

				}
			}
			
		}catch (Exception e) {
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);	
		}catch(OutOfMemoryError e){
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
			System.exit(2);
		}finally{
			try{
				// Any failure of quit, including when the FTPClient was never created, is logged
				// and swallowed.
				ftp.quit();
			}catch(Exception e){
				String errorInfo = getStackTrace(e);
				logger.error(errorInfo);
			}
		}
	}	
	
	/**
	 * Handles at most one file per call, the lexicographically smallest name in
	 * workDirectory/target/<target>/input; output and bak are per target, parser and loader
	 * shared.
	 */
	public static int importData(String workDirectory, String fileParser,String kind, TargetDB target){
		String outputFile=null;
		int flag=SUCCESS;	
		String seperator=File.separator;
		
    	String inputDirectory=workDirectory+seperator+"target"+seperator+target.toString()+seperator+"input"+seperator;
    	String outputDirectory=workDirectory+seperator+"target"+seperator+target.toString()+seperator+"output"+seperator;
    	String backupDirectory=workDirectory+seperator+"target"+seperator+target.toString()+seperator+"bak"+seperator;
    	String parserDirectory=workDirectory+seperator+"parser"+seperator;
    	String loaderDirectory=workDirectory+seperator+"loader"+seperator;
    	
		DBService db=null;
		try{		    
		    //读取文件列表
		    File inputDirectoryFile = new File(inputDirectory);
		    String []files = inputDirectoryFile.list();
		    // File.list returns null when the folder is missing or unreadable.
		    if (files==null){
		    	System.out.println(inputDirectory+":"+files);	    	
		    	return FTP_DIRECTORY_EMPTY;
		    }
		    String fileName=null;
			for (int i=0;i<files.length;i++)
			   {
				if((fileName==null)){
					fileName=files[i];
				}else if((fileName!=null)&&(files[i].compareTo(fileName)<0)){
					fileName=files[i];
	  			}
			   }
			
			if (fileName==null){
				return FTP_DIRECTORY_EMPTY;
			}

			//解析输入文件，产生Map List
		    HashMap root = new HashMap();
		    
		    Date now = new Date(new java.util.Date().getTime());
	    	SimpleDate now_freeMarker = new SimpleDate(now);
	    	root.put("now", now_freeMarker);
    	
		    // tmr_grid is read from root after parse, so the parser must leave its records there.
		    StandardFileParser wfp = new StandardFileParser();
		    wfp.setRoot(root);
		    wfp.setEncoding("GBK");
		    wfp.setParserDir(parserDirectory);
		    wfp.setParserFile(fileParser);
		    wfp.setInputDir(inputDirectory);
		    wfp.setInputFile(fileName);
		    wfp.parse(new java.util.Date(), false);  

			logger.info("任务："+target.toString()+",解析文件:"+inputDirectory+File.separator+fileName);
	    
		    //产生输出文件，导入数据库
			ArrayList data=(ArrayList)root.get("tmr_grid");
			XmlQuerySAX xmlQuery = new XmlQuerySAX();
			// ID renders a single DCOU.txt from DPER.ftl and merges it keyed on the target's
			// keyword; other kind values load nothing but still back up the file.
			if (kind.toUpperCase().equals("ID")){
				outputFile="DCOU.txt";
		    	FreeMarker.generateOutputFile(root, loaderDirectory, "DPER.ftl", outputDirectory, outputFile);
				logger.info("任务："+target.toString()+",生成入库文件:"+outputDirectory+File.separator+outputFile);
				
				db=new DBService(target.getDbSID(),target.getDbIP(),Integer.toString(target.getDbPort()),target.getDbUser(),target.getDbPassword());
				int row=xmlQuery.mergePrepare(db, target.getDbTable(), outputDirectory+seperator+outputFile, target.getDbKeyword());
				logger.info("任务："+target.toString()+",成功导入"+row+"行");
			}else if (kind.toUpperCase().equals("BD")||kind.toUpperCase().equals("SD")) {
				ArrayList[] hourList=new ArrayList[24];  //按小时拆分入库文件
				for (int i=0;i<24;i++){
					hourList[i]=new ArrayList();
				}
				//拆分入库文件
				if (kind.toUpperCase().equals("BD")){
					for(int i=0;i<data.size();i++){
						HashMap record = (HashMap) data.get(i);
						String hour=null;
						if (record.get("时间")!=null){
							hour=record.get("时间").toString().substring(0, 2);
							// BD drops records whose hour is "24" and records with no 时间.
							if (!hour.equals("24")){
								hourList[Integer.parseInt(hour)].add(record);
							}							
						}
					}
				}else if (kind.toUpperCase().equals("SD")) {
					for(int i=0;i<data.size();i++){
						HashMap record = (HashMap) data.get(i); 
						String hour=null;
						String minute=null;
						if (record.get("时间")!=null){
							hour=record.get("时间").toString().substring(0, 2);
							minute=record.get("时间").toString().substring(3, 5);							
							// A full hour counts as the end of the previous one: "01:00" becomes
							// "00:60" in bucket 0, "00:00" becomes "23:60" in bucket 23, changing
							// the record in place.
							if (minute.equals("00")){
								hour=Integer.toString((Integer.parseInt(hour)+23)%24);
								hour="00"+hour;
								hour=hour.substring(hour.length()-2);
								
								minute="60";
								record.put("时间", hour+":"+minute);
							}
							hourList[Integer.parseInt(hour)].add(record);
						}						
					}
				}	
				
				// Buckets only decide which hours produce a file; each template, e.g. DPER07.ftl
				// into DCOU_07.txt, is rendered from the whole root.
				for (int i=0;i<24;i++){
					if (hourList[i].size()!=0){
						String hour="00"+i;
						hour=hour.substring(hour.length()-2);
						
						outputFile="DCOU_"+hour+".txt";
						FreeMarker.generateOutputFile(root,loaderDirectory,"DPER"+hour+".ftl",outputDirectory, outputFile);
						logger.info("任务："+target.toString()+",生成入库文件:"+outputDirectory+File.separator+outputFile);
				
						if (db!=null){
							db.closeConn();
							db=null;
						}
						db=new DBService(target.getDbSID(),target.getDbIP(),Integer.toString(target.getDbPort()),target.getDbUser(),target.getDbPassword());
						int row=xmlQuery.mergePrepare(db, target.getDbTable(), outputDirectory+seperator+outputFile, target.getDbKeyword());
						logger.info("任务："+target.toString()+",成功导入"+row+"行");
					}
				}
			}
						
			//删除已处理的源文件
			backup(inputDirectory+fileName,backupDirectory+fileName);
			
		}catch (Exception e) {
			// The method still returns SUCCESS; since backup was not reached, the same file is
			// picked again on the next call.
			String errorInfo = getStackTrace(e);
			logger.error(errorInfo);
		}finally{
			if (db!=null){
				db.closeConn();
			}		
		}
		return flag;		
	}
	
	/**
	 * Returns false as soon as any stored value is empty or sorts before fileName, and true
	 * otherwise, including for an empty prop.
	 */
	public static boolean isOld(Properties prop,String fileName){
	
		boolean flag=true;  //旧文件
		Enumeration elements=prop.elements();
		while (elements.hasMoreElements()){
			String lastFileName=(String)elements.nextElement();
			if (lastFileName.equals("")){
				flag=false;  //新文件
				break;
			}else if (lastFileName.compareTo(fileName)<0){
				flag=false;  //新文件
				break;
			}
		}

		return flag;		
	}
	
	/**
	 * True only when targetName has a non-empty recorded name at or after fileName: with last
	 * "f05", f04 and f05 are old, f06 new.
	 */
	public static boolean isOld(Properties prop,String fileName,String targetName){
		
		boolean flag=false;  //新文件		
		Object lastFile=prop.get(targetName);

		if (lastFile==null){
			return flag;
		}
		
		String lastFileName=(String)lastFile;
		if (lastFileName.equals("")){
			flag=false;  //新文件
		}else if((!lastFileName.equals(""))&&(lastFileName.compareTo(fileName)<0)){
			flag=false;  //新文件
		}else{
			flag=true;  //旧文件
		}
		
		return flag;		
	}
		
	/**
	 * 把源文件移到备份路径，移不动时删除源文件
	 * @param oldFilePath
	 * @param newFilePath
	 * @throws IOException
	 */
	public static void backup(String oldFilePath,String newFilePath) throws IOException {
		File file=new File(oldFilePath);
		if(!file.renameTo(new File(newFilePath))){
			file.delete();
		}
	}	
	
	/**
	 * Loops forever without pausing, running tasks one after another on the calling thread.
	 */
	public static void load() {
				
		while(true){
			
			clearLogs();
			
			for(int i=0;i<taskList.size();i++){
				FTPTriggerTask task=(FTPTriggerTask)taskList.get(i);
				dispatch(task);
			}
		}		
	}
	
	public static void addTask(FTPTriggerTask task) {
		taskList.add(task);
	}
	
	public static String getStackTrace(Throwable t){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		t.printStackTrace(pw);
		pw.flush();
		sw.flush();
        return sw.toString();
	}
	
	public static void main(String[] args) {
		
		TaskConf taskconf=new TaskConf();
		// parse swallows I/O and XML errors, so a missing tasks.xml leaves an empty list and load
		// only clears logs.
		taskconf.parse(workpath+"tasks.xml");
		
		taskList=taskconf.taskList;
		
		load();
	}

}
