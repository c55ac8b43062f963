package KD.IDP.etl.template;

import KD.IDP.Service.IDPException;
import KD.IDP.Service.SocketClient;
import KD.IDP.Service.StringConvert;
import KD.IDP.etl.SimpleETL;

import java.io.IOException;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>Description:文件传输源 </p>
 *
 */

public class SourceTrans{

  public final static int UPLOAD = 1;
  public final static int DOWNLOAD = 0;
  public final static int DOWNUP = 2;
  /**远程ip*/
  String sourceIp="";

  /**远程文件名列表*/
  String sourceFile="";

  /**传输类型 为1上传,0下载 2下载后上传*/
  String trans_Type = "";

  /**作用标识*/
  String trans_Flag = "";

  /**数据目的地址*/
  String targetDir = "";
  
  /**平台标识*/
  String source_name = "";

  /**生成条件*/
  ArrayList generateConditions = new ArrayList();

  /**依赖的文件传输*/
  public ArrayList requiredSourceTrans = new ArrayList();

  public SourceTrans() {
  }

  public static void main(String[] args) {
	    SourceTrans sourceTrans = new SourceTrans();
  }

  /**
   * 得到远程ip
   * @return String
   */
  public String getSourceIp() {
    return this.sourceIp;
  }

  /**
   * 得到远程文件名列表
   * @return String
   */
  public String getSourceFile(){
    return this.sourceFile;
  }

  /**
   * 得到传输类型
   * @return String
   */
  public String getTrans_Type(){
    return this.trans_Type;
  }

  /**
   * 取作用标识
   * @return String
   */
  public String getTrans_Flag(){
    return this.trans_Flag;
  }
  
  /**
   * 取目的源地址目录
   * @return String
   */
  public String getTargetDir(){
	  return this.targetDir;
  }
  
  /**
   *  源名称
   * @return String
   */
  public String getSourceName(){
	  return this.source_name;
  }
  /**
   * 设置源平台名称
   * @param source_name String
   */
  public void setName(String source_name){
	  this.source_name = source_name;
  }
  /**
   * 设置远程ip
   * @param sourceIp String
   */
  public void setSourceIp(String sourceIp) {
    this.sourceIp = sourceIp;
  }

  /**
   * 设置远程文件名列表
   * @param sourceFile String
   */
  public void setSourceFile(String sourceFile) {
    this.sourceFile = sourceFile;
  }

  /**
   * 设置传输类型 1上传 0下载 2 上传下载
   * @param trans_Type String
   */
  public void setTrans_Type(String trans_Type){
    this.trans_Type = trans_Type;
  }

  /**
   * 作用标识
   * @param trans_Flag String
   */
  public void setTrans_Flag(String trans_Flag){
    this.trans_Flag = trans_Flag;
  }
  
  /**
   * 目的源地址目录
   * @param targetDir String
   */
  public void setTargetDir(String targetDir){
    this.targetDir = targetDir;
  }
  
  
  /**
   * 加入依赖的文件传输
   * @param parserName String
   */
  public void addRequiredSourceTrans(String parserName){
    this.requiredSourceTrans.add(parserName);
  }

  /**
   * 用来表述自己的内容
   * @return String
   */
  public String toString(){
    return "SourceTrans: ," + generateConditions;
  }

  /**
   * 从服务器上取回文件
   * @param id int
   * @param date Date
   * @param restore boolean
   * @return 成功为0,失败为-1
   */
	public int getSourceTrans(int id, java.util.Date date, boolean restore) {
		// Returns 0 only if transferPara returned without throwing. Every exception is caught and
		// its stack trace printed, so -1 is the only sign of failure the caller receives.
		int ok = -1;
		SocketClient client = null;// IDP根目录是客户端目录
		try {
			String localIp = InetAddress.getLocalHost().getHostAddress();
            // The remote sourceIp comes first and the local address second, the reverse of
            // FileTrans.sendFileTrans.
            client = new SocketClient(sourceIp, localIp);

            client.setId(id);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			String ftpsourceFile = "";
			ftpsourceFile = StringConvert.forCcbase(sourceFile, calendar, !restore);
			String targetfile = SimpleETL.getFileDir(targetDir);
			// startTime keeps the time of day of date. Calendar.add keeps wall-clock time, so the
			// window is normally 86400000 ms, e.g. 1000 to 86401000, but 23 or 25 hours across a
			// daylight-saving change.
			long startTime = calendar.getTimeInMillis();
			calendar.add(Calendar.DATE, 1); // 数据日期+1天
			long endTime = calendar.getTimeInMillis();
			// Everything from the first '%' on is replaced. With start 1000 and end 86401000,
			// "a/b%MOD" becomes "a/b%MODR1000-86401000". The '%' form wins when both markers are
			// present.
			if (ftpsourceFile.indexOf("%MOD") != -1) {
				ftpsourceFile = ftpsourceFile.split("%")[0] + "%MODR"+ startTime + "-"+ endTime;
			} else if (ftpsourceFile.indexOf("#MOD") != -1) {
				// The cut is at the first '#', so text after an earlier '#' in the name is lost as
				// well.
				ftpsourceFile = ftpsourceFile.split("#")[0] +"#MODR"+ startTime + "-"+ endTime ;
			}
			// The transfer is always DOWNLOAD, whatever trans_Type holds.
			client.transferPara(ftpsourceFile, targetfile, DOWNLOAD, true);

			ok = 0; 
		} catch (IDPException | IOException | SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ok;
	}
}
