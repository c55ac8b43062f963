/*
 * Re-runs a stored timer task on an application server through APPClient. Each entry method opens
 * a database from idp_conf and reads the task's type from mgr_timer, plus its resend mode from
 * IDP.MGR_SQLEXPORT for types 2 and 3. It then calls the matching restore method, closes the
 * connection and logs the result through ExecTimerTask. startTimerTaskToBytes also returns the
 * bytes fetched for types 1, 2 and 4.
 */
package KD.IDP.app;

import KD.IDP.Service.APPClient;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.ExecTimerTask;
import KD.IDP.Service.IDPException;
import KD.IDP.Service.SocketClient;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;

import java.util.ArrayList;

public class TimerTaskStart {

	protected APPClient client;
	
	
	/**
	 * Config path used by the no-argument constructor, which main relies on.
	 */
	String idp_conf="/data/users/osa/bin/idp.conf";
	
	public TimerTaskStart() {
	}
	
	public TimerTaskStart(String idp_conf) {
		this.idp_conf=idp_conf;
	}
	
	/**
	 * 功能：重启定时任务
	 * @param appServerIP
	 * @param id
	 * @param startTime
	 * @param endTime
	 */
	public void startTimerTask(String appServerIP,int id,String startTime,String endTime) {
		DBService db = CallSuport.getDB(idp_conf);
		
		// Both bounds default to the current time and are replaced only when a time text is given.
		long begin=System.currentTimeMillis();
		long end=System.currentTimeMillis();
		
		if(startTime!=null) {
			begin=TimePack.getTime(startTime);
		}
		if(endTime!=null) {
			end=TimePack.getTime(endTime);
		}
		
		//文件交换类型
		int type = 0;
		//重传类型
		int oper = 0;
		String res = null;
		String error = null;
		
		client = new APPClient();
		int t = 0;

		client.setIp(appServerIP);

		try {
		ArrayList array = db.executeQueryA("select mllx from mgr_timer where id=" + id);
		// The result prints as nested lists such as '[[2]]'. The text from index 2 up to ']]' is
		// parsed, giving 2. An empty result or non-numeric text throws a RuntimeException.
		type = Integer.parseInt(array.toString().substring(2, array.toString().indexOf("]]")));


		if(type==2||type==3){
			array = db.executeQueryA("SELECT OPER FROM IDP.MGR_SQLEXPORT where ID=" + id);
			
			
			oper = Integer.parseInt(array.toString().substring(2, array.toString().indexOf("]]")));
			
			
		}
		} catch (RuntimeException e) {
			// The connection is closed before rethrowing, since the later finally block is never
			// reached.
			db.closeConn();
			throw e;
		}

		
		try {
			// A type outside 0 to 4 calls nothing and leaves t at 0, and res is null in every
			// call.
			switch(type) {
			case 0:
				t = client.restore_command(id);
				break;
			case 1:
				t = client.restore_transfile(id,begin,end);
				break;
			case 2:
				t = client.restore_transXml(id,begin,end,oper,res, -1, -1);
				break;
			case 3:
				t = client.restore_transFile_DB(id,begin,end,oper,res);
				break;
			case 4:
				t = client.restore_transETL(id,begin,end,res, -1, -1);
				break;
			}
		} catch (IDPException e) {
			error = e.getMessage();
			t = e.getErr_code();
			e.printStackTrace();
		}finally {
			db.closeConn();
		}
		
		if (t == SocketClient.Yes) {
			ExecTimerTask.println(id, " 重传成功！"+"    ", null);
		} else {
			// Code -2 replaces the message with one saying the task is already running on the
			// server. Otherwise error holds the IDPException message, or null.
			if(t==-2){
				error="该任务已经在服务器端执行！";
			}
			ExecTimerTask.println(id, " 重传失败！" + "[" + error + "]", null);
		}


		
		
	}
	/**
	 * 功能：重启定时任务，返回取得的数据
	 * @param appServerIP
	 * @param service_port
	 * @param id
	 * @param startTime
	 * @param endTime
	 * @return 取得的数据，没有时为null
	 */
	public byte[][] startTimerTaskToBytes(String appServerIP,int service_port,int id,String startTime,String endTime){
		byte draw_list[][]=null;
		DBService db = CallSuport.getDB(idp_conf);
		
		long begin=System.currentTimeMillis();
		long end=System.currentTimeMillis();
		
		if(startTime!=null) {
			begin=TimePack.getTime(startTime);
		}
		if(endTime!=null) {
			end=TimePack.getTime(endTime);
		}
		
		//文件交换类型
		int type = 0;
		//重传类型
		int oper = 0;
		String res = null;
		String error = null;
		
		client = new APPClient();
		int t = 0;

		client.setIp(appServerIP);

		try {
		ArrayList array = db.executeQueryA("select mllx from mgr_timer where id=" + id);
		type = Integer.parseInt(array.toString().substring(2, array.toString().indexOf("]]")));


		if(type==2||type==3){
			array = db.executeQueryA("SELECT OPER FROM IDP.MGR_SQLEXPORT where ID=" + id);
			
			
			oper = Integer.parseInt(array.toString().substring(2, array.toString().indexOf("]]")));

		}
		} catch (RuntimeException e) {
			// A lookup failure is logged as a failed resend and null is returned, where
			// startTimerTask rethrows.
			db.closeConn();
			ExecTimerTask.println(id, " 重传失败！" + "[" + e + "]", null);
			return draw_list;
		}
		
		try {
			switch(type) {
			case 0:
				t = client.restore_command(id);
				break;
			case 1:
				// Types 1, 2 and 4 fill draw_list and use service_port, while types 0 and 3 only
				// set the status code.
				draw_list = client.restore_transfileToBytes(id,begin,end,service_port);
				break;
			case 2:
				draw_list = client.restore_transXmlToBytes(id,begin,end,oper,res,service_port);
				break;
			case 3:
				t = client.restore_transFile_DB(id,begin,end,oper,res);
				break;
			case 4:
				draw_list = client.restore_transETLToBytes(id,begin,end,service_port);
				break;
			}
		} catch (IDPException e) {
			error = e.getMessage();
			t = e.getErr_code();
			e.printStackTrace();
		}finally {
			db.closeConn();
		}
		
		if (t == SocketClient.Yes) {
			ExecTimerTask.println(id, " 重传成功！"+"    ", null);
		} else {
			if(t==-2){
				error="该任务已经在服务器端执行！";
			}
			ExecTimerTask.println(id, " 重传失败！" + "[" + error + "]", null);
		}


		return draw_list;
		
	}

	public static void main(String[] args) {
		TimerTaskStart taskStart=new TimerTaskStart();
		
		//应用服务器IP
		String appServerIP=args[0];
		//当前定时任务ID
		int id=Integer.parseInt(args[1]);
		
		String startTime=null;
		String endTime=null;
		
		// Start and end times are used only with exactly four arguments; otherwise both stay null
		// and default to now.
		if(args.length==4){
			startTime=args[2];
			endTime=args[3];
		}
		
		taskStart.startTimerTask(appServerIP,id,startTime,endTime);
		
	}

}
