package KD.IDP.ftpmonitor;

/**
 * 一个 TargetDB 元素的设置：入库的目标数据库、表、关键字和文件解析方式
 */
public class FtpTargetDBConfig {
	private String dbIP="";
	private int dbPort;
	private String dbSID="";
	private String dbUser="";
	private String dbPassword="";
	private String dbTable="";
	private String dbKeyword="";
	private String fileParser="";
	private String datatemplate="";
	private String colInfor="";

	public String getDbIP() {
		return dbIP;
	}
	public void setDbIP(String dbIP) {
		this.dbIP = dbIP;
	}
	public int getDbPort() {
		return dbPort;
	}
	public void setDbPort(int dbPort) {
		this.dbPort = dbPort;
	}
	public String getDbSID() {
		return dbSID;
	}
	public void setDbSID(String dbSID) {
		this.dbSID = dbSID;
	}
	public String getDbUser() {
		return dbUser;
	}
	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}
	public String getDbPassword() {
		return dbPassword;
	}
	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}
	public String getDbTable() {
		return dbTable;
	}
	public void setDbTable(String dbTable) {
		this.dbTable = dbTable;
	}
	public String getDbKeyword() {
		return dbKeyword;
	}
	public void setDbKeyword(String dbKeyword) {
		this.dbKeyword = dbKeyword;
	}
	public String getFileParser() {
		return fileParser;
	}
	public void setFileParser(String fileParser) {
		this.fileParser = fileParser;
	}
	public String getDatatemplate() {
		return datatemplate;
	}
	public void setDatatemplate(String datatemplate) {
		this.datatemplate = datatemplate;
	}
	public String getColInfor() {
		return colInfor;
	}
	public void setColInfor(String colInfor) {
		this.colInfor = colInfor;
	}

	/** 日志中使用：库、表和关键字，不含口令 */
	public String toString() {
		return dbUser + "@" + dbIP + ":" + dbPort + ":" + dbSID + " 表" + dbTable + "(" + dbKeyword + ")";
	}
}
