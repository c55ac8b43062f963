/*
 * Decides whether an incoming socket's peer is allowed. It compares the peer's address against the
 * ip:port list read from the idp.mgr_fileserver table on each call. A peer not in the list is
 * logged through ExecTimerTask and reported as true.
 */
package KD.IDP.app;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.ExecTimerTask;
import KD.IDP.basic.CallSuport;

import java.net.Socket;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 功能:检查ip地址和端口
 */
@SuppressWarnings("unchecked")
public class CheckAddress {

	
	DBService db = null; 
	Logger logger = null;
	
	public CheckAddress(DBService db, Logger logger) {
		this.db = db;
		this.logger = logger;
	}


	/**
	 * 判断访问地址是否合法，非法 返回true。
	 * @param incoming
	 * @return
	 */
	public boolean isFetalAddress(Socket incoming) {
	    
		boolean fetal = false;
		String incomIp = incoming.getInetAddress().toString() + ":";
		String incomIp_port = incoming.getRemoteSocketAddress().toString();
		incomIp = CallSuport.replaceLine(incomIp, "/", "");
		incomIp_port = CallSuport.replaceLine(incomIp_port, "/", "");

		ArrayList fileServers = getFileServers();

		System.out.println("fileServers is:" + fileServers);
		System.out.println("incomIp is:" + incomIp);
		System.out.println("incomIp_port is:" + incomIp_port);
		System.out.println("fileServers.contains(incomIp) is:" + fileServers.contains(incomIp));
		System.out.println("fileServers.contains(incomIp_port) is:" + fileServers.contains(incomIp_port));

		// A match on either form is enough to accept the peer.
		if (!fileServers.contains(incomIp) && !fileServers.contains(incomIp_port)) {
			String message = "地址[" + incomIp_port + "]为非法访问地址!!";
			ExecTimerTask.loggerError(message, logger);
			fetal = true;
		}
		return fetal;
	}

	/**
	 * Queries the table anew on every check and removes duplicates through
	 * CallSuport.getNoRepeatArrayList before returning.
	 */
	private ArrayList getFileServers() {
		String sql = "select ip||':'||port from idp.mgr_fileserver";
		ArrayList fileServers = db.executeQueryA(sql);
		fileServers = CallSuport.getNoRepeatArrayList(fileServers);
		return fileServers;
	}


	public static void main(String[] args) {
	}
}
