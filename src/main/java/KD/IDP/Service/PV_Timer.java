package KD.IDP.Service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PV_Timer
{
    String command;
    String key;
    int period;
    private static ServerSocket lock;

    public PV_Timer(String key,String command,int period)
    {
        this.key=key;
        this.command=command;
        this.period=period;
        Timer timer = new Timer();
        timer.schedule(new Task(), 0, period*1000);
    }

    class Task extends TimerTask{
        public void run(){
            Process ps;
            try{
                ps=Runtime.getRuntime().exec("tlist ");
                BufferedReader br = new BufferedReader(new InputStreamReader(ps.getInputStream()));
                String result;
                ArrayList lines = new ArrayList();
                while((result=br.readLine())!=null)
                {
                    if(result.indexOf(key)!=-1)
                        lines.add(result);
                }
                br.close();
                if(lines.size()==0)
                {
                    ps=Runtime.getRuntime().exec(command);
                    System.out.println("IDPTimer Start!");
                }
                else
                    if(lines.size()>1){
                        ps=Runtime.getRuntime().exec("kill "+key);
                        System.out.println("IDPTimer killed!");
                }
            }catch(IOException e){
                e.printStackTrace();
            }
	        return;
        }
    }

    public static void main(String[] args)
    {
    	  //固定端口作为简单锁使用,防止同时启动多个实例
    	  lock = null;
    	  try{
    		  lock = new ServerSocket(8191);
    	  }catch(IOException e){
    		   e.printStackTrace();
    			 System.exit(1);
    	  }
          if(args.length==3)
          {
              new PV_Timer(args[0],args[1],Integer.parseInt(args[2]));
          }
    }
}
