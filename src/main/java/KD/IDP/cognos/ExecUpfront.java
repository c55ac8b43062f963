/*
 * Brings staged model files live on a Cognos PowerPlay server. The constructor loads a properties
 * file, reads the tool directory and the directory server from the registry, and reads the admin
 * user. execUpfront starts the Cognos services and handles each ';'-separated upfront_path root:
 * it resolves the root's PowerPlay path, makes sure root, root_new and root_bak exist, then calls
 * upfront. upfront disables each PowerPlay entry, copies the staged file from root_new into root
 * and re-enables the entry. It publishes files that have no backup copy yet and finally empties
 * root_new.
 */
package KD.IDP.cognos;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.Pack_log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 
 *  增量更新   上线更新要做到设置不可用
 */
public class ExecUpfront {
	SchemeDialog dialog=null;
	static Logger logger= Logger.getLogger("KD.IDP.cognos.ExecUpfront");
	String upfrontInfo=null;
	Properties upfront_ini=new Properties();
	String psidp_bin=null;//注册表所在配置文件目录
	String cer4_bin=null;//获取PPTool所在目录
	String directory_server=null;
	String AUserID=null;
	String APassWord=null;
	public ExecUpfront(String upfrontInfo){
		Pack_log.writeLog("ExecUpfront",logger);
		this.upfrontInfo=upfrontInfo;
		upfront_ini=CallSuport.openPropertyFile(upfrontInfo);
		init();
	}
	/**
	 * Called from the constructor; cer4_bin, directory_server, AUserID and APassWord feed every
	 * WindowsCommand admin call below, so they must be set before anything else runs.
	 */
	public void init(){
		psidp_bin=upfront_ini.getProperty("psidp_bin");	
		cer4_bin=WindowsCommand.getRegData(psidp_bin,"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer4\\Rendition Locations","Programs");	
		// AUserID and APassword must be in the properties file; trim() on a missing key throws
		// NullPointerException.
		AUserID=upfront_ini.getProperty("AUserID").trim();
		APassWord=upfront_ini.getProperty("APassword").trim();
		directory_server=WindowsCommand.getRegData(psidp_bin,"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer4\\Authenticator\\DSS-98b\\Directory Server","host");		
	}
	public String getPpesPath(String upfront_path){
		System.out.println("upfront_path="+upfront_path);
		String ppes_path=null;
		ppes_path=WindowsCommand.getPPesPath(cer4_bin,directory_server,AUserID,APassWord,upfront_path);
		// When the lookup finds nothing, a /publish folder is created with upfront_path as its
		// local source, and the lookup that follows reads the new entry back.
		if(ppes_path==null){
			//不存在时添加/publish文件夹并设置其本地源目录
			WindowsCommand.ppadmtool(cer4_bin,directory_server,AUserID,APassWord,"/publish","add folder");
			WindowsCommand.ppadmtool(cer4_bin,directory_server,AUserID,APassWord,"","set /publish  .LocalSource="+upfront_path);
		}
		ppes_path=WindowsCommand.getPPesPath(cer4_bin,directory_server,AUserID,APassWord,upfront_path);
		//将\转换到/,在进行截取掉/以及后面的内容
		ppes_path=CallSuport.replaceLine(ppes_path,"\\", "/");
		ppes_path=CallSuport.removeLastSplit(ppes_path,"/");
		return ppes_path;
	}
	public void execUpfront() throws IOException,InterruptedException,IOException {
		//获取Cognos相关服务名
		//Windows启动相关服务
		WindowsCommand.startServices(WindowsCommand.getCognosServs());
		
		String [] upfrontPath=(String [])null;
		//添加多个上线文件路径
		upfrontPath=upfront_ini.getProperty("upfront_path").split(";");
		for(int i=0;i<upfrontPath.length;i++){
			String in_upfront=upfrontPath[i];
			in_upfront=CallSuport.removeLastSplit(in_upfront,"/");
			System.out.println("in_upfront is : "+in_upfront);
			//备份目录
			String in_upfront_bak=in_upfront+"_bak";
			//新文件目录
			String in_upfront_new=in_upfront+"_new";
			//获取发布服务器对应服务器服务的存放目录
			String in_ppes_path=getPpesPath(in_upfront);
			WindowsCommand.expandAllFolder(cer4_bin, directory_server, AUserID, APassWord, in_ppes_path);
			// The staging, live and backup folders are created when absent so that the copies in
			// upfront have targets.
			if(!FilesPack.exists(in_upfront_new)){
				FilesPack.mkdir(in_upfront_new);
			}
			if(!FilesPack.exists(in_upfront)){
				FilesPack.mkdir(in_upfront);
			}
			if(!FilesPack.exists(in_upfront_bak)){
				FilesPack.mkdir(in_upfront_bak);
			}
			upfront(upfront_ini,in_ppes_path,in_upfront,in_upfront_new,in_upfront_bak);
			
		}
		
	}//end execUpfront()
	
