/*
 * Collects diagnostic material for this host into a folder under the working directory and zips it
 * as hostname_log_ followed by today's date. exportLog drives the run. getFile, getTable and
 * getTimerInfo each fill a part of that folder, and compressAll must come after all three because
 * it zips whatever is there. The folder is then deleted, the zip is moved into the maildir named
 * in idp.conf when one is set, and deleteLog prunes that maildir. Each database step opens its own
 * connection from idp.conf and closes it in a finally block.
 */
package KD.IDP.gatherconfiginfo;

import KD.IDP.Service.APPClient;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.AppTool;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Compress;
import KD.IDP.basic.Envionment;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.WindowPack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

public class GatherInfo
{
	/**
	 * Formats the current date as yyyy-MM-dd; exportLog uses it as the suffix of the zip name.
	 */
	public static String getCurrentDate()
	{
		Date currentdate=new Date();
		SimpleDateFormat currentformat=new SimpleDateFormat("yyyy-MM-dd");
		String today=currentformat.format(currentdate);
		return today;
	}
	
	public static void exportLog()
	{
		String debug=CallSuport.getDebugInfo();
		GatherInfo gi=new GatherInfo();
		String today=GatherInfo.getCurrentDate();
		String hostname=WindowPack.getHostName();
		// For host srv1 this is "srv1_log_" plus the date, while the folder name below has no
		// date.
		String filename=hostname+"_"+"log"+"_"+today;
		
		String name=hostname+"_"+"log";
		// Ends with a separator because callers append "table", "timerInfo" or file names
		// directly.
		String configDir=System.getProperty("user.dir")+File.separatorChar+name+File.separatorChar;

		// The zip is always written to the working directory first.
		String oldfile=System.getProperty("user.dir")+File.separatorChar+filename+".zip";
		Properties prop =CallSuport.openPropertyFile("./idp.conf");
		String maildir=prop.getProperty("maildir");
		String newfile="./"+filename+".zip";
		// Without a maildir entry newfile names the zip itself, so the copy and delete below are skipped.
		if(maildir!=null)
			newfile=maildir+"/"+filename+".zip";

		gi.getFile(configDir);
		gi.getTable(configDir+"table"+File.separatorChar);
		gi.getTimerInfo(configDir+"timerInfo"+File.separatorChar);
		
		// Runs only after the three gathering calls so every collected file is inside the archive.
		Compress.compressAll(configDir,oldfile);
		CallSuport.println("user workspace is",System.getProperty("user.dir"),debug);
		CallSuport.println("os line separator is",File.separatorChar+"",debug);
		CallSuport.println("os name is ",System.getProperty("os.name"),debug);
		CallSuport.println("os arch is ",System.getProperty("os.arch"),debug);
		CallSuport.println("os version is ",System.getProperty("os.version"),debug);

		
		FilesPack.deleteAllFile(configDir);
		FilesPack.deleteAllFile(configDir);
		// Copy then delete acts as a move into maildir.
		if(maildir!=null)
		{
			FilesPack.copyFile(oldfile, newfile);
			FilesPack.deleteFile(oldfile);
		}
		gi.deleteLog();
	}
	
	/**
	 * Asks FilesPack.filterWithTime for maildir files under the "MODD35" and "MODD30" filters and
	 * deletes each file in the first list that is absent from the second. Matching is by exact
	 * string, so both lists must give paths in the same form.
	 */
	public void deleteLog()
	{
		ArrayList allfiles=new ArrayList();
		Properties prop =CallSuport.openPropertyFile("./idp.conf");
		String maildir=prop.getProperty("maildir");
		allfiles=FilesPack.filterWithTime(maildir, "MODD35");
		ArrayList thirtydaysfile=new ArrayList();
		thirtydaysfile=FilesPack.filterWithTime(maildir, "MODD30");
		for(int i=0;i<allfiles.size();++i)
		{
			String file=allfiles.get(i).toString();
			boolean compareresult=thirtydaysfile.contains(file);
			if(compareresult==false)
				FilesPack.deleteFile(file);
		}
	}
	
