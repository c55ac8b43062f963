package KD.IDP.etl.template;

import KD.IDP.Service.IDPException;
import KD.IDP.Service.SocketClient;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p>Description:文件传输源 </p>
 *
 */

public class FileTrans{
  /**
   * These are ints while trans_Type is a String. sendFileTrans uses UPLOAD whatever trans_Type
   * holds.
   */
  public final static int UPLOAD = 1;
  public final static int DOWNLOAD = 0;
  public final static int DOWNUP = 2;

  /**远程ip*/
  String targetIp="";
  
  /**远程文件名列表*/
  String targetFile="";

  /**传输类型 1上传,0下载 2下载后上传*/
  String trans_Type = "";
	
	/**作用标识*/
	String trans_Flag = "";
  
  /**平台字段名称*/
  String fileTrans_name = "";
  
  /**生成条件*/
  ArrayList generateConditions = new ArrayList();
  
  /**依赖的文件传输*/
  public ArrayList requiredFileTrans = new ArrayList();

  public FileTrans() {
  }

  public static void main(String[] args) {
    FileTrans fileTrans = new FileTrans();
  }

  /**
   * 得到远程ip
   * @return String
   */
  public String getTargetIp() {
    return this.targetIp;
  }

  /**
   * 得到远程文件名列表
   * @return String
   */
  public String getTargetFile(){
    return this.targetFile;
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
   *  文件返回名称
   * @return String
   */
  public String getFileTrans_name(){
	  return this.fileTrans_name;
  }
  /**
   * 设置文件传输平台名称
   * @param fileTrans_name String
   */
  public void setFileTrans_name(String fileTrans_name){
	  this.fileTrans_name = fileTrans_name;
  }
  /**
   * 设置远程ip
   * @param targetIp String
   */
  public void setTargetIp(String targetIp) {
    this.targetIp = targetIp;
  }

  /**
   * 设置远程文件名列表
   * @param targetFile String
   */
  public void setTargetFile(String targetFile) {
    this.targetFile = targetFile;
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
   * 加入依赖的文件传输
   * @param parserName String
   */
  public void addRequiredFileTrans(String parserName){
    // Stores a name, not a FileTrans object, so requiredFileTrans holds Strings.
    this.requiredFileTrans.add(parserName);
  }

  /**
   * 用来表述自己的内容
   * @return String
   */
  public String toString(){
    // Shows only generateConditions, which this class never adds to, so a fresh instance prints
    // "FileTrans: ,[]".
    return "FileTrans: ," + generateConditions;
  }

  /**
   * 通过socket连接传送文件
   * @throws ConnectException
   * @throws SocketTimeoutException
   * @throws UnknownHostException
   */
  public void sendFileTrans(int id, String sourceFile) throws ConnectException, SocketTimeoutException, UnknownHostException, IDPException, IOException,
      SQLException, Exception {
    SocketClient client = null;//IDP根目录是客户端目录
    // getLocalHost throws UnknownHostException when the local host name does not resolve. The
    // address used is whatever that name resolves to.
    String localIp = InetAddress.getLocalHost().getHostAddress();//得到地址
    System.out.println("start client"+localIp);
    // The local address comes first and the target second. SourceTrans.getSourceTrans passes them
    // the other way round for its download.
    client = new SocketClient(localIp, this.targetIp);//构造方法中连接服务器
    client.setId(id);
    System.out.println("end targetIp"+targetIp);
    // The transfer is always UPLOAD, and targetFile is passed as stored, with no date formatting
    // applied.
    client.transferPara(sourceFile, targetFile, UPLOAD,true);//上传文件
    System.out.println("end transfer para");
  }
  

}
