package KD.IDP.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class PV_ServerNT
{
    String ip;
    int port;
    String logfile;
    int threadnum=0;
    String key;
    String command;
    private static ServerSocket lock;

    public PV_ServerNT(String ip,int period,String key,String command) throws IOException
    {
        this.ip=ip;
        this.key=key;
        this.command=command;
        
        String cmd = null;
        
        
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
         
        if (File.separatorChar == '\\')
            cmd = "cmd /c set";
        else
            cmd = "env";
        Process process = Runtime.getRuntime().exec(cmd);
        BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                            process.getInputStream()));
        String part;
        while ((part = in.readLine()) != null) 
        {
             String[] envInfo = part.split("=");
             if(envInfo.length>1 && envInfo[0].equalsIgnoreCase("IDP_LOGPATH"))
             {
                if(envInfo[1].endsWith(File.separator))
               	   logfile = envInfo[1]+"pv_server.log";
                else
               	   logfile = envInfo[1]+File.separator+"pv_server.log";
                break;
             }
        }
        in.close();
        process.destroy();
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new Task(), 0, period*1000);
    }

    class Task extends TimerTask{
        public void run(){
            Check check = new Check();
            check.start();
            int n;
            synchronized(PV_ServerNT.this){
                n = ++threadnum;
            }
            if(n>30)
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
                        if(logfile!=null){
                        RandomAccessFile log = new RandomAccessFile(logfile,"rw");
                        log.seek(log.length());
                        Calendar now=Calendar.getInstance();
                        log.writeBytes(now.getTime()+" The Server does not exits!\n");
                        log.writeBytes("Restart SocketServer!\n");
                        log.close();
                        }
						Process process=Runtime.getRuntime().exec("kill "+key);
        				Thread.sleep(3000);
						process=Runtime.getRuntime().exec(command);
                    }
                }
            }catch(IOException e){
                e.printStackTrace();
            }catch(InterruptedException e){
                e.printStackTrace();
            }finally{
                synchronized(PV_ServerNT.this){
                    threadnum--;
                }
            }
        }
    }

    public static void main(String[] args)
    {
    	//固定端口作为简单锁使用,防止同时启动多个实例
    	lock = null;
		try{
			lock = new ServerSocket(8190);
		}catch(IOException e){
			 e.printStackTrace();
			 System.exit(1);
		}        
        //init the timer thread
        if(args.length==4){
        	try{
            	new PV_ServerNT(args[0],Integer.parseInt(args[1]),args[2],args[3]);
            }catch(NumberFormatException e){
            	e.printStackTrace();
            }catch(IOException ee){
            	ee.printStackTrace();
            }
        }
        else
            System.out.println("input args as ip period key command");
    }
}
