package KD.IDP.cognos;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class ExecPublishToUpfront {
	static Logger logger= Logger.getLogger("KD.IDP.cognos.ExecPublishAndUpfront");
	
	ExecPublishDB execPublish=null;
	ExecUpfrontDB execUpfront=null;
	String info=null;
	int start=-1;
	int threadnum=0;
	public ExecPublishToUpfront(String info){
		this.info=info;
		execPublish=new ExecPublishDB(info);
		execUpfront=new ExecUpfrontDB(info);
		
	}
	public void start(){
		System.out.println("启动“数据抽取与发布”定时器...");
		Timer dayTimer=new Timer();
		dayTimer.scheduleAtFixedRate(new ExecuteTimer(),0,1*60*1000);
	}
	class ExecuteTimer extends TimerTask{
		public void run() {
			ExecThread check=new ExecThread();
			threadnum++;
			if(threadnum>=100){
				logger.fatal("System thread blocked, ExecThread exit!");
				System.gc();
				System.exit(9);
			}
			check.run();
			threadnum--;
		}
	}
	class ExecThread extends Thread{
		public ExecThread(){
			
		}
		public void run(){
			System.out.println("start="+start);
			// start is -1 when idle and 0 while exec() runs. An unchecked exception is logged, so
			// the timer keeps running, and the publish connection is closed.
			if(start==-1){
			start=0;
				try{
					exec();
				}catch(RuntimeException ex){
					logger.error(ex.getMessage()+ex.getCause());
					ex.printStackTrace();
				}finally{
					start=-1;
					if(execPublish.db!=null){
						execPublish.db.closeConn();
						execPublish.db.closeStatement();
						execPublish.db=null;
					}
				}
			}
		}
	}
	public void exec(){
		
		// Publishing runs before the upload; a checked failure in the upload ends the JVM with
		// status 9.
		// WriteTime stamps this host and opens the connection that execPublish uses and closes.
		execPublish.WriteTime();
		execPublish.execPublish();
		try {
			execUpfront.execUpfront();
		} catch (InterruptedException ex) {
			logger.error(ex.getMessage()+ex.getCause());
			System.out.println("ExecThread:"+ex.getMessage()+"\ngetCause:"+ex.getCause());
			System.gc();
			System.exit(9);
		}catch (IOException ex) {
			logger.error(ex.getMessage()+ex.getCause());
			System.out.println("ExecThread:"+ex.getMessage()+"\ngetCause:"+ex.getCause());
			System.gc();
			System.exit(9);
		} 
	}
	public static void main(String [] args){
		// Any arguments passed are replaced by ./idp.conf.
		args=new String[]{"./idp.conf"};
		ExecPublishToUpfront execPublish=new ExecPublishToUpfront(args[0]);
	    execPublish.start();
	
	}
}
