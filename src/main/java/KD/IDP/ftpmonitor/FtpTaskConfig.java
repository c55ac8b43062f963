/*
 * Holds the settings of one monitoring task, filled from a Task element's attributes by
 * FtpMonitorTask, together with the database targets from its TargetDB elements. String settings
 * default to "" and the port defaults to 21. delay and threadtime are stored as text, and
 * FtpMonitorThread parses threadtime as a number of seconds when it is constructed.
 */
package KD.IDP.ftpmonitor;

import java.util.ArrayList;

public class FtpTaskConfig {
    private String taskName="";
	private String ftpIP="";
	private int ftpPort=21;
	private String ftpPath="";
	private String ftpUser="";
	private String ftpPassword="";
	private String filePattern="";
	private String kind="";
	private String workDirectory="";
	private String fileOpType="";
	private String shName="";
	private String monitorType="";
	private String delay="";
	private String threadtime="";
	private String templatetype="";
    /**
     * Contains FtpTargetDBConfig entries in the order addTarget received them.
     */
    ArrayList targetList=new ArrayList();
	
	public String getFtpIP() {
		return ftpIP;
	}
	public void setFtpIP(String ftpIP) {
		this.ftpIP = ftpIP;
	}
	public int getFtpPort() {
		return ftpPort;
	}
	public void setFtpPort(int ftpPort) {
		this.ftpPort = ftpPort;
	}
	public String getFtpPath() {
		return ftpPath;
	}
	public void setFtpPath(String ftpPath) {
		this.ftpPath = ftpPath;
	}
	public String getFtpUser() {
		return ftpUser;
	}
	public void setFtpUser(String ftpUser) {
		this.ftpUser = ftpUser;
	}
	public String getFtpPassword() {
		return ftpPassword;
	}
	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}
	public String getFilePattern() {
		return filePattern;
	}
	public void setFilePattern(String filePattern) {
		this.filePattern = filePattern;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getWorkDirectory() {
		return workDirectory;
	}
	public void setWorkDirectory(String workDirectory) {
		this.workDirectory = workDirectory;
	}
	/**
	 * Returns the list itself rather than a copy, so changes made by a caller show up in this
	 * task.
	 */
	public ArrayList getTargetList() {
		return targetList;
	}
	/**
	 * Replaces the whole target list. Targets added earlier are no longer reachable through this
	 * task.
	 */
	public void setTargetList(ArrayList targetList) {
		this.targetList = targetList;
	}
	public void addTarget(FtpTargetDBConfig target) {
		this.targetList.add(target);
	}
	public String getFileOpType() {
		return fileOpType;
	}
	public void setFileOpType(String fileOpType) {
		this.fileOpType = fileOpType;
	}
	public String getShName() {
		return shName;
	}
	public void setShName(String shName) {
		this.shName = shName;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	public String getMonitorType() {
		return monitorType;
	}
	public void setMonitorType(String monitorType) {
		this.monitorType = monitorType;
	}
	public String getDelay() {
		return delay;
	}
	public void setDelay(String delay) {
		this.delay = delay;
	}
	public String getTemplatetype() {
		return templatetype;
	}
	public void setTemplatetype(String templatetype) {
		this.templatetype = templatetype;
	}
	public String getThreadtime() {
		return threadtime;
	}
	public void setThreadtime(String threadtime) {
		this.threadtime = threadtime;
	}

	
}
