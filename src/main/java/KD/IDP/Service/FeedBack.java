/*
 * Parses one feedback definition made of '#'-separated fields and sends it. The first field is the
 * type (TCP/IP, ESB, DB or CMD), which decides which later fields are read. execute() does work
 * only for TCP/IP: it connects within one second and writes the message as a single line. For the
 * other types it does nothing. setLogger must be called before execute(), because the failure path
 * logs through logger. toString gives the description used in those log lines.
 */
package KD.IDP.Service;

import KD.IDP.basic.CallSuport;

import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

public class FeedBack {

	public final String TCP_IP = "TCP/IP";

	public final String ESB = "ESB";

	public final String DB = "DB";

	public final String CMD = "CMD";

	Logger logger = null;

	public String type = ""; // 反馈信息类型

	public String ip = ""; // 发送信息通道的IP地址

	public String port = ""; // 发送信息通道的端口号

	public String message = ""; // 发送的反馈信息

	public String dbInfo = ""; // 数据库置位的数据库连接信息

	public String sql = "";

	public String cmd = "";

	public String initInfo = "" ;

	/**
	 * "TCP/IP#host#9000#done" gives ip host, port 9000 and message done. Too few fields throw
	 * ArrayIndexOutOfBoundsException, and split drops trailing empty fields, so an empty message
	 * field also counts as missing. An unknown first field leaves type empty.
	 */
	public FeedBack(String initInfo_) {
		this.initInfo = initInfo_ ;
		String[] params = this.initInfo.split("#");
		String param_type = params[0];
		if (param_type.equals(TCP_IP)) {
			type = TCP_IP;
			ip = params[1];
			port = params[2];
			message = params[3];
		} else if (param_type.equals(ESB)) {
			type = ESB;
			ip = params[1];
			port = params[2];
			message = params[3];
		} else if (param_type.equals(DB)) {
			type = DB;
			sql = params[1];
			dbInfo = params[2];
		} else if (param_type.equals(CMD)) {
			type = CMD;
			cmd = params[1];
		}
	}

	public void execute() {
		if(this.type==null||this.type.length()==0) return;
		
		if (type.equals(TCP_IP)) {
			Socket socket = null;
			try {
				socket = new Socket();
				// A non-numeric port throws NumberFormatException here. It is caught and logged
				// the same way as a failed connect, which gives up after 1000 ms.
				socket.connect(new InetSocketAddress(ip, Integer.parseInt(port)), 1000);
				socket.setSoTimeout(SocketServer.timeout);
				// Auto-flush is on, so println pushes the line out before the socket is closed in
				// finally.
				PrintWriter sout = new PrintWriter(socket.getOutputStream(),true);
				sout.println(message);
				CallSuport.println("SocketServer 发送反馈信息成功,"+this.toString());
			} catch (Exception e) {
				// logger starts as null and is set only by setLogger.
				logger.error("SocketServer 发送反馈信息失败,"+this.toString());
			} finally {
				if (socket != null)
					try {
						socket.close();
					} catch (Exception e) {
					}
			}

		} else if (type.equals(ESB)) {

		} else if (type.equals(DB)) {

		} else if (type.equals(CMD)) {

		}

	}

	public static void main(String[] args) {

	}
	
	public void setLogger(Logger logger_){
		this.logger = logger_;
	}
	
	public String toString(){
		String temp = "" ;
		// An empty type means the first field matched none of the four names.
		if(this.type==null||this.type.length()==0){
			temp = "错误定义格式"+this.initInfo ;
			return temp ;
		}
		if(this.type.equals(TCP_IP)){
			temp = "方式:TCP/IP,IP:"+this.ip+",端口:"+this.port+",信息:"+this.message ;
		}else if(this.type.equals(ESB)){
			temp = "方式:ESB,IP:"+this.ip+",端口:"+this.port+",信息:"+this.message ;
		}else if(this.type.equals(DB)){
			temp = "方式:数据库置位,数据库连接字符串:"+this.dbInfo+",sql语句:"+this.sql;
		}else if(this.type.equals(CMD)){
			temp = "方式:脚本,命令:"+this.cmd ;
		}
		
		return temp ; 
	}
	
}