	/**
	 * Example: with root r and PowerPlay path p, the staged file r_new/sub/a.mdc goes live at
	 * r/sub/a.mdc. Its backup path is r_bak, a '/', then the part after r_new, and its PowerPlay
	 * entry is p/sub/a.
	 */
	private void upfront(Properties upfront_ini,String ppesPath,String in_upfront,String in_upfront_new,String in_upfront_bakPath)throws IOException,InterruptedException{
		ArrayList upfrontFiles=null;
		boolean b=true;
		// The listing uses '/', so the roots are matched in that form too.
		in_upfront=CallSuport.replaceLine(in_upfront,"\\","/");
		in_upfront_new=CallSuport.replaceLine(in_upfront_new,"\\","/");
		if(FilesPack.exists(in_upfront_new)){
			//1、获取上线文件
			upfrontFiles=FilesPack.getFilePath(in_upfront_new);
			for(int i=0;i<upfrontFiles.size();i++){
				String upfrontnewFile=upfrontFiles.get(i).toString();
				String upfrontBakFile=in_upfront_bakPath+"/"+upfrontnewFile.substring(in_upfront_new.length(),upfrontnewFile.length());
				//2、获取上线文件路径
				String upfrontFile=upfrontnewFile.replaceFirst(Pattern.quote(in_upfront_new), Matcher.quoteReplacement(in_upfront));
				
				String ppesFile=upfrontnewFile.replaceFirst(Pattern.quote(in_upfront_new), Matcher.quoteReplacement(ppesPath));
				// Strips the extension so that the PowerPlay entry name matches the file's base
				// name.
				if(ppesFile.indexOf(".")!=-1){
					ppesFile=ppesFile.substring(0,ppesFile.lastIndexOf("."));
				}
				// An .mdc name without '-' maps to its own PowerPlay entry; any other file
				// disables the folder that holds it. Either way the entry is unavailable while its
				// file is overwritten.
				if(upfrontFile.indexOf(".mdc")!=-1 && upfrontFile.indexOf("-")==-1){
					setPPesFileEnable(ppesFile,false);
				}else{
					setPPesFileEnable(ppesFile.substring(0,ppesFile.lastIndexOf("/")),false);
				}
				//拷贝文件
				WindowsCommand.copyFileThread(500, upfrontnewFile, upfrontFile);
				if(upfrontFile.indexOf(".mdc")!=-1 && upfrontFile.indexOf("-")==-1){
					setPPesFileEnable(ppesFile,true);
				}else{
					setPPesFileEnable(ppesFile.substring(0,ppesFile.lastIndexOf("/")),true);
				}
				//备份目录中没有该文件时才上线并备份
				if(FilesPack.openFile(upfrontBakFile)==null){
					 // PwrPlay.exe is ended before publishing.
					 WindowsCommand.killProcess("PwrPlay.exe");
					//上线
					if(upfrontFile.indexOf(".mdc")!=-1 && upfrontFile.indexOf("-")==-1){
						System.out.println("directory_server="+directory_server);
						System.out.println("directory_server="+directory_server);
						b=WindowsCommand.upfront(cer4_bin,directory_server,AUserID,APassWord,ppesFile,"mdc",logger);
					}else if(upfrontFile.indexOf(".ppx")!=-1){
						b=WindowsCommand.upfront(cer4_bin,directory_server,AUserID,APassWord,ppesFile,"ppx",logger);
					}
					
					// b starts true and then holds the last upfront result, so the backup copy
					// follows a successful publish. A file that is neither .mdc nor .ppx keeps the
					// previous file's value.
					if(b){
						WindowsCommand.copyFileThread(500, upfrontFile,upfrontBakFile);
					}
					
				}
				
			}
		}
		//清空文件夹下所有文件及文件夹
		FilesPack.deleteAllFile(in_upfront_new);
		
	}//end upfront()
	
	/**
	 * Sends enable or disable through ppadmtool and returns failedInfo's verdict on the tool
	 * output, prefixed with the entry path; upfront ignores the returned value.
	 */
	private  boolean setPPesFileEnable(String ppesFile,boolean enable) {
		String isEnable=null;
		if(enable){
			isEnable="enable";
		}else{
			isEnable="disable";
		}
		boolean bb=WindowsCommand.failedInfo(ppesFile+" "+WindowsCommand.ppadmtool(cer4_bin,directory_server,AUserID,APassWord,ppesFile,isEnable),logger);
		return bb;
	}
	public static void main(String args[]){
		// args[0] must name the properties file; without it an ArrayIndexOutOfBoundsException is
		// thrown.
		ExecUpfront execFTP1=new ExecUpfront(args[0]);
		try {
			execFTP1.execUpfront();
		} catch (IOException ex) {
			logger.error(ex.getMessage()+ex.getCause());
			ex.printStackTrace();
		}catch (InterruptedException ex) {
			logger.error(ex.getMessage()+ex.getCause());
			ex.printStackTrace();
		}
	}
	

	
}
