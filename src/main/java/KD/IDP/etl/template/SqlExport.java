package KD.IDP.etl.template;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.ExecTimerTask;
import KD.IDP.Service.IDPException;
import KD.IDP.Service.SocketClient;
import KD.IDP.Service.StringConvert;
import KD.IDP.etl.SimpleETL;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * <p>Description:存储过程源 </p>
 *
 */

public class SqlExport{
  /**
   * These are ints while oper and fileType are Strings parsed in sendSqlExport.
   */
  public final static int UPLOAD = 1;
  public final static int DOWNLOAD = 0;
  public final static int DOWNUP = 2;

  /**远程ip*/
  String remoteIp="";
  
  /**远程文件名列表*/
  String remoteFile="";

  /**目标数据库*/
  String targetDb = "";

  /**操作内容1 导出表/存储过程 2执行sql*/
  String oper = "";

  /**关键字*/
  String keyWord = "";

  /**是否含有字段头 0没有，1有*/
  String hasColumn = "";

  /**分隔符*/
  String separator = "";

  /**是否转义*/
  String trans = "";

  /**文件类型1 txt，2excel*/
  String fileType = "";
  
  /**平台字段名称*/
  String sqlExport_name = "";
  
	/**是否导入到数据库 是则为true*/
	boolean importDB = false;
	
  /**生成条件*/
  ArrayList generateConditions = new ArrayList();

  /**依赖的文件传输*/
  public ArrayList requiredSQLExport = new ArrayList();

  public SqlExport() {
  }

  public static void main(String[] args) {
	  SqlExport sqlExport = new SqlExport();
  }

  /**
   * 得到远程ip
   * @return String
   */
  public String getRemoteIp() {
    return this.remoteIp;
  }

  /**
   * 得到远程文件名列表
   * @return String
   */
  public String getRemoteFile(){
    return this.remoteFile;
  }

  /**
   * 得到目标数据库名
   * @return String
   */
  public String getTargetDb(){
    return this.targetDb;
  }
  
  /**
   * 取操作内容
   * @return String
   */
  public String getOper(){
    return this.oper;
  }
  
  /**
   * 取关键字
   * @return String
   */
  public String getKeyWord(){
    return this.keyWord;
  }
  
  /**
   * 取是否含有字段头
   * @return String
   */
  public String getHasColumn(){
	  return this.hasColumn;
  }
  
  /**
   * 取分隔符
   * @return String
   */
  public String getSeparator(){
	  return this.separator;
  }
  
  /**
   * 取是否转义
   * @return String
   */
  public String getTrans(){
	  return this.trans;
  }
 
  /**
   * 取文件类型
   * @return String
   */
  public String getFileType(){
	  return this.fileType;
  }
  
	/**
	 * 取是否导入到数据库
	 * 
	 * @return boolean
	 */
	public boolean isImportDB() {
		return this.importDB;
	}
	
  /**
   *  文件返回名称
   * @return String
   */
  public String getSqlExport_name(){
	  return this.sqlExport_name;
  }
  /**
   * 设置文件传输平台名称
   * @param sqlExport_name String
   */
  public void setSqlExport_name(String sqlExport_name){
	  this.sqlExport_name = sqlExport_name;
  }
  /**
   * 设置远程ip
   * @param remoteIp String
   */
  public void setRemoteIp(String remoteIp) {
    this.remoteIp = remoteIp;
  }

  /**
   * 设置远程文件名列表
   * @param remoteFile String
   */
  public void setRemoteFile(String remoteFile) {
    this.remoteFile = remoteFile;
  }

  /**
   * 设置目标数据库名
   * @param targetDb String
   */
  public void setTargetDb(String targetDb){
    this.targetDb = targetDb;
  }

  /**
   * 设置操作内容
   * @param oper String
   */
  public void setOper(String oper){
    this.oper = oper;
  }
  
  /**
   * 设置关键字
   * @param keyWord String
   */
  public void setKeyWord(String keyWord){
    this.keyWord = keyWord;
  }
  
  public void setHasColumn(String hasColumn){
	  this.hasColumn = hasColumn;
  }
  
  public void setSeparator(String separator){
	  this.separator = separator;
  }

  public void setTrans(String trans){
	  this.trans = trans;
  }
	/**
	 * 设置文件类型
	 * @param fileType String
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	/**
	 * 是否要导入到数据库
	 * @param importDB
	 */
	public void setImportDB(boolean importDB) {
		this.importDB = importDB;
	}
	
  /**
   * 加入依赖的文件传输
   * @param parserName String
   */
  public void addRequiredSQLExport(String parserName){
    this.requiredSQLExport.add(parserName);
  }

  /**
   * 用来表述自己的内容
   * @return String
   */
  public String toString(){
    // Leaves out sqlExport_name, importDB and the generate conditions.
    return "SQLExport: {"+"remoteIp="+remoteIp+",remoteFile="+remoteFile+",targetDb="+targetDb
    +",oper="+oper+",keyWord="+keyWord+",hasColumn="+hasColumn+",separator="+separator
    +",trans="+trans+",fileType="+fileType+"}";
  }

  /**
   * 通过socket连接传送文件
   * @throws ConnectException
   * @throws SocketTimeoutException
   * @throws UnknownHostException
   */
  public void sendSqlExport(int id, DBService db, java.util.Date date, String localfile, Logger logger) throws ConnectException, SocketTimeoutException, 
  UnknownHostException,IDPException,IOException,SQLException,Exception{
	  // oper and fileType default to "", so parseInt throws NumberFormatException unless both were
	  // set to integers. This happens before any connection is made.
	  int temp_oper = Integer.parseInt(oper);
	  int temp_fileType = Integer.parseInt(fileType);
    SocketClient client = null;//IDP根目录是客户端目录
    String remotefile = SimpleETL.getFileDir(remoteFile);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // The formatted name is kept in a local, so the targetDb field keeps its unformatted pattern
    // for later calls.
    String fitTargetDb = StringConvert.forCcbase(targetDb, calendar);
    // hasColumn, separator, trans and importDB are not passed to the client here.
    client = new SocketClient(db, remoteIp, temp_oper, temp_fileType, 
  		  keyWord,fitTargetDb, logger);//构造方法中连接服务器
  client.setId(id);
    remotefile = ExecTimerTask.getFitNowFile(remotefile,calendar);

    File file = new File(localfile);
    // Uploads the zip that Template.exeLoader writes beside localfile. The remote path is joined
    // without a separator: localfile "/out/a.txt" and remotefile "/in/" send "/out/a.txt.zip" to
    // "/in/a.txt.zip", so remotefile needs its own trailing separator.
    client.transferlog(localfile + ".zip", remotefile + file.getName() + ".zip", UPLOAD);
  }
}
