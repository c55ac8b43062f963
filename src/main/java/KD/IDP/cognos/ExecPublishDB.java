/*
 * Runs a publishing check once a minute on a java.util.Timer. Each tick calls WriteTime, which
 * opens a database connection and stamps this host's last_time in idp.mgr_publishserver. It then
 * reads the last_time of this host's backup host: if that stamp is over ten minutes old it runs
 * execPublishAll, otherwise execPublish. Both read task, single and again lists from CycleTaskDB,
 * publish each task through PublishPackDB, update the rows and close the shared db field. The
 * tick's finally closes db only if it is still open.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Pack_log;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.WindowPack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class ExecPublishDB {
	static Logger logger= Logger.getLogger("KD.IDP.cognos.ExecPublishDB");
	PublishPackDB publishPack=null;
	String info=null;
	DBService db;
	int threadnum=0;
	public ExecPublishDB(String info){
		this.info=info;
		
	}
	/**
	 * scheduleAtFixedRate fires at once and then every 60000 ms. A Timer runs its ticks on one
	 * thread, so a slow tick delays the next one rather than overlapping it.
	 */
	public void start(){
		Timer dayTimer=new Timer();
		dayTimer.scheduleAtFixedRate(new ExecuteTimer(),0,60*1000);
	}
	class ExecuteTimer extends TimerTask{
		public void run() {
			ExecThread check=new ExecThread();
			threadnum++;
			// Once 100 ticks have been counted without a check finishing, the JVM exits with status 9.
			if(threadnum>=100){
				logger.fatal("System thread blocked, ExecThread exit!");
				System.gc();
				System.exit(9);
			}
			try{
				WriteTime();
				// run() is called directly, not start(), so the check executes on the timer thread
				// and completes before finally runs.
				check.run();
			}catch(RuntimeException ex){
				logger.error(ex.getMessage()+ex.getCause());
				ex.printStackTrace();
			}finally{
				// db is already null when execPublish or execPublishAll completed, since both
				// close and clear it; it is still open here only when the check threw.
				threadnum=0;
				if(db!=null){
					db.closeConn();
					db.closeStatement();
					db=null;
				}
			}
			
		}
	}
	public void WriteTime(){
		// Opens the connection held in db; the check, execPublish and execPublishAll all use it,
		// so this must run first on each tick.
		db=CallSuport.getDB("./idp.conf");
		String hostName=WindowPack.getHostName();
		long currentTime=System.currentTimeMillis();
		String value_currentTime=TimePack.getTime(currentTime);
		System.err.println("当前时间为："+value_currentTime);
		// A host whose bak_host names this host reads this stamp to decide between execPublishAll
		// and execPublish.
		String sql="update idp.mgr_publishserver set last_time ='" +value_currentTime+ "' where host_name='" +hostName+"'";
		db.executeUpdate(sql);
	}
	
	public void execPublishAll(){
	
		// Rebuilt with the current connection so that the private execPublish overloads publish
		// through it.
		publishPack=new PublishPackDB(db,logger);
		PublishPackDB.checkCognosServs(db,0);
		
		ArrayList allTaskList=CycleTaskDB.getTasksListAll(db);
		ArrayList allSingle=CycleTaskDB.getSingleTasksAll(db);
		ArrayList allAgain=CycleTaskDB.getAgainTasksAll(db);
		
		int num=allTaskList.size();
	
		if(num>0){
			Pack_log.writeLog("ExecPublishDB",logger);
			logger.info("执行任务："+allTaskList);
			taskStart(allTaskList,db);
			// Row values are updated only after every task in the list has been run.
			CycleTaskDB.updateRowValues(allTaskList, allSingle, allAgain, db,logger);
		}
		db.closeConn();
		db.closeStatement();
		db=null;
		
	}
	
	public void execPublish(){
	
		
		publishPack=new PublishPackDB(db,logger);

		PublishPackDB.checkCognosServs(db,0);
		
		ArrayList taskList=CycleTaskDB.getTasksList(db);
		ArrayList single=CycleTaskDB.getSingleTasks(db);
		ArrayList again=CycleTaskDB.getAgainTasks(db);
		
		int num=taskList.size();
		
		if(num>0){
			Pack_log.writeLog("ExecPublishDB",logger);
			logger.info("执行任务："+taskList);
			taskStart(taskList,db);
			CycleTaskDB.updateRowValues(taskList, single, again, db,logger);
		}
		db.closeConn();
		db.closeStatement();
		db=null;
		
	}
	
	/*
	 * 启动所有task
	 */
	private void taskStart(ArrayList taskList,DBService db){
		for(int i=0;i<taskList.size();i++){
			// getSecond yields the repeat count first and the pause in milliseconds second.
			int task=Integer.parseInt(taskList.get(i).toString());
			
			int num=Integer.parseInt(CycleTaskDB.getSecond(db,task).get(0).toString());
			int t=Integer.parseInt(CycleTaskDB.getSecond(db,task).get(1).toString());
			run(task,num,t);
			
		}
	
	}

	/**
	 * Publishes the task num times and sleeps time ms after each one, the last included; num 3
	 * with time 1000 gives three publishes over about three seconds.
	 */
	private void execPublish(int task,int num,long time)  throws InterruptedException,IOException,Exception{
		if(num>0 ){
			for(int i=0;i<num;i++){
				publishPack.execPublish(task);
				Thread.sleep(time);
			}

		}else{
			return;
		}
	}
	
	private void execPublish(int task) throws IOException,Exception{
		
			publishPack.execPublish(task);
		
	}
	 /**
	  * Picks the repeating or the single publish by num and logs any exception, so one failing
	  * task does not stop taskStart's loop.
	  */
	 public void run(int task,int num,long time){
		 try {
			if(num>0 ){
					execPublish(task, num, time);
				}else{
					execPublish(task);
				}
		} catch (IOException ex) {
			logger.error(ex.getMessage()+ex.getCause());
			ex.printStackTrace();
		} catch(InterruptedException ex){
			logger.error(ex.getMessage()+ex.getCause());
			ex.printStackTrace();
		}catch(Exception ex){
			logger.error(ex.getMessage()+ex.getCause());
			ex.printStackTrace();
		} 
		
	}	
	public static void main(String [] args){
		// Any arguments passed are replaced by ./idp.conf.
		args=new String[]{"./idp.conf"};
		ExecPublishDB execPublish=new ExecPublishDB(args[0]);
	    execPublish.start();
	
	}
	class ExecThread extends Thread{
		public ExecThread(){
			
		}
		public void run(){
				String hostName=WindowPack.getHostName();
				System.out.println("hostName is:"+hostName);
				String getBakHostSql="select bak_host from idp.mgr_publishserver where host_name='"+hostName+"'";
				ArrayList bakHostList=db.executeQueryA(getBakHostSql);
				String value_lastTime=null;
				String bak_host=null;
				// The result list prints as [value]; removing the brackets leaves the bare column
				// value, which relies on the query returning one row.
				bak_host=bakHostList.toString();
				bak_host=CallSuport.replaceLine(bak_host, "[", "");
				bak_host=CallSuport.replaceLine(bak_host, "]", "");
				System.out.println("bak_host is :"+bak_host);
				String getTimeSql="select last_time from idp.mgr_publishserver where host_name='"+bak_host+"'";
				ArrayList lastTimeList=db.executeQueryA(getTimeSql);
				System.out.println("上次任务执行时间 is :" +lastTimeList);
				value_lastTime=lastTimeList.toString();
				value_lastTime=CallSuport.replaceLine(value_lastTime, "[", "");
				value_lastTime=CallSuport.replaceLine(value_lastTime, "]", "");
				long lastTime=TimePack.getTime(value_lastTime);
				long currentTime=System.currentTimeMillis();
				long time=currentTime-lastTime;
				// 600*1000 ms is ten minutes: a backup stamp taken 11 minutes ago gives 660000 and
				// selects execPublishAll.
				if(time>600*1000){
					execPublishAll();
				}else{
					execPublish();
				}
				
		}
	}
}
