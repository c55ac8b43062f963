package KD.IDP.business.northeast.tmr;

import java.util.ArrayList;

/**
 * 
 * @Title: FTPTriggerTask.java
 * @Package KD.IDP.business.northeast.tmr
 * @Description: 任务-从FTP服务器取文件，解析后导入各目标库（tasks.xml的Task元素）
 */
public class FTPTriggerTask {
	public String ftpIP="";
	public int ftpPort=21;
	public String ftpPath="";
	public String ftpUser="";
	public String ftpPassword="";
	public String filePattern="";
	public String workDirectory="";
	public String fileParser="";
	public String kind="";
	ArrayList targetList=new ArrayList();

	public void addTarget(TargetDB target){
		targetList.add(target);
	}

	public ArrayList getTargetList(){
		return targetList;
	}

	public String getFtpIP(){
		return ftpIP;
	}

	public int getFtpPort(){
		return ftpPort;
	}

	public String getFtpPath(){
		return ftpPath;
	}

	public String getFtpUser(){
		return ftpUser;
	}

	public String getFtpPassword(){
		return ftpPassword;
	}

	public String getFilePattern(){
		return filePattern;
	}

	public String getWorkDirectory(){
		return workDirectory;
	}

	public String getFileParser(){
		return fileParser;
	}

	public String getKind(){
		return kind;
	}
}
