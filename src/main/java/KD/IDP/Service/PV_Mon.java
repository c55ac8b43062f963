package KD.IDP.Service;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Pack_log;
import KD.IDP.cognos.WindowsCommand;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class PV_Mon {
	  String command;
	  String key;
	  int period;
	  static Logger logger = Logger.getLogger("KD.IDP.Service.PV_Mon") ;
	  private static ServerSocket lock;
	  
	  public PV_Mon(String command,int period) {
		  
		  command = CallSuport.replaceLine(command,"\\","/");
		  key = command.substring(command.lastIndexOf("/")+1,command.length());
		  
		  this.command=command;
	      this.period=period;
	      Pack_log.writeLog(key+"_mon",logger);
	      Timer timer = new Timer();
	      timer.schedule(new Task(), 0, period*1000);

	      System.out.println("key="+key);
	      System.out.println("command="+command);
	  }

	  class Task extends TimerTask {
		public void run(){
	        ArrayList lines;
	    	String out = null;
			
	        lines = WindowsCommand.tlist(key);

	        switch(lines.size()){
	        	case 0:
	        		out = CallSuport.excute(command);
	        		logger.info("进程\""+key+"\" 启动!!");
	        		break;
	        	case 1:
	        		logger.info("进程\""+key+"\" 已存在!!");
	        		break;
	        	default:
	        		out = CallSuport.excute("kill "+key);
	        		logger.info("进程\""+key+"\" 被杀掉!!");
	        		break;
	        }
	        
			return;
		}
	  	}

	  
	public static void main(String[] args) {

	      //启动时第一个参数作为简单锁使用,防止同时启动多个实例
	      lock = null;
	      if(args.length<1){
	         return;
	      }
	      try{
	        lock = new ServerSocket(Integer.parseInt(args[0]));
	      }catch(IOException e){
	         e.printStackTrace();
	         System.exit(1);
	      }

	      if(args.length==3){
			  new PV_Mon(args[1],Integer.parseInt(args[2]));
			  logger.info("\r\n" + "\t进程名：\t" + args[1] +
			                  "\r\n\r" + "\t端口号：\t" + args[0] +
			                  "\r\n" + "\t启动监视周期：\t" + args[2] + "/秒");
	      }

	}

}