	/**
	 * Copies idp.conf and ORACLE_HOME's tnsnames.ora to the top of targetPath, and copies recent
	 * files from IDP_LOGPATH and ./log into targetPath's log subfolder.
	 */
	private void getFile(String targetPath)
	{
		String debug=CallSuport.getDebugInfo();
		String oracleHome=Envionment.getEnv("ORACLE_HOME");
		String log=Envionment.getEnv("IDP_LOGPATH");
		CallSuport.println("oracleHome is ",oracleHome,debug);
		CallSuport.println("IDP_LOGPATH is ",log,debug);
		ArrayList list=new ArrayList();
		try {
			// Creates the log directory so the scan below has something to read; a failure is only
			// printed and the method carries on.
			FilesPack.mkdirs(log);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This list is only printed; copyFileWithTime runs the same filter again itself.
		list=FilesPack.filterWithTime(log, "MODD1");
		CallSuport.println("一天内更新过的日志文件",""+list,debug);
		
		CallSuport.println("IDP_LOGPATH is ",log,debug);
		FilesPack.copyFile("./idp.conf", targetPath+"idp.conf");
		FilesPack.copyFile(oracleHome+"/"+"tnsnames.ora", targetPath+"tnsnames.ora");
		copyFileWithTime(log,targetPath);
		CallSuport.println("目标文件路径", targetPath, debug);
		// Runs second, so a file here replaces a same-named one already copied from IDP_LOGPATH.
		copyFileWithTime("./log",targetPath);
	
	}
	
	/**
	 * oldfile is the source directory and newfile the target directory, which must end with a
	 * separator. Only files passing the "MODD1" filter are copied, flattened into newfile plus
	 * "log/".
	 */
	private void copyFileWithTime(String oldfile,String newfile)
	{
		String debug=CallSuport.getDebugInfo();
		ArrayList list=new ArrayList();
		list=FilesPack.filterWithTime(oldfile, "MODD1");
			for(int i=0;i<list.size();++i)
			{
				String targetPath=list.get(i).toString();
				CallSuport.println("目标文件路径", targetPath, debug);
				// Backslashes become slashes so lastIndexOf finds the name on either OS:
				// "C:\idp\logs\a.log" becomes "C:/idp/logs/a.log", begin is 12, and the copy goes
				// to log/a.log.
				targetPath=CallSuport.replaceLine(targetPath,"\\","/");
				int begin=targetPath.lastIndexOf("/")+1;
				
				FilesPack.copyFile(list.get(i).toString(),newfile+"log/"+targetPath.substring(begin,targetPath.length()));
				String path=newfile+"log\\"+targetPath.substring(begin);
				CallSuport.replaceLine(path,"/","\\");
				CallSuport.println("新路径", path, debug);
			}
	}
	
	/**
	 * Exports every table owned by IDP to targetPath, one exportSingle call per table with "," as
	 * separator. An empty result returns early, and the finally block still closes the connection.
	 * Any exception is printed and stops the remaining tables.
	 */
	private void getTable(String targetPath)
	{
		DBService db = CallSuport.getDB("./idp.conf");
		APPClient app=new APPClient();
		try
		 {
			 String sql="select table_name from dba_tables where owner=upper('idp')";
			 ArrayList result=db.executeQueryA(sql);
			 int r_size=result.size();
			 if(r_size==0)
				 return;
			 else
			 {
				 for(int i=0;i<r_size;++i)
				 {
					 String name=((ArrayList)result.get(i)).get(0).toString();	
				//	 result for table idp
					 app.exportSingle(db,targetPath, 1, 1, ",", true, "idp", name);
				 }
			 }
		 } 
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 finally
		 {
			 db.closeConn();
		 }
	}
	private void getTimerInfo(String targetPath)
	{
		DBService db = CallSuport.getDB("./idp.conf");
			try {
				try{
					// The inner finally closes the connection even when an export throws; the
					// outer catches only print.
					AppTool.expTimerConfigTxt(db,targetPath+File.separator+"timerInfo.txt");
					AppTool.expTimerConfigSav(db,targetPath+File.separator+"timerInfo.sav");
				}
				finally{
					db.closeConn();
				}
			} 
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} 
			catch (IOException e) {
				e.printStackTrace();
			} 
			catch (SQLException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Runs a full export with no arguments.
	 */
	public static void main(String[] args) 
	{
		GatherInfo.exportLog();
	}
	
}
