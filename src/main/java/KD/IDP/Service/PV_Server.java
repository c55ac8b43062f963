package KD.IDP.Service;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class PV_Server
{
    String ip;
    int port;
    String logfile;
    int threadnum=0;
    String logpath=null;

    public PV_Server(String ip, int period) throws IOException
    {
		this.ip = ip;
        //通过配置文件获取IDP端口。
         File propfile = new File("./idp.conf");
         if (!propfile.exists()){
         	port=SocketServer.ssport;
         }
         else{
         	Properties prop = new Properties();
             try{
                FileInputStream fis = new FileInputStream("./idp.conf");
                try{
                    prop.load(fis);
                }finally{
                    fis.close();
                }
             }catch(IOException ie){
                System.out.println(ie.getMessage());
             }
             String ssport = prop.getProperty("ssport");
             if(ssport!=null)
                port = Integer.parseInt(prop.getProperty("ssport"));
             else
                port=SocketServer.ssport;
         }
         
        logpath = getLogPathStr();

        System.out.println("日志路径 : "+logpath);

        if(logpath!=null){
	        logfile = logpath+"pv_server.log";	        
	
	        Timer timer = new Timer();
	        timer.scheduleAtFixedRate(new Task(), 0, period*1000);
        }

    }

    class Task extends TimerTask{
        public void run(){
            Check check = new Check();
            check.start();
            int n;
            synchronized(PV_Server.this){
                n = ++threadnum;
            }
            if(n>10)//线程数超过10强制退出程序
            {
                System.exit(2);
            }
        }
    }

    class Check extends Thread{
        public void run(){
            SocketClient sc= new
			        SocketClient(ip+":"+port);
            try{
                boolean active = sc.test(null);
                if(!active){
                	System.out.println("first test failed");
                    Thread.sleep(10*1000);
                    active = sc.test(null);
                    if(!active)
                    {
                    	System.out.println("second test failed");
                        RandomAccessFile log = new RandomAccessFile(logfile,"rw");
                        log.seek(log.length());
                        Calendar now=Calendar.getInstance();
                        log.writeBytes(now.getTime()+" The Server does not exits!\n");
                        log.writeBytes("Restart SocketServer!\n");
                        log.close();
        				String out=CallSuport.excute("sh /data/users/osa/bin/serverkill");
        				Thread.sleep(3000);
        				out=CallSuport.excute("sh /data/users/osa/bin/socketserv.sh");
                    }
                }
            }catch(IOException e){
                e.printStackTrace();
            }catch(InterruptedException e){
                e.printStackTrace();
            }finally{
                synchronized(PV_Server.this){
                    threadnum--;
                }
            }
        }
    }

    public static void main(String[] args)
    {
        //init the timer thread
        if(args.length==2){
        	try{
            	new PV_Server(args[0],Integer.parseInt(args[1]));
            }catch(NumberFormatException e){
            	e.printStackTrace();
            }catch(IOException ee){
            	ee.printStackTrace();
            }
        }
        else
            System.out.println("input args as ip period");
        //block this thread
        System.out.println("PV_Server start!");
        //固定端口作为简单锁使用,防止同时启动多个实例
		ServerSocket lock2 = null;
		try{
			lock2 = new ServerSocket(8190);
		for (;;) 
		{
			Socket incoming = lock2.accept(); 
			incoming.close();
		}
		}
		catch (IOException e){
			e.printStackTrace();
			System.exit(1);
		}
		finally{
			try{
				lock2.close();
			}
			catch (IOException e){
				e.printStackTrace();
			}
		}
    }
    
    public static String getLogPathStr() throws IOException{
        String cmd = null;
        String logpath=null;
        if (File.separatorChar == '\\')
            cmd = "cmd /c set";
        else
            cmd = "env";
        Process process = Runtime.getRuntime().exec(cmd);
        BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                            process.getInputStream()));
        String part;
        try{
        while ((part = in.readLine()) != null) 
        {
             String[] envInfo = part.split("=");
             if(envInfo.length>1 && envInfo[0].equalsIgnoreCase("IDP_LOGPATH"))
             {
                logpath=envInfo[1];
                logpath=CallSuport.removeLastSplit(logpath,"/");
        		logpath=logpath+"/";
                break;
             }
        }
        }finally{
            in.close();
            process.destroy();
        }
        
        System.out.println("日志路径 : "+logpath);
        if(logpath==null)
        {
        	CallSuport.println("环境变量 'IDP_LOGPATH' 不存在！！");
        	CallSuport.println("创建路径'./log/'！！");
        	FilesPack.mkdir("./log/");
        	logpath="./log/";
        }
        
        return logpath;
	}
    
    public static String getWorkPathStr() throws IOException{
        String cmd = null;
        String workpath=null;
        if (File.separatorChar == '\\')
            cmd = "cmd /c set";
        else
            cmd = "env";
        Process process = Runtime.getRuntime().exec(cmd);
        BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                            process.getInputStream()));
        String part;
        try{
        while ((part = in.readLine()) != null) 
        {
             String[] envInfo = part.split("=");
             if(envInfo.length>1 && envInfo[0].equalsIgnoreCase("IDP_WORKPATH"))
             {
                workpath=envInfo[1];
                workpath=CallSuport.removeLastSplit(workpath,"/");
                workpath=workpath+"/";
                break;
             }
        }
        }finally{
            in.close();
            process.destroy();
        }
        return workpath;
	}
}
